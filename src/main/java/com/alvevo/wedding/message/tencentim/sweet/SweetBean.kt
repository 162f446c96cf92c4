/*
 * Data holder for sweet figures: three nullable numbers and a nullable plate string.
 */
package com.alvevo.wedding.message.tencentim.sweet

data class SweetBean(
	val sweet_oc: Int?,
	val sweet_level: Int?,
	val percent_next: Int?,
	val sweet_plate: String?
)
