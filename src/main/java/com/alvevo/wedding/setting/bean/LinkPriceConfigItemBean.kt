package com.alvevo.wedding.setting.bean

import java.io.Serializable

/** One price level of a call/message price list. */
data class LinkPriceConfigItemBean(
    val level: Int? = null,
    val content: String? = null,
    val desc: String? = null,
    val checked: Boolean? = null,
    val unlocked: Boolean? = null
) : Serializable
