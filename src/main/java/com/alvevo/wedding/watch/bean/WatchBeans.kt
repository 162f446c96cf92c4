package com.alvevo.wedding.watch.bean

/** Activity banners of a screen (call screen, mine page, home float). */
class LiveBannerBean {
    var list: List<LiveBannerItemBean>? = null

    fun hasData(): Boolean = !list.isNullOrEmpty()
}

class LiveBannerItemBean {
    var image: String? = null
    var title: String? = null
    var schema: String? = null
}

/** A row of a live-room chat list. */
class TCChatEntity {
    var uid: String? = null
    var senderName: String? = null
    var content: String? = null
}
