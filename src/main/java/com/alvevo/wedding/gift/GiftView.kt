/*
 * Builds the bottom gift panel in code and keeps its selection and displayed balance. initPanel
 * creates the layout once; setGiftData fills one scrolling row with backpack items first and then
 * every category's gifts, tagging each item with its gift id. A tap goes through pickGift or
 * pickBackpack, which record which part of the row was picked and refresh the highlight before
 * telling the GiftViewListener. The selected id is saved through GiftDataSource when the panel
 * hides, and the local balance serves isBalanceEnough and deductBalance.
 */
package com.alvevo.wedding.gift

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvevo.wedding.gift.model.BackpackBean
import com.alvevo.wedding.gift.model.BackpackItemBean
import com.alvevo.wedding.gift.model.GiftActivityBean
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.gift.model.GiftCategoryItem
import com.alvevo.wedding.gift.ui.GiftTopUserBean
import com.alvevo.wedding.wallet.HalfRechargeActivity

/**
 * Bottom gift panel: receivers, gifts and backpack items (a tap sends), balance and recharge.
 * Tapping outside the panel content reaches the view's own click listener (closes it).
 */
class GiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var listener: GiftViewListener? = null
    /**
     * Passed to the recharge screen; empty until setRechargeSource is called.
     */
    private var rechargeSource = ""
    private var balance = 0L
    private var selectedGiftId: String? = null
    /**
     * Number of leading children of giftRow that are backpack items; every child after them is a
     * gift.
     */
    private var backpackCount = 0
    /**
     * Whether the selection came from the backpack part of the row; needed because a backpack item
     * and a gift can carry the same id.
     */
    private var backpackPicked = false
    private var targetUid: String? = null
    private var topUsers: List<GiftTopUserBean> = emptyList()
    private val panel = LinearLayout(context)
    private val activityText = TextView(context)
    private val usersText = TextView(context)
    private val giftRow = LinearLayout(context)
    private val balanceText = TextView(context)

    fun setGiftViewListener(listener: GiftViewListener) {
        this.listener = listener
    }

    fun setRechargeSource(source: String) {
        rechargeSource = source
    }

    fun initPanel() {
        // Runs only once: after the panel is added it has a parent, so later calls return here.
        if (panel.parent != null) return
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(Color.parseColor("#CC000000"))
        // The clickable panel consumes taps on its own area, so only taps outside it reach the
        // GiftView's own click listener.
        panel.isClickable = true
        val scroll = HorizontalScrollView(context)
        scroll.addView(giftRow)
        val recharge = TextView(context)
        recharge.text = "充值"
        recharge.setOnClickListener {
            (context as? Activity)?.let { HalfRechargeActivity.startRecharge(it, rechargeSource, "充值") }
        }
        val bottom = LinearLayout(context)
        bottom.addView(balanceText)
        bottom.addView(recharge)
        listOf(activityText, usersText, scroll, bottom).forEach { panel.addView(it) }
        listOf(activityText, usersText, balanceText, recharge).forEach { it.setTextColor(Color.WHITE) }
        // Full width, content height, pinned to the bottom of the view.
        addView(panel, LayoutParams(-1, -2, Gravity.BOTTOM))
    }

    fun onPanelShow() {
        // Reports loaded only when the row already holds items.
        listener?.onLoadStateChanged(giftRow.childCount > 0)
    }

    fun onPanelHide() {
        // Saves only when something was selected.
        selectedGiftId?.let { GiftDataSource.saveSelectedGiftId(it) }
    }

    fun setGiftActivity(bean: GiftActivityBean?) {
        activityText.text = bean?.title ?: ""
        activityText.visibility = if (bean?.title.isNullOrEmpty()) GONE else VISIBLE
    }

    fun updateBalance(balance: Long) {
        this.balance = balance
        balanceText.text = "余额 $balance"
    }

    fun selectGift(giftId: String?) {
        selectedGiftId = giftId
        for (i in 0 until giftRow.childCount) {
            val child = giftRow.getChildAt(i)
            // An item is highlighted when its tag matches and it lies in the picked part of the
            // row: with 2 backpack items and backpackPicked false, index 1 with the same id stays
            // unselected while a gift at index 3 with that id is selected.
            child.isSelected = child.tag == giftId && (i < backpackCount) == backpackPicked
        }
    }

    fun resetPanel() {
        // Removes the items but keeps backpackCount and the selected id.
        giftRow.removeAllViews()
    }

    fun setGiftData(backpack: BackpackBean, categories: List<GiftCategoryItem>, firstLoad: Boolean) {
        giftRow.removeAllViews()
        // Counted before any item is added, so selectGift can tell backpack items from gifts.
        backpackCount = backpack.items.orEmpty().size
        backpack.items.orEmpty().forEach { item -> addItem(item.relate_id, "${item.name} x${item.count}") { pickBackpack(item) } }
        categories.flatMap { it.gifts.orEmpty() }.forEach { gift ->
            addItem(gift.giftid, "${gift.giftname}\n${gift.amount}") { pickGift(gift) }
        }
        // Reapplies the previous selection to the new items.
        selectGift(selectedGiftId)
        // Reports loaded even when both lists were empty.
        listener?.onLoadStateChanged(true)
    }

    private fun addItem(id: String, label: String, onClick: () -> Unit) {
        val item = TextView(context)
        // The tag holds the id that selectGift compares against.
        item.tag = id
        item.text = label
        item.setTextColor(Color.WHITE)
        item.setPadding(20, 20, 20, 20)
        item.setOnClickListener { onClick() }
        giftRow.addView(item)
    }

    private fun pickGift(gift: GiftBean) {
        backpackPicked = false
        selectGift(gift.giftid)
        listener?.onGiftSelected(gift)
    }

    private fun pickBackpack(item: BackpackItemBean) {
        backpackPicked = true
        selectGift(item.relate_id)
        listener?.onBackpackSelected(item)
    }

    fun setTopUsers(users: ArrayList<GiftTopUserBean>, selected: Int) {
        topUsers = users
        usersText.text = users.joinToString("  ") { it.user.nickname ?: it.user.uid }
        // Notifies the listener only when selected is a valid index into users.
        users.getOrNull(selected)?.let { listener?.onUserChanged(it.user) }
    }

    /**
     * Compares against the locally displayed balance that updateBalance and deductBalance
     * maintain.
     */
    fun isBalanceEnough(amount: Long): Boolean = balance >= amount

    fun setTargetUid(uid: String) {
        targetUid = uid
    }

    /** Takes [amount] off the shown balance and answers the new balance. */
    fun deductBalance(amount: Long): Long {
        // Never goes below zero: a balance of 30 minus 50 leaves 0, and 0 is returned.
        updateBalance((balance - amount).coerceAtLeast(0))
        return balance
    }
}
