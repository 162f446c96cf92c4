package com.alvevo.wedding.message2.ui

import android.content.Context

/** Sweet-gift bubble (178). */
class MessageItemSweetGiftView(context: Context) : MessageItemGiftView(context)
