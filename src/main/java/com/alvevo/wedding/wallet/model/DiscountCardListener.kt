/*
 * Receives the new DiscountCardBean through its single method when the discount card changes.
 */
package com.alvevo.wedding.wallet.model

interface DiscountCardListener {
    fun onDiscountCardChanged(card: DiscountCardBean)
}
