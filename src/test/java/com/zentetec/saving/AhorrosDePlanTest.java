/*
 * Seeds plans straight through the repositories with sembrarPlan, starts MainActivity, follows a
 * card into AhorrosDePlan and, where needed, a long-pressed row into CambiarCantidad, then checks
 * both the views and the rows read back from the database. Results are handed back screen by
 * screen with Escenario.devolverResultado, which is how the main list's cards are checked after
 * each change. The row helpers scroll and settle before reading, since the lists lay out rows only
 * near the screen.
 */
package com.zentetec.saving;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.AhorroDePlanExtra;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.AhorroDePlanExtraRepo;
import com.zentetec.saving.repository.AhorroDePlanRepo;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan detail (AhorrosDePlan) and CambiarCantidad, opened from a plan card of the main screen. */
// On Robolectric's default 320x470dp screen the detail's header leaves its list no height.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class AhorrosDePlanTest {

    private Application app;
    private PlanDeAhorroRepo planes;
    private AhorroDePlanExtraRepo extras;

    /**
     * The reset call comes first; the repositories are then made fresh for each test on the
     * Robolectric application.
     */
    @Before
    public void baseDeEstaPrueba() {
        Escenario.sinEstadoDeOtrasPruebas();
        app = RuntimeEnvironment.getApplication();
        planes = new PlanDeAhorroRepo(app);
        extras = new AhorroDePlanExtraRepo(app);
    }

    @Test
    public void abrirUnPlanMuestraCabeceraCuotasYExtras() throws Exception {
        // Five monthly amounts, the first saved, plus a 50 extra: target 100+200+300+400+500 =
        // 1,500, accumulated 100+50 = 150.
        long idPlan = sembrarPlan("Viaje", "50", 1, "100", "200", "300", "400", "500");
        AhorrosDePlan plan = abrirPlan(Escenario.iniciarConRegion(), 0);
        View p = plan.getWindow().getDecorView();

        assertEquals("Viaje", plan.getTitle().toString());
        assertEquals("$1,500", texto(p, R.id.tvCantidadObjetivo2));
        assertEquals("$150", texto(p, R.id.tvAhorroAcumulado));
        // Begun two months ago, the plan is in its third of five periods, so 3/5.
        assertEquals("3/5", texto(p, R.id.tvTranscurrido));
        assertEquals(plan.getString(R.string.meses_transcurridos), texto(p, R.id.tvPeriodicidadTranscurrida));
        assertEquals(Fecha.obtenerFechaLetra(plan, planes.obtenerFechaInicial(idPlan), Fecha.FECHA_ATRAS), texto(p, R.id.tvFecha));
        assertEquals(Fecha.obtenerFechaLetra(plan, planes.obtenerFechaFin(idPlan), Fecha.FECHA_ADELANTE), texto(p, R.id.tvFecha2));

        RecyclerView lista = plan.findViewById(R.id.rvAhorros);
        // Rows 0 to 4 are the instalments in order; the extra follows them at row 5.
        View ahorrada = fila(lista, 0), atrasada = fila(lista, 1), actual = fila(lista, 2), extra = fila(lista, 5);
        assertEquals("Mes 1 $100", texto(ahorrada, R.id.tvNumero) + " " + texto(ahorrada, R.id.tvCantidad));
        assertEquals(View.INVISIBLE, ahorrada.findViewById(R.id.tvAhorroAtrasado).getVisibility());
        // Row 1 is past its period but unsaved, so it shows as late; row 2 holds today.
        assertEquals(View.VISIBLE, atrasada.findViewById(R.id.tvAhorroAtrasado).getVisibility());
        assertEquals(View.VISIBLE, actual.findViewById(R.id.tvActual).getVisibility());
        assertEquals("Extra $50", texto(extra, R.id.tvNumero) + " " + texto(extra, R.id.tvCantidad));
    }

    @Test
    public void tocarCuotasYExtrasActualizaTotalesYLaTarjeta() throws Exception {
        long idPlan = sembrarPlan("Viaje", "50", 1, "100", "200", "300", "400", "500");
        MainActivity main = Escenario.iniciarConRegion();
        AhorrosDePlan plan = abrirPlan(main, 0);
        View p = plan.getWindow().getDecorView();
        RecyclerView lista = plan.findViewById(R.id.rvAhorros);

        // Each tap toggles an instalment: row 1 (200) becomes saved and row 0 (100) pending, so
        // accumulated is 200 + 50 extra = 250.
        Escenario.clic(fila(lista, 1));
        Escenario.clic(fila(lista, 0));
        List<AhorroDePlan> ahorros = new AhorroDePlanRepo(app).obtenerAhorrosDePlan(idPlan);
        assertEquals(Arrays.asList(null, 1), Arrays.asList(ahorros.get(0).getEstado(), ahorros.get(1).getEstado()));
        assertEquals("$250", texto(p, R.id.tvAhorroAcumulado));

        // The extra asks first, then goes.
        Escenario.clic(fila(lista, 5));
        // Confirms the delete dialog; accumulated drops by the 50 to 200.
        Escenario.clic(((AlertDialog) Escenario.ultimoDialogo()).getButton(BUTTON_POSITIVE));
        assertTrue(extras.obtenerAhorrosDePlanExtra(idPlan).isEmpty());
        assertEquals("$200", texto(p, R.id.tvAhorroAcumulado));

        // Adding: an amount that is not a number is refused and the dialog stays.
        Escenario.clic(plan.findViewById(R.id.fabAgregar));
        Dialog dialogo = Escenario.ultimoDialogo();
        // A comma decimal is not accepted as a number.
        escribir(dialogo, R.id.etCantidad, "12,5");
        assertEquals(plan.getString(R.string.error_cantidad), ShadowToast.getTextOfLatestToast());
        assertTrue(dialogo.isShowing() && extras.obtenerAhorrosDePlanExtra(idPlan).isEmpty());
        // Stored as typed text; accumulated becomes 200 + 75.5 = 275.5.
        escribir(dialogo, R.id.etCantidad, "75.5");
        assertEquals("75.5", extras.obtenerAhorrosDePlanExtra(idPlan).get(0).getCantidad());
        assertEquals("$275.5", texto(p, R.id.tvAhorroAcumulado));

        // Passes the detail's result back, after which the card shows accumulated over target.
        Escenario.devolverResultado(main, plan);
        assertEquals("$275.5 / $1,500", texto(tarjeta(main, 0), R.id.tvObjetivo));
    }

    @Test
    public void ocultarProgresoYProximasCantidades() throws Exception {
        long idPlan = sembrarPlan("Viaje", null, 1, "100", "200", "300", "400", "500");
        MainActivity main = Escenario.iniciarConRegion();
        AhorrosDePlan plan = abrirPlan(main, 0);
        View p = plan.getWindow().getDecorView();

        // Hiding progress masks the accumulated figure and turns the toggle into a show-progress
        // label.
        Escenario.clic(plan.findViewById(R.id.tvMostrarOcultarCantidad));
        assertEquals("$***", texto(p, R.id.tvAhorroAcumulado));
        assertEquals(plan.getString(R.string.mostrar_progreso), texto(p, R.id.tvMostrarOcultarCantidad));
        assertNull(planes.obtenerPlanDeAhorro(idPlan).getOcultar_progreso());

        // Unticked, the amounts of periods still to come are masked; the current one is not.
        Escenario.clic(plan.findViewById(R.id.cbMostrarProximasCantidades));
        RecyclerView lista = plan.findViewById(R.id.rvAhorros);
        Escenario.esperar(() -> lista.getVisibility() == View.VISIBLE);
        assertEquals(Integer.valueOf(1), planes.obtenerPlanDeAhorro(idPlan).getMostrar_proximos());
        // Row 2 is today's instalment and keeps $300; row 3, the next period, is masked.
        assertEquals("$300", texto(fila(lista, 2), R.id.tvCantidad));
        assertEquals("$***", texto(fila(lista, 3), R.id.tvCantidad));

        // A consent change made from the red ad bar joins the same result.
        Escenario.clic(plan.findViewById(R.id.clAdSpace));
        AnuncioPropio anuncio = Escenario.abrirSiguiente(plan, AnuncioPropio.class).get();
        Escenario.clic(anuncio.findViewById(R.id.btnCambiarConfiguracion));
        // The ad screen's result goes to the detail first, which then carries the consent change
        // in its own result for the main screen.
        Escenario.devolverResultado(plan, anuncio);
        assertTrue(shadowOf(plan).getResultIntent().getBooleanExtra("cambioConsentimiento", false));

        Escenario.devolverResultado(main, plan);
        View tarjeta = tarjeta(main, 0);
        // With progress hidden the card shows the target alone, not accumulated over target as in
        // the previous test.
        assertEquals("$1,500", texto(tarjeta, R.id.tvObjetivo));
        assertEquals("$***", texto(tarjeta, R.id.tvCantidadProximo));
    }

    @Test
    public void editarYBorrarElPlanActualizaLaListaPrincipal() throws Exception {
        // Viaje is seeded first and is the card at position 0; Auto takes that position once Viaje
        // is deleted.
        long idPlan = sembrarPlan("Viaje", "50", 1, "100", "200", "300");
        sembrarPlan("Auto", null, 0, "10", "20", "30");
        MainActivity main = Escenario.iniciarConRegion();
        AhorrosDePlan plan = abrirPlan(main, 0);

        shadowOf(plan).clickMenuItem(R.id.edit);
        Dialog dialogo = Escenario.ultimoDialogo();
        // An empty name is refused with a toast and the dialog stays open for the next entry.
        escribir(dialogo, R.id.etNombre, "");
        assertEquals(plan.getString(R.string.nombre_plan), ShadowToast.getTextOfLatestToast());
        // Choosing the third swatch before saving stores color 3 along with the new name.
        Escenario.clic(dialogo.findViewById(R.id.vTema3));
        escribir(dialogo, R.id.etNombre, "Playa");
        PlanAhorro guardado = planes.obtenerPlanDeAhorro(idPlan);
        assertEquals("Playa 3", guardado.getNombre() + " " + guardado.getColor());
        assertEquals("Playa", plan.getTitle().toString());
        Escenario.devolverResultado(main, plan);
        assertEquals("Playa", texto(tarjeta(main, 0), R.id.tvNombre));

        shadowOf(plan).clickMenuItem(R.id.delete);
        Escenario.clic(((AlertDialog) Escenario.ultimoDialogo()).getButton(BUTTON_POSITIVE));
        // Confirming the delete finishes the detail and removes the plan's instalments and extras
        // with it.
        assertTrue(plan.isFinishing());
        assertNull(planes.obtenerPlanDeAhorro(idPlan));
        assertTrue(new AhorroDePlanRepo(app).obtenerAhorrosDePlan(idPlan).isEmpty());
        assertTrue(extras.obtenerAhorrosDePlanExtra(idPlan).isEmpty());
        Escenario.devolverResultado(main, plan);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvPlanes)).getAdapter().getItemCount());
        assertEquals("Auto", texto(tarjeta(main, 0), R.id.tvNombre));
    }

    @Test
    public void cambiarCantidadIntercambiaEscribeYSortea() throws Exception {
        // Seven monthly amounts, only 100 saved; the current instalment is row 2 (300).
        long idPlan = sembrarPlan("Viaje", null, 1, "100", "200", "300", "400", "500", "600", "700");
        MainActivity main = Escenario.iniciarConRegion();
        AhorrosDePlan plan = abrirPlan(main, 0);
        RecyclerView lista = plan.findViewById(R.id.rvAhorros);

        // Swap: the grid holds the other amounts; saved ones are dimmed and crossed out.
        CambiarCantidad cambiar = abrirCambiarCantidad(plan, 2);
        View c = cambiar.getWindow().getDecorView();
        assertEquals("$300", texto(c, R.id.tvCantidadActual));
        RecyclerView rejilla = cambiar.findViewById(R.id.rvCantidades);
        // The grid lists the six amounts other than the current 300.
        assertEquals(6, rejilla.getAdapter().getItemCount());
        TextView ahorrada = fila(rejilla, 0).findViewById(R.id.tvCantidad), pendiente = fila(rejilla, 1).findViewById(R.id.tvCantidad);
        assertEquals(ContextCompat.getColor(app, R.color.gris_claro), ahorrada.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.gris), pendiente.getCurrentTextColor());
        assertEquals(View.VISIBLE, fila(rejilla, 0).findViewById(R.id.ivTacheGuarache).getVisibility());
        // Grid row 2 is 400, since the grid skips 300; choosing it swaps the amounts of rows 2 and
        // 3.
        Escenario.clic(fila(rejilla, 2));
        assertEquals("$400", texto(c, R.id.tvNuevaCantidad));
        aceptar(plan, cambiar);
        assertEquals(Arrays.asList("100", "200", "400", "300", "500", "600", "700"), cantidades(idPlan));
        assertEquals("$400 $300", texto(fila(lista, 2), R.id.tvCantidad) + " " + texto(fila(lista, 3), R.id.tvCantidad));

        // Writing: a text that is not a number is refused; a number replaces the amount.
        cambiar = abrirCambiarCantidad(plan, 1);
        Dialog dialogo = elegirDelMenu(cambiar, R.id.write);
        escribir(dialogo, R.id.etCantidad, "mil");
        assertEquals(cambiar.getString(R.string.error_cantidad), ShadowToast.getTextOfLatestToast());
        escribir(dialogo, R.id.etCantidad, "250");
        aceptar(plan, cambiar);
        assertEquals("250", cantidades(idPlan).get(1));
        assertEquals("$250", texto(fila(lista, 1), R.id.tvCantidad));

        // Random: after the draw a pending amount is swapped in.
        cambiar = abrirCambiarCantidad(plan, 4);
        elegirDelMenu(cambiar, R.id.random);
        // Advances the main looper four seconds so the delayed draw finishes before accept is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        aceptar(plan, cambiar);
        List<String> sorteadas = cantidades(idPlan);
        // The draw is random, so only its effects are checked: row 4 no longer holds 500, and the
        // pending amounts 300, 500, 600 and 700 are all still present, moved rather than lost.
        assertNotEquals("500", sorteadas.get(4));
        assertTrue(sorteadas.containsAll(Arrays.asList("300", "500", "600", "700")));

        // Cancelling writes nothing.
        cambiar = abrirCambiarCantidad(plan, 5);
        Escenario.clic(cambiar.findViewById(R.id.tvCancelar));
        assertTrue(cambiar.isFinishing());
        // Cancel closes the screen and every amount stays as it was after the draw.
        assertEquals(sorteadas, cantidades(idPlan));

        Escenario.devolverResultado(main, plan);
        // The card's current amount is the 400 swapped into the current instalment.
        assertEquals("$400", texto(tarjeta(main, 0), R.id.tvCantidadActual));
    }

    @Test
    public void cambiarCantidadSeNiegaEnPlanFijoYEnCuotaAhorrada() throws Exception {
        // A fixed plan: one stored amount of 100 with four nulls, target 100 × 5 = 500.
        sembrarPlan("Fijo", null, 1, "100", null, null, null, null);
        sembrarPlan("Variable", null, 1, "100", "200", "300");
        MainActivity main = Escenario.iniciarConRegion();

        // A fixed plan repeats its one amount, and its target counts it for every instalment.
        AhorrosDePlan fijo = abrirPlan(main, 0);
        assertEquals("$500", texto(fijo.getWindow().getDecorView(), R.id.tvCantidadObjetivo2));
        RecyclerView lista = fijo.findViewById(R.id.rvAhorros);
        // Row 3 has no stored amount yet shows the repeated $100.
        assertEquals("$100", texto(fila(lista, 3), R.id.tvCantidad));
        // A long press on a fixed plan's instalment shows an error dialog and opens no
        // CambiarCantidad.
        fila(lista, 2).performLongClick();
        assertEquals(fijo.getString(R.string.error_cambiar_cantidad_fija), mensaje());
        assertNull(shadowOf(fijo).getNextStartedActivity());

        AhorrosDePlan variable = abrirPlan(main, 1);
        // Row 0 is saved, so changing its amount is refused the same way.
        fila(variable.findViewById(R.id.rvAhorros), 0).performLongClick();
        assertEquals(variable.getString(R.string.error_cambiar_cantidad_ahorrada), mensaje());
        assertNull(shadowOf(variable).getNextStartedActivity());
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /**
     * Lets the main looper settle before reading the dialog, then reads the AlertDialog's message
     * view by its platform id.
     */
    private static String mensaje() {
        Escenario.asentar();
        return texto(Escenario.ultimoDialogo().getWindow().getDecorView(), android.R.id.message);
    }

    /**
     * Types into one field of the dialog and taps save; used for both refused and accepted
     * entries.
     */
    private static void escribir(Dialog dialogo, int campo, String texto) {
        ((EditText) dialogo.findViewById(campo)).setText(texto);
        Escenario.clic(dialogo.findViewById(R.id.btnGuardar));
    }

    /**
     * Amounts in the order obtenerAhorrosDePlan returns them, which the assertions take as
     * instalment order.
     */
    private List<String> cantidades(long idPlan) {
        List<String> cantidades = new ArrayList<>();
        for (AhorroDePlan ahorro : new AhorroDePlanRepo(app).obtenerAhorrosDePlan(idPlan)) cantidades.add(ahorro.getCantidad());
        return cantidades;
    }

    private static View tarjeta(MainActivity main, int posicion) {
        return fila(main.findViewById(R.id.rvPlanes), posicion);
    }

    /**
     * RecyclerView lays out only rows near the screen, and findViewHolderForAdapterPosition gives
     * null for one not laid out, so the row is scrolled to and the looper settled first.
     */
    private static View fila(RecyclerView lista, int posicion) {
        lista.scrollToPosition(posicion);
        Escenario.asentar();
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /** Taps the card's full-list button and follows into the plan detail. */
    private static AhorrosDePlan abrirPlan(MainActivity main, int posicion) {
        Escenario.clic(tarjeta(main, posicion).findViewById(R.id.llBtnListaCompleta));
        AhorrosDePlan plan = Escenario.abrirSiguiente(main, AhorrosDePlan.class).get();
        // Returns only once the detail's list is visible, which every test's row reads depend on.
        Escenario.esperar(() -> plan.findViewById(R.id.rvAhorros).getVisibility() == View.VISIBLE);
        return plan;
    }

    /** Long-presses an instalment and follows into CambiarCantidad. */
    private static CambiarCantidad abrirCambiarCantidad(AhorrosDePlan plan, int posicion) {
        fila(plan.findViewById(R.id.rvAhorros), posicion).performLongClick();
        CambiarCantidad cambiar = Escenario.abrirSiguiente(plan, CambiarCantidad.class).get();
        // Returns once the grid has its adapter, before which it has no rows to read.
        Escenario.esperar(() -> ((RecyclerView) cambiar.findViewById(R.id.rvCantidades)).getAdapter() != null);
        return cambiar;
    }

    /**
     * Taps accept, then hands CambiarCantidad's result to the detail so its list shows the new
     * amounts.
     */
    private static void aceptar(AhorrosDePlan plan, CambiarCantidad cambiar) {
        Escenario.clic(cambiar.findViewById(R.id.tvAceptar));
        Escenario.devolverResultado(plan, cambiar);
    }

    /**
     * Opens the overflow popup and fires its item listener through the Robolectric shadow, as a
     * popup item cannot be tapped as a view; the dialog that opens is returned.
     */
    private static Dialog elegirDelMenu(CambiarCantidad cambiar, int opcion) {
        Escenario.clic(cambiar.findViewById(R.id.ibtnMas));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(opcion));
        Escenario.asentar();
        return Escenario.ultimoDialogo();
    }

    /**
     * A monthly plan begun two months ago, stored as CrearPlan and PlanPersonalizado2 do (a fixed
     * plan: null amounts after the first); the first {@code ahorradas} saved; an extra dated today.
     */
    private long sembrarPlan(String nombre, String extra, int ahorradas, String... cantidades) throws Exception {
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendario = Calendar.getInstance();
        // Starting two months back makes two periods past and places today in the third, which the
        // tests' 3/5, late and current rows rely on.
        calendario.add(Calendar.MONTH, -2);
        String inicio = formato.format(calendario.getTime());
        List<AhorroDePlan> ahorros = new ArrayList<>();
        for (int i = 1; i <= cantidades.length; i++) {
            String fecha1 = formato.format(calendario.getTime());
            calendario.add(Calendar.MONTH, 1);
            // Each period ends the day before the next begins: one month on, one day back for
            // fecha2, then one day forward for the next fecha1.
            calendario.add(Calendar.DAY_OF_MONTH, -1);
            // The first ahorradas instalments get estado 1, the rest null; the plan id is still
            // unknown here.
            ahorros.add(new AhorroDePlan(null, i, fecha1, formato.format(calendario.getTime()), i <= ahorradas ? 1 : null, cantidades[i - 1], null));
            calendario.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The plan's end date is the last instalment's fecha2.
        long idPlan = planes.insertar(new PlanAhorro(null, 1, nombre, inicio, ahorros.get(ahorros.size() - 1).getFecha2(), 3, 1, null, null, null));
        for (AhorroDePlan ahorro : ahorros) {
            // The plan id exists only after the insert, so the instalments are linked and saved
            // afterwards.
            ahorro.setId_plan_ahorro_adp(idPlan);
            Escenario.guardarCuota(ahorro);
        }
        // The extra is dated today, which falls between the plan's start and end.
        if (extra != null) extras.insertar(new AhorroDePlanExtra(null, extra, formato.format(new Date()), idPlan));
        return idPlan;
    }
}
