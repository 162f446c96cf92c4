package com.alvevo.wedding.wallet

interface RechargeSelectListener {
    fun onSelect(position: Int)
}
