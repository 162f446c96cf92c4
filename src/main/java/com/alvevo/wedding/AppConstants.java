/*
 * Holds app-wide settings as public static fields: the WeChat app id and secret, two keys, an
 * encoded config string, a request timeout, two key names and a feature flag. None is final, so
 * any code can reassign them at runtime.
 */
package com.alvevo.wedding;

public class AppConstants {
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static String secretKeyA = "YOUR_SECRET_KEY_A";
    public static String secretKeyB = "YOUR_SECRET_KEY_B";
    public static String encryptedConfig = "OSD7vaqwRr8mC/T2nfMzhdgbanvXKif25onY/IyjE0OVtjf316WLHTJ0WlW95TQp5Puzn1ovnWY90qDH2j2mAZgYlI3efYJembPcJm/+yNMuNg4803i3DwMJLcgPL3TzbPNuPbdpyguH0DQHZvp7rHiwFBZ80/0mWdQwIf+m+m0YiWFFm8fUYEojxf6ThOanzHDkWueSW2bwSUWYqnQfy3fRCXYoybeyfDYg1hGtbgHiZDGYZ1S1KFzFTF9Zr5BMqurSC/2/gAJZuINrWMZsxm03ZslO1E7i9CYlNQ3vjke5ElmIem8F0zqztEglfmsMGQ3BFB6RCjPA2aWWTwjNLA==";

    public static int requestTimeout = 2000;
    public static String commentDeleteTipKey = "comment_delete_tip";
    public static String chatInfoKey = "chatInfo";

    public static boolean featureEnabled = true;
}
