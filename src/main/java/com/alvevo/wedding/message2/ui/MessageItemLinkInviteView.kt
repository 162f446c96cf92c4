/*
 * Shows a voice or video call invitation in a chat bubble: initView inflates the invite layout
 * into the bubble container, and bindInvite fills it for either side of the conversation. The
 * sender's own copy shows their avatar from UserDetailBean, hides the accept button and is not
 * clickable. The recipient's copy shows the inviter from MessageUser and the accept button. On tap
 * it logs an event and asks linkApply to start the call, then opens the call screen on success or
 * the no-money call screen on error code 104.
 */
package com.alvevo.wedding.message2.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.lover.R
import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.linkApply
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.UserDetailBean
import com.alvevo.wedding.toWDImageURL

class MessageItemLinkInviteView(context: Context) : MessageItemView(context) {

    private var avatarView: SimpleDraweeView? = null
    private var videoIcon: View? = null
    private var linkText: TextView? = null
    private var acceptButton: View? = null

    override fun initView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_message_link_invite, null, false)
        binding.messageContentContainer.addView(view)
        avatarView = view.findViewById(R.id.link_avatar)
        videoIcon = view.findViewById(R.id.link_video_icon)
        linkText = view.findViewById(R.id.custom_link_text_tv)
        acceptButton = view.findViewById(R.id.custom_link_accept)
    }

    /**
     * isSelf picks the avatar source, icon side and clickability; isVoice picks the label, icon
     * and whether the video badge shows.
     */
    fun bindInvite(isSelf: Boolean, isVoice: Boolean, text: String?, userInfo: MessageUser, bean: UserDetailBean?) {
        linkText?.text = text
        if (isSelf) {
            val avatar = bean?.avatar.toWDImageURL()
            // With a null bean the default avatar is chosen as for isMale false.
            FrescoImageLoader.getInstance().loadImage(avatarView, avatar, UserManager.getDefaultAvatar(bean?.isMale == true), "")
            acceptButton?.visibility = GONE
            if (isVoice) {
                linkText?.text = "邀请对方语音聊天"
                // Self messages put the icon after the text; the peer branch below puts it before.
                linkText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_chatbox_dialog_wo_yuyin, 0)
                videoIcon?.visibility = GONE
            } else {
                linkText?.text = "邀请对方视频聊天"
                linkText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_icon_chatbox_dialog_wo_shipin, 0)
                videoIcon?.visibility = VISIBLE
            }
            // Cleared so that a listener installed by an earlier peer bind of this same view
            // cannot fire on the sender's own invite.
            binding.messageContentContainer.setOnClickListener(null)
        } else {
            val avatar = userInfo.avatar.toWDImageURL()
            FrescoImageLoader.getInstance().loadImage(avatarView, avatar, UserManager.getDefaultAvatar(userInfo.isMale), "")
            acceptButton?.visibility = VISIBLE
            if (isVoice) {
                linkText?.text = "邀请你语音聊天"
                linkText?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_chatbox_dialog_duifang_yuyin, 0, 0, 0)
                videoIcon?.visibility = GONE
            } else {
                linkText?.text = "邀请你视频聊天"
                linkText?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_icon_chatbox_dialog_duifang_shipin, 0, 0, 0)
                videoIcon?.visibility = VISIBLE
            }
            // The tap does nothing unless the inviter has a userId and the view's context is an
            // Activity, since linkApply is given that context as an Activity.
            binding.messageContentContainer.setOnClickListener { view ->
                userInfo.userId?.let { userId ->
                    if (context is Activity) {
                        // The same label is sent with the analytics event, to linkApply and to
                        // whichever call screen opens.
                        val typeString = if (isVoice) "语音邀请" else "视频邀请"
                        if (isVoice) {
                            EventManager.onEvent("1v1_voice_click", typeString)
                        } else {
                            EventManager.onEvent("1v1_video_click", typeString)
                        }
                        // The result is an Either: the first lambda handles the error, and the
                        // second handles the success bean, whose video_income_tips and free_tip go
                        // into the CPCallBean.
                        linkApply(context as Activity, userId, isVoice, typeString) { either ->
                            either.either({ err ->
                                if (UserManager.isLoggedIn() && err?.code == 104) {
                                    // Only reached when logged in with error code 104; other
                                    // errors, or any error while logged out, open nothing.
                                    CPActivity.launchCallNoMoney(view.context, false, CPCallBean(userInfo.userId!!,
                                        userInfo.nickname, userInfo.avatar, userInfo.isMale, null, isVoice, true,
                                        null, null, userInfo.invitationUserId), typeString)
                                }
                            }) { bean ->
                                CPActivity.launchCall(view.context, false, CPCallBean(userInfo.userId!!,
                                    userInfo.nickname, userInfo.avatar, userInfo.isMale, bean!!, isVoice, true,
                                    null, null, null, null, null,
                                    bean.video_income_tips, bean.free_tip), typeString)
                            }
                        }
                    }
                }
            }
        }
    }

}
