/*
 * Reads and writes a plan's extra contributions, the amounts listed after its instalments, each
 * call running on SegundoPlano's thread while the caller waits for it.
 */
package com.zentetec.saving.repository;

import android.app.Application;

import com.zentetec.saving.crud.AhorroDePlanExtraDao;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.AhorroDePlanExtra;

import java.util.List;

public class AhorroDePlanExtraRepo {

    private final AhorroDePlanExtraDao ahorroDePlanExtraDao;

    public AhorroDePlanExtraRepo(Application application) {
        ahorroDePlanExtraDao = AppDataBase.getInstance(application).ahorroDePlanExtraDao();
    }

    public long insertar(AhorroDePlanExtra ahorroDePlanExtra) {
        // The tests insert extras with a null id and the plan id, dated today, and read the amount
        // back as the same text, e.g. 75.5.
        return SegundoPlano.obtener(() -> ahorroDePlanExtraDao.insertarAhorroExtra(ahorroDePlanExtra));
    }

    /**
     * Deletes by id, unlike AhorroDeAlcanciaRepo.eliminar, which takes the whole entity.
     */
    public void eliminar(long idAhorro) {
        SegundoPlano.ejecutar(() -> ahorroDePlanExtraDao.eliminar(idAhorro));
    }

    public List<AhorroDePlanExtra> obtenerAhorrosDePlanExtra(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanExtraDao.obtenerAhorrosDePlanExtra(idPlan));
    }

    public List<AhorroDePlanExtra> obtenerAhorrosDePlanExtraRango(String fechaDesde, String fechaHasta) {
        return SegundoPlano.obtener(() -> ahorroDePlanExtraDao.obtenerAhorrosDePlanExtraRango(fechaDesde, fechaHasta));
    }

    /**
     * The plan detail's accumulated figure adds this to the saved instalments: one saved 100 with
     * a 50 extra shows $150.
     */
    public double obtenerAhorrosExtraTotal(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanExtraDao.obtenerAhorrosExtraTotal(idPlan));
    }

    public double obtenerAhorrosExtraTotalRango(String fechaDesde, String fechaHasta) {
        return SegundoPlano.obtener(() -> ahorroDePlanExtraDao.obtenerAhorrosExtraTotalRango(fechaDesde, fechaHasta));
    }
}
