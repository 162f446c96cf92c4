/*
 * Row for a main recharge package, like the no-money row but also showing the award text. Views
 * are found once in init, and a tap forwards the bound bean's index to RechargeSelectListener.
 * bind records the bean, applies the selection state and fills the amount, price, award and
 * optional tag image.
 */
package com.alvevo.wedding.wallet

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.baseui.manager.FontsManager
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.lover.R

class RechargeViewHolder(
    view: View,
    selectListener: RechargeSelectListener
) : RecyclerView.ViewHolder(view) {
    /**
     * Set by bind; a tap on a row that was never bound is ignored.
     */
    private var itemBean: RechargeItemBean? = null


    private val amountText: TextView
    private val rmbText: TextView
    private val awardText: TextView
    private val tagImage: SimpleDraweeView

    private val selectIcon: View

    init {
        amountText = itemView.requireViewById(R.id.package_item_bi)
        rmbText = itemView.requireViewById(R.id.package_item_yuan)
        // The award field exists only in this row, not in the no-money row.
        awardText = itemView.requireViewById(R.id.package_item_award)
        tagImage = itemView.requireViewById(R.id.package_item_tag)
        selectIcon = itemView.requireViewById(R.id.package_item_select_icon)
        amountText.typeface = FontsManager.getTypeface()
        rmbText.typeface = FontsManager.getTypeface()
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                itemBean?.also {
                    selectListener.onSelect(it.index)
                }
            }
        })
    }

    fun bind(bean: RechargeItemBean, isSelected: Boolean) {
        this.itemBean = bean
        // The selected state goes to itemView for selector drawables, and the check icon is
        // visible only when selected.
        itemView.isSelected = isSelected
        selectIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        amountText.text = bean.chargePacketBean.amount
        rmbText.text = bean.chargePacketBean.rmb.toString()
        awardText.text = bean.chargePacketBean.award
        val tag = bean.chargePacketBean.pic
        // An empty pic resets the image to resource 0 so a recycled row shows no stale tag;
        // otherwise Fresco loads the URL under the "recharge_pic" label.
        if (TextUtils.isEmpty(tag)) {
            tagImage.setActualImageResource(0)
        } else {
            FrescoImageLoader.getInstance().loadImage(tagImage, tag, "recharge_pic")
        }
    }

}
