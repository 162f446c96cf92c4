/*
 * Floating-window content for a video call with two full-size slots: one for the local
 * RenderTextureView and one for the remote TXCloudVideoView. The remote slot is clipped to a
 * rounded outline. Callers can reach the local slot directly, empty it alone, or empty both slots.
 */
package com.alvevo.wedding.floatwindow

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.bralefen.utils.DisplayUtils
import com.bralefen.video_render.views.RenderTextureView
import com.alvevo.wedding.databinding.LayoutCpFloatVideoBinding
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider
import com.tencent.rtmp.ui.TXCloudVideoView

class CPFloatVideoView(context: Context) : RelativeLayout(context) {

    private val binding =
        LayoutCpFloatVideoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null views are skipped. The 8dp corner radius is converted to pixels, and the outline and
     * clipping are set on every call, even when both views are null.
     */
    fun setVideoViews(pubView: RenderTextureView? , playerView: TXCloudVideoView?) {

        pubView?.let {
            binding.pubContainer.addView(it, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        playerView?.let {
            binding.playerContainer.addView(it, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        val radius = DisplayUtils.dip2px(8f)
        binding.playerContainer.outlineProvider = TextureVideoViewOutlineProvider(radius)
        binding.playerContainer.clipToOutline = true
    }

    fun getPubContainer(): FrameLayout {
        return binding.pubContainer
    }

    /**
     * Removes only the local view and leaves the remote player in place.
     */
    fun clearPubContainer() {
        binding.pubContainer.removeAllViews()
    }

    fun clearAll() {
        binding.pubContainer.removeAllViews()

        binding.playerContainer.removeAllViews()
    }

}
