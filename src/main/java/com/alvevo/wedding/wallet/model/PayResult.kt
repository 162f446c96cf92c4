/*
 * Copies three String entries out of a raw result map; a null map, a missing key or a non-String
 * value yields an empty string.
 */
package com.alvevo.wedding.wallet.model

/** Wraps the map returned by Alipay's PayTask.payV2. */
class PayResult(rawResult: Map<*, *>?) {
    val resultStatus: String = rawResult?.get("resultStatus") as? String ?: ""
    val result: String = rawResult?.get("result") as? String ?: ""
    val memo: String = rawResult?.get("memo") as? String ?: ""

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
