/*
 * Holds one saving entry as plain data: an amount and a date both kept as text, a Long
 * id_alcancia_adp and an _id key. TABLE_NAME and COLUMN_ID give the table and key column names for
 * code that stores these rows.
 */
package com.zentetec.saving.entity;

public class AhorroDeAlcancia {

    public static final String TABLE_NAME = "AhorroDeAlcancia";

    public static final String COLUMN_ID = "_id";

    /**
     * This field is public and also reachable through get_id and set_id. It stays null after the
     * no-argument constructor until something assigns it.
     */
    public Long _id;

    private String cantidad;

    private String fecha;

    private Long id_alcancia_adp;


    public AhorroDeAlcancia() {
    }

    public AhorroDeAlcancia(Long _id, String cantidad, String fecha, Long id_alcancia_adp) {
        this._id = _id;
        this.cantidad = cantidad;
        this.fecha = fecha;
        this.id_alcancia_adp = id_alcancia_adp;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCantidad() {
        return cantidad;
    }
    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }
    public String getFecha() {
        return fecha;
    }
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
    public Long getId_alcancia_adp() {
        return id_alcancia_adp;
    }
    public void setId_alcancia_adp(Long id_alcancia_adp) {
        this.id_alcancia_adp = id_alcancia_adp;
    }
}
