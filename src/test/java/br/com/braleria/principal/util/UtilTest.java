/*
 * Checks Util's profile arithmetic: the daily calorie target, BMI and its classes, and the
 * distance to a weight goal. It also covers date parsing and formatting, the weekday names and day
 * numbers behind the week tabs, and MaskEditUtil's input mask on a real EditText. People are built
 * relative to today, so the age used in the formulas is exactly 30 or 29 whatever day the test
 * runs.
 */
package br.com.braleria.principal.util;

import android.widget.EditText;

import br.com.braleria.principal.adapter.TabInfo;
import br.com.braleria.principal.domain.Peso;
import br.com.braleria.principal.domain.Pessoa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The profile's rules, dates and weekdays of Util, and MaskEditUtil (the mask needs Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void caloriasPorSexoAtividadeEIdade() {
        // Birthday today: 30 years counted.
        Pessoa homem = pessoa("MASCULINO", 80.0, 180L, "ATIVIDADE_LIGEIRA", 0);
        // Harris–Benedict basal rate times an activity factor, 1.375 for ATIVIDADE_LIGEIRA. For
        // this man: 66.5 + 1100 + 900.54 - 202.65 = 1864.39, times 1.375 ≈ 2563.54.
        assertEquals((66.5 + 13.75 * 80 + 5.003 * 180 - 6.755 * 30) * 1.375, Util.calcularObjetivo(homem), 1e-6);
        // Birthday tomorrow: still 29.
        Pessoa mulher = pessoa("FEMININO", 60.0, 165L, "ATIVIDADE_INTENSA", 1);
        // The birthday is tomorrow, so only 29 full years count. The female coefficients apply,
        // with the factor 1.725 for ATIVIDADE_INTENSA.
        assertEquals((655.1 + 9.563 * 60 + 1.850 * 165 - 4.676 * 29) * 1.725, Util.calcularObjetivo(mulher), 1e-6);
        // A missing person gives 0 instead of throwing.
        assertEquals(0.0, Util.calcularObjetivo(null), 0);
    }

    @Test
    public void imcEClassesNasBordas() {
        Pessoa p = pessoa("FEMININO", 70.0, 175L, "SEDENTARIO", 0);
        // Height is in centimetres and turned into metres: 70 / 1.75² = 70 / 3.0625 ≈ 22.86.
        assertEquals(70 / (1.75 * 1.75), Util.calculoIMC(p), 1e-9);
        // With a weighing, its weight replaces the profile's: 90 / 3.0625 ≈ 29.39.
        assertEquals(90 / (1.75 * 1.75), Util.calculoIMC(p, peso(90.0)), 1e-9);

        String[] classes = {"Abaixo do peso", "Peso normal", "Sobrepeso",
                "Obesidade grau I", "Obesidade grau II", "Obesidade grau III"};
        // Each border belongs to the class above it. For example, 18.49 is "Abaixo do peso" but
        // 18.5 is "Peso normal", and 40 is already grade III; the loop checks 0.01 below and
        // exactly at each border.
        double[] bordas = {18.5, 25, 30, 35, 40};
        for (int i = 0; i < bordas.length; i++) {
            assertEquals(classes[i], Util.resultadoImc(bordas[i] - 0.01));
            assertEquals(classes[i + 1], Util.resultadoImc(bordas[i]));
        }
    }

    @Test
    public void metaDePesoParaEmagrecerEGanhar() {
        Pessoa emagrecer = pessoa("FEMININO", 90.0, 170L, "SEDENTARIO", 0);
        emagrecer.setMetaPeso(80.0);
        // Without a weighing the result is the whole change to make, 90 - 80 = 10. With a weighing
        // it is the change already made since the profile weight, 90 - 86.5 = 3.5.
        assertEquals(10.0, Util.calcularMetaPeso(emagrecer), 1e-9);
        assertEquals(3.5, Util.calcularMetaPeso(emagrecer, peso(86.5)), 1e-9);

        Pessoa ganhar = pessoa("MASCULINO", 55.0, 170L, "SEDENTARIO", 0);
        ganhar.setMetaPeso(62.0);
        // When gaining, both results are still positive: the goal is 62 - 55 = 7 away, and 57 - 55
        // = 2 has already been gained.
        assertEquals(7.0, Util.calcularMetaPeso(ganhar), 1e-9);
        assertEquals(2.0, Util.calcularMetaPeso(ganhar, peso(57.0)), 1e-9);
    }

    @Test
    public void dataIdaEVoltaEDiasDaSemanaComHoje() {
        // Parses day/month/year; the round trip through formatarData must give the same text back.
        Date data = Util.getDate("25/12/1990");
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        assertEquals(1990, c.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
        assertEquals(25, c.get(Calendar.DAY_OF_MONTH));
        assertEquals("25/12/1990", Util.formatarData(data));
        // Text that does not parse gives null rather than an exception.
        assertNull(Util.getDate("natal"));

        String[] dias = Util.getDiasSemana();
        // Index 0 is empty so that indices 1 to 7 line up with Calendar.DAY_OF_WEEK, SUNDAY = 1
        // through SATURDAY = 7.
        String[] esperados = {"", Constant.SUNDAY, Constant.MONDAY, Constant.TUESDAY,
                Constant.WEDNESDAY, Constant.THURSDAY, Constant.FRIDAY, Constant.SATURDAY};
        assertEquals(esperados.length, dias.length);
        // Tabs as FragmentBottomNavBusca builds them; the week starts on Sunday.
        Calendar domingo = Calendar.getInstance();
        int hoje = domingo.get(Calendar.DAY_OF_WEEK);
        // Moves back to the Sunday of the current week; on a Wednesday (4) this adds 1 - 4 = -3
        // days.
        domingo.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - hoje);
        List<TabInfo> tabs = new ArrayList<>();
        for (int i = 0; i < esperados.length; i++) {
            assertEquals(esperados[i], dias[i]);
            if (i == 0) continue;
            // getDiaAtual(i) must be the day of the month of weekday i in the current
            // Sunday-started week, even across a month end.
            assertEquals(domingo.get(Calendar.DAY_OF_MONTH), Util.getDiaAtual(i));
            domingo.add(Calendar.DAY_OF_MONTH, 1);
            tabs.add(new TabInfo(dias[i], Util.getDiaAtual(i)));
        }
        // The tab list starts at Sunday with index 0, so today's tab is DAY_OF_WEEK - 1. An empty
        // list falls back to 0.
        assertEquals(hoje - 1, Util.selectedDiaSemana(tabs));
        assertEquals(0, Util.selectedDiaSemana(new ArrayList<TabInfo>()));
    }

    @Test
    public void mascaraNosDigitosDigitados() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(MaskEditUtil.mask(et, "##/##/####"));
        // The mask has 8 digit slots, so the ninth digit typed is dropped. The separator appears
        // as soon as the third digit is typed, so four characters read "25/1".
        for (char d : "251219901".toCharArray()) { // typed one by one, the extra digit is dropped
            et.append(String.valueOf(d));
            if (et.length() == 4) assertEquals("25/1", et.getText().toString());
        }
        assertEquals("25/12/1990", et.getText().toString());
        // The cursor is left after the last character.
        assertEquals(10, et.getSelectionStart());
        // Text set all at once is masked too: "175" in "#,##" gives "1,75".
        assertEquals("1,75", mascarado("#,##", "175"));
        assertEquals("72,50", mascarado("##,##", "7250"));
    }

    private static String mascarado(String mascara, String digitos) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(MaskEditUtil.mask(et, mascara));
        et.setText(digitos);
        return et.getText().toString();
    }

    /** Born 30 years ago, moved diasAteAniversario days later. */
    private static Pessoa pessoa(String sexo, double kg, long cm, String nivel, int diasAteAniversario) {
        // Born exactly 30 years ago, then moved diasAteAniversario days later. With 0 the birthday
        // is today; with 1 it is tomorrow, one year less.
        Calendar nascimento = Calendar.getInstance();
        nascimento.add(Calendar.YEAR, -30);
        nascimento.add(Calendar.DAY_OF_MONTH, diasAteAniversario);
        Pessoa p = new Pessoa();
        p.setSexo(sexo);
        p.setPeso(kg);
        p.setAltura(cm);
        p.setNivelAtividade(nivel);
        p.setDataNascimento(nascimento.getTime());
        return p;
    }

    private static Peso peso(double kg) {
        Peso p = new Peso();
        p.setPeso(kg);
        return p;
    }
}
