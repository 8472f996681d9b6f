package br.com.braleria.principal.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

/**
 * One meal of a weekday. fkSemana is the day id, 0 = Sunday to 6 = Saturday.
 */
@Getter
@Setter
public class Meal extends RealmObject {

    @PrimaryKey
    private Long id;
    private String refeicao;
    private Long fkSemana;
}
