/*
 * Robolectric tests for food search, food detail and saving a food into a meal. Before each test,
 * a local HTTP server serves a CSV food table, and a system property points the app at it; both
 * are torn down afterwards. Responses arrive from another thread, so esperar polls and drains the
 * main looper until a condition holds. Every intent carries the same meal key, KEY, which
 * FoodService uses to list what was saved.
 */
package br.com.braleria.principal.activity;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.domain.Food;
import br.com.braleria.principal.provider.SearchableProvider;
import br.com.braleria.principal.service.FoodService;
import br.com.braleria.principal.util.Constant;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoodSearchTest {

    /**
     * This meal key is passed in every intent. Foods saved from the detail screen are read back
     * under it.
     */
    private static final long KEY = 7L;
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer tabela;

    @Before
    public void iniciarServidor() throws Exception {
        // Port 0 takes a free port. The chosen port is then written into the property the app
        // reads for its server address.
        tabela = servidor.ServidorTabela.iniciar(0, Paths.get("stubs/servidor/alimentos.csv"));
        System.setProperty(Constant.PROPRIEDADE_SERVIDOR, "http://localhost:" + tabela.getAddress().getPort() + "/");
    }

    @After
    public void pararServidor() {
        // Stopping the server and clearing the property keeps each test from seeing the previous
        // test's server.
        tabela.stop(0);
        System.clearProperty(Constant.PROPRIEDADE_SERVIDOR);
    }

    /** A resposta do Volley chega ao looper principal vinda de outra thread. */
    private void esperar(Callable<Boolean> condicao) throws Exception {
        // This polls at most 500 times at 20 ms, about 10 s. On timeout it returns quietly, and
        // the next assertion reports the failure.
        for (int i = 0; i < 500 && !condicao.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent detalhe(String alimento, long id) {
        return new Intent(app, ActivityDetalhar.class).putExtra("alimento", alimento).putExtra("id", id)
                .putExtra("key", KEY);
    }

    private static String linhas(RecyclerView lista) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
            // so callers first wait for row 0 to exist.
            sb.append(((TextView) lista.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTexto))
                    .getText()).append(';');
        }
        return sb.toString();
    }

    private static String tabela(ActivityDetalhar a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.tvKcal, R.id.tvCarboidrato, R.id.tvProteina, R.id.tvGorduraTotal,
                R.id.tvGorduraSaturada, R.id.tvFibraAlimentar, R.id.tvSodio}) {
            // The seven values are joined with ';' in fixed order: kcal, carbohydrate, protein,
            // total fat, saturated fat, fibre, sodium.
            sb.append(sb.length() > 0 ? ";" : "").append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }

    private boolean sugestaoSalva(String consulta) {
        Cursor c = app.getContentResolver().query(Uri.parse("content://" + SearchableProvider.AUTHORITY
                + "/suggestions"), null, "query = ?", new String[]{consulta}, null);
        // This is true only for exactly one match, so a duplicate stored suggestion fails too.
        boolean achou = c.getCount() == 1;
        c.close();
        return achou;
    }

    @Test
    public void pesquisaListaAlimentosGuardaSugestaoEAbreDetalhe() throws Exception {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class,
                new Intent(app, ActivitySearch.class).putExtra("key", KEY)).setup().get();
        RecyclerView lista = activity.findViewById(R.id.recycler_view);

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("cozid", true);
        esperar(() -> lista.getAdapter().getItemCount() > 0 && lista.findViewHolderForAdapterPosition(0) != null);

        // The rows are the CSV foods whose names contain "cozid", in the order the server returned
        // them.
        assertEquals("Arroz branco cozido;Feijão carioca cozido;Ovo de galinha cozido;Batata cozida;", linhas(lista));
        esperar(() -> sugestaoSalva("cozid"));
        assertTrue(sugestaoSalva("cozid"));

        lista.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent aberta = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetalhar.class.getName(), aberta.getComponent().getClassName());
        assertEquals("Feijão carioca cozido", aberta.getStringExtra("alimento"));
        // The second row opens the detail screen with its name, id 2 and the unchanged meal key.
        assertEquals(2L, aberta.getLongExtra("id", -1));
        assertEquals(KEY, aberta.getLongExtra("key", -1));
    }

    @Test
    public void detalheMudaQuantidadeSalvaEListaNaRefeicao() throws Exception {
        // Queijo minas frescal (CSV id 10): por 100 g 264 kcal; 3.2; 17.4; 20.2; 11.6; 0.0; 31; medidas gramas:1 e fatia:30
        ActivityDetalhar activity = Robolectric.buildActivity(ActivityDetalhar.class,
                detalhe("Queijo minas frescal", 10L)).setup().get();
        RadioGroup grupo = activity.findViewById(R.id.rgGroup);
        esperar(() -> grupo.getChildCount() > 0);

        // One radio button is created per measure in the CSV, and the first one, grams, is
        // checked.
        assertEquals(2, grupo.getChildCount());
        RadioButton gramas = (RadioButton) grupo.getChildAt(0);
        RadioButton fatia = (RadioButton) grupo.getChildAt(1);
        assertEquals("gramas", gramas.getText().toString());
        assertEquals("fatia", fatia.getText().toString());
        assertEquals(gramas.getId(), grupo.getCheckedRadioButtonId());

        // For 1 g: 264 × 1 / 100 = 2.64 kcal and 17.4 / 100 = 0.174 → 0.17. For 2 g: 17.4 × 2 /
        // 100 = 0.348 → 0.35. Values are shown rounded to two decimals.
        String[] porGramas = { // 1 g e 2 g
                "2.64 g;0.03 g;0.17 g;0.2 g;0.12 g;0.0 g;0.31 g", "5.28 g;0.06 g;0.35 g;0.4 g;0.23 g;0.0 g;0.62 g"};
        for (String valores : porGramas) {
            activity.findViewById(R.id.bIncremento).performClick();
            esperar(() -> valores.equals(tabela(activity)));
            assertEquals(valores, tabela(activity));
        }

        // uma fatia = 30 g
        fatia.performClick();
        activity.findViewById(R.id.bIncremento).performClick();
        // One slice is 30 g, so 264 × 30 / 100 = 79.2 kcal, 3.2 × 0.3 = 0.96 and 31 × 0.3 = 9.3
        // sodium.
        String fatia30 = "79.2 g;0.96 g;5.22 g;6.06 g;3.48 g;0.0 g;9.3 g";
        esperar(() -> fatia30.equals(tabela(activity)));
        assertEquals(fatia30, tabela(activity));

        activity.findViewById(R.id.bSalvar).performClick();
        // Exactly one Food is stored under KEY, holding the values shown on screen as numbers.
        List<Food> salvos = FoodService.getInstance().getListFoodById(app, KEY);
        assertEquals(1, salvos.size());
        Food f = salvos.get(0);
        assertEquals("Queijo minas frescal", f.getFood());
        assertEquals(fatia30.replace(" g", ""), f.getKcal() + ";" + f.getCarboidrato() + ";" + f.getProteinas() + ";"
                + f.getGorduraTotal() + ";" + f.getGorduraSaturada() + ";" + f.getFibraAlimentar() + ";" + f.getSodio());

        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class,
                new Intent(app, ActivitySettings.class).putExtra("key", KEY)).setup().get();
        // The settings screen for the same key lists the saved food.
        assertEquals("Queijo minas frescal;", linhas(settings.findViewById(R.id.recycler_view)));
    }

    @Test
    public void alimentoDesconhecidoMostraErroENaoSalva() throws Exception {
        ActivityDetalhar activity = Robolectric.buildActivity(ActivityDetalhar.class,
                detalhe("Nada", 999L)).setup().get();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);

        // Id 999 is not in the table, so an error toast appears and no measures are built.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertEquals(0, ((RadioGroup) activity.findViewById(R.id.rgGroup)).getChildCount());
        // sem tabela, Salvar avisa e não mostra sucesso
        activity.findViewById(R.id.bSalvar).performClick();
        // Without a table, Save shows a warning toast, opens no dialog and stores nothing.
        assertEquals("Problemas ao obter consulta, tente mais tarde.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(FoodService.getInstance().getListFoodById(app, KEY).isEmpty());
    }
}
