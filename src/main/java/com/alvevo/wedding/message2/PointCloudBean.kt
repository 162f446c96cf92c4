/*
 * Adds point values, point type and gift icon to the base cloud bean.
 */
package com.alvevo.wedding.message2

data class PointCloudBean(
    val point: String?,
    val receiver_point: String?,
    val point_type: Int?,
    val gift_icon: String?,
) : BaseCloudCustomBean()
