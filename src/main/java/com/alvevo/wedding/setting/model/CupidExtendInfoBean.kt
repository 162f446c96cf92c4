package com.alvevo.wedding.setting.model

/** The saved greeting as the server returns it. */
data class CupidExtendInfoBean(val greet_id: String? = null, val type: Int? = null, val content: String? = null, val video: VideoElementBean? = null)
