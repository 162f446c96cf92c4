/*
 * Shows a dimmed sheet anchored to the bottom of the screen, where the user rates a session as
 * satisfied or unsatisfied and then picks one reason from a grid. The static start method packs
 * uid, link id and voice flag into an intent. onCreate sets up the window, then initViews builds
 * the views and adapter, then observeViewModel reads the extras into CPFeedbackViewModel.
 * initViews must run first because the observers use its adapter. The view model's status chooses
 * which reason list the adapter shows, and a grid tap enables submit. Submit passes the chosen
 * reason's content to the view model, whose finish event closes the screen.
 */
package com.alvevo.wedding.cp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.bralefen.baseui.base.BaseActivity
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.ThreadUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.databinding.ActivityCpFeedbackBinding
import com.alvevo.wedding.statistics.EventManager

class CPFeedbackActivity : BaseActivity() {
    private lateinit var viewModel: CPFeedbackViewModel
    private var adapter: CPFeedbackAdapter? = null
    private var binding: ActivityCpFeedbackBinding? = null

    private fun observeViewModel() {
        intent?.run {
            if(hasExtra(KEY_LINK_ID)) {
                viewModel.setLinkId(getStringExtra(KEY_LINK_ID))
            }
            if (hasExtra(KEY_UID)) {
                viewModel.setUid(getStringExtra(KEY_UID))
            }
            if (hasExtra(KEY_VOICE)) {
                viewModel.setVoice(getBooleanExtra(KEY_VOICE,false))
            }
        }

        // Without both a link id and a uid the screen closes at once, and no observers are
        // registered and no items are loaded.
        if (TextUtils.isEmpty(viewModel.getLinkId())) {
            finish()
        }else if(TextUtils.isEmpty(viewModel.getUid())) {
            finish()
        }else {
            viewModel.getSubmitEnabled().observe(this) {
                binding!!.cpFeedbackSubmit.isEnabled = it == true
            }
            // 6: satisfied, 1: unsatisfied
            viewModel.getStatus().observe(this) { status ->
                if(status == 6) {
                    // Changing the rating swaps in the matching reason list, resets the selection
                    // to -1 and disables submit, so a reason picked under the other rating cannot
                    // be submitted. Any status other than 6 or 1, including an unset one, leaves
                    // the views untouched.
                    binding!!.run {
                        feedbackSatisfy.isSelected = true
                        cpFeedbackSecondTitle.visibility = View.VISIBLE
                        feedbackSatisfyBigIcon.visibility = View.VISIBLE
                        feedbackUnsatisfyBigIcon.visibility = View.GONE
                        feedbackUnsatisfy.isSelected = false
                        // If this list has no value yet, the grid keeps what it showed before.
                        viewModel.getSatisfyList().value?.run {
                            adapter?.updateList(this,-1)
                        }
                        viewModel.getSubmitEnabled().value = false
                    }
                }else if(status == 1) {
                    binding!!.run {
                        feedbackSatisfy.isSelected = false
                        cpFeedbackSecondTitle.visibility = View.VISIBLE
                        feedbackSatisfyBigIcon.visibility = View.GONE
                        feedbackUnsatisfyBigIcon.visibility = View.VISIBLE
                        feedbackUnsatisfy.isSelected = true
                        viewModel.getUnsatisfyList().value?.run {
                            adapter?.updateList(this,-1)
                        }
                        viewModel.getSubmitEnabled().value = false
                    }
                }
            }

            viewModel.getFinishEvent().observe(this) {
                finish()
            }
            viewModel.loadFeedbackItems()
        }
    }

    private fun initViews() {
        binding!!.run {
            cpFeedbackClose.setOnClickListener {
                finish()
            }
            // The tapped cell reports its item's index; marking it selected highlights that cell,
            // and enabling submit lets the user send it.
            adapter = CPFeedbackAdapter(object : CPFeedbackSelectListener {
                override fun onSelected(index: Int) {
                    adapter?.setSelectedPosition(index)
                    viewModel.getSubmitEnabled().value = true
                }
            })
            cpFeedbackRecycler.run {
                // Reasons are laid out four per row.
                layoutManager = GridLayoutManager(this@CPFeedbackActivity,4)
                adapter = this@CPFeedbackActivity.adapter
                addItemDecoration(CPFeedbackItemDecoration())
            }
            feedbackSatisfy.setOnClickListener(object: NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // Writing only on change stops the status observer from re-running, which
                    // would clear the chosen reason and disable submit.
                    if(viewModel.getStatus().value != 6) {
                        viewModel.getStatus().value = 6
                    }
                }
            })
            feedbackUnsatisfy.setOnClickListener(object: NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    if(viewModel.getStatus().value != 1) {
                        viewModel.getStatus().value = 1
                    }
                }
            })
            cpFeedbackSubmit.setOnClickListener(object: NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // The click is logged even when nothing is selected; content is sent only when
                    // a selected item with non-null content exists.
                    EventManager.onEvent("1v1_feedback_click")
                    adapter?.getSelectedItem()?.getContent()?.let {
                        viewModel.submitFeedback(it)
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature must be called before content is added. The sheet wraps its
        // content, sits at the bottom and dims the screen behind it to 30%.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.setDimAmount(0.3f)
        window.attributes.run {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        this.overridePendingTransition(
            R.anim.mini_push_up_in, R.anim.mini_push_up_out
        )
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CPFeedbackViewModel::class.java)
        binding = ActivityCpFeedbackBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // Fixing the root at 354 dp, converted to pixels, sets the sheet's height inside the
        // wrap-content window.
        binding!!.root.run {
            layoutParams.height = DisplayUtils.dip2px(354f)
        }

        initViews()

        observeViewModel()
    }

    companion object {
        private const val KEY_UID = "key_uid"
        private const val KEY_LINK_ID = "key_link_id"
        private const val KEY_VOICE = "key_voice"

        /**
         * The launch is posted 500 ms later through ThreadUtils, while the popup event is logged
         * right away.
         */
        @JvmStatic
        fun start(ctx: Context, uid: String, linkId: String,voice:Boolean) {
            Intent().also {
                it.putExtra(KEY_UID,uid)
                it.putExtra(KEY_LINK_ID,linkId)
                it.putExtra(KEY_VOICE,voice)
                it.setClass(ctx,CPFeedbackActivity::class.java)
                ThreadUtils.postDelayed({ctx.startActivity(it)},500)
            }
            EventManager.onEvent("1v1_feedback_popup")
        }
    }
}
