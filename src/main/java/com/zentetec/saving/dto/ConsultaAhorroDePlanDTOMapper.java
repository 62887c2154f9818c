/*
 * Maps one AhorroDePlan contribution, plus its plan title and amount, into a
 * ConsultaAhorroDePlanDTO for the query list. It picks the drawable and the contributed color by
 * tipoPlan, and any value above 2 takes the last style. Unlike AhorroDePlanDTOMapper, it has no
 * extra-contribution branch, no late mark, no current-period highlight and no masking of future
 * amounts.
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

public class ConsultaAhorroDePlanDTOMapper {

    /**
     * The amount comes from cantidadParam, not from the entity, and must parse as a double. A null
     * number becomes the text null through String.valueOf.
     */
    public static ConsultaAhorroDePlanDTO construir(Context mContext, int tipoPlan, AhorroDePlan ahorroDePlanItem,
                                                    String cantidadParam, String tituloPlanActual) {

        String fecha2;
        String fecha1;
        ConsultaAhorroDePlanDTO consultaAhorroDePlanDTO = new ConsultaAhorroDePlanDTO();

        //Para el fondo:
        if (tipoPlan == 0) {
            consultaAhorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_diario));
        } else if (tipoPlan == 1) {
            consultaAhorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_semanal));
        } else if (tipoPlan == 2) {
            consultaAhorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_quincenal));
        } else {
            consultaAhorroDePlanDTO.setdFondoNumero(ContextCompat.getDrawable(mContext, R.drawable.circulo_numero_aporte_mensual));
        }

        //Para el numero:
        consultaAhorroDePlanDTO.setNumero(String.valueOf(ahorroDePlanItem.getNumero()));

        //Para las fechas:
        fecha2 = ahorroDePlanItem.getFecha2();
        // For tipoPlan 0 both date texts come from fecha2 and the first is hidden; other types use
        // the entity's fecha1.
        if (tipoPlan == 0) {
            consultaAhorroDePlanDTO.setVisibilidadFecha1(View.GONE);
            fecha1 = fecha2;
        } else {
            fecha1 = ahorroDePlanItem.getFecha1();
            consultaAhorroDePlanDTO.setVisibilidadFecha1(View.VISIBLE);
        }
        // Both dates use SOLO_PALABRA, the same mode the extra row in AhorroDePlanDTOMapper uses.
        consultaAhorroDePlanDTO.setFecha1(Fecha.obtenerFechaLetra(mContext, fecha1, Fecha.SOLO_PALABRA));
        consultaAhorroDePlanDTO.setFecha2(Fecha.obtenerFechaLetra(mContext, fecha2, Fecha.SOLO_PALABRA));

        //Para el color de fondo y la tilde aportado:
        if (ahorroDePlanItem.getEstado() == null) {
            consultaAhorroDePlanDTO.setColorFondo(Color.WHITE);
        } else if (tipoPlan == 0) {
            consultaAhorroDePlanDTO.setColorFondo(ContextCompat.getColor(mContext, R.color.naranja_aportado));
        } else if (tipoPlan == 1) {
            consultaAhorroDePlanDTO.setColorFondo(ContextCompat.getColor(mContext, R.color.azul_aportado));
        } else if (tipoPlan == 2) {
            consultaAhorroDePlanDTO.setColorFondo(ContextCompat.getColor(mContext, R.color.verde_aportado));
        } else {
            consultaAhorroDePlanDTO.setColorFondo(ContextCompat.getColor(mContext, R.color.morado_aportado));
        }

        //Para la cantidad:
        double cantidadDouble = Double.parseDouble(cantidadParam);
        String cantidadString = FormatoCantidadMonetaria.formatoNumero(mContext).format(cantidadDouble);
        String cantidadText = MisAjustes.cantidadConSimboloMoneda(mContext, cantidadString);
        consultaAhorroDePlanDTO.setCantidad(cantidadText);

        //Para el título del plan actual:
        consultaAhorroDePlanDTO.setNombrePlan(tituloPlanActual);

        return consultaAhorroDePlanDTO;
    }

}
