package com.alvevo.wedding.message.ui

/** Taps on the quick-reply chips above the chat input. */
interface IMRecommendListener {
    fun onContactClick()
    fun onTextClick(text: String, src: String)
    fun onVoiceClick(label: String)
    fun onCustomClick()
    fun onSayHelloClick()
}
