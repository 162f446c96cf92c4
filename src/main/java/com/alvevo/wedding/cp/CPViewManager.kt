package com.alvevo.wedding.cp

import android.app.Activity
import android.view.View
import com.alvevo.wedding.cp.request.cpPost
import com.alvevo.wedding.gift.GiftEffectManager
import com.alvevo.wedding.gift.model.BackpackBean
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.user.model.UserInfoBean
import com.alvevo.wedding.user.model.UserProfileViewModel
import com.alvevo.wedding.wallet.model.BalanceService

/** Gift effects and the gift panel of the call screen. */
class CPViewManager(root: View) {
    private val giftEffect = GiftEffectManager(root)
    private val giftPanel = CPGiftPanelManager(root, root.context as? Activity)

    fun showGift(gift: MsgGiftBean) {
        giftEffect.playGift(gift)
    }

    /** Opens the gift panel aimed at [user] with its data loaded; [isVoice] tags the sends as voice or video. */
    fun showUserInfo(user: UserInfoBean, isVoice: Boolean) {
        giftPanel.setVoiceMode(isVoice)
        giftPanel.setUserInfo(user)
        giftPanel.setPanelVisible(true)
        giftPanel.loadGiftData()
    }
}

/** Loads the gift categories, the backpack and the balance into the panel. */
fun CPGiftPanelManager.loadGiftData() {
    cpPost("gift/category", emptyMap(), UserProfileViewModel.GiftCategoryData::class.java) { gifts ->
        cpPost("gift/backpack", emptyMap(), BackpackBean::class.java) { backpack ->
            gifts.either({ }) { showBackpack(backpack.either({ BackpackBean() }) { b -> b }, it.items.orEmpty()) }
        }
    }
    BalanceService().getMyBalance { result -> result.either({ }) { setBalance(it.balance ?: 0L) } }
}
