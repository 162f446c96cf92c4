package com.alvevo.wedding.user.model

/** One selectable profile tag; key is the tag's id, text what the chip shows. */
class ProfileTagItem(
    val key: String,
    val text: String,
    val normalStyle: ProfileTagStyle,
    val selectedStyle: ProfileTagStyle,
    var isSelected: Boolean = false
)
