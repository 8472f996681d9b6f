/*
 * Loads and saves Pessoa records in the default Realm through a lazily created shared instance. It
 * also turns a person's stored goal, plus Util.calcularObjetivo, into a daily calorie target
 * message.
 */
package br.com.braleria.principal.service;

import android.content.Context;

import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.enums.EnumMeuObjetivo;
import br.com.braleria.principal.util.Util;

import io.realm.Realm;

public class PessoaService {

    private static PessoaService sInstance;

    public static synchronized PessoaService getInstance() {
        if (sInstance == null) {
            sInstance = new PessoaService();
        }
        return sInstance;
    }

    public Pessoa getPessoaById(Context context, Long idPessoa) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        Pessoa pessoa = null;

        try {

            pessoa = realm.where(Pessoa.class).equalTo("id", idPessoa).findFirst();

        } catch(Exception e) {


        }

        // Null both when no Pessoa has this id and when the query throws, since the exception is
        // discarded.
        return pessoa;
    }

    public String metaDiaria(Pessoa p) {

        StringBuilder sb = new StringBuilder();

        // p and its goal must be non-null, as equals is called on the goal; any value other than
        // the EMAGRECER and MANTER_PESO names falls through to the gain message.
        if(p.getMeuObjetivo().equals(EnumMeuObjetivo.EMAGRECER.name()))
            sb.append("Para [EMAGRECER], consuma um valor menor que "+ Util.calcularObjetivo(p).intValue()+" kcal por dia.");
        else
        if(p.getMeuObjetivo().equals(EnumMeuObjetivo.MANTER_PESO.name()))
            sb.append("Para [MANTER PESO], consuma um valor igual ao "+ Util.calcularObjetivo(p).intValue()+" kcal por dia.");
        else
            sb.append("Para [GANHAR] peso, consuma um valor maior que "+ Util.calcularObjetivo(p).intValue()+" kcal por dia.");

        return sb.toString();
    }

    public void save(Context context, Pessoa pessoa) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();

        // Exceptions are discarded, so a failed save is not reported to the caller.
        try {

            realm.beginTransaction();//dados transação de dados.
            realm.copyToRealmOrUpdate(pessoa);//pessoa setado no objeto
            realm.commitTransaction();//fechar a transação.

        } catch (Exception e) {

        } finally {
            realm.close();
        }

    }
}
