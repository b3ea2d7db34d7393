/*
 * Posts a reminder notification when this receiver gets a broadcast and LifecycleHandler reports
 * that the app is not running. onReceive stores the incoming context, and showReminderNotification
 * then builds the notification from it. The notification plays the default notification sound,
 * clears itself when tapped, and opens AlarmNotification in a new task that is kept out of
 * recents.
 */
package com.norvitro.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.norvitro.newmehndidesigns.AlarmNotification;
import com.norvitro.newmehndidesigns.Constants;
import com.wang.avi.R;

public class AlarmReceiver extends BroadcastReceiver {

	 /**
	  * Set by onReceive and read only by showReminderNotification; it stays null until the first
	  * broadcast arrives.
	  */
	 Context context;
	 
	private void showReminderNotification() {
		// The body text is the app_name string from the imported R class, and the title comes from
		// Constants.NotifMessage.
		String message = context.getResources().getString(R.string.app_name);
		Uri defaultSoundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Intent intent = new Intent(context, AlarmNotification.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		// Constants.Local_Notif_Id is both this request code and the notification id below.
		// FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of making a
		// second one, and FLAG_ONE_SHOT lets it fire only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				Constants.Local_Notif_Id, intent,
				PendingIntent.FLAG_ONE_SHOT
						| PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification = new NotificationCompat.Builder(context)
		.setContentTitle(Constants.NotifMessage)
				.setContentText(message).setSmallIcon(com.norvitro.newmehndidesigns.R.mipmap.ic_launcher)
				.setSound(defaultSoundUri).setAutoCancel(true)
				.setContentIntent(contentIntent).build();
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reusing one fixed id means a new reminder replaces one that is still showing rather than
		// stacking beside it.
		notificationManager.notify(Constants.Local_Notif_Id, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The field must be set before showReminderNotification runs, because that method reads
		// context from the field rather than from a parameter.
		this.context = context;
		
		// While the app is running, the broadcast is ignored and no notification is posted.
		if (!LifecycleHandler.isAppRunning())
			showReminderNotification();
	}

}
