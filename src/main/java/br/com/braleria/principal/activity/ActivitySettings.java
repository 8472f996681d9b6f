/*
 * Lists the foods that belong to one meal, whose id arrives as the "key" intent extra. getFoods
 * queries Realm for foods whose fkMeal equals that id and copies each one into a plain Food for
 * FoodSettingsRecyclerViewAdapter. It keeps the Realm instance in a field so onDestroy can close
 * it.
 */
package br.com.braleria.principal.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import br.com.braleria.principal.R;
import br.com.braleria.principal.adapter.FoodRecyclerViewAdapter;
import br.com.braleria.principal.adapter.FoodSettingsRecyclerViewAdapter;
import br.com.braleria.principal.domain.Food;
import br.com.braleria.principal.domain.Meal;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ActivitySettings extends AppCompatActivity implements FoodRecyclerViewAdapter.MealListener {

    private RecyclerView recyclerView;
    private FoodSettingsRecyclerViewAdapter mAdapter;
    private Realm realm;
    private RealmResults<Food> foods;
    /**
     * Meal id used to filter foods. It stays null when the intent has no extras.
     */
    private Long key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar_detalhar);
        toolbar.setTitle("Lista de Alimentos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getLong returns 0 when extras exist but have no "key".
            key = extras.getLong("key");
        }

        recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ActivitySettings.this);
        recyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FoodSettingsRecyclerViewAdapter(ActivitySettings.this, getFoods(key));
        LinearLayoutManager mLayoutManagerList = new LinearLayoutManager(ActivitySettings.this);
        recyclerView.setLayoutManager(mLayoutManagerList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);


    }

    /**
     * Copies only id, food and fkMeal into new objects, so any other Food fields keep their
     * defaults in the adapter's list. The copies do not depend on the Realm staying open.
     */
    public List<Food> getFoods(Long key){
        // Realm.init must run before getDefaultInstance; the opened instance is kept in the field
        // for onDestroy.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        foods = realm.where(Food.class).equalTo("fkMeal", key).findAll();

        List<Food> foodList = new ArrayList<>();

        for(Food food: foods){
            Food food2 = new Food();
            food2.setId(food.getId());
            food2.setFood(food.getFood());
            food2.setFkMeal(food.getFkMeal());
            foodList.add(food2);
        }
        return foodList;
    }


    @Override
    protected void onDestroy() {
        // realm is assigned in getFoods, which onCreate calls, so it is set by the time the screen
        // is destroyed.
        super.onDestroy();
        // The adapter holds plain copies, so the Realm opened in getFoods can be closed here.
        realm.close();
    }

    /**
     * Required by FoodRecyclerViewAdapter.MealListener; selecting a meal does nothing on this
     * screen.
     */
    @Override
    public void onMealSelected(Meal meal) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
