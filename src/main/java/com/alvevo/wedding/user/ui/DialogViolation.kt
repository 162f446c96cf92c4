/*
 * Shows a list of report reasons. On a tap it posts one violation report with the stored ids and
 * the chosen reason, then closes at once. The result toast uses the application context, so it can
 * still show after the dialog is gone.
 */
package com.alvevo.wedding.user.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory

/**
 * Reports a violation by uid: the user picks a reason and it is sent with the related id and type
 * (RelatedType) and where it was reported from (ViolationFrom). These are kept in the arguments, so a
 * dialog that the system recreates reports the same.
 */
class DialogViolation() : DialogFragment() {
    /**
     * Only fills arguments. The no-arg constructor is what the system calls when it recreates the
     * fragment.
     */
    constructor(uid: String, relatedId: String, extra: String?, relatedType: Int, from: Int) : this() {
        arguments = Bundle().apply {
            putString("uid", uid)
            putString("related_id", relatedId)
            putString("extra", extra)
            putInt("related_type", relatedType)
            putInt("from", from)
        }
    }

    /**
     * Read from arguments on each access. requireArguments throws if the dialog was made with the
     * no-arg constructor and never given arguments.
     */
    private val uid get() = requireArguments().getString("uid")
    private val relatedId get() = requireArguments().getString("related_id")
    private val extra get() = requireArguments().getString("extra")
    private val relatedType get() = requireArguments().getInt("related_type")
    private val from get() = requireArguments().getInt("from")
    /**
     * The list order is the reason_type that is sent. For example, the third entry goes out as 2
     * together with its text.
     */
    private val reasons = listOf("色情低俗", "政治敏感", "诈骗", "辱骂骚扰", "其他")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "请选择举报原因"; gravity = Gravity.CENTER; setPadding(0, 32, 0, 32) })
            reasons.forEachIndexed { index, reason ->
                addView(TextView(context).apply {
                    text = reason
                    gravity = Gravity.CENTER
                    setPadding(0, 32, 0, 32)
                    setOnClickListener { report(index, reason) }
                })
            }
        }

    private fun report(index: Int, reason: String) {
        // relatedType and from are sent as the Ints given at construction; extra may be null.
        val params = mapOf("uid" to uid, "related_id" to relatedId, "extra" to extra, "related_type" to relatedType,
            "from" to from, "reason_type" to index, "reason" to reason)
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/user/violation", params, Any::class.java, true))
        engine.setListener { _, response ->
            val message = if (response.statusCode == 200) "举报成功" else response.toFailureCodeMsg().message
            ToastUtils.showToast(AppEnv.getContext(), message)
        }
        engine.execute()
        // Dismisses right after the request starts, without waiting for it. Allowing state loss
        // keeps a tap that comes after the state is saved from throwing.
        dismissAllowingStateLoss()
    }
}
