/*
 * Shows the profile screen: the stored person's initial weight, goal weight, daily calories, BMI
 * and daily target, plus the signed-in Firebase user's name, email and round photo. onCreateView
 * binds the views, wires the buttons that open the edit, sign-in and weighing screens, fills the
 * numbers and obtains FirebaseAuth. onStart then shows or hides the account block for the current
 * user, and onResume refills the numbers, so returning from any opened screen shows fresh data.
 * The fragment lifecycle runs onCreateView before onStart, which is why mAuth is already set when
 * onStart reads it.
 */
package br.com.braleria.principal.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.activity.ActivityAuth;
import br.com.braleria.principal.activity.ActivityEdit;
import br.com.braleria.principal.activity.ActivityPesagem;
import br.com.braleria.principal.domain.Peso;
import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.service.PesoService;
import br.com.braleria.principal.service.PessoaService;
import br.com.braleria.principal.util.Util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class FragmentBottomNavEu extends Fragment{

    private Pessoa pessoa;
    private Peso peso;
    private ProgressBar pgbMetaPeso, pbResultadoImc;
    private TextView tvPesoInicial, tvMetaPeso, tvCaloriasDiarias, tvResultadoImc, tvMetaDiaria, tvNome, tvEmail;
    private ImageView ivPerfil;
    private FloatingActionButton fab;
    private Button bPesagem;
    /**
     * Assigned at the end of onCreateView and first read in onStart, which the fragment lifecycle
     * always calls afterwards.
     */
    private FirebaseAuth mAuth;

    public FragmentBottomNavEu() { }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bottom_nav_eu, container, false);

        pgbMetaPeso = view.findViewById(R.id.pgbMetaPeso);
        pbResultadoImc = view.findViewById(R.id.pbResultadoImc);

        tvPesoInicial = view.findViewById(R.id.tvPesoInicial);
        tvMetaPeso = view.findViewById(R.id.tvMetaPeso);
        tvCaloriasDiarias = view.findViewById(R.id.tvCaloriasDiarias);
        tvResultadoImc = view.findViewById(R.id.tvResultadoImc);
        tvMetaDiaria = view.findViewById(R.id.tvMetaDiaria);
        tvNome = view.findViewById(R.id.tvNome);
        tvEmail = view.findViewById(R.id.tvEmail);

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getContext(), ActivityEdit.class);
                startActivity(intent);
            }
        });

        ivPerfil = view.findViewById(R.id.ivPerfil);

        ivPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getContext(), ActivityAuth.class);
                startActivity(intent);
            }
        });

        bPesagem = view.findViewById(R.id.bPesagem);
        bPesagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getContext(), ActivityPesagem.class);
                startActivity(intent);
            }
        });

        // Fills the numeric views as soon as they are bound; onResume repeats the same call each
        // time the screen comes back.
        getPessoa(1L);
        mAuth = FirebaseAuth.getInstance();

        return view;
    }

    public static FragmentBottomNavEu newInstance() {
        return new FragmentBottomNavEu();
    }

    public void getPessoa(Long idPessoa){

        // Looks up person 1; when no person is stored, nothing below runs and every numeric view
        // keeps its layout default.
        Pessoa pessoa = PessoaService.getInstance().getPessoaById(getActivity(), 1L);
        if(pessoa != null) {

            // The latest weighing, if any, is used below to replace the profile-only BMI and to
            // set how far the goal bar is filled.
            peso = PesoService.getInstance().getLastPeso(getContext());

            tvMetaPeso.setText("Peso Meta\n" + pessoa.getMetaPeso().toString() + " kg");
            tvPesoInicial.setText("Peso inicial\n"+ pessoa.getPeso().toString() + " kg");
            // The goal bar's maximum comes from the profile alone; its progress is set only in the
            // weighing branch, so without a weighing it stays unchanged.
            pgbMetaPeso.setMax(Util.calcularMetaPeso(pessoa).intValue());
            // intValue truncates, so a BMI of 24.9 moves the bar to 24.
            pbResultadoImc.setProgress(Util.calculoIMC(pessoa).intValue());
            // The calorie figure is also truncated, e.g. 2150.8 is shown as "2150 kcal".
            tvCaloriasDiarias.setText( Util.calcularObjetivo(pessoa).intValue() + " kcal");
            tvResultadoImc.setText(Util.resultadoImc(Util.calculoIMC(pessoa)));
            tvMetaDiaria.setText(PessoaService.getInstance().metaDiaria(pessoa));

            if(peso != null) {

                // Overwrites the profile-based BMI bar and label with values that also take the
                // last weighing, and sets the goal bar's progress against the maximum set above.
                pbResultadoImc.setProgress(Util.calculoIMC(pessoa, peso).intValue());
                pgbMetaPeso.setProgress(Util.calcularMetaPeso(pessoa, peso).intValue());
                tvResultadoImc.setText(Util.resultadoImc(Util.calculoIMC(pessoa, peso)));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so after coming back from ActivityAuth the name, email and photo
        // reflect whoever is signed in now.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        updateUI(currentUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        getPessoa(1L);
    }

    /**
     * Shows the account block for a non-null user; for null it hides name and email and resets the
     * photo to the default image.
     */
    private void updateUI(FirebaseUser user) {

        if(user != null) {

            tvNome.setVisibility(View.VISIBLE);
            tvNome.setText(user.getDisplayName());
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(user.getEmail());
            // Glide loads the photo URL as a center-cropped bitmap, and the custom target wraps it
            // in a circular drawable instead of setting the square bitmap directly.
            Glide.with(this)
                    .load(user.getPhotoUrl())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(ivPerfil) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivPerfil.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            tvNome.setVisibility(View.INVISIBLE);
            tvEmail.setVisibility(View.INVISIBLE);
            // The previous user's photo is taken off, so the default drawable shows.
            ivPerfil.setImageDrawable(null);
            ivPerfil.setBackground(getResources().getDrawable(R.drawable.user));
        }
    }

}
