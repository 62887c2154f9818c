/*
 * Holds only the three columns that query returns, without id or dates; cantidad is text as in
 * AhorroDePlan, so a caller parses it before any sum.
 */
package com.zentetec.saving.entity;

/**
 * One row of AhorroDePlanDao.obtenerAhorrosDePlanRangoConteo: amount, estado and plan id of an
 * instalment.
 */
public class NEAhorroDePlanConteo {

    private String cantidad;

    /**
     * Null while pending and 1 once saved, as in AhorroDePlan.
     */
    private Integer estado;

    private Long id_plan_ahorro_adp;

    public NEAhorroDePlanConteo() {
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public Long getId_plan_ahorro_adp() {
        return id_plan_ahorro_adp;
    }

    public void setId_plan_ahorro_adp(Long id_plan_ahorro_adp) {
        this.id_plan_ahorro_adp = id_plan_ahorro_adp;
    }
}
