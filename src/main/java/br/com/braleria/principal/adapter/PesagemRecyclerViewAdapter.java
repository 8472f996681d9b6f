/*
 * Lists weighings, showing each one's date as dd/MM/yyyy through Util.formatarData and its weight
 * followed by " kg".
 */
package br.com.braleria.principal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.domain.Peso;
import br.com.braleria.principal.util.Util;

import java.util.List;

/**
 * One row a weighing: its date and its weight in kg.
 */
public class PesagemRecyclerViewAdapter extends RecyclerView.Adapter<PesagemRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<Peso> pesos;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvData, tvPeso;

        public MyViewHolder(View view) {
            super(view);
            tvData = view.findViewById(R.id.tvData);
            tvPeso = view.findViewById(R.id.tvPeso);
        }
    }

    public PesagemRecyclerViewAdapter(Context context, List<Peso> pesos) {
        this.context = context;
        this.pesos = pesos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, so that context's theme
        // styles the rows.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pesagem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Peso peso = pesos.get(position);
        // dataPeso must be set: formatting a null date throws.
        holder.tvData.setText(Util.formatarData(peso.getDataPeso()));
        // Concatenation prints the Double in its default form: 72.5 becomes "72.5 kg" and 80
        // becomes "80.0 kg"; a null weight would show as "null kg".
        holder.tvPeso.setText(peso.getPeso() + " kg");
    }

    @Override
    public int getItemCount() {
        return pesos.size();
    }
}
