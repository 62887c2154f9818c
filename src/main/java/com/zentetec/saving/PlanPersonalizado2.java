/*
 * Lets the user build a custom savings plan in two stages and then writes it, one dated row per
 * period, to the app's database. Stage one reads a period count, a periodicity chip and either a
 * fixed amount or a start amount with a per-period increase, and calcular reruns after every edit
 * to show the total; for a variable plan it also fills cantidadesListCreciente on the single
 * worker thread. Moving to stage two derives descending, staggered and shuffled copies of that
 * ascending list, and four order buttons render the chosen one as text through reordenarCantidades
 * and the shared strings periodosxD and cantidadesxD. Saving opens a dialog for name, start date
 * and color, inserts the plan through the view model, then llenarAhorros inserts the period rows
 * and the end date on the worker thread before the activity finishes with RESULT_OK. The save
 * button's label is the step state, and the order buttons' tints record which order will be saved.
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

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.na.Teclado;
import com.zentetec.saving.viewmodel.PlanPersonalizado2ViewModel;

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
 * Holds both stages in one layout: svParte1 is stage one and llParte2 is stage two, and only their
 * visibility decides which one the user sees. Background work goes to executorService and results
 * come back through main-looper handlers, so the view fields and the list fields are touched from
 * both threads in a fixed sequence.
 */
public class PlanPersonalizado2 extends AppCompatActivity {

    Toolbar toolbar;
    ScrollView svParte1,svParte2;
    LinearLayout llTipoAhorro, llFija, llVariable,llParte2,llCantidadAumento,llContenedorCantidadAporte,llContenedorOrdenPeriodos;//ll: LinearLayout
    TextView txtTipoAhorro,txtNumeroDias,txtCantidad,txtCantidadAumentar,tvAhorroTotal,tvCantidadAhorroTotal,tvSimboloMonedaI,tvSimboloMonedaD,tvSimboloMoneda2I,tvSimboloMoneda2D,
            tvListaCantidadAporteVariablePeriodo,tvListaCantidadAporteVariable,tvListaOrdenPeriodo,tvListaOrden;
    EditText etNumeroDeDias;
    ChipGroup cgPeriodicidad;
    EditText etCantidadInicial,etCantidadAumento;
    RadioButton rbFijo,rbVariable;
    Chip chSemanal;
    View divider7;
    Button btnGuardar;
    /**
     * Total shown in tvCantidadAhorroTotal. For a fixed plan calcular sets it on the main thread;
     * for a variable plan the worker task rebuilds it and a posted runnable shows the finished
     * value.
     */
    double cantidadAcumulada;
    PlanPersonalizado2ViewModel viewModel;
    /**
     * Plan start date as yyyy-MM-dd text. onCreate sets it to today, the date picker in the save
     * dialog may replace it, and llenarAhorros parses it back with the same pattern.
     */
    String fechaInicio;
    ImageButton ibtnCreciente,ibtnDecreciente,ibtnEscalonado,ibtnAleatorio;
    /**
     * Period amounts in four orders. Creciente is rebuilt by each variable calcular; the other
     * three are new copies made from it when stage two opens, so they hold nothing until the first
     * move to stage two. Each order button renders and selects its own list.
     */
    List<Double> cantidadesListCreciente,cantidadesListDecreciente,cantidadesListEscalonado,cantidadesListAleatoria;

    /**
     * Every background task of this screen runs on this one thread, in the order it was started,
     * so an earlier task never interleaves with a later one on the shared lists and texts.
     */
    final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Finds the views, places the currency symbol, attaches the listeners that recalculate on
     * every edit, and checks the weekly chip so the first calculation and captions come from that
     * chip's listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set; the callback body only reads the view fields when
        // back is pressed, and by then onCreate has assigned them.
        getOnBackPressedDispatcher().addCallback(this,new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // In stage two, back returns to stage one instead of closing the screen; in stage
                // one it finishes the activity.
                if (llParte2.getVisibility()==View.VISIBLE) {
                    llParte2.setVisibility(View.GONE);
                    svParte1.setVisibility(View.VISIBLE);
                    svParte1.scrollTo(0,0);
                    // callOnClick runs the ascending button's listener, which re-renders the list
                    // and gives the ascending button the selected tint, so the save path reads
                    // ascending as the chosen order unless another button is pressed.
                    ibtnCreciente.callOnClick();
                    // With this label the next save-button click takes the derive-and-show branch
                    // again, rebuilding the three derived lists from the current ascending one,
                    // rather than opening the save dialog.
                    btnGuardar.setText(getString(R.string.siguiente));
                }else
                    finish();
            }
        });

        setContentView(R.layout.activity_plan_personalizado2);

        toolbar=findViewById(R.id.toolbar);
        svParte1=findViewById(R.id.svParte1);
        svParte2=findViewById(R.id.svParte2);
        llTipoAhorro=findViewById(R.id.llTipoAhorro);
        llFija=findViewById(R.id.llFija);
        llVariable=findViewById(R.id.llVariable);
        llParte2=findViewById(R.id.llParte2);
        llCantidadAumento=findViewById(R.id.llCantidadAumento);
        llContenedorCantidadAporte=findViewById(R.id.llContenedorCantidadAporte);
        llContenedorOrdenPeriodos=findViewById(R.id.llContenedorOrdenPeriodos);
        txtTipoAhorro=findViewById(R.id.txtTipoAhorro);
        txtNumeroDias=findViewById(R.id.txtNumeroDias);
        txtCantidad=findViewById(R.id.txtCantidad);
        txtCantidadAumentar=findViewById(R.id.txtCantidadAumentar);
        tvAhorroTotal=findViewById(R.id.tvAhorroTotal);
        tvCantidadAhorroTotal=findViewById(R.id.tvCantidadAhorroTotal);
        tvSimboloMonedaI=findViewById(R.id.tvSimboloMonedaI);
        tvSimboloMonedaD=findViewById(R.id.tvSimboloMonedaD);
        tvSimboloMoneda2I=findViewById(R.id.tvSimboloMoneda2I);
        tvSimboloMoneda2D=findViewById(R.id.tvSimboloMoneda2D);
        tvListaCantidadAporteVariablePeriodo=findViewById(R.id.tvListaCantidadAporteVariablePeriodo);
        tvListaCantidadAporteVariable=findViewById(R.id.tvListaCantidadAporteVariable);
        tvListaOrdenPeriodo=findViewById(R.id.tvListaOrdenPeriodo);
        tvListaOrden=findViewById(R.id.tvListaOrden);
        etNumeroDeDias=findViewById(R.id.etNumeroDeDias);
        etCantidadInicial=findViewById(R.id.etCantidadInicial);
        etCantidadAumento=findViewById(R.id.etCantidadAumento);
        cgPeriodicidad=findViewById(R.id.cgPeriodicidad);
        chSemanal=findViewById(R.id.chSemanal);
        rbFijo=findViewById(R.id.rbFijo);
        rbVariable=findViewById(R.id.rbVariable);
        divider7=findViewById(R.id.divider7);
        btnGuardar=findViewById(R.id.btnGuardar);
        ibtnCreciente=findViewById(R.id.ibtnCreciente);
        ibtnDecreciente=findViewById(R.id.ibtnDecreciente);
        ibtnEscalonado=findViewById(R.id.ibtnEscalonado);
        ibtnAleatorio=findViewById(R.id.ibtnAleatorio);

        // The view model is scoped to this activity; the only use in this class is inserting the
        // plan row when saving.
        viewModel=new ViewModelProvider(this).get(PlanPersonalizado2ViewModel.class);

        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar. Its click reaches onOptionsItemSelected as
        // android.R.id.home and is routed through the back dispatcher, so it gets the same
        // two-stage handling as system back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Same pattern and Locale.US as llenarAhorros uses for parsing, so the stored text keeps
        // ASCII digits and round-trips regardless of the device locale.
        SimpleDateFormat formatoFecha=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date hoy=new Date();

        fechaInicio=formatoFecha.format(hoy);

        // The symbol sits either before or after the amount depending on MisAjustes.alInicio. The
        // symbol views on the unused side are hidden here, and the text watchers below only ever
        // show the side this setting selects.
        String simbolo = MisAjustes.simboloPersonalizado(this);
        if (MisAjustes.alInicio(this)){
            tvSimboloMonedaI.setText(simbolo);
            tvSimboloMoneda2I.setText(simbolo);
            tvSimboloMonedaD.setVisibility(View.GONE);
            tvSimboloMoneda2D.setVisibility(View.GONE);
        }else {
            tvSimboloMonedaD.setText(simbolo);
            tvSimboloMoneda2D.setText(simbolo);
            tvSimboloMonedaI.setVisibility(View.GONE);
            tvSimboloMoneda2I.setVisibility(View.GONE);
        }
        tvSimboloMonedaD.setText(MisAjustes.simboloPersonalizado(this));

        // The symbol also serves as the hint of both amount fields, which is why the watchers
        // below hide the symbol views while a field is empty.
        etCantidadInicial.setHint(simbolo);
        etCantidadAumento.setHint(simbolo);

        // Every edit of the period count reruns calcular, including clearing the field, which
        // fails parsing there and hides the total and the amount list.
        etNumeroDeDias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {    }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {    }
            @Override
            public void afterTextChanged(Editable editable) {
                calcular();
            }
        });

        // Each periodicity change relabels the count caption, swaps the themed backgrounds of the
        // form containers, and recalculates, because the period words in the list and the index
        // from posicion() both depend on the checked chip.
        cgPeriodicidad.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull ChipGroup group, @NonNull List<Integer> checkedId) {
                Calcular.ocultarTeclado(group);
                switch (checkedId.get(0)){
                    case R.id.chDiario: //Diario
                        txtNumeroDias.setText(getString(R.string.numero_de_dias));
                        // The amount caption changes only while a fixed amount is selected; with a
                        // variable amount it keeps the start-amount caption that cantidadVariable
                        // set.
                        if (rbFijo.isChecked())
                            txtCantidad.setText(getString(R.string.aporte_diario));

                        // Each case swaps the title, the type box and both list containers to the
                        // rectangles of its own periodicity, so the four branches differ only in
                        // strings and drawables.
                        txtTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pp_tipo_ahorro_diario_titulo));
                        llTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pp_tipo_ahorro_diario));
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pre_diario));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pre_diario));
                        break;
                    case R.id.chSemanal: //Semanal
                        txtNumeroDias.setText(getString(R.string.numero_de_semanas));
                        if (rbFijo.isChecked())
                            txtCantidad.setText(getString(R.string.aporte_semanal));

                        txtTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pp_tipo_ahorro_semanal_titulo));
                        llTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pp_tipo_ahorro_semanal));
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pre_semanal));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pre_semanal));
                        break;
                    case R.id.chQuincenal: // Quincenal
                        txtNumeroDias.setText(getString(R.string.numero_de_quincenas));
                        if (rbFijo.isChecked())
                            txtCantidad.setText(getString(R.string.aporte_quincenal));

                        txtTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pp_tipo_ahorro_quincenal_titulo));
                        llTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pp_tipo_ahorro_quincenal));
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pre_quincenal));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pre_quincenal));
                        break;
                    case R.id.chMensual: // Mensual
                        txtNumeroDias.setText(getString(R.string.numero_de_meses));
                        if (rbFijo.isChecked())
                            txtCantidad.setText(getString(R.string.aporte_mensual));

                        txtTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pp_tipo_ahorro_mensual_titulo));
                        llTipoAhorro.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pp_tipo_ahorro_mensual));
                        llContenedorCantidadAporte.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pre_mensual));
                        llContenedorOrdenPeriodos.setBackground(ContextCompat.getDrawable(PlanPersonalizado2.this,R.drawable.rectangulo_pre_mensual));
                        break;
                    default:
                        break;
                }
                // Runs after the captions change so the period words rebuilt by calcular match the
                // newly checked chip.
                calcular();
            }
        });
        // When this changes the selection it fires the listener above, which sets the initial
        // captions, backgrounds and first calculation; it has to stay after that listener is
        // attached.
        chSemanal.setChecked(true);

        // Recalculates first, then shows a symbol beside the start amount only while the field
        // holds text, on the side chosen by MisAjustes.alInicio.
        etCantidadInicial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                calcular();
                // An empty field hides both symbol views, since the hint already shows the symbol
                // there.
                if (etCantidadInicial.getText().toString().equals("")){
                    tvSimboloMonedaI.setVisibility(View.GONE);
                    tvSimboloMonedaD.setVisibility(View.GONE);
                }else {
                    if (MisAjustes.alInicio(PlanPersonalizado2.this))
                        tvSimboloMonedaI.setVisibility(View.VISIBLE);
                    else
                        tvSimboloMonedaD.setVisibility(View.VISIBLE);
                }
            }
        });

        // Works like the start-amount watcher, but for the increase field and its own pair of
        // symbol views.
        etCantidadAumento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                calcular();
                if (etCantidadAumento.getText().toString().equals("")){
                    tvSimboloMoneda2I.setVisibility(View.GONE);
                    tvSimboloMoneda2D.setVisibility(View.GONE);
                }else {
                    if (MisAjustes.alInicio(PlanPersonalizado2.this))
                        tvSimboloMoneda2I.setVisibility(View.VISIBLE);
                    else
                        tvSimboloMoneda2D.setVisibility(View.VISIBLE);
                }
            }
        });

        //listener: Tipo de cantidad a aportar
        rbFijo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cantidadFija(view);
            }
        });
        // The whole row reacts to taps as well as the radio button, so tapping the label area also
        // selects the fixed option.
        llFija.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cantidadFija(view);
            }
        });

        rbVariable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cantidadVariable(view);
            }
        });
        // Like the fixed option, both the radio button and its row select the variable option.
        llVariable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cantidadVariable(view);
            }
        });

        // Three outcomes: without a visible total the input is invalid and a toast names the first
        // bad field; with a total and the save label the save dialog opens; with a total and any
        // other label stage two is built.
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // calcular makes the total visible only when every field it reads parses, so this
                // visibility is the validity check for the whole form.
                if (tvCantidadAhorroTotal.getVisibility()==View.VISIBLE) {
                    // The label is compared with the localized string. cantidadFija,
                    // cantidadVariable, the back handler and the stage-two switch are the places
                    // that set it, so the label alone decides whether this click saves or
                    // advances.
                    if (btnGuardar.getText().toString().equals(getString(R.string.guardar))) {
                        if (rbFijo.isChecked())
                            continuarGuardacion(false);
                        else
                            continuarGuardacion(true);
                    } else {

                        // Handler on the main looper; the worker posts its view updates through it
                        // because views must be changed on the main thread.
                        Handler handler = new Handler(Looper.getMainLooper());

                        Calcular.ocultarTeclado(view);

                        AlertDialog alertaCargando= null;
                        // The ascending size is multiplied by four before the comparison, so with
                        // the limit at 550 more than 137 amounts show the loading dialog (138 × 4
                        // = 552, 137 × 4 = 548).
                        if (cantidadesListCreciente.size()*4>MAXIMO_SIN_PROGRES_BAR) {
                            alertaCargando=AlertCargacion.alertaCargacion(PlanPersonalizado2.this,PlanPersonalizado2.this);
                            alertaCargando.show();
                        }
                        // Copied into an effectively final local so the posted lambda can capture
                        // it and cancel the dialog later.
                        AlertDialog finalAlertaCargando = alertaCargando;

                        // Queued on the single worker thread after any pending calcular task, so
                        // cantidadesListCreciente has been fully rebuilt before it is copied here.
                        executorService.execute(() -> {
                            // New lists are assigned rather than cleared and refilled, so each
                            // derived order is an independent copy and reordering one never
                            // changes the ascending list.
                            cantidadesListDecreciente=new ArrayList<>();
                            cantidadesListDecreciente.addAll(cantidadesListCreciente);
                            // Descending is the ascending copy sorted in reverse order.
                            Collections.sort(cantidadesListDecreciente, Collections.reverseOrder());

                            // Staggered order: even positions of the ascending list first, then
                            // odd positions in descending order. For 10, 20, 30, 40, 50 the even
                            // positions give 10, 30, 50, the odd give 20, 40 reversed to 40, 20,
                            // and the result is 10, 30, 50, 40, 20.
                            cantidadesListEscalonado=new ArrayList<>();
                            List<Double> listaTemporal=new ArrayList<>();
                            for (int i = 0; i < cantidadesListCreciente.size(); i++) {
                                if(i%2==0)
                                    cantidadesListEscalonado.add(cantidadesListCreciente.get(i));
                                else
                                    listaTemporal.add(cantidadesListCreciente.get(i));
                            }
                            Collections.sort(listaTemporal, Collections.reverseOrder());
                            cantidadesListEscalonado.addAll(listaTemporal);


                            // Starts as an ascending copy; it is shuffled only when its button is
                            // pressed, and each press shuffles the same list again.
                            cantidadesListAleatoria=new ArrayList<>();
                            cantidadesListAleatoria.addAll(cantidadesListCreciente);

                            //Genera el texto de la lista en orden creciente
                            reordenarCantidades(cantidadesListCreciente);

                            // Back on the main thread the ascending text is shown, stage one is
                            // hidden, stage two is shown and the label switches to save, so the
                            // next click opens the save dialog.
                            handler.post(() -> {
                                tvListaOrdenPeriodo.setText(periodosxD);
                                tvListaOrden.setText(cantidadesxD);

                                svParte1.setVisibility(View.GONE);
                                llParte2.setVisibility(View.VISIBLE);
                                // svParte2 is scrolled to the top so stage two opens at its start
                                // even if it was scrolled on an earlier visit.
                                svParte2.scrollTo(0, 0);
                                btnGuardar.setText(getString(R.string.guardar));

                                // Cancelled only after the texts and visibility are set, so the
                                // dialog covers the whole rebuild.
                                if (finalAlertaCargando!=null)
                                    finalAlertaCargando.cancel();
                            });
                        });
                    }

                } else {
                    // These parses only choose a message; their results are discarded, and the
                    // nested tries report the first field that fails, checking the period count
                    // first, then the start amount, then the increase.
                    try {
                        Double.parseDouble(etNumeroDeDias.getText().toString());

                        if (rbVariable.isChecked()) {
                            try {
                                Double.parseDouble(etCantidadInicial.getText().toString());
                                try {
                                    Double.parseDouble(etCantidadAumento.getText().toString());
                                    Toast.makeText(PlanPersonalizado2.this, getString(R.string.fechas_invalidas), Toast.LENGTH_LONG).show();
                                } catch (NumberFormatException e) {
                                    Toast.makeText(PlanPersonalizado2.this, getString(R.string.cantidad_aumento_invalida), Toast.LENGTH_LONG).show();
                                }
                            } catch (NumberFormatException e) {
                                Toast.makeText(PlanPersonalizado2.this, getString(R.string.cantidad_inicial_invalida), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A fixed amount is read with parseInt by calcular, as here.
                            try {
                                Integer.parseInt(etCantidadInicial.getText().toString());
                                Toast.makeText(PlanPersonalizado2.this, getString(R.string.fechas_invalidas), Toast.LENGTH_LONG).show();
                            } catch (NumberFormatException e) {
                                Toast.makeText(PlanPersonalizado2.this, getString(R.string.error_cantidad), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Reached when the period count itself fails to parse, before either
                        // amount is looked at.
                        Toast.makeText(PlanPersonalizado2.this, getString(R.string.numero_periodos_invalido), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Every order button follows the same steps: a loading dialog when its list exceeds the
        // limit, the text build on the worker thread, then on the main thread the list texts are
        // set, the pressed button gets the dark tint with a white icon and the other three get the
        // grey tint.
        ibtnCreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertaCargando = null;
                if (cantidadesListCreciente.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertaCargando = AlertCargacion.alertaCargacion(PlanPersonalizado2.this,PlanPersonalizado2.this);
                    alertaCargando.show();
                }
                AlertDialog finalAlertaCargando = alertaCargando;

                executorService.execute(() -> {
                    // reordenarCantidades writes periodosxD and cantidadesxD on the worker thread;
                    // the posted runnable reads them after the worker has finished writing.
                    reordenarCantidades(cantidadesListCreciente);

                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);

                        // This tint is the only record of the chosen order; continuarGuardacion
                        // later compares each button's tint with negro_seleccion to pick which
                        // list to save.
                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_seleccion)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.white));

                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        if (finalAlertaCargando != null)
                            finalAlertaCargando.cancel();
                    });
                });
            }
        });
        // Same steps as the ascending button, but renders and selects the descending list.
        ibtnDecreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertaCargando = null;
                if (cantidadesListDecreciente.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertaCargando = AlertCargacion.alertaCargacion(PlanPersonalizado2.this,PlanPersonalizado2.this);
                    alertaCargando.show();
                }
                AlertDialog finalAlertaCargando = alertaCargando;

                executorService.execute(() -> {
                    reordenarCantidades(cantidadesListDecreciente);

                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);

                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_seleccion)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.white));

                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        if (finalAlertaCargando != null)
                            finalAlertaCargando.cancel();
                    });
                });
            }
        });
        // Same steps as the ascending button, but renders and selects the staggered list.
        ibtnEscalonado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertaCargando = null;
                if (cantidadesListEscalonado.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertaCargando = AlertCargacion.alertaCargacion(PlanPersonalizado2.this,PlanPersonalizado2.this);
                    alertaCargando.show();
                }
                AlertDialog finalAlertaCargando = alertaCargando;

                executorService.execute(() -> {
                    reordenarCantidades(cantidadesListEscalonado);

                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);

                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_seleccion)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.white));

                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        if (finalAlertaCargando != null)
                            finalAlertaCargando.cancel();
                    });
                });
            }
        });
        // Same steps as the ascending button, but reshuffles and renders the random list first.
        ibtnAleatorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertaCargando = null;
                if (cantidadesListAleatoria.size() > MAXIMO_SIN_PROGRES_BAR) {
                    alertaCargando = AlertCargacion.alertaCargacion(PlanPersonalizado2.this,PlanPersonalizado2.this);
                    alertaCargando.show();
                }
                AlertDialog finalAlertaCargando = alertaCargando;

                executorService.execute(() -> {
                    // Shuffled in place on the worker thread before rendering, so each press gives
                    // a new order and saving stores the order last shown.
                    Collections.shuffle(cantidadesListAleatoria);
                    reordenarCantidades(cantidadesListAleatoria);

                    handler.post(() -> {
                        tvListaOrdenPeriodo.setText(periodosxD);
                        tvListaOrden.setText(cantidadesxD);

                        ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnCreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnDecreciente.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.gris_relleno_flechas)));
                        ibtnEscalonado.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_flechitas));

                        ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(PlanPersonalizado2.this,R.color.negro_seleccion)));
                        ibtnAleatorio.setColorFilter(ContextCompat.getColor(PlanPersonalizado2.this,R.color.white));

                        if (finalAlertaCargando != null)
                            finalAlertaCargando.cancel();
                    });
                });
            }
        });
    }

    /**
     * Both strings are fields because the worker thread writes them and a later main-thread
     * runnable reads them; each call of reordenarCantidades overwrites them.
     */
    String periodosxD="";
    String cantidadesxD="";
    /**
     * Builds two aligned text columns, one line per amount. For two amounts in a weekly plan the
     * period column is the week word with 1:, a newline, the week word with 2:, and the amount
     * column holds the two formatted amounts with the currency symbol; the last line gets no
     * trailing newline, and an empty list leaves both strings empty.
     */
    private void reordenarCantidades(List<Double> cantidadesList){
        periodosxD="";
        cantidadesxD="";
        for (int i = 0; i < cantidadesList.size(); i++) {
            periodosxD=periodosxD+palabraPeriodo()+(i+1)+":";
            cantidadesxD=cantidadesxD+MisAjustes.cantidadConSimboloMoneda(this,FormatoCantidadMonetaria.formatoNumero(this).format(cantidadesList.get(i)));
            if(i<cantidadesList.size()-1) {
                periodosxD=periodosxD+"\n";
                cantidadesxD = cantidadesxD + "\n";
            }
        }
    }

    /**
     * Switches to a fixed amount: the increase field and amount list are hidden, the caption
     * matches the checked periodicity, and the save label is set so a fixed plan goes from stage
     * one straight to the save dialog.
     */
    private void cantidadFija(View view) {
        Calcular.ocultarTeclado(view);

        rbFijo.setChecked(true);
        rbVariable.setChecked(false);

        txtCantidad.setText(palabraAporte());
        txtCantidadAumentar.setVisibility(View.GONE);
        llCantidadAumento.setVisibility(View.GONE);
        llContenedorCantidadAporte.setVisibility(View.GONE);
        btnGuardar.setText(getString(R.string.guardar));

        // Recalculates because the total formula differs between fixed and variable amounts.
        calcular();
    }

    /**
     * Switches to a variable amount: shows the increase field and amount list and sets the
     * next-step label so stage two, with its order choice, comes before saving.
     */
    private void cantidadVariable(View view) {
        Calcular.ocultarTeclado(view);

        rbFijo.setChecked(false);
        rbVariable.setChecked(true);

        txtCantidad.setText(getString(R.string.cantidad_inicial));
        txtCantidadAumentar.setVisibility(View.VISIBLE);
        llCantidadAumento.setVisibility(View.VISIBLE);
        llContenedorCantidadAporte.setVisibility(View.VISIBLE);
        btnGuardar.setText(getString(R.string.siguiente));

        calcular();
    }

    /**
     * Shows the name dialog, reusing a shared layout whose start-date field is made visible only
     * here. The flag picks what is saved: per-period amounts from the selected order list when
     * true, or the single fixed amount when false.
     */
    private void continuarGuardacion(boolean tipoAhorroVariable) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        View vistaAlerta = getLayoutInflater().inflate(R.layout.alert_nombre_plan_ahorro, null);

        //Fecha Inicio: extra para plan personalizado
        TextView txtFechaInicio=vistaAlerta.findViewById(R.id.txtFechaInicio);
        EditText etFechaInicio=vistaAlerta.findViewById(R.id.etFechaInicio);
        txtFechaInicio.setVisibility(View.VISIBLE);
        etFechaInicio.setVisibility(View.VISIBLE);

        // The picker writes fechaInicio directly, and the plan built on save reads that field, so
        // leaving the date untouched keeps today's date.
        etFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calcular.ocultarTeclado(view);
                seleccionFechaInicio(etFechaInicio);
            }
        });

        alerta.setView(vistaAlerta);

        // The dialog is created and shown before the remaining views are wired; the listeners
        // below attach to the inflated view the dialog already holds.
        AlertDialog alertDialog = alerta.create();
        alertDialog.show();

        EditText etNombre = vistaAlerta.findViewById(R.id.etNombre);
        HorizontalScrollView hsvColor = vistaAlerta.findViewById(R.id.hsvColor);
        View vTema1,vTema2,vTema3,vTema4,vTema5,vTema6,vTema7;
        vTema1= vistaAlerta.findViewById(R.id.vTema1);
        vTema2= vistaAlerta.findViewById(R.id.vTema2);
        vTema3= vistaAlerta.findViewById(R.id.vTema3);
        vTema4= vistaAlerta.findViewById(R.id.vTema4);
        vTema5= vistaAlerta.findViewById(R.id.vTema5);
        vTema6= vistaAlerta.findViewById(R.id.vTema6);
        vTema7= vistaAlerta.findViewById(R.id.vTema7);
        ImageView ivTema1,ivTema2,ivTema3,ivTema4,ivTema5,ivTema6,ivTema7;
        ivTema1= vistaAlerta.findViewById(R.id.ivTema1);
        ivTema2= vistaAlerta.findViewById(R.id.ivTema2);
        ivTema3= vistaAlerta.findViewById(R.id.ivTema3);
        ivTema4= vistaAlerta.findViewById(R.id.ivTema4);
        ivTema5= vistaAlerta.findViewById(R.id.ivTema5);
        ivTema6= vistaAlerta.findViewById(R.id.ivTema6);
        ivTema7= vistaAlerta.findViewById(R.id.ivTema7);
        Button btnGuardar = vistaAlerta.findViewById(R.id.btnGuardar);

        // Opens the keyboard on the name field as the dialog appears; the color strip is made
        // visible for this dialog.
        Teclado.mostrar(this, etNombre,125);
        hsvColor.setVisibility(View.VISIBLE);

        //Soy Java: Al trabajar con click listener
        //la variable color requiere ser final o efectivamente final
        //pero los valos de un array de 1 elemento se pueden asignar
        //por eso integer color = {null}; y no Integer color = null;
        Integer[] color = {null};

        // The seven swatches behave alike: hide every check mark, show this swatch's mark, and
        // record its color. The first swatch records null, the same value as choosing no color,
        // and the others record 2 to 7.
        vTema1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1,ivTema2,ivTema3,ivTema4,ivTema5,ivTema6,ivTema7);
                ivTema1.setVisibility(View.VISIBLE);
                color[0] =null;
            }
        });
        vTema2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1,ivTema2,ivTema3,ivTema4,ivTema5,ivTema6,ivTema7);
                ivTema2.setVisibility(View.VISIBLE);
                color[0] =2;
            }
        });
        vTema3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1,ivTema2,ivTema3,ivTema4,ivTema5,ivTema6,ivTema7);
                ivTema3.setVisibility(View.VISIBLE);
                color[0] =3;
            }
        });
        vTema4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1,ivTema2,ivTema3,ivTema4,ivTema5,ivTema6,ivTema7);
                ivTema4.setVisibility(View.VISIBLE);
                color[0] =4;
            }
        });
        vTema5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1,ivTema2,ivTema3,ivTema4,ivTema5,ivTema6,ivTema7);
                ivTema5.setVisibility(View.VISIBLE);
                color[0] =5;
            }
        });
        vTema6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1,ivTema2,ivTema3,ivTema4,ivTema5,ivTema6,ivTema7);
                ivTema6.setVisibility(View.VISIBLE);
                color[0] =6;
            }
        });
        vTema7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1,ivTema2,ivTema3,ivTema4,ivTema5,ivTema6,ivTema7);
                ivTema7.setVisibility(View.VISIBLE);
                color[0] =7;
            }
        });

        //Click de Guardar
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name keeps the dialog open and shows a toast; any other text, including
                // only spaces, is accepted.
                String nombre = etNombre.getText().toString();
                if (!nombre.equals("")) {/*Nombre valido*/

                    PlanAhorro plan = new PlanAhorro();
                    // Type and progress flag are set to 1 for every plan made on this screen; the
                    // periodicity stored is the chip index from posicion().
                    plan.setTipo_plan(1);
                    plan.setNombre(nombre);
                    plan.setFecha_inicio(fechaInicio);
                    plan.setPeriodicidad(posicion());
                    plan.setOcultar_progreso(1);
                    plan.setColor(color[0]);

                    long idPlan;
                    // The returned id is passed to llenarAhorros, which writes it into every
                    // period row as their link to this plan.
                    idPlan = viewModel.insertarPlan(plan);

                    Handler handler = new Handler(Looper.getMainLooper());

                    // The loading dialog is shown on every save, whatever the number of periods,
                    // while the rows are written.
                    AlertDialog finalAlertaCargando = AlertCargacion.alertaCargacion(PlanPersonalizado2.this,PlanPersonalizado2.this);
                    finalAlertaCargando.show();

                    // The rows are written on the worker thread, after any list work queued
                    // earlier has finished.
                    executorService.execute(() -> {
                        if (tipoAhorroVariable){
                            // The chosen order is recovered from the button tints: the first
                            // button, checked in ascending, descending, staggered, random order,
                            // whose tint equals negro_seleccion supplies the list.
                            ColorStateList colorNegroSeleccion = ContextCompat.getColorStateList(PlanPersonalizado2.this, R.color.negro_seleccion);

                            List<Double> cantidades=null;
                            if (ibtnCreciente.getBackgroundTintList().equals(colorNegroSeleccion))
                                cantidades=cantidadesListCreciente;
                            else if (ibtnDecreciente.getBackgroundTintList().equals(colorNegroSeleccion))
                                cantidades=cantidadesListDecreciente;
                            else if (ibtnEscalonado.getBackgroundTintList().equals(colorNegroSeleccion))
                                cantidades=cantidadesListEscalonado;
                            else if (ibtnAleatorio.getBackgroundTintList().equals(colorNegroSeleccion))
                                cantidades=cantidadesListAleatoria;

                            llenarAhorros(cantidades,idPlan,null);
                        }else{
                            String cantidadFija = etCantidadInicial.getText().toString();
                            // For a fixed plan only the raw text of the amount field is passed,
                            // and llenarAhorros stores it on the first row alone.
                            llenarAhorros(null,idPlan,cantidadFija);
                        }

                        // Posted after all rows and the end date are written, so the caller
                        // receives RESULT_OK only once the plan is complete.
                        handler.post(() -> {
                            Calcular.ocultarTeclado(view);
                            setResult(RESULT_OK);
                            finish();
                        });
                    });

                } else {
                    Toast.makeText(PlanPersonalizado2.this, getString(R.string.nombre_plan), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Hides all seven check marks so that exactly one is shown after a swatch tap.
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

    //Obtiene la posicion del tipo de ahorro
    private int posicion() {
        //Id de cada chip (Diario, semanal, quincenal, mensual)
        int checkedChipId = cgPeriodicidad.getCheckedChipId();
        // Maps the checked chip to 0 for chDiario, 1 for chSemanal, 2 for chQuincenal and 3 for
        // anything else, including no checked chip. This index is stored as the plan's periodicity
        // and selects both the date stepping in llenarAhorros and the words used in labels and
        // lists.
        int p = 0;
        if (checkedChipId == R.id.chDiario) {
            p = 0;
        } else if (checkedChipId == R.id.chSemanal) {
            p = 1;
        } else if (checkedChipId == R.id.chQuincenal) {
            p = 2;
        } else {
            p = 3;
        }
        return p;
    }

    /**
     * Writes one AhorroDePlan row per period for plan idPlan, then stores the last period's end
     * date as the plan's end date. It uses the app's database and is called from a background
     * executor, so it must not run on the main thread. Exactly one of listaCantidadesxD or
     * cantidadFija is expected to be non-null.
     */
    private void llenarAhorros(List<Double> listaCantidadesxD,long idPlan, String cantidadFija) {
        AppDataBase db = AppDataBase.getInstance(this);
        int posicionPeriodicidad = posicion();
        // The count is read from the field again at save time; calcular parsed the same text with
        // parseInt for the total to be visible, so this parse matches it.
        int numeroDias = Integer.parseInt(etNumeroDeDias.getText().toString());

        SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        // fechaInicio is produced by this class in the yyyy-MM-dd pattern, either in onCreate or
        // by the date picker, so it matches this parser.
        try {
            date = formatoFecha.parse(fechaInicio);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A single Calendar walks forward across all periods. Each branch leaves it on the first
        // day of the next period; only rolling months set it back to the start date to count an end.
        Calendar Calendario = Calendar.getInstance();
        Calendario.setTime(date);
        // Set from the last row's end date. With a count of zero no loop runs and the empty string
        // is what gets stored as the end date.
        String fechaFin="";

        //Diario
        if (posicionPeriodicidad == 0) {
            // Each daily row gets only fecha2, the day itself, and the calendar then moves one
            // day; three periods from the 10th give rows for the 10th, 11th and 12th, and the end
            // date is the 12th.
            for (int i = 1; i <= numeroDias; i++) {
                AhorroDePlan ahorro = new AhorroDePlan();
                ahorro.setNumero(i);
                ahorro.setFecha2(formatoFecha.format(Calendario.getTime()));
                Calendario.add(Calendar.DATE, 1);
                // A variable plan takes the i-th amount from the chosen list, built from the same
                // count field; a fixed plan stores the amount only on row 1 and leaves later rows
                // without an amount. This branch is repeated in every periodicity below.
                if (listaCantidadesxD!=null)
                    ahorro.setCantidad(String.valueOf(listaCantidadesxD.get(i-1)));
                else
                    if (i==1)
                        ahorro.setCantidad(cantidadFija);
                ahorro.setId_plan_ahorro_adp(idPlan);
                db.ahorroDePlanDao().insertarAhorro(ahorro);

                //Obtiene fecha fin
                if (i == numeroDias) {
                    fechaFin = ahorro.getFecha2();
                }
            }

        //Semanal
        } else if (posicionPeriodicidad == 1) {
            // A weekly row spans seven days: fecha1 is the start, fecha2 is six days later, and
            // the next row starts the day after. From the 10th, the first week runs to the 16th
            // and the second starts on the 17th.
            for (int i = 1; i <= numeroDias; i++) {
                AhorroDePlan ahorro = new AhorroDePlan();
                ahorro.setNumero(i);
                ahorro.setFecha1(formatoFecha.format(Calendario.getTime()));
                Calendario.add(Calendar.DATE, 6);
                ahorro.setFecha2(formatoFecha.format(Calendario.getTime()));
                Calendario.add(Calendar.DATE, 1);
                if (listaCantidadesxD!=null)
                    ahorro.setCantidad(String.valueOf(listaCantidadesxD.get(i-1)));
                else
                    if (i==1)
                        ahorro.setCantidad(cantidadFija);
                ahorro.setId_plan_ahorro_adp(idPlan);
                db.ahorroDePlanDao().insertarAhorro(ahorro);

                //Obtiene fecha fin
                if (i == numeroDias) {
                    fechaFin = ahorro.getFecha2();
                }
            }

        //Quincenal
        } else if (posicionPeriodicidad == 2) {
            // Half-month periods follow the calendar: a start on day 1 to 15 moves back to the
            // 1st, any later day moves back to the 16th, so the first period can begin before the
            // chosen start. A start on the 20th gives a first period from the 16th to the month's
            // last day.
            if (Calendario.get(Calendar.DATE) <= 15) {
                Calendario.set(Calendar.DATE, 1);
            } else {
                Calendario.set(Calendar.DATE, 16);
            }
            for (int i = 1; i <= numeroDias; i++) {
                AhorroDePlan ahorro = new AhorroDePlan();
                ahorro.setNumero(i);
                ahorro.setFecha1(formatoFecha.format(Calendario.getTime()));

                // A period from the 1st ends on the 15th; one from the 16th ends on the month's
                // last day, 28 to 31. Adding a day then lands on the 16th or the next month's 1st,
                // keeping that alternation.
                if (Calendario.get(Calendar.DATE) == 1) {
                    Calendario.set(Calendar.DATE, 15);
                } else {
                    Calendario.set(Calendar.DATE, Calendario.getActualMaximum(Calendar.DATE));
                }
                ahorro.setFecha2(formatoFecha.format(Calendario.getTime()));
                Calendario.add(Calendar.DATE, 1);
                if (listaCantidadesxD!=null)
                    ahorro.setCantidad(String.valueOf(listaCantidadesxD.get(i-1)));
                else
                    if (i==1)
                        ahorro.setCantidad(cantidadFija);
                ahorro.setId_plan_ahorro_adp(idPlan);
                db.ahorroDePlanDao().insertarAhorro(ahorro);

                //Obtiene fecha fin
                if (i == numeroDias) {
                    fechaFin = ahorro.getFecha2();
                }
            }

        //Mensual
        } else {
            // A start on the first or last day of a month switches to calendar months: the
            // calendar moves to the 1st, so a start on the last day makes the first period that
            // whole month, beginning before the start date.
            boolean primerUltimoDiaMes = false;
            if (Calendario.get(Calendar.DATE) == Calendario.getActualMaximum(Calendar.DATE)
                    || Calendario.get(Calendar.DATE) == Calendario.getActualMinimum(Calendar.DATE)) {
                primerUltimoDiaMes = true;
            }
            if (primerUltimoDiaMes) {
                Calendario.set(Calendar.DATE, Calendario.getActualMinimum(Calendar.DATE));
            }
            for (int i = 1; i <= numeroDias; i++) {
                AhorroDePlan ahorro = new AhorroDePlan();
                ahorro.setNumero(i);
                if (primerUltimoDiaMes) {
                    ahorro.setFecha1(formatoFecha.format(Calendario.getTime()));
                    // Each calendar-month period ends on that month's last day; the shared add
                    // below then moves to the next month's 1st.
                    Calendario.set(Calendar.DATE, Calendario.getActualMaximum(Calendar.DATE));
                    ahorro.setFecha2(formatoFecha.format(Calendario.getTime()));
                } else {
                    // Otherwise a period runs from the start date to one day before the same date
                    // next month. For example, 03-10 runs to 04-09, and the next period starts
                    // 04-10. Each end is counted from the start date, so a start on the 30th that
                    // passes through February does not drift.
                    ahorro.setFecha1(formatoFecha.format(Calendario.getTime()));
                    Calendario.setTime(date);
                    // Adding months clamps to the target month's length: from the 30th, one month
                    // into a 28-day February clamps to the 28th, so that period ends on the 27th
                    // and the next starts on the 28th, while later periods end on the 29th again.
                    Calendario.add(Calendar.MONTH, i);
                    Calendario.add(Calendar.DATE, -1);
                    ahorro.setFecha2(formatoFecha.format(Calendario.getTime()));
                }
                // Shared by both monthly kinds; afterwards the calendar sits on the first day of
                // the next period.
                Calendario.add(Calendar.DATE, 1);
                if (listaCantidadesxD!=null)
                    ahorro.setCantidad(String.valueOf(listaCantidadesxD.get(i-1)));
                else
                    if (i==1)
                        ahorro.setCantidad(cantidadFija);
                ahorro.setId_plan_ahorro_adp(idPlan);
                db.ahorroDePlanDao().insertarAhorro(ahorro);

                //Obtiene fecha fin
                if (i == numeroDias) {
                    fechaFin = ahorro.getFecha2();
                }
            }
        }

        // Runs after every row is inserted, storing the last period's fecha2 as the plan's end
        // date.
        db.planAhorroDao().actualizarFechaFin(fechaFin, idPlan);

    }

    /**
     * Recomputes the total from the form and decides whether it is shown. If any field it reads
     * fails to parse, the total, its label, the divider and the amount list are hidden, and the
     * save button reads that as invalid input.
     */
    private void calcular() {
        try {
            int numeroDias = Integer.parseInt(etNumeroDeDias.getText().toString());
            // The amount is parsed with parseInt and widened to double, so text with a decimal
            // point fails and hides the total. It sits in a one-element array so the worker lambda
            // can keep stepping it.
            double[] cantidadFija={Integer.parseInt(etCantidadInicial.getText().toString())};

            if (rbFijo.isChecked()) {
                // Fixed total is count times amount: 12 periods of 50 give 600. No list is built
                // in this case.
                cantidadAcumulada = numeroDias * cantidadFija[0];
            } else if (rbVariable.isChecked()) {
                // This value is added as a flat step each period. A start of 100 with a step of 10
                // over 4 periods gives 100, 110, 120 and 130, for a total of 430.
                double aumento=Integer.parseInt(etCantidadAumento.getText().toString());

                // The text columns start with period 1 and the start amount, each with a trailing
                // newline; the loop appends periods from 2 on, so a count of 1 or less still lists
                // period 1 and ends with a newline.
                String[] periodosxD= {palabraPeriodo() + "1:\n"};
                String[] cantidadesxD= {MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadFija[0])) + "\n"};

                Handler handler = new Handler(Looper.getMainLooper());

                AlertDialog alertaCargando= null;
                // More than 550 periods shows the loading dialog while the worker builds the list
                // and the texts.
                if (numeroDias> MAXIMO_SIN_PROGRES_BAR) {
                    alertaCargando=AlertCargacion.alertaCargacion(this,this);
                    alertaCargando.show();
                }
                AlertDialog finalAlertaCargando=alertaCargando;

                executorService.execute(() -> {
                    // The ascending list is rebuilt from scratch on each recalculation, here on the
                    // worker thread once any earlier recalculation is done with it. The other
                    // orders are derived from it later, when moving to part two.
                    cantidadesListCreciente=new ArrayList<>();
                    cantidadesListCreciente.add(cantidadFija[0]);

                    // The total restarts at the first amount and grows in the same loop that fills
                    // the list, so list and total come from one pass.
                    cantidadAcumulada = cantidadFija[0];

                    // Starts at 2 because period 1 was already added above; each turn steps the
                    // amount by the increase before adding it.
                    for (int i = 2; i <= numeroDias; i++) {
                        cantidadFija[0] = cantidadFija[0] + aumento;
                        cantidadesListCreciente.add(cantidadFija[0]);

                        cantidadAcumulada = cantidadAcumulada + cantidadFija[0];

                        periodosxD[0] = periodosxD[0] + palabraPeriodo() + i + ":";
                        cantidadesxD[0] = cantidadesxD[0] + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadFija[0]));

                        // No newline after the last period, so the columns end without an empty
                        // line.
                        if (i < numeroDias){
                            periodosxD[0] = periodosxD[0] + "\n";
                            cantidadesxD[0] = cantidadesxD[0] + "\n";
                        }
                    }

                    // The posted runnable shows both columns and the final total, then closes the
                    // loading dialog once the texts are in place.
                    handler.post(() -> {
                        tvListaCantidadAporteVariablePeriodo.setText(periodosxD[0]);
                        tvListaCantidadAporteVariable.setText(cantidadesxD[0]);
                        llContenedorCantidadAporte.setVisibility(View.VISIBLE);
                        //El total se actualiza cuando termina la suma de todos los periodos
                        tvCantidadAhorroTotal.setText(MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadAcumulada)));

                        if (finalAlertaCargando!=null)
                            finalAlertaCargando.cancel();
                    });

                });
            }

            // For a variable plan this runs before the background loop has finished, so it may
            // show an earlier or partial sum. The posted runnable then rewrites the total with the
            // final value.
            tvCantidadAhorroTotal.setText(MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadAcumulada)));

            // Reached for both kinds once every parse succeeded; these visible views are what the
            // save button checks as valid input.
            divider7.setVisibility(View.VISIBLE);
            tvAhorroTotal.setVisibility(View.VISIBLE);
            tvCantidadAhorroTotal.setVisibility(View.VISIBLE);

        } catch (NumberFormatException e) {
            // Any parse failure lands here, which includes an empty field while the user is still
            // typing.
            llContenedorCantidadAporte.setVisibility(View.GONE);
            divider7.setVisibility(View.GONE);
            tvAhorroTotal.setVisibility(View.GONE);
            tvCantidadAhorroTotal.setVisibility(View.GONE);
        }
    }

    //Selecciona fecha inicial
    private void seleccionFechaInicio(EditText etFechaInicio) {
        // The picker opens on today's date, not on the current value of fechaInicio.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dia = c.get(Calendar.DAY_OF_MONTH);

        // Inicializa un Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dia) {
                //Formatea fecha del calendario
                fechaInicio = year + "-" + String.format(Locale.US,"%02d",(month + 1)) + "-" + String.format(Locale.US,"%02d",dia);

                // The field shows a worded date from Fecha, while fechaInicio keeps the numeric
                // form that is saved and parsed.
                etFechaInicio.setText(Fecha.obtenerFechaLetra(PlanPersonalizado2.this, fechaInicio, Fecha.SOLO_PALABRA));
            }
        }, year, month, dia);

        datePickerDialog.show();
    }

    /**
     * Size above which background list work shows a loading dialog first; it is compared with
     * period counts and list sizes. As an instance field it is set at construction, before
     * onCreate reads it, even though it is declared here.
     */
    final int MAXIMO_SIN_PROGRES_BAR=550;

    /**
     * Returns the initial-letter string for the checked periodicity, using the same index mapping
     * as posicion().
     */
    private String inicialPeriodo() {
        int posicion = posicion();
        String p = "";
        if (posicion == 0) //Diario
            p = getString(R.string.dia_inicial);
        else if (posicion == 1) //Semanal
            p = getString(R.string.semana_inicial);
        else if (posicion == 2) //Quincenal
            p = getString(R.string.quincena_inicial);
        else //Mensual
            p = getString(R.string.mes_inicial);
        return p;
    }

    /**
     * Period word placed before each number in the list columns; it reads the checked chip at call
     * time, so changing the chip and recalculating changes every label.
     */
    private String palabraPeriodo() {
        int posicion = posicion();
        String p = "";
        if (posicion == 0) //Diario
            p = getString(R.string.dia_);
        else if (posicion == 1) //Semanal
            p = getString(R.string.semana_);
        else if (posicion == 2) //Quincenal
            p = getString(R.string.quincena_);
        else //Mensual
            p = getString(R.string.mes_);
        return p;
    }

    /**
     * Fixed-amount caption for the checked periodicity; cantidadFija uses it so the caption
     * matches the chip even if the chip changed while the variable option was selected.
     */
    private String palabraAporte() {
        int posicion = posicion();
        String p = "";
        if (posicion == 0) //Diario
            p = getString(R.string.aporte_diario);
        else if (posicion == 1) //Semanal
            p = getString(R.string.aporte_semanal);
        else if (posicion == 2) //Quincenal
            p = getString(R.string.aporte_quincenal);
        else //Mensual
            p = getString(R.string.aporte_mensual);
        return p;
    }

    /**
     * Ends the screen's worker thread once the tasks already handed to it have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow is sent through the back dispatcher, so it gets the same
        // stage-two handling as system back; other items are left unhandled.
        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                return true;
            default:
                return false;

        }
    }
}
