/*
 * Describes how a profile tag looks in one state, as a text color Int and a background drawable.
 */
package com.alvevo.wedding.user.model

import android.graphics.drawable.Drawable

data class ProfileTagStyle(val textColor: Int, val background: Drawable)
