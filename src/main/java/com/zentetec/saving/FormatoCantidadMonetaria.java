/*
 * Builds the NumberFormat used for amounts from the format index that MisAjustes.formatoCantidad
 * returns. Index 0, and any value outside 1 to 22, uses the device's default locale. Indices 1 to
 * 22 each pick a fixed java.util.Locale constant. The numbering matches the indices FormatoMoneda
 * saves when the user picks an option, so both lists must keep the same order.
 */
package com.zentetec.saving;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

public class FormatoCantidadMonetaria {

    public static NumberFormat formatoNumero(Context context) {
        int tipoDeFormato = MisAjustes.formatoCantidad(context);
         // The index selects only a locale's number format, with its grouping and decimal
         // separators, and adds no currency symbol. For example, index 9 gives Locale.GERMANY,
         // which writes 1225600.5 as 1.225.600,5, while index 22 gives Locale.US and 1,225,600.5.
         if (tipoDeFormato == 0) return NumberFormat.getInstance();
         else if (tipoDeFormato == 1) return NumberFormat.getInstance(Locale.CANADA);
         else if (tipoDeFormato == 2) return NumberFormat.getInstance(Locale.CANADA_FRENCH);
         else if (tipoDeFormato == 3) return NumberFormat.getInstance(Locale.CHINA);
         else if (tipoDeFormato == 4) return NumberFormat.getInstance(Locale.CHINESE);
         else if (tipoDeFormato == 5) return NumberFormat.getInstance(Locale.ENGLISH);
         else if (tipoDeFormato == 6) return NumberFormat.getInstance(Locale.FRANCE);
         else if (tipoDeFormato == 7) return NumberFormat.getInstance(Locale.FRENCH);
         else if (tipoDeFormato == 8) return NumberFormat.getInstance(Locale.GERMAN);
         else if (tipoDeFormato == 9) return NumberFormat.getInstance(Locale.GERMANY);
         else if (tipoDeFormato == 10) return NumberFormat.getInstance(Locale.ITALIAN);
         else if (tipoDeFormato == 11) return NumberFormat.getInstance(Locale.ITALY);
         else if (tipoDeFormato == 12) return NumberFormat.getInstance(Locale.JAPAN);
         else if (tipoDeFormato == 13) return NumberFormat.getInstance(Locale.JAPANESE);
         else if (tipoDeFormato == 14) return NumberFormat.getInstance(Locale.KOREA);
         else if (tipoDeFormato == 15) return NumberFormat.getInstance(Locale.KOREAN);
         else if (tipoDeFormato == 16) return NumberFormat.getInstance(Locale.PRC);
         else if (tipoDeFormato == 17) return NumberFormat.getInstance(Locale.ROOT);
         else if (tipoDeFormato == 18) return NumberFormat.getInstance(Locale.SIMPLIFIED_CHINESE);
         else if (tipoDeFormato == 19) return NumberFormat.getInstance(Locale.TAIWAN);
         else if (tipoDeFormato == 20) return NumberFormat.getInstance(Locale.TRADITIONAL_CHINESE);
         else if (tipoDeFormato == 21) return NumberFormat.getInstance(Locale.UK);
         else if (tipoDeFormato == 22) return NumberFormat.getInstance(Locale.US);
         else return NumberFormat.getInstance();
    }
}
