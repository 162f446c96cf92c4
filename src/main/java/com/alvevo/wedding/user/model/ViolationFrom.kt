/*
 * Where a violation report was started: IM chat or personal center.
 */
package com.alvevo.wedding.user.model

enum class ViolationFrom { Report_From_Im, Report_From_Personal_Center }
