package com.alvevo.wedding.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.setting.model.GreetRefreshData
import com.alvevo.wedding.user.model.UserGalleryService

/** Writes a new text greeting, or edits the one whose id is given. */
class DazhaohuNewActivity : SnackBarActivity() {
    companion object {
        private const val KEY_GREET_ID = "key_greet_id"

        @JvmStatic
        fun start(context: Context, greetId: String?) {
            context.startActivity(Intent(context, DazhaohuNewActivity::class.java).putExtra(KEY_GREET_ID, greetId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input = EditText(this).apply { hint = "输入打招呼内容"; minLines = 4 }
        settingPage("文字招呼", input, settingRow("保存") { save(input.text.toString().trim()) })
    }

    private fun save(content: String) {
        if (content.isEmpty()) {
            ToastUtils.showToast(AppEnv.getContext(), "请输入打招呼内容")
            return
        }
        UserGalleryService().updateGreet(intent.getStringExtra(KEY_GREET_ID), content) { result ->
            result.either({ ToastUtils.showToast(AppEnv.getContext(), it.message) }) {
                EventBusManager.getInstance().eventBus.post(GreetRefreshData())
                finish()
            }
        }
    }
}
