/*
 * Shows a dialog for editing the alias of another user, who is identified by uid and shown with
 * their nickname. newInstance packs uid, nickname and an optional alias into the arguments, and
 * onCreate reads them back. onViewCreated gets an AliasViewModel, gives it the uid and wires the
 * views. Confirming sends the trimmed text through the ViewModel. On success the dialog shows a
 * toast, posts an AliasUserBean on the event bus and closes.
 */
package com.alvevo.wedding.message.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.ToastUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.DialogAliasBinding

/**
 * 修改备注弹窗
 */
class AliasDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView, and every view access goes through it with safe calls.
     */
    private var binding: DialogAliasBinding? = null
    private var viewModel: AliasViewModel? = null
    private var uid: String? = null
    private var nickname: String? = null
    private var alias: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
        arguments?.let {
            uid = it.getString(KEY_UID)
            nickname = it.getString(KEY_NICKNAME)
            // The alias key is written only for a non-null alias, so a missing key leaves alias
            // null and the input field starts empty.
            if (it.containsKey(KEY_ALIAS)) {
                alias = it.getString(KEY_ALIAS)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogAliasBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment. setUid must run before any submit, because
        // submitAlias does nothing while uid is null.
        viewModel = ViewModelProviders.of(this).get(AliasViewModel::class.java)
        viewModel?.setUid(uid)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViews() {
        binding?.tvNickname?.text = "昵称：$nickname"
        alias?.let { s ->
            binding?.etAlias?.setText(s)
            // A non-empty alias moves the cursor to its end and shows the clear button. For
            // example, the alias "Li" puts the cursor at index 2.
            if (s.isNotEmpty()) {
                binding?.etAlias?.setSelection(s.length)
                binding?.ivClear?.visibility = View.VISIBLE
            }
        }
        binding?.tvCancel?.setOnClickListener { dismiss() }
        binding?.tvConfirm?.setOnClickListener {
            // Whitespace around the text is dropped, so "  Li " is sent as "Li". An empty field
            // sends an empty string.
            val value = binding?.etAlias?.text?.trim()?.toString() ?: ""
            // The left (failure) branch of either takes no action and the dialog stays open. Only
            // the right branch reacts.
            viewModel?.submitAlias(value) { result ->
                result.also { it.either({
                }, {
                    ToastUtils.showToast(AppEnv.getContext(), "提交成功")
                    // The fields are copied to locals so the null checks allow a smart cast. The
                    // event is posted only when both uid and nickname are known.
                    val u = uid
                    val n = nickname
                    if (u != null && n != null) {
                        EventBusManager.getInstance().getEventBus().post(AliasUserBean(u, n, value))
                    }
                    // The dialog is dismissed only after a successful submit, and only while this
                    // instance is attached: after a rotation the answer reaches the old instance.
                    if (isAdded) dismiss()
                }) }
            }
        }
        binding?.ivClear?.setOnClickListener {
            binding?.etAlias?.setText("")
        }
        binding?.etAlias?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The clear button follows the text: it is visible while there is at least one
                // character and gone when the field is empty, including after the clear button
                // resets the field.
                if ((s?.length ?: 0) > 0) binding?.ivClear?.visibility = View.VISIBLE else binding?.ivClear?.visibility = View.GONE
            }
        })
    }

    companion object {
        private const val KEY_UID = "key_uid"
        private const val KEY_NICKNAME = "key_nickname"
        private const val KEY_ALIAS = "key_alias"

        /**
         * uid is required, while nickname and alias may be null. A null alias is left out of the
         * Bundle instead of being stored.
         */
        fun newInstance(
            uid: String,
            nickname: String?,
            alias: String?
        ): AliasDialogFragment {
            return AliasDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_UID, uid)
                    putString(KEY_NICKNAME, nickname)
                    if (alias != null) putString(KEY_ALIAS, alias)
                }
            }
        }
    }
}
