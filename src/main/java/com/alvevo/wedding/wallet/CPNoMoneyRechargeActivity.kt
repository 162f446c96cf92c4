/*
 * Shows a bottom-anchored recharge sheet that lists charge packets from RechargeViewModel in a
 * three-column grid, lets the user pick one, and pays for it through WeChat or Alipay. Control
 * runs from the submit button to createOrder. The orderResult observer then picks the payment SDK
 * from viewModel.paymentType. Each SDK's outcome (an EventBus WXPayResultBean for WeChat, a
 * handler message from a worker thread for Alipay) leads to confirmOrder, and its
 * chargeCheckResult closes the screen on success. The pending PayReq, the chosen amount and the
 * "from" source are kept in fields so these later callbacks can match results and report events.
 */
package com.alvevo.wedding.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import com.bralefen.base.WeakHandler
import com.bralefen.baseui.base.BaseActivity
import com.bralefen.baseui.dialog.LoadingDialog
import com.bralefen.constants.HttpConstants
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.LivingLog
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.AppConstants
import com.alvevo.wedding.databinding.ActivityCpNomoneyRechargeBinding
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.wallet.model.ChargeOrderResultBean
import com.alvevo.wedding.wallet.model.PayResult
import com.alvevo.wedding.wallet.model.WXPayResultBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements WeakHandler.IHandler so the Alipay result, produced on a worker thread, is delivered
 * back through handleMessage.
 */
class CPNoMoneyRechargeActivity : BaseActivity(), WeakHandler.IHandler {

    private lateinit var binding: ActivityCpNomoneyRechargeBinding
    private lateinit var viewModel: RechargeViewModel

    private var loadingDialog: LoadingDialog? = null
    private var adapter: NoMoneyRechargeAdapter? = null

    /**
     * Created in startWxPay and released in onDestroy.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Holds the last WeChat request so onEventMainThread can ignore results whose prepayId belongs
     * to another payment.
     */
    private var payReq: PayReq? = null
    /**
     * Set only when from is non-empty, and then used as the value of the click and success events.
     */
    private var selectedRmb: Long = 0
    private val logTag = "first-payment"

    /**
     * Backing list for the adapter, rebuilt on every packetsResult and possibly trimmed to
     * packetPosition entries.
     */
    private val rechargeItems: MutableList<RechargeItemBean> = mutableListOf()

    /**
     * Source tag taken from the intent; when empty, no analytics events are sent. It is also
     * passed to confirmOrder.
     */
    private var from = ""

    /**
     * Only moves the highlighted packet; nothing is paid until the submit button is pressed.
     */
    private val selectListener: RechargeSelectListener = object : RechargeSelectListener {
        override fun onSelect(position: Int) {
            adapter?.setSelectedPosition(position)
        }
    }

    private val handler = WeakHandler(this)

    companion object {
        @JvmStatic
        fun start2(context: Context, from: String) {
            val intent = Intent(context, CPNoMoneyRechargeActivity::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }

    /**
     * Parses the order's cdo JSON into a PayReq with optString, so missing keys become empty
     * strings rather than errors. A parse failure is only logged, and the loading dialog is
     * already dismissed by then.
     */
    private fun startWxPay(cdo: String) {
        hideLoading()
        try {
            val json = JSONObject(cdo)
            payReq = PayReq()
            payReq?.apply {
                appId = json.optString("appid")
                partnerId = json.optString("partnerid")
                prepayId = json.optString("prepayid")
                packageValue = json.optString("package")
                nonceStr = json.optString("noncestr")
                timeStamp = json.optString("timestamp")
                sign = json.optString("sign")
            }

            // A new API instance is made for each payment, and onDestroy releases only the latest
            // one.
            wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, false)
            wxApi?.registerApp(AppConstants.WX_APP_ID)
            // The comparison with false means a null wxApi skips this check, and the safe-call
            // sendReq then does nothing.
            if (wxApi?.isWXAppInstalled == false) {
                ToastUtils.showToast(
                    AppEnv.getContext(),
                    getString(R.string.share_wx_app_not_installed)
                )
                LogManager.getInstance().log(logTag, "weixin pay not installed")
                return
            }
            wxApi?.sendReq(payReq)
        } catch (e: java.lang.Exception) {
            LogManager.getInstance().log(logTag, "weixin pay error:" + e.message)
        }
    }

    /**
     * The outcome of confirmOrder arrives later through the chargeCheckResult observer.
     */
    private fun queryRechargeResult(showLoading: Boolean) {
        if (showLoading) {
            val text = StringUtils.getString(R.string.payment_get_recharge_result)
            showLoadingDialog(text)
        }
        viewModel.confirmOrder(from)
    }

    private fun showLoading() {
        showLoadingDialog(StringUtils.getString(R.string.album__loading))
    }

    /**
     * One dialog is created lazily and reused; each call replaces its text. It is cancelable, so
     * the user can dismiss a stuck wait.
     */
    private fun showLoadingDialog(str: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setDialogCancelable(true)
        }
        loadingDialog?.setLoadingText(str)
        loadingDialog?.show()
    }

    /**
     * With no packet selected the sheet simply closes. Otherwise the channel is stored in
     * paymentType before createOrder, because payByChannel reads it back when orderResult arrives.
     */
    private fun submitRecharge() {
        val item = adapter?.getSelectedItem()
        if (item != null) {
            if (!TextUtils.isEmpty(from)) {
                selectedRmb = item.chargePacketBean.rmb
                EventManager.onEventWithValue("1v1_invest_popup_click", from, selectedRmb.toString())
            }
            showLoading()
            val selectedIndex = RechargeActivity.defaultPayChannel()
            viewModel.paymentType.value = selectedIndex
            viewModel.createOrder(item.chargePacketBean.pack_id, item.chargePacketBean.rmb, selectedIndex)
        } else {
            LogManager.getInstance().log(logTag, "no item select")
            finish()
        }
    }

    private fun hideLoading() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    private fun observeViewModel() {
        // Set before any observer runs so the trimming below sees these values.
        viewModel.selectedPacketId = "2"
        viewModel.packetPosition = 3

        viewModel.packetsResult.observe(this, Observer { result ->
            result.either({
                    failure ->
                hideLoading()
                ToastUtils.showToast(AppEnv.getContext(), failure.message)
                finish()
            }
            ,{
                    chargePacketsBean ->
                val packets = chargePacketsBean.packets
                if (packets != null) {
                    val items = mutableListOf<RechargeItemBean>()
                    packets.forEachIndexed { index, it ->
                        items.add(RechargeItemBean(it, index))
                    }
                    rechargeItems.clear()
                    // With packetPosition 3 and five packets, only the first three are shown. With
                    // two packets, all are shown, since the size is not greater than 3.
                    if (viewModel.packetPosition > 0 && items.size > viewModel.packetPosition) {
                        rechargeItems.addAll(items.subList(0, viewModel.packetPosition))
                    } else {
                        rechargeItems.addAll(items)
                    }
                    // default_packet is matched only against the items still shown. If it is blank
                    // or was trimmed off, the first item (index 0) is selected.
                    val packetId = chargePacketsBean.default_packet?:""
                    var defaultItemIndex = 0
                    if (!TextUtils.isEmpty(packetId)) {
                        val idx = rechargeItems.indexOfFirst {
                            TextUtils.equals(it.chargePacketBean.pack_id, packetId)
                        }
                        if(idx != -1) {
                            defaultItemIndex = idx
                        }
                    }

                    adapter?.setItems(rechargeItems, defaultItemIndex)

                    hideLoading()
                } else {
                    hideLoading()
                    ToastUtils.showToast(AppEnv.getContext(), "充值包为空!")
                    finish()
                }
            })
        })

        viewModel.checkOrder()

        // A failed order keeps the sheet open so the user can retry; a created order is handed to
        // the SDK matching paymentType.
        viewModel.orderResult.observe(this, Observer { result ->
            result.either({ failure ->
                hideLoading()
                ToastUtils.showToast(AppEnv.getContext(), failure.message)
            }, {
                payByChannel(it)
            })
        })

        // Success refreshes the wallet, reports the success event with selectedRmb and closes the
        // sheet. Failure leaves it open.
        viewModel.chargeCheckResult.observe(this, Observer { result ->
            result.either({
                failure ->
                ToastUtils.showToast(AppEnv.getContext(), failure.message)
                hideLoading()
            }, {
                hideLoading()
                ToastUtils.showToast(AppEnv.getContext(), "充值成功")
                viewModel.refreshWallet(true)
                if (!TextUtils.isEmpty(from)) {
                    EventManager.onEventWithValue("1v1_invest_popup_success", from, selectedRmb.toString())
                }
                finish()
            })
        })
    }

    private fun initViews() {
        adapter = NoMoneyRechargeAdapter(selectListener)
        // Three columns, and no span-size lookup is set, so the three packets kept by
        // packetPosition fill one row.
        binding.rechargePackageRecycleView.layoutManager = GridLayoutManager(this, 3)
        binding.rechargePackageRecycleView.addItemDecoration(RechargeItemDecoration())
        binding.rechargePackageRecycleView.adapter = adapter

        binding.submitButton.setOnClickListener { submitRecharge() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These calls come before super.onCreate and setContentView, because requestWindowFeature
        // must be made before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // The light dim, wrap-content height and bottom gravity make the activity appear as a
        // sheet over the previous screen.
        this.window.setDimAmount(0.3f)
        val lParams = this.window.attributes
        lParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lParams.gravity = Gravity.BOTTOM
        this.overridePendingTransition(R.anim.mini_push_up_in, R.anim.mini_push_up_out)

        super.onCreate(savedInstanceState)
        binding = ActivityCpNomoneyRechargeBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel::class.java)
        setContentView(binding.root)

        // The header keeps a 66:375 ratio to the screen width. For example, 1080 px wide gives
        // 1080 * 66 / 375 = 190 px, and the root adds 228dp below it.
        val topHeight = (DisplayUtils.getScreenWidth() * 66f / 375).toInt()
        binding.root.layoutParams.height = topHeight + DisplayUtils.dip2px(228f)
        binding.cpRechargeTop.layoutParams.height = topHeight

        initViews()
        observeViewModel()
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.register(this)
        }

        // This is read after the observers are attached, which is fine because confirmOrder and
        // the events read the field only when they run.
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from")?:""
        }

        if (!TextUtils.isEmpty(from)) {
            EventManager.onEvent("1v1_invest_popup", from)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        wxApi?.let {
            it.unregisterApp()
            it.detach()
        }
        if (EventBusManager.getInstance().eventBus.isRegistered(this)) {
            EventBusManager.getInstance().eventBus.unregister(this)
        }
    }

    /**
     * Receives WeChat results on the main thread. Events are ignored while finishing, when no
     * request was sent, or when the prepayId differs from payReq. Code 0 triggers confirmation, -2
     * shows the cancel message, and any other code shows eventBean.msg or a generic failure text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventBean: WXPayResultBean?) {
        if (isFinishing) {
            return
        }
        if (eventBean != null) {
            if (payReq == null) {
                return
            }
            val prepayId = eventBean.prepayId
            if (TextUtils.equals(prepayId, payReq?.prepayId)) {
                if (eventBean.code == 0) {
                    queryRechargeResult(true)
                } else if (eventBean.code == -2) {
                    ToastUtils.showToast(AppEnv.getContext(), StringUtils.getString(R.string.payment_user_cancel_recharge))
                    // Only debug builds refresh the wallet after a cancel.
                    if (HttpConstants.DEBUG) {
                        viewModel.refreshWallet(true)
                    }
                } else {
                    ToastUtils.showToast(
                        AppEnv.getContext(),
                        if (TextUtils.isEmpty(eventBean.msg))
                            StringUtils.getString(R.string.payment_recharge_fail)
                        else
                            eventBean.msg
                    )
                }
                LogManager.getInstance().log(logTag, "wx pay result: $eventBean")
            }
        }
    }

    /**
     * Channel 44 goes to WeChat and 45 to Alipay. A null or any other value does nothing further.
     */
    private fun payByChannel(orderResult: ChargeOrderResultBean) {
        val channel = viewModel.paymentType.value
        if (channel == 44) {
            startWxPay(orderResult.charge_order.cdo)
        } else if (channel == 45) {
            payByAlipay(orderResult.charge_order.cdo)
        }
    }

    /**
     * An empty cdo is reported and stops here. PayTask.payV2 runs on a new thread, and its result
     * map is posted to the handler with what 1001.
     */
    private fun payByAlipay(cdo: String) {
        hideLoading()
        if (TextUtils.isEmpty(cdo)) {
            ToastUtils.showToast(AppEnv.getContext(), "支付宝充值失败")
            LogManager.getInstance().log(logTag, "payForAli, cdo is empty")
            return
        }
        val payRunnable = Runnable {
            val alipay = PayTask(this@CPNoMoneyRechargeActivity)
            val result = alipay.payV2(cdo, true)
            LivingLog.e("msp", result.toString())

            val msg = Message()
            msg.what = 1001
            msg.obj = result
            handler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Only what 1001 is handled. Status "9000" starts confirmation, "8000" and "6001" show their
     * own messages, and any other status shows the failure text.
     */
    override fun handleMessage(msg: Message?) {
        if (msg == null) {
            return
        }
        if (msg.what == 1001) {
            // The cast relies on payByAlipay putting payV2's result map into obj.
            val result = msg.obj as Map<String?, String?>
            val payResult = PayResult(result)
            val resultStatus = payResult.resultStatus
            LogManager.getInstance().log(logTag, "ali pay result: $payResult")
            when {
                TextUtils.equals(resultStatus, "9000") -> {
                    queryRechargeResult(true)
                }
                TextUtils.equals(resultStatus, "8000") -> {
                    ToastUtils.showToast(this, StringUtils.getString(R.string.payment_recharge_make_sure))
                }
                TextUtils.equals(resultStatus, "6001") -> {
                    ToastUtils.showToast(this, StringUtils.getString(R.string.payment_user_cancel_recharge))
                }
                else -> {
                    ToastUtils.showToast(this, StringUtils.getString(R.string.payment_recharge_fail))
                }
            }
            LogManager.getInstance().log(logTag, "ali pay result: $resultStatus")
        }
    }
}
