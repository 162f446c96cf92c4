/*
 * Shows a dismissible prompt with an optional animated gift icon and an optional user card, and
 * opens a chat with that user when the chat button is tapped. show stores the bean and the source
 * label, makes the view visible, starts loading the icon and fills the user card. The icon
 * animation begins only once the image loader reports the final image. hide clears the animation
 * and the stored bean, so a chat tap after hide does nothing.
 */
package com.alvevo.wedding.cp.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.ThreadUtils
import com.alvevo.lover.R
import com.alvevo.wedding.cp.DashanAnimBean
import com.alvevo.wedding.databinding.LayoutDashanAnimBinding
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.model.AccountOnlineStatus

class DashanAnimView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    /**
     * The context is cast to Activity, so this view must be created from an Activity context or
     * inflation throws ClassCastException.
     */
    private val binding: LayoutDashanAnimBinding = LayoutDashanAnimBinding.inflate(
        LayoutInflater.from(context as Activity),
        this
    )

    /**
     * Loaded once, with the application context, and reused for every play.
     */
    private val giftAnim: Animation? = AnimationUtils.loadAnimation(AppEnv.getContext(), R.anim.dashan_anim)

    private var animBean: DashanAnimBean? = null
    private var from: String? = null

    init {
        binding.dashanClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hide()
            }
        })
        binding.dashanChat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The click event is logged only when show received a non-null source label.
                from?.let { EventManager.onEvent("dashan_tips_click", it) }
                val bean = animBean
                // Chat opens only while a bean with a user is held, and a null nickname is passed
                // as an empty string; after hide the bean is null, so the tap is ignored.
                if (bean != null && bean.user != null) {
                    val user = bean.user!!
                    startChat(
                        user.uid, user.nickname ?: "", user,
                        "搭讪提示"
                    )
                    hide()
                }
            }
        })
    }

    private fun playAnim() {
        // The shared animation gets a new listener on every play; when it ends, the icon is hidden
        // and its animation cleared on the UI thread.
        giftAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(a: Animation?) {
                ThreadUtils.runOnUiThread(object : Runnable {
                    override fun run() {
                        binding.dashanGiftIcon.visibility = View.GONE
                        binding.dashanGiftIcon.clearAnimation()
                    }
                })
            }

            override fun onAnimationRepeat(a: Animation?) {}

            override fun onAnimationStart(a: Animation?) {}
        })
        binding.dashanGiftIcon.startAnimation(giftAnim)
    }

    private fun clearAnim() {
        binding.dashanGiftIcon.clearAnimation()
    }

    /**
     * Clears the bean but keeps the last source label, which the next show overwrites.
     */
    fun hide() {
        clearAnim()
        binding.dashanGiftIcon.visibility = View.GONE
        visibility = View.GONE
        animBean = null
    }

    fun show(bean: DashanAnimBean, from: String?) {
        this.from = from
        animBean = bean
        visibility = View.VISIBLE
        // Without a gift icon URL the icon view keeps its current visibility, which is GONE after
        // hide.
        if (!TextUtils.isEmpty(bean.gift_icon)) {
            binding.dashanGiftIcon.visibility = View.VISIBLE
            FrescoImageLoader.getInstance().loadImageWithListener(
                binding.dashanGiftIcon, bean.gift_icon,
                object : BaseControllerListener<ImageInfo?>() {
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        super.onFailure(id, throwable)
                    }

                    override fun onFinalImageSet(
                        id: String?, imageInfo: ImageInfo?,
                        anim: Animatable?
                    ) {
                        super.onFinalImageSet(id, imageInfo, anim)
                        // Playback waits for the final image so it does not run on an empty view;
                        // if loading fails, the icon stays visible without animating.
                        ThreadUtils.runOnUiThread(object : Runnable {
                            override fun run() {
                                playAnim()
                            }
                        })
                    }
                }, ""
            )
        }

        if (bean.user != null) {
            binding.dashanAnimInfoContainer.visibility = View.VISIBLE
            val user = bean.user!!
            // The online flag is true only when online_status is present and equals the ordinal of
            // ONLINE_STATUS_ONLINE.
            binding.dashanAvatar.setAvatar(
                user.avatar,
                user.isMale,
                user.online_status != null && user.online_status == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal,
                null,
                null,
                true
            )
            binding.dashanNickname.text = user.nickname
        } else {
            binding.dashanAnimInfoContainer.visibility = View.GONE
        }
    }
}
