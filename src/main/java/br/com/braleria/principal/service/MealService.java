/*
 * Keeps meals in two stores: a whole list goes to Firebase Realtime Database under the user's
 * email, while single meals are written to and read from the local Realm by week key. Their ids
 * come from getMaxId.
 */
package br.com.braleria.principal.service;

import android.content.Context;

import br.com.braleria.principal.domain.Meal;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;

import java.util.List;

public class MealService {

    private static MealService sInstance;
    private DatabaseReference mDatabase;
    private List<Meal> lista;

    public static synchronized MealService getInstance() {
        if (sInstance == null) {
            sInstance = new MealService();
        }
        return sInstance;
    }

    public void save(List<Meal> lista, String email) {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // setValue replaces everything stored under meal/email with this list.
        mDatabase.child("meal").child(email).setValue(lista);
    }

    public List<Meal> getListAll(Context context, Long idSemana) {

        List<Meal> result = null;

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        try {

            result = realm.where(Meal.class)
                    .equalTo("fkSemana", idSemana).findAll();


        } catch(Exception e) {


        }

        // If the query threw, result is still null here, so callers get null rather than an empty
        // result.
        return result;
    }

    public void save(Context context, String meal, Long idSemana) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        Meal obj = new Meal();

        obj.setId(getMaxId(context));
        obj.setRefeicao(meal);
        obj.setFkSemana(idSemana);

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(obj);
        realm.commitTransaction();
        realm.close();

    }

    public Long getMaxId(Context context) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        try {

            Long numTotalMeal = realm.where(Meal.class).count();

            // An empty table gives 0, so these ids start at 0; otherwise, e.g., ids 0, 1, 2 give
            // 3.
            if(numTotalMeal == 0) {
                return 0L;
            } else {
                return realm.where(Meal.class).max("id").longValue() + 1L;
            }

        } catch(Exception e) {

        } finally {
            realm.close();
        }
        // Reached only when the query threw, so the caller then gets a null id.
        return null;
    }

}
