package com.alvevo.wedding.login

/** Told when the login animation cannot be played. */
interface LoginMediaFailedListener {
    fun onFailed()
}
