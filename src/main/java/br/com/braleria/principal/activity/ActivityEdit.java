/*
 * A form for editing the single stored Pessoa profile: birth date, sex, height, current and target
 * weight, goal and activity level. onCreate adds input masks and attaches radio-group listeners
 * that write enum names straight into a fresh Pessoa. init then pre-fills the form from the record
 * with id 1, and its check() calls fire those listeners, so the stored choices reach pessoa.
 * Saving runs the validators in order, parses the text fields into pessoa, and persists it through
 * PessoaService only while a Firebase user is signed in, then shows a dialog that closes the
 * screen.
 */
package br.com.braleria.principal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.enums.EnumMeuObjetivo;
import br.com.braleria.principal.enums.EnumNivelAtividade;
import br.com.braleria.principal.enums.EnumSexo;
import br.com.braleria.principal.service.PessoaService;
import br.com.braleria.principal.util.MaskEditUtil;
import br.com.braleria.principal.util.Util;

import com.google.firebase.auth.FirebaseAuth;

public class ActivityEdit extends AppCompatActivity {

    private static final String TAG = ActivityEdit.class.getSimpleName();
    private RadioGroup rgSexo, rgMeuObjetivo,rgNivelAtividade;
    private EditText etDataNascimento, etAltura, etPeso, etmetaPeso;
    private TextInputLayout etlDataNascimento, etlAltura, etlPeso, etlMetaPeso;
    private TextView tvSexo, tvMeuObjetivo,tvNivelAtividade;
    private Button bSalvar;
    /**
     * Built in onCreate: the radio listeners fill sex, goal and activity level, and salvarPessoa
     * fills the remaining fields.
     */
    private Pessoa pessoa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pessoa);

        Toolbar toolbar = findViewById(R.id.toolbar_detalhar);
        toolbar.setTitle("Editar dados pessoais");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.etDataNascimento = findViewById(R.id.etDataNascimento);
        this.etlDataNascimento = findViewById(R.id.etlDataNascimento);
        // The mask gives a full date 10 characters, which is the length validateDataNascimento
        // requires.
        this.etDataNascimento.addTextChangedListener(MaskEditUtil.mask(this.etDataNascimento, "##/##/####"));

        this.etAltura = findViewById(R.id.etAltura);
        this.etlAltura = findViewById(R.id.etlAltura);
        // Height is typed as "#,##" in metres and saved in centimetres: "1,75" as 175, "1,7" as 170.
        this.etAltura.addTextChangedListener(MaskEditUtil.mask(this.etAltura, "#,##"));


        this.etPeso = findViewById(R.id.etPeso);
        this.etlPeso = findViewById(R.id.etlPeso);
        // Weights use a comma as the decimal mark, e.g. "72,50"; salvarPessoa turns the comma into
        // a dot before parsing.
        this.etPeso.addTextChangedListener(MaskEditUtil.mask(this.etPeso, "##,##"));

        this.etmetaPeso = findViewById(R.id.etmetaPeso);
        this.etlMetaPeso = findViewById(R.id.etlMetaPeso);
        this.etmetaPeso.addTextChangedListener(MaskEditUtil.mask(this.etmetaPeso, "##,##"));

        this.tvSexo = findViewById(R.id.tvSexo);
        this.tvMeuObjetivo = findViewById(R.id.tvMeuObjetivo);
        this.tvNivelAtividade = findViewById(R.id.tvNivelAtividade);


        this.bSalvar = findViewById(R.id.bSalvar);

        this.bSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvarPessoa();
            }
        });

        // Created before the listeners and before init, because init's check() calls trigger the
        // listeners and they write into this object.
        this.pessoa = new Pessoa();
        this.rgSexo = findViewById(R.id.rgSexo);
        this.rgSexo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Tags set in the layout are matched against enum names; a tag that matches none
                // leaves the field unchanged.
                RadioButton rb = radioGroup.findViewById(i);

                if (rb.getTag().equals("MASCULINO")) {
                    pessoa.setSexo(EnumSexo.MASCULINO.name());
                }

                if (rb.getTag().equals("FEMININO")) {
                    pessoa.setSexo(EnumSexo.FEMININO.name());
                }
            }
        });

        this.rgMeuObjetivo = findViewById(R.id.rgMeuObjetivo);
        this.rgMeuObjetivo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                RadioButton rb = radioGroup.findViewById(i);

                if (rb.getTag().equals("EMAGRECER")) {
                    pessoa.setMeuObjetivo(EnumMeuObjetivo.EMAGRECER.name());
                }

                if (rb.getTag().equals("GANHAR_PESO")) {
                    pessoa.setMeuObjetivo(EnumMeuObjetivo.GANHAR_PESO.name());
                }

                if (rb.getTag().equals("MANTER_PESO")) {
                    pessoa.setMeuObjetivo(EnumMeuObjetivo.MANTER_PESO.name());
                }
            }
        });

        this.rgNivelAtividade = findViewById(R.id.rgNivelAtividade);
        this.rgNivelAtividade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                RadioButton rb = radioGroup.findViewById(i);

                if (rb.getTag().equals("SEDENTARIO")) {
                    pessoa.setNivelAtividade(EnumNivelAtividade.SEDENTARIO.name());
                }

                if (rb.getTag().equals("ATIVIDADE_LIGEIRA")) {
                    pessoa.setNivelAtividade(EnumNivelAtividade.ATIVIDADE_LIGEIRA.name());
                }

                if (rb.getTag().equals("ATIVIDADE_MODERADA")) {
                    pessoa.setNivelAtividade(EnumNivelAtividade.ATIVIDADE_MODERADA.name());
                }

                if (rb.getTag().equals("ATIVIDADE_INTENSA")) {
                    pessoa.setNivelAtividade(EnumNivelAtividade.ATIVIDADE_INTENSA.name());
                }
            }
        });
        // Must run after the listeners are attached, or pre-checked radio buttons would not reach
        // pessoa.
        init();

    }


    /**
     * An empty field shows "Campo obrigatório", and a text shorter than 10 characters shows "Data
     * inválida"; otherwise the error is cleared. Only the length is checked here; the text is
     * converted by Util.getDate on save.
     */
    public boolean validateDataNascimento() {

        if (etDataNascimento.getText().toString().trim().isEmpty()) {
            etlDataNascimento.setError("Campo obrigatório");
            requestFocus(etDataNascimento);
            return false;
        } else {
            if(etDataNascimento.getText().length()<10){
                etlDataNascimento.setError("Data inválida");
                requestFocus(etDataNascimento);
                return false;
            }else
                etlDataNascimento.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing is checked. Because a RadioGroup has no
     * error slot, the error goes on its label TextView.
     */
    public boolean validateSexo() {

        if (rgSexo.getCheckedRadioButtonId() == -1) {
            tvSexo.setError("Campo obrigatório");
            requestFocus(rgSexo);
            return false;
        } else {
            tvSexo.setError(null);
        }

        return true;
    }

    public boolean validateMeuObjetivo() {

        if (rgMeuObjetivo.getCheckedRadioButtonId() == -1) {
            tvMeuObjetivo.setError("Campo obrigatório");
            requestFocus(rgMeuObjetivo);
            return false;
        } else {
            tvMeuObjetivo.setError(null);
        }

        return true;
    }

    public boolean validateNivelAtividade() {

        if (rgNivelAtividade.getCheckedRadioButtonId() == -1) {
            tvNivelAtividade.setError("Campo obrigatório");
            requestFocus(rgNivelAtividade);
            return false;
        } else {
            tvNivelAtividade.setError(null);
        }

        return true;
    }

    /**
     * Only checks that a value was typed; its format comes from the "#,##" mask.
     */
    public boolean validateAltura() {

        if (etAltura.getText().toString().trim().isEmpty()) {
            etlAltura.setError("Campo obrigatório");
            requestFocus(etAltura);
            return false;
        } else {
            etlAltura.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validatePesoAtual() {

        if (etPeso.getText().toString().trim().isEmpty()) {
            etlPeso.setError("Campo obrigatório");
            requestFocus(etPeso);
            return false;
        } else {
            etlPeso.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validatePesoMeta() {

        if (etmetaPeso.getText().toString().trim().isEmpty()) {
            etlMetaPeso.setError("Campo obrigatório");
            requestFocus(etmetaPeso);
            return false;
        } else {
            etlMetaPeso.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The && chain stops at the first failing validator, so only that field shows an error and
     * takes focus; later fields are not checked until it is fixed.
     */
    public void salvarPessoa() {

        if (validateDataNascimento() && validateSexo()
                && validateAltura() && validatePesoAtual()
                && validatePesoMeta() && validateMeuObjetivo()
                && validateNivelAtividade()) {

            // Fixed id 1, the same id init reads back, so the profile is a single record.
            this.pessoa.setId(1L);

            this.pessoa.setDataNascimento(Util.getDate(this.etDataNascimento.getText().toString()));

            // Metres to centimetres: "1,75" becomes 175 and "1,7" becomes 170.
            this.pessoa.setAltura(Math.round(Double.parseDouble(this.etAltura.getText().toString().replace(",", ".")) * 100));

            // Double.parseDouble accepts only a dot, hence the replace: "72,50" becomes 72.5.
            this.pessoa.setPeso(Double.parseDouble(this.etPeso.getText().toString().replace(",", ".")));

            this.pessoa.setMetaPeso(Double.parseDouble(this.etmetaPeso.getText().toString().replace(",", ".")));

            // With no signed-in Firebase user nothing is stored, but the confirmation dialog below
            // is still shown.
            if(FirebaseAuth.getInstance().getCurrentUser() != null){
                //SALVANDO PESSOA
                PessoaService.getInstance().save(this, this.pessoa);
            }

            dialogFragment();
        }
    }

    /**
     * Loads the record with id 1; if none exists the form stays empty. Any stored sex other than
     * "MASCULINO" checks the female button. A goal or activity level matching no enum name checks
     * nothing, so that validator fails until the user picks one.
     */
    public void init() {
        Pessoa pessoa = PessoaService.getInstance().getPessoaById(this, 1L);
        if (pessoa != null) {
            this.etDataNascimento.setText(Util.formatarData(pessoa.getDataNascimento()));
            this.etAltura.setText(pessoa.getAltura().toString());
            this.etPeso.setText(pessoa.getPeso().toString());
            this.etmetaPeso.setText(pessoa.getMetaPeso().toString());


            if (pessoa.getSexo().equals("MASCULINO")) {
                this.rgSexo.check(R.id.rbMasc);
            } else {
                this.rgSexo.check(R.id.rbFem);
            }

            if (pessoa.getMeuObjetivo().equals(EnumMeuObjetivo.EMAGRECER.name())) {
                this.rgMeuObjetivo.check(R.id.rbEmagrecer);
            } else if (pessoa.getMeuObjetivo().equals(EnumMeuObjetivo.GANHAR_PESO.name())) {
                this.rgMeuObjetivo.check(R.id.rbGanhrPeso);
            } else if (pessoa.getMeuObjetivo().equals(EnumMeuObjetivo.MANTER_PESO.name())) {
                this.rgMeuObjetivo.check(R.id.rbManterPeso);
            }

            if (pessoa.getNivelAtividade().equals(EnumNivelAtividade.SEDENTARIO.name())) {
                this.rgNivelAtividade.check(R.id.rbSedentario);
            } else if (pessoa.getNivelAtividade().equals(EnumNivelAtividade.ATIVIDADE_LIGEIRA.name())) {
                this.rgNivelAtividade.check(R.id.rbAtividadeLigeira);
            } else if (pessoa.getNivelAtividade().equals(EnumNivelAtividade.ATIVIDADE_MODERADA.name())) {
                this.rgNivelAtividade.check(R.id.rbAtividadeModerada);
            } else if (pessoa.getNivelAtividade().equals(EnumNivelAtividade.ATIVIDADE_INTENSA.name())) {
                this.rgNivelAtividade.check(R.id.rbAtividadeIntensa);
            }
        }
    }

    /**
     * Confirmation after a save; pressing Ok finishes the activity and returns to the previous
     * screen.
     */
    public void dialogFragment(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Aviso");
        builder.setMessage("Dados pessoais editado com sucesso!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Create the AlertDialog object and show it
        builder.create().show();
    }
}
