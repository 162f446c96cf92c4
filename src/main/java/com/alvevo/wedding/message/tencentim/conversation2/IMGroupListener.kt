package com.alvevo.wedding.message.tencentim.conversation2

import com.alvevo.wedding.party.model.ChatGroupInfoBean

interface IMGroupListener {
    fun onGroupEnterLive(groupInfoBean: ChatGroupInfoBean)

    fun onGroupDeleteClick(groupInfoBean: ChatGroupInfoBean)
}
