package com.zentetec.saving;

import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zentetec.saving.db.AppDataBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Asigna las notificaciones pendientes del día.
 */
public class WorkerActivadorHoy extends Worker {

    /**
     * Shared across all instances; filled in by activarAvisosDelDia, or by doWork when WorkManager
     * runs it in a process where that method was never called.
     */
    static AppDataBase appDataBase;
    Context context;

    public WorkerActivadorHoy(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // Keeps the application context rather than the constructor's context, so the worker holds
        // no reference to a shorter-lived component.
        this.context = getApplicationContext();
    }

    @Override
    public Result doWork() {
        // Every DAO query below receives this same "yyyy-MM-dd" string, so the three lookups agree
        // on what today is, even if the run crosses midnight.
        String hoy = fechaActual();

        // El proceso pudo reiniciarse desde que se encoló el trabajo
        if (appDataBase == null)
            inicializarBase(context);

        // Avisos de ahorros
        List<Long> ahorrosParaHoy = appDataBase.ahorroDePlanDao().obtenerAportesDelDia(hoy);
        for (int i = 0; i < ahorrosParaHoy.size(); i++) {
            // Narrows each id from long to int for NotificationScheduler. Values beyond the int
            // range wrap around and could collide with other ids.
            int id = (int) ahorrosParaHoy.get(i).longValue();
            // A plan found by more than one of the three queries gets setNotificacion called once
            // per query.
            NotificationScheduler.setNotificacion(context, id);
        }

        // Avisos de solicitudes de ahorro que se inicializan hoy
        List<Long> ahorrosInicializanHoy = appDataBase.ahorroDePlanDao().obtenerAportesInicianHoy(hoy);
        for (int i = 0; i < ahorrosInicializanHoy.size(); i++) {
            int id = (int) ahorrosInicializanHoy.get(i).longValue();
            NotificationScheduler.setNotificacion(context, id);
        }

        // Avisos de solicitudes de ahorro que finalizan hoy
        List<Long> ahorrosFinalizanHoy = appDataBase.ahorroDePlanDao().obtenerAportesFinalizanHoy(hoy);
        for (int i = 0; i < ahorrosFinalizanHoy.size(); i++) {
            int id = (int) ahorrosFinalizanHoy.get(i).longValue();
            NotificationScheduler.setNotificacion(context, id);
        }

        // Success is returned unconditionally, so WorkManager never retries this work, even when
        // every list is empty.
        return Result.success();
    }



    /**
     * Takes the app's one database, which AppDataBase.getInstance builds once per process under a
     * lock.
     */
    private static void inicializarBase(Context context) {
        if (appDataBase == null)
            appDataBase = AppDataBase.getInstance(context);
    }

    /**
     * Must run before the worker so the static database is ready. Every call enqueues a new
     * one-time request without a unique name, so repeated calls run doWork repeatedly.
     */
    static void activarAvisosDelDia(Context context) {
        if (appDataBase == null)
            inicializarBase(context);

        // Worker para activar avisos de hoy
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(
                WorkerActivadorHoy.class).build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    private String fechaActual() {
        // Fecha diaria
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        return format.format(date);
    }
}
