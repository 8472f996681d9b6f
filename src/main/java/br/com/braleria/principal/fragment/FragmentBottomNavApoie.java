/*
 * Shows the app version and three buttons: one opens a support page, one opens a nutrition-table
 * document, and one starts an e-mail suggestion. Each action builds an implicit Intent and passes
 * it to startActivity, so the work is done by another app that the system picks.
 */
package br.com.braleria.principal.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.braleria.principal.R;

public class FragmentBottomNavApoie extends Fragment {

    private Button bApoie;
    private Button bSugestao;
    private Button bExplicacao;

    /**
     * The version label is filled before the buttons are wired, and every lookup searches the
     * freshly inflated root v.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottom_nav_apoie, container, false);

        getVersionInfo(v);

        bApoie = v.findViewById(R.id.bApoie);
        bApoie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apoise();
            }
        });

        bSugestao = v.findViewById(R.id.bSugestao);
        bSugestao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sugestao();
            }
        });

        bExplicacao = v.findViewById(R.id.bExplicacao);
        bExplicacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabelaTACO();
            }
        });

        return v;
    }

    public static FragmentBottomNavApoie newInstance() {
        return new FragmentBottomNavApoie();
    }

    /**
     * ACTION_VIEW with a web URI lets the system send it to a browser.
     */
    public void apoise() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://apoio.example/projeto"));
        startActivity(i);
    }

    public void tabelaTACO() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://www.crn1.org.br/wp-content/uploads/2015/04/taco.pdf?x53725"));
        startActivity(i);
    }

    public void sugestao() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL must be a String array, even for a single recipient.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"sugestoes@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Sugestão para o Saúde em dia.");
        intent.putExtra(Intent.EXTRA_TEXT, "Qual a sua sugestão?");
        // The rfc822 MIME type limits the matching apps to ones that handle e-mail.
        intent.setType("message/rfc822");
        // Wrapping the intent in a chooser makes the system list the matching apps every time,
        // under the title E-mail.
        startActivity(Intent.createChooser(intent, "E-mail"));
    }

    /**
     * If the lookup throws NameNotFoundException, the trace is printed and versionName stays
     * empty, so the label reads just "Version ". getActivity() is non-null here because this runs
     * inside onCreateView.
     */
    private void getVersionInfo(View v) {
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView textView = v.findViewById(R.id.tvVersion);
        textView.setText(String.format("Version %s", versionName));
    }

}
