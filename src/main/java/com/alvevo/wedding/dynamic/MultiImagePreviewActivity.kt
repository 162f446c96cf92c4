/*
 * Builds its screen in code: a black frame holding a ViewPager, with a page counter on top. An
 * inline PagerAdapter makes pages on demand, with the optional video at position 0 and the images
 * after it, and the counter follows onPageSelected. The single player lives in videoView from
 * creation until its page is destroyed, and onPause pauses it. start packs the index, image list
 * and video into the intent that onCreate reads back.
 */
package com.alvevo.wedding.dynamic

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.video.QHVideoPlayView

/**
 * Full-screen preview of a user's photos (and, first, a video when given), swiped page by page from
 * the one tapped; the counter shows the page, a tap closes.
 */
class MultiImagePreviewActivity : AppCompatActivity() {

    private var videoView: QHVideoPlayView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayListExtra(KEY_IMAGES) ?: arrayListOf()
        val preview = intent.getSerializableExtra(KEY_PREVIEW) as? PreviewVideoBean
        // The video takes an extra page: three images plus a preview give 4 pages.
        val pageCount = images.size + if (preview != null) 1 else 0
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        val counter = TextView(this).apply { setTextColor(Color.WHITE) }
        val pager = ViewPager(this)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pageCount

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Only position 0 can be the video page, so videoView never refers to more than
                // one player.
                val page: View = if (preview != null && position == 0) {
                    QHVideoPlayView(this@MultiImagePreviewActivity).also {
                        videoView = it
                        it.setVideoUrl(preview.video.toWDImageURL())
                        it.setLooping(true)
                        it.start()
                    }
                } else {
                    SimpleDraweeView(this@MultiImagePreviewActivity).also {
                        it.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                        // Shifts the position past the video page: with a preview, position 2
                        // shows images[1]; without one, it shows images[2].
                        it.setImageURI(images[position - if (preview != null) 1 else 0].toWDImageURL())
                        it.setOnClickListener { finish() }
                    }
                }
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // Matched by identity so that only the video page stops its player. Clearing the
                // reference keeps onPause from pausing a player that is no longer shown.
                if (obj === videoView) {
                    videoView?.stop()
                    videoView = null
                }
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                counter.text = "${position + 1}/$pageCount"
            }
        })
        root.addView(pager, FrameLayout.LayoutParams(-1, -1))
        root.addView(counter, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = 48 })
        setContentView(root)
        // Clamps the requested page into range. Index 7 with 4 pages opens page 3, a negative
        // index opens page 0, and with no pages at all the index stays 0.
        val index = intent.getIntExtra(KEY_INDEX, 0).coerceIn(0, maxOf(0, pageCount - 1))
        // Set directly because the listener reports only changes of page, and starting at page 0
        // is no change.
        counter.text = "${index + 1}/$pageCount"
        pager.currentItem = index
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    companion object {
        private const val KEY_INDEX = "key_index"
        private const val KEY_IMAGES = "key_images"
        private const val KEY_PREVIEW = "key_preview_video"

        /** index counts the video page first when preview is given. */
        fun start(context: Context, index: Int, images: ArrayList<String>, preview: PreviewVideoBean? = null) {
            val intent = Intent(context, MultiImagePreviewActivity::class.java)
            intent.putExtra(KEY_INDEX, index)
            intent.putStringArrayListExtra(KEY_IMAGES, images)
            preview?.let { intent.putExtra(KEY_PREVIEW, it) }
            // A context that is not an Activity has no task to start into, so the new activity
            // gets a task of its own.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
