/*
 * Feeds a RecyclerView with one row per ConsultaAhorroExtraDTO, using the shared
 * ahorro_consulta_item layout. onCreateViewHolder inflates a row and the holder caches its views.
 * onBindViewHolder writes the number badge, amount, one date and plan name from the DTO at that
 * position. The given list is used directly, not copied, so changes to it need a notify call.
 */
package com.zentetec.saving.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.R;
import com.zentetec.saving.dto.ConsultaAhorroExtraDTO;

import java.util.List;

public class ConsultaAhorroDePlanExtraAdapter extends RecyclerView.Adapter<ConsultaAhorroDePlanExtraAdapter.ViewHolder> {

    /**
     * Must not be null, because getItemCount returns its size and onBindViewHolder indexes into it
     * by position.
     */
    private List<ConsultaAhorroExtraDTO> mPlanAhorroExtraList;

    public ConsultaAhorroDePlanExtraAdapter(List<ConsultaAhorroExtraDTO> mPlanAhorroExtraList) {
        this.mPlanAhorroExtraList = mPlanAhorroExtraList;
    }

    @NonNull
    @Override
    public ConsultaAhorroDePlanExtraAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ahorro_consulta_item, parent, false);
        return new ConsultaAhorroDePlanExtraAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConsultaAhorroDePlanExtraAdapter.ViewHolder holder, int position) {

        ConsultaAhorroExtraDTO ahorroExtraDTO = mPlanAhorroExtraList.get(position);

        // The badge background is taken from the DTO on each bind, replacing whatever a recycled
        // holder last showed.
        holder.tvNumero.setBackground(ahorroExtraDTO.getdFondoNumero());
        holder.tvNumero.setText(ahorroExtraDTO.getNumero());
        holder.tvCantidad.setText(ahorroExtraDTO.getCantidad());
        holder.tvFecha.setText(ahorroExtraDTO.getFecha());
        // Extra savings show a single date, so the layout's second date view is hidden on each
        // bind.
        holder.tvFecha2.setVisibility(View.GONE);
        holder.tvNombrePlan.setText(ahorroExtraDTO.getNombrePlan());
    }

    @Override
    public int getItemCount() {
        return mPlanAhorroExtraList.size();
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
