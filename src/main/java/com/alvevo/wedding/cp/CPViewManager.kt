package com.alvevo.wedding.cp

import android.app.Activity
import android.view.View
import com.alvevo.wedding.gift.GiftEffectManager
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.user.model.UserInfoBean

/** Gift effects and the gift panel of the call screen. */
class CPViewManager(root: View) {
    private val giftEffect = GiftEffectManager(root)
    private val giftPanel = CPGiftPanelManager(root, root.context as? Activity)

    fun showGift(gift: MsgGiftBean) {
        giftEffect.playGift(gift)
    }

    /** Opens the gift panel aimed at [user]; [isVoice] tags the sends as voice or video. */
    fun showUserInfo(user: UserInfoBean, isVoice: Boolean) {
        giftPanel.setVoiceMode(isVoice)
        giftPanel.setUserInfo(user)
        giftPanel.setPanelVisible(true)
    }
}
