/*
 * Builds and posts local notifications that open SplashActivity, and registers the app's
 * notification channels. notificationBuilder puts the parcel into a launch intent wrapped in a
 * PendingIntent keyed by data.notificationId. showNotification posts the result under that same
 * id, so a second notification with the same id replaces the first and also replaces its intent
 * extras. On API 26+ the system does not show a notification whose channel has not been created,
 * so initializeNotificationChannels must run before the builder's pnc.channelId is used.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Parcelable
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity

fun Context.notificationBuilder(data: PushNotificationData, pnc: PushNotificationChannel, parcel: Parcelable?): NotificationCompat.Builder {
	val notificationIntent = Intent(this, SplashActivity::class.java)
	// NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task and discards any
	// activities already in that task.
	notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK;
	// A null parcel still adds the key, with a null value.
	notificationIntent.putExtra("REMOTE_NOTIFICATION_KEY", parcel)
	// Using notificationId as the request code gives each id its own PendingIntent.
	// FLAG_UPDATE_CURRENT means a repeated id overwrites the stored extras with this intent's
	// extras.
	val pendingNotificationIntent = PendingIntent.getActivity(this, data.notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

	return NotificationCompat.Builder(this, pnc.channelId)
			.setSmallIcon(R.drawable.chesspiece_king_white_default)
			.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.magnusreaction_intro1))
			.setContentTitle(data.textTitle)
			.setContentText(data.textContent)
			.setStyle(NotificationCompat.BigTextStyle().bigText(data.textContent))
			.setPriority(NotificationCompat.PRIORITY_DEFAULT)
			.setContentIntent(pendingNotificationIntent)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
}

fun Context.showNotification(data: PushNotificationData, pnc: PushNotificationChannel, parcel: Parcelable?) {
	val builder = notificationBuilder(data, pnc, parcel);
	builder?.let {
		// Show the notification
		val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)
		// Notifying again with an id that is already shown replaces that notification instead of
		// adding another.
		notificationManager.notify(data.notificationId, builder.build())
	}
}

fun Activity.initializeNotificationChannels() {
	// Create Notification Channels
	// Requires API 26 (OREO)+
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		// Creates one channel per enum constant. Creating a channel whose id already exists is
		// allowed and only updates its name and description, so calling this on every activity
		// start is harmless.
		for (channel in PushNotificationChannel.values()) {
			createNotificationChannel(channel, this)
		}
	}
}

@RequiresApi(Build.VERSION_CODES.O)
private fun createNotificationChannel(channel: PushNotificationChannel, activity: Activity) {
	// Register the channel with the system
	val notificationChannel = NotificationChannel(channel.channelId, channel.channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
		// The description comes from a string resource, so it follows the device locale, while
		// channelName is used as given.
		description = activity.getString(channel.descriptionId)
	}
	val notificationManager: NotificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
	notificationManager.createNotificationChannel(notificationChannel)
}
