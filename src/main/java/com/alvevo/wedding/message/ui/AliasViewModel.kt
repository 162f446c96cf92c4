/*
 * Keeps the uid of the user whose alias is being edited. It forwards alias submissions to
 * AliasService with that uid and passes the caller's callback through unchanged.
 */
package com.alvevo.wedding.message.ui

import androidx.lifecycle.ViewModel
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.message.model.AliasService

/**
 * 备注弹窗ViewModel
 * - 封装uid和备注提交逻辑
 */
class AliasViewModel : ViewModel() {
    private val aliasService = AliasService()
    private var uid: String? = null

    fun setUid(uid: String?) {
        this.uid = uid
    }

    /**
     * 提交备注
     */
    fun submitAlias(alias: String, onResult: (Either<Failure.FailureCodeMsg, Boolean>) -> Unit) {
        // With no uid set, the call is skipped and onResult is never invoked.
        uid?.let {
            aliasService.setAlias(it, alias, onResult)
        }
    }
}
