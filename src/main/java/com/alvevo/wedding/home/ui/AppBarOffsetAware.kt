package com.alvevo.wedding.home.ui

/** A parent page whose app bar offset its child lists read (0 = app bar fully expanded). */
interface AppBarOffsetAware {
    fun getAppBarOffset(): Int
}
