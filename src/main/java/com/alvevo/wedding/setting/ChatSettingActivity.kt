/*
 * Builds a settings screen for call and message prices. onCreate inflates the binding, gets
 * CallSettingViewModel, sets up the top bar and notification row, then registers observers and
 * only then requests the price config. Each config emission rebuilds the price container with at
 * most one row per list (video, audio, text), fills in the tip text and the rules image, and wires
 * each row to open a selection dialog typed 0, 1 or 2. The three price LiveData streams later push
 * new prices into those rows through the fields that hold them.
 */
package com.alvevo.wedding.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.constants.H5UrlConstants
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.NotificationUtils
import com.bralefen.utils.UserUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.databinding.ActivityChatSettingBinding
import com.alvevo.wedding.setting.bean.LinkPriceConfigItemBean
import com.alvevo.wedding.setting.model.CallSettingViewModel
import com.alvevo.wedding.setting.view.ChatConfigDialogFragment
import com.alvevo.wedding.setting.view.ChatPriceItemView
import com.alvevo.wedding.statistics.EventManager

/**
 * Implements View.OnClickListener only for the notification row; the top bar and price rows use
 * their own lambdas.
 */
class ChatSettingActivity : SnackBarActivity(), View.OnClickListener {
    /**
     * These stay null until a config arrives with a checked item in the matching list, so any
     * price update before that is dropped by the safe calls.
     */
    private var videoPriceView: ChatPriceItemView? = null
    private var audioPriceView: ChatPriceItemView? = null
    private var textPriceView: ChatPriceItemView? = null
    private lateinit var viewModel: CallSettingViewModel

    override fun getImmerseConfig(): ImmerseConfig {
        return ImmerseConfig(false, true, -0x1)
    }

    private lateinit var binding: ActivityChatSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProviders.of(this).get(CallSettingViewModel::class.java)
        initView()
        observeViewModel()
    }

    private fun initView() {
        binding.settingTopBar.setTitleText("通话设置")
        binding.settingTopBar.setRightText("聊天规范")
        binding.settingTopBar.setRightClickListener(View.OnClickListener {
            JumpUtils
                .build(H5UrlConstants.CHAT_RULES_URL)
                .setUserId(UserUtils.getUserId())
                .setShowTitleBar(false)
                .setFullScreen(true)
                .start()
        })
        binding.callItemNotification.setOnClickListener(this)
        binding.callItemNotification.setRightText("去设置")
    }

    private fun addPriceItem(title: String, item: LinkPriceConfigItemBean): ChatPriceItemView {
        val view = ChatPriceItemView(this, null)
        // Each row is full width, 64dp tall, with a 10dp top margin, and rows are appended in call
        // order: video, then audio, then text.
        binding.chatPriceContainer.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(64f)).apply { topMargin = DisplayUtils.dip2px(10f) })
        view.setData(title, item)
        return view
    }

    private fun observeViewModel() {
        // The container is cleared first so a repeated config emission replaces the rows instead
        // of adding duplicates.
        viewModel.getPriceConfig().observe(this, Observer { cfg ->
            binding.chatPriceContainer.removeAllViews()
            // Only the first checked item of each list gets a price view
            cfg.video_cfg?.let { items ->
                var checked = false
                // With items [A unchecked, B checked, C checked], B is passed to addPriceItem and
                // C only sets the flag again; a list with no checked item adds no row.
                items.forEach { item ->
                    if (item.checked == true) {
                        if (!checked) {
                            videoPriceView = addPriceItem("视频通话价格设置", item)
                        }
                        checked = true
                    }
                }
            }
            cfg.audio_cfg?.let { items ->
                var checked = false
                items.forEach { item ->
                    if (item.checked == true) {
                        if (!checked) {
                            audioPriceView = addPriceItem("语音通话价格设置", item)
                        }
                        checked = true
                    }
                }
            }
            cfg.text_cfg?.let { items ->
                var checked = false
                items.forEach { item ->
                    if (item.checked == true) {
                        if (!checked) {
                            textPriceView = addPriceItem("消息价格设置", item)
                        }
                        checked = true
                    }
                }
            }
            val index = cfg.public_tip?.indexOf("\n") ?: -1
            // The tip is split at its first newline, for example "Title\nBody" gives index 5 and
            // length 10, so the title is "Title" and the description is "Body". A null tip, no
            // newline, a leading newline or a newline only at the end leaves both texts as they
            // were.
            if (index > 0 && index < cfg.public_tip!!.length - 1) {
                binding.chatPriceTitle.text = cfg.public_tip!!.substring(0, index)
                binding.chatPriceDesc.text = cfg.public_tip!!.substring(index + 1, cfg.public_tip!!.length)
            }
            val icon = cfg.image
            if (icon?.isValid() == true) {
                binding.chatRulesIcon.visibility = View.VISIBLE
                val layoutParam = binding.chatRulesIcon.layoutParams
                layoutParam.width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(32f)
                // The width is the screen width minus 32dp and the height keeps the image's ratio,
                // for example a width of 984px and a 600x300 image give 984 * 300 / 600 = 492px,
                // using integer division.
                layoutParam.height = (layoutParam.width * icon.height!!) / icon.width!!
                FrescoImageLoader.getInstance().loadImage(binding.chatRulesIcon, icon.icon!!, "")
            }
            // The click reads the LiveData's current value, not the captured cfg, so the dialog
            // gets the latest list for that type.
            videoPriceView?.setOnClickListener {
                viewModel.getPriceConfig().value?.video_cfg?.let { it1 ->
                    showConfigDialog(0, it1)
                }
            }
            audioPriceView?.setOnClickListener {
                viewModel.getPriceConfig().value?.audio_cfg?.let { it1 ->
                    showConfigDialog(1, it1)
                }
            }
            textPriceView?.setOnClickListener {
                viewModel.getPriceConfig().value?.text_cfg?.let { it1 ->
                    showConfigDialog(2, it1)
                }
            }
        })
        viewModel.getVideoPrice().observe(this, Observer { video ->
            if (!TextUtils.isEmpty(video)) {
                videoPriceView?.updatePrice(video)
            }
        })
        viewModel.getAudioPrice().observe(this, Observer { voice ->
            if (!TextUtils.isEmpty(voice)) {
                audioPriceView?.updatePrice(voice)
            }
        })
        viewModel.getTextPrice().observe(this, Observer { msg ->
            if (!TextUtils.isEmpty(msg)) {
                textPriceView?.updatePrice(msg)
            }
        })
        // The request comes after every observer is registered.
        viewModel.requestPriceConfig()
    }

    private fun showConfigDialog(type: Int, items: List<LinkPriceConfigItemBean>) {
        // The list is copied into an ArrayList before it is passed to newInstance.
        val dialog = ChatConfigDialogFragment.newInstance(type, ArrayList(items))
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialog_chat_config_$type")
        // An existing dialog with the same per-type tag is removed in the same transaction before
        // the new one is shown, so repeated taps do not stack dialogs of that type.
        if (prev != null) {
            ft.remove(prev)
        }
        dialog.show(ft, "dialog_chat_config_$type")
    }

    override fun onClick(v: View) {
        // Any other view id is ignored.
        when (v.id) {
            R.id.call_item_notification -> {
                EventManager.onEvent("my_notification_setting_click")
                NotificationUtils.openNotificationSettings()
            }
        }
    }

}
