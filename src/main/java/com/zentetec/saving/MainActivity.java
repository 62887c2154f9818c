/*
 * Runs the app's main screen, showing savings plans in a vertical list and "alcancias" in a
 * horizontal list. Each list is filled by its view model on a background single-thread executor,
 * and the adapter is then rebuilt on the main thread. Child screens are started through launchers
 * registered in onCreate. Their result extras ("position", "borrar", "cambioConsentimiento")
 * decide whether a row is removed, refreshed in place or fully reloaded, and whether ads are
 * rebuilt. Adapters and launchers index the view model lists by adapter position, so the two must
 * stay aligned. Unless MisAjustes.plus is true, purchases are checked, consent is requested, and
 * the banner and interstitial are set up.
 */
package com.zentetec.saving;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.hbb20.CountryCodePicker;
import com.zentetec.saving.adapter.AlcanciaAdapter;
import com.zentetec.saving.adapter.PlanAhorroAdapter;
import com.zentetec.saving.dto.AlcanciaDTO;
import com.zentetec.saving.dto.AlcanciaDTOMapper;
import com.zentetec.saving.dto.PlanDeAhorroDTO;
import com.zentetec.saving.dto.PlanDeAhorroDTOMapper;
import com.zentetec.saving.entity.AhorroDeAlcancia;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.Alcancia;
import com.zentetec.saving.entity.NEPlanAhorroItems;
import com.zentetec.saving.entity.PlanAhorro;
import com.zentetec.saving.na.AdaptiveBanner;
import com.zentetec.saving.na.ConsentHelper;
import com.zentetec.saving.na.Teclado;
import com.zentetec.saving.viewmodel.MainActivityViewModel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Also receives row callbacks from PlanAhorroAdapter through HandleCategoryClick: cambiarCantidad
 * and marcarComoAhorrado both arrive with the adapter position of the tapped row.
 */
public class MainActivity extends AppCompatActivity implements PlanAhorroAdapter.HandleCategoryClick {

    Toolbar toolbar;
    /**
     * Every launcher is registered inside onCreate, because AndroidX only accepts
     * registerForActivityResult before the activity reaches STARTED. resultAnuncioPropio is
     * registered only when MisAjustes.plus is false.
     */
    ActivityResultLauncher<Intent> resultCrearPlan, resultAbrirPlan, resultSeleccionImagen,
            resultCambiarCantidad, resultAbrirAlcancia, resultConsultaIntervalos, resultConfiguraciones,
            resultAnuncioPropio;
    RecyclerView rvPlanes;
    RecyclerView rvAlcanias;
    TextView tvVacio;
    TextView tvAlcanciasVacio;
    FloatingActionButton fabAgregar, fabAgregarAlcancia;
    ImageView ivFlecha, ivFlechaAlcancia;
    ProgressBar pbCargaDePlanesDeAhorro;
    ProgressBar pbCargaDeAlcancias;
    MainActivityViewModel viewModel;
    PlanAhorroAdapter planAhorroAdapter;
    AlcanciaAdapter alcanciaAdapter;
    /**
     * Shared between clickAddFoto or the "cambiar" popup item and the resultSeleccionImagen
     * callback. The position must be stored before the picker opens, since the chosen image only
     * comes back asynchronously and the callback reads this field to know which plan row gets it.
     */
    int posicionItemFoto;
    //Conentimiento
    private boolean initialLayoutComplete;
    /**
     * Last interstitial load error code, reset to 0 by every crearInterstitial call. When it
     * equals AdRequest.ERROR_CODE_NO_FILL, the app's own AnuncioPropio screen is launched where
     * the interstitial would have shown.
     */
    int codigoDeErrorAd = 0;
    /**
     * Holds a loaded interstitial. It is set back to null after dismissal, after a failed load,
     * and when MisAjustes.plus becomes true, so a non-null value always means one ad is ready to
     * show.
     */
    InterstitialAd mInterstitialAd;
    /**
     * The ad container and the views below stay null until inicializarAnuncios runs after the
     * Mobile Ads SDK finishes initializing.
     */
    ConstraintLayout clAdSpace;
    ImageView ivCerrarAd;
    private AdView mAdView;
    LinearLayout leyendaCargandoAdd;
    TextView txtCargandoAdd;
    /**
     * Created only in verificarCompras, so it exists only when the activity started without
     * MisAjustes.plus.
     */
    BillingClient billingClient;
    /**
     * Reads the shared ConsentHelper.consentInformation state, which must already have been
     * updated by requestConsentInfoUpdate to give a meaningful answer.
     */
    public boolean isPrivacyOptionsRequired() {
        return ConsentHelper.consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, or every lookup
        // returns null.
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        rvPlanes = findViewById(R.id.rvPlanes);
        rvAlcanias = findViewById(R.id.rvAlcanias);
        pbCargaDePlanesDeAhorro = findViewById(R.id.pbCargaDePlanesDeAhorro);
        pbCargaDeAlcancias = findViewById(R.id.pbCargaDeAlcancias);
        tvVacio = findViewById(R.id.tvVacio);
        tvAlcanciasVacio = findViewById(R.id.tvAlcanciasVacio);
        ivFlecha = findViewById(R.id.ivFlecha);
        ivFlechaAlcancia = findViewById(R.id.ivFlechaAlcancia);
        fabAgregar = findViewById(R.id.fabAgregar);
        fabAgregarAlcancia = findViewById(R.id.fabAgregarAlcancia);

        // Forces the light theme for the whole app, whatever the system night-mode setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Without MisAjustes.plus, purchases are queried so the flag can be set if one already
        // exists. The own-ad launcher is also registered here; a RESULT_OK from AnuncioPropio
        // reloads the banner.
        if (!MisAjustes.plus(this)){
            verificarCompras();
            resultAnuncioPropio = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                cargarBanner();
                            }
                        }
                    });
        }

        setSupportActionBar(toolbar);
        // ViewModelProvider returns the same MainActivityViewModel across configuration changes,
        // so the loaded plan and alcancia lists survive recreation of the activity.
        viewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);

        // An empty stored region is treated as "not yet chosen". A non-cancelable dialog then
        // blocks the screen until a country is saved, and consent is requested only after that
        // save. With a region already stored, consent is requested right away.
        if (MisAjustes.region(this).equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View view = getLayoutInflater().inflate(R.layout.alert_seleccionar_region, null);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            CountryCodePicker ccpRegion = view.findViewById(R.id.ccpRegion);
            Button btnGuardar = view.findViewById(R.id.btnGuardar);

            // For right-to-left languages, the picker's layout params are replaced with full width
            // and dp margins converted through pixeles. For example, a 25 dp top margin at density
            // 2.0 becomes 50 px.
            if (escrituraDerechaAIzquierda()){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ccpRegion.getLayoutParams());
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.setMargins(pixeles(10), pixeles(25), pixeles(10), 0);
                ccpRegion.setLayoutParams(params);
            }

            btnGuardar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected country's name code drives three stored settings in turn: the
                    // region itself, the currency selection, and the currency symbol.
                    String codigoPais = ccpRegion.getSelectedCountryNameCode();
                    MisAjustes.setRegion(codigoPais, MainActivity.this);
                    CrearActualizarDivisa.crarActualizarSeleccion(MainActivity.this, codigoPais);
                    SimboloDePais.guardarSimboloSegunPais(MainActivity.this, codigoPais);

                    // On first use, the notification receiver, the daily trigger and the channels
                    // are all set up once, then the flag is cleared so this branch never repeats.
                    // Later region changes reload both lists instead, so the rows are rebuilt
                    // after the new region settings have been written.
                    if (MisAjustes.primerUso(MainActivity.this)) {
                        NotificationScheduler.habilitarReceiver(MainActivity.this);
                        NotificationScheduler.setActivadorDiario(MainActivity.this);
                        NotificationScheduler.crearCanalesDeNotificacion(MainActivity.this);
                        MisAjustes.setPrimerUso(false, MainActivity.this);
                        verificarConsenitmiento();
                    } else {
                        cargarPlanes();
                        cargarAlcancias();
                        verificarConsenitmiento();
                    }

                    // Runs only after all settings are saved; the dialog cannot be dismissed in
                    // any other way because it is non-cancelable.
                    alertDialog.cancel();
                }
            });
        } else {
            verificarConsenitmiento();
        }

        // A new plan's row position is not known here, so a RESULT_OK reloads the whole plan list
        // instead of inserting one row.
        resultCrearPlan = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            cargarPlanes();
                        }
                    }
                });

        // AhorrosDePlan returns the "position" it was started with, plus optional flags. "borrar"
        // means the plan was deleted; its absence means the row only needs refreshing from the
        // database.
        resultAbrirPlan = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null && data.getExtras() != null) {
                                Bundle bundle = data.getExtras();
                                // A consent change made in the child screen means ad requests may
                                // now be allowed or restricted, so both the interstitial and the
                                // banner are requested again.
                                if (bundle.containsKey("cambioConsentimiento")) {
                                    crearInterstitial();
                                    cargarBanner();
                                }
                                if (bundle.containsKey("position")) {
                                    int position = bundle.getInt("position");
                                    if (bundle.containsKey("borrar")) {
                                        // Deleting the only remaining plan empties the list, drops
                                        // the adapter and shows the empty-state text and arrow.
                                        // The early return skips the removeItemAtPosition call
                                        // that would otherwise run on a one-row adapter.
                                        if (viewModel.obtenerTamanoPlanesList() == 1) {
                                            viewModel.vaciarPlanesList();
                                            rvPlanes.setAdapter(null);
                                            tvVacio.setVisibility(View.VISIBLE);
                                            ivFlecha.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                        // After the row is removed, the row at the last index
                                        // reported by the view model is also refreshed. With five
                                        // plans and the one at index 2 deleted, that is index 3 if
                                        // the view model list has shrunk to four.
                                        planAhorroAdapter.removeItemAtPosition(position);
                                        planAhorroAdapter.refreshItemAtPosition(viewModel.obtenerTamanoPlanesList() - 1);
                                    } else {
                                        // The plan id at the returned position is re-read from the
                                        // database through obtenerPlanDeAhorroItem. The DTO is
                                        // rebuilt and replaces the same row. An empty list falls
                                        // back to a full reload, because there is no row to
                                        // replace.
                                        if (viewModel.obtenerTamanoPlanesList() != 0) {
                                            long id = viewModel.obtenerElementoPlanesList(position).getIdPlan();
                                            PlanDeAhorroDTO planDeAhorroDTO = PlanDeAhorroDTOMapper.construir(getApplication(),
                                                    MainActivity.this, viewModel.obtenerPlanDeAhorroItem(id));
                                            planAhorroAdapter.updateItemAtPosition(planDeAhorroDTO, position);
                                        } else {
                                            cargarPlanes();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

        // Follows the same result protocol as resultAbrirPlan, keyed by "idAlcancia" and
        // "position". The difference is that alcanciaAdapter is set to null on the last delete, so
        // the new-alcancia dialog knows it must reload rather than insert.
        resultAbrirAlcancia = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null && data.getExtras() != null) {
                                Bundle bundle = data.getExtras();
                                if (bundle.containsKey("cambioConsentimiento")) {
                                    crearInterstitial();
                                    cargarBanner();
                                }
                                if (bundle.containsKey("position")) {
                                    int position = bundle.getInt("position");
                                    if (bundle.containsKey("borrar")) {
                                        if (viewModel.obtenerTamanoAlcanciasList() == 1) {
                                            viewModel.vaciarAlcanciasList();
                                            // A null adapter is the signal both save paths of the
                                            // new-alcancia dialog check before deciding between
                                            // addItemAtPosition and cargarAlcancias.
                                            alcanciaAdapter = null;
                                            rvAlcanias.setAdapter(null);
                                            rvAlcanias.setVisibility(View.GONE);
                                            tvAlcanciasVacio.setVisibility(View.VISIBLE);
                                            ivFlechaAlcancia.setVisibility(View.VISIBLE);
                                            return;
                                        }
                                        alcanciaAdapter.removeItemAtPosition(position);
                                    } else {
                                        if (viewModel.obtenerTamanoAlcanciasList() != 0) {
                                            long id = viewModel.obtenerElementoAlcanciasList(position).getIdAlcancia();
                                            // The entity is read fresh by id so the rebuilt DTO
                                            // reflects whatever AhorrosDeAlcancia changed before
                                            // returning.
                                            Alcancia alcancia = viewModel.obtenerAlcancia(id);
                                            AlcanciaDTO alcanciaDTO = AlcanciaDTOMapper.construir(getApplication(),
                                                    MainActivity.this, alcancia);
                                            alcanciaAdapter.updateItemAtPosition(alcanciaDTO, position);
                                        } else {
                                            cargarAlcancias();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

        // The date-interval screen can only report a consent change, so that is the only extra
        // this callback acts on.
        resultConsultaIntervalos = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null && data.getExtras() != null) {
                                Bundle bundle = data.getExtras();
                                if (bundle.containsKey("cambioConsentimiento")) {
                                    crearInterstitial();
                                    cargarBanner();
                                }
                            }
                        }
                    }
                });



        // Settings may have turned MisAjustes.plus on. In that case the ad space is hidden, the
        // banner destroyed and the interstitial dropped, with null checks because ads may never
        // have been initialized. Both lists are reloaded on every RESULT_OK.
        resultConfiguraciones = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (MisAjustes.plus(MainActivity.this)){
                                if (clAdSpace != null) {
                                    clAdSpace.setVisibility(View.GONE);
                                }
                                if (mAdView != null) {
                                    mAdView.destroy();
                                }
                                mInterstitialAd = null;
                            }
                            cargarPlanes();
                            cargarAlcancias();
                        }
                    }
                });

        // The picked image is copied into app storage under the plan's name. The resulting path or
        // URI string is saved on the plan, and the row at posicionItemFoto is rebuilt from the
        // updated entity without a full reload. An empty plan list shows an error instead.
        resultSeleccionImagen = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                if (viewModel.obtenerTamanoPlanesList() != 0) {
                                    long id = viewModel.obtenerElementoPlanesList(posicionItemFoto).getIdPlan();
                                    String nombrePlan = viewModel.obtenerNombre(id);
                                    // crearCopiaDeImagen returns a file path below Android Q, a
                                    // content URI string from Q on, and an empty string if the
                                    // copy throws.
                                    String rutaAlmacenada = crearCopiaDeImagen(data.getData(), nombrePlan);
                                    // A failed copy keeps the photo the plan already had.
                                    if (rutaAlmacenada.isEmpty()) {
                                        AlertError.alertar(MainActivity.this, getString(R.string.error));
                                        return;
                                    }
                                    PlanAhorro planAhorro = viewModel.obtenerPlanDeAhorro(id);
                                    planAhorro.setRuta_foto(rutaAlmacenada);
                                    viewModel.actualizarPlanDeAhorro(planAhorro);
                                    planAhorroAdapter.updateItemAtPosition(PlanDeAhorroDTOMapper.construir(getApplication(),
                                            MainActivity.this, convertirAPlanItem(planAhorro)), posicionItemFoto);
                                } else {
                                    AlertError.alertar(MainActivity.this, getString(R.string.error) + " list size is 0");
                                }

                            }
                        }
                    }
                });

        // CambiarCantidad hands back the row position. Bundle.getInt returns 0 when "position" is
        // absent. The row is rebuilt from the database by plan id.
        resultCambiarCantidad = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null && data.getExtras() != null) {
                                Bundle bundle = data.getExtras();
                                int position = bundle.getInt("position");
                                long id = viewModel.obtenerElementoPlanesList(position).getIdPlan();
                                planAhorroAdapter.updateItemAtPosition(PlanDeAhorroDTOMapper.construir(getApplication(),
                                        MainActivity.this, viewModel.obtenerPlanDeAhorroItem(id)), position);

                                // After an amount change, a loaded interstitial is shown at once,
                                // with no intermediate dialog. If none is loaded and the last load
                                // failed with no fill, AnuncioPropio is launched with a countdown
                                // instead.
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(MainActivity.this);
                                } else {
                                    if (codigoDeErrorAd == AdRequest.ERROR_CODE_NO_FILL){
                                        Intent intent = new Intent(MainActivity.this, AnuncioPropio.class);
                                        intent.putExtra("cuentaRegresiva", true);
                                        resultAnuncioPropio.launch(intent);
                                    }
                                }
                            }
                        }
                    }
                });


        fabAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plan creation happens entirely in CrearPlan; this screen only reacts to its
                // RESULT_OK.
                Intent intent = new Intent(MainActivity.this, CrearPlan.class);
                resultCrearPlan.launch(intent);
            }
        });

        fabAgregarAlcancia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the plan-name dialog layout for a new alcancia: the instructions are
                // hidden and the "notify" checkbox is shown, which reveals an amount field when
                // checked.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                View view = getLayoutInflater().inflate(R.layout.alert_nombre_plan_ahorro, null);
                builder.setTitle(getString(R.string.nueva_alcancia));
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                dialog.show();
                TextView tvIndicaciones = view.findViewById(R.id.tvIndicaciones);
                EditText etNombre = view.findViewById(R.id.etNombre);
                CheckBox cbNotificar = view.findViewById(R.id.cbNotificar);
                TextView txtEscribeCantidad = view.findViewById(R.id.txtEscribeCantidad);
                LinearLayout llDinerita = view.findViewById(R.id.llDinerita);
                TextView tvSimboloI = view.findViewById(R.id.tvSimboloMonedaI);
                TextView tvSimboloD = view.findViewById(R.id.tvSimboloMonedaD);
                EditText etCantidad = view.findViewById(R.id.etCantidad);
                Button btnGuardar = view.findViewById(R.id.btnGuardar);

                tvIndicaciones.setVisibility(View.GONE);
                cbNotificar.setVisibility(View.VISIBLE);

                // MisAjustes.alInicio decides which side of the amount field shows the custom
                // currency symbol; the text view on the other side is hidden.
                if (MisAjustes.alInicio(MainActivity.this)) {
                    tvSimboloI.setText(MisAjustes.simboloPersonalizado(MainActivity.this));
                    tvSimboloD.setVisibility(View.GONE);
                } else {
                    tvSimboloI.setVisibility(View.GONE);
                    tvSimboloD.setText(MisAjustes.simboloPersonalizado(MainActivity.this));
                }

                cbNotificar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the box reveals the amount row and shows the keyboard again.
                        // Unchecking it hides the row and moves focus back to the name.
                        if (isChecked) {
                            txtEscribeCantidad.setVisibility(View.VISIBLE);
                            llDinerita.setVisibility(View.VISIBLE);
                            Teclado.mostrar(MainActivity.this, etNombre, 125);
                        } else {
                            txtEscribeCantidad.setVisibility(View.GONE);
                            llDinerita.setVisibility(View.GONE);
                            etNombre.requestFocus();
                        }
                    }
                });

                btnGuardar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name is rejected with a toast and the dialog stays open. With
                        // "notify" checked, the amount is parsed only to validate it; the original
                        // text (for example "150.5") is what gets stored.
                        String nombre = etNombre.getText().toString();
                        if (!nombre.equals("")) {
                            if (cbNotificar.isChecked()) {
                                try {
                                    String cantidad = etCantidad.getText().toString();
                                    double verificacion = Double.parseDouble(cantidad);
                                    Alcancia alcancia = new Alcancia();
                                    alcancia.setNombre(nombre);
                                    alcancia.setCantidad_a_notificar(cantidad);

                                    // The insert returns the new row id, which is written back
                                    // onto the entity so the DTO built from it refers to the
                                    // stored alcancia.
                                    long id = viewModel.insertarAlcancia(alcancia);
                                    alcancia.set_id(id);

                                    // A non-null adapter means the list already has rows, so the
                                    // new alcancia is inserted at index 0. A null adapter means
                                    // the empty state is showing, which needs a full reload to
                                    // create the adapter and layout manager.
                                    if (alcanciaAdapter != null) {
                                        alcanciaAdapter.addItemAtPosition(AlcanciaDTOMapper.construir(getApplication(),
                                                MainActivity.this, alcancia), 0);
                                    } else {
                                        cargarAlcancias();
                                    }

                                    Calcular.ocultarTeclado(v);
                                    dialog.cancel();
                                } catch (NumberFormatException e) {
                                    Toast.makeText(MainActivity.this,
                                            getString(R.string.error_cantidad), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Alcancia alcancia = new Alcancia();
                                alcancia.setNombre(nombre);

                                long id = viewModel.insertarAlcancia(alcancia);
                                alcancia.set_id(id);

                                if (alcanciaAdapter != null) {
                                    alcanciaAdapter.addItemAtPosition(AlcanciaDTOMapper.construir(getApplication(),
                                            MainActivity.this, alcancia), 0);
                                    // The scroll back to the first item is delayed by 250 ms
                                    // rather than run in the same pass as the insertion.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rvAlcanias.smoothScrollToPosition(0);
                                        }
                                    }, 250);
                                } else {
                                    cargarAlcancias();
                                }

                                Calcular.ocultarTeclado(v);
                                dialog.cancel();
                            }

                        } else {
                            Toast.makeText(MainActivity.this,
                                    getString(R.string.ingresa_nombre_alcancia), Toast.LENGTH_LONG).show();
                        }

                    }
                });
                // Opens the keyboard on the name field as soon as the dialog is shown, using the
                // same 125 delay argument as the other Teclado calls.
                Teclado.mostrar(MainActivity.this, etNombre, 125);
            }
        });

        // Both lists load on every creation, including the first run while the region dialog is
        // still open.
        cargarPlanes();
        cargarAlcancias();
    }

    // Solicita el consentimiento de anuncios e inicializa los anuncios si se permite
    private void verificarConsenitmiento() {
        // Nothing ad-related runs when MisAjustes.plus is true. Otherwise the consent status is
        // refreshed and, if the UMP SDK requires it, the form is shown.
        if (!MisAjustes.plus(this)) {
            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .build();

            ConsentHelper.consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    () -> {
                        // Once the form is dismissed or not needed, ads are initialized if
                        // requests are allowed and initialization has not already completed. The
                        // options menu is invalidated when privacy options are required, so it is
                        // rebuilt.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                this,
                                formError -> {
                                    if (formError != null) {
                                        Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                                    }
                                    if (ConsentHelper.consentInformation.canRequestAds() && !anunciosInicializados) {
                                        inicializarAnuncios();
                                    }

                                    if (isPrivacyOptionsRequired()) {
                                        invalidateOptionsMenu();
                                    }
                                });
                    },
                    formError -> {
                        Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    });

            // This check runs right after the update request is issued, without waiting for it.
            // Consent stored from a previous session can therefore start the ad SDK immediately.
            if (ConsentHelper.consentInformation.canRequestAds()){
                inicializarAnuncios();
            }
        }
    }

    /**
     * Copies only the fields the row mapper reads from a stored PlanAhorro into an
     * NEPlanAhorroItems. This lets a row be rebuilt after a photo change without another database
     * query; fields not copied keep their defaults.
     */
    private NEPlanAhorroItems convertirAPlanItem(PlanAhorro planAhorro) {
        NEPlanAhorroItems pa = new NEPlanAhorroItems();
        pa.set_id(planAhorro.get_id());
        pa.setNombre(planAhorro.getNombre());
        pa.setPeriodicidad(planAhorro.getPeriodicidad());
        pa.setOcultar_progreso(planAhorro.getOcultar_progreso());
        pa.setMostrar_proximos(planAhorro.getMostrar_proximos());
        pa.setRuta_foto(planAhorro.getRuta_foto());
        pa.setColor(planAhorro.getColor());
        return pa;
    }

    /**
     * The explanation dialog appears until the user ticks "don't show again". Both branches end in
     * verificarPermisoDeNotificaciones, so the permission request always follows the dialog rather
     * than competing with it.
     */
    private void mostrarAlertaCambiosPantallaPrincipal() {
        if (MisAjustes.mostrarAlertCambiosPantallaPrincipal(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View view = getLayoutInflater().inflate(R.layout.alert_cambios_desde_p_principal, null);
            builder.setView(view);

            CheckBox cbNoVolverAMostrar = view.findViewById(R.id.cbNoVolverAMostrar);
            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cbNoVolverAMostrar.isChecked()) {
                        MisAjustes.setMostrarAlertCambiosPantallaPrincipal(MainActivity.this, false);
                    }
                    verificarPermisoDeNotificaciones();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            verificarPermisoDeNotificaciones();
        }
    }

    /**
     * Hides the list, empty state and add button and shows the spinner. The view model list is
     * filled off the main thread, and all view changes are posted back through the main-looper
     * handler, since views may only be touched on the UI thread.
     */
    private void cargarPlanes() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        rvPlanes.setVisibility(View.INVISIBLE);
        tvVacio.setVisibility(View.GONE);
        ivFlecha.setVisibility(View.GONE);
        fabAgregar.setVisibility(View.GONE);
        pbCargaDePlanesDeAhorro.setVisibility(View.VISIBLE);

        executor.execute(() -> {
            // The stored view mode selects which plans are loaded: 1 is set by the
            // "transcurriendo" option and 2 by "finalizados" in the view dialog.
            int vista = MisAjustes.vistaPrincipal(MainActivity.this);
            viewModel.inicializarListaPlanes(MainActivity.this, vista);

            handler.post(() -> {
                // An empty result drops the adapter so that later callbacks see no adapter.
                // Otherwise a new adapter is built over the view model and given the photo and
                // open-plan click listeners before it is attached.
                if (viewModel.obtenerTamanoPlanesList() == 0) {
                    planAhorroAdapter = null;
                    rvPlanes.setAdapter(null);
                    tvVacio.setVisibility(View.VISIBLE);
                    ivFlecha.setVisibility(View.VISIBLE);
                } else {
                    tvVacio.setVisibility(View.GONE);
                    ivFlecha.setVisibility(View.GONE);
                    planAhorroAdapter = new PlanAhorroAdapter(viewModel, MainActivity.this, MainActivity.this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
                    planAhorroAdapter.setClickListenerAddFoto(clickAddFoto);
                    planAhorroAdapter.setClickListenerOpcionesFoto(clickOpcionesFoto);
                    planAhorroAdapter.setOnItemClickListener(clickAbrirLista);
                    rvPlanes.setLayoutManager(layoutManager);
                    rvPlanes.setAdapter(planAhorroAdapter);

                    // Skipped while the region is still empty, so the changes alert never stacks
                    // on top of the first-run region dialog.
                    if (!MisAjustes.region(MainActivity.this).equals("")) {
                        mostrarAlertaCambiosPantallaPrincipal();
                    }

                    // In view mode 2, a toast reminds the user that finished plans are being
                    // shown.
                    if (vista == 2) {
                        Toast.makeText(MainActivity.this, getString(R.string.aviso_planes_finalizados), Toast.LENGTH_LONG).show();
                    }
                }
                // Runs in both branches to undo the hiding done before the background load.
                rvPlanes.setVisibility(View.VISIBLE);
                fabAgregar.setVisibility(View.VISIBLE);
                pbCargaDePlanesDeAhorro.setVisibility(View.GONE);
            });
        });
    }

    private void verificarPermisoDeNotificaciones() {
        //TIRAMISU = 33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            // Requested with code 105. onRequestPermissionsResult handles only 102, so the outcome
            // of this request triggers no further action here.
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 105);
        }
    }

    /**
     * Two kinds of stored path are accepted. A content URI is probed by opening a stream, and a
     * null stream or exception shows "image not found". A file path is checked with File.exists,
     * then exposed through FileProvider on N and later or as a plain file URI below N. The viewer
     * gets temporary read permission.
     */
    private void abrirFoto(String rutaAlmacenada) {
        Uri photoURI;
        if (rutaAlmacenada.startsWith("content://")) {
            photoURI = Uri.parse(rutaAlmacenada);
            try (InputStream in = getContentResolver().openInputStream(photoURI)) {
                if (in == null) {
                    throw new FileNotFoundException();
                }
            } catch (Exception e) {
                AlertError.alertar(this, getString(R.string.no_existe_imagen));
                return;
            }
        } else {
            File archivoImagen = new File(rutaAlmacenada);
            if (!archivoImagen.exists()) {
                AlertError.alertar(MainActivity.this, getString(R.string.no_existe_imagen));
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // The authority is the package name plus ".fileprovider", which must match the
                    // provider declared for this app. A path outside the provider's configured
                    // roots throws and is reported.
                    photoURI = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileprovider",
                            archivoImagen);
                } catch (Exception e) {
                    AlertError.alertar(MainActivity.this, getString(R.string.error_abrir_foto) + "\n\n" + e);
                    return;
                }
            } else {
                photoURI = Uri.fromFile(archivoImagen);
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(photoURI, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void verificarPermiso() {
        // Storage permission is requested only below Android R; from R onward the picker is opened
        // directly. Request code 102 is what onRequestPermissionsResult maps back to
        // seleccionarImagen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        } else {
            seleccionarImagen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 102 is handled: a grant opens the picker, a denial explains why and offers the
        // app settings.
        switch (requestCode) {
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    seleccionarImagen();
                } else {
                    alertaErrorAccesoAlmacenamiento();
                }
                break;
        }
    }

    private void alertaErrorAccesoAlmacenamiento() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(getString(R.string.se_necesita_permiso));
        // "Not now" only closes the dialog. The neutral button opens this app's details page in
        // system settings, where the permission can be granted by hand.
        builder.setPositiveButton(getString(R.string.ahora_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNeutralButton(getString(R.string.configuracion), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * ACTION_OPEN_DOCUMENT with a single image type and local-only content is wrapped in a
     * chooser. The result comes back through resultSeleccionImagen, which relies on
     * posicionItemFoto having been set beforehand.
     */
    private void seleccionarImagen() {
        Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        chooseFile.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        chooseFile.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        chooseFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        chooseFile.setType("image/*");
        Intent intent = Intent.createChooser(chooseFile, getString(R.string.selecciona_imagen));
        resultSeleccionImagen.launch(intent);
    }

    private String crearCopiaDeImagen(Uri rutaDeImagen, String nombrePlan) {
        try {
            File photoFile = null;
            Uri photoURI = null;
            FileDescriptor fileDescriptor = null;
            ParcelFileDescriptor pfd = null;
            // From Android Q, RutaFoto supplies a content URI that is opened for writing through a
            // file descriptor. Below Q it supplies a File. Both RutaFoto.rutaCopias calls pass the
            // activity, so the N and pre-N branches behave the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                photoURI = RutaFoto.rutaAndroidQCopias(this, MainActivity.this, nombrePlan);
                pfd = this.getContentResolver().
                        openFileDescriptor(photoURI, "w");
                fileDescriptor = pfd.getFileDescriptor();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoFile = RutaFoto.rutaCopias(MainActivity.this, nombrePlan);
                } else {
                    photoFile = RutaFoto.rutaCopias(this, nombrePlan);
                }
            }

            InputStream in = this.getContentResolver().openInputStream(rutaDeImagen);
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                out = new FileOutputStream(fileDescriptor);
            } else {
                out = new FileOutputStream(photoFile);
            }
            // The source stream comes from the picked document URI, so the copy keeps the image
            // even if the original grant is lost later.
            this.copyStream(in, out);
            out.close();
            in.close();
            if (pfd != null) pfd.close();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String rutaGaleria = photoFile.getPath();
                galleryAddPic(rutaGaleria);
                return rutaGaleria;
            } else {
                return photoURI.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, "onActivityResult: " + e.toString());
            return "";
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time. A
     * 2500-byte image takes three writes: 1024, 1024 and 452. Neither stream is closed here; the
     * caller does that.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Below N the file is scanned with MediaScannerConnection; from N up to P a scan broadcast is
     * sent. From Q on nothing is done, and crearCopiaDeImagen only calls this below Q anyway.
     */
    private void galleryAddPic(String currentPhotoPath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            MediaScannerConnection.scanFile(this,
                    new String[]{currentPhotoPath},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            //por si se necesita hacer algo adicional cuando termine de correr el empty
                        }
                    });
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(currentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        }
    }

    private View.OnClickListener clickOpcionesFoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows store their ViewHolder in the clicked view's tag. getBindingAdapterPosition
            // gives the row's current index in the view model list.
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
            int position = viewHolder.getBindingAdapterPosition();
            long idPlan = viewModel.obtenerElementoPlanesList(position).getIdPlan();
            String rutaFoto = viewModel.obtenerElementoPlanesList(position).getRutaFoto();
            // The popup is offered only for rows that already have a photo path; other rows use
            // clickAddFoto instead.
            if (rutaFoto != null) {
                PopupMenu popup = new PopupMenu(MainActivity.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_popup_foto, popup.getMenu());
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.abrir:
                                abrirFoto(rutaFoto);
                                return true;
                            case R.id.cambiar:
                                // The position is saved before the permission and picker flow,
                                // because the result arrives in a separate callback.
                                posicionItemFoto = position;
                                verificarPermiso();
                                return true;
                            case R.id.quitar:
                                // Removing a photo only clears the stored path on the plan; the
                                // copied file itself is left in place. The row is rebuilt from the
                                // updated entity.
                                PlanAhorro planAhorro = viewModel.obtenerPlanDeAhorro(idPlan);
                                planAhorro.setRuta_foto(null);
                                viewModel.actualizarPlanDeAhorro(planAhorro);
                                planAhorroAdapter.updateItemAtPosition(PlanDeAhorroDTOMapper.construir(getApplication(),
                                        MainActivity.this, convertirAPlanItem(planAhorro)), position);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
            }
        }
    };

    private View.OnClickListener clickAddFoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
            // Same tag-to-holder lookup as the other row listeners. The position is kept for
            // resultSeleccionImagen.
            posicionItemFoto = viewHolder.getBindingAdapterPosition();
            verificarPermiso();
        }
    };

    private View.OnClickListener clickAbrirLista = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
            int position = viewHolder.getBindingAdapterPosition();
            abrirPlan(position);
        }
    };

    /**
     * Sends both the plan id and its row position. AhorrosDePlan returns that position, so
     * resultAbrirPlan can update or remove the exact row.
     */
    private void abrirPlan(int posicion) {
        Intent intent = new Intent(MainActivity.this, AhorrosDePlan.class);
        intent.putExtra("idPlan", viewModel.obtenerElementoPlanesList(posicion).getIdPlan());
        intent.putExtra("position", posicion);
        resultAbrirPlan.launch(intent);
    }

    /**
     * Same load pattern as cargarPlanes, except there is no view-mode setting or add-button
     * hiding. The horizontal layout manager lays the alcancias out side by side.
     */
    private void cargarAlcancias() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        rvAlcanias.setVisibility(View.INVISIBLE);
        pbCargaDeAlcancias.setVisibility(View.VISIBLE);
        tvAlcanciasVacio.setVisibility(View.GONE);
        ivFlechaAlcancia.setVisibility(View.GONE);

        executor.execute(() -> {
            viewModel.inicializarListaAlcancias(MainActivity.this);

            handler.post(() -> {
                if (viewModel.obtenerTamanoAlcanciasList() == 0) {
                    alcanciaAdapter = null;
                    rvAlcanias.setAdapter(null);
                    rvAlcanias.setVisibility(View.GONE);
                    tvAlcanciasVacio.setVisibility(View.VISIBLE);
                    ivFlechaAlcancia.setVisibility(View.VISIBLE);
                } else {
                    rvAlcanias.setVisibility(View.VISIBLE);
                    tvAlcanciasVacio.setVisibility(View.GONE);
                    ivFlechaAlcancia.setVisibility(View.GONE);
                    // The adapter is built over the view model's list itself, so row indices match
                    // obtenerElementoAlcanciasList.
                    alcanciaAdapter = new AlcanciaAdapter(viewModel.getAlcanciasList());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    alcanciaAdapter.setOnClickListenerAgregar(clickAgregarAhorroAlcancia);
                    alcanciaAdapter.setOnClickListenerLista(clcikListaAhorrosAlcancia);
                    rvAlcanias.setLayoutManager(layoutManager);
                    rvAlcanias.setAdapter(alcanciaAdapter);
                }
                pbCargaDeAlcancias.setVisibility(View.GONE);
            });
        });
    }

    /**
     * The position is captured when the dialog opens, so the deposit goes to the alcancia that row
     * held at that moment.
     */
    private View.OnClickListener clickAgregarAhorroAlcancia = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
            int position = viewHolder.getBindingAdapterPosition();
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            View view = getLayoutInflater().inflate(R.layout.alert_aporte_extra, null);
            builder.setTitle(getString(R.string.agregar));
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            TextView tvInstruccions = view.findViewById(R.id.tvInstruccionsAddAporte);
            TextView tvSimboloI = view.findViewById(R.id.tvSimboloMonedaI);
            TextView tvSimboloD = view.findViewById(R.id.tvSimboloMonedaD);
            EditText etCantidad = view.findViewById(R.id.etCantidad);
            Button btnGuardar = view.findViewById(R.id.btnGuardar);
            Teclado.mostrar(MainActivity.this, etCantidad, 125);
            tvInstruccions.setText(getString(R.string.cantidad_que_guardastes));

            if (MisAjustes.alInicio(MainActivity.this)) {
                tvSimboloI.setText(MisAjustes.simboloPersonalizado(MainActivity.this));
                tvSimboloD.setVisibility(View.GONE);
            } else {
                tvSimboloI.setVisibility(View.GONE);
                tvSimboloD.setText(MisAjustes.simboloPersonalizado(MainActivity.this));
            }

            btnGuardar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cantidad = etCantidad.getText().toString();
                    try {
                        // Parsing only validates the input; the deposit is stored as the entered
                        // text together with today's date from fechaActual.
                        double verificacion = Double.parseDouble(cantidad);

                        AhorroDeAlcancia ahorroDeAlcancia = new AhorroDeAlcancia();
                        ahorroDeAlcancia.setCantidad(cantidad);
                        ahorroDeAlcancia.setFecha(fechaActual());
                        long id = viewModel.obtenerElementoAlcanciasList(position).getIdAlcancia();
                        ahorroDeAlcancia.setId_alcancia_adp(id);

                        viewModel.insertarAhorroDeAlcancia(ahorroDeAlcancia);

                        // The row is refreshed only when obtenerOcultarProgreso returns non-null
                        // for this alcancia; otherwise the adapter is left unchanged.
                        if (viewModel.obtenerOcultarProgreso(id) != null) {
                            AlcanciaDTO alcaniaDTO = AlcanciaDTOMapper.construir(getApplication(),
                                    MainActivity.this, id);
                            alcanciaAdapter.updateItemAtPosition(alcaniaDTO, position);
                        }

                        Calcular.ocultarTeclado(v);
                        alertDialog.cancel();
                        // After the dialog closes, Calcular.verificarProgesoAlcancia receives the
                        // accumulated total for this alcancia, read after the insert so it
                        // includes the new deposit.
                        Calcular.verificarProgesoAlcancia(MainActivity.this, viewModel.getAlcanciaRepo(),
                                viewModel.obtenerAhorrosDeAlcanciaActumulado(id), id, null);
                    } catch (NumberFormatException e) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };

    private View.OnClickListener clcikListaAhorrosAlcancia = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
            int position = viewHolder.getBindingAdapterPosition();
            Intent intent = new Intent(MainActivity.this, AhorrosDeAlcancia.class);
            // Same id-plus-position hand-off as abrirPlan, returning through resultAbrirAlcancia.
            intent.putExtra("idAlcancia", viewModel.obtenerElementoAlcanciasList(position).getIdAlcancia());
            intent.putExtra("position", position);
            resultAbrirAlcancia.launch(intent);
        }
    };

    private String fechaActual() {
        // Locale.US keeps the digits ASCII whatever the device locale is, so stored dates always
        // use the four-digit year, month, day pattern with hyphens.
        SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        return fecha.format(date);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is rebuilt whenever verificarConsenitmiento calls
        // invalidateOptionsMenu.
        getMenuInflater().inflate(R.menu.principal, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.consultarFechas:
                // Started through resultConsultaIntervalos, so a consent change it reports reloads
                // the ads.
                Intent intent = new Intent(MainActivity.this, ConsultarIntervaloFechas.class);
                resultConsultaIntervalos.launch(intent);
                break;
            case R.id.otraApp:
                startActivity(new Intent(MainActivity.this, InvitacionAOtrasApps.class));
                break;
            case R.id.settings:
                Intent intentConfiguraciones = new Intent(MainActivity.this, Configuraciones.class);
                // Uses the launcher so that returning from settings can hide ads and reload both
                // lists.
                resultConfiguraciones.launch(intentConfiguraciones);
                break;
            case R.id.vista:
                // A one-element array lets the anonymous listeners below record a change, because
                // they can only capture effectively final locals.
                boolean[] huboCambio = {false};
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(false);
                View view = getLayoutInflater().inflate(R.layout.vista_configuracion, null);
                builder.setView(view);
                RadioGroup rgOpciones = view.findViewById(R.id.rgOpciones);
                RadioButton rbTranscurriendo = view.findViewById(R.id.rbTranscurriendo);
                RadioButton rbFinalizados = view.findViewById(R.id.rbFinalizados);

                // Only value 1 checks "transcurriendo"; any other stored value checks
                // "finalizados".
                if (MisAjustes.vistaPrincipal(MainActivity.this) == 1) {
                    rbTranscurriendo.setChecked(true);
                } else {
                    rbFinalizados.setChecked(true);
                }

                rgOpciones.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The chosen mode is saved as soon as the radio button changes; closing
                        // the dialog reloads the plans only if some change happened.
                        switch (checkedId) {
                            case R.id.rbFinalizados:
                                MisAjustes.setVistaPrincipal(2, MainActivity.this);
                                break;
                            case R.id.rbTranscurriendo:
                                MisAjustes.setVistaPrincipal(1, MainActivity.this);
                                break;
                        }
                        huboCambio[0] = true;
                    }
                });

                builder.setPositiveButton(getString(R.string.cerrar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (huboCambio[0]) {
                            cargarPlanes();
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
        }

        // Every handled case still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void verificarCompras() {
        // The client accepts pending one-time purchases, and new purchases reach
        // purchasesUpdatedListener. Existing purchases are queried once the connection is set up.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts().build())
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();

                    billingClient.queryPurchasesAsync(
                            queryPurchasesParams, new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                    // Only the first in-app purchase returned is checked. If it is
                                    // in the PURCHASED state, the plus flag is stored and any ad
                                    // views created so far are hidden.
                                    if (list.size() != 0 && list.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        MisAjustes.setPlus(MainActivity.this, true);
                                        // Los anuncios pueden no estar inicializados todavía
                                        if (leyendaCargandoAdd != null) {
                                            leyendaCargandoAdd.setVisibility(View.GONE);
                                        }
                                        if (mAdView != null) {
                                            mAdView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                    );
                }
            }
            // A lost connection is not retried here, so no query runs until the next
            // verificarCompras call.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            // Purchases made while this screen is open arrive here. A non-OK result or a null list
            // is ignored.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        }
    };

    void handlePurchase(Purchase purchase) {
            // Only completed, not yet acknowledged purchases are acknowledged. Pending ones are
            // left until a later update reports them as purchased.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
    }

    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            // Once acknowledgement succeeds, the plus flag is stored and all ads are torn down at
            // once: the container is hidden, the banner destroyed and the interstitial reference
            // cleared.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                MisAjustes.setPlus(MainActivity.this, true);
                clAdSpace.setVisibility(View.GONE);
                if (mAdView != null) {
                    mAdView.destroy();
                }
                mInterstitialAd = null;
            }
        }
    };

    @Override
    public void cambiarCantidad(int position, long idPlan, long idAhorroDePlan, Integer estado) {
        // Editing is refused when the plan counts as fixed (see ahorrosFijos) or the entry's
        // estado is non-null, each with its own error and a failure vibration. Otherwise
        // CambiarCantidad opens with the entry id and row position.
        if (!ahorrosFijos(idPlan)) {
            if (estado == null) {
                vibracion();
                Intent intent = new Intent(MainActivity.this, CambiarCantidad.class);
                intent.putExtra("idAhorro", idAhorroDePlan);
                intent.putExtra("position", position);
                resultCambiarCantidad.launch(intent);
            } else {
                AlertError.alertar(MainActivity.this, getString(R.string.error_cambiar_cantidad_ahorrada));
                vibracionFalla();
            }
        } else {
            AlertError.alertar(MainActivity.this, getString(R.string.error_cambiar_cantidad_fija));
            vibracionFalla();
        }
    }

    @Override
    public void marcarComoAhorrado(AhorroDePlan ahorroDePlan, int position) {
        vibracion();
        // Toggles the entry between unsaved (null) and saved (1). It is persisted, the plan's row
        // is rebuilt from the database by plan id, and then an interstitial is attempted.
        if (ahorroDePlan.getEstado() == null) {
            ahorroDePlan.setEstado(1);
        } else {
            ahorroDePlan.setEstado(null);
        }
        viewModel.actualizarAhorroDePlan(ahorroDePlan);
        planAhorroAdapter.updateItemAtPosition(PlanDeAhorroDTOMapper.construir(getApplication(),
                MainActivity.this, viewModel.obtenerPlanDeAhorroItem(ahorroDePlan.getId_plan_ahorro_adp())), position);
        mostrarInterstitialAd();
    }

    private boolean ahorrosFijos(long idPlan) {
        // A plan with one contribution or fewer is always treated as fixed, so its amount cannot
        // be changed. With more, it is fixed only when verificarAhorroFijo returns non-null. For
        // example, three contributions and a null check result allow editing.
        int numAportes = viewModel.obtenerNumeroDeAportesTotal(idPlan);
        if (numAportes > 1) {
            AhorroDePlan verificarAhorroFijo = viewModel.verificarAhorroFijo(idPlan);
            return verificarAhorroFijo != null;
        }
        return true;
    }

    private void vibracion() {
        Vibrator vibrator;
        // From Android S the default vibrator comes from VibratorManager; older versions use the
        // deprecated VIBRATOR_SERVICE. The effect is a single 10 ms pulse, using VibrationEffect
        // from O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibManager.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(10);
        }
    }

    private void vibracionFalla() {
        // After a 30 ms delay, a waveform with no repeat (-1): 0 ms wait, 50 ms on, 10 ms off, 50
        // ms on. This makes two short buzzes, distinct from the single success pulse.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Vibrator vibrator;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    VibratorManager vibManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                    vibrator = vibManager.getDefaultVibrator();
                } else {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 50, 10, 50}, -1));
                } else {
                    vibrator.vibrate(new long[]{0, 50, 10, 50}, -1);
                }
            }
        }, 30);
    }

    private boolean escrituraDerechaAIzquierda() {
        String idioma = Locale.getDefault().getLanguage();
        // "iw" is the language code Java's Locale reports for Hebrew; the other three codes cover
        // Arabic, Persian and Urdu.
        return idioma.equals("ar") || idioma.equals("iw") || idioma.equals("fa") || idioma.equals("ur");
    }

    private int pixeles(int valorDP) {
        // Converts dp to pixels with the display density, truncating toward zero. For example, 25
        // dp at density 2.75 is 68.75, which becomes 68 px.
        return (int) (valorDP * getResources().getDisplayMetrics().density);
    }

    /**
     * Set as soon as inicializarAnuncios starts; the consent-form callback checks it to avoid
     * starting the SDK again while the first initialization is still running.
     */
    boolean anunciosInicializados = false;

    private void inicializarAnuncios() {
        anunciosInicializados = true;
        // Caps ad content at the T rating and marks requests as not child-directed before
        // initialization, so every later request carries this configuration.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // Initialize the Mobile Ads SDK.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // nextInt(2) returns 0 or 1, so an interstitial is preloaded on roughly half of
                // the initializations. Otherwise mInterstitialAd stays null until
                // crearInterstitial is called again.
                int chance = new Random().nextInt(2);

                if (chance == 0){
                    crearInterstitial();
                }

                initialLayoutComplete = false;
                clAdSpace = findViewById(R.id.clAdSpace);
                leyendaCargandoAdd = findViewById(R.id.leyendaCargandoAdd);
                txtCargandoAdd = findViewById(R.id.txtCargandoAdd);
                ivCerrarAd = findViewById(R.id.ivCerrarAd);
                mAdView = new AdView(MainActivity.this);
                // A generated id is needed so AdaptiveBanner can constrain the container around
                // this view by id.
                mAdView.setId(View.generateViewId());
                clAdSpace.addView(mAdView);
                // The adaptive banner size depends on the container's measured width. Loading
                // therefore waits for the first global layout, and the flag stops later layout
                // passes from reloading it.
                clAdSpace.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (!initialLayoutComplete) {
                                    initialLayoutComplete = true;
                                    // The layout has completed laying out so it has dimension.
                                    cargarBanner();
                                }
                            }
                        });
            }
        });
    }

    private void cargarBanner() {
        // The size is computed from the container each time, but the ad unit and size are assigned
        // only once, while the AdView has no size yet. The Mobile Ads SDK does not allow them to
        // be changed after they are set. Until inicializarAnuncios has built the AdView (consent not
        // yet given) there is no banner to load.
        if (mAdView == null) return;
        AdSize adSize = AdaptiveBanner.getAdSize(this, clAdSpace);
        if (mAdView.getAdSize() == null) {
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mAdView.setAdSize(adSize);
        }
        // Sizes the container to the banner height so the space is reserved before the ad arrives.
        AdaptiveBanner.tamanoContenedorBannerMargenInterno(this, clAdSpace, adSize.getHeight(), 0, mAdView.getId());

        // A visible close icon means a previous no-fill left the fallback banner showing. Its
        // click listener is removed and ConsentHelper restores the normal state before a new
        // request is made.
        if (ivCerrarAd.getVisibility() == View.VISIBLE) {
            clAdSpace.setOnClickListener(null);
            ConsentHelper.siSeCargaElBanner(this, leyendaCargandoAdd, clAdSpace, txtCargandoAdd, ivCerrarAd);
        }

        leyendaCargandoAdd.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // On success, the loading legend is swapped for the ad after 1200 ms. On no fill, the
        // container becomes a clickable fallback handled by ConsentHelper. Any other error hides
        // the legend and shrinks the container back to wrap_content.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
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
                if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    clAdSpace.setOnClickListener(clickListenerBannerRojo);
                    ConsentHelper.noSeCargaElBanner(MainActivity.this, leyendaCargandoAdd, clAdSpace,
                            txtCargandoAdd, ivCerrarAd);
                } else {
                    leyendaCargandoAdd.setVisibility(View.GONE);
                    AdaptiveBanner.tamanoContenedorBannerMargenInterno(MainActivity.this,
                            clAdSpace, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, mAdView.getId());
                }
            }
        });
    }

    private final View.OnClickListener clickListenerBannerRojo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tap only opens AnuncioPropio while the fallback text equals the app_gratis_ads
            // string; other texts make the container click do nothing.
            if (txtCargandoAdd.getText().equals(getString(R.string.app_gratis_ads))) {
                Intent intent = new Intent(MainActivity.this, AnuncioPropio.class);
                resultAnuncioPropio.launch(intent);
            }
        }
    };

    private void crearInterstitial() {
        // The error code is cleared first, so a no-fill from an earlier attempt cannot trigger the
        // own-ad fallback while this load is in flight.
        codigoDeErrorAd = 0;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // Clearing the reference on dismissal makes each loaded interstitial show
                        // at most once. No new one is loaded here; that happens only on later
                        // crearInterstitial calls.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // The code is kept for mostrarInterstitialAd and resultCambiarCantidad,
                        // which launch AnuncioPropio only for ERROR_CODE_NO_FILL.
                        codigoDeErrorAd = loadAdError.getCode();
                        mInterstitialAd = null;
                    }
                });
    }

    private void mostrarInterstitialAd() {
        // With an ad ready, a non-cancelable notice is shown for 1100 ms first. After the delay,
        // the ad is shown only if it is still loaded and the activity is at least STARTED;
        // otherwise the notice is simply closed.
        if (mInterstitialAd != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View view = getLayoutInflater().inflate(R.layout.alert_mostrando_anuncio, null);
            builder.setView(view);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        alertDialog.cancel();
                        mInterstitialAd.show(MainActivity.this);
                    } else {
                        alertDialog.cancel();
                    }

                }
            }, 1100);
        } else {
            // With no ad ready, the own-ad screen with a countdown appears only after a no-fill
            // failure; any other state shows nothing.
            if (codigoDeErrorAd == AdRequest.ERROR_CODE_NO_FILL){
                Intent intent = new Intent(MainActivity.this, AnuncioPropio.class);
                intent.putExtra("cuentaRegresiva", true);
                resultAnuncioPropio.launch(intent);
            }
        }
    }
}
