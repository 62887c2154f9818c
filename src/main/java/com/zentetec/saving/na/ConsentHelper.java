/*
 * Switches the banner placeholder between two looks: a fallback notice with a visible close icon
 * when the ad did not load, and a plain loading label while it loads. A third method shows an
 * error dialog built from string resources. Both look methods set the same seven view properties,
 * so they can be called in any order and each fully undoes the other.
 */
package com.zentetec.saving.na;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.ump.ConsentInformation;
import com.zentetec.saving.R;

public class ConsentHelper {

    /**
     * Static and shared across the app, but nothing here assigns it, so it is null until other
     * code does.
     */
    public static ConsentInformation consentInformation;


    public static void noSeCargaElBanner(Context context, LinearLayout leyendaCargandoAdd,
                                         ConstraintLayout clAdSpace, TextView txtCargandoAdd, ImageView ivCerrarAd) {

        // Start and end padding are converted from 15 and 50 dp, for example 30 and 100 px at
        // density 2.0, while top and bottom stay 0.
        leyendaCargandoAdd.setPadding(ConversorUnidades.valorDP(context, 15), 0,
                ConversorUnidades.valorDP(context, 50), 0);
        clAdSpace.setBackgroundColor(Color.parseColor("#f7d7d7"));
        txtCargandoAdd.setText(context.getString(R.string.app_gratis_ads));
        txtCargandoAdd.setTextColor(Color.parseColor("#303030"));
        txtCargandoAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txtCargandoAdd.setTypeface(null, Typeface.BOLD);
        ivCerrarAd.setVisibility(View.VISIBLE);
    }

    public static void siSeCargaElBanner(Context context, LinearLayout leyendaCargandoAdd,
                                         ConstraintLayout clAdSpace, TextView txtCargandoAdd, ImageView ivCerrarAd) {

        leyendaCargandoAdd.setPadding(0, 0, 0, 0);
        clAdSpace.setBackgroundColor(ContextCompat.getColor(context, R.color.fondo_anuncio));
        txtCargandoAdd.setText(context.getString(R.string.cargando_anuncio));
        txtCargandoAdd.setTextColor(Color.parseColor("#303030"));
        txtCargandoAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txtCargandoAdd.setTypeface(null, Typeface.NORMAL);
        ivCerrarAd.setVisibility(View.GONE);
    }

    public static void alertDialogErrorPrivacidad(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(context.getString(R.string.error));

        alertDialog.setMessage(context.getString(R.string.ads_no_internet));

        // The listener does nothing, so pressing the button only closes the dialog, which
        // AlertDialog does on any button click.
        alertDialog.setPositiveButton(context.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.create().show();
    }
}
