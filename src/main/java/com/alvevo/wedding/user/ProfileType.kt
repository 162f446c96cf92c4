package com.alvevo.wedding.user

/** Which feed a profile was opened from; "下一个" walks the list of that feed. */
enum class ProfileType {
    SLIDING_TYPE_1V1,
    SLIDING_TYPE_RECOMMEND_USER_LOCAL,
    SLIDING_TYPE_RECOMMEND_USER
}
