/*
 * Signs the user in or out with the e-mail and password typed. onCreate wires two buttons. One
 * calls entrar, which checks both fields with validar before the asynchronous sign-in. The other
 * signs out and closes the screen at once. The screen closes itself only after a successful
 * sign-in; a failure just shows a toast and leaves the fields as typed.
 */
package br.com.braleria.principal.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.braleria.principal.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs the user in with e-mail and password through FirebaseAuth, or out.
 */
public class ActivityAuth extends AppCompatActivity {

    private EditText etEmail, etSenha;
    private TextInputLayout etlEmail, etlSenha;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        Toolbar toolbar = findViewById(R.id.toolbar_detalhar);
        toolbar.setTitle("Entrar");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAuth = FirebaseAuth.getInstance();
        etEmail = findViewById(R.id.etEmail);
        etlEmail = findViewById(R.id.etlEmail);
        etSenha = findViewById(R.id.etSenha);
        etlSenha = findViewById(R.id.etlSenha);

        findViewById(R.id.bEntrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrar();
            }
        });

        findViewById(R.id.bSair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAuth.signOut();
                Toast.makeText(ActivityAuth.this, "Você saiu.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Marks an empty or whitespace-only field with an error and moves focus to it; otherwise
     * clears any earlier error. Returns whether the field held text.
     */
    private boolean validar(EditText campo, TextInputLayout layout) {
        if (campo.getText().toString().trim().isEmpty()) {
            layout.setError("Campo obrigatório");
            campo.requestFocus();
            return false;
        }
        layout.setErrorEnabled(false);
        return true;
    }

    public void entrar() {
        // && short-circuits, so when the e-mail is empty the password field is not checked and
        // only the first error shows.
        if (validar(etEmail, etlEmail) && validar(etSenha, etlSenha)) {
            // The e-mail is trimmed but the password is sent exactly as typed, spaces included.
            mAuth.signInWithEmailAndPassword(etEmail.getText().toString().trim(), etSenha.getText().toString())
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            // Runs later, when Firebase answers; until then the screen stays open
                            // and the button can be pressed again.
                            if (task.isSuccessful()) {
                                finish();
                            } else {
                                Toast.makeText(ActivityAuth.this, "Não foi possível entrar.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
