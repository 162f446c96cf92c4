/*
 * The last logoff step shows the wallet balance and asks the user to tick the agreement box. It
 * then sends the phone and code that the phone step stored on the shared LogoffViewModel. On
 * success it shows a toast and finishes the whole activity.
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
import com.alvevo.wedding.databinding.FragmentLogoffConfirmBinding
import com.alvevo.wedding.setting.model.LogoffViewModel
import com.alvevo.wedding.wallet.model.BalanceService

/** Logoff step 3: shows what will be lost (the balance) and logs off once the box is ticked. */
class LogoffConfirmFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLogoffConfirmBinding.inflate(inflater, container, false)
        // Activity-scoped, so it is the same view model that LogoffPhoneFragment wrote phone and
        // code into.
        val viewModel = ViewModelProvider(requireActivity()).get(LogoffViewModel::class.java)
        binding.logoffConfirmTopbar.setTitleText("确认注销")
        binding.logoffConfirmBalance.text = "喜糖余额：${BalanceService.myWalletBalance}"
        binding.logoffConfirmBtn.setOnClickListener {
            // Nothing is sent until the box is ticked.
            if (!binding.logoffConfirmCheckbox.isChecked) {
                ToastUtils.showToast(AppEnv.getContext(), "请先勾选同意注销须知")
                return@setOnClickListener
            }
            // The callback runs only on success, and activity may be null by then, so finish is
            // null-safe.
            viewModel.request("", mapOf("phone" to viewModel.phone, "code" to viewModel.code)) {
                ToastUtils.showToast(AppEnv.getContext(), "注销申请已提交")
                activity?.finish()
            }
        }
        return binding.root
    }
}
