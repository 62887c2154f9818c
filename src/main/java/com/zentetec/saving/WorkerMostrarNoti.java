/*
 * Shows a reminder notification for one plan instalment through WorkManager. The static
 * mostrarNotificacion enqueues a one-time request that carries only the instalment id, and doWork
 * later reads that id. It looks up the instalment's state, plan, amount and dates in the shared
 * static Room database. When the instalment still has no state, it builds a localized message from
 * the plan's periodicity and hands it to NotificationScheduler. Both entry points fill the static
 * database field before first use, so either one may run first in a fresh process.
 */
package com.zentetec.saving;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zentetec.saving.db.AppDataBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WorkerMostrarNoti extends Worker {

    Context context;
    static AppDataBase appDataBase;

    public WorkerMostrarNoti(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        // Keeps the application context rather than the one passed in; doWork uses it for strings,
        // number formatting and the notification.
        this.context = getApplicationContext();
    }

    @NonNull
    @Override
    public Result doWork() {

        // El proceso pudo reiniciarse desde que se encoló el trabajo
        if (appDataBase == null) {
            inicializarBase(context);
        }

        Data datos = getInputData();
        // A request built without the key reads as id 0, and the DAO lookups then run with that
        // id.
        long idAhorroPlan = datos.getLong("idAhorroPlan", 0);

        // Solo se notifica si el ahorro aún no tiene estado
        if (appDataBase.ahorroDePlanDao().obtenerEstado(idAhorroPlan) == null) {

            // The instalment leads to its plan, and the plan supplies the periodicity that picks
            // the message and channel, plus the name used as the notification title.
            long idPlan = appDataBase.ahorroDePlanDao().obtenerIdPlan(idAhorroPlan);
            int periodicidad = appDataBase.planAhorroDao().obtenerPeriodicidad(idPlan);
            String nombre = appDataBase.planAhorroDao().obtenerNombre(idPlan);
            String canal = "";
            String descripcion;

            // The amount is stored as text. A NULL amount (fixed plans store it on the first
            // instalment only) is the plan's first amount, as everywhere else.
            String cantidad = appDataBase.ahorroDePlanDao().obtenerCantidad(idAhorroPlan);
            if (cantidad == null) cantidad = appDataBase.ahorroDePlanDao().obtenerCantidadPrimerAhorroDePlan(idPlan);
            // parseDouble throws on text that is not a number; a null from both amount lookups
            // also makes it throw, and the work then ends without a notification.
            double elDouble = Double.parseDouble(cantidad);

            // Each periodicity gets its own channel id: 0 uses 10000 with the daily text, 1 uses
            // 10001, 2 uses 10002, and any other value uses 10003.
            if (periodicidad == 0) {
                descripcion = context.getString(R.string.noti_ahorro_del_dia);
                descripcion = descripcion + MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(elDouble));
                canal = "10000";
            } else if (periodicidad == 1) {
                canal = "10001";

                // fechaActual returns yyyy-MM-dd, so the stored first date must use the same
                // format. An exact match picks the start-of-period text, and any other value picks
                // the end-of-period text.
                if (appDataBase.ahorroDePlanDao().obtenerFecha1(idAhorroPlan).equals(fechaActual()))// Inicio de semana
                {
                    descripcion = context.getString(R.string.noti_inicio_semana);
                    descripcion = descripcion + MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(elDouble));

                } else {
                    descripcion = context.getString(R.string.noti_fin_semana);
                    descripcion = descripcion + MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(elDouble));
                }
            } else if (periodicidad == 2) {
                canal = "10002";

                if (appDataBase.ahorroDePlanDao().obtenerFecha1(idAhorroPlan).equals(fechaActual()))// Inicio de quincena
                {
                    descripcion = context.getString(R.string.noti_inicio_quincena);
                    descripcion = descripcion + MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(elDouble));
                } else {
                    descripcion = context.getString(R.string.noti_fin_quincena);
                    descripcion = descripcion + MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(elDouble));
                }
            } else {
                canal = "10003";

                if (appDataBase.ahorroDePlanDao().obtenerFecha1(idAhorroPlan).equals(fechaActual()))// Inicio de mes
                {
                    descripcion = context.getString(R.string.noti_inicio_mes);
                    descripcion = descripcion + MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(elDouble));

                    // For Japanese, the monthly branch adds its own closing here, which is why the
                    // shared suffix step below adds nothing more when periodicity is 3.
                    if (Locale.getDefault().getLanguage().equals("ja")) {
                        descripcion = descripcion + context.getString(R.string.fin_inicio_mes_ja);
                    }

                } else {
                    descripcion = context.getString(R.string.noti_fin_mes);
                    descripcion = descripcion + MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(elDouble));
                    if (Locale.getDefault().getLanguage().equals("ja")) {
                        descripcion = descripcion + context.getString(R.string.fin_sem_qui_mes_ja);
                    }
                }
            }


            // Suffix trace: 0 always adds fin_diario; 1, 2 or 3 on a non-Japanese device adds
            // fin_sem_quin_men; on Japanese, 1 or 2 adds fin_sem_qui_mes_ja, and 3 adds nothing
            // because its text was closed above.
            if (periodicidad == 0) {
                descripcion = descripcion + context.getString(R.string.fin_diario);
            } else if (!Locale.getDefault().getLanguage().equals("ja")) {
                descripcion = descripcion + context.getString(R.string.fin_sem_quin_men);
            } else if (periodicidad != 3) {
                descripcion = descripcion + context.getString(R.string.fin_sem_qui_mes_ja);
            }

            // The instalment id, cast to int, becomes the notification id. A long above the int
            // range wraps to a different value.
            NotificationScheduler.showNotification(context, nombre, descripcion, (int) idAhorroPlan, canal);
        }

        // Reports success even when the instalment already had a state and nothing was shown, so
        // WorkManager never retries that case.
        return Result.success();
    }

    /**
     * Takes the app's one Room database (AppDataBase.getInstance builds it once per process, under
     * a lock, so two workers starting at once share it); later calls reuse the static instance.
     */
    private static void inicializarBase(Context context) {
        if (appDataBase == null) {
            appDataBase = AppDataBase.getInstance(context);
        }
    }

    private String fechaActual() {
        // Locale.US keeps the digits ASCII whatever the device language, so the string can match
        // the stored date text exactly.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date fecha = new Date();

        return formatter.format(fecha);
    }

    /**
     * Each call enqueues a new, separate request with no constraints or delay. Two calls for the
     * same id produce two runs; the second run finds the same state and shows the message again if
     * it is still empty.
     */
    public static void mostrarNotificacion(Context context, long idAhorroPlan) {

        if (appDataBase == null) {
            inicializarBase(context);
        }

        // The id is the only data the worker receives; everything else is read from the database
        // when the work runs.
        Data inputData = new Data.Builder().putLong("idAhorroPlan", idAhorroPlan).build();
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(WorkerMostrarNoti.class).setInputData(inputData).build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(workRequest);
    }
}
