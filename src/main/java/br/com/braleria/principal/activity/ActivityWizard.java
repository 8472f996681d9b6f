/*
 * Profile setup form: masked fields take birth date, height, weight and target weight, and three
 * radio groups take sex, goal and activity level. Each radio listener writes its enum name into
 * the shared Pessoa as soon as a button is checked. On save, salvarPessoa runs the validators in a
 * fixed order and stops at the first failure. When all pass, it fills the remaining fields, stores
 * the person with id 1 through PessoaService and shows a dialog whose Ok closes the screen.
 */
package br.com.braleria.principal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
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

import com.google.firebase.database.DatabaseReference;

public class ActivityWizard extends AppCompatActivity {

    private static final String TAG = ActivityWizard.class.getSimpleName();
    private EditText etDataNascimento;
    private EditText etAltura;
    private EditText etPeso;
    private RadioGroup rgSexo;
    private RadioGroup rgNivelAtividade;
    private RadioGroup rgMeuObjetivo;
    private EditText etmetaPeso;
    private Button bSalvar;
    /**
     * Filled in two phases: the radio listeners set sex, goal and activity level, and salvarPessoa
     * sets id, birth date, height and both weights.
     */
    private Pessoa pessoa;
    private TextInputLayout etlDataNascimento;
    private TextInputLayout etlAltura;
    private TextInputLayout etlPeso;
    private TextInputLayout etlMetaPeso;
    private TextView tvSexo;
    private TextView tvMeuObjetivo;
    private TextView tvNivelAtividade;

    private DatabaseReference mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        etDataNascimento =  findViewById(R.id.etDataNascimento);
        etlDataNascimento =  findViewById(R.id.etlDataNascimento);
        // The mask yields ten characters, such as "12/05/1990". validateDataNascimento treats
        // anything shorter as invalid.
        etDataNascimento.addTextChangedListener(MaskEditUtil.mask(etDataNascimento, "##/##/####"));

        etAltura =  findViewById(R.id.etAltura);
        etlAltura =  findViewById(R.id.etlAltura);
        // The height mask gives metres such as "1,75". salvarPessoa stores centimetres as a Long:
        // 175, and 170 for "1,7".
        etAltura.addTextChangedListener(MaskEditUtil.mask(etAltura, "#,##"));

        etPeso =  findViewById(R.id.etPeso);
        etlPeso  =  findViewById(R.id.etlPeso);
        // A weight such as "72,50" becomes 72.5 in salvarPessoa once the comma is turned into a
        // dot.
        etPeso.addTextChangedListener(MaskEditUtil.mask(etPeso, "##,##"));

        etmetaPeso = findViewById(R.id.etmetaPeso);
        etlMetaPeso = findViewById(R.id.etlMetaPeso);
        etmetaPeso.addTextChangedListener(MaskEditUtil.mask(etmetaPeso, "##,##"));

        tvSexo = findViewById(R.id.tvSexo);
        tvMeuObjetivo = findViewById(R.id.tvMeuObjetivo);
        tvNivelAtividade = findViewById(R.id.tvNivelAtividade);

        bSalvar = findViewById(R.id.bSalvar);
        bSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvarPessoa();
            }
        });

        // Must exist before the radio listeners below can fire and write into it.
        pessoa = new Pessoa();
        rgSexo =  findViewById(R.id.rgSexo);
        rgSexo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                // The checked button's tag is compared with the enum names as strings. A tag that
                // matches none of them leaves the field unchanged.
                RadioButton radioButton = rg.findViewById(checkedId);
                // The tags differ, so at most one of these separate ifs matches.
                if(radioButton.getTag().equals("MASCULINO")){
                    pessoa.setSexo(EnumSexo.MASCULINO.name());
                }
                if(radioButton.getTag().equals("FEMININO")){
                    pessoa.setSexo(EnumSexo.FEMININO.name());
                }
            }
        });
        rgMeuObjetivo =  findViewById(R.id.rgMeuObjetivo);
        rgMeuObjetivo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                RadioButton radioButton = rg.findViewById(checkedId);
                if(radioButton.getTag().equals("EMAGRECER")){
                    pessoa.setMeuObjetivo(EnumMeuObjetivo.EMAGRECER.name());
                }
                if(radioButton.getTag().equals("GANHAR_PESO")){
                    pessoa.setMeuObjetivo(EnumMeuObjetivo.GANHAR_PESO.name());
                }
                if(radioButton.getTag().equals("MANTER_PESO")){
                    pessoa.setMeuObjetivo(EnumMeuObjetivo.MANTER_PESO.name());
                }

            }
        });
        rgNivelAtividade =  findViewById(R.id.rgNivelAtividade);
        rgNivelAtividade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                RadioButton radioButton = rg.findViewById(checkedId);
                if(radioButton.getTag().equals("SEDENTARIO")){
                    pessoa.setNivelAtividade(EnumNivelAtividade.SEDENTARIO.name());
                }
                if(radioButton.getTag().equals("ATIVIDADE_LIGEIRA")){
                    pessoa.setNivelAtividade(EnumNivelAtividade.ATIVIDADE_LIGEIRA.name());
                }
                if(radioButton.getTag().equals("ATIVIDADE_MODERADA")){
                    pessoa.setNivelAtividade(EnumNivelAtividade.ATIVIDADE_MODERADA.name());
                }
                if(radioButton.getTag().equals("ATIVIDADE_INTENSA")){
                    pessoa.setNivelAtividade(EnumNivelAtividade.ATIVIDADE_INTENSA.name());
                }
            }
        });
    }

    /**
     * An empty field gives "Campo obrigatório". Shorter than ten characters gives "Data inválida",
     * for example "12/05/19" with eight. Only the length is checked here.
     */
    public boolean validateDataNascimento() {
        if (etDataNascimento.getText().toString().trim().isEmpty()) {
            etlDataNascimento.setError("Campo obrigatório");
            requestFocus(etDataNascimento);
            return false;
        } else if (etDataNascimento.getText().length()< 10) {
            etlDataNascimento.setError("Data inválida");
            requestFocus(etDataNascimento);
            return false;
        } else {
            // Turning error display off clears the message and the space reserved for it.
            etlDataNascimento.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSexo() {
        // A RadioGroup reports -1 when no button in it is checked.
        if (rgSexo.getCheckedRadioButtonId()==-1) {
            tvSexo.setError("Campo obrigatório");
            requestFocus(rgSexo);
            return false;
        } else {
            // A null error removes the error indicator set by an earlier failed attempt.
            tvSexo.setError(null);
        }
        return true;
    }

    public boolean validateMeuObjetivo() {
        if (rgMeuObjetivo.getCheckedRadioButtonId()==-1) {
            tvMeuObjetivo.setError("Campo obrigatório");
            requestFocus(rgMeuObjetivo);
            return false;
        } else {
            tvMeuObjetivo.setError(null);
        }
        return true;
    }

    public boolean validateNivelAtividade() {
        if (rgNivelAtividade.getCheckedRadioButtonId()==-1) {
            tvNivelAtividade.setError("Campo obrigatório");
            requestFocus(rgNivelAtividade);
            return false;
        } else {
            tvNivelAtividade.setError(null);
        }
        return true;
    }

    /**
     * Only emptiness is checked; parsing happens in salvarPessoa.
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
     * The keyboard is forced visible only when the view actually accepts focus. The soft-input
     * mode stays set on the window afterwards.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The nesting runs each check only when all earlier ones pass, so one error shows at a time.
     * The order is birth date, sex, height, weight, target weight, goal and activity level.
     */
    public void salvarPessoa(){
        if(validateDataNascimento()){
            if(validateSexo()){
                if(validateAltura()){
                    if(validatePesoAtual()){
                        if(validatePesoMeta()){
                            if(validateMeuObjetivo()){
                                if(validateNivelAtividade()){
                                    // A fixed id, so saving again overwrites the same single
                                    // profile that ActivityPesagem reads with id 1.
                                    pessoa.setId(1L);
                                    pessoa.setDataNascimento(Util.getDate(etDataNascimento.getText().toString()));
                                    // Math.round absorbs binary rounding. For example, "1,15"
                                    // gives 1.15 * 100 = 114.99999999999999, which rounds to 115
                                    // rather than truncating to 114.
                                    pessoa.setAltura(Math.round(Double.parseDouble(etAltura.getText().toString().replace(",",".")) * 100));
                                    // The comma from the mask becomes a dot for
                                    // Double.parseDouble, so "72,50" gives 72.5; the target weight
                                    // below is handled the same way.
                                    pessoa.setPeso(Double.parseDouble(etPeso.getText().toString().replace(",",".")));
                                    pessoa.setMetaPeso(Double.parseDouble(etmetaPeso.getText().toString().replace(",",".")));

                                    PessoaService.getInstance().save(ActivityWizard.this,pessoa);
                                    // The dialog appears only after the save call; its Ok finishes
                                    // the activity.
                                    dialogFragment();
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    public void dialogFragment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Aviso");
        builder.setMessage("Pessoa salva com sucesso!");
        builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        builder.create().show();
    }
}
