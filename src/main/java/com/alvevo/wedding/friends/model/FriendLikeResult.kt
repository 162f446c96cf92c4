package com.alvevo.wedding.friends.model

/** Posted when the user likes (or unlikes) uid. */
class FriendLikeResult(val uid: String?, val liked: Boolean)
