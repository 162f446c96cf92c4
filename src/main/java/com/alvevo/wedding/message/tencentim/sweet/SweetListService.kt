/*
 * Requests the sweet list over HTTP and passes the result to onResult through SweetListCallback.
 */
package com.alvevo.wedding.message.tencentim.sweet

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.jujubyte.lib.net.HttpEngineFactory

class SweetListService {
	fun getSweets(
		offset: String?,
		count: Int?,
		target: String?,
		oldLevel: Int?,
		onResult: (Either<Failure.FailureCodeMsg, SweetListBean>) -> Unit
	) {
		val query = hashMapOf<String, Any>()
		// A null argument is left out of the query instead of being sent empty, and oldLevel is
		// sent as old_level.
		offset?.let { query["offset"] = it }
		count?.let { query["count"] = it }
		target?.let { query["target"] = it }
		oldLevel?.let { query["old_level"] = it }

		val engine = HttpEngineFactory.create()
		engine.setRequest(SweetListRequest(query))
		engine.setListener(SweetListCallback(onResult))
		engine.execute()
	}
}
