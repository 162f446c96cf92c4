/*
 * Holds the nullable packet list, banners, activity strings and default packet.
 */
package com.alvevo.wedding.wallet.model

data class ChargePacketsBean(
    val packets: List<ChargePacketBean>?,
    val banner: List<ChargeBannerItemBean>?,
    val activity_alipay: String?,
    val activity_wechat: String?,
    val default_packet: String?
)
