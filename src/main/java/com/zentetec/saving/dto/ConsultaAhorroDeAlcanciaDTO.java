/*
 * Holds one row of the alcancia contribution query list, filled by
 * ConsultaAhorroDeAlcanciaDTOMapper. It carries the alcancia name, the drawable behind the number,
 * the number as text, and an amount and date already formatted for display.
 */
package com.zentetec.saving.dto;

import android.graphics.drawable.Drawable;

public class ConsultaAhorroDeAlcanciaDTO {

    private String nombreAlcancia;
    private Drawable dFondoNumero;
    private String numeroText;
    /**
     * Holds the amount with the currency symbol already attached, not the raw number.
     */
    private String cantidad;
    private String fecha;

    public String getNombreAlcancia() {
        return nombreAlcancia;
    }

    public void setNombreAlcancia(String nombreAlcancia) {
        this.nombreAlcancia = nombreAlcancia;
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

}
