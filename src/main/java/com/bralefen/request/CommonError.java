/*
 * Holds an API status code with its message. HttpEngineFactory posts one whenever a response's
 * code passes isCommonError, and subscribers use the is... checks to tell which case it is.
 */
package com.bralefen.request;

/** Posted on the event bus when the API answers that the session can't go on. */
public class CommonError {
    public static final int TOKEN_INVALID = 401;
    public static final int USER_BLOCKED = 403;
    public static final int LOGIN_ELSEWHERE = 409;

    private final int code;
    private final String errorMessage;

    public CommonError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /**
     * True only for 401, 403 and 409, so any other code, including 0 or -1 from a failed request,
     * is never posted.
     */
    public static boolean isCommonError(int code) {
        return code == TOKEN_INVALID || code == USER_BLOCKED || code == LOGIN_ELSEWHERE;
    }

    public boolean isTokenInvalid() {
        return code == TOKEN_INVALID;
    }

    public boolean isUserBlocked() {
        return code == USER_BLOCKED;
    }

    public boolean isLoginElsewhere() {
        return code == LOGIN_ELSEWHERE;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
