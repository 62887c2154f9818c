/*
 * Lists a plan's instalment amounts so the user can pick one, and highlights the current pick.
 * Instalments that already have a state are shown in light gray with a cross image, and pending
 * ones in gray. Selection lives in a two-slot list of previous and current positions:
 * seleccionRefresh moves the current pick into the previous slot and rebinds both rows, while
 * borrarSeleccion clears both. The click listener is read when holders are created, so it must be
 * set before the list is shown.
 */
package com.zentetec.saving.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.FormatoCantidadMonetaria;
import com.zentetec.saving.MisAjustes;
import com.zentetec.saving.R;
import com.zentetec.saving.entity.NEAhorroDePlanIntercambio;

import java.util.ArrayList;
import java.util.List;

public class CambiarAhorroDePlanAdapter extends RecyclerView.Adapter<CambiarAhorroDePlanAdapter.ViewHolder> {

    private Context mContext;
    private List<NEAhorroDePlanIntercambio> mAhorroList;
    private View.OnClickListener mOnItemClickListener;
    // Posición anterior (0) y actual (1) seleccionadas
    private List<Integer> selecciones;

    public CambiarAhorroDePlanAdapter(List<NEAhorroDePlanIntercambio> ahorroList, Context context) {
        mAhorroList = ahorroList;
        mContext = context;

        selecciones = new ArrayList<>();
        selecciones.add(null);
        selecciones.add(null);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemview;
        private TextView tvCantidad;
        private ImageView ivTacheGuarache;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;

            tvCantidad = itemView.findViewById(R.id.tvCantidad);
            ivTacheGuarache = itemview.findViewById(R.id.ivTacheGuarache);

            itemView.setTag(this);
            // The listener value at creation time is kept by this holder, so
            // setOnItemClickListener has to be called first.
            itemview.setOnClickListener(mOnItemClickListener);
        }
    }
    // Usar el layout inflater para inflar fila vista
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View holdersview = layoutInflater.inflate(R.layout.cantidad_cambiar_item, viewGroup, false);
        return new ViewHolder(holdersview);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int posicion) {

        final NEAhorroDePlanIntercambio ahorroDePlanIntercambio = mAhorroList.get(posicion);

        // The amount is stored as text and must parse as a double, otherwise binding throws.
        double elDouble = Double.parseDouble(ahorroDePlanIntercambio.getCantidad());
        holder.tvCantidad.setText(MisAjustes.cantidadConSimboloMoneda(mContext, FormatoCantidadMonetaria.formatoNumero(mContext).format(elDouble)));

        // A null state marks a pending instalment: gray text and a hidden cross. Any state turns
        // the text light gray and shows the cross.
        if (ahorroDePlanIntercambio.getEstado() == null) {
            holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext, R.color.gris));
            holder.ivTacheGuarache.setVisibility(View.INVISIBLE);
        } else {
            holder.tvCantidad.setTextColor(ContextCompat.getColor(mContext, R.color.gris_claro));
            holder.ivTacheGuarache.setVisibility(View.VISIBLE);
        }
        // The plain background is set on every bind so a recycled holder that was selected loses
        // its highlight.
        holder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_cambiar_cantidad));

        // The selected row overrides the earlier color choice with the highlight background and
        // white text.
        if (selecciones.get(1) != null) {
            if (selecciones.get(1).equals(posicion)) {
                holder.itemview.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rectangulo_cambiar_cantidad_seleccion));
                holder.tvCantidad.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mAhorroList.size();
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Trace: slots [null,null], tap 3 gives [null,3] and rebinds row 3; tap 5 gives [3,5] and
     * rebinds 3 and then 5. Tapping 5 again gives [5,5] and rebinds row 5 twice.
     */
    public void seleccionRefresh(int posicion) {
        selecciones.set(0, selecciones.get(1));
        selecciones.set(1, posicion);

        if(selecciones.get(0) != null)
            notifyItemChanged(selecciones.get(0));

        notifyItemChanged(posicion);
    }

    /**
     * Only the row passed in is rebound, so the caller must pass the current pick, the one row
     * drawn as selected.
     */
    public void borrarSeleccion(int seleccionActual) {
        selecciones.set(0, null);
        selecciones.set(1, null);
        notifyItemChanged(seleccionActual);
    }
    /**
     * Returns the adapter's own list, not a copy, so writes by the caller change what the next
     * bind highlights.
     */
    public List<Integer> getSelecciones(){
        return selecciones;
    }
}
