/*
 * Converts a dp value to whole pixels by multiplying by screen density and truncating, for example
 * 15 dp at density 2.625 gives 39.375, so 39.
 */
package com.zentetec.saving.na;

import android.content.Context;
import android.util.DisplayMetrics;

public class ConversorUnidades {

    public static int valorDP(Context context, int valor) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (valor * displayMetrics.density);
    }
}
