package com.alvevo.wedding.message.ui

import com.alvevo.wedding.message.db.User
import kotlin.jvm.internal.Ref

/** What one call start from the chat screen needs: the callee, call kind, extra and source. */
class StartCpCallListener(
    val fragment: ChatFragment,
    val user: User,
    val isVideo: Boolean,
    val ext: Ref.ObjectRef<String?>,
    val from: String
)
