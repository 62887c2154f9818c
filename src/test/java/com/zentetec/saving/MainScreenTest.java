/*
 * Drives the main screen as a user would. Rows are seeded straight into the database through the
 * repositories and the DAO, and the activity is started or restarted so that it reads them. The
 * plan and piggy-bank cards are then inspected and tapped through the RecyclerView helpers at the
 * end, which wait until the lists are laid out and settled. Screens that the main one opens are
 * followed with Escenario and their results handed back, so each test checks both the stored rows
 * and what the cards show afterwards. The nested Fotos provider, registered under the authority
 * media, maps content URIs to files in the cache directory.
 */
package com.zentetec.saving;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.zentetec.saving.na.ConsentHelper;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.Alcancia;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.AhorroDeAlcanciaRepo;
import com.zentetec.saving.repository.AhorroDePlanRepo;
import com.zentetec.saving.repository.AlcanciaRepo;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so that every card is laid out at once.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainScreenTest {

    /**
     * Each test sets this before any helper runs, because vista, texto, lista and s all read the
     * activity from here. A restart must reassign it.
     */
    private MainActivity activity;

    @Before
    public void sinEstadoDeOtrasPruebas() {
        Escenario.sinEstadoDeOtrasPruebas();
    }

    @Test
    public void listaPlanesYAlcanciasYCambiaDeVista() {
        activity = Escenario.iniciarConRegion();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvVacio).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAlcanciasVacio).getVisibility());

        // These rows are seeded after the first start, so the screen is restarted below to read
        // them. Viaje starts 14 days ago with four weeks: -14..-8, -7..-1, 0..6 and 7..13. Today
        // therefore falls in the third week, with 30 now and 40 next. The two earlier unsaved
        // instalments count as late, and the goal is 10+20+30+40=100.
        sembrarPlan("Viaje", -14, "10", "20", "30", "40");
        sembrarPlan("Auto", -7, "100", null, null);
        // Terminado ends 17 days ago (-30+7*2-1), so it is left out of the two active plans
        // counted below.
        sembrarPlan("Terminado", -30, "5", "5");
        sembrarAlcancia("Cochinito");
        sembrarAlcancia("Bici");
        activity = Escenario.iniciar();

        assertEquals(2, lista(R.id.rvPlanes).getAdapter().getItemCount());
        assertEquals("Viaje", texto(0, R.id.tvNombre));
        assertEquals("4 " + s(R.string.semanas), texto(0, R.id.tvPeriodos));
        assertEquals(s(R.string.semana_) + "3", texto(0, R.id.tvNumeroActual));
        assertTrue(texto(0, R.id.tvCantidadActual).contains("30") && texto(0, R.id.tvCantidadProximo).contains("40"));
        assertEquals(s(R.string.ahorros_atrasados) + "2", texto(0, R.id.tvAhorroAtrasado));
        assertTrue(texto(0, R.id.tvObjetivo).contains("100"));
        assertEquals("Auto", texto(1, R.id.tvNombre));
        // A fixed plan shows its first amount on every instalment.
        assertTrue(texto(1, R.id.tvCantidadProximo).contains("100"));

        assertEquals(View.GONE, activity.findViewById(R.id.tvAlcanciasVacio).getVisibility());
        assertEquals(2, lista(R.id.rvAlcanias).getAdapter().getItemCount());
        // Bici, inserted last, is expected in the first piggy-bank row.
        assertEquals("Bici", texto(fila(), R.id.tvNombre));

        // The view menu opens a dialog of radio buttons. Choosing finished plans and confirming
        // swaps the list to the finished plan only, and shows a toast.
        shadowOf(activity).clickMenuItem(R.id.vista);
        AlertDialog dialogo = (AlertDialog) Escenario.ultimoDialogo();
        Escenario.clic(dialogo.findViewById(R.id.rbFinalizados));
        Escenario.clic(dialogo.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(s(R.string.aviso_planes_finalizados), ShadowToast.getTextOfLatestToast());
        assertEquals(1, lista(R.id.rvPlanes).getAdapter().getItemCount());
        assertEquals("Terminado", texto(0, R.id.tvNombre));
        assertEquals(View.VISIBLE, vista(0, R.id.tvFinalizado).getVisibility());
    }

    @Test
    public void tocarMarcaLaCuotaYPulsarLargoCambiaLaCantidad() {
        long viaje = sembrarPlan("Viaje", -14, "10", "20", "30", "40");
        sembrarPlan("Auto", -7, "100", null, null);
        activity = Escenario.iniciarConRegion();
        AhorroDePlanRepo cuotas = new AhorroDePlanRepo(app());
        // Indexes 2 and 3 of the plan's instalments are taken as the third and fourth, the ones
        // shown as current and next on the first card.
        long tercera = cuotas.obtenerAhorrosDePlan(viaje).get(2).get_id();
        long cuarta = cuotas.obtenerAhorrosDePlan(viaje).get(3).get_id();

        // Tapping the current area of the first card marks the third instalment saved (estado 1)
        // and shows its tick.
        Escenario.clic(vista(0, R.id.clActual));
        assertEquals(Integer.valueOf(1), cuotas.obtenerAhorroDePlan(tercera).getEstado());
        assertEquals(View.VISIBLE, vista(0, R.id.ivPalomitaActual).getVisibility());

        // A saved instalment and any instalment of a fixed plan are refused.
        vista(0, R.id.clActual).performLongClick();
        assertEquals(s(R.string.error_cambiar_cantidad_ahorrada), mensajeDelUltimoDialogo());
        vista(1, R.id.clProximo).performLongClick();
        assertEquals(s(R.string.error_cambiar_cantidad_fija), mensajeDelUltimoDialogo());

        // A second tap undoes it: estado goes back to null and the tick hides.
        Escenario.clic(vista(0, R.id.clActual));
        assertNull(cuotas.obtenerAhorroDePlan(tercera).getEstado());
        assertEquals(View.GONE, vista(0, R.id.ivPalomitaActual).getVisibility());

        // performLongClick does not settle the looper the way Escenario.clic does, so it is
        // settled here before the started activity is read.
        vista(0, R.id.clProximo).performLongClick();
        Escenario.asentar();
        CambiarCantidad cambiar = Escenario.abrirSiguiente(activity, CambiarCantidad.class).get();
        assertEquals(cuarta, cambiar.getIntent().getLongExtra("idAhorro", 0));
        // The plus button shows a popup whose write item opens a dialog for typing the amount.
        // After saving, accepting closes the screen, and its result is handed back so the main
        // screen reloads the card with 45.
        Escenario.clic(cambiar.findViewById(R.id.ibtnMas));
        elegirDelPopup(R.id.write);
        Dialog escribir = Escenario.ultimoDialogo();
        ((EditText) escribir.findViewById(R.id.etCantidad)).setText("45");
        Escenario.clic(escribir.findViewById(R.id.btnGuardar));
        Escenario.clic(cambiar.findViewById(R.id.tvAceptar));
        Escenario.devolverResultado(activity, cambiar);
        assertEquals("45", cuotas.obtenerAhorroDePlan(cuarta).getCantidad());
        assertTrue(texto(0, R.id.tvCantidadProximo).contains("45"));
    }

    @Test
    public void fotoDelPlanSeAgregaAbreCambiaYQuita() throws Exception {
        Robolectric.setupContentProvider(Fotos.class, "media");
        long id = sembrarPlan("Viaje", -14, "10", "20", "30", "40");
        activity = Escenario.iniciarConRegion();
        PlanDeAhorroRepo planes = new PlanDeAhorroRepo(app());

        Escenario.clic(vista(0, R.id.llBtnAddFoto));
        // The add-photo button starts an image picker, which is answered with a document of three
        // bytes.
        elegirImagen("origen1.jpg", new byte[]{1, 2, 3});
        String ruta = planes.obtenerPlanDeAhorro(id).getRuta_foto();
        assertTrue("ruta_foto '" + ruta + "'", ruta.startsWith("content://media/"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(archivo(Uri.parse(ruta)).toPath()));
        assertEquals(View.VISIBLE, vista(0, R.id.ivFoto).getVisibility());

        // Tapping the photo shows a popup, and its open item must start ACTION_VIEW on the stored
        // URI.
        Escenario.clic(vista(0, R.id.ivFoto));
        elegirDelPopup(R.id.abrir);
        Intent ver = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals(Uri.parse(ruta), ver.getData());

        Escenario.clic(vista(0, R.id.ivFoto));
        // Change stores a different URI holding the new bytes. Remove clears the column and brings
        // the add button back.
        elegirDelPopup(R.id.cambiar);
        elegirImagen("origen2.jpg", new byte[]{4, 5});
        String nueva = planes.obtenerPlanDeAhorro(id).getRuta_foto();
        assertNotEquals(ruta, nueva);
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(archivo(Uri.parse(nueva)).toPath()));

        Escenario.clic(vista(0, R.id.ivFoto));
        elegirDelPopup(R.id.quitar);
        assertNull(planes.obtenerPlanDeAhorro(id).getRuta_foto());
        assertEquals(View.VISIBLE, vista(0, R.id.llBtnAddFoto).getVisibility());
    }

    @Test
    public void alcanciaSeCreaRecibeAhorrosYSeAbre() {
        activity = Escenario.iniciarConRegion();
        AlcanciaRepo repo = new AlcanciaRepo(app());

        // The floating button opens the new piggy-bank dialog. Saving with no name is refused with
        // a toast, and the same dialog is used again.
        Escenario.clic(activity.findViewById(R.id.fabAgregarAlcancia));
        Dialog nueva = Escenario.ultimoDialogo();
        Escenario.clic(nueva.findViewById(R.id.btnGuardar));
        assertEquals(s(R.string.ingresa_nombre_alcancia), ShadowToast.getTextOfLatestToast());
        ((EditText) nueva.findViewById(R.id.etNombre)).setText("Bici");
        // With notify ticked, the non-numeric amount cien is refused with a toast, and no row is
        // stored.
        Escenario.clic(nueva.findViewById(R.id.cbNotificar));
        ((EditText) nueva.findViewById(R.id.etCantidad)).setText("cien");
        Escenario.clic(nueva.findViewById(R.id.btnGuardar));
        assertEquals(s(R.string.error_cantidad), ShadowToast.getTextOfLatestToast());
        assertTrue(repo.obtenerAlcancias().isEmpty());
        ((EditText) nueva.findViewById(R.id.etCantidad)).setText("100");
        Escenario.clic(nueva.findViewById(R.id.btnGuardar));
        assertFalse(nueva.isShowing());
        // With 100, the dialog closes and the amount to notify is kept as text on the new row.
        long id = repo.obtenerAlcancias().get(0).get_id();
        assertEquals("100", repo.obtenerCantidadANotificar(id));
        assertEquals("Bici", texto(fila(), R.id.tvNombre));

        // The first deposit leaves 60 of 100, so the amount to notify stays set.
        depositar("60");
        assertEquals(60, new AhorroDeAlcanciaRepo(app()).obtenerAhorroActumulado(id), 0);
        assertEquals("100", repo.obtenerCantidadANotificar(id));
        // The second deposit brings the total to 110, past the 100 target.
        depositar("50");
        // The goal is reached: it is announced once and cleared.
        assertTrue(mensajeDelUltimoDialogo().startsWith(s(R.string.meta_alcanzada)));
        assertNull(repo.obtenerCantidadANotificar(id));

        // The list button opens the deposits screen for this piggy bank. Handing its result back
        // must refresh the row, which then shows 110.
        Escenario.clic(fila().findViewById(R.id.ibtnList));
        AhorrosDeAlcancia detalle = Escenario.abrirSiguiente(activity, AhorrosDeAlcancia.class).get();
        assertEquals(id, detalle.getIntent().getLongExtra("idAlcancia", 0));
        Escenario.clic(detalle.findViewById(R.id.tvMostrarOcultarCantidad));
        Escenario.devolverResultado(activity, detalle);
        assertTrue(texto(fila(), R.id.tvCantidadAhorrada).contains("110"));
    }

    @Test
    public void menuConsultaOtrasAppsYAjustesRecargaLasListas() {
        sembrarPlan("Viaje", -14, "10", "20", "30", "40");
        activity = Escenario.iniciarConRegion();
        ShadowActivity sombra = shadowOf(activity);

        // The date query starts for a result and other apps start plainly; both are checked only
        // by their target class.
        sombra.clickMenuItem(R.id.consultarFechas);
        assertEquals(ConsultarIntervaloFechas.class.getName(), sombra.getNextStartedActivityForResult().intent.getComponent().getClassName());
        sombra.clickMenuItem(R.id.otraApp);
        assertEquals(InvitacionAOtrasApps.class.getName(), sombra.getNextStartedActivity().getComponent().getClassName());

        // Settings opens its symbol editor, and MXN is saved there. Both results are handed back
        // in order, child to settings and then settings to main, before the list reloads.
        sombra.clickMenuItem(R.id.settings);
        Configuraciones ajustes = Escenario.abrirSiguiente(activity, Configuraciones.class).get();
        Escenario.clic(ajustes.findViewById(R.id.ibtnEditarSimboloPersonalizado));
        PersonalizarSimbolo simbolo = Escenario.abrirSiguiente(ajustes, PersonalizarSimbolo.class).get();
        ((EditText) simbolo.findViewById(R.id.etSimbolo)).setText("MXN");
        Escenario.clic(simbolo.findViewById(R.id.btnGuardar));
        Escenario.devolverResultado(ajustes, simbolo);
        Escenario.devolverResultado(activity, ajustes);
        // The reload is awaited rather than asserted once, since the cards may show the new symbol
        // only after the looper and background work have run.
        Escenario.esperar(() -> texto(0, R.id.tvCantidadActual).contains("MXN"));
    }

    @Test
    public void sinAnuncioMuestraLaBarraPropiaQueAbreAnuncioPropio() {
        activity = Escenario.iniciarConRegion();
        // With no ad loaded, the screen is awaited until it shows its own close button and the
        // free-app text.
        Escenario.esperar(() -> activity.findViewById(R.id.ivCerrarAd).getVisibility() == View.VISIBLE);
        assertEquals(s(R.string.app_gratis_ads), texto(activity.getWindow().getDecorView(), R.id.txtCargandoAdd));
        // Earlier started activities are cleared, so the next one read is the one that the
        // ad-space click starts.
        shadowOf(activity).clearNextStartedActivities();
        Escenario.clic(activity.findViewById(R.id.clAdSpace));
        assertEquals(AnuncioPropio.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unCambioDeConsentimientoSinAnunciosIniciadosNoCierraLaPantalla() {
        // Consent not given: the form was dismissed and ads may not be requested, so none start.
        ConsentHelper.consentInformation = new ConsentInformation() {
            // The stub answers the consent update at once with success, reports that ads may not
            // be requested, and reports that no privacy options are required.
            @Override public void requestConsentInfoUpdate(Activity a, ConsentRequestParameters p,
                    OnConsentInfoUpdateSuccessListener exito, OnConsentInfoUpdateFailureListener error) {
                exito.onConsentInfoUpdateSuccess(); }
            @Override public boolean canRequestAds() { return false; }
            @Override public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                return PrivacyOptionsRequirementStatus.NOT_REQUIRED; }
        };
        activity = Escenario.iniciarConRegion();
        shadowOf(activity).clickMenuItem(R.id.consultarFechas);
        ConsultarIntervaloFechas consulta = Escenario.abrirSiguiente(activity, ConsultarIntervaloFechas.class).get();
        // The date query screen reports a consent change through the cambioConsentimiento extra.
        // Since no ads were ever started, the main screen must stay open.
        consulta.setResult(Activity.RESULT_OK, new Intent().putExtra("cambioConsentimiento", true));
        Escenario.devolverResultado(activity, consulta);
        assertFalse(activity.isFinishing());
    }

    /** Stands in for the system media store and the picker's documents: files in the cache. */
    public static class Fotos extends ContentProvider {
        /**
         * Counts inserts so that each gets a new name, copia1.jpg then copia2.jpg, which keeps the
         * first and the changed photo URIs apart.
         */
        private int copias;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues v) { return Uri.withAppendedPath(uri, "copia" + (++copias) + ".jpg"); }
        /**
         * Opens the cache file named by the URI's last segment, in the mode the caller asked for.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String modo) throws FileNotFoundException {
            return ParcelFileDescriptor.open(archivo(uri), ParcelFileDescriptor.parseMode(modo)); }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static File archivo(Uri uri) {
        return new File(app().getCacheDir(), uri.getLastPathSegment());
    }

    /** Answers the image picker the screen started last with a document holding the given bytes. */
    private void elegirImagen(String nombre, byte[] contenido) throws Exception {
        // The bytes are written before the result is delivered, so the document exists when the
        // screen opens it.
        Uri documento = Uri.parse("content://media/doc/" + nombre);
        Files.write(archivo(documento).toPath(), contenido);
        // The picker is a chooser, so its wrapped EXTRA_INTENT must be an image open-document
        // request. Action and type are compared as one string so a mismatch gives a single failure
        // message.
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent abrir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT + " image/*", abrir.getAction() + " " + abrir.getType());
        // The result goes to the chooser intent, the one the screen started for a result.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(documento));
        Escenario.asentar();
    }

    private static String fecha(int dias) {
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendario.getTime());
    }

    /** A weekly plan shaped as the app writes it; null amounts after the first make it fixed. */
    private static long sembrarPlan(String nombre, int inicio, String... cantidades) {
        PlanAhorro plan = new PlanAhorro();
        plan.setTipo_plan(1);
        plan.setNombre(nombre);
        plan.setFecha_inicio(fecha(inicio));
        // The plan ends at inicio+7n-1: for -14 with four amounts, that is today+13.
        plan.setFecha_fin(fecha(inicio + 7 * cantidades.length - 1));
        plan.setPeriodicidad(1);
        plan.setOcultar_progreso(1);
        long id = new PlanDeAhorroRepo(app()).insertar(plan);
        for (int i = 0; i < cantidades.length; i++) {
            AhorroDePlan cuota = new AhorroDePlan();
            cuota.setNumero(i + 1);
            // Instalment i covers inicio+7i to inicio+7i+6, so consecutive instalments never
            // overlap.
            cuota.setFecha1(fecha(inicio + 7 * i));
            cuota.setFecha2(fecha(inicio + 7 * i + 6));
            cuota.setCantidad(cantidades[i]);
            cuota.setId_plan_ahorro_adp(id);
            Escenario.guardarCuota(cuota);
        }
        return id;
    }

    private static void sembrarAlcancia(String nombre) {
        Alcancia alcancia = new Alcancia();
        alcancia.setNombre(nombre);
        new AlcanciaRepo(app()).insertar(alcancia);
    }

    private void depositar(String cantidad) {
        Escenario.clic(fila().findViewById(R.id.ibtnAdd));
        Dialog dialogo = Escenario.ultimoDialogo();
        ((EditText) dialogo.findViewById(R.id.etCantidad)).setText(cantidad);
        Escenario.clic(dialogo.findViewById(R.id.btnGuardar));
    }

    private RecyclerView lista(int id) {
        RecyclerView lista = activity.findViewById(id);
        // Waits until an adapter is set, a row is laid out and no adapter update is pending, so
        // counts and holders match the latest data.
        Escenario.esperar(() -> lista.getAdapter() != null && lista.getChildCount() > 0 && !lista.hasPendingAdapterUpdates());
        return lista;
    }

    private View fila() {
        return lista(R.id.rvAlcanias).findViewHolderForAdapterPosition(0).itemView;
    }

    private View vista(int posicion, int id) {
        RecyclerView lista = lista(R.id.rvPlanes);
        // The row at that position may bind later than the first one, so its holder is awaited
        // too.
        Escenario.esperar(() -> lista.findViewHolderForAdapterPosition(posicion) != null);
        return lista.findViewHolderForAdapterPosition(posicion).itemView.findViewById(id);
    }

    private String texto(int posicion, int id) {
        return ((TextView) vista(posicion, id)).getText().toString();
    }

    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    private String s(int id) {
        return activity.getString(id);
    }

    private static String mensajeDelUltimoDialogo() {
        // android.R.id.message is the message text view of alert dialog layouts.
        return texto(Escenario.ultimoDialogo().getWindow().getDecorView(), android.R.id.message);
    }

    /** Taps an item of the androidx PopupMenu shown last, through its list. */
    private static void elegirDelPopup(int itemId) {
        // The shown popup's content view is a ListView whose adapter items are MenuItem objects.
        // The matching row is clicked with no view, and the looper is then settled.
        ListView lista = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (((MenuItem) lista.getAdapter().getItem(i)).getItemId() == itemId) {
                lista.performItemClick(null, i, lista.getAdapter().getItemId(i));
                Escenario.asentar();
                return;
            }
        }
        fail("item not in popup");
    }

    private static Application app() {
        return (Application) Escenario.contexto();
    }
}
