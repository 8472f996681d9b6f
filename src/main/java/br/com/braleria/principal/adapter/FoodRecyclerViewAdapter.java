/*
 * Shows search results as one text row per food. A tap opens ActivityDetalhar with the food's
 * name, its server id and the meal id given to the constructor. The list is held by reference, so
 * its owner changes it and calls notifyDataSetChanged.
 */
package br.com.braleria.principal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.activity.ActivityDetalhar;
import br.com.braleria.principal.domain.Meal;
import br.com.braleria.principal.dto.MealDTO;

import java.util.List;

/**
 * The foods a search found, one row each. A tap opens their table in ActivityDetalhar, for the
 * meal whose id is key.
 */
public class FoodRecyclerViewAdapter extends RecyclerView.Adapter<FoodRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<MealDTO> alimentos;
    /**
     * The meal id every row passes on as "key"; it is the same for all rows.
     */
    private Long key;

    public interface MealListener {
        void onMealSelected(Meal meal);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTexto;

        public MyViewHolder(View view) {
            super(view);
            tvTexto = view.findViewById(R.id.tvTexto);
        }
    }

    public FoodRecyclerViewAdapter(Context context, List<MealDTO> alimentos, Long key) {
        this.context = context;
        this.alimentos = alimentos;
        this.key = key;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets RecyclerView attach the row
        // itself, while the layout params still come from the parent.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_texto, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final so the click listener captures the item bound now; a recycled holder gets a new
        // listener on its next bind, so a tap never opens an earlier row's food.
        final MealDTO alimento = alimentos.get(position);
        holder.tvTexto.setText(alimento.getAlimento());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityDetalhar.class);
                intent.putExtra("alimento", alimento.getAlimento());
                intent.putExtra("id", alimento.getId());
                intent.putExtra("key", key);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null check: the list passed in must not be null.
        return alimentos.size();
    }
}
