package com.alvevo.wedding.setting

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** The plain settings page layout: a title bar with back, then the given rows one under another. */
internal fun Activity.settingPage(title: String, vararg rows: View): LinearLayout {
    val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    val bar = TextView(this).apply {
        text = title
        textSize = 17f
        setTextColor(Color.parseColor("#333333"))
        gravity = Gravity.CENTER
        setPadding(0, 36, 0, 36)
    }
    val back = TextView(this).apply {
        text = "返回"
        setPadding(40, 36, 40, 36)
        setOnClickListener { finish() }
    }
    val root = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.parseColor("#F4F4F4"))
        addView(android.widget.FrameLayout(this@settingPage).apply {
            setBackgroundColor(Color.WHITE)
            addView(bar, android.widget.FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            addView(back, android.widget.FrameLayout.LayoutParams(-2, -2))
        })
        addView(ScrollView(this@settingPage).apply { addView(content) }, LinearLayout.LayoutParams(-1, 0, 1f))
    }
    rows.forEach { content.addView(it, LinearLayout.LayoutParams(-1, -2).apply { topMargin = 2 }) }
    setContentView(root)
    return content
}

/** A white row with a title that runs onClick when tapped. */
internal fun Activity.settingRow(title: String, onClick: () -> Unit): TextView = TextView(this).apply {
    text = title
    textSize = 15f
    setTextColor(Color.parseColor("#333333"))
    setBackgroundColor(Color.WHITE)
    setPadding(40, 40, 40, 40)
    setOnClickListener { onClick() }
}
