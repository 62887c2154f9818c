package com.zentetec.saving.entity;

/**
 * One row of AhorroDePlanDao.obtenerAhorrosDePlanPorCantidadIntecambio: id, estado and amount of
 * an instalment whose amount may be swapped.
 */
public class NEAhorroDePlanIntercambio {

    public Long _id;

    private Integer estado;

    private String cantidad;

    public NEAhorroDePlanIntercambio() {
    }

    public Long get_id() {
        return _id;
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
}
