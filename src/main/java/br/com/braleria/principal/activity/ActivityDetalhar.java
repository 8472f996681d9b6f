/*
 * Shows one food's nutrition table, fetched over HTTP with Volley, and lets the user pick a
 * serving measure and a count of units, then stores the current values as a Food tied to a meal.
 * onCreate reads the food name, id and key from the intent extras, asks for the table at 0 grams,
 * and wires the +/- buttons and the save button. Each response replaces the shared mealDTO, builds
 * the measure radio buttons once, and refills the nutrient text views. A +/- click multiplies the
 * count by the grams per unit of the chosen measure and sends a new request, so what is shown and
 * saved comes from the last response to arrive.
 */
package br.com.braleria.principal.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.braleria.principal.AppController;
import br.com.braleria.principal.R;
import br.com.braleria.principal.adapter.FoodRecyclerViewAdapter;
import br.com.braleria.principal.domain.Food;
import br.com.braleria.principal.domain.Meal;
import br.com.braleria.principal.dto.MealDTO;
import br.com.braleria.principal.dto.MedidaDTO;
import br.com.braleria.principal.service.FoodService;
import br.com.braleria.principal.util.Constant;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONObject;

public class ActivityDetalhar extends AppCompatActivity {

    private static final String TAG = ActivityDetalhar.class.getSimpleName();

    private SearchView searchView;
    private RecyclerView recyclerView;
    private FoodRecyclerViewAdapter mAdapter;
    private List<MealDTO> alimentos;
    private RealmResults<Meal> meals;
    /**
     * Food id sent in every table request; stays null when the intent carries no extras.
     */
    private Long id;
    /**
     * Written as the meal foreign key of every Food saved here.
     */
    private Long key;
    private Realm realm;
    private TextView tvKcal, tvCarboidrato, tvProteina, tvGorduraTotal, tvGorduraSaturada, tvFibraAlimentar, tvSodio;
    /**
     * Last parsed response; null until a request succeeds, and the save button refuses to act
     * while it is null.
     */
    private MealDTO mealDTO;
    private TextView medida;
    /**
     * Grams in one unit of the selected measure; the request size is count × this, e.g. a 30 g
     * measure at count 2 asks for 60 grams. It is 0 until the measures are built, and 1 for the
     * "gramas" option so the count is then plain grams.
     */
    private int gramas;
    private Button bSalvar;
    /**
     * Set after the first response builds the radio buttons, so later responses do not add the
     * same measures again.
     */
    private boolean isVerificaMedidasCarregadas;
    private NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhar);
        //Recuperando o alimento pesquisado

        String nomeAlimento = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nomeAlimento = extras.getString("alimento");
            this.id = extras.getLong("id");
            this.key = extras.getLong("key");
        }

        Toolbar toolbar = findViewById(R.id.toolbar_detalhar);
        toolbar.setTitle(nomeAlimento);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first request uses 0 grams; its response supplies the measure list that later
        // requests depend on.
        fetchMeal(this.id, 0);

        incrementoDecrementoMedida();

        // With null this only binds the seven nutrient views and sets no text.
        preencherPesquisa(null);

        this.nestedScrollView = findViewById(R.id.nsView);

        this.bSalvar = findViewById(R.id.bSalvar);

        bSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any table arrived (or after the request failed) there is nothing to save.
                if (mealDTO == null) {
                    Toast.makeText(getApplicationContext(), "Problemas ao obter consulta, tente mais tarde.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                saveFood();
                dialogFragment();
            }
        });
    }

    /**
     * Confirmation shown after a save; pressing Ok finishes the activity and returns to the
     * previous screen.
     */
    public void dialogFragment(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Aviso");
        builder.setMessage("Alimento salvo com sucesso!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Create the AlertDialog object and show it
        builder.create().show();
    }


    /**
     * Views are looked up again on every call, then each nutrient from the DTO is written followed
     * by " g". Any getter returning null would fail on toString, so the response is expected to
     * carry all seven values.
     */
    public void preencherPesquisa(MealDTO mealDTO) {
        this.tvKcal = findViewById(R.id.tvKcal);
        this.tvCarboidrato = findViewById(R.id.tvCarboidrato);
        this.tvProteina = findViewById(R.id.tvProteina);
        this.tvGorduraTotal = findViewById(R.id.tvGorduraTotal);
        this.tvGorduraSaturada = findViewById(R.id.tvGorduraSaturada);
        this.tvFibraAlimentar = findViewById(R.id.tvFibraAlimentar);
        this.tvSodio = findViewById(R.id.tvSodio);
        if (mealDTO != null) {
            this.tvKcal.setText(mealDTO.getKcal().toString() + " g");
            this.tvCarboidrato.setText(mealDTO.getCarboidrato().toString() + " g");
            this.tvProteina.setText(mealDTO.getProteina().toString() + " g");
            this.tvGorduraTotal.setText(mealDTO.getGorduraTotal().toString() + " g");
            this.tvGorduraSaturada.setText(mealDTO.getGorduraSaturada().toString() + " g");
            this.tvFibraAlimentar.setText(mealDTO.getFibraAlimentar().toString() + " g");
            this.tvSodio.setText(mealDTO.getSodio().toString() + " g");


        }
    }

    /**
     * Both buttons read the current count from the text view, change it by one and request the
     * table for count × gramas. Example: count 2 with a 25 g measure, pressing + shows 3 and calls
     * fetchMeal(id, 75).
     */
    public void incrementoDecrementoMedida() {
        this.medida = findViewById(R.id.tvMedidaSolicitada);
        Button bDecremento = findViewById(R.id.bDecremento);
        Button bIncremento = findViewById(R.id.bIncremento);
        bIncremento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int valor = Integer.parseInt(medida.getText().toString());

                valor++;

                medida.setText(valor + "");

                fetchMeal(id, valor * gramas);

            }
        });

        bDecremento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int valor = Integer.parseInt(medida.getText().toString());

                // The count never goes below 0; at 0 a decrement re-sends the 0-gram request.
                if (valor != 0) {
                    valor--;
                }

                medida.setText(valor + "");

                fetchMeal(id, valor * gramas);

            }
        });
    }

    /**
     * Runs on every response but builds the group only once. Each measure gets a radio button
     * whose id is its position (0, 1, 2…) and whose tag is its grams as an int, with null grams
     * stored as 0. The "gramas" option is checked before the listener is attached, so gramas is
     * set to 1 directly here instead of through the listener.
     */
    @SuppressLint("ResourceType")
    public void preencherMedidas(MealDTO mealDTO) {
        if (!this.isVerificaMedidasCarregadas) {
            RadioGroup rgGroup = findViewById(R.id.rgGroup);
            RadioButton rb;
            int i = 0;
            for (MedidaDTO dto : mealDTO.getLstTabelaMedidasDTO()) {
                rb = new RadioButton(this);
                rb.setText(dto.getMedida());
                rb.setId(i++);
                rb.setTag(dto.getGramas() == null ? 0 : dto.getGramas().intValue());
                if (dto.getMedida().equals("gramas")) {
                    rb.setChecked(true);
                    this.gramas = 1;
                }
                rgGroup.addView(rb);
            }
            this.isVerificaMedidasCarregadas = true;
            // On a new choice the count resets to "0" and gramas takes the button's tag, forced to
            // 1 for "gramas". No request is sent here; the table changes on the next +/- click.
            rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SuppressLint("ResourceType")
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    RadioButton checkedRadioButton = radioGroup
                            .findViewById(i);
                    // RadioGroup reports -1 when the selection is cleared, so that case and a
                    // missing view are ignored.
                    if (checkedRadioButton != null && i > -1) {
                        medida.setText("0");
                        gramas = Integer.parseInt(checkedRadioButton.getTag().toString());
                        if (checkedRadioButton.getText().equals("gramas")) {
                            gramas = 1;
                        }
                    }

                }
            });
        }
    }


    /**
     * Copies the nutrient values of the last response, which are for the amount last requested,
     * into a new Food. The id comes from FoodService.getMaxId and the key links it to the meal.
     * Requires mealDTO to be non-null, which the save click handler checks.
     */
    public void saveFood() {
        Food food = new Food();
        food.setId(FoodService.getInstance().getMaxId(ActivityDetalhar.this));
        food.setFood(this.mealDTO.getAlimento());
        food.setKcal(this.mealDTO.getKcal());
        food.setCarboidrato(this.mealDTO.getCarboidrato());
        food.setProteinas(this.mealDTO.getProteina());
        food.setGorduraTotal(this.mealDTO.getGorduraTotal());
        food.setGorduraSaturada(this.mealDTO.getGorduraSaturada());
        food.setFibraAlimentar(this.mealDTO.getFibraAlimentar());
        food.setSodio(this.mealDTO.getSodio());
        food.setFkMeal(this.key);
        FoodService.getInstance().save(ActivityDetalhar.this, food);
    }

    /**
     * Consulta a tabela do alimento pelo id e pela quantidade em gramas
     */
    private void fetchMeal(Long id, int gramas) {

        // The URL is built by Constant from the food id and the gram amount. On success the JSON
        // is parsed into MealDTO with Gson, stored in mealDTO, and used to build the measures and
        // fill the nutrient views.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                Constant.montarPesquisaTabelaAlimentoById(id, gramas), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();

                        // A null body shows a toast and leaves the previous mealDTO and views
                        // unchanged.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Problemas ao obter consulta, tente mais tarde.",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        mealDTO = gson.fromJson(response.toString(), new TypeToken<MealDTO>() {
                        }.getType());
                        preencherMedidas(mealDTO);
                        preencherPesquisa(mealDTO);
                        nestedScrollView.refreshDrawableState();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure mealDTO keeps its earlier value, so the values shown before stay
                // saveable.
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
