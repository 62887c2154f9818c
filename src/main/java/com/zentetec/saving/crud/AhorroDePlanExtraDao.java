/*
 * Declares the Room queries for AhorroDePlanExtra rows, which link to a plan through
 * id_plan_ahorro_adpe. It covers insert, lists and text-to-REAL sums per plan or per inclusive
 * fecha range, and deletion by _id.
 */
package com.zentetec.saving.crud;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomWarnings;

import com.zentetec.saving.entity.AhorroDePlanExtra;

import java.util.List;

@Dao
// ESTA CLASE ES DE INTERFACES, EL CODIGO SE GENERA AUTOMATICAMENTE
public interface AhorroDePlanExtraDao {

    @Insert
    long insertarAhorroExtra(AhorroDePlanExtra ahorroDePlanExtra);

    /**
     * The CURSOR_MISMATCH suppression hides Room's warning about unmatched result columns.
     */
    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT *  FROM AhorroDePlanExtra WHERE id_plan_ahorro_adpe=:idPlan")
    List<AhorroDePlanExtra> obtenerAhorrosDePlanExtra(long idPlan);

    @SuppressWarnings(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT *  FROM AhorroDePlanExtra WHERE fecha>=:fechaDesde AND fecha<=:fechaHasta")
    List<AhorroDePlanExtra> obtenerAhorrosDePlanExtraRango(String fechaDesde, String fechaHasta);

    /**
     * The fecha bounds compare text and include both ends. Amounts "3" and "7.25" sum to 10.25.
     */
    @Query("SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDePlanExtra\n" +
            "WHERE fecha>=:fechaDesde AND fecha<=:fechaHasta")
    double obtenerAhorrosExtraTotalRango(String fechaDesde, String fechaHasta);

    @Query("SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDePlanExtra\n" +
            "WHERE id_plan_ahorro_adpe=:idPlan")
    double obtenerAhorrosExtraTotal(long idPlan);

    @Query("DELETE FROM AhorroDePlanExtra WHERE _id=:idAhorro")
    Void eliminar(long idAhorro);
}
