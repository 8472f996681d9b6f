package br.com.braleria.principal.domain;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import lombok.Getter;
import lombok.Setter;

/**
 * A food saved in a meal, with the nutrient values of the quantity chosen. fkMeal is the id of
 * that Meal.
 */
@Getter
@Setter
public class Food extends RealmObject {

    @PrimaryKey
    private Long id;
    private String food;
    private Double kcal;
    private Double carboidrato;
    private Double proteinas;
    private Double gorduraTotal;
    private Double gorduraSaturada;
    private Double fibraAlimentar;
    private Double sodio;
    private Long fkMeal;
}
