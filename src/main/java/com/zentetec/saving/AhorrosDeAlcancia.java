/*
 * Displays the deposits of one alcancia, chosen by the "idAlcancia" extra, with their running
 * total and optional progress toward a goal amount. It lets the user add or delete deposits,
 * rename the alcancia, set or clear its goal, or delete it. All reads and writes go through
 * AhorrosDeAlcanciaViewModel, and a LiveData observer on the deposit list redraws the total,
 * progress bar and list after every insert or delete. Whether amounts are visible is stored per
 * alcancia and mirrored by the label of tvMostrarOcultarCantidad, which the refresh methods read
 * as the current state. Every change is reported to the caller through one shared result Intent
 * carrying the caller's "position" extra. For non-plus users with ad consent, a banner and
 * sometimes an interstitial are loaded, and the back action is routed through them.
 */
package com.zentetec.saving;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.Observer;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zentetec.saving.adapter.AhorroDeAlcanciaAdapter;
import com.zentetec.saving.entity.AhorroDeAlcancia;
import com.zentetec.saving.na.AdaptiveBanner;
import com.zentetec.saving.na.ConsentHelper;
import com.zentetec.saving.na.Teclado;
import com.zentetec.saving.viewmodel.AhorrosDeAlcanciaViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Also receives deposit-row taps from AhorroDeAlcanciaAdapter through
 * HandleCategoryClick.clicAhorro.
 */
public class AhorrosDeAlcancia extends AppCompatActivity implements AhorroDeAlcanciaAdapter.HandleCategoryClick {

    AhorrosDeAlcanciaViewModel viewModel;

    Toolbar toolbar;
    /**
     * tvCantidadAhorrada and tvAhorroAcumulado always receive the same text; tvCantidadObjetivo
     * holds the formatted goal.
     */
    TextView tvCantidadAhorrada, tvAhorroAcumulado, tvCantidadObjetivo, tvSinAhorros;
    /**
     * Its label doubles as the visibility state: ocultar_cantidad means amounts are currently
     * shown, and mostrar_cantidad means they are masked with "***".
     */
    Button tvMostrarOcultarCantidad;
    FloatingActionButton fabAgregar;
    LinearLayout  llProgreso;
    ProgressBar pbMeta;
    RecyclerView rvAhorros;
    /**
     * Built lazily by inicializarDataParaActividadAnterior and reused by every setResult call, so
     * extras put by earlier actions, such as "cambioConsentimiento", stay in the final result.
     */
    Intent dataParaActividadAnterior;
    AhorroDeAlcanciaAdapter ahorroDeAlcanciaAdapter;

    //AD
    InterstitialAd mInterstitialAd;
    View dividerAd;
    private AdView mAdView;
    /**
     * Lets the global layout listener load the banner only once, even though the listener stays
     * attached.
     */
    private boolean initialLayoutComplete;
    LinearLayout leyendaCargandoAdd;
    TextView txtCargandoAdd;
    ImageView ivCerrarAd;
    ConstraintLayout clAdSpace;
    /**
     * Last interstitial load error. 0 means none is recorded, and only
     * AdRequest.ERROR_CODE_NO_FILL changes what the back action does.
     */
    int codigoDeErrorAd = 0;

    //anuncio propio
    ActivityResultLauncher<Intent> resultAnuncioPropio;
    /**
     * Launched from the back action; the activity finishes whatever result comes back.
     */
    ActivityResultLauncher<Intent> resultAnuncioPropioFinalizar;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // System back and toolbar up both end here, in three cases. A loaded interstitial is shown
        // while the activity finishes. A no-fill interstitial failure opens AnuncioPropio with a
        // countdown and defers finishing to its result. Anything else, including an interstitial
        // that is still loading or was never requested, finishes at once.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(mInterstitialAd != null){
                    // finish() only schedules the close, so the activity is still available as the
                    // host passed to show() on the next line.
                    finish();
                    mInterstitialAd.show(AhorrosDeAlcancia.this);
                }else{
                    if(codigoDeErrorAd == AdRequest.ERROR_CODE_NO_FILL){
                        Intent intent = new Intent(AhorrosDeAlcancia.this, AnuncioPropio.class);
                        intent.putExtra("cuentaRegresiva", true);
                        resultAnuncioPropioFinalizar.launch(intent);
                    }else{
                        finish();
                    }
                }
            }
        });

        setContentView(R.layout.activity_ahorros_de_alcancia);
        toolbar = findViewById(R.id.toolbar);
        tvCantidadAhorrada = findViewById(R.id.tvCantidadAhorrada);
        tvMostrarOcultarCantidad = findViewById(R.id.tvMostrarOcultarCantidad);
        tvAhorroAcumulado = findViewById(R.id.tvAhorroAcumulado);
        tvCantidadObjetivo = findViewById(R.id.tvCantidadObjetivo);
        tvSinAhorros = findViewById(R.id.tvSinAhorros);
        llProgreso = findViewById(R.id.llProgreso);
        pbMeta = findViewById(R.id.pbMeta);
        rvAhorros = findViewById(R.id.rvAhorros);
        fabAgregar = findViewById(R.id.fabAgregar);

        //anuncio propio
        resultAnuncioPropio = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Only RESULT_OK counts; any other result leaves the ads as they are.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Flags the consent change to the caller first, then requests a fresh
                        // interstitial and banner.
                        avisarCambioDeConsentimiento();
                        crearInterstitial();
                        cargarBanner();
                    }
                }
        );

        //anuncio propio
        resultAnuncioPropioFinalizar = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        avisarCambioDeConsentimiento();
                    }
                    // Runs for any result code, so a back press that went to the own ad always
                    // ends the activity here.
                    finish();
                }
        );

        viewModel = new ViewModelProvider(this).get(AhorrosDeAlcanciaViewModel.class);
        // getExtras() must be non-null and contain "idAlcancia". The id is kept in the ViewModel
        // and read back by every later query in this class.
        viewModel.setIdAlcancia(getIntent().getExtras().getLong("idAlcancia"));

        // Ads are set up only for non-plus users whose consent allows ad requests. Otherwise the
        // ad views stay null, mInterstitialAd stays null and codigoDeErrorAd stays 0, so the back
        // action simply finishes.
        if(!MisAjustes.plus(this) && ConsentHelper.consentInformation.canRequestAds()){
            // nextInt(3) returns 0, 1 or 2, so an interstitial is requested on about one opening
            // in three.
            if(new Random().nextInt(3) == 0) crearInterstitial();

            initialLayoutComplete = false;
            dividerAd = findViewById(R.id.dividerAd);
            clAdSpace = findViewById(R.id.clAdSpace);

            leyendaCargandoAdd = findViewById(R.id.leyendaCargandoAdd);
            txtCargandoAdd = findViewById(R.id.txtCargandoAdd);
            ivCerrarAd = findViewById(R.id.ivCerrarAd);

            // The AdView is created in code and given a generated id so AdaptiveBanner can size
            // the container around it by that id.
            mAdView = new AdView(this);
            mAdView.setId(View.generateViewId());
            clAdSpace.addView(mAdView);


            // The adaptive banner size depends on the laid-out width of clAdSpace, so loading
            // waits for the first layout pass.
            clAdSpace.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true;
                        cargarBanner();
                    }
                }
            });
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is read from storage by the alcancia id rather than passed in.
        setTitle(viewModel.obtenerNombreDeAlcancia(viewModel.getIdAlcancia()));

        //cambiar colores
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The status bar color is set only below Android 15 (VANILLA_ICE_CREAM).
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.rosa_cerdo));
        }
        temaSuperiorBlanco();

        // A null stored flag means amounts are hidden, so the label is switched to
        // mostrar_cantidad. This must run before refreshCantidadAcumalda, which takes the state
        // from the label.
        if(viewModel.obtenerOcultarProgreso(viewModel.getIdAlcancia()) == null){
            tvMostrarOcultarCantidad.setText(getString(R.string.mostrar_cantidad));

        }
        refreshCantidadAcumalda();

        // The goal is stored as a numeric string, and null means no goal. With no goal, the
        // progress row keeps its layout visibility.
        String notificar = viewModel.obtenerCantidadANotificar(viewModel.getIdAlcancia());
        if(notificar != null){
            llProgreso.setVisibility(View.VISIBLE);
            double ahorroNotificar = Double.parseDouble(notificar);
            tvCantidadObjetivo.setText(MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(AhorrosDeAlcancia.this).format(ahorroNotificar)));
            // Runs after llProgreso is made visible, because refreshProgreso only zeroes the bar
            // while the row is hidden.
            refreshProgreso();
        }

        ahorroDeAlcanciaAdapter = new AhorroDeAlcanciaAdapter(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAhorros.setLayoutManager(linearLayoutManager);
        rvAhorros.setAdapter(ahorroDeAlcanciaAdapter);

        // Fires with the current list and again after every insert or delete, so adding or
        // removing a deposit needs no manual refresh of the total or progress.
        viewModel.obtenerAhorrosDeAlcancia(viewModel.getIdAlcancia()).observe(this, new Observer<List<AhorroDeAlcancia>>() {
            @Override
            public void onChanged(List<AhorroDeAlcancia> ahorroDeAlcancias) {
                refreshCantidadAcumalda();
                refreshProgreso();
                if(ahorroDeAlcancias.isEmpty()){
                    // An empty list is passed to the adapter as null, and the empty-state text is
                    // shown in place of the rows.
                    ahorroDeAlcanciaAdapter.vincularLista(null);
                    tvSinAhorros.setVisibility(View.VISIBLE);
                }else{
                    ahorroDeAlcanciaAdapter.vincularLista(ahorroDeAlcancias);
                    tvSinAhorros.setVisibility(View.GONE);
                    // Scrolls back to position 0 after each change.
                    rvAhorros.smoothScrollToPosition(0);
                    // When Calcular.verificarProgesoAlcancia returns true for the current total,
                    // hidden amounts are revealed by a simulated click on the toggle. That click
                    // also stores the shown state and sets the result.
                    if(Calcular.verificarProgesoAlcancia(AhorrosDeAlcancia.this, viewModel.getAlcanciaRepo(), viewModel.obtenerAhorroActumulado(viewModel.getIdAlcancia()), viewModel.getIdAlcancia(), llProgreso)){
                        if(tvMostrarOcultarCantidad.getText().toString().equals(getString(R.string.mostrar_cantidad))) tvMostrarOcultarCantidad.callOnClick();
                    }
                }
            }
        });

        tvMostrarOcultarCantidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown state is stored as 1 and the hidden state as null. The label flips
                // before the refreshes so both refresh methods read the new state.
                if(tvMostrarOcultarCantidad.getText().toString().equals(getString(R.string.mostrar_cantidad))){
                    tvMostrarOcultarCantidad.setText(getString(R.string.ocultar_cantidad));
                    viewModel.actualizarOcultarMostrarCantidad(1, viewModel.getIdAlcancia());
                }else{
                    tvMostrarOcultarCantidad.setText(getString(R.string.mostrar_cantidad));
                    viewModel.actualizarOcultarMostrarCantidad(null, viewModel.getIdAlcancia());
                }
                refreshCantidadAcumalda();
                refreshProgreso();

                inicializarDataParaActividadAnterior();
                // Each change returns the caller's "position" extra with RESULT_OK. Bundle.getInt
                // gives 0 when the extra is absent.
                dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                setResult(Activity.RESULT_OK, dataParaActividadAnterior);
            }
        });

        // Opens a dialog that adds one deposit dated today to this alcancia.
        fabAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AhorrosDeAlcancia.this);
                View view1 = getLayoutInflater().inflate(R.layout.alert_aporte_extra, null);
                builder.setTitle(getString(R.string.agregar));
                builder.setView(view1);
                AlertDialog alert = builder.create();
                alert.show();

                TextView instrucciones = view1.findViewById(R.id.tvInstruccionsAddAporte);
                TextView simboloMonedaI = view1.findViewById(R.id.tvSimboloMonedaI);
                TextView simboloMonedaD = view1.findViewById(R.id.tvSimboloMonedaD);
                EditText etCantidad = view1.findViewById(R.id.etCantidad);
                Button btnGuardar = view1.findViewById(R.id.btnGuardar);

                Teclado.mostrar(AhorrosDeAlcancia.this, etCantidad, 125);

                instrucciones.setText(getString(R.string.cantidad_que_guardastes));

                // alInicio decides whether the currency symbol sits before or after the amount
                // field, and the unused side is hidden.
                if (MisAjustes.alInicio(AhorrosDeAlcancia.this)){
                    simboloMonedaI.setText(MisAjustes.simboloPersonalizado(AhorrosDeAlcancia.this));
                    simboloMonedaD.setVisibility(View.GONE);
                }else{
                    simboloMonedaI.setVisibility(View.GONE);
                    simboloMonedaD.setText(MisAjustes.simboloPersonalizado(AhorrosDeAlcancia.this));
                }

                btnGuardar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String cantidadString = etCantidad.getText().toString();

                        // parseDouble only validates the input, and the typed text itself is
                        // stored, so "12.50" is saved as "12.50". Empty or non-numeric input
                        // throws NumberFormatException, which shows the toast and leaves the
                        // dialog open.
                        try{
                            //valida que la cantidad sea un número
                            Double.parseDouble(cantidadString);

                            AhorroDeAlcancia ahorroDeAlcancia = new AhorroDeAlcancia();
                            ahorroDeAlcancia.setCantidad(cantidadString);
                            ahorroDeAlcancia.setFecha(fechaActual());
                            ahorroDeAlcancia.setId_alcancia_adp(viewModel.getIdAlcancia());
                            // The insert changes the observed list, which then refreshes the rows,
                            // the total and the progress.
                            viewModel.insertarAhorroDeAlcancia(ahorroDeAlcancia);

                            inicializarDataParaActividadAnterior();
                            dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                            setResult(Activity.RESULT_OK, dataParaActividadAnterior);

                            Calcular.ocultarTeclado(view);
                            alert.cancel();

                        }catch (NumberFormatException e){
                            Toast.makeText(AhorrosDeAlcancia.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets "cambioConsentimiento" on the shared Intent, so extras set earlier, such as "position",
     * are kept alongside it.
     */
    private void avisarCambioDeConsentimiento() {
        inicializarDataParaActividadAnterior();
        dataParaActividadAnterior.putExtra("cambioConsentimiento", true);
        setResult(Activity.RESULT_OK, dataParaActividadAnterior);
    }

    /**
     * Creates the result Intent only on the first call; later calls reuse it so extras build up
     * across actions.
     */
    private void inicializarDataParaActividadAnterior() {
        if(dataParaActividadAnterior == null) dataParaActividadAnterior = new Intent();
    }

    /**
     * Light status bar appearance is turned off so the system icons are drawn light, and the
     * toolbar title and up arrow are tinted white to match.
     */
    private void temaSuperiorBlanco() {
        //Color superior
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);

        //Color superior texto y flecha
        int whiteColor = ContextCompat.getColor(this, R.color.white);
        toolbar.setTitleTextColor(whiteColor);
        Drawable arrowDrawable = ContextCompat.getDrawable(this, R.drawable.baseline_arrow_white_24);
        if (arrowDrawable != null) {
            DrawableCompat.setTint(arrowDrawable, ContextCompat.getColor(this, android.R.color.white));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(arrowDrawable);
            }
        }
    }

    /**
     * Called by the adapter when a deposit row is tapped. After a short vibration, it asks for
     * confirmation before deleting that deposit.
     */
    @Override
    public void clicAhorro(AhorroDeAlcancia ahorroDeAlcancia) {
        vibracion();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alerta));
        builder.setMessage(getString(R.string.confirmacion_borrar_cantidad));
        builder.setPositiveButton(getString(R.string.borrar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Removing the deposit changes the observed list, so the total and progress
                // refresh through the observer.
                viewModel.eliminarAhorroDeAlcancia(ahorroDeAlcancia);

                inicializarDataParaActividadAnterior();
                dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                setResult(Activity.RESULT_OK, dataParaActividadAnterior);
            }
        });
        builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    /**
     * Gives a 10 ms vibration. From Android 12 (S) the Vibrator comes from VibratorManager, and
     * from Android 8 (O) the duration is wrapped in a one-shot VibrationEffect at default
     * amplitude.
     */
    private void vibracion(){
        Vibrator vibrator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(10);
        }
    }

    /**
     * Progress is drawn only when the goal row is visible and amounts are shown. In every other
     * case the bar is set to 0, so a hidden total can't be read from it.
     */
    private void refreshProgreso() {
        if(llProgreso.getVisibility() == View.VISIBLE){
            if (tvMostrarOcultarCantidad.getText().toString().equals(getString(R.string.ocultar_cantidad))){
                String notificar = viewModel.obtenerCantidadANotificar(viewModel.getIdAlcancia());
                if(notificar != null){
                    double ahorroNotificar = Double.parseDouble(notificar);
                    // ProgressBar takes ints, so both values are truncated: goal "150.75" with a
                    // total of 99.9 gives a max of 150 and progress of 99.
                    pbMeta.setMax((int) ahorroNotificar);

                    double ahorroAcumulado = viewModel.obtenerAhorroActumulado(viewModel.getIdAlcancia());
                    pbMeta.setProgress((int) ahorroAcumulado);
                }else{
                    // The goal has been cleared, so the row is hidden and the bar reset.
                    llProgreso.setVisibility(View.GONE);
                    pbMeta.setProgress(0);
                }
            }else{
                pbMeta.setProgress(0);
            }
        }else{
            pbMeta.setProgress(0);
        }
    }

    /**
     * Both total views get the formatted accumulated amount when amounts are shown, or "***" with
     * the currency symbol when hidden. The state is read from the toggle's label.
     */
    private void refreshCantidadAcumalda() {
        if (tvMostrarOcultarCantidad.getText().toString().equals(getString(R.string.ocultar_cantidad))){
            double ahorroAcumulado = viewModel.obtenerAhorroActumulado(viewModel.getIdAlcancia());
            tvCantidadAhorrada.setText(MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(AhorrosDeAlcancia.this).format(ahorroAcumulado)));
            tvAhorroAcumulado.setText(MisAjustes.cantidadConSimboloMoneda(this, FormatoCantidadMonetaria.formatoNumero(AhorrosDeAlcancia.this).format(ahorroAcumulado)));

        }else{
            tvCantidadAhorrada.setText(MisAjustes.cantidadConSimboloMoneda(this, "***"));
            tvAhorroAcumulado.setText(MisAjustes.cantidadConSimboloMoneda(this, "***"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the edit and delete items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.ahorros_de_plan_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Sends toolbar up through the back callback, so it gets the same ad handling as
                // system back.
                getOnBackPressedDispatcher().onBackPressed();
                return true;

            // Opens a dialog to rename the alcancia and to set or clear its goal amount.
            case R.id.edit:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view1 = getLayoutInflater().inflate(R.layout.alert_nombre_plan_ahorro, null);
                builder.setView(view1);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                TextView indicaciones = view1.findViewById(R.id.tvIndicaciones);
                EditText etNombre = view1.findViewById(R.id.etNombre);
                CheckBox cbNotificar = view1.findViewById(R.id.cbNotificar);
                TextView txtEscribeCantidad = view1.findViewById(R.id.txtEscribeCantidad);
                LinearLayout llDinerita = view1.findViewById(R.id.llDinerita);
                TextView simboloMonedaI = view1.findViewById(R.id.tvSimboloMonedaI);
                TextView simboloMonedaD = view1.findViewById(R.id.tvSimboloMonedaD);
                EditText etCantidad = view1.findViewById(R.id.etCantidad);
                Button btnGuardar = view1.findViewById(R.id.btnGuardar);

                // The layout is shared with other name dialogs; the goal checkbox is made visible
                // only here.
                indicaciones.setText(getString(R.string.ingresa_nombre_alcancia));
                cbNotificar.setVisibility(View.VISIBLE);

                if (MisAjustes.alInicio(this)){
                    simboloMonedaI.setText(MisAjustes.simboloPersonalizado(this));
                    simboloMonedaD.setVisibility(View.GONE);
                }else{
                    simboloMonedaI.setVisibility(View.GONE);
                    simboloMonedaD.setText(MisAjustes.simboloPersonalizado(this));
                }

                etNombre.setText(viewModel.obtenerNombreDeAlcancia(viewModel.getIdAlcancia()));

                // An existing goal is pre-filled and the box checked before the listener is
                // attached, so this setChecked doesn't trigger it.
                String notificar = viewModel.obtenerCantidadANotificar(viewModel.getIdAlcancia());
                if(notificar != null){
                    cbNotificar.setChecked(true);
                    txtEscribeCantidad.setVisibility(View.VISIBLE);
                    llDinerita.setVisibility(View.VISIBLE);
                    etCantidad.setText(notificar);
                }
                cbNotificar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Checking reveals the goal field with the cursor at its end and raises
                        // the keyboard. Unchecking hides the field and returns focus to the name.
                        if(isChecked){
                            txtEscribeCantidad.setVisibility(View.VISIBLE);
                            llDinerita.setVisibility(View.VISIBLE);
                            etCantidad.setSelection(etCantidad.getText().length());
                            Teclado.mostrar(AhorrosDeAlcancia.this, etCantidad, 125);

                        }else {
                            txtEscribeCantidad.setVisibility(View.GONE);
                            llDinerita.setVisibility(View.GONE);
                            etNombre.requestFocus();
                            etNombre.setSelection(etNombre.getText().length());
                        }
                    }
                });

                btnGuardar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String nombreAlcancia = etNombre.getText().toString();
                        // An empty name is rejected with a toast and the dialog stays open.
                        if(!nombreAlcancia.equals("")){
                            if(cbNotificar.isChecked()){
                                try{
                                    String cantidadString = etCantidad.getText().toString();
                                    // The parse runs before any update, so invalid or empty goal
                                    // text leaves both the name and the goal unchanged.
                                    double cantidad = Double.parseDouble(cantidadString);

                                    viewModel.actualizarNombreDeAlcancia(nombreAlcancia, viewModel.getIdAlcancia());
                                    // The goal is stored as the typed string and formatted only
                                    // for display.
                                    viewModel.actualizarCantidadNotificar(cantidadString, viewModel.getIdAlcancia());
                                    // The row is made visible before refreshProgreso, which would
                                    // otherwise skip it.
                                    llProgreso.setVisibility(View.VISIBLE);
                                    refreshProgreso();
                                    tvCantidadObjetivo.setText(MisAjustes.cantidadConSimboloMoneda(AhorrosDeAlcancia.this, FormatoCantidadMonetaria.formatoNumero(AhorrosDeAlcancia.this).format(cantidad)));
                                    Calcular.ocultarTeclado(view);
                                    alertDialog.cancel();
                                    setTitle(nombreAlcancia);

                                    inicializarDataParaActividadAnterior();
                                    dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                                    setResult(Activity.RESULT_OK, dataParaActividadAnterior);

                                }catch (NumberFormatException e){
                                    Toast.makeText(AhorrosDeAlcancia.this, getString(R.string.error_cantidad), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // Unchecked clears the goal to null and hides the progress row, so
                                // no progress refresh is needed.
                                viewModel.actualizarNombreDeAlcancia(nombreAlcancia, viewModel.getIdAlcancia());
                                viewModel.actualizarCantidadNotificar(null, viewModel.getIdAlcancia());
                                llProgreso.setVisibility(View.GONE);
                                Calcular.ocultarTeclado(view);
                                alertDialog.cancel();
                                setTitle(nombreAlcancia);

                                inicializarDataParaActividadAnterior();
                                dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                                setResult(Activity.RESULT_OK, dataParaActividadAnterior);

                            }
                        }else{
                            Toast.makeText(AhorrosDeAlcancia.this, getString(R.string.ingresa_nombre_alcancia), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                etNombre.setSelection(etNombre.getText().length());
                Teclado.mostrar(AhorrosDeAlcancia.this, notificar != null ? etCantidad : etNombre, 125);

                // break falls through to super.onOptionsItemSelected, so edit and delete return
                // its result rather than true.
                break;

            case R.id.delete:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                // Not cancelable, so only the two buttons can close it.
                builder1.setCancelable(false);
                builder1.setTitle(getString(R.string.alerta));
                builder1.setMessage(getString(R.string.eliminar_alcancia_confirmacion));
                builder1.setPositiveButton(getString(R.string.borrar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The caller receives "borrar" plus "position", and the activity finishes
                        // directly. This path skips the back callback, so no interstitial or own
                        // ad is shown.
                        viewModel.eliminarAlcancia(viewModel.getIdAlcancia());

                        inicializarDataParaActividadAnterior();
                        dataParaActividadAnterior.putExtra("borrar", true);
                        dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                        setResult(Activity.RESULT_OK, dataParaActividadAnterior);
                        finish();
                    }
                });
                builder1.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder1.create().show();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SimpleDateFormat")
    private String fechaActual(){
        // Deposits are dated as a four-digit year, month and day joined by hyphens. Locale.US
        // keeps the digits ASCII whatever the device locale.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return formato.format(new Date());
    }

    private void crearInterstitial() {
        // Clears any earlier error so a stale no-fill code doesn't redirect the back action while
        // this request is pending.
        codigoDeErrorAd = 0;
        String unidadBloqueDeAnuncios = "ca-app-pub-0000000000000000/0000000001";
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads asynchronously, and mInterstitialAd keeps its previous value until one of the
        // callbacks runs.
        InterstitialAd.load(this, unidadBloqueDeAnuncios, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // The stored code decides the back action: ERROR_CODE_NO_FILL sends it to
                // AnuncioPropio, and other codes let it finish.
                codigoDeErrorAd = loadAdError.getCode();
                mInterstitialAd = null;
            }
        });
    }

    private void cargarBanner() {
        AdSize adSize = AdaptiveBanner.getAdSize(this, clAdSpace);

        //ajusta el banner al tamaño de pantalla solo la primera vez
        if(mAdView.getAdSize() == null){
            // An AdView accepts its unit id and size only once, so they are set only while the
            // size is unset. Later calls, such as after the own ad returns OK, keep the first
            // values.
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            mAdView.setAdSize(adSize);
        }
        // Sizes the container to the banner height so the space is reserved while the ad loads.
        AdaptiveBanner.tamanoContenedorBannerMargenInterno(this, clAdSpace, adSize.getHeight(), 0, mAdView.getId());

        // A visible close icon marks the earlier no-fill state. Its click handler is removed and
        // ConsentHelper.siSeCargaElBanner is called before retrying.
        if(ivCerrarAd.getVisibility() == View.VISIBLE){
            clAdSpace.setOnClickListener(null);
            ConsentHelper.siSeCargaElBanner(this, leyendaCargandoAdd, clAdSpace, txtCargandoAdd, ivCerrarAd);
        }

        // The divider and the loading legend stay visible until the ad loads or fails.
        dividerAd.setVisibility(View.VISIBLE);
        leyendaCargandoAdd.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The legend is swapped for the ad 1200 ms after loading, on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leyendaCargandoAdd.setVisibility(View.GONE);
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }, 1200);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // No fill turns the container into a clickable slot for the own ad. Any other
                // error collapses the container to WRAP_CONTENT and hides the divider and legend.
                if(loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL){
                    clAdSpace.setOnClickListener(clickListenerBannerRojo);
                    ConsentHelper.noSeCargaElBanner(AhorrosDeAlcancia.this, leyendaCargandoAdd, clAdSpace, txtCargandoAdd, ivCerrarAd);
                }else{
                    dividerAd.setVisibility(View.GONE);
                    leyendaCargandoAdd.setVisibility(View.GONE);
                    AdaptiveBanner.tamanoContenedorBannerMargenInterno(AhorrosDeAlcancia.this, clAdSpace, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, mAdView.getId());
                }
            }
        });
    }

    //lógica de acción de banner error code 3
    private final View.OnClickListener clickListenerBannerRojo = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens AnuncioPropio only while the legend shows the app_gratis_ads text, and without
            // the "cuentaRegresiva" extra used by the back action. A RESULT_OK reloads the ads
            // through resultAnuncioPropio.
            if(txtCargandoAdd.getText().equals(getString(R.string.app_gratis_ads))){

                //abre el anuncio propio
                Intent intent = new Intent(AhorrosDeAlcancia.this, AnuncioPropio.class);
                resultAnuncioPropio.launch(intent);

            }
        }
    };
}
