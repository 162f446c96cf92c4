package com.alvevo.wedding.user.model

/** Posted when the signed-in user changes. */
class UserChangeEvent
