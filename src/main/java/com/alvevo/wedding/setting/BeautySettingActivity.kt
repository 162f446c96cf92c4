package com.alvevo.wedding.setting

import android.os.Bundle
import com.google.gson.Gson
import com.bralefen.manager.PreferenceManager
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.live.ui.ChooseBeauty2Listener
import com.alvevo.wedding.live.ui.DialogChooseBeauty2

/** 美颜: the beauty panel; the chosen parameters are kept as the user's beauty setting. */
class BeautySettingActivity : SnackBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingPage("美颜")
        val dialog = DialogChooseBeauty2(this, object : ChooseBeauty2Listener {
            override fun onBeautyChanged(map: Map<String, Float>?) {
                PreferenceManager.setString(KEY_BEAUTY_PARAMS, Gson().toJson(map))
            }
        })
        dialog.setOnDismissListener { finish() }
        dialog.show()
    }

    companion object {
        const val KEY_BEAUTY_PARAMS = "key_beauty_params"
    }
}
