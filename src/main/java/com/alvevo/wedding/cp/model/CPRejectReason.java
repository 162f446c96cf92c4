/*
 * Reasons for rejecting a ticket; User is sent when a ringing screen closes.
 */
package com.alvevo.wedding.cp.model;

public enum CPRejectReason {
    System(1), Busy(2), User(3);

    private final int code;

    CPRejectReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
