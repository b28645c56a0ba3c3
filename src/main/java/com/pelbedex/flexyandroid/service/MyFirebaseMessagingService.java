/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification payload becomes a
 * local system notification that opens MainActivity. A new registration token is saved through
 * MyApp.getPrefKit() and then posted with FirebaseTokenUtil.postDeviceInfo. On Android O and
 * later, sendNotification creates the "notifications" channel before posting.
 */
package com.pelbedex.flexyandroid.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelbedex.flexyandroid.MainActivity;
import com.pelbedex.flexyandroid.R;
import com.pelbedex.flexyandroid.util.FirebaseTokenUtil;
import com.pelbedex.flexyandroid.util.LogMe;
import com.pelbedex.flexyandroid.util.MyApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private final static String LOGTAG = MyFirebaseMessagingService.class.getSimpleName();

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		LogMe.i(LOGTAG, "On message received !");
		// Data-only messages have no notification part, so they are only logged and nothing is
		// displayed.
		if (remoteMessage.getNotification() != null) {
			sendNotification(remoteMessage.getNotification().getBody());
		}

		super.onMessageReceived(remoteMessage);
	}

	@Override
	public void onNewToken(String newToken) {
		super.onNewToken(newToken);
		String token = MyApp.getPrefKit().getFirebaseToken();
		// Posts only when no token was stored yet or the stored one differs, so a repeated
		// callback with the same token sends no request.
		if (TextUtils.isEmpty(token) || !token.equals(newToken)) {
			MyApp.getPrefKit().setFirebaseToken(newToken);
			FirebaseTokenUtil.postDeviceInfo(response -> LogMe.i(LOGTAG, "Token updated !"));
		}
	}

	private void sendNotification(String messageBody) {
		LogMe.i(LOGTAG, "Send notification");
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets the tap intent fire once, and CLEAR_TOP closes activities above an
		// existing MainActivity instead of stacking a new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);

		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The channel id must match the one created below; the title is empty, so only the body
		// shows.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notifications")
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle("")
				.setContentText(messageBody)
				.setAutoCancel(false)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel("notifications", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
			if (notificationManager != null) { // Lets android know how to handle our channel
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}
		if (notificationManager != null) { // Actually show the notification
			// The fixed id 0 makes each new message replace the previous notification instead of
			// adding another.
			notificationManager.notify(0, notificationBuilder.build());
		}
	}
}
