package com.zentetec.saving;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.zentetec.saving.repository.AhorroDePlanRepo;
import com.zentetec.saving.repository.AlcanciaRepo;

import java.util.Locale;

public class Calcular {

    public static void ocultarTeclado(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The plan's target: the sum of the amounts of all its instalments. A fixed plan keeps its
     * amount on the first instalment only, so that amount counts once for every instalment.
     */
    public static double calcularCantidadObjetivo(Application application, long idPlan) {
        AhorroDePlanRepo ahorroDePlanRepo = new AhorroDePlanRepo(application);
        if (ahorroDePlanRepo.numeroDeAhorrosConCantidad(idPlan) == 1) {
            return Double.parseDouble(ahorroDePlanRepo.obtenerCantidadPrimerAhorroDePlan(idPlan)) * ahorroDePlanRepo.obtenerNumeroDeAportesTotal(idPlan);
        }
        return ahorroDePlanRepo.obtenerCantidadObjetivo(idPlan);
    }

    /**
     * year, month (0 to 11) and dayOfMonth come from a DatePickerDialog; fecha is yyyy-MM-dd. True
     * when the picked start date falls after fecha; false while no fecha is chosen yet (null).
     */
    public static boolean fechaInicioEsMayor(int year, int month, int dayOfMonth, String fecha) {
        return fecha != null && fechaElegida(year, month, dayOfMonth).compareTo(fecha) > 0;
    }

    /**
     * Same values as fechaInicioEsMayor; true when the picked end date falls before fecha.
     */
    public static boolean fechaFinEsMenor(int year, int month, int dayOfMonth, String fecha) {
        return fechaElegida(year, month, dayOfMonth).compareTo(fecha) < 0;
    }

    private static String fechaElegida(int year, int month, int dayOfMonth) {
        return year + "-" + String.format(Locale.US, "%02d", (month + 1)) + "-" + String.format(Locale.US, "%02d", dayOfMonth);
    }

    /**
     * When the piggy bank has a goal (cantidad_a_notificar) and acumulado has reached it, the user
     * is told with a dialog and the goal is cleared, so it is announced only once; llProgreso, the
     * goal's progress row when the caller shows one, is hidden with it. Returns whether that
     * happened.
     */
    public static boolean verificarProgesoAlcancia(Context context, AlcanciaRepo alcanciaRepo, double acumulado, long idAlcancia, LinearLayout llProgreso) {
        String cantidadANotificar = alcanciaRepo.obtenerCantidadANotificar(idAlcancia);
        if (cantidadANotificar == null) return false;
        double meta = Double.parseDouble(cantidadANotificar);
        if (acumulado < meta) return false;

        alcanciaRepo.actualizarCantidadNotificar(null, idAlcancia);
        if (llProgreso != null) llProgreso.setVisibility(View.GONE);

        String metaTexto = MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(meta));
        new AlertDialog.Builder(context)
                .setTitle(alcanciaRepo.obtenerNombre(idAlcancia))
                .setMessage(context.getString(R.string.meta_alcanzada) + metaTexto)
                .setPositiveButton(R.string.aceptar, null)
                .show();
        return true;
    }
}
