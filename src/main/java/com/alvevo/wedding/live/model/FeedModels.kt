package com.alvevo.wedding.live.model

import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

enum class FeedType(val value: Int) {
    FEED_TYPE_USER(1), FEED_TYPE_USER_1V1(2), FEED_TYPE_BANNER(3), FEED_TYPE_MINI_BANNER(4),
    FEED_TYPE_CP_MATCH_BANNER(5), FEED_TYPE_TITLE(6)
}

enum class FeedTab { FEED_TAB_LOVER_RECOMMEND, FEED_TAB_LOVER_CITY, FEED_TAB_1V1, FEED_TAB_USER }

enum class LiveTypeBean(val value: Int) {
    LIVE_TYPE_GROUP(1), LIVE_TYPE_MULTIPLE(2), LIVE_TYPE_ENCRYPT_MULTIPLE(3), LIVE_TYPE_NORMAL(4),
    LIVE_TYPE_EXCLUSIVE(5), LIVE_TYPE_EXCLUSIVE_VOICE(6), LIVE_TYPE_MULTIPLE_ANGEL(7), LIVE_TYPE_MEET(8)
}

/** An item of a feed list; [type] (a FeedType value) is the view type and picks the subclass in JSON. */
@JsonAdapter(FeedBeanDeserializer::class)
open class FeedBean(var type: Int = 0)

class UserFeedBean(var user: FeedUserInfoBean = FeedUserInfoBean()) : FeedBean(FeedType.FEED_TYPE_USER.value)

class BannerElementBean {
    var image: String? = null
    var target: String? = null
    var title: String? = null
}

class BannerInfoBean {
    var elements: List<BannerElementBean>? = null
}

class BannerFeedBean(var banner: BannerInfoBean = BannerInfoBean()) : FeedBean(FeedType.FEED_TYPE_BANNER.value)

class MiniBannerFeedBean(var banner: BannerInfoBean = BannerInfoBean()) : FeedBean(FeedType.FEED_TYPE_MINI_BANNER.value)

class TitleFeedBean(var title: String? = null) : FeedBean(FeedType.FEED_TYPE_TITLE.value)

class CPMatchBannerBean(val hasCp: Boolean, val hasGroup: Boolean) : FeedBean(FeedType.FEED_TYPE_CP_MATCH_BANNER.value)

/** One page of a feed: its items and the cursor of the next page. */
class FeedsBean {
    var next: String = "0"
    var feeds: List<FeedBean>? = null
}

class FeedBeanDeserializer : JsonDeserializer<FeedBean> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FeedBean {
        val type = json.asJsonObject.get("type")?.asInt ?: 0
        val cls = when (type) {
            FeedType.FEED_TYPE_USER.value, FeedType.FEED_TYPE_USER_1V1.value -> UserFeedBean::class.java
            FeedType.FEED_TYPE_BANNER.value -> BannerFeedBean::class.java
            FeedType.FEED_TYPE_MINI_BANNER.value -> MiniBannerFeedBean::class.java
            FeedType.FEED_TYPE_TITLE.value -> TitleFeedBean::class.java
            FeedType.FEED_TYPE_CP_MATCH_BANNER.value -> CPMatchBannerBean::class.java
            else -> return FeedBean(type)
        }
        return Gson().fromJson(json, cls).also { it.type = type }
    }
}

/** A user of a feed card. */
class FeedUserInfoBean {
    var uid: String = ""
    var nickname: String? = null
    var avatar: String? = null
    var gender: Int? = null
    var isMale: Boolean = false
    var age: Int? = null
    var signature: String? = null
    var recommendDesc: String? = null
    var online_status: Int? = null
    var onLineType: Int? = null
    var isNameVerified: Boolean = false
    var isZhenrenVerified: Boolean = false
    var level_plate: String? = null
    @set:JvmName("assignShowTips")
    var showTips: Boolean = false
    var distance: String? = null
    var marriage: Int? = null
    var profession: String? = null
    var height: Int? = null
    var location: String? = null
    var hometown: String? = null
    var photos: List<String>? = null
    var video: String? = null
    var isLinking: Boolean = false
    var not_disturb: Boolean? = null
    var is_liked: Boolean? = null
    var sixin: Boolean = false
    var live_id: String? = null
    var live_type: Int? = null

    fun setShowTips(show: Boolean) {
        showTips = show
    }

    fun set_liked(liked: Boolean) {
        is_liked = liked
    }

    fun toOperatorBean(): UserOperatorBean = UserOperatorBean(uid, nickname, avatar, gender)
}

/** Author of a feed post. */
class FeedPosterBean {
    var uid: String = ""
    var nickname: String? = null
    var isMale: Boolean = false
    var level_plate: String? = null
    var avatar: String? = null
    var online_status: Int? = null
    var age: Int? = null
    var name_verified: Boolean? = null
    var people_verified: Boolean? = null
    var sixin: Boolean = false

    fun toOperatorBean(): UserOperatorBean = UserOperatorBean(uid, nickname, avatar)
}
