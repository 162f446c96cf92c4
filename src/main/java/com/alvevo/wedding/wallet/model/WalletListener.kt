/*
 * Receives the new WalletBalanceBean through its single method when the wallet changes.
 */
package com.alvevo.wedding.wallet.model

interface WalletListener {
    fun onWalletChanged(wallet: WalletBalanceBean)
}
