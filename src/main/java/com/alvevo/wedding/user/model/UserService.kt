package com.alvevo.wedding.user.model

import com.alvevo.wedding.user.request.AccountStatesRequest
import com.jujubyte.lib.net.HttpEngineFactory

class UserService {
    /** Blocked / live states of the given users; null when the request fails. */
    fun getAccountStates(uids: List<String>, callback: (AccountStatesBean?) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(AccountStatesRequest(uids))
        engine.setListener { _, response ->
            callback(if (response.statusCode == 200) response.data as? AccountStatesBean else null)
        }
        engine.execute()
    }
}
