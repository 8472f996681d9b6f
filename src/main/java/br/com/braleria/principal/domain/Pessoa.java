/*
 * Realm-stored profile of a person, keyed by a Long id; Lombok generates a getter and setter for
 * every field, and the two primitive double fields default to 0 rather than null.
 */
package br.com.braleria.principal.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Pessoa extends RealmObject {

    @PrimaryKey
    private Long id;
    private String nome;
    private String sexo;
    private Date dataNascimento;
    private Long altura;
    private Double peso;
    private Double metaPeso;
    private String meuObjetivo;
    private String nivelAtividade;
    private String objetivoAlimentacao;
    private double quantidadeCalorias;
    private String notaInfo;
    private double calculoImc;
}
