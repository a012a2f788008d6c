/*
 * Turns a broadcast into a high-importance notification that an order has two hours left.
 * onReceive builds a tap intent that brings MainActivity to the front, takes the order name from
 * the ARG_TITLE extra, registers the channel on Android O and later, and posts the notification.
 */
package com.yandex.scooter.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.yandex.scooter.app.ui.main.MainActivity
import java.util.Random

class AlarmReceiver : BroadcastReceiver() {

    companion object {
        const val ARG_TITLE = "ARG_TITLE"
    }

    override fun onReceive(context: Context, receivedIntent: Intent) {

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val resultIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            putExtra("frag", "mine")
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras the latest call replaces.
        val resultPendingIntent = PendingIntent.getActivity(
            context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )


        val style = NotificationCompat.BigTextStyle()
        val title = "2 hours until the end of the order"

        // If the ARG_TITLE extra is missing, getStringExtra returns null and the word null is
        // printed into the text.
        val text =
            "Order \"${receivedIntent.getStringExtra(ARG_TITLE)}\" needs to be completed. If you can't make it in time, alert support: 0101"


        style.setBigContentTitle(title)
        style.bigText(text)

        val builder = NotificationCompat.Builder(context)
            .setContentTitle(title)
            .setContentText(text)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(resultPendingIntent)
            .setStyle(style)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.launcher_icon)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channelId = "yasamokat"
            val channel = NotificationChannel(
                channelId,
                "YandexSSamoketChannel",
                NotificationManager.IMPORTANCE_HIGH
            )

            notificationManager.createNotificationChannel(channel)

            builder.setChannelId(channelId)
        }

        // Each notification gets a random id, so a later alarm normally adds a notification rather
        // than replacing the earlier one.
        notificationManager.notify(Random().nextInt(), builder.build())
    }
}
