// Stand-in for the Facebook Audience Network SDK's MediaViewListener (the SDK is not available here).
// Nothing in the app calls its methods, so it declares none.
package com.facebook.ads;

public interface MediaViewListener {
}
