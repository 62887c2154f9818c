/*
 * Builds a dialog from the alert_cargacion layout but does not show it, so the caller must show it
 * and later dismiss it itself.
 */
package com.zentetec.saving;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

// ⚡ LOADING MODAL PARA OPERACIONES DE BD (no cancelable)
public class AlertCargacion {

    public static AlertDialog alertaCargacion(Activity activity, Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_cargacion, null);
        builder.setView(dialogView);
        // Back presses and outside taps cannot close it; only code can.
        builder.setCancelable(false);
        return builder.create();
    }

}
