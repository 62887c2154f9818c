package com.zentetec.saving;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.Glide;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.AhorroDePlan;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: start the app as Android does, follow it into the screens it opens and wait for
 * the work it hands to background threads.
 */
final class Escenario {

    private Escenario() {
    }

    /**
     * The sandbox keeps static state from test to test: these singletons would still hold an
     * earlier test's application, and with it its database file and system services. Each test
     * class calls this before each test.
     */
    static void sinEstadoDeOtrasPruebas() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppDataBase.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        WorkerActivadorHoy.appDataBase = null;
        WorkerMostrarNoti.appDataBase = null;
        Glide.tearDown();
    }

    static Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, and lets background threads work, until the condition holds. */
    static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > limite) fail("condition not reached in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and background work settle for a moment. */
    static void asentar() {
        long fin = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores an instalment as the plan screens do: with the DAO, off the main thread (Room refuses
     * it there, and no repository method inserts one). Returns its id.
     */
    static long guardarCuota(AhorroDePlan cuota) {
        FutureTask<Long> guardado = new FutureTask<>(() ->
                AppDataBase.getInstance(contexto()).ahorroDePlanDao().insertarAhorro(cuota));
        new Thread(guardado).start();
        try {
            return guardado.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity of the manifest, started as the launcher starts it. */
    static MainActivity iniciar() {
        Context context = contexto();
        Intent lanzador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(lanzador);
        Activity activity = Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();
        asentar();
        return (MainActivity) activity;
    }

    /** Starts the app as after its first run: a region chosen (Mexico) and setup done. */
    static MainActivity iniciarConRegion() {
        Context context = contexto();
        MisAjustes.setRegion("MX", context);
        CrearActualizarDivisa.crarActualizarSeleccion(context, "MX");
        SimboloDePais.guardarSimboloSegunPais(context, "MX");
        MisAjustes.setPrimerUso(false, context);
        return iniciar();
    }

    /** Starts the activity that the given one launched last, with the intent it launched. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> abrirSiguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!clase.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(clase, intent).setup();
        asentar();
        return controller;
    }

    /** Hands the result that the child set back to the activity that launched it for a result. */
    static void devolverResultado(Activity padre, Activity hija) {
        int codigo = shadowOf(hija).getResultCode();
        Intent datos = shadowOf(hija).getResultIntent();
        shadowOf(padre).receiveResult(hija.getIntent(), codigo, datos);
        asentar();
    }

    static Dialog ultimoDialogo() {
        return ShadowDialog.getLatestDialog();
    }

    static void clic(View vista) {
        assertNotNull(vista);
        vista.performClick();
        asentar();
    }
}
