package com.alvevo.wedding.setting.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralefen.baseui.feed.rlw.PageList
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.bralefen.baseui.feed.rlw.handlePageResult
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.model.UserGalleryService
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory

/** The user's custom greetings (one page): counts by kind, and deleting one. */
class DazhaohuSettingViewModel(application: Application) : RlwViewModel<GreetInfoBean>(application) {
    private val count = MutableLiveData<Int>()
    private val deleteResult = MutableLiveData<Either<Failure.FailureCodeMsg, String>>()

    data class GreetListBean(val items: List<GreetInfoBean>? = null)

    fun greetCount(): MutableLiveData<Int> = count
    fun greetResult(): LiveData<Either<Failure.FailureCodeMsg, String>> = deleteResult
    fun textCount(): Int = currentList().count { it.type == GreetType.GALLERY.ordinal }
    fun audioCount(): Int = currentList().count { it.type == GreetType.VIDEO.ordinal }

    override fun refresh() {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/greet/list", emptyMap(), GreetListBean::class.java))
        engine.setListener { _, response ->
            val data = response.data as? GreetListBean
            val result: Either<Failure.FailureCodeMsg, GreetListBean> =
                if (response.statusCode == 200 && data != null) Either.Right(data) else Either.Left(response.toFailureCodeMsg())
            handlePageResult(result, PageListType.REFRESH, { bean ->
                val items = bean.items.orEmpty()
                setList(items.toMutableList())
                count.value = items.size
                items
            }, { false })
        }
        engine.execute()
    }

    /** All greetings come in one page. */
    override fun loadMore() {
        pageListLiveData.value = PageList(emptyList(), false, PageListType.APPEND)
    }

    fun deleteGreet(id: String) {
        UserGalleryService().deleteGreet(id) { deleteResult.value = it }
    }

    /** A greeting was deleted: drop it from the list. */
    fun handleGreetId(id: String) {
        val items = currentList().filter { it.greet_id != id }
        setList(items.toMutableList())
        count.value = items.size
        pageListLiveData.value = PageList(items, false, PageListType.REFRESH)
    }
}
