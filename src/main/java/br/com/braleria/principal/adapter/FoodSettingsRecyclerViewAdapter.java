/*
 * Lists the foods of a meal as one plain text row each, with no click handling. It reads the list
 * it was given, so changes to that list show once the owner notifies the adapter.
 */
package br.com.braleria.principal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.domain.Food;

import java.util.List;

/**
 * The foods saved in a meal, one row with the food's name each.
 */
public class FoodSettingsRecyclerViewAdapter extends RecyclerView.Adapter<FoodSettingsRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<Food> foods;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTexto;

        public MyViewHolder(View view) {
            super(view);
            tvTexto = view.findViewById(R.id.tvTexto);
        }
    }

    public FoodSettingsRecyclerViewAdapter(Context context, List<Food> foods) {
        this.context = context;
        this.foods = foods;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the context passed in rather than from parent, so that context's theme
        // styles the rows.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_texto, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the name is shown; the nutrient fields of Food are not displayed.
        holder.tvTexto.setText(foods.get(position).getFood());
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }
}
