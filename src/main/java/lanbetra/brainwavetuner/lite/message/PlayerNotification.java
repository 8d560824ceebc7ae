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
        // Action 0 is ACTION_DOWN; only the down event is sent.
        intent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(0, keyCode));
        // 134217728 = PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getBroadcast(context, keyCode, intent, 134217728);
    }

    /**
     * id must be the same one passed to showPlayNotification.
     */
    public static void cancelNotification(int id) {
        ((NotificationManager) MyApp.getInstance().getSystemService("notification")).cancel(id);
    }

    public static void showPlayNotification(Context context, int notificationId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.play_notification);
        remoteViews.setTextViewText(R.id.notification_track_name, PlayerClient.getInstance(MyApp.getInstance()).getTitle());
        remoteViews.setImageViewResource(R.id.notification_play_btn, PlayerClient.getInstance(MyApp.getInstance()).isPlaying() ? R.mipmap.lockplayer_pause : R.mipmap.lockplayer_play);
        remoteViews.setImageViewResource(R.id.notification_track_icon, R.mipmap.icon);
        ComponentName componentName = new ComponentName(context.getPackageName(), MediaButtonCenter.class.getName());
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        intent.setComponent(componentName);
        // 85 = KEYCODE_MEDIA_PLAY_PAUSE, 86 = KEYCODE_MEDIA_STOP
        remoteViews.setOnClickPendingIntent(R.id.notification_play_btn, createMediaKeyIntent(context, intent, 85));
        remoteViews.setOnClickPendingIntent(R.id.notification_close_btn, createMediaKeyIntent(context, intent, 86));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // 603979776 = FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class).addFlags(603979776), 0);
        // The builder only supplies a base Notification; the view, intent, icon and flags are then
        // set on its fields.
        Notification build = new NotificationCompat.Builder(context).build();
        build.contentView = remoteViews;
        build.contentIntent = activity;
        build.icon = R.mipmap.icon;
        // 32 = Notification.FLAG_NO_CLEAR
        build.flags |= 32;
        // Notification.priority exists from API 16; 1 is PRIORITY_HIGH.
        if (Build.VERSION.SDK_INT >= 16) {
            build.priority = 1;
        }
        // Posting again with the same id replaces the shown notification, so calling this again
        // refreshes the title and the play icon.
        notificationManager.notify(notificationId, build);
    }
}
