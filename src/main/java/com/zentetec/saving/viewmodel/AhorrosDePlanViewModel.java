/*
 * Builds and holds an in-memory list of AhorroDePlanDTO rows for one plan, and forwards
 * single-value reads and updates to three repositories built in the constructor. inicializarLista
 * fills the list with the plan's regular savings followed by its extra savings. The index-based
 * accessors read from that combined list, so positions used by callers must follow the same order.
 * vaciarPlanesList drops the list, and inicializarLista must run again before any list accessor is
 * used. The remaining methods leave the list alone and each makes one repository call.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zentetec.saving.dto.AhorroDePlanDTO;
import com.zentetec.saving.dto.AhorroDePlanDTOMapper;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.AhorroDePlanExtra;
import com.zentetec.saving.repository.AhorroDePlanExtraRepo;
import com.zentetec.saving.repository.AhorroDePlanRepo;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

import java.util.ArrayList;
import java.util.List;

public class AhorrosDePlanViewModel extends AndroidViewModel {

    /*=========================================
    * ||     DEFINICION DE VARIABLES         ||
    ===========================================*/
    private PlanDeAhorroRepo planDeAhorroRepo;
    private AhorroDePlanRepo ahorroDePlanRepo;
    private AhorroDePlanExtraRepo ahorroDePlanExtraRepo;
    /**
     * Null until inicializarLista runs and set back to null by vaciarPlanesList; every list
     * accessor below assumes it is non-null.
     */
    private List<AhorroDePlanDTO> ahorroDePlanDTOList;

    /*=========================================
     * ||        CONSTRUCTOR DEL VIEW MODEL   ||
     ===========================================*/
    public AhorrosDePlanViewModel(@NonNull Application application) {
        super(application);
        planDeAhorroRepo = new PlanDeAhorroRepo(application);
        ahorroDePlanRepo = new AhorroDePlanRepo(application);
        ahorroDePlanExtraRepo = new AhorroDePlanExtraRepo(application);
    }

    /*=========================================
     * ||        MANEJO DE LA ENTIDAD         ||
     ===========================================*/
    public void inicializarLista(Context context, int periodicidadAhorro, Integer ocultarMostrarProgreso, String cantidadPrimerAhorro, Integer mostrarProximasCantidades, long idPlan){
        // OBTENER LA LISTA DE AHORROS DEL PLAN ACTIVO
        ahorroDePlanDTOList = new ArrayList<>();
        List<AhorroDePlan>ahorrosDePlanList = ahorroDePlanRepo.obtenerAhorrosDePlan(idPlan);
        int i;
        // Regular rows take positions 0 to n-1 and pass their own index i to the mapper along with
        // the caller's display settings; with three rows the indices sent are 0, 1 and 2.
        for (i=0; i<ahorrosDePlanList.size(); i++){
            ahorroDePlanDTOList.add(AhorroDePlanDTOMapper.construir(context, ahorrosDePlanList.get(i),    periodicidadAhorro,
                    ocultarMostrarProgreso, i, cantidadPrimerAhorro, mostrarProximasCantidades));
        }
        // OBTENER LA LISTA DE AHORRROS EXTRAS DEL PLAN DE AHORRO ACTIVO
        List<AhorroDePlanExtra> ahorroDePlanExtraList = ahorroDePlanExtraRepo.obtenerAhorrosDePlanExtra(idPlan);
        // Extra rows are appended after the regular ones and restart i at 0 only for looping; with
        // three regular and two extra rows the list holds five entries, and the extras sit at
        // positions 3 and 4.
        for (i=0; i<ahorroDePlanExtraList.size(); i++){
            // Each extra row is copied into a fresh AhorroDePlan so the same mapper can build it;
            // only the id, the date (through setFecha2), the amount and the plan id are carried
            // over.
            AhorroDePlan ahorroDePlan = new AhorroDePlan();
            ahorroDePlan.set_id(ahorroDePlanExtraList.get(i).get_id());
            ahorroDePlan.setFecha2(ahorroDePlanExtraList.get(i).getFecha());
            ahorroDePlan.setCantidad(ahorroDePlanExtraList.get(i).getCantidad());
            ahorroDePlan.setId_plan_ahorro_adp(ahorroDePlanExtraList.get(i).getId_plan_ahorro_adpe());
            // Extras are always mapped with 0 for ocultarMostrarProgreso, the index and
            // mostrarProximasCantidades, and with null for the first amount, whatever the caller
            // passed in.
            ahorroDePlanDTOList.add(AhorroDePlanDTOMapper.construir(context, ahorroDePlan,  periodicidadAhorro,
                    0, 0, null, 0));
        }
    }

    public List<AhorroDePlanDTO> getAhorroDePlanDTOList(){
        return ahorroDePlanDTOList;
    }
    public void agregarNuevoElemento(AhorroDePlanDTO ahorroDePlanDTO){
        // Appends at the end, after any extra rows, so the new element's position equals the size
        // before the call.
        ahorroDePlanDTOList.add(ahorroDePlanDTO);
    }
    public void actualizarElementoAhorrosList(int i, AhorroDePlanDTO ahorroDePlanDTO){
        // Replaces in place without touching the repositories; throws IndexOutOfBoundsException
        // when i is outside 0 to size-1.
        ahorroDePlanDTOList.set(i, ahorroDePlanDTO);
    }
    public long obtenerIDDeElemento(int i){
        // Positions refer to the combined list, so an index past the regular rows returns the id
        // of an extra row.
        return ahorroDePlanDTOList.get(i).get_id();
    }
    public Integer obtenerNumeroDeElemento(int i){ return ahorroDePlanDTOList.get(i).getNumero(); }
    public Integer obtenerEstadoDeElemento(int i){
        return ahorroDePlanDTOList.get(i).getEstado();
    }
    public int obtenerTamanoPlanesList(){
        return ahorroDePlanDTOList.size();
    }
    public void vaciarPlanesList(){
        // Sets the field to null rather than emptying the list, so every list accessor here throws
        // NullPointerException until inicializarLista is called again.
        ahorroDePlanDTOList = null;
    }
    /**
     * Writes straight to the repository; the DTO at that position keeps its old estado until
     * actualizarElementoAhorrosList or inicializarLista refreshes it.
     */
    public void actualizarEstado(long idAhorro, Integer estado){ ahorroDePlanRepo.actualizarEstado(idAhorro, estado);}
    public double obtenerAhorroActumulado(long idAhorro){
        return ahorroDePlanRepo.obtenerAhorroActumulado(idAhorro);
    }
    public AhorroDePlan obtenerPrimerAhorroDePlan(long idPlan){
        return ahorroDePlanRepo.obtenerPrimerAhorroDePlan(idPlan);
    }
    public AhorroDePlan obtenerUltimoAhorroDePlan(long idPlan){
        return ahorroDePlanRepo.obtenerUltimoAhorroDePlan(idPlan);
    }
    public String obtenerCantidadPrimerAhorroDePlan(long idPlan){
        return ahorroDePlanRepo.obtenerCantidadPrimerAhorroDePlan(idPlan);
    }
    public AhorroDePlan obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria(long idPlan, String hoy){
        return ahorroDePlanRepo.obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria(idPlan, hoy);
    }
    public AhorroDePlan obtenerPrimerAhorroDePlanAtrasado(long idPlan, String hoy){
        return ahorroDePlanRepo.obtenerPrimerAhorroDePlanAtrasado(idPlan, hoy);
    }
    public Integer obtenerNumeroDeAhorroDePlan(long idAhorroDePlan){ return ahorroDePlanRepo.obtenerNumeroDeAhorroDePlan(idAhorroDePlan); }
    public int marcadosComoAhorradosDePlan(long idPlan){
        return ahorroDePlanRepo.marcadosComoAhorradosDePlan(idPlan);
    }
    public Integer obtenerNumeroDeAportesTotal(long idPlan){
        return ahorroDePlanRepo.obtenerNumeroDeAportesTotal(idPlan);
    }
    public AhorroDePlan obtenerAhorroDePlanActualPeriodicidadDiaria(long idPlan, String hoy){
        return ahorroDePlanRepo.obtenerAhorroDePlanActualPeriodicidadDiaria(idPlan, hoy);
    }
    public AhorroDePlan obtenerAhorroDePlanActual(long idPlan, String hoy){
        return ahorroDePlanRepo.obtenerAhorroDePlanActual(idPlan, hoy);
    }
    public AhorroDePlan verificarAhorroFijo(long idPlan){
        return ahorroDePlanRepo.verificarAhorroFijo(idPlan);
    }
    public AhorroDePlan obtenerAhorroDePlan(long idAhorro){
        return ahorroDePlanRepo.obtenerAhorroDePlan(idAhorro);
    }
    public int obtenerNumeroDeAportesRealizados(long idPlan){
        return ahorroDePlanRepo.obtenerNumeroDeAportesRealizados(idPlan);
    }
    public Integer numeroDeAhorrosConCantidad(long idPlan){
        return ahorroDePlanRepo.numeroDeAhorrosConCantidad(idPlan);
    }

    /*=========================================
     * ||        MANEJO DEL PLAN DE AHORRO    ||
     ===========================================*/
    public String obtenerNombreDePlan(long idPlan){
        return planDeAhorroRepo.obtenerNombre(idPlan);
    }
    public Integer obtenerColor(long idPlan){
        return planDeAhorroRepo.obtenerColor(idPlan);
    }
    public int obtenerPeriodicidad(long idPlan){
        return planDeAhorroRepo.obtenerPeriodicidad(idPlan);
    }
    public Integer obtenerMostrarProximasCantidades(long idPlan){return planDeAhorroRepo.obtenerMostrarProximasCantidades(idPlan);}
    public Integer obtenerOcultarProgreso(long idPlan){return planDeAhorroRepo.obtenerOcultarProgreso(idPlan);}
    public String obtenerFechaInicial(long idPlan){return planDeAhorroRepo.obtenerFechaInicial(idPlan);}
    public String obtenerFechaFin(long idPlan){return planDeAhorroRepo.obtenerFechaFin(idPlan);}
    public void actualizarNombre(String nombre, long idPlan){ planDeAhorroRepo.actualizarNombre(nombre, idPlan); }
    public void actualizarColor(Integer color, long idPlan){ planDeAhorroRepo.actualizarColor(color, idPlan); }
    public void actualizarMostrarOcultar(Integer mostrarOcultar, long idPlan){ planDeAhorroRepo.actualizarMostrarOcultar(mostrarOcultar, idPlan); }
    public void actualizarMostrarProximas(Integer mostrarProximas, long idPlan){ planDeAhorroRepo.actualizarMostrarProximas(mostrarProximas, idPlan); }
    public void borrarPlan(long idPlan){ planDeAhorroRepo.borrarPlan(idPlan); }

    /*=========================================
     * ||        MANEJO DEL AHORRO EXTRA      ||
     ===========================================*/
    public long insertarAhorroExtra(AhorroDePlanExtra ahorroDePlanExtra){
        // Stores the extra saving through its own repository; it appears in the DTO list only
        // after inicializarLista runs again or the caller adds it with agregarNuevoElemento.
        return ahorroDePlanExtraRepo.insertar(ahorroDePlanExtra);
    }
    public void eliminarAhorroExtra(long idAhorro){
        ahorroDePlanExtraRepo.eliminar(idAhorro);
    }
    public double obtenerAhorrosExtraTotal(long idPlan){
        // The total is computed by the repository for the plan, not from the cached DTO list.
        return ahorroDePlanExtraRepo.obtenerAhorrosExtraTotal(idPlan);
    }

}
