package com.alvevo.wedding.setting

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.UserDetailService

/** 联系方式: the WeChat id and phone number others can pay to see. */
class ContactSettingActivity : SnackBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contact = UserManager.getUserDetail()?.chat_setting
        val wechat = EditText(this).apply { hint = "微信号"; setText(contact?.wechat) }
        val phone = EditText(this).apply { hint = "手机号"; inputType = InputType.TYPE_CLASS_PHONE; setText(contact?.phone) }
        settingPage("联系方式", wechat, phone, settingRow("保存") {
            save(wechat.text.toString().trim(), phone.text.toString().trim())
        })
    }

    private fun save(wechat: String, phone: String) {
        UserDetailService().update(mapOf("wechat" to wechat, "phone" to phone)) { result ->
            result.either({ ToastUtils.showToast(AppEnv.getContext(), it.message) }) {
                ToastUtils.showToast(AppEnv.getContext(), "保存成功")
                finish()
            }
        }
    }
}
