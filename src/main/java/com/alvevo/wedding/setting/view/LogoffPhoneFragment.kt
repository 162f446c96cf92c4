/*
 * The second logoff step asks for a code for the entered number, then checks number and code with
 * the server. Only after the check succeeds does it store both on the shared LogoffViewModel and
 * show the confirm step, which sends them again.
 */
package com.alvevo.wedding.setting.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.databinding.FragmentLogoffPhoneBinding
import com.alvevo.wedding.setting.model.LogoffViewModel

/** Logoff step 2: the account's phone number gets a code, which is checked before the confirmation. */
class LogoffPhoneFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLogoffPhoneBinding.inflate(inflater, container, false)
        // Activity-scoped and shared with the confirm step.
        val viewModel = ViewModelProvider(requireActivity()).get(LogoffViewModel::class.java)
        binding.logoffPhoneTopbar.setTitleText("验证手机号")
        binding.logoffPhoneClear.setOnClickListener { binding.logoffPhoneEt.setText("") }
        binding.logoffPhoneCodeClear.setOnClickListener { binding.logoffPhoneCodeEt.setText("") }
        binding.logoffPhoneGet.setOnClickListener {
            val phone = binding.logoffPhoneEt.text.toString().trim()
            // Only the trimmed length is checked: 11 characters pass, and the characters
            // themselves are not checked.
            if (phone.length != 11) {
                ToastUtils.showToast(AppEnv.getContext(), "请输入正确的手机号")
                return@setOnClickListener
            }
            // Runs only on success; it starts no countdown, so the button can be tapped again.
            viewModel.request("/code", mapOf("phone" to phone)) { ToastUtils.showToast(AppEnv.getContext(), "验证码已发送") }
        }
        binding.logoffPhoneBtn.setOnClickListener {
            val phone = binding.logoffPhoneEt.text.toString().trim()
            val code = binding.logoffPhoneCodeEt.text.toString().trim()
            // This request does not check the number's length, and the server decides whether
            // number and code match.
            viewModel.request("/verify", mapOf("phone" to phone, "code" to code)) {
                // Stored only after a successful check, so the confirm step always sends a checked
                // pair.
                viewModel.phone = phone
                viewModel.code = code
                viewModel.showFragment(parentFragmentManager, LogoffConfirmFragment(), "confirm_frag")
            }
        }
        return binding.root
    }
}
