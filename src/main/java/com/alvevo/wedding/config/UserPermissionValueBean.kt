/*
 * Holds the permission flags returned by the server, any of which may be null.
 */
package com.alvevo.wedding.config

data class UserPermissionValueBean(
    val encrypt_live: Boolean?,
    val jiaoyou_live: Boolean?,
    var lover_female_quick_hitch: Boolean?,
    val im_gift_risk_limit: Boolean?,
)
