package com.alvevo.wedding.gift.model

import com.google.gson.Gson
import org.json.JSONObject

/** A gift of the panel or of a gift message. */
class GiftBean {
    var giftid: String = ""
    var giftname: String = ""
    var icon: String? = null
    var amount: String = "0"
    var isRepeatGift: Boolean = false
    var isBigGift: Boolean = false
    var bind_check: Boolean = false

    fun shouldBindCheck(): Boolean = bind_check

    companion object {
        @JvmStatic
        fun parseGift(jsonObj: JSONObject?): GiftBean? =
            jsonObj?.let { Gson().fromJson(it.toString(), GiftBean::class.java) }
    }
}

class GiftSendResultBean {
    var amount: Long = 0
}

class BackpackSendResultBean {
    var amount: Long? = null
}

enum class BackpackItemType(val value: Int) {
    BACKPACK_ITEM_FREE_GIFT(1), BACKPACK_ITEM_USER_CONSUME(2), BACKPACK_ITEM_SYSTEM_CONSUME(3)
}

/** One item of the backpack: a free gift or a consumable, relate_id = the gift it stands for. */
class BackpackItemBean {
    var name: String = ""
    var config_id: String = ""
    var amount: Int? = null
    var relate_id: String = ""
    var type: Int = 0
    var icon: String? = null
    var count: Int = 0
}

class BackpackBean {
    var items: List<BackpackItemBean>? = null
}

/** A tab of the gift panel. */
class GiftCategoryItem {
    var name: String? = null
    var gifts: List<GiftBean>? = null
}

/** Activity banner shown on top of the gift panel. */
class GiftActivityBean {
    var title: String? = null
    var image: String? = null
    var schema: String? = null
}

/** Verdict of a bind check: [bindCheckTypeToast] shows [content], [bindCheckTypeConfirm] asks first. */
class BindCheckBean {
    var type: Int = 0
    var content: String? = null
    var re_gift_id: String? = null
}

fun bindCheckTypeToast(): Int = 1

fun bindCheckTypeConfirm(): Int = 2
