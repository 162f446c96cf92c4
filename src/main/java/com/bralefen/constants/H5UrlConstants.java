/*
 * Builds the H5 page addresses by joining the https scheme, HttpConstants.API_HOST, the /h5/ path
 * and a page name. API_HOST is not final, so none of these are compile-time constants. They are
 * worked out once, when this class is first initialised, from whatever API_HOST holds then, and a
 * later change to API_HOST does not reach them.
 */
package com.bralefen.constants;

/** The app's H5 pages, served by the API host under /h5/. */
public final class H5UrlConstants {
    /**
     * Ends with a slash, so each page name below is appended directly.
     */
    private static final String H5 = "https://" + HttpConstants.API_HOST + "/h5/";
    public static final String ACCOUNT_URL = H5 + "account";
    public static final String ANCHOR_MANAGE_URL = H5 + "anchor-manage";
    public static final String AVOID_FRAUD = H5 + "avoid-fraud";
    public static final String CARD_URL = H5 + "card";
    public static final String CHAT_AUTH = H5 + "chat-auth";
    public static final String CHAT_RULES_URL = H5 + "chat-rules";
    public static final String CHAT_SWEET = H5 + "chat-sweet";
    public static final String CP_BANNER_PARTY = H5 + "cp-banner-party";
    public static final String CP_BIND = H5 + "cp-bind";
    public static final String CP_BIND_URL = H5 + "cp-bind";
    public static final String DAILY_SIGN = H5 + "daily-sign";
    public static final String FATE_MATCH = H5 + "fate-match";
    public static final String GUARD = H5 + "guard";
    public static final String LEVEL_URL = H5 + "level";
    public static final String MATCHMAKER_APPLY = H5 + "matchmaker-apply";
    public static final String MATCHMAKER_MANAGE_URL = H5 + "matchmaker-manage";
    public static final String RECHARGE_LINK = H5 + "recharge-link";
    public static final String RECHARGE_RECORD = H5 + "recharge-record";
    public static final String RECOMMEND_PERMISSION = H5 + "recommend-permission";
    public static final String SHOUHU_URL = H5 + "shouhu";
    public static final String SWEET_FAQ = H5 + "sweet-faq";

    private H5UrlConstants() {
    }
}
