/*
 * Shows the greeting library as rows built in code, each with a label at child index 0 and a
 * delete text at child index 1. Binding reads the row's type: a voice row shows its length and
 * plays its url, and a text row opens the editor with its greet_id. Deletion is passed to the view
 * model. One MediaPlayer is shared by all rows, so starting a voice stops the one before it.
 */
package com.alvevo.wedding.setting.view

import android.app.Activity
import android.graphics.Color
import android.media.MediaPlayer
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.feed.RecyclerListViewWrapper
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.setting.DazhaohuNewActivity
import com.alvevo.wedding.setting.model.DazhaohuSettingViewModel
import com.alvevo.wedding.setting.model.GreetInfoBean
import com.alvevo.wedding.setting.model.GreetType

/** Rows of the greeting library: a text greeting opens its editor, a voice greeting plays; each can be deleted. */
class DazhaohuListAdapter(
    rlw: RecyclerListViewWrapper,
    private val activity: Activity,
    private val viewModel: DazhaohuSettingViewModel
) : ListAdapter<GreetInfoBean>(rlw, activity) {
    /**
     * Holds at most one player; it is released on completion, on the next play, and in release.
     */
    private var player: MediaPlayer? = null

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val row = LinearLayout(parent.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(40, 32, 40, 32)
            setBackgroundColor(Color.WHITE)
            // Width 0 with weight 1 lets the label take the space the delete text leaves.
            addView(TextView(context), LinearLayout.LayoutParams(0, -2, 1f))
            addView(TextView(context).apply { text = "删除"; setTextColor(Color.parseColor("#FF4388")) })
            layoutParams = ViewGroup.MarginLayoutParams(-1, -2).apply { bottomMargin = 2 }
        }
        return BaseViewHolder(row)
    }

    override fun onBindDataViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        val row = holder.itemView as LinearLayout
        // A GreetType.VIDEO row is handled as a voice greeting.
        val isVoice = item.type == GreetType.VIDEO.ordinal
        (row.getChildAt(0) as TextView).text =
            if (isVoice) "语音招呼 ${(item.video?.duration ?: 0) / 1000}\"" else item.content
        row.getChildAt(1).setOnClickListener { viewModel.deleteGreet(item.greet_id) }
        row.setOnClickListener {
            if (isVoice) play(item.video?.url) else DazhaohuNewActivity.start(activity, item.greet_id)
        }
    }

    private fun play(url: String?) {
        stopPlaying()
        // Any previous player is stopped first, even when the new url is empty.
        if (url.isNullOrEmpty()) return
        player = MediaPlayer().apply {
            setDataSource(url)
            // prepareAsync loads the url off the main thread, and playback starts only once it is
            // prepared.
            setOnPreparedListener { it.start() }
            setOnCompletionListener { stopPlaying() }
            prepareAsync()
        }
    }

    fun stopPlaying() {
        player?.run {
            if (isPlaying) stop()
            release()
        }
        player = null
    }

    /**
     * The owner calls this when the list goes away, so a playing voice does not outlive it.
     */
    fun release() {
        stopPlaying()
    }
}
