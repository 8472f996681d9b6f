/*
 * Closed set of two sex constants, in declaration order.
 */
package br.com.braleria.principal.enums;

public enum EnumSexo {

    MASCULINO, FEMININO
}
