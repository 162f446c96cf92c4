package com.alvevo.wedding.setting.model

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import com.alvevo.lover.R
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.setting.view.LogoffNoticeFragment
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory

/** Account logoff in three steps: notice, phone check, confirmation. Each step is a fragment on the back stack. */
class LogoffViewModel : ViewModel() {
    var phone: String = ""
    var code: String = ""

    fun getNoticeFragment(): Fragment = LogoffNoticeFragment()

    fun showFragment(fm: FragmentManager, fragment: Fragment, tag: String) {
        fm.beginTransaction().replace(R.id.fl_container, fragment, tag).addToBackStack(tag).commit()
    }

    /** Back goes to the previous step; from the first step it leaves the page. */
    fun handleBackPressed(fm: FragmentManager): Boolean {
        if (fm.backStackEntryCount > 1) {
            fm.popBackStack()
            return true
        }
        return false
    }

    /** Posts to the logoff api at path; onSuccess runs on a 200 answer, otherwise the error is shown. */
    fun request(path: String, params: Map<String, Any?>, onSuccess: () -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/user/logoff$path", params, Any::class.java, true))
        engine.setListener { _, response ->
            if (response.statusCode == 200) onSuccess()
            else ToastUtils.showToast(AppEnv.getContext(), response.toFailureCodeMsg().message)
        }
        engine.execute()
    }
}
