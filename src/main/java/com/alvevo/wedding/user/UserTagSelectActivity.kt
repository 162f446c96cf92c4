/*
 * Lets the user pick up to three profile tags. The view model supplies the tag list and the
 * selected count, and the adapter shows the tags in a RecyclerView laid out by AutoLayoutManager.
 * A tap toggles the item's selection in place and then asks the view model to recount. The title
 * shows the count out of three, and the screen finishes when saveFinished emits true.
 */
package com.alvevo.wedding.user

import android.os.Bundle
import androidx.lifecycle.Observer
import com.bralefen.baseui.base.BaseActivity
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.baseui.immerse.applyMarginWindowInsets
import com.bralefen.env.AppEnv
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.databinding.ActivityTagSelectBinding
import com.alvevo.wedding.layoutmanager.AutoLayoutManager
import com.alvevo.wedding.user.model.CharacterSelectViewModel
import com.alvevo.wedding.user.model.ProfileTagItem
import com.alvevo.wedding.user.ui.ProfileTagAdapter
import com.alvevo.wedding.user.ui.ProfileTagClickListener
import com.alvevo.wedding.user.ui.TagItemDecoration

/** 用户标签编辑页面 **/
class UserTagSelectActivity : BaseActivity() {
    private lateinit var binding: ActivityTagSelectBinding
    private lateinit var viewModel: CharacterSelectViewModel
    private lateinit var tagAdapter: ProfileTagAdapter

    private val tagClickListener = object : ProfileTagClickListener {
        override fun onItemClick(position: Int, item: ProfileTagItem) {
            // The limit check reads the last published count and treats null as 0. At 3, only
            // deselecting is allowed: tapping a fourth unselected tag just shows the toast.
            if (!item.isSelected && (viewModel.selectedCount().value ?: 0) == 3) {
                ToastUtils.showToast(AppEnv.getContext(), "最多选择3个")
                return
            }
            item.isSelected = !item.isSelected
            tagAdapter.notifyItemChanged(position)
            // Selection is stored on the item itself, so the count must be refreshed after each
            // toggle to keep the title and the limit check current.
            viewModel.refreshCount()
        }
    }

    override fun getImmerseConfig(): ImmerseConfig {
        return ImmerseConfig(true, true, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTagSelectBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(CharacterSelectViewModel::class.java)
        setContentView(binding.root)
        setupViews()
        // Observers are attached after setupViews because the tag list observer writes into
        // tagAdapter, which is created there.
        observeViewModel()
    }

    private fun setupViews() {
        applyMarginWindowInsets(binding.userTagTopBar)
        binding.userTagTopBar.setRightText("保存")
        binding.userTagTopBar.setRightClickListener {
            viewModel.save()
        }
        binding.userTagTopBar.setTitleText("我的标签")
        tagAdapter = ProfileTagAdapter(tagClickListener)
        val space = DisplayUtils.dip2px(6f)
        binding.tagRecyclerView.addItemDecoration(
            TagItemDecoration(space, space, space, space)
        )
        binding.tagRecyclerView.adapter = tagAdapter
        binding.tagRecyclerView.layoutManager = AutoLayoutManager()

    }

    private fun observeViewModel() {
        viewModel.tagList().observe(this, Observer {
            tagAdapter.setData(it)
            // Each new list is recounted so the title reflects tags that arrive already selected.
            viewModel.refreshCount()
        })
        viewModel.saveFinished().observe(this, Observer {
            if (it) {
                finish()
            }
        })
        viewModel.selectedCount().observe(this, Observer {
            binding.userTagTopBar.setTitleText("我的标签($it/3)")
        })
        viewModel.loadTags()
    }
}
