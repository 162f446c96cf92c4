/*
 * A class with no fields whose instances carry meaning only through their type.
 */
package com.alvevo.wedding.wallet.model

class RechargeSuccessEvent
