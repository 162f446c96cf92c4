/*
 * A failure handler for Either results that drops every failure without action.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.kotlin.Failure

object IgnoreFailureHandler : (Failure.FailureCodeMsg) -> Unit {
    public override fun invoke(it: Failure.FailureCodeMsg) {
        // ignore
    }
}
