package com.alvevo.wedding.user

import com.alvevo.wedding.user.model.UserDetailBean

/**
 * How much of a profile is filled in: base info (first edit page), extra info (second page,
 * partner requirements) and the two verifications.
 */
class UserCompleteInfo(private val detail: UserDetailBean) {
    private val baseFields = listOf(detail.nickname, detail.avatar, detail.age, detail.location)
    private val extraFields = listOf(detail.intent, detail.height, detail.marriage, detail.education, detail.work, detail.income, detail.hometown)

    private fun filled(fields: List<Any?>): Int = fields.count { it != null && it.toString().isNotEmpty() && it != 0 }

    fun isBaseInfoComplete(): Boolean = filled(baseFields) == baseFields.size
    fun isExtraInfoComplete(): Boolean = filled(extraFields) == extraFields.size
    fun isNameVerified(): Boolean = detail.name_verified == true
    fun isPeopleVerified(): Boolean = detail.people_verified == true
    fun getFilledCount(): Int = filled(baseFields) + filled(extraFields)
    fun getTotalCount(): Int = baseFields.size + extraFields.size
}
