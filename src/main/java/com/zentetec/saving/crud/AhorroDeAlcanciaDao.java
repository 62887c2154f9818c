/*
 * Declares the Room queries for AhorroDeAlcancia rows: insert, delete, an observable list for one
 * idAlcancia, and a list and a total over a fecha range. Amounts are stored as text and are summed
 * as REAL.
 */
package com.zentetec.saving.crud;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.zentetec.saving.entity.AhorroDeAlcancia;

import java.util.List;

@Dao
public interface AhorroDeAlcanciaDao {

    @Insert
    long insertarAhorroDeAlcancia(AhorroDeAlcancia ahorroDeAlcancia);

    @Delete
    void borrarAhorro(AhorroDeAlcancia ahorroDeAlcancia);

    @Query("SELECT * FROM AhorroDeAlcancia WHERE id_alcancia_adp=:idAlcancia ORDER BY _id DESC")
    LiveData<List<AhorroDeAlcancia>> obtenerAhorrosDeAlcancia(long idAlcancia);

    @Query("SELECT *  FROM AhorroDeAlcancia WHERE fecha>=:fechaDesde AND fecha<=:fechaHasta ORDER BY _id DESC")
    List<AhorroDeAlcancia> obtenerAhorrosDeAlcanciaRango(String fechaDesde, String fechaHasta);

    /**
     * Both sums cast cantidad to REAL, so rows "4" and "1.5" total 5.5. The fecha bounds are
     * inclusive text comparisons.
     */
    @Query("SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDeAlcancia\n" +
            "WHERE fecha>=:fechaDesde AND fecha<=:fechaHasta")
    double obtenerAhorroAcumuladoAlcanciasRango(String fechaDesde, String fechaHasta);

    @Query("SELECT SUM(CAST(cantidad AS REAL)) as total FROM AhorroDeAlcancia\n" +
            "WHERE id_alcancia_adp=:idAlcancia")
    double obtenerAhorroActumulado(long idAlcancia);

}
