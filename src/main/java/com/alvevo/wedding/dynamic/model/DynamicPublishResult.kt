package com.alvevo.wedding.dynamic.model

import com.alvevo.wedding.live.model.FeedBean

/** Posted once a dynamic is published: the new image feed or text feed. */
class DynamicPublishResult(val imageFeed: FeedBean?, val textFeed: FeedBean?)
