/*
 * Screen for building a savings plan from one of four preset schemes: daily, weekly, half-month
 * and monthly. Each scheme is a series that starts at one amount and grows by a fixed increase,
 * and its preview is rebuilt whenever a field or the duration chip changes. Picking a scheme opens
 * a two-step dialog: first an order for the amounts, then a name, start date and colour. Saving
 * stores a PlanAhorro through the view model, then writes one dated AhorroDePlan per period on a
 * worker thread and closes with RESULT_OK. A seven-step guided tour runs on first visit, followed
 * by a one-time scroll hint.
 */
package com.zentetec.saving;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.na.Teclado;
import com.zentetec.saving.viewmodel.CrearPlanViewModel;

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

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Periodicity codes 0 to 3 mean daily, weekly, half-month and monthly. The Elegir buttons,
 * continuarGuardacion, palabraPeriodo, llenarAhorros and the saved PlanAhorro all use these codes,
 * so they must stay in step.
 */
public class CrearPlan extends AppCompatActivity {

    /**
     * Seven dimming overlays shown together during the tour's typing demo; afterwards each one
     * also becomes a tap target that resumes the tour.
     */
    ScrollView scrollView;
    ConstraintLayout clSemanal, clMensual, clInferior;
    LinearLayout llEjemploSemanal, llInferiorMensual;
    TextView btnElegirPersonalizado;
    View vOpacidad1, vOpacidad2, vOpacidad3, vOpacidad4, vOpacidad5, vOpacidad6, vOpacidad7;

    Toolbar toolbar;
    /**
     * One starting-amount field and one increase field per scheme; both fields of a pair feed the
     * same recalculation, so editing either one refreshes that scheme's preview.
     */
    EditText etCantidadInicialDiaria, etCantidadAumentoDiaria, etCantidadInicialSemanal,
            etCantidadAumentoSemanal, etCantidadInicialQuincenal, etCantidadAumentoQuincenal,
            etCantidadInicialMensual, etCantidadAumentoMensual, etCentro;
    TextView tvTituloDiaria, tvTituloSemanal, tvTituloQuincenal, tvTituloMensual,
            tvCantidadInicialDiaria, tvCantidadAumentoDiaria, tvCantidadInicialSemanal,
            tvCantidadAumentoSemanal, tvCantidadInicialQuincenal, tvCantidadAumentoQuincenal,
            tvCantidadInicialMensual, tvCantidadAumentoMensual, tvDescripcionDiaria,
            tvEjemploDiaria, tvAhorroTotalDiaria, tvDescripcionSemanal, tvEjemploSemanal,
            tvAhorroTotalSemanal, tvDescripcionQuincenal, tvEjemploQuincenal, tvAhorroTotalQuincenal,
            tvDescripcionMensual, tvEjemploMensual, tvAhorroTotalMensual,
            tvContinuarTutorial;
    /**
     * Each button is visible only while both fields of its scheme parse as numbers; the ahorro*
     * methods hide it otherwise, so the save dialog is reached only after a successful preview.
     */
    Button btnElegirDiaria, btnElegirSemanal, btnElegirQuincenal, btnElegirMensual;
    ChipGroup cgDuracion;
    Chip cp1Ano, ch6Meses, ch3Meses, ch1Mes;
    /**
     * Screen width and height in pixels sorted ascending, so index 1 is always the larger side
     * whatever the orientation.
     */
    ArrayList<Integer> anchoAlto;

    /**
     * Amount series per scheme, rebuilt from scratch by calcularEjemploYAhorro on every successful
     * preview and copied by continuarGuardacion when the dialog opens. Each list holds exactly as
     * many amounts as periods previewed, which llenarAhorros relies on when indexing. A list stays
     * null until its scheme first previews successfully, and a failed parse leaves the previous
     * list in place.
     */
    ArrayList<Double> listaPlanDiario;
    ArrayList<Double> listaPlanSemanal;
    ArrayList<Double> listaPlanQuincenal;
    ArrayList<Double> listaPlanMensual;

    CrearPlanViewModel viewModel;
    /**
     * One launcher shared by the three custom-plan screens; whichever of them reports RESULT_OK
     * also closes this screen.
     */
    ActivityResultLauncher<Intent> resultPlanPersonalizado;

    /**
     * Start date as yyyy-MM-dd text. It is reset to today each time the save dialog opens,
     * replaced by the date picker, and read by llenarAhorros on the worker thread.
     */
    String fechaInicio;

    /**
     * Number of periods for each duration chip. Each group is picked by the checked chip in
     * numeroPeriodos*, tituloPlanes, sinDatos*, clickEjemplo* and ahorro*. The monthly group has
     * no one-month entry because the 1-month chip hides the monthly card.
     */
    private final static int SEMANAS_1_MES = 4;
    private final static int SEMANAS_3_MESES = 13;
    private final static int SEMANAS_6_MESES = 26;
    private final static int SEMANAS_ANO = 52;

    private final static int QUINCENAS_1_MES = 2;
    private final static int QUINCENAS_3_MESES = 6;
    private final static int QUINCENAS_6_MESES = 12;
    private final static int QUINCENAS_ANO = 24;

    private final static int MESES_3_MESES = 3;
    private final static int MESES_6_MESES = 6;
    private final static int MESES_ANO = 12;

    /**
     * Day counts for the daily scheme; llenarAhorros writes one row per day for this many
     * consecutive days.
     */
    private final static int DIAS_1_MES = 31;
    private final static int DIAS_3_MESES = 91;
    private final static int DIAS_6_MESES = 183;
    private final static int DIAS_ANO = 365;

    /**
     * Starts true so the automatic scroll hint is not taken as a user scroll; scrollxD clears it
     * 600 ms after the hint finishes scrolling back.
     */
    boolean scrollProgramatico = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById below can return the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_plan);

        vOpacidad1 = findViewById(R.id.vOpacidad1);
        vOpacidad2 = findViewById(R.id.vOpacidad2);
        vOpacidad3 = findViewById(R.id.vOpacidad3);
        vOpacidad4 = findViewById(R.id.vOpacidad4);
        vOpacidad5 = findViewById(R.id.vOpacidad5);
        vOpacidad6 = findViewById(R.id.vOpacidad6);
        vOpacidad7 = findViewById(R.id.vOpacidad7);

        toolbar = findViewById(R.id.toolbar);
        cgDuracion = findViewById(R.id.cgDuracion);
        cp1Ano = findViewById(R.id.cp1Ano);
        ch6Meses = findViewById(R.id.ch6Meses);
        ch3Meses = findViewById(R.id.ch3Meses);
        ch1Mes = findViewById(R.id.ch1Mes);
        scrollView = findViewById(R.id.scrollView);
        clSemanal = findViewById(R.id.clSemanal);
        clMensual = findViewById(R.id.clMensual);
        llEjemploSemanal = findViewById(R.id.llEjemploSemanal);
        llInferiorMensual = findViewById(R.id.llInferiorMensual);
        clInferior = findViewById(R.id.clInferior);
        etCantidadInicialDiaria = findViewById(R.id.etCantidadInicialDiaria);
        etCantidadAumentoDiaria = findViewById(R.id.etCantidadAumentoDiaria);
        etCantidadInicialSemanal = findViewById(R.id.etCantidadInicialSemanal);
        etCantidadAumentoSemanal = findViewById(R.id.etCantidadAumentoSemanal);
        etCantidadInicialQuincenal = findViewById(R.id.etCantidadInicialQuincenal);
        etCantidadAumentoQuincenal = findViewById(R.id.etCantidadAumentoQuincenal);
        etCantidadInicialMensual = findViewById(R.id.etCantidadInicialMensual);
        etCantidadAumentoMensual = findViewById(R.id.etCantidadAumentoMensual);
        tvTituloDiaria = findViewById(R.id.tvTituloDiaria);
        tvTituloSemanal = findViewById(R.id.tvTituloSemanal);
        tvTituloQuincenal = findViewById(R.id.tvTituloQuincenal);
        tvTituloMensual = findViewById(R.id.tvTituloMensual);
        tvCantidadInicialDiaria = findViewById(R.id.tvCantidadInicialDiaria);
        tvCantidadAumentoDiaria = findViewById(R.id.tvCantidadAumentoDiaria);
        tvCantidadInicialSemanal = findViewById(R.id.tvCantidadInicialSemanal);
        tvCantidadAumentoSemanal = findViewById(R.id.tvCantidadAumentoSemanal);
        tvCantidadInicialQuincenal = findViewById(R.id.tvCantidadInicialQuincenal);
        tvCantidadAumentoQuincenal = findViewById(R.id.tvCantidadAumentoQuincenal);
        tvCantidadInicialMensual = findViewById(R.id.tvCantidadInicialMensual);
        tvCantidadAumentoMensual = findViewById(R.id.tvCantidadAumentoMensual);
        tvDescripcionDiaria = findViewById(R.id.tvDescripcionDiaria);
        tvEjemploDiaria = findViewById(R.id.tvEjemploDiaria);
        tvAhorroTotalDiaria = findViewById(R.id.tvAhorroTotalDiaria);
        tvDescripcionSemanal = findViewById(R.id.tvDescripcionSemanal);
        tvEjemploSemanal = findViewById(R.id.tvEjemploSemanal);
        tvAhorroTotalSemanal = findViewById(R.id.tvAhorroTotalSemanal);
        tvDescripcionQuincenal = findViewById(R.id.tvDescripcionQuincenal);
        tvEjemploQuincenal = findViewById(R.id.tvEjemploQuincenal);
        tvAhorroTotalQuincenal = findViewById(R.id.tvAhorroTotalQuincenal);
        tvDescripcionMensual = findViewById(R.id.tvDescripcionMensual);
        tvEjemploMensual = findViewById(R.id.tvEjemploMensual);
        tvAhorroTotalMensual = findViewById(R.id.tvAhorroTotalMensual);
        btnElegirDiaria = findViewById(R.id.btnElegirDiaria);
        btnElegirSemanal = findViewById(R.id.btnElegirSemanal);
        btnElegirQuincenal = findViewById(R.id.btnElegirQuincenal);
        btnElegirMensual = findViewById(R.id.btnElegirMensual);
        tvContinuarTutorial = findViewById(R.id.tvContinuarTutorial);
        btnElegirPersonalizado = findViewById(R.id.btnElegirPersonalizado);
        etCentro = findViewById(R.id.etCentro);

        // The view model is scoped to this activity; insertarPlan on it provides the id that links
        // the saved period rows.
        viewModel = new ViewModelProvider(this).get(CrearPlanViewModel.class);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registered during onCreate, since activity-result launchers must be registered before
        // the activity is started.
        resultPlanPersonalizado = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled custom plan leaves this screen open so another scheme can
                        // still be chosen.
                        if (result.getResultCode() == RESULT_OK) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });

        // Fires on every chip change and refreshes titles and previews of all visible schemes, so
        // each preview always matches the checked duration.
        cgDuracion.setOnCheckedStateChangeListener(new ChipGroup.OnCheckedStateChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull ChipGroup chipGroup, @NonNull List<Integer> list) {
                //Oculta el teclado
                Calcular.ocultarTeclado(chipGroup);

                // Titles are set first because they read the checked chip themselves and do not
                // depend on the recalculation below.
                tituloPlanes();

                // Uses only the first checked id, so the chip group is expected to have exactly
                // one chip checked when this fires.
                switch (list.get(0)) {
                    case (R.id.cp1Ano):
                        clMensual.setVisibility(View.VISIBLE);
                        llInferiorMensual.setVisibility(View.VISIBLE);
                        calculoEjemploDiario(DIAS_ANO);
                        calculoEjemploSemanal(SEMANAS_ANO);
                        calculoEjemploQuincenal(QUINCENAS_ANO);
                        calculoEjemploMensual(MESES_ANO);
                        break;
                    case (R.id.ch6Meses):
                        clMensual.setVisibility(View.VISIBLE);
                        llInferiorMensual.setVisibility(View.VISIBLE);
                        calculoEjemploDiario(DIAS_6_MESES);
                        calculoEjemploSemanal(SEMANAS_6_MESES);
                        calculoEjemploQuincenal(QUINCENAS_6_MESES);
                        calculoEjemploMensual(MESES_6_MESES);
                        break;
                    case (R.id.ch3Meses):
                        clMensual.setVisibility(View.VISIBLE);
                        llInferiorMensual.setVisibility(View.VISIBLE);
                        calculoEjemploDiario(DIAS_3_MESES);
                        calculoEjemploSemanal(SEMANAS_3_MESES);
                        calculoEjemploQuincenal(QUINCENAS_3_MESES);
                        calculoEjemploMensual(MESES_3_MESES);
                        break;
                    // With one month the monthly card and its lower section are hidden and the
                    // monthly series is not recalculated, leaving listaPlanMensual as it was.
                    case (R.id.ch1Mes):
                        clMensual.setVisibility(View.GONE);
                        llInferiorMensual.setVisibility(View.GONE);
                        calculoEjemploDiario(DIAS_1_MES);
                        calculoEjemploSemanal(SEMANAS_1_MES);
                        calculoEjemploQuincenal(QUINCENAS_1_MES);
                        break;
                }
            }
        });

        // Sets the titles once for the chip checked in the layout, before any chip change has
        // happened.
        tituloPlanes();

        //Se agrega el simbolo personalizado a los titulos de las cantidades
        String simbolo = MisAjustes.simboloPersonalizado(this);
        // A non-empty custom symbol is appended in parentheses to every amount label, e.g. symbol
        // "€" turns the starting label into "label(€)"; otherwise the plain labels are used.
        if (!simbolo.equals("")) {
            String tituloInicial = getString(R.string.cantidad_inicial) + "(" + simbolo + ")";
            tvCantidadInicialDiaria.setText(tituloInicial);
            tvCantidadInicialSemanal.setText(tituloInicial);
            tvCantidadInicialQuincenal.setText(tituloInicial);
            tvCantidadInicialMensual.setText(tituloInicial);

            tvCantidadAumentoDiaria.setText(getString(R.string.cantidad_aumentar_diaria) + "(" + simbolo + ")");
            tvCantidadAumentoSemanal.setText(getString(R.string.cantidad_aumentar_semanal) + "(" + simbolo + ")");
            tvCantidadAumentoQuincenal.setText(getString(R.string.cantidad_aumentar_quincenal) + "(" + simbolo + ")");
            tvCantidadAumentoMensual.setText(getString(R.string.cantidad_aumentar_mensual) + "(" + simbolo + ")");
        } else {
            String tituloInicial =  getString(R.string.cantidad_inicial);
            tvCantidadInicialDiaria.setText(tituloInicial);
            tvCantidadInicialSemanal.setText(tituloInicial);
            tvCantidadInicialQuincenal.setText(tituloInicial);
            tvCantidadInicialMensual.setText(tituloInicial);

            tvCantidadAumentoDiaria.setText(getString(R.string.cantidad_aumentar_diaria));
            tvCantidadAumentoSemanal.setText(getString(R.string.cantidad_aumentar_semanal));
            tvCantidadAumentoQuincenal.setText(getString(R.string.cantidad_aumentar_quincenal));
            tvCantidadAumentoMensual.setText(getString(R.string.cantidad_aumentar_mensual));
        }

        // Only afterTextChanged does work; it runs after every edit, including the setText calls
        // made by cantidadesInicialesPorPais and the tour demo.
        etCantidadInicialDiaria.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    ahorroDiario();
            }
        });

        etCantidadAumentoDiaria.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    ahorroDiario();
            }
        });

        // Opens the full list of daily amounts; an empty or non-numeric field makes listaCompleta
        // throw NumberFormatException, which is swallowed so no dialog appears.
        tvEjemploDiaria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    clickEjemploDiario();
                } catch (NumberFormatException exception) {

                }
            }
        });

        etCantidadInicialSemanal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    ahorroSemanal();
            }
        });

        etCantidadAumentoSemanal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    ahorroSemanal();
            }
        });

        tvEjemploSemanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    clickEjemploSemanal();
                } catch (NumberFormatException exception) {

                }
            }
        });

        etCantidadInicialQuincenal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    ahorroQuincenal();
            }
        });

        etCantidadAumentoQuincenal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    ahorroQuincenal();
            }
        });

        tvEjemploQuincenal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    clickEjemploQuincenal();
                } catch (NumberFormatException exception) {

                }
            }
        });

        etCantidadInicialMensual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    ahorroMensual();
            }
        });

        etCantidadAumentoMensual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    ahorroMensual();
            }
        });

        tvEjemploMensual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    clickEjemploMensual();
                } catch (NumberFormatException exception) {

                }
            }
        });

        // Passes periodicity code 0 and the day count for the checked chip; continuarGuardacion
        // reads listaPlanDiario, which the visible button guarantees was built.
        btnElegirDiaria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int numero = numeroPeriodosDiario();
                continuarGuardacion(0, numero);
            }
        });

        // Weekly scheme, code 1, with the week count from the checked chip.
        btnElegirSemanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int numero = numeroPeriodosSemanal();
                continuarGuardacion(1, numero);
            }
        });

        // Half-month scheme, code 2.
        btnElegirQuincenal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int numero = numeroPeriodosQuincenal();
                continuarGuardacion(2, numero);
            }
        });

        // Monthly scheme, code 3; the 0 fallback from numeroPeriodosMensual can only arise under
        // the 1-month chip, where this card is hidden.
        btnElegirMensual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int numero = numeroPeriodosMensual();
                continuarGuardacion(3, numero);
            }
        });

        // Shows a chooser with three buttons, each launching a different custom-plan screen
        // through the shared launcher; the chooser stays open behind the launched screen.
        btnElegirPersonalizado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CrearPlan.this, R.style.CustomDialog);
                View viewAlert = getLayoutInflater().inflate(R.layout.tipo_personalizable, null);
                builder.setView(viewAlert);

                Button btnTipo1 = viewAlert.findViewById(R.id.btnTipo1);
                Button btnTipo2 = viewAlert.findViewById(R.id.btnTipo2);
                Button btnTipo3 = viewAlert.findViewById(R.id.btnTipo3);

                AlertDialog alert = builder.create();
                alert.show();

                btnTipo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CrearPlan.this, PlanPersonalizado.class);
                        resultPlanPersonalizado.launch(intent);
                    }
                });

                btnTipo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CrearPlan.this, PlanPersonalizado2.class);
                        resultPlanPersonalizado.launch(intent);
                    }
                });

                btnTipo3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CrearPlan.this, PlanPersonalizado3.class);
                        resultPlanPersonalizado.launch(intent);
                    }
                });

                // The width is applied after show(), once the dialog window exists, so the chooser
                // spans the full screen width.
                alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        });

        // Must run after the watchers above are attached: each setText fires them, which fills the
        // previews, the descriptions and the listaPlan lists for the starting values.
        cantidadesInicialesPorPais();

        // The tour runs on first visit; otherwise, or once the tour ends at step 7, scrollxD may
        // show the scroll hint.
        if (!MisAjustes.tutorialCrearPlanVisto(this)) {
            iniciarTutorial(findViewById(R.id.cgDuracion), getString(R.string.t_titulo_duracion),
                    getString(R.string.t_contenido_duracion), 1);
        } else {
            scrollxD();
        }

        // Computed last; it is read only when a save dialog opens, which needs a tap after
        // onCreate has finished.
        anchoAlto = listaAnchoAlto();
    }

    /**
     * Shows one step of the tour pointing at target; when that step is dismissed, its onDismiss
     * starts the next step, so the steps chain from 1 to 7.
     */
    private void iniciarTutorial(View target, String titulo, String descripcion, int identificador) {
        // Step 1 hides the lower section so it cannot be used during the tour; step 6 shows it
        // again.
        if (identificador == 1) {
            clInferior.setVisibility(View.GONE);
        }

        // Tapping outside dismisses the step. The description is wrapped in grey HTML and cast to
        // Spannable for setContentSpan.
        GuideView myGuideView = new GuideView.Builder(CrearPlan.this)
                .setTargetView(target)
                .setTitleTextSize(18)
                .setContentTextSize(15)
                .setTitle(titulo)
                .setContentSpan((Spannable) HtmlCompat.fromHtml("<font color='#787878'>" + descripcion + "</p>", HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setDismissType(DismissType.outside)
                .setPointerType(PointerType.arrow)
                .setGravity(Gravity.center)
                .setCircleInnerIndicatorSize(50)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Steps 1–4 walk through the duration chips, a weekly header, the weekly
                        // total, the configuration area and the weekly example. Step 5 hands off
                        // to the typing demo instead of another guide, and the demo starts step 6
                        // when the user taps through.
                        if (identificador == 1) {
                            iniciarTutorial(findViewById(R.id.llEncabezadoPSemanal), getString(R.string.t_titulo_elige),
                                    getString(R.string.t_contenido_elige), 2);
                        } else if (identificador == 2) {
                            iniciarTutorial(findViewById(R.id.tvAhorroTotalSemanal), getString(R.string.ahorro_total),
                                    getString(R.string.t_contenido_ahorro_total), 3);
                        } else if (identificador == 3) {
                            iniciarTutorial(findViewById(R.id.llConfigurarPlan), getString(R.string.t_titulo_ajusta),
                                    getString(R.string.t_contenido_ajusta), 4);
                        } else if (identificador == 4) {
                            iniciarTutorial(findViewById(R.id.llEjemploSemanal), getString(R.string.t_titulo_ejemplo),
                                    getString(R.string.t_contenido_ejemplo), 5);
                        } else if (identificador == 5) {
                            // The demo runs on a timer and then waits for a tap, so the chain
                            // pauses here until clicContinuar resumes it.
                            ejemploAjustarAhorro();
                        } else if (identificador == 6) {
                            clInferior.setVisibility(View.VISIBLE);
                            iniciarTutorial(findViewById(R.id.clPPersonalizado), getString(R.string.t_titulo_disena),
                                    getString(R.string.t_contenido_disena), 7);
                        } else if (identificador == 7) {
                            // The tour is marked as seen only after the last step, so leaving the
                            // screen mid-tour shows it again next time.
                            MisAjustes.setTutorialCrearPlanVisto(CrearPlan.this, true);
                            scrollxD();
                        }
                    }
                })
                .build();

        myGuideView.show();
    }

    /**
     * Scripted demo that dims the screen and types sample numbers into the weekly fields so the
     * user sees the preview react. Each setText fires the weekly watchers, so the example and
     * total update live.
     */
    private void ejemploAjustarAhorro() {
        interfazOscura(true);
        // The user's current weekly values are captured first so clicContinuar can put them back
        // after the demo overwrites them.
        String cantidadInicial = etCantidadInicialSemanal.getText().toString();
        String cantidadAumento = etCantidadAumentoSemanal.getText().toString();

        // Six-second timer ticking every 25 ms. Each action is tied to a 50 ms window of remaining
        // time, so it runs on one or two ticks; repeating a setText with the same text yields the
        // same preview.
        new CountDownTimer(6000, 25) {
            @Override
            public void onTick(long l) {
                // Around 5.25 s left, the starting field is enlarged and the example text darkened
                // to draw attention.
                if (l > 5250 && l < 5300) {
                    etCantidadInicialSemanal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                    tvEjemploSemanal.setTextColor(Color.parseColor("#000000"));
                }
                // From 5.0 s down to 3.75 s one digit is added every 250 ms, growing the starting
                // amount from 1 to 123456.
                if (l > 5000 && l < 5050) {
                    etCantidadInicialSemanal.setText("1");
                }
                if (l > 4750 && l < 4800) {
                    etCantidadInicialSemanal.setText("12");
                }
                if (l > 4500 && l < 4550) {
                    etCantidadInicialSemanal.setText("123");
                }
                if (l > 4250 && l < 4300) {
                    etCantidadInicialSemanal.setText("1234");
                }
                if (l > 4000 && l < 4050) {
                    etCantidadInicialSemanal.setText("12345");
                }
                if (l > 3750 && l < 3800) {
                    etCantidadInicialSemanal.setText("123456");
                }
                // Around 3.5 s the emphasis moves from the starting field to the increase field.
                if (l > 3500 && l < 3550) {
                    etCantidadAumentoSemanal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                    etCantidadInicialSemanal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                // From 3.25 s down to 2.0 s the increase field is typed the same way, one digit
                // every 250 ms.
                if (l > 3250 && l < 3300) {
                    etCantidadAumentoSemanal.setText("1");
                }
                if (l > 3000 && l < 3050) {
                    etCantidadAumentoSemanal.setText("12");
                }
                if (l > 2750 && l < 2800) {
                    etCantidadAumentoSemanal.setText("123");
                }
                if (l > 2500 && l < 2550) {
                    etCantidadAumentoSemanal.setText("1234");
                }
                if (l > 2250 && l < 2300) {
                    etCantidadAumentoSemanal.setText("12345");
                }
                if (l > 2000 && l < 2050) {
                    etCantidadAumentoSemanal.setText("123456");
                }
                // Around 1.75 s the increase field returns to its normal size; nothing happens in
                // the last stretch before onFinish.
                if (l > 1750 && l < 1800) {
                    etCantidadAumentoSemanal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }

            @Override
            public void onFinish() {
                // The demo ends by showing the continue text and making every overlay, that text
                // and the weekly card into tap targets; whichever is tapped first resumes the
                // tour.
                tvContinuarTutorial.setVisibility(View.VISIBLE);
                clicContinuar(vOpacidad1, cantidadInicial, cantidadAumento);
                clicContinuar(vOpacidad2, cantidadInicial, cantidadAumento);
                clicContinuar(vOpacidad3, cantidadInicial, cantidadAumento);
                clicContinuar(vOpacidad4, cantidadInicial, cantidadAumento);
                clicContinuar(vOpacidad5, cantidadInicial, cantidadAumento);
                clicContinuar(vOpacidad6, cantidadInicial, cantidadAumento);
                clicContinuar(vOpacidad7, cantidadInicial, cantidadAumento);
                clicContinuar(tvContinuarTutorial, cantidadInicial, cantidadAumento);
                clicContinuar(clSemanal, cantidadInicial, cantidadAumento);
            }
        }.start();
    }
    /**
     * Attaches the same resume action to a view. The action restores the saved weekly values,
     * which refires the watchers and recomputes the weekly preview with them, removes the dimming,
     * hides the continue text and starts step 6.
     */
    private void clicContinuar(View view, String cantidadInicial, String cantidadAumento) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the weekly card's listener is cleared; the overlays and the continue text
                // become GONE. A tour replayed from help shows the overlays again with this
                // listener during its demo, so a tap counts only once the continue text shows.
                if (tvContinuarTutorial.getVisibility() != View.VISIBLE) return;
                clSemanal.setOnClickListener(null);
                tvEjemploSemanal.setTextColor(ContextCompat.getColor(CrearPlan.this, R.color.grisClaro));
                etCantidadInicialSemanal.setText(cantidadInicial);
                etCantidadAumentoSemanal.setText(cantidadAumento);
                interfazOscura(false);
                tvContinuarTutorial.setVisibility(View.GONE);
                iniciarTutorial(findViewById(R.id.tvEjemploSemanal), getString(R.string.t_titulo_ejemplo2),
                        getString(R.string.t_contenido_ejemplo2), 6);
            }
        });
    }

    /**
     * true dims the screen and freezes every control the tour could be disturbed by; false undoes
     * exactly the same set, so the two branches must be kept in step when controls are added.
     */
    private void interfazOscura(boolean inicio) {
        if (inicio) {
            vOpacidad1.setVisibility(View.VISIBLE);
            vOpacidad2.setVisibility(View.VISIBLE);
            vOpacidad3.setVisibility(View.VISIBLE);
            vOpacidad4.setVisibility(View.VISIBLE);
            vOpacidad5.setVisibility(View.VISIBLE);
            vOpacidad6.setVisibility(View.VISIBLE);
            vOpacidad7.setVisibility(View.VISIBLE);

            cp1Ano.setClickable(false);
            ch6Meses.setClickable(false);
            ch3Meses.setClickable(false);
            ch1Mes.setClickable(false);

            // A touch listener that returns true consumes every touch on the ScrollView, which
            // stops the user from scrolling while dimmed.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            // Making the fields unfocusable prevents the keyboard from opening on them; clickable
            // false alone would not stop typing.
            tvEjemploDiaria.setClickable(false);
            etCantidadInicialDiaria.setClickable(false);
            etCantidadInicialDiaria.setFocusable(false);
            etCantidadInicialDiaria.setFocusableInTouchMode(false);
            etCantidadAumentoDiaria.setClickable(false);
            etCantidadAumentoDiaria.setFocusable(false);
            etCantidadAumentoDiaria.setFocusableInTouchMode(false);
            btnElegirDiaria.setClickable(false);

            tvEjemploSemanal.setClickable(false);
            etCantidadInicialSemanal.setClickable(false);
            etCantidadInicialSemanal.setFocusable(false);
            etCantidadInicialSemanal.setFocusableInTouchMode(false);
            etCantidadAumentoSemanal.setClickable(false);
            etCantidadAumentoSemanal.setFocusable(false);
            etCantidadAumentoSemanal.setFocusableInTouchMode(false);
            btnElegirSemanal.setClickable(false);

            tvEjemploQuincenal.setClickable(false);
            etCantidadInicialQuincenal.setClickable(false);
            etCantidadInicialQuincenal.setFocusable(false);
            etCantidadInicialQuincenal.setFocusableInTouchMode(false);
            etCantidadAumentoQuincenal.setClickable(false);
            etCantidadAumentoQuincenal.setFocusable(false);
            etCantidadAumentoQuincenal.setFocusableInTouchMode(false);
            btnElegirQuincenal.setClickable(false);

            tvEjemploMensual.setClickable(false);
            etCantidadInicialMensual.setClickable(false);
            etCantidadInicialMensual.setFocusable(false);
            etCantidadInicialMensual.setFocusableInTouchMode(false);
            etCantidadAumentoMensual.setClickable(false);
            etCantidadAumentoMensual.setFocusable(false);
            etCantidadAumentoMensual.setFocusableInTouchMode(false);
            btnElegirMensual.setClickable(false);

            btnElegirPersonalizado.setClickable(false);
        } else {
            vOpacidad1.setVisibility(View.GONE);
            vOpacidad2.setVisibility(View.GONE);
            vOpacidad3.setVisibility(View.GONE);
            vOpacidad4.setVisibility(View.GONE);
            vOpacidad5.setVisibility(View.GONE);
            vOpacidad6.setVisibility(View.GONE);
            vOpacidad7.setVisibility(View.GONE);

            cp1Ano.setClickable(true);
            ch6Meses.setClickable(true);
            ch3Meses.setClickable(true);
            ch1Mes.setClickable(true);

            // Returning false passes touches on to the ScrollView, so normal scrolling comes back.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });

            tvEjemploDiaria.setClickable(true);
            etCantidadInicialDiaria.setClickable(true);
            etCantidadInicialDiaria.setFocusable(true);
            etCantidadInicialDiaria.setFocusableInTouchMode(true);
            etCantidadAumentoDiaria.setClickable(true);
            etCantidadAumentoDiaria.setFocusable(true);
            etCantidadAumentoDiaria.setFocusableInTouchMode(true);
            btnElegirDiaria.setClickable(true);

            tvEjemploSemanal.setClickable(true);
            etCantidadInicialSemanal.setClickable(true);
            etCantidadInicialSemanal.setFocusable(true);
            etCantidadInicialSemanal.setFocusableInTouchMode(true);
            etCantidadAumentoSemanal.setClickable(true);
            etCantidadAumentoSemanal.setFocusable(true);
            etCantidadAumentoSemanal.setFocusableInTouchMode(true);
            btnElegirSemanal.setClickable(true);

            tvEjemploQuincenal.setClickable(true);
            etCantidadInicialQuincenal.setClickable(true);
            etCantidadInicialQuincenal.setFocusable(true);
            etCantidadInicialQuincenal.setFocusableInTouchMode(true);
            etCantidadAumentoQuincenal.setClickable(true);
            etCantidadAumentoQuincenal.setFocusable(true);
            etCantidadAumentoQuincenal.setFocusableInTouchMode(true);
            btnElegirQuincenal.setClickable(true);

            tvEjemploMensual.setClickable(true);
            etCantidadInicialMensual.setClickable(true);
            etCantidadInicialMensual.setFocusable(true);
            etCantidadInicialMensual.setFocusableInTouchMode(true);
            etCantidadAumentoMensual.setClickable(true);
            etCantidadAumentoMensual.setFocusable(true);
            etCantidadAumentoMensual.setFocusableInTouchMode(true);
            btnElegirMensual.setClickable(true);

            btnElegirPersonalizado.setClickable(true);
        }
    }

    /**
     * One-time hint showing the page scrolls: it jumps to the bottom, then back to the top. The
     * flag is stored only once the user scrolls by hand.
     */
    private void scrollxD() {
        if (!MisAjustes.seHizoScrollEnCrearPlan(this)) {
            new CountDownTimer(1250, 50) {
                @Override
                public void onTick(long l) {
                    // In a 1.25 s timer with 50 ms ticks, the scroll to the bottom happens around
                    // 0.55 s before the end, in a 75 ms window.
                    if (l > 525 && l < 600) {
                        scrollView.smoothScrollTo(0, scrollView.getBottom());
                    }
                }

                @Override
                public void onFinish() {
                    // Scrolls back to the top, then clears scrollProgramatico after 600 ms so the
                    // animated scrolls have settled before user scrolls start counting.
                    scrollView.smoothScrollTo(0, 0);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollProgramatico = false;
                        }
                    }, 600);
                }
            }.start();

            // Every scroll while scrollProgramatico is false saves the flag, so the hint is
            // skipped on later visits.
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    if (!scrollProgramatico)
                        MisAjustes.setScrollEnCrearPlan(CrearPlan.this, true);
                }
            });
        }
    }

    /**
     * Seeds each scheme with starting and increase amounts from fixed base values divided by the
     * configured factor and rounded. Because the watchers are already attached, each setText also
     * runs that scheme's preview.
     */
    private void cantidadesInicialesPorPais() {
        etCantidadInicialDiaria.setText(cantidadInicial(0.054));
        etCantidadAumentoDiaria.setText(cantidadAumento(0, 0.054));

        etCantidadInicialSemanal.setText(cantidadInicial(2.7));
        etCantidadAumentoSemanal.setText(cantidadAumento(1, 0.81));

        etCantidadInicialQuincenal.setText(cantidadInicial(5.4));
        etCantidadAumentoQuincenal.setText(cantidadAumento(2, 4.050));

        etCantidadInicialMensual.setText(cantidadInicial(54));
        etCantidadAumentoMensual.setText(cantidadAumento(3, 10.8));
    }

    /**
     * Converts a base amount into a rounded starting amount text using the factor from
     * MisAjustes.vecesDolar, which must parse as a double.
     */
    private String cantidadInicial(double cantidad) {
        cantidad = cantidad / Double.parseDouble(MisAjustes.vecesDolar(this));

        // Results below 1 are either rounded up to "1" when above 0.95, or multiplied by 100 and
        // returned as that whole number. With factor 1, 0.054 gives 5.4, returned as "5", and 0.5
        // gives 50, rounded to a multiple of 5 as "50".
        if (cantidad < 1) {
            if (cantidad > 0.95) {
                return "1";
            } else {
                cantidad = cantidad * 100;

                if (cantidad > 10 && cantidad < 100) {
                    // Between 10 and 100 after scaling, the value is rounded to the nearest
                    // multiple of 5, e.g. 37.2 → round(7.44) = 7 → "35".
                    return String.valueOf((int) (5 * (long) Math.round(cantidad / 5)));
                } else {
                    return String.valueOf((int) Math.round(cantidad));
                }
            }
        } else {
            // For 1 and above, the amount is rounded to a whole number, then to a step that grows
            // tenfold with each order of magnitude (5, 50, 500, …). With factor 1, 2.7 becomes "3"
            // (step 1), and 54 becomes round(10.8) = 11 × 5 = "55".
            cantidad = Math.round(cantidad);
            double aRedondear = 1;

            if (cantidad > 10000000) {
                aRedondear = 5000000;
            } else if (cantidad > 1000000) {
                aRedondear = 500000;
            } else if (cantidad > 100000) {
                aRedondear = 50000;
            } else if (cantidad > 10000) {
                aRedondear = 5000;
            } else if (cantidad > 1000) {
                aRedondear = 500;
            } else if (cantidad > 100) {
                aRedondear = 50;
            } else if (cantidad > 10) {
                aRedondear = 5;
            }

            // Goes through long for the rounding and int for the text, so results past the int
            // range would not survive the final cast.
            return String.valueOf((int) (aRedondear * (long) Math.round(cantidad / aRedondear)));
        }
    }

    /**
     * Same scaling and rounding as cantidadInicial for amounts of 1 and above, but small increases
     * are not multiplied by 100.
     */
    private String cantidadAumento(int periodicidad, double cantidad) {
        cantidad = cantidad / Double.parseDouble(MisAjustes.vecesDolar(this));

        if (cantidad < 1) {
            // Below 1, only the daily scheme can get "0" (when under 0.95); every other scheme
            // gets at least "1". With factor 1, 0.054 daily gives "0" and 0.81 weekly gives "1".
            if (periodicidad == 0) {
                if (cantidad < 0.95) {
                    return "0";
                } else {
                    return "1";
                }
            } else {
                return "1";
            }
        } else {
            // With factor 1, 4.05 rounds to "4", and 10.8 rounds to 11, then to the step 5 giving
            // round(2.2) = 2 × 5 = "10".
            cantidad = Math.round(cantidad);
            double aRedondear = 1;

            if (cantidad > 10000000) {
                aRedondear = 5000000;
            } else if (cantidad > 1000000) {
                aRedondear = 500000;
            } else if (cantidad > 100000) {
                aRedondear = 50000;
            } else if (cantidad > 10000) {
                aRedondear = 5000;
            } else if (cantidad > 1000) {
                aRedondear = 500;
            } else if (cantidad > 100) {
                aRedondear = 50;
            } else if (cantidad > 10) {
                aRedondear = 5;
            }

            return String.valueOf((int) (aRedondear * (long) Math.round(cantidad / aRedondear)));
        }
    }

    /**
     * Maps the checked chip to the day count; any other id, including none checked, falls back to
     * DIAS_1_MES.
     */
    private int numeroPeriodosDiario() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            return DIAS_ANO;
        } else if (idChip == R.id.ch6Meses) {
            return DIAS_6_MESES;
        } else if (idChip == R.id.ch3Meses) {
            return DIAS_3_MESES;
        } else {
            return DIAS_1_MES;
        }
    }

    private int numeroPeriodosSemanal() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            return SEMANAS_ANO;
        } else if (idChip == R.id.ch6Meses) {
            return SEMANAS_6_MESES;
        } else if (idChip == R.id.ch3Meses) {
            return SEMANAS_3_MESES;
        } else {
            return SEMANAS_1_MES;
        }
    }

    private int numeroPeriodosQuincenal() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            return QUINCENAS_ANO;
        } else if (idChip == R.id.ch6Meses) {
            return QUINCENAS_6_MESES;
        } else if (idChip == R.id.ch3Meses) {
            return QUINCENAS_3_MESES;
        } else {
            return QUINCENAS_1_MES;
        }
    }

    /**
     * Returns 0 when neither the year, 6-month nor 3-month chip is checked, since the monthly
     * scheme has no one-month length.
     */
    private int numeroPeriodosMensual() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            return MESES_ANO;
        } else if (idChip == R.id.ch6Meses) {
            return MESES_6_MESES;
        } else if (idChip == R.id.ch3Meses) {
            return MESES_3_MESES;
        } else {
            return 0;
        }
    }

    /**
     * Writes the count and unit into each card title. Under the 1-month chip the monthly title is
     * left as it was, since that card is hidden.
     */
    private void tituloPlanes() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            tvTituloDiaria.setText(DIAS_ANO + " " + getString(R.string.dias));
            tvTituloSemanal.setText(SEMANAS_ANO + " " + getString(R.string.semanas));
            tvTituloQuincenal.setText(QUINCENAS_ANO + " " + getString(R.string.quincenas));
            tvTituloMensual.setText(MESES_ANO + " " + getString(R.string.meses));
        } else if (idChip == R.id.ch6Meses) {
            tvTituloDiaria.setText(DIAS_6_MESES + " " + getString(R.string.dias));
            tvTituloSemanal.setText(SEMANAS_6_MESES + " " + getString(R.string.semanas));
            tvTituloQuincenal.setText(QUINCENAS_6_MESES + " " + getString(R.string.quincenas));
            tvTituloMensual.setText(MESES_6_MESES + " " + getString(R.string.meses));
        } else if (idChip == R.id.ch3Meses) {
            tvTituloDiaria.setText(DIAS_3_MESES + " " + getString(R.string.dias));
            tvTituloSemanal.setText(SEMANAS_3_MESES + " " + getString(R.string.semanas));
            tvTituloQuincenal.setText(QUINCENAS_3_MESES + " " + getString(R.string.quincenas));
            tvTituloMensual.setText(MESES_3_MESES + " " + getString(R.string.meses));
        } else if (idChip == R.id.ch1Mes) {
            tvTituloDiaria.setText(DIAS_1_MES + " " + getString(R.string.dias));
            tvTituloSemanal.setText(SEMANAS_1_MES + " " + getString(R.string.semanas));
            tvTituloQuincenal.setText(QUINCENAS_1_MES + " " + getString(R.string.quincenas));
        }
    }

    /**
     * Resets the daily preview to its empty placeholder using the period count of the checked
     * chip; writes nothing if no chip matches.
     */
    private void sinDatosDiario() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            sinDatos(DIAS_ANO, getString(R.string.dia_), tvEjemploDiaria, tvAhorroTotalDiaria);
        } else if (idChip == R.id.ch6Meses) {
            sinDatos(DIAS_6_MESES, getString(R.string.dia_), tvEjemploDiaria, tvAhorroTotalDiaria);
        } else if (idChip == R.id.ch3Meses) {
            sinDatos(DIAS_3_MESES, getString(R.string.dia_), tvEjemploDiaria, tvAhorroTotalDiaria);
        } else if (idChip == R.id.ch1Mes) {
            sinDatos(DIAS_1_MES, getString(R.string.dia_), tvEjemploDiaria, tvAhorroTotalDiaria);
        }
    }

    private void sinDatosSemanal() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            sinDatos(SEMANAS_ANO, getString(R.string.semana_), tvEjemploSemanal, tvAhorroTotalSemanal);
        } else if (idChip == R.id.ch6Meses) {
            sinDatos(SEMANAS_6_MESES, getString(R.string.semana_), tvEjemploSemanal, tvAhorroTotalSemanal);
        } else if (idChip == R.id.ch3Meses) {
            sinDatos(SEMANAS_3_MESES, getString(R.string.semana_), tvEjemploSemanal, tvAhorroTotalSemanal);
        } else if (idChip == R.id.ch1Mes) {
            sinDatos(SEMANAS_1_MES, getString(R.string.semana_), tvEjemploSemanal, tvAhorroTotalSemanal);
        }
    }

    private void sinDatosQuincenal() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            sinDatos(QUINCENAS_ANO, getString(R.string.quincena_), tvEjemploQuincenal, tvAhorroTotalQuincenal);
        } else if (idChip == R.id.ch6Meses) {
            sinDatos(QUINCENAS_6_MESES, getString(R.string.quincena_), tvEjemploQuincenal, tvAhorroTotalQuincenal);
        } else if (idChip == R.id.ch3Meses) {
            sinDatos(QUINCENAS_3_MESES, getString(R.string.quincena_), tvEjemploQuincenal, tvAhorroTotalQuincenal);
        } else if (idChip == R.id.ch1Mes) {
            sinDatos(QUINCENAS_1_MES, getString(R.string.quincena_), tvEjemploQuincenal, tvAhorroTotalQuincenal);
        }
    }

    /**
     * The monthly placeholder has no 1-month case, so under that chip the monthly preview is left
     * unchanged.
     */
    private void sinDatosMensual() {
        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            sinDatos(MESES_ANO, getString(R.string.mes_), tvEjemploMensual, tvAhorroTotalMensual);
        } else if (idChip == R.id.ch6Meses) {
            sinDatos(MESES_6_MESES, getString(R.string.mes_), tvEjemploMensual, tvAhorroTotalMensual);
        } else if (idChip == R.id.ch3Meses) {
            sinDatos(MESES_3_MESES, getString(R.string.mes_), tvEjemploMensual, tvAhorroTotalMensual);
        }
    }

    /**
     * Reads the current daily fields and opens the full list for the checked duration; parse
     * errors propagate to the caller's click handler.
     */
    private void clickEjemploDiario() {
        String cantidadInicial = etCantidadInicialDiaria.getText().toString();
        String cantidadAumento = etCantidadAumentoDiaria.getText().toString();

        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, DIAS_ANO, getString(R.string.dia_));
        } else if (idChip == R.id.ch6Meses) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, DIAS_6_MESES, getString(R.string.dia_));
        } else if (idChip == R.id.ch3Meses) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, DIAS_3_MESES, getString(R.string.dia_));
        } else if (idChip == R.id.ch1Mes) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, DIAS_1_MES, getString(R.string.dia_));
        }
    }

    private void clickEjemploSemanal() {
        String cantidadInicial = etCantidadInicialSemanal.getText().toString();
        String cantidadAumento = etCantidadAumentoSemanal.getText().toString();

        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, SEMANAS_ANO, getString(R.string.semana_));
        } else if (idChip == R.id.ch6Meses) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, SEMANAS_6_MESES, getString(R.string.semana_));
        } else if (idChip == R.id.ch3Meses) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, SEMANAS_3_MESES, getString(R.string.semana_));
        } else if (idChip == R.id.ch1Mes) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, SEMANAS_1_MES, getString(R.string.semana_));
        }
    }

    private void clickEjemploQuincenal() {
        String cantidadInicial = etCantidadInicialQuincenal.getText().toString();
        String cantidadAumento = etCantidadAumentoQuincenal.getText().toString();

        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, QUINCENAS_ANO, getString(R.string.quincena_));
        } else if (idChip == R.id.ch6Meses) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, QUINCENAS_6_MESES, getString(R.string.quincena_));
        } else if (idChip == R.id.ch3Meses) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, QUINCENAS_3_MESES, getString(R.string.quincena_));
        } else if (idChip == R.id.ch1Mes) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, QUINCENAS_1_MES, getString(R.string.quincena_));
        }
    }

    private void clickEjemploMensual() {
        String cantidadInicial = etCantidadInicialMensual.getText().toString();
        String cantidadAumento = etCantidadAumentoMensual.getText().toString();

        int idChip = cgDuracion.getCheckedChipId();
        if (idChip == R.id.cp1Ano) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, MESES_ANO, getString(R.string.mes_));
        } else if (idChip == R.id.ch6Meses) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, MESES_6_MESES, getString(R.string.mes_));
        } else if (idChip == R.id.ch3Meses) {
            alertaListaPeriodos(cantidadInicial, cantidadAumento, MESES_3_MESES, getString(R.string.mes_));
        }
    }

    /**
     * Recomputes the daily preview, then builds the description. Both parses in the description
     * throw NumberFormatException on an empty or non-numeric field, and that path hides the button
     * and shows the placeholder.
     */
    private void ahorroDiario() {
        String cantidadInicial = etCantidadInicialDiaria.getText().toString();
        String cantidadAumento = etCantidadAumentoDiaria.getText().toString();

        try {
            int idChip = cgDuracion.getCheckedChipId();
            if (idChip == R.id.cp1Ano) {
                calculoEjemploDiario(DIAS_ANO);
            } else if (idChip == R.id.ch6Meses) {
                calculoEjemploDiario(DIAS_6_MESES);
            } else if (idChip == R.id.ch3Meses) {
                calculoEjemploDiario(DIAS_3_MESES);
            } else if (idChip == R.id.ch1Mes) {
                calculoEjemploDiario(DIAS_1_MES);
            }
            // The parse here decides whether the choose button appears, since the preview call
            // above swallows its own errors.
            tvDescripcionDiaria.setText(descripcionDiario(Double.parseDouble(cantidadInicial),
                    Double.parseDouble(cantidadAumento)));
            btnElegirDiaria.setVisibility(View.VISIBLE);
        } catch (NumberFormatException exception) {
            // Hiding the button on bad input stops continuarGuardacion from running on a series
            // left over from earlier values.
            btnElegirDiaria.setVisibility(View.GONE);
            sinDatosDiario();
            tvDescripcionDiaria.setText(getString(R.string.descripcion_diario_1));
        }
    }

    private void ahorroSemanal() {
        String cantidadInicial = etCantidadInicialSemanal.getText().toString();
        String cantidadAumento = etCantidadAumentoSemanal.getText().toString();

        try {
            int idChip = cgDuracion.getCheckedChipId();
            if (idChip == R.id.cp1Ano) {
                calculoEjemploSemanal(SEMANAS_ANO);
            } else if (idChip == R.id.ch6Meses) {
                calculoEjemploSemanal(SEMANAS_6_MESES);
            } else if (idChip == R.id.ch3Meses) {
                calculoEjemploSemanal(SEMANAS_3_MESES);
            } else if (idChip == R.id.ch1Mes) {
                calculoEjemploSemanal(SEMANAS_1_MES);
            }
            tvDescripcionSemanal.setText(descripcionSemanal(Double.parseDouble(cantidadInicial),
                    Double.parseDouble(cantidadAumento)));
            btnElegirSemanal.setVisibility(View.VISIBLE);
        } catch (NumberFormatException exception) {
            btnElegirSemanal.setVisibility(View.GONE);
            sinDatosSemanal();
            tvDescripcionSemanal.setText(getString(R.string.descripcion_semanal_1));
        }
    }

    private void ahorroQuincenal() {
        String cantidadInicial = etCantidadInicialQuincenal.getText().toString();
        String cantidadAumento = etCantidadAumentoQuincenal.getText().toString();

        try {
            int idChip = cgDuracion.getCheckedChipId();
            if (idChip == R.id.cp1Ano) {
                calculoEjemploQuincenal(QUINCENAS_ANO);
            } else if (idChip == R.id.ch6Meses) {
                calculoEjemploQuincenal(QUINCENAS_6_MESES);
            } else if (idChip == R.id.ch3Meses) {
                calculoEjemploQuincenal(QUINCENAS_3_MESES);
            } else if (idChip == R.id.ch1Mes) {
                calculoEjemploQuincenal(QUINCENAS_1_MES);
            }
            tvDescripcionQuincenal.setText(descripcionQuincenal(Double.parseDouble(cantidadInicial),
                    Double.parseDouble(cantidadAumento)));
            btnElegirQuincenal.setVisibility(View.VISIBLE);
        } catch (NumberFormatException exception) {
            btnElegirQuincenal.setVisibility(View.GONE);
            sinDatosQuincenal();
            tvDescripcionQuincenal.setText(getString(R.string.descripcion_quincenal_1));
        }
    }

    /**
     * Under the 1-month chip no monthly preview is calculated, but the description and button
     * still follow the fields; the card is hidden in that case.
     */
    private void ahorroMensual() {
        String cantidadInicial = etCantidadInicialMensual.getText().toString();
        String cantidadAumento = etCantidadAumentoMensual.getText().toString();

        try {
            int idChip = cgDuracion.getCheckedChipId();
            if (idChip == R.id.cp1Ano) {
                calculoEjemploMensual(MESES_ANO);
            } else if (idChip == R.id.ch6Meses) {
                calculoEjemploMensual(MESES_6_MESES);
            } else if (idChip == R.id.ch3Meses) {
                calculoEjemploMensual(MESES_3_MESES);
            }
            tvDescripcionMensual.setText(descripcionMensual(Double.parseDouble(cantidadInicial),
                    Double.parseDouble(cantidadAumento)));
            btnElegirMensual.setVisibility(View.VISIBLE);
        } catch (NumberFormatException exception) {
            btnElegirMensual.setVisibility(View.GONE);
            sinDatosMensual();
            tvDescripcionMensual.setText(getString(R.string.descripcion_mensual_1));
        }
    }

    /**
     * Wraps calcularEjemploYAhorro so any failure, such as an unparsable field, shows the empty
     * placeholder instead of stopping the watcher.
     */
    private void calculoEjemploDiario(int periodos) {
        String cantidadInicial = etCantidadInicialDiaria.getText().toString();
        String cantidadAumento = etCantidadAumentoDiaria.getText().toString();

        try {
            calcularEjemploYAhorro(cantidadInicial, cantidadAumento, periodos, getString(R.string.dia_), tvEjemploDiaria, tvAhorroTotalDiaria);
        } catch (Exception exception) {
            sinDatosDiario();
        }
    }

    private void calculoEjemploSemanal(int periodos) {
        String cantidadInicial = etCantidadInicialSemanal.getText().toString();
        String cantidadAumento = etCantidadAumentoSemanal.getText().toString();

        try {
            calcularEjemploYAhorro(cantidadInicial, cantidadAumento, periodos, getString(R.string.semana_), tvEjemploSemanal, tvAhorroTotalSemanal);
        } catch (Exception exception) {
            sinDatosSemanal();
        }
    }

    private void calculoEjemploQuincenal(int periodos) {
        String cantidadInicial = etCantidadInicialQuincenal.getText().toString();
        String cantidadAumento = etCantidadAumentoQuincenal.getText().toString();

        try {
            calcularEjemploYAhorro(cantidadInicial, cantidadAumento, periodos, getString(R.string.quincena_), tvEjemploQuincenal, tvAhorroTotalQuincenal);
        } catch (Exception exception) {
            sinDatosQuincenal();
        }
    }

    private void calculoEjemploMensual(int periodos) {
        String cantidadInicial = etCantidadInicialMensual.getText().toString();
        String cantidadAumento = etCantidadAumentoMensual.getText().toString();

        try {
            calcularEjemploYAhorro(cantidadInicial, cantidadAumento, periodos, getString(R.string.mes_), tvEjemploMensual, tvAhorroTotalMensual);
        } catch (Exception exception) {
            sinDatosMensual();
        }
    }

    /**
     * Joins three localized text pieces around the starting and increase amounts, each formatted
     * by FormatoCantidadMonetaria and given the currency symbol by MisAjustes.
     */
    private String descripcionDiario(double cantidadInicial, double cantidadAumento) {
        return getString(R.string.descripcion_diario_1) + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadInicial)) + getString(R.string.descripcion_diario_2) + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadAumento)) + getString(R.string.descripcion_diario_3);
    }

    private String descripcionSemanal(double cantidadInicial, double cantidadAumento) {
        return getString(R.string.descripcion_semanal_1) + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadInicial)) + getString(R.string.descripcion_semanal_2) + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadAumento)) + getString(R.string.descripcion_semanal_3);
    }

    private String descripcionQuincenal(double cantidadInicial, double cantidadAumento) {
        return getString(R.string.descripcion_quincenal_1) + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadInicial)) + getString(R.string.descripcion_quincenal_2) + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadAumento)) + getString(R.string.descripcion_quincenal_3);
    }

    private String descripcionMensual(double cantidadInicial, double cantidadAumento) {
        return getString(R.string.descripcion_mensual_1) + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadInicial)) + getString(R.string.descripcion_mensual_2) + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidadAumento)) + getString(R.string.descripcion_mensual_3);
    }

    /**
     * Builds a scheme's series, its preview text and total in one pass, and stores the series in
     * the listaPlan field that matches periodicidad.
     */
    private void calcularEjemploYAhorro(String cantidadInicial, String cantidadAumento, int periodos, String periodicidad, TextView tvEjemplo, TextView tvAhorroTotal) {
        String resultadoPlan = "";
        double ahorroTotal = 0;
        // Both values are parsed before any list is replaced, so a parse failure leaves the
        // previous series untouched.
        double cantidad = Double.parseDouble(cantidadInicial);
        double aumento = Double.parseDouble(cantidadAumento);

        // The target list is chosen by comparing the period label with the localized label
        // strings, so the labels passed in must be exactly these four resources.
        if (periodicidad.equals(getString(R.string.dia_))) {
            listaPlanDiario = new ArrayList<>();
            listaPlanDiario.add(cantidad);
        } else if (periodicidad.equals(getString(R.string.semana_))) {
            listaPlanSemanal = new ArrayList<>();
            listaPlanSemanal.add(cantidad);
        } else if (periodicidad.equals(getString(R.string.quincena_))) {
            listaPlanQuincenal = new ArrayList<>();
            listaPlanQuincenal.add(cantidad);
        } else if (periodicidad.equals(getString(R.string.mes_))) {
            listaPlanMensual = new ArrayList<>();
            listaPlanMensual.add(cantidad);
        }

        // Period 1 uses the starting amount; each later period adds the increase once more.
        // Starting at 10 with increase 5 over 52 weeks gives 10, 15, …, 265, for 52 stored
        // amounts.
        for (int i = 1; i <= periodos; i++) {
            if (i > 1) {
                cantidad = cantidad + aumento;

                if (periodicidad.equals(getString(R.string.dia_))) {
                    listaPlanDiario.add(cantidad);
                } else if (periodicidad.equals(getString(R.string.semana_))) {
                    listaPlanSemanal.add(cantidad);
                } else if (periodicidad.equals(getString(R.string.quincena_))) {
                    listaPlanQuincenal.add(cantidad);
                } else if (periodicidad.equals(getString(R.string.mes_))) {
                    listaPlanMensual.add(cantidad);
                }
            }
            // Running sum of every period; for the 10 and 5 example over 52 periods the total is
            // 52 × (10 + 265) / 2 = 7150.
            ahorroTotal = ahorroTotal + cantidad;

            // The preview lists periods 1–3 with amounts, period 4 becomes a lone dot line unless it
            // is the last, periods 5 to one before the last are skipped, and the last period is
            // shown without a trailing newline.
            if (i <= 3) {
                resultadoPlan = resultadoPlan + periodicidad + i + ": " + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidad)) + "\n";
            } else if (i <= 4 && i != periodos) {
                resultadoPlan = resultadoPlan + ".\n";
            } else if (i == periodos) {
                resultadoPlan = resultadoPlan + periodicidad + i + ": " + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidad));
            }
        }

        // The total is formatted like every other amount, with grouping and the currency symbol.
        tvEjemplo.setText(resultadoPlan);
        tvAhorroTotal.setText(MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(ahorroTotal)));
    }

    /**
     * Placeholder with blank amounts for periods 1–3, two dot lines and the last period number,
     * plus a total of zero with the currency symbol.
     */
    private void sinDatos(int finPlan, String periodicidad, TextView tvEjemplo, TextView tvAhorroTotal) {
        String resultadoPlan = periodicidad + "1:" + "\n" + periodicidad + "2:" + "\n" + periodicidad + "3:" + "\n" + "." + "\n" + "." + "\n" + periodicidad + finPlan;
        String ahorroTotal = "0";

        tvEjemplo.setText(resultadoPlan);
        tvAhorroTotal.setText(MisAjustes.cantidadConSimboloMoneda(this, ahorroTotal));
    }

    /**
     * Shows every period in a plain dialog; the close button needs no action because the dialog
     * closes itself when a button is pressed.
     */
    private void alertaListaPeriodos(String cantidadInicial, String cantidadAumento, int periodos, String periodicidad) {
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setMessage(listaCompleta(cantidadInicial, cantidadAumento, periodos, periodicidad));
        builder.setPositiveButton(getString(R.string.cerrar),  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }

    /**
     * Recomputes the series from the field texts instead of reading the listaPlan lists, so it
     * shows exactly what is typed now; it throws NumberFormatException on bad input.
     */
    private String listaCompleta(String cantidadInicial, String cantidadAumento, int periodos, String periodicidad) {
        String resultadoPlan = "";
        double cantidad = Double.parseDouble(cantidadInicial);
        double aumento = Double.parseDouble(cantidadAumento);

        for (int i = 1; i <= periodos; i++) {
            if (i > 1) {
                cantidad = cantidad + aumento;
            }

            // Every line but the last ends with a newline, so the dialog text has no trailing
            // blank line.
            if (i < periodos) {
                resultadoPlan = resultadoPlan + periodicidad + i + ": " + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidad)) + "\n";
            } else {
                resultadoPlan = resultadoPlan + periodicidad + i + ": " + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(cantidad));
            }
        }

        return resultadoPlan;
    }

    /**
     * Two-step save dialog for a preset scheme. The first step picks an order for the amounts; the
     * second asks for name, start date and colour. Saving then writes the plan, and on a worker
     * thread writes its numero periods, before closing the screen. The button's own text
     * ("siguiente" or "guardar") is what tells the click handler which step is showing.
     */
    private void continuarGuardacion(int periodicidad, int numero) {
        // 1. Instancia Alert Dialog (con builder) y su View
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.puedes_elegir_secuencia));
        View view2 = getLayoutInflater().inflate(R.layout.alert_agregar_plan_preconfigurado, null);
        builder.setView(view2);

        // 2. Mostrar dialog y ajustar el alto del ScrollView
        AlertDialog alert = builder.create();
        alert.show();

        ScrollView svOrdenacion = view2.findViewById(R.id.svOrdenacion);

        // Copies the ScrollView's current layout params, then caps its height at a quarter of the
        // larger screen side, e.g. 2340 px gives 585 px.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(svOrdenacion.getLayoutParams());
        params.height = obtenerTamano(obtenerAlto(), 25);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        svOrdenacion.setLayoutParams(params);

        // 3. Instanciar todos los recursos
        LinearLayout llOrden = view2.findViewById(R.id.llOrden);
        LinearLayout llGuardar = view2.findViewById(R.id.llGuardar);

        ImageButton ibtnCreciente = view2.findViewById(R.id.ibtnCreciente);
        ImageButton ibtnDecreciente = view2.findViewById(R.id.ibtnDecreciente);
        ImageButton ibtnEscalonado = view2.findViewById(R.id.ibtnEscalonado);
        ImageButton ibtnAleatorio = view2.findViewById(R.id.ibtnAleatorio);

        TextView tvListaOrdenPeriodo = view2.findViewById(R.id.tvListaOrdenPeriodo);
        TextView tvListaOrden = view2.findViewById(R.id.tvListaOrden);
        TextView tvIndicaciones = view2.findViewById(R.id.tvIndicaciones);

        EditText etNombre = view2.findViewById(R.id.etNombre);
        TextView txtFechaInicio = view2.findViewById(R.id.txtFechaInicio);
        EditText etFechaInicio = view2.findViewById(R.id.etFechaInicio);

        View vTema1 = view2.findViewById(R.id.vTema1);
        View vTema2 = view2.findViewById(R.id.vTema2);
        View vTema3 = view2.findViewById(R.id.vTema3);
        View vTema4 = view2.findViewById(R.id.vTema4);
        View vTema5 = view2.findViewById(R.id.vTema5);
        View vTema6 = view2.findViewById(R.id.vTema6);
        View vTema7 = view2.findViewById(R.id.vTema7);

        ImageView ivTema1 = view2.findViewById(R.id.ivTema1);
        ImageView ivTema2 = view2.findViewById(R.id.ivTema2);
        ImageView ivTema3 = view2.findViewById(R.id.ivTema3);
        ImageView ivTema4 = view2.findViewById(R.id.ivTema4);
        ImageView ivTema5 = view2.findViewById(R.id.ivTema5);
        ImageView ivTema6 = view2.findViewById(R.id.ivTema6);
        ImageView ivTema7 = view2.findViewById(R.id.ivTema7);

        Button btnGuardar = view2.findViewById(R.id.btnGuardar);

        // 4. Configurar
        final int[] orden = {1};
        // orden and color are one-element arrays so the anonymous listeners can change them while
        // the variables stay final. orden starts at 1 (ascending); color starts null, the same
        // value the first colour swatch sets.
        final Integer[] color = {null};
        btnGuardar.setText(getString(R.string.siguiente));

        //Se obtiene la fecha actual
        fechaInicio = fechaActual();

        //Se llena la lista original
        List<Double> listaOriginalCreciente = new ArrayList<>();
        // The four candidate orders are prepared up front from the current series; cantidadesList
        // stays empty until the first step is confirmed.
        List<Double> listaOriginalDecreciente = new ArrayList<>();
        List<Double> listaOriginalEscalonado = new ArrayList<>();
        List<Double> listaOriginalAleatorio = new ArrayList<>();
        List<Double> cantidadesList = new ArrayList<>();

        // Each list receives its own copy of the scheme's series, so reversing or shuffling them
        // never changes listaPlan*.
        if (periodicidad == 0) {
            listaOriginalCreciente.addAll(listaPlanDiario);
            listaOriginalDecreciente.addAll(listaPlanDiario);
            listaOriginalEscalonado.addAll(llenarListaEscalonado(listaPlanDiario));
            listaOriginalAleatorio.addAll(listaPlanDiario);
        } else if (periodicidad == 1) {
            listaOriginalCreciente.addAll(listaPlanSemanal);
            listaOriginalDecreciente.addAll(listaPlanSemanal);
            listaOriginalEscalonado.addAll(llenarListaEscalonado(listaPlanSemanal));
            listaOriginalAleatorio.addAll(listaPlanSemanal);
        } else if (periodicidad == 2) {
            listaOriginalCreciente.addAll(listaPlanQuincenal);
            listaOriginalDecreciente.addAll(listaPlanQuincenal);
            listaOriginalEscalonado.addAll(llenarListaEscalonado(listaPlanQuincenal));
            listaOriginalAleatorio.addAll(listaPlanQuincenal);
        } else if (periodicidad == 3) {
            listaOriginalCreciente.addAll(listaPlanMensual);
            listaOriginalDecreciente.addAll(listaPlanMensual);
            listaOriginalEscalonado.addAll(llenarListaEscalonado(listaPlanMensual));
            listaOriginalAleatorio.addAll(listaPlanMensual);
        }

        // Descending is the series reversed and random is one shuffle; the ascending order is
        // shown first to match orden's starting value.
        Collections.reverse(listaOriginalDecreciente);
        Collections.shuffle(listaOriginalAleatorio);
        reordenarCantidades(listaOriginalCreciente, periodicidad, tvListaOrdenPeriodo, tvListaOrden);

        //Orden creciente
        View.OnClickListener listenerCreciente = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each order button records its code, highlights itself, greys the other three and
                // redraws the list; the four handlers differ only in those parts.
                orden[0] = 1;

                ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.negro_seleccion)));
                ibtnCreciente.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.white));
                ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnDecreciente.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnAleatorio.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnEscalonado.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));

                reordenarCantidades(listaOriginalCreciente, periodicidad, tvListaOrdenPeriodo, tvListaOrden);
            }
        };
        ibtnCreciente.setOnClickListener(listenerCreciente);

        ibtnDecreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orden[0] = 2;

                ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnCreciente.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.negro_seleccion)));
                ibtnDecreciente.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.white));
                ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnAleatorio.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnEscalonado.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));

                reordenarCantidades(listaOriginalDecreciente, periodicidad, tvListaOrdenPeriodo, tvListaOrden);
            }
        });

        ibtnEscalonado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orden[0] = 3;

                ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnCreciente.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnDecreciente.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnAleatorio.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.negro_seleccion)));
                ibtnEscalonado.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.white));

                reordenarCantidades(listaOriginalEscalonado, periodicidad, tvListaOrdenPeriodo, tvListaOrden);
            }
        });

        ibtnAleatorio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orden[0] = 4;

                ibtnCreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnCreciente.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnDecreciente.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnDecreciente.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));
                ibtnAleatorio.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.negro_seleccion)));
                ibtnAleatorio.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.white));
                ibtnEscalonado.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CrearPlan.this, R.color.gris_relleno_flechas)));
                ibtnEscalonado.setColorFilter(ContextCompat.getColor(CrearPlan.this, R.color.negro_flechitas));

                // Random is reshuffled on every tap, so tapping it again offers a new order, and
                // the last shown is the one saved.
                Collections.shuffle(listaOriginalAleatorio);
                reordenarCantidades(listaOriginalAleatorio, periodicidad, tvListaOrdenPeriodo, tvListaOrden);
            }
        });

        // Lets the user override the start date set to today; only fechaInicio changes, the field
        // shows the date in words.
        etFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seleccionFechaInicio(etFechaInicio);
            }
        });

        vTema1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
            ivTema1.setVisibility(View.VISIBLE);

                // The first swatch leaves the colour unset (null); swatches 2–7 store their own
                // number.
                color[0] = null;
            }
        });

        vTema2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema2.setVisibility(View.VISIBLE);

                color[0] = 2;
            }
        });

        vTema3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema3.setVisibility(View.VISIBLE);

                color[0] = 3;
            }
        });

        vTema4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema4.setVisibility(View.VISIBLE);

                color[0] = 4;
            }
        });

        vTema5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema5.setVisibility(View.VISIBLE);

                color[0] = 5;
            }
        });

        vTema6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema6.setVisibility(View.VISIBLE);

                color[0] = 6;
            }
        });

        vTema7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                ivTema7.setVisibility(View.VISIBLE);

                color[0] = 7;
            }
        });

        // First tap (text "siguiente") fixes the chosen order and switches to the naming step;
        // later taps (text "guardar") try to save.
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnGuardar.getText().toString().equals(getString(R.string.siguiente))) {
                    //Se llena la lista de cantidades que se guardaran en la BD
                    int ordenLista = orden[0];
                    // cantidadesList is filled only here, and the button text changes right after,
                    // so the list is filled once and holds exactly one copy of the series.
                    if (ordenLista == 1) {
                        cantidadesList.addAll(listaOriginalCreciente);
                    } else if (ordenLista == 2) {
                        cantidadesList.addAll(listaOriginalDecreciente);
                    } else if (ordenLista == 3) {
                        cantidadesList.addAll(listaOriginalEscalonado);
                    } else {
                        cantidadesList.addAll(listaOriginalAleatorio);
                    }

                    // The same dialog is reused: the order section is hidden, the naming section
                    // shown and the button relabelled for saving.
                    alert.setTitle(getString(R.string.asigna_nombre));
                    llOrden.setVisibility(View.GONE);
                    llGuardar.setVisibility(View.VISIBLE);
                    btnGuardar.setText(getString(R.string.guardar));

                    Teclado.mostrar(CrearPlan.this, etNombre, 125);
                } else {
                    String nombre = etNombre.getText().toString();

                    // An empty name shows a toast and keeps the dialog open, so nothing is stored
                    // until a name is given.
                    if (!nombre.equals("")) {
                        //Se crea el objeto y se guarda en BD
                        PlanAhorro planAhorro = new PlanAhorro();
                        // Every plan created here gets tipo_plan 1 and ocultar_progreso 1;
                        // periodicidad stores the 0–3 code and color may be null.
                        planAhorro.setTipo_plan(1);
                        planAhorro.setNombre(nombre);
                        planAhorro.setFecha_inicio(fechaInicio);
                        planAhorro.setPeriodicidad(periodicidad);
                        planAhorro.setOcultar_progreso(1);
                        planAhorro.setColor(color[0]);
                        // The returned id is the link written into every AhorroDePlan row and used
                        // to set the plan's end date.
                        long idPlan = viewModel.insertarPlan(planAhorro);

                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());

                        // The loading dialog is shown before the background work starts and is not
                        // dismissed here; the screen finishing ends it.
                        AlertCargacion.alertaCargacion(CrearPlan.this, CrearPlan.this).show();

                        // Period rows are written off the main thread; only after all of them are
                        // stored does the posted block return RESULT_OK and close.
                        executorService.execute(() -> {
                            llenarAhorros(periodicidad, numero, cantidadesList, idPlan);

                            //Codigo para ejecutar en el hilo principal
                            handler.post(()-> {
                                // Runs on the main thread through the handler, which is where
                                // finishing the activity and touching views must happen.
                                Calcular.ocultarTeclado(view);
                                setResult(RESULT_OK);
                                finish();
                            });
                        });
                        executorService.shutdown();
                    } else {
                        Toast.makeText(CrearPlan.this, getString(R.string.nombre_plan), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Hides all seven check marks so the caller can show just the selected swatch's mark.
     */
    private void ocultarFlechas(ImageView ivTema1, ImageView ivTema2, ImageView ivTema3,
                                ImageView ivTema4, ImageView ivTema5, ImageView ivTema6,
                                ImageView ivTema7) {
        ivTema1.setVisibility(View.GONE);
        ivTema2.setVisibility(View.GONE);
        ivTema3.setVisibility(View.GONE);
        ivTema4.setVisibility(View.GONE);
        ivTema5.setVisibility(View.GONE);
        ivTema6.setVisibility(View.GONE);
        ivTema7.setVisibility(View.GONE);
    }

    /**
     * Staggered order: amounts at even positions in their original order, followed by amounts at
     * odd positions sorted high to low. For 10, 15, 20, 25, 30 this gives 10, 20, 30, 25, 15.
     */
    private List<Double> llenarListaEscalonado(ArrayList<Double> listaOriginalCreciente) {
        List<Double> posicionesParList = new ArrayList<>();
        List<Double> posicionesImparList = new ArrayList<>();

        for (int i = 0; i < listaOriginalCreciente.size(); i++) {
            if (i % 2 == 0) {
                posicionesParList.add(listaOriginalCreciente.get(i));
            } else {
                posicionesImparList.add(listaOriginalCreciente.get(i));
            }
        }

        Collections.sort(posicionesImparList, Collections.reverseOrder());
        posicionesParList.addAll(posicionesImparList);

        return posicionesParList;
    }

    /**
     * Fills two side-by-side TextViews, period labels and amounts, line for line; neither gets a
     * trailing newline, so their rows stay aligned.
     */
    private void reordenarCantidades(List<Double> lista, int periodicidad, TextView tvListaOrdenPeriodo, TextView tvListaOrden) {
        String listaPlan = "";
        String listaCantidades = "";

        for (int i = 0; i < lista.size(); i++) {
            String periodo = palabraPeriodo(periodicidad);

            listaPlan = listaPlan + periodo + (i + 1) + ":";

            listaCantidades = listaCantidades + MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(this).format(lista.get(i)));

            if (i < lista.size() - 1) {
                listaPlan = listaPlan + "\n";
                listaCantidades = listaCantidades + "\n";
            }
        }

        tvListaOrdenPeriodo.setText(listaPlan);
        tvListaOrden.setText(listaCantidades);
    }

    /**
     * Code 0 is day, 1 week, 2 half-month; any other code falls back to month.
     */
    private String palabraPeriodo(int periodicidad) {
        String periodo;

        if (periodicidad == 0) {
            periodo = getString(R.string.dia_);
        } else if (periodicidad == 1) {
            periodo = getString(R.string.semana_);
        } else if (periodicidad == 2) {
            periodo = getString(R.string.quincena_);
        } else {
            periodo = getString(R.string.mes_);
        }

        return periodo;
    }

    /**
     * Writes one AhorroDePlan per period, each with its amount from cantidadesList, its number and
     * its dates, then stores the last end date on the plan. Runs on the worker thread and needs
     * cantidadesList to hold at least periodos amounts.
     */
    private void llenarAhorros(int periodicidad, int periodos, List<Double> cantidadesList, long idPlan) {
        // The app's one database instance, with its migrations, as the rest of the app uses it.
        AppDataBase db = AppDataBase.getInstance(CrearPlan.this);
        // Same pattern and Locale.US as fechaActual and the date picker, so fechaInicio parses
        // here and every stored date has the same shape.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Date fFecha = null;

        try {
            fFecha = dateFormat.parse(fechaInicio);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fFecha);

        String fechaFinal = "";

        // Daily rows store only fecha2, one per day, starting on the start date.
        if (periodicidad == 0) {
            String fecha;

            for (int i = 1; i <= periodos; i++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();
                ahorroDePlan.setNumero(i);

                fecha = dateFormat.format(calendar.getTime());
                ahorroDePlan.setFecha2(fecha);
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                ahorroDePlan.setCantidad(String.valueOf(cantidadesList.get(i - 1)));
                ahorroDePlan.setId_plan_ahorro_adp(idPlan);

                db.ahorroDePlanDao().insertarAhorro(ahorroDePlan);

                if (i == periodos) {
                    fechaFinal = ahorroDePlan.getFecha2();
                }
            }
        } else if (periodicidad == 1) {
            String fecha1;
            String fecha2;

            // Weekly rows span seven days: fecha1 is the start, fecha2 is six days later, and the
            // next week starts the day after. A start on day 10 gives 10–16, then 17–23.
            for (int i = 1; i <= periodos; i++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();
                ahorroDePlan.setNumero(i);

                fecha1 = dateFormat.format(calendar.getTime());
                ahorroDePlan.setFecha1(fecha1);
                calendar.add(Calendar.DAY_OF_MONTH, 6);

                fecha2 = dateFormat.format(calendar.getTime());
                ahorroDePlan.setFecha2(fecha2);
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                ahorroDePlan.setCantidad(String.valueOf(cantidadesList.get(i - 1)));
                ahorroDePlan.setId_plan_ahorro_adp(idPlan);

                db.ahorroDePlanDao().insertarAhorro(ahorroDePlan);

                if (i == periodos) {
                    fechaFinal = ahorroDePlan.getFecha2();
                }
            }
        } else if (periodicidad == 2) {
            String fecha1;
            String fecha2;
            // Half-month periods are aligned to the calendar: a start on days 1–15 snaps back to
            // the 1st, and any later day snaps back to the 16th.
            int dia = calendar.get(Calendar.DAY_OF_MONTH);

            if (dia <= 15) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, 16);
            }

            for (int i = 1; i <= periodos; i++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();
                ahorroDePlan.setNumero(i);

                fecha1 = dateFormat.format(calendar.getTime());
                ahorroDePlan.setFecha1(fecha1);

                // A period that starts on the 1st ends on the 15th; one that starts on the 16th
                // ends on the last day of its month. Adding one day then starts the next period,
                // moving into the next month when needed.
                if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    calendar.set(Calendar.DAY_OF_MONTH, 15);
                } else {
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }

                fecha2 = dateFormat.format(calendar.getTime());
                ahorroDePlan.setFecha2(fecha2);
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                ahorroDePlan.setCantidad(String.valueOf(cantidadesList.get(i - 1)));
                ahorroDePlan.setId_plan_ahorro_adp(idPlan);

                db.ahorroDePlanDao().insertarAhorro(ahorroDePlan);

                if (i == periodos) {
                    fechaFinal = ahorroDePlan.getFecha2();
                }
            }
        } else {
            String fecha1;
            String fecha2;
            boolean mensualDiaria = false;
            int dia = calendar.get(Calendar.DAY_OF_MONTH);

            // A start on the first or last day of its month switches to whole calendar months; any
            // other day gives periods from a day to the day before the same day next month.
            if (dia == calendar.getActualMaximum(Calendar.DAY_OF_MONTH) || dia == calendar.getActualMinimum(Calendar.DAY_OF_MONTH)) {
                mensualDiaria = true;
            }

            if (mensualDiaria) {
                // In whole-month mode the start is moved to the 1st of its month, including when
                // the chosen day was the last one.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            }

            for (int i = 1; i <= periodos; i++) {
                AhorroDePlan ahorroDePlan = new AhorroDePlan();
                ahorroDePlan.setNumero(i);

                if (mensualDiaria) {
                    fecha1 = dateFormat.format(calendar.getTime());
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                    fecha2 = dateFormat.format(calendar.getTime());
                } else {
                    fecha1 = dateFormat.format(calendar.getTime());

                    // i months from the start date and one day back: a start on day 10 ends on day
                    // 9 of the next month, and the next period starts on day 10. Counting from the
                    // start keeps a start on the 29th or 30th from drifting after a short month.
                    calendar.setTime(fFecha);
                    calendar.add(Calendar.MONTH, i);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    fecha2 = dateFormat.format(calendar.getTime());
                }
                ahorroDePlan.setFecha1(fecha1);
                ahorroDePlan.setFecha2(fecha2);

                // Every branch advances one day after the end date, so the next period starts
                // right after the previous one ends.
                calendar.add(Calendar.DAY_OF_MONTH, 1);

                ahorroDePlan.setCantidad(String.valueOf(cantidadesList.get(i - 1)));
                ahorroDePlan.setId_plan_ahorro_adp(idPlan);

                db.ahorroDePlanDao().insertarAhorro(ahorroDePlan);

                if (i == periodos) {
                    fechaFinal = ahorroDePlan.getFecha2();
                }
            }
        }

        // Only the last period's end date is stored on the plan, as its end.
        db.planAhorroDao().actualizarFechaFin(fechaFinal, idPlan);
    }

    /**
     * Today's date in the same yyyy-MM-dd, Locale.US form that llenarAhorros parses.
     */
    private String fechaActual() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dFecha = new Date();

        return  dateFormat.format(dFecha);
    }

    /**
     * The picker always opens on today's date, not on a date picked earlier.
     */
    private void seleccionFechaInicio(EditText etF) {
        Calendar c = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(CrearPlan.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0, so one is added. Month and day are zero-padded
                // to match yyyy-MM-dd, e.g. month index 0 and day 5 become "01" and "05".
                fechaInicio = year + "-" + String.format(Locale.US, "%02d", month + 1) + "-" + String.format(Locale.US, "%02d", dayOfMonth);
                etF.setText(Fecha.obtenerFechaLetra(CrearPlan.this, fechaInicio, Fecha.SOLO_PALABRA));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    private String inicialPeriodo(int periodicidad) {
        if (periodicidad == 0) {
            return getString(R.string.dia_inicial);
        } else if (periodicidad == 1) {
            return getString(R.string.semana_inicial);
        } else if (periodicidad == 2) {
            return getString(R.string.quincena_inicial);
        } else {
            return getString(R.string.mes_inicial);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crear_plan, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The help item restarts the tour from step 1 even if it was already seen; the setting that
     * marks it seen is written again at step 7.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.ayuda) {
            scrollView.scrollTo(0, 0);
            // The 100 ms delay lets the jump to the top take effect before the first guide is
            // built around the duration chips.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    iniciarTutorial(findViewById(R.id.cgDuracion), getString(R.string.t_titulo_duracion),
                            getString(R.string.t_contenido_duracion), 1);
                }
            }, 100);
        }

        return super.onOptionsItemSelected(item);
    }

    private int obtenerPixeles(int dpi) {
        float density = getResources().getDisplayMetrics().density;

        return (int) (dpi * density);
    }

    /**
     * The larger screen dimension, whatever the orientation, since anchoAlto is sorted ascending.
     */
    private int obtenerAlto() {
        return anchoAlto.get(1);
    }

    private int obtenerAncho() {
        return anchoAlto.get(0);
    }

    /**
     * Uses the system display metrics for both sides, then sorts them so callers get a pair that
     * does not depend on orientation.
     */
    public ArrayList<Integer> listaAnchoAlto() {
        ArrayList<Integer> listaPosiciones = new ArrayList<>();

        listaPosiciones.add(getScreenWidth());
        listaPosiciones.add(getScreenHeight());

        Collections.sort(listaPosiciones);

        return listaPosiciones;
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Percentage of a pixel size, cut down to an int: 2340 at 25 gives 585.
     */
    private int obtenerTamano(int numero, int porcentaje) {
        return (int) (numero * (porcentaje / 100f));
    }
}
