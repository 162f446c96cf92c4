package com.alvevo.wedding.user.ui

interface UserMoreListener {
    fun onBlockClick(isBlocked: Boolean)
    fun onReportClick()
    fun onViolationClick()
}
