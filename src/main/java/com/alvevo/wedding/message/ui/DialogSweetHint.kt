/*
 * Builds a dialog with rounded corners that tells the user which chat feature is still locked. The
 * hint type picks the title and body texts. The OK button only dismisses, while the FAQ button
 * opens the given page in full screen for the current user and then dismisses.
 */
package com.alvevo.wedding.message.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.constants.H5UrlConstants
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider

class DialogSweetHint(context: Context, val faqUrl: String?, private val hintType: Int) : Dialog(context, R.style.CustomDialog) {
    init {
        setContentView(R.layout.dialog_sweet_hint)
        val container = findViewById<LinearLayout>(R.id.hint_container)
        container?.apply {
            outlineProvider = TextureVideoViewOutlineProvider(DisplayUtils.dip2px(8f))
            clipToOutline = true
        }

        val contentTitleView = findViewById<TextView>(R.id.hint_title)!!
        val contentValueView = findViewById<TextView>(R.id.hint_value)!!

        // Type 0 reads its threshold from GlobalConfigService.sweetPic at creation time, type 1
        // uses fixed text, and any other type keeps the layout's own texts.
        if (hintType == 0) {
            contentTitleView.text = "解锁发图片功能"
            contentValueView.text = "亲密度达" + GlobalConfigService.sweetPic + "可解锁发送图片功能"
        } else if (hintType == 1) {
            contentTitleView.text = "解锁发语音功能"
            contentValueView.text = "亲密度达25可解锁发送语音功能"
        }
        findViewById<View>(R.id.hint_ok)!!.setOnClickListener { dismiss() }
        findViewById<View>(R.id.hint_faq)!!.setOnClickListener {
            // A null faqUrl skips navigation, but the dialog still dismisses.
            faqUrl?.let {
                JumpUtils.build(H5UrlConstants.SWEET_FAQ).setExtra(it).setUserId(UserUtils.getUserId()).setFullScreen(true).start(context)
            }
            dismiss()
        }
    }

    companion object
}
