/*
 * Builds and posts the playback notification each time the service is started, then posts it again
 * once the station image has loaded. onStartCommand reads the shared Constant fields at that
 * moment, so callers must set them before starting the service, and later changes show only after
 * the next start. The image arrives asynchronously: the Picasso target keeps the builder and
 * manager and reposts under the same id, so the image version replaces the first one instead of
 * adding a second notification.
 */
package com.miveza.radiotimounhaitifm.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.miveza.radiotimounhaitifm.Activities.PlayerActivity;
import com.miveza.radiotimounhaitifm.Constants.Constant;
import com.miveza.radiotimounhaitifm.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Posts the playback notification (id 2, which the screens cancel) from the Constant fields on
 * every start: station, "artist - album", the image at Constant.IMAGE_URL and a play/pause action
 * that broadcasts PlayerActivity.RECIEVER_NOTI_PLAYPAUSE. A tap opens the player.
 */
public class Notification_Service extends Service {

    private static final String CHANNEL = "playback";
    /**
     * Kept in a field because Picasso holds a Target only weakly; a target referenced nowhere else
     * could be collected before the image arrives, and the callback would never run.
     */
    private Target imageTarget;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating one again with an existing id
        // just updates it, so doing it on every start is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL);
        Intent open = new Intent(this, PlayerActivity.class);
        open.putExtra("from", "play");
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every start reuses the same PendingIntent
        // for this action instead of piling up new ones.
        PendingIntent playPause = PendingIntent.getBroadcast(this, 0, new Intent(PlayerActivity.RECIEVER_NOTI_PLAYPAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
        // While playing, the pause icon and an ongoing flag are shown; once paused, the play icon
        // shows and the user can swipe the notification away.
        int icon = Constant.IS_PLAYING ? R.drawable.pause_btn : R.drawable.play_btn;
        builder.setSmallIcon(icon)
                .setContentTitle(Constant.RADIO_STATION_NAME)
                .setContentText(Constant.ARTIST_NAME + " - " + Constant.ALBUM_NAME)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(icon, Constant.IS_PLAYING ? "Pause" : "Play", playPause)
                .setOngoing(Constant.IS_PLAYING);
        // Posted at once without the image, so the text appears even if the image never loads.
        manager.notify(2, builder.build());

        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                builder.setLargeIcon(bitmap);
                // The same id 2 replaces the notification posted above.
                manager.notify(2, builder.build());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Without a URL no load starts and the first notification stays; a failed load leaves it
        // too, since onBitmapFailed does nothing.
        if (Constant.IMAGE_URL != null && !Constant.IMAGE_URL.isEmpty()) {
            Picasso.with(this).load(Constant.IMAGE_URL).into(imageTarget);
        }
        // If the process is killed the system won't restart the service, so the notification is
        // rebuilt only by a new start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
