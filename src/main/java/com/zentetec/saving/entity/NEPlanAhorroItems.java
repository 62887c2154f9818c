/*
 * Carries one plan card's data from PlanDeAhorroRepo, one instance per plan, either singly through
 * obtenerPlanAhorroItem or as the filtered list of obtenerPlanesFiltro.
 */
package com.zentetec.saving.entity;

/**
 * The columns of a PlanAhorro row that a plan card needs (no dates, no tipo_plan).
 */
public class NEPlanAhorroItems {

    public Long _id;

    private String nombre;

    private int periodicidad;

    private Integer ocultar_progreso;

    /**
     * The tests read 1 here once the detail's box for upcoming amounts is unticked, and the card
     * then masks its next amount as $***.
     */
    private Integer mostrar_proximos;

    private String ruta_foto;

    /**
     * A theme number: picking the third theme swatch in the edit dialog stores 3.
     */
    private Integer color;

    public NEPlanAhorroItems() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getPeriodicidad() {
        return periodicidad;
    }

    public void setPeriodicidad(int periodicidad) {
        this.periodicidad = periodicidad;
    }

    public Integer getOcultar_progreso() {
        return ocultar_progreso;
    }

    public void setOcultar_progreso(Integer ocultar_progreso) {
        this.ocultar_progreso = ocultar_progreso;
    }

    public Integer getMostrar_proximos() {
        return mostrar_proximos;
    }

    public void setMostrar_proximos(Integer mostrar_proximos) {
        this.mostrar_proximos = mostrar_proximos;
    }

    public String getRuta_foto() {
        return ruta_foto;
    }

    public void setRuta_foto(String ruta_foto) {
        this.ruta_foto = ruta_foto;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
