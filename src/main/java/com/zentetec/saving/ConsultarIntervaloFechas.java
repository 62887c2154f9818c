/*
 * Lets the user pick a start and end date, then totals savings inside that range from three
 * sources (savings-plan entries, extra plan savings and piggy banks) and shows each subtotal plus
 * a grand total. A spinner switches a RecyclerView between the detailed lists of each source. The
 * date pickers write fechaDesde and fechaHasta as yyyy-MM-dd strings, and these two fields are the
 * shared state read by the query button, the three list loaders and the ViewModel calls. Database
 * work runs on single-thread executors, and results come back to the UI through a main-looper
 * Handler. When MisAjustes.plus is false and consent allows ads, a banner loads once its container
 * is laid out and an interstitial is sometimes preloaded; the back handler then chooses between
 * showing it, launching AnuncioPropio, or just finishing.
 */
package com.zentetec.saving;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zentetec.saving.adapter.ConsultaAhorroDeAlcanciaAdapter;
import com.zentetec.saving.adapter.ConsultaAhorroDePlanAdapter;
import com.zentetec.saving.adapter.ConsultaAhorroDePlanExtraAdapter;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.NEAhorroDePlanConteo;
import com.zentetec.saving.na.AdaptiveBanner;
import com.zentetec.saving.na.ConsentHelper;
import com.zentetec.saving.viewmodel.ConsultarIntervaloFechasViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Results appear only after the query button is pressed, and changing either date hides them again
 * through ocultaTodo, so totals on screen always belong to the range currently in the two fields.
 */
public class ConsultarIntervaloFechas extends AppCompatActivity{

    Toolbar toolbar;
    EditText etFechaDesde, etFechaHasta;
    Button btnConsultar;
    LinearLayout llDePlanesDeAhorro, llDePlanesDeAhorroExtra, llDeAlcancia, llTotalFinal,
            llSpinner;
    TextView tvAhorrado, tvPendiente, tvTotalPlanesDeAhorro, tvTotalPlanesDeAhorroExtra,
            tvTotalAlcancias, tvTotalFinal, tvVacio, tvDescripcion;
    Spinner sVer;
    RecyclerView rvListaAhorros;
    ProgressBar progresBar;
    InterstitialAd mInterstitialAd;
    View dividerAd;
    ConstraintLayout clAdSpace;
    LinearLayout leyendaCargandoAdd;
    TextView txtCargandoAdd;
    ImageView ivCerrarAd;
    private AdView mAdView;
    /**
     * Guards the global layout listener so cargarBanner runs only once from layout; any later
     * banner loads come from resultAnuncioPropio.
     */
    private boolean initialLayoutComplete;
    /**
     * Attaching the spinner adapter fires onItemSelected once on its own; this flag lets that
     * first callback pass without loading a list before any query has run.
     */
    boolean primerCargaSpiner = true;
    /**
     * Becomes true when a query starts; the back handler shows a loaded interstitial only when
     * this is set.
     */
    boolean mostarAnuncio = false;

    /**
     * fechaDesde starts as today's date in onCreate, while fechaHasta stays null until the user
     * picks it, so the query button refuses to run until an end date is chosen. Both are the
     * strings passed to the DAO and the ViewModel.
     */
    String fechaDesde, fechaHasta;
    ConsultarIntervaloFechasViewModel viewModel;

    /**
     * Both launchers open AnuncioPropio: the first is used from a banner click and reloads ads on
     * RESULT_OK; the second is used from a back press and always finishes this activity
     * afterwards.
     */
    ActivityResultLauncher<Intent> resultAnuncioPropio,resultAnuncioPropioFinalizar;
    /**
     * Zero while no interstitial failure is recorded; crearInterstitial resets it, and the load
     * callback stores the error code so the back handler can tell a no-fill from other outcomes.
     */
    int codigoDeErrorAd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is enabled from the start, so it replaces the default back behaviour; every
        // branch has to end in finish, either directly or through resultAnuncioPropioFinalizar.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mInterstitialAd != null) {
                    // finish is called first and the interstitial is then shown over the closing
                    // screen, but only if a query was made during this visit.
                    finish();
                    if (mostarAnuncio) {
                        mInterstitialAd.show(ConsultarIntervaloFechas.this);
                    }
                } else if (codigoDeErrorAd == AdRequest.ERROR_CODE_NO_FILL) {
                    // Reached when the interstitial failed with a no-fill code. The own ad screen
                    // opens with cuentaRegresiva set, and its result callback closes this activity
                    // whatever the result.
                    Intent intent = new Intent(ConsultarIntervaloFechas.this, AnuncioPropio.class);
                    intent.putExtra("cuentaRegresiva", true);
                    resultAnuncioPropioFinalizar.launch(intent);
                } else {
                    // Covers any other failure, and also the case where no interstitial was
                    // requested (code still 0), so the screen simply closes.
                    finish();
                }
            }
        });

        setContentView(R.layout.activity_consultar_intervalo_fechas);

        toolbar = findViewById(R.id.toolbar);
        etFechaDesde = findViewById(R.id.etFechaDesde);
        etFechaHasta = findViewById(R.id.etFechaHasta);
        btnConsultar = findViewById(R.id.btnConsultar);
        llDePlanesDeAhorro = findViewById(R.id.llDePlanesDeAhorro);
        llDePlanesDeAhorroExtra = findViewById(R.id.llDePlanesDeAhorroExtra);
        llDeAlcancia = findViewById(R.id.llDeAlcancia);
        llTotalFinal = findViewById(R.id.llTotalFinal);
        llSpinner = findViewById(R.id.llSpinner);
        tvAhorrado = findViewById(R.id.tvAhorrado);
        tvPendiente = findViewById(R.id.tvPendiente);
        tvTotalPlanesDeAhorro = findViewById(R.id.tvTotalPlanesDeAhorro);
        tvTotalPlanesDeAhorroExtra = findViewById(R.id.tvTotalPlanesDeAhorroExtra);
        tvTotalAlcancias = findViewById(R.id.tvTotalAlcancias);
        tvTotalFinal = findViewById(R.id.tvTotalFinal);
        tvVacio = findViewById(R.id.tvVacio);
        tvDescripcion = findViewById(R.id.tvDescripcion);
        sVer = findViewById(R.id.sVer);
        rvListaAhorros = findViewById(R.id.rvListaAhorros);
        progresBar = findViewById(R.id.progresBar);

        if (!MisAjustes.plus(this) && ConsentHelper.consentInformation.canRequestAds()) {
            Random random = new Random();
            // nextInt(3) yields 0, 1 or 2, so about one visit in three preloads an interstitial.
            // Otherwise mInterstitialAd stays null and codigoDeErrorAd stays 0, and back press
            // finishes directly.
            int aleatorio = random.nextInt(3);
            if (aleatorio == 0) {
                crearInterstitial();
            }

            initialLayoutComplete = false;
            dividerAd = findViewById(R.id.dividerAd);
            clAdSpace = findViewById(R.id.clAdSpace);
            leyendaCargandoAdd = findViewById(R.id.leyendaCargandoAdd);
            txtCargandoAdd = findViewById(R.id.txtCargandoAdd);
            ivCerrarAd = findViewById(R.id.ivCerrarAd);

            // The AdView is built in code and given a generated id so AdaptiveBanner can refer to
            // it by id when it sizes the container.
            mAdView = new AdView(this);
            mAdView.setId(View.generateViewId());
            clAdSpace.addView(mAdView);

            // El banner se carga una sola vez, cuando el contenedor ya tiene su tamaño.
            ViewTreeObserver viewTreeObserver = clAdSpace.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener is never removed, so this flag turns every later layout
                            // pass into a no-op.
                            if (!initialLayoutComplete) {
                                initialLayoutComplete = true;
                                cargarBanner();
                            }
                        }
                    }
            );
        }

        // Activity result launchers must be registered before the activity reaches the started
        // state, which is why both are created here in onCreate.
        resultAnuncioPropio = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            // On RESULT_OK, the caller is told that consent changed, and then both
                            // the interstitial and the banner are requested again.
                            avisarCambioDeConsentimiento();
                            crearInterstitial();
                            cargarBanner();
                        }
                    }
                }
        );

        resultAnuncioPropioFinalizar = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK){
                            avisarCambioDeConsentimiento();
                        }
                        // Runs for any result code, so the back press that opened AnuncioPropio
                        // always completes by closing this screen.
                        finish();
                    }
                }
        );

        // The ViewModel is scoped to this activity and holds the range totals and the three detail
        // lists that the mostrar methods read.
        viewModel = new ViewModelProvider(this).get(ConsultarIntervaloFechasViewModel.class);
        // Usa el Toolbar como ActionBar
        setSupportActionBar(toolbar);
        // Muestra el icono 'Atrás' en el Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Locale.US keeps the digits ASCII, so the stored string matches the pattern that
        // comprobarFechas parses and the queries receive.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        fechaDesde = formato.format(new Date());

        // The order of this array fixes spinner positions 0, 1 and 2, which both switch statements
        // map to plan, extra and piggy-bank lists; reordering it means changing both switches.
        String[] planSpinner = {getString(R.string.de_planes_de_ahorro),
                getString(R.string.de_planes_de_ahorro_extra),
                getString(R.string.de_alcancias)};

        ArrayAdapter
                <String> spinnerAdapter = new ArrayAdapter
                (this, android.R.layout.simple_spinner_item, planSpinner);
        sVer.setAdapter(spinnerAdapter);

        etFechaDesde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seleccionFecha(etFechaDesde);
            }
        });

        etFechaHasta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seleccionFecha(etFechaHasta);
            }
        });

        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fechaDesde is always set once onCreate has run, so in practice this checks that
                // an end date has been picked.
                if (fechaDesde != null && fechaHasta != null) {
                    tvDescripcion.setVisibility(View.GONE);
                    // A new executor is created on each press. The loading dialog is shown on the
                    // main thread before the background work starts and is cancelled inside the
                    // posted UI block.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    AlertDialog dialog = AlertCargacion.alertaCargacion(ConsultarIntervaloFechas.this, ConsultarIntervaloFechas.this);
                    dialog.show();

                    executor.execute(() -> {
                        // The database is opened on the worker thread because Room by default
                        // rejects queries on the main thread.
                        AppDataBase db = AppDataBase.getInstance(ConsultarIntervaloFechas.this);

                        mostarAnuncio = true;
                        // Each row is one plan saving that falls in the range; its amount and
                        // estado decide which of the two plan sums it feeds.
                        List<NEAhorroDePlanConteo> datoConteo = db.ahorroDePlanDao().obtenerAhorrosDePlanRangoConteo(fechaDesde, fechaHasta);
                        double ahorradoTotalPlanAhorro = 0;
                        double aAhorrarTotalPlanAhorro = 0;
                        for (int i = 0; i < datoConteo.size(); i++) {
                            long id_plan = 0;
                            String totalPrimerAhorroADP = datoConteo.get(i).getCantidad();
                            // A row without its own cantidad takes the amount of the first saving
                            // of its plan, looked up by id_plan_ahorro_adp.
                            if (totalPrimerAhorroADP == null) {
                                id_plan = datoConteo.get(i).getId_plan_ahorro_adp();
                                totalPrimerAhorroADP = db.ahorroDePlanDao().obtenerCantidadPrimerAhorroDePlan(id_plan);
                            }
                            // A null estado counts the amount as pending, and any non-null estado
                            // counts it as saved. Example: rows of 50 with estado set, 50 with
                            // estado null, and a null-cantidad row whose plan's first saving is 20
                            // with estado set give saved 70, pending 50 and subtotal 120.
                            if (datoConteo.get(i).getEstado() == null) {
                                //Plan Pendiente
                                aAhorrarTotalPlanAhorro += Double.parseDouble(totalPrimerAhorroADP);
                            } else {
                                ahorradoTotalPlanAhorro += Double.parseDouble(totalPrimerAhorroADP);
                            }
                        }
                        // The subtotal adds pending amounts too, so the grand total below mixes
                        // saved and still-pending plan amounts with the extra and piggy-bank
                        // totals.
                        double subTotalPlanesAhorro = ahorradoTotalPlanAhorro + aAhorrarTotalPlanAhorro;
                        double totalADPlanExtra = viewModel.obtenerAhorrosExtraTotalRango(fechaDesde, fechaHasta);
                        double totalADALcancia = viewModel.obtenerAhorroAcumuladoAlcanciasRango(fechaDesde, fechaHasta);
                        double ahorroTotal = subTotalPlanesAhorro + totalADPlanExtra + totalADALcancia;

                        // All numbers are formatted on the worker thread, so only finished strings
                        // cross over to the UI block.
                        String totalAhorradoLimpio = FormatoCantidadMonetaria.formatoNumero(
                                ConsultarIntervaloFechas.this).
                                format(ahorradoTotalPlanAhorro);
                        String pendienteLimpio = FormatoCantidadMonetaria.
                                formatoNumero(ConsultarIntervaloFechas.this).
                                format(aAhorrarTotalPlanAhorro);
                        String subTotalADPLimpio = FormatoCantidadMonetaria.
                                formatoNumero(ConsultarIntervaloFechas.this).
                                format(subTotalPlanesAhorro);
                        String totalADPExtraLimpio = FormatoCantidadMonetaria.
                                formatoNumero(ConsultarIntervaloFechas.this).
                                format(totalADPlanExtra);
                        String totalALcanciaLimpio = FormatoCantidadMonetaria.
                                formatoNumero(ConsultarIntervaloFechas.this).
                                format(totalADALcancia);
                        String ahorroTotalLimpio = FormatoCantidadMonetaria.formatoNumero(
                                ConsultarIntervaloFechas.this).
                                format(ahorroTotal);

                        // View updates must run on the main looper, so everything that touches
                        // views is posted through this handler.
                        handler.post(() -> {
                            dialog.cancel();

                            tvAhorrado.setText(MisAjustes.cantidadConSimboloMoneda(ConsultarIntervaloFechas.this, totalAhorradoLimpio));
                            tvPendiente.setText(MisAjustes.cantidadConSimboloMoneda(ConsultarIntervaloFechas.this, pendienteLimpio));
                            tvTotalPlanesDeAhorro.setText(MisAjustes.cantidadConSimboloMoneda(ConsultarIntervaloFechas.this, subTotalADPLimpio));
                            llDePlanesDeAhorro.setVisibility(View.VISIBLE);
                            llDePlanesDeAhorroExtra.setVisibility(View.VISIBLE);
                            llDeAlcancia.setVisibility(View.VISIBLE);

                            tvTotalPlanesDeAhorroExtra.setText(MisAjustes.cantidadConSimboloMoneda(ConsultarIntervaloFechas.this, totalADPExtraLimpio));

                            llDePlanesDeAhorroExtra.setVisibility(View.VISIBLE);
                            tvTotalAlcancias.setText(MisAjustes.cantidadConSimboloMoneda(ConsultarIntervaloFechas.this, totalALcanciaLimpio));

                            llDeAlcancia.setVisibility(View.VISIBLE);
                            tvTotalFinal.setText(MisAjustes.cantidadConSimboloMoneda(ConsultarIntervaloFechas.this, ahorroTotalLimpio));

                            llTotalFinal.setVisibility(View.VISIBLE);

                            // When the grand total is exactly 0, the spinner, the list and the
                            // empty label are all hidden, leaving only the zero totals. Otherwise
                            // the current spinner choice is reloaded so the list matches the new
                            // range, and setAdapter(null) clears the old list first.
                            if (ahorroTotal != 0) {
                                int selected = sVer.getSelectedItemPosition();
                                rvListaAhorros.setAdapter(null);

                                switch (selected) {
                                    case 0:
                                        mostrarAhorrosPlan();
                                        break;
                                    case 1:
                                        mostrarAhorrosPlanExtra();
                                        break;
                                    case 2:
                                        mostrarAhorrosAlcancia();
                                        break;
                                }

                                llSpinner.setVisibility(View.VISIBLE);
                                rvListaAhorros.setVisibility(View.VISIBLE);
                            } else {
                                llSpinner.setVisibility(View.GONE);
                                rvListaAhorros.setVisibility(View.GONE);
                                tvVacio.setVisibility(View.GONE);
                            }
                        });
                    });
                    executor.shutdown();
                } else {
                    Toast.makeText(ConsultarIntervaloFechas.this, getString(R.string.fechas_invalidas), Toast.LENGTH_SHORT).show();
                }
            }
        });

        sVer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Skips the automatic first callback. After that, every change of selection clears
                // the list and reloads the chosen source for the current fechaDesde and
                // fechaHasta.
                if (!primerCargaSpiner) {
                    rvListaAhorros.setAdapter(null);

                    switch (i) {
                        case 0:
                            mostrarAhorrosPlan();
                            break;
                        case 1:
                            mostrarAhorrosPlanExtra();
                            break;
                        case 2:
                            mostrarAhorrosAlcancia();
                            break;
                    }
                }

                primerCargaSpiner = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Only sets the result carrying cambioConsentimiento; the caller sees it when this activity
     * later finishes, and nothing here closes the screen.
     */
    private void avisarCambioDeConsentimiento() {
        Intent intentResult = new Intent();
        intentResult.putExtra("cambioConsentimiento", true);
        setResult(RESULT_OK, intentResult);
    }

    /**
     * Shows the progress bar and fills the ViewModel's plan list for the range on a worker thread.
     * Back on the main thread, it shows tvVacio for an empty list, or binds a fresh adapter and
     * layout manager. The two methods below follow the same pattern with the extra-savings and
     * piggy-bank lists.
     */
    private void mostrarAhorrosPlan() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        tvVacio.setVisibility(View.GONE);
        progresBar.setVisibility(View.VISIBLE);

        executor.execute(() -> {
            // The list is filled before the post, so the size and list read inside the posted
            // block already reflect this range.
            viewModel.inicializarListaADPlan(this, fechaDesde, fechaHasta);

            handler.post(() -> {
                progresBar.setVisibility(View.GONE);

                if (viewModel.tamanoListaADPlan() == 0) {
                    tvVacio.setVisibility(View.VISIBLE);
                } else {
                    tvVacio.setVisibility(View.GONE);
                    ConsultaAhorroDePlanAdapter consultaAhorroDePlanAdapter =
                            new ConsultaAhorroDePlanAdapter(viewModel.obtenerListaADPlan());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    rvListaAhorros.setLayoutManager(layoutManager);
                    rvListaAhorros.setAdapter(consultaAhorroDePlanAdapter);
                }
            });
        });
        executor.shutdown();
    }

    /**
     * Same flow as mostrarAhorrosPlan, using the ViewModel's extra-savings list and its adapter.
     */
    private void mostrarAhorrosPlanExtra() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        tvVacio.setVisibility(View.GONE);
        progresBar.setVisibility(View.VISIBLE);

        executor.execute(() -> {
            viewModel.inicializarListaADPlanExtra(this, fechaDesde, fechaHasta);

            handler.post(() -> {
                progresBar.setVisibility(View.GONE);

                if (viewModel.tamanoListaADPlanExtra() == 0) {
                    tvVacio.setVisibility(View.VISIBLE);
                } else {
                    tvVacio.setVisibility(View.GONE);
                    ConsultaAhorroDePlanExtraAdapter consultaAhorroDePlanExtraAdapter =
                            new ConsultaAhorroDePlanExtraAdapter(viewModel.obtenerListaADPlanExtra());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    rvListaAhorros.setLayoutManager(layoutManager);
                    rvListaAhorros.setAdapter(consultaAhorroDePlanExtraAdapter);
                }
            });
        });
        executor.shutdown();
    }

    /**
     * Same flow as mostrarAhorrosPlan, using the ViewModel's piggy-bank list and its adapter.
     */
    private void mostrarAhorrosAlcancia() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        tvVacio.setVisibility(View.GONE);
        progresBar.setVisibility(View.VISIBLE);

        executor.execute(() -> {
            viewModel.inicializarListaADAlcancia(this, fechaDesde, fechaHasta);

            handler.post(() -> {
                progresBar.setVisibility(View.GONE);

                if (viewModel.tamanoListaADAlcancia() == 0) {
                    tvVacio.setVisibility(View.VISIBLE);
                } else {
                    tvVacio.setVisibility(View.GONE);
                    ConsultaAhorroDeAlcanciaAdapter consultaAhorroDeAlcanciaAdapter =
                            new ConsultaAhorroDeAlcanciaAdapter(viewModel.obtenerListaADAlcancia());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    rvListaAhorros.setLayoutManager(layoutManager);
                    rvListaAhorros.setAdapter(consultaAhorroDeAlcanciaAdapter);
                }
            });
        });
        executor.shutdown();
    }

    /**
     * The picker always opens on today's date rather than on the field's current value. The
     * listener validates the chosen day against the opposite field before storing it.
     */
    private void seleccionFecha(EditText etFecha) {
        Calendar cal = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added, and month and day are
                // zero-padded. For example, month index 0 and day 5 give year-01-05.
                String fecha = year + "-" + String.format(Locale.US, "%02d", (monthOfYear + 1)) + "-" + String.format(Locale.US, "%02d", dayOfMonth);

                // The ids tell which field opened the picker, so one listener serves both start
                // and end.
                if (etFecha.getId() == etFechaDesde.getId()) {
                    // The candidate start is checked against the stored end. On failure the picker
                    // reopens for the same field and a toast explains why, repeating until a valid
                    // day is picked or the dialog is dismissed.
                    if (comprobarFechas(fecha, null)) {
                        fechaDesde = fecha;
                        etFecha.setText(Fecha.obtenerFechaLetra(ConsultarIntervaloFechas.this, fechaDesde, Fecha.SOLO_PALABRA));
                        // Any results on screen belong to the previous range, so they are hidden
                        // until the next query.
                        ocultaTodo();
                    } else {
                        seleccionFecha(etFechaDesde);
                        Toast.makeText(ConsultarIntervaloFechas.this, getString(R.string.fechas_invalidas), Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (comprobarFechas(null, fecha)) {
                        fechaHasta = fecha;
                        etFecha.setText(Fecha.obtenerFechaLetra(ConsultarIntervaloFechas.this, fechaHasta, Fecha.SOLO_PALABRA));
                        ocultaTodo();
                    } else {
                        seleccionFecha(etFechaHasta);
                        Toast.makeText(ConsultarIntervaloFechas.this, getString(R.string.fechas_invalidas), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        DatePickerDialog dpd = new DatePickerDialog(this, listener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    /**
     * Exactly one argument is expected to be non-null: that one is the candidate, and it is
     * compared with the stored value of the opposite field. The method returns true when the
     * opposite field is still unset. Equal days pass, because only a start strictly after the end
     * is rejected; for example, start and end on the 10th pass, while a start on the 11th with an
     * end on the 10th fails.
     */
    private boolean comprobarFechas(String fechaDesdeCompara, String fechaHastaCompara) {
        if (fechaDesdeCompara != null) {
            if (fechaHasta == null) return true;

            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date fechaD, fechaH;
            fechaD = null;
            fechaH = null;
            try {
                fechaD = formato.parse(fechaDesdeCompara);
                fechaH = formato.parse(fechaHasta);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            return !fechaD.after(fechaH);
        } else {
            if (fechaDesde == null) return true;

            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date fechaD, fechaH;
            fechaD = null;
            fechaH = null;
            try {
                fechaD = formato.parse(fechaDesde);
                fechaH = formato.parse(fechaHastaCompara);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            return !fechaD.after(fechaH);
        }
    }

    /**
     * Hides every result section and the empty label. tvDescripcion is left untouched and stays
     * hidden after the first query.
     */
    private void ocultaTodo() {
        llDePlanesDeAhorro.setVisibility(View.GONE);
        llDePlanesDeAhorroExtra.setVisibility(View.GONE);
        llDeAlcancia.setVisibility(View.GONE);
        llTotalFinal.setVisibility(View.GONE);
        llSpinner.setVisibility(View.GONE);
        rvListaAhorros.setVisibility(View.GONE);
        tvVacio.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow goes through the back dispatcher, so it takes the same ad and
        // finish path as the system back gesture.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Resetting the code first stops an old no-fill from sending the next back press to
     * AnuncioPropio. Until a callback arrives, the ad is null and the code is 0, so a back press
     * finishes directly.
     */
    private void crearInterstitial() {
        codigoDeErrorAd = 0;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        codigoDeErrorAd = loadAdError.getCode();
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Computes an adaptive size from the container, reserves that height, shows the loading legend
     * and requests the banner. When the banner loads, the legend is swapped for the ad; a no-fill
     * turns the container into a tappable own-ad banner; other errors collapse it.
     */
    private void cargarBanner() {
        AdSize adSize = AdaptiveBanner.getAdSize(this, clAdSpace);

        // The ad unit and size are assigned only while the AdView has no size yet, so repeated
        // calls from resultAnuncioPropio reuse the first values.
        if (mAdView.getAdSize() == null) {
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            mAdView.setAdSize(adSize);
        }
        // The container gets the banner's height before loading, so the layout does not jump when
        // the ad appears.
        AdaptiveBanner.tamanoContenedorBannerMargenInterno(this, clAdSpace, adSize.getHeight(), 0, mAdView.getId());

        // A visible ivCerrarAd marks the no-fill state from an earlier attempt; the click listener
        // is removed and the loading look is restored before retrying.
        if (ivCerrarAd.getVisibility() == View.VISIBLE) {
            clAdSpace.setOnClickListener(null);
            ConsentHelper.siSeCargaElBanner(this, leyendaCargandoAdd,
                    clAdSpace, txtCargandoAdd, ivCerrarAd);
        }

        dividerAd.setVisibility(View.VISIBLE);
        leyendaCargandoAdd.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Handler handler = new Handler(Looper.getMainLooper());
                // The legend stays for 1200 ms after the load before the banner replaces it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leyendaCargandoAdd.setVisibility(View.GONE);
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }, 1200);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On no-fill, the container becomes clickable to open AnuncioPropio. Any other
                // error hides the divider and legend and shrinks the container to wrap content.
                if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    clAdSpace.setOnClickListener(clickListenerBannerRojo);
                    ConsentHelper.noSeCargaElBanner(ConsultarIntervaloFechas.this, leyendaCargandoAdd,
                            clAdSpace, txtCargandoAdd, ivCerrarAd);
                } else {

                    dividerAd.setVisibility(View.GONE);
                    leyendaCargandoAdd.setVisibility(View.GONE);

                    AdaptiveBanner.tamanoContenedorBannerMargenInterno(ConsultarIntervaloFechas.this, clAdSpace,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 0, mAdView.getId());
                }
            }
        });
    }

    /**
     * Acts only while txtCargandoAdd shows exactly the app_gratis_ads string, and opens
     * AnuncioPropio through the launcher that reloads ads on RESULT_OK.
     */
    private final View.OnClickListener clickListenerBannerRojo =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (txtCargandoAdd.getText().equals(getString(R.string.app_gratis_ads))) {
                        Intent intent = new Intent(ConsultarIntervaloFechas.this, AnuncioPropio.class);
                        resultAnuncioPropio.launch(intent);
                    }
                }
            };
}
