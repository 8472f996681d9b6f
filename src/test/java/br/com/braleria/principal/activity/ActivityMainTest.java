/*
 * Robolectric tests for ActivityMain's first-launch flow and its bottom navigation. The first test
 * launches twice and checks that only the first launch opens the wizard. It also checks that both
 * launches leave four meals for each of the seven days. The second test marks the first launch as
 * done, then selects each navigation item and checks which fragment fills the container.
 */
package br.com.braleria.principal.activity;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import br.com.braleria.principal.R;
import br.com.braleria.principal.fragment.FragmentBottomNavApoie;
import br.com.braleria.principal.fragment.FragmentBottomNavBusca;
import br.com.braleria.principal.fragment.FragmentBottomNavEu;
import br.com.braleria.principal.fragment.FragmentBottomNavRelatorio;
import br.com.braleria.principal.service.MealService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void primeiroInicioGuardaRefeicoesEAbreAssistente() {
        // On a first launch the main screen starts the wizard, shows the search fragment and
        // stores the meals.
        ActivityMain primeiro = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(ActivityWizard.class.getName(),
                shadowOf(primeiro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mostrado(primeiro) instanceof FragmentBottomNavBusca);
        assertRefeicoesPorDia(primeiro);

        // A second launch starts no wizard, and each day still has exactly four meals, so the
        // meals are not stored twice.
        ActivityMain segundo = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertNull(shadowOf(segundo).getNextStartedActivity());
        assertRefeicoesPorDia(segundo);
    }

    @Test
    public void cadaItemMostraSeuFragmento() {
        // Marking the first launch as done keeps the wizard from being started.
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        int[] itens = {R.id.navigation_relatorio, R.id.navigation_eu, R.id.navigation_apoie, R.id.navigation_diario};
        Class<?>[] fragmentos = {FragmentBottomNavRelatorio.class, FragmentBottomNavEu.class,
                FragmentBottomNavApoie.class, FragmentBottomNavBusca.class};
        for (int i = 0; i < itens.length; i++) {
            navigation.setSelectedItemId(itens[i]);
            // The looper is drained so the fragment transaction is committed before the container
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragmentos[i], mostrado(activity).getClass());
        }
    }

    private static Fragment mostrado(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void assertRefeicoesPorDia(ActivityMain activity) {
        // Days 0 to 6 are the seven days of the week, and each must hold four meals.
        for (long dia = 0; dia <= 6; dia++) {
            assertEquals(4, MealService.getInstance().getListAll(activity, dia).size());
        }
    }
}
