/*
 * Hosts SystemMessageFragment2 in a container built in code, and start opens this screen without
 * extras.
 */
package com.alvevo.wedding.message.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alvevo.lover.R
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.message2.ui.SystemMessageFragment2

/** System notifications: hosts SystemMessageFragment2. */
class SystemMessageActivity : SnackBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fl_container })
        // Only a fresh start adds the fragment; after recreation the fragment manager restores it,
        // and adding it again would show two.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, SystemMessageFragment2(), "system_message_fragment")
                .commit()
        }
    }

    companion object {
        /**
         * Starts this screen from the given activity's context.
         */
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, SystemMessageActivity::class.java))
        }
    }
}
