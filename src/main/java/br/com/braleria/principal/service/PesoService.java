/*
 * Stores Peso records in the default Realm through a lazily created shared instance. New ids come
 * from getMaxId, and save inserts a record or replaces the one with the same primary key. The
 * readers return live Realm objects or results from an instance they leave open.
 */
package br.com.braleria.principal.service;

import android.content.Context;
import android.util.Log;

import br.com.braleria.principal.AppController;
import br.com.braleria.principal.domain.Peso;

import com.google.firebase.crash.FirebaseCrash;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class PesoService {

    private static PesoService sInstance;

    public static synchronized PesoService getInstance() {
        if (sInstance == null) {
            sInstance = new PesoService();
        }
        return sInstance;
    }

    public Long getMaxId(Context context) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        try {
            // Only id 1 is probed: without it the answer is 1, otherwise one above the largest id,
            // e.g. ids 1, 2, 3 give 4.
            Peso pesoTemp = realm.where(Peso.class).equalTo("id",1).findFirst();

            if(pesoTemp == null) {
                return 1L;
            } else {
                return (long) (realm.where(Peso.class).max("id").intValue() + 1);
            }
        } finally {
            realm.close();
        }
    }

    public Peso getPesoById(Context context, Long idPeso) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        // Null when no Peso has this id.
        Peso peso = realm.where(Peso.class).equalTo("id", idPeso).findFirst();

        return peso;
    }

    public Peso getLastPeso(Context context) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        Peso pesoTemp = realm.where(Peso.class).equalTo("id",1).findFirst();

        // A missing id 1 is taken to mean no records and gives null; otherwise the last element of
        // the unsorted findAll result is returned.
        if(pesoTemp != null) {
            return realm.where(Peso.class).findAll().last();
        } else {
            return null;
        }

    }

    public List<Peso> list(Context context) {
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        // Highest id first, e.g. ids 1, 2, 3 come back as 3, 2, 1.
        RealmResults<Peso> result = realm.where(Peso.class).findAll().sort("id", Sort.DESCENDING);

        return result;
    }

    public void save(Context context, Peso peso) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        try {

            realm.beginTransaction();//dados transação de dados.
            realm.copyToRealmOrUpdate(peso);//peso setado no objeto
            realm.commitTransaction();//fechar a transação.

        } catch (Exception e) {
            // Every exception type is logged with the same fixed message, then reported with its
            // stack trace to Firebase crash reporting.
            FirebaseCrash.logcat(Log.ERROR, AppController.TAG, "NPE caught");
            FirebaseCrash.report(e);
        } finally {
            realm.close();
        }

    }
}
