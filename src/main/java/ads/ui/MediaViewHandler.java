package androidx.fragment.app;

import com.facebook.ads.MediaViewListener;

/**
 * The native ad's media view listener (code 11); the app reacts to no media event.
 */
public final class o0_2 implements MediaViewListener {
    public final int mode;

    public o0_2(int mode) {
        this.mode = mode;
    }
}
