package com.alvevo.wedding.message.tencentim.chat

interface ChatTitleClickListener {
    /** The menu button (···) was tapped. */
    fun onMoreClick()

    /** The intimacy badge was tapped. */
    fun onSweetClick()

    /** The peer's avatar or name was tapped. */
    fun onShowMoreMenu()
}
