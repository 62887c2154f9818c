/*
 * Holds one Alcancia row as plain data: a name, an Integer ocultar_progreso and a text
 * cantidad_a_notificar, keyed by _id. TABLE_NAME and COLUMN_ID give the table and key column
 * names.
 */
package com.zentetec.saving.entity;

public class Alcancia {

    public static final String TABLE_NAME = "Alcancia";

    public static final String COLUMN_ID = "_id";

    public Long _id;

    private String nombre;

    /**
     * This is a nullable Integer rather than a boolean, so it can be left unset, and this class
     * gives no meaning to particular values.
     */
    private Integer ocultar_progreso;

    /**
     * Stored as text, like the amounts in the saving entities, with no format check.
     */
    private String cantidad_a_notificar;


    public Alcancia() {
    }

    public Alcancia(Long _id, String nombre, Integer ocultar_progreso, String cantidad_a_notificar) {
        this._id = _id;
        this.nombre = nombre;
        this.ocultar_progreso = ocultar_progreso;
        this.cantidad_a_notificar = cantidad_a_notificar;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getNombre() {
        return nombre;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public Integer getOcultar_progreso() {
        return ocultar_progreso;
    }
    public void setOcultar_progreso(Integer ocultar_progreso) {
        this.ocultar_progreso = ocultar_progreso;
    }
    public String getCantidad_a_notificar() {
        return cantidad_a_notificar;
    }
    public void setCantidad_a_notificar(String cantidad_a_notificar) {
        this.cantidad_a_notificar = cantidad_a_notificar;
    }
}
