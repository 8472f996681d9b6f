/*
 * Lists the meals for one id in a RecyclerView under a banner ad. newInstance stores the id in the
 * arguments under "position". onCreateView reads it back, fetches the meals through MealService
 * and hands them to the adapter. The ad view follows the fragment through resume, pause and view
 * destruction.
 */
package br.com.braleria.principal.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.braleria.principal.R;
import br.com.braleria.principal.adapter.MealRecyclerViewAdapter;
import br.com.braleria.principal.domain.Meal;
import br.com.braleria.principal.service.MealService;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FragmentItemAvaliacao extends Fragment {

    private static final String TAG = "FragmentItemAvaliacao";

    /**
     * Stays null when the fragment has no arguments; 0 is then used as the id.
     */
    private Long fkMeal;
    private AdView mAdView;

    private MealRecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;

    public static FragmentItemAvaliacao newInstance(Long position){

        Bundle args = new Bundle();
        FragmentItemAvaliacao fragmentItem = new FragmentItemAvaliacao();

        // The key must match the getLong call in onCreateView; a different key would make every
        // instance load id 0.
        args.putLong("position", position );
        fragmentItem.setArguments(args);

        return fragmentItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_avaliacao, container, false);

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, so a bundle without "position" also
            // leads to id 0.
            this.fkMeal = bundle.getLong("position");
        }

        recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager((view.getContext())));

        // The meal list is fetched once, here; onResume only asks the adapter to redraw what it
        // already holds.
        mAdapter = new MealRecyclerViewAdapter(this.getContext(), listMeals(fkMeal != null ? fkMeal: 0L ));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    public List<Meal> listMeals(Long idSemana){
        return MealService.getInstance().getListAll(getActivity(), idSemana);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is resumed along with the fragment and paused in onPause before super, so it does
        // not keep running while the screen is hidden.
        mAdView.resume();

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed before the view is torn down, since mAdView belongs to that view.
        mAdView.destroy();
        super.onDestroyView();
    }
}
