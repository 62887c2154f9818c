/*
 * Holds one row of the plan contribution query list, filled by ConsultaAhorroDePlanDTOMapper. It
 * carries the plan title, the number drawable and text, two date texts, a background color, the
 * formatted amount, and a View visibility constant for the first date.
 */
package com.zentetec.saving.dto;

import android.graphics.drawable.Drawable;

public class ConsultaAhorroDePlanDTO {

    private String nombrePlan;
    private Drawable dFondoNumero;
    private String numero;
    private String fecha1;
    private String fecha2;
    /**
     * A resolved color int for contributed rows, or -1 for rows whose estado is null.
     */
    private int colorFondo;
    private String cantidad;
    /**
     * View.GONE for tipoPlan 0, where both dates are the same; otherwise View.VISIBLE.
     */
    private int visibilidadFecha1;

    public String getNombrePlan() {
        return nombrePlan;
    }

    public void setNombrePlan(String nombrePlan) {
        this.nombrePlan = nombrePlan;
    }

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

    public int getColorFondo() {
        return colorFondo;
    }

    public void setColorFondo(int colorFondo) {
        this.colorFondo = colorFondo;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public int getVisibilidadFecha1() {
        return visibilidadFecha1;
    }

    public void setVisibilidadFecha1(int visibilidadFecha1) {
        this.visibilidadFecha1 = visibilidadFecha1;
    }

}
