package br.com.braleria.principal.util;

import android.net.Uri;

/**
 * The weekday names of Util.getDiasSemana() and the addresses of the food-table server.
 */
public class Constant {

    public static final String SUNDAY = "domingo";
    public static final String MONDAY = "segunda-feira";
    public static final String TUESDAY = "terça-feira";
    public static final String WEDNESDAY = "quarta-feira";
    public static final String THURSDAY = "quinta-feira";
    public static final String FRIDAY = "sexta-feira";
    public static final String SATURDAY = "sábado";

    /**
     * The system property that holds the server's base address, ending in "/". Without it the
     * server on this machine is asked.
     */
    public static final String PROPRIEDADE_SERVIDOR = "tabela.servidor";

    public static String getUrlBase() {
        return System.getProperty(PROPRIEDADE_SERVIDOR, "http://localhost:8080/");
    }

    /**
     * The foods whose name contains nome.
     */
    public static String montarPesquisaAlimento(String nome) {
        return getUrlBase() + "alimentos?nome=" + Uri.encode(nome);
    }

    /**
     * The nutrition table of the food id for that many grams.
     */
    public static String montarPesquisaTabelaAlimentoById(Long id, int gramas) {
        return getUrlBase() + "alimentos/" + id + "?gramas=" + gramas;
    }
}
