/*
 * Holds the display-ready values for one savings plan card. PlanDeAhorroDTOMapper.construir fills
 * it one field at a time, and afterwards it is only read back through the getters. Text fields are
 * already formatted strings: amounts carry their currency symbol, dates are in words, and period
 * labels carry their number. Drawables are already resolved from a Context. The two AhorroDePlan
 * references keep the rows that the current and next labels were built from. Nothing is checked or
 * derived here, so any field the mapper skips stays null or 0.
 */
package com.zentetec.saving.dto;

import android.graphics.drawable.Drawable;

import com.zentetec.saving.entity.AhorroDePlan;

public class PlanDeAhorroDTO {

    private long idPlan;
    private String nombre;
    private String rutaFoto;

    /**
     * The background, header and progress-fill drawables are always set together from the plan's
     * color, so the three always belong to the same theme.
     */
    private Drawable dFondo;
    private Drawable dEncabezado;
    private Drawable dProgreso;


    /**
     * Holds the total contribution count, then a space, then the plural period word. For example,
     * 12 contributions with periodicity 1 gives "12 " followed by the semanas string.
     */
    private String numeroDePeriodos;
    /**
     * The maximum and elapsed values form a progress-bar pair. The mapper sets either 1 and 0, or
     * the target and saved amounts truncated to int.
     */
    private int progresoMaximo;
    private int progresoTranscurrido;
    private String objetivo;

    /**
     * Current-slot fields. They stay null when no periods remain or when the first remaining
     * period has not started yet.
     */
    private Drawable dNumeroDePeriodoActual;
    private String numeroDePeriodoActual;
    private String cantidadActual;
    private String fechaActual;
    /**
     * The second date label is the empty string for periodicity 0, where only one date is shown.
     */
    private String fechaActual2;

    /**
     * Next-slot fields. They stay null when no periods remain or when exactly one remains.
     */
    private Drawable dNumeroDePeriodoProximo;
    private String numeroDePeriodoProximo;
    private String cantidadProximo;
    private String fechaProximo;
    private String fechaProximo2;

    /**
     * The formatted overdue label, or null when the overdue count is zero.
     */
    private String ahorrosAtrasados;

    /**
     * Layout weight hint. It stays 0 when no periods remain or the font scale is below the
     * mapper's threshold. With a large font scale it becomes 1 or 2, depending on the length of
     * the next-slot date labels.
     */
    private int weightSize = 0;

    /**
     * The rows behind the current and next labels. A null value means that slot has nothing to
     * show.
     */
    private AhorroDePlan ahorroDePlanActual;
    private AhorroDePlan ahorroDePlanProximo;

    public long getIdPlan() {
        return idPlan;
    }

    public void setIdPlan(long idPlan) {
        this.idPlan = idPlan;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRutaFoto() {
        return rutaFoto;
    }

    public void setRutaFoto(String rutaFoto) {
        this.rutaFoto = rutaFoto;
    }

    public Drawable getdFondo() {
        return dFondo;
    }

    public void setdFondo(Drawable dFondo) {
        this.dFondo = dFondo;
    }

    public Drawable getdEncabezado() {
        return dEncabezado;
    }

    public void setdEncabezado(Drawable dEncabezado) {
        this.dEncabezado = dEncabezado;
    }

    public Drawable getdProgreso() {
        return dProgreso;
    }

    public void setdProgreso(Drawable dProgreso) {
        this.dProgreso = dProgreso;
    }

    public String getNumeroDePeriodos() {
        return numeroDePeriodos;
    }

    public void setNumeroDePeriodos(String numeroDePeriodos) {
        this.numeroDePeriodos = numeroDePeriodos;
    }

    public int getProgresoMaximo() {
        return progresoMaximo;
    }

    public void setProgresoMaximo(int progresoMaximo) {
        this.progresoMaximo = progresoMaximo;
    }

    public int getProgresoTranscurrido() {
        return progresoTranscurrido;
    }

    public void setProgresoTranscurrido(int progresoTranscurrido) {
        this.progresoTranscurrido = progresoTranscurrido;
    }

    public String getObjetivo() {
        return objetivo;
    }

    public void setObjetivo(String objetivo) {
        this.objetivo = objetivo;
    }

    public Drawable getdNumeroDePeriodoActual() {
        return dNumeroDePeriodoActual;
    }

    public void setdNumeroDePeriodoActual(Drawable dNumeroDePeriodoActual) {
        this.dNumeroDePeriodoActual = dNumeroDePeriodoActual;
    }

    public String getNumeroDePeriodoActual() {
        return numeroDePeriodoActual;
    }

    public void setNumeroDePeriodoActual(String numeroDePeriodoActual) {
        this.numeroDePeriodoActual = numeroDePeriodoActual;
    }

    public String getCantidadActual() {
        return cantidadActual;
    }

    public void setCantidadActual(String cantidadActual) {
        this.cantidadActual = cantidadActual;
    }

    public String getFechaActual() {
        return fechaActual;
    }

    public void setFechaActual(String fechaActual) {
        this.fechaActual = fechaActual;
    }

    public String getFechaActual2() {
        return fechaActual2;
    }

    public void setFechaActual2(String fechaActual2) {
        this.fechaActual2 = fechaActual2;
    }

    public Drawable getdNumeroDePeriodoProximo() {
        return dNumeroDePeriodoProximo;
    }

    public void setdNumeroDePeriodoProximo(Drawable dNumeroDePeriodoProximo) {
        this.dNumeroDePeriodoProximo = dNumeroDePeriodoProximo;
    }

    public String getNumeroDePeriodoProximo() {
        return numeroDePeriodoProximo;
    }

    public void setNumeroDePeriodoProximo(String numeroDePeriodoProximo) {
        this.numeroDePeriodoProximo = numeroDePeriodoProximo;
    }

    public String getCantidadProximo() {
        return cantidadProximo;
    }

    public void setCantidadProximo(String cantidadProximo) {
        this.cantidadProximo = cantidadProximo;
    }

    public String getFechaProximo() {
        return fechaProximo;
    }

    public void setFechaProximo(String fechaProximo) {
        this.fechaProximo = fechaProximo;
    }

    public String getFechaProximo2() {
        return fechaProximo2;
    }

    public void setFechaProximo2(String fechaProximo2) {
        this.fechaProximo2 = fechaProximo2;
    }

    public String getAhorrosAtrasados() {
        return ahorrosAtrasados;
    }

    public void setAhorrosAtrasados(String ahorrosAtrasados) {
        this.ahorrosAtrasados = ahorrosAtrasados;
    }

    public int getWeightSize() {
        return weightSize;
    }

    public void setWeightSize(int weightSize) {
        this.weightSize = weightSize;
    }

    public AhorroDePlan getAhorroDePlanActual() {
        return ahorroDePlanActual;
    }

    public void setAhorroDePlanActual(AhorroDePlan ahorroDePlanActual) {
        this.ahorroDePlanActual = ahorroDePlanActual;
    }

    public AhorroDePlan getAhorroDePlanProximo() {
        return ahorroDePlanProximo;
    }

    public void setAhorroDePlanProximo(AhorroDePlan ahorroDePlanProximo) {
        this.ahorroDePlanProximo = ahorroDePlanProximo;
    }


}
