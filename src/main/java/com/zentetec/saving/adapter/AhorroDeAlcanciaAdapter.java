/*
 * Lists the deposits of an AhorroDeAlcancia collection in a RecyclerView. Rows are numbered from
 * the list size down to 1, and each shows the amount with the currency symbol and the date in
 * words. Until vincularLista supplies a list the adapter reports zero items, and each call to it
 * redraws every row. A tap on a row passes that row's entity to the HandleCategoryClick callback
 * given to the constructor.
 */
package com.zentetec.saving.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.Fecha;
import com.zentetec.saving.FormatoCantidadMonetaria;
import com.zentetec.saving.MisAjustes;
import com.zentetec.saving.R;
import com.zentetec.saving.entity.AhorroDeAlcancia;

import java.util.List;

public class AhorroDeAlcanciaAdapter extends RecyclerView.Adapter<AhorroDeAlcanciaAdapter.ViewHolder> {

    private List<AhorroDeAlcancia> mAhorroList;
    private Context mContext;
    /**
     * Receives the tapped deposit; it must be non-null, because every row click calls it without a
     * check.
     */
    private HandleCategoryClick cliclsListener;

    public AhorroDeAlcanciaAdapter(Context context, HandleCategoryClick cliclsListener) {
        this.mContext = context;
        this.cliclsListener = cliclsListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNumero, tvCantidad, tvFecha;
        private View itemview;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;

            tvNumero = itemView.findViewById(R.id.tvNumero);
            tvCantidad = itemView.findViewById(R.id.tvCantidad);
            tvFecha = itemView.findViewById(R.id.tvFecha);

            // The tag lets code holding only the row view get back to its holder.
            itemview.setTag(this);
        }
    }

    // Usar el layout inflater para inflar fila vista
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View holdersview = layoutInflater.inflate(R.layout.ahorro_de_alcancia_item, viewGroup, false);
        return new ViewHolder(holdersview);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AhorroDeAlcancia ahorroDeAlcancia = mAhorroList.get(position);

        //Número
        holder.tvNumero.setText(String.valueOf(mAhorroList.size() - position));

        //Cantidad
        double elDouble = Double.parseDouble(ahorroDeAlcancia.getCantidad());
        // The stored amount is text; parseDouble throws on a value that is not a number, so every
        // saved amount must parse.
        holder.tvCantidad.setText(MisAjustes.cantidadConSimboloMoneda(mContext, FormatoCantidadMonetaria.formatoNumero(mContext).format(elDouble)));

        //Fecha
        holder.tvFecha.setText(Fecha.obtenerFechaLetra(mContext, ahorroDeAlcancia.getFecha(), Fecha.SOLO_PALABRA));

        // Only the last row gets an 87dp bottom margin. The else branch resets it to 0 because
        // holders are recycled, and a holder that was once last would otherwise keep the gap.
        if (position == mAhorroList.size() - 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemview.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = obtenerPixeles(87);
            holder.itemview.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemview.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            holder.itemview.setLayoutParams(params);
        }

        // A new listener is set on every bind so it captures the entity at this position, not the
        // one a recycled holder showed before.
        holder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cliclsListener.clicAhorro(ahorroDeAlcancia);
            }
        });

    }

    private int obtenerPixeles(int valor_dp) {
        //Convierte un valor en dp a píxeles
        Resources r = mContext.getResources();
        // Multiplies by screen density and truncates: 87dp at density 2.75 gives 239.25, stored as
        // 239 pixels.
        return (int) (valor_dp * r.getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        // The null check covers the time before vincularLista is first called.
        return mAhorroList == null ? 0 : mAhorroList.size();
    }

    /**
     * Keeps the caller's list object itself. Later changes to that list show only after another
     * notify call.
     */
    public void vincularLista(List<AhorroDeAlcancia> ahorroList) {
        mAhorroList = ahorroList;
        notifyDataSetChanged();
    }

    public interface HandleCategoryClick {
        void clicAhorro(AhorroDeAlcancia ahorroDeAlcancia);
    }

}
