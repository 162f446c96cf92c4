package com.alvevo.wedding.wallet

/** The order last asked for: package id, amount in yuan and payment type (44 WeChat, 45 Alipay). */
data class RechargeOrderBean(val pack_id: String?, val rmb: Long, val type: Int)
