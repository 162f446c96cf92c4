package com.alvevo.wedding.user

import com.alvevo.wedding.user.model.UserModel

object UserUtils {
    /** A tap on a user's name (e.g. in a gift row). */
    interface ClickUserListener {
        fun onClickUser(user: UserModel)
    }
}
