package com.alvevo.wedding.message.tencentim.chat

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.alvevo.lover.R
import com.alvevo.wedding.message.tencentim.sweet.SweetBean

/** The chat's title bar: back, the peer's avatar and name, the intimacy badge and a menu button. */
class ChatTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val avatarView = SimpleDraweeView(context)
    private val nicknameView = TextView(context)
    private val sweetView = TextView(context)
    private var clickListener: ChatTitleClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (36 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            text = "‹"
            textSize = 24f
            setPadding(size / 3, 0, size / 3, 0)
            setOnClickListener { (context as? Activity)?.onBackPressed() }
        })
        addView(avatarView, LayoutParams(size, size))
        addView(nicknameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = size / 4 })
        sweetView.visibility = View.GONE
        addView(sweetView)
        addView(TextView(context).apply {
            text = "···"
            textSize = 20f
            setPadding(size / 3, 0, size / 3, 0)
            setOnClickListener { clickListener?.onMoreClick() }
        })
        avatarView.setOnClickListener { clickListener?.onShowMoreMenu() }
        nicknameView.setOnClickListener { clickListener?.onShowMoreMenu() }
        sweetView.setOnClickListener { clickListener?.onSweetClick() }
    }

    fun setClickListener(listener: ChatTitleClickListener?) {
        clickListener = listener
    }

    fun loadAvatar(avatar: String?, isMale: Boolean) {
        avatarView.hierarchy.setPlaceholderImage(
            if (isMale) R.drawable.login_icon_male_normal else R.drawable.login_icon_female_normal
        )
        avatarView.setImageURI(avatar ?: "")
    }

    fun showUserInfo(nickname: String?, avatar: String?, isMale: Boolean?) {
        setNickname(nickname)
        loadAvatar(avatar, isMale == true)
    }

    fun setNickname(nickname: String?) {
        nicknameView.text = nickname
    }

    /** Shows the intimacy level and degree; hidden without a level. */
    fun showSweetState(sweet: SweetBean?) {
        val level = sweet?.sweet_level
        if (level == null || level <= 0) {
            sweetView.visibility = View.GONE
            return
        }
        sweetView.visibility = View.VISIBLE
        sweetView.text = "Lv$level ${sweet.sweet_oc ?: 0}"
    }
}
