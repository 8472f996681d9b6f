/*
 * Read-only holder for one food's nutrient values, daily-value strings and the list of serving
 * measures. All fields are package-private and there is no setter or constructor, so values can
 * only be assigned from inside this package or by reflection. Every numeric nutrient is a boxed
 * Double, so any getter may return null and a caller that unboxes it must allow for that. The
 * daily-value fields are Strings, kept apart from the Double amounts.
 */
package br.com.braleria.principal.dto;

import java.util.List;

public class MealDTO {

    Long id;
    String alimento;
    Double umidade;
    Double kcal;
    Double kj;
    Double proteina;
    Double lipideos;
    Double colesterol;
    Double carboidrato;
    /**
     * Separate from fibraAlimentar below; each has its own getter, and the code here never copies
     * one into the other.
     */
    Double fibra_alimentar;
    Double cinzas;
    Double calcio;
    Double magnesio;
    Double manganes;
    Double fosforo;
    Double ferro;
    Double sodio;
    Double potassio;
    Double cobre;
    Double zinco;
    Double retinol;
    Double re;
    Double rae;
    Double tiamina;
    Double riboflavina;
    Double piridoxina;
    Double niacina;
    Double vitamina_c;
    Double gorduraTotal;
    Double gorduraSaturada;
    Double fibraAlimentar;
    String vdKcal;
    String vdCarboidrato;
    String vdProteina;
    String vdAlimento;
    String vdGorduraTotal;
    String vdGorduraSaturada;
    String vdFibraAlimentar;
    String vdSodio;
    /**
     * Measures for this food; null until something assigns it.
     */
    List<MedidaDTO> lstTabelaMedidasDTO;


    public Long getId() {
        return id;
    }

    public String getAlimento() {
        return alimento;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<MedidaDTO> getLstTabelaMedidasDTO() {
        return lstTabelaMedidasDTO;
    }

    public Double getUmidade() {
        return umidade;
    }

    public Double getKcal() {
        return kcal;
    }

    public Double getKj() {
        return kj;
    }

    public Double getProteina() {
        return proteina;
    }

    public Double getLipideos() {
        return lipideos;
    }

    public Double getColesterol() {
        return colesterol;
    }

    public Double getCarboidrato() {
        return carboidrato;
    }

    /**
     * Returns only fibra_alimentar; getFibraAlimentar reads the other fibre field, so the two can
     * differ.
     */
    public Double getFibra_alimentar() {
        return fibra_alimentar;
    }

    public Double getCinzas() {
        return cinzas;
    }

    public Double getCalcio() {
        return calcio;
    }

    public Double getMagnesio() {
        return magnesio;
    }

    public Double getManganes() {
        return manganes;
    }

    public Double getFosforo() {
        return fosforo;
    }

    public Double getFerro() {
        return ferro;
    }

    public Double getSodio() {
        return sodio;
    }

    public Double getPotassio() {
        return potassio;
    }

    public Double getCobre() {
        return cobre;
    }

    public Double getZinco() {
        return zinco;
    }

    public Double getRetinol() {
        return retinol;
    }

    public Double getRe() {
        return re;
    }

    public Double getRae() {
        return rae;
    }

    public Double getTiamina() {
        return tiamina;
    }

    public Double getRiboflavina() {
        return riboflavina;
    }

    public Double getPiridoxina() {
        return piridoxina;
    }

    public Double getNiacina() {
        return niacina;
    }

    public Double getVitamina_c() {
        return vitamina_c;
    }

    public Double getGorduraTotal() {
        return gorduraTotal;
    }

    public Double getGorduraSaturada() {
        return gorduraSaturada;
    }

    /**
     * Reads fibraAlimentar, not fibra_alimentar.
     */
    public Double getFibraAlimentar() {
        return fibraAlimentar;
    }

    /**
     * Daily-value text; unlike the nutrient amounts, it is returned as a String.
     */
    public String getVdAlimento() {
        return vdAlimento;
    }

    public String getVdKcal() {
        return vdKcal;
    }

    public String getVdCarboidrato() {
        return vdCarboidrato;
    }

    public String getVdProteina() {
        return vdProteina;
    }

    public String getVdGorduraTotal() {
        return vdGorduraTotal;
    }

    public String getVdGorduraSaturada() {
        return vdGorduraSaturada;
    }

    public String getVdFibraAlimentar() {
        return vdFibraAlimentar;
    }

    public String getVdSodio() {
        return vdSodio;
    }
}
