package com.zentetec.saving;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way Android does: the Application named in the manifest,
 * then the activity that the manifest declares as MAIN/LAUNCHER, lets the main looper run and
 * writes what the screen shows (activity and any open dialog) to target/screens/start.png.
 * Run with: mvn -q test -Dtest=Arranque (surefire's default run leaves it out by its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent lanzador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View pantalla = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        pantalla.draw(canvas);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            View vista = dialogo.getWindow().getDecorView();
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.translate((bitmap.getWidth() - vista.getWidth()) / 2f, (bitmap.getHeight() - vista.getHeight()) / 2f);
            vista.draw(canvas);
        }
        File archivo = new File("target/screens/start.png");
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla: " + archivo.getAbsolutePath());
    }
}
