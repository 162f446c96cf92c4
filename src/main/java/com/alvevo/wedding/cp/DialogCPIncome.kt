/*
 * Shows a one-button alert summing up a finished call: partner nickname, duration as minutes and
 * seconds, gift earnings and call earnings.
 */
package com.alvevo.wedding.cp

import android.app.Activity
import android.app.AlertDialog
import com.alvevo.wedding.cp.model.CPIncomeBean

/** Earnings summary shown to the female side when a call ends. */
object DialogCPIncome {
    @JvmStatic
    fun show(activity: Activity, bean: CPIncomeBean) {
        if (activity.isFinishing) return
        // A null duration counts as zero. A value of 125 is split into 125/60 = 2 and 125%60 = 5,
        // which prints as 02:05.
        val dur = bean.dur ?: 0L
        AlertDialog.Builder(activity)
            .setTitle("本次通话收益")
            .setMessage("与${bean.nickname ?: ""}通话 ${String.format("%02d:%02d", dur / 60, dur % 60)}\n" +
                    "礼物收益 ${bean.gift_amount ?: 0}\n通话收益 ${bean.tip_amount ?: 0}")
            .setPositiveButton("知道了", null)
            .show()
    }
}
