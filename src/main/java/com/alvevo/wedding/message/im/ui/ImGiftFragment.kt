package com.alvevo.wedding.message.im.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.alvevo.lover.R
import com.alvevo.wedding.cp.CPGiftPanelManager
import com.alvevo.wedding.cp.loadGiftData
import com.alvevo.wedding.gift.GiftView
import com.alvevo.wedding.user.model.UserInfoBean
import com.google.gson.Gson

/** The gift panel under the chat input; gifts go to the chat's peer. */
class ImGiftFragment : Fragment() {
    /** The peer is kept in the arguments, so a panel that the system recreates keeps it. */
    private val user: UserInfoBean?
        get() = arguments?.getString(KEY_USER)?.let { Gson().fromJson(it, UserInfoBean::class.java) }
    private var source: String? = null
    private var panelManager: CPGiftPanelManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.addView(GiftView(inflater.context).apply { id = R.id.live_gift_view })
        panelManager = CPGiftPanelManager(root, activity).also { manager ->
            user?.let { manager.setUserInfo(it) }
            // the panel is first shown before this view exists
            manager.loadGiftData()
        }
        return root
    }

    /** The entry the sent gifts are reported with. */
    fun setSource(source: String) {
        this.source = source
    }

    fun onGiftPanelShown() {
        panelManager?.setPanelVisible(true)
        panelManager?.loadGiftData()
    }

    fun onGiftPanelHidden() {
        panelManager?.setPanelVisible(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        panelManager = null
    }

    companion object {
        private const val KEY_USER = "key_user"

        @JvmStatic
        fun newInstance(user: UserInfoBean): Fragment =
            ImGiftFragment().apply { arguments = Bundle().apply { putString(KEY_USER, Gson().toJson(user)) } }
    }
}
