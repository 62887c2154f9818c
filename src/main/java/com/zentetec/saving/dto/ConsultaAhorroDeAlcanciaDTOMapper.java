/*
 * Maps one alcancia contribution, given as raw amount and date strings, to a
 * ConsultaAhorroDeAlcanciaDTO. The result has a fixed drawable, a count-down number, a formatted
 * amount and a date text.
 */
package com.zentetec.saving.dto;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zentetec.saving.Fecha;
import com.zentetec.saving.FormatoCantidadMonetaria;
import com.zentetec.saving.MisAjustes;
import com.zentetec.saving.R;

public class ConsultaAhorroDeAlcanciaDTOMapper {

    /**
     * Numbers count down from the list size: with tamanoLista 5, posicion 0 shows 5 and posicion 4
     * shows 1. cantidadParam must parse as a double or Double.parseDouble throws.
     */
    public static ConsultaAhorroDeAlcanciaDTO construir(Context mContext, int tamanoLista, int posicion, String cantidadParam,
                                                        String fechaParam, String nombreAlcancia) {

        ConsultaAhorroDeAlcanciaDTO consultaAhorroDeAlcanciaDTO = new ConsultaAhorroDeAlcanciaDTO();

        //Para el fondo:
        consultaAhorroDeAlcanciaDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_alcancia));

        //Para el numero:
        consultaAhorroDeAlcanciaDTO.setNumeroText(String.valueOf(tamanoLista - posicion));

        //Para la cantidad:
        double cantidadDouble = Double.parseDouble(cantidadParam);
        // Applies the app's number format first; MisAjustes then adds the currency symbol to that
        // text.
        String cantidadString = FormatoCantidadMonetaria.formatoNumero(mContext).format(cantidadDouble);
        String cantidadText = MisAjustes.cantidadConSimboloMoneda(mContext, cantidadString);
        consultaAhorroDeAlcanciaDTO.setCantidad(cantidadText);

        //Para la fecha:
        String fechaText = Fecha.obtenerFechaLetra(mContext, fechaParam, Fecha.SOLO_PALABRA);
        consultaAhorroDeAlcanciaDTO.setFecha(fechaText);

        //Para el nombre de la alcancia:
        consultaAhorroDeAlcanciaDTO.setNombreAlcancia(nombreAlcancia);

        return consultaAhorroDeAlcanciaDTO;
    }

}
