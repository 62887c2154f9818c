/*
 * Renders each savings plan as a card in a RecyclerView whose data lives in MainActivityViewModel
 * rather than in the adapter. onBindViewHolder pulls a PlanDeAhorroDTO for the position and fills
 * in the header, progress bar, the current and next saving cells, an optional photo loaded with
 * Glide, an overdue notice and position-dependent margins. Taps and long presses on the two saving
 * cells go to the HandleCategoryClick callback with the row's adapter position at click time. The
 * photo and list buttons use plain click listeners that the holder attaches when it is built.
 * updateItemAtPosition and removeItemAtPosition change the view model's list and then notify the
 * RecyclerView, keeping the list and the rows in step.
 */
package com.zentetec.saving.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentetec.saving.R;
import com.zentetec.saving.dto.PlanDeAhorroDTO;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.viewmodel.MainActivityViewModel;

import java.util.Arrays;
import java.util.Locale;

public class PlanAhorroAdapter extends RecyclerView.Adapter<PlanAhorroAdapter.ViewHolder> {

    /**
     * Holds the plan list. getItemCount, updateItemAtPosition and removeItemAtPosition work on
     * getPlanDeAhorroList(), while binding reads through obtenerElementoPlanesList and
     * obtenerTamanoPlanesList.
     */
    private MainActivityViewModel mViewModel;
    /**
     * Used for Glide requests and for the screen density in obtenerPixeles.
     */
    private Context mContext;

    /**
     * These three listeners are read only in the ViewHolder constructor, so their setters take
     * effect only for holders created after the setters are called. Holders built earlier keep the
     * value the field had at that time.
     */
    private View.OnClickListener mOnItemClickListener;
    private View.OnClickListener clickListenerAddFoto;
    private View.OnClickListener clickListenerOpcionesFoto;
    /**
     * Receives taps and long presses on the current and next saving cells. It is called without a
     * null check, so it must be non-null.
     */
    private HandleCategoryClick clicsListener;

    /**
     * Only the cell callback is set here; the three plain click listeners stay null until their
     * setters run.
     */
    public PlanAhorroAdapter(MainActivityViewModel viewModel, Context context, HandleCategoryClick listener) {
        mViewModel = viewModel;
        mContext = context;
        clicsListener = listener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_plan_ahorro, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Every view below is set on every bind, because a recycled holder still shows the
        // previous plan's values.
        final PlanDeAhorroDTO currentPlan = mViewModel.obtenerElementoPlanesList(position);

        holder.itemview.setBackground(currentPlan.getdFondo());
        holder.vEncabezado.setBackground(currentPlan.getdEncabezado());
        holder.pbProgreso.setProgressDrawable(currentPlan.getdProgreso());

        holder.tvNombre.setText(currentPlan.getNombre());
        holder.tvPeriodos.setText(currentPlan.getNumeroDePeriodos());
        holder.pbProgreso.setMax(currentPlan.getProgresoMaximo());
        holder.pbProgreso.setProgress(currentPlan.getProgresoTranscurrido());
        holder.tvObjetivo.setText(currentPlan.getObjetivo());

        holder.tvNumeroActual.setBackground(currentPlan.getdNumeroDePeriodoActual());
        holder.tvNumeroActual.setText(currentPlan.getNumeroDePeriodoActual());
        holder.tvCantidadActual.setText(currentPlan.getCantidadActual());
        holder.tvFechaActual.setText(currentPlan.getFechaActual());
        holder.tvFechaActual2.setText(currentPlan.getFechaActual2());

        holder.tvNumeroProximo.setBackground(currentPlan.getdNumeroDePeriodoProximo());
        holder.tvNumeroProximo.setText(currentPlan.getNumeroDePeriodoProximo());
        holder.tvCantidadProximo.setText(currentPlan.getCantidadProximo());
        holder.tvFechaProximo.setText(currentPlan.getFechaProximo());
        holder.tvFechaProximo2.setText(currentPlan.getFechaProximo2());

        // Only weight sizes 1 and 2 replace the row's layout params; any other value leaves them
        // as they were.
        if (currentPlan.getWeightSize() == 1) {
            setWeight1(holder.llActualProximo);
        } else if (currentPlan.getWeightSize() == 2) {
            setWeight2(holder.llActualProximo);
        }

        String rutaFoto = currentPlan.getRutaFoto();

        // A null path hides the image and shows the add-photo button instead; a non-null path is
        // handed to Glide and the button is hidden.
        if (rutaFoto != null) {
            RequestOptions requestOptions = new RequestOptions();

            // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left radii
            // in that order. Other languages therefore round the right-hand corners, and Arabic
            // rounds the left-hand ones to mirror its right-to-left layout. At density 2.0, each
            // 10 dp radius is 20 px.
            if (!(Locale.getDefault().getLanguage()).equals("ar")) {
                requestOptions = requestOptions.transform(new MultiTransformation(
                        Arrays.asList(
                                new CenterCrop(),
                                new GranularRoundedCorners(0f,
                                        obtenerPixeles(10),
                                        obtenerPixeles(10),
                                        0f))));
            } else {
                requestOptions = requestOptions.transform(new MultiTransformation(
                        Arrays.asList(
                                new CenterCrop(),
                                new GranularRoundedCorners(obtenerPixeles(10),
                                        0f,
                                        0f,
                                        obtenerPixeles(10)))));
            }

            // Glide loads asynchronously into ivFoto, and starting a new load for the same view
            // drops the earlier request, so a recycled holder does not show the previous plan's
            // photo.
            Glide.with(mContext)
                    .load(rutaFoto)
                    .centerCrop()
                    .apply(requestOptions)
                    .into(holder.ivFoto);

            holder.ivFoto.setVisibility(View.VISIBLE);
            holder.llBtnAddFoto.setVisibility(View.GONE);
        } else {
            holder.ivFoto.setVisibility(View.GONE);
            holder.llBtnAddFoto.setVisibility(View.VISIBLE);
        }

        final long idPlan = currentPlan.getIdPlan();
        final AhorroDePlan ahorroDePlanActual = currentPlan.getAhorroDePlanActual();
        final AhorroDePlan ahorroDePlanProximo = currentPlan.getAhorroDePlanProximo();

        // When neither saving cell has data, the finished label is shown and the cell row is
        // removed from layout with GONE.
        if (ahorroDePlanActual == null && ahorroDePlanProximo == null) {

            holder.clActual.setVisibility(View.INVISIBLE);
            holder.clProximo.setVisibility(View.INVISIBLE);
            holder.tvFinalizado.setVisibility(View.VISIBLE);
            holder.llActualProximo.setVisibility(View.GONE);
        } else {

            holder.tvFinalizado.setVisibility(View.GONE);
            holder.llActualProximo.setVisibility(View.VISIBLE);

            // Each cell is handled on its own, so one can be shown while the other is INVISIBLE
            // and still keeps its space.
            if (ahorroDePlanActual != null) {

                // A null estado is treated as pending and gets bold text, no strike-through and no
                // tick. Any non-null estado counts as done.
                if (ahorroDePlanActual.getEstado() == null) {

                    //ahorro pendiente
                    holder.tvCantidadActual.setTypeface(null, Typeface.BOLD);
                    // Masking with ~STRIKE_THRU_TEXT_FLAG clears only that bit and keeps the other
                    // paint flags. The OR in the done branch sets only that bit.
                    holder.tvCantidadActual.setPaintFlags(holder.tvCantidadActual.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.ivPalomitaActual.setVisibility(View.GONE);
                } else {

                    //ahorro logrado
                    holder.tvCantidadActual.setTypeface(null, Typeface.NORMAL);
                    holder.tvCantidadActual.setPaintFlags(holder.tvCantidadActual.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.ivPalomitaActual.setVisibility(View.VISIBLE);
                }

                // Listeners are replaced on each bind. They capture this bind's AhorroDePlan but
                // ask the holder for its position at click time, because rows can move without
                // being rebound. That position is NO_POSITION (-1) if the row has already been
                // removed.
                holder.clActual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        clicsListener.marcarComoAhorrado(ahorroDePlanActual, holder.getBindingAdapterPosition());
                    }
                });

                holder.clActual.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        clicsListener.cambiarCantidad(holder.getBindingAdapterPosition(),
                                idPlan,
                                ahorroDePlanActual.get_id(),
                                ahorroDePlanActual.getEstado());
                        // Returning true marks the long press as consumed, so no ordinary click
                        // fires after it.
                        return true;
                    }
                });
                holder.clActual.setVisibility(View.VISIBLE);
            } else {
                holder.clActual.setVisibility(View.INVISIBLE);
            }

            if (ahorroDePlanProximo != null) {

                // Uses the same null-estado rule as the current cell for the strike-through and
                // the tick.
                if (ahorroDePlanProximo.getEstado() == null) {
                    holder.tvCantidadProximo.setPaintFlags(holder.tvCantidadProximo.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.ivPalomitaProximo.setVisibility(View.GONE);
                } else {
                    holder.tvCantidadProximo.setPaintFlags(holder.tvCantidadProximo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.ivPalomitaProximo.setVisibility(View.VISIBLE);
                }

                holder.clProximo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        clicsListener.marcarComoAhorrado(ahorroDePlanProximo, holder.getBindingAdapterPosition());
                    }
                });

                holder.clProximo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        clicsListener.cambiarCantidad(holder.getBindingAdapterPosition(),
                                idPlan,
                                ahorroDePlanProximo.get_id(),
                                ahorroDePlanProximo.getEstado());
                        return true;
                    }
                });
                holder.clProximo.setVisibility(View.VISIBLE);
            } else {
                holder.clProximo.setVisibility(View.INVISIBLE);
            }
        }

        // A null text hides the overdue notice entirely rather than showing it empty.
        if (currentPlan.getAhorrosAtrasados() == null) {
            holder.tvAhorrosAtrasados.setVisibility(View.GONE);
        } else {
            holder.tvAhorrosAtrasados.setText(currentPlan.getAhorrosAtrasados());
            holder.tvAhorrosAtrasados.setVisibility(View.VISIBLE);
        }

        // Margins depend on position and holders are recycled, so all four are rewritten on every
        // bind. The first row gets a 15 dp top margin and later rows get 25 dp; the last row gets
        // a 90 dp bottom margin. With a single plan, position 0 is also size - 1, so that row gets
        // both the 15 dp top and the 90 dp bottom margin.
        if (position == 0) { //primera fila

            // The cast holds because RecyclerView gives its child rows RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemview.getLayoutParams();
            params.topMargin = obtenerPixeles(15);
            params.leftMargin = obtenerPixeles(15);
            params.rightMargin = obtenerPixeles(15);
            params.bottomMargin = position == mViewModel.obtenerTamanoPlanesList() - 1 ? obtenerPixeles(90) : 0;

            holder.itemview.setLayoutParams(params);

        } else if (position == mViewModel.obtenerTamanoPlanesList() - 1) { // ultima fila

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemview.getLayoutParams();
            params.topMargin = obtenerPixeles(25);
            params.leftMargin = obtenerPixeles(15);
            params.rightMargin = obtenerPixeles(15);
            params.bottomMargin = obtenerPixeles(90);

            holder.itemview.setLayoutParams(params);

        } else { //filas del medio

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemview.getLayoutParams();
            params.topMargin = obtenerPixeles(25);
            params.leftMargin = obtenerPixeles(15);
            params.rightMargin = obtenerPixeles(15);
            params.bottomMargin = 0;

            holder.itemview.setLayoutParams(params);
        }
    }

    /**
     * Width 0 with a weight lets the parent LinearLayout split its width by weight, so setWeight2
     * takes twice the share of setWeight1 against the same siblings. The new params replace any
     * margins set in XML, and the parent of llActualProximo must be a LinearLayout for them to
     * apply.
     */
    private void setWeight1(LinearLayout llActualProximo) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        llActualProximo.setLayoutParams(params);
    }

    private void setWeight2(LinearLayout llActualProximo) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 2f;
        llActualProximo.setLayoutParams(params);
    }

    /**
     * Counts getPlanDeAhorroList() directly, so the count follows that list at once, but rows do
     * not redraw until a notify call is made.
     */
    @Override
    public int getItemCount() {
        return mViewModel.getPlanDeAhorroList().size();
    }

    public void setClickListenerAddFoto(View.OnClickListener itemClickListenerFoto) {
        clickListenerAddFoto = itemClickListenerFoto;
    }

    public void setClickListenerOpcionesFoto(View.OnClickListener itemClickListenerOFoto) {
        clickListenerOpcionesFoto = itemClickListenerOFoto;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    /**
     * Converts dp to px with the screen density and truncates the result: 15 dp at density 2.75 is
     * 41.25, which becomes 41 px.
     */
    private int obtenerPixeles(int valorDP) {
        return (int) (valorDP * mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the entry in the view model's list and then rebinds only that row. The position
     * must lie within the list, or set throws.
     */
    public void updateItemAtPosition(PlanDeAhorroDTO updatedPlanAhorro, int position) {
        mViewModel.getPlanDeAhorroList().set(position, updatedPlanAhorro);
        notifyItemChanged(position);
    }

    /**
     * Rebinds the row without touching any data, for when the DTO at that position was changed in
     * place.
     */
    public void refreshItemAtPosition(int position) {
        notifyItemChanged(position);
    }

    /**
     * After the removal, the rows from the removed index onward are rebound, because their first,
     * middle or last margins depend on index. The count passed is the list's new size.
     */
    public void removeItemAtPosition(int position) {
        mViewModel.getPlanDeAhorroList().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mViewModel.obtenerTamanoPlanesList());
    }

    /**
     * Built once for each recycled view: it looks up every child view and attaches the photo and
     * list listeners. Each of those views carries the holder as its tag, so a shared listener can
     * find the clicked row through view.getTag().
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private View itemview;
        private View vEncabezado;
        public TextView tvNombre;
        public TextView tvObjetivo;
        public TextView tvPeriodos;
        public TextView tvAhorroAcumulado;
        public TextView tvFinalizado;
        public TextView tvFechaActual;
        public TextView tvFechaActual2;
        public TextView tvCantidadActual;
        public TextView tvFechaProximo;
        public TextView tvFechaProximo2;
        public TextView tvCantidadProximo;
        public TextView tvNumeroActual;
        public TextView tvNumeroProximo;
        public ProgressBar pbProgreso;
        public LinearLayout llActualProximo;
        public LinearLayout llBtnAddFoto;
        public LinearLayout llBtnListaCompleta;
        public TextView tvAhorrosAtrasados;
        public ImageView ivPalomitaActual;
        public ImageView ivPalomitaProximo;
        public ImageView ivFoto;
        public ImageButton ibtnVerTodo;
        public ConstraintLayout clActual;
        public ConstraintLayout clProximo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemview = itemView;

            vEncabezado = itemView.findViewById(R.id.vEncabezado);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvObjetivo = itemView.findViewById(R.id.tvObjetivo);
            tvPeriodos = itemView.findViewById(R.id.tvPeriodos);
            tvAhorroAcumulado = itemView.findViewById(R.id.tvAhorroAcumulado);
            tvFinalizado = itemView.findViewById(R.id.tvFinalizado);
            tvFechaActual = itemView.findViewById(R.id.tvFechaActual);
            tvFechaActual2 = itemView.findViewById(R.id.tvFechaActual2);
            tvCantidadActual = itemView.findViewById(R.id.tvCantidadActual);
            tvFechaProximo = itemView.findViewById(R.id.tvFechaProximo);
            tvFechaProximo2 = itemView.findViewById(R.id.tvFechaProximo2);
            tvCantidadProximo = itemView.findViewById(R.id.tvCantidadProximo);
            tvNumeroActual = itemView.findViewById(R.id.tvNumeroActual);
            tvNumeroProximo = itemView.findViewById(R.id.tvNumeroProximo);
            pbProgreso = itemView.findViewById(R.id.pbProgreso);
            llActualProximo = itemView.findViewById(R.id.llActualProximo);
            llBtnAddFoto = itemView.findViewById(R.id.llBtnAddFoto);
            llBtnListaCompleta = itemView.findViewById(R.id.llBtnListaCompleta);
            tvAhorrosAtrasados = itemView.findViewById(R.id.tvAhorroAtrasado);
            ivPalomitaActual = itemView.findViewById(R.id.ivPalomitaActual);
            ivPalomitaProximo = itemView.findViewById(R.id.ivPalomitaProximo);
            ivFoto = itemView.findViewById(R.id.ivFoto);
            ibtnVerTodo = itemView.findViewById(R.id.ibtnVerTodo);
            clActual = itemView.findViewById(R.id.clActual);
            clProximo = itemView.findViewById(R.id.clProximo);

            llBtnAddFoto.setTag(this);
            llBtnAddFoto.setOnClickListener(clickListenerAddFoto);

            ibtnVerTodo.setTag(this);
            ibtnVerTodo.setOnClickListener(mOnItemClickListener);

            llBtnListaCompleta.setTag(this);
            llBtnListaCompleta.setOnClickListener(mOnItemClickListener);

            ivFoto.setTag(this);
            ivFoto.setOnClickListener(clickListenerOpcionesFoto);

        }
    }

    /**
     * Callback for the two saving cells. The position comes from getBindingAdapterPosition and can
     * be NO_POSITION, and estado is null for a pending saving.
     */
    public interface HandleCategoryClick {
        void marcarComoAhorrado(AhorroDePlan ahorroDePlan, int position);
        void cambiarCantidad(int position, long idPlan, long idAhorro, Integer estado);
    }

}
