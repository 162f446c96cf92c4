/*
 * Dialog that sells a chat partner's contact details. onCreateView reads the PayContactBean from
 * the arguments, fills the pay part and wires the buttons. requestContact posts a
 * PayContactRequest, and a 200 answer carrying a ContactInfoBean switches the view through
 * showResult. The same request serves both paying, from the submit button, and reading a contact
 * already paid for, from the paid flag; only the pay path posts PayContactSuccessEvent. The
 * binding exists only between onCreateView and onDestroyView, so answers that arrive late check it
 * before touching views.
 */
package com.alvevo.wedding.contact

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.databinding.DialogPayContactBinding
import com.alvevo.wedding.toWDImageURL
import com.jujubyte.lib.net.HttpEngineFactory

/**
 * Asks for the contact of a chat partner: shows the price, pays on submit, then shows the contact
 * (phone, QQ, WeChat) with copy buttons. A contact already paid for is fetched and shown at once.
 */
class PayContactFragment : DialogFragment() {

    private var binding: DialogPayContactBinding? = null
    private lateinit var bean: PayContactBean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The arguments must come from newInstance: a missing bundle or bean throws here.
        bean = requireArguments().getSerializable(KEY_BEAN) as PayContactBean
        val b = DialogPayContactBinding.inflate(inflater, container, false)
        binding = b
        b.contactAvatar.setImageURI(bean.avatar.toWDImageURL())
        b.contactNickname.text = bean.nickname
        b.contactPhone.text = bean.phone ?: ""
        // The price is read from the global config once, when the view is created, and is not
        // refreshed while the dialog stays open.
        b.contactPrice.text = GlobalConfigService.contactPrice.toString()
        b.contactSubmit.setOnClickListener { requestContact(true) }
        b.contactResultOk.setOnClickListener { dismissAllowingStateLoss() }
        b.contactResultPhoneCopy.setOnClickListener { copy(b.contactResultPhone) }
        b.contactResultQqCopy.setOnClickListener { copy(b.contactResultQq) }
        b.contactResultWechatCopy.setOnClickListener { copy(b.contactResultWechat) }
        // Starts in the pay state. For a contact already paid for, the view flips to the result
        // state only once the fetch below answers.
        showResult(null)
        if (requireArguments().getBoolean(KEY_PAID)) {
            requestContact(false)
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * pay only decides whether success is announced on the EventBus; the same PayContactRequest is
     * sent either way.
     */
    private fun requestContact(pay: Boolean) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(PayContactRequest(bean.uid))
        engine.setListener { _, response ->
            val info = response.getData() as? ContactInfoBean
            // Both a 200 status and a parsed ContactInfoBean are needed. Anything else toasts the
            // server's message, which is empty when the response has none.
            if (response.getStatusCode() == 200 && info != null) {
                if (pay) {
                    EventBusManager.getInstance().getEventBus().post(PayContactSuccessEvent(bean.uid))
                }
                showResult(info)
            } else {
                context?.let { ToastUtils.showToast(it, response.toFailureCodeMsg().message) }
            }
        }
        engine.execute()
    }

    /** null shows the pay part, a contact shows the result part. */
    private fun showResult(info: ContactInfoBean?) {
        // The answer can arrive after onDestroyView has cleared the binding; then nothing is
        // drawn.
        val b = binding ?: return
        val paid = info != null
        b.contactPayContainer.visibility = if (paid) View.GONE else View.VISIBLE
        b.contactSubmit.visibility = if (paid) View.GONE else View.VISIBLE
        b.contactPrice.visibility = if (paid) View.GONE else View.VISIBLE
        b.contactResultContainer.visibility = if (paid) View.VISIBLE else View.GONE
        b.contactResultOk.visibility = if (paid) View.VISIBLE else View.GONE
        b.contactResultPhone.text = info?.phone ?: ""
        b.contactResultQq.text = info?.qq ?: ""
        b.contactResultWechat.text = info?.wechat ?: ""
        // Each copy control shows only when the contact is paid and that field is non-empty. For
        // example, a phone with an empty qq shows the phone copy button and hides the whole QQ
        // row.
        b.contactResultPhoneCopy.visibility = if (paid && !TextUtils.isEmpty(info?.phone)) View.VISIBLE else View.GONE
        b.contactResultQqLayout.visibility = if (paid && !TextUtils.isEmpty(info?.qq)) View.VISIBLE else View.GONE
        b.contactResultWechatLayout.visibility = if (paid && !TextUtils.isEmpty(info?.wechat)) View.VISIBLE else View.GONE
    }

    private fun copy(view: TextView) {
        val ctx = context ?: return
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is stored under the clip label "contact".
        clipboard.setPrimaryClip(ClipData.newPlainText("contact", view.text))
        ToastUtils.showToast(ctx, "已复制")
    }

    companion object {
        private const val KEY_BEAN = "key_contact_bean"
        private const val KEY_PAID = "key_is_paid"

        /**
         * Both values travel in the arguments bundle, so they survive when the fragment is
         * re-created.
         */
        fun newInstance(bean: PayContactBean, isPaid: Boolean): PayContactFragment {
            val fragment = PayContactFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(KEY_BEAN, bean)
                putBoolean(KEY_PAID, isPaid)
            }
            return fragment
        }
    }
}
