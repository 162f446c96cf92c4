/*
 * Notification settings screen with sound and vibration switches. The view model holds both flags
 * as observable values: observers mirror them into the switches, and switch taps write back
 * through the view model. onCreate must assign viewModel before setupViews and observeViewModel,
 * since both dereference it.
 */
package com.alvevo.wedding.setting

import android.os.Bundle
import android.view.View
import com.bralefen.baseui.immerse.ImmerseConfig
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.databinding.ActivityNewmsgSettingBinding
import com.alvevo.wedding.setting.model.NewMsgViewModel

/**
 * 新消息通知页面
 */
class NewMsgSettingActivity : SnackBarActivity() {

    /**绑定*/
    private lateinit var binding: ActivityNewmsgSettingBinding

    private lateinit var viewModel: NewMsgViewModel

    override fun getImmerseConfig(): ImmerseConfig {
        return ImmerseConfig(false, true, -1)
    }

    private fun setupViews() {
        binding.newmsgSettingTopbar.setTitleText("新消息通知")

        binding.newmsgSettingSound.setTitle("声音")
        binding.newmsgSettingVibrate.setTitle("震动")

        binding.newmsgSettingSound.setSwitchClickListener(object : SwitchClickListener {
            override fun onSwitchClick(view: View, on: Boolean) {
                // The tapped switch's on flag is inverted before it is stored, so on=true stores
                // false and on=false stores true; the vibrate switch does the same.
                viewModel.setSoundEnabled(!on)
            }
        })

        binding.newmsgSettingVibrate.setSwitchClickListener(object : SwitchClickListener {
            override fun onSwitchClick(view: View, on: Boolean) {
                viewModel.setVibrateEnabled(!on)
            }
        })
    }

    private fun observeViewModel() {
        // Each observer pushes the stored flag into its switch and is tied to this activity's
        // lifecycle.
        viewModel.getSoundEnabled().observe(this) {
            binding.newmsgSettingSound.setSwitchOn(it)
        }

        viewModel.getVibrateEnabled().observe(this) {
            binding.newmsgSettingVibrate.setSwitchOn(it)
        }

        // Loading runs after both observers are registered.
        viewModel.loadSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewmsgSettingBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(NewMsgViewModel::class.java)
        setContentView(binding.root)

        setupViews()

        observeViewModel()
    }
}
