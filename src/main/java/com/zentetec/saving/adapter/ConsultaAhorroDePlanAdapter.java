/*
 * Feeds a RecyclerView with one row per ConsultaAhorroDePlanDTO, reusing the ahorro_consulta_item
 * layout of the other query adapters. Each holder caches its text views when it is created.
 * onBindViewHolder sets every per-row value from the DTO at that position, including whether the
 * first date is visible and the whole row's background colour. The list reference is kept as
 * given, so edits to it need a notify call before they show.
 */
package com.zentetec.saving.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.R;
import com.zentetec.saving.dto.ConsultaAhorroDePlanDTO;

import java.util.List;

public class ConsultaAhorroDePlanAdapter extends RecyclerView.Adapter<ConsultaAhorroDePlanAdapter.ViewHolder> {

    /**
     * Must not be null, because getItemCount returns its size and binding indexes into it.
     */
    private List<ConsultaAhorroDePlanDTO> mPlanAhorroList;

    public ConsultaAhorroDePlanAdapter(List<ConsultaAhorroDePlanDTO> mPlanAhorroList) {
        this.mPlanAhorroList = mPlanAhorroList;
    }

    @NonNull
    @Override
    public ConsultaAhorroDePlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ahorro_consulta_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultaAhorroDePlanAdapter.ViewHolder holder, int position) {

        ConsultaAhorroDePlanDTO ahorroPlanDTO = mPlanAhorroList.get(position);

        holder.tvNumero.setBackground(ahorroPlanDTO.getdFondoNumero());
        holder.tvNumero.setText(ahorroPlanDTO.getNumero());
        // Visibility comes straight from the DTO, so it must be View.VISIBLE, INVISIBLE or GONE.
        // It is set on every bind so that a recycled row never keeps the previous row's state.
        holder.tvFecha1.setVisibility(ahorroPlanDTO.getVisibilidadFecha1());
        holder.tvFecha1.setText(ahorroPlanDTO.getFecha1());
        holder.tvFecha2.setText(ahorroPlanDTO.getFecha2());
        // The row colour is set on each bind, because a recycled holder would otherwise keep the
        // colour of the row it showed before.
        holder.itemview.setBackgroundColor(ahorroPlanDTO.getColorFondo());
        holder.tvCantidad.setText(ahorroPlanDTO.getCantidad());
        holder.tvNombrePlan.setText(ahorroPlanDTO.getNombrePlan());
    }

    @Override
    public int getItemCount() {
        return mPlanAhorroList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View itemview;

        public TextView tvNumero;
        public TextView tvCantidad;
        public TextView tvFecha1;
        public TextView tvFecha2;
        public TextView tvNombrePlan;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemview = itemView;

            tvNumero = itemView.findViewById(R.id.tvNumero);
            tvCantidad = itemview.findViewById(R.id.tvCantidad);
            // tvFecha1 maps to the layout's tvFecha id, the same view the other adapters call
            // tvFecha.
            tvFecha1 = itemview.findViewById(R.id.tvFecha);
            tvFecha2 = itemview.findViewById(R.id.tvFecha2);
            tvNombrePlan = itemview.findViewById(R.id.tvNombrePlan);
        }
    }
}
