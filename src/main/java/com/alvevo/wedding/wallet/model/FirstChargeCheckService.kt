package com.alvevo.wedding.wallet.model

import com.alvevo.wedding.wallet.FirstRechargeActivity
import com.alvevo.wedding.wallet.request.FirstChargeCheckRequest
import com.jujubyte.lib.net.HttpEngineFactory

/** Asks the server whether the first-recharge offer is open to this user and stores the answer. */
class FirstChargeCheckService {
    fun check() {
        val engine = HttpEngineFactory.create()
        engine.setRequest(FirstChargeCheckRequest())
        engine.setListener { _, response ->
            val data = response.data
            if (response.statusCode == 200 && data is FirstChargeCheckRequest.FirstChargeBean) {
                FirstRechargeActivity.setFirstRechargeAvailable(data.first_charge == true)
            }
        }
        engine.execute()
    }
}
