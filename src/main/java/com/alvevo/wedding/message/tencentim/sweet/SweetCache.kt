package com.alvevo.wedding.message.tencentim.sweet

/** The intimate friends of this user, by uid, as last loaded. */
object SweetCache {
    private const val PAGE_SIZE = 50

    private val sweets = HashMap<String, SweetListBean.Item>()

    /** Loads the list again from the first page. */
    fun refresh() {
        SweetListService().getSweets("0", PAGE_SIZE, null, null) { result ->
            result.either({ }, { bean ->
                sweets.clear()
                bean.list?.forEach { sweets[it.uid] = it }
                Unit
            })
        }
    }
}
