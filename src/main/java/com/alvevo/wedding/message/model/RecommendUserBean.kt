package com.alvevo.wedding.message.model

import com.alvevo.wedding.user.model.UserItemBean

/** Answer of UserRecommendRequest. */
data class RecommendUserBean(val user: List<UserItemBean>? = null, val text: String? = null)
