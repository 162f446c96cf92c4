package com.alvevo.wedding.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.alvevo.lover.R
import com.alvevo.lib_tencent_cos.STSTokenManager
import com.alvevo.lib_tencent_cos.STSType
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.home.ui.MainActivity
import com.alvevo.wedding.location.Location
import com.alvevo.wedding.upload.UploadPictureActivity
import com.alvevo.wedding.user.model.UserDetailUpdateListener
import com.alvevo.wedding.user.request.UserUpdateRequest
import com.jujubyte.lib.net.HttpEngineFactory

/**
 * Asks a new user for the base profile (avatar, nickname, age, city) the app needs; once saved the
 * home screen opens.
 */
class CompleteRegInfoActivity : AppCompatActivity() {

    private lateinit var avatarView: SimpleDraweeView
    private lateinit var nicknameView: EditText
    private lateinit var ageView: EditText
    private lateinit var cityView: EditText
    private var avatarUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = DisplayUtils.dip2px(24)
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        avatarView = SimpleDraweeView(this).apply {
            hierarchy.roundingParams = RoundingParams.asCircle()
            hierarchy.setPlaceholderImage(R.drawable.res_icon_placeholder)
            setOnClickListener {
                UploadPictureActivity.startForResult(this@CompleteRegInfoActivity, null, REQUEST_AVATAR,
                    STSType.STS_AVATAR.ordinal, null, null, false)
            }
        }
        root.addView(avatarView, LinearLayout.LayoutParams(DisplayUtils.dip2px(80), DisplayUtils.dip2px(80)))
        root.addView(TextView(this).apply { text = "上传头像" })
        nicknameView = EditText(this).apply { hint = "昵称" }
        ageView = EditText(this).apply { hint = "年龄"; inputType = InputType.TYPE_CLASS_NUMBER }
        cityView = EditText(this).apply { hint = "所在城市"; setText(Location.currentLocation()) }
        val submit = Button(this).apply { text = "完成"; setOnClickListener { submit() } }
        listOf(nicknameView, ageView, cityView, submit).forEach {
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(root)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra("upload_bucket_result_path")
        if (requestCode == REQUEST_AVATAR && resultCode == Activity.RESULT_OK && path != null) {
            avatarUrl = STSTokenManager.getBucketUrl() + path
            avatarView.setImageURI(avatarUrl)
        }
    }

    private fun submit() {
        val nickname = nicknameView.text.toString().trim()
        val age = ageView.text.toString().toIntOrNull()
        val city = cityView.text.toString().trim()
        when {
            TextUtils.isEmpty(avatarUrl) -> ToastUtils.showToast(this, "请上传头像")
            nickname.isEmpty() -> ToastUtils.showToast(this, "请填写昵称")
            age == null || age < 18 -> ToastUtils.showToast(this, "请填写正确的年龄")
            city.isEmpty() -> ToastUtils.showToast(this, "请填写所在城市")
            else -> {
                val engine = HttpEngineFactory.create()
                engine.setRequest(UserUpdateRequest(mapOf("avatar" to avatarUrl, "nickname" to nickname, "age" to age, "location" to city)))
                engine.setListener(UserDetailUpdateListener { result ->
                    result.either({ ToastUtils.showToast(this, it.message) }) {
                        MainActivity.launchClearTask(this)
                        finish()
                    }
                })
                engine.execute()
            }
        }
    }

    companion object {
        private const val REQUEST_AVATAR = 1

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CompleteRegInfoActivity::class.java))
        }
    }
}
