package com.alvevo.wedding.setting

import android.os.Bundle
import android.widget.EditText
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory

/** 反馈: the user writes a problem or suggestion and sends it. */
class FeedbackActivity : SnackBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this).apply { hint = "请描述你遇到的问题或建议"; minLines = 5 }
        settingPage("反馈", input, settingRow("提交") { submit(input.text.toString().trim()) })
    }

    private fun submit(content: String) {
        if (content.isEmpty()) {
            ToastUtils.showToast(AppEnv.getContext(), "请输入反馈内容")
            return
        }
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/user/feedback", mapOf("content" to content), Any::class.java, true))
        engine.setListener { _, response ->
            if (response.statusCode == 200) {
                ToastUtils.showToast(AppEnv.getContext(), "提交成功")
                finish()
            } else {
                ToastUtils.showToast(AppEnv.getContext(), response.toFailureCodeMsg().message)
            }
        }
        engine.execute()
    }
}
