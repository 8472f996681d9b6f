/*
 * Weekly weigh-in screen: it lists the stored weights, prefills a kilos counter and a hundredths
 * counter, and saves a new weight built from them. init finds the views, loads the list from
 * PesoService into the adapter, wires the buttons and fills the counters. The counters come from
 * the latest stored weight, or from the person with id 1 when no weight exists yet. Save writes a
 * new Peso and then shows a dialog whose Ok closes the screen.
 */
package br.com.braleria.principal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.adapter.PesagemRecyclerViewAdapter;
import br.com.braleria.principal.domain.Peso;
import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.service.PesoService;
import br.com.braleria.principal.service.PessoaService;
import br.com.braleria.principal.util.MyDividerItemDecoration;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityPesagem extends AppCompatActivity {

    private static final String TAG = ActivityPesagem.class.getSimpleName();
    private Button bIncrementoKilos;
    private Button bDecrementoKilos;
    private Button bIncrementoGramas;
    private Button bDecrementoGramas;
    private TextView tvPesoKilo;
    private TextView tvPesoGramas;
    private Button bSalvar;
    /**
     * Holds the latest stored weight after init; save replaces it with the newly built record.
     */
    private Peso peso;
    /**
     * Loaded only when no weight has been stored yet, to take the starting value from the profile.
     */
    private Pessoa pessoa;
    private RecyclerView recyclerView;
    /**
     * Read once in init and handed to the adapter; the screen closes after a save, so the list is
     * not refreshed here.
     */
    private List<Peso> pesos;
    private PesagemRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesagem);
        Toolbar toolbar = findViewById(R.id.toolbar_detalhar);
        toolbar.setTitle("Pesagem semanal");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    /**
     * Shown after a successful save; pressing Ok calls finish, so the user returns to the previous
     * screen.
     */
    public void dialogFragment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Aviso");
        builder.setMessage("Peso atualizado com sucesso!");
        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        builder.create().show();
    }

    /**
     * Both handlers parse the shown text, so tvPesoKilo must always hold a plain integer; init
     * fills it before any click can happen.
     */
    public void incrementoDecrementoKilo() {
        bIncrementoKilos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = Integer.parseInt(tvPesoKilo.getText().toString());
                n = n+1;
                tvPesoKilo.setText(n+"");
            }
        });

        bDecrementoKilos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = Integer.parseInt(tvPesoKilo.getText().toString());
                // Floor at zero: pressing minus on "0" leaves "0".
                if(n!=0){
                    n = n-1;
                }
                tvPesoKilo.setText(n+"");
            }
        });
    }

    public void incrementoDecrementoGramas(){
        bIncrementoGramas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grams counter counts hundredths of a kilo, shown with two digits. For
                // example, "05" means .05 and "50" means .50.
                int n = Integer.parseInt(tvPesoGramas.getText().toString());
                n = n+1;
                // The padding keeps two digits, so 4 becomes "05" and 9 becomes "10", matching
                // what save parses.
                tvPesoGramas.setText(String.format("%02d", n));
            }
        });

        bDecrementoGramas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = Integer.parseInt(tvPesoGramas.getText().toString());
                // Same floor at zero as the kilo counter, so "00" stays "00".
                if(n!=0){
                    n = n-1;
                }
                tvPesoGramas.setText(String.format("%02d", n));
            }
        });
    }

    /**
     * Order matters: the views must be found before the listeners are attached and the counters
     * are filled, and the list must be loaded before the adapter is built.
     */
    public void init(){
        bIncrementoKilos = findViewById(R.id.bIncrementoKilos);
        bDecrementoKilos = findViewById(R.id.bDecrementoKilos);
        bIncrementoGramas = findViewById(R.id.bIncrementoGramas);
        bDecrementoGramas = findViewById(R.id.bDecrementoGramas);
        tvPesoKilo = findViewById(R.id.tvPesoKilo);
        tvPesoGramas = findViewById(R.id.tvPesoGramas);
        bSalvar = findViewById(R.id.bSalvar);
        recyclerView = findViewById(R.id.recycler_view);
        pesos = PesoService.getInstance().list(ActivityPesagem.this);
        mAdapter = new PesagemRecyclerViewAdapter(ActivityPesagem.this, pesos);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ActivityPesagem.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(ActivityPesagem.this, LinearLayoutManager.VERTICAL, 36));
        recyclerView.setAdapter(mAdapter);
        bSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs before the dialog, so the record is already stored when the success
                // message appears.
                save();
                dialogFragment();
            }
        });
        incrementoDecrementoKilo();
        incrementoDecrementoGramas();
        // A null result means no weight is stored yet, which triggers the fallback to the profile
        // below.
        peso = PesoService.getInstance().getLastPeso(ActivityPesagem.this);
        if(peso!=null){
            // The weight with two decimals is split at the dot. For example, 72.5 gives "72.50", so
            // kilos shows "72" and grams "50", and 72.0 gives grams "00".
            String s = String.format(Locale.US, "%.2f", peso.getPeso());
            String ss[] = s.split("\\.");
            tvPesoKilo.setText(ss[0]);
            tvPesoGramas.setText(ss[1]);
        }else{
            // Id 1 is the fixed id that ActivityWizard gives the single profile it saves.
            pessoa = PessoaService.getInstance().getPessoaById(ActivityPesagem.this,1L);
            // Same split as the branch above, using the weight entered in the profile.
            String s = String.format(Locale.US, "%.2f", pessoa.getPeso());
            String ss[] = s.split("\\.");
            tvPesoKilo.setText(ss[0]);
            tvPesoGramas.setText(ss[1]);
        }

    }

    /**
     * Builds a new record from the two counters, stamped with the current date, and stores it. The
     * id comes from PesoService.getMaxId.
     */
    public void save(){
        peso = new Peso();
        peso.setId(PesoService.getInstance().getMaxId(ActivityPesagem.this));
        peso.setDataPeso(new Date());
        // Kilos plus hundredths. For example, "72" and "05" become 72.05, and "72" and "10" 72.1.
        Double p = (Integer.parseInt(tvPesoKilo.getText().toString()) * 100 + Integer.parseInt(tvPesoGramas.getText().toString())) / 100.0;
        peso.setPeso(p);
        // Persists the record; the list on screen does not show it because the activity finishes
        // from the dialog.
        PesoService.getInstance().save(ActivityPesagem.this,peso);
    }

}
