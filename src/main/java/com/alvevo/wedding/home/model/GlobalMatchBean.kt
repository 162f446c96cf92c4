package com.alvevo.wedding.home.model

/** EventBus event: global video (isVoice false) or voice match switched on or off. */
data class GlobalMatchBean(val isVoice: Boolean, val isOpen: Boolean)
