/*
 * Read-only serving measure: a label, a type and its weight in whole grams.
 */
package br.com.braleria.principal.dto;

public class MedidaDTO {

    Long id;
    String medida;
    String tipo;
    Integer gramas;

    public Long getId() {
        return id;
    }

    public String getMedida() {
        return medida;
    }

    public Integer getGramas() {
        return gramas;
    }

    public String getTipo() {
        return tipo;
    }
}
