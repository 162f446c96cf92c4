package com.alvevo.wedding.wallet.model

/** WeChat pay result posted on EventBus: code 0 ok, -2 cancelled. */
class WXPayResultBean(val code: Int, val msg: String?) {
    var prepayId: String? = null

    override fun toString(): String = "WXPayResultBean(code=$code, msg=$msg, prepayId=$prepayId)"
}
