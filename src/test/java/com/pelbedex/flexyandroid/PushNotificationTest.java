/*
 * Checks the app's Firebase messaging service. The manifest must declare it for the messaging
 * action. A data-only message must show no notification, while one with a notification part shows
 * its body and opens MainActivity when tapped. A new token must be sent to the server. The app is
 * launched without logging in, so the device record is expected to carry no customer id.
 */
package com.pelbedex.flexyandroid;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pelbedex.flexyandroid.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Push messages delivered to the app's messaging service, and its token sent to the server. */
public class PushNotificationTest extends AppRunner
{
   @Test
   public void messageShowsANotificationOpeningTheAppAndANewTokenReachesTheServer() throws Exception
   {
      launch();
      List<ResolveInfo> declared = activity.getPackageManager().queryIntentServices(
            new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName()), 0);
      // The package manager resolves the messaging action to this service, which shows that the
      // app's manifest declares it.
      assertEquals(MyFirebaseMessagingService.class.getName(), declared.get(0).serviceInfo.name);
      MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
      ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

      // A message with data only shows nothing; one with a notification part shows its body
      service.onMessageReceived(new RemoteMessage(null, null, Collections.singletonMap("campaign", "12")));
      assertEquals(0, notifications.size());
      service.onMessageReceived(new RemoteMessage("Salon Démo", "-20 % sur les soins cette semaine", null));
      Notification notification = notifications.getAllNotifications().get(0);
      assertEquals("-20 % sur les soins cette semaine", shadowOf(notification).getContentText());
      // Sending the notification's pending intent stands for the user's tap, and must start
      // MainActivity.
      notification.contentIntent.send();
      Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

      // The public key is known since the start: a new token is registered at once, with no customer
      String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
      service.onNewToken(token);
      // Registration reaches the server asynchronously, so the device record keyed by the token is
      // polled until it appears.
      JsonObject device = waitFor("the device record", () -> server.device(token));
      assertEquals("ANDROID", device.get("os").getAsString());
      assertEquals("demosalon", device.get("companyCode").getAsString());
      assertFalse(device.has("customerId"));
   }
}
