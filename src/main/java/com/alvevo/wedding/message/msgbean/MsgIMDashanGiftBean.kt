/*
 * Models the gift message named by the class and builds it from the JSON in a raw custom message's
 * data. parseDashanGiftBean reads the sender, receiver and gift, and rejects the message unless
 * all three parse. It then copies type, timestamp and raw data from the source bean onto the
 * result.
 */
package com.alvevo.wedding.message.msgbean

import android.text.TextUtils
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.gift.model.GiftBean
import org.json.JSONObject

/**
 * 搭讪礼物消息
 */
class MsgIMDashanGiftBean(
    val title: String,// 标题
    val desc: String,// 礼物描述
    val gift: GiftBean,//礼物实体
    val source: String?//礼物来源
) : MsgIMBean() {

    companion object {
        fun parseDashanGiftBean(baseCustomMsgBean: BaseCustomMsgBean): MsgIMDashanGiftBean? {
            // Null or empty data returns null before any parsing; non-empty text that is not a
            // JSON object makes the JSONObject constructor throw.
            if (TextUtils.isEmpty(baseCustomMsgBean.data))
                return null

            val data = baseCustomMsgBean.data
            val jsonObject = JSONObject(data)
            // optString yields a string even when the key is absent, so the message is rejected
            // below only if JSONUtils.fromJson returns null.
            val operate_by = JSONUtils.fromJson(
                UserOperatorBean::class.java,
                jsonObject.optString("operate_by")
            )
            val receiver = JSONUtils.fromJson(
                UserOperatorBean::class.java,
                jsonObject.optString("receiver")
            )
            val giftObj = jsonObject.optJSONObject("gift")
            // A missing or non-object gift leaves gift null, which also rejects the message.
            val gift = giftObj?.let { GiftBean.parseGift(it) }//礼物实体
            val title = jsonObject.optString("title")// 标题
            val desc = jsonObject.optString("desc")// 礼物描述
            // title, desc and source fall back to empty strings when absent, so they are never
            // null here.
            val source = jsonObject.optString("source")// 礼物来源
            return if (operate_by == null || receiver == null || gift == null) {
                null
            } else {
                val msgImUserBean =
                    MsgIMDashanGiftBean(
                        title,
                        desc,
                        gift,
                        source
                    )
                // These base-class properties are not constructor parameters, so they are assigned
                // after construction.
                msgImUserBean.operate_by = operate_by
                msgImUserBean.receiver = receiver
                msgImUserBean.type = baseCustomMsgBean.type
                msgImUserBean.timestamp = baseCustomMsgBean.timestamp
                msgImUserBean.data = baseCustomMsgBean.data
                msgImUserBean
            }
        }
    }
}
