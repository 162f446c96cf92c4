/*
 * Opens the AVOID_FRAUD H5 page with the current user id, not full screen, on any click; the
 * clicked view itself is ignored.
 */
package com.alvevo.wedding.message.ui

import android.view.View
import com.bralefen.constants.H5UrlConstants
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils

object AvoidFraudClickListener: View.OnClickListener {
    public override fun onClick(v: View?) {

        JumpUtils
            .build(H5UrlConstants.AVOID_FRAUD)
            .setUserId(UserUtils.getUserId())
            .setFullScreen(false)
            .start()
    }
}
