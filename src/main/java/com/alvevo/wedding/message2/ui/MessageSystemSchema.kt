package com.alvevo.wedding.message2.ui

import android.view.View
import com.bralefen.env.AppEnv
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.UserUtils

/** A system card with a schema opens it on tap; without one the tap does nothing. */
internal fun bindSchemaClick(view: View, schema: String?) {
    view.setOnClickListener(if (schema.isNullOrEmpty()) null else View.OnClickListener {
        JumpUtils.build(schema).setUserId(UserUtils.getUserId()).enabled(true).start(AppEnv.getContext())
    })
}
