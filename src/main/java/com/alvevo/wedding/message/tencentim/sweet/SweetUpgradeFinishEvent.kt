package com.alvevo.wedding.message.tencentim.sweet

/** EventBus: the sweet-upgrade animation for the chat with uid has finished. */
data class SweetUpgradeFinishEvent(val uid: String?)
