package com.alvevo.wedding.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alvevo.wedding.databinding.UserProfileInfoFragmentBinding
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.UserProfileViewModel

/** The 个人资料 tab of a profile: the user's base info, from the page's view model. */
class UserProfileInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UserProfileInfoFragmentBinding.inflate(inflater, container, false)
        val viewModel = ViewModelProvider(requireActivity()).get(UserProfileViewModel::class.java)
        viewModel.userDetail.observe(viewLifecycleOwner, Observer { detail ->
            binding.genderText.text = if (detail.isMale) "男" else "女"
            binding.ageText.text = detail.age?.let { "${it}岁" } ?: "未填写"
            binding.heightText.text = detail.height?.let { "${it}cm" } ?: "未填写"
            binding.eduText.text = detail.education ?: "未填写"
            binding.incomeText.text = detail.income ?: "未填写"
            binding.professionText.text = detail.work ?: "未填写"
            binding.intentText.text = detail.intent ?: "未填写"
            binding.marriageText.text = detail.marriage?.let {
                UserManager.marriageNames().getOrNull(UserManager.marriageIndexMap()?.get(it) ?: 0)
            } ?: "未填写"
        })
        return binding.root
    }
}
