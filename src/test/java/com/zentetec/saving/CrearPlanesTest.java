/*
 * Robolectric tests that drive the plan-creation screens the way a user would. Each test starts
 * MainActivity, taps its add button to reach CrearPlan, may go on to one of the three
 * PlanPersonalizado screens, fills fields, picks dates and finally names the plan in a dialog.
 * terminarYVerEnLista then passes each finished screen's result back up the chain to MainActivity,
 * checks the plan's name in the list, and reloads the stored PlanAhorro through the repository.
 * cuotas loads that plan's instalments in number order so their dates and amounts can be checked.
 * Every typed value is followed by Escenario.asentar, and the 2080 dates fall in a leap year,
 * which the February ranges depend on.
 */
package com.zentetec.saving;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.NEPlanAhorroItems;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.AhorroDePlanRepo;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import static com.zentetec.saving.Escenario.esperar;
import static com.zentetec.saving.Escenario.ultimoDialogo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: preset and custom plans created from the main screen's add button. */
@RunWith(RobolectricTestRunner.class)
public class CrearPlanesTest {

    @Before
    public void sinEstadoDeOtrasPruebas() {
        // Called before each test so the one-plan count in terminarYVerEnLista and the tutorial
        // flag do not depend on what another test saved.
        Escenario.sinEstadoDeOtrasPruebas();
    }

    @Test
    public void planPreconfiguradoSemanalSeGuardaYApareceEnLaLista() {
        MainActivity main = iniciarSinRecorrido();
        CrearPlan cp = abrirCrearPlan(main);

        // Twelve months is the default range. Six months gives 26 weekly periods, one month hides
        // the monthly scheme, and three months gives 13 weeks (91 / 7) with the monthly scheme
        // shown again.
        assertEquals("12 meses", texto(cp, R.id.tvTituloMensual));
        clic(cp, R.id.ch6Meses);
        assertEquals("26 semanas", texto(cp, R.id.tvTituloSemanal));
        clic(cp, R.id.ch1Mes);
        assertEquals(View.GONE, v(cp, R.id.clMensual).getVisibility());
        clic(cp, R.id.ch3Meses);
        assertEquals("13 semanas", texto(cp, R.id.tvTituloSemanal));
        assertEquals(View.VISIBLE, v(cp, R.id.clMensual).getVisibility());

        // Previews: 91 days of 2, 13 weeks 10..70, 6 fortnights 10..60, 3 months 100..200.
        escribir(cp, R.id.etCantidadInicialDiaria, "2");
        escribir(cp, R.id.etCantidadAumentoDiaria, "0");
        escribir(cp, R.id.etCantidadInicialSemanal, "10");
        escribir(cp, R.id.etCantidadAumentoSemanal, "5");
        escribir(cp, R.id.etCantidadInicialQuincenal, "10");
        escribir(cp, R.id.etCantidadAumentoQuincenal, "10");
        escribir(cp, R.id.etCantidadInicialMensual, "100");
        escribir(cp, R.id.etCantidadAumentoMensual, "50");
        // Each total is an arithmetic series: daily 91 × 2 = 182, weekly 13 × (10 + 70) / 2 = 520,
        // fortnightly 6 × (10 + 60) / 2 = 210, monthly 100 + 150 + 200 = 450. contains is used
        // because the text also carries currency formatting.
        assertTrue(texto(cp, R.id.tvAhorroTotalDiaria).contains("182"));
        assertTrue(texto(cp, R.id.tvAhorroTotalSemanal).contains("520"));
        assertTrue(texto(cp, R.id.tvAhorroTotalQuincenal).contains("210"));
        assertTrue(texto(cp, R.id.tvAhorroTotalMensual).contains("450"));
        assertTrue(texto(cp, R.id.tvEjemploSemanal).endsWith("Semana 13: $70"));
        // A field that is not a number hides the scheme's Elegir button.
        escribir(cp, R.id.etCantidadAumentoSemanal, "");
        assertEquals(View.GONE, v(cp, R.id.btnElegirSemanal).getVisibility());
        escribir(cp, R.id.etCantidadAumentoSemanal, "5");
        clic(cp, R.id.btnElegirSemanal);

        Dialog d = ultimoDialogo();
        // The order dialog starts ascending, and the decreasing button reverses it. Clicking
        // random and then stepped leaves stepped as the chosen order.
        assertTrue(texto(d, R.id.tvListaOrden).startsWith("$10\n$15"));
        clic(d, R.id.ibtnDecreciente);
        assertTrue(texto(d, R.id.tvListaOrden).startsWith("$70\n$65"));
        clic(d, R.id.ibtnAleatorio);
        clic(d, R.id.ibtnEscalonado);
        // The first Guardar only moves from the order section to the naming section. The second,
        // with no name, is refused with a toast and the dialog stays open.
        clic(d, R.id.btnGuardar);
        assertEquals(View.GONE, v(d, R.id.llOrden).getVisibility());
        clic(d, R.id.btnGuardar);
        toast(cp, R.string.nombre_plan);
        assertTrue(d.isShowing());
        escribir(d, R.id.etNombre, "Viaje");
        clic(d, R.id.vTema3);
        clic(d, R.id.etFechaInicio);
        elegirFecha(2080, 0, 6);
        clic(d, R.id.btnGuardar);

        PlanAhorro plan = terminarYVerEnLista(main, "Viaje", cp);
        // Periodicity 1 is what the weekly scheme stores, and color 3 comes from the vTema3
        // swatch.
        assertEquals(1, plan.getPeriodicidad());
        assertEquals(Integer.valueOf(3), plan.getColor());
        assertEquals("2080-01-06", plan.getFecha_inicio());
        // Thirteen weeks from 6 January span 91 days: 26 in January, 29 in February, 31 in March
        // and 5 in April, so the last day is 5 April.
        assertEquals("2080-04-05", plan.getFecha_fin());
        List<AhorroDePlan> cuotas = cuotas(plan, 13);
        // Stepped: even positions ascending, then odd positions descending.
        assertCuota(cuotas.get(0), 1, "2080-01-06", "2080-01-12", "10.0");
        // The amounts are 10 + 5i for i = 0..12. Even i give 10..70 for numbers 1 to 7, and odd i
        // give 65, 55 … 15 for numbers 8 to 13. So number 2 is 20, number 8 is 65 and number 13 is
        // 15.
        assertCuota(cuotas.get(1), 2, "2080-01-13", "2080-01-19", "20.0");
        assertCuota(cuotas.get(7), 8, "2080-02-24", "2080-03-01", "65.0");
        assertCuota(cuotas.get(12), 13, "2080-03-30", "2080-04-05", "15.0");
    }

    @Test
    public void elRecorridoSeMuestraUnaVezYAyudaLoReinicia() {
        // Here the tutorial flag is not set, so CrearPlan opens with its tour. The user's weekly
        // value is recorded to check that the demo puts it back.
        MainActivity main = Escenario.iniciarConRegion();
        CrearPlan cp = abrirCrearPlan(main);
        String valorUsuario = texto(cp, R.id.etCantidadInicialSemanal);

        // Each tap outside the text box advances one step. After the fifth, no overlay remains
        // while the demo runs.
        for (int paso = 1; paso <= 5; paso++) tocarFuera(guia(cp));
        assertNull(guia(cp));
        // After step 5 a demo types into the weekly fields, then waits for a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("123456", texto(cp, R.id.etCantidadInicialSemanal));
        // Continuing ends the demo, restores the field and brings the overlay back for the
        // remaining steps.
        clic(cp, R.id.tvContinuarTutorial);
        assertEquals(valorUsuario, texto(cp, R.id.etCantidadInicialSemanal));
        tocarFuera(guia(cp));
        // The seen flag is written only once the last step is dismissed, not partway through the
        // tour.
        assertFalse(MisAjustes.tutorialCrearPlanVisto(cp));
        tocarFuera(guia(cp));
        assertNull(guia(cp));
        assertTrue(MisAjustes.tutorialCrearPlanVisto(cp));

        // The help item restarts the tour after a delay, so the looper is advanced 150 ms before
        // looking for the overlay. A freshly opened CrearPlan then shows none because the flag
        // stays set.
        shadowOf(cp).clickMenuItem(R.id.ayuda);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertNotNull(guia(cp));
        cp.finish();
        assertNull(guia(abrirCrearPlan(main)));
    }

    @Test
    public void personalizadoTipo1ReparteLaCantidadObjetivoHastaLaFecha() {
        MainActivity main = iniciarSinRecorrido();
        CrearPlan cp = abrirCrearPlan(main);
        PlanPersonalizado pp = abrirPersonalizado(cp, R.id.btnTipo1, PlanPersonalizado.class);

        // The target amount is checked before the dates, so each missing input gives its own toast
        // in turn.
        clic(pp, R.id.btnGuardar);
        toast(pp, R.string.cantidad_objetivo_invalida);
        escribir(pp, R.id.etCantidadObjetivo, "1000");
        // Symbol first: only the left one shows.
        assertEquals(View.VISIBLE, v(pp, R.id.tvSimboloMonedaI).getVisibility());
        assertEquals(View.GONE, v(pp, R.id.tvSimboloMonedaD).getVisibility());
        assertEquals("", texto(pp, R.id.tvSimboloMonedaD));
        clic(pp, R.id.btnGuardar);
        toast(pp, R.string.fechas_invalidas);

        clic(pp, R.id.chMensual);
        clic(pp, R.id.etFechaInicio);
        elegirFecha(2080, 0, 1);
        clic(pp, R.id.etFechaObjetivo);
        // A start and target on the same day are refused with a toast. 31 March then gives three
        // monthly periods.
        elegirFecha(2080, 0, 1);
        toast(pp, R.string.error_fechas_iguales);
        clic(pp, R.id.etFechaObjetivo);
        elegirFecha(2080, 2, 31);
        assertEquals("3 meses", texto(pp, R.id.tvNumDias));

        // Fixed shows the share rounded up; Variable brings the automatic-start box back.
        clic(pp, R.id.rbFijo);
        // 1000 / 3 = 333.33…, rounded up to 334. Fixed hides the automatic-start box.
        assertTrue(texto(pp, R.id.tvCantidadAporte).contains("334"));
        assertEquals(View.GONE, v(pp, R.id.cbCantidadInicial).getVisibility());
        clic(pp, R.id.rbVariable);
        assertEquals(View.VISIBLE, v(pp, R.id.cbCantidadInicial).getVisibility());
        // A manual start that is not a number keeps the list hidden and saving refused.
        clic(pp, R.id.cbCantidadInicial);
        // After the click the start is manual. With etCantidadInicial still empty, the list
        // container stays hidden and saving gives the invalid-start toast.
        assertEquals(View.GONE, v(pp, R.id.llContenedorCantidadAporte).getVisibility());
        clic(pp, R.id.btnGuardar);
        toast(pp, R.string.cantidad_inicial_invalida);
        escribir(pp, R.id.etCantidadInicial, "100");
        // From 100 the three shares rise by 234 (100, 334, 566) and sum to 1000. esperar polls
        // because the list is not necessarily ready when setText returns.
        esperar(() -> texto(pp, R.id.tvListaCantidadAporteVariable).equals("$100\n$334\n$566"));

        clic(pp, R.id.btnGuardar);
        // The first Guardar switches to the order section. Decreasing then puts 566 first.
        esperar(() -> v(pp, R.id.llParte2).getVisibility() == View.VISIBLE);
        clic(pp, R.id.ibtnDecreciente);
        esperar(() -> texto(pp, R.id.tvListaOrden).startsWith("$566"));
        clic(pp, R.id.btnGuardar);
        nombrar(ultimoDialogo(), "Auto", R.id.vTema2);

        PlanAhorro plan = terminarYVerEnLista(main, "Auto", cp, pp);
        // Periodicity 3 is stored for monthly. The decreasing order is kept instalment by
        // instalment, and February 2080 ends on the 29th.
        assertEquals(3, plan.getPeriodicidad());
        assertEquals(Integer.valueOf(2), plan.getColor());
        assertEquals("2080-03-31", plan.getFecha_fin());
        List<AhorroDePlan> cuotas = cuotas(plan, 3);
        assertCuota(cuotas.get(0), 1, "2080-01-01", "2080-01-31", "566.0");
        assertCuota(cuotas.get(1), 2, "2080-02-01", "2080-02-29", "334.0");
        assertCuota(cuotas.get(2), 3, "2080-03-01", "2080-03-31", "100.0");
    }

    @Test
    public void personalizadoTipo2GuardaNPeriodosConCantidadFija() {
        MainActivity main = iniciarSinRecorrido();
        CrearPlan cp = abrirCrearPlan(main);
        PlanPersonalizado2 pp = abrirPersonalizado(cp, R.id.btnTipo2, PlanPersonalizado2.class);

        // The period count is checked first, then the start, then the increase, each refused with
        // its own toast.
        clic(pp, R.id.btnGuardar);
        toast(pp, R.string.numero_periodos_invalido);
        escribir(pp, R.id.etNumeroDeDias, "4");
        clic(pp, R.id.rbVariable);
        clic(pp, R.id.btnGuardar);
        toast(pp, R.string.cantidad_inicial_invalida);
        escribir(pp, R.id.etCantidadInicial, "50");
        clic(pp, R.id.btnGuardar);
        toast(pp, R.string.cantidad_aumento_invalida);
        escribir(pp, R.id.etCantidadAumento, "25");
        // Variable gives 50 + 25k for k = 0..3, a total of 350. Fixed repeats 50 four times for
        // 200.
        esperar(() -> texto(pp, R.id.tvListaCantidadAporteVariable).equals("$50\n$75\n$100\n$125"));
        assertTrue(texto(pp, R.id.tvCantidadAhorroTotal).contains("350"));
        clic(pp, R.id.rbFijo);
        assertTrue(texto(pp, R.id.tvCantidadAhorroTotal).contains("200"));

        // Unlike the preset flow, the start date here is picked in the naming dialog opened by
        // Guardar.
        clic(pp, R.id.chQuincenal);
        clic(pp, R.id.btnGuardar);
        Dialog d = ultimoDialogo();
        clic(d, R.id.etFechaInicio);
        elegirFecha(2080, 0, 20);
        nombrar(d, "Fijo", R.id.vTema1);

        PlanAhorro plan = terminarYVerEnLista(main, "Fijo", cp, pp);
        assertEquals(2, plan.getPeriodicidad());
        // Theme 1 is stored as no color (null), while themes 2 and 3 above store their numbers.
        assertNull(plan.getColor());
        // The plan keeps the picked 20 January as its start, while the first instalment covers the
        // whole fortnight that contains it.
        assertEquals("2080-01-20", plan.getFecha_inicio());
        assertEquals("2080-03-15", plan.getFecha_fin());
        // The fixed amount is kept on the first instalment; fortnights start on the 1st or 16th.
        List<AhorroDePlan> cuotas = cuotas(plan, 4);
        assertCuota(cuotas.get(0), 1, "2080-01-16", "2080-01-31", "50");
        assertCuota(cuotas.get(1), 2, "2080-02-01", "2080-02-15", null);
        assertCuota(cuotas.get(2), 3, "2080-02-16", "2080-02-29", null);
        assertCuota(cuotas.get(3), 4, "2080-03-01", "2080-03-15", null);
    }

    @Test
    public void personalizadoTipo3GuardaUnaListaLibreOrdenada() {
        MainActivity main = iniciarSinRecorrido();
        CrearPlan cp = abrirCrearPlan(main);
        PlanPersonalizado3 pp = abrirPersonalizado(cp, R.id.btnTipo3, PlanPersonalizado3.class);

        clic(pp, R.id.btnGuardar);
        // An empty amount list refuses saving. The add dialog then checks the amount before the
        // number of times.
        toast(pp, R.string.error_sin_cantidades);
        clic(pp, R.id.btnAgregarCantidad);
        Dialog d = ultimoDialogo();
        clic(d, R.id.btnAdd);
        toast(pp, R.string.error_cantidad);
        escribir(d, R.id.etCantidad, "20");
        clic(d, R.id.btnAdd);
        toast(pp, R.string.error_veces);
        escribir(d, R.id.etVeces, "2");
        clic(d, R.id.btnAdd);
        // Adding 20 twice gives a total of 40, and a successful add closes the dialog.
        esperar(() -> texto(pp, R.id.tvCantidadAhorroTotal).contains("40"));
        assertFalse(d.isShowing());

        // Random integers between two bounds, multiples of 10; a multiple with none in range is refused.
        clic(pp, R.id.btnAgregarCantidadAleatoria);
        Dialog a = ultimoDialogo();
        escribir(a, R.id.etCantidad1, "30");
        // The bounds are given high then low (30, 10). Multiples of 50 have none between 10 and
        // 30, so that request is refused.
        escribir(a, R.id.etCantidad2, "10");
        escribir(a, R.id.etVeces, "3");
        clic(a, R.id.cbMultiplos);
        escribir(a, R.id.etMultiplo, "50");
        clic(a, R.id.btnAdd);
        toast(pp, R.string.error_cantidad);
        // The refused multiple is cleared from its field while the dialog stays open for another
        // try.
        assertEquals("", texto(a, R.id.etMultiplo));
        escribir(a, R.id.etMultiplo, "10");
        // With multiples of 10, the three random amounts come from 10, 20 and 30, making five
        // amounts and five daily periods.
        clic(a, R.id.btnAdd);
        clic(pp, R.id.chDiario);
        esperar(() -> texto(pp, R.id.tvPeriodos).equals("5 días"));

        clic(pp, R.id.btnGuardar);
        esperar(() -> v(pp, R.id.llParte2).getVisibility() == View.VISIBLE);
        // Before reordering, the list begins with the two 20s that were added first.
        assertTrue(texto(pp, R.id.tvListaOrden).startsWith("$20\n$20\n"));
        clic(pp, R.id.ibtnDecreciente);
        // The chosen order button is tinted negro_seleccion. Waiting on the tint confirms the
        // choice took effect before saving.
        esperar(() -> v(pp, R.id.ibtnDecreciente).getBackgroundTintList().getDefaultColor()
                == pp.getColor(R.color.negro_seleccion));
        clic(pp, R.id.btnGuardar);
        nombrar(ultimoDialogo(), "Libre", R.id.vTema7);

        PlanAhorro plan = terminarYVerEnLista(main, "Libre", cp, pp);
        assertEquals(0, plan.getPeriodicidad());
        // Daily from today (the default start), amounts in decreasing order.
        List<AhorroDePlan> cuotas = cuotas(plan, 5);
        String lista = "";
        for (AhorroDePlan c : cuotas) lista += c.getCantidad() + " ";
        // The random values are unknown, so the regex only requires a non-increasing run: any 30s,
        // at least the two 20s, then any 10s.
        assertTrue(lista, lista.matches("(30\\.0 )*(20\\.0 ){2,}(10\\.0 )*"));
        Calendar dia = Calendar.getInstance();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // No start date was picked, so the first daily instalment ends today and the fifth, and
        // the plan, end four days later.
        assertEquals(formato.format(dia.getTime()), cuotas.get(0).getFecha2());
        dia.add(Calendar.DATE, 4);
        assertEquals(formato.format(dia.getTime()), plan.getFecha_fin());
    }

    @Test
    public void personalizadoTipo1DeUnSoloPeriodoSeGuardaConLaCantidadObjetivo() {
        MainActivity main = iniciarSinRecorrido();
        CrearPlan cp = abrirCrearPlan(main);
        PlanPersonalizado pp = abrirPersonalizado(cp, R.id.btnTipo1, PlanPersonalizado.class);

        // Variable is the default type; one month hides the type choice and shows the whole amount.
        escribir(pp, R.id.etCantidadObjetivo, "1000");
        clic(pp, R.id.chMensual);
        clic(pp, R.id.etFechaInicio);
        elegirFecha(2080, 0, 1);
        clic(pp, R.id.etFechaObjetivo);
        elegirFecha(2080, 0, 31);
        clic(pp, R.id.btnGuardar);
        // Saving goes through with no toast, straight to the naming dialog.
        assertNull(ShadowToast.getTextOfLatestToast());
        nombrar(ultimoDialogo(), "Uno", R.id.vTema1);

        PlanAhorro plan = terminarYVerEnLista(main, "Uno", cp, pp);
        // The single instalment carries the whole 1000 and spans all of January.
        assertCuota(cuotas(plan, 1).get(0), 1, "2080-01-01", "2080-01-31", "1000.0");
    }

    @Test
    public void personalizadoTipo3MensualDesdeElDia30SigueEmpezandoElDia30() {
        MainActivity main = iniciarSinRecorrido();
        CrearPlan cp = abrirCrearPlan(main);
        PlanPersonalizado3 pp = abrirPersonalizado(cp, R.id.btnTipo3, PlanPersonalizado3.class);

        clic(pp, R.id.chMensual);
        clic(pp, R.id.btnAgregarCantidad);
        Dialog d = ultimoDialogo();
        escribir(d, R.id.etCantidad, "20");
        escribir(d, R.id.etVeces, "3");
        clic(d, R.id.btnAdd);
        // Twenty added three times gives three monthly periods.
        esperar(() -> texto(pp, R.id.tvPeriodos).equals("3 meses"));
        clic(pp, R.id.btnGuardar);
        esperar(() -> v(pp, R.id.llParte2).getVisibility() == View.VISIBLE);
        clic(pp, R.id.btnGuardar);
        Dialog n = ultimoDialogo();
        clic(n, R.id.etFechaInicio);
        elegirFecha(2080, 0, 30);
        nombrar(n, "Mes", R.id.vTema1);

        // February (29 days in 2080) does not pull the later months back to the 29th.
        List<AhorroDePlan> cuotas = cuotas(terminarYVerEnLista(main, "Mes", cp, pp), 3);
        // Each instalment ends the day before the next begins. February has no 30th, so the second
        // starts on the 29th, yet the third returns to the 30th.
        assertCuota(cuotas.get(0), 1, "2080-01-30", "2080-02-28", "20.0");
        assertCuota(cuotas.get(1), 2, "2080-02-29", "2080-03-29", "20.0");
        assertCuota(cuotas.get(2), 3, "2080-03-30", "2080-04-29", "20.0");
    }

    @Test
    public void personalizadoTipo2VariableTecleadoRapidoSumaSoloLoUltimoEscrito() {
        MainActivity main = iniciarSinRecorrido();
        CrearPlan cp = abrirCrearPlan(main);
        PlanPersonalizado2 pp = abrirPersonalizado(cp, R.id.btnTipo2, PlanPersonalizado2.class);

        escribir(pp, R.id.etNumeroDeDias, "1000");
        clic(pp, R.id.rbVariable);
        escribir(pp, R.id.etCantidadInicial, "50");
        // Two quick keystrokes: the list for an increase of 2 is still being built when 25 arrives.
        ((TextView) v(pp, R.id.etCantidadAumento)).setText("2");
        escribir(pp, R.id.etCantidadAumento, "25");

        // 1000 periods from 50 rising by 25: the last is 25 025 and the total 12 537 500.
        esperar(() -> texto(pp, R.id.tvListaCantidadAporteVariable).endsWith(moneda(pp, 25025)));
        // Settling again after the last item shows lets any stale computation finish. Had the run
        // for 2 also changed the total, the comparison below would fail.
        Escenario.asentar();
        assertEquals(moneda(pp, 12537500), texto(pp, R.id.tvCantidadAhorroTotal));
    }

    /**
     * Setting the tutorial flag first keeps CrearPlan's tour overlay from opening and catching the
     * taps in the test.
     */
    private static MainActivity iniciarSinRecorrido() {
        MisAjustes.setTutorialCrearPlanVisto(Escenario.contexto(), true);
        return Escenario.iniciarConRegion();
    }

    /**
     * Taps the floating add button, then takes from Escenario the next activity MainActivity
     * started, as a CrearPlan.
     */
    private static CrearPlan abrirCrearPlan(MainActivity main) {
        clic(main, R.id.fabAgregar);
        return Escenario.abrirSiguiente(main, CrearPlan.class).get();
    }

    /**
     * The custom button opens a chooser dialog and boton picks the type. clase must match the
     * screen that button starts, or get() does not yield it.
     */
    private static <T extends Activity> T abrirPersonalizado(CrearPlan cp, int boton, Class<T> clase) {
        clic(cp, R.id.btnElegirPersonalizado);
        clic(ultimoDialogo(), boton);
        return Escenario.abrirSiguiente(cp, clase).get();
    }

    /** A view inside an activity, a dialog or a view. */
    private static View v(Object en, int id) {
        // Chooses the lookup by container type. Anything that is not an Activity or a Dialog must
        // be a View, or the cast fails.
        if (en instanceof Activity) return ((Activity) en).findViewById(id);
        return en instanceof Dialog ? ((Dialog) en).findViewById(id) : ((View) en).findViewById(id);
    }

    private static void clic(Object en, int id) {
        Escenario.clic(v(en, id));
    }

    private static String texto(Object en, int id) {
        // Assumes a TextView, EditText included. Any other view fails the cast.
        return ((TextView) v(en, id)).getText().toString();
    }

    private static void escribir(Object en, int id, String valor) {
        ((TextView) v(en, id)).setText(valor);
        // Settling after each setText lets text watchers and posted updates run, so the next
        // assertion sees the recomputed screen.
        Escenario.asentar();
    }

    private static void toast(Activity activity, int mensaje) {
        // Only the latest toast is compared, so each check must follow the action that raised it
        // before any other toast appears.
        assertEquals(activity.getString(mensaje), ShadowToast.getTextOfLatestToast());
    }

    private static String moneda(Activity activity, double cantidad) {
        // Builds the text the app shows for an amount: the number is formatted first, then
        // MisAjustes adds the currency symbol.
        return MisAjustes.cantidadConSimboloMoneda(activity, FormatoCantidadMonetaria.formatoNumero(activity).format(cantidad));
    }

    /** Sets a date on the date picker the app just opened and accepts it. */
    private static void elegirFecha(int anio, int mes, int dia) {
        // Assumes the last dialog shown is the picker opened by the preceding click. Months are
        // zero-based as in Calendar, so 0 is January.
        DatePickerDialog picker = (DatePickerDialog) ultimoDialogo();
        picker.updateDate(anio, mes, dia);
        // Pressing the positive button, not just updateDate, is what delivers the date to the app.
        Escenario.clic(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void nombrar(Dialog d, String nombre, int color) {
        escribir(d, R.id.etNombre, nombre);
        clic(d, color);
        clic(d, R.id.btnGuardar);
    }

    /** Hands each screen's result back up to the main screen, whose list then shows the plan. */
    private static PlanAhorro terminarYVerEnLista(MainActivity main, String nombre, Activity... pantallas) {
        // Walks from the deepest screen up. Each child must be finishing before its result goes to
        // its parent, and main is the parent of the first screen.
        for (int i = pantallas.length - 1; i >= 0; i--) {
            Activity hija = pantallas[i];
            esperar(hija::isFinishing);
            Escenario.devolverResultado(i == 0 ? main : pantallas[i - 1], hija);
        }
        RecyclerView rv = main.findViewById(R.id.rvPlanes);
        // Waits until the adapter exists and holds exactly one plan.
        esperar(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        // An explicit measure and layout at a 1080-pixel width makes the RecyclerView create and
        // bind its first row, which findViewHolderForAdapterPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        assertEquals(nombre, texto(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tvNombre));

        PlanDeAhorroRepo repo = new PlanDeAhorroRepo(RuntimeEnvironment.getApplication());
        // Apart from the UI, the repository must hold exactly one plan for filter 1. That plan is
        // then reloaded in full by its id.
        List<NEPlanAhorroItems> planes = repo.obtenerPlanesFiltro(1);
        assertEquals(1, planes.size());
        return repo.obtenerPlanDeAhorro(planes.get(0).get_id());
    }

    private static List<AhorroDePlan> cuotas(PlanAhorro plan, int numero) {
        List<AhorroDePlan> cuotas = new AhorroDePlanRepo(RuntimeEnvironment.getApplication())
                .obtenerAhorrosDePlan(plan.get_id());
        // Sorting by number removes any reliance on the repository's order. A wrong count fails
        // before any index is read.
        cuotas.sort(Comparator.comparing(AhorroDePlan::getNumero));
        assertEquals(numero, cuotas.size());
        return cuotas;
    }

    private static void assertCuota(AhorroDePlan c, int numero, String fecha1, String fecha2, String cantidad) {
        assertEquals(Integer.valueOf(numero), c.getNumero());
        assertEquals(fecha1, c.getFecha1());
        assertEquals(fecha2, c.getFecha2());
        // Amounts are compared as the stored strings, so "10.0" and "50" are distinct, and null
        // means no amount is stored.
        assertEquals(cantidad, c.getCantidad());
    }

    /** The tour's overlay on the activity's window, if one shows. */
    private static GuideView guia(Activity activity) {
        // Only direct children of the decor view are searched. null means no tour is showing.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) return (GuideView) decor.getChildAt(i);
        }
        return null;
    }

    /** A tap in the window's corner, outside the tour's text box. */
    private static void tocarFuera(GuideView guia) {
        assertNotNull(guia);
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState), so this is a
        // down and an up at (1, 1). Settling afterwards lets the next step appear.
        guia.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        guia.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Escenario.asentar();
    }
}
