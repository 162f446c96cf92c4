/*
 * Builds the face panel in code: one tappable cell per entry of FaceManager.emojis in an
 * eight-column grid, then a row with two buttons. Every tap is forwarded to the listener given by
 * setListener. The listener is read at tap time, so it can be set or cleared after the view
 * exists, and a null listener makes taps do nothing.
 */
package com.alvevo.wedding.message.tencentim.face

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The face panel of the chat input: a grid of emoji, delete and send. */
class FaceFragment : Fragment() {
    interface OnEmojiClickListener {
        fun onCustomFaceClick(code: Int, emoji: Emoji)

        fun onEmojiClick(emoji: Emoji)

        fun onEmojiDelete()

        fun onSendClick()
    }

    private var listener: OnEmojiClickListener? = null

    fun setListener(listener: OnEmojiClickListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // With the 16 emojis in FaceManager, eight columns make two full rows.
        val grid = GridLayout(context).apply { columnCount = 8 }
        FaceManager.emojis.forEach { emoji ->
            grid.addView(TextView(context).apply {
                text = emoji.emoji
                textSize = 24f
                gravity = Gravity.CENTER
                // setPadding is in pixels, while textSize 24f is in scaled pixels.
                setPadding(12, 12, 12, 12)
                setOnClickListener { listener?.onEmojiClick(emoji) }
            })
        }
        root.addView(grid)
        // Gravity.END pushes the delete and send buttons to the end of the row.
        val actions = LinearLayout(context).apply { gravity = Gravity.END }
        actions.addView(Button(context).apply {
            text = "删除"
            setOnClickListener { listener?.onEmojiDelete() }
        })
        actions.addView(Button(context).apply {
            text = "发送"
            setOnClickListener { listener?.onSendClick() }
        })
        root.addView(actions)
        return root
    }
}
