package com.alvevo.wedding.location

import com.bralefen.manager.PreferenceManager

/** The city of the user's last location fix, kept across restarts. */
object Location {
    private const val KEY_CITY = "key_current_location"

    fun currentLocation(): String = PreferenceManager.getString(KEY_CITY, "")

    internal fun update(city: String) {
        if (city.isNotEmpty()) PreferenceManager.setString(KEY_CITY, city)
    }
}
