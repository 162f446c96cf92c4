package com.alvevo.wedding.setting

import android.content.Intent
import android.os.Bundle
import com.alvevo.wedding.base.SnackBarActivity

/** 设置: the hub of the account's settings pages. */
class SettingActivity : SnackBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingPage(
            "设置",
            settingRow("新消息通知") { startActivity(Intent(this, NewMsgSettingActivity::class.java)) },
            settingRow("注销账号") { startActivity(Intent(this, LogoffActivity::class.java)) }
        )
    }
}
