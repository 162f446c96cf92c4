package com.alvevo.wedding.message.tencentim.conversation2

interface WDConversationListener {
    fun onItemClick(info: WDConversationInfo)

    fun onHeadClick(info: WDConversationInfo)
}
