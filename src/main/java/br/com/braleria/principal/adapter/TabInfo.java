package br.com.braleria.principal.adapter;

import lombok.Getter;

/**
 * A day tab of the diary: the weekday's name and its day of the month in the current week.
 */
@Getter
public class TabInfo {

    private String diaSemana;
    private int dia;

    public TabInfo(String diaSemana, int dia) {
        this.diaSemana = diaSemana;
        this.dia = dia;
    }
}
