/*
 * Robolectric UI tests for the profile screens: the setup wizard, the "Eu" tab, profile editing,
 * sign-in and sign-out, weighing, the weight report and the support tab. Test data is written
 * straight through PessoaService and PesoService using the shared application context. Each screen
 * is then built as a real activity, or as a fragment hosted by hospedar, and checked through its
 * views. Clicks go through clicar, which drains the main looper so that posted work, dialogs and
 * finish calls take effect before the asserts. FirebaseAuth is signed out before each test, so a
 * test starts without a user unless it signs one in.
 */
package br.com.braleria.principal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.braleria.principal.activity.ActivityAuth;
import br.com.braleria.principal.activity.ActivityEdit;
import br.com.braleria.principal.activity.ActivityPesagem;
import br.com.braleria.principal.activity.ActivityWizard;
import br.com.braleria.principal.domain.Peso;
import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.fragment.FragmentBottomNavApoie;
import br.com.braleria.principal.fragment.FragmentBottomNavEu;
import br.com.braleria.principal.fragment.FragmentBottomNavRelatorio;
import br.com.braleria.principal.service.PesoService;
import br.com.braleria.principal.service.PessoaService;
import br.com.braleria.principal.util.Util;

import com.google.firebase.auth.FirebaseAuth;
import com.jjoe64.graphview.GraphView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Context app;

    @Before
    public void inicio() {
        app = RuntimeEnvironment.getApplication();
        // Signing out in @Before means the user-dependent checks, such as the hidden name field
        // and edits that are not saved, start from "no current user" whatever an earlier test left
        // behind.
        FirebaseAuth.getInstance().signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texto(Object tela, int id) {
        // Any object that is not a View is cast to Activity, so passing anything else throws
        // ClassCastException. The found view must be a TextView.
        View v = tela instanceof View ? ((View) tela).findViewById(id) : ((android.app.Activity) tela).findViewById(id);
        return String.valueOf(((TextView) v).getText());
    }

    private static void clicar(android.app.Activity a, int... ids) {
        // The ids are clicked in the given order, and the looper is drained once after the last
        // click. A radio choice followed by bSalvar in one call therefore sees every choice before
        // the save runs.
        for (int id : ids) a.findViewById(id).performClick();
        idle();
    }

    private static String mensagemDoDialogo() {
        // This reads the message of the most recently shown AlertDialog, which is how the success
        // dialogs after a save are checked.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private AppCompatActivity hospedar(Fragment f) {
        // A plain AppCompatActivity serves as the host. commitNow attaches the fragment
        // synchronously, so its views can be searched as soon as this method returns.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return a;
    }

    /** Homem que faz 30 anos hoje, 1,75 m, 72,5 kg, meta 65 kg, emagrecer, atividade moderada. */
    private Pessoa salvarPessoa1() {
        // Subtracting 30 years from today gives a birth date whose age is exactly 30 today, which
        // the calorie formula in the "Eu" test relies on.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -30);
        Pessoa p = new Pessoa();
        p.setId(1L);
        p.setSexo("MASCULINO");
        p.setDataNascimento(Util.getDate(Util.formatarData(c.getTime())));
        // Height is stored in whole centimetres: 175 is shown as "1,75" on the edit screen.
        p.setAltura(175L);
        p.setPeso(72.5);
        p.setMetaPeso(65.0);
        p.setMeuObjetivo("EMAGRECER");
        p.setNivelAtividade("ATIVIDADE_MODERADA");
        // The record is saved under id 1, which pessoa1() reads back.
        PessoaService.getInstance().save(app, p);
        return p;
    }

    private void salvarPeso(long id, double kg) {
        Peso p = new Peso();
        p.setId(id);
        p.setPeso(kg);
        p.setDataPeso(new Date());
        PesoService.getInstance().save(app, p);
    }

    private Pessoa pessoa1() {
        return PessoaService.getInstance().getPessoaById(app, 1L);
    }

    @Test
    public void assistenteValidaDataESalvaPessoa1() {
        ActivityWizard a = Robolectric.buildActivity(ActivityWizard.class).setup().get();
        TextInputLayout etlData = a.findViewById(R.id.etlDataNascimento);
        TextView data = a.findViewById(R.id.etDataNascimento);
        // Saving with an empty date flags the field as required.
        clicar(a, R.id.bSalvar);
        assertEquals("Campo obrigatório", String.valueOf(etlData.getError()));
        // "2512" is too short for a full date, so the field is flagged invalid and no Pessoa is
        // stored.
        data.setText("2512");
        clicar(a, R.id.bSalvar);
        assertEquals("Data inválida", String.valueOf(etlData.getError()));
        assertNull(pessoa1());

        // The field mask turns eight digits into dd/mm/yyyy.
        data.setText("25121990");
        assertEquals("25/12/1990", data.getText().toString());
        ((TextView) a.findViewById(R.id.etAltura)).setText("17");
        ((TextView) a.findViewById(R.id.etPeso)).setText("7250");
        ((TextView) a.findViewById(R.id.etmetaPeso)).setText("6500");
        // The masks add a comma: height "17" becomes "1,7" and is saved as 170 cm, and weight
        // "7250" becomes "72,50" and is saved as 72.5.
        assertEquals("1,7", texto(a, R.id.etAltura));
        assertEquals("72,50", texto(a, R.id.etPeso));
        clicar(a, R.id.rbFem, R.id.rbGanhrPeso, R.id.rbAtividadeIntensa, R.id.bSalvar);

        Pessoa p = pessoa1();
        assertEquals(Util.getDate("25/12/1990"), p.getDataNascimento());
        assertEquals(Long.valueOf(170), p.getAltura());
        assertEquals(72.5, p.getPeso(), 0);
        assertEquals(65.0, p.getMetaPeso(), 0);
        assertEquals("FEMININO", p.getSexo());
        assertEquals("GANHAR_PESO", p.getMeuObjetivo());
        assertEquals("ATIVIDADE_INTENSA", p.getNivelAtividade());
        assertEquals("Pessoa salva com sucesso!", mensagemDoDialogo());
        // Confirming the success dialog closes the wizard.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void abaEuMostraCaloriasImcMetaEUsuario() {
        salvarPessoa1();
        AppCompatActivity a = hospedar(FragmentBottomNavEu.newInstance());
        // (66,5 + 13,75*72,5 + 5,003*175 - 6,755*30) * 1,55 = 2691,19
        assertEquals("2691 kcal", texto(a, R.id.tvCaloriasDiarias));
        // Body mass index 72.5 / 1.75² ≈ 23.7 falls in the normal class.
        assertEquals("Peso normal", texto(a, R.id.tvResultadoImc));
        assertEquals("Para [EMAGRECER], consuma um valor menor que 2691 kcal por dia.", texto(a, R.id.tvMetaDiaria));
        // With no user signed in, the name field is kept invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tvNome).getVisibility());

        // a última pesagem (95 kg: IMC 31) dá a classe do IMC
        salvarPeso(1, 95.0);
        // The user is read right after this call, so the test needs the sign-in to take effect
        // before the fragment is hosted again.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@exemplo.com", "segredo");
        FragmentBottomNavEu eu = FragmentBottomNavEu.newInstance();
        a = hospedar(eu);
        // 95 / 1.75² ≈ 31.0 puts the class at obesity grade I. This shows the latest weighing
        // overrides the Pessoa's stored weight.
        assertEquals("Obesidade grau I", texto(a, R.id.tvResultadoImc));
        assertEquals("ana", texto(a, R.id.tvNome));
        assertEquals("ana@exemplo.com", texto(a, R.id.tvEmail));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEmail).getVisibility());

        // ao voltar depois de sair, a foto do usuário (aqui posta à mão; o stand-in não tem foto) some
        ImageView foto = a.findViewById(R.id.ivPerfil);
        foto.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        FirebaseAuth.getInstance().signOut();
        // Calling onStart again re-runs the start logic, which must clear the profile image once
        // no user is signed in.
        eu.onStart();
        assertNull(foto.getDrawable());
    }

    @Test
    public void editarCarregaPessoa1ESoSalvaComUsuario() {
        Pessoa antes = salvarPessoa1();
        ActivityEdit a = Robolectric.buildActivity(ActivityEdit.class).setup().get();
        assertEquals(Util.formatarData(antes.getDataNascimento()), texto(a, R.id.etDataNascimento));
        // The loaded values follow the stored number: 175 cm gives "1,75", 72.5 gives "72,5" and
        // 65.0 gives "65,0".
        assertEquals("1,75", texto(a, R.id.etAltura));
        assertEquals("72,5", texto(a, R.id.etPeso));
        assertEquals("65,0", texto(a, R.id.etmetaPeso));
        assertTrue(((CompoundButton) a.findViewById(R.id.rbMasc)).isChecked());
        assertTrue(((CompoundButton) a.findViewById(R.id.rbEmagrecer)).isChecked());
        assertTrue(((CompoundButton) a.findViewById(R.id.rbAtividadeModerada)).isChecked());

        ((TextView) a.findViewById(R.id.etPeso)).setText("8000");
        // Without a signed-in user the dialog still reports success, but the stored weight stays
        // 72.5, so the typed 80 kg is not written.
        clicar(a, R.id.bSalvar);
        assertEquals("Dados pessoais editado com sucesso!", mensagemDoDialogo());
        assertEquals(72.5, pessoa1().getPeso(), 0);

        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@exemplo.com", "segredo");
        ((TextView) a.findViewById(R.id.etAltura)).setText("18");
        // Once a user is signed in, the save writes height "18" as 180 cm and the earlier weight
        // 80.0. The untouched radio buttons keep sex, goal and activity level.
        clicar(a, R.id.bSalvar);
        Pessoa p = pessoa1();
        assertEquals(80.0, p.getPeso(), 0);
        assertEquals(Long.valueOf(180), p.getAltura());
        assertEquals("MASCULINO", p.getSexo());
        assertEquals("EMAGRECER", p.getMeuObjetivo());
        assertEquals("ATIVIDADE_MODERADA", p.getNivelAtividade());
    }

    @Test
    public void autenticacaoExigeEmailEntraESai() {
        ActivityAuth a = Robolectric.buildActivity(ActivityAuth.class).setup().get();
        ((TextView) a.findViewById(R.id.etSenha)).setText("segredo");
        // A password alone is not enough: the email field is flagged and no user is signed in.
        clicar(a, R.id.bEntrar);
        assertEquals("Campo obrigatório", String.valueOf(((TextInputLayout) a.findViewById(R.id.etlEmail)).getError()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        ((TextView) a.findViewById(R.id.etEmail)).setText("ana@exemplo.com");
        // A successful sign-in closes the auth screen.
        clicar(a, R.id.bEntrar);
        assertEquals("ana@exemplo.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(a.isFinishing());

        ActivityAuth b = Robolectric.buildActivity(ActivityAuth.class).setup().get();
        // A fresh auth screen's bSair signs the user out, shows a toast and finishes.
        clicar(b, R.id.bSair);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Você saiu.", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void pesagemMostraUltimoPesoListaESalvaDosContadores() {
        salvarPessoa1();
        // sem pesagens, os contadores vêm do peso da Pessoa 1
        ActivityPesagem a = Robolectric.buildActivity(ActivityPesagem.class).setup().get();
        // With no weighings saved, the counters split the Pessoa's 72.5 into 72 kg and 50.
        assertEquals("72", texto(a, R.id.tvPesoKilo));
        assertEquals("50", texto(a, R.id.tvPesoGramas));
        // The clicks +1, +1 and −1 kg give 73.5. That is saved as the first Peso, with id 1.
        clicar(a, R.id.bIncrementoKilos, R.id.bIncrementoKilos, R.id.bDecrementoKilos, R.id.bSalvar);
        assertEquals(73.5, PesoService.getInstance().getPesoById(app, 1L).getPeso(), 0);
        assertEquals("Peso atualizado com sucesso!", mensagemDoDialogo());

        salvarPeso(2, 71.0);
        a = Robolectric.buildActivity(ActivityPesagem.class).setup().get();
        idle();
        // The newest weighing (71.0) now drives the counters, and its grams show as "00".
        assertEquals("71", texto(a, R.id.tvPesoKilo));
        assertEquals("00", texto(a, R.id.tvPesoGramas));
        RecyclerView lista = a.findViewById(R.id.recycler_view);
        assertEquals(2, lista.getAdapter().getItemCount());
        View linha = lista.findViewHolderForAdapterPosition(1).itemView;
        // The second row holds the 73.5 saved from the counters, printed with a dot and a "kg"
        // suffix.
        assertEquals("73.5 kg", texto(linha, R.id.tvPeso));
        assertEquals(Util.formatarData(new Date()), texto(linha, R.id.tvData));

        // os gramas contam centésimos: 72,05 + um passo = 72,06 e 72,90 + um passo = 72,91
        salvarPeso(3, 72.05);
        clicar(Robolectric.buildActivity(ActivityPesagem.class).setup().get(), R.id.bIncrementoGramas, R.id.bSalvar);
        // The save after id 3 gets id 4: 72.05 plus one gram step is 72.06.
        assertEquals(72.06, PesoService.getInstance().getPesoById(app, 4L).getPeso(), 0);
        salvarPeso(5, 72.9);
        a = Robolectric.buildActivity(ActivityPesagem.class).setup().get();
        clicar(a, R.id.bIncrementoGramas);
        // 72.90 shows 90 in the grams counter, and one step makes it 91.
        assertEquals("91", texto(a, R.id.tvPesoGramas));
        clicar(a, R.id.bSalvar);
        assertEquals(72.91, PesoService.getInstance().getPesoById(app, 6L).getPeso(), 0);
    }

    @Test
    public void relatorioDesenhaAsDuasSeriesSoComOnzePesagens() {
        salvarPessoa1();
        // This saves ten weighings, 79 down to 70 kg, one short of what the report needs.
        for (long i = 1; i <= 10; i++) salvarPeso(i, 80 - i);
        AppCompatActivity a = hospedar(FragmentBottomNavRelatorio.newInstance());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvDadosInsuficiente).getVisibility());
        // With ten weighings only one series is drawn and the insufficient-data notice is visible.
        assertEquals(1, ((GraphView) a.findViewById(R.id.graph)).getSeries().size());

        salvarPeso(11, 69.0);
        a = hospedar(FragmentBottomNavRelatorio.newInstance());
        // The eleventh weighing hides the notice and adds the second series.
        assertEquals(View.GONE, a.findViewById(R.id.tvDadosInsuficiente).getVisibility());
        assertEquals(2, ((GraphView) a.findViewById(R.id.graph)).getSeries().size());
    }

    @Test
    public void apoieIniciaOsTresIntentsEMostraVersao() {
        AppCompatActivity a = hospedar(FragmentBottomNavApoie.newInstance());
        assertEquals("Version 1.0", texto(a, R.id.tvVersion));

        clicar(a, R.id.bApoie);
        // Each click starts one activity. getNextStartedActivity returns them in order, so each
        // check reads the intent of the button just clicked.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://apoio.example/projeto", i.getDataString());
        clicar(a, R.id.bExplicacao);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://www.crn1.org.br/wp-content/uploads/2015/04/taco.pdf?x53725", i.getDataString());
        clicar(a, R.id.bSugestao);
        i = shadowOf(a).getNextStartedActivity();
        // The suggestion button wraps an ACTION_SEND email intent in a chooser. The inner intent
        // travels in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent envio = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertArrayEquals(new String[]{"sugestoes@mail.example"}, envio.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
