/*
 * Builds an AlcanciaDTO for one alcancia. The entity is either passed in or loaded by id through
 * AlcanciaRepo, and both routes end in construir2. The accumulated total is queried from
 * AhorroDeAlcanciaRepo only when the entity's ocultar_progreso value is non-null; that total is
 * then formatted and given the currency symbol.
 */
package com.zentetec.saving.dto;

import android.app.Application;
import android.content.Context;

import com.zentetec.saving.FormatoCantidadMonetaria;
import com.zentetec.saving.MisAjustes;
import com.zentetec.saving.entity.Alcancia;
import com.zentetec.saving.repository.AhorroDeAlcanciaRepo;
import com.zentetec.saving.repository.AlcanciaRepo;

public class AlcanciaDTOMapper {

    public static AlcanciaDTO construir(Application app, Context mContext, Alcancia alcancia) {
        return construir2(app, mContext, alcancia);
    }

    /**
     * Creates a new AlcanciaRepo on each call to load the entity, then maps it the same way as the
     * other overload.
     */
    public static AlcanciaDTO construir(Application app, Context mContext, long idAlcancia) {
        AlcanciaRepo alcanciaRepo = new AlcanciaRepo(app);
        Alcancia alcancia = alcanciaRepo.obtenerAlcancia(idAlcancia);
        return construir2(app, mContext, alcancia);
    }

    public static AlcanciaDTO construir2(Application app, Context mContext, Alcancia alcancia) {

        AlcanciaDTO alcanciaDTO = new AlcanciaDTO();
        alcanciaDTO.setIdAlcancia(alcancia.get_id());
        alcanciaDTO.setNombre(alcancia.getNombre());

        // A null ocultar_progreso value returns early with *** plus the currency symbol and skips
        // the sum query entirely.
        if (alcancia.getOcultar_progreso() == null) {
            String ahorroActumuladoText = MisAjustes.cantidadConSimboloMoneda(mContext, "***");
            alcanciaDTO.setAhorroAcumulado(ahorroActumuladoText);
            return alcanciaDTO;
        }

        // Here a repository is created for each call and queried by the alcancia id for the double
        // total.
        AhorroDeAlcanciaRepo ahorroDeAlcanciaRepo = new AhorroDeAlcanciaRepo(app);
        double ahorroAcumulado = ahorroDeAlcanciaRepo.obtenerAhorroActumulado(alcancia.get_id());
        String ahorroAcumuladoTextSinSimbolo = FormatoCantidadMonetaria.formatoNumero(mContext).format(ahorroAcumulado);
        String ahorroActumuladoText = MisAjustes.cantidadConSimboloMoneda(mContext, ahorroAcumuladoTextSinSimbolo);
        alcanciaDTO.setAhorroAcumulado(ahorroActumuladoText);
        return alcanciaDTO;
    }

}
