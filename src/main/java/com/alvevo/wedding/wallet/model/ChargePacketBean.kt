package com.alvevo.wedding.wallet.model

/** One recharge package: price in yuan (rmb), coin text (amount), bonus text and tag picture. */
data class ChargePacketBean(
    val pack_id: String = "",
    val rmb: Long = 0,
    val amount: String? = null,
    val award: String? = null,
    val pic: String? = null
)
