package com.zentetec.saving;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles the "UNICO" activator, device boot, and extras-only intents that carry the id of a plan
 * saving to notify.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Acciones con nombre: activador propio y arranque del dispositivo
        if(action != null && context != null){

            if("UNICO".equals(action)){
                // Para activar los aportes del día:
                WorkerActivadorHoy.activarAvisosDelDia(context);
            }else if(action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")){
                // Volver a activar la alarma diaria:
                NotificationScheduler.setActivadorDiario(context);
                // Y comprobar los avisos del día
                WorkerActivadorHoy.activarAvisosDelDia(context);
                // After boot both the daily alarm and today's notices are already set up, so the
                // extras path below is skipped.
                return;
            }
        }

        if(action == null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // The extra is read as an int and widened to long; a missing key gives 0, which
                // the check below treats as "no notification".
                long id = bundle.getInt("idAhorroPlan");
                if(id != 0){
                    WorkerMostrarNoti.mostrarNotificacion(context, id);
                }
            }
        }
    }
}
