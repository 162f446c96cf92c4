/*
 * Turns the JSON in a raw custom message's data into gift messages of two kinds. parseGiftBean
 * builds a MsgIMGiftBean with UserOperatorBean sender and receiver, and copies type, timestamp and
 * data from the source. parseGiftMsgBean builds a MsgGiftBean with a UserOperatorPrivilegeBean
 * sender, a UserInfoBean receiver, the repeat_id and a fixed type. Both return null when data is
 * empty or when the sender, receiver or gift fails to parse.
 */
package com.alvevo.wedding.message.msgbean

import android.text.TextUtils
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.user.model.UserInfoBean
import org.json.JSONObject

/**
 * 礼物消息
 */
class MsgIMGiftBean(
    val gift: GiftBean
) : MsgIMBean() {

    companion object {
        fun parseGiftBean(baseCustomMsgBean: BaseCustomMsgBean): MsgIMGiftBean? {
            if (TextUtils.isEmpty(baseCustomMsgBean.data))
                return null

            val data = baseCustomMsgBean.data
            val jsonObject = JSONObject(data)
            val operate_by = JSONUtils.fromJson(
                UserOperatorBean::class.java,
                jsonObject.optString("operate_by")
            )
            val receiver = JSONUtils.fromJson(
                UserOperatorBean::class.java,
                jsonObject.optString("receiver")
            )

            val giftObj = jsonObject.optJSONObject("gift")
            // Here giftObj is passed on even when it is null, so handling a missing gift is left
            // to GiftBean.parseGift; a null result still rejects the message.
            val gift = GiftBean.parseGift(jsonObj = giftObj)//礼物实体
            return if (operate_by == null || receiver == null || gift == null) {
                null
            } else {
                val msgIMGiftBean = MsgIMGiftBean(gift)
                msgIMGiftBean.operate_by = operate_by
                msgIMGiftBean.receiver = receiver
                msgIMGiftBean.type = baseCustomMsgBean.type
                msgIMGiftBean.timestamp = baseCustomMsgBean.timestamp
                msgIMGiftBean.data = baseCustomMsgBean.data
                msgIMGiftBean
            }
        }

        fun parseGiftMsgBean(baseCustomMsgBean: BaseCustomMsgBean): MsgGiftBean? {
            if (TextUtils.isEmpty(baseCustomMsgBean.data))
                return null

            val data = baseCustomMsgBean.data
            val jsonObject = JSONObject(data)
            // The sender and receiver are decoded into different types than in parseGiftBean,
            // matching the arguments MsgGiftBean is built with below.
            val operate_by = JSONUtils.fromJson(
                UserOperatorPrivilegeBean::class.java,
                jsonObject.optString("operate_by")
            )
            val receiver = JSONUtils.fromJson(
                UserInfoBean::class.java,
                jsonObject.optString("receiver")
            )
            val giftObj = jsonObject.optJSONObject("gift")
            val gift = giftObj?.let { GiftBean.parseGift(it) }//礼物实体
            // A missing repeat_id becomes an empty string rather than null.
            val repeatId = jsonObject.optString("repeat_id")
            return if (operate_by == null || receiver == null || gift == null) {
                null
            } else {
                // bc_room and dice stay null, and unlike in parseGiftBean the raw data is not
                // copied onto the result.
                val msgIMGiftBean = MsgGiftBean(
                    bc_room = null,
                    receiver = receiver,
                    operate_by = operate_by,
                    gift = gift,
                    repeat_id = repeatId,
                    dice = null
                )
                // The source message's type is ignored; only its timestamp is carried over.
                msgIMGiftBean.type = 51
                msgIMGiftBean.timestamp = baseCustomMsgBean.timestamp
                msgIMGiftBean
            }
        }
    }
}
