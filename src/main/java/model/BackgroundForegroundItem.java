package model;

import android.net.Uri;

/**
 * One app's row on the background/foreground screen.
 */
public final class BackgroundForegroundItem {
    public String appName;
    public String backgroundData;
    public String foregroundData;
    public String percentage;
    public int progress;
    public Uri iconUri;
    public int uid;
    public String packageName;
}
