package com.alvevo.wedding.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bralefen.manager.LogManager

private var hasFix = false

/**
 * Gets the user's location: without the permission an Activity asks for it (the next request then
 * gets a fix); with it the last known fix of the system (the one LocationLite
 * reads) is taken, its city stored (Location) and handed to listener on the main thread.
 */
fun requestLocation(context: Context, listener: LocationRequestListener?) {
    val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    if (!granted) {
        if (context is Activity) {
            ActivityCompat.requestPermissions(context,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE_LOCATION)
        }
        return
    }
    val fix = lastKnownLocation(context)
    if (fix == null) {
        listener?.onLocationResult(null, false)
        return
    }
    val appContext = context.applicationContext
    Thread {
        val city = try {
            @Suppress("DEPRECATION")
            Geocoder(appContext).getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull()?.locality ?: ""
        } catch (e: Exception) {
            LogManager.getInstance().log("location", "geocode failed: $e")
            ""
        }
        Handler(Looper.getMainLooper()).post {
            Location.update(city)
            val firstAsk = !hasFix
            hasFix = true
            listener?.onLocationResult(LocationInfo(fix.latitude, fix.longitude, city), firstAsk)
        }
    }.start()
}

private const val REQUEST_CODE_LOCATION = 1201

@SuppressLint("MissingPermission")
private fun lastKnownLocation(context: Context): android.location.Location? {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
    return manager.getProviders(true).mapNotNull {
        try { manager.getLastKnownLocation(it) } catch (e: SecurityException) { null }
    }.maxByOrNull { it.time }
}
