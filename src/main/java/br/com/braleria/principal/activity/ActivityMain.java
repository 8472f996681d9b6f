/*
 * Hosts the four bottom-navigation tabs, swapping one fragment into the container for each pick.
 * On first launch it has MealService save the four meals for each of the seven day ids. It then
 * clears the first-launch flag and opens ActivityWizard on top of this screen.
 */
package br.com.braleria.principal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.braleria.principal.R;
import br.com.braleria.principal.fragment.FragmentBottomNavApoie;
import br.com.braleria.principal.fragment.FragmentBottomNavBusca;
import br.com.braleria.principal.fragment.FragmentBottomNavEu;
import br.com.braleria.principal.fragment.FragmentBottomNavRelatorio;
import br.com.braleria.principal.service.MealService;

/**
 * The start: a bottom navigation over the diary, the report, the profile and the support tabs.
 * On the first launch it stores each weekday's meals and opens the profile wizard.
 */
public class ActivityMain extends AppCompatActivity {

    /**
     * Saved once per day id on first launch, so 7 x 4 = 28 meals are created, each day's in this
     * order.
     */
    private static final String[] REFEICOES = {"Café da manhã", "Almoço", "Lanche", "Jantar"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item id not listed here, the search tab's own included, falls to the default
                // branch.
                switch (item.getItemId()) {
                    case R.id.navigation_relatorio:
                        mostrar(FragmentBottomNavRelatorio.newInstance());
                        return true;
                    case R.id.navigation_eu:
                        mostrar(FragmentBottomNavEu.newInstance());
                        return true;
                    case R.id.navigation_apoie:
                        mostrar(FragmentBottomNavApoie.newInstance());
                        return true;
                    default:
                        mostrar(FragmentBottomNavBusca.newInstance());
                        return true;
                }
            }
        });

        PrefManager prefManager = new PrefManager(this);
        if (prefManager.isFirstTimeLaunch()) {
            // Day ids 0..6 run from Sunday to Saturday, as the diary's tabs do.
            for (long dia = 0; dia <= 6; dia++) {
                for (String refeicao : REFEICOES) {
                    MealService.getInstance().save(this, refeicao, dia);
                }
            }
            // The flag is cleared before the wizard starts, so a later onCreate, on return or
            // recreation, does not seed the meals a second time.
            prefManager.setFirstTimeLaunch(false);
            startActivity(new Intent(this, ActivityWizard.class));
        }

        // On recreation the fragment manager restores the shown fragment itself; replacing it here
        // would throw the user back to the search tab.
        if (savedInstanceState == null) {
            mostrar(FragmentBottomNavBusca.newInstance());
        }
    }

    /**
     * replace drops whatever fragment sat in the container, so only one tab's fragment is attached
     * at a time.
     */
    private void mostrar(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
