package com.alvevo.wedding.message.tencentim.chat

/** A tap on the list outside any message. */
interface OnEmptySpaceClickListener {
    fun onClick()
}
