package com.alvevo.wedding.cp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import android.widget.VideoView
import com.alvevo.wedding.user.UserProfileActivity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alvevo.wedding.cp.model.CPLinkService
import com.alvevo.wedding.cp.model.CPLinkTicketBean
import com.alvevo.wedding.cp.request.cpPost
import com.alvevo.wedding.live.model.FeedUserInfoBean
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.utils.ToastUtils

/** Where a greeting (搭讪) was sent from. */
enum class SayHelloFrom(val value: Int) { Main(1), IM(2), Profile(3) }

/** EventBus event: a greeting was sent, play its animation. */
data class DashanAnimBean(val from: Int, val user: UserOperatorBean?, val gift_icon: String?)

/** Answer of a greeting: whether it went out and the gift it carried. */
class SayHelloResult {
    var success: Boolean = false
    var gift_icon: String? = null
}

/** Sends greetings from lists and the profile page. */
class CPSayHelloHelper(private val activity: FragmentActivity) {
    fun sayHello(uid: String, from: String, cb: (SayHelloResult) -> Unit) {
        cpPost("cp/say_hello", mapOf("uid" to uid, "from" to from), SayHelloResult::class.java) { result ->
            if (activity.isFinishing) return@cpPost
            result.either({
                ToastUtils.showToast(AppEnv.getContext(), it.message)
                cb(SayHelloResult())
            }) { cb(it) }
        }
    }
}

/** The word for greeting someone, as the greeting library's titles and tips use it. */
fun getSayHelloText(): String = "打招呼"

fun getSayHelloTitle(): String = "一键搭讪"

/** "打招呼" suffix of the custom-greeting item in the mine page. */
fun getCustomHelloSuffix(): String = "打招呼"

/** Asks for a call ticket to [uid]; the callback gets the ticket or the failure (104 = too little balance). */
fun linkApply(
    activity: Activity, uid: String, isVoice: Boolean, from: String,
    callback: (Either<Failure.FailureCodeMsg, CPLinkTicketBean>) -> Unit = {}
) {
    CPLinkService().apply(uid, isVoice, from) { if (!activity.isFinishing) callback(it) }
}

fun requestLinkTicket(
    activity: Activity, uid: String, isVoice: Boolean, source: String,
    callback: (Either<Failure.FailureCodeMsg, CPLinkTicketBean>) -> Unit
) = linkApply(activity, uid, isVoice, source, callback)

/** Price text in the ticket's colour, or [defaultColor] when it has none or it does not parse. */
fun setPriceTextColor(view: TextView, priceColor: String?, defaultColor: Int) {
    view.setTextColor(
        try {
            if (priceColor.isNullOrEmpty()) defaultColor else Color.parseColor(priceColor)
        } catch (e: IllegalArgumentException) {
            defaultColor
        }
    )
}

fun TextView.setPriceColor(priceColor: String?, defaultColor: Int) = setPriceTextColor(this, priceColor, defaultColor)

object CPMinimizeHelper {
    fun hasFloatPermission(): Boolean = Settings.canDrawOverlays(AppEnv.getContext())

    fun setBubbleShowing(showing: Boolean) {
        com.alvevo.wedding.floatwindow.CPFloatWindowManager.setBubbleShowing(showing)
    }
}

/** Listener handed to the in-call EmotionDialog; it carries no state of its own. */
class EmotionListener

/** Full-screen looping play of a 1v1 feed user's video; a tap opens the user's profile. */
class CPVideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = intent.getStringExtra(KEY_UID)
        val video = intent.getStringExtra(KEY_VIDEO)
        if (uid == null || video == null) {
            finish()
            return
        }
        val player = VideoView(this)
        setContentView(player)
        player.setOnPreparedListener { it.isLooping = true }
        player.setVideoURI(Uri.parse(video))
        player.start()
        player.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) UserProfileActivity.startActivity(this, uid)
            true
        }
    }

    companion object {
        private const val KEY_UID = "key_uid"
        private const val KEY_VIDEO = "key_video"

        @JvmStatic
        fun launch(context: Context, bean: FeedUserInfoBean) {
            val intent = Intent(context, CPVideoActivity::class.java)
            intent.putExtra(KEY_UID, bean.uid)
            intent.putExtra(KEY_VIDEO, bean.video)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
