package com.alvevo.wedding.message.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Unread badge of the conversation and remind rows; callers set its text and visibility. */
class UnreadCountTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
