/*
 * Carries the ready-to-show values for one savings plan row. AhorroDePlanDTOMapper.construir fills
 * it from an AhorroDePlan entity, and it is then only read back through its getters. Besides the
 * raw id, number and state, it holds formatted texts, a background drawable, a color int and three
 * android View visibility constants, so a row can bind them without further logic.
 */
package com.zentetec.saving.dto;

import android.graphics.drawable.Drawable;

public class AhorroDePlanDTO {

    private long _id;
    /**
     * Null when the row is an extra contribution outside the numbered periods; the mapper then
     * uses the extra drawable and label.
     */
    private Integer numero;
    /**
     * Copied from the entity. A null value means not contributed yet, which the mapper uses for
     * the late mark and the background color.
     */
    private Integer estado;
    private Drawable dFondoNumero;
    private String numeroText;
    private String fecha1Text;
    private String fecha2Text;
    /**
     * Either a resolved color int or -1, which the mapper sets for an uncontributed row that is
     * not the current period.
     */
    private int colorFondo;
    private String cantidadText;
    /**
     * Each visibilidad field holds View.VISIBLE, View.INVISIBLE or View.GONE as chosen by the
     * mapper.
     */
    private int visibilidadFecha1;
    private int visibilidadAhorroAtrasado;
    private int visibilidadActual;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Integer getEstado() {
        return estado;
    }

    public void setEstado(Integer estado) {
        this.estado = estado;
    }

    public Drawable getdFondoNumero() {
        return dFondoNumero;
    }

    public void setdFondoNumero(Drawable dFondoNumero) {
        this.dFondoNumero = dFondoNumero;
    }

    public String getNumeroText() {
        return numeroText;
    }

    public void setNumeroText(String numeroText) {
        this.numeroText = numeroText;
    }

    public String getFecha1Text() {
        return fecha1Text;
    }

    public void setFecha1Text(String fecha1Text) {
        this.fecha1Text = fecha1Text;
    }

    public String getFecha2Text() {
        return fecha2Text;
    }

    public void setFecha2Text(String fecha2Text) {
        this.fecha2Text = fecha2Text;
    }

    public int getColorFondo() {
        return colorFondo;
    }

    public void setColorFondo(int colorFondo) {
        this.colorFondo = colorFondo;
    }

    public String getCantidadText() {
        return cantidadText;
    }

    public void setCantidadText(String cantidadText) {
        this.cantidadText = cantidadText;
    }

    public int getVisibilidadFecha1() {
        return visibilidadFecha1;
    }

    public void setVisibilidadFecha1(int visibilidadFecha1) {
        this.visibilidadFecha1 = visibilidadFecha1;
    }

    public int getVisibilidadAhorroAtrasado() {
        return visibilidadAhorroAtrasado;
    }

    public void setVisibilidadAhorroAtrasado(int visibilidadAhorroAtrasado) {
        this.visibilidadAhorroAtrasado = visibilidadAhorroAtrasado;
    }

    public int getVisibilidadActual() {
        return visibilidadActual;
    }

    public void setVisibilidadActual(int visibilidadActual) {
        this.visibilidadActual = visibilidadActual;
    }

}
