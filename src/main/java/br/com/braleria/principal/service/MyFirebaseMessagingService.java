/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications: when a message
 * carries a notification part, its title and body are shown and also passed as extras to
 * ActivityPushNotification, which opens on tap. Every notification is posted with id 0, so a newer
 * one replaces the one still shown. Messages with a known priority also schedule a job through
 * FirebaseJobDispatcher, run by MyJobService. sendNotification builds the same kind of
 * notification with a fixed title.
 */
package br.com.braleria.principal.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.braleria.principal.R;
import br.com.braleria.principal.activity.ActivityPushNotification;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A data-only message has no notification part: nothing is shown, the rest still runs.
        if (remoteMessage.getNotification() != null) {
            // The opened activity receives the title and body under the keys messageBodyTitulo and
            // messageBodyMSG; sendNotification uses the same keys.
            Intent intent = new Intent(this, ActivityPushNotification.class);
            Bundle extras = new Bundle();
            extras.putString("messageBodyTitulo", remoteMessage.getNotification().getTitle());
            extras.putString("messageBodyMSG", remoteMessage.getNotification().getBody());
            intent.putExtras(extras);
            // With CLEAR_TOP, if the activity is already in the task, the activities above it are
            // closed instead of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets the notification's tap fire only once, and FLAG_UPDATE_CURRENT gives a
            // pending intent still waiting this message's extras. Request code 0 is also used by
            // sendNotification.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0  ,intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // The same channel id names the builder's channel and the channel created below on
            // Android 8 and later; older versions ignore it.
            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId);
            notificationBuilder.
                    setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_notification)).
                    setContentTitle(remoteMessage.getNotification().getTitle()).
                    setContentText(remoteMessage.getNotification().getBody()).
                    setAutoCancel(true).
                    setSound(defaultSoundUri).
                    setContentIntent(pendingIntent);


            // From Lollipop on, small icons are drawn from their alpha channel only, so a
            // transparent icon is used and the accent colour is set; earlier versions take the
            // full logo.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                notificationBuilder.setSmallIcon(R.drawable.logo_notification_transparente);
                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            }
            else {
                notificationBuilder.setSmallIcon(R.drawable.logo_notification);
            }


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not reset the user's settings
                // for it, so this can run on every message.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }


        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check the message priority.
        if (remoteMessage.getPriority() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Firebase Job Dispatcher in action.
            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


    }


    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // GooglePlayDriver hands the job to Google Play services; no trigger or constraints are
        // set, so the dispatcher's defaults decide when MyJobService runs.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {

        // Unlike onMessageReceived, the title is always the fixed text set below, and only the
        // body comes from the caller.
        Intent intent = new Intent(this, ActivityPushNotification.class);
        Bundle extras = new Bundle();
        extras.putString("messageBodyTitulo", "Saúde em dia");
        extras.putString("messageBodyMSG", messageBody);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Without FLAG_UPDATE_CURRENT, a still-pending intent with request code 0 for the same
        // activity is reused with its old extras, since extras do not count when pending intents
        // are matched.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0  ,intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
        notificationBuilder.
                setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_notification)).
                setContentTitle("Saúde em dia").
                setContentText(messageBody).
                setAutoCancel(true).
                setSound(defaultSoundUri).
                setContentIntent(pendingIntent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            notificationBuilder.setSmallIcon(R.drawable.logo_notification_transparente);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        }
        else {
            notificationBuilder.setSmallIcon(R.drawable.logo_notification);
        }



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Shares id 0 with onMessageReceived, so the two kinds of notification replace each other.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
