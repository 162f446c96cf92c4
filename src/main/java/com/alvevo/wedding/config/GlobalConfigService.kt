/*
 * Holds the app-wide configuration that the remote global config response fills in, and starts the
 * request that fetches it. Most entries are properties or setter functions in the companion
 * object, backed by PreferenceManager keys. Their getters return a fixed default until a value has
 * been written. Three flags live in memory: isShenhe is loaded from preferences at class
 * initialization and kept in sync with them, while specialMode and flagOverride start as false in
 * each process and change only through their remote setters. fetchGlobalConfig sends a
 * GlobalConfigRequest whose response GetConfigListener writes back through these setters, and then
 * it posts ConfigGetEvent. Some keys are written by one function and read by another, such as
 * key_show_cp, which is written by setShowCp and read by isCpEntryOpen.
 */
package com.alvevo.wedding.config

import android.text.TextUtils
import com.bralefen.constants.HttpConstants
import com.bralefen.env.AppEnv
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.StringUtils
import com.alvevo.lover.R
import com.jujubyte.lib.net.HttpEngineFactory

class GlobalConfigService {
    companion object {
        /**
         * Read once when the companion is initialized, defaulting to true when the key has never
         * been stored; setShenheEnabled later updates both this field and the preference.
         */
        private var isShenhe: Boolean = PreferenceManager.getBoolean("key_is_shenhe", true)
        /**
         * Not persisted, so it is false at each process start until GetConfigListener calls
         * setSpecialModeRemote after an accepted response.
         */
        private var specialMode: Boolean = false
        /**
         * Not persisted; it stays false until setFlagOverrideRemote is called with a value from
         * the config response.
         */
        private var flagOverride: Boolean = false
        /**
         * Evaluated once, so the choice between the two id lists is fixed for the life of the
         * process.
         */
        private val ISSHOWTEST = HttpConstants.isTestEnv()
        // The id list differs between the test and the production environment
        private val appIds = if (ISSHOWTEST) {
            listOf<String>(
                "1002251", "1002708", "1002771", "1002952", "1002408", "1002490", "1002971",
                "1002542", "1002484", "1002817", "1002787"
            )
        } else listOf<String>(
            "20005452", "20002000", "20006345", "20005857", "20013367",
            "20002045", "20013490", "20000298", "20000155", "20018898",
            "20013974", "20000132", "20022234", "20019361",
            "20436196", "20000169", "20426277", "20016820", "20007054",
            "20000271", "20005416", "20012710", "20000027"
        )

        /**
         * These three getters return the in-memory fields directly and do not read preferences.
         */
        val isFlagOverrideOn: Boolean
            get() = flagOverride

        val isSpecialMode: Boolean
            get() = specialMode

        val isShenheOn: Boolean
            get() = isShenhe

        val isDisabledFeatureOne: Boolean
            get() = false

        val isDisabledFeatureTwo: Boolean
            get() = false

        /**
         * A null id returns false; otherwise the match is exact, so an id counts only if it
         * appears in the list chosen for the current environment.
         */
        fun isInAppIdList(appId: String?): Boolean {
            if (appId == null) {
                return false
            }
            return appIds.contains(appId)
        }

        /**
         * True only when the shenhe flag is on and AppEnv.isEnvOk() also returns true; the
         * environment is checked on every read.
         */
        val isShenheAndEnvOk: Boolean
            get() = isShenhe && AppEnv.isEnvOk()

        /**
         * The setter asserts non-null, so passing null throws a NullPointerException;
         * GetConfigListener passes only non-null values.
         */
        var easyGiftId: String?
            get() = PreferenceManager.getString("key_easy_gift_id", "2012157631")
            set(id) {
                PreferenceManager.setString("key_easy_gift_id", id!!)
            }

        var giftPanelGiftName: String
            get() = PreferenceManager
                .getString("key_gift_panel_giftname", "蓝色妖姬")
            set(name) {
                PreferenceManager
                    .setString("key_gift_panel_giftname", name)
            }

        /**
         * The three link prices are Longs with defaults of 20, 20 and 10; the listener stores
         * voice_link_price in exclusiveVoiceLinkPrice.
         */
        var normalLinkPrice: Long
            get() = PreferenceManager.getLong("key_normal_link_price", 20)
            set(price) {
                PreferenceManager.setLong("key_normal_link_price", price)
            }

        var exclusiveLinkPrice: Long
            get() = PreferenceManager.getLong("key_exclusive_link_price", 20)
            set(price) {
                PreferenceManager.setLong("key_exclusive_link_price", price)
            }

        var exclusiveVoiceLinkPrice: Long
            get() = PreferenceManager.getLong("key_exclusive_voice_link_price", 10)
            set(price) {
                PreferenceManager.setLong("key_exclusive_voice_link_price", price)
            }

        /**
         * Write-only in this class; the key is read back elsewhere.
         */
        fun setWarningGiftPrice(price: Long) {
            PreferenceManager.setLong("key_warning_gift_price", price)
        }

        var isLinkRealnameEnabled: Boolean
            get() = PreferenceManager
                .getBoolean("key_link_realname", false)
            set(isOpen) {
                PreferenceManager
                    .setBoolean("key_link_realname", isOpen)
            }

        /**
         * When the key is unset, the default comes from a string resource, which is resolved again
         * on each read.
         */
        var imAlarm: String
            get() = PreferenceManager.getString("key_im_alarm", StringUtils.getString(R.string.avoid_fraud_tip))
            set(str) {
                PreferenceManager.setString("key_im_alarm", str)
            }

        var safeMsgNormal: String
            get() = PreferenceManager.getString(
                "key_safe_msg_normal", "提倡积极阳光交友，严禁涉黄，涉政，涉恐，低俗，辱骂等不文明行为。" +
                        "发现违规行为将被禁封。保护网络绿色环境，从你我做起！"
            )
            set(str) {
                PreferenceManager.setString("key_safe_msg_normal", str)
            }

        var safeMsgExclusive: String
            get() = PreferenceManager.getString(
                "key_safe_msg_exclusive",
                "提倡积极阳光交友，严禁涉黄，涉政，涉恐，低俗，辱骂等不文明行为。发" +
                        "现违规行为将被禁封。专属房间为私密空间，平台会更加严格监管，" +
                        "请自觉遵守相关规章制度。保护网络绿色环境，从你我做起！"
            )
            set(str) {
                PreferenceManager.setString("key_safe_msg_exclusive", str)
            }

        /**
         * The listener never writes an empty value here, so this default stays until a non-empty
         * message arrives.
         */
        var safeMsg1v1: String
            get() = PreferenceManager.getString(
                "key_safe_msg_1v1",
                "严禁出现色情（包含但不仅限于淫亵性地描述性行为、性技巧）、诈骗或诱导第三方交易行为，严禁谈论涉及党政军相关话题，一经发现将封号处理，并上报上级有关部门，倡导绿色文明交友。"
            )
            set(str) {
                PreferenceManager.setString("key_safe_msg_1v1", str)
            }

        var safeMsgParty: String
            get() = PreferenceManager
                .getString(
                    "key_safe_msg_party",
                    "文明公告：\n群聊中请保持文明用语，低俗、色情、政治敏感、广告等不良聊天内容将会被严厉处理！"
                )
            set(str) {
                PreferenceManager
                    .setString("key_safe_msg_party", str)
            }

        fun setGiftPanelFriend(friend: String) {
            PreferenceManager
                .setString("key_gift_panel_friend", friend)
        }

        /**
         * Updates the in-memory field and the preference together so that isShenheOn and later
         * process starts agree, then logs the new value under the global_yunkong tag.
         */
        fun setShenheEnabled(isOpen: Boolean) {
            isShenhe = isOpen
            PreferenceManager.setBoolean("key_is_shenhe", isOpen)
            LogManager.getInstance().log(
                "global_yunkong", "shehe:$isOpen"
            )
        }

        fun setFlagOverrideRemote(isOverride: Boolean) {
            flagOverride = isOverride
        }

        fun setSpecialModeRemote(isSpecial: Boolean) {
            specialMode = isSpecial
        }

        /**
         * Stored in the positive sense; the listener inverts the response's
         * disable_new_invite_dialog before writing it here.
         */
        var isNewInviteDialogEnabled: Boolean
            get() = PreferenceManager
                .getBoolean("key_new_invite_dialog", true)
            set(value) {
                PreferenceManager
                    .setBoolean("key_new_invite_dialog", value)
            }

        fun setPushNoticeDialogEnabled(isOpen: Boolean) {
            PreferenceManager
                .setBoolean("key_push_notice_dialog", isOpen)
        }

        /**
         * Defaults to 9000; the listener writes only positive values, so a stored value is never
         * zero or negative unless written from another path.
         */
        var angelDuration: Long
            get() = PreferenceManager
                .getLong("key_angel_duration", 9000)
            set(duration) {
                PreferenceManager
                    .setLong("key_angel_duration", duration)
            }

        fun setLiveEquipmentUrl(str: String) {
            PreferenceManager
                .setString("key_live_equipment_url", str)
        }

        /**
         * Writes the key that isShouhuEntryOpen reads; that reader defaults to false, so the entry
         * stays closed until a config response sets it.
         */
        fun setShowGuard(isOpen: Boolean) {
            PreferenceManager.setBoolean("key_show_guard", isOpen)
        }

        /**
         * Writes the key that isCpEntryOpen reads, which also defaults to false.
         */
        fun setShowCp(isOpen: Boolean) {
            PreferenceManager.setBoolean("key_show_cp", isOpen)
        }

        /**
         * The listener writes this and cpVideoPrice only when the value is positive, so the
         * defaults of 30 and 50 hold until it does.
         */
        var cpVoicePrice: Int
            get() = PreferenceManager.getInt("key_cp_voice_price", 30)
            set(price) {
                PreferenceManager.setInt("key_cp_voice_price", price)
            }

        var cpVideoPrice: Int
            get() = PreferenceManager.getInt("key_cp_video_price", 50)
            set(price) {
                PreferenceManager.setInt("key_cp_video_price", price)
            }

        var isCpSupeiEnabled: Boolean
            get() = PreferenceManager
                .getBoolean("key_cp_supei", true)
            set(isOpen) {
                PreferenceManager
                    .setBoolean("key_cp_supei", isOpen)
            }

        /**
         * Defaults to 5200; the listener writes it only when contact_price is positive.
         */
        var contactPrice: Int
            get() = PreferenceManager.getInt(
                "key_contact_price",
                5200
            )
            set(price) {
                PreferenceManager.setInt("key_contact_price", price)
            }

        var imPicPrice: Int
            get() = PreferenceManager.getInt(
                "key_im_pic_price",
                2
            )
            set(value) {
                PreferenceManager.setInt("key_im_pic_price", value)
            }

        /**
         * GetConfigListener writes the same number to UserRemindManager.intervalSeconds, so both
         * stay equal after each accepted response.
         */
        var remindDuration: Int
            get() = PreferenceManager.getInt(
                "key_remind_duration",
                300
            )
            set(value) {
                PreferenceManager.setInt("key_remind_duration", value)
            }

        var huoshanConfig: String
            get() = PreferenceManager
                .getString("key_huoshan_config")
            set(config) {
                PreferenceManager
                    .setString("key_huoshan_config", config)
            }

        var latestOnlineDelay: Int
            get() = PreferenceManager.getInt(
                "key_latest_online_delay",
                300
            )
            set(value) {
                PreferenceManager.setInt("key_latest_online_delay", value)
            }

        var onlineThreshold: Int
            get() = PreferenceManager.getInt(
                "key_online_threshold",
                300
            )
            set(value) {
                PreferenceManager.setInt("key_online_threshold", value)
            }

        val femaleRisk: String
            get() = PreferenceManager
                .getString("key_female_risk", "")

        /**
         * A null or empty argument stores an empty string, which clears any earlier risk text, so
         * femaleRisk then returns an empty string.
         */
        fun setFemaleRisk(str: String?) {
            if (!TextUtils.isEmpty(str)) {
                PreferenceManager.setString(
                    "key_female_risk",
                    str!!
                )
            } else {
                PreferenceManager.setString("key_female_risk", "")
            }
        }

        var riskGiftTitle: String
            get() = PreferenceManager
                .getString("key_risk_gift_title", "您今日送礼金额较高，确定是否继续送礼？")
            set(title) {
                // An empty title is ignored, so the previous value or the default text stays; an
                // empty value can never be stored here.
                if (!TextUtils.isEmpty(title)) {
                    PreferenceManager
                        .setString("key_risk_gift_title", title)
                }
            }

        var riskGiftContent: String
            get() = PreferenceManager
                .getString("key_risk_gift_content", "（温馨提示：请谨慎交友，冷静消费！）")
            set(title) {
                // Same rule as riskGiftTitle: an empty content is ignored and the earlier text is
                // kept.
                if (!TextUtils.isEmpty(title)) {
                    PreferenceManager
                        .setString("key_risk_gift_content", title)
                }
            }

        fun setShowHome1v1(isShow: Boolean) {
            PreferenceManager.setBoolean("key_show_home_1v1", isShow)
        }

        var isPkShown: Boolean
            get() = PreferenceManager
                .getBoolean("key_show_pk", true)
            set(isShow) {
                PreferenceManager
                    .setBoolean("key_show_pk", isShow)
            }

        fun setShowGroup(isShow: Boolean) {
            PreferenceManager.setBoolean("key_show_group", isShow)
        }

        fun setLiveAlarm(str: String) {
            PreferenceManager.setString("key_live_alarm", str)
        }

        /**
         * Accepts null and passes it to PreferenceManager unchanged; GetConfigListener passes an
         * empty string rather than null when home_bang is missing.
         */
        fun setHomeBang(str: String?) {
            PreferenceManager.setString("key_home_bang", str)
        }

        var sweetPic: Int
            get() = PreferenceManager
                .getInt("key_sweet_pic", 1)
            set(value) {
                PreferenceManager
                    .setInt("key_sweet_pic", value)
            }

        /**
         * Defaults to 10; the listener writes only positive values.
         */
        var sweetListGap: Int
            get() = PreferenceManager.getInt("key_sweet_list_gap", 10)
            set(value) {
                PreferenceManager.setInt("key_sweet_list_gap", value)
            }

        fun isCpEntryOpen(): Boolean = PreferenceManager.getBoolean("key_show_cp", false)

        fun isShouhuEntryOpen(): Boolean = PreferenceManager.getBoolean("key_show_guard", false)

        /**
         * Reads the key written by setShowGroup, defaulting to false until the config enables it.
         */
        fun isPartyListEnabled(): Boolean = PreferenceManager.getBoolean("key_show_group", false)

        /** Hidden mode: the sweet and not-replied tabs, IM notices and badges are left out. */
        fun isHide(): Boolean = PreferenceManager.getBoolean("key_is_hide", false)

        fun setHide(hide: Boolean) = PreferenceManager.setBoolean("key_is_hide", hide)

        /** Restricted mode: the mine page leaves out call settings, tasks and levels. */
        fun isRestrictedMode(): Boolean = PreferenceManager.getBoolean("key_restricted_mode", false)

        fun setRestrictedMode(restricted: Boolean) = PreferenceManager.setBoolean("key_restricted_mode", restricted)

        /** Whether chat messages leave out the points they earned. */
        fun isPointHidden(): Boolean = PreferenceManager.getBoolean("key_hide_point", false)

        fun setPointHidden(hidden: Boolean) = PreferenceManager.setBoolean("key_hide_point", hidden)

        /** Whether any recommended user may be messaged, not only those RecommendChatManager allows. */
        fun isFreeChatEnabled(): Boolean = PreferenceManager.getBoolean("key_free_chat", false)

        fun setFreeChatEnabled(enabled: Boolean) = PreferenceManager.setBoolean("key_free_chat", enabled)

        /** Whether the recommend feed may use the waterfall layout. */
        fun isFeatureEnabled(): Boolean = PreferenceManager.getBoolean("key_feature_waterfall", false)

        fun setFeatureEnabled(enabled: Boolean) = PreferenceManager.setBoolean("key_feature_waterfall", enabled)

        /**
         * Inverts the stored hide flag: key_hide_say_hello = true makes this return false, and an
         * unset key returns true.
         */
        fun isSayHelloEnabled(): Boolean = !PreferenceManager.getBoolean("key_hide_say_hello", false)

        fun setSayHelloHidden(hidden: Boolean) = PreferenceManager.setBoolean("key_hide_say_hello", hidden)
    }

    /**
     * Fetch the global config
     */
    fun fetchGlobalConfig() {
        // Each call builds a new request and engine; the listener is set before execute so the
        // response reaches GetConfigListener's shared instance.
        val request = GlobalConfigRequest()
        val engine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(GetConfigListener.instance)
        engine.execute()
    }

}
