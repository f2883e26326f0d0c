package ads.ui;

import com.facebook.ads.MediaViewListener;

/**
 * The native ad's media view listener (code 11); the app reacts to no media event.
 */
public final class MediaViewHandler implements MediaViewListener {
    public final int mode;

    public MediaViewHandler(int mode) {
        this.mode = mode;
    }
}
