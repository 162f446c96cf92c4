/*
 * Reasons for cancelling a ticket, each sent as its integer code.
 */
package com.alvevo.wedding.cp.model;

public enum CPCancelReason {
    TIMEOUT(1), ACT(2);

    private final int code;

    CPCancelReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
