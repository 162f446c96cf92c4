/*
 * Shows an image chat message: initView inflates the image layout into the bubble container, and
 * updateImage binds an MsgIMImageBean to it. The picture is fitted to a box bounded by maxWidth
 * and maxHeight. When the bean has dimensions this happens before loading; otherwise it happens
 * after Fresco reports the decoded size. A gift badge, a tap-to-preview listener and the
 * extra-text tip under the bubble complete the item.
 */
package com.alvevo.wedding.message2.ui

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R
import com.alvevo.wedding.dynamic.ui.ImageLoadingDrawable
import com.alvevo.wedding.message.msgbean.MsgIMImageBean
import com.alvevo.wedding.message.ui.ImagePreviewActivity
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.toWDImageURL

class MessageItemImageView(context: Context) : MessageItemView(context) {

    private var pictureView: SimpleDraweeView? = null
    private var giftPicView: SimpleDraweeView? = null
    private val maxWidth = DisplayUtils.dip2px(120f)
    private val maxHeight = DisplayUtils.dip2px(90f)

    override fun initView() {
        val view = LayoutInflater.from(AppEnv.getContext()).inflate(R.layout.custom_message_image, null, false)
        binding.messageContentContainer.addView(view)
        pictureView = view.findViewById(R.id.sdv_pic)
        giftPicView = view.findViewById(R.id.sdv_gift_pic)
    }

    /**
     * Empty or null extra hides the tip row entirely rather than leaving an empty text line.
     */
    override fun updateBottomTips(info: MessageInfo) {
        if (TextUtils.isEmpty(info.extra)) {
            binding.msgBottomTips.visibility = GONE
        } else {
            binding.msgBottomTips.visibility = VISIBLE
            binding.msgBottomTips.text = info.extra
        }
    }

    fun updateImage(bean: MsgIMImageBean, info: MessageInfo) {
        // With no image URL nothing is touched, so the gift badge, size and click listener keep
        // whatever an earlier call set.
        if (TextUtils.isEmpty(bean.image)) return
        // The badge stays hidden while the message is still sending, even if a gift icon is
        // present.
        if (!info.sending && !TextUtils.isEmpty(bean.gift_icon)) {
            giftPicView?.let {
                it.visibility = VISIBLE
                FrescoImageLoader.getInstance().loadImage(it, bean.gift_icon, "")
            }
        } else {
            giftPicView?.visibility = GONE
        }
        val width = bean.width ?: 0
        val height = bean.height ?: 0
        // Known dimensions let the view take its final size before the download starts, so the
        // bubble does not jump when the image arrives.
        if (width > 0 && height > 0) {
            updateLayoutSize(width, height)
            val imageLoadingDrawable = ImageLoadingDrawable().setCircleRadius(DisplayUtils.dip2px(15f)).setStrokeWidth(DisplayUtils.dip2px(2f))
                .setShowText(false).build()
            pictureView?.hierarchy?.setProgressBarImage(imageLoadingDrawable)
            FrescoImageLoader.getInstance().loadImage(pictureView, bean.image.toWDImageURL(), "IM_Image")
        } else {
            // Without dimensions the view keeps its current size until Fresco reports the decoded
            // image, which the listener below then passes to updateLayoutSize.
            pictureView?.let { pic ->
                val imageLoadingDrawable = ImageLoadingDrawable().setCircleRadius(DisplayUtils.dip2px(15f)).setStrokeWidth(DisplayUtils.dip2px(2f))
                    .setShowText(false).build()
                pic.hierarchy.setProgressBarImage(imageLoadingDrawable)
                val builder = Fresco.newDraweeControllerBuilder()
                builder.setUri(Uri.parse(bean.image.toWDImageURL()))
                // Passing the current controller lets Fresco reuse it when this view is bound
                // again instead of always building a fresh one.
                builder.setOldController(pic.controller)
                // Size unknown up front: resize once the image has loaded
                builder.setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String, info: ImageInfo?, animatable: Animatable?) {
                        super.onFinalImageSet(id, info, animatable)
                        if (info != null && pic != null) {
                            updateLayoutSize(info.width, info.height)
                        }
                    }
                })
                pic.controller = builder.build()
            }
        }
        // The preview receives bean.image as stored, not the toWDImageURL form used for the
        // thumbnail.
        pictureView?.setOnClickListener {
            bean.image?.let { image ->
                ImagePreviewActivity.start(context, image)
            }
        }
    }

    /**
     * Fits width×height into the bubble. The longer side becomes maxWidth, and the shorter side
     * scales in proportion but never drops below maxHeight, so very thin images lose their ratio.
     * Example with maxWidth 360 and maxHeight 270 px: 400×200 scales to 360×180, which is raised
     * to 360×270; 200×400 gives 270×360 the same way.
     */
    private fun updateLayoutSize(width: Int?, height: Int?) {
        val w = width ?: 0
        val h = height ?: 0
        var tmpWidth = maxWidth
        // Fallback when either dimension is missing or non-positive: a maxWidth square.
        var tmpHeight = maxWidth
        if (w > 0 && h > 0) {
            if (w > h) { //w大于h，需要压缩，按照maxWidth计算
                tmpWidth = maxWidth
                tmpHeight = (h * maxWidth * 1.0f / w).toInt()
                if (tmpHeight < maxHeight) {
                    tmpHeight = maxHeight
                }
            } else if (w < h) {
                tmpHeight = maxWidth
                tmpWidth = (w * maxWidth * 1.0f / h).toInt()
                if (tmpWidth < maxHeight) {
                    tmpWidth = maxHeight
                }
            } else { //w == h
                tmpWidth = maxWidth
                tmpHeight = maxWidth
            }
        }
        val params = pictureView?.layoutParams
        if (null != params) {
            params.width = tmpWidth
            params.height = tmpHeight
        }
        pictureView?.setLayoutParams(params)
    }
}
