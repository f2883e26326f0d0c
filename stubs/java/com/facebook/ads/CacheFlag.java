// Stand-in for the Facebook Audience Network SDK's CacheFlag (the SDK is not available here).
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
