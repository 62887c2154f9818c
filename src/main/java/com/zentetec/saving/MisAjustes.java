/*
 * Static accessors over one private SharedPreferences file, "preferenciasSM", that holds the app's
 * settings. Each setter writes one key with apply(), and each getter reads the same key with a
 * fixed default. A setter and its getter are paired only by the key string, so if the key is
 * renamed on one side only, reads quietly return the default. cantidadConSimboloMoneda combines
 * three of these settings to format an amount with the user's currency symbol. Every call looks
 * the preferences up by name again.
 */
package com.zentetec.saving;

import android.content.Context;
import android.content.SharedPreferences;

public class MisAjustes {

    /**
     * Reads the symbol, spacing and position on every call. With the defaults (empty symbol, no
     * space, symbol first) "150" comes back unchanged. With symbol "€", espacio true and alInicio
     * false, "150" becomes "150 €".
     */
    public static String cantidadConSimboloMoneda(Context context, String cantidad){
        String simbolo = simboloPersonalizado(context);
        boolean espacio = espacio(context);
        boolean alInicio = alInicio(context);

        return alInicio ?
                simbolo + (espacio ? " " : "") + cantidad :
                cantidad + (espacio ? " " : "") + simbolo;
    }

    public static void setMostrarAlertCambiosPantallaPrincipal(Context context, boolean respuesta) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("cambiosPPrincipal", respuesta);
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // getter called right after therefore sees the new value even before the file is saved.
        editor.apply();
    }

    public static void setTutorialCrearPlanVisto(Context context, boolean respuesta) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("tutoCrearPlan", respuesta);
        editor.apply();
    }

    public static void setScrollEnCrearPlan(Context context, boolean respuesta) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("crearPlanScroll", respuesta);
        editor.apply();
    }

    /**
     * Stored as a String rather than a number, so callers must parse what vecesDolar returns.
     */
    public static void setVecesDolar(Context context, String respuesta) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("vecesDolar", respuesta);
        editor.apply();
    }

    public static void setRegion(String region, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("region", region);
        editor.apply();
    }

    /**
     * Read back by formatoCantidad, which gives 0 when nothing was ever stored.
     */
    public static void setFormatoCantidad(int formato, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("formatoCantidad", formato);
        editor.apply();
    }

    public static void setEspacio(boolean espacio, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("espacio", espacio);
        editor.apply();
    }

    public static void setAlInicio(boolean alInicio, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("alInicio", alInicio);
        editor.apply();
    }

    public static void setSimboloPersonalizado(String simboloPer, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("simboloPer", simboloPer);
        editor.apply();
    }

    public static void setHoraNotificaciones(Context context, String horaConHoras) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("horaNotificaciones", horaConHoras);
        editor.apply();
    }

    public static void setPrimerUso(boolean primerUso, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("primerUso", primerUso);
        editor.apply();
    }

    public static void setVistaPrincipal(int vista, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("vistaPrincipal", vista);
        editor.apply();
    }

    public static void setPlus(Context context, boolean bool){
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("plus", bool);
        editor.apply();
    }

    /**
     * Defaults to true, so the alert counts as pending until
     * setMostrarAlertCambiosPantallaPrincipal(false) has been stored.
     */
    public static boolean mostrarAlertCambiosPantallaPrincipal(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        return preferences.getBoolean("cambiosPPrincipal", true);
    }

    public static boolean tutorialCrearPlanVisto(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        return preferences.getBoolean("tutoCrearPlan", false);
    }

    public static boolean seHizoScrollEnCrearPlan(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        return preferences.getBoolean("crearPlanScroll", false);
    }

    /**
     * Returns the text "1" when nothing was saved. Any parsing of the value is left to the caller.
     */
    public static String vecesDolar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        return prefs.getString("vecesDolar", "1");
    }

    public static String region(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        // Returns an empty string until setRegion has written a value.
        return prefs.getString("region", "");
    }

    public static int formatoCantidad(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        return prefs.getInt("formatoCantidad", 0);
    }

    public static boolean espacio(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        return prefs.getBoolean("espacio", false);
    }

    /**
     * The default of true puts the symbol before the amount when the user never chose a side.
     */
    public static boolean alInicio(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        return prefs.getBoolean("alInicio", true);
    }

    /**
     * Empty by default, so cantidadConSimboloMoneda adds no symbol until one is set through
     * setSimboloPersonalizado.
     */
    public static String simboloPersonalizado(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        return prefs.getString("simboloPer", "");
    }

    public static String horaNotificaciones(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        // Defaults to "08:00". NotificationScheduler.setNotificacion splits this value on ':' and
        // parses both halves as integers, so values saved through setHoraNotificaciones need the
        // HH:mm shape.
        return prefs.getString("horaNotificaciones", "08:00");
    }

    public static boolean primerUso(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        // True until setPrimerUso(false) has been written.
        return prefs.getBoolean("primerUso", true);
    }

    public static int vistaPrincipal(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        // Defaults to 1. It reads the same "vistaPrincipal" key that setVistaPrincipal writes.
        return prefs.getInt("vistaPrincipal", 1);
    }

    public static boolean plus(Context context){
        SharedPreferences prefs = context.getSharedPreferences("preferenciasSM", Context.MODE_PRIVATE);
        // False unless setPlus(true) has been stored.
        return prefs.getBoolean("plus", false);
    }
}
