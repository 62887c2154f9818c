/*
 * Holds one row of the extra contribution query list, filled by ConsultaAhorroExtraDTOMapper: the
 * number drawable and label, the formatted amount, the date text and the plan name.
 */
package com.zentetec.saving.dto;

import android.graphics.drawable.Drawable;

public class ConsultaAhorroExtraDTO {

    private Drawable dFondoNumero;
    private String numero;
    private String cantidad;
    private String fecha;
    private String nombrePlan;

    public Drawable getdFondoNumero() {
        return dFondoNumero;
    }

    public void setdFondoNumero(Drawable dFondoNumero) {
        this.dFondoNumero = dFondoNumero;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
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

    public String getNombrePlan() {
        return nombrePlan;
    }

    public void setNombrePlan(String nombrePlan) {
        this.nombrePlan = nombrePlan;
    }

}
