package br.com.braleria.principal.util;

import br.com.braleria.principal.adapter.TabInfo;
import br.com.braleria.principal.domain.Peso;
import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.enums.EnumNivelAtividade;
import br.com.braleria.principal.enums.EnumSexo;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates, weekdays and the profile's rules: daily calories, BMI and weight goal.
 */
public class Util {

    private static final String FORMATO_DATA = "dd/MM/yyyy";

    /**
     * Activity factors by EnumNivelAtividade ordinal, least to most active.
     */
    private static final double[] FATORES_ATIVIDADE = {1.2, 1.375, 1.55, 1.725};

    /**
     * Returns null for text that is not a date.
     */
    public static Date getDate(String data) {
        try {
            return new SimpleDateFormat(FORMATO_DATA).parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatarData(Date data) {
        return new SimpleDateFormat(FORMATO_DATA).format(data);
    }

    /**
     * pt-BR weekday names indexed by Calendar.SUNDAY..SATURDAY, so entry 0 is empty.
     */
    public static String[] getDiasSemana() {
        return new DateFormatSymbols(new Locale("pt", "BR")).getWeekdays();
    }

    /**
     * The day of the month of the weekday diaSemana (Calendar.SUNDAY..SATURDAY) in the current
     * week, which starts on Sunday.
     */
    public static int getDiaAtual(int diaSemana) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, diaSemana);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The index of today's tab, or 0 when no tab is today.
     */
    public static int selectedDiaSemana(List<TabInfo> tabs) {
        int hoje = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getDia() == hoje) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Daily energy need in kcal: the Harris-Benedict basal rate times the activity factor. 0
     * without a profile.
     */
    public static Double calcularObjetivo(Pessoa p) {
        if (p == null) {
            return 0d;
        }
        int idade = calcularIdade(p.getDataNascimento());
        double basal;
        if (EnumSexo.MASCULINO.name().equals(p.getSexo())) {
            basal = 66.5 + 13.75 * p.getPeso() + 5.003 * p.getAltura() - 6.755 * idade;
        } else {
            basal = 655.1 + 9.563 * p.getPeso() + 1.850 * p.getAltura() - 4.676 * idade;
        }
        return basal * FATORES_ATIVIDADE[EnumNivelAtividade.valueOf(p.getNivelAtividade()).ordinal()];
    }

    /**
     * Whole years from the birth date to today.
     */
    private static int calcularIdade(Date dataNascimento) {
        Calendar nascimento = Calendar.getInstance();
        nascimento.setTime(dataNascimento);
        Calendar hoje = Calendar.getInstance();
        int idade = hoje.get(Calendar.YEAR) - nascimento.get(Calendar.YEAR);
        if (hoje.get(Calendar.MONTH) < nascimento.get(Calendar.MONTH)
                || (hoje.get(Calendar.MONTH) == nascimento.get(Calendar.MONTH)
                && hoje.get(Calendar.DAY_OF_MONTH) < nascimento.get(Calendar.DAY_OF_MONTH))) {
            idade--;
        }
        return idade;
    }

    /**
     * BMI of the starting weight: kg / m², with altura kept in cm.
     */
    public static Double calculoIMC(Pessoa p) {
        return imc(p.getPeso(), p.getAltura());
    }

    /**
     * BMI of that weighing.
     */
    public static Double calculoIMC(Pessoa p, Peso peso) {
        return imc(peso.getPeso(), p.getAltura());
    }

    private static Double imc(double kg, long alturaCm) {
        double metros = alturaCm / 100d;
        return kg / (metros * metros);
    }

    public static String resultadoImc(Double imc) {
        if (imc < 18.5) {
            return "Abaixo do peso";
        } else if (imc < 25) {
            return "Peso normal";
        } else if (imc < 30) {
            return "Sobrepeso";
        } else if (imc < 35) {
            return "Obesidade grau I";
        } else if (imc < 40) {
            return "Obesidade grau II";
        }
        return "Obesidade grau III";
    }

    /**
     * The kg between the starting weight and the goal.
     */
    public static Double calcularMetaPeso(Pessoa p) {
        return Math.abs(p.getPeso() - p.getMetaPeso());
    }

    /**
     * The kg between the starting weight and that weighing.
     */
    public static Double calcularMetaPeso(Pessoa p, Peso peso) {
        return Math.abs(p.getPeso() - peso.getPeso());
    }
}
