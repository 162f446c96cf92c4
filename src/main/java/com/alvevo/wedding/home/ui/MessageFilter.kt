package com.alvevo.wedding.home.ui

/** A message tab page with a sort/filter menu. */
interface MessageFilter {
    fun onFilterClick()
}
