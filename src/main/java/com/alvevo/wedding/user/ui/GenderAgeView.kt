/*
 * Wraps a SexAgeTextView, turning a boolean gender and an int age into the ordinal and string it
 * takes.
 */
package com.alvevo.wedding.user.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alvevo.wedding.user.model.Gender

/** Gender icon with the age, drawn by a SexAgeTextView. */
class GenderAgeView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val text = SexAgeTextView(context, null).also { addView(it) }

    fun setGenderAge(isMale: Boolean, age: Int) {
        // Gender goes in as a Gender ordinal and age as text.
        text.setGenderAge(if (isMale) Gender.MALE.ordinal else Gender.FEMALE.ordinal, age.toString())
    }
}
