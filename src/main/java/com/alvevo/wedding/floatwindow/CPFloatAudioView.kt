/*
 * Floating-window content for an audio call. It inflates its own layout into itself and holds a
 * remote TXCloudVideoView in a full-size container. It also shows an avatar loaded from a URL,
 * with a default drawable picked by gender, and displays a duration string that the caller
 * supplies.
 */
package com.alvevo.wedding.floatwindow

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.bralefen.baseui.manager.FontsManager
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.LayoutCpFloatAudioBinding
import com.tencent.rtmp.ui.TXCloudVideoView

class CPFloatAudioView(context: Context) : RelativeLayout(context) {

    private val binding =
        LayoutCpFloatAudioBinding.inflate(LayoutInflater.from(context), this)

    init {
        // 通话时长文字的字体
        binding.floatAudioTime.setTypeface(FontsManager.getTypeface())
    }

    /**
     * A null view is ignored. Views added earlier stay in the container until clearVideoViews
     * empties it. A view that still has another parent makes addView throw.
     */
    fun addVideoView(view: TXCloudVideoView?) {
        if (view != null) {
            binding.floatAudioVideoContainer.addView(view, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    fun clearVideoViews() {
        binding.floatAudioVideoContainer.removeAllViews()
    }

    /**
     * When isMale is true the male default drawable is chosen, otherwise the female one. It goes
     * to the image loader together with the URL.
     */
    fun showAvatar(url: String?, isMale: Boolean) {
        val defaultIcon = if (isMale) {
            R.drawable.login_icon_male_normal
        } else {
            R.drawable.login_icon_female_normal
        }
        FrescoImageLoader.getInstance().loadImage(binding.floatAudioAvatar, url, defaultIcon, "")
    }

    /**
     * The string is shown exactly as given, so any formatting is up to the caller.
     */
    fun setDuration(duration: String) {
        binding.floatAudioTime.text = duration
    }

}
