/*
 * Declares the PlanAhorro table's queries for Room, which runs the SQL in each annotation and
 * binds each :name placeholder from the method parameter of the same name. Besides whole-row and
 * single-column reads by _id, it lists plans by date window as NEPlanAhorroItems and offers
 * single-column updates, a whole-entity @Update and a delete. Date columns are passed and compared
 * as text, so the range filters and orderings follow string order.
 */
package com.zentetec.saving.crud;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.zentetec.saving.entity.NEPlanAhorroItems;
import com.zentetec.saving.entity.PlanAhorro;

import java.util.List;

@Dao
public interface PlanAhorroDao {
    /**
     * Returns the row id of the inserted plan.
     */
    @Insert()
    long insertarPlanAhorro(PlanAhorro planAhorro);

    //------------ obtener nombre --------
    @Query("SELECT nombre FROM PlanAhorro WHERE _id=:plan")
    public String obtenerNombre(long plan);

    /**
     * fechaFin is stored as text, and the date-window queries compare this column with the given
     * fecha as strings.
     */
    @Query("UPDATE PlanAhorro SET fecha_fin = :fechaFin WHERE _id = :idPlanAhorro")
    void actualizarFechaFin(String fechaFin, long idPlanAhorro);

    @Query("UPDATE PlanAhorro SET foto_ruta = :rutaFoto WHERE _id = :idPlanAhorro")
    void actualizarRutaFoto(String rutaFoto, long idPlanAhorro);

    // ----- obtener un plan de ahorro -------
    @Query("SELECT * FROM PlanAhorro WHERE _id=:id")
    public PlanAhorro obtenerPlanAhorro(long id);

    /**
     * Reads the same row as obtenerPlanAhorro but maps it into NEPlanAhorroItems instead of
     * PlanAhorro.
     */
    @Query("SELECT * FROM PlanAhorro WHERE _id=:idPlanAhorro")
    NEPlanAhorroItems obtenerPlanAhorroItem(long idPlanAhorro);

    //------ obtener planes de aforro futuros y durante -----
    @Transaction
    @Query("SELECT * FROM PlanAhorro WHERE fecha_inicial >= :fecha OR (fecha_inicial <= :fecha AND fecha_fin >= :fecha) ORDER BY fecha_inicial ASC")
    List<NEPlanAhorroItems> obtenerPlanesTranscurriendoYProximos(String fecha);

    //------ obtener planes de aforro finalizados -----
    @Transaction
    @Query("SELECT * FROM PlanAhorro where fecha_fin < :fecha ORDER BY fecha_inicial DESC")
    List<NEPlanAhorroItems> obtenerPlanesFinalizados(String fecha);

    //---- actualizar nombre del plan de ahorro ----
    @Query("UPDATE PlanAhorro SET nombre = :nombre WHERE _id=:idplan")
    Void actualizarNombre(String nombre, long idplan);

    //------ obtener si se deben ocultar los datos -------
    @Query("SELECT ocultar_progreso FROM PlanAhorro WHERE _id=:idplan")
    public Integer obtenerOcultarProgreso(long idplan);

    /**
     * This method and actualizarMostrarOcultar write the same column with the same WHERE clause
     * and differ only in their return type.
     */
    @Query("UPDATE PlanAhorro SET mostrar_proximas_cantidades=:mostrarPCantidades WHERE _id=:idplan")
    public Void actualizarMostrarProximas(Integer mostrarPCantidades, long idplan);

    @Query("UPDATE PlanAhorro SET mostrar_proximas_cantidades=:mostrarOcultar WHERE _id=:idplan")
    public void actualizarMostrarOcultar(Integer mostrarOcultar, long idplan);

    //------ obtener si se deben mostrar las proximas cantidades -------
    @Query("SELECT mostrar_proximas_cantidades FROM PlanAhorro WHERE _id=:idplan")
    public Integer obtenerMostrarProximasCantidades(long idplan);

    @Query("DELETE FROM PlanAhorro WHERE _id=:id")
    public Void borrarPlan(long id);

    /**
     * Matches the row by the entity's primary key and overwrites its columns with the entity's
     * values.
     */
    @Update
    Void actualizar(PlanAhorro planAhorro);

    @Query("SELECT periodicidad FROM PlanAhorro WHERE _id=:idAhorro")
    int obtenerPeriodicidad(long idAhorro);

    /**
     * The Integer return lets a NULL color come back as null.
     */
    @Query("SELECT color_calendario FROM PlanAhorro WHERE _id=:idAhorro")
    Integer obtenerColor(long idAhorro);

    @Query("UPDATE PlanAhorro SET color_calendario=:color WHERE _id=:idAhorro")
    Void actualizarColor(Integer color,long idAhorro);

    @Query("SELECT fecha_inicial FROM PlanAhorro WHERE _id=:id")
    String obtenerFechaInicial(long id);

    @Query("SELECT fecha_fin FROM PlanAhorro WHERE _id=:id")
    String obtenerFechaFin(long id);
}
