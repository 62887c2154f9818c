/*
 * Holds one extra saving entry as plain data: an amount and a date kept as text, a Long
 * id_plan_ahorro_adpe and an _id key. TABLE_NAME and COLUMN_ID give the table and its key column
 * names.
 */
package com.zentetec.saving.entity;

public class AhorroDePlanExtra {

    public static final String TABLE_NAME = "AhorroDePlanExtra";

    public static final String COLUMN_ID = "_id";

    public Long _id;

    /**
     * The amount is kept as a String, so no numeric format is checked here and any arithmetic
     * needs the caller to parse it first.
     */
    private String cantidad;

    private String fecha;

    private Long id_plan_ahorro_adpe;


    public AhorroDePlanExtra() {
    }

    public AhorroDePlanExtra(Long _id, String cantidad, String fecha, Long id_plan_ahorro_adpe) {
        this._id = _id;
        this.cantidad = cantidad;
        this.fecha = fecha;
        this.id_plan_ahorro_adpe = id_plan_ahorro_adpe;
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
    public Long getId_plan_ahorro_adpe() {
        return id_plan_ahorro_adpe;
    }
    public void setId_plan_ahorro_adpe(Long id_plan_ahorro_adpe) {
        this.id_plan_ahorro_adpe = id_plan_ahorro_adpe;
    }
}
