package com.alvevo.wedding.user.ui

import com.alvevo.wedding.user.model.ProfileTagItem

interface ProfileTagClickListener {
    fun onItemClick(position: Int, item: ProfileTagItem)
}
