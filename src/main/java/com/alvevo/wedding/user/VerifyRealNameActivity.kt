/*
 * Real-name verification screen. submit checks the name and ID number locally, posts them to
 * user/verify/realname through UserActionRequest, and hands the reply to UserDetailUpdateListener.
 * On success it shows a toast and closes. On failure it shows the message and stays open, so the
 * user can correct the input and submit again.
 */
package com.alvevo.wedding.user

import android.os.Bundle
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.databinding.ActivityVerifyRealNameBinding
import com.alvevo.wedding.user.model.UserDetailUpdateListener
import com.alvevo.wedding.user.request.UserActionRequest
import com.alvevo.wedding.user.model.UserDetailBean
import com.jujubyte.lib.net.HttpEngineFactory

/** 实名认证: name and ID number are sent for verification; the updated profile comes back. */
class VerifyRealNameActivity : SnackBarActivity() {
    private lateinit var binding: ActivityVerifyRealNameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyRealNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.verifyRealnameTopbar.setTitleText("实名认证")
        binding.verifyRealnameSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        val name = binding.verifyRealnameNickname.text.toString().trim()
        val idNumber = binding.verifyRealnameIdNumber.text.toString().trim()
        // Only the length of the ID number is checked, not its characters. Both fields are trimmed
        // first.
        if (name.isEmpty() || idNumber.length != 18) {
            ToastUtils.showToast(AppEnv.getContext(), "请填写正确的姓名和身份证号")
            return
        }
        val engine = HttpEngineFactory.create()
        // The reply is parsed as a UserDetailBean.
        engine.setRequest(UserActionRequest("/platform/v1/user/verify/realname", mapOf("name" to name, "id_number" to idNumber), UserDetailBean::class.java, true))
        engine.setListener(UserDetailUpdateListener { result ->
            result.either({ ToastUtils.showToast(AppEnv.getContext(), it.message) }) {
                ToastUtils.showToast(AppEnv.getContext(), "认证成功")
                // The screen closes only on success; a failure leaves the entered text in place.
                finish()
            }
        })
        engine.execute()
    }
}
