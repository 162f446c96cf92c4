package com.alvevo.wedding.wallet

import java.io.Serializable

data class RechargeResultBean(val success: Boolean, val pack_id: String?, val rmb: Long, val type: Int) : Serializable
