/*
 * Holds one conversation's state for the screen, keyed by peerId, which must be set first; while
 * it is null, every load and receive call does nothing. Pages loaded through MessageService are
 * inserted at index 0 of messages or localMessages, and incoming messages from the peer are
 * appended at the end. The view hears about changes through LiveData flags and about big gifts
 * through bigGiftFlow. Service callbacks set LiveData values directly, so they must arrive on the
 * main thread.
 */
package com.alvevo.wedding.message2.model

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.message.msgbean.MsgIMBean
import com.alvevo.wedding.message.msgbean.MsgIMGiftBean
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MessageViewModel : ViewModel() {

    private val service:MessageService = MessageService()

    var messages = ArrayList<MessageInfo>()

    val loadingLiveData = MutableLiveData<Boolean>()
    val newMessageLiveData = MutableLiveData<Boolean>()
    var localMessages = ArrayList<MessageInfo>()

    //下拉历史数据加载完了
    val loadCompleteLiveData = MutableLiveData<Boolean>()

    /**
     * It has no replay or buffer, so a gift emitted while nothing is collecting is dropped.
     */
    val bigGiftFlow = MutableSharedFlow<MsgGiftBean>()

    var peerId: String? = null

    var hasMoreLocal = true
    var hasMoreRemote = true

    /**
     * Emits only when the bean parses as a gift message and the gift is big. The emit suspends, so
     * it runs in viewModelScope.
     */
    private fun handleBigGift(bean:MsgIMBean){
        val msgGiftBean = MsgIMGiftBean.parseGiftMsgBean(bean)
        if (msgGiftBean != null && msgGiftBean.gift.isBigGift){
            viewModelScope.launch {
                bigGiftFlow.emit(msgGiftBean)
            }
        }
    }

    /**
     * The first entry in messages with a non-null timMessage, or null when the list is empty or no
     * entry has one. loadMessages passes it to the service along with the peer id.
     */
    private val firstTimMessage:V2TIMMessage? get() =
        run {
            if (messages.size > 0) {
                messages.find { it.timMessage != null }?.run {
                    timMessage
                }
            }else{
                null
            }
        }

    /**
     * Older local history goes to the front of localMessages. hasMoreRemote becomes true only if
     * the list was empty before this page arrived, and becomes false when isEnd is false.
     * loadCompleteLiveData fires either way, but newMessageLiveData fires only when isEnd is true.
     */
    fun loadLocalMessages(){
        peerId?.run {
            service.loadChatMessages(this){  isEnd, hasMore,list ->
                hasMoreLocal = hasMore
                if (isEnd) {
                    if (!list.isNullOrEmpty()){
                        hasMoreRemote = if (localMessages.isEmpty()) true else false
                        localMessages.addAll(0,list)
                    }
                    newMessageLiveData.value = true
                }
                else{
                    hasMoreRemote = false
                }
                loadCompleteLiveData.value = true
            }
            // Set right after the service call returns, so it can come before the callback's
            // results if the callback runs later.
            loadingLiveData.value = false
        }
    }

    /**
     * Same flow as loadLocalMessages, but it works on messages and never sets
     * loadCompleteLiveData.
     */
    fun loadMessages() {
        peerId?.run {
            service.loadC2cMessages(this,firstTimMessage){ isEnd, hasMore,list ->
                hasMoreLocal = hasMore
                if (isEnd) {
                    if (!list.isNullOrEmpty()){
                        hasMoreRemote = if (messages.isEmpty()) true else false
                        messages.addAll(0,list)
                    }
                    newMessageLiveData.value = true
                }
                else{
                    hasMoreRemote = false
                }
            }
            loadingLiveData.value = false
        }
    }

    fun onNewMessage(msg:V2TIMMessage){
        peerId?.run {
            // Messages from any other user are ignored.
            if (TextUtils.equals(msg.userID, this)) {
                // The service gets the current list and peer id. Whatever it returns is appended,
                // which may be empty or several entries.
                val list = service.handleNewMessage(msg, messages, this)
                messages.addAll(list)
                hasMoreRemote = true
                newMessageLiveData.value = true
            }
        }
    }

    /**
     * Same as onNewMessage, but it does not change hasMoreRemote and it checks each added entry
     * for a big gift. It returns the added entries, or an empty list for other users or when
     * peerId is null.
     */
    fun onMessageReceived(msg:V2TIMMessage):List<MessageInfo>{
        peerId?.run {
            if (TextUtils.equals(msg.userID, this)){
                val list = service.handleNewMessage(msg,messages,this)
                messages.addAll(list)
                list.forEach {
                    // 102 与 178 类型的消息携带礼物
                    if (it.type == 102) {
                        it.imBean?.run {
                            handleBigGift(this)
                        }
                    }else if (it.type == 178){
                        it.imBean?.run {
                            handleBigGift(this)
                        }
                    }
                }
                return list
            }
        }
        return ArrayList()
    }

    /**
     * The newest entry is the last one, since incoming messages are appended; returns null when
     * the list is empty.
     */
    fun getLastMessage():MessageInfo?{
        if (messages.size > 0) {
            return messages[messages.size - 1]
        }
        return null
    }
}
