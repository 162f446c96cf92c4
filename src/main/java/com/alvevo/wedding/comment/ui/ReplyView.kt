/*
 * A vertical LinearLayout that inflates linear_reply_view into itself when built and keeps
 * references to an operate text, an operate container and three reply texts.
 */
package com.alvevo.wedding.comment.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.alvevo.lover.R

class ReplyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private lateinit var operateTO : TextView
    private lateinit var operateBO : LinearLayout
    private lateinit var reply1: TextView
    private lateinit var reply2: TextView
    private lateinit var reply3: TextView

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        this.orientation = LinearLayout.VERTICAL
        // Passing this as root attaches the inflated children to this layout, so the lookups below
        // search its own subtree.
        val view = LayoutInflater.from(context).inflate(R.layout.linear_reply_view, this)
        // The !! makes construction throw if the layout lacks any of these ids.
        operateTO = view.findViewById<TextView>(R.id.tv_operate_view)!!
        operateBO = view.findViewById<LinearLayout>(R.id.ll_operate_view)!!
        reply1 = view.findViewById<TextView>(R.id.tv_reply_1)!!
        reply2 = view.findViewById<TextView>(R.id.tv_reply_2)!!
        reply3 = view.findViewById<TextView>(R.id.tv_reply_3)!!
    }

}
