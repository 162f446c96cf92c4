package com.alvevo.wedding.config

data class PageInfoBean(
    val url_list: List<UrlItemBean?>?
)

/** One entry of a configured page: en_name identifies it, url is where a tap leads. */
data class UrlItemBean(
    val en_name: String?,
    val icon: String?,
    val title: String?,
    val title_color: String?,
    val subtitle: String?,
    val subtitle_color: String?,
    val url: String?
)
