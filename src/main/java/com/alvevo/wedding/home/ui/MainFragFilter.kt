package com.alvevo.wedding.home.ui

/** A feed page of the main tab that reloads with the age filter (keys min_age, max_age). */
interface MainFragFilter {
    fun applyFilter(params: Map<String, Any>)
}
