/*
 * Schedules plan reminders as AlarmManager broadcasts to AlarmReceiver, and shows them. A daily
 * midnight trigger uses request code 0 and action "UNICO". Each plan gets a one-shot alarm whose
 * request code is its id, so both the PendingIntent and the later notification are per plan.
 * showNotification posts a notice that opens AhorrosDePlan. On Android 8 and above,
 * crearCanalesDeNotificacion has to create the channel ids before those notices can appear. The
 * receiver can be switched on and off as a manifest component.
 */
package com.zentetec.saving;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class NotificationScheduler {

    /**
     * DONT_KILL_APP keeps the running process alive while the component state changes. The new
     * state persists until it is changed again.
     */
    static void habilitarReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * While disabled, the receiver gets no broadcasts, including these alarms, until
     * habilitarReceiver runs again.
     */
    static void deshabilitarReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * El pending intent para esta alarma usa el request code 0 y la acción "UNICO", sin id de plan
     * */
    static void setActivadorDiario(Context context) {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setAction("UNICO");
        // The same request code, action and component give an equal PendingIntent on every call.
        // That lets the cancel below remove the previous daily alarm instead of stacking a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

        //set the alarm for a particular time
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // si es en el pasado pongo la de mañana
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);// se borra alarma para configurar la actualizada
        // Since API 19, repeating alarms are inexact, so delivery can drift away from exactly
        // midnight.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                c.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static void setNotificacion(Context context, int idAhorroPlan) {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.putExtra("idAhorroPlan", idAhorroPlan);
        // Request code idAhorroPlan keeps each plan's alarm separate, and extras play no part in
        // PendingIntent matching. This intent has no action, so it never matches the daily "UNICO"
        // alarm, even when the id is 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idAhorroPlan, alarmIntent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);// se borra alarma para configurar la actualizada
        Calendar calendar = Calendar.getInstance();

        // extrae horas y min de string '08:00'
        String[] separar = MisAjustes.horaNotificaciones(context).split(":");
        // With the default "08:00", hh becomes 8 and min becomes 0.
        int hh = Integer.parseInt(separar[0]);
        int min = Integer.parseInt(separar[1]);

        // Only the hour, minute and second are replaced. The date stays today and no day is added
        // here, unlike in setActivadorDiario.
        calendar.set(Calendar.HOUR_OF_DAY, hh);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);

        // A one-shot alarm: it fires once and has to be set again to fire again.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**Al clickear la notificación se abre AhorrosDePlan con el id del plan*/
    public static void showNotification(Context context, String title, String message, int idAhorroPlan, String canalNotificacion) {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // intent activity
        Intent intent = new Intent(context, AhorrosDePlan.class);
        // CLEAR_TOP reuses an existing AhorrosDePlan in the task and finishes the activities above
        // it, instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("idAhorroPlan", idAhorroPlan);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for AhorrosDePlan, so Back from the notification
        // goes through those parents.
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code idAhorroPlan gives each plan its own PendingIntent. With a shared code and
        // no update flag, the first intent's extras would be reused for every plan.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(idAhorroPlan, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(context, canalNotificacion)
                .setSmallIcon(R.drawable.ic_baseline_attach_money_24) //set icon for notification
                .setContentTitle(title)//set title of notification
                .setContentText(message)//this is notification message
                .setAutoCancel(false) // la notificación no se cierra al tocarla
                .setSound(alarmSound)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setChannelId(canalNotificacion)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))//notification message with big text
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the plan id is also the notification id, a new notice for the same plan replaces
        // the old one rather than adding another.
        notificationManager.notify(idAhorroPlan, notification);
    }

    public static void crearCanalesDeNotificacion(Context context) {
        // crear el/los canales de notficaciones
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel canal1 = new NotificationChannel("10000", context.getString(R.string.aporte_diario),
                    NotificationManager.IMPORTANCE_HIGH);
            canal1.setVibrationPattern(new long[]{1000, 1000, 1000});
            canal1.enableVibration(true);
            NotificationChannel canal2 = new NotificationChannel("10001", context.getString(R.string.aporte_semanal),
                    NotificationManager.IMPORTANCE_HIGH);
            canal2.setVibrationPattern(new long[]{1000, 1000, 1000});
            canal2.enableVibration(true);
            NotificationChannel canal3 = new NotificationChannel("10002", context.getString(R.string.aporte_quincenal),
                    NotificationManager.IMPORTANCE_HIGH);
            canal3.setVibrationPattern(new long[]{1000, 1000, 1000});
            canal3.enableVibration(true);
            NotificationChannel canal4 = new NotificationChannel("10003", context.getString(R.string.aporte_mensual),
                    NotificationManager.IMPORTANCE_HIGH);
            canal4.setVibrationPattern(new long[]{1000, 1000, 1000});
            canal4.enableVibration(true);
            // Creating a channel that already exists keeps its existing importance and vibration,
            // so later changes to these settings only affect fresh installs.
            notifyManager.createNotificationChannel(canal1);
            notifyManager.createNotificationChannel(canal2);
            notifyManager.createNotificationChannel(canal3);
            notifyManager.createNotificationChannel(canal4);
        }
    }
}
