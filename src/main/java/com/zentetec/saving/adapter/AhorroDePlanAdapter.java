package com.zentetec.saving.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.R;
import com.zentetec.saving.dto.AhorroDePlanDTO;

import java.util.List;

/**
 * Binds plan instalment rows from AhorroDePlanDTO objects that already carry each row's colors,
 * visibilities, number background and texts. The adapter itself decides only two things: bold text
 * for the amount at the position held in transcurriendo, and an 87dp bottom gap under the last
 * row. Click and long-click listeners are read when each holder is created, so their setters must
 * run before the RecyclerView builds its rows. removeItemAtPosition and refreshItem change or
 * redraw the list the constructor received.
 */
public class AhorroDePlanAdapter extends RecyclerView.Adapter<AhorroDePlanAdapter.ViewHolder> {

    private List<AhorroDePlanDTO> mAhorroList;
    private Context mContext;
    /**
     * A list position, not an instalment number; null means no row is bold.
     */
    private Integer transcurriendo;
    private View.OnClickListener mOnItemClickListener;
    private View.OnLongClickListener clickLargo;

    public AhorroDePlanAdapter(List<AhorroDePlanDTO> ahorroList, Context context,Integer transcurriendo) {
        this.mAhorroList = ahorroList;
        this.mContext = context;
        this.transcurriendo = transcurriendo;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNumero, tvFecha1, tvFecha2, tvCantidad, tvAhorroAtrasado, tvActual;
        private View itemview;

        public ViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;

            tvNumero = itemView.findViewById(R.id.tvNumero);
            tvFecha1 = itemView.findViewById(R.id.tvFecha);
            tvFecha2 = itemView.findViewById(R.id.tvFecha2);
            tvCantidad = itemView.findViewById(R.id.tvCantidad);
            tvAhorroAtrasado = itemView.findViewById(R.id.tvAhorroAtrasado);
            tvActual = itemView.findViewById(R.id.tvActual);

            itemview.setTag(this);
            // The listeners are copied when the holder is built, so a holder created before a
            // setter call keeps the old value, possibly null. The tag lets a listener read the
            // holder, and through it the position, from the clicked view.
            itemview.setOnClickListener(mOnItemClickListener);
            itemview.setOnLongClickListener(clickLargo);
        }
    }

    // Usar el layout inflater para inflar fila vista
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View holdersview = layoutInflater.inflate(R.layout.item_ahorro_de_plan, viewGroup, false);
        return new ViewHolder(holdersview);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int posicion) {

        final AhorroDePlanDTO ahorroDePlanDTO = mAhorroList.get(posicion);

        // Color de fondo
        holder.itemview.setBackgroundColor(ahorroDePlanDTO.getColorFondo());

        // Visibilidad
        holder.tvFecha1.setVisibility(ahorroDePlanDTO.getVisibilidadFecha1());
        holder.tvAhorroAtrasado.setVisibility(ahorroDePlanDTO.getVisibilidadAhorroAtrasado());
        holder.tvActual.setVisibility(ahorroDePlanDTO.getVisibilidadActual());

        Integer numero = ahorroDePlanDTO.getNumero();

        // Normal weight is set first on every bind so a recycled holder that was bold does not
        // carry it over.
        holder.tvCantidad.setTypeface(null, Typeface.NORMAL);
        if (numero != null) {
            // Bold needs both a non-null instalment number and a position equal to transcurriendo;
            // the Integer is unboxed for the comparison.
            if (transcurriendo != null && transcurriendo == posicion)
                holder.tvCantidad.setTypeface(null, Typeface.BOLD);
        }

        // Fondo Número
        holder.tvNumero.setBackground(ahorroDePlanDTO.getdFondoNumero());
        holder.tvNumero.setText(ahorroDePlanDTO.getNumeroText());

        // Texto
        holder.tvFecha1.setText(ahorroDePlanDTO.getFecha1Text());
        holder.tvFecha2.setText(ahorroDePlanDTO.getFecha2Text());
        holder.tvCantidad.setText(ahorroDePlanDTO.getCantidadText());

        // The last row gets an 87dp bottom margin and every other row is reset to 0, because
        // recycled holders keep earlier layout params.
        if (posicion == mAhorroList.size() - 1) {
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

    }

    private int obtenerPixeles(int valor_dp) {
        //Convierte un valor en dp a píxeles
        Resources r = mContext.getResources();
        return (int) (valor_dp * r.getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        // The constructor list must not be null; there is no null check here.
        return mAhorroList.size();
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener itemLongClickListener) {
        clickLargo = itemLongClickListener;
    }

    /**
     * Removes from the shared list first, then notifies. The range change rebinds every later row,
     * so position-based choices such as the bold row and the last-row margin follow the shift.
     */
    public void removeItemAtPosition(int position) {
        mAhorroList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mAhorroList.size()); //Se debe actualizar RecyclerView
    }

    /**
     * Rebinds one row after its DTO has been changed in place.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
