package com.alvevo.wedding.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.home.ui.MainActivity
import com.alvevo.wedding.login.model.LoginService

/** The sign-in screen: the login animation behind a one-key sign-in button; signed in, the home screen opens. */
class OneKeyLoginActivity : AppCompatActivity() {

    private lateinit var mediaView: LoginMediaView
    private var loggingIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        mediaView = LoginMediaView(this, null)
        mediaView.setFailedListener(object : LoginMediaFailedListener {
            override fun onFailed() {
                mediaView.releasePlayer(true)
            }
        })
        root.addView(mediaView, FrameLayout.LayoutParams(-1, -1))
        val button = TextView(this).apply {
            text = "一键登录"
            textSize = 17f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#FF5A8C"))
            setOnClickListener { login() }
        }
        root.addView(button, FrameLayout.LayoutParams(-1, DisplayUtils.dip2px(48), Gravity.BOTTOM).apply {
            val margin = DisplayUtils.dip2px(32)
            setMargins(margin, 0, margin, margin * 2)
        })
        setContentView(root)
    }

    private fun login() {
        if (loggingIn) return
        loggingIn = true
        LoginService().login { result ->
            loggingIn = false
            result.either({ ToastUtils.showToast(this, it.message) }) {
                MainActivity.launchClearTask(this)
                finish()
            }
        }
    }

    override fun onDestroy() {
        mediaView.releasePlayer(true)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, OneKeyLoginActivity::class.java))
        }
    }
}
