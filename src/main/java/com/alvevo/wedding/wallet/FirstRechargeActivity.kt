package com.alvevo.wedding.wallet

import com.bralefen.manager.PreferenceManager

/** Recharge page for the first-recharge offer; the offer's availability is kept in preferences. */
class FirstRechargeActivity : RechargeActivity() {
    companion object {
        private const val KEY = "key_first_recharge_available"

        @JvmStatic
        fun isFirstRecharge(): Boolean = PreferenceManager.getBoolean(KEY, false)

        @JvmStatic
        fun setFirstRechargeAvailable(available: Boolean) = PreferenceManager.setBoolean(KEY, available)
    }
}
