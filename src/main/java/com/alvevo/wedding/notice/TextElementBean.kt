package com.alvevo.wedding.notice

/** One run of a rich notice text: its text, colour ("#rrggbb") and, when tappable, the schema it opens. */
data class TextElementBean(
    val text: String? = null,
    val color: String? = null,
    val schema: String? = null
)
