/*
 * Shows a call-link bubble in a chat list and starts a voice or video call when it is tapped.
 * initView inflates the layout into the content container and keeps its divider, call area and
 * title. update styles those views and installs the click handler. On tap, the handler runs
 * linkApply and, depending on which branch of the result comes back, opens CPActivity through one
 * of two launch paths.
 */
package com.alvevo.wedding.message2.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bralefen.env.AppEnv
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R
import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.linkApply
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.user.UserManager

class MessageItemLinkView(context: Context) : MessageItemView(context) {
    private val grayColor = ContextCompat.getColor(context, R.color.color_gray_e2e2e2)
    private val redColor = ContextCompat.getColor(context, R.color.color_red_ff9998)
    private var dividerView: View? = null
    private var callView: View? = null
    private var titleView: TextView? = null

    override fun initView() {
        val container = LayoutInflater.from(getContext()).inflate(R.layout.custom_message_link, null, false)
        binding.messageContentContainer.addView(container)
        dividerView = container.findViewById(R.id.custom_link_divider)
        callView = container.findViewById(R.id.custom_link_call)
        titleView = container.findViewById<TextView>(R.id.custom_link_text_tv)

        // Caps the title width at screen width minus 138 dp; for example, a 1080 px screen at
        // density 3 gives 1080 − 414 = 666 px.
        titleView?.maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(138)
    }


    fun update(isCalling: Boolean, isVoice: Boolean, text: String?, userInfo: MessageUser) {
        titleView?.setText(text)
        // When a call is in progress, the red divider and the call area are always shown and the
        // voice or video icon sits to the right of the text; otherwise the icon goes on the left.
        if (isCalling) {
            dividerView?.setBackgroundColor(redColor)
            dividerView?.visibility = View.VISIBLE
            callView?.visibility = View.VISIBLE

            if (isVoice) {
                titleView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_chatbox_dialog_wo_yuyin, 0)
            } else {
                titleView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_chatbox_dialog_wo_shipin, 0)
            }
        } else {
            // Without a call in progress, the gray divider and the call area show only if
            // callbacks are enabled; otherwise they are set to GONE so they take no space.
            if (UserManager.isCallbackEnabled()) {
                dividerView?.setBackgroundColor(grayColor)
                dividerView?.visibility = View.VISIBLE
                callView?.visibility = View.VISIBLE
            } else {
                dividerView?.visibility = View.GONE
                callView?.visibility = View.GONE
            }
            if (isVoice) {
                titleView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_chatbox_dialog_duifang_yuyin, 0, 0, 0)
            } else {
                titleView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_chatbox_dialog_duifang_shipin, 0, 0, 0)
            }
        }
        // Setting the listener replaces any earlier one, so each call to update rebinds the tap to
        // the new userInfo and isVoice. Taps are ignored unless userId is set and the context is
        // an Activity.
        binding.messageContentContainer.setOnClickListener { view ->
            if (userInfo.userId != null && context is Activity) {
                val from = if (isVoice) "私信_语音拨打" else "私信_视频拨打"
                linkApply(context as Activity, userInfo.userId!!, isVoice, from) {
                    // The first branch launches a call only when callbacks are enabled and the
                    // returned message has code 104; any other result in that branch does nothing.
                    it.either({ msg ->
                        if (UserManager.isCallbackEnabled() && msg != null && msg.code == 104) {
                            CPActivity.launchCallNoMoney(view.context, false, CPCallBean(userInfo.userId!!, userInfo.nickname, userInfo.avatar, userInfo.isMale, null, isVoice, true, null, null, userInfo.extra), from)
                        }
                    }, { activeInfo ->
                        val videoIncomeTip = activeInfo!!.video_income_tips
                        val freeTip = activeInfo.free_tip
                        CPActivity.launchCall(view.context, false, CPCallBean(userInfo.userId!!, userInfo.nickname, userInfo.avatar, userInfo.isMale, activeInfo, isVoice, true, null, null, null, null, null, videoIncomeTip, freeTip), from)
                    })
                }
            }
        }
    }
}
