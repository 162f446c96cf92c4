package com.alvevo.wedding.setting

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.setting.view.DazhaohuSettingFragment

/** 自定义打招呼: hosts the greeting library. */
class DazhaohuSettingActivity : SnackBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, DazhaohuSettingFragment.newInstance(), "dazhaohu_setting")
                .commit()
        }
    }
}
