/*
 * Holds the state of the post-call feedback page and talks to the server through cpPost. The
 * screen first sets the link id, uid and voice flag; loadFeedbackItems then fills the satisfied
 * and unsatisfied lists, indexing each label by its position. The screen writes the chosen rating
 * into status and toggles submitEnabled. submitFeedback disables the button and posts the rating
 * with the text, then re-enables the button on failure or fires finishEvent on success.
 */
package com.alvevo.wedding.cp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevo.wedding.cp.model.CPFeedbackItem
import com.alvevo.wedding.cp.request.CPResultBean
import com.alvevo.wedding.cp.request.cpPost

class CPFeedbackItemsBean {
    var satisfy: List<String>? = null
    var unsatisfy: List<String>? = null
}

/** State of the post-call feedback page: rating 6 satisfied / 1 unsatisfied, item lists, submit. */
class CPFeedbackViewModel : ViewModel() {
    private var linkId: String? = null
    private var uid: String? = null
    private var voice = false
    /**
     * Starts false, so the button is off until the screen enables it.
     */
    private val submitEnabled = MutableLiveData(false)
    private val status = MutableLiveData<Int>()
    private val satisfyList = MutableLiveData<List<CPFeedbackItem>>()
    private val unsatisfyList = MutableLiveData<List<CPFeedbackItem>>()
    private val finishEvent = MutableLiveData<Boolean>()

    fun setLinkId(id: String?) { linkId = id }
    fun setUid(id: String?) { uid = id }
    fun setVoice(v: Boolean) { voice = v }
    fun getLinkId(): String? = linkId
    fun getUid(): String? = uid
    /**
     * Handed out mutable, so the screen itself sets the button state and, through getStatus, the
     * rating.
     */
    fun getSubmitEnabled(): MutableLiveData<Boolean> = submitEnabled
    fun getStatus(): MutableLiveData<Int> = status
    fun getSatisfyList(): LiveData<List<CPFeedbackItem>> = satisfyList
    fun getUnsatisfyList(): LiveData<List<CPFeedbackItem>> = unsatisfyList
    fun getFinishEvent(): LiveData<Boolean> = finishEvent

    fun loadFeedbackItems() {
        // A failed load is ignored, and both lists keep their previous values.
        cpPost("cp/feedback/items", mapOf("is_voice" to voice), CPFeedbackItemsBean::class.java) { result ->
            result.either({ }) { bean ->
                satisfyList.value = bean.satisfy.orEmpty().mapIndexed { i, s -> CPFeedbackItem(i, s) }
                // Indices restart at 0 in each list. For example, satisfy [a, b] and unsatisfy [c]
                // give items 0, 1 and 0, so an index alone does not say which list it belongs to.
                unsatisfyList.value = bean.unsatisfy.orEmpty().mapIndexed { i, s -> CPFeedbackItem(i, s) }
                Unit
            }
        }
    }

    fun submitFeedback(content: String) {
        // Turned off before the post, so a second tap cannot send again while the first request is
        // pending.
        submitEnabled.value = false
        // If no rating was set, status.value is null and goes into the map as null.
        cpPost("cp/feedback/submit", mapOf("uid" to uid, "link_id" to linkId, "status" to status.value,
            "content" to content), CPResultBean::class.java) { result ->
            result.either({ submitEnabled.value = true; Unit }) { finishEvent.value = true; Unit }
        }
    }
}

interface CPFeedbackSelectListener {
    fun onSelected(index: Int)
}

/** Even spacing around the feedback grid items. */
class CPFeedbackItemDecoration : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View,
                                parent: androidx.recyclerview.widget.RecyclerView,
                                state: androidx.recyclerview.widget.RecyclerView.State) {
        // 5 dp on every side, so neighbouring items sit 10 dp apart.
        val space = com.bralefen.utils.DisplayUtils.dip2px(5f)
        outRect.set(space, space, space, space)
    }
}
