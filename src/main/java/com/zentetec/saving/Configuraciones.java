/*
 * Settings screen where the user picks a region, a custom currency symbol, a number format and a
 * daily notification time, and can buy the one-time ad-removal item; it also links to the system
 * notification and backup settings, the store page, legal and license pages and a contact email.
 * onCreate binds the views and wires every listener, and onResume re-checks the notification
 * permission each time the screen comes back to the foreground. Settings are read and written
 * through the static MisAjustes helpers. After a symbol or format change or a recognized purchase,
 * the activity sets RESULT_OK so the screen that launched it can tell. The purchase path runs from
 * eliminarPublicidad to queryAvaliableProducts and the billing flow, then to
 * purchasesUpdatedListener, handlePurchase and acknowledgePurchaseResponseListener, all sharing
 * the billingClient field.
 */
package com.zentetec.saving;

import static com.zentetec.saving.MisAjustes.cantidadConSimboloMoneda;
import static com.zentetec.saving.MisAjustes.horaNotificaciones;
import static com.zentetec.saving.MisAjustes.plus;
import static com.zentetec.saving.MisAjustes.simboloPersonalizado;
import static com.zentetec.saving.WorkerActivadorHoy.activarAvisosDelDia;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.collect.ImmutableList;
import com.hbb20.CountryCodePicker;
import com.zentetec.saving.na.ConsentHelper;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class Configuraciones extends AppCompatActivity {

    Toolbar toolbar;
    CountryCodePicker ccpRegion;
    TextView tvSimbolo, tvEjemplo, tvCambiarFormato, tvNotificacionesDesactivadas, tvIrAConfiguracion, tvLeerMas, tvEstadoBackup, tvTerminosPrivacidadLicencias, tvContacto, tvVersion;
    EditText etHora;
    ImageButton ibtnEditarSimboloPersonalizado;
    LinearLayout llHoraNotificaciones, llPremium, llResena;
    Button btnEliminarPublicidad;
    /**
     * A new client is built on each tap of the remove-ads button in eliminarPublicidad. The
     * purchase and acknowledge listeners read this field, so they always act on the client built
     * most recently.
     */
    BillingClient billingClient;

    /**
     * Both launchers are registered once in onCreate, as AndroidX requires registration before the
     * activity is started, and are reused for every tap.
     */
    ActivityResultLauncher<Intent> resultCambiarSimbolo;
    ActivityResultLauncher<Intent> resultCambiarFormato;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuraciones);

        toolbar = findViewById(R.id.toolbar);
        ccpRegion = findViewById(R.id.ccpRegion);
        etHora = findViewById(R.id.etHora);
        ibtnEditarSimboloPersonalizado = findViewById(R.id.ibtnEditarSimboloPersonalizado);
        llHoraNotificaciones = findViewById(R.id.llHoraNotificaciones);
        llPremium = findViewById(R.id.llPremium);
        llResena = findViewById(R.id.llResena);
        btnEliminarPublicidad = findViewById(R.id.btnEliminarPublicidad);
        tvSimbolo = findViewById(R.id.tvSimbolo);
        tvEjemplo = findViewById(R.id.tvEjemplo);
        tvCambiarFormato = findViewById(R.id.tvCambiarFormato);
        tvNotificacionesDesactivadas = findViewById(R.id.tvNotificacionesDesactivadas);
        tvIrAConfiguracion = findViewById(R.id.tvIrAConfiguracion);
        tvLeerMas = findViewById(R.id.tvLeerMas);
        tvEstadoBackup = findViewById(R.id.tvEstadoBackup);
        tvTerminosPrivacidadLicencias = findViewById(R.id.tvTerminosPrivacidadLicencias);
        tvContacto = findViewById(R.id.tvContacto);
        tvVersion = findViewById(R.id.tvVersion);

        // Only RESULT_OK refreshes anything: the symbol label is reread from the settings and the
        // example amount is redrawn, while a cancelled edit leaves the screen as it was. setResult
        // passes the change on to whoever opened this screen.
        resultCambiarSimbolo = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    setResult(RESULT_OK);

                    tvSimbolo.setText(simboloPersonalizado(Configuraciones.this));
                    cargarEjemplo();
                }
            }
        });

        // The number format affects only the example amount, so that is all that is redrawn. The
        // symbol label is left alone.
        resultCambiarFormato = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    setResult(RESULT_OK);

                    cargarEjemplo();
                }
            }
        });

        setSupportActionBar(toolbar);

        // Safe to dereference here because setSupportActionBar was just given the toolbar; this
        // shows the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // From Android 15 on, the status bar color is no longer applied this way, so the call is
        // only made on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) { //Android 15
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.fondo_config));
        }

        // Users who already have plus never get a listener on the buy button, because the whole
        // premium block is hidden.
        if (plus(this)) { //si el usuario ya es un PLUS ocultar el layout
            llPremium.setVisibility(View.GONE);
        } else {
            btnEliminarPublicidad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eliminarPublicidad();
                }
            });
        }

        //para obtener la versión del programa
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // From API 33 the flags are passed as a PackageInfoFlags object; older versions use
            // the plain int overload. Zero requests no extra information.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                info = manager.getPackageInfo(getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
                info = manager.getPackageInfo(getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The versionName is appended directly to the localized prefix string.
        tvVersion.setText(getString(R.string.version) + info.versionName);

        // For right-to-left languages the region picker is widened to the full row, with 10dp side
        // margins converted to pixels.
        if (escrituraDerechaAIzquierda()) {
            //cambiar el tamaño y la posición
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ccpRegion.getLayoutParams());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.setMargins(pixeles(10), 0, pixeles(10), 0);
            ccpRegion.setLayoutParams(params);
        }

        // The stored region is selected before the listener is attached, so this initial selection
        // does not trigger a save.
        ccpRegion.setCountryForNameCode(MisAjustes.region(this));
        ccpRegion.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // The picker reports the two-letter name code of the chosen country, and that code
                // is what gets stored.
                String region = ccpRegion.getSelectedCountryNameCode();

                MisAjustes.setRegion(region, Configuraciones.this);

                // A region change is saved and handed to CrearActualizarDivisa, but unlike a
                // symbol or format change it does not call setResult.
                CrearActualizarDivisa.crarActualizarSeleccion(Configuraciones.this, region);
            }
        });

        tvSimbolo.setText(simboloPersonalizado(this));
        cargarEjemplo();
        tvCambiarFormato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Configuraciones.this, FormatoMoneda.class);
                resultCambiarFormato.launch(intent);
            }
        });

        // The field only displays the stored time. Editing happens through the time picker opened
        // by its click listener.
        etHora.setText(horaNotificaciones(Configuraciones.this));

        //para ir a configuración de notificaciones desde 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The APP_NOTIFICATION_SETTINGS action and its package extra exist only from Android
            // 8.0, which is why the link is hidden on older versions.
            tvIrAConfiguracion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    startActivity(intent);
                }
            });
        } else {
            tvIrAConfiguracion.setVisibility(View.GONE); //para versiones anteriores a Android 8.0
        }

        tvLeerMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertadb = new AlertDialog.Builder(Configuraciones.this);

                alertadb.setMessage(getString(R.string.descripcion_backup_2));

                alertadb.create().show();
            }
        });

        tvEstadoBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stock settings backup screen is tried first. If startActivity throws, for
                // example because that component does not exist on this device, the Google Play
                // services backup screen is tried instead, and if that fails too the error is only
                // logged.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.backup.UserBackupSettingsActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.google.android.gms",
                                "com.google.android.gms.backup.component.BackupSettingsActivity"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        etHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is expected as "HH:mm" with numeric parts, e.g. "08:30" gives
                // hor 8 and min 30, which seed the dialog with the current setting.
                String hora = horaNotificaciones(Configuraciones.this);
                String[] horaMinutos = hora.split(":");
                int hor = Integer.parseInt(horaMinutos[0]);
                int min = Integer.parseInt(horaMinutos[1]);

                TimePickerDialog timePickerDialog = new TimePickerDialog(Configuraciones.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hora, int minuto) {
                        // Zero-padding keeps the same "HH:mm" shape that the click handler splits,
                        // e.g. hour 7 and minute 5 become "07:05", so the next tap parses it back
                        // correctly.
                        String horaSeleccionada = String.format("%02d:%02d", hora, minuto);

                        MisAjustes.setHoraNotificaciones(Configuraciones.this, horaSeleccionada);

                        // The new time is stored before activarAvisosDelDia runs, so anything it
                        // reads from the settings already sees the new value.
                        activarAvisosDelDia(Configuraciones.this);

                        etHora.setText(horaSeleccionada);
                    }
                }, hor, min, true);

                timePickerDialog.show();
            }
        });

        ibtnEditarSimboloPersonalizado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Configuraciones.this, PersonalizarSimbolo.class);

                resultCambiarSimbolo.launch(intent);
            }
        });

        llResena.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirPlayStore();
            }
        });

        tvTerminosPrivacidadLicencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderTerminos = new AlertDialog.Builder(Configuraciones.this);

                // The dialog view is inflated without a parent. The child views are looked up on
                // that inflated view, so it does not matter that the dialog is shown before the
                // listeners are attached.
                View viewTerminosPrivacidad = getLayoutInflater().inflate(R.layout.alert_terminos_privacidad_licencias, null);
                builderTerminos.setView(viewTerminosPrivacidad);
                builderTerminos.create().show();

                TextView tvTerminosYCondiciones = viewTerminosPrivacidad.findViewById(R.id.tvTerminosYCondiciones),
                        tvPoliticaPrivacidad = viewTerminosPrivacidad.findViewById(R.id.tvPoliticaPrivacidad),
                        tvAdministrarPrivacidad = viewTerminosPrivacidad.findViewById(R.id.tvAdministrarPrivacidad),
                        tvLicencias = viewTerminosPrivacidad.findViewById(R.id.tvLicencias);

                tvTerminosYCondiciones.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goSitioWeb("https://sitio.example/terminos-y-condiciones");
                    }
                });

                tvPoliticaPrivacidad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goSitioWeb("https://sitio.example/politica-de-privacidad");
                    }
                });

                tvAdministrarPrivacidad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reopens the consent privacy options form. The callback receives a
                        // non-null error only when the form could not be shown, and in that case
                        // an explanatory dialog is displayed.
                        UserMessagingPlatform.showPrivacyOptionsForm(
                                Configuraciones.this,
                                formError -> {
                                    if (formError != null) {
                                        ConsentHelper.alertDialogErrorPrivacidad(Configuraciones.this);
                                    }
                                });
                    }
                });

                tvLicencias.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        licencias();
                    }
                });
            }
        });

        tvContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //enviar correo al desarrollador
                enviarCorreoADesarrollador();
            }
        });
    }

    /**
     * Runs every time the screen returns to the foreground, so a permission granted in system
     * settings shows up as soon as the user comes back. Only Android 13 and later have the runtime
     * POST_NOTIFICATIONS permission; on earlier versions the time row is always shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //para saber si el usuario ya otorgó el permiso de recibir notificaciones
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //si el permiso no esta concedido
            if (ActivityCompat.checkSelfPermission(Configuraciones.this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_DENIED) {
                //no mostrar hora de notificaciones
                tvNotificacionesDesactivadas.setVisibility(View.VISIBLE);
                llHoraNotificaciones.setVisibility(View.GONE);

            } else { //si el permiso esta concedido
                //mostrar hora de notificaciones
                tvNotificacionesDesactivadas.setVisibility(View.GONE);
                llHoraNotificaciones.setVisibility(View.VISIBLE);
            }

        } else {
            //mostrar hora de notificaciones
            tvNotificacionesDesactivadas.setVisibility(View.GONE);
            llHoraNotificaciones.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Formats the fixed sample 1225600.5 with the user's configured NumberFormat, then adds the
     * currency symbol. For example, a format with comma grouping and two fraction digits would
     * give "1,225,600.50" before the symbol is added. It is called at startup and after either
     * result callback.
     */
    private void cargarEjemplo() {
        NumberFormat formatoMoneda = FormatoCantidadMonetaria.formatoNumero(this);
        String formatoCorrecto = formatoMoneda.format(1225600.5); //cantidad de ejemplo
        tvEjemplo.setText(cantidadConSimboloMoneda(this, formatoCorrecto));
    }

    /**
     * Pending purchases are enabled for one-time products when the client is built. Once
     * connected, the client queries existing in-app purchases; a PURCHASED one restores plus,
     * otherwise the product is offered.
     */
    private void eliminarPublicidad() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    //verificar si ya se hizo la compra
                    PurchasesResponseListener listener = new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            // Only the first returned purchase is examined. A purchase in a state
                            // other than PURCHASED, such as pending, falls through to offering the
                            // product again.
                            if (list.size() != 0) { //si el usuario ya realizo la compra
                                if (list.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    MisAjustes.setPlus(Configuraciones.this, true);
                                    llPremium.setVisibility(View.GONE);
                                    // This restore path grants plus directly from the query result
                                    // and shows a confirmation toast. It does not send an
                                    // acknowledgement.
                                    setResult(RESULT_OK);
                                    Toast.makeText(Configuraciones.this, getString(R.string.pub_eliminada), Toast.LENGTH_SHORT).show();
                                } else {
                                    queryAvaliableProducts();
                                }
                            } else { //como no hay ninguna compra realizada mostrar los elementos disponibles
                                queryAvaliableProducts();
                            }
                        }
                    };

                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                            listener
                    );
                }
            }
            // A disconnect does nothing; the next tap on the button builds a fresh client and
            // connects again.
            @Override
            public void onBillingServiceDisconnected() {}
        });
    }

    //muestra los elementos disponibles para que el usuario los compre
    private void queryAvaliableProducts() {
        // Requests details only for the "quitar_anuncios" in-app product. The first entry of the
        // response is passed to the purchase sheet.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        //Producto 1
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("quitar_anuncios")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()
                                )
                        )
                        .build();

        ProductDetailsResponseListener productos = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                //mostrar la venta para pagar
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(list.get(0))
                                                .build()
                                )
                        )
                        .build();

                // The outcome of the purchase sheet is not handled here; it arrives later through
                // purchasesUpdatedListener.
                billingClient.launchBillingFlow(Configuraciones.this, billingFlowParams);

            }
        };
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productos);
    }


    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
            // Purchases are processed only when the response is OK and the list is non-null. A
            // user cancellation or any other error does nothing, so the premium block stays
            // visible.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && list != null) {

                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() ==
                    BillingClient.BillingResponseCode.USER_CANCELED) {
            } else {
            }
        }
    };


    /**
     * Only purchases in the PURCHASED state that are not yet acknowledged are acknowledged here.
     * Pending ones are skipped, and plus is granted only in the acknowledgement callback, not in
     * this method.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * When the acknowledgement succeeds, plus is saved, the premium block is hidden and the caller
     * is told through setResult. Unlike the restore path, no toast is shown.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                MisAjustes.setPlus(Configuraciones.this, true);
                llPremium.setVisibility(View.GONE);
                setResult(RESULT_OK);
            }
        }
    };

    //me envia a la aplicación de PlayStore mandando el nombre de la paquete para que busque la aplicación
    private void abrirPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds the store details address from this app's own package name.
        String paginWeb = "https://play.google.com/store/apps/details?id=" + getPackageName();

        intent.setData(Uri.parse(paginWeb));
        // Limiting the intent to the store app's package makes startActivity throw when that app
        // is missing. The catch then opens the same address in a browser.
        intent.setPackage("com.android.vending");
        try {
            startActivity(intent);
        } catch (Exception e) {
            //si ocurre un error al abrir la tienda arbir la paguina web de la aplicación
            goSitioWeb(paginWeb);
        }
    }

    //me envia a un sitio web usando el navegador de Google Chrome
    private void goSitioWeb(String sitioWeb) {
        // The address is first wrapped in a browser-specific navigate scheme. If no installed app
        // resolves that scheme, the plain address is used so the default browser handles it.
        // startActivity itself is not guarded.
        Uri uri = Uri.parse("googlechrome://navigate?url=" + sitioWeb);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        //abrir el enlace web con el navegador por defecto
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent.setData(Uri.parse(sitioWeb));
        }

        startActivity(intent);
    }

    /**
     * Builds the licenses dialog with one button per bundled library, each opening that library's
     * license page through goSitioWeb. The listeners are attached before the dialog is shown.
     */
    private void licencias() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Configuraciones.this);

        View viewLicencias = getLayoutInflater().inflate(R.layout.alert_licencias, null);
        builder.setView(viewLicencias);

        Button btnGlide = viewLicencias.findViewById(R.id.btnGlide);
        Button btnCountryCode = viewLicencias.findViewById(R.id.btnCountryCode);
        Button btnShowCaseView = viewLicencias.findViewById(R.id.btnShowCaseView);

        btnGlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSitioWeb("https://github.com/bumptech/glide/blob/master/LICENSE");
            }
        });

        btnCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSitioWeb("https://github.com/hbb20/CountryCodePickerProject/blob/master/License.txt");
            }
        });

        btnShowCaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSitioWeb("https://github.com/mreram/ShowCaseView/blob/master/LICENSE");
            }
        });

        builder.create().show();
    }

    //enviar un correo al desarrollador usando cualquier aplicación de mensajería
    private void enviarCorreoADesarrollador() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 MIME type limits the chooser to apps that handle email. The subject
        // is the app name and app_code joined with no separator.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"contacto@correo.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, (getString(R.string.app_name) + getString(R.string.app_code)));
        startActivity(Intent.createChooser(intent, getString(R.string.enviar_correo)));
    }

    //me retorna un boolean que indica si la escritura del lenguaje del dispositivo es de derecha a izquierda
    private boolean escrituraDerechaAIzquierda() {
        // Java reports Hebrew with the legacy code "iw", so that code is checked rather than "he".
        // Only these four languages count as right-to-left here.
        String  lenguaje = Locale.getDefault().getLanguage();

        return lenguaje.equals("ar") || lenguaje.equals("iw") || lenguaje.equals("fa") || lenguaje.equals("ur");
    }

    //devuelve un valor de pixeles con base a un valor DP
    private int pixeles(int valorDP) {
        // Multiplies by the screen density and truncates, e.g. 10dp at density 2.75 gives 27.5,
        // which becomes 27 pixels.
        float density = getResources().getDisplayMetrics().density;
        return (int) (valorDP * density);
    }

}
