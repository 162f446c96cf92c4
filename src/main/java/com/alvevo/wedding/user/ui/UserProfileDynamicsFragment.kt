package com.alvevo.wedding.user.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.dynamic.model.DynamicPublishResult
import com.alvevo.wedding.live.model.FeedBean
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory

/** The 动态 tab of a profile: the user's posts, newest first; on one's own profile a text post can be published. */
class UserProfileDynamicsFragment : Fragment() {
    companion object {
        private const val ARG_UID = "arg_uid"

        @JvmStatic
        fun newInstance(uid: String): UserProfileDynamicsFragment =
            UserProfileDynamicsFragment().apply { arguments = Bundle().apply { putString(ARG_UID, uid) } }
    }

    data class DynamicListBean(val items: List<DynamicItem>? = null)
    data class DynamicItem(val id: String? = null, val content: String? = null, val time: String? = null)

    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        list = content
        return NestedScrollView(requireContext()).apply { addView(content) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    private fun load() {
        val uid = arguments?.getString(ARG_UID) ?: return
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/dynamic/list", mapOf("uid" to uid), DynamicListBean::class.java))
        engine.setListener { _, response ->
            val items = (response.data as? DynamicListBean)?.items.orEmpty()
            val content = list ?: return@setListener
            content.removeAllViews()
            if (items.isEmpty()) content.addView(row("还没有动态"))
            items.forEach { content.addView(row(listOfNotNull(it.time, it.content).joinToString("\n"))) }
        }
        engine.execute()
    }

    private fun row(text: String): TextView = TextView(requireContext()).apply {
        this.text = text
        setPadding(40, 32, 40, 32)
    }

    /** Asks for a text and publishes it; success reloads the list and posts DynamicPublishResult. */
    fun publishDynamic(activity: Activity) {
        val input = EditText(activity).apply { hint = "分享你的新鲜事" }
        AlertDialog.Builder(activity)
            .setTitle("发布动态")
            .setView(input)
            .setPositiveButton("发布") { _, _ -> publish(input.text.toString().trim()) }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun publish(text: String) {
        if (text.isEmpty()) {
            ToastUtils.showToast(AppEnv.getContext(), "请输入动态内容")
            return
        }
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/dynamic/publish", mapOf("content" to text), FeedBean::class.java, true))
        engine.setListener { _, response ->
            val feed = response.data as? FeedBean
            if (response.statusCode == 200 && feed != null) {
                EventBusManager.getInstance().eventBus.post(DynamicPublishResult(null, feed))
                load()
            } else {
                ToastUtils.showToast(AppEnv.getContext(), response.toFailureCodeMsg().message)
            }
        }
        engine.execute()
    }
}
