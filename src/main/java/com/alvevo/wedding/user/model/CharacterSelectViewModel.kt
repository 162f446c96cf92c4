/*
 * Holds three LiveData values: the tag list, the selected count and a save-finished signal.
 * loadTags replaces the list with the server's tags and their current selection. Changing an
 * item's selection does not update the count; refreshCount has to be called for that. save posts
 * the keys of the selected tags. Failures in both calls show a toast.
 */
package com.alvevo.wedding.user.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory

/** The user's profile tags: loads all tags with the current selection, saves the selected keys. */
class CharacterSelectViewModel : ViewModel() {
    private val tags = MutableLiveData<List<ProfileTagItem>>()
    private val count = MutableLiveData<Int>()
    private val finished = MutableLiveData<Boolean>()

    fun tagList(): LiveData<List<ProfileTagItem>> = tags
    fun selectedCount(): LiveData<Int> = count
    fun saveFinished(): LiveData<Boolean> = finished

    fun refreshCount() {
        // Counts over the current list; before any load the count is 0.
        count.value = tags.value?.count { it.isSelected } ?: 0
    }

    fun loadTags() {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/user/tags", emptyMap(), TagListBean::class.java))
        engine.setListener { _, response ->
            val data = response.data as? TagListBean
            if (response.statusCode == 200 && data != null) {
                // The text falls back to the key. Every item gets the same selected style and a
                // style derived from its key.
                tags.value = data.tags.orEmpty().map {
                    ProfileTagItem(it.key, it.text ?: it.key, getStyleForKey(it.key), getSelectedStyle(), it.selected == true)
                }
            } else {
                ToastUtils.showToast(AppEnv.getContext(), response.toFailureCodeMsg().message)
            }
        }
        engine.execute()
    }

    fun save() {
        // Before any load the list is empty, so an empty tags list is sent.
        val keys = tags.value.orEmpty().filter { it.isSelected }.map { it.key }
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/user/tags/update", mapOf("tags" to keys), Any::class.java, true))
        engine.setListener { _, response ->
            if (response.statusCode == 200) finished.value = true
            else ToastUtils.showToast(AppEnv.getContext(), response.toFailureCodeMsg().message)
        }
        engine.execute()
    }

    data class TagListBean(val tags: List<TagBean>? = null)
    data class TagBean(val key: String = "", val text: String? = null, val selected: Boolean? = null)
}
