/*
 * Holds a starting amount, an increase and a count of zeros, and orders instances only by that
 * count. Sorting a list of them puts smaller counts first.
 */
package com.zentetec.saving;

public class DatosOrden implements Comparable<DatosOrden> {
    private double cantidadInicial;
    private double aumento;
    private Integer numeroDeCeros;

    public double getCantidadInicial() {
        return cantidadInicial;
    }

    public void setCantidadInicial(double cantidadInicial) {
        this.cantidadInicial = cantidadInicial;
    }

    public double getAumento() {
        return aumento;
    }

    public void setAumento(double aumento) {
        this.aumento = aumento;
    }

    public Integer getNumeroDeCeros() {
        return numeroDeCeros;
    }

    public void setNumeroDeCeros(Integer numeroDeCeros) {
        this.numeroDeCeros = numeroDeCeros;
    }

    @Override
    public int compareTo(DatosOrden o) {
        // Delegates to Integer.compareTo, so a null count on either side throws
        // NullPointerException. Two objects with equal counts compare as 0 even when their amounts
        // differ.
        return getNumeroDeCeros().compareTo(o.getNumeroDeCeros());
    }
}
