/*
 * Robolectric tests of the settings screen and of the screens reached from it or from
 * MainActivity. They cover amount formatting by region, format and symbol; the notification time
 * and the rescheduling of today's reminders; outbound links; billing when no store is present; the
 * app's own ad when ads get no fill; and the invitation to other apps. Each test starts
 * MainActivity through Escenario.iniciarConRegion, opens settings from the menu and asserts on
 * views, on values read back through MisAjustes, and on intents that Robolectric records instead
 * of launching. Plans are seeded with RecordatoriosTest.plan through planDiario, and links are
 * checked with web, which reads the next recorded ACTION_VIEW intent.
 */
package com.zentetec.saving;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdRequest;
import com.hbb20.CountryCodePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionesTest {

    /**
     * Prefix of the store listing address; tests append a package name and compare the whole data
     * string.
     */
    private static final String TIENDA = "https://play.google.com/store/apps/details?id=";

    /** Singletons the sandbox keeps from earlier tests, bound to their application and files. */
    @Before
    public void sinEstadoDeOtrasPruebas() {
        Escenario.sinEstadoDeOtrasPruebas();
    }

    @Test
    public void lasCantidadesSiguenLaRegionElFormatoYElSimbolo() throws Exception {
        // Seeds two daily instalments, 1234.5 today and 10.0 the next day; the main card shows
        // today's instalment in the default format as "$1,234.5".
        planDiario("1234.5", "10.0");
        MainActivity main = Escenario.iniciarConRegion();
        assertEquals("$1,234.5", texto(tarjeta(main), R.id.tvCantidadActual));
        Configuraciones config = configuraciones(main).get();
        Context context = Escenario.contexto();

        ((CountryCodePicker) config.findViewById(R.id.ccpRegion)).setCountryForNameCode("ES");
        assertEquals("ES", MisAjustes.region(context));
        assertEquals("1.08", MisAjustes.vecesDolar(context));

        Escenario.clic(config.findViewById(R.id.tvCambiarFormato));
        FormatoMoneda formato = Escenario.abrirSiguiente(config, FormatoMoneda.class).get();
        // The language-based format is preselected; tapping the row finishes the screen and stores
        // format 9.
        assertTrue(((RadioButton) formato.findViewById(R.id.rbIdioma)).isChecked());
        Escenario.clic(formato.findViewById(R.id.llGermany));
        assertTrue(formato.isFinishing());
        assertEquals(9, MisAjustes.formatoCantidad(context));
        Escenario.devolverResultado(config, formato);
        // The settings preview now uses dots for thousands and a comma for decimals.
        assertEquals("$1.225.600,5", texto(config, R.id.tvEjemplo));

        // A typed symbol is previewed; Cancelar stores nothing.
        Escenario.clic(config.findViewById(R.id.ibtnEditarSimboloPersonalizado));
        PersonalizarSimbolo simbolo = Escenario.abrirSiguiente(config, PersonalizarSimbolo.class).get();
        ((EditText) simbolo.findViewById(R.id.etSimbolo)).setText("Bs");
        Escenario.clic(simbolo.findViewById(R.id.cbEspacio));
        assertEquals("Bs 10", texto(simbolo, R.id.tvEjemplo));
        Escenario.clic(simbolo.findViewById(R.id.btnCancelar));
        assertTrue(simbolo.isFinishing());
        Escenario.devolverResultado(config, simbolo);
        assertEquals("$", MisAjustes.simboloPersonalizado(context));
        assertEquals("$", texto(config, R.id.tvSimbolo));

        // One picked from the list comes with its place and space; Guardar stores it.
        Escenario.clic(config.findViewById(R.id.ibtnEditarSimboloPersonalizado));
        simbolo = Escenario.abrirSiguiente(config, PersonalizarSimbolo.class).get();
        Escenario.clic(simbolo.findViewById(R.id.btnSeleccionarDeLista));
        // Choosing from the list sets both the symbol and its position after the amount with a
        // space, as the "10 €" preview shows.
        Escenario.clic(Escenario.ultimoDialogo().findViewById(R.id.tv2));
        assertEquals("10 €", texto(simbolo, R.id.tvEjemplo));
        Escenario.clic(simbolo.findViewById(R.id.btnGuardar));
        Escenario.devolverResultado(config, simbolo);
        assertEquals("€", texto(config, R.id.tvSimbolo));
        assertEquals("1.225.600,5 €", texto(config, R.id.tvEjemplo));

        config.finish();
        Escenario.devolverResultado(main, config);
        // Returning to the main screen reformats the card with both the new format and the new
        // symbol.
        assertEquals("1.234,5 €", texto(tarjeta(main), R.id.tvCantidadActual));
    }

    @Test
    public void laHoraDeLosAvisosSeGuardaYRearmaLosDeHoy() throws Exception {
        // Keeps the id of today's instalment, which the alarm check below looks for.
        long hoy = planDiario("25.0")[0];
        ActivityController<Configuraciones> controlador = configuraciones(Escenario.iniciarConRegion());
        Configuraciones config = controlador.get();
        Context context = Escenario.contexto();

        // API 33+ without the notifications permission: a notice instead of the time.
        assertEquals(View.VISIBLE, config.findViewById(R.id.tvNotificacionesDesactivadas).getVisibility());
        // Without the notifications permission, a notice replaces the time row, and its link opens
        // the app's notification settings for this package.
        assertEquals(View.GONE, config.findViewById(R.id.llHoraNotificaciones).getVisibility());
        Escenario.clic(config.findViewById(R.id.tvIrAConfiguracion));
        Intent ajustes = shadowOf(config).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", ajustes.getAction());
        assertEquals(context.getPackageName(), ajustes.getStringExtra("android.provider.extra.APP_PACKAGE"));

        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Pausing and resuming makes the screen check the newly granted permission again, which
        // shows the time row with its default of 08:00.
        controlador.pause().resume();
        assertEquals(View.GONE, config.findViewById(R.id.tvNotificacionesDesactivadas).getVisibility());
        assertEquals("08:00", texto(config, R.id.etHora));
        Escenario.clic(config.findViewById(R.id.etHora));
        TimePickerDialog reloj = (TimePickerDialog) Escenario.ultimoDialogo();
        reloj.updateTime(21, 5);
        Escenario.clic(reloj.getButton(DialogInterface.BUTTON_POSITIVE));
        // The chosen time is stored as a zero-padded "HH:mm" string.
        assertEquals("21:05", MisAjustes.horaNotificaciones(context));
        assertEquals("21:05", texto(config, R.id.etHora));

        // dia(0, 0) is the date planDiario gave the first instalment, so the alarm expected is for
        // today's instalment at the new time.
        String aLas = RecordatoriosTest.dia(0, 0) + " 21:05";
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Rescheduling happens asynchronously, so the test waits for an alarm whose intent carries
        // the instalment id and whose trigger time formats to that date and time.
        Escenario.esperar(() -> shadowOf(am).getScheduledAlarms().stream().anyMatch(a ->
                shadowOf(a.operation).getSavedIntent().getIntExtra("idAhorroPlan", 0) == hoy
                        && aLas.equals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(a.triggerAtTime))));
    }

    @Test
    public void avisoLegalPrivacidadContactoResenaYRespaldo() {
        Configuraciones config = configuraciones(Escenario.iniciarConRegion()).get();
        Escenario.clic(config.findViewById(R.id.tvTerminosPrivacidadLicencias));
        // The legal dialog's entries each open a web page; web checks the action and returns the
        // address.
        Dialog legal = Escenario.ultimoDialogo();
        assertEquals("https://sitio.example/terminos-y-condiciones", web(config, legal, R.id.tvTerminosYCondiciones));
        assertEquals("https://sitio.example/politica-de-privacidad", web(config, legal, R.id.tvPoliticaPrivacidad));
        // The consent stand-in has no form to show: it closes with no error.
        Escenario.clic(legal.findViewById(R.id.tvAdministrarPrivacidad));
        // No new dialog opens, so the legal dialog is still the latest one and the licence entry
        // can be tapped next.
        assertSame(legal, Escenario.ultimoDialogo());
        Escenario.clic(legal.findViewById(R.id.tvLicencias));
        Dialog licencias = Escenario.ultimoDialogo();
        assertEquals("https://github.com/bumptech/glide/blob/master/LICENSE", web(config, licencias, R.id.btnGlide));
        assertEquals("https://github.com/hbb20/CountryCodePickerProject/blob/master/License.txt",
                web(config, licencias, R.id.btnCountryCode));
        assertEquals("https://github.com/mreram/ShowCaseView/blob/master/LICENSE", web(config, licencias, R.id.btnShowCaseView));

        Escenario.clic(config.findViewById(R.id.tvContacto));
        // Contact opens a chooser wrapping an ACTION_SEND mail intent with a single recipient.
        Intent selector = shadowOf(config).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertEquals("message/rfc822", correo.getType());
        assertArrayEquals(new String[]{"contacto@correo.example"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Escenario.clic(config.findViewById(R.id.llResena));
        Intent resena = shadowOf(config).getNextStartedActivity();
        // The review intent targets the store app's package and this app's listing.
        assertEquals("com.android.vending", resena.getPackage());
        assertEquals(TIENDA + config.getPackageName(), resena.getDataString());

        Escenario.clic(config.findViewById(R.id.tvEstadoBackup));
        // The backup entry opens the system's backup settings activity by class name.
        assertEquals("com.android.settings.backup.UserBackupSettingsActivity",
                shadowOf(config).getNextStartedActivity().getComponent().getClassName());
        Escenario.clic(config.findViewById(R.id.tvLeerMas));
        // Read-more opens a dialog whose message is the second backup description.
        assertEquals(config.getString(R.string.descripcion_backup_2),
                texto(Escenario.ultimoDialogo().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void sinTiendaEliminarPublicidadDejaLaAppGratuita() {
        MainActivity main = Escenario.iniciarConRegion();
        Configuraciones config = configuraciones(main).get();
        Escenario.clic(config.findViewById(R.id.btnEliminarPublicidad));
        // The billing client cannot connect when no store is present; once it reports
        // DISCONNECTED, asentar lets the remaining callbacks run.
        Escenario.esperar(() -> config.billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED);
        Escenario.asentar();

        // The app stays free: the plus flag is false, the premium row is visible, and the main
        // screen keeps its ad space.
        assertFalse(MisAjustes.plus(Escenario.contexto()));
        assertEquals(View.VISIBLE, config.findViewById(R.id.llPremium).getVisibility());
        config.finish();
        Escenario.devolverResultado(main, config);
        assertEquals(View.VISIBLE, main.findViewById(R.id.clAdSpace).getVisibility());
    }

    @Test
    public void anuncioPropioDesdeLaBarraSinAnuncioYTrasUnIntersticialSinAnuncio() throws Exception {
        planDiario("20.0", "10.0");
        MainActivity main = Escenario.iniciarConRegion();
        // The app preloads an interstitial on about half of its starts, at random.
        for (int i = 0; main.codigoDeErrorAd != AdRequest.ERROR_CODE_NO_FILL; i++) {
            // Restarts until a start gets no-fill for its ad, with a cap of 40 so that a run
            // without one fails instead of looping forever.
            assertTrue(i < 40);
            main = Escenario.iniciarConRegion();
        }
        TextView barra = main.findViewById(R.id.txtCargandoAdd);
        // After no-fill, the ad bar shows the free-app text, and tapping it opens the app's own
        // ad.
        assertEquals(main.getString(R.string.app_gratis_ads), barra.getText().toString());

        Escenario.clic(main.findViewById(R.id.clAdSpace));
        AnuncioPropio anuncio = Escenario.abrirSiguiente(main, AnuncioPropio.class).get();
        // Opened from the bar, the own ad can be closed at once and shows no countdown.
        assertEquals(View.VISIBLE, anuncio.findViewById(R.id.ibCerrar).getVisibility());
        assertEquals(View.GONE, anuncio.findViewById(R.id.tvCuentaRegresiva).getVisibility());
        assertEquals("https://consent.example/consentimiento-datos", web(anuncio, null, R.id.tvLeerMas));
        Escenario.clic(anuncio.findViewById(R.id.btnCambiarConfiguracion));
        // Changing the configuration finishes the ad with RESULT_OK.
        assertTrue(anuncio.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(anuncio).getResultCode());
        // Back on the main screen the banner is requested again, and fails again with no fill.
        shadowOf(main).receiveResult(anuncio.getIntent(), Activity.RESULT_OK, null);
        // Receiving that result requests the banner again, so the bar shows the loading text until
        // the request fails again with no fill.
        assertEquals(main.getString(R.string.cargando_anuncio), barra.getText().toString());
        Escenario.asentar();
        assertEquals(main.getString(R.string.app_gratis_ads), barra.getText().toString());

        // Saving an instalment shows the own ad in place of the interstitial, after a countdown.
        Escenario.clic(tarjeta(main).findViewById(R.id.clActual));
        // Tapping the current instalment's card saves it and opens the own ad in place of an
        // interstitial, with close hidden behind a countdown.
        anuncio = Escenario.abrirSiguiente(main, AnuncioPropio.class).get();
        View cerrar = anuncio.findViewById(R.id.ibCerrar);
        assertEquals(View.GONE, cerrar.getVisibility());
        assertEquals(View.VISIBLE, anuncio.findViewById(R.id.tvCuentaRegresiva).getVisibility());
        // After six seconds of main-looper time the countdown ends and close becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, cerrar.getVisibility());
        Escenario.clic(cerrar);
        assertTrue(anuncio.isFinishing());
    }

    @Test
    public void otrasAppsAbrenLaTiendaOSuPaginaWeb() {
        MainActivity main = Escenario.iniciarConRegion();
        // With activity checking on, an intent that no installed activity can handle fails, so a
        // browser is installed before any link is tapped.
        shadowOf((Application) Escenario.contexto()).checkActivities(true);
        instalar("com.navegador");
        shadowOf(main).clickMenuItem(R.id.otraApp);
        InvitacionAOtrasApps otras = Escenario.abrirSiguiente(main, InvitacionAOtrasApps.class).get();
        ImageView[] iconos = {otras.findViewById(R.id.ivPlanDeAhorro), otras.findViewById(R.id.ivAhorrarDinero)};
        // The icons load asynchronously, so the test waits until both have drawables.
        Escenario.esperar(() -> iconos[0].getDrawable() != null && iconos[1].getDrawable() != null);
        // Outside Spanish, the third app is not offered.
        assertEquals(View.GONE, otras.findViewById(R.id.llTandasDeDinero).getVisibility());

        // No store app: its web page.
        Escenario.clic(otras.findViewById(R.id.llPlanDeAhorro));
        Intent pagina = shadowOf(otras).getNextStartedActivity();
        // With no store app installed, the intent has no package and opens the listing as a web
        // page.
        assertNull(pagina.getPackage());
        assertEquals(TIENDA + "com.s52.ahorra", pagina.getDataString());
        instalar("com.android.vending");
        Escenario.clic(otras.findViewById(R.id.llAhorrarDinero));
        Intent tienda = shadowOf(otras).getNextStartedActivity();
        // Once the store app is installed, the intent targets it directly.
        assertEquals("com.android.vending", tienda.getPackage());
        assertEquals(TIENDA + "puerquito.alcancia.de.ahorro", tienda.getDataString());

        // In Spanish a third app is offered.
        RuntimeEnvironment.setQualifiers("+es");
        // After switching the qualifiers to Spanish, the invitation screen is opened again so that
        // it offers the third app.
        shadowOf(main).clickMenuItem(R.id.otraApp);
        otras = Escenario.abrirSiguiente(main, InvitacionAOtrasApps.class).get();
        Escenario.clic(otras.findViewById(R.id.llTandasDeDinero));
        assertEquals(TIENDA + "com.tandasdedinero", shadowOf(otras).getNextStartedActivity().getDataString());
    }

    /**
     * Returns the controller rather than the activity so that tests can drive the lifecycle, for
     * example pause and resume.
     */
    private static ActivityController<Configuraciones> configuraciones(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.settings);
        return Escenario.abrirSiguiente(main, Configuraciones.class);
    }

    /** Taps a link and returns the address of the page it opened. */
    private static String web(Activity activity, Dialog dialogo, int id) {
        // A null dialog means the link is looked up in the activity's own views.
        Escenario.clic(dialogo == null ? activity.findViewById(id) : dialogo.findViewById(id));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String texto(Activity activity, int id) {
        // Looks up the view from the window's decor view, the same path the View overload uses for
        // dialog windows.
        return texto(activity.getWindow().getDecorView(), id);
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    private static View tarjeta(MainActivity main) {
        RecyclerView planes = main.findViewById(R.id.rvPlanes);
        // Row 0 of the plans list is the current instalment's card.
        return planes.findViewHolderForAdapterPosition(0).itemView;
    }

    /** An app on the device whose activity views web addresses. */
    private static void instalar(String paquete) {
        ShadowPackageManager pm = shadowOf(Escenario.contexto().getPackageManager());
        ComponentName actividad = new ComponentName(paquete, paquete + ".Ver");
        // Registers an activity in that package for https ACTION_VIEW with the default category,
        // so that link intents resolve while activity checking is on.
        pm.addActivityIfNotPresent(actividad);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        filtro.addDataScheme("https");
        pm.addIntentFilterForActivity(actividad, filtro);
    }

    /** A daily plan from today on, one instalment a day; returns their ids. */
    private static long[] planDiario(String... cantidades) throws Exception {
        String[][] filas = new String[cantidades.length][];
        // Each row passes the date i days from today and the amount in the second and third
        // places, with the first and last left null.
        for (int i = 0; i < filas.length; i++) filas[i] = new String[]{null, RecordatoriosTest.dia(0, i), cantidades[i], null};
        return RecordatoriosTest.plan("Viaje", 0, filas);
    }
}
