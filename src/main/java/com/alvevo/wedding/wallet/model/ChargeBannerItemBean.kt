package com.alvevo.wedding.wallet.model

data class ChargeBannerItemBean(val image: String?, val title: String?, val schema: String?)
