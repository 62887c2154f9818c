/*
 * Checks the app's rules under Robolectric by storing a setting through one helper and reading it
 * back through another. Symbol cases go through SimboloDePais and are read from MisAjustes. Rate
 * cases go through CrearActualizarDivisa and MisAjustes.vecesDolar. Number formats go through
 * MisAjustes.setFormatoCantidad and then FormatoCantidadMonetaria. Dates go through Fecha, which
 * takes them as yyyy-MM-dd text.
 */
package com.zentetec.saving;

import android.content.Context;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The rules behind the screens: symbol and rate per region, number format, dates in words. */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    /**
     * Expected month abbreviations with January at index 0, so they are read at mes - 1 for
     * 1-based months and directly at Calendar.MONTH, which is already 0-based.
     */
    private static final String[] MESES = {"ene", "feb", "mar", "abr", "may", "jun", "jul", "ago", "sep", "oct", "nov", "dic"};

    /**
     * Runs before each test, so settings stored by an earlier test cannot change the values this
     * one expects.
     */
    @Before
    public void sinEstadoDeOtrasPruebas() {
        Escenario.sinEstadoDeOtrasPruebas();
    }

    @Test
    public void elSimboloDeLaRegionVaAntesODespuesConOSinEspacio() {
        // Each row gives the region code, the expected symbol, whether it goes first, whether a
        // space separates it, and how 150 reads with it.
        simbolo("ES", "€", false, true, "150 €");
        simbolo("CN", "¥", true, true, "¥ 150");
        simbolo("VN", "₫", false, false, "150₫");
        simbolo("AE", "د.إ", true, true, "د.إ 150");
        simbolo("ZZ", "$", true, false, "$150");
    }

    @Test
    public void laTasaGuardadaSigueLaRegion() {
        Context context = Escenario.contexto();
        // Pairs of region code and expected rate, compared with what vecesDolar returns; the
        // region code is the assertion message, so a failure names the region.
        String[][] casos = {{"JP", "0.0078"}, {"PR", "1"}, {"JE", "1.22"}, {"ZZ", "1"}};
        for (String[] caso : casos) {
            CrearActualizarDivisa.crarActualizarSeleccion(context, caso[0]);
            assertEquals(caso[0], caso[1], MisAjustes.vecesDolar(context));
        }
    }

    @Test
    public void elFormatoElegidoDaLosSeparadores() {
        Context context = Escenario.contexto();
        // Format codes paired with the text expected for 1234567.5; codes 21 and 23 are expected
        // to give the same separators.
        Object[][] casos = {{6, "1 234 567,5"}, {11, "1.234.567,5"}, {21, "1,234,567.5"}, {23, "1,234,567.5"}};
        for (Object[] caso : casos) {
            MisAjustes.setFormatoCantidad((Integer) caso[0], context);
            String texto = FormatoCantidadMonetaria.formatoNumero(context).format(1234567.5);
            // \p{Zs} turns any space separator, such as a no-break space used for grouping, into a
            // plain space, so the expected text for code 6 can use ordinary spaces.
            assertEquals("formato " + caso[0], caso[1], texto.replaceAll("\\p{Zs}", " "));
        }
    }

    @Test
    public void lasFechasCercanasSeNombranYLasDemasLlevanSuMes() {
        Context context = Escenario.contexto();
        for (int mes = 1; mes <= 12; mes++) assertEquals(MESES[mes - 1], Fecha.obtenerMesAbr(context, mes));

        // The sandbox's clock (which DateUtils reads) starts in 1970; a device's reads today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Today in the default time zone; dia is moved to yesterday and then, by +2, to tomorrow
        // below.
        Calendar dia = Calendar.getInstance();
        String hoy = fecha(dia);
        // Day as two digits plus the abbreviation, e.g. 7 March gives "07 mar".
        String diaMes = String.format("%02d %s", dia.get(Calendar.DAY_OF_MONTH), MESES[dia.get(Calendar.MONTH)]);
        assertEquals("hoy", Fecha.obtenerFechaLetra(context, hoy, Fecha.SOLO_PALABRA));
        // With FECHA_ATRAS the word in parentheses comes after the date, and with FECHA_ADELANTE
        // it comes before it.
        assertEquals(diaMes + " (hoy)", Fecha.obtenerFechaLetra(context, hoy, Fecha.FECHA_ATRAS));
        assertEquals("(hoy) " + diaMes, Fecha.obtenerFechaLetra(context, hoy, Fecha.FECHA_ADELANTE));
        dia.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("ayer", Fecha.obtenerFechaLetra(context, fecha(dia), Fecha.SOLO_PALABRA));
        dia.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals("mañana", Fecha.obtenerFechaLetra(context, fecha(dia), Fecha.SOLO_PALABRA));

        // Farther dates: day and month, and the year only when it is not this one.
        int mesLejano = (Calendar.getInstance().get(Calendar.MONTH) + 6) % 12;
        // Six months away, wrapping past December, is never yesterday, today or tomorrow; e.g. in
        // March (MONTH 2) mesLejano is 8, the date is this year's -09-15 and "15 sep" is expected.
        String esteAno = Calendar.getInstance().get(Calendar.YEAR) + String.format("-%02d-15", mesLejano + 1);
        assertEquals("15 " + MESES[mesLejano], Fecha.obtenerFechaLetra(context, esteAno, Fecha.SOLO_PALABRA));
        // A date in another year keeps its year after the day and month.
        assertEquals("05 mar 2023", Fecha.obtenerFechaLetra(context, "2023-03-05", Fecha.FECHA_ATRAS));
    }

    /**
     * Stores the region's symbol settings, then checks each stored value and the amount 150
     * written with them, using the region code as every assertion's message.
     */
    private static void simbolo(String pais, String simbolo, boolean alInicio, boolean espacio, String cantidad) {
        Context context = Escenario.contexto();
        SimboloDePais.guardarSimboloSegunPais(context, pais);
        assertEquals(pais, simbolo, MisAjustes.simboloPersonalizado(context));
        assertEquals(pais, alInicio, MisAjustes.alInicio(context));
        assertEquals(pais, espacio, MisAjustes.espacio(context));
        assertEquals(pais, cantidad, MisAjustes.cantidadConSimboloMoneda(context, "150"));
    }

    private static String fecha(Calendar dia) {
        // Locale.US keeps the output as ASCII digits whatever the default locale is, e.g.
        // 2023-03-05.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dia.getTime());
    }
}
