/*
 * Hosts InteractMessageFragment under a titled top bar. On first creation, onCreate adds the
 * fragment to the fl_container view. On recreation, it relies on the fragment manager to restore
 * it.
 */
package com.alvevo.wedding.message.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralefen.utils.StringUtils
import com.alvevo.lover.R
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.databinding.ActivityInteractMessageBinding

class InteractMessageActivity : SnackBarActivity() {
    private lateinit var binding: ActivityInteractMessageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInteractMessageBinding.inflate(layoutInflater)
        binding.topBar.setTitleText(StringUtils.getString(R.string.interaction_notification))
        setContentView(binding.root)

        // After a configuration change or process restore, the fragment manager restores the
        // earlier fragment itself. Adding another one here would stack a duplicate in the
        // container.
        if (savedInstanceState == null) {
            addFragment()
        }
    }

    private fun addFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val interactMessageFragment = InteractMessageFragment()
        // Adds a fresh fragment on first creation, tagged so it can be found through the fragment
        // manager.
        transaction.add(R.id.fl_container, interactMessageFragment, "interact_message_fragment")
        // This commit does not throw if the state has already been saved, but the transaction can
        // then be lost.
        transaction.commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InteractMessageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
