/*
 * Shows a say-hello text bubble, optionally with a gift icon, and a tip line under it. initView
 * inflates the layout and adds it to the shared content container. bindData then fills in the
 * text, the background and the gift, while both state hooks show info.extra under the bubble.
 */
package com.alvevo.wedding.message2.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R
import com.alvevo.wedding.input.EmojiTextView
import com.alvevo.wedding.message.msgbean.MsgIMTextBean
import com.alvevo.wedding.message.tencentim.face.FaceManager
import com.alvevo.wedding.message2.model.MessageInfo

class MessageItemSayHelloView(context: Context) : MessageItemView(context) {
    private var textView: EmojiTextView? = null
    private var giftImage: SimpleDraweeView? = null

    override fun initView() {
        val container = LayoutInflater.from(getContext()).inflate(R.layout.custom_message_say_hello, null, false)
        textView = container.findViewById(R.id.et_text)
        giftImage = container.findViewById(R.id.sdv_gift_pic)
        // Limits the text width to screen width minus 138 dp, the same cap the link bubble uses.
        textView?.maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(138)
        binding.messageContentContainer.addView(container)
    }

    /**
     * The send and read states are drawn the same way here: the tip line shows info.extra when it
     * is non-empty and is set to GONE when it is null or empty.
     */
    override fun bindSendState(info: MessageInfo) {
        if (TextUtils.isEmpty(info.extra)) {
            binding.msgBottomTips.visibility = View.GONE
        } else {
            binding.msgBottomTips.visibility = View.VISIBLE
            binding.msgBottomTips.text = info.extra
        }
    }

    override fun bindReadState(info: MessageInfo) {
        if (TextUtils.isEmpty(info.extra)) {
            binding.msgBottomTips.visibility = View.GONE
        } else {
            binding.msgBottomTips.visibility = View.VISIBLE
            binding.msgBottomTips.text = info.extra
        }
    }

    fun bindData(bean: MsgIMTextBean, info: MessageInfo) {
        if (info.sending) {
            // info.text is passed as the background source, with the drawable picked by
            // info.sending.
            FrescoImageLoader.getInstance().loadBackground(info.text, textView, R.drawable.common_icon_chatbox_dialog_wo_android)
        } else {
            FrescoImageLoader.getInstance().loadBackground(info.text, textView, R.drawable.common_icon_chatbox_dialog_duifang_android)
        }
        val text = bean.text
        // When bean.text is null, the view keeps whatever text it had before.
        if (text != null) {
            FaceManager.setEmojiText(textView, text, false)
        }
        // The gift icon appears only on received messages with a non-empty gift_icon; every other
        // case hides it, so a view that is bound again shows no earlier gift.
        if (!info.sending && !TextUtils.isEmpty(bean.gift_icon)) {
            giftImage?.let {
                it.visibility = View.VISIBLE
                FrescoImageLoader.getInstance().loadImage(it, bean.gift_icon, "")
            }
        } else {
            giftImage?.visibility = View.GONE
        }
    }
}
