/*
 * Holds two nullable Long values, im_voucher and video_card, each defaulting to null.
 */
package com.alvevo.wedding.wallet.model

data class DiscountCardBean(val im_voucher: Long? = null, val video_card: Long? = null)
