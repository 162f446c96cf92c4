/*
 * Handles the result of a hello check for a user. Failures are dropped, and a successful bean
 * decides whether to greet at once or ask for confirmation first.
 */
package com.alvevo.wedding.message.ui

import android.text.TextUtils
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.cp.model.CPHelloCheckBean
import com.alvevo.wedding.message.db.User

class DashanHelloCheckListener(
    private val user: User,
    private val fragment: ChatFragment
) : (Either<Failure.FailureCodeMsg, CPHelloCheckBean>) -> Unit {
    override fun invoke(result: Either<Failure.FailureCodeMsg, CPHelloCheckBean>) {
        result.either(IgnoreFailureHandler) { bean ->
            if (TextUtils.isEmpty(bean.content)) {
                fragment.sayHello(user.uid)
            } else {
                fragment.showSayHelloConfirm(bean, user.uid)
            }
        }
    }
}
