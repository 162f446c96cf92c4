package com.alvevo.wedding.message

import android.graphics.Color
import android.os.SystemClock
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.bralefen.env.AppEnv
import com.bralefen.manager.LogManager
import com.google.gson.Gson
import com.alvevo.wedding.message.msgbean.BaseCustomMsgBean
import com.alvevo.wedding.notice.TextElementBean
import com.bralefen.utils.JumpUtils
import org.json.JSONObject

/** Parsing of IM custom messages, the official accounts' uids and the server clock. */
object MsgUtil {
    /** The official accounts (uids shorter than 4 characters are reserved for them). */
    private const val SYSTEM_UID = "100"
    private const val INTERACT_UID = "101"
    private const val BLIND_DATE_HISTORY_UID = "102"
    private const val NOTIFY_UID = "103"
    private const val ADMINISTRATOR_UID = "administrator"
    private val CUSTOM_UIDS = setOf(SYSTEM_UID, INTERACT_UID, BLIND_DATE_HISTORY_UID, NOTIFY_UID)

    private val gson = Gson()

    /** Server time minus SystemClock.elapsedRealtime(), in ms; 0 until synced. */
    @Volatile
    private var serverTimeOffset = 0L

    /** Reads {"type", "timestamp", "data": {...}}; data is kept as its JSON text. Null if unreadable. */
    @JvmStatic
    fun parseCustomMsgBean(data: ByteArray?): BaseCustomMsgBean? {
        if (data == null || data.isEmpty()) return null
        return try {
            val json = JSONObject(String(data, Charsets.UTF_8))
            BaseCustomMsgBean().apply {
                type = json.optInt("type")
                timestamp = json.optLong("timestamp")
                this.data = json.optJSONObject("data")?.toString()
            }
        } catch (e: Exception) {
            LogManager.getInstance().log("MsgUtil", "parseCustomMsgBean failed: ${e.message}")
            null
        }
    }

    /** The typed bean of a custom message, read from its data, with type and timestamp copied. */
    @JvmStatic
    fun <T : BaseCustomMsgBean> parseMsgBean(bean: BaseCustomMsgBean?, cls: Class<T>): T? {
        if (bean == null || TextUtils.isEmpty(bean.data)) return null
        return try {
            gson.fromJson(bean.data, cls)?.also {
                it.type = bean.type
                it.timestamp = bean.timestamp
                it.data = bean.data
            }
        } catch (e: Exception) {
            LogManager.getInstance().log("MsgUtil", "parseMsgBean ${cls.simpleName} failed: ${e.message}")
            null
        }
    }

    /** Rich text from text elements: text, optional color ("#rrggbb"), a schema makes it clickable. */
    @JvmStatic
    @JvmOverloads
    fun parseTextElements(content: List<TextElementBean>?, clickable: Boolean = true): CharSequence {
        val builder = SpannableStringBuilder()
        content?.forEach { element ->
            val text = element.text ?: return@forEach
            val start = builder.length
            builder.append(text)
            val end = builder.length
            val color = try {
                if (TextUtils.isEmpty(element.color)) null else Color.parseColor(element.color)
            } catch (e: IllegalArgumentException) {
                null
            }
            color?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            val schema = element.schema
            if (clickable && !TextUtils.isEmpty(schema)) {
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        JumpUtils.build(schema).start(widget.context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        color?.let { ds.color = it }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }

    /** The system notice of a call, given as simple HTML. */
    @JvmStatic
    fun parseNotice(notice: String?): CharSequence? {
        if (TextUtils.isEmpty(notice)) return null
        return Html.fromHtml(notice, Html.FROM_HTML_MODE_LEGACY)
    }

    /** Records the server's clock (ms since the epoch) as told by tag. */
    @JvmStatic
    fun updateServerTime(serverTimeMs: Long, tag: String) {
        serverTimeOffset = serverTimeMs - SystemClock.elapsedRealtime()
        LogManager.getInstance().log("MsgUtil", "server time from $tag: $serverTimeMs")
    }

    @JvmStatic
    fun systemMessageUid(): String = SYSTEM_UID

    @JvmStatic
    fun interactMessageUid(): String = INTERACT_UID

    @JvmStatic
    fun blindDateHistoryUid(): String = BLIND_DATE_HISTORY_UID

    @JvmStatic
    fun getNotifyUid(): String = NOTIFY_UID

    @JvmStatic
    fun isOfficialAccount(uid: String?): Boolean = uid != null && CUSTOM_UIDS.contains(uid)

    @JvmStatic
    fun isAdministrator(uid: String?): Boolean = TextUtils.equals(uid, ADMINISTRATOR_UID)

    /** The notify account only carries signals; it is never listed. */
    @JvmStatic
    fun isHiddenUid(uid: String?): Boolean = TextUtils.equals(uid, NOTIFY_UID)

    @JvmStatic
    fun isCustomUid(uid: String?): Boolean = uid != null && CUSTOM_UIDS.contains(uid)

    /** A system message is for this app when it names no product or this app's package. */
    @JvmStatic
    fun isValidProduct(product: String?): Boolean =
        TextUtils.isEmpty(product) || TextUtils.equals(product, AppEnv.getContext().packageName)
}
