package com.alvevo.wedding.message2.ui

import android.content.Context

/** Greeting-gift bubble (176). */
class MessageItemDashanMaleGiftView(context: Context) : MessageItemGiftView(context)
