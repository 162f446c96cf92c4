package com.bralefen.kotlin

/** Why a request failed. */
sealed class Failure {
    /** The server's (or the HTTP) status code and message. */
    class FailureCodeMsg(val code: Int, val message: String) : Failure()
}
