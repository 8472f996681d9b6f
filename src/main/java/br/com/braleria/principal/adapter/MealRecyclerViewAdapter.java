/*
 * Binds each meal to a row whose body and button both open another screen through abrir, so the
 * two paths carry the same extra. Rows are recycled, so both listeners are set anew on every bind.
 */
package br.com.braleria.principal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.activity.ActivitySearch;
import br.com.braleria.principal.activity.ActivitySettings;
import br.com.braleria.principal.domain.Meal;

import java.util.List;

/**
 * One row a meal. A tap on the row opens the meal's food list and "Adicionar" opens the food
 * search; both get the meal's id as the extra "key".
 */
public class MealRecyclerViewAdapter extends RecyclerView.Adapter<MealRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<Meal> meals;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRefeicao;
        public Button bAdicionar;

        public MyViewHolder(View view) {
            super(view);
            tvRefeicao = view.findViewById(R.id.tvRefeicao);
            bAdicionar = view.findViewById(R.id.bAdicionar);
        }
    }

    public MealRecyclerViewAdapter(Context context, List<Meal> meals) {
        this.context = context;
        this.meals = meals;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final so both listeners capture this row's meal; rebinding a recycled holder replaces
        // them, so a tap never reaches a meal bound earlier.
        final Meal meal = meals.get(position);
        holder.tvRefeicao.setText(meal.getRefeicao());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrir(ActivitySettings.class, meal);
            }
        });
        holder.bAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrir(ActivitySearch.class, meal);
            }
        });
    }

    /**
     * Starts the given activity with the meal's primary key under "key". The context must be able
     * to start activities; a non-activity context would need the new-task flag.
     */
    private void abrir(Class<?> activity, Meal meal) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("key", meal.getId());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, a null list counts as no rows here.
        return meals == null ? 0 : meals.size();
    }
}
