/*
 * Robolectric tests that drive two screens end to end against data seeded through the repositories
 * before any activity starts: the piggy bank detail screen opened from the main list, and the
 * date-interval query screen. Each test seeds rows, starts MainActivity through
 * Escenario.iniciarConRegion, and opens the next screen with Escenario.abrirSiguiente. Loads
 * finish off the main thread, so assertions on lists wait with Escenario.esperar until the adapter
 * or row they read is ready. The row helpers return null while a holder is not yet bound, which
 * lets those waits poll instead of failing.
 */
package com.zentetec.saving;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.entity.AhorroDeAlcancia;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.AhorroDePlanExtra;
import com.zentetec.saving.entity.Alcancia;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.AhorroDeAlcanciaRepo;
import com.zentetec.saving.repository.AhorroDePlanExtraRepo;
import com.zentetec.saving.repository.AlcanciaRepo;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlcanciaYConsultaTest {

    /**
     * Runs before each test so that state kept by Escenario from an earlier test cannot leak into
     * the repositories or screens used here.
     */
    @Before
    public void sinEstadoDeOtrasPruebas() {
        Escenario.sinEstadoDeOtrasPruebas();
    }

    @Test
    public void alcanciaAbiertaDesdeLaListaGuardaBorraEditaAvisaLaMetaYSeElimina() {
        Application app = (Application) Escenario.contexto();
        AlcanciaRepo alcancias = new AlcanciaRepo(app);
        AhorroDeAlcanciaRepo depositos = new AhorroDeAlcanciaRepo(app);
        // "Otra" has no goal and is inserted first; "Viaje" gets a goal of 100 and two deposits,
        // 30 + 20 = 50, which every later total builds on.
        alcancias.insertar(alcancia("Otra", null));
        long id = alcancias.insertar(alcancia("Viaje", "100"));
        depositos.insertar(deposito("30", "2024-01-10", id));
        depositos.insertar(deposito("20", "2024-01-11", id));

        MainActivity main = Escenario.iniciarConRegion();
        RecyclerView rvAlcancias = main.findViewById(R.id.rvAlcanias);
        // Row 0 must be bound before it can be tapped; the title check below shows that it is
        // "Viaje", the later insert.
        Escenario.esperar(() -> fila(rvAlcancias, 0) != null);
        Escenario.clic(fila(rvAlcancias, 0).findViewById(R.id.ibtnList));
        AhorrosDeAlcancia a = Escenario.abrirSiguiente(main, AhorrosDeAlcancia.class).get();
        RecyclerView rv = a.findViewById(R.id.rvAhorros);
        TextView total = a.findViewById(R.id.tvCantidadAhorrada);
        ProgressBar pb = a.findViewById(R.id.pbMeta);
        Escenario.esperar(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Viaje", a.getTitle().toString());
        // Amounts start hidden, so the total shows asterisks rather than a figure.
        assertTrue(total.getText().toString().contains("***"));
        // Row 0 holds the deposit dated 2024-01-11, so the newest date comes first.
        assertEquals("$20", cantidadDeFila(rv, 0));

        // Show the amounts: total and progress toward the goal.
        Escenario.clic(a.findViewById(R.id.tvMostrarOcultarCantidad));
        // Showing the amounts stores 1 in the piggy bank's flag; hiding them later stores null.
        assertEquals(Integer.valueOf(1), alcancias.obtenerOcultarProgreso(id));
        // 30 + 20 = 50 is the total, the bar's maximum is the goal of 100, and its progress is 50.
        assertEquals("$50", total.getText().toString());
        assertEquals(100, pb.getMax());
        assertEquals(50, pb.getProgress());

        // Add a deposit: a non-number is refused, then 10 lands on top.
        Escenario.clic(a.findViewById(R.id.fabAgregar));
        Dialog agregar = Escenario.ultimoDialogo();
        // The non-number is refused with a toast and the dialog stays open, so the next try reuses
        // the same dialog.
        guardar(agregar, R.id.etCantidad, "abc");
        assertEquals(a.getString(R.string.error_cantidad), ShadowToast.getTextOfLatestToast());
        assertTrue(agregar.isShowing());
        guardar(agregar, R.id.etCantidad, "10");
        // The new deposit carries today's date, so it sorts above the older ones: 50 + 10 = 60
        // total and progress.
        Escenario.esperar(() -> rv.getAdapter().getItemCount() == 3 && "$10".equals(cantidadDeFila(rv, 0)));
        assertEquals("$60", total.getText().toString());
        assertEquals(60, pb.getProgress());

        // Tap it to delete it, after confirming.
        Escenario.clic(fila(rv, 0));
        // Confirming deletes row 0, the deposit of 10, so the stored sum drops back to 50.
        botonPositivo(Escenario.ultimoDialogo());
        Escenario.esperar(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(50.0, depositos.obtenerAhorroActumulado(id), 0);
        assertEquals("$50", total.getText().toString());

        // Edit: an empty name and a bad goal are refused; then the name and goal change.
        shadowOf(a).clickMenuItem(R.id.edit);
        Dialog editar = Escenario.ultimoDialogo();
        // The notify box starts checked because the piggy bank still has a goal.
        assertTrue(((CheckBox) editar.findViewById(R.id.cbNotificar)).isChecked());
        guardar(editar, R.id.etNombre, "");
        assertEquals(a.getString(R.string.ingresa_nombre_alcancia), ShadowToast.getTextOfLatestToast());
        ((EditText) editar.findViewById(R.id.etNombre)).setText("Casa");
        // The name is now valid but the goal is not, and the stored name is still "Viaje", so
        // nothing is saved until both fields pass.
        guardar(editar, R.id.etCantidad, "x");
        assertEquals(a.getString(R.string.error_cantidad), ShadowToast.getTextOfLatestToast());
        assertEquals("Viaje", alcancias.obtenerNombre(id));
        // A valid save closes the dialog, stores the goal as the string "80", and updates the
        // title and the bar maximum.
        guardar(editar, R.id.etCantidad, "80");
        assertFalse(editar.isShowing());
        assertEquals("Casa", alcancias.obtenerNombre(id));
        assertEquals("80", alcancias.obtenerCantidadANotificar(id));
        assertEquals("Casa", a.getTitle().toString());
        assertEquals(80, pb.getMax());

        // Hide the amounts again.
        Escenario.clic(a.findViewById(R.id.tvMostrarOcultarCantidad));
        // While the amounts are hidden the bar is set to 0, even though 50 is saved.
        assertNull(alcancias.obtenerOcultarProgreso(id));
        assertTrue(total.getText().toString().contains("***"));
        assertEquals(0, pb.getProgress());

        // Reaching the goal tells the user, clears the goal and shows the amounts.
        Escenario.clic(a.findViewById(R.id.fabAgregar));
        // 50 + 40 = 90 reaches the goal of 80, which opens the goal-reached dialog.
        guardar(Escenario.ultimoDialogo(), R.id.etCantidad, "40");
        Escenario.esperar(() -> rv.getAdapter().getItemCount() == 3);
        // Lets posted work run so the goal dialog is the latest one before it is read.
        Escenario.asentar();
        Dialog meta = Escenario.ultimoDialogo();
        assertTrue(meta.isShowing());
        assertTrue(((TextView) meta.findViewById(android.R.id.message)).getText().toString()
                .startsWith(a.getString(R.string.meta_alcanzada)));
        // Reaching the goal clears it to null and hides the progress row, and showing the amounts
        // again sets the flag back to 1.
        assertNull(alcancias.obtenerCantidadANotificar(id));
        assertEquals(View.GONE, a.findViewById(R.id.llProgreso).getVisibility());
        assertEquals("$90", total.getText().toString());
        assertEquals(Integer.valueOf(1), alcancias.obtenerOcultarProgreso(id));

        // Delete the piggy bank: it and its deposits go, and the main list drops it.
        shadowOf(a).clickMenuItem(R.id.delete);
        // Confirming the delete finishes the screen and removes the piggy bank along with its
        // deposits, whose sum reads as 0.
        botonPositivo(Escenario.ultimoDialogo());
        assertTrue(a.isFinishing());
        assertNull(alcancias.obtenerAlcancia(id));
        assertEquals(0.0, depositos.obtenerAhorroActumulado(id), 0);
        // Passing the result back makes MainActivity reload its list, which now holds only "Otra".
        Escenario.devolverResultado(main, a);
        Escenario.esperar(() -> rvAlcancias.getAdapter().getItemCount() == 1 && fila(rvAlcancias, 0) != null);
        assertEquals("Otra", ((TextView) fila(rvAlcancias, 0).findViewById(R.id.tvNombre)).getText().toString());
    }

    @Test
    public void consultaDeFechasSumaPlanesExtrasYAlcanciasDelIntervalo() {
        Application app = (Application) Escenario.contexto();
        PlanDeAhorroRepo planes = new PlanDeAhorroRepo(app);
        // A fixed weekly plan: the amount sits on instalment 1 only.
        long fijo = planes.insertar(plan("Fijo", 1, "2024-03-04", "2024-03-24"));
        Escenario.guardarCuota(cuota(1, "2024-03-04", "2024-03-10", 1, "100.0", fijo));
        Escenario.guardarCuota(cuota(2, "2024-03-11", "2024-03-17", null, null, fijo));
        Escenario.guardarCuota(cuota(3, "2024-03-18", "2024-03-24", null, null, fijo));
        // A daily plan: fecha2 only.
        long diario = planes.insertar(plan("Diario", 0, "2024-03-05", "2024-03-20"));
        Escenario.guardarCuota(cuota(1, null, "2024-03-05", 1, "25", diario));
        Escenario.guardarCuota(cuota(2, null, "2024-03-20", null, "25", diario));
        AhorroDePlanExtraRepo extras = new AhorroDePlanExtraRepo(app);
        // Of the extras, 30 on 6 March falls inside the range queried below and 99 in April falls
        // outside it.
        extras.insertar(new AhorroDePlanExtra(null, "30", "2024-03-06", fijo));
        extras.insertar(new AhorroDePlanExtra(null, "99", "2024-04-01", fijo));
        long alcancia = new AlcanciaRepo(app).insertar(alcancia("Viaje", null));
        AhorroDeAlcanciaRepo depositos = new AhorroDeAlcanciaRepo(app);
        // Of the deposits, 45 on 7 March counts and 7 on 28 February does not.
        depositos.insertar(deposito("45", "2024-03-07", alcancia));
        depositos.insertar(deposito("7", "2024-02-28", alcancia));

        MainActivity main = Escenario.iniciarConRegion();
        shadowOf(main).clickMenuItem(R.id.consultarFechas);
        ConsultarIntervaloFechas c = Escenario.abrirSiguiente(main, ConsultarIntervaloFechas.class).get();

        // No end date yet, and a start after the end, are refused.
        Escenario.clic(c.findViewById(R.id.btnConsultar));
        // With no dates chosen the query is refused and the totals panel stays hidden.
        assertEquals(c.getString(R.string.fechas_invalidas), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, c.findViewById(R.id.llTotalFinal).getVisibility());
        Escenario.clic(c.findViewById(R.id.etFechaDesde));
        // DatePickerDialog months are zero-based, so 2 is March; this picks 10 to 15 March.
        elegirFecha(2024, 2, 10);
        Escenario.clic(c.findViewById(R.id.etFechaHasta));
        elegirFecha(2024, 2, 15);
        Escenario.clic(c.findViewById(R.id.etFechaDesde));
        // A start of 16 March lies after the end of 15 March, so the choice is refused.
        elegirFecha(2024, 2, 16);
        assertEquals(c.getString(R.string.fechas_invalidas), ShadowToast.getTextOfLatestToast());
        // The accepted start of 1 March is shown as "01 mar 2024", so the range is 1–15 March.
        elegirFecha(2024, 2, 1);
        assertEquals("01 mar 2024", texto(c, R.id.etFechaDesde));

        Escenario.clic(c.findViewById(R.id.btnConsultar));
        RecyclerView rv = c.findViewById(R.id.rvListaAhorros);
        // The adapter is set only once the results have loaded.
        Escenario.esperar(() -> rv.getAdapter() != null);
        // Saved: 100 (weekly instalment 1) + 25 (daily instalment 1 on 5 March) = 125. The pending
        // 100 can only come from weekly instalment 2 (11–17 March), valued at instalment 1's
        // amount. Plans total 125 + 100 = 225, and the final total is 225 + 30 + 45 = 300.
        assertEquals("$125", texto(c, R.id.tvAhorrado));
        assertEquals("$100", texto(c, R.id.tvPendiente));
        assertEquals("$225", texto(c, R.id.tvTotalPlanesDeAhorro));
        assertEquals("$30", texto(c, R.id.tvTotalPlanesDeAhorroExtra));
        assertEquals("$45", texto(c, R.id.tvTotalAlcancias));
        assertEquals("$300", texto(c, R.id.tvTotalFinal));

        // The spinner switches the detail list: instalments, extras, deposits. (setSelection(int)
        // under Robolectric also calls the listener directly, so a second, racing load would run.)
        assertEquals(3, rv.getAdapter().getItemCount());
        Escenario.esperar(() -> fila(rv, 1) != null);
        assertEquals("$100", cantidadDeFila(rv, 1));
        Spinner sVer = c.findViewById(R.id.sVer);
        // Each spinner choice installs a new adapter, so keeping the old one lets the wait tell
        // when the replacement has arrived.
        RecyclerView.Adapter<?> dePlanes = rv.getAdapter();
        sVer.setSelection(1, false);
        Escenario.esperar(() -> rv.getAdapter() != null && rv.getAdapter() != dePlanes);
        // Only the extra of 30 falls inside the range.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("$30", cantidadDeFila(rv, 0));
        sVer.setSelection(2, false);
        // The deposits list also waits on its content, because only the 45 deposit lies in range.
        Escenario.esperar(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1
                && "$45".equals(cantidadDeFila(rv, 0)));
    }

    /**
     * A null goal leaves the piggy bank without an amount to notify at.
     */
    private static Alcancia alcancia(String nombre, String meta) {
        Alcancia alcancia = new Alcancia();
        alcancia.setNombre(nombre);
        alcancia.setCantidad_a_notificar(meta);
        return alcancia;
    }

    private static AhorroDeAlcancia deposito(String cantidad, String fecha, long idAlcancia) {
        AhorroDeAlcancia deposito = new AhorroDeAlcancia();
        deposito.setCantidad(cantidad);
        deposito.setFecha(fecha);
        deposito.setId_alcancia_adp(idAlcancia);
        return deposito;
    }

    /**
     * Periodicity 0 is used for daily plans and 1 for weekly ones in these tests.
     */
    private static PlanAhorro plan(String nombre, int periodicidad, String inicio, String fin) {
        return new PlanAhorro(null, null, nombre, inicio, fin, periodicidad, 1, null, null, null);
    }

    /**
     * Daily instalments pass a null fecha1; a null state marks an instalment as unpaid.
     */
    private static AhorroDePlan cuota(int numero, String fecha1, String fecha2, Integer estado, String cantidad, long idPlan) {
        return new AhorroDePlan(null, numero, fecha1, fecha2, estado, cantidad, idPlan);
    }

    /**
     * Returns null while the row at that position is not bound, so callers can poll with
     * Escenario.esperar.
     */
    private static View fila(RecyclerView rv, int posicion) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(posicion);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Reads the row's amount text, or null when the row is not bound yet.
     */
    private static String cantidadDeFila(RecyclerView rv, int posicion) {
        View fila = fila(rv, posicion);
        return fila == null ? null : ((TextView) fila.findViewById(R.id.tvCantidad)).getText().toString();
    }

    private static String texto(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into the dialog's field and presses its save button. */
    private static void guardar(Dialog dialogo, int campo, String texto) {
        ((EditText) dialogo.findViewById(campo)).setText(texto);
        Escenario.clic(dialogo.findViewById(R.id.btnGuardar));
    }

    private static void botonPositivo(Dialog dialogo) {
        // The dialogs confirmed here are androidx AlertDialogs, so the cast gives access to their
        // positive button.
        Escenario.clic(((AlertDialog) dialogo).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Sets the date on the latest DatePickerDialog, with a zero-based month, and confirms it.
     */
    private static void elegirFecha(int anio, int mes, int dia) {
        DatePickerDialog picker = (DatePickerDialog) Escenario.ultimoDialogo();
        picker.updateDate(anio, mes, dia);
        Escenario.clic(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
