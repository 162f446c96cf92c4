/*
 * Applies a global config response to the app's stored settings. When the status is 200 and the
 * payload is a GlobalConfigBean, each field that is present is written through
 * GlobalConfigService, which saves most of them to preferences. A few values also go to MsgUtil
 * and UserRemindManager. After that, a ConfigGetEvent is posted and the raw response is logged. A
 * field left null keeps its earlier stored value, but home_bang and female_risk are reset to an
 * empty string, and special mode is switched on after every accepted response. Any other status
 * only logs the failure code and message. GlobalConfigService.fetchGlobalConfig attaches the
 * shared instance as the request's listener.
 */
package com.alvevo.wedding.config

import android.text.TextUtils
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.popup.UserRemindManager
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/**
 * The constructor is private, so every request shares the companion's single instance; the class
 * keeps no state of its own between responses.
 */
internal class GetConfigListener private constructor() : RequestListener {

    override fun onResponse(request: IRequest?, response: IResponse) {
        // Only status 200 counts as success; every other code, including other 2xx codes, takes
        // the failure branch below.
        when (response.getStatusCode()) {
            200 -> {
                val responseData = response.getData()
                // A 200 whose data is not a GlobalConfigBean returns silently: nothing is stored,
                // no event is posted and nothing is logged.
                if (responseData !is GlobalConfigBean) {
                    return
                }
                val data: GlobalConfigBean = responseData

                // Each ?.let writes only when the field is present, so a field the server leaves
                // out keeps its last stored value, or the getter's default if it was never stored.
                data.easy_gift_id?.let { GlobalConfigService.easyGiftId = it }
                data.friend_gift_name?.let { GlobalConfigService.giftPanelGiftName = it }
                data.normal_link_price?.let { GlobalConfigService.normalLinkPrice = it.toLong() }
                data.exclusive_link_price?.let { GlobalConfigService.exclusiveLinkPrice = it.toLong() }
                // The voice_link_price field is stored in exclusiveVoiceLinkPrice.
                data.voice_link_price?.let { GlobalConfigService.exclusiveVoiceLinkPrice = it.toLong() }
                data.live_alarm?.let { GlobalConfigService.setLiveAlarm(it) }
                data.im_alarm?.let { GlobalConfigService.imAlarm = it }
                data.warning_gift_price?.let { GlobalConfigService.setWarningGiftPrice(it.toLong()) }

                data.link_realname?.let { GlobalConfigService.isLinkRealnameEnabled = it }
                data.safe_msg_normal?.let { GlobalConfigService.safeMsgNormal = it }
                data.safe_msg_exclusive?.let { GlobalConfigService.safeMsgExclusive = it }
                data.gift_panel_friend?.let { GlobalConfigService.setGiftPanelFriend(it) }
                data.is_shenhe?.let { GlobalConfigService.setShenheEnabled(it) }
                // The flag is inverted: disable_new_invite_dialog = true stores
                // isNewInviteDialogEnabled = false.
                data.disable_new_invite_dialog?.let { GlobalConfigService.isNewInviteDialogEnabled = !it }
                // Only positive durations are stored; angel_duration = 0 leaves the previous
                // value, which is 9000 if it was never set.
                data.angel_duration?.let { value -> value.toLong().also { if (it > 0) GlobalConfigService.angelDuration = it } }
                data.disable_push_notice_dialog?.let { GlobalConfigService.setPushNoticeDialogEnabled(!it) }
                data.live_equipment_url?.let { GlobalConfigService.setLiveEquipmentUrl(it) }
                data.show_guard?.let { GlobalConfigService.setShowGuard(it) }
                data.show_cp?.let { GlobalConfigService.setShowCp(it) }
                // An empty string is skipped, so the existing 1v1 safe-message text stays in
                // place.
                data.safe_msg_1v1?.let { if(!TextUtils.isEmpty(it)) GlobalConfigService.safeMsg1v1 = it }
                data.cp_voice_price?.let { value -> value.toInt().also { if (it > 0) GlobalConfigService.cpVoicePrice = it } }
                data.cp_video_price?.let { value -> value.toInt().also { if (it > 0) GlobalConfigService.cpVideoPrice = it } }

                data.cp_supei?.let { GlobalConfigService.isCpSupeiEnabled = it }

                // Timestamps of 1000 or less are ignored; for example, a value of 500 never
                // reaches MsgUtil.updateServerTime, while 1700000 does.
                data.timestamp?.let { if (it.toLong() > 1000) MsgUtil.updateServerTime(it.toLong(), TAG) }

                data.contact_price?.let { value -> value.toInt().also { if (it > 0) GlobalConfigService.contactPrice = it } }

                // Unlike most fields, a missing or empty home_bang clears the stored value to an
                // empty string instead of keeping the old one.
                if (!TextUtils.isEmpty(data.home_bang)) {
                    data.home_bang?.let { GlobalConfigService.setHomeBang(it) }
                } else {
                    GlobalConfigService.setHomeBang("")
                }
                data.show_home_1v1?.let { GlobalConfigService.setShowHome1v1(it) }
                data.show_pk?.let { GlobalConfigService.isPkShown = it }
                data.show_group?.let { GlobalConfigService.setShowGroup(it) }
                data.safe_msg_party?.let { GlobalConfigService.safeMsgParty = it }
                data.flag_override?.let { GlobalConfigService.setFlagOverrideRemote(it) }

                data.sweet_pic?.let { GlobalConfigService.sweetPic  = it.toInt() }

                data.im_pic_price?.let { GlobalConfigService.imPicPrice = it.toInt() }
                // One value goes to two places: remind_duration = 600 sets both remindDuration and
                // UserRemindManager.intervalSeconds to 600.
                data.remind_duration?.let { it.toInt().let { value -> GlobalConfigService.remindDuration = value; UserRemindManager.intervalSeconds = value } }
                data.huoshan_config?.let { GlobalConfigService.huoshanConfig = it }
                data.latest_online_delay?.let { GlobalConfigService.latestOnlineDelay = it.toInt()}
                data.online_threshold?.let { GlobalConfigService.onlineThreshold = it.toInt()}
                // This call is made even when the field is null; setFemaleRisk then stores an
                // empty string, which clears any earlier value.
                GlobalConfigService.setFemaleRisk(data.female_risk)
                data.risk_gift_title?.let { GlobalConfigService.riskGiftTitle = it }
                data.risk_gift_content?.let { GlobalConfigService.riskGiftContent = it }
                data.sweet_list_gap?.let { value -> value.toInt().also { if (it > 0) GlobalConfigService.sweetListGap = it } }
                data.is_hide?.let { GlobalConfigService.setHide(it) }
                data.restricted_mode?.let { GlobalConfigService.setRestrictedMode(it) }
                data.hide_point?.let { GlobalConfigService.setPointHidden(it) }
                data.free_chat?.let { GlobalConfigService.setFreeChatEnabled(it) }
                data.feature_waterfall?.let { GlobalConfigService.setFeatureEnabled(it) }
                data.hide_say_hello?.let { GlobalConfigService.setSayHelloHidden(it) }


                // Set to true after every accepted response, whatever the payload holds; the value
                // lives only in memory.
                GlobalConfigService.setSpecialModeRemote(true)

                // Posted only after all writes, so subscribers that read GlobalConfigService see
                // the new values.
                EventBusManager.getInstance().getEventBus().post(ConfigGetEvent())

                LogManager.getInstance().log(
                    TAG,
                    "${response.getRawData()}"
                )
            }
            else -> {
                // On failure no stored value or in-memory flag changes and no event is posted;
                // only the code and message are logged.
                val failureCodeMsg = response.toFailureCodeMsg()
                LogManager.getInstance().log(
                    TAG,
                    "getGlobalConfig code, " + failureCodeMsg.code + ", " + failureCodeMsg.message
                )
            }
        }
    }

    companion object {
        /**
         * Used as the log tag for both branches and passed to MsgUtil.updateServerTime.
         */
        private const val TAG: String = "config"
        val instance = GetConfigListener()
    }
}
