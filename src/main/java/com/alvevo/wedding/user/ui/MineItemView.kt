package com.alvevo.wedding.user.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.wedding.setting.SwitchClickListener
import com.facebook.drawee.view.SimpleDraweeView

/** A row of the mine tab and settings: icon, title, subtitle on the right, and an optional switch. */
class MineItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleColor = Color.parseColor("#333333")
    private val subtitleColor = Color.parseColor("#999999")
    private val highlightColor = Color.parseColor("#FF4388")
    private val icon = SimpleDraweeView(context).apply { visibility = View.GONE }
    private val title = TextView(context).apply { textSize = 15f }
    private val subtitle = TextView(context).apply { textSize = 13f; gravity = Gravity.END }
    private val tip = TextView(context).apply { visibility = View.GONE; textSize = 11f; setPadding(16, 2, 16, 2) }
    private val switch = TextView(context).apply { visibility = View.GONE; setPadding(24, 8, 0, 8) }
    private var switchOn = false

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(40, 36, 40, 36)
        addView(icon, LayoutParams(60, 60).apply { marginEnd = 24 })
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(subtitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tip, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(switch, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        initStyle()
        // the row's title as the layout gives it (android:text)
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply { title.text = getText(0); recycle() }
    }

    /** Default colors and sizes of title and subtitle. */
    fun initStyle() {
        resetTitleColor()
        resetSubtitleColor()
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun setIcon(url: String) {
        icon.visibility = View.VISIBLE
        FrescoImageLoader.getInstance().loadImage(icon, url, "mine_item")
    }

    fun setTitleColor(color: Int) = title.setTextColor(color)

    fun resetTitleColor() = title.setTextColor(titleColor)

    /** highlight: show the subtitle in the accent color. */
    fun setSubtitle(text: String?, highlight: Boolean) {
        subtitle.text = text
        subtitle.setTextColor(if (highlight) highlightColor else subtitleColor)
    }

    /** A highlighted tip beside the subtitle; none for an empty text. */
    fun setTip(text: String?) {
        tip.text = text
        tip.setTextColor(Color.WHITE)
        tip.setBackgroundColor(highlightColor)
        tip.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setSubtitleColor(color: Int) = subtitle.setTextColor(color)

    fun resetSubtitleColor() = subtitle.setTextColor(subtitleColor)

    fun setSwitchOn(on: Boolean) {
        switchOn = on
        switch.text = if (on) "开" else "关"
        switch.setTextColor(if (on) highlightColor else subtitleColor)
    }

    /** Shows the switch; a tap reports its current state, the owner sets the new one. */
    fun setSwitchClickListener(listener: SwitchClickListener) {
        switch.visibility = View.VISIBLE
        setSwitchOn(switchOn)
        switch.setOnClickListener { listener.onSwitchClick(it, switchOn) }
    }
}
