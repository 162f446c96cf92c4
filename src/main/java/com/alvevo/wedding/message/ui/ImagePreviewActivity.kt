/*
 * A full-screen activity that shows one remote image, passed in as an extra by start. onCreate
 * sets up the window and the view. It reads the URL and calls loadImage, which converts the URL
 * with toWDImageURL. loadImage then gives it to a Fresco controller with a circular progress
 * drawable. Tapping the image closes the activity.
 */
package com.alvevo.wedding.message.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.imagepipeline.image.ImageInfo
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.utils.DisplayUtils
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.databinding.ActivityImagePreviewBinding
import com.alvevo.wedding.dynamic.ui.ImageLoadingDrawable

class ImagePreviewActivity : SnackBarActivity() {
    private lateinit var binding: ActivityImagePreviewBinding
    private var imageUrl: String? = null

    override fun getImmerseConfig(): ImmerseConfig {
        return ImmerseConfig(true, false, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivityImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Tapping anywhere on the image closes the preview.
        binding.previewImage.setOnClickListener {
            finish()
        }
        // If the extra is missing, imageUrl stays null, and loadImage then decides whether
        // anything loads.
        if (intent.hasExtra(KEY_PREVIEW_URL)) {
            imageUrl = intent.getStringExtra(KEY_PREVIEW_URL)
        }
        loadImage()
    }

    private fun loadImage() {
        val requestUri = imageUrl.toWDImageURL()
        // A null or empty converted URL returns early, which leaves the preview blank with no
        // progress indicator.
        if (TextUtils.isEmpty(requestUri)) {
            return
        }
        // The progress drawable is built before the controller, so the hierarchy shows it while
        // the request is in flight.
        val drawable = ImageLoadingDrawable()
            .setCircleRadius(DisplayUtils.dip2px(40F))
            .setStrokeWidth(DisplayUtils.dip2px(4F))
            .setShowText(true)
            .setTextSize(DisplayUtils.dip2px(18F))
            .setColor(-0x1)
            .build()
        (binding.previewImage.hierarchy as GenericDraweeHierarchy).setProgressBarImage(drawable)
        val builder = Fresco.newDraweeControllerBuilder()
        builder.setUri(Uri.parse(requestUri))
        // Passing the current controller lets Fresco reuse it instead of creating a new one.
        builder.oldController = binding.previewImage.controller
        builder.controllerListener = object :BaseControllerListener<ImageInfo>(){
            override fun onFinalImageSet(
                id: String,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                super.onFinalImageSet(id, imageInfo, animatable)
                if (imageInfo != null) {
                    if (binding.previewImage == null) {

                    }
                }
            }
        }
        binding.previewImage.controller = builder.build()
    }

    companion object {
        private const val KEY_PREVIEW_URL = "key_preview_url"

        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent()
            intent.putExtra(KEY_PREVIEW_URL, url)
            intent.setClass(context, ImagePreviewActivity::class.java)
            context.startActivity(intent)
        }
    }
}
