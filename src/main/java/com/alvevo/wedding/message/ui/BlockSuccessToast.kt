/*
 * A callback that shows a fixed block-success toast on the app context and ignores the string it
 * receives.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils

object BlockSuccessToast : (String?) -> Unit {
    public override fun invoke(it: String?) {
        showBlockSuccess(it)
    }

    private fun showBlockSuccess(it: String?) {
        ToastUtils.showToast(AppEnv.getContext(), "拉黑成功")
    }
}
