package com.alvevo.wedding.home.model

import android.text.TextUtils
import com.bralefen.manager.PreferenceManager
import com.bralefen.statistics.Statistics
import com.alvevo.wedding.home.request.DotRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.response.IResponse

private fun sendDot(name: String, params: Map<String, Any>, onResult: ((IResponse) -> Unit)? = null) {
    HttpEngineFactory.create()
        .setRequest(DotRequest(name, params))
        .setListener(RequestListener { _, response -> onResult?.invoke(response) })
        .execute()
}

/** Reports that the app was active, with the page it was reported from. */
class ActiveDotService {
    fun report(from: String) {
        sendDot("active", mapOf("from" to from))
    }
}

/** Reports activity together with the device's OAID. */
class ActiveOaidService {
    fun report(from: String) {
        sendDot("active_oaid", mapOf("from" to from, "oaid" to (Statistics.oaid ?: "")))
    }
}

/** Reports the first login once; the flag is stored when the server accepted it. */
class FirstLoginDotService {
    fun report() {
        sendDot("first_login", emptyMap()) { response ->
            if (response.getStatusCode() == 200) {
                PreferenceManager.setBoolean(KEY_REPORTED, true)
            }
        }
    }

    companion object {
        private const val KEY_REPORTED = "key_first_login_reported"

        fun isReported(): Boolean = PreferenceManager.getBoolean(KEY_REPORTED, false)
    }
}

/** Reports hook plugins found on the device; a warning the server returns goes to [onWarning]. */
class PluginDotService {
    fun reportPlugins(plugins: List<String>, onWarning: (String) -> Unit) {
        sendDot("plugins", mapOf("plugins" to plugins)) { response ->
            val msg = (response.getData() as? DotRequest.DotResultBean)?.msg
            if (response.getStatusCode() == 200 && !TextUtils.isEmpty(msg)) {
                onWarning(msg!!)
            }
        }
    }
}

enum class SignDotType(private val value: String) {
    NEW_COMER_SIGN_DOT_SYS_POP("new_comer_sign_sys_pop");

    fun value(): String = value
}

/** Reports a sign-in action reached from a popup whose dot_from names a SignDotType. */
class SignDotService {
    fun sendSignDot(type: String) {
        sendDot("sign", mapOf("type" to type))
    }

    companion object {
        @JvmStatic
        fun isSignAction(dotFrom: String?): Boolean = SignDotType.values().any { it.value() == dotFrom }
    }
}
