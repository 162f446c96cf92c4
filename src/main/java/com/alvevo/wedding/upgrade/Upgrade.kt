package com.alvevo.wedding.upgrade

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import com.bralefen.constants.HttpConstants
import com.bralefen.manager.LogManager
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils
import com.alvevo.wedding.baseui.ConfirmDialog
import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.jujubyte.lib.net.HttpEngineFactory

/** A newer version of the app: its code, name, what is new, the APK url, and whether it must be installed. */
data class UpgradeBean(val version_code: Long?, val version_name: String?, val content: String?, val url: String?, val force: Boolean?)

class UpgradeCheckRequest(private val versionCode: Long) : CommonHttpRequest() {
    override fun getUriBuilder(): Uri.Builder = Uri.Builder().scheme("https")
        .authority(HttpConstants.API_HOST).path("/platform/v1/app/upgrade")
        .appendQueryParameter("version_code", versionCode.toString())

    override fun parseResponse(response: String?): UpgradeBean? = JSONUtils.fromJson(UpgradeBean::class.java, response)
}

/**
 * Checks the server for a newer version and offers it; installing hands the APK url to the system
 * (after the user allows installs from the app). A forced upgrade closes the home screen when refused.
 */
class Upgrade(private val activity: Activity) {

    fun checkUpgrade(isMain: Boolean) {
        val current = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
        val engine = HttpEngineFactory.create()
        engine.setRequest(UpgradeCheckRequest(current))
        engine.setListener { _, response ->
            val bean = response.getData() as? UpgradeBean
            if (response.getStatusCode() == 200 && bean != null && (bean.version_code ?: 0) > current && !bean.url.isNullOrEmpty()) {
                pending = bean
                isForce = bean.force == true
                if (!activity.isFinishing) show(bean, isMain)
            }
        }
        engine.execute()
    }

    private fun show(bean: UpgradeBean, isMain: Boolean) {
        markUpgradeShown()
        val dialog = ConfirmDialog(activity, object : ConfirmDialogListener {
            override fun onConfirm() = install(activity, isMain)

            override fun onCancel() {
                if (bean.force == true) activity.finish()
            }
        })
        dialog.setTitleText("发现新版本 ${bean.version_name ?: ""}")
        dialog.setContentText(bean.content ?: "")
        dialog.setConfirmText("立即更新")
        dialog.setCancelText(if (bean.force == true) "退出" else "以后再说")
        dialog.setCancelable(bean.force != true)
        dialog.show()
    }

    companion object {
        private const val REQUEST_INSTALL = 10086
        private var pending: UpgradeBean? = null
        private var shown = false

        @JvmField
        var isForce: Boolean = false

        /** An upgrade was found and not offered yet. */
        @JvmStatic
        fun hasPendingUpgrade(): Boolean = pending != null && !shown

        @JvmStatic
        fun markUpgradeShown() {
            shown = true
        }

        /** Hands the APK of the found upgrade to the system; a forced one closes the home screen behind it. */
        @JvmStatic
        fun install(activity: Activity, isMain: Boolean) {
            val url = pending?.url ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.packageManager.canRequestPackageInstalls()) {
                requestInstallPermission(activity)
                return
            }
            LogManager.getInstance().log("upgrade", "install $url")
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            if (isForce && isMain) activity.finish()
        }

        /** Opens the setting that lets the app install packages; the answer comes back as request 10086. */
        @JvmStatic
        fun requestInstallPermission(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.packageName))
            activity.startActivityForResult(intent, REQUEST_INSTALL)
        }
    }
}
