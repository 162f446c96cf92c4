/*
 * Models a gift prompt that offers a list of gifts with a title, source and subtitle, built from
 * the JSON in a raw custom message's data. parseGiftGuideBean requires the sender and receiver,
 * keeps whatever gifts parse, and copies type, timestamp and data. Callers can then use isValid to
 * tell whether any gift was kept.
 */
package com.alvevo.wedding.message.msgbean

import android.text.TextUtils
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.gift.model.GiftBean
import org.json.JSONObject

/**
 * 送礼相关消息
 */
class MsgIMGiftGuideBean(
    val title: String,// 标题
    val gifts: List<GiftBean>,//礼物实体
    val source: String?,//礼物来源
    val desc: String?,//弹层副标题
) : MsgIMBean() {

    fun isValid(): Boolean {
        // parseGiftGuideBean accepts an empty gift list, so this check is where a message with no
        // gifts is caught.
        return gifts.size > 0
    }

    companion object {
        fun parseGiftGuideBean(baseCustomMsgBean: BaseCustomMsgBean): MsgIMGiftGuideBean? {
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
            val GiftArray = ArrayList<GiftBean>()
            // A missing gifts array leaves the list empty. Entries that are not objects, or for
            // which parseGift returns null, are skipped; for example, three entries with one
            // unparseable give two gifts.
            val giftObj = jsonObject.optJSONArray("gifts")
            giftObj?.apply {
                for (i in 0 until length()) {
                    val gift = optJSONObject(i)?.let { GiftBean.parseGift(it) }
                    gift?.apply {
                        GiftArray.add(gift)
                    }
                }
            }
            val title = jsonObject.optString("title")// 标题
            val source = jsonObject.optString("source")// 礼物来源
            val desc = jsonObject.optString("desc")//弹层副标题

            // Only the sender and receiver are required; unlike the other gift parsers, no gift is
            // needed here.
            return if (operate_by == null || receiver == null) {
                null
            } else {
                val msgImUserBean =
                    MsgIMGiftGuideBean(title, GiftArray, source, desc)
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
