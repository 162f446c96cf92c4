package com.alvevo.wedding.home

import com.alvevo.wedding.message.msgbean.MsgLinkInviteBean

/** Told when the invite records change: the live ones and those that have expired. */
fun interface InviteRecordChangeListener {
    fun onRecordsChanged(records: List<MsgLinkInviteBean>, expiredRecords: List<MsgLinkInviteBean>)
}

/**
 * Keeps the live-room invites received while no invite dialog could be shown (or shown and
 * recorded). A record expires EXPIRE_MS after it arrived; refresh moves expired ones aside.
 */
object InviteRecordManager {
    private const val EXPIRE_MS = 10 * 60 * 1000L

    private class Record(val bean: MsgLinkInviteBean, val unread: Boolean, val time: Long)

    private val records = ArrayList<Record>()
    private val expired = ArrayList<MsgLinkInviteBean>()
    private val listeners = ArrayList<InviteRecordChangeListener>()

    /** unread: the invite was only recorded, no dialog was shown for it. */
    fun addRecord(bean: MsgLinkInviteBean, unread: Boolean) {
        records.add(0, Record(bean, unread, System.currentTimeMillis()))
        notifyChanged()
    }

    fun refresh() {
        val now = System.currentTimeMillis()
        val gone = records.filter { now - it.time > EXPIRE_MS }
        if (gone.isNotEmpty()) {
            records.removeAll(gone)
            expired.addAll(0, gone.map { it.bean })
        }
        notifyChanged()
    }

    fun clear() {
        records.clear()
        expired.clear()
        notifyChanged()
    }

    fun addListener(listener: InviteRecordChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: InviteRecordChangeListener) {
        listeners.remove(listener)
    }

    private fun notifyChanged() {
        val current = records.map { it.bean }
        val old = ArrayList(expired)
        ArrayList(listeners).forEach { it.onRecordsChanged(current, old) }
    }
}
