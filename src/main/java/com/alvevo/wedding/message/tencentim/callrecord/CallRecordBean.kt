/*
 * One page of call history, with a more flag and a next string.
 */
package com.alvevo.wedding.message.tencentim.callrecord

data class CallRecordBean(val more: Boolean,
                          val next: String,
                          val history: List<CallRecordItemBean>?)
