/*
 * Robolectric tests for the diary tab inside ActivityMain. prepararDiario stores a sedentary
 * 30-year-old and two meals for today, each with a known food, plus one meal and food on the next
 * day. The tests open the main screen, drain the looper so the diary fragment is attached, and
 * then read its tabs, totals and meal list. The percentage of the calorie goal is counted on a
 * background thread, so its checks sleep and drain the looper before reading.
 */
package br.com.braleria.principal.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.activity.ActivityMain;
import br.com.braleria.principal.activity.ActivitySearch;
import br.com.braleria.principal.activity.ActivitySettings;
import br.com.braleria.principal.activity.PrefManager;
import br.com.braleria.principal.adapter.TabsAdapter;
import br.com.braleria.principal.domain.Food;
import br.com.braleria.principal.domain.Meal;
import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.service.FoodService;
import br.com.braleria.principal.service.MealService;
import br.com.braleria.principal.service.PessoaService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * These are the six total fields, in the same order as the varargs after kcal in salvarFood.
     */
    private static final int[] TOTAIS = {R.id.tvVCarboidratos, R.id.tvVProteinas, R.id.tvVGorduraTotal,
            R.id.tvVGordSat, R.id.tvVFibraAlimentar, R.id.tvVSodio};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so hoje is 0 on Sunday through 6 on Saturday,
     * matching the tab index where tab 0 is Sunday.
     */
    private final int hoje = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    private Meal almoco;
    private Meal jantar;

    @Before
    public void prepararDiario() {
        new PrefManager(app).setFirstTimeLaunch(false);
        // 30 anos, 80 kg, 180 cm, sedentário: (66.5 + 1100 + 900.54 - 202.65) * 1.2 = 2237.268 kcal
        Calendar nascimento = Calendar.getInstance();
        // January 1 of the year 30 years ago makes the age 30 on any date this year.
        nascimento.set(nascimento.get(Calendar.YEAR) - 30, Calendar.JANUARY, 1);
        Pessoa p = new Pessoa();
        p.setId(1L);
        p.setSexo("MASCULINO");
        p.setDataNascimento(nascimento.getTime());
        p.setAltura(180L);
        p.setPeso(80d);
        p.setNivelAtividade("SEDENTARIO");
        PessoaService.getInstance().save(app, p);

        MealService.getInstance().save(app, "Almoço", (long) hoje);
        MealService.getInstance().save(app, "Jantar", (long) hoje);
        // The % 7 wraps Saturday (6) to Sunday (0), so the extra meal always lands on another day.
        MealService.getInstance().save(app, "Café da manhã", (long) (hoje + 1) % 7);
        List<Meal> doDia = MealService.getInstance().getListAll(app, (long) hoje);
        // Index 0 is taken as Almoço and index 1 as Jantar, in save order. The meal-list test
        // checks that order on screen.
        almoco = doDia.get(0);
        jantar = doDia.get(1);
        Meal outroDia = MealService.getInstance().getListAll(app, (long) (hoje + 1) % 7).get(0);

        // These give today's totals: 612.5 + 405.25 = 1017.75 kcal, 30.5 + 12.25 = 42.75
        // carbohydrate, and 100.0 + 250.5 = 350.5 sodium.
        salvarFood(1L, almoco, 612.5, 30.5, 10.0, 3.25, 1.0, 2.0, 100.0);
        salvarFood(2L, almoco, 405.25, 12.25, 5.5, 1.5, 0.5, 3.0, 250.5);
        // outro dia: não entra nos totais de hoje
        salvarFood(3L, outroDia, 999, 99, 99, 99, 99, 99, 999);
    }

    /**
     * The values are, in order: kcal, carbohydrate, protein, total fat, saturated fat, fibre,
     * sodium.
     */
    private void salvarFood(long id, Meal meal, double... v) {
        Food f = new Food();
        f.setId(id);
        f.setKcal(v[0]);
        f.setCarboidrato(v[1]);
        f.setProteinas(v[2]);
        f.setGorduraTotal(v[3]);
        f.setGorduraSaturada(v[4]);
        f.setFibraAlimentar(v[5]);
        f.setSodio(v[6]);
        f.setFkMeal(meal.getId());
        FoodService.getInstance().save(app, f);
    }

    private View abrirDiario(ActivityMain activity) {
        // Draining the looper lets the diary fragment attach to the container before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    // espera a thread que conta o percentual terminar
    private void esperarPercentual(TextView tv, String esperado) throws InterruptedException {
        // This waits at most about 5 s (250 × 20 ms), then asserts whatever text is shown.
        for (int i = 0; i < 250 && !esperado.contentEquals(tv.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(esperado, tv.getText().toString());
    }

    @Test
    public void diarioAbreHojeComTotaisEPercentualDaMeta() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        View v = abrirDiario(controller.get());
        ViewPager pager = v.findViewById(R.id.viewPager);
        TabLayout tabs = v.findViewById(R.id.tabLayout);

        assertEquals(7, tabs.getTabCount());
        assertTrue(tabs.getTabAt(0).getText().toString().endsWith("/domingo"));
        // The pager and the tabs both open on today's index.
        assertEquals(hoje, pager.getCurrentItem());
        assertEquals(hoje, tabs.getSelectedTabPosition());

        String[] somas = {"42.75", "15.5", "4.75", "1.5", "5.0", "350.5"};
        for (int i = 0; i < TOTAIS.length; i++) {
            assertEquals(somas[i], ((TextView) v.findViewById(TOTAIS[i])).getText().toString());
        }
        // 1017.75 kcal / 2237 * 100 = 45.497 -> 45. Fora de domingo, onStart inicia a contagem, que
        // termina em 45%; depois dela, onResume mostra 45% também.
        TextView percentual = v.findViewById(R.id.textView11);
        Thread.sleep(1000); // a contagem leva cerca de 300 ms
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("45%", percentual.getText().toString());
        // Pausing and resuming re-runs onResume, which must show the same 45%.
        controller.pause().resume();
        assertEquals("45%", percentual.getText().toString());

        // um dia sem refeições
        pager.setCurrentItem((hoje + 3) % 7);
        for (int id : TOTAIS) {
            assertEquals("0.0", ((TextView) v.findViewById(id)).getText().toString());
        }
        esperarPercentual(percentual, "0%");
    }

    @Test
    public void refeicoesDoDiaAbremAlimentosEPesquisaComAChave() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ViewPager pager = abrirDiario(activity).findViewById(R.id.viewPager);
        // The adapter's page fragment for today holds the meal list.
        RecyclerView lista = ((TabsAdapter) pager.getAdapter()).getItem(hoje).getView()
                .findViewById(R.id.recycleview);

        assertEquals(2, lista.getAdapter().getItemCount());
        View linha0 = lista.findViewHolderForAdapterPosition(0).itemView;
        View linha1 = lista.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Almoço", ((TextView) linha0.findViewById(R.id.tvRefeicao)).getText().toString());
        assertEquals("Jantar", ((TextView) linha1.findViewById(R.id.tvRefeicao)).getText().toString());

        // Tapping a row opens the settings screen with that meal's id as the key.
        linha1.performClick();
        Intent aberta = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), aberta.getComponent().getClassName());
        assertEquals((long) jantar.getId(), aberta.getLongExtra("key", -1));

        // The add button on a row opens search with that row's meal id, so found foods are saved
        // into Almoço.
        linha0.findViewById(R.id.bAdicionar).performClick();
        aberta = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), aberta.getComponent().getClassName());
        assertEquals((long) almoco.getId(), aberta.getLongExtra("key", -1));
    }
}
