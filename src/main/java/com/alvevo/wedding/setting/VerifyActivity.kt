package com.alvevo.wedding.setting

import android.content.Intent
import android.os.Bundle
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.databinding.ActivityVerifySettingBinding
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.VerifyRealNameActivity

/** 认证: phone, real-name (实名) and real-person (真人) verification states; 实名 opens its form. */
class VerifyActivity : SnackBarActivity() {
    private lateinit var binding: ActivityVerifySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.verifySettingTopbar.setTitleText("认证")
        binding.verifyPhone.setTitle("手机认证")
        binding.verifyShiming.setTitle("实名认证")
        binding.verifyZhenren.setTitle("真人认证")
        binding.verifyShiming.setOnClickListener { startActivity(Intent(this, VerifyRealNameActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        val detail = UserManager.getUserDetail()
        binding.verifyPhone.setVerified(!detail?.chat_setting?.phone.isNullOrEmpty())
        binding.verifyShiming.setVerified(detail?.name_verified == true)
        binding.verifyZhenren.setVerified(detail?.people_verified == true)
    }
}
