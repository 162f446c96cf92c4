/*
 * Callback that a caller implements to hear taps on the sign button.
 */
package com.alvevo.wedding.home.ui

interface DailySignListener {
    fun onSignButtonClick()
}
