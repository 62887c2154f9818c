/*
 * Turns a date string in yyyy-MM-dd form into display text. Today, yesterday and tomorrow become a
 * localized word, which can be placed around the day and abbreviated month. Any other date becomes
 * only the day and month, with the year added when it is not the current one. obtenerFechaLetra
 * parses the string, tests the three relative days against the device clock with
 * DateUtils.isToday, and hands off to ayerHoyManana or noAyerHoyManana. The placement constants
 * passed as ahmLetras only matter for those three relative days.
 */
package com.zentetec.saving;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Fecha {
    /**
     * Null asks for the word alone. Any non-null value other than FECHA_ARRIBA, FECHA_ABAJO or
     * FECHA_ATRAS reaches the last branch of ayerHoyManana, which is the layout FECHA_ADELANTE
     * gives.
     */
    public static final Integer SOLO_PALABRA = null;
    public static final Integer FECHA_ARRIBA = 1;
    public static final Integer FECHA_ABAJO = 2;
    public static final Integer FECHA_ATRAS = 3;
    public static final Integer FECHA_ADELANTE = 4;

    public static String obtenerFechaLetra(Context context, String fecha, Integer ahmLetras) {
        SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date d = null;
        try {
            // The parsed Date is local midnight of that day, which is what isYesterday and
            // isTomorrow rely on. A string that fails to parse only prints the trace and leaves d
            // null, and d.getTime() below then throws NullPointerException.
            d = formatoFecha.parse(fecha);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Today is tested first, then yesterday, then tomorrow. At most one of them can hold for a
        // midnight instant, so the order only saves checks.
        if (DateUtils.isToday(d.getTime())) {
                /*Esto es "hoy"*/
            return ayerHoyManana(context, ahmLetras, context.getString(R.string.hoy), fecha);
        } else if (isYesterday(d)) {
                    /*Esto fue "ayer"*/
            return ayerHoyManana(context, ahmLetras, context.getString(R.string.ayer), fecha);
        }  else if (isTomorrow(d)) {
                    /*Esto es "mañana"*/
            return ayerHoyManana(context, ahmLetras, context.getString(R.string.manana), fecha);
        }  else {
            return noAyerHoyManana(context, fecha);
        }

    }

    private static String ayerHoyManana(Context context, Integer ahmLetras, String ayerHoyMananaLetra, String fecha) {
        // Example for day 5 of month 3 in the current year, with word W: FECHA_ARRIBA gives "05
        // <mar>" then a newline and "(W)". FECHA_ATRAS gives "05 <mar> (W)". FECHA_ADELANTE gives
        // "(W) 05 <mar>".
        if (ahmLetras == null) return ayerHoyMananaLetra;
        else if (ahmLetras.equals(FECHA_ARRIBA)) return noAyerHoyManana(context, fecha) + "\n(" + ayerHoyMananaLetra + ")";
        else if (ahmLetras.equals(FECHA_ABAJO)) return "(" + ayerHoyMananaLetra + ")" + "\n" + noAyerHoyManana(context, fecha);
        else if (ahmLetras.equals(FECHA_ATRAS)) return noAyerHoyManana(context, fecha) + " (" + ayerHoyMananaLetra + ")";
        else return "(" + ayerHoyMananaLetra + ") " + noAyerHoyManana(context, fecha);
    }

    private static String noAyerHoyManana(Context context, String fecha) {
        // The string is split on "-", giving [0] year, [1] month and [2] day, so it must keep the
        // yyyy-MM-dd shape. The day is zero-padded to two digits. A four-digit year is appended
        // whole, because %02d only pads.
        String[] partesFecha = fecha.split("-");
        Calendar ahora = Calendar.getInstance();
        String mesAbr = obtenerMesAbr(context, Integer.parseInt(partesFecha[1]));
        boolean sonDeAñosDistintos = ahora.get(Calendar.YEAR) != Integer.parseInt(partesFecha[0]);
        String devolver = String.format("%02d", Integer.parseInt(partesFecha[2])) + " " + mesAbr;
        if (sonDeAñosDistintos) devolver += " " + String.format("%02d", Integer.parseInt(partesFecha[0]));
        return devolver;
    }

    private static boolean isYesterday(Date date) {
        long time = date.getTime();
        // Adds one day to the midnight instant and asks whether the result falls today. Yesterday
        // at 00:00 plus 24 hours lands on today at 00:00.
        return DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS);
    }

    private static boolean isTomorrow(Date date) {
        long time = date.getTime();
        // The mirror of isYesterday: tomorrow at 00:00 minus 24 hours lands on today.
        return DateUtils.isToday(time - DateUtils.DAY_IN_MILLIS);
    }

    public static String obtenerMesAbr(Context context, int mesNumero) {
        // Maps months 1 to 12 to their string resources. Any other number, including 0 or 13,
        // falls through to the December abbreviation.
        if (mesNumero==1) return context.getString(R.string.ene);
        else if (mesNumero==2) return context.getString(R.string.feb);
        else if (mesNumero==3) return context.getString(R.string.marzo_abreviado);
        else if (mesNumero==4) return context.getString(R.string.abr);
        else if (mesNumero==5) return context.getString(R.string.may);
        else if (mesNumero==6) return context.getString(R.string.jun);
        else if (mesNumero==7) return context.getString(R.string.jul);
        else if (mesNumero==8) return context.getString(R.string.ago);
        else if (mesNumero==9) return context.getString(R.string.sep);
        else if (mesNumero==10) return context.getString(R.string.oct);
        else if (mesNumero==11) return context.getString(R.string.nov);
        else return context.getString(R.string.dic);
    }
}
