/*
 * Fetches pages of sweet-list conversations from SweetListService and turns each entry into a
 * WDConversationInfo keyed by "c2c_" plus its uid. Each page is merged with unread data through
 * WDConversationUnreadManager, sorted with the current comparator and published through both
 * setList and pageListLiveData. The cursor, conversationMap, conversations and comparator fields
 * are shared by loading, re-sorting and change callbacks. refresh resets the cursor before
 * loading, and loadMore continues from the cursor the previous page left behind.
 */
package com.alvevo.wedding.message.tencentim.sweet

import android.app.Application
import android.text.TextUtils
import com.bralefen.baseui.feed.rlw.PageFailure
import com.bralefen.baseui.feed.rlw.PageList
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.message.model.BaseConversationInfo
import com.alvevo.wedding.message.tencentim.conversation2.ConversationChangeListener
import com.alvevo.wedding.message.tencentim.conversation2.ConversationOnlineComparator
import com.alvevo.wedding.message.tencentim.conversation2.ConversationSortType
import com.alvevo.wedding.message.tencentim.conversation2.ConversationSweetComparator
import com.alvevo.wedding.message.tencentim.conversation2.ConversationTimeComparator
import com.alvevo.wedding.message.tencentim.conversation2.ConversationUnreadComparator
import com.alvevo.wedding.message.tencentim.conversation2.StateCache
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationAdapter
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationInfo
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationManager
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationUnreadManager
import com.alvevo.wedding.user.model.UserMiniCardBean
import java.util.Collections

class SweetViewModel(application: Application) :
    RlwViewModel<BaseConversationInfo>(application),
    ConversationChangeListener {

    /**
     * Paging cursor; "0" requests the first page, and it is replaced by each response's next
     * value.
     */
    private var cursor = "0"
    private val pageSize = 50
    private var refreshed = false
    /**
     * Last sorted list that was published; re-sorting and change merges start from it.
     */
    private var conversations = listOf<WDConversationInfo>()
    /**
     * Keyed by conversationId and cleared only on refresh, so pages loaded by loadMore accumulate,
     * and a repeated uid replaces its earlier entry.
     */
    private val conversationMap = HashMap<String, WDConversationInfo>()
    private val sweetListService: SweetListService = SweetListService()
    /**
     * Used by every sort here and replaced only by setSortType.
     */
    private var comparator: Comparator<WDConversationInfo> = ConversationTimeComparator()

    /**
     * Holds a ConversationSortType ordinal; it starts at TimeDescend to match the initial
     * comparator.
     */
    var sortType: Int = ConversationSortType.TimeDescend.ordinal
        private set


    /**
     * Becomes true after the first call to refresh and is never reset here.
     */
    fun isRefreshed(): Boolean {
        return refreshed
    }



    /**
     * On failure, posts a PageFailure typed APPEND for loadMore or REFRESH for refresh, and shows
     * the error message as a toast.
     */
    private fun loadSweet(loadMore: Boolean) {
        sweetListService.getSweets(cursor, pageSize, null, null) {
            it.either({
                pageFailure.setValue(PageFailure(if (loadMore) PageListType.APPEND else PageListType.REFRESH, it))
                ToastUtils.showToast(AppEnv.getContext(), it.message)
            }, { listBean ->
                if (!loadMore) {
                    // Only a refresh clears the map; with loadMore, new entries are added to the
                    // ones already loaded.
                    conversationMap.clear()
                }

                // 成功
                val infos = ArrayList<WDConversationInfo>()
                val tempList2 = ArrayList<String>()
                listBean.list?.forEach { conversation ->
                    val conversationInfo = WDConversationInfo().also {
                        it.uid = conversation.uid
                        // For example, uid "42" gives "c2c_42", the same key used in
                        // conversationMap and tempList2.
                        it.conversationId = "c2c_${it.uid}"
                        it.avatar = conversation.avatar
                        it.isMale = conversation.isMale
                        it.showName = conversation.nickname
                        it.namePlate = conversation.name_plate
                        it.levelPlate = conversation.level_plate
                        it.nameVerified = conversation.name_verified
                        it.peopleVerified = conversation.people_verified
                        it.sweetOc = conversation.sweet_oc
                        // Defaults to 0 when the server omits it; a cached StateCache value then
                        // takes precedence.
                        it.onlineStatus = conversation.online_status?:0
                        it.uid?.let { uid ->
                            val state = StateCache.getState(uid)
                            if (state != null && state.online_status != null) {
                                it.onlineStatus = state.online_status!!
                            }
                        }
                        it.targetUser = conversation.toOperatorBean()
                    }
                    infos.add(conversationInfo)
                    tempList2.add(conversationInfo.conversationId)
                    conversationMap[conversationInfo.conversationId] = conversationInfo
                }
                // A missing next value becomes "0".
                cursor = listBean.next ?: "0"
                var mayHasMore = listBean.more ?: false
                // A "more" flag paired with cursor "0" is treated as the end of the list, because
                // loading again with "0" would return to the first page.
                if (mayHasMore && TextUtils.equals("0", cursor)) {
                    mayHasMore = false
                }

                // The callback publishes the whole map, not only this page, so appended pages are
                // also emitted with PageListType.REFRESH as a full replacement.
                WDConversationUnreadManager.loadConversationsByIds(loadMore, tempList2, infos, conversationMap) {
                    val list = ArrayList<WDConversationInfo>()
                    if (!loadMore) {
                        // Only on refresh is the map also passed to
                        // WDConversationManager.fillConversationMap before it is read.
                        WDConversationManager.fillConversationMap(conversationMap)
                    }
                    list.addAll(conversationMap.values)
                    Collections.sort(list, comparator)
                    // setList receives a read-only copy, while conversations keeps the mutable
                    // ArrayList for later re-sorting.
                    setList(list.toList())
                    conversations = list
                    pageListLiveData.setValue(PageList(list, mayHasMore, PageListType.REFRESH))
                }

            })
        }
    }

    /**
     * Paired with unregisterListener; while registered, this object receives
     * onConversationsChanged.
     */
    fun registerListener() {
        WDConversationManager.addChangeListener(this)
    }

    fun unregisterListener() {
        WDConversationManager.removeChangeListener(this)
    }

    // 更新用户信息，并更新会话列表
    fun updateUserInfo(userBean: UserMiniCardBean, adapter: WDConversationAdapter) {
        // Every conversation whose uid matches is updated, and the adapter is notified once per
        // match.
        val uid = userBean.uid
        currentList().forEach {


            if (it is WDConversationInfo && TextUtils.equals(it.uid, uid)) {
                val conversation = it
                conversation.levelPlate = userBean.level_plate
                conversation.namePlate = userBean.name_plate
                // Nickname is only overwritten when non-null, while both plates are always
                // overwritten, even with null.
                if (userBean.nickname != null) {
                    conversation.showName = userBean.nickname!!
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 刷新在线状态，并更新会话列表
     */
    fun refreshOnlineStatus(adapter: WDConversationAdapter) {
        // Set whenever any item has a cached status, even if that status equals the current one.
        var needRefresh = false

        currentList().forEach {
            if (it is WDConversationInfo) {
                val item = it
                if (item.uid != null) {
                    val state = StateCache.getState(item.uid!!)
                    if (state != null && state.online_status != null) {
                        item.onlineStatus = state.online_status!!
                        needRefresh = true
                    }
                }
            }
        }

        if (needRefresh) {
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * 排序会话列表
     */
    fun sortConversations() {
        // Works on a copy and keeps the previous hasMore flag, or false if nothing has been
        // published yet.
        val list = ArrayList<WDConversationInfo>()
        list.addAll(conversations)
        Collections.sort(list, comparator)
        val previousHasMore = pageListLiveData.value?.hasMore ?: false
        setList(list.toList())
        conversations = list
        pageListLiveData.setValue(PageList(list, previousHasMore, PageListType.REFRESH))
    }

    /**
     * 设置会话列表的排序方式
     * setSortType 会重新刷新页面
     */
    fun setSortType(type: Int) {
        // Choosing the current type again does nothing, so no re-sort happens.
        if (type == sortType) {
            return
        }
        sortType = type
        var updated = true
        if (type == ConversationSortType.TimeDescend.ordinal) {
            comparator = ConversationTimeComparator()
        } else if (type ==  ConversationSortType.Unread.ordinal) {
            comparator = ConversationUnreadComparator()
        } else if (type ==  ConversationSortType.Online.ordinal) {
            comparator = ConversationOnlineComparator()
        }  else if (type ==  ConversationSortType.Sweet.ordinal) {
            comparator = ConversationSweetComparator()
        } else {
            // An unknown type is still stored in sortType, but the comparator stays the same and
            // nothing is re-sorted.
            updated = false
        }
        if (updated) {
            // Sorts conversations in place and hands that same list to setList and the page.
            Collections.sort(conversations, comparator)
            setList(conversations)
            val previousHasMore = pageListLiveData.value?.hasMore ?: false
            pageListLiveData.setValue(PageList(conversations, previousHasMore, PageListType.REFRESH))
        }
    }



    /**
     * Only conversations already in the list are updated; incoming items with no matching uid are
     * ignored, and each incoming item is compared against every existing one.
     */
    override fun onConversationsChanged(infos: MutableList<WDConversationInfo>) {
        // 会话更新，如果是列表中有的，则更新。
        if (!infos.isEmpty()) {
            val list = ArrayList<WDConversationInfo>()
            list.addAll(conversations)
            var needUpdate = false
            infos.forEach { newItem ->
                list.forEach { oldItem ->
                    if (TextUtils.equals(oldItem.uid, newItem.uid)) {
                        oldItem.updateFrom(newItem)
                        newItem.uid?.let {
                            val state = StateCache.getState(it)
                            if (state != null && state.online_status != null) {
                                // The cached online state overrides the online status from the
                                // server.
                                oldItem.onlineStatus = state.online_status!!
                            }
                        }
                        needUpdate = true
                    }
                }
            }

            // Re-sorts and republishes only if at least one uid matched.
            if (needUpdate) {
                Collections.sort(list, comparator)
                conversations = list
                setList(list.toList())
                val previousHasMore = pageListLiveData.value?.hasMore ?: false
                pageListLiveData.setValue(PageList(list, previousHasMore, PageListType.REFRESH))
            }
        }
    }


    /**
     * Continues from the cursor stored by the previous load.
     */
    override fun loadMore() {
        loadSweet(true)
    }

    /**
     * The cursor and unread state are reset before loadSweet, so the request starts from the first
     * page.
     */
    override fun refresh() {
        refreshed = true
        cursor = "0"
        WDConversationUnreadManager.resetConversationUnread()
        loadSweet(false)
    }


}
