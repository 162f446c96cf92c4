/*
 * Holds a button's label and the schema it carries; both may be null.
 */
package com.alvevo.wedding.message.msgbean

data class MsgButtonBean(val text: String? = null, val schema: String? = null)
