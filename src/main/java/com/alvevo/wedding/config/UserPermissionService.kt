/*
 * Asks the server for user permission flags and stores the outcome in UserManager instead of
 * returning it. requestPermission asks for two keys and passes the whole value bean on, while
 * requestGiftRisk asks only for the gift risk key and stores just that flag. Failures in both are
 * only logged.
 */
package com.alvevo.wedding.config

import com.bralefen.manager.LogManager
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.UserManager
import com.jujubyte.lib.net.HttpEngineFactory

class UserPermissionService {

    fun requestPermission() {
        LogManager.getInstance().log("permission", "requestPermission")
        // The request is marked before it is sent, whatever its outcome turns out to be.
        UserManager.markRequest("permission")

        val params : MutableMap<String, Any> = HashMap()
        val keys : MutableList<String> = ArrayList()
        keys.add("lover_female_quick_hitch")
        keys.add("im_gift_risk_limit")
        // The server receives the key names as a list under "keys", so only these flags are
        // requested.
        params["keys"] = keys
        val request = UserPermissionRequest(params)
        val httpEngine = HttpEngineFactory.create()
        httpEngine.setRequest(request)
        httpEngine.setListener { _, httpResponse ->
            if (httpResponse.getStatusCode() == 200 && httpResponse.getData() is UserPermissionBean) {
                // The value bean is handed over as is, even if it is null.
                UserManager.updatePermission((httpResponse.getData() as UserPermissionBean).value)
            } else {
                val error = httpResponse.toFailureCodeMsg()
                LogManager.getInstance().log("permission", "getPermission code: ${error.code}, msg: ${error.message}")
            }
        }
        httpEngine.execute()
    }

    fun requestGiftRisk() {
        val params : MutableMap<String, Any> = HashMap()
        val keys : MutableList<String> = ArrayList()
        keys.add("im_gift_risk_limit")
        params["keys"] = keys
        val request = UserPermissionRequest(params)
        val httpEngine = HttpEngineFactory.create()
        httpEngine.setRequest(request)
        httpEngine.setListener { _, httpResponse ->
            if (httpResponse.getStatusCode() == 200 && httpResponse.getData() is UserPermissionBean) {
                // A null value or null flag is stored as false, so the gift risk limit stays off
                // unless the server sends true.
                UserManager.setGiftRiskLimit((httpResponse.getData() as UserPermissionBean).value?.im_gift_risk_limit ?: false)
            } else {
                val error = httpResponse.toFailureCodeMsg()
                LogManager.getInstance().log("permission", "gift getPermission code: ${error.code}, msg: ${error.message}")
            }
        }
        httpEngine.execute()
    }
}
