package com.alvevo.wedding.setting

import android.view.View

interface SwitchClickListener {
    fun onSwitchClick(view: View, isOn: Boolean)
}
