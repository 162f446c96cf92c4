/*
 * Runs a top-up screen where the user picks a charge package or types a custom yuan amount,
 * chooses WeChat pay or Alipay, and pays. submitRecharge calls viewModel.createOrder, and the
 * orderResult observer passes the order's cdo payload to payWithAlipay or payWithWechat. Alipay's
 * result comes back as message 1001 to handleMessage, and WeChat's arrives as a WXPayResultBean on
 * EventBus. Both successes call queryRechargeResult, whose chargeCheckResult observer refreshes
 * the wallet. The balance observer then detects the increase and may close the screen. The last
 * package id and payment type are stored in preferences through the companion, so the next visit
 * preselects them.
 */
package com.alvevo.wedding.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.PayTask
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bralefen.base.WeakHandler
import com.bralefen.baseui.dialog.LoadingDialog
import com.bralefen.constants.H5UrlConstants
import com.bralefen.constants.HttpConstants
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.LivingLog
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ThreadUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.AppConstants
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.constants.ActivityConstants
import com.alvevo.wedding.databinding.ActivityRechargeBinding
import com.alvevo.wedding.dispatch.model.RechargeQuitEvent
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.wallet.model.ChargeOrderResultBean
import com.alvevo.wedding.wallet.model.PayResult
import com.alvevo.wedding.wallet.model.RechargeSuccessEvent
import com.alvevo.wedding.wallet.model.WXPayResultBean
import com.alvevo.wedding.wallet.ui.RechargeBannerAdapter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Open so subclasses can override defaultPaymentId, isBannerEnabled, savePackId and initData; it
 * implements WeakHandler.IHandler so the Alipay worker thread can hand its result to
 * handleMessage.
 */
open class RechargeActivity : SnackBarActivity(), WeakHandler.IHandler {
    /**
     * Packages shown in the grid, possibly cut to viewModel.packetPosition; selectListener indexes
     * this list by adapter position, so it must be the same list that was given to
     * adapter.setItems.
     */
    private val packetList = mutableListOf<RechargeItemBean>()
    protected lateinit var binding: ActivityRechargeBinding
    private var adapter: RechargeAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    protected lateinit var viewModel: RechargeViewModel
    private var wxApi: IWXAPI? = null
    private var payReq: PayReq? = null
    /**
     * Set from the "req_for_result" extra; when true, every way out sets result code 1 or 2 before
     * finishing.
     */
    private var reqForResult: Boolean = false
    private var chargeRetain = false
    protected val isChargeRetain: Boolean
        get() = chargeRetain
    /**
     * Set from the "auto_close" extra or setAutoClose; when true, a balance increase finishes the
     * screen, and finishing without one posts RechargeQuitEvent.
     */
    private var autoClose = false
    protected val isAutoClose:Boolean
        get()= autoClose
    /**
     * Becomes true once the balance observer sees the balance exceed viewModel.localBalance, and
     * it stops finish from posting the quit event.
     */
    private var rechargeSucceeded = false
    /**
     * Set on the first submit tap and never cleared in this class.
     */
    private var submitted=false
    val isSubmitted:Boolean
    get()=submitted
    /**
     * Pack id to preselect when packages load; if it is empty, the server's default_packet is used
     * instead.
     */
    protected open val defaultPaymentId:String
        get() = getLastRechargeId()

    private val logTag = "payment"
    protected var fromSource: String = ""
        private set
    /**
     * Holds this activity through WeakHandler and carries message 1001 from the Alipay thread back
     * to handleMessage.
     */
    private val handler = WeakHandler(this)

    /**
     * Acts only when the adapter accepts the position. Clearing the custom inputs fires the text
     * watcher, which sets paymentValue to 0, so the package's rmb must be assigned afterwards, as
     * it is here.
     */
    private val selectListener = object : RechargeSelectListener {
        override fun onSelect(position: Int) {
            if (adapter?.setSelectedPosition(position) == true) {
                clearCustomInputs()
                viewModel.paymentValue.value = packetList[position].chargePacketBean.rmb
                toggleKeyboard(false)
            }
        }
    }
    private var firstResume = true

    /**
     * Wires the top bar, payment buttons, package grid, custom amount field and agreement box,
     * then shows the loading dialog, which the packetsResult observer dismisses.
     */
    private fun initView() {
        binding.rechargeTopbar.setTitleText("喜糖充值")
        // Follows the same rule as onBackPressed: a cancel result when the screen was opened for a
        // result, a plain finish otherwise.
        binding.rechargeTopbar.setLeftClickListener {
            if (reqForResult) {
                finishWithCancelResult()
            } else {
                finish()
            }
        }
        binding.rechargeTopbar.setRightText(R.string.recharge_record, R.color.color_gray_333333)
        binding.rechargeTopbar.setRightClickListener {
            JumpUtils
                .build(H5UrlConstants.RECHARGE_RECORD)
                .setShowTitleBar(true)
                .setUserId(UserUtils.getUserId())
                .setCanShare(false)
                .start()
        }
        // 44: WeChat pay
        binding.rechargeTypeWx.setOnClickListener {
            viewModel.paymentType.value = 44
        }
        // 45: Alipay
        binding.rechargeTypeAli.setOnClickListener {
            viewModel.paymentType.value = 45
        }
        binding.rechargeSubmit.setOnClickListener {
            submitRecharge()
        }
        // Three-column grid; the activity's adapter field is assigned first so the RecyclerView
        // and the field hold the same instance.
        binding.rechargePackageRecycleView.apply {
            layoutManager = GridLayoutManager(this@RechargeActivity, 3)
            addItemDecoration(RechargeItemDecoration())
            this@RechargeActivity.adapter = RechargeAdapter(selectListener)
            adapter = this@RechargeActivity.adapter
        }
        binding.rechargeLink.setOnClickListener {
            JumpUtils
                .build(H5UrlConstants.RECHARGE_LINK)
                .setUserId(UserUtils.getUserId())
                .setCanShare(false)
                .start()
        }
        // Tapping the custom area deselects any package (position -1) and takes the typed amount
        // as paymentValue.
        binding.rechargeCustomContainer.setOnClickListener {
            toggleKeyboard(true)
            updateCustomAmount()
        }
        binding.rechargeCustomYuan.setOnClickListener { updateCustomAmount() }
        binding.rechargeCustomYuan.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    updateCustomAmount()
                }
            }
        // Parses the yuan text as a Long, giving 0 when empty or invalid, and shows ten times that
        // value as coins: typing "20" shows "200", while "" or "0" clears the coin text.
        // paymentValue follows every change, including the one caused by clearCustomInputs.
        binding.rechargeCustomYuan.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    val numStr = NumberUtils.parseLong(editable.toString(), 0L)
                    if (numStr == 0L) {
                        binding.rechargeCustomBi.text = ""
                    } else {
                        binding.rechargeCustomBi.text = (10 * numStr).toString()
                    }
                    viewModel.paymentValue.value = numStr
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })

        // The agreement box drives showDialog, and the observer maps that to whether submit is
        // enabled; checking it at start enables submit by default.
        binding.rechargeAgree.setOnCheckedChangeListener { _, isChecked ->
            viewModel.showDialog.value = isChecked
        }
        binding.rechargeAgree.isChecked = true
        showDefaultLoading()
    }

    private fun clearCustomInputs() {
        binding.rechargeCustomYuan.setText("")
        binding.rechargeCustomBi.setText("")
    }

    private fun updateCustomAmount() {
        adapter?.setSelectedPosition(-1)
        viewModel.paymentValue.value = NumberUtils.parseLong(binding.rechargeCustomYuan.text?.toString(), 0L)
    }

    /**
     * With a package selected, it stores the pack id and payment type (44 when null) and orders
     * that package's rmb. Otherwise the custom amount must be at least 18: 17 only shows a toast,
     * while 18 orders with an empty pack id. A null payment type is sent as 0, which
     * handleChargeOrder matches to neither SDK.
     */
    private fun submitRecharge() {
        submitted=true
        val item = adapter?.getSelectedItem()
        if (item != null) {
            savePackId(item.chargePacketBean.pack_id)
            saveLastRechargeType(viewModel.paymentType.value ?: 44)
            showDefaultLoading()
            // The chargeCheckResult observer reads this flag to decide whether to call
            // viewModel.checkOrder again.
            viewModel.isRechargeInProgress = true
            viewModel.createOrder(
                item.chargePacketBean.pack_id,
                item.chargePacketBean.rmb,
                (viewModel.paymentType.value ?: 0)
            )
        } else {
            // The custom path does not store the pack id or payment type, so the next visit still
            // preselects the last package bought.
            val amount = viewModel.paymentValue.value ?: 0L
            if (amount < 18) {
                ToastUtils.showToast(AppEnv.getContext(), "最低充值18元哦~")
            } else {
                showDefaultLoading()
                viewModel.isRechargeInProgress = true
                viewModel.createOrder(
                    "", amount,
                    (viewModel.paymentType.value ?: 0)
                )
            }
        }

    }

    /**
     * Dismisses only a dialog that exists and is showing, so it can be called from any result
     * path.
     */
    private fun dismissLoadingDialog() {
        loadingDialog?.takeIf { it.isShowing }?.apply {
            dismiss()
        }
    }

    /**
     * super.finish runs first; the quit event is posted only for an auto-close screen that saw no
     * balance increase, so the balance observer's own finish call never posts it.
     */
    override fun finish() {
        super.finish()
        if (!rechargeSucceeded && autoClose) {
            EventBusManager.getInstance().getEventBus().post(RechargeQuitEvent())
        }
    }


    /**
     * Registers every observer, then restores the payment type and calls checkOrder. LiveData
     * delivers only once the activity is started, so the extras that onCreate reads after this
     * call are in place before any observer runs.
     */
    protected open fun initData() {
        viewModel.balance.observe(this, {
            binding.rechargeBalance.text = "${it}颗"
            // A balance above the locally stored one counts as success; for example, local 100 and
            // new 300 marks it. getAndSet makes RechargeSuccessEvent post at most once, however
            // many balance updates follow.
            if (it > viewModel.localBalance) {
                rechargeSucceeded = true
                if (isAutoClose) {
                    finish()
                    if (!viewModel.successEventSent.getAndSet(true)) {
                        EventBusManager.getInstance().getEventBus().post(RechargeSuccessEvent())
                    }
                }
            }
        })

        // 44 and 45 switch the highlighted button and check icon; any other value leaves the views
        // as they are.
        viewModel.paymentType.observe(this, {
            when (it) {
                44 -> {
                    binding.rechargeTypeWx.isSelected = true
                    binding.rechargeTypeAli.isSelected = false
                    binding.rechargeWxSelectIcon.visibility = View.VISIBLE
                    binding.rechargeAliSelectIcon.visibility = View.GONE
                }
                45 -> {
                    binding.rechargeTypeWx.isSelected = false
                    binding.rechargeTypeAli.isSelected = true
                    binding.rechargeWxSelectIcon.visibility = View.GONE
                    binding.rechargeAliSelectIcon.visibility = View.VISIBLE
                }
            }
        })

        viewModel.paymentValue.observe(this, Observer {
        })

        viewModel.showDialog.observe(this, Observer {
            binding.rechargeSubmit.isEnabled = it ?: false
        })

        // On failure it shows the error and leaves, with a cancel result if one was requested. On
        // success each package is wrapped with its index, and the list is cut to packetPosition
        // when that is positive and smaller: 9 packages with packetPosition 6 keep the first 6,
        // and with 12 keep all 9.
        viewModel.packetsResult.observe(this, Observer { either ->
            either.either({
                dismissLoadingDialog()
                ToastUtils.showToast(AppEnv.getContext(), it.message)
                if (reqForResult) {
                    finishWithCancelResult()
                } else {
                    finish()
                }
            }, { packet ->
                packet.packets?.takeIf { it.isNotEmpty() }?.let {
                    val data = mutableListOf<RechargeItemBean>()
                    it.forEachIndexed { index, chargePacketBean ->
                        data.add(RechargeItemBean(chargePacketBean, index))
                    }
                    packetList.clear()
                    if (viewModel.packetPosition > 0) {
                        if (data.size > viewModel.packetPosition) {
                            packetList.addAll(data.subList(0, viewModel.packetPosition))
                        } else {
                            packetList.addAll(data)
                        }
                    } else {
                        packetList.addAll(data)
                    }
                    // The stored id wins over the server default. The first item with a matching
                    // pack_id is selected, and no match falls back to 0, which is valid because
                    // the list is non-empty here.
                    var packId: String = defaultPaymentId
                    if (TextUtils.isEmpty(packId)) {
                        packId = packet.default_packet ?: ""
                    }
                    var pos = -1
                    if (!TextUtils.isEmpty(packId)) {
                        val size = packetList.size
                        for (i in 0 until size) {
                            if (TextUtils.equals(packetList[i].chargePacketBean.pack_id, packId)) {
                                pos = i
                                break
                            }
                        }
                    }
                    if (pos == -1) {
                        pos = 0
                    }
                    adapter?.setItems(packetList, pos)
                    // paymentValue follows the preselected package, so submit works without a tap.
                    viewModel.paymentValue.value = packetList[pos].chargePacketBean.rmb
                    // The banner is shown only when a subclass enables it and the server sent a
                    // non-empty banner list.
                    if (isBannerEnabled&&packet.banner != null) {
                        if (packet.banner?.isNotEmpty()==true) {
                            binding.rechargeBannerContainer.visibility = View.VISIBLE
                            binding.rechargeBanner.addBannerLifecycleObserver(this)
                                .setAdapter(RechargeBannerAdapter(packet.banner!!, "recharge_banner_click"))
                                .setIndicator(CircleIndicator(this))
                        }
                    }
                    dismissLoadingDialog()
                } ?: run {
                    dismissLoadingDialog()
                    ToastUtils.showToast(AppEnv.getContext(), "充值包为空!")
                    this.finish()
                }
            })
        })

        // A failed order only shows its message; a created order goes to the SDK matching the
        // current payment type.
        viewModel.orderResult.observe(this, Observer { either ->
            either.either({
                dismissLoadingDialog()
                ToastUtils.showToast(AppEnv.getContext(), it.message)
            }, {
                handleChargeOrder(it)
            })
        })

        // After a confirmed charge it logs the source, checks the order again if one was in
        // progress, and refreshes the wallet, passing !isAutoClose. It also turns off the
        // first-recharge offer and returns a success result when requested. With auto close,
        // finishing is left to the balance observer.
        viewModel.chargeCheckResult.observe(this, Observer { either ->
            either.either({
                ToastUtils.showToast(AppEnv.getContext(), it.message)
                dismissLoadingDialog()
            }, {
                dismissLoadingDialog()
                ToastUtils.showToast(AppEnv.getContext(), "充值成功")
                if (!TextUtils.isEmpty(fromSource)) {
                    EventManager.onEvent("invest_money_success", fromSource)
                }
                if (viewModel.isRechargeInProgress) {
                    viewModel.checkOrder()
                }
                viewModel.refreshWallet(!isAutoClose)
                FirstRechargeActivity.setFirstRechargeAvailable(false)
                if (reqForResult) {
                    finishWithSuccessResult()
                }
            })
        })
        // Restores the last payment type, which is 44 when none was stored.
        viewModel.paymentType.value = getLastRechargeType()
        packetList.clear()
        viewModel.checkOrder()
        // Shown only while discountVisible is true; a failed load leaves the text untouched, and a
        // null im_voucher shows 0.
        if (discountVisible) {
            binding.rechargeDiscount.visibility = View.VISIBLE
            viewModel.loadDiscountCard { result ->
                result.either({
                }, {
                    binding.rechargeDiscount.text = "小纸条：${it.im_voucher ?: 0}"
                })
            }
        }

    }

    open val isBannerEnabled: Boolean
        get() {
            return false
        }

    protected open fun isFullScreen(): Boolean = true

    protected open fun shouldShowBalance(): Boolean = true


    /**
     * Passes the order's cdo unchanged; a payment type other than 44 or 45 starts no payment.
     */
    private fun handleChargeOrder(orderResultBean: ChargeOrderResultBean) {
        when (viewModel.paymentType.value) {
            45 -> {
                payWithAlipay(orderResultBean.charge_order.cdo)
            }
            44 -> {
                payWithWechat(orderResultBean.charge_order.cdo)
            }
        }
    }


    /**
     * 支付宝支付业务
     */
    private fun payWithAlipay(cdo: String) {
        dismissLoadingDialog()
        if (TextUtils.isEmpty(cdo)) {
            ToastUtils.showToast(AppEnv.getContext(), "支付宝充值失败")
            LogManager.getInstance().log(logTag, "payForAli, cdo is empty")
            return
        }
        val payRunnable = Runnable {
            val alipay =
                PayTask(this@RechargeActivity)
            val result: Map<String, String> = alipay.payV2(cdo, true)
            LivingLog.e("msp", result.toString())
            val msg = Message()
            msg.what = 1001
            msg.obj = result
            handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 微信支付
     */
    private fun payWithWechat(cdo: String) {
        dismissLoadingDialog()
        try {
            val json = JSONObject(cdo)
            payReq = PayReq()
            payReq?.appId = json.optString("appid")
            payReq?.partnerId = json.optString("partnerid")
            payReq?.prepayId = json.optString("prepayid")
            payReq?.packageValue = json.optString("package")
            payReq?.nonceStr = json.optString("noncestr")
            payReq?.timeStamp = json.optString("timestamp")
            payReq?.sign = json.optString("sign")
            wxApi = WXAPIFactory.createWXAPI(
                this@RechargeActivity,
                AppConstants.WX_APP_ID, false
            )
            wxApi?.registerApp(AppConstants.WX_APP_ID)
            if (wxApi?.isWXAppInstalled == false) {
                ToastUtils.showToast(AppEnv.getContext(), getString(R.string.share_wx_app_not_installed))
                LogManager.getInstance().log(logTag, "weixin pay not installed")
            } else {
                wxApi?.sendReq(payReq)
            }
        } catch (e: Exception) {
            LogManager.getInstance().log(logTag, "weixin pay error:" + e.message)
        }
    }

    /**
     * The answer arrives through the chargeCheckResult observer, which also dismisses the dialog
     * opened here.
     */
    private fun queryRechargeResult(withLoading: Boolean) {
        if (withLoading) {
            val text = StringUtils.getString(R.string.payment_get_recharge_result)
            showLoading(text)
        }
        viewModel.confirmOrder(fromSource)
    }

    /**
     * Only message 1001 is handled. Status 9000 is the one that leads to server confirmation; 8000
     * and 6001 get their own toasts, and every other status gets the generic failure toast.
     */
    override fun handleMessage(msg: Message?) {
        if (msg?.what == 1001) {
            @Suppress("UNCHECKED_CAST")
            val result = msg.obj as Map<String, String>
            val payResult = PayResult(result)
            val resultInfo: String = payResult.result
            val resultStatus: String = payResult.resultStatus
            LogManager.getInstance().log(logTag, "ali pay result: $payResult")
            if (TextUtils.equals(resultStatus, "9000")) {
                queryRechargeResult(true)
            } else {
                // 8000: result still pending, 6001: cancelled by the user
                if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToast(this, StringUtils.getString(R.string.payment_recharge_make_sure))
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showToast(this, StringUtils.getString(R.string.payment_user_cancel_recharge))
                    // In debug builds a cancelled payment also turns off the first-recharge offer,
                    // the same as in the WeChat cancel branch.
                    if(HttpConstants.DEBUG) {
                        FirstRechargeActivity.setFirstRechargeAvailable(false)
                    }
                } else {
                    ToastUtils.showToast(this, StringUtils.getString(R.string.payment_recharge_fail))
                }
            }
            LogManager.getInstance().log(logTag, "ali pay result: $resultStatus")
        }
    }

    /**
     * When a result was requested, back returns the cancel result instead of the default finish.
     */
    override fun onBackPressed() {
        if (reqForResult) {
            finishWithCancelResult()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns result code 2; the RechargeResultBean with false is attached only when the view
     * model holds an order, otherwise the intent has no extras.
     */
    private fun finishWithCancelResult() {
        val intent = Intent()
        viewModel.order?.let { orderBean ->
            intent.putExtra(
                "recharge_result",
                RechargeResultBean(
                    false,
                    orderBean.pack_id, orderBean.rmb, orderBean.type
                )
            )
        }
        setResult(2, intent)
        finish()
    }

    /**
     * Returns result code 1 with a RechargeResultBean marked true when an order exists.
     */
    private fun finishWithSuccessResult() {
        val intent = Intent()
        viewModel.order?.let { orderBean ->
            intent.putExtra(
                "recharge_result",
                RechargeResultBean(
                    true,
                    orderBean.pack_id, orderBean.rmb, orderBean.type
                )
            )
        }
        setResult(1, intent)
        finish()
    }


    /**
     * The binding and view model must exist before initView and initData, which both use them.
     * setRechargeShowing(true) pairs with the false set in onDestroy. The isRegistered check
     * avoids registering twice, which EventBus rejects with an exception.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.RechargeActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        binding = ActivityRechargeBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(RechargeViewModel::class.java)
        ActivityConstants.setRechargeShowing(true)
        setContentView(binding.root)
        initView()
        initData()
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
        // Each extra overrides its default only when present, so a missing extra keeps false or an
        // empty source.
        if (intent.hasExtra("req_for_result")) {
            reqForResult = intent.getBooleanExtra("req_for_result", false)
        }
        intent.getStringExtra("from")?.let {
            fromSource = it
        }
        if (intent.hasExtra("charge_retain")) {
            chargeRetain = intent.getBooleanExtra("charge_retain", false)
        }
        if (intent.hasExtra("auto_close")) {
            autoClose = intent.getBooleanExtra("auto_close", false)
        }
        if (!TextUtils.isEmpty(fromSource)) {
            EventManager.onEvent("open_invest_money_page", fromSource)
        }
        ActivityAgent.onTrace(
            "com.alvevo.wedding.wallet.RechargeActivity",
            "onCreate",
            false
        )
    }

    /**
     * Releases the WeChat API created for payment and removes this subscriber, undoing the
     * onCreate setup.
     */
    override fun onDestroy() {
        super.onDestroy()
        ActivityConstants.setRechargeShowing(false)
        wxApi?.apply {
            unregisterApp()
            detach()
        }
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
    }

    /**
     * Ignored while finishing, before any WeChat request, or when the prepayId belongs to another
     * request. Code 0 confirms with the server, -2 reports a cancel, and any other code shows the
     * event's message or the generic failure. Every result is logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventBean: WXPayResultBean?) {
        if (isFinishing) {
            return
        }
        if (null != eventBean && payReq != null) {
            if (TextUtils.equals(eventBean.prepayId, payReq?.prepayId)) {
                if (eventBean.code == 0) { // 向后台确认订单信息
                    queryRechargeResult(true)
                } else if (eventBean.code == -2) {
                    ToastUtils.showToast(AppEnv.getContext(), StringUtils.getString(R.string.payment_user_cancel_recharge))
                    if(HttpConstants.DEBUG) {
                        FirstRechargeActivity.setFirstRechargeAvailable(false)
                    }
                }else {
                    ToastUtils.showToast(
                        AppEnv.getContext(),
                        if (TextUtils.isEmpty(eventBean.msg)) StringUtils.getString(R.string.payment_recharge_fail) else eventBean.msg
                    )
                }
            }
        }
        LogManager.getInstance().log(logTag, "wx pay result: " + eventBean + ", payId:" + payReq?.prepayId)
    }

    /**
     * The dialog is created once, made cancelable, and reused with new text on later calls.
     */
    private fun showLoading(text: String) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setDialogCancelable(true)
        }
        loadingDialog?.setLoadingText(text)
        loadingDialog?.show()
    }

    private fun showDefaultLoading() {
        val text = StringUtils.getString(R.string.album__loading)
        showLoading(text)
    }


    /**
     * The first resume refreshes the wallet at once; later resumes, such as coming back from a
     * payment app, refresh after a 500 ms delay.
     */
    override fun onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.RechargeActivity", "onResume", true)
        super.onResume()
        if (firstResume) {
            viewModel.refreshWallet(false)
            firstResume = false
        } else {
            ThreadUtils.postDelayed({
                viewModel.refreshWallet(false)
            }, 500)
        }
        ActivityAgent.onTrace(
            "com.alvevo.wedding.wallet.RechargeActivity",
            "onResume",
            false
        )
    }

    /**
     * Showing acts only when the custom field has focus; hiding always uses that field's window
     * token.
     */
    private fun toggleKeyboard(show: Boolean) {
        if (show) {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (binding.rechargeCustomYuan.isFocused) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                binding.rechargeCustomYuan.invalidate()
            }
        } else {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.rechargeCustomYuan.windowToken, 0)
        }
    }

    protected fun setAutoClose(autoClose: Boolean) {
        this.autoClose = autoClose
    }

    protected open fun savePackId(id:String){
        saveLastRechargeId(id)
    }

    /**
     * Read only once, in initData, so a change made after onCreate has run does not affect the
     * discount text.
     */
    private var discountVisible = true
    fun setDiscountVisible(visible: Boolean) {
        this.discountVisible = visible
    }

    public override fun onRestart() {
        ActivityAgent.onTrace(
            "com.alvevo.wedding.wallet.RechargeActivity",
            "onRestart",
            true
        )
        super.onRestart()
        ActivityAgent.onTrace(
            "com.alvevo.wedding.wallet.RechargeActivity",
            "onRestart",
            false
        )
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.RechargeActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.RechargeActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace(
            "com.alvevo.wedding.wallet.RechargeActivity",
            "onWindowFocusChanged",
            true
        )
        super.onWindowFocusChanged(hasFocus)
    }


    companion object {
        /**
         * Opens with request code 2001; the caller gets result 1 or 2, with a "recharge_result"
         * extra when an order existed.
         */
        fun startForResult(context: Activity, from: String, title: String) {
            with(Intent(context, RechargeActivity::class.java)) {
                putExtra("req_for_result", true)
                putExtra("from", from)
                putExtra("title", title)
                context.startActivityForResult(this, 2001)
            }
        }

        /**
         * auto_close is put only when given, so a null argument leaves the activity's default of
         * false.
         */
        fun start3(context: Context, from: String, autoClose: Boolean?=null) {
            with(Intent(context, RechargeActivity::class.java)) {
                putExtra("from", from)
                if(autoClose!=null) {
                    putExtra("auto_close", autoClose)
                }
                context.startActivity(this)
            }
        }

        /**
         * The normal and half ids use separate preference keys, so storing one never overwrites
         * the other.
         */
        fun saveLastRechargeId(id: String) {
            PreferenceManager.setString("last_recharge_id", id)
        }

        fun saveLastHalfRechargeId(id: String) {
            PreferenceManager.setString("last_HALF_recharge_id", id)
        }

        fun getLastRechargeId(): String {
            return PreferenceManager.getString("last_recharge_id")
        }

        fun getLastHalfRechargeId(): String {
            return PreferenceManager.getString("last_HALF_recharge_id")
        }

        fun saveLastRechargeType(type: Int) {
            PreferenceManager.setInt("last_recharge_type", type)
        }

        /**
         * Defaults to 44, WeChat pay, when no type has been stored.
         */
        fun getLastRechargeType(): Int {
            return PreferenceManager.getInt("last_recharge_type", 44)
        }

        fun defaultPayChannel(): Int = getLastRechargeType()
    }

}
