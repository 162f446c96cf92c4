/*
 * The first logoff step loads the notice page from the API host into a WebView. Its button asks
 * the shared LogoffViewModel to show the phone step under the tag "phone_frag".
 */
package com.alvevo.wedding.setting.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bralefen.constants.HttpConstants
import com.alvevo.wedding.databinding.FragmentLogoffNoticeBinding
import com.alvevo.wedding.setting.model.LogoffViewModel

/** Logoff step 1: what logging off means; the button goes on to the phone check. */
class LogoffNoticeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLogoffNoticeBinding.inflate(inflater, container, false)
        // Activity-scoped, so all three logoff steps share one view model and its stored phone and
        // code.
        val viewModel = ViewModelProvider(requireActivity()).get(LogoffViewModel::class.java)
        binding.logoffTopbar.setTitleText("注销账号")
        binding.logoffWebview.loadUrl("https://${HttpConstants.API_HOST}/lover/logoff_notice.html")
        binding.logoffBtn.setOnClickListener {
            // The fragment's parentFragmentManager is passed, so the next step goes into the same
            // container.
            viewModel.showFragment(parentFragmentManager, LogoffPhoneFragment(), "phone_frag")
        }
        return binding.root
    }
}
