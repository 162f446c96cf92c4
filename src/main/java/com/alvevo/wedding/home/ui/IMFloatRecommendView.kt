/*
 * A draggable floating entry for the one-tap recommendation. setData loads the icon, stores the
 * action link, resolves permission and shows either a cooldown countdown or the available label.
 * The cooldown end is kept in preferences by the companion as an absolute millisecond deadline, so
 * it outlives the view. getNextTimeSeconds turns that deadline back into remaining whole seconds.
 * A CountDownTimer writes countdownSeconds on each tick, and the click handler reads it to choose
 * between opening the link and showing a toast. The timer is cancelled on detach and rebuilt from
 * the stored deadline on attach.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.bralefen.constants.H5UrlConstants
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.TimeUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.baseui.MyDragListener
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.databinding.LayoutImRecommendBinding
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager

class IMFloatRecommendView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs), MyDragListener.OnDragTouchCallback {

    /**
     * Created with this view, which also receives the drag callbacks. It is installed as the touch
     * listener in init.
     */
    private val dragListener: MyDragListener = MyDragListener(this)

    private val binding = LayoutImRecommendBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Remaining cooldown as seen by the click handler. Only timer ticks, timer finish and the
     * attach reset change it.
     */
    private var countdownSeconds: Long = 0
    private var countDownTimer: CountDownTimer? = null

    /**
     * Stays false until setData, which gates both the attach refresh and setPermission's view
     * update.
     */
    private var dataLoaded: Boolean = false
    private var permission: Boolean = false
    private var action: String? = null


    init {
        // The view stays inside its drag bounds, moves on both axes and does not snap to an edge.
        dragListener.setAutoAttachEdge(false)
        dragListener.setKeepInBounds(true)
        dragListener.setDragTouchCallback(this)
        setOnTouchListener(dragListener)
        dragListener.setHorizontalDragEnabled(true)
        dragListener.setVerticalDragEnabled(true)

        setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // With permission, the action link opens only when the countdown has reached 0;
                // otherwise a toast shows the remaining seconds. Without permission, female users
                // get a toast and other users open the H5 permission page.
                if (permission) {
                    if (countdownSeconds <= 0) {
                        EventManager.onEvent("user_recommend_click", "可使用")
                        action?.apply {
                            JumpUtils.build(this).setUserId(UserUtils.getUserId()).setShowTitleBar(false).setNeedLogin(true).start(context)
                        }
                    } else {
                        EventManager.onEvent("user_recommend_click", "冷却中")
                        ToastUtils.showToast(
                            AppEnv.getContext(),
                            "还有${countdownSeconds}秒才可使用用户推荐，请主动聊天"
                        )
                    }
                } else {
                    if (UserUtils.isFemale())
                        ToastUtils.showToast(
                            AppEnv.getContext(),
                            "获取更多积分解锁一键打招呼权限"
                        )
                    else
                        JumpUtils.build(H5UrlConstants.RECOMMEND_PERMISSION)
                            .setUserId(UserUtils.getUserId())
                            .setNeedLogin(true).start()
                }
            }
        })
    }

    /**
     * A positive remaining time starts the countdown, and 0 enables the label at once. Without
     * permission the label is INVISIBLE, so it keeps its space.
     */
    private fun updateRecommendView(permission: Boolean, nextTimeECSeconds: Long) {
        if (permission) {
            binding.imRecommendTv.visibility = View.VISIBLE
            if (nextTimeECSeconds > 0) {
                startCountDown(nextTimeECSeconds)
            } else {
                binding.imRecommendTv.isEnabled = true
                binding.imRecommendTv.text = "当前可用"
            }
        } else {
            binding.imRecommendTv.visibility = View.INVISIBLE
        }
    }

    fun hasData(): Boolean = dataLoaded

    /**
     * @param icon 悬浮窗图标
     * @param action 一键式打招呼跳转链接
     */
    fun setData(icon: String, action: String?) {
        dataLoaded = true
        permission = UserManager.hasRecommendPermission()
        // A cached false value triggers a refresh and an immediate re-read. That re-read reflects
        // only what the refresh has set by the time it returns.
        if (!permission) {
            UserManager.refreshRecommendPermission("setData")
            permission = UserManager.hasRecommendPermission()
        }

        visibility = View.VISIBLE
        FrescoImageLoader.getInstance().loadImage(binding.imRecommendIv, icon, "")
        this.action = action

        val nextTimeECSeconds = getNextTimeSeconds()
        LogManager.getInstance().log(
            "im_rec",
            "setData, nextTime:$nextTimeECSeconds, icon:$icon, action:$action, permission:${permission}"
        )
        updateRecommendView(permission, nextTimeECSeconds)
    }

    fun updateDragRect(dragRect: Rect) {
        dragListener.setDragRect(dragRect)
    }

    override fun onFloatButtonClick() {
        EventManager.onEvent("float_button", "一键打招呼")
    }

    override fun onDragEnd() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach nulls the timer, so reattaching recomputes from the stored deadline. For example,
        // a deadline 10 s ahead restarts a 10 s countdown.
        if (dataLoaded && countDownTimer == null) {
            val nextTimeECSeconds = getNextTimeSeconds()
            // This clears a value left over from a timer cancelled mid-count, so an expired
            // cooldown no longer blocks clicks.
            if (nextTimeECSeconds <= 0) {
                countdownSeconds = 0
            }
            updateRecommendView(permission, nextTimeECSeconds)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops ticks from touching a detached view. Setting the timer to null lets
        // onAttachedToWindow rebuild it.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }

    fun startCountDown(nextTimeECSeconds: Long) {
        LogManager.getInstance().log("im_rec", "startCountDown:$nextTimeECSeconds")

        // Values under 1 return without changing the label or the enabled state.
        if (nextTimeECSeconds < 1) {
            return
        }
        // The previous timer is cancelled so two timers never write the label at once.
        countDownTimer?.cancel()

        binding.imRecommendTv.isEnabled = false
        binding.imRecommendTv.text = "${TimeUtils.formatSeconds(false, false, nextTimeECSeconds)}后可用"
        // Total time is seconds × 1000 with a 1 s interval. For 90 s, a tick at 89500 ms left sets
        // countdownSeconds to 89, because integer division floors.
        countDownTimer = object: CountDownTimer(nextTimeECSeconds * 1000, 1000) {
            override fun onFinish() {
                countdownSeconds = 0
                binding.imRecommendTv.isEnabled = true
                binding.imRecommendTv.text = "当前可用"
            }

            override fun onTick(millisUntilFinished: Long) {
                countdownSeconds = millisUntilFinished / 1000
                binding.imRecommendTv.text = "${TimeUtils.formatSeconds(false, false, countdownSeconds)}后可用"
            }
        }
        countDownTimer?.start()
    }

    fun setPermission(permission: Boolean) {
        // Equal values are ignored. The view is updated using the new value before the field is
        // assigned.
        if (this.permission == permission) {
            return
        }
        if (dataLoaded) {
            updateRecommendView(permission, getNextTimeSeconds())
        }
        this.permission = permission
    }

    companion object {

        /** 下次可打招呼的时间戳，单位：毫秒*/
        private const val KEY_RECOMMEND_NEXT_TIME = "key_recommend_next_time"

        /**
         * Stores now + seconds × 1000 ms. For example, 60 stores a deadline 60000 ms ahead.
         */
        fun setNextTime(nextTimeSeconds: Long) {
            PreferenceManager.setLong(
                KEY_RECOMMEND_NEXT_TIME,
                System.currentTimeMillis() + nextTimeSeconds * 1000
            )
        }

        /**
         * An unset key reads as 0, so it is treated like a deadline in the past and returns 0. A
         * positive difference is floored to whole seconds, so 1500 ms left gives 1.
         */
        fun getNextTimeSeconds(): Long {
            val nextTimeSeconds =
                PreferenceManager.getLong(KEY_RECOMMEND_NEXT_TIME, 0) - System.currentTimeMillis()
            return if (nextTimeSeconds > 0) {
                nextTimeSeconds / 1000
            } else {
                0
            }
        }
    }
}
