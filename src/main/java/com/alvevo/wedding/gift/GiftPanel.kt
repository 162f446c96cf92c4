/*
 * Holds the gift code's callback interfaces and small helpers around the gift panel.
 * GiftDataSource keeps the last selected gift id in preferences. GiftPanelManager forwards a
 * profile page's gift data, balance and listeners to a CPGiftPanelManager. GiftEffectManager shows
 * received gifts in a RepeatGiftView that it finds in a root view or adds to it.
 * CustomCountDownTimer only renames CountDownTimer's two callbacks.
 */
package com.alvevo.wedding.gift

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import com.alvevo.wedding.cp.CPGiftPanelManager
import com.alvevo.wedding.gift.model.BackpackBean
import com.alvevo.wedding.gift.model.BackpackItemBean
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.gift.model.GiftCategoryItem
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.user.model.UserInfoBean
import com.bralefen.manager.PreferenceManager

/**
 * Implemented by the owner of a GiftView: onLoadStateChanged reports whether the panel has items,
 * and the other methods report what the user picked.
 */
interface GiftViewListener {
    fun onLoadStateChanged(loaded: Boolean)
    fun onGiftSelected(giftBean: GiftBean)
    fun onBackpackSelected(backpack: BackpackItemBean)
    fun onUserChanged(userInfoBean: UserInfoBean)
}

interface GiftPanelListener {
    fun onShowPanel()
    fun onPanelOpened()
    fun onPanelVisibilityChanged(visible: Boolean)
    fun onBalanceChanged(balance: Long)
}

interface BackpackListener {
    fun onBackpackUsed()
}

/** CountDownTimer with the tick and finish callbacks under the names the gift code uses. */
abstract class CustomCountDownTimer(millisInFuture: Long, interval: Long) : CountDownTimer(millisInFuture, interval) {
    abstract fun onTimerTick(millisUntilFinished: Long)
    abstract fun onTimerFinish()

    override fun onTick(millisUntilFinished: Long) = onTimerTick(millisUntilFinished)

    override fun onFinish() = onTimerFinish()
}

/** The gift selected last in the panel, kept across screens. */
object GiftDataSource {
    private const val KEY = "gift_selected_id"

    /**
     * An empty stored value counts as no selection, so callers get either a real id or null.
     */
    fun getSelectedGiftId(): String? = PreferenceManager.getString(KEY, "")?.takeIf { it.isNotEmpty() }

    fun saveSelectedGiftId(id: String) {
        PreferenceManager.setString(KEY, id)
    }
}

/** The profile page's gift panel: the call screen's panel manager on that page's gift view. */
class GiftPanelManager(root: View, activity: Activity?, listener: GiftPanelListener?) {
    /**
     * All work is delegated to this manager; the class keeps no state of its own.
     */
    private val manager = CPGiftPanelManager(root, activity)

    init {
        // A null listener is simply not passed on.
        listener?.let { manager.setPanelListener(it) }
    }

    fun setGiftData(backpack: BackpackBean, categories: List<GiftCategoryItem>) {
        manager.showBackpack(backpack, categories)
    }

    fun setBalance(balance: Long) {
        manager.setBalance(balance)
    }

    fun setBackpackListener(listener: BackpackListener) {
        manager.setBackpackListener(listener)
    }
}

/** Plays received gifts over a screen: small gifts as a repeat row, big gifts full screen. */
class GiftEffectManager(private val root: View) {
    private var fullScreen = false
    /**
     * Looked up once in the layout tree at construction; it stays null until playGift adds a row
     * if none was found.
     */
    private var view: com.alvevo.wedding.gift.ui.RepeatGiftView? = findRepeatView(root)

    fun setFullScreen(full: Boolean) {
        fullScreen = full
    }

    /**
     * Creates and caches a row on first use when none was found; if root is not a ViewGroup,
     * attachTo gives null and the gift is not shown. The gift is shown large when fullScreen is
     * set or the gift is big.
     */
    fun playGift(gift: MsgGiftBean) {
        (view ?: com.alvevo.wedding.gift.ui.RepeatGiftView.attachTo(root).also { view = it })?.show(gift, fullScreen || gift.gift.isBigGift)
    }

    /**
     * Depth-first search that returns the first RepeatGiftView found, checking each child's
     * subtree in order.
     */
    private fun findRepeatView(v: View): com.alvevo.wedding.gift.ui.RepeatGiftView? {
        if (v is com.alvevo.wedding.gift.ui.RepeatGiftView) return v
        if (v is android.view.ViewGroup) {
            for (i in 0 until v.childCount) findRepeatView(v.getChildAt(i))?.let { return it }
        }
        return null
    }
}
