package br.com.braleria.principal.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * One weighing, in kg, with the day it was taken.
 */
@Getter
@Setter
public class Peso extends RealmObject {

    @PrimaryKey
    private Long id;
    private Double peso;
    private Date dataPeso;
}
