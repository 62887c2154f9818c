/*
 * Follows the reminder chain from its start. The daily alarm, once fired, sets one alarm at the
 * chosen hour for each instalment due today. Each of those alarms runs WorkerMostrarNoti, which
 * posts a notification keyed by the instalment id unless that instalment was saved meanwhile. The
 * other tests reach the same per-instalment alarms from a boot broadcast and from a
 * WorkerActivadorHoy job enqueued directly.
 */
package com.zentetec.saving;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.hbb20.CountryCodePicker;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.AhorroDePlanRepo;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordatoriosTest {

    @Before
    public void sinEstadoDeOtrasPruebas() {
        Escenario.sinEstadoDeOtrasPruebas();
    }

    @Test
    public void laAlarmaDiariaAvisaLosAhorrosPendientesDeHoyYAbreElPlan() throws Exception {
        // First run: the region is saved and the daily alarm set.
        Escenario.iniciar();
        Dialog dialogo = Escenario.ultimoDialogo();
        ((CountryCodePicker) dialogo.findViewById(R.id.ccpRegion)).setCountryForNameCode("MX");
        Escenario.clic(dialogo.findViewById(R.id.btnGuardar));
        Context context = Escenario.contexto();
        // Reminders are set for 19:45 today, which is checked on each alarm below.
        MisAjustes.setHoraNotificaciones(context, "19:45");

        // Each plan has an instalment whose period starts or ends today: Diario's and Semanal's
        // end today, while Quincenal's and Fijo's second one start today. With Apartado, that
        // makes five. Fijo takes index 1, since its first instalment is already saved.
        long diario = plan("Diario", 0, new String[]{null, dia(0, 0), "25.5", null})[0];
        long semanal = plan("Semanal", 1, new String[]{dia(0, -6), dia(0, 0), "1234.5", null})[0];
        long quincenal = plan("Quincenal", 2, new String[]{dia(0, 0), dia(0, 14), "300.0", null})[0];
        // A fixed plan stores its amount on the first instalment only.
        long fijo = plan("Fijo", 3, new String[]{dia(-1, 0), dia(0, -1), "50", "1"},
                new String[]{dia(0, 0), dia(1, -1), null, null})[1];
        long apartado = plan("Apartado", 0, new String[]{null, dia(0, 0), "10.0", null})[0];

        // The only alarm without an idAhorroPlan extra is the daily one that the first run set.
        enviar(alarmas(false).get(0));
        Escenario.esperar(() -> alarmas(true).size() == 5);
        for (ScheduledAlarm alarma : alarmas(true)) {
            Calendar hora = Calendar.getInstance();
            hora.setTimeInMillis(alarma.getTriggerAtMs());
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), hora.get(Calendar.DAY_OF_YEAR));
            assertEquals(19, hora.get(Calendar.HOUR_OF_DAY));
            assertEquals(45, hora.get(Calendar.MINUTE));
        }

        // Saved before its reminder fires: no notification.
        new AhorroDePlanRepo((Application) context).actualizarEstado(apartado, 1);
        // Apartado was marked saved after its alarm was set but before it fires.
        for (ScheduledAlarm alarma : alarmas(true)) enviar(alarma);
        // All five workers finish, Apartado's included, even though it posts nothing.
        Escenario.esperar(() -> terminados(context, WorkerMostrarNoti.class) == 5);

        assertNull(notificacion(apartado));
        // Channel ids follow periodicidad 0 to 3 as 10000 to 10003. Amounts carry the symbol and
        // grouping: 1234.5 shows as $1,234.5, 300.0 as $300, and Fijo's null amount as the first
        // instalment's 50.
        comprobar(diario, "10000", "Diario", R.string.noti_ahorro_del_dia, "$25.5", R.string.fin_diario);
        comprobar(semanal, "10001", "Semanal", R.string.noti_fin_semana, "$1,234.5", R.string.fin_sem_quin_men);
        comprobar(quincenal, "10002", "Quincenal", R.string.noti_inicio_quincena, "$300", R.string.fin_sem_quin_men);
        comprobar(fijo, "10003", "Fijo", R.string.noti_inicio_mes, "$50", R.string.fin_sem_quin_men);

        // Tapping it opens that plan.
        notificacion(fijo).contentIntent.send();
        Intent abierta;
        // The tap may start other activities first; they are skipped until the plan screen's
        // intent appears.
        do {
            abierta = shadowOf((Application) context).getNextStartedActivity();
        } while (!AhorrosDePlan.class.getName().equals(abierta.getComponent().getClassName()));
        AhorrosDePlan detalle = Robolectric.buildActivity(AhorrosDePlan.class, abierta).setup().get();
        Escenario.asentar();
        assertEquals("Fijo", detalle.getTitle().toString());
    }

    @Test
    public void alArrancarElDispositivoSeRearmanLosRecordatorios() throws Exception {
        Escenario.iniciarConRegion();
        Context context = Escenario.contexto();
        long hoy = plan("Diario", 0, new String[]{null, dia(0, 0), "25.5", null})[0];
        // iniciarConRegion skips first-run setup, so no daily alarm exists yet.
        assertEquals(0, alarmas(false).size());

        // The boot broadcast must re-arm both the daily alarm, whose action is UNICO, and the
        // reminder for today's instalment.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        Escenario.esperar(() -> alarmas(true).size() == 1);
        assertEquals(1, alarmas(false).size());
        assertEquals("UNICO", shadowOf(alarmas(false).get(0).operation).getSavedIntent().getAction());
        assertEquals(hoy, shadowOf(alarmas(true).get(0).operation).getSavedIntent().getIntExtra("idAhorroPlan", 0));
    }

    @Test
    public void elTrabajoDeAvisosDelDiaCorreEnUnProcesoNuevo() {
        Escenario.iniciarConRegion();
        long hoy = plan("Diario", 0, new String[]{null, dia(0, 0), "25.5", null})[0];
        // WorkManager runs the job again in a fresh process, where activarAvisosDelDia never ran.
        WorkManager.getInstance(Escenario.contexto()).enqueue(new OneTimeWorkRequest.Builder(WorkerActivadorHoy.class).build());
        // Escenario cleared the workers' static database, so the job must open it itself and still
        // arm today's reminder.
        Escenario.esperar(() -> alarmas(true).size() == 1);
        assertEquals(hoy, shadowOf(alarmas(true).get(0).operation).getSavedIntent().getIntExtra("idAhorroPlan", 0));
    }

    /** Alarms held by AlarmManager: the plans' reminders, or else the daily one. */
    private static List<ScheduledAlarm> alarmas(boolean recordatorios) {
        AlarmManager am = (AlarmManager) Escenario.contexto().getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> todas = shadowOf(am).getScheduledAlarms();
        // An alarm is kept when having the idAhorroPlan extra matches the flag: reminders carry it
        // and the daily alarm does not.
        todas.removeIf(a -> shadowOf(a.operation).getSavedIntent().hasExtra("idAhorroPlan") != recordatorios);
        return todas;
    }

    private static void enviar(ScheduledAlarm alarma) throws PendingIntent.CanceledException {
        alarma.operation.send();
        Escenario.asentar();
    }

    private static int terminados(Context context, Class<?> worker) {
        try {
            // Matches by worker class name, the tag WorkManager gives every request, then counts
            // only succeeded work.
            List<WorkInfo> trabajos = WorkManager.getInstance(context).getWorkInfosByTag(worker.getName()).get();
            trabajos.removeIf(t -> t.getState() != WorkInfo.State.SUCCEEDED);
            return trabajos.size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Notification notificacion(long idAhorro) {
        NotificationManager nm = (NotificationManager) Escenario.contexto().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted with the instalment id, cast to int, as their id.
        return shadowOf(nm).getNotification((int) idAhorro);
    }

    private static void comprobar(long idAhorro, String canal, String titulo, int inicio, String cantidad, int fin) {
        Notification n = notificacion(idAhorro);
        assertNotNull(titulo, n);
        Context context = Escenario.contexto();
        assertEquals(canal, n.getChannelId());
        assertEquals(titulo, n.extras.getString(Notification.EXTRA_TITLE));
        // The text is the start phrase, the formatted amount and the closing phrase joined with no
        // spaces.
        assertEquals(context.getString(inicio) + cantidad + context.getString(fin),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** yyyy-MM-dd of today moved by months and days, as the plan screens write dates. */
    static String dia(int meses, int dias) {
        Calendar c = Calendar.getInstance();
        // Months move first, then days: dia(1, -1) is one month ahead minus a day, the last day of
        // a monthly period that starts today.
        c.add(Calendar.MONTH, meses);
        c.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /**
     * A plan stored as the plan screens store it: the plan through its repository, then one
     * instalment per row {fecha1, fecha2, cantidad, estado}; it ends with its last row.
     */
    static long[] plan(String nombre, int periodicidad, String[]... filas) {
        Application app = (Application) Escenario.contexto();
        // The plan starts at the first row's fecha1, or at its fecha2 when fecha1 is null as in
        // daily rows. It ends at the last row's fecha2.
        long idPlan = new PlanDeAhorroRepo(app).insertar(new PlanAhorro(null, 1, nombre,
                filas[0][0] == null ? filas[0][1] : filas[0][0], filas[filas.length - 1][1], periodicidad, 1, null, null, null));
        long[] ids = new long[filas.length];
        for (int i = 0; i < filas.length; i++) {
            String[] f = filas[i];
            // Each row becomes numero i+1, its two dates, an estado parsed from text or null, its
            // amount and the plan id. The instalment ids come back in row order.
            ids[i] = Escenario.guardarCuota(new AhorroDePlan(null, i + 1, f[0], f[1],
                    f[3] == null ? null : Integer.valueOf(f[3]), f[2], idPlan));
        }
        return ids;
    }
}
