// Stand-in for the outside food-table server the app asks for nutrition tables (data: alimentos.csv).
// Run from the repo root: java stubs/servidor/ServidorTabela.java [porta]   (default port 8080)
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServidorTabela {

    private static final String[] CAMPOS = {
        "kcal", "carboidrato", "proteina", "gorduraTotal", "gorduraSaturada", "fibraAlimentar", "sodio"
    };

    static class Alimento {
        long id;
        String nome;
        double[] valores = new double[CAMPOS.length];
        List<String[]> medidas = new ArrayList<String[]>();
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer servidor = iniciar(porta, Paths.get("stubs", "servidor", "alimentos.csv"));
        System.out.println("ServidorTabela ouvindo em http://localhost:" + servidor.getAddress().getPort() + "/alimentos");
    }

    public static HttpServer iniciar(int porta, Path dados) throws IOException {
        final Map<Long, Alimento> tabela = ler(dados);
        HttpServer servidor = HttpServer.create(new InetSocketAddress(porta), 0);
        servidor.createContext("/alimentos", ex -> atender(ex, tabela));
        servidor.start();
        return servidor;
    }

    static Map<Long, Alimento> ler(Path dados) throws IOException {
        Map<Long, Alimento> tabela = new LinkedHashMap<Long, Alimento>();
        List<String> linhas = Files.readAllLines(dados, StandardCharsets.UTF_8);
        for (int i = 1; i < linhas.size(); i++) {
            String linha = linhas.get(i).trim();
            if (linha.isEmpty()) {
                continue;
            }
            String[] col = linha.split(";", -1);
            Alimento a = new Alimento();
            a.id = Long.parseLong(col[0].trim());
            a.nome = col[1].trim();
            for (int c = 0; c < CAMPOS.length; c++) {
                a.valores[c] = Double.parseDouble(col[2 + c].trim());
            }
            for (String m : col[2 + CAMPOS.length].split("\\|")) {
                a.medidas.add(m.trim().split(":"));
            }
            tabela.put(a.id, a);
        }
        return tabela;
    }

    static void atender(HttpExchange ex, Map<Long, Alimento> tabela) throws IOException {
        try {
            Map<String, String> params = parametros(ex.getRequestURI().getRawQuery());
            String caminho = ex.getRequestURI().getPath();
            if (caminho.equals("/alimentos") || caminho.equals("/alimentos/")) {
                responder(ex, 200, buscar(tabela, params.get("nome")));
                return;
            }
            Alimento a = null;
            try {
                a = tabela.get(Long.parseLong(caminho.substring("/alimentos/".length())));
            } catch (NumberFormatException e) {
                // an id that is not a number is unknown too
            }
            if (a == null) {
                responder(ex, 404, "{\"erro\":\"alimento não encontrado\"}");
                return;
            }
            double gramas = params.containsKey("gramas") ? Double.parseDouble(params.get("gramas")) : 100;
            responder(ex, 200, detalhar(a, gramas));
        } finally {
            ex.close();
        }
    }

    static String buscar(Map<Long, Alimento> tabela, String nome) {
        String procurado = nome == null ? "" : normalizar(nome);
        StringBuilder sb = new StringBuilder("[");
        for (Alimento a : tabela.values()) {
            if (normalizar(a.nome).contains(procurado)) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append("{\"id\":").append(a.id).append(",\"alimento\":").append(texto(a.nome)).append('}');
            }
        }
        return sb.append(']').toString();
    }

    static String detalhar(Alimento a, double gramas) {
        StringBuilder sb = new StringBuilder("{\"id\":").append(a.id);
        sb.append(",\"alimento\":").append(texto(a.nome));
        for (int c = 0; c < CAMPOS.length; c++) {
            sb.append(",\"").append(CAMPOS[c]).append("\":").append(numero(a.valores[c] * gramas / 100));
        }
        sb.append(",\"lstTabelaMedidasDTO\":[");
        for (int m = 0; m < a.medidas.size(); m++) {
            String[] med = a.medidas.get(m);
            sb.append(m > 0 ? "," : "").append("{\"id\":").append(m + 1);
            sb.append(",\"medida\":").append(texto(med[0])).append(",\"tipo\":").append(texto(med[1]));
            sb.append(",\"gramas\":").append(Integer.parseInt(med[2].trim())).append('}');
        }
        return sb.append("]}").toString();
    }

    static Map<String, String> parametros(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String par : query.split("&")) {
            String[] kv = par.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    static String normalizar(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static String numero(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String texto(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static void responder(HttpExchange ex, int status, String json) throws IOException {
        byte[] corpo = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, corpo.length);
        OutputStream out = ex.getResponseBody();
        out.write(corpo);
        out.close();
    }
}
