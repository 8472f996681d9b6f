/*
 * Shows one tab per weekday. For the selected day, it sums kcal and six other nutrients over all
 * stored meals and their foods, then compares the kcal total with the calculated goal of the
 * person with id 1. tabSliding also registers a page listener. Selecting a tab recomputes the
 * totals, sets the circular bar, and animates the percentage label from 0 on a background thread
 * that posts each step through handler. onStart moves the pager to the current day, and onResume
 * recomputes that day and sets the percentage at once.
 */
package br.com.braleria.principal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.braleria.principal.AppController;
import br.com.braleria.principal.R;
import br.com.braleria.principal.adapter.TabInfo;
import br.com.braleria.principal.adapter.TabsAdapter;
import br.com.braleria.principal.domain.Food;
import br.com.braleria.principal.domain.Meal;
import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.service.FoodService;
import br.com.braleria.principal.service.MealService;
import br.com.braleria.principal.service.PessoaService;
import br.com.braleria.principal.util.Constant;
import br.com.braleria.principal.util.Util;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;

public class FragmentBottomNavBusca extends Fragment {

    ArrayList<Fragment> listFragment;
    private ArrayList<TabInfo> listTabInfo;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabsAdapter adapter;
    private CircularProgressBar progressBar;
    private List<Meal> meals;
    private List<Food> foods;
    private Pessoa pessoa;
    /**
     * Latest kcal sum; used both as the bar's progress and as the numerator of the percentage.
     */
    private Float totalCalorias;
    private TextView tvPercentAtingida;
    private TextView tvVCarboidratos;
    private TextView tvVProteinas;
    private TextView tvVGorduraTotal;
    private TextView tvVGordSat;
    private TextView tvVFibraAlimentar;
    private TextView tvVSodio;
    /**
     * Shared counter: the counting thread increments it, and the UI thread resets it on each page
     * change and then reads it.
     */
    private int pStatus = 0;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment; the counting thread uses it to reach the label.
     */
    private Handler handler = new Handler();
    /**
     * Percentage of the kcal goal reached; NaN until the first calculation.
     */
    private Float percentAtingida = Float.NaN;

    /**
     * tabSliding runs before the nutrient labels are found, but those labels are only written by
     * totalCalorias, which runs later from the listener or lifecycle methods.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottom_nav_busca, container, false);

        tabSliding(v);
        // textView11 is the percentage label written by the animation and by onResume.
        tvPercentAtingida = v.findViewById(R.id.textView11);
        tvVCarboidratos = v.findViewById(R.id.tvVCarboidratos);
        tvVProteinas = v.findViewById(R.id.tvVProteinas);
        tvVGorduraTotal = v.findViewById(R.id.tvVGorduraTotal);
        tvVGordSat = v.findViewById(R.id.tvVGordSat);
        tvVFibraAlimentar = v.findViewById(R.id.tvVFibraAlimentar);
        tvVSodio = v.findViewById(R.id.tvVSodio);

        return v;
    }

    /**
     * Each day name becomes a TabInfo labelled with Util.getDiaAtual(n), where n runs from 1 for
     * Sunday to 7 for Saturday. It also gets a FragmentItemAvaliacao with id n - 1, titled
     * "date/day".
     */
    public void tabSliding(View v) {
        viewPager = v.findViewById(R.id.viewPager);
        tabLayout = v.findViewById(R.id.tabLayout);
        listTabInfo = new ArrayList<>();
        listFragment = new ArrayList<>();
        adapter = new TabsAdapter(getChildFragmentManager());

        for (String diaSemana : Util.getDiasSemana()) {
            // Empty names produce no tab, so every later tab moves down one position.
            if (!diaSemana.isEmpty()) {

                if (diaSemana.equalsIgnoreCase(Constant.SUNDAY)) {
                    TabInfo tab = new TabInfo(diaSemana, Util.getDiaAtual(1));
                    listTabInfo.add(tab);
                    adapter.add(FragmentItemAvaliacao.newInstance(0L), Util.getDiaAtual(1) + "/" + diaSemana);
                }
                if (diaSemana.equalsIgnoreCase(Constant.MONDAY)) {
                    TabInfo tab = new TabInfo(diaSemana, Util.getDiaAtual(2));
                    listTabInfo.add(tab);
                    adapter.add(FragmentItemAvaliacao.newInstance(1L), Util.getDiaAtual(2) + "/" + diaSemana);
                }
                if (diaSemana.equalsIgnoreCase(Constant.TUESDAY)) {
                    TabInfo tab = new TabInfo(diaSemana, Util.getDiaAtual(3));
                    listTabInfo.add(tab);
                    adapter.add(FragmentItemAvaliacao.newInstance(2L), Util.getDiaAtual(3) + "/" + diaSemana);
                }
                if (diaSemana.equalsIgnoreCase(Constant.WEDNESDAY)) {
                    TabInfo tab = new TabInfo(diaSemana, Util.getDiaAtual(4));
                    listTabInfo.add(tab);
                    adapter.add(FragmentItemAvaliacao.newInstance(3L), Util.getDiaAtual(4) + "/" + diaSemana);
                }
                if (diaSemana.equalsIgnoreCase(Constant.THURSDAY)) {
                    TabInfo tab = new TabInfo(diaSemana, Util.getDiaAtual(5));
                    listTabInfo.add(tab);
                    adapter.add(FragmentItemAvaliacao.newInstance(4L), Util.getDiaAtual(5) + "/" + diaSemana);
                }
                if (diaSemana.equalsIgnoreCase(Constant.FRIDAY)) {
                    TabInfo tab = new TabInfo(diaSemana, Util.getDiaAtual(6));
                    listTabInfo.add(tab);
                    adapter.add(FragmentItemAvaliacao.newInstance(5L), Util.getDiaAtual(6) + "/" + diaSemana);
                }
                if (diaSemana.equalsIgnoreCase(Constant.SATURDAY)) {
                    TabInfo tab = new TabInfo(diaSemana, Util.getDiaAtual(7));
                    listTabInfo.add(tab);
                    adapter.add(FragmentItemAvaliacao.newInstance(6L), Util.getDiaAtual(7) + "/" + diaSemana);
                }
            }
        }

        //Campo informações/Calorias
        progressBar = v.findViewById(R.id.progress_bar);

        // setupWithViewPager builds the tab strip from the pager's adapter, so it must come after
        // setAdapter.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        pessoa = PessoaService.getInstance().getPessoaById(getActivity(), 1L);
        // The maximum is the goal truncated to int; for example, 2150.8 kcal gives 2150.
        progressBar.setMaximum(Util.calcularObjetivo(pessoa).intValue());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // position is used directly as the day id. It matches the id given to that tab's
            // fragment only when the day names arrive in Sunday-to-Saturday order with none
            // skipped.
            @Override
            public void onPageSelected(int position) {

                try {
                    totalCalorias = totalCalorias((long) position);
                    progressBar.setProgress(totalCalorias);
                    // This is Float divided by int, so the fraction is kept: 1500 kcal against a
                    // goal of 2000 gives 0.75 * 100 = 75. A goal that truncates to 0 makes the
                    // result infinite when kcal is positive.
                    percentAtingida = totalCalorias / Util.calcularObjetivo(pessoa).intValue() * 100;
                    // Reset so that each selection counts up from 0.
                    pStatus = 0;
                    if (!percentAtingida.isInfinite()) {
                        // Counts from 0 up to the whole percent, inclusive, one step every 6 ms;
                        // 75% takes 76 steps, about half a second.
                        new Thread(new Runnable() {
                            public void run() {

                                while (pStatus <= percentAtingida.intValue()) {
                                    // The value is taken now; pStatus has moved on when the post runs.
                                    final int valor = pStatus;
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            // A step of 1 is shown as 0%, so the label reads 0, 0,
                                            // 2, 3 and so on.
                                            tvPercentAtingida.setText((valor == 1 ? 0 : valor) + "%");
                                        }
                                    });
                                    try {
                                        Thread.sleep(6);//velocidade de atualizacão da porcentagem
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    pStatus++;
                                }
                            }
                        }).start();
                    }
                    // Shows 0% when the counter has not moved, which includes the infinite case,
                    // where no thread was started.
                    if (pStatus == 0) {
                        tvPercentAtingida.setText("0%");
                    }
                } catch (Exception e) {
                    // Any exception during a page change is logged and reported to Firebase Crash
                    // instead of reaching the pager.
                    FirebaseCrash.logcat(
                            Log.ERROR,
                            AppController.TAG,
                            "NPE caught");
                    FirebaseCrash.report(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static FragmentBottomNavBusca newInstance() {
        return new FragmentBottomNavBusca();
    }

    /**
     * Sums kcal, carbohydrate, protein, total fat, saturated fat, fibre and sodium over every food
     * of every meal stored for the given day. It writes every total except kcal to its label and
     * returns kcal. The meals and foods fields keep only the last lists read.
     */
    public Float totalCalorias(Long dia) {

        Double totalKcal = 0d;
        Double totalCarboidrato = 0d;
        Double totalProteina = 0d;
        Double totalGorduraTotal = 0d;
        Double totalGorduraSaturada = 0d;
        Double totalFibraAlimentar = 0d;
        Double totalSodio = 0d;

        meals = MealService.getInstance().getListAll(getActivity(), dia);

        for (Meal m : meals) {
            foods = FoodService.getInstance().getListFoodById(getActivity(), m.getId());

            for (Food f : foods) {
                totalKcal += f.getKcal();
                totalCarboidrato += f.getCarboidrato();
                totalProteina += f.getProteinas();
                totalGorduraTotal += f.getGorduraTotal();
                totalGorduraSaturada += f.getGorduraSaturada();
                totalFibraAlimentar += f.getFibraAlimentar();
                totalSodio += f.getSodio();
            }
        }
        // Each Double becomes a float through its string form, so the label shows float precision;
        // for example, 12.3456789012 is shown as 12.345679.
        tvVCarboidratos.setText(Float.parseFloat("" + totalCarboidrato)+"");
        tvVProteinas.setText(Float.parseFloat("" + totalProteina)+"");
        tvVGorduraTotal.setText(Float.parseFloat("" + totalGorduraTotal)+"");
        tvVGordSat.setText(Float.parseFloat("" + totalGorduraSaturada)+"");
        tvVFibraAlimentar.setText(Float.parseFloat("" + totalFibraAlimentar)+"");
        tvVSodio.setText(Float.parseFloat("" + totalSodio)+"");

        // The same string round trip turns the kcal sum into the Float that the bar and the
        // percentage use.
        return Float.parseFloat("" + totalKcal);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // viewPager exists here because onCreateView has already run. If this changes the
            // position, the page listener fires and starts the animation.
            viewPager.setCurrentItem(Util.selectedDiaSemana(listTabInfo));
        } catch (Exception e) {
            FirebaseCrash.logcat(
                    Log.ERROR,
                    AppController.TAG,
                    "NPE caught");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Rebuilds the selected day's totals from storage each time the fragment resumes, so
            // the bar and labels are refreshed without the counting animation.
            totalCalorias = totalCalorias((long) Util.selectedDiaSemana(listTabInfo));
            progressBar.setProgress(totalCalorias);
            percentAtingida = totalCalorias / Util.calcularObjetivo(pessoa).intValue() * 100;
            if (!percentAtingida.isInfinite()) {
                // intValue truncates, with no animation, as the count on a tab change ends. For
                // example, 74.6% is shown as 74%.
                tvPercentAtingida.setText(percentAtingida.intValue() + "%");
            } else {
                // An infinite percentage, which comes from a goal of 0, is shown as 0%.
                tvPercentAtingida.setText("0%");
            }


        } catch (Exception e) {
            FirebaseCrash.logcat(
                    Log.ERROR,
                    AppController.TAG,
                    "NPE caught");
            FirebaseCrash.report(e);
        }
    }

}
