/*
 * Turns one AhorroDePlan entity into an AhorroDePlanDTO for a plan row, resolving drawables,
 * colors and strings from the given Context. construir splits on whether the entity has a number.
 * Numbered rows get a drawable that depends on the plan type, a period word, two dates, a late
 * flag from esAtrasado, a highlight on the current position, and an amount that may be masked for
 * future dates. Rows without a number are extra contributions with a fixed look. palabraPeriodo
 * and colorFondoAportado map tipoPlan 0, 1 and 2 to their own styles and every other value to a
 * fourth.
 */
package com.zentetec.saving.dto;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zentetec.saving.Fecha;
import com.zentetec.saving.FormatoCantidadMonetaria;
import com.zentetec.saving.MisAjustes;
import com.zentetec.saving.R;
import com.zentetec.saving.entity.AhorroDePlan;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AhorroDePlanDTOMapper {

    /**
     * Builds one row. posicion is compared with posicionPeriodoActual to mark the current period.
     * cantidadPrimerAhorroPlan is the fallback amount when the entity has none. A non-null
     * mostrarProximosAportes turns on masking of future amounts.
     */
    public static AhorroDePlanDTO construir(Context mContext, AhorroDePlan ahorroDePlan, int tipoPlan,
                                            Integer posicionPeriodoActual, int posicion, String cantidadPrimerAhorroPlan, Integer mostrarProximosAportes) {

        AhorroDePlanDTO ahorroDePlanDTO = new AhorroDePlanDTO();

        ahorroDePlanDTO.set_id(ahorroDePlan.get_id());

        Integer numero = ahorroDePlan.getNumero();
        ahorroDePlanDTO.setNumero(numero);

        String cantidadString = ahorroDePlan.getCantidad();
        // The chosen amount string must parse as a double. If both it and the fallback are null,
        // Double.parseDouble throws NullPointerException.
        if (cantidadString == null) {
            cantidadString = cantidadPrimerAhorroPlan;
        }
        double cantidad = Double.parseDouble(cantidadString);

        // A non-null number marks a regular plan period; the else branch further down builds the
        // extra contribution row instead.
        if (numero != null) {

            //Para el siguiente campo (fondo número):
            if (tipoPlan == 0) {
                // tipoPlan 0 hides fecha1, which matches the later step that copies fecha2 into
                // fecha1 for that type.
                ahorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_diario));
                ahorroDePlanDTO.setVisibilidadFecha1(View.GONE);
            } else if (tipoPlan == 1) {
                ahorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_semanal));
                ahorroDePlanDTO.setVisibilidadFecha1(View.VISIBLE);
            } else if (tipoPlan == 2) {
                ahorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_quincenal));
                ahorroDePlanDTO.setVisibilidadFecha1(View.VISIBLE);
            } else {
                ahorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_mensual));
                ahorroDePlanDTO.setVisibilidadFecha1(View.VISIBLE);
            }

            //Para el siguiente campo (número):
            ahorroDePlanDTO.setNumeroText(palabraPeriodo(mContext, tipoPlan) + numero);

            String fecha1String = null;
            String fecha2String = ahorroDePlan.getFecha2();

            //Para los 2 siguientes campos (fecha1 y fecha2):
            if (tipoPlan == 0) {
                // For tipoPlan 0 the start date is fecha2 itself, so both texts come out equal and
                // only one is visible.
                fecha1String = fecha2String;
            } else {
                fecha1String = ahorroDePlan.getFecha1();
            }
            // fecha1String is reused below to decide whether the amount is masked, so for tipoPlan
            // 0 that check runs on fecha2.
            String fecha1Text = Fecha.obtenerFechaLetra(mContext, fecha1String, Fecha.FECHA_ADELANTE);
            ahorroDePlanDTO.setFecha1Text(fecha1Text);
            String fecha2Text = Fecha.obtenerFechaLetra(mContext, fecha2String, Fecha.FECHA_ADELANTE);
            ahorroDePlanDTO.setFecha2Text(fecha2Text);

            //Para el color de fondo y la tilde aportado del siguiente campo:
            Integer estado = ahorroDePlan.getEstado();
            ahorroDePlanDTO.setEstado(estado);

            //Para el visibilidad de si el ahorro está atrasado o no:
            boolean esAtrasado = esAtrasado(ahorroDePlan.getFecha2(), estado);
            // esAtrasado is true only for an uncontributed row whose fecha2 is before today's
            // midnight. A row that is not late uses INVISIBLE rather than GONE, so the mark's
            // space stays in the layout.
            if (esAtrasado) {
                ahorroDePlanDTO.setVisibilidadAhorroAtrasado(View.VISIBLE);
            } else {
                ahorroDePlanDTO.setVisibilidadAhorroAtrasado(View.INVISIBLE);
            }

            //Para el color de fondo del periodo actual:
            if (posicionPeriodoActual != null) {
                // Unboxes posicionPeriodoActual to compare ints. On the current row an
                // uncontributed period gets the periodo_actual color, while a contributed period
                // keeps its plan-type color whether or not it is current.
                if (posicionPeriodoActual == posicion) {
                    if (estado == null) {
                        ahorroDePlanDTO.setColorFondo(ContextCompat.getColor(mContext, R.color.periodo_actual));
                    } else {
                        ahorroDePlanDTO.setColorFondo(colorFondoAportado(mContext, tipoPlan));
                    }
                    ahorroDePlanDTO.setVisibilidadActual(View.VISIBLE);
                } else {
                    if (estado == null) {
                        // White is the no-highlight value that ConsultaAhorroDePlanDTOMapper also
                        // uses.
                        ahorroDePlanDTO.setColorFondo(Color.WHITE);
                    } else {
                        ahorroDePlanDTO.setColorFondo(colorFondoAportado(mContext, tipoPlan));
                    }
                    ahorroDePlanDTO.setVisibilidadActual(View.GONE);
                }
            } else {
                if (estado == null) {
                    ahorroDePlanDTO.setColorFondo(Color.WHITE);
                } else {
                    ahorroDePlanDTO.setColorFondo(colorFondoAportado(mContext, tipoPlan));
                }
                ahorroDePlanDTO.setVisibilidadActual(View.GONE);
            }

            // When this is null every amount is shown. Otherwise a row whose fecha1 falls after
            // today shows *** with the currency symbol instead of the figure.
            if (mostrarProximosAportes == null) {
                //Representación de la cantidad monetaria con el símbolo monetario:
                String cantidadTextSinSimbolo = FormatoCantidadMonetaria.formatoNumero(mContext).format(cantidad);
                String cantidadText = MisAjustes.cantidadConSimboloMoneda(mContext, cantidadTextSinSimbolo);
                ahorroDePlanDTO.setCantidadText(cantidadText);
            } else {
                //Si la configuración indica que se quiere que las cantidades de los periodos futuros no
                //se muestren con la cantidad correspondiente:
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar calendarioHoy = Calendar.getInstance();
                // Zeroing the time fields makes fechaHoyInicial today's midnight. A fecha1 equal
                // to today's date parses to that same instant, so after() is false and the amount
                // stays visible; only later dates are masked.
                calendarioHoy.set(Calendar.HOUR_OF_DAY, 0);
                calendarioHoy.set(Calendar.MINUTE, 0);
                calendarioHoy.set(Calendar.SECOND, 0);
                calendarioHoy.set(Calendar.MILLISECOND, 0);
                Date fechaHoyInicial = calendarioHoy.getTime();
                Date fechaParseada = null;
                try {
                    // The yyyy-MM-dd pattern with Locale.US expects the stored dates as a
                    // four-digit year, month and day joined by hyphens.
                    fechaParseada = sdf.parse(fecha1String);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (fechaParseada.after(fechaHoyInicial)) {
                    String cantidadText = MisAjustes.cantidadConSimboloMoneda(mContext, "***");
                    ahorroDePlanDTO.setCantidadText(cantidadText);
                } else {
                    String cantidadTextSinSimbolo = FormatoCantidadMonetaria.formatoNumero(mContext).format(cantidad);
                    String cantidadText = MisAjustes.cantidadConSimboloMoneda(mContext, cantidadTextSinSimbolo);
                    ahorroDePlanDTO.setCantidadText(cantidadText);
                }
            }

        } else {
            // An extra contribution always gets the extra drawable and label, an empty fecha1, the
            // contributed color, no late mark and no current marker. Its amount is never masked.
            ahorroDePlanDTO.setVisibilidadFecha1(View.GONE);

            //Para el siguiente campo (fondo número):
            ahorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_extra));

            //Para el siguiente campo (número):
            ahorroDePlanDTO.setNumeroText(mContext.getString(R.string.extra));

            //Para los 2 siguientes campos (fecha1 y fecha2):
            ahorroDePlanDTO.setFecha1Text("");
            // Uses the SOLO_PALABRA mode of Fecha.obtenerFechaLetra, where numbered rows use
            // FECHA_ADELANTE.
            String fecha2Text = Fecha.obtenerFechaLetra(mContext, ahorroDePlan.getFecha2(), Fecha.SOLO_PALABRA);
            ahorroDePlanDTO.setFecha2Text(fecha2Text);

            //Para el color de fondo y la tilde aportado del siguiente campo:
            ahorroDePlanDTO.setColorFondo(colorFondoAportado(mContext, tipoPlan));

            //Representación de la cantidad monetaria con el símbolo monetario:
            String cantidadTextSinSimbolo = FormatoCantidadMonetaria.formatoNumero(mContext).format(cantidad);
            String cantidadText = MisAjustes.cantidadConSimboloMoneda(mContext, cantidadTextSinSimbolo);
            ahorroDePlanDTO.setCantidadText(cantidadText);

            //Para el visibilidad de si el ahorro está atrasado o no:
            ahorroDePlanDTO.setVisibilidadAhorroAtrasado(View.INVISIBLE);

            //Para la marca del periodo actual:
            ahorroDePlanDTO.setVisibilidadActual(View.GONE);

        }

        return ahorroDePlanDTO;
    }

    /**
     * Gives the word that prefixes the number in numeroText. For example, tipoPlan 1 with numero 3
     * gives the semana_ string followed by 3.
     */
    private static String palabraPeriodo(Context mContext, int tipoPlan) {
        if (tipoPlan == 0) {
            return mContext.getString(R.string.dia_);
        } else if (tipoPlan == 1) {
            return mContext.getString(R.string.semana_);
        } else if (tipoPlan == 2) {
            return mContext.getString(R.string.quincena_);
        } else {
            return mContext.getString(R.string.mes_);
        }
    }

    /**
     * Gives the contributed background color for a plan type. Both branches of construir use it,
     * and any tipoPlan above 2 gets morado_aportado.
     */
    private static int colorFondoAportado(Context mContext, int tipoPlan) {
        if (tipoPlan == 0) {
            return ContextCompat.getColor(mContext, R.color.naranja_aportado);
        } else if (tipoPlan == 1) {
            return ContextCompat.getColor(mContext, R.color.azul_aportado);
        } else if (tipoPlan == 2) {
            return ContextCompat.getColor(mContext, R.color.verde_aportado);
        } else {
            return ContextCompat.getColor(mContext, R.color.morado_aportado);
        }
    }

    /**
     * Builds today's midnight in the default time zone. Returns true only when fecha2 parses to an
     * earlier date and estado is null; a ParseException is swallowed, and the row then counts as
     * not late.
     */
    private static boolean esAtrasado(String fecha2String, Integer estado) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendarioHoy = Calendar.getInstance();
        calendarioHoy.set(Calendar.HOUR_OF_DAY, 0);
        calendarioHoy.set(Calendar.MINUTE, 0);
        calendarioHoy.set(Calendar.SECOND, 0);
        calendarioHoy.set(Calendar.MILLISECOND, 0);
        Date fechaHoyInicial = calendarioHoy.getTime();
        try {
            Date fechaParseada = sdf.parse(fecha2String);
            // before() against midnight means a period whose fecha2 is today is not late yet; it
            // becomes late from the next day.
            if (fechaParseada.before(fechaHoyInicial) && estado == null) {
                return true;
            }
        } catch (ParseException e) {
        }
        return false;
    }

}
