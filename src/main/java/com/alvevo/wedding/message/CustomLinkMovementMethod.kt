package com.alvevo.wedding.message

import android.text.method.LinkMovementMethod

/** Makes the clickable spans of MsgUtil.parseTextElements react to taps. */
object CustomLinkMovementMethod : LinkMovementMethod()
