package com.alvevo.wedding.cp.model

/** Earnings of a finished call, shown to the female side. */
data class CPIncomeBean(
    val uid: String,
    val nickname: String?,
    val avatar: String?,
    val isMale: Boolean,
    val gift_amount: Long?,
    val tip_amount: Long?,
    val dur: Long?
)
