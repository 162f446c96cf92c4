package com.alvevo.wedding.message.ui

import com.alvevo.wedding.message.model.BlindDateUserBean

/** Taps on a blind-date history row: the matchmaker's avatar or the row (its target user). */
interface BlindDateHistoryClickListener {
    fun onMatchmakerClick(matchmaker: BlindDateUserBean)
    fun onUserClick(target: BlindDateUserBean)
}
