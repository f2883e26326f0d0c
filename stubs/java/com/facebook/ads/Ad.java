// Stand-in for the Facebook Audience Network SDK's Ad interface (the SDK is not available here).
package com.facebook.ads;

public interface Ad {
}
