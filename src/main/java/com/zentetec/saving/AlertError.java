package com.zentetec.saving;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class AlertError {

    /**
     * Shows mensaje in a plain dialog closed by its accept button.
     */
    public static void alertar(Context context, String mensaje) {
        new AlertDialog.Builder(context)
                .setMessage(mensaje)
                .setPositiveButton(R.string.aceptar, null)
                .show();
    }
}
