/*
 * The order matters: UserDetailBean.isMale compares the gender Int with MALE.ordinal.
 */
package com.alvevo.wedding.user.model

enum class Gender { GENDER_UNSPECIFIED, MALE, FEMALE }
