/*
 * Builder collects page parameters and display flags, and start then decides the target. It checks
 * enabled, url, context and login, adds the uid if asked, and appends every parameter to the url
 * through H5Inner.urlAppendParms. Only after that does it look at the path and the scheme.
 * getUrlParameter is a standalone helper for reading one query value.
 */
package com.bralefen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alvevo.wedding.cp.CPActivity;
import com.alvevo.wedding.dispatch.H5InnerActivity;
import com.bralefen.env.AppEnv;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens a link: an http(s) page in H5InnerActivity, the page's parameters added to its query; the quick-match
 * link (/goto/cp_match) as the match screen; any other link (the app's own scheme) as an ACTION_VIEW intent to
 * this app, whose manifest routes it to its screen.
 */
public final class JumpUtils {
    private JumpUtils() {
    }

    public static Builder build(String url) {
        return new Builder(url);
    }

    /**
     * Returns null for an empty url or a missing key. Uri.getQueryParameter throws
     * UnsupportedOperationException for an opaque URI such as "mailto:x"; that is caught and also
     * gives null.
     */
    public static String getUrlParameter(String url, String key) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    public static final class H5Inner {
        private H5Inner() {
        }

        /** The url with each entry of params appended as a query parameter. */
        public static String urlAppendParms(String url, Map<String, String> params) {
            // Existing query parameters are kept and the new ones go after them, each value
            // encoded. A key already in the url is added a second time, not replaced, so "?a=1"
            // with {uid: "7"} becomes "?a=1&uid=7".
            Uri.Builder b = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
            return b.build().toString();
        }
    }

    public static final class Builder {
        private final String url;
        /**
         * A LinkedHashMap, so the query keeps the order the setters were called in; setting a key
         * again replaces its value in place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private boolean showTitleBar = true;
        private boolean fullScreen;
        private boolean transparent;
        private boolean needLogin;
        private boolean addCommonParams;
        private boolean enabled = true;

        Builder(String url) {
            this.url = url;
        }

        /**
         * Null values are skipped, so a setter given null leaves any earlier value for that key.
         */
        private Builder param(String key, String value) {
            if (value != null) params.put(key, value);
            return this;
        }

        public Builder setUserId(String userId) {
            return param("uid", userId);
        }

        public Builder setTargetUid(String uid) {
            return param("target_uid", uid);
        }

        public Builder setAnchorUid(String uid) {
            return param("anchor_uid", uid);
        }

        public Builder setAuthorUid(String uid) {
            return param("author_uid", uid);
        }

        public Builder setOwnerUid(String uid) {
            return param("owner_uid", uid);
        }

        public Builder setFrom(String from) {
            return param("from", from);
        }

        public Builder setExtra(String extra) {
            return param("extra", extra);
        }

        public Builder setCanShare(boolean canShare) {
            return param("can_share", canShare ? "1" : "0");
        }

        public Builder setShowTitleBar(boolean show) {
            showTitleBar = show;
            return this;
        }

        public Builder setFullScreen(boolean full) {
            fullScreen = full;
            return this;
        }

        public Builder setTransparent(boolean transparent) {
            this.transparent = transparent;
            return this;
        }

        /** Opens nothing while no user is signed in. */
        public Builder setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        /** Adds the signed-in user's uid to the page's parameters. */
        public Builder setAddCommonParams(boolean add) {
            addCommonParams = add;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public void start() {
            start(AppEnv.getContext());
        }

        public void start(Context context) {
            // If any one check fails, start returns silently with no error or callback.
            if (!enabled || TextUtils.isEmpty(url) || context == null) return;
            if (needLogin && !UserUtils.isLogin()) return;
            // An explicit setUserId wins over the common uid. The put changes the builder's own
            // map, so a second start sends the same uid.
            if (addCommonParams && !params.containsKey("uid")) params.put("uid", UserUtils.getUserId());
            Uri uri = Uri.parse(H5Inner.urlAppendParms(url, params));
            // The cp_match check runs on the full url after the parameters were added and ignores
            // scheme and host. is_voice and from may therefore come from either the original url
            // or the setters.
            if ("/goto/cp_match".equals(uri.getPath())) {
                CPActivity.launchMatchVoice(context, "1".equals(uri.getQueryParameter("is_voice")), false, uri.getQueryParameter("from"));
                return;
            }
            Intent intent;
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                intent = new Intent(context, H5InnerActivity.class)
                        .putExtra(H5InnerActivity.KEY_URL, uri.toString())
                        .putExtra(H5InnerActivity.KEY_SHOW_TITLE_BAR, showTitleBar)
                        .putExtra(H5InnerActivity.KEY_FULL_SCREEN, fullScreen)
                        .putExtra(H5InnerActivity.KEY_TRANSPARENT, transparent);
            } else {
                // setPackage limits the view intent to activities of this app.
                intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
            }
            // A non-activity context, such as the application context that start() uses, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
