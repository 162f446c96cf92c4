/*
 * Carries a video-recommend invite across intents and runs its sheet's 15 second countdown.
 * CPInviteBean parcels itself as a single Gson JSON string. CPInviteViewModel needs setInviteBean
 * before messages arrive, start to run the countdown, and register and unregister around the
 * screen's life. It publishes the seconds left and sets quit when the inviting user cancels or
 * rejects.
 */
package com.alvevo.wedding.cp

import android.os.CountDownTimer
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevo.wedding.cp.model.CPQuit
import com.alvevo.wedding.cp.model.MsgIMLinkTicketBean
import com.alvevo.wedding.message.msgbean.BaseCustomMsgBean
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.bralefen.manager.EventBusManager
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** A video-recommend invite (extra key_invite_msg): the caller and the price. */
class CPInviteBean(
    val operate_by: UserOperatorBean?,
    val video_price: Int,
    val price_color: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The whole bean is written as one JSON string, and createFromParcel must read back
        // exactly that one string.
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CPInviteBean> {
            override fun createFromParcel(source: Parcel): CPInviteBean =
                Gson().fromJson(source.readString(), CPInviteBean::class.java)

            override fun newArray(size: Int): Array<CPInviteBean?> = arrayOfNulls(size)
        }
    }
}

/** Countdown of the invite sheet and its end when the caller cancels (IM 162) or rejects (165). */
class CPInviteViewModel : ViewModel() {
    private var invite: CPInviteBean? = null
    private val countdown = MutableLiveData<Long>()
    private val quit = MutableLiveData<CPQuit>()
    private var timer: CountDownTimer? = null

    fun setInviteBean(bean: CPInviteBean) {
        invite = bean
    }

    fun getCountdown(): LiveData<Long> = countdown
    fun getQuit(): LiveData<CPQuit> = quit

    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(COUNTDOWN_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 14001 ms left shows 15 and 1 ms shows 1, so 0 appears only from
                // onFinish.
                countdown.value = (millisUntilFinished + 999) / 1000
            }

            override fun onFinish() {
                countdown.value = 0
            }
        }.start()
    }

    fun register() {
        val bus = EventBusManager.getInstance().getEventBus()
        // Guarded because greenrobot EventBus throws when the same subscriber registers twice.
        if (!bus.isRegistered(this)) bus.register(this)
        // IM messages must reach the bus as typed beans before this subscriber can match them.
        CPCallMessages.register()
    }

    fun unregister() {
        EventBusManager.getInstance().getEventBus().unregister(this)
        timer?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(msg: BaseCustomMsgBean) {
        // Only 162 and 165 end the invite. Code 164 also parses to MsgIMLinkTicketBean but is
        // passed over here.
        if (msg.type != 162 && msg.type != 165) return
        val ticket = msg as? MsgIMLinkTicketBean ?: return
        // Matched by the operator's uid, so another caller's cancel leaves this invite open.
        // TextUtils.equals also counts two null uids as equal.
        if (TextUtils.equals(ticket.operate_by?.uid, invite?.operate_by?.uid)) quit.value = CPQuit.RejectQuit
    }

    override fun onCleared() {
        // Stops the ticks once the ViewModel is discarded, even if unregister was never called.
        timer?.cancel()
    }

    companion object {
        const val COUNTDOWN_MS = 15_000L
    }
}
