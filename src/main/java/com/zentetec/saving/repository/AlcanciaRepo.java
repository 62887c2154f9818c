/*
 * Reads and updates piggy bank rows, each call run on SegundoPlano's thread while the caller
 * blocks for the result. Calcular.verificarProgesoAlcancia is one caller: it reads the goal and
 * the name here and clears the goal once it is reached.
 */
package com.zentetec.saving.repository;

import android.app.Application;

import com.zentetec.saving.crud.AlcanciaDao;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.Alcancia;

import java.util.List;

public class AlcanciaRepo {

    private final AlcanciaDao alcanciaDao;

    public AlcanciaRepo(Application application) {
        alcanciaDao = AppDataBase.getInstance(application).alcanciaDao();
    }

    public long insertar(Alcancia alcancia) {
        return SegundoPlano.obtener(() -> alcanciaDao.insertarAlcancia(alcancia));
    }

    public List<Alcancia> obtenerAlcancias() {
        return SegundoPlano.obtener(() -> alcanciaDao.obtenerAlcancias());
    }

    public Alcancia obtenerAlcancia(long idAlcancia) {
        return SegundoPlano.obtener(() -> alcanciaDao.obtenerAlcancia(idAlcancia));
    }

    /**
     * Calcular shows this as the title of the goal-reached dialog.
     */
    public String obtenerNombre(long idAlcancia) {
        return SegundoPlano.obtener(() -> alcanciaDao.obtenerNombre(idAlcancia));
    }

    public Integer obtenerOcultarProgreso(long idAlcancia) {
        return SegundoPlano.obtener(() -> alcanciaDao.obtenerOcultarProgreso(idAlcancia));
    }

    /**
     * The goal as text; Calcular takes null as no goal and otherwise parses it with
     * Double.parseDouble, so stored text must be a plain number.
     */
    public String obtenerCantidadANotificar(long idAlcancia) {
        return SegundoPlano.obtener(() -> alcanciaDao.obtenerCantidadANotificar(idAlcancia));
    }

    public void actualizarNombre(String nombre, long idAlcancia) {
        SegundoPlano.ejecutar(() -> alcanciaDao.actualizarNombre(nombre, idAlcancia));
    }

    /**
     * A null cantidad clears the goal.
     */
    public void actualizarCantidadNotificar(String cantidad, long idAlcancia) {
        // Returns after the write, so a call to obtenerCantidadANotificar right after sees the new
        // value.
        SegundoPlano.ejecutar(() -> alcanciaDao.actualizarCantidadNotificar(cantidad, idAlcancia));
    }

    public void actualizarOcultarMostrarCantidad(Integer ocultar, long idAlcancia) {
        SegundoPlano.ejecutar(() -> alcanciaDao.actualizarOcultarMostrarCantidad(ocultar, idAlcancia));
    }

    public void eliminar(long idAlcancia) {
        SegundoPlano.ejecutar(() -> alcanciaDao.borrarAlcancia(idAlcancia));
    }
}
