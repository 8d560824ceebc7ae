package lanbetra.brainwavetuner.lite.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import lanbetra.brainwavetuner.lite.MyApp;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.service.MediaButtonCenter;
import lanbetra.brainwavetuner.lite.service.PlayerClient;
import lanbetra.brainwavetuner.lite.ui.HomeActivity;

/**
 * Builds the ongoing player notification, whose buttons send media key broadcasts to
 * MediaButtonCenter.
 */
public class PlayerNotification {

    /**
     * keyCode doubles as the request code, so play/pause and stop get separate PendingIntents from
     * one Intent. FLAG_UPDATE_CURRENT refreshes the key extra of an existing one.
     */
    public static PendingIntent createMediaKeyIntent(Context context, Intent intent, int keyCode) {
        // Only the down event is sent.
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return PendingIntent.getBroadcast(context, keyCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * id must be the same one passed to showPlayNotification.
     */
    public static void cancelNotification(int id) {
        ((NotificationManager) MyApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    public static void showPlayNotification(Context context, int notificationId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.play_notification);
        remoteViews.setTextViewText(R.id.notification_track_name, PlayerClient.getInstance(MyApp.getInstance()).getTitle());
        remoteViews.setImageViewResource(R.id.notification_play_btn, PlayerClient.getInstance(MyApp.getInstance()).isPlaying() ? R.mipmap.lockplayer_pause : R.mipmap.lockplayer_play);
        remoteViews.setImageViewResource(R.id.notification_track_icon, R.mipmap.icon);
        ComponentName componentName = new ComponentName(context.getPackageName(), MediaButtonCenter.class.getName());
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(componentName);
        remoteViews.setOnClickPendingIntent(R.id.notification_play_btn, createMediaKeyIntent(context, intent, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        remoteViews.setOnClickPendingIntent(R.id.notification_close_btn, createMediaKeyIntent(context, intent, KeyEvent.KEYCODE_MEDIA_STOP));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // The builder only supplies a base Notification; the view, intent, icon and flags are then
        // set on its fields.
        Notification notification = new NotificationCompat.Builder(context).build();
        notification.contentView = remoteViews;
        notification.contentIntent = contentIntent;
        notification.icon = R.mipmap.icon;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Notification.priority exists from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_HIGH;
        }
        // Posting again with the same id replaces the shown notification, so calling this again
        // refreshes the title and the play icon.
        notificationManager.notify(notificationId, notification);
    }
}
