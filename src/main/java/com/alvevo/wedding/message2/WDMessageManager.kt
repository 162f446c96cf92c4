/*
 * Builds and sends Tencent IM (V2TIM) one-to-one messages, and parses the JSON carried in a
 * message's cloud custom data. createSoundMessageInfo wraps an SDK sound message in a MessageInfo
 * that sendMessage2 can send. sendMessage2 attaches an offline push payload, hands the message to
 * the SDK, then marks it Sending and tells the listener at once; the SDK callback later moves it
 * to Success or Failed. Parsing runs in two stages: parseCustomC2CMsg reads the type, sender,
 * receiver and raw data, and convertCloudCustomBean re-reads that data as a subclass and copies
 * those fields across.
 */
package com.alvevo.wedding.message2

import android.text.TextUtils
import com.google.gson.Gson
import com.bralefen.env.AppEnv
import com.bralefen.manager.LogManager
import com.bralefen.utils.JSONUtils
import com.bralefen.utils.LivingLog
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.message.tencentim.OfflineMessageBean
import com.alvevo.wedding.message.tencentim.OfflineMessageContainerBean
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.message2.model.MessageStatus
import com.alvevo.wedding.statistics.EventManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import org.json.JSONObject

fun createSoundMessageInfo(
    recordPath: String,
    duration: Int,
    cloudData: String
): MessageInfo {
    val message = V2TIMManager.getMessageManager()
        .createSoundMessage(recordPath, duration)
    // Read receipts are requested for the sound message, and cloudData rides along as its cloud
    // custom data.
    message.needReadReceipt = true
    message.cloudCustomData = cloudData
    val info = MessageInfo()
    info.type = -4 // 语音消息
    info.timMessage = message
    info.recordPath = recordPath
    return info
}

/**
 * 解析客户端自定义云端C2C消息
 * @param showLog 是否走打印log
 */
private fun parseCustomC2CMsg(str: String?, showLog: Boolean): BaseCloudCustomBean? {
    var customBean: BaseCloudCustomBean? = null
    // Null input returns null at once, without logging.
    if (null == str)
        return null
    try {
        if (showLog)
            LogManager.getInstance().log("wed-msg", "---parseCustomCloudC2CMsg---str:$str")
        customBean = BaseCloudCustomBean()
        val jsonObject = JSONObject(str)
        // optInt yields 0 when "type" is absent, so a missing type never matches type 1 in
        // parseCloudCustomBean.
        customBean.type = jsonObject.optInt("type")
        val dataJsonObject = jsonObject.optJSONObject("data")
        customBean.sender = JSONUtils.fromJson(UserOperatorBean::class.java, jsonObject.optString("sender"))
        customBean.receiver = JSONUtils.fromJson(UserOperatorBean::class.java, jsonObject.optString("receiver"))
        // When "data" is missing or is not a JSON object, data stays unset, and
        // convertCloudCustomBean then returns null for this bean.
        if (null != dataJsonObject) {
            customBean.data = dataJsonObject.toString()
        }
    } catch (e: Exception) {
        LivingLog.e("c2c_msg", "--parseCustomC2CMsg--parse json error" + e.message)
        // Any exception, such as malformed JSON, discards the partly filled bean, so callers get
        // either a full result or null.
        customBean = null
    }
    return customBean
}

private fun <T : BaseCloudCustomBean> convertCloudCustomBean(
    customBean: BaseCloudCustomBean,
    cls: Class<T>
): T? {
    // Empty or null data gives null, so a type 1 message without a data object makes
    // parseCloudCustomBean return null.
    if (TextUtils.isEmpty(customBean.data))
        return null
    val bean = JSONUtils.fromJson(cls, customBean.data)
    // fromJson can return null, so the type, sender and receiver from the outer JSON are copied
    // only onto a bean that was actually built.
    bean?.type = customBean.type
    bean?.sender = customBean.sender
    bean?.receiver = customBean.receiver
    return bean
}

/**
 * 解析客户端自定义云端C2C消息
 * @param showLog 是否打印log
 */
fun parseCloudCustomBean(str: String?, showLog: Boolean): BaseCloudCustomBean? {
    // Returns null for null input or unparseable JSON.
    var bean: BaseCloudCustomBean? = parseCustomC2CMsg(str, showLog) ?: return null
    // type 1 的数据解析为 PointCloudBean
    if (bean?.type == 1)
        // For example, {"type":1,"data":{...}} becomes a PointCloudBean built from the inner
        // object, while any other type comes back as the base bean with data kept as a raw JSON
        // string.
        bean = convertCloudCustomBean(bean, PointCloudBean::class.java)
    return bean
}

/**
 * 发送消息
 * @param isRefreshList 是否刷新列表
 * @param source 打点消息出处统计
 */
fun sendMessage2(
    message: MessageInfo,
    userID: String,  //接收者的id
    nickname: String,
    isRefreshList: Boolean,
    source: String?,
    sendListener: MessageSendListener?
) {
    // A second call for a message that is already Sending returns without sending and without any
    // listener callbacks.
    if (message.status == MessageStatus.Sending.ordinal) {
        //正在发送中
        return
    }
    message.sending = true
    // The offline push payload carries the current user's id as sender, plus the given nickname.
    val bean = OfflineMessageContainerBean()
    val entity = OfflineMessageBean()
    entity.sender = UserUtils.getUserId()
    entity.nickname = nickname
    bean.entity = entity

    //离线消息推送
    val offlinePushInfo = V2TIMOfflinePushInfo()

    val gson = Gson()
    val strJson = gson.toJson(bean)

    // The payload goes to the SDK as the UTF-8 bytes of its Gson JSON.
    offlinePushInfo.ext = strJson.toByteArray() //离线推送扩展字段
    offlinePushInfo.androidOPPOChannelID = "xunhua" //这里填写开发者在OPPO平台申请的离线推送通道 ID
    val msg: V2TIMMessage? = message.timMessage
    // Sends one-to-one to userID (group id null) at default priority, not limited to online users.
    // The SDK returns the message id straight away and reports the outcome later through the
    // callback.
    val messageId =
        V2TIMManager.getMessageManager().sendMessage(
            msg, userID,
            null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, offlinePushInfo,
            object : V2TIMSendCallback<V2TIMMessage?> {
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) { //发送消息成功
                    message.status = MessageStatus.Success.ordinal
                    // The timestamp comes from the message the SDK returns, or 0 if none comes
                    // back.
                    message.timestamp = v2TIMMessage?.timestamp ?: 0
                    if (v2TIMMessage != null) {
                        message.timMessage = v2TIMMessage
                    }
                    sendListener?.onMessageStatusChanged(message)
                    sendListener?.onSendSuccess()
                    // Analytics are recorded only for voice messages. Without isRefreshList the
                    // plain event is sent whether or not source is set; with it, the source-tagged
                    // variant is used when source is non-empty.
                    if (message.type == -4) { // 语音消息
                        if (TextUtils.isEmpty(source)) {
                            if (isRefreshList) {
                                EventManager.onEventWithValue("message_send_success", "语音", "语音")
                            } else {
                                EventManager.onEvent("message_send_success", "语音")
                            }
                        } else {
                            if (isRefreshList) {
                                EventManager.onEventWithSource("message_send_success", source, "语音", "语音")
                            } else {
                                EventManager.onEvent("message_send_success", "语音")
                            }
                        }
                    }
                }

                override fun onError(code: Int, desc: String) { //发送消息失败
                    LogManager.getInstance().log("wd-manager", "sendMessage fail:$code=$desc")
                    message.status = MessageStatus.Failed.ordinal
                    sendListener?.onMessageStatusChanged(message)
                    // desc is read as "code|text". For example, "104|some text" reports 104
                    // through onSendError and toasts "some text". A desc without "|" gives no
                    // toast, and a non-numeric code parses to 0.
                    val str2 = desc.split("|")
                    if (str2.size > 1) {
                        val errorCode = NumberUtils.parseInt(str2[0], 0)
                        if (errorCode == 104 || errorCode == 118) {
                            sendListener?.onSendError(errorCode)
                        }
                        ToastUtils.showToast(AppEnv.getContext(), str2[1])
                    }
                }

                override fun onProgress(progress: Int) {}
            })
    // The SDK's id replaces the random UUID the MessageInfo started with.
    message.messageId = messageId
    message.status = MessageStatus.Sending.ordinal
    // Falls back to the current time in seconds when msg is null.
    message.timestamp = msg?.timestamp ?: System.currentTimeMillis() / 1000

    if (isRefreshList) {
        sendListener?.onMessageAddedWithRefresh(message)
    } else {
        sendListener?.onMessageAdded(message)
    }
    // The listener hears about the add first, then gets onMessageSent with the message type.
    sendListener?.onMessageSent(message.type)
}
