/*
 * Is the path between the app and the instalment rows of plans. Every method passes its DAO call
 * to SegundoPlano, whose single thread runs calls one at a time in the order they arrive, and
 * blocks until it returns, so a write made here is visible to the next read. None may be called
 * from a task already running on that thread: the nested wait could never end.
 */
package com.zentetec.saving.repository;

import android.app.Application;

import com.zentetec.saving.crud.AhorroDePlanDao;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.AhorroDePlan;

import java.util.List;

public class AhorroDePlanRepo {

    private final AhorroDePlanDao ahorroDePlanDao;

    public AhorroDePlanRepo(Application application) {
        ahorroDePlanDao = AppDataBase.getInstance(application).ahorroDePlanDao();
    }

    public void actualizar(AhorroDePlan ahorroDePlan) {
        SegundoPlano.ejecutar(() -> ahorroDePlanDao.actualizar(ahorroDePlan));
    }

    /**
     * The amount stays text; the tests read a typed 250 back as the string 250.
     */
    public void actualizarCantidad(long idAhorro, String cantidad) {
        SegundoPlano.ejecutar(() -> ahorroDePlanDao.actualizarCantidad(idAhorro, cantidad));
    }

    /**
     * A null estado marks the instalment pending again; tapping a saved instalment in the detail
     * leaves it null.
     */
    public void actualizarEstado(long idAhorro, Integer estado) {
        SegundoPlano.ejecutar(() -> ahorroDePlanDao.actualizarEstado(idAhorro, estado));
    }

    public int marcadosComoAhorradosDePlan(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.marcadosComoAhorradosDePlan(idPlan));
    }

    /**
     * Calcular.calcularCantidadObjetivo reads a result of 1 as a fixed plan, whose later
     * instalments hold no amount.
     */
    public int numeroDeAhorrosConCantidad(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.numeroDeAhorrosConCantidad(idPlan));
    }

    /**
     * fecha is yyyy-MM-dd text, the form instalment dates are stored in.
     */
    public List<AhorroDePlan> obtenerAhorroActualYProximo(long idPlan, String fecha) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerAhorroActualYProximo(idPlan, fecha));
    }

    public double obtenerAhorroActumulado(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerAhorroActumulado(idPlan));
    }

    public AhorroDePlan obtenerAhorroDePlan(long idAhorro) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerAhorroDePlan(idAhorro));
    }

    /**
     * The PeriodicidadDiaria variants of this and of obtenerPrimerAhorroDePlanAtrasado are
     * separate DAO queries; which one to call is left to the caller.
     */
    public AhorroDePlan obtenerAhorroDePlanActual(long idPlan, String fechaActual) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerAhorroDePlanActual(idPlan, fechaActual));
    }

    public AhorroDePlan obtenerAhorroDePlanActualPeriodicidadDiaria(long idPlan, String fechaActual) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerAhorroDePlanActualPeriodicidadDiaria(idPlan, fechaActual));
    }

    public List<AhorroDePlan> obtenerAhorrosDePlan(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerAhorrosDePlan(idPlan));
    }

    public List<AhorroDePlan> obtenerAhorrosDePlanRango(String fechaDesde, String fechaHasta) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerAhorrosDePlanRango(fechaDesde, fechaHasta));
    }

    public String obtenerCantidad(long idAhorro) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerCantidad(idAhorro));
    }

    /**
     * Text that Calcular parses and multiplies by obtenerNumeroDeAportesTotal for a fixed plan:
     * 100 over 5 instalments gives a target of 500.
     */
    public String obtenerCantidadPrimerAhorroDePlan(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerCantidadPrimerAhorroDePlan(idPlan));
    }

    /**
     * The plan's target: the sum of all its instalment amounts.
     */
    public double obtenerCantidadObjetivo(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerCantidadObjetivo(idPlan));
    }

    public long obtenerIdPlan(long idAhorro) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerIdPlan(idAhorro));
    }

    /**
     * In the tests' monthly plan begun two months ago with only its first instalment saved, the
     * detail marks the second as late.
     */
    public int obtenerNumeroAhorrosAtrasados(long idPlan, String fechaActual) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.numeroAhorrosAtrasados(idPlan, fechaActual));
    }

    public Integer obtenerNumeroDeAhorroDePlan(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerNumeroDeAhorroDePlan(idPlan));
    }

    public int obtenerNumeroDeAportesNoRealizados(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerNumeroDeAportesNoRealizados(idPlan));
    }

    public int obtenerNumeroDeAportesRealizados(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerNumeroDeAportesRealizados(idPlan));
    }

    public int obtenerNumeroDeAportesTotal(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerNumeroDeAportesTotal(idPlan));
    }

    public int obtenerNumeroDePeriodosFaltantes(long idPlan, String fecha) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.numeroDePeriodosFaltantes(idPlan, fecha));
    }

    public AhorroDePlan obtenerPrimerAhorroDePlan(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerPrimerAhorroDePlan(idPlan));
    }

    public AhorroDePlan obtenerPrimerAhorroDePlanAtrasado(long idPlan, String fechaActual) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerPrimerAhorroDePlanAtrasado(idPlan, fechaActual));
    }

    public AhorroDePlan obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria(long idPlan, String fechaActual) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria(idPlan, fechaActual));
    }

    /**
     * obtenerUltimoAhorro and obtenerUltimoAhorroDePlan call different DAO queries despite their
     * near names.
     */
    public AhorroDePlan obtenerUltimoAhorro(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerUltimoAhorro(idPlan));
    }

    public AhorroDePlan obtenerUltimoAhorroDePlan(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.obtenerUltimoAhorroDePlan(idPlan));
    }

    public AhorroDePlan verificarAhorroFijo(long idPlan) {
        return SegundoPlano.obtener(() -> ahorroDePlanDao.verificarAhorroFijo(idPlan));
    }
}
