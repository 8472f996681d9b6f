/*
 * Reads and writes Food rows in the default Realm through a lazily created shared instance; each
 * method calls Realm.init with the context first, and save inserts a row or replaces the one with
 * the same primary key.
 */
package br.com.braleria.principal.service;

import android.content.Context;

import br.com.braleria.principal.domain.Food;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class FoodService {

    private static FoodService sInstance;

    public static synchronized FoodService getInstance() {
        if (sInstance == null) {
            sInstance = new FoodService();
        }
        return sInstance;
    }

    public List<Food> getListFoodById(Context context, Long idMeal) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        // The result is the live Realm result set of every Food whose fkMeal equals idMeal, taken
        // from an instance this method does not close.
        RealmResults<Food> result = realm.where(Food.class)
                .equalTo("fkMeal", idMeal).findAll();

        return result;
    }

    public void save(Context context, Food food) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(food);
        realm.commitTransaction();
        realm.close();

    }

    public Long getMaxId(Context context) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        try {
            // Only id 1 is probed: without it the answer is 1, otherwise one above the largest id,
            // e.g. ids 1, 2, 5 give 6.
            Food foodTemp = realm.where(Food.class).equalTo("id",1).findFirst();

            if(foodTemp == null) {
                return 1L;
            } else {
                return (long) (realm.where(Food.class).max("id").intValue() + 1);
            }
        } finally {
            realm.close();
        }
    }
}
