/*
 * Declares the Room queries on the Alcancia table: insert, a list ordered highest _id first,
 * single-row lookups by _id, and updates of nombre, cantidad_a_notificar and ocultar_progreso.
 */
package com.zentetec.saving.crud;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zentetec.saving.entity.Alcancia;

import java.util.List;

@Dao
public interface AlcanciaDao {

    @Insert
    long insertarAlcancia(Alcancia alcancia);

    @Query("SELECT * FROM Alcancia ORDER BY _id DESC")
    List<Alcancia> obtenerAlcancias();

    /**
     * Each update touches only the named column. An unknown idAlcancia changes nothing and raises
     * no error.
     */
    @Query("UPDATE Alcancia SET cantidad_a_notificar=:cantidad WHERE _id = :idAlcancia")
    Void actualizarCantidadNotificar(String cantidad, long idAlcancia);

    @Query("UPDATE Alcancia SET nombre=:nombre WHERE _id = :idAlcancia ")
    void actualizarNombre(String nombre, long idAlcancia);

    @Query("SELECT * FROM Alcancia WHERE _id = :idAlcancia")
    Alcancia obtenerAlcancia(long idAlcancia);

    @Query("SELECT cantidad_a_notificar FROM Alcancia WHERE _id = :idAlcancia")
    String obtenerCantidadANotificar(long idAlcancia);

    /**
     * Boxed, so a missing row or a NULL column comes back as null.
     */
    @Query("SELECT ocultar_progreso FROM Alcancia WHERE _id=:idAlcancia")
    Integer obtenerOcultarProgreso(long idAlcancia);

    @Query("UPDATE Alcancia SET ocultar_progreso=:ocultar WHERE _id = :idAlcancia ")
    Void actualizarOcultarMostrarCantidad(Integer ocultar, long idAlcancia);

    @Query("SELECT nombre FROM Alcancia WHERE _id=:idAlcancia")
    String obtenerNombre(long idAlcancia);

    /**
     * This statement removes only the Alcancia row; it touches no other table.
     */
    @Query("DELETE FROM Alcancia WHERE _id = :idAlcancia")
    Void borrarAlcancia(long idAlcancia);



}
