/*
 * Shows piggy banks, each with its name, its saved total as text, and two buttons: one to add and
 * one to list. Both buttons carry the ViewHolder as their tag, so the shared listeners can find
 * which row was pressed. The listeners are read when a holder is created, so both setters must run
 * before the RecyclerView builds rows. The add, update and remove methods change the list passed
 * to the constructor and then notify the matching rows.
 */
package com.zentetec.saving.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.R;
import com.zentetec.saving.dto.AlcanciaDTO;

import java.util.List;

public class AlcanciaAdapter extends RecyclerView.Adapter<AlcanciaAdapter.ViewHolder>{

    private List<AlcanciaDTO> mAlcanciaList;
    /**
     * One listener is shared by every add button and one by every list button; each reads the row
     * from the clicked button's tag.
     */
    private View.OnClickListener clickListenerAgregar, clickListenerLista;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNombre, tvCantidadAhorrada;
        public ImageButton ibtnAdd, ibtnList;
        private View itemview;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;

            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvCantidadAhorrada = itemView.findViewById(R.id.tvCantidadAhorrada);
            ibtnAdd = itemView.findViewById(R.id.ibtnAdd);
            ibtnList = itemView.findViewById(R.id.ibtnList);

            ibtnAdd.setTag(this);
            // A null here, when the setter has not run yet, leaves the button with no click action
            // for the life of this holder.
            ibtnAdd.setOnClickListener(clickListenerAgregar);
            ibtnList.setTag(this);
            ibtnList.setOnClickListener(clickListenerLista);
        }
    }

    public AlcanciaAdapter(List<AlcanciaDTO> alcanciaDTOList) {
        this.mAlcanciaList = alcanciaDTOList;
    }

    @NonNull
    @Override
    public AlcanciaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View holdersview = layoutInflater.inflate(R.layout.item_alcancia, viewGroup, false);
        return new AlcanciaAdapter.ViewHolder(holdersview);
    }

    @Override
    public void onBindViewHolder(@NonNull AlcanciaAdapter.ViewHolder holder, int posicion) {
        final AlcanciaDTO alcanciaDTO = mAlcanciaList.get(posicion);

        // Texto
        holder.tvNombre.setText(alcanciaDTO.getNombre());
        // The total arrives already formatted in the DTO, so no number parsing happens here.
        holder.tvCantidadAhorrada.setText(alcanciaDTO.getAhorroAcumulado());

    }

    @Override
    public int getItemCount() {
        return mAlcanciaList.size();
    }

    public void setOnClickListenerAgregar(View.OnClickListener itemClickListener) {
        clickListenerAgregar = itemClickListener;
    }

    public void setOnClickListenerLista(View.OnClickListener itemClickListener) {
        clickListenerLista = itemClickListener;
    }

    /**
     * Insertion shifts later items down; the range change then rebinds from the new position
     * onward. The position must lie between 0 and the list size.
     */
    public void addItemAtPosition(AlcanciaDTO alcanciaDTO, int position) {
        mAlcanciaList.add(position, alcanciaDTO);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mAlcanciaList.size()); //Se debe actualizar RecyclerView
    }

    /**
     * Replaces the item in place and rebinds it and every row after it.
     */
    public void updateItemAtPosition(AlcanciaDTO alcanciaDTO, int position) {
        mAlcanciaList.set(position, alcanciaDTO);
        notifyItemChanged(position);
        notifyItemRangeChanged(position, mAlcanciaList.size()); //Se debe actualizar RecyclerView
    }

    /**
     * Removing shifts later items up, so the rows from that position on are rebound.
     */
    public void removeItemAtPosition(int position) {
        mAlcanciaList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mAlcanciaList.size()); //Se debe actualizar RecyclerView
    }

}
