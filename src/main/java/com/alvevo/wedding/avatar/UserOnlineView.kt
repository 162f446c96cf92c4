/*
 * Shows a user's online state as a white 11sp label with a 6dp green dot before the text.
 * setOnlineType shows it only for the online status and hides it for any other value.
 */
package com.alvevo.wedding.avatar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bralefen.utils.DisplayUtils
import com.alvevo.wedding.user.model.AccountOnlineStatus

/** The online state of a user (an AccountOnlineStatus ordinal): a green dot and "在线" when online, hidden otherwise. */
class UserOnlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        textSize = 11f
        setTextColor(Color.WHITE)
        compoundDrawablePadding = DisplayUtils.dip2px(3)
        setCompoundDrawablesWithIntrinsicBounds(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#2BD46E"))
            setSize(DisplayUtils.dip2px(6), DisplayUtils.dip2px(6))
        }, null, null, null)
    }

    fun setOnlineType(type: Int?) {
        // type is compared with the enum's ordinal, so the caller's number must follow
        // AccountOnlineStatus's declaration order; null or any other value hides the view.
        val online = type == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal
        text = if (online) "在线" else null
        visibility = if (online) View.VISIBLE else View.GONE
    }
}
