/*
 * Exercises the persistence services for weighings, the profile, meals and foods. Each test builds
 * and saves objects the way the app's screens do, then reads them back through the same service.
 * Each test expects an empty store at its start, so its first assertions pin the empty-store
 * answers: getMaxId gives 1, and the last weighing and person 1 are null. The ids the tests expect
 * follow from save order, because each id is taken from getMaxId just before its save.
 */
package br.com.braleria.principal.service;

import android.content.Context;

import br.com.braleria.principal.domain.Food;
import br.com.braleria.principal.domain.Meal;
import br.com.braleria.principal.domain.Peso;
import br.com.braleria.principal.domain.Pessoa;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The store through the services, called as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Application context handed to every service call; the services take it in place of a store
     * handle.
     */
    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pesagensListadasDaMaisNovaEAchadasPorId() {
        PesoService s = PesoService.getInstance();
        // On an empty store getMaxId gives 1, so the first weighing saved gets id 1.
        assertEquals(Long.valueOf(1), s.getMaxId(ctx));
        assertNull(s.getLastPeso(ctx));
        double[] kg = {80.5, 79.0, 78.2};
        // getMaxId is asked again before each save, so the three weighings get ids 1, 2 and 3, and
        // afterwards it gives 4 (checked at the end).
        for (int i = 0; i < kg.length; i++) { // as ActivityPesagem.save
            Peso p = new Peso();
            p.setId(s.getMaxId(ctx));
            // Each weighing is one week after the one before it: 604800000 ms is 7 × 24 × 3600 ×
            // 1000. The start time is only a fixed base.
            p.setDataPeso(new Date(1700000000000L + i * 604800000L));
            p.setPeso(kg[i]);
            s.save(ctx, p);
        }
        List<Peso> lista = s.list(ctx);
        assertEquals(3, lista.size());
        for (int i = 0; i < 3; i++) {
            // The list comes newest first, so index 0 holds id 3 and index 2 holds id 1, which is
            // why the expected id is 3 - i.
            assertEquals(Long.valueOf(3 - i), lista.get(i).getId());
        }
        assertEquals(78.2, s.getLastPeso(ctx).getPeso(), 0);
        // A lookup by id must return the second weighing whole, including its date, equal to the
        // millisecond.
        Peso segunda = s.getPesoById(ctx, 2L);
        assertEquals(79.0, segunda.getPeso(), 0);
        assertEquals(new Date(1700000000000L + 604800000L), segunda.getDataPeso());
        assertEquals(Long.valueOf(4), s.getMaxId(ctx));
    }

    @Test
    public void pessoaUmSalvaDuasVezesFicaUmaLinhaComOsSegundosValoresAoReabrir() {
        PessoaService s = PessoaService.getInstance();
        // Nothing is stored under id 1 before the first save.
        assertNull(s.getPessoaById(ctx, 1L));
        // Both saves build a person with id 1 (see pessoa), so the second must replace the first
        // rather than add a row.
        s.save(ctx, pessoa("Ana", 60.0, new Date(631152000000L)));
        s.save(ctx, pessoa("Ana Maria", 58.5, new Date(662688000000L)));

        // Reading after the store is initialised again checks the values that were persisted, not
        // objects held in memory.
        Realm.init(ctx); // the store opened again, as on the next start of the app
        Pessoa p = s.getPessoaById(ctx, 1L);
        assertEquals("Ana Maria", p.getNome());
        assertEquals(58.5, p.getPeso(), 0);
        // The height is 165 in both saves, so it only shows that the fields not changed survive
        // the update.
        assertEquals(Long.valueOf(165), p.getAltura());
        assertEquals(new Date(662688000000L), p.getDataNascimento());
        // One row in total proves the second save updated the first rather than appending.
        assertEquals(1, Realm.getDefaultInstance().where(Pessoa.class).count());
    }

    @Test
    public void refeicoesListadasPorDiaComIdsDesdeZero() {
        MealService s = MealService.getInstance();
        // The meal is saved from a name and a day index only; the service assigns the id itself.
        s.save(ctx, "Café da manhã", 0L);
        s.save(ctx, "Almoço", 0L);
        s.save(ctx, "Jantar", 1L);

        List<Meal> domingo = s.getListAll(ctx, 0L);
        assertEquals(2, domingo.size());
        // Meal ids start at 0 and run on across days: day 0 gets 0 and 1, and day 1 continues with
        // 2.
        assertEquals(Long.valueOf(0), domingo.get(0).getId());
        assertEquals("Café da manhã", domingo.get(0).getRefeicao());
        assertEquals(Long.valueOf(1), domingo.get(1).getId());
        assertEquals("Almoço", domingo.get(1).getRefeicao());
        List<Meal> segunda = s.getListAll(ctx, 1L);
        assertEquals(1, segunda.size());
        assertEquals(Long.valueOf(2), segunda.get(0).getId());
        assertEquals("Jantar", segunda.get(0).getRefeicao());
        // A day with no meals gives an empty list, not null.
        assertTrue(s.getListAll(ctx, 2L).isEmpty());
    }

    @Test
    public void alimentosListadosSoParaSuaRefeicaoComIdsDesdeUm() {
        FoodService s = FoodService.getInstance();
        String[] nomes = {"Arroz", "Feijão", "Banana"};
        long[] refeicao = {0, 0, 1};
        for (int i = 0; i < nomes.length; i++) { // as ActivityDetalhar.saveFood
            Food f = new Food();
            // Food ids come from getMaxId and start at 1 on an empty store, unlike meal ids.
            f.setId(s.getMaxId(ctx));
            f.setFood(nomes[i]);
            f.setKcal(100.0 + i);
            // fkMeal ties the food to a meal id: the first two foods go to meal 0 and the third to
            // meal 1.
            f.setFkMeal(refeicao[i]);
            s.save(ctx, f);
        }
        List<Food> almoco = s.getListFoodById(ctx, 0L);
        assertEquals(2, almoco.size());
        assertEquals(Long.valueOf(1), almoco.get(0).getId());
        assertEquals("Arroz", almoco.get(0).getFood());
        assertEquals(Long.valueOf(2), almoco.get(1).getId());
        // kcal is 100 + i, so the second food saved carries 101.0.
        assertEquals(101.0, almoco.get(1).getKcal(), 0);
        List<Food> jantar = s.getListFoodById(ctx, 1L);
        assertEquals(1, jantar.size());
        assertEquals(Long.valueOf(3), jantar.get(0).getId());
        assertEquals("Banana", jantar.get(0).getFood());
        // A meal id with no foods gives an empty list.
        assertTrue(s.getListFoodById(ctx, 9L).isEmpty());
    }

    /**
     * Fixes the id at 1, the sex and the 165 cm height, so only the name, weight and birth date
     * vary between saves.
     */
    private static Pessoa pessoa(String nome, double peso, Date nascimento) {
        Pessoa p = new Pessoa();
        p.setId(1L);
        p.setNome(nome);
        p.setSexo("FEMININO");
        p.setDataNascimento(nascimento);
        p.setAltura(165L);
        p.setPeso(peso);
        return p;
    }
}
