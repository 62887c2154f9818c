/*
 * Builds a ConsultaAhorroExtraDTO for one extra contribution in the query list from raw strings.
 * It uses the fixed extra drawable and label in place of a number, parses and formats the amount
 * with the currency symbol, turns the date into text, and adds the plan name.
 */
package com.zentetec.saving.dto;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zentetec.saving.Fecha;
import com.zentetec.saving.FormatoCantidadMonetaria;
import com.zentetec.saving.MisAjustes;
import com.zentetec.saving.R;

public class ConsultaAhorroExtraDTOMapper {

    /**
     * cantidadParam must parse as a double or Double.parseDouble throws. fecha2String becomes the
     * row's only date, rendered in SOLO_PALABRA mode.
     */
    public static ConsultaAhorroExtraDTO construir(Context mContext, String cantidadParam, String fecha2String, String nombrePlan) {

        ConsultaAhorroExtraDTO consultaAhorroExtraDTO = new ConsultaAhorroExtraDTO();

        //Para el fondo:
        consultaAhorroExtraDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_extra));

        //Para el número:
        consultaAhorroExtraDTO.setNumero(mContext.getString(R.string.extra));

        //Para la cantidad:
        double cantidadDouble = Double.parseDouble(cantidadParam);
        String cantidadString = FormatoCantidadMonetaria.formatoNumero(mContext).format(cantidadDouble);
        String cantidadText = MisAjustes.cantidadConSimboloMoneda(mContext, cantidadString);
        consultaAhorroExtraDTO.setCantidad(cantidadText);

        //Para la fecha 2:
        String fecha2Text = Fecha.obtenerFechaLetra(mContext, fecha2String, Fecha.SOLO_PALABRA);
        consultaAhorroExtraDTO.setFecha(fecha2Text);

        //Para el título del plan actual:
        consultaAhorroExtraDTO.setNombrePlan(nombrePlan);

        return consultaAhorroExtraDTO;
    }

}
