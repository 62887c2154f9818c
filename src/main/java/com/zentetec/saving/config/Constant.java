/*
 * Groups shared constants: an hour value of 0, four string notification channel IDs, one per
 * period, two int permission codes, a sample amount and a database name.
 */
package com.zentetec.saving.config;

public class Constant {
    public static final int HORA_ACTIVACION_DIARIA = 0;

    public static final String NOTIFICATION_CHANNEL_ID_PERIODICIDAD_DIARIA = "10000";
    public static final String NOTIFICATION_CHANNEL_ID_PERIODICIDAD_SEMANAL = "10001";
    public static final String NOTIFICATION_CHANNEL_ID_PERIODICIDAD_QUINCENAL = "10002";
    public static final String NOTIFICATION_CHANNEL_ID_PERIODICIDAD_MENSUAL = "10003";

    /**
     * The two permission codes are distinct ints, 102 and 105.
     */
    public static final int PERMISO_ESCRITURA = 102;
    public static final int PERMISO_NOTIFICACIONES = 105;

    public static final double CANTIDAD_EJEMPLO = 1225600.50;

    public static String DB_NAME ="dbSaveMoney";
}
