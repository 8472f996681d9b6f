/*
 * Draws a weight report chart with GraphView: a blue series of recorded weights and a red series
 * for the goal weight, both over x values 0 to 10. It reads person 1, the latest weighing and the
 * full weighing list once, in onCreateView. The weight series is drawn only when the list holds at
 * least eleven entries; otherwise an insufficient-data message is shown. The goal series, chart
 * title and legend are added whenever the person exists, even when the weight series is missing.
 */
package br.com.braleria.principal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.domain.Peso;
import br.com.braleria.principal.domain.Pessoa;
import br.com.braleria.principal.service.PesoService;
import br.com.braleria.principal.service.PessoaService;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentBottomNavRelatorio#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class FragmentBottomNavRelatorio extends Fragment {

    private Pessoa pessoa;
    private Peso  peso;
    /**
     * Stays null when no person is stored, which sends onCreateView to the insufficient-data
     * message.
     */
    private List<Peso> pesos;
    private TextView tvDadosInsuficiente;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bottom_nav_relatorio, container, false);

        pessoa = PessoaService.getInstance().getPessoaById(getActivity(), 1L);
        if(pessoa != null) {

            peso = PesoService.getInstance().getLastPeso(getContext());
            pesos = PesoService.getInstance().list(getContext());
        }

        GraphView graph = view.findViewById(R.id.graph);
        tvDadosInsuficiente = view.findViewById(R.id.tvDadosInsuficiente);

        // Eleven entries are needed because indices 1 to 10 are read; with exactly eleven,
        // pesos.get(1) through get(10) are plotted and get(0) is never used.
        if(pesos != null && !pesos.isEmpty() && pesos.size() >= 11) {

            DataPoint[] dp = new DataPoint[11];

            for (int i = 0; i <= 10; i++) {

                // Point x = 0 is the profile's starting weight, truncated by intValue, so 82.7 kg
                // is plotted as 82.
                if (i == 0)
                    dp[i] = new DataPoint(i, this.pessoa.getPeso().intValue());
                else
                    dp[i] = new DataPoint(i, this.pesos.get(i).getPeso().intValue());
            }

            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dp);
            series.setTitle("Evolução/Peso");
            series.setColor(Color.BLUE);
            series.setAnimated(true);
            graph.addSeries(series);
        } else{
            // The chart is kept, without a weight series; this needs tvDadosInsuficiente, which is
            // bound just above.
            dialogFragment();
        }

        if(pessoa != null) {

            // The goal line starts at the starting weight and is flat at the goal afterwards:
            // starting weight 90 and goal 75 give (0, 90) and then ten points at 75.
            DataPoint[] dpMeta = new DataPoint[11];
            int meta = pessoa.getMetaPeso().intValue();
            int peso = pessoa.getPeso().intValue();

            for(int i = 0; i <= 10; i++){

                if(i == 0)
                    dpMeta[i] = new DataPoint(i,peso);
                else
                    dpMeta[i] = new DataPoint(i,meta);
            }

            LineGraphSeries<DataPoint> seriesMeta = new LineGraphSeries<>(dpMeta);
            seriesMeta.setTitle("Meta/Peso");
            seriesMeta.setColor( Color.RED);
            seriesMeta.setAnimated(true);
            graph.addSeries(seriesMeta);

            // Title and legend are set only when a person exists, so with no person the chart
            // stays completely empty.
            graph.setTitle("Relatório de pesagem");
            graph.setTitleColor(Color.RED);
            graph.getLegendRenderer().setVisible(true);
            graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        }
        return view;
    }

    /**
     * Only makes the insufficient-data text visible; it builds no dialog.
     */
    public void dialogFragment(){

        tvDadosInsuficiente.setVisibility(View.VISIBLE);
    }

    public FragmentBottomNavRelatorio() { }

    public static FragmentBottomNavRelatorio newInstance() {

        return new FragmentBottomNavRelatorio();
    }
}
