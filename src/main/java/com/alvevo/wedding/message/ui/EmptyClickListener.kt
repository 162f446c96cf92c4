/*
 * A click listener whose onClick does nothing with any click it receives.
 */
package com.alvevo.wedding.message.ui

import android.view.View

object EmptyClickListener : View.OnClickListener {
    public override fun onClick(v: View?) {
    }
}
