package com.alvevo.wedding.watch.model

import com.alvevo.wedding.cp.request.cpPost

/** A free call card granted to a new (guest) user. */
class FreeCardBean {
    var count: Int = 0
}

class FreeCardService {
    companion object {
        /** Asks the server for the guest's free card; the wallet refresh then shows it. */
        fun requestFreeCard() {
            cpPost("free_card/request", emptyMap(), FreeCardBean::class.java) { result ->
                result.either({ }) { if (it.count > 0) com.alvevo.wedding.wallet.model.BalanceService.refreshWallet(); Unit }
            }
        }
    }
}
