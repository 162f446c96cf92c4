/*
 * Hosts BlindDateHistoryFragment in a container built in code, and start opens this screen.
 */
package com.alvevo.wedding.message.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alvevo.lover.R
import com.alvevo.wedding.base.SnackBarActivity

/** Blind-date history: hosts BlindDateHistoryFragment. */
class BlindDateHistoryListActivity : SnackBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fl_container })
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, BlindDateHistoryFragment(), "blind_date_history_fragment")
                .commit()
        }
    }

    companion object {
        /**
         * Needs no extras, because the fragment loads everything itself.
         */
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, BlindDateHistoryListActivity::class.java))
        }
    }
}
