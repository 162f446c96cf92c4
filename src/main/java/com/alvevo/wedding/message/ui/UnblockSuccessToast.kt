/*
 * A callback that shows a fixed unblock-success toast on the app context and ignores the string it
 * receives.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils

object UnblockSuccessToast : (String?) -> Unit {
    public override fun invoke(it: String?) {
        showUnblockSuccess(it)
    }

    private fun showUnblockSuccess(it: String?) {
        ToastUtils.showToast(AppEnv.getContext(), "取消拉黑成功")
    }
}
