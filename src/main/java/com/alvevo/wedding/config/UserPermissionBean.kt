/*
 * Server answer of the permission request: one wrapped value bean.
 */
package com.alvevo.wedding.config

data class UserPermissionBean(
    val value: UserPermissionValueBean?
)
