/*
 * Singleton predicate that tells the pager whether a call-record page has more, read from its more
 * flag.
 */
package com.alvevo.wedding.message.tencentim.callrecord

internal class CallRecordHasMore private constructor() : Function1<CallRecordBean, Boolean> {

    companion object {
        val INSTANCE = CallRecordHasMore()
    }

    override fun invoke(list: CallRecordBean): Boolean {
        return list.more
    }
}
