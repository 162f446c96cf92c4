package com.alvevo.wedding.home.model

/** Daily sign-in state: whether today is signed, the streak and the days of the cycle. */
class DailySignBean {
    var signed_in: Boolean? = null
    var signed_count: Int? = null
    var list: List<DailySignItemBean>? = null

    /** A card is shown only when the server sent the days of the cycle. */
    fun isValid(): Boolean = !list.isNullOrEmpty()
}

class DailySignItemBean {
    var day: Int? = null
    var signed_in: Boolean? = null
    var award_icon: String? = null
    var award_num: Int? = null
}
