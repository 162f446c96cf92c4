/*
 * Lists the kinds of object a related id can point to, an account or something other.
 */
package com.alvevo.wedding.user.model

enum class RelatedType { Related_Type_Account, Related_Type_Other }
