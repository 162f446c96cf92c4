/*
 * Reports the device's position as plain latitude and longitude: each getter asks last() for the
 * newest fix that any enabled provider holds, and falls back to 0 when there is none.
 */
package com.bralefen.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bralefen.env.AppEnv;

/** The device's last known position (0 when none is known or the permission is missing). */
public final class LocationLite {
    private LocationLite() {
    }

    public static double getLatitude() {
        Location l = last();
        return l == null ? 0 : l.getLatitude();
    }

    public static double getLongitude() {
        Location l = last();
        return l == null ? 0 : l.getLongitude();
    }

    @SuppressLint("MissingPermission")
    private static Location last() {
        LocationManager lm = (LocationManager) AppEnv.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        try {
            Location best = null;
            // Keeps the fix with the largest getTime across the enabled providers, so a fresh
            // network fix beats an older GPS one. A SecurityException from a missing location
            // permission yields null, which the getters turn into 0.
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }
}
