package com.alvevo.wedding.constants

import android.app.Activity

/**
 * Which of the app's screens are up. The CP and recharge flags are set by those screens; the rest is
 * read from the activities alive in the task, which BaseApplication reports here.
 */
object ActivityConstants {
    private var cpActivityShowing = false
    private var cpActivityAlive = false
    private var rechargePopupShowing = false
    private var rechargeShowing = false
    private val aliveActivities = ArrayList<String>()
    private var resumedActivity: String? = null

    /** Screens over which no server popup is shown. */
    private val notShowList = setOf("OneKeyLoginActivity", "CompleteRegInfoActivity", "WXEntryActivity", "WXPayEntryActivity")

    @JvmStatic fun setCPActivityShowing(showing: Boolean) { cpActivityShowing = showing }
    @JvmStatic fun setCPActivityAlive(alive: Boolean) { cpActivityAlive = alive }
    @JvmStatic fun setRechargePopupShowing(showing: Boolean) { rechargePopupShowing = showing }
    @JvmStatic fun setRechargeShowing(showing: Boolean) { rechargeShowing = showing }

    @JvmStatic fun onActivityCreated(activity: Activity) { aliveActivities.add(activity.javaClass.simpleName) }
    @JvmStatic fun onActivityDestroyed(activity: Activity) { aliveActivities.remove(activity.javaClass.simpleName) }
    @JvmStatic fun onActivityResumed(activity: Activity) { resumedActivity = activity.javaClass.simpleName }

    private fun isAlive(match: (String) -> Boolean) = aliveActivities.any(match)

    @JvmStatic fun isCpOngoing(): Boolean = cpActivityAlive
    @JvmStatic fun isInviteDialogShowing(): Boolean = isAlive { it.startsWith("DialogActivity") && it.endsWith("Invite") }
    @JvmStatic fun isExclusiveActivityActive(): Boolean = isAlive { it.contains("Exclusive") && !it.startsWith("Dialog") }
    @JvmStatic fun isWatchActivityActive(): Boolean = isAlive { it.contains("Watch") }
    @JvmStatic fun isLiveActivityActive(): Boolean = isAlive { it.contains("Live") && !it.startsWith("Dialog") }
    @JvmStatic fun isProomActivityActive(): Boolean = isAlive { it.contains("Proom") && !it.startsWith("Dialog") }
    @JvmStatic fun isLiving(): Boolean = isLiveActivityActive() || isExclusiveActivityActive() || isProomActivityActive()
    /** A recharge page or popup is already up, so no other recharge prompt is opened over it. */
    @JvmStatic fun isLimited(): Boolean = rechargeShowing || rechargePopupShowing
    @JvmStatic fun isPopupSuppressed(): Boolean = cpActivityShowing || rechargeShowing || rechargePopupShowing
    @JvmStatic fun isInNotShowList(): Boolean = resumedActivity in notShowList
    @JvmStatic fun isLowPriorityBlockedByActivity(): Boolean = cpActivityAlive || isLiving()
    @JvmStatic fun isLowPriorityBlockedByScene(): Boolean = isInviteDialogShowing()
}
