/*
 * Reasons for ending a link, each carrying the code getCode returns.
 */
package com.alvevo.wedding.cp.model;

public enum CPDisconnectReason {
    System(1), NoMoney(2);

    private final int code;

    CPDisconnectReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
