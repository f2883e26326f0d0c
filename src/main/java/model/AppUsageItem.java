package model;

import android.net.Uri;

/**
 * One app's row on the app usage screen.
 */
public final class AppUsageItem {
    public String appName;
    public String usageData;
    public String percentage;
    public int progress;
    public Uri iconUri;
    public long total;
    public int uid;
    public String packageName;
}
