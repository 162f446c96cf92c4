/*
 * Binds title-only rows: create inflates the row layout and prepares its root, and bindTitle
 * copies the bean's title into the text view.
 */
package com.alvevo.wedding.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.LayoutCityTitleItemBinding
import com.alvevo.wedding.live.model.TitleFeedBean

class CityTitleViewHolder(private val binding: LayoutCityTitleItemBinding) : BaseViewHolder(binding.root) {
    fun bindTitle(titleBean: TitleFeedBean) {
        binding.titleItemTv.text = titleBean.title
    }

    companion object {
        fun create(parent: ViewGroup): CityTitleViewHolder {
            val binding = LayoutCityTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Runs on the inflated root before the holder is built; the root is not attached
            // because inflate received false.
            initItemView(binding.root)
            return CityTitleViewHolder(binding)
        }
    }
}
