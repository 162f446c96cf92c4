/*
 * Loads a page's configuration by en_name and keeps the last JSON that parsed for each page in
 * preferences. On a failed parse or HTTP error it falls back to that cached copy, and each
 * response leads to exactly one callback, Right or Left.
 */
package com.alvevo.wedding.config

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.manager.LogManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.jujubyte.lib.net.HttpEngineFactory

/**
 * 页面配置转化
 */
class PageConfigService {

    companion object {
        fun getCachedJson(en_name: String): String {
            // Entries are keyed per page as "key_" plus en_name, and a page with nothing stored
            // gets the default given here.
            return PreferenceManager.getString("key_$en_name", "")
        }

        fun saveCachedJson(en_name: String, value: String) {
            return PreferenceManager.setString("key_$en_name", value)
        }
    }

    private fun parseCachedPageInfo(enName: String): PageInfoBean? {
        val json = getCachedJson(enName)
        return JSONUtils.fromJson(PageInfoBean::class.java, json)
    }

    fun getPageInfo(en_name: String, onResult: (Either<Failure.FailureCodeMsg, PageInfoBean>) -> Unit) {
        val params = HashMap<String, String>()
        params["en_name"] = en_name
        val request = PageConfigRequest(params)
        val httpEngine = HttpEngineFactory.create()
        httpEngine.setRequest(request)
        httpEngine.setListener { _, httpResponse ->
            var pageInfoPosted = false
            if (httpResponse.getStatusCode() == 200) {
                val item =
                    JSONUtils.fromJson(PageInfoBean::class.java, httpResponse.getData().toString())
                if (item != null) {
                    pageInfoPosted = true
                    // Only JSON that parsed into a bean is cached, so a bad response never
                    // overwrites the last good copy.
                    saveCachedJson(en_name, httpResponse.getData().toString())
                    onResult.invoke(Either.Right(item))
                } else {
                    val cachedItem = parseCachedPageInfo(en_name)
                    if (cachedItem != null) {
                        pageInfoPosted = true
                        onResult.invoke(Either.Right(cachedItem))
                    }
                }

                if (!pageInfoPosted) {
                    // Reached when a 200 response did not parse and no cached copy parsed either;
                    // -100 marks this case.
                    onResult.invoke(Either.Left(Failure.FailureCodeMsg(-100, "没有相关配置")))
                }
            } else {
                val error = httpResponse.toFailureCodeMsg()
                LogManager.getInstance()
                    .log("config", "getPageInfo code, $en_name, ${error.code}, ${error.message}")

                // If a cached copy parses, it is delivered as success even though the request
                // failed, and the error only reaches the log above.
                val cachedItem = parseCachedPageInfo(en_name)
                if (cachedItem != null) {
                    pageInfoPosted = true
                    onResult.invoke(Either.Right(cachedItem))
                } else {
                    onResult.invoke(Either.Left(error))
                }
            }
        }
        httpEngine.execute()
    }
}
