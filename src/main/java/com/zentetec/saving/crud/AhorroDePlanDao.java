/*
 * Declares the Room queries over the PeriodoDeAhorroDePlan table, whose rows map to AhorroDePlan
 * and belong to a plan through id_plan_ahorro_adp. Most queries combine the same filters: estado 0
 * set against estado 1 or 2, and rows whose cantidad_ahorrada_extra is NULL while
 * cantidad_ahorrada_total is set. fecha_periodo and cantidad_ahorrada_total are text, so date
 * bounds compare strings and sums cast to REAL. Several single-row lookups order by fecha_periodo
 * ascending or by _id descending before LIMIT 1. That order decides whether the earliest-dated row
 * or the highest-_id row comes back.
 */
package com.zentetec.saving.crud;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomWarnings;
import androidx.room.Update;

import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.NEAhorroDePlanConteo;
import com.zentetec.saving.entity.NEAhorroDePlanIntercambio;

import java.util.List;

@Dao
// ESTA CLASE ES DE INTERFACES, EL CODIGO SE GENERA AUTOMATICAMENTE
public interface AhorroDePlanDao {


    //INSERTAR
    @Insert
    long insertarAhorro(AhorroDePlan ahorroDePlan);

    //ACTUALIZAR
    @Update
    Void actualizar(AhorroDePlan ahorroDePlan);

    //QUERYS
    @Query("SELECT estado FROM PeriodoDeAhorroDePlan WHERE _id=:id_ahorro")
    Integer obtenerEstado(long id_ahorro);

    /**
     * estado is boxed, so a null writes SQL NULL. Such a row then matches none of the estado=0, 1
     * or 2 filters below, and estado!=2 drops it as well.
     */
    @Query("UPDATE PeriodoDeAhorroDePlan SET estado=:estado WHERE _id=:idAhorro")
    Void actualizarEstado(long idAhorro, Integer estado);

    /**
     * Counts the plan's rows with estado 1 or 2, whatever their amount columns hold.
     */
    @Query("SELECT COUNT(_id) FROM PeriodoDeAhorroDePlan WHERE (estado=1 OR estado=2) AND id_plan_ahorro_adp=:idPlan")
    int marcadosComoAhorradosDePlan(long idPlan);

    /**
     * The amount is written as text; the sums cast it back to REAL.
     */
    @Query("UPDATE PeriodoDeAhorroDePlan SET cantidad_ahorrada_total=:cantidadTotal WHERE _id=:id")
    Void actualizarCantidad(long id, String cantidadTotal);

    @Query("SELECT cantidad_ahorrada_total FROM PeriodoDeAhorroDePlan WHERE _id=:idAhorro ")
    String obtenerCantidad(long idAhorro);

    @Query("SELECT fecha_periodo FROM PeriodoDeAhorroDePlan WHERE _id=:idAhorro")
    String obtenerFecha1(long idAhorro);

    /**
     * Returns null when no row has that _id.
     */
    @Query("SELECT * FROM PeriodoDeAhorroDePlan WHERE _id=:idAhorro")
    AhorroDePlan obtenerAhorroDePlan(long idAhorro);

    @Query("SELECT cantidad_ahorrada_total FROM PeriodoDeAhorroDePlan WHERE cantidad_ahorrada_total IS NOT NULL AND id_plan_ahorro_adp=:idPlan LIMIT 1")
    String obtenerCantidadPrimerAhorroDePlan(long idPlan);

    /**
     * This count, obtenerNumeroDeAportesTotal and obtenerNumeroDeAportesNoRealizados share the
     * amount filters and differ only in estado. Take three matching rows at estado 1, two at
     * estado 0, and one row with an extra amount: they give 3, 5 and 2.
     */
    @Query("SELECT COUNT(_id) FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan AND (estado=1 OR estado=2)" +
            " AND cantidad_ahorrada_extra IS NULL AND cantidad_ahorrada_total IS NOT NULL")
    int obtenerNumeroDeAportesRealizados(long idPlan);

    @Query("SELECT COUNT(_id) FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan AND cantidad_ahorrada_total IS NOT NULL" +
            " AND cantidad_ahorrada_extra IS NULL")
    int obtenerNumeroDeAportesTotal(long idPlan);

    @Query("SELECT COUNT(_id) FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan AND (estado=0)" +
            " AND cantidad_ahorrada_extra IS NULL AND cantidad_ahorrada_total IS NOT NULL")
    int obtenerNumeroDeAportesNoRealizados(long idPlan);

    /**
     * The fecha bound is inclusive and compares text. A pending row dated exactly fecha is
     * therefore counted here, and also by numeroAhorrosAtrasados for the same date.
     */
    @Query("SELECT COUNT(_id) FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan AND (estado=0)" +
            " AND cantidad_ahorrada_extra IS NULL AND cantidad_ahorrada_total IS NOT NULL AND fecha_periodo>=:fecha")
    int numeroDePeriodosFaltantes(long idPlan, String fecha);

    @Query("SELECT COUNT(_id) FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:id AND fecha_periodo<=:fechaActual " +
            "AND estado=0 AND cantidad_ahorrada_extra IS NULL AND cantidad_ahorrada_total IS NOT NULL")
    int numeroAhorrosAtrasados(long id, String fechaActual);

    /**
     * Unlike the counts above, this one includes rows with an extra amount.
     */
    @Query("SELECT COUNT(_id) FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan" +
            " AND cantidad_ahorrada_total IS NOT NULL")
    int numeroDeAhorrosConCantidad(long idPlan);

    /**
     * Returns a boxed Integer, so an empty match comes back as null rather than a number.
     */
    @Query("SELECT session._id FROM PeriodoDeAhorroDePlan AS session WHERE id_plan_ahorro_adp=:idPlan" +
            " AND estado=0 AND cantidad_ahorrada_extra IS NULL" +
            " AND cantidad_ahorrada_total IS NOT NULL LIMIT 1")
    Integer obtenerNumeroDeAhorroDePlan(long idPlan);

    /**
     * Selects _id filtered by that same _id, so it returns idAhorro when the row exists and null
     * otherwise.
     */
    @Query("SELECT _id FROM PeriodoDeAhorroDePlan WHERE _id=:idAhorro")
    Integer obtenerEstadoDeNumero(int idAhorro);

    @Query("SELECT id_plan_ahorro_adp FROM PeriodoDeAhorroDePlan WHERE _id=:id")
    long obtenerIdPlan(long id);

    /**
     * Returns the earliest fecha_periodo among the plan's pending rows that have a total and no
     * extra amount, or null when none is left.
     */
    @Query("SELECT * FROM PeriodoDeAhorroDePlan WHERE" +
            " cantidad_ahorrada_total IS NOT NULL AND cantidad_ahorrada_extra IS NULL" +  " AND estado=0" +
            " AND id_plan_ahorro_adp=:idPlan ORDER BY fecha_periodo ASC LIMIT 1")
    AhorroDePlan verificarAhorroFijo(long idPlan);

    @Query("SELECT * FROM PeriodoDeAhorroDePlan WHERE" +
            " id_plan_ahorro_adp=:idPlan ORDER BY fecha_periodo ASC LIMIT 1")
    AhorroDePlan obtenerPrimerAhorroDePlan(long idPlan);

    /**
     * Takes the plan's highest _id, which need not be the latest fecha_periodo.
     * obtenerUltimoAhorro runs the same query.
     */
    @Query("SELECT * FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan ORDER BY _id DESC LIMIT 1")
    AhorroDePlan obtenerUltimoAhorroDePlan(long idPlan);



    /**
     * Among pending rows dated on or before fechaActual, the highest _id wins. With rows 5, 6 and
     * 7 all on or before that date, the result is 7.
     */
    @Query("SELECT session._id FROM PeriodoDeAhorroDePlan AS session WHERE id_plan_ahorro_adp=:idPlan" +
            " AND fecha_periodo<=:fechaActual AND estado=0 AND cantidad_ahorrada_extra IS NULL" +
            " AND cantidad_ahorrada_total IS NOT NULL ORDER BY session._id DESC LIMIT 1")
        //Obtiene el id de un periodo fijo por la fecha
    long obtenerIdAhorroActual(long idPlan, String fechaActual);

    /**
     * Same filter and order as obtenerIdAhorroActual, but returns the whole row instead of the id.
     */
    @Query("SELECT * FROM PeriodoDeAhorroDePlan AS session WHERE id_plan_ahorro_adp=:idPlan" +
            " AND fecha_periodo<=:fechaActual AND estado=0 AND cantidad_ahorrada_extra IS NULL" +
            " AND cantidad_ahorrada_total IS NOT NULL ORDER BY session._id DESC LIMIT 1")
        //Obtiene un periodo fijo por la fecha
    AhorroDePlan obtenerPrimerAhorroDePlanAtrasado(long idPlan, String fechaActual);
    /**
     * Drops the fecha_periodo bound, so any pending row with a total and no extra amount
     * qualifies, again highest _id first.
     */
    @Query("SELECT * FROM PeriodoDeAhorroDePlan AS session WHERE id_plan_ahorro_adp=:idPlan" +
            " AND estado=0 AND cantidad_ahorrada_extra IS NULL" +
            " AND cantidad_ahorrada_total IS NOT NULL ORDER BY session._id DESC LIMIT 1")
        //Obtiene un periodo fijo
    AhorroDePlan obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria(long idPlan, String fechaActual);

    /**
     * Keeps the date bound but not the estado filter, so a row already at estado 1 or 2 can be
     * returned.
     */
    @Query("SELECT * FROM PeriodoDeAhorroDePlan AS session WHERE id_plan_ahorro_adp=:idPlan" +
            " AND fecha_periodo<=:fechaActual AND cantidad_ahorrada_extra IS NULL" +
            " AND cantidad_ahorrada_total IS NOT NULL ORDER BY session._id DESC LIMIT 1")
        //Obtiene el periodo fijo
    AhorroDePlan obtenerAhorroDePlanActual(long idPlan, String fechaActual);

    /**
     * Checks neither date nor estado. It returns the plan's highest-_id row that has a total and
     * no extra amount.
     */
    @Query("SELECT * FROM PeriodoDeAhorroDePlan AS session WHERE id_plan_ahorro_adp=:idPlan" +
            " AND cantidad_ahorrada_extra IS NULL" +
            " AND cantidad_ahorrada_total IS NOT NULL ORDER BY session._id DESC LIMIT 1")
        //Obtiene el periodo fijo
    AhorroDePlan obtenerAhorroDePlanActualPeriodicidadDiaria(long idPlan, String fechaActual);

    @Query("SELECT * FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan ORDER BY _id DESC LIMIT 1")
    AhorroDePlan obtenerUltimoAhorro(long idPlan);

    /**
     * The text total is read as a double. estado!=2 also excludes rows whose estado is NULL, since
     * NULL != 2 is not true in SQL.
     */
    @Query("SELECT cantidad_ahorrada_total FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan" +
            " AND cantidad_ahorrada_extra IS NULL AND cantidad_ahorrada_total IS NOT NULL" +
            " AND estado!=2 ORDER BY _id DESC LIMIT 1")
        //Obtiene la cantidad objetivo de un plan de ahorro
    double obtenerCantidadObjetivo(long idPlan);

    /**
     * Sums only estado 1 or 2 rows without an extra amount. Totals "100" and "50.5" give 150.5,
     * and NULL totals add nothing.
     */
    @Query("SELECT SUM(CAST(cantidad_ahorrada_total AS REAL)) as total FROM PeriodoDeAhorroDePlan\n" +
            "WHERE id_plan_ahorro_adp=:idPlan AND cantidad_ahorrada_extra IS NULL AND (estado=1 OR estado=2)")
    double obtenerAhorroActumulado(long idPlan);


    /**
     * Returns rows highest _id first and leaves out extra-amount rows.
     */
    @Query("SELECT *  FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan" +
            " AND cantidad_ahorrada_total IS NOT NULL AND cantidad_ahorrada_extra IS NULL ORDER BY _id DESC")
    List<AhorroDePlan> obtenerAhorrosDePlan(long idPlan);

    /**
     * CURSOR_MISMATCH is silenced so Room does not warn when result columns and AhorroDePlan
     * fields fail to line up exactly. The query spans every plan and includes both bounds.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT *  FROM PeriodoDeAhorroDePlan WHERE fecha_periodo>=:mes1 AND fecha_periodo<=:mes2")
    List<AhorroDePlan> obtenerAhorrosDePlanRango(String mes1, String mes2);

    /**
     * The aliases rename cantidad_ahorrada_total and fecha_periodo to the names
     * NEAhorroDePlanConteo reads. Rows with NULL totals are kept.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT cantidad_ahorrada_total AS cantidad, fecha_periodo AS fecha FROM PeriodoDeAhorroDePlan WHERE" +
            " fecha_periodo>=:fecha1 AND fecha_periodo<=:fecha2")
    List<NEAhorroDePlanConteo> obtenerAhorrosDePlanRangoConteo(String fecha1, String fecha2);

    /**
     * Two columns are selected, but a List<Long> keeps one value per row: the first column,
     * id_plan_ahorro_adp. There is no DISTINCT, so a plan with several matching rows appears
     * several times.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT id_plan_ahorro_adp, cantidad_ahorrada_total FROM PeriodoDeAhorroDePlan WHERE" +
            " fecha_periodo=:fechaFinPeriodo AND estado=0 AND cantidad_ahorrada_total IS NOT NULL")
    List<Long> obtenerAportesFinalizanHoy(String fechaFinPeriodo);

    /**
     * Same SQL as obtenerAportesFinalizanHoy; only the parameter name differs.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT id_plan_ahorro_adp, cantidad_ahorrada_total FROM PeriodoDeAhorroDePlan WHERE" +
            " fecha_periodo=:fechaInicioPeriodo AND estado=0 AND cantidad_ahorrada_total IS NOT NULL")
    List<Long> obtenerAportesInicianHoy(String fechaInicioPeriodo);

    /**
     * Same SQL again under a third name. fecha_periodo must equal the argument as exact text.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT id_plan_ahorro_adp, cantidad_ahorrada_total FROM PeriodoDeAhorroDePlan WHERE" +
            " fecha_periodo=:fecha AND estado=0 AND cantidad_ahorrada_total IS NOT NULL")
    List<Long> obtenerAportesDelDia(String fecha);


    /**
     * Returns every row of the plan in no set order, including extra-amount rows and every estado.
     */
    @Query("SELECT *  FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan")
    List<AhorroDePlan> obtenerAhorroActualYProximo(long idPlan, String fecha);

    /**
     * _id is aliased as idPlan, and the total is read twice, as cantidadTemporal and
     * cantidadTemporalFinal, so both fields of NEAhorroDePlanIntercambio start from the same
     * value. estado 1 rows come back with or without an extra amount; estado 2 rows come back only
     * without one.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT estado, cantidad_ahorrada_total AS cantidadTemporal, cantidad_ahorrada_extra, id_plan_ahorro_adp, _id AS idPlan, cantidad_ahorrada_total AS cantidadTemporalFinal FROM PeriodoDeAhorroDePlan WHERE id_plan_ahorro_adp=:idPlan" +
            " AND (estado=1 OR (estado=2 AND cantidad_ahorrada_extra IS NULL))")
    List<NEAhorroDePlanIntercambio> obtenerAhorrosDePlanPorCantidadIntecambio(long idPlan);


}
