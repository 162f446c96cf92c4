/*
 * Small call enums: chat type with its wire value, quit causes, link and match stages, and a
 * source for heartbeat values.
 */
package com.alvevo.wedding.cp.model

enum class CPChatType(val type: Int) { Voice(1), Video(2), Both(3) }

enum class CPQuit {
    IncomeInvalidQuit, ApplyFailedQuit, DisconnectQuit, RejectQuit, ApplyCancelQuit, SupeiAcceptTimeOutQuit,
    DeductNoMoney, DeductFailed
}

enum class CPLinkStatus { IDLE, ACCEPT, CONNECT, END }

enum class CPMatchStatus { IDLE, INVITE, ACCEPT }

interface CPHeartBeatListener {
    fun getHeartBeatValue(): Int?
}
