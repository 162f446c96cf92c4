/*
 * Checks whether groups of permissions are granted and asks for them, reporting the answer through
 * PermissionRequstCallBack. request() short-circuits when all are already granted and calls
 * onGranted at once. Otherwise, on a FragmentActivity, it attaches a view-less RequestFragment,
 * which makes the request, receives the system's result, calls the callback and removes itself. On
 * any other Activity the request is made on the activity itself, and no callback is called from
 * this code.
 */
package com.bralefen.baseui.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Checks and asks for runtime permissions; the answer comes back through a PermissionRequstCallBack. */
public class PermissionManager {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] LINK = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public interface PermissionRequstCallBack {
        void onGranted();

        void onDenied();
    }

    public boolean hasCameraPermission(Context context) {
        return granted(context, CAMERA);
    }

    public boolean hasLocationPermission(Context context) {
        // Either fine or coarse location counts; a null context gives false.
        return context != null && (granted(context, new String[]{LOCATION[0]}) || granted(context, new String[]{LOCATION[1]}));
    }

    /** Camera and microphone, which a call needs. */
    public boolean checkPermission(Context context) {
        return granted(context, LINK);
    }

    public void requestPermission(Activity activity, String permission, PermissionRequstCallBack callback) {
        request(activity, new String[]{permission}, callback);
    }

    public void requestLinkPermissions(Activity activity, PermissionRequstCallBack callback) {
        request(activity, LINK, callback);
    }

    public void requestCameraPermission(Activity activity, PermissionRequstCallBack callback) {
        request(activity, CAMERA, callback);
    }

    /** Asks for the camera without waiting for the answer. */
    public static void requestPermission(Activity activity) {
        new PermissionManager().request(activity, CAMERA, null);
    }

    /**
     * All must be granted, so one missing fails the check; an empty array passes.
     */
    private static boolean granted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private void request(Activity activity, String[] permissions, PermissionRequstCallBack callback) {
        // A null activity gets no request and no callback.
        if (activity == null) return;
        if (granted(activity, permissions)) {
            if (callback != null) callback.onGranted();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // The result goes to the activity's own onRequestPermissionsResult, so the callback
            // here is never called.
            activity.requestPermissions(permissions, RequestFragment.REQUEST_CODE);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment f = new RequestFragment();
        f.permissions = permissions;
        f.callback = callback;
        // Committed synchronously because Fragment.requestPermissions on the next line needs the
        // fragment already attached to its host.
        fm.beginTransaction().add(f, RequestFragment.class.getName()).commitNowAllowingStateLoss();
        f.requestPermissions(permissions, RequestFragment.REQUEST_CODE);
    }

    /** A view-less fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 0x5e1;
        String[] permissions;
        PermissionRequstCallBack callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE) return;
            // No results, as when the request is interrupted, count as denied. Every result must
            // be granted, so [GRANTED, DENIED] gives onDenied.
            boolean ok = results.length > 0;
            for (int r : results) ok &= r == PackageManager.PERMISSION_GRANTED;
            if (callback != null) {
                if (ok) callback.onGranted();
                else callback.onDenied();
            }
            // Removes itself after one answer. State loss is allowed because the result may arrive
            // after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
