package com.alvevo.wedding.user

/** Posted when ProfileListManager has loaded a new profile list. */
class ProfileListResultEvent(val type: Int)
