/*
 * Turns a target amount, a start date, a target date and a periodicity chip into a savings plan
 * with one contribution per period, and stores it. Each input change runs calcular, which sets
 * periodos and either shows one rounded-up fixed amount or, for a variable plan, fills an
 * ascending amount list on a single worker thread and posts the text back to the main thread
 * through a Handler. A variable plan first passes through a second screen part that shows the list
 * in ascending, descending, stepped or shuffled order. The tint of the order buttons records which
 * order is chosen. Saving asks for a name and colour, inserts the plan through the view model,
 * then writes one row per period walking backwards from the target date and updates the plan's end
 * date. calcular must have run with complete inputs before saving, since saving reads periodos and
 * the lists it leaves behind.
 */
package com.zentetec.saving;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.chip.ChipGroup;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.na.Teclado;
import com.zentetec.saving.viewmodel.PlanPersonalizadoViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listeners, worker tasks and helpers share state through fields: calcular rewrites periodos and
 * the ascending list, and the Next step derives the other orders from that list.
 */
public class PlanPersonalizado extends AppCompatActivity {

    /**
     * Used only to insert the new plan and get back its id, which every period row then
     * references.
     */
    PlanPersonalizadoViewModel viewModel;

    Toolbar toolbar;
    LinearLayout llFija, llVariable, llParte2, llCantidadInicial;
    EditText etCantidadObjetivo, etFechaObjetivo, etFechaInicio, etCantidadInicial;
    ChipGroup cgPeriodicidad;
    TextView tvNumDias, tvAportePalabra, tvCantidadAporte, txtTipoAhorro, tvSimboloMonedaI, tvSimboloMonedaD,
            tvSimboloMoneda2I, tvSimboloMoneda2D, tvListaCantidadAporteVariable, tvListaCantidadAporteVariablePeriodo,
            tvListaOrden, tvListaOrdenPeriodo;
    CheckBox cbCantidadInicialAutomatica;
    Button btnGuardar;
    ImageButton ibtnCreciente, ibtnDecreciente, ibtnEscalonado, ibtnAleatorio;
    ScrollView svParte1, svParte2;
    /**
     * Both hold yyyy-MM-dd strings. fechaInicio starts as today. fechaObjetivo stays null until a
     * target date is picked, and while it is null periodos() returns 0, so no contribution is
     * shown.
     */
    String fechaInicio, fechaObjetivo;
    RadioButton rbFijo, rbVariable;
    View divider7;
    LinearLayout llTipoAhorro, llContenedorCantidadAporte, llContenedorOrdenPeriodos;
    /**
     * calcular rebuilds the ascending list for each variable plan. The other three are copied from
     * it only when part 2 opens, so they reflect the inputs as they were at that moment.
     */
    List<Double> cantidadesListCreciente, cantidadesListDecreciente, cantidadesListEscalonado, cantidadesListAleatoria;
    /**
     * A loading dialog is shown before a worker task when the work exceeds this size. calcular
     * compares the period count, each order button compares its own list size, and the Next step
     * compares the ascending size times four because it builds four lists.
     */
    final int MAXIMO_SIN_PROGRES_BAR = 550;
    /**
     * Set by each calcular. A value of 0 means the target amount doesn't parse or a date is
     * missing. The save handler, the fixed-amount rounding, the list builders and llenarAhorros
     * all divide by it or loop over it.
     */
    Integer periodos;
    /**
     * Newline-joined labels and formatted amounts, one line per period. reordenarCantidades writes
     * them on the worker thread, and only runnables posted after it read them.
     */
    String periodosxD = "", cantidadesxD = "";

    /**
     * Every background task of this screen runs on this one thread, in the order it was started,
     * so an earlier task never interleaves with a later one on the shared lists and texts.
     */
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is registered before the layout so that system back always goes through
        // botonAtras, which leaves part 2 before it finishes the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                botonAtras();
            }
        });

        setContentView(R.layout.activity_plan_personalizado);

        toolbar = findViewById(R.id.toolbar);
        svParte1 = findViewById(R.id.svParte1);
        svParte2 = findViewById(R.id.svParte2);
        llFija = findViewById(R.id.llFija);
        llVariable = findViewById(R.id.llVariable);
        llParte2 = findViewById(R.id.llParte2);
        llCantidadInicial = findViewById(R.id.llCantidadInicial);
        llContenedorCantidadAporte = findViewById(R.id.llContenedorCantidadAporte);
        llContenedorOrdenPeriodos = findViewById(R.id.llContenedorOrdenPeriodos);
        etCantidadInicial = findViewById(R.id.etCantidadInicial);
        etCantidadObjetivo = findViewById(R.id.etCantidadObjetivo);
        etFechaObjetivo = findViewById(R.id.etFechaObjetivo);
        etFechaInicio = findViewById(R.id.etFechaInicio);
        cgPeriodicidad = findViewById(R.id.cgPeriodicidad);
        llTipoAhorro = findViewById(R.id.llTipoAhorro);
        txtTipoAhorro = findViewById(R.id.txtTipoAhorro);
        tvAportePalabra = findViewById(R.id.tvAportePalabra);
        tvCantidadAporte = findViewById(R.id.tvCantidadAporte);
        tvNumDias = findViewById(R.id.tvNumDias);
        tvSimboloMonedaI = findViewById(R.id.tvSimboloMonedaI);
        tvSimboloMoneda2I = findViewById(R.id.tvSimboloMoneda2I);
        tvSimboloMonedaD = findViewById(R.id.tvSimboloMonedaD);
        tvSimboloMoneda2D = findViewById(R.id.tvSimboloMoneda2D);
        tvListaCantidadAporteVariablePeriodo = findViewById(R.id.tvListaCantidadAporteVariablePeriodo);
        tvListaCantidadAporteVariable = findViewById(R.id.tvListaCantidadAporteVariable);
        tvListaOrdenPeriodo = findViewById(R.id.tvListaOrdenPeriodo);
        tvListaOrden = findViewById(R.id.tvListaOrden);
        cbCantidadInicialAutomatica = findViewById(R.id.cbCantidadInicial);
        rbFijo = findViewById(R.id.rbFijo);
        rbVariable = findViewById(R.id.rbVariable);
        divider7 = findViewById(R.id.divider7);
        btnGuardar = findViewById(R.id.btnGuardar);
        ibtnCreciente = findViewById(R.id.ibtnCreciente);
        ibtnDecreciente = findViewById(R.id.ibtnDecreciente);
        ibtnEscalonado = findViewById(R.id.ibtnEscalonado);
        ibtnAleatorio = findViewById(R.id.ibtnAleatorio);

        viewModel = new ViewModelProvider(this).get(PlanPersonalizadoViewModel.class);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Locale.US keeps the digits ASCII. The default start then has the same yyyy-MM-dd form
        // that the pickers write and that the counting methods parse back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        fechaInicio = sdf.format(date);

        // The symbol goes on the side set in the user's settings. That side's two labels get the
        // symbol text and the two labels on the other side are hidden for the whole screen.
        String simbolo = MisAjustes.simboloPersonalizado(this);
        if (MisAjustes.alInicio(this)) {
            tvSimboloMonedaI.setText(simbolo);
            tvSimboloMoneda2I.setText(simbolo);
            tvSimboloMoneda2D.setVisibility(View.GONE);
            tvSimboloMonedaD.setVisibility(View.GONE);
        } else {
            tvSimboloMonedaD.setText(simbolo);
            tvSimboloMoneda2D.setText(simbolo);
            tvSimboloMoneda2I.setVisibility(View.GONE);
            tvSimboloMonedaI.setVisibility(View.GONE);
        }

        // While a field is empty the hint shows the symbol, and the separate symbol label next to
        // it stays hidden.
        etCantidadObjetivo.setHint(simbolo);
        etCantidadInicial.setHint(simbolo);

        etCantidadObjetivo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes. Text that doesn't parse makes periodos() return 0, which
                // hides the contribution views.
                calcular();

                // The symbol beside the target field is shown only while the field holds text, on
                // whichever side the settings choose.
                if (etCantidadObjetivo.getText().toString().equals("")) {
                    tvSimboloMonedaI.setVisibility(View.GONE);
                    tvSimboloMonedaD.setVisibility(View.GONE);
                } else {
                    if (MisAjustes.alInicio(PlanPersonalizado.this)) {
                        tvSimboloMonedaI.setVisibility(View.VISIBLE);
                    } else {
                        tvSimboloMonedaD.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The date fields act as buttons. A tap hides the keyboard and opens a picker, and the
        // picker alone writes the date strings.
        etFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calcular.ocultarTeclado(v);
                seleccionFechaInicio();
            }
        });

        etFechaObjetivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calcular.ocultarTeclado(v);
                seleccionFechaFin();
            }
        });

        cgPeriodicidad.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull ChipGroup group, @NonNull List<Integer> checkedIds) {
                // The first checked chip picks the background set. The title, the type box, the
                // fixed amount and both list containers all take that periodicity's drawable.
                switch (checkedIds.get(0)) {
                    case R.id.chDiario:
                        txtTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pp_tipo_ahorro_diario_titulo));
                        llTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pp_tipo_ahorro_diario));
                        tvCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_diario));
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_diario));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_diario));
                        break;
                    case R.id.chSemanal:
                        txtTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pp_tipo_ahorro_semanal_titulo));
                        llTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pp_tipo_ahorro_semanal));
                        tvCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_semanal));
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_semanal));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_semanal));
                        break;
                    case R.id.chQuincenal:
                        txtTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pp_tipo_ahorro_quincenal_titulo));
                        llTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pp_tipo_ahorro_quincenal));
                        tvCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_quincenal));
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_quincenal));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_quincenal));
                        break;
                    case R.id.chMensual:
                        txtTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pp_tipo_ahorro_mensual_titulo));
                        llTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pp_tipo_ahorro_mensual));
                        tvCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_mensual));
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_mensual));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado.this, R.drawable.rectangulo_pre_mensual));
                        break;
                }

                // The period count, the labels and the amounts all depend on posicion(), so a new
                // periodicity needs a full recompute.
                Calcular.ocultarTeclado(group);
                calcular();
            }
        });

        // There is no target date yet, so this sets periodos to 0 and hides the contribution
        // views. periodos then holds a value before the save handler compares it.
        calcular();

        // Both the radio button and its surrounding row select the fixed type, so the whole row
        // can be tapped.
        rbFijo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {cantidadFija(v);
            }
        });

        llFija.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cantidadFija(v);
            }
        });

        rbVariable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cantidadVariable(v);
            }
        });

        llVariable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cantidadVariable(v);
            }
        });

        // This mirrors the target field: recompute on every edit, and show the second pair of
        // symbol labels only while the field holds text.
        etCantidadInicial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                calcular();

                if (etCantidadInicial.getText().toString().equals("")) {
                    tvSimboloMoneda2I.setVisibility(View.GONE);
                    tvSimboloMoneda2D.setVisibility(View.GONE);
                } else {
                    if (MisAjustes.alInicio(PlanPersonalizado.this)) {
                        tvSimboloMoneda2I.setVisibility(View.VISIBLE);
                    } else {
                        tvSimboloMoneda2D.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // With the automatic start checked, the manual amount is hidden and ignored. The recompute
        // then switches between the two list builders.
        cbCantidadInicialAutomatica.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llCantidadInicial.setVisibility(View.GONE);
                } else {
                    llCantidadInicial.setVisibility(View.VISIBLE);
                }
                calcular();
            }
        });

        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contribution views are visible only when calcular found at least one period.
                // That visibility is the signal that the inputs are complete. A single period hides
                // the type choice and shows one amount, so it is saved as fixed whatever the type.
                if ((rbFijo.isChecked() || periodos == 1) && tvCantidadAporte.getVisibility() != View.GONE ||
                        rbVariable.isChecked() && llContenedorCantidadAporte.getVisibility() == View.VISIBLE) {

                    // The button text is the state of the flow. Guardar opens the naming dialog.
                    // Any other text, which is the Next label of a variable plan, builds the
                    // orders and shows part 2.
                    if (btnGuardar.getText().toString().equals(getString(R.string.guardar))) {
                        if (rbFijo.isChecked() || periodos == 1){
                            continuarGuardacion(false);
                        } else {
                            continuarGuardacion(true);
                        }
                    } else {
                        // The Handler is bound to the main looper so the worker can post its view
                        // updates back to the UI thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        Calcular.ocultarTeclado(view);

                        AlertDialog alertDialog = null;
                        if (cantidadesListCreciente.size() * 4 > MAXIMO_SIN_PROGRES_BAR) {
                            alertDialog = AlertCargacion.alertaCargacion(PlanPersonalizado.this, PlanPersonalizado.this);
                            alertDialog.show();
                        }

                        AlertDialog finalAlertDialog5 = alertDialog;
                        executor.execute(() -> {
                            // The descending order is the ascending list copied, then sorted in
                            // reverse.
                            cantidadesListDecreciente = new ArrayList<>();
                            cantidadesListDecreciente.addAll(cantidadesListCreciente);
                            Collections.sort(cantidadesListDecreciente, Collections.reverseOrder());

                            // Ascending values at even positions come first, then the values at
                            // odd positions in descending order. For example, [1,2,3,4,5] gives
                            // 1,3,5 and then 4,2, so the stepped list is [1,3,5,4,2].
                            cantidadesListEscalonado = new ArrayList<>();
                            List<Double> escalonadoTemporal = new ArrayList<>();
                            for (int i = 0; i < cantidadesListCreciente.size(); i++) {
                                if (i % 2 == 0) {
                                    cantidadesListEscalonado.add(cantidadesListCreciente.get(i));
                                } else {
                                    escalonadoTemporal.add(cantidadesListCreciente.get(i));
                                }
                            }
                            Collections.sort(escalonadoTemporal, Collections.reverseOrder());
                            cantidadesListEscalonado.addAll(escalonadoTemporal);

                            // The random order starts as a plain copy. It is shuffled only when
                            // its own button is tapped.
                            cantidadesListAleatoria = new ArrayList<>();
                            cantidadesListAleatoria.addAll(cantidadesListCreciente);

                            // Part 2 opens showing the ascending order. The posted runnable reads
                            // the texts this call writes.
                            reordenarCantidades(cantidadesListCreciente);

                            handler.post(() -> {
                                tvListaOrdenPeriodo.setText(periodosxD);
                                tvListaOrden.setText(cantidadesxD);

                                svParte1.setVisibility(View.GONE);
                                llParte2.setVisibility(View.VISIBLE);
                                svParte2.scrollTo(0,0);
                                // Once part 2 is visible the next tap saves. botonAtras sets the
                                // Next text back so that returning to part 1 rebuilds the orders.
                                btnGuardar.setText(getString(R.string.guardar));
                                if (finalAlertDialog5 != null) finalAlertDialog5.cancel();

                            });

                        });


                    }

                } else {
                    // The inputs are incomplete, so the checks run in order to find the first
                    // cause. A target that doesn't parse comes first, then a manual start amount
                    // that doesn't parse. Any other case is reported as invalid dates.
                    try {
                        Double.parseDouble(etCantidadObjetivo.getText().toString());

                        // The start amount is checked only for a variable plan without the
                        // automatic start, because only that case reads it.
                        if (rbVariable.isChecked() && !cbCantidadInicialAutomatica.isChecked()) {
                            try {
                                Double.parseDouble(etCantidadInicial.getText().toString());

                                Toast.makeText(PlanPersonalizado.this, getString(R.string.fechas_invalidas), Toast.LENGTH_LONG).show();
                            } catch (NumberFormatException e) {
                                Toast.makeText(PlanPersonalizado.this, getString(R.string.cantidad_inicial_invalida), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(PlanPersonalizado.this, getString(R.string.fechas_invalidas), Toast.LENGTH_LONG).show();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(PlanPersonalizado.this, getString(R.string.cantidad_objetivo_invalida), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Each order button formats its list on the worker, then on the main thread shows the text
        // and paints itself with the selection colours and the other three grey. The save handler
        // later reads that tint to decide which list to store.
        ibtnCreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertDialog = null;
                // The threshold is compared with the number of periods in the list about to be
                // formatted.
                if (cantidadesListCreciente.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertDialog = AlertCargacion.alertaCargacion(PlanPersonalizado.this, PlanPersonalizado.this);
                    alertDialog.show();
                }

                AlertDialog finalAlertDialog4 = alertDialog;
                executor.execute(() -> {
                    // The ascending list is already sorted, so this only rebuilds the two texts.
                    reordenarCantidades(cantidadesListCreciente);

                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);

                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_seleccion)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.white));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        if (finalAlertDialog4 != null) finalAlertDialog4.cancel();

                    });

                });
            }
        });

        // Same flow as the ascending button, showing the descending copy made when part 2 opened.
        ibtnDecreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertDialog = null;
                if (cantidadesListDecreciente.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertDialog = AlertCargacion.alertaCargacion(PlanPersonalizado.this, PlanPersonalizado.this);
                    alertDialog.show();
                }

                AlertDialog finalAlertDialog3 = alertDialog;
                executor.execute(() -> {
                    reordenarCantidades(cantidadesListDecreciente);

                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);

                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_seleccion)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.white));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        if (finalAlertDialog3 != null) finalAlertDialog3.cancel();

                    });

                });
            }
        });

        // Same flow, showing the stepped list made when part 2 opened.
        ibtnEscalonado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertDialog = null;
                if (cantidadesListEscalonado.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertDialog = AlertCargacion.alertaCargacion(PlanPersonalizado.this, PlanPersonalizado.this);
                    alertDialog.show();
                }

                AlertDialog finalAlertDialog2 = alertDialog;
                executor.execute(() -> {
                    reordenarCantidades(cantidadesListEscalonado);

                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);

                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_seleccion)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.white));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        if (finalAlertDialog2 != null) finalAlertDialog2.cancel();

                    });

                });
            }
        });

        // Same flow, but the list is reshuffled in place on every tap, so each tap shows and can
        // save a new order.
        ibtnAleatorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertDialog = null;
                if (cantidadesListAleatoria.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertDialog = AlertCargacion.alertaCargacion(PlanPersonalizado.this, PlanPersonalizado.this);
                    alertDialog.show();
                }

                AlertDialog finalAlertDialog = alertDialog;
                executor.execute(() -> {
                    Collections.shuffle(cantidadesListAleatoria);

                    reordenarCantidades(cantidadesListAleatoria);

                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);

                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_flechitas));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado.this, R.color.negro_seleccion)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado.this, R.color.white));
                        if (finalAlertDialog != null) finalAlertDialog.cancel();

                    });

                });
            }
        });
    }

    /**
     * Builds one line per period into the shared texts. Each line is the singular period label
     * with its number and a colon, paired with the amount formatted in the settings' number format
     * and symbol. The newline is left off after the last entry so the two texts end together. For
     * example, two periods give two label lines and two amount lines joined by a single newline.
     */
    private void reordenarCantidades(List<Double> cantidades) {
        periodosxD = ""; cantidadesxD = "";
        for (int i = 0; i < cantidades.size(); i++) {
            periodosxD += palabraPeriodo() + (i + 1) + ":";
            cantidadesxD += MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidades.get(i)));

            if (i < cantidades.size() - 1) {
                periodosxD += "\n";
                cantidadesxD += "\n";
            }
        }
    }

    /**
     * Switches to a fixed plan. The automatic-start checkbox and the manual amount are hidden
     * because a fixed amount uses only the target.
     */
    private void cantidadFija(View v) {
        Calcular.ocultarTeclado(v);

        rbFijo.setChecked(true);
        rbVariable.setChecked(false);
        cbCantidadInicialAutomatica.setVisibility(View.GONE);
        cbCantidadInicialAutomatica.setVisibility(View.GONE);
        llCantidadInicial.setVisibility(View.GONE);
        calcular();
        // A fixed plan saves directly, with no part 2.
        btnGuardar.setText(getString(R.string.guardar));
    }

    /**
     * Switches to a variable plan. The manual start field shows only while the automatic start is
     * unchecked.
     */
    private void cantidadVariable(View v) {
        Calcular.ocultarTeclado(v);

        rbFijo.setChecked(false);
        rbVariable.setChecked(true);
        cbCantidadInicialAutomatica.setVisibility(View.VISIBLE);
        if (cbCantidadInicialAutomatica.isChecked()) {
            llCantidadInicial.setVisibility(View.GONE);
        } else {
            llCantidadInicial.setVisibility(View.VISIBLE);
        }
        calcular();
        // This is set after calcular, so the Next text stays even when calcular returns early
        // because the start amount doesn't parse.
        btnGuardar.setText(getString(R.string.siguiente));
    }

    /**
     * Shows the dialog that asks for a plan name and colour. Only its save button writes anything.
     * PLAN_VARIABLE decides whether the rows get the chosen list of amounts or a single fixed
     * amount.
     */
    private void continuarGuardacion(final boolean PLAN_VARIABLE) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_nombre_plan_ahorro, null);
        dialogBuilder.setView(dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        EditText etNombre = dialogView.findViewById(R.id.etNombre);
        HorizontalScrollView hsvColor = dialogView.findViewById(R.id.hsvColor);
        View vTema1 = dialogView.findViewById(R.id.vTema1);
        View vTema2 = dialogView.findViewById(R.id.vTema2);
        View vTema3 = dialogView.findViewById(R.id.vTema3);
        View vTema4 = dialogView.findViewById(R.id.vTema4);
        View vTema5 = dialogView.findViewById(R.id.vTema5);
        View vTema6 = dialogView.findViewById(R.id.vTema6);
        View vTema7 = dialogView.findViewById(R.id.vTema7);
        ImageView ivTema1 = dialogView.findViewById(R.id.ivTema1);
        ImageView ivTema2 = dialogView.findViewById(R.id.ivTema2);
        ImageView ivTema3 = dialogView.findViewById(R.id.ivTema3);
        ImageView ivTema4 = dialogView.findViewById(R.id.ivTema4);
        ImageView ivTema5 = dialogView.findViewById(R.id.ivTema5);
        ImageView ivTema6 = dialogView.findViewById(R.id.ivTema6);
        ImageView ivTema7 = dialogView.findViewById(R.id.ivTema7);
        // This local shadows the screen's btnGuardar field, so inside this method btnGuardar is
        // the dialog's button.
        Button btnGuardar = dialogView.findViewById(R.id.btnGuardar);

        Teclado.mostrar(this, etNombre, 125);
        hsvColor.setVisibility(View.VISIBLE);

        // A one-element array, because the anonymous listeners can only capture effectively final
        // locals yet must change the chosen colour.
        final Integer[] color = {null};

        // The first theme stores null as the colour. Themes two to seven store their own number.
        vTema1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema1.setVisibility(View.VISIBLE);
                color[0] = null;
            }
        });

        vTema2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema2.setVisibility(View.VISIBLE);
                color[0] = 2;
            }
        });

        vTema3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema3.setVisibility(View.VISIBLE);
                color[0] = 3;

            }
        });

        vTema4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema4.setVisibility(View.VISIBLE);
                color[0] = 4;

            }
        });

        vTema5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema5.setVisibility(View.VISIBLE);
                color[0] = 5;

            }
        });

        vTema6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema6.setVisibility(View.VISIBLE);
                color[0] = 6;

            }
        });

        vTema7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema7.setVisibility(View.VISIBLE);
                color[0] = 7;

            }
        });

        // Reads the name and the target text when the tap happens, so edits made while the dialog
        // is open are used.
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String nombre = etNombre.getText().toString();
                String cantidadObjetivo = etCantidadObjetivo.getText().toString();

                // An empty name only shows a toast. The dialog stays open and nothing is inserted.
                if (!nombre.equals("")) {
                    PlanAhorro planAhorro = new PlanAhorro();
                    planAhorro.setNombre(nombre);
                    planAhorro.setFecha_inicio(fechaInicio);
                    planAhorro.setPeriodicidad(posicion());
                    planAhorro.setOcultar_progreso(1);
                    planAhorro.setColor(color[0]);

                    // The plan row is inserted first because each period row needs its id.
                    long idPlan = viewModel.insertarPlan(planAhorro);

                    Handler handler = new Handler(Looper.getMainLooper());

                    // A loading dialog covers the screen while the rows are written. The screen
                    // finishes afterwards.
                    AlertCargacion.alertaCargacion(PlanPersonalizado.this, PlanPersonalizado.this).show();

                    executor.execute(() -> {
                        // The list saved is the one whose order button has the selection tint, so
                        // it matches the order last shown in part 2.
                        if (PLAN_VARIABLE) {

                            // The selected order is the button painted with the selection colour
                            ColorStateList selecion = ContextCompat.getColorStateList(PlanPersonalizado.this, R.color.negro_seleccion);
                            List<Double> cantidades = null;

                            if (ibtnCreciente.getBackgroundTintList().equals(selecion)) {
                                cantidades = cantidadesListCreciente;
                            } else if (ibtnDecreciente.getBackgroundTintList().equals(selecion)) {
                                cantidades = cantidadesListDecreciente;
                            } else if (ibtnEscalonado.getBackgroundTintList().equals(selecion)) {
                                cantidades = cantidadesListEscalonado;
                            } else if (ibtnAleatorio.getBackgroundTintList().equals(selecion)) {
                                cantidades = cantidadesListAleatoria;
                            }

                            llenarAhorros(cantidades, idPlan, null);
                        } else {
                            // A fixed plan stores the target divided by the period count and
                            // rounded up, as text. See llenarAhorros for which row gets it.
                            double cantidad = Double.parseDouble(cantidadObjetivo);
                            cantidad = obtenerCantidadFija(cantidad);
                            String cantidadFija = String.valueOf(cantidad);

                            llenarAhorros(null, idPlan, cantidadFija);
                        }

                        // Back on the main thread, the screen reports RESULT_OK to its caller and
                        // closes.
                        handler.post(() -> {
                            Calcular.ocultarTeclado(view);
                            setResult(Activity.RESULT_OK);
                            finish();
                        });
                    });
                } else {
                    Toast.makeText(PlanPersonalizado.this, getString(R.string.nombre_plan), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Hides all seven check marks so that the tapped theme can show only its own.
     */
    private void ocultarFlechas(ImageView ivTema1, ImageView ivTema2, ImageView ivTema3, ImageView ivTema4, ImageView ivTema5, ImageView ivTema6, ImageView ivTema7) {
        ivTema1.setVisibility(View.GONE);
        ivTema2.setVisibility(View.GONE);
        ivTema3.setVisibility(View.GONE);
        ivTema4.setVisibility(View.GONE);
        ivTema5.setVisibility(View.GONE);
        ivTema6.setVisibility(View.GONE);
        ivTema7.setVisibility(View.GONE);
    }

    /**
     * Maps the checked chip to a periodicity index: 0 daily, 1 weekly, 2 fortnightly, 3 monthly.
     * Any other id falls through to 3. The same index picks the labels, the counting method and
     * the row-date layout, and is stored as the plan's periodicity.
     */
    private int posicion() {
        int id = cgPeriodicidad.getCheckedChipId();
        int posicion = -1;

        if (id == R.id.chDiario) {
            posicion = 0;
        } else if (id == R.id.chSemanal) {
            posicion = 1;
        } else if (id == R.id.chQuincenal) {
            posicion = 2;
        } else {
            posicion = 3;
        }

        return posicion;
    }

    /**
     * Builds one row per period starting from the target date and walking backwards, so rows are
     * numbered from periodos down to 1. It then reverses the list, inserts each row and writes the
     * last row's end date as the plan's end date. The row numbered n gets list element n-1, so
     * period 1 receives the first amount of the chosen order.
     */
    private void llenarAhorros(List<Double> cantidadesList, long idPlan, String cantidadFija) {
        int i = posicion();
        List<AhorroDePlan> ahorrosDePlan = new ArrayList<>();

        // fechaObjetivo is parsed in the same yyyy-MM-dd form the end-date picker writes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = sdf.parse(fechaObjetivo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Daily rows have only an end date, one per day going back from the target date. No start
        // date is set.
        if (i == 0) {
            for (int j = 0; j < periodos; j++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();

                ahorroDePlan.setNumero(periodos - j);

                String fecha2 = sdf.format(cal.getTime());
                ahorroDePlan.setFecha2(fecha2);

                cal.add(Calendar.DATE, -1);

                if (cantidadesList != null) {
                    String cantidad = String.valueOf(cantidadesList.get(periodos - (j + 1)));
                    ahorroDePlan.setCantidad(cantidad);
                } else {
                    // Without a list, only the row built last, numbered 1, gets the fixed amount.
                    // The other rows receive no setCantidad call.
                    if (j == (periodos - 1)) {
                        ahorroDePlan.setCantidad(cantidadFija);
                    }
                }

                ahorroDePlan.setId_plan_ahorro_adp(idPlan);
                ahorrosDePlan.add(ahorroDePlan);
            }

        } else if (i == 1) {
            // Weekly rows are seven-day spans ending on the target date. Each span starts six days
            // before its end, and the previous span ends the day before that. For example, a
            // target on day 20 gives spans 14 to 20, then 7 to 13.
            String fecha2 = fechaObjetivo;

            for (int j = 0; j < periodos; j++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();

                ahorroDePlan.setNumero(periodos - j);

                ahorroDePlan.setFecha2(fecha2);

                cal.add(Calendar.DATE, -6);

                String fecha1 = sdf.format(cal.getTime());
                ahorroDePlan.setFecha1(fecha1);

                cal.add(Calendar.DATE, -1);

                fecha2 = sdf.format(cal.getTime());

                if (cantidadesList != null) {
                    String cantidad = String.valueOf(cantidadesList.get(periodos - (j + 1)));
                    ahorroDePlan.setCantidad(cantidad);
                } else {
                    if (j == (periodos - 1)) {
                        ahorroDePlan.setCantidad(cantidadFija);
                    }
                }

                ahorroDePlan.setId_plan_ahorro_adp(idPlan);
                ahorrosDePlan.add(ahorroDePlan);
            }

        } else if (i == 2) {

            // The first fortnight end snaps to the 15th or to the month's last day. A target after
            // the 15th moves forward to month end, and any other target moves to the 15th. For
            // example, day 20 of a 30-day month becomes day 30.
            int dia = cal.get(Calendar.DAY_OF_MONTH);
            int ultimoDiaDelMes = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            if (dia > 15) {
                cal.set(Calendar.DATE, ultimoDiaDelMes);
            } else {
                cal.set(Calendar.DATE, 15);
            }

            for (int j = 0; j < periodos; j++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();

                ahorroDePlan.setNumero(periodos - j);

                String fecha2 = sdf.format(cal.getTime());
                ahorroDePlan.setFecha2(fecha2);

                // A period ending at month end starts on the 16th. A period ending on the 15th
                // starts on the 1st.
                if (cal.get(Calendar.DATE) == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    cal.set(Calendar.DATE, 16);
                } else {
                    cal.set(Calendar.DATE, 1);
                }

                String fecha1 = sdf.format(cal.getTime());
                ahorroDePlan.setFecha1(fecha1);

                dia = cal.get(Calendar.DAY_OF_MONTH);
                ultimoDiaDelMes = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                // From the 16th, the previous period ends on the 15th of the same month. From the
                // 1st, one day back lands on the previous month's last day. For example, 16 to 30
                // is followed by 1 to 15, then by the previous month's 16 to its last day.
                if (dia == 16) {
                    cal.set(Calendar.DATE, 15);
                } else {
                    cal.add(Calendar.DATE, -1);
                }

                fecha2 = sdf.format(cal.getTime());

                if (cantidadesList != null) {
                    String cantidad = String.valueOf(cantidadesList.get(periodos - (j + 1)));
                    ahorroDePlan.setCantidad(cantidad);
                } else {
                    if (j == (periodos - 1)) {
                        ahorroDePlan.setCantidad(cantidadFija);
                    }
                }

                ahorroDePlan.setId_plan_ahorro_adp(idPlan);
                ahorrosDePlan.add(ahorroDePlan);
            }

        } else {
            // Monthly rows cover whole calendar months, from the 1st to the last day. Stepping
            // back one day from the 1st reaches the previous month's end.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

            for (int j = 0; j < periodos; j++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();

                ahorroDePlan.setNumero(periodos - j);

                String fecha2 = sdf.format(cal.getTime());
                ahorroDePlan.setFecha2(fecha2);

                cal.set(Calendar.DAY_OF_MONTH, 1);

                String fecha1 = sdf.format(cal.getTime());
                ahorroDePlan.setFecha1(fecha1);

                cal.add(Calendar.DATE, -1);

                if (cantidadesList != null) {
                    String cantidad = String.valueOf(cantidadesList.get(periodos - (j + 1)));
                    ahorroDePlan.setCantidad(cantidad);
                } else {
                    if (j == (periodos - 1)) {
                        ahorroDePlan.setCantidad(cantidadFija);
                    }
                }

                ahorroDePlan.setId_plan_ahorro_adp(idPlan);
                ahorrosDePlan.add(ahorroDePlan);
            }
        }

        AppDataBase db = AppDataBase.getInstance(this);
        // Reversing puts the rows in ascending period order, so rows are inserted from period 1
        // upward.
        Collections.reverse(ahorrosDePlan);
        for (int j = 0; j < ahorrosDePlan.size(); j++) {

            db.ahorroDePlanDao().insertarAhorro(ahorrosDePlan.get(j));

            // The last row holds the latest end date. For fortnightly and monthly plans that is
            // the snapped period end, not the raw target date.
            if (j == ahorrosDePlan.size() - 1) {
                db.planAhorroDao().actualizarFechaFin(ahorrosDePlan.get(j).getFecha2(), idPlan);
            }
        }
    }

    /**
     * The picker opens on today. A start date equal to the target is refused with a toast, and the
     * picker is not reopened.
     */
    private void seleccionFechaInicio() {
        final Calendar c = Calendar.getInstance();
        int anio = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. Zero-padding gives the
                        // yyyy-MM-dd form that the equality check and the date parsing expect. For
                        // example, month index 2 and day 5 give -03-05.
                        String fechaSeleccionada = year + "-"
                                + String.format(Locale.US, "%02d", (month + 1)) + "-" +
                                String.format(Locale.US, "%02d", dayOfMonth);

                        if (fechaSeleccionada.equals(fechaObjetivo)) {
                            Toast.makeText(PlanPersonalizado.this, getString(R.string.error_fechas_iguales), Toast.LENGTH_LONG).show();
                        } else if (Calcular.fechaInicioEsMayor(year, month, dayOfMonth, fechaObjetivo)) {
                            // A start that Calcular.fechaInicioEsMayor rejects against the target
                            // reopens the picker and keeps the old start.
                            seleccionFechaInicio();
                            Toast.makeText(PlanPersonalizado.this, getString(R.string.error_fecha_inicio_mayor), Toast.LENGTH_LONG).show();
                        } else {
                            // Only an accepted date is stored. It is shown spelled out and then
                            // drives a recompute.
                            fechaInicio = year + "-" + String.format(Locale.US, "%02d", (month + 1)) + "-" + String.format(Locale.US, "%02d", dayOfMonth);
                            etFechaInicio.setText(Fecha.obtenerFechaLetra(PlanPersonalizado.this, fechaInicio, Fecha.SOLO_PALABRA));

                            calcular();
                        }
                    }
                }, anio, mes, dia);
        datePickerDialog.show();

    }

    /**
     * Mirrors the start picker for the target date. The same equality refusal applies and the same
     * error text is used when Calcular.fechaFinEsMenor rejects the date.
     */
    private void seleccionFechaFin() {
        final Calendar c = Calendar.getInstance();
        int anio = c.get(Calendar.YEAR);
        int mes = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String fechaSeleccionada = year + "-"
                                + String.format(Locale.US, "%02d", (month + 1)) + "-" +
                                String.format(Locale.US, "%02d", dayOfMonth);

                        if (fechaSeleccionada.equals(fechaInicio)) {
                            Toast.makeText(PlanPersonalizado.this, getString(R.string.error_fechas_iguales), Toast.LENGTH_LONG).show();
                        } else if (Calcular.fechaFinEsMenor(year, month, dayOfMonth, fechaInicio)) {
                            seleccionFechaFin();
                            Toast.makeText(PlanPersonalizado.this, getString(R.string.error_fecha_inicio_mayor), Toast.LENGTH_LONG).show();
                        } else {

                            // The first accepted target date makes periodos() able to return a
                            // nonzero count.
                            fechaObjetivo = year + "-" + String.format(Locale.US, "%02d", (month + 1)) + "-" + String.format(Locale.US, "%02d", dayOfMonth);
                            etFechaObjetivo.setText(Fecha.obtenerFechaLetra(PlanPersonalizado.this, fechaObjetivo, Fecha.SOLO_PALABRA));

                            calcular();
                        }
                    }
                }, anio, mes, dia);
        datePickerDialog.show();

    }

    /**
     * The caption above the single fixed amount, chosen by periodicity index.
     */
    private String palabraAporte() {
        int i = posicion();

        if (i == 0) {
            return getString(R.string.aporte_diario);
        } else if (i == 1) {
            return getString(R.string.aporte_semanal);
        } else if (i == 2) {
            return getString(R.string.aporte_quincenal);
        } else {
            return getString(R.string.aporte_mensual);
        }
    }

    /**
     * The plural unit shown after the period count.
     */
    private String palabraPeriodos() {

        int i = posicion();

        if (i == 0) {
            return getString(R.string.dias);
        } else if (i == 1) {
            return getString(R.string.semanas);
        } else if (i == 2) {
            return getString(R.string.quincenas);
        } else {
            return getString(R.string.meses);
        }
    }

    /**
     * The singular label that starts each line of the period lists.
     */
    private String palabraPeriodo() {

        int i = posicion();

        if (i == 0) {
            return getString(R.string.dia_);
        } else if (i == 1) {
            return getString(R.string.semana_);
        } else if (i == 2) {
            return getString(R.string.quincena_);
        } else {
            return getString(R.string.mes_);
        }
    }

    /**
     * Recomputes the contribution section from the current inputs. A count of 0 hides everything.
     * A count of 1 shows the whole target as one amount. A larger count shows the type choice, and
     * then either the fixed amount or a list filled in the background. With neither type checked,
     * only the count and the type choice change.
     */
    private void calcular() {
        periodos = periodos();

        // The type box is not hidden here, so it keeps whatever visibility the previous recompute
        // gave it.
        if (periodos == 0) {
            tvAportePalabra.setVisibility(View.GONE);
            tvCantidadAporte.setVisibility(View.GONE);
            llContenedorCantidadAporte.setVisibility(View.GONE);
            divider7.setVisibility(View.GONE);
            tvNumDias.setText("");

        } else if (periodos == 1) {
            // With one period there is nothing to vary. The type choice is hidden and the save
            // handler treats the plan as fixed.
            txtTipoAhorro.setVisibility(View.GONE);
            llTipoAhorro.setVisibility(View.GONE);
            divider7.setVisibility(View.VISIBLE);
            tvNumDias.setText(periodos + " " + palabraPeriodos());
            tvAportePalabra.setText(palabraAporte());
            tvAportePalabra.setVisibility(View.VISIBLE);
            tvCantidadAporte.setVisibility(View.VISIBLE);
            llContenedorCantidadAporte.setVisibility(View.GONE);

            // This cannot throw, because periodos() returns nonzero only after the same text
            // parsed.
            double cantidad = Double.parseDouble(etCantidadObjetivo.getText().toString());
            tvCantidadAporte.setText(MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidad)));

            btnGuardar.setText(getString(R.string.guardar));
        } else {
            txtTipoAhorro.setVisibility(View.VISIBLE);
            llTipoAhorro.setVisibility(View.VISIBLE);
            divider7.setVisibility(View.VISIBLE);
            tvNumDias.setText(periodos + " " + palabraPeriodos());

            double cantidadObjetivo = Double.parseDouble(etCantidadObjetivo.getText().toString());

            // The fixed amount shown here is the rounded-up value that is saved. For example, 1000
            // over 3 periods shows 334.
            if (rbFijo.isChecked()) {

                tvCantidadAporte.setText(MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(obtenerCantidadFija(cantidadObjetivo))));
                tvAportePalabra.setText(palabraAporte());
                tvAportePalabra.setVisibility(View.VISIBLE);
                tvCantidadAporte.setVisibility(View.VISIBLE);
                llContenedorCantidadAporte.setVisibility(View.GONE);

                btnGuardar.setText(getString(R.string.guardar));

            } else if (rbVariable.isChecked()) {
                // A variable plan hides the single amount and shows the list instead.
                tvAportePalabra.setVisibility(View.GONE);
                tvCantidadAporte.setVisibility(View.GONE);
                // A manual initial amount that doesn't parse keeps the list hidden, so saving is
                // refused with cantidad_inicial_invalida.
                boolean automatica = cbCantidadInicialAutomatica.isChecked();
                double cantidadInicialManual;
                try {
                    cantidadInicialManual = automatica ? 0 : Double.parseDouble(etCantidadInicial.getText().toString());
                } catch (NumberFormatException e) {
                    llContenedorCantidadAporte.setVisibility(View.GONE);
                    return;
                }
                llContenedorCantidadAporte.setVisibility(View.VISIBLE);

                btnGuardar.setText(getString(R.string.siguiente));

                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertDialog = null;
                // Here the threshold is compared with the period count, since the list will have
                // that many entries.
                if (periodos > MAXIMO_SIN_PROGRES_BAR) {
                    alertDialog = AlertCargacion.alertaCargacion(this, this);
                    alertDialog.show();
                }

                AlertDialog finalAlertDialog1 = alertDialog;
                executor.execute(() -> {

                    // The start amount is captured before the task runs, so later edits don't
                    // affect this computation. Later edits queue their own recompute.
                    if (!automatica) {
                        llenarListaCantidadInicialDefinidaPorUsuario(cantidadObjetivo, cantidadInicialManual);
                    } else {
                        llenarListaCantidadInicialAutomatica(cantidadObjetivo);
                    }
                    // The automatic builder leaves the list empty when the per-period step rounds
                    // to 0. The list is then rebuilt from a start of 1, or of the target itself
                    // when the target is below 1. For example, 100 over 20 periods gives a fixed
                    // amount of 5, a step of 0, and the fallback.
                    if (cantidadesListCreciente.isEmpty()) {
                        double cantidadInicialUsuario = cantidadObjetivo < 1 ? cantidadObjetivo : 1;
                        llenarListaCantidadInicialDefinidaPorUsuario(cantidadObjetivo, cantidadInicialUsuario);
                    }
                    // Sorted on the worker thread before display, so the Creciente order shown and
                    // reused later is ascending, and no later task refills the list mid-sort.
                    Collections.sort(cantidadesListCreciente);

                    // Builds the same label and amount texts that reordenarCantidades makes, but
                    // shows them in part 1's list views.
                    handler.post(() -> {
                        String cantidadAportePeriodo = "";
                        String cantidadAporteCantidad = "";
                        for (int i = 0; i < cantidadesListCreciente.size(); i++) {
                            cantidadAportePeriodo += palabraPeriodo() + (i + 1) + ":";
                            cantidadAporteCantidad += MisAjustes.cantidadConSimboloMoneda(PlanPersonalizado.this, FormatoCantidadMonetaria.formatoNumero(PlanPersonalizado.this).format(cantidadesListCreciente.get(i)));

                            if (i < cantidadesListCreciente.size() - 1) {
                                cantidadAportePeriodo += "\n";
                                cantidadAporteCantidad += "\n";
                            }
                        }
                        tvListaCantidadAporteVariablePeriodo.setText(cantidadAportePeriodo);
                        tvListaCantidadAporteVariable.setText(cantidadAporteCantidad);
                        if (finalAlertDialog1 != null) finalAlertDialog1.cancel();

                    });

                });
            }
        }
    }

    /**
     * Fills the ascending list with amounts spaced evenly around the average per-period amount,
     * then corrects the total to the target. It leaves the list empty when the step is 0.
     */
    private void llenarListaCantidadInicialAutomatica(double cantidadObjetivo) {
        cantidadesListCreciente = new ArrayList<>();
        // The cast applies to the target before the division, so both the target and the quotient
        // lose their fractions. For example, a target of 1000.9 over 4 periods gives 250.
        int cantidadFija = (int) cantidadObjetivo / periodos;

        // The step is the average divided again by the period count. For example, 1000 over 5
        // periods gives an average of 200 and a step of 40, so the list is 120,160,200,240,280,
        // which sums to 1000.
        int increAuto = cantidadFija / periodos;

        if (increAuto != 0) {
            // Amounts spread symmetrically around the fixed amount; aux holds their running sum
            double aux = cantidadFija;
            cantidadesListCreciente.add(aux);
            int cantidadMayor = cantidadFija;
            for (int i = 0; i < periodos / 2; i++) {
                cantidadFija -= increAuto;
                cantidadMayor += increAuto;
                cantidadesListCreciente.add(0, (double) cantidadFija);
                cantidadesListCreciente.add((double) cantidadMayor);

                aux = aux + cantidadFija + cantidadMayor;
            }

            // An even period count produces one value too many, so the largest is dropped and
            // taken off the running sum.
            if (cantidadesListCreciente.size() > periodos) {
                int posiUltimaCantidad = cantidadesListCreciente.size() - 1;
                aux = aux - cantidadesListCreciente.get(posiUltimaCantidad);
                cantidadesListCreciente.remove(posiUltimaCantidad);
            }


            // Any shortfall is added to the first amount and any excess is taken off the last, so
            // the amounts sum to the target. For example, 1000 over 4 periods gives
            // 126,188,250,312, which sums to 876, so the first becomes 250. That breaks the
            // ascending order, which is why calcular sorts the list afterwards.
            double diferenciaFinal = aux - cantidadObjetivo;
            if (diferenciaFinal > 0) {
                int posiUltimaCantidad = cantidadesListCreciente.size() - 1;
                double ultimaCantidad = cantidadesListCreciente.get(posiUltimaCantidad);
                cantidadesListCreciente.set(posiUltimaCantidad, ultimaCantidad - diferenciaFinal);
            } else if (diferenciaFinal < 0) {
                double primeraCantidad = cantidadesListCreciente.get(0);
                cantidadesListCreciente.set(0, primeraCantidad - diferenciaFinal);
            }

        }
    }

    /**
     * Searches for the smallest whole step that, starting from the given amount, reaches the
     * target within the period count. Each amount is the previous one plus the step, and the
     * amount that would overshoot is cut to the remainder. The chosen candidate then becomes the
     * ascending list.
     */
    private void llenarListaCantidadInicialDefinidaPorUsuario(double cantidadObjetivo, double cantidadInicialUsuario) {
        List<DatosOrden> datosOrdenList = new ArrayList<>();
        int numDeCeros = 0;
        boolean encontrado = false;

        // A start above the target skips the search and falls through to the single candidate
        // added below.
        while (cantidadInicialUsuario <= cantidadObjetivo) {

            double cantidad = 0;
            int diferencia = 0;

            // The step grows from 1 until a simulated run reaches the target. For example, a start
            // of 10 over 5 periods for a target of 100 needs a step of 5: 10,15,20,25,30.
            while (cantidad < cantidadObjetivo) {
                diferencia++;
                cantidad = cantidadInicialUsuario;
                double cantidadInicial = cantidadInicialUsuario;
                numDeCeros = 0;

                for (int i = 1; i < periodos; i++) {
                    cantidadInicial = cantidadInicial + diferencia;
                    cantidad = cantidad + cantidadInicial;

                    // An amount that would pass the target is cut to the remainder, so the running
                    // total never exceeds the target.
                    if (cantidad > cantidadObjetivo) {
                        cantidad = cantidad - cantidadInicial;
                        cantidadInicial = cantidadObjetivo - cantidad;
                        cantidad = cantidad + cantidadInicial;
                    }

                    // A zero amount means the target was reached before the last period. The
                    // remaining periods are counted as zeros and the simulation stops.
                    if (cantidadInicial == 0) {
                        numDeCeros = periodos - i;
                        break;
                    }
                }

                // Only the step that first reaches the target is recorded, because the inner loop
                // ends as soon as the total reaches the target.
                if (cantidad >= cantidadObjetivo) {
                    addDato(datosOrdenList, cantidadInicialUsuario, diferencia, numDeCeros);

                    if (diferencia == 1) {
                        encontrado = true;
                    }
                }

            }
            // When the best step leaves zero periods and is larger than 1, a second candidate is
            // tried that puts the whole target in the first period. That candidate always records
            // step 1, which ends the search.
            if (numDeCeros != 0 && !encontrado) {
                cantidadInicialUsuario = cantidadObjetivo;
            } else {
                break;
            }
        }
        // With no candidate, which happens when the start was above the target, the start is kept
        // with a step of 0, and the list becomes that amount followed by zeros.
        if (datosOrdenList.isEmpty()) {
            int numeroDeCeros = 0;
            addDato(datosOrdenList, cantidadInicialUsuario, 0, numeroDeCeros);
        }

        // The candidates are ranked by DatosOrden's natural ordering, and the first one supplies
        // the start and the step.
        Collections.sort(datosOrdenList);

        cantidadInicialUsuario = datosOrdenList.get(0).getCantidadInicial();
        double diferencia = datosOrdenList.get(0).getAumento();

        cantidadesListCreciente = new ArrayList<>();

        cantidadesListCreciente.add(cantidadInicialUsuario);

        if (cantidadInicialUsuario < cantidadObjetivo) {
            double acumulado = cantidadInicialUsuario;
            for (int i = 1; i < periodos; i++) {
                cantidadInicialUsuario = cantidadInicialUsuario + diferencia;
                acumulado = acumulado + cantidadInicialUsuario;

                // This uses the same cutting as the search. Once the total reaches the target,
                // every later amount becomes 0.
                if (acumulado > cantidadObjetivo) {
                    acumulado = acumulado - cantidadInicialUsuario;
                    cantidadInicialUsuario = cantidadObjetivo - acumulado;
                    acumulado = acumulado + cantidadInicialUsuario;
                }

                cantidadesListCreciente.add(cantidadInicialUsuario);
            }
        } else {
            // A start at or above the target puts everything in period 1 and zeros in the rest.
            for (int i = 1; i < periodos; i++) {
                cantidadesListCreciente.add(Double.valueOf(0));
            }
        }
    }

    /**
     * Divides the target by the period count and rounds any fractional result up to the next whole
     * number. For example, 1000 over 3 gives 333.33, which becomes 334. 900 over 3 stays 300.
     */
    private double obtenerCantidadFija(double cantidadObjetivo) {
        double cantidadFija = cantidadObjetivo / periodos;
        int cantidadRedondeada = (int) cantidadFija;
        if (cantidadFija != cantidadRedondeada) {
            cantidadFija = cantidadRedondeada + 1;
        } else {
            cantidadFija = cantidadRedondeada;
        }

        return cantidadFija;
    }

    /**
     * Wraps one search result: the start amount, its step and how many trailing periods would be
     * zero.
     */
    private void addDato(List<DatosOrden> list, double cantidadInicial, double diferencia, int numeroDeCeros) {
        DatosOrden datosOrden = new DatosOrden();
        datosOrden.setCantidadInicial(cantidadInicial);
        datosOrden.setAumento(diferencia);
        datosOrden.setNumeroDeCeros(numeroDeCeros);

        list.add(datosOrden);
    }

    /**
     * Returns 0 when the target doesn't parse or either date is missing. Otherwise it returns the
     * count for the checked periodicity.
     */
    private Integer periodos() {

        try {
            Double.parseDouble(etCantidadObjetivo.getText().toString());
            if (fechaInicio == null || fechaObjetivo == null) {
                return 0;
            }

            int i = posicion();

            if (i == 0) {
                return contarDias();
            } else if (i == 1) {
                return contarSemanas();
            } else if (i == 2) {
                return contarQuincenas();
            } else {
                return contarMeses();
            }

        } catch (NumberFormatException e) {
            return 0;
        }

    }

    /**
     * Counts days inclusively. The start day is 1, and each day added while still before the
     * target adds one. For example, a start on day 1 and a target on day 3 give 3.
     */
    private int contarDias() {
        int numDias = 1;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date fechaDesdeDate = sdf.parse(fechaInicio);
            Date fechaObjetivoDate = sdf.parse(fechaObjetivo);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(fechaDesdeDate);
            numDias = 1;
            while (cal1.getTime().before(fechaObjetivoDate)) {
                numDias++;
                cal1.add(Calendar.DATE, 1);
            }
            return numDias;
        } catch (ParseException e) {
            e.printStackTrace();
            return numDias;
        }
    }

    /**
     * Steps back seven days at a time from the target while still on or after the start. For
     * example, start day 1 and target day 15 give 15, 8 and 1, so 3 weeks. A target on day 14
     * gives 2.
     */
    private int contarSemanas() {
        int numSemanas = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date fechaDesdeDate = sdf.parse(fechaInicio);
            Date fechaObjetivoDate = sdf.parse(fechaObjetivo);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(fechaObjetivoDate);
            while (cal1.getTime().after(fechaDesdeDate) || cal1.getTime().equals(fechaDesdeDate)) {
                numSemanas++;
                cal1.add(Calendar.DATE, -7);
            }
            return numSemanas;
        } catch (ParseException e) {
            e.printStackTrace();
            return numSemanas;
        }
    }

    /**
     * Starts at one fortnight and walks back day by day from the day before the target to the
     * start. Each 15th or month end passed adds one. For example, start day 10 and target day 20
     * of the same month pass the 15th, giving 2.
     */
    private int contarQuincenas() {
        int numQuincenas = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date fechaDesdeDate = sdf.parse(fechaInicio);
            Date fechaObjetivoDate = sdf.parse(fechaObjetivo);

            Calendar calInicial = Calendar.getInstance();
            calInicial.setTime(fechaDesdeDate);
            Calendar calFinal = Calendar.getInstance();
            calFinal.setTime(fechaObjetivoDate);
            numQuincenas = 1;
            int dia;
            // Beginning one day before the target keeps a target that is itself a 15th or a month
            // end from being counted twice.
            calFinal.add(Calendar.DATE, -1);

            while (calFinal.getTime().after(calInicial.getTime()) || calFinal.getTime().equals(calInicial.getTime())) {
                dia = calFinal.get(Calendar.DAY_OF_MONTH);

                if (dia == 15 || dia == calFinal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    numQuincenas++;
                }

                calFinal.add(Calendar.DATE, -1);
            }
            return numQuincenas;
        } catch (ParseException e) {
            e.printStackTrace();
            return numQuincenas;
        }
    }

    /**
     * Steps back one calendar month at a time from the target while still on or after the start.
     * For example, a start on day 10 and a target on day 10 two months later give 3. A target on
     * day 9 gives 2.
     */
    private int contarMeses() {
        int numMeses = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date fechaDesdeDate = sdf.parse(fechaInicio);
            Date fechaObjetivoDate = sdf.parse(fechaObjetivo);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(fechaObjetivoDate);
            while (cal1.getTime().after(fechaDesdeDate) || cal1.getTime().equals(fechaDesdeDate)) {
                numMeses++;
                // Calendar clamps the day when the earlier month is shorter, so a target on the
                // 31st steps back to the 30th or the month's last day.
                cal1.add(Calendar.MONTH, -1);
            }
            return numMeses;
        } catch (ParseException e) {
            e.printStackTrace();
            return numMeses;
        }
    }

    /**
     * Ends the screen's worker thread once the tasks already handed to it have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    /**
     * The toolbar's up arrow is routed through the back dispatcher, so it takes the same path as
     * system back into botonAtras.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * From part 2 this returns to part 1 instead of closing. Only from part 1 does back finish the
     * screen without a result.
     */
    private void botonAtras() {
        if (llParte2.getVisibility() == View.VISIBLE) {
            llParte2.setVisibility(View.GONE);
            svParte1.setVisibility(View.VISIBLE);
            svParte1.scrollTo(0,0);
            // Tapping the ascending button queues a re-render of the ascending order and moves the
            // selection tint back to it, so reopening part 2 starts from the ascending order.
            ibtnCreciente.callOnClick();
            btnGuardar.setText(getString(R.string.siguiente));

        } else {
            finish();
        }
    }
}
