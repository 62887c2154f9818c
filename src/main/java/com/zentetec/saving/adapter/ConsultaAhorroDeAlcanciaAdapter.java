/*
 * Feeds a RecyclerView from a list of ConsultaAhorroDeAlcanciaDTO, one row per entry, each
 * inflated from ahorro_consulta_item. onCreateViewHolder inflates a row, and the ViewHolder looks
 * up its five text views once. onBindViewHolder then copies the DTO at the given position into
 * those views. The adapter keeps the list it is given rather than a copy, so after changing that
 * list the caller must notify the adapter for rows to update.
 */
package com.zentetec.saving.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.R;
import com.zentetec.saving.dto.ConsultaAhorroDeAlcanciaDTO;

import java.util.List;

public class ConsultaAhorroDeAlcanciaAdapter extends RecyclerView.Adapter<ConsultaAhorroDeAlcanciaAdapter.ViewHolder> {

    /**
     * Shared with the caller and must not be null, since getItemCount reads its size and
     * onBindViewHolder indexes it by position.
     */
    private List<ConsultaAhorroDeAlcanciaDTO> mAhorroAlcanciaList;

    public ConsultaAhorroDeAlcanciaAdapter(List<ConsultaAhorroDeAlcanciaDTO> mAhorroAlcanciaList) {
        this.mAhorroAlcanciaList = mAhorroAlcanciaList;
    }

    @NonNull
    @Override
    public ConsultaAhorroDeAlcanciaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // giving it the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ahorro_consulta_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultaAhorroDeAlcanciaAdapter.ViewHolder holder, int position) {

        ConsultaAhorroDeAlcanciaDTO ahorroAlcanciaDTO = mAhorroAlcanciaList.get(position);

        holder.tvNumero.setBackground(ahorroAlcanciaDTO.getdFondoNumero());
        holder.tvNumero.setText(ahorroAlcanciaDTO.getNumeroText());
        holder.tvCantidad.setText(ahorroAlcanciaDTO.getCantidad());
        holder.tvFecha.setText(ahorroAlcanciaDTO.getFecha());
        // The layout has a second date view that this list never fills, so it is hidden on every
        // bind and a row shows only one date.
        holder.tvFecha2.setVisibility(View.GONE);
        holder.tvNombrePlan.setText(ahorroAlcanciaDTO.getNombreAlcancia());
    }

    @Override
    public int getItemCount() {
        return mAhorroAlcanciaList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View itemview;

        public TextView tvNumero;
        public TextView tvCantidad;
        public TextView tvFecha;
        public TextView tvFecha2;
        public TextView tvNombrePlan;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemview = itemView;

            tvNumero = itemView.findViewById(R.id.tvNumero);
            tvCantidad = itemview.findViewById(R.id.tvCantidad);
            tvFecha = itemview.findViewById(R.id.tvFecha);
            tvFecha2 = itemview.findViewById(R.id.tvFecha2);
            tvNombrePlan = itemview.findViewById(R.id.tvNombrePlan);
        }
    }
}
