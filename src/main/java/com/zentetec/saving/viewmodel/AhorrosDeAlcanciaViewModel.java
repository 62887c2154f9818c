/*
 * Gives a screen one place to read and change one AhorroDeAlcancia list and the record that owns
 * it. Every call goes straight to AlcanciaRepo or AhorroDeAlcanciaRepo. Both repositories are
 * built once in the constructor from the Application and live as long as the view model. Beyond
 * them, the only state kept here is the cached LiveData list and an id the caller can park with
 * setIdAlcancia.
 */
package com.zentetec.saving.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zentetec.saving.entity.AhorroDeAlcancia;
import com.zentetec.saving.repository.AhorroDeAlcanciaRepo;
import com.zentetec.saving.repository.AlcanciaRepo;

import java.util.List;

public class AhorrosDeAlcanciaViewModel extends AndroidViewModel {

    /*=========================================
    * ||     DEFINICION DE VARIABLES         ||
    ===========================================*/
    LiveData<List<AhorroDeAlcancia>>listLiveData;
    /**
     * Written only through setIdAlcancia and read back through getIdAlcancia; the methods below
     * take their id as an argument and do not read this field.
     */
    long idAlcancia;
    AlcanciaRepo alcanciaRepo;
    AhorroDeAlcanciaRepo ahorroDeAlcanciaRepo;

    /*=========================================
     * ||       METODOS DE INSTANCIA          ||
     ===========================================*/
    public long getIdAlcancia() {
        return idAlcancia;
    }
    public void setIdAlcancia(long id) {
        this.idAlcancia = id;
    }

    /*=========================================
     * ||     CREAR VIEW MODEL CON ARGUMENTOS ||
     ===========================================*/
    public AhorrosDeAlcanciaViewModel(@NonNull Application application) {
        super(application);
        alcanciaRepo = new AlcanciaRepo(application);
        ahorroDeAlcanciaRepo = new AhorroDeAlcanciaRepo(application);
    }

    /*=========================================
    * ||           MANEJO DE LA LISTA        ||
    ===========================================*/
    // OBTENER LA LISTA AHORROS
    public LiveData<List<AhorroDeAlcancia>> obtenerAhorrosDeAlcancia(long idAlcancia){
        // The LiveData is fetched once and cached, so a later call returns the same object even
        // when it passes a different idAlcancia; the first id given wins for as long as this view
        // model lives.
        if (listLiveData == null){
            listLiveData = ahorroDeAlcanciaRepo.obtenerListaAhorrosDeAlcancia(idAlcancia);
        }
        return listLiveData;
    }

    public long insertarAhorroDeAlcancia(AhorroDeAlcancia ahorroDeAlcanciaEntity) {
        // Returns the long that the repository's insertar gives back, unchanged.
        return ahorroDeAlcanciaRepo.insertar(ahorroDeAlcanciaEntity);
    }

    public void actualizarNombreDeAlcancia(String nombre, long id){
        alcanciaRepo.actualizarNombre(nombre, id);
    }
    public void actualizarCantidadNotificar(String cantidad, long id){
        alcanciaRepo.actualizarCantidadNotificar(cantidad, id);
    }
    public void actualizarOcultarMostrarCantidad(Integer ocultar, long id){
        alcanciaRepo.actualizarOcultarMostrarCantidad(ocultar, id);
    }

    public void eliminarAhorroDeAlcancia(AhorroDeAlcancia ahorroDeAlcanciaEntity) {
        ahorroDeAlcanciaRepo.eliminar(ahorroDeAlcanciaEntity);
    }

    public void eliminarAlcancia(long id){
        // Goes through AlcanciaRepo by id, separately from eliminarAhorroDeAlcancia, which removes
        // a single AhorroDeAlcancia entity through the other repository.
        alcanciaRepo.eliminar(id);
    }
    public String obtenerNombreDeAlcancia(long id){
        return alcanciaRepo.obtenerNombre(id);
    }
    public Integer obtenerOcultarProgreso(long id){return alcanciaRepo.obtenerOcultarProgreso(id);}
    public String obtenerCantidadANotificar(long id){
        return alcanciaRepo.obtenerCantidadANotificar(id);
    }
    public AlcanciaRepo getAlcanciaRepo(){
        return alcanciaRepo;
    }

    public double obtenerAhorroActumulado(long id){
        // The total comes from AhorroDeAlcanciaRepo, not from summing listLiveData, so it does not
        // depend on the list having been requested or observed.
        return ahorroDeAlcanciaRepo.obtenerAhorroActumulado(id);
    }
}
