/*
 * Shows one savings plan as a scrollable list of its contributions, with a header that holds the
 * target amount, the amount saved so far and how many contributions have elapsed. onCreate finds
 * the plan id, styles the screen by periodicity and fills the header. It then calls cargarLista,
 * which builds the view model's DTO list on a worker thread and attaches an adapter to it on the
 * main thread. Taps, long taps, the add button and the menu each write to the database through the
 * view model first, then rebuild the affected rows and call refreshAhorroActual. Every change the
 * calling screen must know about is collected in the shared Intent dataParaActividadAnterior,
 * which is passed to setResult. Users without plus get a banner and an interstitial, and the back
 * callback decides which ad, if any, to show before finishing.
 */
package com.zentetec.saving;

import android.app.NotificationManager;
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
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zentetec.saving.adapter.AhorroDePlanAdapter;
import com.zentetec.saving.config.Constant;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.dto.AhorroDePlanDTO;
import com.zentetec.saving.dto.AhorroDePlanDTOMapper;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.AhorroDePlanExtra;
import com.zentetec.saving.na.AdaptiveBanner;
import com.zentetec.saving.na.ConsentHelper;
import com.zentetec.saving.na.Teclado;
import com.zentetec.saving.viewmodel.AhorrosDePlanViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AhorrosDePlan extends AppCompatActivity {
    AhorrosDePlanViewModel viewModel;
    AhorroDePlanAdapter ahorroDePlanAdapter;
    /**
     * Guards the banner load so that it runs on the first global-layout pass only, after clAdSpace
     * has a measured width for the adaptive size.
     */
    private boolean initialLayoutComplete;
    /**
     * Stays null until InterstitialAdLoadCallback.onAdLoaded stores an ad, and is set back to null
     * on a failed load; the back callback branches on it.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Created lazily by inicializarDataParaActividadAnterior and then reused, so extras such as
     * "borrar", "cambioConsentimiento" and "position" pile up in one Intent across several
     * setResult calls instead of replacing each other.
     */
    Intent dataParaActividadAnterior;
    /**
     * The three launchers are registered in onCreate after the plan id check, so they exist only
     * when a plan was resolved.
     */
    ActivityResultLauncher<Intent> resultAnuncioPropio;
    ActivityResultLauncher<Intent> resultAnuncioPropioFinalizar;
    ActivityResultLauncher<Intent> resultCambiarCantidad;

    // Componentes usados
    Toolbar toolbar;
    ProgressBar pbMeta;
    Button tvMostrarOcultarProgreso;
    TextView tvAhorroAcumulado;
    TextView tvCantidadObjetivo2;
    TextView tvFecha1;
    TextView tvFecha2;
    TextView tvTranscurrido;
    TextView tvPeriodicidadTranscurrida;
    TextView tvInstruccionesCambiarCantidad;
    RecyclerView rvAhorros;
    FloatingActionButton fabAgregar;
    ConstraintLayout clAdSpace;
    ConstraintLayout clCabecera;
    View dividerAd;
    LinearLayout leyendaCargandoAdd;
    TextView txtCargandoAdd;
    ImageView ivCerrarAd;
    private AdView mAdView;
    ProgressBar pbFechas;
    ProgressBar pbCargaDePlanesDeAhorro;
    CheckBox cbMostrarProximasCantidades;

    // Valores
    Integer transcurriendo = null;
    /**
     * 0 means no plan could be resolved, which onCreate treats as a load error.
     */
    long idPlan = 0;
    /**
     * Mirrors the plan's stored show/hide flag: null hides the saved amount behind "***", and 1
     * shows the real figure.
     */
    Integer ocultarMostrar;
    /**
     * Set to true only when the user accepts the "tap an amount" dialog, so a later reload through
     * cargarLista can show the dialog again if it was not accepted.
     */
    boolean seMostroAlertaDeMarcarComoAhorradas = false;
    /**
     * Set as soon as the fade hint starts, so the hint runs at most once for each activity
     * instance.
     */
    boolean seMostroAlertaDeReemlazarCantidad = false;
    /**
     * Turns true once a contribution is marked or its amount changes; the back callback shows a
     * loaded interstitial only then.
     */
    boolean mostarAnuncio = false;
    /**
     * Last interstitial load error code, reset to 0 whenever crearInterstitial starts a new load;
     * the value 3 sends the back press to AnuncioPropio instead of finishing at once.
     */
    int codigoDeErrorAd = 0;

    // Click de elementos en lista de planes de ahorro
    private View.OnClickListener clickElemento = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Creo la vibracion
            vibracion();
            // The cast requires each row view's tag to be its RecyclerView.ViewHolder;
            // getBindingAdapterPosition gives the row's current index even after earlier rows were
            // removed.
            int position = ((RecyclerView.ViewHolder) v.getTag()).getBindingAdapterPosition();
            long idAhorro = viewModel.obtenerIDDeElemento(position);
            // A null number marks an extra contribution row, and every numbered row is a scheduled
            // contribution.
            Integer numero = viewModel.obtenerNumeroDeElemento(position);
            // Si el elemento presionado es numerico (no es extra)
            if (numero != null) {
                // Marking or unmarking counts as activity that earns an interstitial on leaving.
                mostarAnuncio = true;
                Integer estado;
                // Si el estado es null quiere decir que todavia no esta marcado como ahorrado (ponerlo en 1)
                if (viewModel.obtenerEstadoDeElemento(position) == null) {
                    estado = 1;
                    // Remuevo la notificacion si hubiera
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // The notification id is the contribution id narrowed to int, so this cancels
                    // only a notification that was posted under that same int value.
                    notificationManager.cancel((int) idAhorro);
                } else {
                    estado = null;
                }
                // Actualizo el estado y muestro los cambios en entorno
                viewModel.actualizarEstado(idAhorro, estado);
                actualizarItem(position, idAhorro);
                refreshAhorroActual();
                // Si viene de la actividad Planes de ahorro informo que hubo un cambio
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
                    inicializarDataParaActividadAnterior();
                    dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                    setResult(RESULT_OK, dataParaActividadAnterior);
                }
            } else {
                // Si el elemento presionado es extra (No numerico) se muestra el mensaje de confimacion de borrado
                // Si se borra borro y actualizo el entorno grafico (De existir avisar a actividad anterior)
                // Si se cancela no hago nada
                AlertDialog.Builder builder = new AlertDialog.Builder(AhorrosDePlan.this);
                builder.setTitle(getString(R.string.alerta)); // Establezco el titulo
                builder.setMessage(getString(R.string.confirmacion_borrar_extra));// Establezco el cuerpo
                builder.setPositiveButton(getString(R.string.borrar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting removes the extra from the database, removes its row from the
                        // adapter, and then rebinds the row at index obtenerTamanoPlanesList() - 1
                        // before the header total is recomputed.
                        viewModel.eliminarAhorroExtra(idAhorro);
                        ahorroDePlanAdapter.removeItemAtPosition(position);
                        ahorroDePlanAdapter.refreshItem(viewModel.obtenerTamanoPlanesList() - 1);
                        refreshAhorroActual();
                        // Si viene de la actividad Planes de ahorro informo que hubo un cambio
                        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
                            inicializarDataParaActividadAnterior();
                            dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                            setResult(RESULT_OK, dataParaActividadAnterior);
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No hago nada
                    }
                });
                // Muestro el mensaje de confimacion
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    };

    // Click largo de elementos en lista de planes de ahorro (Cambiar cantidad variable)
    private View.OnLongClickListener clickLargo = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Long press opens CambiarCantidad only for a numbered row that is not yet saved; a
            // saved row gets an error alert plus the failure vibration, and an extra row gets the
            // vibration alone.
            int position = ((RecyclerView.ViewHolder) v.getTag()).getBindingAdapterPosition();
            // Si el elemento es numerico (no es extra)
            if (viewModel.obtenerNumeroDeElemento(position) != null) {
                if (viewModel.obtenerEstadoDeElemento(position) == null) {
                    Intent intent = new Intent(AhorrosDePlan.this, CambiarCantidad.class);
                    // "idAhorro" and "position" go out, and resultCambiarCantidad expects
                    // "position" and "idAhorroACambiar" back so it can rebuild the edited row.
                    intent.putExtra("idAhorro", viewModel.obtenerIDDeElemento(position));
                    intent.putExtra("position", position);
                    resultCambiarCantidad.launch(intent);
                } else {
                    AlertError.alertar(AhorrosDePlan.this, getString(R.string.error_cambiar_cantidad_ahorrada));
                    // Creo la vibracion del error
                    vibracionFalla();
                }
            } else {
                // Creo la vibracion del error
                vibracionFalla();
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    };

    // Click largo de elementos en lista de planes de ahorro (Ahorro fijo: no se permite cambiar la cantidad)
    private View.OnLongClickListener clickLargoFijo = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            AlertError.alertar(AhorrosDePlan.this, getString(R.string.error_cambiar_cantidad_fija));
            // Creo la vibracion del error
            vibracionFalla();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The plan id is resolved in order: saved state "idPlanSR" (after recreation), then the
        // "idPlan" extra, then a lookup from the "idAhorroPlan" contribution id, and otherwise 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("idPlanSR")) {
            idPlan = savedInstanceState.getLong("idPlanSR");
        } else {
            // Obtengo el id del plan
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("idPlan")) { // Creacion del plan
                idPlan = extras.getLong("idPlan");
            } else if (extras != null && extras.containsKey("idAhorroPlan")) { // Actualizacion del plan
                // The contribution id is read as an int and widened to long, then the plan id is
                // looked up on the main thread through a separate Room instance that allows
                // main-thread queries.
                long numeroAhorro = extras.getInt("idAhorroPlan");
                AppDataBase appDataBase = Room.databaseBuilder(this, AppDataBase.class, Constant.DB_NAME).allowMainThreadQueries().build();
                idPlan = appDataBase.ahorroDePlanDao().obtenerIdPlan(numeroAhorro);
                appDataBase.close();
            } else { // Posible error en alta o modificacion de plan
                idPlan = 0;
            }
        }

        // Si el id del plan viene en 0 es porque marcaba error al cargarlo
        if (idPlan == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AhorrosDePlan.this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.error)); // Establezco el titulo
            builder.setMessage(getString(R.string.error_al_cargar_info));// Establezco el cuerpo
            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finalizo la actividad
                    AhorrosDePlan.this.finish();
                }
            });
            // Muestro el mensaje de error
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        // Manejo del boton de retroceso
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (mInterstitialAd != null) {
                    // Vuelvo a la activity anterior y muestro el anuncio si es que se cumple la condicion
                    finish();
                    if (mostarAnuncio) {
                        mInterstitialAd.show(AhorrosDePlan.this);
                    }
                } else if (codigoDeErrorAd == AdRequest.ERROR_CODE_NO_FILL) {
                    // Muestro el anuncio propio
                    Intent intent = new Intent(AhorrosDePlan.this, AnuncioPropio.class);
                    intent.putExtra("cuentaRegresiva", true);
                    resultAnuncioPropioFinalizar.launch(intent);
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        setContentView(R.layout.activity_ahorros_de_plan);

        // Instanceo los componentes del layout
        toolbar = findViewById(R.id.toolbar);
        clCabecera = findViewById(R.id.clCabecera);
        tvAhorroAcumulado = findViewById(R.id.tvAhorroAcumulado);
        tvCantidadObjetivo2 = findViewById(R.id.tvCantidadObjetivo2);
        tvMostrarOcultarProgreso = findViewById(R.id.tvMostrarOcultarCantidad);
        tvPeriodicidadTranscurrida = findViewById(R.id.tvPeriodicidadTranscurrida);
        tvTranscurrido = findViewById(R.id.tvTranscurrido);
        tvFecha1 = findViewById(R.id.tvFecha);
        tvFecha2 = findViewById(R.id.tvFecha2);
        tvInstruccionesCambiarCantidad = findViewById(R.id.tvInstruccionesCambiarCantidad);
        pbMeta = findViewById(R.id.pbMeta);
        pbFechas = findViewById(R.id.pbFechas);
        pbCargaDePlanesDeAhorro = findViewById(R.id.pbCargaDePlanesDeAhorro);
        cbMostrarProximasCantidades = findViewById(R.id.cbMostrarProximasCantidades);
        rvAhorros = findViewById(R.id.rvAhorros);
        fabAgregar = findViewById(R.id.fabAgregar);
        // The view model holds the DTO list and serves every database query used here, and it is
        // keyed to this activity so that it survives configuration changes.
        viewModel = new ViewModelProvider(this).get(AhorrosDePlanViewModel.class);

        // Si el usuario no compro la version plus
        if (!MisAjustes.plus(this)) {
            // Si el anuncio mas el consentimiento puede ser solicitado
            if (ConsentHelper.consentInformation.canRequestAds()) {
                // Creo el anuncio intestial
                crearInterstitial();

                // Inicializo el valor que permite cargar el banner solo una vez
                initialLayoutComplete = false;

                // Instancion los compoenentes donde se muestra el anuncio
                dividerAd = findViewById(R.id.dividerAd);
                clAdSpace = findViewById(R.id.clAdSpace);
                leyendaCargandoAdd = findViewById(R.id.leyendaCargandoAdd);
                txtCargandoAdd = findViewById(R.id.txtCargandoAdd);
                ivCerrarAd = findViewById(R.id.ivCerrarAd);

                // Instancio el anuncio
                mAdView = new AdView(this);
                mAdView.setId(View.generateViewId());
                clAdSpace.addView(mAdView);

                // Cuando se completa el layout se carga el anuncio adaptable
                ViewTreeObserver viewTreeObserver = clAdSpace.getViewTreeObserver();
                // onGlobalLayout fires on every layout pass, so the flag limits the banner load to
                // the first pass, when the container width needed by AdaptiveBanner.getAdSize is
                // known.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!initialLayoutComplete) {
                            initialLayoutComplete = true;
                            // Cargo el banner
                            cargarBanner();
                        }
                    }
                });
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(viewModel.obtenerNombreDePlan(idPlan));
        // The periodicity chooses one set of colour and drawable resources: 0 uses the diario set,
        // 1 semanal, 2 quincenal, and any other value falls through to the mensual set.
        int periodicidad = viewModel.obtenerPeriodicidad(idPlan);
        // Si la periodicidad es diaria
        if (periodicidad == 0) {
            // Si la api es 35 o mayor pongo el color a fondo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_diario_r));
                // Si la api es 34 o menor pongo el color a barra superior
            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_diario_r));
            }
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_diario_r));
            clCabecera.setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_diario_r));
            pbMeta.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_diario));
            pbFechas.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_diario));
            tvMostrarOcultarProgreso.setBackgroundColor(ContextCompat.getColor(this, R.color.color_btn_mostrar_progreso_diario));
        } else if (periodicidad == 1) {
            // Si la api es 35 o mayor pongo el color a fondo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_semanal_r));
                // Si la api es 34 o menor pongo el color a barra superior
            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_semanal_r));
            }
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_semanal_r));
            clCabecera.setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_semanal_r));
            pbMeta.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_semanal));
            pbFechas.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_semanal));
            tvMostrarOcultarProgreso.setBackgroundColor(ContextCompat.getColor(this, R.color.color_btn_mostrar_progreso_semanal));
        } else if (periodicidad == 2) {
            // Si la api es 35 o mayor pongo el color a fondo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_quincenal_r));
                // Si la api es 34 o menor pongo el color a barra superior
            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_quincenal_r));
            }
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_quincenal_r));
            clCabecera.setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_quincenal_r));
            pbMeta.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_quincenal));
            pbFechas.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_quincenal));
            tvMostrarOcultarProgreso.setBackgroundColor(ContextCompat.getColor(this, R.color.color_btn_mostrar_progreso_quincenal));
        } else {
            // Si la api es 35 o mayor pongo el color a fondo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_mensual_r));
                // Si la api es 34 o menor pongo el color a barra superior
            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_mensual_r));
            }
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_mensual_r));
            clCabecera.setBackgroundColor(ContextCompat.getColor(this, R.color.fondo_plan_pre_mensual_r));
            pbMeta.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_mensual));
            pbFechas.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_bar_mensual));
            tvMostrarOcultarProgreso.setBackgroundColor(ContextCompat.getColor(this, R.color.color_btn_mostrar_progreso_mensual));
        }
        // Runs after setSupportActionBar because it sets the up indicator through
        // getSupportActionBar, and after the coloured bars are set because it switches the status
        // bar icons to light to match them.
        temaSuperiorBlanco();

        // Resultado de la actividad del anuncio propio
        resultAnuncioPropio = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    // Informo de vuelta para que actualice el consentimiento
                    avisarCambioDeConsentimiento();
                    // Instancio el anuncio intestial
                    crearInterstitial();
                    // Cargo nuevamente el baner
                    cargarBanner();
                }
            }
        });

        // Resultado del anuncio propio mostrado al retroceder
        resultAnuncioPropioFinalizar = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    // Informo de vuelta para que actualice el consentimiento
                    avisarCambioDeConsentimiento();
                }
                // Finalizo la actividad
                finish();
            }
        });

        // Si cambio la cantidad del item
        resultCambiarCantidad = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // On RESULT_OK the result Intent must carry extras holding "position" and
                // "idAhorroACambiar"; "idAhorroIntercambiado" is present only when another
                // contribution's amount was swapped as well.
                if (result.getResultCode() == RESULT_OK) {
                    Bundle bundle = result.getData().getExtras();
                    mostarAnuncio = true;
                    int position = bundle.getInt("position");
                    long idAhorroACambiar = bundle.getLong("idAhorroACambiar");
                    actualizarItem(position, idAhorroACambiar);
                    // Si hubo un intercambio (Cambiar cantidad por fijo)
                    if (bundle.containsKey("idAhorroIntercambiado")) {
                        long idAhorroIntercambiado = bundle.getLong("idAhorroIntercambiado");
                        // The swapped contribution is found by scanning the DTO list for the row
                        // with the same number; Objects.equals also matches two null numbers.
                        Integer numeroDeAhorro = viewModel.obtenerNumeroDeAhorroDePlan(idAhorroIntercambiado);
                        List<AhorroDePlanDTO> ahorroDePlanDTOList = viewModel.getAhorroDePlanDTOList();
                        for (int i = 0; i < ahorroDePlanDTOList.size(); i++) {
                            if (Objects.equals(numeroDeAhorro, ahorroDePlanDTOList.get(i).getNumero())) {
                                // Actualizo el registro
                                actualizarItem(i, idAhorroIntercambiado);
                                break;
                            }
                        }
                    }
                    if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
                        inicializarDataParaActividadAnterior();
                        dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                        setResult(RESULT_OK, dataParaActividadAnterior);
                    }
                    // Changing amounts can change the plan total, so the target is recomputed; the
                    // progress bar maximum is cast to int, so a target of 1250.75 gives a maximum
                    // of 1250.
                    double cantidadObjetivo = Calcular.calcularCantidadObjetivo(getApplication(), idPlan);
                    String formatNumero = FormatoCantidadMonetaria.formatoNumero(AhorrosDePlan.this).format(cantidadObjetivo);
                    tvCantidadObjetivo2.setText(MisAjustes.cantidadConSimboloMoneda(AhorrosDePlan.this, formatNumero));
                    // Actualizo el maximo de la barra de progreso
                    pbMeta.setMax((int) cantidadObjetivo);
                    refreshAhorroActual();
                }
            }
        });

        double cantidadObjetivo = Calcular.calcularCantidadObjetivo(getApplication(), idPlan);
        String formatNumero = FormatoCantidadMonetaria.formatoNumero(this).format(cantidadObjetivo);
        tvCantidadObjetivo2.setText(MisAjustes.cantidadConSimboloMoneda(this, formatNumero));
        // Actualizo el maximo de la barra de progreso
        pbMeta.setMax((int) cantidadObjetivo);

        // The show/hide flag is loaded here, before the first refreshAhorroActual reads it.
        ocultarMostrar = viewModel.obtenerOcultarProgreso(idPlan);
        if (ocultarMostrar == null) {
            tvMostrarOcultarProgreso.setText(getString(R.string.mostrar_progreso));
        } else {
            tvMostrarOcultarProgreso.setText(getString(R.string.ocultar_progreso));
        }

        // Texto de la periodicidad transcurrida
        if (periodicidad == 0) {
            tvPeriodicidadTranscurrida.setText(getString(R.string.dias_transcurridos));
        } else if (periodicidad == 1) {
            tvPeriodicidadTranscurrida.setText(getString(R.string.semanas_transcurridas));
        } else if (periodicidad == 2) {
            tvPeriodicidadTranscurrida.setText(getString(R.string.quincenas_transcurridas));
        } else if (periodicidad == 3) {
            tvPeriodicidadTranscurrida.setText(getString(R.string.meses_transcurridos));
        }

        int numeroDeAportesTotal = viewModel.obtenerNumeroDeAportesTotal(idPlan);
        // La barra de progreso indicar la cantidad de semanas/quincenas/meses totales
        pbFechas.setMax(numeroDeAportesTotal);

        // Obtengo la fecha de hoy
        SimpleDateFormat fechaAEntero = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date2 = new Date();
        // Obtengo la fecha de inicio del plan de ahorro
        String fechaInicial = viewModel.obtenerFechaInicial(idPlan);
        // Obtengo la fecha de finalizacion del plan de ahorro
        String fechaFin = viewModel.obtenerFechaFin(idPlan);
        // Convierto la fecha de finalizacion a un objeto date y la comparo con la fecha de hoy
        Date date = null;
        try {
            date = fechaAEntero.parse(fechaFin);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Si el plan termino entonces la barra de progreso da el 100%
        if (date.before(date2)) {
            pbFechas.setProgress(numeroDeAportesTotal);
        }

        // The daily periodicity uses its own query to find today's contribution.
        AhorroDePlan ahorroDePlan;
        // Obtengo la fecha actual en el formato de la base de datos
        String fechaActual = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (periodicidad == 0) {
            ahorroDePlan = viewModel.obtenerAhorroDePlanActualPeriodicidadDiaria(idPlan, fechaActual);
        } else {
            ahorroDePlan = viewModel.obtenerAhorroDePlanActual(idPlan, fechaActual);
        }
        // Si el ahorro de plan es null (la fecha de hoy esta fuera de rango) uso el primero si todavia no comenzo o el ultimo si ya termino
        if (ahorroDePlan == null) {
            if (fechaInicioNoHaLlegado(fechaInicial)) {
                ahorroDePlan = viewModel.obtenerPrimerAhorroDePlan(idPlan);
            } else {
                ahorroDePlan = viewModel.obtenerUltimoAhorroDePlan(idPlan);
            }
        } else {
            // Obtengo el aporte actual (El numero menos 1)
            transcurriendo = ahorroDePlan.getNumero() - 1;
        }

        // En caso de que todavia no comenzo el plan el aporte actual es 0
        int numero;
        // Example: a weekly plan of 12 contributions whose current one is number 5 shows "5/12"
        // and a date bar at 5; before the start it shows "0/12", and after the end the last
        // contribution gives "12/12".
        if (fechaInicioNoHaLlegado(fechaInicial)) {
            numero = 0;
        } else {
            numero = ahorroDePlan.getNumero();
        }
        // Muestro el progreso de las fechas (Semanas)
        pbFechas.setProgress(numero);
        tvTranscurrido.setText(numero + "/" + numeroDeAportesTotal);
        // Fecha.FECHA_ATRAS and Fecha.FECHA_ADELANTE are passed to Fecha.obtenerFechaLetra for the
        // start date and the end date respectively.
        tvFecha1.setText(Fecha.obtenerFechaLetra(this, fechaInicial, Fecha.FECHA_ATRAS));
        tvFecha2.setText(Fecha.obtenerFechaLetra(this, fechaFin, Fecha.FECHA_ADELANTE));

        // Obtengo si se muestran las proximas cantidades
        Integer mostarProximasCantidades = viewModel.obtenerMostrarProximasCantidades(idPlan);
        if (mostarProximasCantidades == null) {
            cbMostrarProximasCantidades.setChecked(true);
        } else {
            cbMostrarProximasCantidades.setChecked(false);
        }

        tvMostrarOcultarProgreso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Si el boton pasar ocultar a mostrar progreso cambio la cantidad mostrada de *** a la cantidad justa
                if (tvMostrarOcultarProgreso.getText().toString().equals(getString(R.string.mostrar_progreso))) {
                    // Cambio el texto del boton
                    tvMostrarOcultarProgreso.setText(getString(R.string.ocultar_progreso));
                    // Actualizo el estado a ocultar en valor int no null
                    ocultarMostrar = 1;
                } else {
                    // Cambio el texto del boton
                    tvMostrarOcultarProgreso.setText(getString(R.string.mostrar_progreso));
                    // Elimino el estado por valor int null
                    ocultarMostrar = null;
                }
                // Actualizo en base de datos
                viewModel.actualizarMostrarOcultar(ocultarMostrar, idPlan);
                refreshAhorroActual();
                // Si viene de la actividad Planes de ahorro informo que hubo un cambio
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
                    inicializarDataParaActividadAnterior();
                    dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                    setResult(RESULT_OK, dataParaActividadAnterior);
                }
            }
        });

        cbMostrarProximasCantidades.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Actualizo el valor en la base de datos (Si esta marcado se guarda null, si no 1)
                viewModel.actualizarMostrarProximas(isChecked ? null : 1, idPlan);
                cargarLista(idPlan);
                // Si viene de la actividad Planes de ahorro informo que hubo un cambio
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
                    inicializarDataParaActividadAnterior();
                    dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                    setResult(RESULT_OK, dataParaActividadAnterior);
                }
            }
        });

        // cargarLista returns at once and fills the list later, while refreshAhorroActual reads
        // its totals straight from view-model queries, so the header does not wait for the list.
        cargarLista(idPlan);

        refreshAhorroActual();

        // cargarLista may open the list at a later row, so a current contribution beyond the first
        // starts the header in the selected state that the scroll listener uses while the list is
        // scrolled.
        if (numero > 1) {
            clCabecera.setSelected(true);
        }

        // Si la lista esta scrolleada marco la cabecera como seleccionada
        rvAhorros.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Si no se puede scrollear hacia arriba y la lista no se esta scrolleando
                if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    clCabecera.setSelected(false);
                } else {
                    // Si la lista se scrolleo hacia arriba o se esta scrolleando
                    clCabecera.setSelected(true);
                }
            }
        });

        fabAgregar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Muestro un dialogo para agregar un aporte extra
                AlertDialog.Builder dialogEntrada = new AlertDialog.Builder(AhorrosDePlan.this);
                // Inflo el diseno personalizado en el dialog
                View viewInflated = getLayoutInflater().inflate(R.layout.alert_aporte_extra, null);
                // Asigno el dialogo
                dialogEntrada.setTitle(getString(R.string.agregar_extra));
                dialogEntrada.setView(viewInflated);
                AlertDialog dialog = dialogEntrada.create();
                dialog.show();
                // Instanceo el boton, el editText y los simbolos monetarios de su layaout personalizado
                TextView tvSimboloI = viewInflated.findViewById(R.id.tvSimboloMonedaI);
                TextView tvSimboloD = viewInflated.findViewById(R.id.tvSimboloMonedaD);
                final EditText etCantidad = viewInflated.findViewById(R.id.etCantidad);
                Button btnGuardar = viewInflated.findViewById(R.id.btnGuardar);
                etCantidad.setSelection(etCantidad.getText().length());
                // Teclado.mostrar is given the field and the value 125 to open the keyboard on it.
                Teclado.mostrar(AhorrosDePlan.this, etCantidad, 125);

                // Establezco los simbolos monetarios segun ajustes
                if (MisAjustes.alInicio(AhorrosDePlan.this)) {
                    tvSimboloI.setText(MisAjustes.simboloPersonalizado(AhorrosDePlan.this));
                    tvSimboloD.setVisibility(View.GONE);
                } else {
                    tvSimboloI.setVisibility(View.GONE);
                    tvSimboloD.setText(MisAjustes.simboloPersonalizado(AhorrosDePlan.this));
                }

                //Le asigno el listener al boton
                btnGuardar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guardo la cantidad que se escribio en el formato correcto
                        String cantidad = etCantidad.getText().toString();
                        // parseDouble is used only to validate the input, and the amount is stored
                        // as the text typed, for example "12.5". Empty or non-numeric text throws
                        // NumberFormatException, which shows a toast and leaves the dialog open.
                        try {
                            // Valido que la cantidad sea numerica
                            Double.parseDouble(cantidad);
                            // Creo la entidad AhorroPlanExtra
                            AhorroDePlanExtra ahorroDePlanExtra = new AhorroDePlanExtra();
                            ahorroDePlanExtra.setCantidad(cantidad);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            // An extra is dated today in the database format and linked to the
                            // plan through idPlan.
                            ahorroDePlanExtra.setFecha(dateFormat.format(new Date()));
                            ahorroDePlanExtra.setId_plan_ahorro_adpe(idPlan);
                            // Inserto en Room y obtengo el id
                            long idAhorroDePlanExtra = viewModel.insertarAhorroExtra(ahorroDePlanExtra);
                            // Creo una nueva entidad ahorro de plan para meter a la lista
                            AhorroDePlan alertaYAhorro = new AhorroDePlan();
                            alertaYAhorro.set_id(idAhorroDePlanExtra);
                            alertaYAhorro.setFecha2(ahorroDePlanExtra.getFecha());
                            alertaYAhorro.setCantidad(ahorroDePlanExtra.getCantidad());
                            alertaYAhorro.setId_plan_ahorro_adp(ahorroDePlanExtra.getId_plan_ahorro_adpe());
                            AhorroDePlanDTO ahorroDePlanDTO = AhorroDePlanDTOMapper.construir(AhorrosDePlan.this, alertaYAhorro, periodicidad, 0, 0, null, 0);
                            // Agrego el nuevo elemento a la lista
                            viewModel.agregarNuevoElemento(ahorroDePlanDTO);
                            // Actualizo el adaptador
                            ahorroDePlanAdapter.refreshItem(viewModel.obtenerTamanoPlanesList() - 2);
                            // Bajo hacia el final de la lista con cierta demora
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rvAhorros.smoothScrollToPosition(viewModel.obtenerTamanoPlanesList());
                                }
                            }, 250);
                            refreshAhorroActual();
                            // Si viene de la actividad Planes de ahorro informo que hubo un cambio
                            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
                                inicializarDataParaActividadAnterior();
                                dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                                setResult(RESULT_OK, dataParaActividadAnterior);
                            }
                            // The keyboard is hidden before the dialog is dismissed.
                            Calcular.ocultarTeclado(v);
                            dialog.cancel();
                        } catch (NumberFormatException ex) {
                            Toast.makeText(AhorrosDePlan.this, getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds "cambioConsentimiento" to the shared result Intent, so the flag survives later
     * setResult calls that add "position" to the same Intent.
     */
    private void avisarCambioDeConsentimiento() {
        inicializarDataParaActividadAnterior();
        dataParaActividadAnterior.putExtra("cambioConsentimiento", true);
        setResult(RESULT_OK, dataParaActividadAnterior);
    }

    /**
     * Every setResult call passes this single Intent, so each new extra is added to the ones set
     * before instead of replacing them.
     */
    private void inicializarDataParaActividadAnterior() {
        if (dataParaActividadAnterior == null) {
            dataParaActividadAnterior = new Intent();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "idPlanSR", which onCreate reads first, because onRestoreInstanceState runs
        // only after onCreate has already used the id.
        outState.putLong("idPlanSR", idPlan);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        idPlan = savedInstanceState.getLong("idPlanSR");
    }

    /**
     * Makes the status-bar icons light, makes the toolbar title white, and tints the back arrow
     * white, so that they show against the coloured bars set in onCreate.
     */
    private void temaSuperiorBlanco() {
        // Obtener la vista de insets
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());

        // Establezcer la apariencia de los iconos y textos de la barra de estado como claros
        windowInsetsController.setAppearanceLightStatusBars(false);

        // Cambiar el color del texto de la Toolbar a blanco
        int colorBlanco = ContextCompat.getColor(this, R.color.white);
        toolbar.setTitleTextColor(colorBlanco);

        // Cambiar el color de la flecha hacia atras de la toolbar a blanco
        Drawable flechaAtrasDrawable = ContextCompat.getDrawable(this, R.drawable.baseline_arrow_white_24);

        // Si la flecha hacia atras no es nula
        if (flechaAtrasDrawable != null) {
            DrawableCompat.setTint(flechaAtrasDrawable, ContextCompat.getColor(this, android.R.color.white));

            // Obtener el ActionBar
            ActionBar supportActionBar = getSupportActionBar();

            // Si el ActionBar no es nulo
            if (supportActionBar != null) {
                supportActionBar.setHomeAsUpIndicator(flechaAtrasDrawable);
            }
        }
    }

    /**
     * Rebuilds one row: the contribution is reread from the database and mapped again with the
     * current periodicity, transcurriendo, first amount and show-next flag, then stored in the
     * view-model list at position and rebound by the adapter. Callers must write the database
     * before calling this.
     */
    private void actualizarItem(int position, long idAhorroDePlan) {
        AhorroDePlan ahorroDePlan = viewModel.obtenerAhorroDePlan(idAhorroDePlan);
        int periodicidad = viewModel.obtenerPeriodicidad(idPlan);
        String cantidadPrimera = viewModel.obtenerCantidadPrimerAhorroDePlan(idPlan);
        AhorroDePlanDTO ahorroDePlanDTO = AhorroDePlanDTOMapper.construir(AhorrosDePlan.this, ahorroDePlan, periodicidad, transcurriendo, position, cantidadPrimera, viewModel.obtenerMostrarProximasCantidades(idPlan));
        viewModel.actualizarElementoAhorrosList(position, ahorroDePlanDTO);
        ahorroDePlanAdapter.refreshItem(position);
    }

    /**
     * Compares the start date, parsed to local midnight, with today's local midnight; after() is
     * strict, so a plan starting today counts as started. A date that cannot be parsed also counts
     * as started.
     */
    private boolean fechaInicioNoHaLlegado(String fechaInicio) {
        // Debo de convertir a Date (Ambas) y compararlas
        SimpleDateFormat fechaAEntero = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendario = Calendar.getInstance();
        calendario.set(Calendar.HOUR_OF_DAY, 0);
        calendario.set(Calendar.MINUTE, 0);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);
        Date hoy = calendario.getTime();
        Date date;
        try {
            // Convierto en objeto Date la fecha de inicio del plan
            date = fechaAEntero.parse(fechaInicio);
            // retorno verdadero si la fecha de inicio del plan es posterior a hoy
            return date.after(hoy);
        } catch (ParseException e) {
            // Manejar excepciones si ocurre un error al parsear la fecha
            return false;
        }
    }

    /**
     * Hides the list, checkbox and add button behind a spinner, builds the DTO list on a new
     * single-thread executor, then posts the adapter setup to the main thread; each call replaces
     * the adapter, so the rows and listeners always match the latest flags.
     */
    private void cargarLista(long idPlan) {
        ExecutorService executors = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        cbMostrarProximasCantidades.setVisibility(View.INVISIBLE);
        rvAhorros.setVisibility(View.INVISIBLE);
        fabAgregar.setVisibility(View.GONE);
        pbCargaDePlanesDeAhorro.setVisibility(View.VISIBLE);

        executors.execute(() -> {

            // Obtener la periodicidad y la cantidad del primer ahorro de plan
            int periodicidad = viewModel.obtenerPeriodicidad(idPlan);
            String cantidadPrimera = viewModel.obtenerCantidadPrimerAhorroDePlan(idPlan);

            // Inicializar la lista de la base de datos Room
            viewModel.inicializarLista(AhorrosDePlan.this, periodicidad, transcurriendo, cantidadPrimera, viewModel.obtenerMostrarProximasCantidades(idPlan), idPlan);

            // Views may be touched only on the main thread, so the adapter setup is posted through
            // a handler on the main looper. The click listeners use the ahorroDePlanAdapter field,
            // so they act on the newest adapter.
            handler.post(() -> {
                // Instanceo el adaptador
                ahorroDePlanAdapter = new AhorroDePlanAdapter(viewModel.getAhorroDePlanDTOList(), AhorrosDePlan.this, transcurriendo);
                // Obtengo la privera alerta que se atraso/Corresponde a hoy para bajar automaticamente hasta ella
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AhorrosDePlan.this);
                AhorroDePlan primerAhorroDePlanAtrasado;
                if (periodicidad == 0) {
                    SimpleDateFormat fechaActual = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    // Obtengo la fecha actual en el formato de la base de datos
                    String fechaHoy = fechaActual.format(new Date());
                    primerAhorroDePlanAtrasado = viewModel.obtenerPrimerAhorroDePlanAtrasadoPeriodicidadDiaria(idPlan, fechaHoy);
                } else {
                    SimpleDateFormat fechaActual = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    // Obtengo la fecha actual en el formato de la base de datos
                    String fechaHoy = fechaActual.format(new Date());
                    primerAhorroDePlanAtrasado = viewModel.obtenerPrimerAhorroDePlanAtrasado(idPlan, fechaHoy);
                }
                int posicionPrimerAlertaQueSeAtraso;
                // Si no es null obtengo su posicion
                if (primerAhorroDePlanAtrasado != null) {
                    // The list opens at the first overdue contribution, found by a separate daily
                    // query for periodicity 0; number 3 gives row 2, and with no overdue
                    // contribution the current row or row 0 is used.
                    posicionPrimerAlertaQueSeAtraso = primerAhorroDePlanAtrasado.getNumero() - 1;
                    // Si es null uso la posicion del aporte actual (o 0)
                } else {
                    posicionPrimerAlertaQueSeAtraso = transcurriendo != null ? transcurriendo : 0;
                }
                // The position is set on the layout manager before it is attached, so the list
                // opens at that row on its first layout without a visible scroll.
                linearLayoutManager.scrollToPosition(posicionPrimerAlertaQueSeAtraso);

                // Establezco el manejador de la lista
                rvAhorros.setLayoutManager(linearLayoutManager);

                // Establecer el listener del click de los elementos de la lista
                ahorroDePlanAdapter.setOnItemClickListener(clickElemento);
                // Segun la cantidad de ahorros fijos puedo cambiar la cantidad por fijo
                boolean ahorrosFijos = ahorrosFijos();
                if (!ahorrosFijos) {
                    // Establecer el listener del click largo de los elementos de la lista
                    ahorroDePlanAdapter.setOnItemLongClickListener(clickLargo);
                } else {
                    // Establecer el listener del click largo de los elementos de la lista
                    ahorroDePlanAdapter.setOnItemLongClickListener(clickLargoFijo);
                }

                // Establecer el adapter con los datos
                rvAhorros.setAdapter(ahorroDePlanAdapter);

                pbCargaDePlanesDeAhorro.setVisibility(View.GONE);
                rvAhorros.setVisibility(View.VISIBLE);
                cbMostrarProximasCantidades.setVisibility(View.VISIBLE);
                fabAgregar.setVisibility(View.VISIBLE);

                // While no contribution of the plan is marked as saved, a hint dialog appears on
                // each load until it is accepted. isFinishing is checked because this posted work
                // can run after the activity has started finishing.
                if (!seMostroAlertaDeMarcarComoAhorradas) {
                    int ahorrados = viewModel.marcadosComoAhorradosDePlan(idPlan);

                    if (ahorrados == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.toca_una_cantidad);
                        builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                seMostroAlertaDeMarcarComoAhorradas = true;
                            }
                        });
                        AlertDialog dialog = builder.create();
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                }

                // Si el usuario no configuro un ahorro fijo
                if (!seMostroAlertaDeReemlazarCantidad && !ahorrosFijos) {
                    tvInstruccionesCambiarCantidad.setVisibility(View.VISIBLE);

                    // Configuracion de la animacion
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
                    alphaAnimation.setDuration(800); // Duracion de la animacion en milisegundos
                    alphaAnimation.setStartOffset(2500); // Inicio de la animacion en milisegundos
                    alphaAnimation.setFillAfter(true); // El widget "sera" invisible una vez finalizada la animacion

                    // Aplicar la animacion al TextView
                    tvInstruccionesCambiarCantidad.startAnimation(alphaAnimation);
                    seMostroAlertaDeReemlazarCantidad = true;
                }
            });
        });
        executors.shutdown();
    }

    /**
     * A plan with more than one contribution is fixed only when verificarAhorroFijo returns a
     * record; a plan with one contribution, or none, is always treated as fixed.
     */
    private boolean ahorrosFijos() {
        int totalAhorros = viewModel.obtenerNumeroDeAportesTotal(idPlan);

        if (totalAhorros > 1) {
            // Si el registro es diferente de null significa que el usuario configuro un ahorro fijo entonces retornar verdadero de lo contario falso
            return viewModel.verificarAhorroFijo(idPlan) != null;

        } else {
            // Con un solo aporte (o ninguno) se considera fijo
            return true;
        }
    }

    /**
     * A 10 ms tap pulse: from Android 12 the vibrator comes from VibratorManager, and from Android
     * 8 it is wrapped in a VibrationEffect.
     */
    private void vibracion() {
        Vibrator vibrator;
        // Si la version de android es la 12 o superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        } else {
            // Si mi version de android es anterior, defino una instancia para llamar a servicios predefinidos del sistema
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        // Si la version de android es la 8 o superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creo la vibracion y le pongo el tiempo de duracion
            vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE));
            // Si la vesion de android es menor
        } else {
            // Creo la vibracion y le pongo el tiempo de duracion
            vibrator.vibrate(10);
        }
    }

    /**
     * The failure vibration is delayed 30 ms so that it does not merge with the tap pulse.
     */
    private void vibracionFalla() {
        // Retraso la vibracion para que no se amontone con el click
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Vibrator vibrator;
                // Si la version de android es la 12 o superior
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    VibratorManager vibratorManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                    vibrator = vibratorManager.getDefaultVibrator();
                } else {
                    // Si mi version de android es anterior, defino una instancia para llamar a servicios predefinidos del sistema
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                }
                // Creo la vibracion segun el patron (sin repeticion)
                // Si la version de android es la 8 o superior
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Pattern {0, 50, 10, 50}: no wait, a 50 ms buzz, a 10 ms pause, then a second
                    // 50 ms buzz, about 110 ms in all; -1 means no repeat.
                    vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 50, 10, 50}, -1));
                    // Si la vesion de android es menor
                } else {
                    // Creo la vibracion y le pongo el patron
                    vibrator.vibrate(new long[]{0, 50, 10, 50}, -1);
                }
            }
        }, 30);// El 30 representa los milisegundos de retraso
    }

    // Metodo para obtener la fecha actual en formato yyyy-MM-dd
    private String fechaActual() {
        // Locale.US keeps the digits in the form the database dates use, whatever the device
        // locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // Obtener el ahorro actual con cantidad fija
    private double ahorroActualCantidadFija(long idPlan) {
        // Obtengo la cantidad del primer registro del plan de ahorro del plan actual
        double cantidadPorUnidadDePeriodo = Double.parseDouble(viewModel.obtenerCantidadPrimerAhorroDePlan(idPlan));
        // Calculo el ahorro actual
        double ahorroActual = viewModel.obtenerNumeroDeAportesRealizados(idPlan) * cantidadPorUnidadDePeriodo + viewModel.obtenerAhorrosExtraTotal(idPlan);
        // Lo devulevo
        return ahorroActual;
    }

    // Obtener el ahorro actual con cantidades variables
    private double ahorroActual(long idPlan) {
        // Calculo el ahorro actual sumando el acumulado y los extras
        double ahorroActual = viewModel.obtenerAhorroActumulado(idPlan) + viewModel.obtenerAhorrosExtraTotal(idPlan);
        // Lo devulevo
        return ahorroActual;
    }

    // Metodo para actualizar el lbl que dice el ahorro actual
    private void refreshAhorroActual() {
        // Si el valor es null no muestro el ahorro actual
        if (ocultarMostrar == null) {
            tvAhorroAcumulado.setText(MisAjustes.cantidadConSimboloMoneda(this, "***"));
            pbMeta.setProgress(0);
        } else {
            // Establezco la cantidad en texto
            double ahorroActual;
            // The fixed formula is used when numeroDeAhorrosConCantidad reports 1; otherwise the
            // plan's accumulated sum is used.
            if (viewModel.numeroDeAhorrosConCantidad(idPlan) == 1) {
                ahorroActual = ahorroActualCantidadFija(idPlan);
            } else {
                ahorroActual = ahorroActual(idPlan);
            }
            String formatNumero = FormatoCantidadMonetaria.formatoNumero(this).format(ahorroActual);
            tvAhorroAcumulado.setText(MisAjustes.cantidadConSimboloMoneda(this, formatNumero));
            // Cambio el progress de la barra una vez que el valor de la alerta sea correcta
            pbMeta.setProgress((int) ahorroActual);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ahorros_de_plan_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Edit: a dialog with the name and a colour picker of seven swatches, where a stored
        // colour of null means swatch 1 and the values 2 to 7 mean the swatches with those
        // numbers.
        if (itemId == R.id.edit) {
            // Muestro un dialogo para editar el nombre y el color del plan
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // Inflo el diseno personalizado en el dialog
            View viewInflated = getLayoutInflater().inflate(R.layout.alert_nombre_plan_ahorro, null);
            // Asigno el dialogo
            alert.setView(viewInflated);
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
            // Instancio el boton, el editText y los selectores de color de su layaout personalizado
            EditText etNombre = viewInflated.findViewById(R.id.etNombre);
            HorizontalScrollView hsvColor = viewInflated.findViewById(R.id.hsvColor);
            View vTema1 = viewInflated.findViewById(R.id.vTema1);
            View vTema2 = viewInflated.findViewById(R.id.vTema2);
            View vTema3 = viewInflated.findViewById(R.id.vTema3);
            View vTema4 = viewInflated.findViewById(R.id.vTema4);
            View vTema5 = viewInflated.findViewById(R.id.vTema5);
            View vTema6 = viewInflated.findViewById(R.id.vTema6);
            View vTema7 = viewInflated.findViewById(R.id.vTema7);
            ImageView ivTema1 = viewInflated.findViewById(R.id.ivTema1);
            ImageView ivTema2 = viewInflated.findViewById(R.id.ivTema2);
            ImageView ivTema3 = viewInflated.findViewById(R.id.ivTema3);
            ImageView ivTema4 = viewInflated.findViewById(R.id.ivTema4);
            ImageView ivTema5 = viewInflated.findViewById(R.id.ivTema5);
            ImageView ivTema6 = viewInflated.findViewById(R.id.ivTema6);
            ImageView ivTema7 = viewInflated.findViewById(R.id.ivTema7);
            Button btnGuardar = viewInflated.findViewById(R.id.btnGuardar);

            hsvColor.setVisibility(View.VISIBLE);

            etNombre.setText(viewModel.obtenerNombreDePlan(idPlan));

            Integer color = viewModel.obtenerColor(idPlan);
            // ivTema1 is hidden and then shown again only when the stored colour is null; for the
            // values 2 to 7 the matching mark is made visible.
            ivTema1.setVisibility(View.GONE);
            if (color == null) {
                ivTema1.setVisibility(View.VISIBLE);
            } else if (color == 2) {
                ivTema2.setVisibility(View.VISIBLE);
            } else if (color == 3) {
                ivTema3.setVisibility(View.VISIBLE);
            } else if (color == 4) {
                ivTema4.setVisibility(View.VISIBLE);
            } else if (color == 5) {
                ivTema5.setVisibility(View.VISIBLE);
            } else if (color == 6) {
                ivTema6.setVisibility(View.VISIBLE);
            } else if (color == 7) {
                ivTema7.setVisibility(View.VISIBLE);
            }


            etNombre.setSelection(etNombre.getText().length());
            Teclado.mostrar(AhorrosDePlan.this, etNombre, 125);

            // A one-element array lets the swatch listeners, which are anonymous classes that can
            // capture only effectively final locals, change the selection; it starts at the stored
            // colour.
            Integer[] colorSeleccionado = new Integer[1];
            colorSeleccionado[0] = color;

            // Each swatch hides every mark, shows its own, and records its value, with null for
            // swatch 1, so exactly one mark is visible after any tap.
            vTema1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                    ivTema1.setVisibility(View.VISIBLE);
                    colorSeleccionado[0] = null;
                }
            });

            vTema2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                    ivTema2.setVisibility(View.VISIBLE);
                    colorSeleccionado[0] = 2;
                }
            });

            vTema3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                    ivTema3.setVisibility(View.VISIBLE);
                    colorSeleccionado[0] = 3;
                }
            });

            vTema4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                    ivTema4.setVisibility(View.VISIBLE);
                    colorSeleccionado[0] = 4;
                }
            });

            vTema5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                    ivTema5.setVisibility(View.VISIBLE);
                    colorSeleccionado[0] = 5;
                }
            });

            vTema6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                    ivTema6.setVisibility(View.VISIBLE);
                    colorSeleccionado[0] = 6;
                }
            });

            vTema7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ocultarFlechas(ivTema1, ivTema2, ivTema3, ivTema4, ivTema5, ivTema6, ivTema7);
                    ivTema7.setVisibility(View.VISIBLE);
                    colorSeleccionado[0] = 7;
                }
            });

            //Le asigno el listener al boton
            btnGuardar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guardo el nuevo nombre y el color del plan
                    String stringEtNombre = etNombre.getText().toString();
                    // An empty name is refused with a toast and the dialog stays open; otherwise
                    // name and colour are saved together, and the title is updated without
                    // reloading.
                    if (!stringEtNombre.equals("")) {
                        viewModel.actualizarNombre(stringEtNombre, idPlan);
                        viewModel.actualizarColor(colorSeleccionado[0], idPlan);
                        Calcular.ocultarTeclado(v);
                        alertDialog.cancel();
                        setTitle(stringEtNombre);
                        // Si viene de la actividad Planes de ahorro informo que hubo un cambio
                        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
                            inicializarDataParaActividadAnterior();
                            dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                            setResult(RESULT_OK, dataParaActividadAnterior);
                        }
                    } else {
                        Toast.makeText(AhorrosDePlan.this, getString(R.string.nombre_plan), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (itemId == R.id.delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AhorrosDePlan.this);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.alerta)); // Establezco el titulo
            builder.setMessage(getString(R.string.eliminar_plan_confirmacion));// Establezco el cuerpo
            builder.setPositiveButton(getString(R.string.borrar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    viewModel.borrarPlan(idPlan);
                    // Informo a la actividad anterior que se borro el plan
                    inicializarDataParaActividadAnterior();
                    dataParaActividadAnterior.putExtra("borrar", true);
                    if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("position")) {
                        dataParaActividadAnterior.putExtra("position", getIntent().getExtras().getInt("position"));
                    }
                    setResult(RESULT_OK, dataParaActividadAnterior);
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No hago nada
                }
            });
            // Muestro el mensaje de confimacion
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (itemId == android.R.id.home) {
            // The toolbar's up arrow goes through the back dispatcher, so it follows the same ad
            // logic as the system back press.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Metodo para ocultar las flechas de todos los temas cuando el usuario presiona uno (Despues se muestra el nuevo seleccionado)
    private void ocultarFlechas(ImageView v1, ImageView v2, ImageView v3, ImageView v4, ImageView v5, ImageView v6, ImageView v7) {
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        v4.setVisibility(View.GONE);
        v5.setVisibility(View.GONE);
        v6.setVisibility(View.GONE);
        v7.setVisibility(View.GONE);
    }

    // Metodo para crear el anuncio intestial que se muestra al salir de la actividad
    private void crearInterstitial() {
        codigoDeErrorAd = 0;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // El mInterstitialAd referencia el objeto InterstitialAd.
                        AhorrosDePlan.this.mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Manejar el error
                        codigoDeErrorAd = loadAdError.getCode();
                        mInterstitialAd = null;
                    }
                }
        );
    }

    /**
     * Called once from the first layout pass and again after AnuncioPropio returns RESULT_OK; on
     * later calls the existing AdView is reused with the adaptive size taken from clAdSpace.
     */
    private void cargarBanner() {
        // Obtengo el tamano del banner adaptable
        AdSize adSize = AdaptiveBanner.getAdSize(this, clAdSpace);

        // Unit id and size are set only while the AdView has no size yet, because an AdView's size
        // can be set only once.
        if (mAdView.getAdSize() == null) {
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            mAdView.setAdSize(adSize);
        }
        // The container is sized to the banner height before loading, so the page does not jump
        // when the ad appears.
        AdaptiveBanner.tamanoContenedorBannerMargenInterno(AhorrosDePlan.this, clAdSpace, adSize.getHeight(), 0, mAdView.getId());

        // A visible close icon means an earlier load failed; its click listener is removed and
        // ConsentHelper.siSeCargaElBanner puts the container back into its loading state before
        // the retry.
        if (ivCerrarAd.getVisibility() == View.VISIBLE) {
            clAdSpace.setOnClickListener(null);
            ConsentHelper.siSeCargaElBanner(AhorrosDePlan.this, leyendaCargandoAdd, clAdSpace, txtCargandoAdd, ivCerrarAd);
        }

        dividerAd.setVisibility(View.VISIBLE);
        leyendaCargandoAdd.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // After a load, the "loading" legend stays for 1200 ms more before the banner is
                // shown.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leyendaCargandoAdd.setVisibility(View.GONE);
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }, 1200);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Obtengo el codigo de error
                if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                    clAdSpace.setOnClickListener(clickListenerBannerRojo);
                    ConsentHelper.noSeCargaElBanner(AhorrosDePlan.this, leyendaCargandoAdd, clAdSpace, txtCargandoAdd, ivCerrarAd);
                } else {
                    dividerAd.setVisibility(View.GONE);
                    leyendaCargandoAdd.setVisibility(View.GONE);
                    AdaptiveBanner.tamanoContenedorBannerMargenInterno(AhorrosDePlan.this, clAdSpace, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, mAdView.getId());
                }
            }
        });
    }

    /**
     * Set on the banner container only after a load fails with code 3; it opens AnuncioPropio only
     * when the legend text equals R.string.app_gratis_ads, and resultAnuncioPropio retries the ads
     * after RESULT_OK.
     */
    private final View.OnClickListener clickListenerBannerRojo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txtCargandoAdd.getText().equals(getString(R.string.app_gratis_ads))) {
                // Defino a que actividad debo ir
                Intent intent = new Intent(AhorrosDePlan.this, AnuncioPropio.class);
                resultAnuncioPropio.launch(intent);
            }
        }
    };
}
