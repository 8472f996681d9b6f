/*
 * Closed set of four activity-level constants, in declaration order.
 */
package br.com.braleria.principal.enums;

public enum EnumNivelAtividade {
    SEDENTARIO, ATIVIDADE_LIGEIRA, ATIVIDADE_MODERADA, ATIVIDADE_INTENSA
}
