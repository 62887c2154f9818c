/*
 * Holds the display values for one alcancia row, as produced by AlcanciaDTOMapper: its id, its
 * name, and an accumulated amount string that is already formatted or is the masked *** text.
 */
package com.zentetec.saving.dto;

public class AlcanciaDTO {

    private long idAlcancia;
    private String nombre;
    private String ahorroAcumulado;

    public long getIdAlcancia() {
        return idAlcancia;
    }

    public void setIdAlcancia(long idAlcancia) {
        this.idAlcancia = idAlcancia;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAhorroAcumulado() {
        return ahorroAcumulado;
    }

    public void setAhorroAcumulado(String ahorroAcumulado) {
        this.ahorroAcumulado = ahorroAcumulado;
    }

}
