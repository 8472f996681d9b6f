/*
 * A query can come from the SearchView's submit or from an ACTION_SEARCH intent, at launch or
 * later through onNewIntent. Both end in pesquisar, which records the query as a recent suggestion
 * and sends a GET through the shared Volley queue. When the JSON array arrives, it replaces the
 * list's contents in place. The adapter holds that same list object, so it only needs notifying.
 */
package br.com.braleria.principal.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import br.com.braleria.principal.AppController;
import br.com.braleria.principal.R;
import br.com.braleria.principal.adapter.FoodRecyclerViewAdapter;
import br.com.braleria.principal.dto.MealDTO;
import br.com.braleria.principal.provider.SearchableProvider;
import br.com.braleria.principal.util.Constant;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The searchable activity: asks the food-table server for the foods whose name holds the query
 * and lists them for the meal whose id came as "key".
 */
public class ActivitySearch extends AppCompatActivity {

    private static final String TAG = ActivitySearch.class.getSimpleName();

    /**
     * Shared with mAdapter; it must be changed in place, never reassigned, or the adapter would
     * keep showing the old list.
     */
    private List<MealDTO> alimentos = new ArrayList<>();
    private FoodRecyclerViewAdapter mAdapter;
    private Long key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without the extra the meal id is 0, and that 0 is handed on to every result row.
        key = getIntent().getLongExtra("key", 0L);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FoodRecyclerViewAdapter(this, alimentos, key);
        recyclerView.setAdapter(mAdapter);

        SearchView searchView = findViewById(R.id.searchView);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                pesquisar(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // false leaves typing to the SearchView's default handling; nothing is fetched
                // until the query is submitted.
                return false;
            }
        });

        // Runs a search intent that started this activity; any other launch action does nothing
        // here.
        onNewIntent(getIntent());
    }

    /**
     * A query or a recent suggestion chosen in the search UI arrives here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            pesquisar(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    public void pesquisar(String query) {
        new SearchRecentSuggestions(this, SearchableProvider.AUTHORITY, SearchableProvider.MODE)
                .saveRecentQuery(query, null);

        // The query is URL-encoded into the address by Constant.montarPesquisaAlimento, so spaces
        // and accents reach the server intact.
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, Constant.montarPesquisaAlimento(query), null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Gson maps each JSON object to a MealDTO. The old results are cleared
                        // only once a response arrives, so a failed request leaves the previous
                        // list on screen.
                        List<MealDTO> encontrados = new Gson().fromJson(response.toString(),
                                new TypeToken<List<MealDTO>>() {
                                }.getType());
                        alimentos.clear();
                        alimentos.addAll(encontrados);
                        mAdapter.notifyDataSetChanged();
                        if (alimentos.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "Nenhum alimento encontrado.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and toasted; the list keeps whatever it showed before.
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(req);
    }
}
