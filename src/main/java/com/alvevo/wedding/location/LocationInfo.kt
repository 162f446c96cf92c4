package com.alvevo.wedding.location

/** A location fix: coordinates and the city they lie in ("" when unknown). */
data class LocationInfo(val latitude: Double, val longitude: Double, val city: String)

interface LocationRequestListener {
    /** firstAsk: the first fix since the app started asking for the location. */
    fun onLocationResult(info: LocationInfo?, firstAsk: Boolean)
}
