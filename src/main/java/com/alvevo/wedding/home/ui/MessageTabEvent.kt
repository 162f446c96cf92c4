package com.alvevo.wedding.home.ui

/** EventBus event: MessageFragment switches to page [tab]. */
class MessageTabEvent(val tab: Int)
