/*
 * Holds one saving plan as plain data: a type, a name, start and end dates as text, a periodicity,
 * two Integer display settings, a photo path and a color, keyed by _id. TABLE_NAME and COLUMN_ID
 * name the table and its key column. Values pass straight through the constructor and setters
 * without any check, so an end date earlier than the start date, for example, is kept as given.
 */
package com.zentetec.saving.entity;

public class PlanAhorro {

    public static final String TABLE_NAME = "PlanAhorro";

    public static final String COLUMN_ID = "_id";

    public Long _id;

    private Integer tipo_plan;

    private String nombre;

    private String fecha_inicio;

    private String fecha_fin;

    /**
     * This is the only primitive field, so it cannot be null and is 0 after the no-argument
     * constructor, while every other field starts as null.
     */
    private int periodicidad;

    private Integer ocultar_progreso;

    private Integer mostrar_proximos;

    private String ruta_foto;

    /**
     * Boxed Integer, so an unset color is null, and unboxing it into an int without a null check
     * would throw NullPointerException.
     */
    private Integer color;

    public PlanAhorro() {
    }

    /**
     * periodicidad is taken as an int, so a caller passing a null Integer there fails on unboxing
     * before the object is built.
     */
    public PlanAhorro(Long _id, Integer tipo_plan, String nombre, String fecha_inicio, String fecha_fin,
                      int periodicidad, Integer ocultar_progreso, Integer mostrar_proximos, String ruta_foto, Integer color) {
        this._id = _id;
        this.tipo_plan = tipo_plan;
        this.nombre = nombre;
        this.fecha_inicio = fecha_inicio;
        this.fecha_fin = fecha_fin;
        this.periodicidad = periodicidad;
        this.ocultar_progreso = ocultar_progreso;
        this.mostrar_proximos = mostrar_proximos;
        this.ruta_foto = ruta_foto;
        this.color = color;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getTipo_plan() {
        return tipo_plan;
    }

    public void setTipo_plan(Integer tipo_plan) {
        this.tipo_plan = tipo_plan;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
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
