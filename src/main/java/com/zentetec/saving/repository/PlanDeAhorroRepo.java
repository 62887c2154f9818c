/*
 * Reads and writes savings plan rows; every DAO call runs on SegundoPlano's thread while the
 * caller waits. Besides whole-row insert, update and read, it offers single-column updates and
 * reads, such as the name, colour and display flags a plan card uses.
 */
package com.zentetec.saving.repository;

import android.app.Application;

import com.zentetec.saving.crud.PlanAhorroDao;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.NEPlanAhorroItems;
import com.zentetec.saving.entity.PlanAhorro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlanDeAhorroRepo {

    private final PlanAhorroDao planAhorroDao;

    public PlanDeAhorroRepo(Application application) {
        planAhorroDao = AppDataBase.getInstance(application).planAhorroDao();
    }

    /**
     * Returns the new plan's id; the tests then set it as id_plan_ahorro_adp on each instalment
     * before saving them.
     */
    public long insertar(PlanAhorro planAhorro) {
        return SegundoPlano.obtener(() -> planAhorroDao.insertarPlanAhorro(planAhorro));
    }

    public void actualizar(PlanAhorro planAhorro) {
        SegundoPlano.ejecutar(() -> planAhorroDao.actualizar(planAhorro));
    }

    /**
     * color is a theme number, e.g. 3 after the third swatch is chosen in the edit dialog.
     */
    public void actualizarColor(Integer color, long idPlan) {
        SegundoPlano.ejecutar(() -> planAhorroDao.actualizarColor(color, idPlan));
    }

    public void actualizarMostrarOcultar(Integer mostrarOcultar, long idPlan) {
        SegundoPlano.ejecutar(() -> planAhorroDao.actualizarMostrarOcultar(mostrarOcultar, idPlan));
    }

    /**
     * A value of 1 masks upcoming amounts as $***, as the tests see after unticking the box in the
     * detail.
     */
    public void actualizarMostrarProximas(Integer mostrarProximas, long idPlan) {
        SegundoPlano.ejecutar(() -> planAhorroDao.actualizarMostrarProximas(mostrarProximas, idPlan));
    }

    public void actualizarNombre(String nombre, long idPlan) {
        SegundoPlano.ejecutar(() -> planAhorroDao.actualizarNombre(nombre, idPlan));
    }

    /**
     * After a delete from the plan detail the tests find no plan row, no instalments and no extras
     * left for its id.
     */
    public void borrarPlan(long idPlan) {
        SegundoPlano.ejecutar(() -> planAhorroDao.borrarPlan(idPlan));
    }

    public Integer obtenerColor(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerColor(idPlan));
    }

    public String obtenerFechaFin(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerFechaFin(idPlan));
    }

    public String obtenerFechaInicial(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerFechaInicial(idPlan));
    }

    public Integer obtenerMostrarProximasCantidades(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerMostrarProximasCantidades(idPlan));
    }

    public String obtenerNombre(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerNombre(idPlan));
    }

    public Integer obtenerOcultarProgreso(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerOcultarProgreso(idPlan));
    }

    public int obtenerPeriodicidad(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerPeriodicidad(idPlan));
    }

    public NEPlanAhorroItems obtenerPlanAhorroItem(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerPlanAhorroItem(idPlan));
    }

    public PlanAhorro obtenerPlanDeAhorro(long idPlan) {
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerPlanAhorro(idPlan));
    }

    /**
     * vista is the stored view mode of the main screen: 1 lists the ongoing and upcoming plans, 2
     * the finished ones, both as of today.
     */
    public List<NEPlanAhorroItems> obtenerPlanesFiltro(int vista) {
        // Today's date in the device's default time zone; Locale.US keeps the digits ASCII so the
        // text lines up with yyyy-MM-dd dates stored as text.
        String hoy = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Any vista other than 2, such as 1 or 0, falls through to the ongoing and upcoming list.
        if (vista == 2) {
            return SegundoPlano.obtener(() -> planAhorroDao.obtenerPlanesFinalizados(hoy));
        }
        return SegundoPlano.obtener(() -> planAhorroDao.obtenerPlanesTranscurriendoYProximos(hoy));
    }
}
