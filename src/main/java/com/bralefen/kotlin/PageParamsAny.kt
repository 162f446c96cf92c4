package com.bralefen.kotlin

/** Parameters of one page of a list request: the cursor, the page size and any others the caller adds. */
class PageParamsAny(cursor: String, pageSize: Int) {
    val map: MutableMap<String, Any> = mutableMapOf("cursor" to cursor, "size" to pageSize)
}
