/*
 * Builds three separate lists of display DTOs for the savings whose dates fall in a range the
 * caller gives: AhorroDeAlcancia rows, AhorroDePlan rows and AhorroDePlanExtra rows. Each
 * inicializar method queries one repository with the two date strings. It then looks up owner data
 * per row in AlcanciaRepo or PlanDeAhorroRepo before mapping. Each obtener and tamano pair reads
 * the list left by its own inicializar method and needs that method to have run first. The two
 * range totals query the repositories directly and do not use the lists.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zentetec.saving.dto.ConsultaAhorroDeAlcanciaDTO;
import com.zentetec.saving.dto.ConsultaAhorroDeAlcanciaDTOMapper;
import com.zentetec.saving.dto.ConsultaAhorroDePlanDTO;
import com.zentetec.saving.dto.ConsultaAhorroDePlanDTOMapper;
import com.zentetec.saving.dto.ConsultaAhorroExtraDTO;
import com.zentetec.saving.dto.ConsultaAhorroExtraDTOMapper;
import com.zentetec.saving.entity.AhorroDeAlcancia;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.AhorroDePlanExtra;
import com.zentetec.saving.repository.AhorroDeAlcanciaRepo;
import com.zentetec.saving.repository.AhorroDePlanExtraRepo;
import com.zentetec.saving.repository.AhorroDePlanRepo;
import com.zentetec.saving.repository.AlcanciaRepo;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

import java.util.ArrayList;
import java.util.List;

public class ConsultarIntervaloFechasViewModel extends AndroidViewModel {

    /*=========================================
    * ||       DEFINICION DE VARIABLES       ||
    ===========================================*/

    //REPOSITORIOS DE LA BBDD
    PlanDeAhorroRepo planDeAhorroRepo;
    AlcanciaRepo alcanciaRepo;
    AhorroDeAlcanciaRepo ahorroDeAlcanciaRepo;
    AhorroDePlanRepo ahorroDePlanRepo;
    AhorroDePlanExtraRepo ahorroDePlanExtraRepo;

    //LISTAS
    List<ConsultaAhorroDeAlcanciaDTO> alcanciaDTOList;
    List<ConsultaAhorroDePlanDTO> ahorroDePlanDTOList;
    List<ConsultaAhorroExtraDTO>ahorroExtraDTOList;

/*=========================================
 * ||      CREAR VIEW MODEL CON ARGUMENTOS ||
 ===========================================*/
    public ConsultarIntervaloFechasViewModel(@NonNull Application application) {
        super(application);
        planDeAhorroRepo = new PlanDeAhorroRepo(application);
        alcanciaRepo = new AlcanciaRepo(application);
        ahorroDeAlcanciaRepo = new AhorroDeAlcanciaRepo(application);
        ahorroDePlanRepo = new AhorroDePlanRepo(application);
        ahorroDePlanExtraRepo = new AhorroDePlanExtraRepo(application);
    }

    /*=========================================
     * ||       MANEJO DE LA ENTIDAD         ||
     ===========================================*/
    // OBTENER LA LISTA AHORROS DE ALCANCIA RANGO
    public void inicializarListaADAlcancia(Context context, String fechaInicial, String fechaFinal){

        // A fresh list on each call, so a second query with new dates replaces the earlier
        // results.
        alcanciaDTOList = new ArrayList<>();

        List<AhorroDeAlcancia> ahorroDeAlcanciaList = ahorroDeAlcanciaRepo.obtenerAhorrosDeAlcanciaRango(fechaInicial, fechaFinal);

        // j is the row count and goes to the mapper together with the index i, so each DTO is
        // built knowing both its position and the total; for five rows the pairs sent are (5,0)
        // through (5,4).
        int i, j = ahorroDeAlcanciaList.size();
        String nombreAlcancia;
        for (i = 0; i < j; i++) {
            // One name lookup per row, keyed by the row's id_alcancia_adp, so n rows cost n extra
            // repository calls.
            nombreAlcancia = alcanciaRepo.obtenerNombre(ahorroDeAlcanciaList.get(i).getId_alcancia_adp());
            alcanciaDTOList.add(ConsultaAhorroDeAlcanciaDTOMapper.construir(context, j, i, ahorroDeAlcanciaList.get(i).getCantidad(), ahorroDeAlcanciaList.get(i).getFecha(), nombreAlcancia));
        }
    }
    public List<ConsultaAhorroDeAlcanciaDTO> obtenerListaADAlcancia(){
        return alcanciaDTOList;
    }
    public int tamanoListaADAlcancia(){
        // Throws NullPointerException if inicializarListaADAlcancia has not run yet; the same
        // holds for the other two tamano methods.
        return alcanciaDTOList.size();
    }

    // OBTENER LA LISTA DE AHORROS DE PLAN RANGO
    public void inicializarListaADPlan(Context context, String fechaInicial, String fechaFinal){

        ahorroDePlanDTOList = new ArrayList<>();

        List<AhorroDePlan> ahorroDePlanList = ahorroDePlanRepo.obtenerAhorrosDePlanRango(fechaInicial, fechaFinal);

        String cantidad, nombreAhorroDePlan;
        long idPlanAhorro;
        int i, j = ahorroDePlanList.size();
        for (i=0; i<j; i++){
            // The plan id of the row, used for the name, periodicity and first amount.
            idPlanAhorro = ahorroDePlanList.get(i).getId_plan_ahorro_adp();
            cantidad = ahorroDePlanList.get(i).getCantidad();
            // A row with no amount of its own shows the amount of its plan's first saving instead,
            // and a row that has an amount keeps it.
            if (cantidad == null){
                cantidad = ahorroDePlanRepo.obtenerCantidadPrimerAhorroDePlan(idPlanAhorro);
            }
            nombreAhorroDePlan = planDeAhorroRepo.obtenerNombre(idPlanAhorro);
            // The periodicity is read per row from the plan, and the whole entity is passed along,
            // so the mapper reads the row's remaining fields itself.
            ahorroDePlanDTOList.add(ConsultaAhorroDePlanDTOMapper.construir(context, planDeAhorroRepo.obtenerPeriodicidad(idPlanAhorro), ahorroDePlanList.get(i), cantidad, nombreAhorroDePlan));
        }

    }
    public List<ConsultaAhorroDePlanDTO> obtenerListaADPlan(){
        return ahorroDePlanDTOList;
    }
    public int tamanoListaADPlan(){
        return ahorroDePlanDTOList.size();
    }

    // OBTENER LA LISTA DE AHORROS EXTRA DE PLAN RANGO
    public void inicializarListaADPlanExtra(Context context, String fechaInicial, String fechaFinal){

        ahorroExtraDTOList = new ArrayList<>();

        List<AhorroDePlanExtra> ahorroDePlanExtraList = ahorroDePlanExtraRepo.obtenerAhorrosDePlanExtraRango(fechaInicial, fechaFinal);

        long idPlanAhorro;
        int i, j = ahorroDePlanExtraList.size();
        String nombreAhorroDePlanExtra;
        for (i=0; i<j; i++){
            // Extra rows need only the plan name from another repository; the amount and date come
            // from the row itself.
            idPlanAhorro = ahorroDePlanExtraList.get(i).getId_plan_ahorro_adpe();
            nombreAhorroDePlanExtra = planDeAhorroRepo.obtenerNombre(idPlanAhorro);
            ahorroExtraDTOList.add(ConsultaAhorroExtraDTOMapper.construir(context, ahorroDePlanExtraList.get(i).getCantidad(), ahorroDePlanExtraList.get(i).getFecha(), nombreAhorroDePlanExtra));
        }

    }
    public List<ConsultaAhorroExtraDTO> obtenerListaADPlanExtra(){
        return ahorroExtraDTOList;
    }
    public int tamanoListaADPlanExtra(){
        return ahorroExtraDTOList.size();
    }

    public double obtenerAhorrosExtraTotalRango(String fechaDesde, String fechaHasta){
        return ahorroDePlanExtraRepo.obtenerAhorrosExtraTotalRango(fechaDesde, fechaHasta);
    }

    public double obtenerAhorroAcumuladoAlcanciasRango(String fechaDesde, String fechaHasta){
       // Like obtenerAhorrosExtraTotalRango, the sum comes from the repository, so it is available
       // without building any list first.
       return ahorroDeAlcanciaRepo.obtenerAhorroAcumuladoAlcanciasRango(fechaDesde, fechaHasta);
    }
}
