package com.alvevo.wedding.wallet.model

/** cdo is the payment payload for the SDK: PayReq JSON for WeChat, the order string for Alipay. */
data class ChargeOrderResultBean(val charge_order: ChargeOrder) {
    data class ChargeOrder(val order_id: String = "", val cdo: String = "")
}
