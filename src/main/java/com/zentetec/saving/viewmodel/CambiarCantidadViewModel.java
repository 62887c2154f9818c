/*
 * Forwards reads and writes of one AhorroDePlan's amount and estado to a single AhorroDePlanRepo
 * built in the constructor, and holds no other state.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zentetec.saving.repository.AhorroDePlanRepo;

public class CambiarCantidadViewModel extends AndroidViewModel {
    /*=========================================
    * ||          DEFINICION DE VARIABLES    ||
    ===========================================*/
    AhorroDePlanRepo ahorroDePlanRepo;

    /*=========================================
     * ||        CONSTRUCTOR DEL VIEW MODEL   ||
     ===========================================*/
    public CambiarCantidadViewModel(@NonNull Application application) {
        super(application);
        ahorroDePlanRepo = new AhorroDePlanRepo(application);
    }

    public String obtenerCantidad(long idAhorro){ return  ahorroDePlanRepo.obtenerCantidad(idAhorro); }
    /**
     * Resolves the plan that owns a saving, so callers can pass the result to
     * obtenerNumeroDeAportesNoRealizados, which takes a plan id rather than a saving id.
     */
    public long obtenerIdPlan(long idAhorro){ return  ahorroDePlanRepo.obtenerIdPlan(idAhorro);}
    public int obtenerNumeroDeAportesNoRealizados(long idPlan){ return  ahorroDePlanRepo.obtenerNumeroDeAportesNoRealizados(idPlan);}
    /**
     * The amount stays a String end to end; no parsing happens in this class.
     */
    public void actualizarCantidad(long idAhorro, String cantidad){ ahorroDePlanRepo.actualizarCantidad(idAhorro, cantidad);}
    public void actualizarEstado(long idAhorro, Integer estado){ ahorroDePlanRepo.actualizarEstado(idAhorro, estado);}
}
