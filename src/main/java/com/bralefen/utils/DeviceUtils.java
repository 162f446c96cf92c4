/*
 * Answers device questions from package, location and build info: which of the listed hooking
 * frameworks are installed, whether GPS or network location is on, and whether the maker is one
 * listed in RESTRICTED_MAKERS.
 */
package com.bralefen.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import com.bralefen.env.AppEnv;

import java.util.ArrayList;
import java.util.List;

public final class DeviceUtils {
    /** Packages of known hooking frameworks. */
    private static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "org.lsposed.manager",
            "com.saurik.substrate", "com.topjohnwu.magisk", "io.va.exposed", "com.lody.virtual"};
    /** Makers whose system keeps background location from a denied-then-allowed app (needs app settings). */
    private static final String[] RESTRICTED_MAKERS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu"};

    private DeviceUtils() {
    }

    /** The hooking frameworks installed on this device. */
    public static List<String> getHookPlugins(Context context) {
        List<String> found = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : HOOK_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that isn't installed,
                // so only packages that resolve reach the list. The result keeps HOOK_PACKAGES
                // order and is empty when none are found.
                pm.getPackageInfo(pkg, 0);
                found.add(pkg);
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return found;
    }

    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) AppEnv.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as enabled, and a null LocationManager reads as off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static Boolean isRestrictedPermissionDevice() {
        // Matches by substring of the lowercased maker, so "HUAWEI" matches "huawei". A null
        // MANUFACTURER becomes "" and matches none.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String m : RESTRICTED_MAKERS) if (maker.contains(m)) return true;
        return false;
    }
}
