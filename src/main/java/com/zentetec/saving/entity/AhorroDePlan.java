/*
 * Carries one instalment between its table and the rest of the app: the repository reads and
 * writes whole rows as these objects, and the tests build them with the all-arguments constructor
 * before the plan exists.
 */
package com.zentetec.saving.entity;

/**
 * Plain holder for one row of the AhorroDePlan table: one instalment of a plan. Dates are
 * yyyy-MM-dd strings and the amount is text; estado is null while pending and 1 once saved.
 */
public class AhorroDePlan {

    public Long _id;

    /**
     * Position of the instalment in its plan, counted from 1 in date order as the tests seed it.
     */
    private Integer numero;

    /**
     * Start of the instalment's period; fecha2 is its last day, the day before the next period's
     * fecha1.
     */
    private String fecha1;

    private String fecha2;

    private Integer estado;

    /**
     * Null on every instalment after the first in a fixed plan.
     */
    private String cantidad;

    /**
     * Id of the owning PlanAhorro row; the tests leave it null until the plan is inserted and its
     * id is known.
     */
    private Long id_plan_ahorro_adp;

    public AhorroDePlan() {
    }

    public AhorroDePlan(Long _id, Integer numero, String fecha1, String fecha2, Integer estado, String cantidad,
                        Long id_plan_ahorro_adp) {
        this._id = _id;
        this.numero = numero;
        this.fecha1 = fecha1;
        this.fecha2 = fecha2;
        this.estado = estado;
        this.cantidad = cantidad;
        this.id_plan_ahorro_adp = id_plan_ahorro_adp;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public String getFecha1() {
        return fecha1;
    }

    public void setFecha1(String fecha1) {
        this.fecha1 = fecha1;
    }

    public String getFecha2() {
        return fecha2;
    }

    public void setFecha2(String fecha2) {
        this.fecha2 = fecha2;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public Long getId_plan_ahorro_adp() {
        return id_plan_ahorro_adp;
    }

    public void setId_plan_ahorro_adp(Long id_plan_ahorro_adp) {
        this.id_plan_ahorro_adp = id_plan_ahorro_adp;
    }
}
