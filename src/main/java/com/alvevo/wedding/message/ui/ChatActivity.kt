package com.alvevo.wedding.message.ui

import android.os.Bundle
import android.widget.FrameLayout
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.message.model.ChatActivityViewModel

/**
 * Full-screen 1v1 chat: hosts ChatFragment, handing it this screen's extras as arguments, and opens
 * the chat's more menu when the title's menu button asks for it.
 */
class ChatActivity : SnackBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fl_container })
        if (savedInstanceState == null) {
            val fragment = ChatFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragment, "chat_fragment")
                .commit()
        }
        ViewModelProviders.of(this)[ChatActivityViewModel::class.java].showMoreLiveData.observe(this) {
            (supportFragmentManager.findFragmentByTag("chat_fragment") as? ChatFragment)?.showMoreDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        startedCount++
        isShowing = true
    }

    override fun onStop() {
        super.onStop()
        startedCount--
        isShowing = startedCount > 0
    }

    companion object {
        private var startedCount = 0

        /** True while a chat screen is visible; it then handles recharge-retain itself. */
        @JvmField
        var isShowing = false

        /** The recharge-retain dialog is shown at most once. */
        var isRechargeRetainShown = false
    }
}
