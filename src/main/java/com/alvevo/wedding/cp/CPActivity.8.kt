package com.alvevo.wedding.cp

import android.content.Context
import android.content.Intent
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bralefen.base.WeakHandler
import com.bralefen.manager.EventBusManager
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.ui.ICPReceiveView
import com.alvevo.wedding.dispatch.model.StopSoundEvent
import com.alvevo.wedding.home.model.GlobalMatchManager
import com.alvevo.wedding.user.ui.DialogViolation
import com.alvevo.wedding.watch.bean.TCChatEntity
import com.alvevo.wedding.watch.ui.TCChatMsgListAdapter

/**
 * CP Activity
 */
class CPActivity : SnackBarActivity(), TCChatMsgListAdapter.OnItemClickListener,
    WeakHandler.IHandler {
    private var isConnected = false
    private var from: String? = null

    private var autoFloat = false

    // 违规提示
    private var violationDialog: DialogViolation? = null

    private var receiveView: ICPReceiveView? = null

    private val handler = WeakHandler(this)

    companion object {
        @JvmStatic
        fun launchCall(context: Context, newTask: Boolean, callBean: CPCallBean, from: String?) {
            // Any ongoing global match is stopped before the call screen opens; launchMinimized
            // skips this step.
            GlobalMatchManager.onStopMatch()

            val intent = Intent()
            intent.setClass(context, CPActivity::class.java)
            // Starting an activity from a non-Activity context such as an Application or Service
            // requires FLAG_ACTIVITY_NEW_TASK, so callers pass true in that case.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null from leaves key_from absent rather than storing null.
            if (from != null) {
                intent.putExtra("key_from", from)
            }
            intent.putExtra("key_call_bean", callBean)
            context.startActivity(intent)

            // Posted only after startActivity returns, so the sound stops once the call screen has
            // been requested.
            EventBusManager.getInstance().bus.post(StopSoundEvent())
        }

        /**
         * CPActivity 最小化
         */
        @JvmStatic
        fun launchMinimized(context: Context, newTask: Boolean, callBean: CPCallBean, from: String?) {
            val intent = Intent()
            intent.setClass(context, CPActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (from != null) {
                intent.putExtra("key_from", from)
            }

            // 小窗口模式（最小化Activity）
            intent.putExtra("key_minimize", true)

            intent.putExtra("key_call_bean", callBean)
            context.startActivity(intent)
        }

        /**
         * 发起匹配
         */
        @JvmStatic
        fun launchMatchVoice(context: Context, isMatchVoice: Boolean, isNoMoney: Boolean, from: String?) {
            GlobalMatchManager.onStopMatch()

            val intent = Intent()
            // No FLAG_ACTIVITY_NEW_TASK is ever added here, so context must be an Activity.
            intent.setClass(context, CPActivity::class.java)

            // 匹配
            intent.putExtra("key_match_voice", isMatchVoice)
            intent.putExtra("key_match_nomoney", isNoMoney)
            if (from != null) {
                intent.putExtra("key_from", from)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchCallNoMoney(context: Context, newTask: Boolean, callBean: CPCallBean, from: String?) {
            GlobalMatchManager.onStopMatch()

            val intent = Intent()
            intent.setClass(context, CPActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (from != null) {
                intent.putExtra("key_from", from)
            }
            intent.putExtra("key_call_bean", callBean)
            // key_call_nomoney is only ever set, to true, by this launcher; the others leave it
            // absent.
            intent.putExtra("key_call_nomoney", true)
            context.startActivity(intent)

            EventBusManager.getInstance().bus.post(StopSoundEvent())
        }
    }

    override fun onItemClick(item: TCChatEntity?) {
    }

    override fun isSnackBarEnabled(): Boolean {
        return false
    }

    override fun onRestart() {
        // The true and false traces bracket super.onRestart as its start and end.
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onRestart", true)
        super.onRestart()
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onRestart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
