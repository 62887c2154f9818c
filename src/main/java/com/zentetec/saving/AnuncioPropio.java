/*
 * Shows a full-screen modal activity that ignores back presses and outside taps, and that closes
 * through its close button or through the privacy settings flow. When launched with the
 * cuentaRegresiva extra set to true, a six-second timer counts down before the close button is
 * made visible; otherwise the button is shown at once. The change-settings button opens the UMP
 * privacy options form. If that form closes without error, the activity finishes with RESULT_OK,
 * which a caller that started it for a result can check. The read-more link opens a web page in a
 * browser.
 */
package com.zentetec.saving;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.UserMessagingPlatform;
import com.zentetec.saving.na.ConsentHelper;

public class AnuncioPropio extends AppCompatActivity {

    ImageButton ibCerrar;
    TextView tvCuentaRegresiva, tvLeerMas;
    ProgressBar progressBar;
    Button btnCambiarConfiguracion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An enabled callback whose body is empty consumes every back press, so pressing back
        // never finishes the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Botón atrás deshabilitado
            }
        });

        setContentView(R.layout.activity_anuncio_propio);

        ibCerrar = findViewById(R.id.ibCerrar);
        tvCuentaRegresiva = findViewById(R.id.tvCuentaRegresiva);
        tvLeerMas = findViewById(R.id.tvLeerMas);
        progressBar = findViewById(R.id.progressBar);
        btnCambiarConfiguracion = findViewById(R.id.btnCambiarConfiguracion);

        // Comportamiento de la ventana modal
        setFinishOnTouchOutside(false);

        ibCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here leaves the result unset, so a caller waiting for a result
                // receives RESULT_CANCELED.
                finish();
            }
        });

        tvLeerMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://consent.example/consentimiento-datos";
                goSitioWeb(url);
            }
        });

        btnCambiarConfiguracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserMessagingPlatform.showPrivacyOptionsForm(
                        AnuncioPropio.this,
                        formError -> {
                            // On a form error, an error dialog is shown and the activity stays
                            // open with no result set, so the user can retry or close it.
                            if (formError != null) {
                                ConsentHelper.alertDialogErrorPrivacidad(AnuncioPropio.this);
                                return;
                            }

                            // ✅ Devolver resultado OK y cerrar
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                );
            }
        });

        // Hace la ventana más grande
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // The window is sized to the full physical display.
        getWindow().setLayout(width, height);


        // The extra defaults to false, so a launch without it skips the countdown.
        if(getIntent().getBooleanExtra("cuentaRegresiva", false)){
            // Inicializar CountDownTimer
            CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) { // 6 segundos, intervalos de 1 segundo
                @Override
                public void onTick(long millisUntilFinished) {
                    // Calcula los segundos restantes
                    long secondsLeft = millisUntilFinished / 1000;
                    // Integer division truncates the remaining time, so a tick at 5999 ms shows 5.
                    // A tick under 1000 ms gives 0, and the spinner then replaces the number until
                    // onFinish runs.
                    if(secondsLeft == 0) {
                        // Ocultar el TextView cuando los segundos lleguen a 0
                        tvCuentaRegresiva.setVisibility(View.GONE);

                        // Establecer progressBar como visible
                        progressBar.setVisibility(View.VISIBLE);
                    }else {
                        // Actualizar el texto del TextView mientras queden segundos
                        tvCuentaRegresiva.setText(String.valueOf(secondsLeft));
                    }
                }

                // Runs about six seconds after start() and reveals the close button, which is the
                // only on-screen way out in countdown mode apart from the settings form.
                @Override
                public void onFinish() {
                    // Ocultar TextView y ProgressBar, mostrar ibCerrar
                    tvCuentaRegresiva.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    ibCerrar.setVisibility(View.VISIBLE);
                }
            };
            // Iniciar el contador
            countDownTimer.start();
        } else {
            // Configurar visibilidad inicial
            tvCuentaRegresiva.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            ibCerrar.setVisibility(View.VISIBLE);
        }
    }

    // Método para abrir sitio web en navegador Chrome (o el predeterminado si no está)
    private void goSitioWeb(String url){
        // The URL is first wrapped in the googlechrome scheme. If no installed app resolves that
        // intent, the plain URL replaces it so the default browser handles it instead.
        Uri uri = Uri.parse("googlechrome://navigate?url=" +url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        if(i.resolveActivity(getPackageManager()) == null){
            i.setData(Uri.parse(url));
        }
        startActivity(i);
    }
}
