/*
 * Backs the main screen with four repositories, each built from the application, and two in-memory
 * DTO lists. inicializarListaPlanes and inicializarListaAlcancias fill those lists from the plan
 * and piggy-bank repositories. The getters, the element and size readers and
 * localizarPosicionDePlanDesdeNotificacion then read those lists. So the matching init call must
 * run first, and again after a vaciar call sets its list to null. Every other method passes its
 * arguments straight to one repository and returns that repository's result.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import com.zentetec.saving.dto.AlcanciaDTO;
import com.zentetec.saving.dto.AlcanciaDTOMapper;
import com.zentetec.saving.dto.PlanDeAhorroDTO;
import com.zentetec.saving.dto.PlanDeAhorroDTOMapper;
import com.zentetec.saving.entity.AhorroDeAlcancia;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.Alcancia;
import com.zentetec.saving.entity.NEPlanAhorroItems;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.repository.AhorroDeAlcanciaRepo;
import com.zentetec.saving.repository.AhorroDePlanRepo;
import com.zentetec.saving.repository.AlcanciaRepo;
import com.zentetec.saving.repository.PlanDeAhorroRepo;

import java.util.ArrayList;
import java.util.List;

public class MainActivityViewModel extends AndroidViewModel {
    PlanDeAhorroRepo planDeAhorroRepo;
    AlcanciaRepo alcanciaRepo;
    AhorroDePlanRepo ahorroDePlanRepo;
    AhorroDeAlcanciaRepo ahorroDeAlcanciaRepo;
    /**
     * Null until inicializarListaPlanes runs and again after vaciarPlanesList; each plan reader
     * below uses it without a null check.
     */
    List<PlanDeAhorroDTO> planDeAhorroList;
    /**
     * Same lifecycle as the plan list, set by inicializarListaAlcancias and cleared by
     * vaciarAlcanciasList.
     */
    List<AlcanciaDTO> alcanciasList;

    public MainActivityViewModel(Application application) {
        super(application);
        planDeAhorroRepo = new PlanDeAhorroRepo(application);
        alcanciaRepo = new AlcanciaRepo(application);
        ahorroDePlanRepo = new AhorroDePlanRepo(application);
        ahorroDeAlcanciaRepo = new AhorroDeAlcanciaRepo(application);
    }

    ///PLANES METODOS_________________________________________________________________________________

    // Carga la lista de planes según el filtro de vista y la convierte a DTOs
    public void inicializarListaPlanes(Context context, int vista){
        // A fresh list replaces the old one, so calling this again reloads the plans rather than
        // appending duplicates.
        this.planDeAhorroList = new ArrayList<>();
        List<NEPlanAhorroItems> planAhorroList = planDeAhorroRepo.obtenerPlanesFiltro(vista);

        for (int i = 0; i<planAhorroList.size(); i++){
            // Mapping keeps the repository's order, so a position in this list is the same
            // position in the filtered result.
            planDeAhorroList.add(PlanDeAhorroDTOMapper.construir(getApplication(),context,planAhorroList.get(i)));
        }
    }

    public List<PlanDeAhorroDTO> getPlanDeAhorroList(){
        return planDeAhorroList;
    }
    /**
     * posicion must lie between 0 and size minus 1, or List.get throws IndexOutOfBoundsException.
     */
    public PlanDeAhorroDTO obtenerElementoPlanesList(int posicion){ //para obtener uno especifico
        return planDeAhorroList.get(posicion);
    }
    public int obtenerTamanoPlanesList(){
        return planDeAhorroList.size();
    }

    public void vaciarPlanesList(){
        this.planDeAhorroList = null;
    }

    // Devuelve la posición del plan con ese id en la lista, o null si no está
    public Integer localizarPosicionDePlanDesdeNotificacion(long idPlanNoti){
        // Linear scan returning the first match: for plans with ids 5 and 9, an id of 9 returns 1
        // and an id of 7 returns null, which throws if unboxed into an int.
        for(int i = 0; i<planDeAhorroList.size();i++){
            if(idPlanNoti == planDeAhorroList.get(i).getIdPlan()){
                return i;
            }
        }
        return null;
    }

    ///ALCANCIA METODOS_________________________________________________________________________________
    // Carga todas las alcancías y las convierte a DTOs
    public void inicializarListaAlcancias(Context context){
        this.alcanciasList = new ArrayList<>();
        List<Alcancia> alcanciaList = alcanciaRepo.obtenerAlcancias();

        // Builds the DTOs in repository order and replaces any previous list, like the plan
        // loader.
        for (int i = 0; i<alcanciaList.size(); i++){
            alcanciasList.add(AlcanciaDTOMapper.construir(getApplication(),context,alcanciaList.get(i)));
        }
    }

    public List<AlcanciaDTO> getAlcanciasList(){
        return alcanciasList;
    }
    public AlcanciaDTO obtenerElementoAlcanciasList(int posicion){ //para obtener uno especifico
        return alcanciasList.get(posicion);
    }
    public int obtenerTamanoAlcanciasList(){
        return alcanciasList.size();
    }
    public void vaciarAlcanciasList(){
        this.alcanciasList = null;
    }

    /**
     * Returns the long produced by the repository's insert unchanged.
     */
    public long insertarAlcancia(Alcancia nuevaAlcancia){
        return  alcanciaRepo.insertar(nuevaAlcancia);
    }

    public NEPlanAhorroItems obtenerPlanDeAhorroItem(long idPlanAhorro){
        return planDeAhorroRepo.obtenerPlanAhorroItem(idPlanAhorro);
    }

    public PlanAhorro obtenerPlanDeAhorro(long idPlanAhorro){
        return planDeAhorroRepo.obtenerPlanDeAhorro(idPlanAhorro);
    }
    public Alcancia obtenerAlcancia(long idAlcancia){
        return alcanciaRepo.obtenerAlcancia(idAlcancia);
    }
    public String obtenerNombre(long idPlanDeAhorro){
        return planDeAhorroRepo.obtenerNombre(idPlanDeAhorro);
    }
    public void actualizarPlanDeAhorro(PlanAhorro planAhorro){
        planDeAhorroRepo.actualizar(planAhorro);
    }
    public void actualizarAhorroDePlan(AhorroDePlan ahorroDePlan){
        ahorroDePlanRepo.actualizar(ahorroDePlan);
    }
    public Integer obtenerNumeroDeAportesTotal(long idPlanDeAhorro) {
        return ahorroDePlanRepo.obtenerNumeroDeAportesTotal(idPlanDeAhorro);
    }
    public AhorroDePlan verificarAhorroFijo(long idPlan){
        return ahorroDePlanRepo.verificarAhorroFijo(idPlan);
    }
    public long obtenerIDDePlan(long idAhorro){
        return ahorroDePlanRepo.obtenerIdPlan(idAhorro);
    }

    /**
     * Reads through the deposit repository on each call rather than the cached list, so it does
     * not depend on alcanciasList being loaded.
     */
    public double obtenerAhorrosDeAlcanciaActumulado(long idAlcancia){
        return ahorroDeAlcanciaRepo.obtenerAhorroActumulado(idAlcancia);
    }

    public Integer obtenerOcultarProgreso(long idAlcancia){
        return alcanciaRepo.obtenerOcultarProgreso(idAlcancia);
    }

    public long insertarAhorroDeAlcancia(AhorroDeAlcancia ahorroDeAlcancia){
        return ahorroDeAlcanciaRepo.insertar(ahorroDeAlcancia);
    }
    /**
     * Hands out the same repository instance this view model uses, so callers share it rather than
     * getting a new one.
     */
    public AlcanciaRepo getAlcanciaRepo(){
        return alcanciaRepo;
    }
}
