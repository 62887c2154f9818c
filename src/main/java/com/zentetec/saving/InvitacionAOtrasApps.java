/*
 * Shows other apps as tappable rows. Each tap builds a Play Store listing link for a hard-coded
 * package id and tries to open it in the store app, falling back to a browser. onCreate binds the
 * views, sets up the toolbar, wires the click listeners and loads two icons through Glide with
 * rounded corners. The third row appears only when the device language is Spanish.
 */
package com.zentetec.saving;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;
import java.util.Locale;

public class InvitacionAOtrasApps extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout llPlanDeAhorro, llAhorrarDinero, llTandasDeDinero;
    ImageView ivPlanDeAhorro, ivAhorrarDinero;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitacion_aotras_apps);

        toolbar = findViewById(R.id.toolbar);
        llPlanDeAhorro = findViewById(R.id.llPlanDeAhorro);
        llAhorrarDinero = findViewById(R.id.llAhorrarDinero);
        llTandasDeDinero = findViewById(R.id.llTandasDeDinero);
        ivPlanDeAhorro = findViewById(R.id.ivPlanDeAhorro);
        ivAhorrarDinero = findViewById(R.id.ivAhorrarDinero);

        // Cambiar color de la barra de estado si es menor a Android 15
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM){
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.white));
        }

        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, because before that call getSupportActionBar has no
        // toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        llPlanDeAhorro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String paquete = "com.s52.ahorra";
                abrirPlayStore(paquete);
            }
        });
        llAhorrarDinero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String paquete = "puerquito.alcancia.de.ahorro";
                abrirPlayStore(paquete);
            }
        });
        // Only the language code is compared, so every Spanish locale shows the row. For any other
        // language the row is removed from the layout with GONE and never gets a listener.
        if (!Locale.getDefault().getLanguage().equals("es")) llTandasDeDinero.setVisibility(View.GONE);
        else llTandasDeDinero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String paquete = "com.tandasdedinero";
                abrirPlayStore(paquete);
            }
        });

        bordeRedondo(R.drawable.icono_plan_ahorro, ivPlanDeAhorro);
        bordeRedondo(R.drawable.icono_ahorrar_dinero, ivAhorrarDinero);
    }

    /**
     * Loads a drawable resource into iv, cropped to fill the view and with all four corners
     * rounded by 8 dp converted to pixels.
     */
    private void bordeRedondo(int foto, ImageView iv){
        RequestOptions opciones = new RequestOptions();
        int pixeles = obtenerPixeles(8);
        // MultiTransformation runs CenterCrop first and then rounds the cropped bitmap, so the
        // corners land on the visible edges. In the reverse order the crop would cut the rounded
        // corners away.
        RequestOptions opcionesRedondeadas = opciones.transform(new MultiTransformation<>(
                Arrays.asList(new BitmapTransformation[]{
                        new CenterCrop(),
                        new GranularRoundedCorners(pixeles, pixeles, pixeles, pixeles)
                })));

        Glide
                .with(InvitacionAOtrasApps.this)
                .load(foto)
                .centerCrop()
                .apply(opcionesRedondeadas)
                .into(iv);
    }

    private int obtenerPixeles(int valorDP){
        // Multiplies by the screen density and truncates. For example, 8 dp at density 2.75 gives
        // 22.0, which becomes 22 px, and at density 1.5 it gives 12 px.
        return (int) (valorDP * getResources().getDisplayMetrics().density);
    }

    private void abrirPlayStore(String paquete) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String playStoreLink = "https://play.google.com/store/apps/details?id="+paquete;
        intent.setData(Uri.parse(playStoreLink));
        // Tying the intent to the store app's package makes startActivity throw when that app is
        // missing or disabled. That exception sends control to goSitioWeb.
        intent.setPackage("com.android.vending");
        try {
            startActivity(intent);
        } catch (Exception e) {
            goSitioWeb(playStoreLink);
        }
    }

    private void goSitioWeb(String playStoreLink){
        // First tries a Chrome-specific scheme that wraps the store URL. If no activity resolves
        // it, the data is swapped for the plain https link so any browser can handle it.
        Uri uri = Uri.parse("googlechrome://navigate?url=" + playStoreLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) == null) intent.setData(Uri.parse(playStoreLink));
        startActivity(intent);
    }

}
