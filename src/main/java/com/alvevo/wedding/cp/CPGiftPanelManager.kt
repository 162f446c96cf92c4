/*
 * Drives a gift panel bound to the GiftView in the root view, turning each tapped gift or backpack
 * item into a request through the IM gift or backpack service. A paid gift is first checked
 * against the shown balance, and a shortfall starts HalfRechargeActivity instead of sending. It
 * may then go through a server bind check, whose result BindCheckResultHandler passes back to
 * _checkSendGift, and through a risk confirmation dialog before requestSendGift runs. Results
 * arrive as Either values: a success deducts the balance, reselects the gift and reports the send
 * to the panel listener and to EventManager. A user must be set through setUserInfo or
 * onUserChanged before any selection sends anything. Sends of one repeat gift made before the
 * repeat timer finishes share a single send id, guarded by repeatLock.
 */
package com.alvevo.wedding.cp

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.bralefen.baseui.dialog.CustomDialogNew
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.utils.LivingLog
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.constants.createGiftOrderId
import com.alvevo.wedding.constants.createSendGiftId
import com.alvevo.wedding.gift.BackpackListener
import com.alvevo.wedding.gift.CustomCountDownTimer
import com.alvevo.wedding.gift.GiftDataSource
import com.alvevo.wedding.gift.GiftPanelListener
import com.alvevo.wedding.gift.GiftView
import com.alvevo.wedding.gift.GiftViewListener
import com.alvevo.wedding.gift.model.BackpackBean
import com.alvevo.wedding.gift.model.BackpackItemBean
import com.alvevo.wedding.gift.model.BackpackItemType
import com.alvevo.wedding.gift.model.BackpackSendResultBean
import com.alvevo.wedding.gift.model.GiftActivityBean
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.gift.model.GiftCategoryItem
import com.alvevo.wedding.gift.model.GiftSendResultBean
import com.alvevo.wedding.gift.ui.GiftTopUserBean
import com.alvevo.wedding.message.im.model.BackpackSendImService
import com.alvevo.wedding.message.im.model.GiftSendImService
import com.alvevo.wedding.setting.model.PrivacyViewModel
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.UserInfoBean
import com.alvevo.wedding.wallet.HalfRechargeActivity
import com.alvevo.wedding.watch.DialogSendFreeGift

class CPGiftPanelManager(private var rootView: View, private var activity: Activity?) : GiftViewListener {

    private val giftSendService = GiftSendImService()
    private var backpackSendService = BackpackSendImService()
    /**
     * Read once at construction, and every order id and repeat key is built from it, so this
     * instance does not see a later account change.
     */
    private val myUid = UserUtils.getUserId()
    private var loaded: Boolean = false
    private var visible = false
    private var giftView: GiftView? = null
    private var userInfo: UserInfoBean? = null
    private var panelListener: GiftPanelListener? = null
    private var backpackListener: BackpackListener? = null
    /**
     * Passed to setGiftData on the next showBackpack and then cleared, so only the first fill
     * after setFirstLoad(true) receives true.
     */
    private var firstLoad = false
    private var voiceMode = false
    private var selectedGiftId: String? = null
    private var repeatTimer: CountDownTimer? = null
    /**
     * Send id shared by back-to-back sends of the same repeat gift. It is replaced when a
     * different gift id is sent and set back to null when the repeat timer finishes.
     */
    private var repeatKey: String? = null
    private var lastGiftId: String? = null
    /**
     * Guards repeatKey and lastGiftId, because they are read on the send path and cleared in the
     * timer's finish callback.
     */
    private val repeatLock = Any()
    /**
     * Passed unchanged as the source argument of every requestSendGift call.
     */
    private var source: String = "7"

    /**
     * The view is looked up only once here; if it is not found, giftView stays null and every
     * later safe call on it is skipped.
     */
    init {
        giftView = rootView.findViewById(R.id.live_gift_view)
        giftView?.setOnClickListener {
            setPanelVisible(false)
        }
        giftView?.setGiftViewListener(this)
        giftView?.setRechargeSource("通话礼物面板充值")
        giftView?.initPanel()
    }

    fun setBackpackListener(listener: BackpackListener) {
        backpackListener = listener
    }

    fun setPanelListener(panelListener: GiftPanelListener) {
        this.panelListener = panelListener
    }

    fun setFirstLoad(first: Boolean) {
        firstLoad = first
    }

    fun setVoiceMode(isVoice: Boolean) {
        voiceMode = isVoice
    }

    /**
     * onShowPanel and onPanelOpened fire only when the panel is shown, while
     * onPanelVisibilityChanged fires in both directions.
     */
    fun setPanelVisible(visible: Boolean) {
        giftView?.visibility = if (visible) View.VISIBLE else View.GONE
        this.visible = visible
        if (visible) {
            panelListener?.onShowPanel()
            panelListener?.onPanelOpened()
            giftView?.onPanelShow()
        } else {
            giftView?.onPanelHide()
        }
        panelListener?.onPanelVisibilityChanged(visible)
    }

    fun setActivityBean(giftActivityBean: GiftActivityBean?) {
        giftView?.setGiftActivity(giftActivityBean)
    }

    fun setBalance(balance: Long) {
        giftView?.updateBalance(balance)
    }

    /**
     * The selection is applied before resetPanel and setGiftData. It uses the pending
     * selectedGiftId, or else the id GiftDataSource saved after the last successful send. Both
     * one-shot values are cleared once the data is set.
     */
    fun showBackpack(backpackBean: BackpackBean, giftList: List<GiftCategoryItem>) {
        giftView?.let {
            it.selectGift(selectedGiftId ?: GiftDataSource.getSelectedGiftId())
            it.resetPanel()
            it.setGiftData(backpackBean, giftList, firstLoad)
            firstLoad = false
            selectedGiftId = null
        }
    }

    /**
     * The target is shown as the only top user, at index 0 with an empty first field.
     * onUserChanged then stores the target again and sets its uid on the view.
     */
    fun setUserInfo(userInfoBean: UserInfoBean) {
        userInfo = userInfoBean
        val list = ArrayList<GiftTopUserBean>()
        list.add(GiftTopUserBean("", userInfoBean))
        giftView?.setTopUsers(list, 0)

        onUserChanged(userInfoBean)
    }

    override fun onLoadStateChanged(loaded: Boolean) {
        this.loaded = loaded
        refresh()
    }

    /**
     * A selection made before any user is set is dropped. A tapped gift is sent with removeGift
     * true, so on success it is reselected and saved as the selected id.
     */
    override fun onGiftSelected(giftBean: GiftBean) {
        val userBean = userInfo ?: return
        sendGift(userBean, giftBean, true)
    }

    override fun onBackpackSelected(backpack: BackpackItemBean) {
        val userBean = userInfo ?: return
        sendBackpack(userBean, backpack)
    }

    /**
     * The string amount parses to 0 when it cannot be read, and a missing GiftView counts as
     * enough balance. For example, if isBalanceEnough(520) returns false for amount "520", a toast
     * is shown, recharge opens and nothing is sent.
     */
    fun sendGift(userBean: UserInfoBean,
                 giftBean: GiftBean,
                 removeGift: Boolean) {
        val amount = NumberUtils.parseLong(giftBean.amount, 0)
        val balanceEnough = giftView?.isBalanceEnough(amount) ?: true
        if (!balanceEnough) {
            ToastUtils.showToast(AppEnv.getContext(), R.string.balance_not_enough)
            activity?.let { act ->
                val long = StringUtils.getString(R.string.recharge_title_gift)
                HalfRechargeActivity.startWithOptions(act, "通话界面送礼", long)
            }
            return
        }
        // BindCheckCallback carries this manager and all the send arguments, so a later confirm
        // result can reach _checkSendGift without this method running again.
        if (giftBean.shouldBindCheck()) {
            giftSendService.checkBind(userBean.uid, giftBean.giftid, BindCheckCallback(this, giftBean, userBean, removeGift))
        } else {
            _sendGift(giftBean, userBean, removeGift)
        }
    }

    override fun onUserChanged(userInfoBean: UserInfoBean) {
        userInfo = userInfoBean
        giftView?.setTargetUid(userInfoBean.uid)
        refresh()
    }

    /**
     * When the user has a risk tag and risk confirmation is enabled, the request waits for OK in a
     * dialog, and Cancel sends nothing. Without an activity the dialog is skipped and the gift is
     * sent directly.
     */
    private fun _sendGift(giftBean: GiftBean, userBean: UserInfoBean, removeGift: Boolean) {
        val manager = UserManager
        val activity: Activity? = this.activity
        if (manager.hasRiskTag() && manager.isRiskConfirmEnabled() && activity != null) {
            val riskSendGiftDialog = CustomDialogNew(activity)
            riskSendGiftDialog.setTitleText(GlobalConfigService.riskGiftTitle)
            riskSendGiftDialog.setContent(GlobalConfigService.riskGiftContent)
            riskSendGiftDialog.setDismissListener(object: CustomDialogNew.DismissListener {
                override fun onClickOk() {
                    // resolveRepeatKey runs only after OK is pressed, so the repeat timer starts
                    // at the confirmed send and not when the dialog opens.
                    giftSendService.requestSendGift(true, userBean.uid, giftBean.giftid, giftBean.amount, createGiftOrderId(myUid, giftBean.giftid), source, resolveRepeatKey(userBean, giftBean)) {
                            result ->
                        sendGiftResult(result, giftBean, removeGift)
                    }

                }

                override fun onTrigger(arg: Any?) {
                }

                override fun onClickCancel() {
                }
            })
            riskSendGiftDialog.show()
        } else {
            giftSendService.requestSendGift(true, userBean.uid, giftBean.giftid, giftBean.amount, createGiftOrderId(myUid, giftBean.giftid), source, resolveRepeatKey(userBean, giftBean)) {
                    result ->
                sendGiftResult(result, giftBean, removeGift)
            }
        }
    }

    /**
     * Follows the same risk flow as _sendGift, but the sent gift id is giftId, which may come from
     * the bind check. The order id, repeat key and result handling still use giftBean.giftid.
     */
    internal fun _checkSendGift(giftId: String, giftBean: GiftBean, userBean: UserInfoBean, removeGift: Boolean) {
        val manager = UserManager
        val activity: Activity? = this.activity
        if (manager.hasRiskTag() && manager.isRiskConfirmEnabled() && activity != null) {
            val riskSendGiftDialog = CustomDialogNew(activity)
            riskSendGiftDialog.setTitleText(GlobalConfigService.riskGiftTitle)
            riskSendGiftDialog.setContent(GlobalConfigService.riskGiftContent)
            riskSendGiftDialog.setDismissListener(object: CustomDialogNew.DismissListener {
                override fun onClickOk() {
                    giftSendService.requestSendGift(true, userBean.uid, giftId, giftBean.amount, createGiftOrderId(myUid, giftBean.giftid), source, resolveRepeatKey(userBean, giftBean)) {
                            result ->
                        sendGiftResult(result, giftBean, removeGift)
                    }
                }

                override fun onTrigger(arg: Any?) {
                }

                override fun onClickCancel() {
                }
            })
            riskSendGiftDialog.show()
        } else {
            giftSendService.requestSendGift(true, userBean.uid, giftId, giftBean.amount, createGiftOrderId(myUid, giftBean.giftid), source, resolveRepeatKey(userBean, giftBean)) {
                    result ->
                sendGiftResult(result, giftBean, removeGift)
            }
        }
    }

    /**
     * A non-repeat gift gets no key and does not touch the timer. Each repeat send restarts the
     * timer, so the key lives on while sends keep coming. For example, two quick taps on gift A
     * reuse key K, while a tap on gift B, or a tap after the timer finished, makes a new key.
     */
    private fun resolveRepeatKey(userBean: UserInfoBean, giftBean: GiftBean): String? {
        if (!giftBean.isRepeatGift) {
            return null
        }
        val key = synchronized(repeatLock) { buildRepeatKey(userBean, giftBean) }
        startRepeatTimer()
        return key
    }

    /**
     * Must be called while holding repeatLock. A new key is made when none exists or when the gift
     * id differs from the last one sent.
     */
    private fun buildRepeatKey(userBean: UserInfoBean, giftBean: GiftBean): String? {
        if (repeatKey == null || !TextUtils.equals(lastGiftId, giftBean.giftid)) {
            repeatKey = createSendGiftId(myUid, userBean.uid, giftBean.giftid)
            lastGiftId = giftBean.giftid
        }
        return repeatKey
    }

    /**
     * The running timer is cancelled first, so only the newest timer's finish callback can clear
     * the key.
     */
    private fun startRepeatTimer() {
        repeatTimer?.cancel()
        repeatTimer = object : CustomCountDownTimer(1000, 50) {
            override fun onTimerTick(millisUntilFinished: Long) {
            }

            // Only repeatKey is cleared and lastGiftId is kept, yet the null key alone forces
            // buildRepeatKey to make a new id on the next send.
            override fun onTimerFinish() {
                this.cancel()
                synchronized(repeatLock) {
                    LivingLog.e("repeat_count", "finished, $repeatKey")
                    repeatKey = null
                }
            }
        }
        repeatTimer?.start()
    }

    /**
     * Free gifts and system consumables both go through sendFreeBackpack with no balance check.
     * User consumables check the balance against item.amount, with null counted as 0, before
     * sending. Any other type is sent directly.
     */
    private fun sendBackpack(userBean: UserInfoBean, item: BackpackItemBean) {
        val type = item.type

        if (type == BackpackItemType.BACKPACK_ITEM_FREE_GIFT.value) {
            // 免费礼物
            sendFreeBackpack(item, userBean.uid)
        } else if (type == BackpackItemType.BACKPACK_ITEM_USER_CONSUME.value) {
            // 用户消耗品：先校验钻石
            val amount = (item.amount ?: 0).toLong()
            val balanceEnough = giftView?.isBalanceEnough(amount) ?: true
            if (!balanceEnough) {
                ToastUtils.showToast(AppEnv.getContext(), R.string.balance_not_enough)
                activity?.let { act ->
                    val long = StringUtils.getString(R.string.recharge_title_gift)
                    HalfRechargeActivity.startWithOptions(act, "通话界面送礼", long)
                }
                return
            }
            // The order id is built from config_id, the same id that is sent as the item.
            backpackSendService.requestSendBackpack(true, userBean.uid, item.config_id, createGiftOrderId(myUid, item.config_id), item.amount) { result ->
                sendBackpackResult(result, item)
            }
        } else if (type == BackpackItemType.BACKPACK_ITEM_SYSTEM_CONSUME.value) {
            // 系统消耗品：不校验钻石
            sendFreeBackpack(item, userBean.uid)
        } else {
            // 兜底
            backpackSendService.requestSendBackpack(true, userBean.uid, item.config_id, createGiftOrderId(myUid, item.config_id), item.amount) { result ->
                sendBackpackResult(result, item)
            }
        }
    }

    /**
     * When PrivacyViewModel asks for confirmation, the send is left to FreeBackpackDialogCallback,
     * which receives this manager, the uid and the item. With no activity, nothing is sent and no
     * dialog appears.
     */
    private fun sendFreeBackpack(backpackItem: BackpackItemBean, uid: String) {
        if (PrivacyViewModel.needConfirmFreeGift()) {
            activity?.let {
                val dialog = DialogSendFreeGift(
                    it,
                    FreeBackpackDialogCallback(this, uid, backpackItem)
                )
                dialog.setTips("所赠" + backpackItem.name + "为免费礼物")
                dialog.show()
            }
        } else {
            backpackSendService.requestSendBackpack(true, uid, backpackItem.config_id, createGiftOrderId(myUid, backpackItem.config_id), backpackItem.amount) { result ->
                sendBackpackResult(result, backpackItem)
            }
        }
    }

    /**
     * Failures go to BackpackSendFailureHandler.handler. On success the related gift is reselected
     * and saved, and the backpack listener is notified.
     */
    private fun sendBackpackResult(either: Either<Failure, BackpackSendResultBean>, backpackItem: BackpackItemBean) {
        either.either(BackpackSendFailureHandler.handler) {
            giftView?.selectGift(backpackItem.relate_id)
            GiftDataSource.saveSelectedGiftId(backpackItem.relate_id)
            // A missing amount counts as 0. That skips the balance deduction and the
            // onBalanceChanged call, but the event is still recorded with "0".
            val amountLong = it.amount ?: 0L
            if (amountLong > 0) {
                val curBalance = giftView?.deductBalance(amountLong)
                panelListener?.onBalanceChanged(curBalance ?: 0)
            }
            backpackListener?.onBackpackUsed()
            EventManager.onEvent(
                "1v1_present_icon_success",
                if (voiceMode) "voice" else "video",
                backpackItem.name,
                amountLong.toString()
            )
        }
    }

    /**
     * Unlike a backpack result, the balance is deducted and reported for any amount. Reselection
     * happens only when removeGift was true.
     */
    private fun sendGiftResult(either: Either<Failure, GiftSendResultBean>, giftBean: GiftBean, removeGift: Boolean) {
        either.either(GiftSendFailureHandler.handler) {
            val curBalance = giftView?.deductBalance(it.amount)

            if (removeGift) {
                giftView?.selectGift(giftBean.giftid)
                GiftDataSource.saveSelectedGiftId(giftBean.giftid)
            }

            // With no GiftView, deductBalance is not called and the reported balance is 0.
            panelListener?.onBalanceChanged(curBalance ?: 0)
            EventManager.onEvent(
                "1v1_present_icon_success",
                if (voiceMode) "voice" else "video", giftBean.giftname, it.amount.toString()
            )
        }
    }

    /** Sends a free backpack item once the user confirmed it in DialogSendFreeGift. */
    internal fun confirmFreeBackpack(backpackItem: BackpackItemBean, uid: String) {
        backpackSendService.requestSendBackpack(true, uid, backpackItem.config_id, createGiftOrderId(myUid, backpackItem.config_id), backpackItem.amount) { result ->
            sendBackpackResult(result, backpackItem)
        }
    }

    fun refresh() {
    }

    /**
     * BindCheckResultHandler uses this activity to host its confirm dialog, and when it is null
     * that dialog is never shown.
     */
    fun getActivity(): Activity? = activity

}
