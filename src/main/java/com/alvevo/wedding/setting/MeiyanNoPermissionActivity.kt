/*
 * Screen with a single button that checks camera permission. With permission it opens
 * BeautySettingActivity; without it, it requests permission through PermissionManager. In both
 * cases this activity then finishes.
 */
package com.alvevo.wedding.setting

import android.content.Intent
import android.os.Bundle
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.baseui.permission.PermissionManager
import com.bralefen.env.AppEnv
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.databinding.ActivityMeiyanNopermissionBinding

class MeiyanNoPermissionActivity : SnackBarActivity() {

    private lateinit var binding: ActivityMeiyanNopermissionBinding

    private fun setupViews() {
        binding.meiyanNoperTopBar.setTitleText("开启美颜功能")
        binding.meiyanNoperButton.setOnClickListener {
            checkPermissionAndProceed()
        }
    }

    private fun checkPermissionAndProceed() {
        // The check uses a fresh PermissionManager instance and the application context from
        // AppEnv, not this activity.
        val hasCameraPermission = PermissionManager().hasCameraPermission(AppEnv.getContext())
        
        if (hasCameraPermission) {
            // 已有权限，跳转到美颜设置页
            val intent = Intent(this, BeautySettingActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            // 没有权限，申请权限
            PermissionManager.requestPermission(this)
            // The activity finishes right after issuing the request, without waiting for the
            // user's answer.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeiyanNopermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    override fun getImmerseConfig(): ImmerseConfig {
        return ImmerseConfig(false, true, -1)
    }
}
