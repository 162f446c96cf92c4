/*
 * Holds the balance reply parsed by BalanceRequest as three nullable Long values.
 */
package com.alvevo.wedding.wallet.model

data class WalletBalanceBean(val balance: Long? = null, val frozen: Long? = null, val balance_p: Long? = null)
