/*
 * Shows a live-room invite screen built in code: a subclass's start method serializes a
 * MsgLinkInviteBean into the intent, onCreate reads it back and lays out the title with accept and
 * decline texts, and accept asks EnterLiveHelper to enter the room. The three subclasses differ
 * only in the title they pass to the base constructor. Since the system creates an activity
 * through a no-argument constructor, only the subclasses, which fix the title, can be started;
 * LiveInviteActivity itself cannot.
 */
package com.alvevo.wedding.watch.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alvevo.wedding.message.msgbean.MsgLinkInviteBean
import com.alvevo.wedding.watch.EnterLiveHelper
import com.google.gson.Gson

/**
 * Invite into a live room (IM 203/303/503): who invites, accept enters the room, decline closes.
 */
open class LiveInviteActivity(private val title: String) : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The invite arrives as a JSON string under KEY_INVITE; a missing extra leaves invite
        // null.
        val invite = intent.getStringExtra(KEY_INVITE)?.let { Gson().fromJson(it, MsgLinkInviteBean::class.java) }
        // Without an invite there is nothing to show or accept, so the screen closes before any
        // view is set.
        if (invite == null) {
            finish()
            return
        }
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER
        val text = TextView(this)
        text.text = title
        val accept = TextView(this)
        accept.text = "接受"
        // A null live_id is passed as an empty string, which enterLiveFromInvite treats as no
        // room: onAnswer runs at once and the screen closes without a server call.
        accept.setOnClickListener {
            // The invite closes once the server's answer is shown; closing at once would drop it.
            EnterLiveHelper(this).enterLiveFromInvite(invite.live_id ?: "", invite.live_type, invite.source, invite.operate_by?.uid) { finish() }
        }
        val decline = TextView(this)
        decline.text = "拒绝"
        decline.setOnClickListener { finish() }
        listOf(text, accept, decline).forEach { column.addView(it) }
        setContentView(column)
    }

    companion object {
        const val KEY_INVITE = "key_invite"

        /**
         * cls picks which subclass opens, and the bean is written as a JSON string so onCreate can
         * rebuild it from the extra.
         */
        fun open(activity: Activity, cls: Class<out Activity>, bean: MsgLinkInviteBean) {
            val intent = Intent(activity, cls)
            intent.putExtra(KEY_INVITE, Gson().toJson(bean))
            activity.startActivity(intent)
        }
    }
}

class DialogActivityAnchorInvite : LiveInviteActivity("主播邀请你进入直播间") {
    companion object {
        @JvmStatic
        fun start(activity: Activity, bean: MsgLinkInviteBean) = open(activity, DialogActivityAnchorInvite::class.java, bean)
    }
}

class DialogActivityExclusiveApplyInvite : LiveInviteActivity("邀请你进入专属直播间") {
    companion object {
        @JvmStatic
        fun start(activity: Activity, bean: MsgLinkInviteBean) = open(activity, DialogActivityExclusiveApplyInvite::class.java, bean)
    }
}

class DialogActivityProomInvite : LiveInviteActivity("邀请你进入派对房间") {
    companion object {
        @JvmStatic
        fun start(activity: Activity, bean: MsgLinkInviteBean) = open(activity, DialogActivityProomInvite::class.java, bean)
    }
}
