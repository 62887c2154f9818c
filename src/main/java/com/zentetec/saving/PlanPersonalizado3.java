/*
 * Builds a custom savings plan in two steps on one screen, then stores it as a plan with one dated
 * saving per period. In the first step the user picks a periodicity chip and appends amounts to
 * cantidadesListOriginal, either one value repeated or random whole values in a range, and
 * calcular shows the total and a labelled list. In the second step the amounts can be shown as
 * entered, ascending, descending, stepped or shuffled. The lists and the texts periodosxD and
 * cantidadesxD are filled by tasks on the single worker thread, and each task then posts its view
 * updates to the main thread. Saving asks for a name, start date and colour, inserts the plan
 * through the view model, then llenarAhorros writes the rows of whichever ordering button carries
 * the selection tint and stores the plan's end date.
 */
package com.zentetec.saving;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.na.Teclado;
import com.zentetec.saving.viewmodel.PlanPersonalizado3ViewModel;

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
import java.util.concurrent.ThreadLocalRandom;

/**
 * The screen's state lives in fields shared by the main thread and the worker thread. The step on
 * show is told apart by btnGuardar's label, and the chosen ordering by the ordering buttons'
 * tints, not by separate flags.
 */
public class PlanPersonalizado3 extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * svParte1 holds the first step; svParte2 is scrolled back to its top whenever llParte2, the
     * second step, is shown.
     */
    ScrollView svParte1, svParte2;
    ChipGroup cgPeriodicidad;
    Chip chDiario, chSemanal, chQuincenal, chMensual;
    /**
     * btnGuardar's text doubles as the step marker. The click handler saves when the text reads
     * R.string.guardar and otherwise builds the orderings and moves to the second step; back press
     * sets it to R.string.siguiente again.
     */
    Button btnAgregarCantidad, btnAgregarCantidadAleatoria, btnGuardar;
    TextView tvAhorroTotal, tvCantidadAhorroTotal, tvPeriodos, tvListaCantidadAporteVariablePeriodo,
            tvListaCantidadAporteVariable, tvListaOrdenPeriodo, tvListaOrden;
    LinearLayout llParte2, llContenedorCantidadAporte, llContenedorOrdenPeriodos;
    /**
     * Each ordering click handler gives its own button the negro_seleccion tint and a white icon,
     * and gives the other four the grey tint. The save task reads those tints to decide which list
     * to store.
     */
    ImageButton ibtnNoCambiar, ibtnCreciente, ibtnDecreciente, ibtnEscalonado, ibtnAleatorio;
    /**
     * Size above which a blocking loading dialog is shown while a worker task runs. For example,
     * 540 stored amounts plus 20 more gives 560, which is over 550 and shows it. Most checks
     * compare a list size, but the switch to the second step compares five times the size.
     */
    final int MAXIMO_SIN_PROGRES_BAR = 550;

    /**
     * Start date as yyyy-MM-dd text. It begins as today and the date picker overwrites it.
     * llenarAhorros parses it with the same pattern and Locale.US, so any other writer must keep
     * that exact format.
     */
    String fechaInicio;

    /**
     * cantidadesListOriginal stays null until the first add. The other four are rebuilt from it
     * each time the user moves to the second step, so they are null before the first move.
     */
    List<Double> cantidadesListOriginal, cantidadesListCreciente, cantidadesListDecreciente,
            cantidadesListEscalonado, cantidadesListAleatoria;

    PlanPersonalizado3ViewModel viewModel;

    /**
     * Output of reordenarCantidades: one period label and one formatted amount per text row. A
     * worker task writes them and then reads them in the Runnable it posts, so the texts shown
     * always come from the ordering that task just built.
     */
    String periodosxD = "";
    String cantidadesxD = "";

    /**
     * Every background task of this screen runs on this one thread, in the order it was started,
     * so an earlier task never interleaves with a later one on the shared lists and texts.
     */
    final ExecutorService executors = Executors.newSingleThreadExecutor();

    /**
     * Looks up every view and attaches all listeners; nothing is computed until the user changes
     * the chip or adds amounts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back in the second step returns to the first instead of leaving. It hides llParte2,
        // shows part one from its top, resets the ordering and restores the next-step label, so
        // the next press of btnGuardar rebuilds the orderings from any amounts added meanwhile. In
        // the first step back simply finishes. Registering before setContentView works because the
        // views are only read when back is pressed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (llParte2.getVisibility() == View.VISIBLE) {
                    llParte2.setVisibility(View.GONE);
                    svParte1.setVisibility(View.VISIBLE);
                    svParte1.scrollTo(0, 0);
                    // Running the as-entered handler recomputes the texts from
                    // cantidadesListOriginal and moves the selection tint back to ibtnNoCambiar. A
                    // later save without another choice then stores the amounts in entry order.
                    ibtnNoCambiar.callOnClick();
                    btnGuardar.setText(getString(R.string.siguiente));
                } else {
                    finish();
                }
            }
        });

        setContentView(R.layout.activity_plan_personalizado3);

        toolbar = findViewById(R.id.toolbar);
        svParte1 = findViewById(R.id.svParte1);
        svParte2 = findViewById(R.id.svParte2);
        cgPeriodicidad = findViewById(R.id.cgPeriodicidad);
        chDiario = findViewById(R.id.chDiario);
        chSemanal = findViewById(R.id.chSemanal);
        chQuincenal = findViewById(R.id.chQuincenal);
        chMensual = findViewById(R.id.chMensual);
        btnAgregarCantidad = findViewById(R.id.btnAgregarCantidad);
        btnAgregarCantidadAleatoria = findViewById(R.id.btnAgregarCantidadAleatoria);
        btnGuardar = findViewById(R.id.btnGuardar);
        tvAhorroTotal = findViewById(R.id.tvAhorroTotal);
        tvCantidadAhorroTotal = findViewById(R.id.tvCantidadAhorroTotal);
        tvPeriodos = findViewById(R.id.tvPeriodos);
        tvListaCantidadAporteVariablePeriodo = findViewById(R.id.tvListaCantidadAporteVariablePeriodo);
        tvListaCantidadAporteVariable = findViewById(R.id.tvListaCantidadAporteVariable);
        tvListaOrdenPeriodo = findViewById(R.id.tvListaOrdenPeriodo);
        tvListaOrden = findViewById(R.id.tvListaOrden);
        llParte2 = findViewById(R.id.llParte2);
        llContenedorCantidadAporte = findViewById(R.id.llContenedorCantidadAporte);
        llContenedorOrdenPeriodos = findViewById(R.id.llContenedorOrdenPeriodos);
        ibtnNoCambiar = findViewById(R.id.ibtnNoCambiar);
        ibtnCreciente = findViewById(R.id.ibtnCreciente);
        ibtnDecreciente = findViewById(R.id.ibtnDecreciente);
        ibtnEscalonado = findViewById(R.id.ibtnEscalonado);
        ibtnAleatorio = findViewById(R.id.ibtnAleatorio);

        // Here the view model is only used to insert the plan row and get its id.
        viewModel = new ViewModelProvider(this).get(PlanPersonalizado3ViewModel.class);

        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which sends it through the same back
        // logic.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Locale.US keeps the digits ASCII, so the text parses back with the pattern used in
        // llenarAhorros.
        fechaInicio = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // A chip change recolours both list containers and re-runs calcular, because the period
        // words in the labels come from whichever chip is checked now.
        cgPeriodicidad.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull ChipGroup group, @NonNull List<Integer> checkedIds) {
                // Only the first checked id is looked at. An id outside the four cases leaves the
                // backgrounds as they are but still recalculates.
                switch (checkedIds.get(0)) {
                    case R.id.chDiario -> {
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pre_diario));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pre_diario));
                    }
                    case R.id.chSemanal -> {
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pre_semanal));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pre_semanal));
                    }
                    case R.id.chQuincenal -> {
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pre_quincenal));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pre_quincenal));
                    }
                    case R.id.chMensual ->{
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pre_mensual));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pre_mensual));
                    }
                }
                Calcular.ocultarTeclado(group);
                calcular();
            }
        });

        // Fixed-amount dialog: one value is appended the given number of times, so 25 with count 4
        // adds 25.0 four times.
        btnAgregarCantidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PlanPersonalizado3.this);
                final View vistaAlerta = getLayoutInflater().inflate(R.layout.alert_agregar_cantidades, null);
                alert.setView(vistaAlerta);
                final AlertDialog alertDialog = alert.create();
                alertDialog.show();

                TextView tvSimboloI = vistaAlerta.findViewById(R.id.tvSimboloMonedaI);
                TextView tvSimboloD = vistaAlerta.findViewById(R.id.tvSimboloMonedaD);
                EditText etCantidad = vistaAlerta.findViewById(R.id.etCantidad);
                EditText etVeces = vistaAlerta.findViewById(R.id.etVeces);
                Button btnAdd = vistaAlerta.findViewById(R.id.btnAdd);

                Teclado.mostrar(PlanPersonalizado3.this, etCantidad, 125);

                // MisAjustes.alInicio picks the side that carries the currency symbol. When it is
                // true the left text view shows the symbol and the right one is hidden; otherwise
                // it is the reverse.
                if (MisAjustes.alInicio(PlanPersonalizado3.this)) {
                    tvSimboloI.setText(MisAjustes.simboloPersonalizado(PlanPersonalizado3.this));
                    tvSimboloD.setVisibility(View.GONE);
                } else {
                    tvSimboloI.setVisibility(View.GONE);
                    tvSimboloD.setText(MisAjustes.simboloPersonalizado(PlanPersonalizado3.this));
                }

                etVeces.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (etVeces.getText().toString().equals("0")) {
                            etVeces.setText("");
                        }
                    }
                });

                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The amount is parsed as a double, so decimals are accepted. An empty or
                        // non-numeric amount shows the error and returns with the dialog still
                        // open.
                        double cantidad;
                        int veces;
                        try {
                            cantidad = Double.parseDouble(etCantidad.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            // A count that parses but is below 1, such as "00", makes the loop add
                            // nothing. The dialog still closes and the totals are redrawn.
                            veces = Integer.parseInt(etVeces.getText().toString());

                            // A Handler on the main looper lets the worker task hand its view
                            // updates back to the UI thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            AlertDialog alertCarga = null;
                            // The dialog test needs an existing list, so on the very first add no
                            // loading dialog is shown, whatever the count.
                            if (cantidadesListOriginal != null) {
                                if ((cantidadesListOriginal.size() + veces) > MAXIMO_SIN_PROGRES_BAR) {
                                    alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                                    alertCarga.show();
                                }
                            }
                            // Copied into a final local because the lambda below can only capture
                            // effectively final variables.
                            AlertDialog finalAlertCarga = alertCarga;
                            // The list is created lazily here on the worker thread. Because that
                            // thread runs tasks in order, a later add or calcular always sees it.
                            executors.execute(() -> {
                                if (cantidadesListOriginal == null) {
                                    cantidadesListOriginal = new ArrayList<>();
                                }
                                for (int i = 1; i <= veces; i++) {
                                    cantidadesListOriginal.add(cantidad);
                                }
                                // Back on the main thread the loading and input dialogs are closed
                                // and calcular queues its own task. That task runs after this one
                                // and so sees every appended value.
                                handler.post(() -> {
                                    if (finalAlertCarga != null) {
                                        finalAlertCarga.cancel();
                                    }
                                    Calcular.ocultarTeclado(view);
                                    alertDialog.cancel();
                                    calcular();
                                });
                            });
                        } catch (NumberFormatException e) {
                            try {
                                Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_veces), Toast.LENGTH_SHORT).show();
                            } catch (NumberFormatException e1) {
                                Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

        // Random-amount dialog: appends count random whole values between the two bounds, both
        // included, and can be limited to multiples of a given number.
        btnAgregarCantidadAleatoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PlanPersonalizado3.this);
                final View vistaAlerta = getLayoutInflater().inflate(R.layout.alert_agregar_cantidades_aleatorias, null);
                alert.setView(vistaAlerta);
                final AlertDialog alertDialog = alert.create();
                alertDialog.show();

                EditText etCantidad1 = vistaAlerta.findViewById(R.id.etCantidad1);
                EditText etCantidad2 = vistaAlerta.findViewById(R.id.etCantidad2);
                EditText etVeces = vistaAlerta.findViewById(R.id.etVeces);
                LinearLayout llMultiplos = vistaAlerta.findViewById(R.id.llMultiplos);
                CheckBox cbMultiplos = vistaAlerta.findViewById(R.id.cbMultiplos);
                EditText etMultiplo = vistaAlerta.findViewById(R.id.etMultiplo);
                Button btnAdd = vistaAlerta.findViewById(R.id.btnAdd);


                //el simbolo de la moneda se muestra como pista en los campos de cantidad
                etCantidad1.setHint(MisAjustes.simboloPersonalizado(PlanPersonalizado3.this));
                etCantidad2.setHint(MisAjustes.simboloPersonalizado(PlanPersonalizado3.this));
                etMultiplo.setHint(MisAjustes.simboloPersonalizado(PlanPersonalizado3.this));

                // The multiples box is tinted to match the periodicity chip that is checked.
                if (chDiario.isChecked()) {
                    llMultiplos.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pp_tipo_ahorro_diario));
                } else if (chSemanal.isChecked()) {
                    llMultiplos.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pp_tipo_ahorro_semanal));
                } else if (chQuincenal.isChecked()) {
                    llMultiplos.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pp_tipo_ahorro_quincenal));
                } else if (chMensual.isChecked()) {
                    llMultiplos.setBackground(ContextCompat.getDrawable(PlanPersonalizado3.this, R.drawable.rectangulo_pp_tipo_ahorro_mensual));
                }

                Teclado.mostrar(PlanPersonalizado3.this, etCantidad1, 125);

                etVeces.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (etVeces.getText().toString().equals("0")) {
                            etVeces.setText("");
                        }
                    }
                });

                cbMultiplos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Showing the multiple field focuses it. Hiding it leaves its text, but
                        // that text is only read while the box is checked.
                        if (cbMultiplos.isChecked()) {
                            etMultiplo.setVisibility(View.VISIBLE);
                            etMultiplo.requestFocus();
                        } else {
                            etMultiplo.setVisibility(View.GONE);
                        }
                    }
                });

                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Bounds are parsed as int, so only whole amounts are accepted here. They
                        // may be typed in either order: 50 and 10 give minimo 10 and maximo 50.
                        int cantidad1, cantidad2, veces, minimo, maximo;
                        try {
                            cantidad1 = Integer.parseInt(etCantidad1.getText().toString());
                            cantidad2 = Integer.parseInt(etCantidad2.getText().toString());
                            if (cantidad1 > cantidad2) {
                                minimo = cantidad2;
                                maximo = cantidad1;
                            } else {
                                minimo = cantidad1;
                                maximo = cantidad2;
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            veces = Integer.parseInt(etVeces.getText().toString());
                            // Unlike the fixed-amount dialog, this one creates the list on the
                            // main thread, so the size checks below always have a list.
                            if (cantidadesListOriginal == null) {
                                cantidadesListOriginal = new ArrayList<>();
                            }

                            if (cbMultiplos.isChecked()) {
                                try {
                                    int multiplo = Integer.parseInt(etMultiplo.getText().toString());
                                    //hay que comprobar que exista al menos un multiplo dentro del rango
                                    boolean hayMultiplo = false;
                                    // A multiple of 0 is never searched, so hayMultiplo stays
                                    // false and the error path runs instead of a division by zero.
                                    // Example: range 11 to 14 with multiple 5 has no multiple, so
                                    // the field is cleared; range 10 to 50 with multiple 20 finds
                                    // 20.
                                    if (multiplo != 0) {
                                        for (int i = minimo; i <= maximo; i++) {
                                            if ((i % multiplo) == 0) {
                                                hayMultiplo = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hayMultiplo) {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        AlertDialog alertCarga = null;
                                        if ((cantidadesListOriginal.size() + veces) > MAXIMO_SIN_PROGRES_BAR) {
                                            alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                                            alertCarga.show();
                                        }
                                        AlertDialog finalAlertCarga2 = alertCarga;
                                        executors.execute(() -> {
                                            // The counter only advances when a draw is kept, so
                                            // the loop draws until count values are accepted. The
                                            // range check above guarantees at least one acceptable
                                            // value, which lets it end. With range 10 to 50 and
                                            // multiple 20, only 20 and 40 of the 41 possible draws
                                            // are kept.
                                            for (int i = 1; i <= veces; ) {
                                                // nextInt's upper bound is exclusive, so adding 1
                                                // makes maximo itself a possible value.
                                                int aleatorio = ThreadLocalRandom.current().nextInt(minimo, maximo + 1);
                                                //solo se agregan los valores divisibles para el multiplo
                                                if ((aleatorio % multiplo) == 0) {
                                                    cantidadesListOriginal.add((double) aleatorio);
                                                    i++;
                                                }
                                            }
                                            handler.post(() -> {
                                                if (finalAlertCarga2 != null) {
                                                    finalAlertCarga2.cancel();
                                                }
                                                Calcular.ocultarTeclado(view);
                                                alertDialog.cancel();
                                                calcular();
                                            });
                                        });
                                    } else {
                                        // Clearing the multiple leaves the dialog open for another
                                        // try.
                                        etMultiplo.setText("");
                                        Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (NumberFormatException e) {
                                    Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Handler handler = new Handler(Looper.getMainLooper());
                                AlertDialog alertCarga = null;
                                if ((cantidadesListOriginal.size() + veces) > MAXIMO_SIN_PROGRES_BAR) {
                                    alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                                    alertCarga.show();
                                }
                                AlertDialog finalAlertCarga3 = alertCarga;
                                // Without the multiple option every draw is kept, so exactly count
                                // values are appended.
                                executors.execute(() -> {
                                    for (int i = 1; i <= veces; i++) {
                                        int aleatorio = ThreadLocalRandom.current().nextInt(minimo, maximo + 1);
                                        cantidadesListOriginal.add((double) aleatorio);
                                    }
                                    handler.post(() -> {
                                        if (finalAlertCarga3 != null) {
                                            finalAlertCarga3.cancel();
                                        }
                                        Calcular.ocultarTeclado(view);
                                        alertDialog.cancel();
                                        calcular();
                                    });
                                });
                            }
                        } catch (NumberFormatException e) {
                            try {
                                Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_veces), Toast.LENGTH_SHORT).show();
                            } catch (NumberFormatException e1) {
                                Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

        // btnGuardar only acts once calcular has made the total visible, which it does only for a
        // non-empty list; otherwise it shows error_sin_cantidades.
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvCantidadAhorroTotal.getVisibility() == View.VISIBLE) {
                    if (btnGuardar.getText().toString().equals(getString(R.string.guardar))) {
                        continuarGuardacion();
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());

                        AlertDialog alertCarga = null;
                        // Five lists are built and formatted in this step, so the list size is
                        // weighed five times: 120 amounts count as 600 and show the loading
                        // dialog.
                        if ((cantidadesListOriginal.size() * 5) > MAXIMO_SIN_PROGRES_BAR) {
                            alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                            alertCarga.show();
                        }
                        AlertDialog finalAlertCarga4 = alertCarga;
                        executors.execute(() -> {
                            // Each ordering is a separate copy, so sorting or shuffling one never
                            // changes cantidadesListOriginal, which keeps the entry order.
                            cantidadesListCreciente = new ArrayList<>();
                            cantidadesListCreciente.addAll(cantidadesListOriginal);
                            // Collections.sort is stable, so equal amounts keep their entry order
                            // in both sorted copies.
                            Collections.sort(cantidadesListCreciente);
                            cantidadesListDecreciente = new ArrayList<>();
                            cantidadesListDecreciente.addAll(cantidadesListOriginal);
                            Collections.sort(cantidadesListDecreciente, Collections.reverseOrder());
                            cantidadesListEscalonado = new ArrayList<>();
                            // Stepped order rises, then falls. The sorted copy's even positions go
                            // first in ascending order, and its odd positions follow in descending
                            // order. Example: amounts 5, 1, 4, 2, 3 sort to 1, 2, 3, 4, 5;
                            // positions 0, 2 and 4 give 1, 3, 5, and positions 1 and 3 give 4, 2,
                            // so the result is 1, 3, 5, 4, 2.
                            List<Double> listaCopia = new ArrayList<>(cantidadesListOriginal);
                            Collections.sort(listaCopia);
                            List<Double> listaPar = new ArrayList<>();
                            for (int i = 0; i < listaCopia.size(); i++) {
                                if (i % 2 == 0) {
                                    cantidadesListEscalonado.add(listaCopia.get(i));
                                } else {
                                    listaPar.add(listaCopia.get(i));
                                }
                            }
                            Collections.sort(listaPar, Collections.reverseOrder());
                            cantidadesListEscalonado.addAll(listaPar);
                            // This copy is only shuffled when its button is pressed, not here.
                            cantidadesListAleatoria = new ArrayList<>();
                            cantidadesListAleatoria.addAll(cantidadesListOriginal);
                            // The second step opens on the amounts as entered, so its texts are
                            // built from the original list.
                            reordenarCantidades(cantidadesListOriginal);
                            // Setting the label to R.string.guardar here is what makes the next
                            // press save rather than rebuild.
                            handler.post(() -> {
                                tvListaOrdenPeriodo.setText(periodosxD);
                                tvListaOrden.setText(cantidadesxD);
                                svParte1.setVisibility(View.GONE);
                                llParte2.setVisibility(View.VISIBLE);
                                svParte2.scrollTo(0, 0);
                                btnGuardar.setText(getString(R.string.guardar));
                                if (finalAlertCarga4 != null) {
                                    finalAlertCarga4.cancel();
                                }
                            });
                        });

                    }
                } else {
                    Toast.makeText(PlanPersonalizado3.this, getString(R.string.error_sin_cantidades), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Shows the entry order, gives this button the selection tint with a white icon and turns
        // the other four grey. The save task later treats that tint as the chosen ordering.
        ibtnNoCambiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertCarga = null;
                if (cantidadesListOriginal.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                    alertCarga.show();

                }
                AlertDialog finalAlertCarga5 = alertCarga;
                executors.execute(() -> {
                    reordenarCantidades(cantidadesListOriginal);
                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);
                        ibtnNoCambiar.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_seleccion)));
                        ibtnNoCambiar.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.white));
                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        if (finalAlertCarga5 != null) {
                            finalAlertCarga5.cancel();
                        }
                    });
                });
            }
        });

        // Same pattern as the as-entered button, for the ascending copy built on entering the
        // second step.
        ibtnCreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertCarga = null;
                if (cantidadesListCreciente.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                    alertCarga.show();
                }
                AlertDialog finalAlertCarga6 = alertCarga;
                executors.execute(() -> {
                    reordenarCantidades(cantidadesListCreciente);
                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);
                        ibtnNoCambiar.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnNoCambiar.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_seleccion)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.white));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        if (finalAlertCarga6 != null) {
                            finalAlertCarga6.cancel();
                        }
                    });
                });
            }
        });

        // Same pattern, for the descending copy.
        ibtnDecreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertCarga = null;
                if (cantidadesListDecreciente.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                    alertCarga.show();
                }
                AlertDialog finalAlertCarga7 = alertCarga;
                executors.execute(() -> {
                    reordenarCantidades(cantidadesListDecreciente);
                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);
                        ibtnNoCambiar.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnNoCambiar.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_seleccion)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.white));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        if (finalAlertCarga7 != null) {
                            finalAlertCarga7.cancel();
                        }
                    });
                });
            }
        });

        // Same pattern, for the stepped copy, whose values rise to the largest and then fall.
        ibtnEscalonado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertCarga = null;
                if (cantidadesListEscalonado.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                    alertCarga.show();
                }
                AlertDialog finalAlertCarga8 = alertCarga;
                executors.execute(() -> {
                    reordenarCantidades(cantidadesListEscalonado);
                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);
                        ibtnNoCambiar.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnNoCambiar.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_seleccion)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.white));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        if (finalAlertCarga8 != null) {
                            finalAlertCarga8.cancel();
                        }
                    });
                });
            }
        });

        // Each press reshuffles the same list in place and redraws it, so a save stores the order
        // shown last.
        ibtnAleatorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertCarga = null;
                if (cantidadesListAleatoria.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                    alertCarga.show();
                }
                AlertDialog finalAlertCarga9 = alertCarga;
                executors.execute(() -> {
                    Collections.shuffle(cantidadesListAleatoria);
                    reordenarCantidades(cantidadesListAleatoria);
                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);
                        ibtnNoCambiar.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnNoCambiar.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_flechitas));
                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado3.this, R.color.negro_seleccion)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado3.this, R.color.white));
                        if (finalAlertCarga9 != null) {
                            finalAlertCarga9.cancel();
                        }
                    });
                });
            }
        });
    }

    /**
     * Builds periodosxD and cantidadesxD from the list. Each label row holds the period word, the
     * 1-based number and a colon, and the matching amount row holds the amount formatted with the
     * currency symbol. Rows are joined by "\n" with none after the last, so two daily amounts give
     * the day word with 1, then the day word with 2. An empty list gives two empty strings.
     */
    private void reordenarCantidades(List<Double> lista) {
        // Both strings are reset first because they are shared fields; without this a second call
        // would append to the previous ordering.
        periodosxD = "";
        cantidadesxD = "";
        for (int i = 0; i < lista.size(); i++) {
            periodosxD = periodosxD + palabraPeriodo() + (i + 1) + ":";
            cantidadesxD = cantidadesxD + MisAjustes.cantidadConSimboloMoneda(PlanPersonalizado3.this, FormatoCantidadMonetaria.formatoNumero(PlanPersonalizado3.this).format(lista.get(i)));
            if (i < (lista.size() - 1)) {
                periodosxD = periodosxD + "\n";
                cantidadesxD = cantidadesxD + "\n";
            }
        }
    }

    /**
     * Opens the name dialog with the start-date field and the colour row made visible. Its own
     * Guardar button inserts the plan and hands the row writing to the worker thread.
     */
    private void continuarGuardacion() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final View vistaAlerta = getLayoutInflater().inflate(R.layout.alert_nombre_plan_ahorro, null);

        TextView txtFechaInicio = vistaAlerta.findViewById(R.id.txtFechaInicio);
        final EditText etFechaInicio = vistaAlerta.findViewById(R.id.etFechaInicio);
        txtFechaInicio.setVisibility(View.VISIBLE);
        etFechaInicio.setVisibility(View.VISIBLE);
        // The picker writes fechaInicio directly, so a chosen date stays in effect even if this
        // dialog is closed and opened again.
        etFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calcular.ocultarTeclado(view);
                seleccionFechaInicio(etFechaInicio);
            }
        });

        alert.setView(vistaAlerta);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        final EditText etNombre = vistaAlerta.findViewById(R.id.etNombre);
        HorizontalScrollView hsvColor = vistaAlerta.findViewById(R.id.hsvColor);
        View vTema1 = vistaAlerta.findViewById(R.id.vTema1);
        View vTema2 = vistaAlerta.findViewById(R.id.vTema2);
        View vTema3 = vistaAlerta.findViewById(R.id.vTema3);
        View vTema4 = vistaAlerta.findViewById(R.id.vTema4);
        View vTema5 = vistaAlerta.findViewById(R.id.vTema5);
        View vTema6 = vistaAlerta.findViewById(R.id.vTema6);
        View vTema7 = vistaAlerta.findViewById(R.id.vTema7);
        ImageView ivTema1 = vistaAlerta.findViewById(R.id.ivTema1);
        ImageView ivTema2 = vistaAlerta.findViewById(R.id.ivTema2);
        ImageView ivTema3 = vistaAlerta.findViewById(R.id.ivTema3);
        ImageView ivTema4 = vistaAlerta.findViewById(R.id.ivTema4);
        ImageView ivTema5 = vistaAlerta.findViewById(R.id.ivTema5);
        ImageView ivTema6 = vistaAlerta.findViewById(R.id.ivTema6);
        ImageView ivTema7 = vistaAlerta.findViewById(R.id.ivTema7);
        final Button btnGuardar = vistaAlerta.findViewById(R.id.btnGuardar);

        Teclado.mostrar(PlanPersonalizado3.this, etNombre, 125);

        hsvColor.setVisibility(View.VISIBLE);
        // A one-element array lets the anonymous listeners assign the chosen colour. It stays null
        // until a colour is tapped, and the first colour also stores null, so the saved value is
        // null or 2 to 7.
        Integer[] color = {null};
        vTema1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema1.setVisibility(View.VISIBLE);
                color[0] = null;
            }
        });
        vTema2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema2.setVisibility(View.VISIBLE);
                color[0] = 2;
            }
        });
        vTema3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema3.setVisibility(View.VISIBLE);
                color[0] = 3;
            }
        });
        vTema4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema4.setVisibility(View.VISIBLE);
                color[0] = 4;
            }
        });
        vTema5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema5.setVisibility(View.VISIBLE);
                color[0] = 5;
            }
        });
        vTema6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema6.setVisibility(View.VISIBLE);
                color[0] = 6;
            }
        });
        vTema7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema7.setVisibility(View.VISIBLE);
                color[0] = 7;
            }
        });

        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nombre = etNombre.getText().toString();
                // An empty name shows a toast and keeps the dialog open; any other text is
                // accepted, spaces included.
                if (!nombre.equals("")) {
                    PlanAhorro planAhorro = new PlanAhorro();
                    planAhorro.setTipo_plan(2);
                    planAhorro.setNombre(nombre);
                    planAhorro.setFecha_inicio(fechaInicio);
                    // Periodicity is saved as posicion()'s index, the same index llenarAhorros
                    // uses to lay out the dates.
                    planAhorro.setPeriodicidad(posicion());
                    planAhorro.setOcultar_progreso(1);
                    planAhorro.setColor(color[0]);
                    // The plan is inserted first because every saving row needs its id as the
                    // owning plan.
                    long idPlan = viewModel.insertarPlan(planAhorro);
                    Handler handler = new Handler(Looper.getMainLooper());

                    // Saving always shows the loading dialog, whatever the number of amounts.
                    AlertDialog alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                    alertCarga.show();
                    executors.execute(() -> {
                        List<Double> cantidadesList = null;
                        // The chosen ordering is recovered from the buttons' tints. Each ordering
                        // handler gives its own button negro_seleccion, and the first button found
                        // with that tint decides which list is stored.
                        ColorStateList colorSelected = ContextCompat.getColorStateList(PlanPersonalizado3.this, R.color.negro_seleccion);
                        if (ibtnNoCambiar.getBackgroundTintList().equals(colorSelected)) {
                            cantidadesList = cantidadesListOriginal;
                        } else if (ibtnCreciente.getBackgroundTintList().equals(colorSelected)) {
                            cantidadesList = cantidadesListCreciente;
                        } else if (ibtnDecreciente.getBackgroundTintList().equals(colorSelected)) {
                            cantidadesList = cantidadesListDecreciente;
                        } else if (ibtnEscalonado.getBackgroundTintList().equals(colorSelected)) {
                            cantidadesList = cantidadesListEscalonado;
                        } else if (ibtnAleatorio.getBackgroundTintList().equals(colorSelected)) {
                            cantidadesList = cantidadesListAleatoria;
                        }
                        // Once the rows and the end date are written, the screen reports RESULT_OK
                        // to its caller and closes.
                        llenarAhorros(cantidadesList, idPlan);
                        handler.post(() -> {
                            Calcular.ocultarTeclado(view);
                            PlanPersonalizado3.this.setResult(RESULT_OK);
                            PlanPersonalizado3.this.finish();
                        });
                    });
                } else {
                    Toast.makeText(PlanPersonalizado3.this, getString(R.string.nombre_plan), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Hides all seven colour check marks, so the one each colour listener shows afterwards is the
     * only one visible.
     */
    private void ocultarFlechas(ImageView iv1, ImageView iv2, ImageView iv3, ImageView iv4, ImageView iv5,
                                ImageView iv6, ImageView iv7) {
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv4.setVisibility(View.GONE);
        iv5.setVisibility(View.GONE);
        iv6.setVisibility(View.GONE);
        iv7.setVisibility(View.GONE);
    }

    /**
     * Maps the checked chip to an index that the date layout in llenarAhorros reads: 0 for one-day
     * steps, 1 for seven-day periods, 2 for half months and 3 for months. Any other id, including
     * no checked chip, falls to 3.
     */
    private int posicion() {
        int idChipSelected = cgPeriodicidad.getCheckedChipId();
        int posicion = 0;
        if (idChipSelected == R.id.chDiario) {
            posicion = 0;
        } else if (idChipSelected == R.id.chSemanal) {
            posicion = 1;
        } else if (idChipSelected == R.id.chQuincenal) {
            posicion = 2;
        } else {
            posicion = 3;
        }
        return posicion;
    }

    /**
     * Inserts one AhorroDePlan per amount, numbered from 1, with period dates laid out from
     * fechaInicio by posicion(). It then stores the last period's end date on the plan. Amounts
     * are stored as String.valueOf text, so 25 becomes "25.0".
     */
    private void llenarAhorros(List<Double> cantidadesList, long idPlanAhorro) {
        AppDataBase db = AppDataBase.getInstance(PlanPersonalizado3.this);
        int posicion = posicion();
        int size = cantidadesList.size();
        String fechaFinal = "";
        SimpleDateFormat formatFecha = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = formatFecha.parse(fechaInicio);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Daily rows carry only fecha2, one day each. A start on day 10 gives days 10, 11, 12 and
        // so on, and Calendar.add carries them across month ends.
        if (posicion == 0) {
            for (int i = 1; i <= size; i++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();
                ahorroDePlan.setNumero(i);
                ahorroDePlan.setFecha2(formatFecha.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
                ahorroDePlan.setCantidad(String.valueOf(cantidadesList.get(i - 1)));
                ahorroDePlan.setId_plan_ahorro_adp(idPlanAhorro);
                db.ahorroDePlanDao().insertarAhorro(ahorroDePlan);
                if (i == size) {
                    fechaFinal = ahorroDePlan.getFecha2();
                }
            }
        } else if (posicion == 1) {
            // Weekly periods run from the start to the start plus six, and the next one begins the
            // day after. A start on day 3 gives 3 to 9, then 10 to 16.
            for (int i = 1; i <= size; i++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();
                ahorroDePlan.setNumero(i);
                ahorroDePlan.setFecha1(formatFecha.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 6);
                ahorroDePlan.setFecha2(formatFecha.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
                ahorroDePlan.setCantidad(String.valueOf(cantidadesList.get(i - 1)));
                ahorroDePlan.setId_plan_ahorro_adp(idPlanAhorro);
                db.ahorroDePlanDao().insertarAhorro(ahorroDePlan);
                if (i == size) {
                    fechaFinal = ahorroDePlan.getFecha2();
                }
            }
        } else if (posicion == 2) {
            // Fortnights follow calendar halves, so the first one is moved back to day 1 or day 16
            // of the start month and may begin before the chosen date. A start on day 20 gives a
            // first period from day 16.
            if (calendar.get(Calendar.DAY_OF_MONTH) <= 15) {
                calendar.set(Calendar.DATE, 1);
            } else {
                calendar.set(Calendar.DATE, 16);
            }
            for (int i = 1; i <= size; i++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();
                ahorroDePlan.setNumero(i);
                ahorroDePlan.setFecha1(formatFecha.format(calendar.getTime()));
                // A half that starts on day 1 ends on day 15. One that starts on day 16 ends on
                // the month's actual last day, 28 to 31, and adding a day then reaches day 1 of
                // the next month.
                if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    calendar.set(Calendar.DATE, 15);
                } else {
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                }
                ahorroDePlan.setFecha2(formatFecha.format(calendar.getTime()));
                calendar.add(Calendar.DATE, 1);
                ahorroDePlan.setCantidad(String.valueOf(cantidadesList.get(i - 1)));
                ahorroDePlan.setId_plan_ahorro_adp(idPlanAhorro);
                db.ahorroDePlanDao().insertarAhorro(ahorroDePlan);
                if (i == size) {
                    fechaFinal = ahorroDePlan.getFecha2();
                }
            }
        } else {
            // A start on the month's first or last day gives whole calendar months, each moved to
            // begin on day 1 and end on the actual last day; any other start day gives the rolling
            // months explained below. Example: a start on the last day of a 30-day month gives a
            // first period from day 1 to day 30 of that same month.
            boolean esPrimerOUltimoDia = calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DATE) ||
                    calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMinimum(Calendar.DATE);
            if (esPrimerOUltimoDia) {
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
            }
            for (int i = 1; i <= size; i++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();
                ahorroDePlan.setNumero(i);
                String fecha1, fecha2;
                if (esPrimerOUltimoDia) {
                    fecha1 = formatFecha.format(calendar.getTime());
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    fecha2 = formatFecha.format(calendar.getTime());
                } else {
                    fecha1 = formatFecha.format(calendar.getTime());
                    // Other start days give rolling months: from the start day to the day before
                    // the same day of the next month. For example, a start on day 10 gives day 10
                    // to day 9 of the following month. Each end is counted from the start date, so
                    // after February the periods of a start on the 30th still start on the 30th.
                    calendar.setTime(date);
                    calendar.add(Calendar.MONTH, i);
                    calendar.add(Calendar.DATE, -1);
                    fecha2 = formatFecha.format(calendar.getTime());
                }
                ahorroDePlan.setFecha1(fecha1);
                ahorroDePlan.setFecha2(fecha2);
                // In the calendar-month case this step moves from the last day to day 1 of the
                // next month; in the rolling case it moves to the next period's start.
                calendar.add(Calendar.DATE, 1);
                ahorroDePlan.setCantidad(String.valueOf(cantidadesList.get(i - 1)));
                ahorroDePlan.setId_plan_ahorro_adp(idPlanAhorro);
                db.ahorroDePlanDao().insertarAhorro(ahorroDePlan);
                if (i == size) {
                    fechaFinal = ahorroDePlan.getFecha2();
                }
            }
        }
        // fechaFinal holds the fecha2 of the last row written.
        db.planAhorroDao().actualizarFechaFin(fechaFinal, idPlanAhorro);
    }

    /**
     * Opens a date picker preset to today rather than to the current fechaInicio. On confirmation
     * it rewrites fechaInicio and the field text.
     */
    private void seleccionFechaInicio(EditText etFechaInicio) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                PlanPersonalizado3.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, so month index 2 becomes 3 and is written
                        // "03". Zero padding keeps the yyyy-MM-dd form that llenarAhorros parses.
                        month = month + 1;
                        String mes = String.format(Locale.US, "%02d", month);
                        String diaTexto = String.format(Locale.US, "%02d", dayOfMonth);
                        fechaInicio = year + "-" + mes + "-" + diaTexto;
                        // The field shows the text from Fecha.obtenerFechaLetra, not the raw
                        // yyyy-MM-dd string.
                        etFechaInicio.setText(Fecha.obtenerFechaLetra(PlanPersonalizado3.this, fechaInicio, Fecha.SOLO_PALABRA));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Redraws the first step's summary from cantidadesListOriginal. A null or empty list hides the
     * list container and all three total views directly on the main thread, which also stops
     * btnGuardar from moving on. Otherwise the worker thread sums and formats the amounts, and the
     * posted Runnable fills and shows the views. Example: amounts 10, 10 and 25.5 show a total of
     * 45.5 and "3" followed by the plural period word.
     */
    private void calcular() {
        if (cantidadesListOriginal != null) {
            // size is read now, so values appended after this call are shown by the next calcular,
            // which each add queues behind itself.
            int size = cantidadesListOriginal.size();
            if (size != 0) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertCarga = null;
                if (size > MAXIMO_SIN_PROGRES_BAR) {
                    alertCarga = AlertCargacion.alertaCargacion(PlanPersonalizado3.this, PlanPersonalizado3.this);
                    alertCarga.show();
                }
                AlertDialog finalAlertCarga10 = alertCarga;
                executors.execute(() -> {
                    double total = 0;
                    String periodos = "";
                    String cantidadesTexto = "";
                    for (int i = 0; i < size; i++) {
                        double cantidad = cantidadesListOriginal.get(i);
                        total = total + cantidad;
                        periodos = periodos + palabraPeriodo() + (i + 1) + ":";
                        cantidadesTexto = cantidadesTexto + MisAjustes.cantidadConSimboloMoneda(PlanPersonalizado3.this, FormatoCantidadMonetaria.formatoNumero(PlanPersonalizado3.this).format(cantidad));
                        if (i < (size - 1)) {
                            periodos = periodos + "\n";
                            cantidadesTexto = cantidadesTexto + "\n";
                        }
                    }
                    String finalPeriodos = periodos;
                    String finalCantidadTexto = cantidadesTexto;
                    double finalTotal = total;
                    handler.post(() -> {
                        if (finalAlertCarga10 != null) {
                            finalAlertCarga10.cancel();
                        }
                        tvListaCantidadAporteVariablePeriodo.setText(finalPeriodos);
                        tvListaCantidadAporteVariable.setText(finalCantidadTexto);
                        llContenedorCantidadAporte.setVisibility(View.VISIBLE);
                        // The total uses the same number format and currency symbol as each amount
                        // row.
                        tvCantidadAhorroTotal.setText(MisAjustes.cantidadConSimboloMoneda(PlanPersonalizado3.this, FormatoCantidadMonetaria.formatoNumero(PlanPersonalizado3.this).format(finalTotal)));
                        tvPeriodos.setText(size + " " + palabraPeriodos());
                        tvAhorroTotal.setVisibility(View.VISIBLE);
                        tvCantidadAhorroTotal.setVisibility(View.VISIBLE);
                        tvPeriodos.setVisibility(View.VISIBLE);
                    });
                });
            } else {
                llContenedorCantidadAporte.setVisibility(View.GONE);
                tvAhorroTotal.setVisibility(View.GONE);
                tvCantidadAhorroTotal.setVisibility(View.GONE);
                tvPeriodos.setVisibility(View.GONE);
            }
        } else {
            llContenedorCantidadAporte.setVisibility(View.GONE);
            tvAhorroTotal.setVisibility(View.GONE);
            tvCantidadAhorroTotal.setVisibility(View.GONE);
            tvPeriodos.setVisibility(View.GONE);
        }
    }

    private String inicialPeriodo() {
        int posicion = posicion();
        if (posicion == 0) {
            return getString(R.string.dia_inicial);
        } else if (posicion == 1) {
            return getString(R.string.semana_inicial);
        } else if (posicion == 2) {
            return getString(R.string.quincena_inicial);
        } else {
            return getString(R.string.mes_inicial);
        }
    }

    /**
     * Singular period word written before each 1-based number in the list labels.
     */
    private String palabraPeriodo() {
        int posicion = posicion();
        if (posicion == 0) {
            return getString(R.string.dia_);
        } else if (posicion == 1) {
            return getString(R.string.semana_);
        } else if (posicion == 2) {
            return getString(R.string.quincena_);
        } else {
            return getString(R.string.mes_);
        }
    }

    /**
     * Plural period word shown after the count of amounts.
     */
    private String palabraPeriodos() {
        int posicion = posicion();
        if (posicion == 0) {
            return getString(R.string.dias);
        } else if (posicion == 1) {
            return getString(R.string.semanas);
        } else if (posicion == 2) {
            return getString(R.string.quincenas);
        } else {
            return getString(R.string.meses);
        }
    }

    /**
     * Ends the screen's worker thread once the tasks already handed to it have run. Only when the
     * screen is left for good: after a rotation, an add still running on the old screen calls
     * calcular when it ends, which hands it more work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) executors.shutdown();
    }

    /**
     * The toolbar's up arrow goes through the back dispatcher, so it gets the same two-step
     * behaviour as the back key; other items are left unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else {
            return false;
        }
    }
}
