/*
 * Gives piggy bank deposits a blocking API: every method but one hands its DAO call to
 * SegundoPlano and waits on the caller's thread, returning the DAO's result or rethrowing its
 * exception. The per-piggy-bank list instead comes back at once as LiveData.
 */
package com.zentetec.saving.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zentetec.saving.crud.AhorroDeAlcanciaDao;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.AhorroDeAlcancia;

import java.util.List;

public class AhorroDeAlcanciaRepo {

    private final AhorroDeAlcanciaDao ahorroDeAlcanciaDao;

    /**
     * The DAO comes from AppDataBase.getInstance at construction; the repository keeps no other
     * state.
     */
    public AhorroDeAlcanciaRepo(Application application) {
        ahorroDeAlcanciaDao = AppDataBase.getInstance(application).ahorroDeAlcanciaDao();
    }

    public long insertar(AhorroDeAlcancia ahorroDeAlcancia) {
        return SegundoPlano.obtener(() -> ahorroDeAlcanciaDao.insertarAhorroDeAlcancia(ahorroDeAlcancia));
    }

    public void eliminar(AhorroDeAlcancia ahorroDeAlcancia) {
        // Returns only once the delete has finished, since ejecutar waits just as obtener does.
        SegundoPlano.ejecutar(() -> ahorroDeAlcanciaDao.borrarAhorro(ahorroDeAlcancia));
    }

    /**
     * Room runs the LiveData query off the main thread itself.
     */
    public LiveData<List<AhorroDeAlcancia>> obtenerListaAhorrosDeAlcancia(long idAlcancia) {
        return ahorroDeAlcanciaDao.obtenerAhorrosDeAlcancia(idAlcancia);
    }

    public List<AhorroDeAlcancia> obtenerAhorrosDeAlcanciaRango(String fechaDesde, String fechaHasta) {
        return SegundoPlano.obtener(() -> ahorroDeAlcanciaDao.obtenerAhorrosDeAlcanciaRango(fechaDesde, fechaHasta));
    }

    public double obtenerAhorroAcumuladoAlcanciasRango(String fechaDesde, String fechaHasta) {
        return SegundoPlano.obtener(() -> ahorroDeAlcanciaDao.obtenerAhorroAcumuladoAlcanciasRango(fechaDesde, fechaHasta));
    }

    public double obtenerAhorroActumulado(long idAlcancia) {
        return SegundoPlano.obtener(() -> ahorroDeAlcanciaDao.obtenerAhorroActumulado(idAlcancia));
    }
}
