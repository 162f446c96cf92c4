/*
 * Account-cancellation screen: onCreate gets a LogoffViewModel, sets the layout and at once shows
 * the view model's notice fragment, while back presses go to the view model before the default
 * handling.
 */
package com.alvevo.wedding.setting

import android.os.Bundle
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.setting.model.LogoffViewModel

/**
 * 注销账号页面
 */
class LogoffActivity : SnackBarActivity() {

    private lateinit var viewModel: LogoffViewModel

    /**
     * 显示注销提醒
     */
    private fun showNoticeDialog() {
        viewModel.showFragment(supportFragmentManager, viewModel.getNoticeFragment(), "notice_frag")
    }

    override fun onBackPressed() {
        // A true result means the view model consumed the press, so the activity stays open.
        if (viewModel.handleBackPressed(supportFragmentManager)) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(LogoffViewModel::class.java)
        setContentView(R.layout.activity_logoff)
        showNoticeDialog()
    }
}
