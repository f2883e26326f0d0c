package app.usage.loader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import valnera.tech.app.data.usage.monitor.daily.data.datausagemonitordailydata.R;

/**
 * Channels are keyed by the IDs "default" and "second"; changing an ID creates a separate channel
 * instead of renaming the existing one.
 */
public final class NotificationChannelSetup extends ContextWrapper {
    public NotificationManager mManager;

    /**
     * Creating a channel that already exists keeps the user's settings for it, so this constructor
     * may run on every start.
     */
    public NotificationChannelSetup(Context base) {
        super(base);

        // ### Default channel
        CharSequence defaultChannelName = this.getString(R.string.app_name);
        NotificationChannel defaultChannel = new NotificationChannel(
                "default", defaultChannelName, NotificationManager.IMPORTANCE_LOW);
        // Show notifications on the lock screen with their contents hidden
        defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Create the channel, or it won't be existing when we need it
        getManager().createNotificationChannel(defaultChannel);

        // ### Data Limit Channel
        CharSequence dataLimitChannelName = this.getString(R.string.data_limit);
        // Default importance is one step above the first channel, so data limit alerts can make
        // sound.
        NotificationChannel secondChannel = new NotificationChannel(
                "second", dataLimitChannelName, NotificationManager.IMPORTANCE_DEFAULT);

        // Show notifications on the lock screen with their contents hidden
        secondChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Create the channel, or it won't be existing when we need it
        getManager().createNotificationChannel(secondChannel);

    }

    /**
     * Method to get notification manager for notification creation
     * @return the lazily fetched notification manager
     */
    private NotificationManager getManager() {
        // Fetched once and cached; the constructor calls this, so mManager is set once
        // construction finishes.
        if (mManager == null) {
            mManager = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
        }
        return mManager;
    }

}
