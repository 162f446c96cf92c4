package com.alvevo.wedding.constants

import com.bralefen.kotlin.Failure
import com.jujubyte.lib.net.response.IResponse

/** True for a string that holds a value (live ids, uids, ...): not null and not blank. */
fun checkString(s: String?): Boolean = !s.isNullOrBlank()

/** Client-side order id of one gift send, unique per sender and moment. */
fun createGiftOrderId(uid: String, giftId: String): String =
    "${uid}_${giftId}_${System.currentTimeMillis()}"

/** Key shared by the repeated sends of one gift from one user to another, unique per combo. */
fun createSendGiftId(uid: String, toUid: String, giftId: String): String =
    "${uid}_${toUid}_${giftId}_${System.currentTimeMillis()}"

/** The status code and error message of a failed response. */
fun IResponse.toFailureCodeMsg(): Failure.FailureCodeMsg =
    Failure.FailureCodeMsg(getStatusCode(), errorMessage() ?: "")
