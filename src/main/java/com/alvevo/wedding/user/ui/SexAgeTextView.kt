/*
 * Shows an age as text inside a badge whose background and leading icon depend on gender, using
 * the shared app typeface set at construction.
 */
package com.alvevo.wedding.user.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.bralefen.baseui.manager.FontsManager
import com.bralefen.env.AppEnv
import com.alvevo.lover.R
import com.alvevo.wedding.user.model.Gender

class SexAgeTextView(
    context: Context?,
    attrs: AttributeSet?
) : TextView(context, attrs) {

    init {
        typeface = FontsManager.getTypeface()
    }

    fun setGenderAge(gender: Int?, age: String?) {
        text = age
        // A null gender counts as unspecified; that value and any other value that is not the male
        // or female ordinal match no branch, so the background and icon stay as they were.
        when (gender ?: Gender.GENDER_UNSPECIFIED.ordinal) {
            Gender.MALE.ordinal -> {
                setBackgroundResource(R.drawable.shape_circle_728ffe)
                val image = AppEnv.getContext().resources.getDrawable(R.drawable.common_icon_tags_age_m)
                // setCompoundDrawables draws with the drawable's own bounds, so the icon is given
                // its minimum size; otherwise its bounds would be empty.
                image.setBounds(0, 0, image.minimumWidth, image.minimumHeight)
                setCompoundDrawables(image, null, null, null)
            }
            Gender.FEMALE.ordinal -> {
                setBackgroundResource(R.drawable.shape_circle_cd8ae8)
                val image = AppEnv.getContext().resources.getDrawable(R.drawable.common_icon_tags_age_w)
                image.setBounds(0, 0, image.minimumWidth, image.minimumHeight)
                setCompoundDrawables(image, null, null, null)
            }
        }
    }
}
