package com.alvevo.wedding.message.tencentim.chat

interface ChatTitleClickListener {
    /** The peer's avatar or name was tapped. */
    fun onMoreClick()

    /** The intimacy badge was tapped. */
    fun onSweetClick()

    /** The menu button was tapped. */
    fun onShowMoreMenu()
}
