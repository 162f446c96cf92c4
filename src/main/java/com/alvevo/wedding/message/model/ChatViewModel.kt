/*
 * Holds the state and server calls of one 1v1 chat screen, keyed by chatUid. setChatUid must
 * supply chatUid before the loaders run, since most of them return at once without it. Results
 * reach the UI through the LiveData fields or through the ChatViewModelListener set by
 * setListener. Most plain requests go through the private call helper, which by default toasts the
 * server message on failure. The class also runs the wait-before-next-message countdown, which
 * pause and resume stop and restart, and a press-to-talk MediaRecorder whose file is sent as a
 * sound message.
 */
package com.alvevo.wedding.message.model

import android.annotation.SuppressLint
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.cp.model.CPHelloCheckBean
import com.alvevo.wedding.gift.model.BindCheckBean
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.gift.model.GiftSendResultBean
import com.alvevo.wedding.message.db.User
import com.alvevo.wedding.message.im.model.GiftSendImService
import com.alvevo.wedding.message.msgbean.MsgSweetUpgradeNewBean
import com.alvevo.wedding.message.request.AliasBean
import com.alvevo.wedding.message.request.ChatApiRequest
import com.alvevo.wedding.message.request.HttpCallback
import com.alvevo.wedding.message.request.IMAccompanyRequest
import com.alvevo.wedding.message.tencentim.sweet.SweetBean
import com.alvevo.wedding.message.ui.IMAudioStatusView
import com.alvevo.wedding.message.ui.IMRecommendItemBean
import com.alvevo.wedding.message2.MessageSendListener
import com.alvevo.wedding.message2.createSoundMessageInfo
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.message2.sendMessage2
import com.alvevo.wedding.user.model.AccountStatesBean
import com.alvevo.wedding.user.model.RelationStatus
import com.alvevo.wedding.user.model.UserInfoBean
import com.alvevo.wedding.user.model.UserService
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse
import java.io.File

/** State and actions of one 1v1 chat with chatUid: the peer, relation, sending, gifts, voice. */
class ChatViewModel : ViewModel() {
    private var chatUid: String? = null
    private var fromSource: String? = null
    private var recommendChat = false
    /**
     * Receives message changes and recharge prompts. release clears it, after which callbacks from
     * requests still running reach no listener.
     */
    private var listener: ChatViewModelListener? = null
    /**
     * Input mode, 0 for text and 1 for voice. init reads it from preferences and saveInputType
     * writes it back.
     */
    private var inputType = 0
    private var inputModeRestored = false
    private var historyEnabled = true
    private var contactPaid = false
    private var accompanyLoaded = false
    private var videoType = false
    private var countdownTimer: CountDownTimer? = null
    /**
     * Whole seconds still to wait. The value is kept across pause so that resume can start a new
     * timer from it.
     */
    private var countdownLeft = 0L
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    /**
     * The elapsedRealtime value when recording began, used to measure the length of the voice
     * message.
     */
    private var recordStart = 0L
    private val userService = UserService()
    private val giftService = GiftSendImService()
    private val messageService = MessageService()
    private val userCardService = UserCardService()

    var isOnline = false
    var aliasBean: AliasBean? = null
        private set
    var userCard: UserCardBean? = null
        private set
    var miniCard: MiniCardBean? = null
        private set
    var recommendItems: List<IMRecommendItemBean>? = null
        private set
    var audioRecommendItems: List<IMRecommendItemBean>? = null
        private set
    var firstRecommendItems: List<IMRecommendItemBean>? = null
        private set

    val userLiveData = MutableLiveData<User?>()
    val accountStatesLiveData = MutableLiveData<Either<Failure, AccountStatesBean>>()
    val acceptFriendResultLiveData = MutableLiveData<Either<Failure.FailureCodeMsg, Boolean>>()
    val applyFriendResultLiveData: LiveData<Either<Failure.FailureCodeMsg, Boolean>> = MutableLiveData()
    val addFriendEventLiveData = MutableLiveData<Int>()
    val relationStatusLiveData = MutableLiveData<Int>()
    val chatSettingLiveData = MutableLiveData<ChatSettingBean?>()
    val blockResultLiveData = MutableLiveData<Boolean>()
    val unblockResultLiveData = MutableLiveData<Boolean>()
    val firstVoiceLiveData = MutableLiveData<Boolean>()
    val recommendListLiveData = MutableLiveData<Either<Failure.FailureCodeMsg, IMRecommendListBean>>()
    val cardLoadedLiveData = MutableLiveData<Boolean>()
    val sweetLiveData = MutableLiveData<SweetBean?>()
    val sweetPermissionLiveData = MutableLiveData<Boolean>()
    val onlineUsersLiveData = MutableLiveData<OnlineUserListBean?>()
    val sendSuccessLiveData = MutableLiveData<Boolean>()
    val countdownLiveData = MutableLiveData<Long?>()
    val voucherLiveData = MutableLiveData<Long?>()
    val userSimpleInfoLiveData = MutableLiveData<MiniCardBean?>()

    /**
     * Callbacks of sendMessage2, used by both voice messages and resends. Status changes and added
     * messages go to the listener, and both success callbacks set sendSuccessLiveData.
     */
    private val sendListener = object : MessageSendListener {
        override fun onMessageStatusChanged(message: MessageInfo) {
            listener?.onMessageChanged(message)
        }

        override fun onSendSuccess() {
            sendSuccessLiveData.value = true
        }

        override fun onSendError(code: Int) {
            // Only the CODE_NO_MONEY error is acted on, with an empty prompt text; other error
            // codes are ignored here.
            if (code == CODE_NO_MONEY) listener?.onRechargeNeeded("")
        }

        override fun onMessageAddedWithRefresh(message: MessageInfo) {
            listener?.onMessageSent(message)
        }

        override fun onMessageAdded(message: MessageInfo) {
            listener?.onMessageSent(message)
        }

        override fun onMessageSent(type: Int) {
            sendSuccessLiveData.value = true
        }
    }

    /** Restores the last input mode (0 text, 1 voice). */
    fun init() {
        inputType = PreferenceManager.getInt(KEY_INPUT_TYPE, 0)
    }

    fun setFromSource(source: String?) {
        fromSource = source
    }

    fun setRecommendChat(recommend: Boolean) {
        recommendChat = recommend
    }

    fun setChatUid(uid: String) {
        chatUid = uid
    }

    fun getChatUid(): String? = chatUid

    fun setListener(listener: ChatViewModelListener?) {
        this.listener = listener
    }

    /**
     * The timer is cancelled but countdownLeft is kept, so resume continues from the last whole
     * second shown.
     */
    fun pause() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    fun resume() {
        // Nothing restarts when the countdown had finished or never ran, because countdownLeft is
        // then 0.
        if (countdownLeft > 0) startCountdown(countdownLeft)
    }

    /** Reloads the peer's account state (block, live room). */
    fun refreshState() {
        val uid = chatUid ?: return
        // A null bean becomes a Left with code -1 and a fixed message.
        userService.getAccountStates(listOf(uid)) { bean ->
            accountStatesLiveData.value =
                if (bean != null) Either.Right(bean) else Either.Left(Failure.FailureCodeMsg(-1, "加载失败"))
        }
    }

    fun release() {
        pause()
        // Passing false discards a recording still in progress instead of sending it.
        stopRecord(false)
        listener = null
    }

    fun loadMiniCard(uid: String) {
        // Both LiveData fields get the card. The User falls back to the requested uid when the
        // card has none, and a failure shows the default toast.
        call("user/mini_card", mapOf("target" to uid), false, MiniCardBean::class.java) { data ->
            val card = data as? MiniCardBean ?: return@call
            miniCard = card
            userSimpleInfoLiveData.value = card
            userLiveData.value = User(card.uid ?: uid, card.nickname, card.avatar, card.gender, card.age)
        }
    }

    fun loadUserCard() {
        val uid = chatUid ?: return
        // Failures are ignored; only a loaded card sets userCard and fires cardLoadedLiveData.
        userCardService.getUserCard(uid) { result ->
            result.either({ }, { card ->
                userCard = card
                cardLoadedLiveData.value = true
                Unit
            })
        }
    }

    fun loadRecommend() {
        val uid = chatUid ?: return
        // Both outcomes are posted, so the observer sees failures as well, and no toast is shown.
        call("recommend", mapOf("target" to uid), false, IMRecommendListBean::class.java, { failure ->
            recommendListLiveData.value = Either.Left(failure)
        }) { data ->
            (data as? IMRecommendListBean)?.let { recommendListLiveData.value = Either.Right(it) }
        }
    }

    fun setRecommendList(list: IMRecommendListBean?) {
        // A null list clears all three kinds of suggestions.
        recommendItems = list?.items
        audioRecommendItems = list?.audio_items
        firstRecommendItems = list?.first_items
    }

    fun loadAlias() {
        val uid = chatUid ?: return
        call("alias", mapOf("target" to uid), false, AliasBean::class.java) { aliasBean = it as? AliasBean }
    }

    fun updateAlias(alias: String?) {
        // If no alias has been loaded yet, a bean is built from the peer's nickname before the new
        // alias is set on it.
        aliasBean = (aliasBean ?: AliasBean(userLiveData.value?.nickname, null)).copy(alias = alias)
    }

    fun loadChatSetting() {
        val uid = chatUid ?: return
        call("chat/setting", mapOf("target" to uid), false, ChatSettingBean::class.java) {
            chatSettingLiveData.value = it as? ChatSettingBean
        }
    }

    /** Loads the intimacy with uid; pictures may be sent from level 1 on. */
    fun loadSweet(uid: String) {
        call("sweet", mapOf("target" to uid), false, SweetBean::class.java) {
            val sweet = it as? SweetBean
            sweetLiveData.value = sweet
            // A missing bean or level counts as 0, so the permission is false; level 1 or more
            // grants it.
            sweetPermissionLiveData.value = (sweet?.sweet_level ?: 0) > 0
        }
    }

    fun onSweetUpgrade(bean: MsgSweetUpgradeNewBean) {
        (bean.target.takeIf { it != UserUtils.getUserId() } ?: bean.uid)?.let { loadSweet(it) }
    }

    /** Reloads the free messages left and the wait before the next message. */
    fun refreshGiftTip() {
        val uid = chatUid ?: return
        call("quota", mapOf("target" to uid), false, ChatQuotaBean::class.java) {
            // A quota answer without data changes nothing, and a countdown of 0 or less starts no
            // timer.
            val quota = it as? ChatQuotaBean ?: return@call
            voucherLiveData.value = quota.voucher
            quota.countdown?.takeIf { left -> left > 0 }?.let { left -> startCountdown(left) }
        }
    }

    private fun startCountdown(seconds: Long) {
        // Any running timer is cancelled first, so only one timer ticks at a time.
        countdownTimer?.cancel()
        countdownLeft = seconds
        countdownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so the display stays on a whole second until that second has fully
                // passed. For example, 4001 ms left gives (4001+999)/1000 = 5, while 4000 ms left
                // gives 4.
                countdownLeft = (millisUntilFinished + 999) / 1000
                countdownLiveData.value = countdownLeft
            }

            override fun onFinish() {
                countdownLeft = 0
                countdownLiveData.value = 0L
            }
        }.start()
    }

    fun checkPayMessage() {
        chatUid?.let { userCardService.sendPayMessageGuide(it) }
    }

    /** Once the history is shown, an offline peer's chat offers users online now. */
    fun onHistoryLoaded() {
        val uid = chatUid ?: return
        // Skipped when the peer is online or the list has already been loaded. accompanyLoaded
        // changes only through setAccompanyLoaded.
        if (isOnline || accompanyLoaded) return
        val engine = HttpEngineFactory.create()
        engine.setRequest(IMAccompanyRequest(mapOf("target" to uid)))
        engine.setListener(RequestListener { _, response ->
            if (response.statusCode == 200) onlineUsersLiveData.value = response.data as? OnlineUserListBean
        })
        engine.execute()
    }

    fun setAccompanyLoaded(loaded: Boolean) {
        accompanyLoaded = loaded
    }

    fun resendMessage(messageInfo: MessageInfo, refresh: Boolean) {
        val uid = chatUid ?: return
        // Sent with refresh as given and with the chat's entry source; the results arrive through
        // sendListener.
        sendMessage2(messageInfo, uid, UserUtils.getUserNickname(), refresh, fromSource, sendListener)
    }

    fun setVideoType(isVideoType: Boolean) {
        videoType = isVideoType
    }

    /** Sends text, or a picture (localPath, already uploaded) with its size; greetings go by giftId. */
    fun sendChatMessage(
        message: String?,
        localPath: String?,
        from: String,
        width: Int?,
        height: Int?,
        giftId: String?,
        fromSource: String?,
        isOldOrNew: Boolean?
    ) {
        val uid = chatUid ?: return
        // The explicit fromSource wins over from as the reported source. Results come through this
        // callback, not through sendListener.
        messageService.send1v1(uid, message, localPath, width, height, giftId, fromSource ?: from,
            object : HttpCallback<IMIDBean> {
                override fun onSuccess(data: IMIDBean) {
                    sendSuccessLiveData.value = true
                }

                override fun onError(code: Int, message: String?) {
                    // The CODE_NO_MONEY code asks the listener for a recharge, passing the server
                    // message. Any other error is toasted, with a fixed fallback text when the
                    // server gives no message.
                    if (code == CODE_NO_MONEY) {
                        listener?.onRechargeNeeded(message ?: "")
                    } else {
                        ToastUtils.showToast(AppEnv.getContext(), message ?: "发送失败")
                    }
                }
            })
    }

    fun sendGift(receiver: UserInfoBean, gift: GiftBean, cb: (GiftSendResultBean, GiftBean) -> Unit) {
        sendBindGift(gift.giftid, receiver, gift, cb)
    }

    /** Sends giftNumber (the gift, or the one a bind check put in its place) to target. */
    fun sendBindGift(giftNumber: String?, target: UserInfoBean?, gift: GiftBean?, cb: (GiftSendResultBean, GiftBean) -> Unit) {
        if (target == null || gift == null) return
        // A null giftNumber falls back to the gift's own id.
        val giftId = giftNumber ?: gift.giftid
        // The order id joins this user's id, the gift id and the current time in milliseconds, as
        // in u1_g9_<millis>, so sends made in different milliseconds get different ids.
        val orderId = "${UserUtils.getUserId()}_${giftId}_${System.currentTimeMillis()}"
        // The source falls back to a fixed label when no entry source was set, and no repeat key
        // is sent.
        giftService.requestSendGift(true, target.uid, giftId, gift.amount, orderId, fromSource ?: "私信", null) { result ->
            result.either({ failure ->
                val code = (failure as? Failure.FailureCodeMsg)?.code
                if (code == CODE_NO_MONEY) {
                    // The recharge prompt gets the gift's amount, while text sends pass the server
                    // message instead.
                    listener?.onRechargeNeeded(gift.amount)
                } else {
                    ToastUtils.showToast(AppEnv.getContext(), (failure as? Failure.FailureCodeMsg)?.message ?: "赠送失败")
                }
                Unit
            }, { sent -> cb(sent, gift) })
        }
    }

    /** Asks whether giftId must be replaced before sending; cb gets the gift id to send. */
    fun checkGift(uid: String, giftId: String, cb: (String?) -> Unit) {
        call("gift/bind/check", mapOf("target" to uid, "gift_id" to giftId), false, BindCheckBean::class.java) {
            // The replacement gift id is used when the server gives one, otherwise the giftId that
            // was asked about. A failed check shows the default toast and never calls cb.
            cb((it as? BindCheckBean)?.re_gift_id ?: giftId)
        }
    }

    fun sayHello(id: String?, manual: Boolean, source: String, cb: (Either<Failure.FailureCodeMsg, SayHelloBean>) -> Unit) {
        val uid = id ?: return
        call("greet", mapOf("target" to uid, "manual" to manual, "source" to source), true, SayHelloBean::class.java,
            { cb(Either.Left(it)) }) { data -> cb(Either.Right(data as? SayHelloBean ?: SayHelloBean())) }
    }

    /** cb gets what the server wants confirmed before greeting, or null to greet at once. */
    fun checkSayHello(uid: String, cb: (CPHelloCheckBean?) -> Unit) {
        // A failed check also calls cb(null), so the greeting goes ahead without confirmation.
        call("greet/check", mapOf("target" to uid), false, CPHelloCheckBean::class.java, { cb(null) }) {
            // a check without content asks for no confirmation
            cb((it as? CPHelloCheckBean)?.takeIf { bean -> !TextUtils.isEmpty(bean.content) })
        }
    }

    fun onSayHelloSuccess() {
        firstVoiceLiveData.value = false
        sendSuccessLiveData.value = true
    }

    fun starUser(uid: String?) {
        uid ?: return
        // After following, a Fans relation becomes Friends and any other state becomes Follow.
        call("follow", mapOf("target" to uid), true, null) {
            relationStatusLiveData.value = when (relationStatusLiveData.value) {
                RelationStatus.Fans.ordinal -> RelationStatus.Friends.ordinal
                else -> RelationStatus.Follow.ordinal
            }
        }
    }

    fun followBack(uid: String) {
        starUser(uid)
    }

    fun unfollowUser(uid: String) {
        // Unfollowing reverses starUser: Friends drops to Fans, and any other state drops to None.
        call("unfollow", mapOf("target" to uid), true, null) {
            relationStatusLiveData.value = when (relationStatusLiveData.value) {
                RelationStatus.Friends.ordinal -> RelationStatus.Fans.ordinal
                else -> RelationStatus.None.ordinal
            }
        }
    }

    fun blockUser() {
        val uid = chatUid ?: return
        // A failure posts false instead of showing a toast, so the observer handles both outcomes.
        call("block", mapOf("target" to uid), true, null, { blockResultLiveData.value = false }) {
            blockResultLiveData.value = true
        }
    }

    fun unblockUser() {
        val uid = chatUid ?: return
        call("unblock", mapOf("target" to uid), true, null, { unblockResultLiveData.value = false }) {
            unblockResultLiveData.value = true
        }
    }

    fun agreeFriendApply() {
        val uid = chatUid ?: return
        // Failures are posted as a Left with the server code and message instead of being toasted.
        call("friend/agree", mapOf("target" to uid), true, null, { acceptFriendResultLiveData.value = Either.Left(it) }) {
            acceptFriendResultLiveData.value = Either.Right(true)
        }
    }

    fun setContactPaid(paid: Boolean) {
        contactPaid = paid
    }

    fun isContactPaid(): Boolean = contactPaid

    /** Press-to-talk on recordBtn records a voice message and sends it on release (1 s or more). */
    @SuppressLint("ClickableViewAccessibility")
    fun bindAudioViews(start: TextView, recordBtn: TextView, statusView: IMAudioStatusView) {
        // The listener returns true for every event, so the button keeps receiving the later
        // release or cancel events of a press.
        recordBtn.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    start.visibility = View.GONE
                    statusView.visibility = View.VISIBLE
                    startRecord()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    statusView.visibility = View.GONE
                    // Only a release sends the recording; a cancelled gesture stops it and
                    // discards it.
                    stopRecord(event.action == MotionEvent.ACTION_UP)
                }
            }
            true
        }
    }

    private fun startRecord() {
        // Each recording gets a new file name, taken from the current time in milliseconds, in the
        // app cache.
        val file = File(AppEnv.getContext().cacheDir, "voice_${System.currentTimeMillis()}.aac")
        try {
            recorder = MediaRecorder()
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
            recordFile = file
            recordStart = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
            ToastUtils.showToast(AppEnv.getContext(), "录音失败")
        }
    }

    private fun stopRecord(send: Boolean) {
        val recorder = recorder ?: return
        // The field is cleared before stopping, so a second call, such as release after the finger
        // lifts, returns at the first line.
        this.recorder = null
        // Whole seconds, rounded down: 1.9 s gives 1 and is sent, while 0.9 s gives 0 and is too
        // short.
        val seconds = ((SystemClock.elapsedRealtime() - recordStart) / 1000).toInt()
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
            recordFile?.delete()
            return
        } finally {
            recorder.release()
        }
        val file = recordFile ?: return
        val uid = chatUid
        // A cancel, a missing chat or a length under 1 s deletes the file. Only a release that was
        // too short shows a toast.
        if (!send || uid == null || seconds < 1) {
            if (send && seconds < 1) ToastUtils.showToast(AppEnv.getContext(), "说话时间太短")
            file.delete()
            return
        }
        val info = createSoundMessageInfo(file.absolutePath, seconds, "")
        // The sound message is sent with refresh on, through the same sendListener as resends.
        sendMessage2(info, uid, UserUtils.getUserNickname(), true, fromSource, sendListener)
    }

    fun setInputType(type: Int) {
        inputType = type
    }

    fun saveInputType() {
        // Persists the mode so that the next chat screen's init restores it.
        PreferenceManager.setInt(KEY_INPUT_TYPE, inputType)
    }

    fun getInputType(): Int = inputType

    fun isInputModeRestored(): Boolean = inputModeRestored

    fun setInputModeRestored(restored: Boolean) {
        inputModeRestored = restored
    }

    fun isHistoryEnabled(): Boolean = historyEnabled

    fun setHistoryEnabled(enabled: Boolean) {
        historyEnabled = enabled
    }

    /**
     * Runs one ChatApiRequest for path with params, passing on the post flag and the type to parse
     * into, which is null for calls whose body is not used. Status 200 hands response.data, which
     * may be null or of another type, to onSuccess. Any other status hands a code-and-message
     * failure to onFailure, which toasts its message unless the caller supplies its own handler.
     */
    private fun call(
        path: String,
        params: Map<String, Any>,
        post: Boolean,
        type: Class<*>?,
        onFailure: (Failure.FailureCodeMsg) -> Unit = { ToastUtils.showToast(AppEnv.getContext(), it.message) },
        onSuccess: (Any?) -> Unit
    ) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(ChatApiRequest(path, params, post, type))
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                if (response.statusCode == 200) onSuccess(response.data) else onFailure(response.toFailureCodeMsg())
            }
        })
        engine.execute()
    }

    companion object {
        private const val KEY_INPUT_TYPE = "key_chat_input_type"
        private const val CODE_NO_MONEY = 104
    }
}
