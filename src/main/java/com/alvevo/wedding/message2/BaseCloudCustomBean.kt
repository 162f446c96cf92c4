/*
 * Open base bean holding a type code, a string payload, and an optional sender and receiver.
 */
package com.alvevo.wedding.message2

import com.alvevo.wedding.message.msgbean.UserOperatorBean

open class BaseCloudCustomBean {
    var type: Int = 0
    var data: String? = null
    var receiver: UserOperatorBean? = null
    var sender: UserOperatorBean? = null
}
