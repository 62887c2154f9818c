/*
 * Checks the app's first run from start to finish. With no stored settings, the launcher activity
 * shows a region dialog. Saving Mexico there stores the region, its currency symbol and the end of
 * first use, enables the alarm receiver, schedules an alarm and creates four notification
 * channels. A second start must then not show the region picker again.
 */
package com.zentetec.saving;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.hbb20.CountryCodePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void sinEstadoDeOtrasPruebas() {
        // Clears singletons left by earlier tests, so that this test gets its own database and
        // WorkManager.
        Escenario.sinEstadoDeOtrasPruebas();
    }

    @Test
    public void primerUsoGuardaLaRegionYPreparaLosRecordatorios() {
        MainActivity activity = Escenario.iniciar();
        Dialog dialogo = Escenario.ultimoDialogo();
        assertTrue(dialogo.isShowing());
        CountryCodePicker ccp = dialogo.findViewById(R.id.ccpRegion);
        ccp.setCountryForNameCode("MX");
        Escenario.clic(dialogo.findViewById(R.id.btnGuardar));

        Context context = Escenario.contexto();
        assertFalse(dialogo.isShowing());
        assertEquals("MX", MisAjustes.region(context));
        assertEquals("$", MisAjustes.simboloPersonalizado(context));
        assertFalse(MisAjustes.primerUso(context));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, AlarmReceiver.class)));
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals(4, ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannels().size());

        // The next start asks no more.
        Escenario.iniciar();
        Dialog ultimo = Escenario.ultimoDialogo();
        // The latest dialog is either still the first-run one, meaning nothing new was shown, or a
        // different dialog without the country picker.
        assertTrue(ultimo == dialogo || ultimo.findViewById(R.id.ccpRegion) == null);
    }
}
