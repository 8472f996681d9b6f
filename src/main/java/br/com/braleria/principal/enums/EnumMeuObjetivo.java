/*
 * Closed set of three goal constants, in declaration order.
 */
package br.com.braleria.principal.enums;

public enum EnumMeuObjetivo {

    EMAGRECER, GANHAR_PESO, MANTER_PESO
}
