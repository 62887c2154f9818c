/*
 * Turns one NEPlanAhorroItems plan row into a PlanDeAhorroDTO, using AhorroDePlanRepo and
 * AhorroDePlanExtraRepo for counts, amounts and the current and next contribution rows. construir
 * is the only entry point. It picks theme drawables from the plan color, computes today's date at
 * midnight as a yyyy-MM-dd string, and uses the number of remaining periods to decide which of the
 * current and next slots to fill. The private helpers map the periodicity code to badges and
 * words, and add up the saved amount. Every call builds new repository instances and runs all its
 * lookups before returning.
 */
package com.zentetec.saving.dto;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zentetec.saving.Calcular;
import com.zentetec.saving.Fecha;
import com.zentetec.saving.FormatoCantidadMonetaria;
import com.zentetec.saving.MisAjustes;
import com.zentetec.saving.R;
import com.zentetec.saving.entity.AhorroDePlan;
import com.zentetec.saving.entity.NEPlanAhorroItems;
import com.zentetec.saving.repository.AhorroDePlanExtraRepo;
import com.zentetec.saving.repository.AhorroDePlanRepo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlanDeAhorroDTOMapper {

    /**
     * Font-scale threshold. At or above it the weightSize hint is set, and below it weightSize
     * stays at its default of 0.
     */
    static float tamanoBase = 1.22f;

    /**
     * Fills the DTO in a fixed order: theme, id and name, period count, fixed-amount check,
     * current and next slots, photo path, overdue count, then progress. The repositories and
     * Calcular receive the Application, while resources and number formatting come from the
     * Context.
     */
    public static PlanDeAhorroDTO construir(Application application, Context context,
                                            NEPlanAhorroItems planAhorro) {

        // The repositories are created new on every call and are used only inside this method.
        AhorroDePlanRepo ahorroDePlanRepo = new AhorroDePlanRepo(application);
        AhorroDePlanExtraRepo ahorroDePlanExtraRepo = new AhorroDePlanExtraRepo(application);

        // The font scale is read once from the current configuration and is only ever compared
        // against tamanoBase.
        float fontScale = context.getResources().getConfiguration().fontScale;
        int periodicidad;
        long idPlan;
        boolean esCantidadFija = false;

        idPlan = planAhorro.get_id();

        PlanDeAhorroDTO planDeAhorroDTO = new PlanDeAhorroDTO();

        // Fondo del item---------------------------------
        Integer color;
        // color is an Integer, so null is tested first. The later == comparisons unbox it, which
        // is only valid after that test. Null picks theme 1, values 2 to 6 pick their own set, and
        // every other value (including 1) falls through to theme 7.
        color = planAhorro.getColor();
        if (color == null) {
            planDeAhorroDTO.setdFondo(ContextCompat.getDrawable(context,R.drawable.rectangulo_t1_fondo));
            planDeAhorroDTO.setdEncabezado(ContextCompat.getDrawable(context,R.drawable.rectangulo_tema1_encabezado));
            planDeAhorroDTO.setdProgreso(ContextCompat.getDrawable(context, R.drawable.progress_bar_relleno_tema1));
        } else if (color == 2) {
            planDeAhorroDTO.setdFondo(ContextCompat.getDrawable(context,R.drawable.rectangulo_t2_fondo));
            planDeAhorroDTO.setdEncabezado(ContextCompat.getDrawable(context,R.drawable.rectangulo_tema2_encabezado));
            planDeAhorroDTO.setdProgreso(ContextCompat.getDrawable(context, R.drawable.progress_bar_relleno_tema2));
        } else if (color == 3) {
            planDeAhorroDTO.setdFondo(ContextCompat.getDrawable(context,R.drawable.rectangulo_t3_fondo));
            planDeAhorroDTO.setdEncabezado(ContextCompat.getDrawable(context,R.drawable.rectangulo_tema3_encabezado));
            planDeAhorroDTO.setdProgreso(ContextCompat.getDrawable(context, R.drawable.progress_bar_relleno_tema3));
        } else if (color == 4) {
            planDeAhorroDTO.setdFondo(ContextCompat.getDrawable(context,R.drawable.rectangulo_t4_fondo));
            planDeAhorroDTO.setdEncabezado(ContextCompat.getDrawable(context,R.drawable.rectangulo_tema4_encabezado));
            planDeAhorroDTO.setdProgreso(ContextCompat.getDrawable(context, R.drawable.progress_bar_relleno_tema4));
        } else if (color == 5) {
            planDeAhorroDTO.setdFondo(ContextCompat.getDrawable(context,R.drawable.rectangulo_t5_fondo));
            planDeAhorroDTO.setdEncabezado(ContextCompat.getDrawable(context,R.drawable.rectangulo_tema5_encabezado));
            planDeAhorroDTO.setdProgreso(ContextCompat.getDrawable(context, R.drawable.progress_bar_relleno_tema5));
        } else if (color == 6) {
            planDeAhorroDTO.setdFondo(ContextCompat.getDrawable(context,R.drawable.rectangulo_t6_fondo));
            planDeAhorroDTO.setdEncabezado(ContextCompat.getDrawable(context,R.drawable.rectangulo_tema6_encabezado));
            planDeAhorroDTO.setdProgreso(ContextCompat.getDrawable(context, R.drawable.progress_bar_relleno_tema6));
        } else {
            planDeAhorroDTO.setdFondo(ContextCompat.getDrawable(context,R.drawable.rectangulo_t7_fondo));
            planDeAhorroDTO.setdEncabezado(ContextCompat.getDrawable(context,R.drawable.rectangulo_tema7_encabezado));
            planDeAhorroDTO.setdProgreso(ContextCompat.getDrawable(context, R.drawable.progress_bar_relleno_tema7));
        }

        planDeAhorroDTO.setIdPlan(idPlan);

        planDeAhorroDTO.setNombre(planAhorro.getNombre());

        // Numero de periodos
        periodicidad = planAhorro.getPeriodicidad();
        // Label example: 24 contributions with periodicity 2 gives "24 " followed by the quincenas
        // string.
        String numeroDeAportesTotal = String.valueOf(ahorroDePlanRepo.obtenerNumeroDeAportesTotal(idPlan));
        planDeAhorroDTO.setNumeroDePeriodos(numeroDeAportesTotal + " " + palabraPeriodos(context, periodicidad));



        // A plan counts as fixed-amount only when numeroDeAhorrosConCantidad returns exactly 1. In
        // that case every amount shown or summed below comes from the first contribution's amount
        // instead of each row's own cantidad.
        if (ahorroDePlanRepo.numeroDeAhorrosConCantidad(idPlan) == 1) {
            esCantidadFija = true;
        }

        // Iniciamos las variables con las fechas actuales ------------------------------------------
        SimpleDateFormat formatoFecha = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Clearing the time fields makes hoy equal to a date parsed from a yyyy-MM-dd string for
        // the same day. This is what lets the equals check further down match a period that starts
        // today.
        Calendar todayCalendar = Calendar.getInstance();//Reset time to 0 hours, 0 min, etc..
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        Date hoy = todayCalendar.getTime();
        // This string is passed to the repository queries for remaining and overdue periods, so
        // its format must match the stored dates.
        String fechaHoyString = formatoFecha.format(hoy);

        // faltantes selects one of three cases. At 0, neither slot is filled. At 1, only the
        // current slot is filled, from the last contribution. Above 1, the current and next rows
        // are fetched and compared with today.
        int faltantes = ahorroDePlanRepo.obtenerNumeroDePeriodosFaltantes(idPlan, fechaHoyString);

        if (faltantes == 0) {
            planDeAhorroDTO.setAhorroDePlanActual(null);
            planDeAhorroDTO.setAhorroDePlanProximo(null);
        } else {

            // Para forzar el wheitght size sino se puede
            if (fontScale >= tamanoBase) {
                planDeAhorroDTO.setWeightSize(1);
            }

            if (faltantes == 1) {

                // With one period left, the last contribution becomes the current one and there is
                // no next slot.
                AhorroDePlan ahorroDePlanActual = ahorroDePlanRepo.obtenerUltimoAhorro(idPlan);
                planDeAhorroDTO.setAhorroDePlanActual(ahorroDePlanActual);
                planDeAhorroDTO.setAhorroDePlanProximo(null);

                // Numero de periodo --------------------------------------------------------------
                planDeAhorroDTO.setdNumeroDePeriodoActual(rectanguloPeriodicidad(context, periodicidad));
                planDeAhorroDTO.setNumeroDePeriodoActual(palabraPeriodo(context, periodicidad)
                        + ahorroDePlanActual.getNumero());

                // Cantidad -----------------------------------------------------------------------
                double cantidad;
                // Double.parseDouble throws on null or non-numeric text, so stored amounts must be
                // plain decimal strings.
                if (esCantidadFija) {
                    String cantidadFija = ahorroDePlanRepo.obtenerCantidadPrimerAhorroDePlan(idPlan);
                    cantidad = Double.parseDouble(cantidadFija);
                } else {
                    cantidad = Double.parseDouble(ahorroDePlanActual.getCantidad());
                }

                planDeAhorroDTO.setCantidadActual(MisAjustes.cantidadConSimboloMoneda(context,
                        FormatoCantidadMonetaria.formatoNumero(context).format(cantidad)));

                // Fechas -------------------------------------------------------------------------
                String fechaMatch2 = ahorroDePlanActual.getFecha2();
                String fechaMatch1 = fechaMatch2;
                if (periodicidad != 0) {
                    fechaMatch1 = ahorroDePlanActual.getFecha1();
                }
                if (periodicidad == 0) {
                    planDeAhorroDTO.setFechaActual(Fecha.obtenerFechaLetra(context, fechaMatch2, Fecha.SOLO_PALABRA));
                    planDeAhorroDTO.setFechaActual2("");
                } else {
                    planDeAhorroDTO.setFechaActual(Fecha.obtenerFechaLetra(context, fechaMatch1, Fecha.FECHA_ATRAS));
                    planDeAhorroDTO.setFechaActual2(Fecha.obtenerFechaLetra(context, fechaMatch2, Fecha.FECHA_ADELANTE));
                }

            } else {

                // Index 0 is the current candidate and index 1 is the row after it. The start date
                // of index 0 decides whether it is already current.
                List<AhorroDePlan> ahorroDePlanes = ahorroDePlanRepo.obtenerAhorroActualYProximo(idPlan, fechaHoyString);

                String fechaMatch2 = ahorroDePlanes.get(0).getFecha2();
                String fechaMatch1 = fechaMatch2;
                if (periodicidad != 0) {
                    fechaMatch1 = ahorroDePlanes.get(0).getFecha1();
                }

                // fechaMatch1 must be in yyyy-MM-dd form to parse into a midnight Date that can be
                // compared with hoy.
                Date fecha = null;
                try {
                    fecha = formatoFecha.parse(fechaMatch1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Si fecha1 <= hoy --------------------------------------------------------------
                if ( fecha.before(hoy) || fecha.equals(hoy) ) {

                    planDeAhorroDTO.setAhorroDePlanActual(ahorroDePlanes.get(0));
                    planDeAhorroDTO.setAhorroDePlanProximo(ahorroDePlanes.get(1));

                    // Numero de periodo
                    planDeAhorroDTO.setdNumeroDePeriodoActual(rectanguloPeriodicidad(context, periodicidad));
                    planDeAhorroDTO.setNumeroDePeriodoActual(palabraPeriodo(context, periodicidad)
                            + ahorroDePlanes.get(0).getNumero());

                    planDeAhorroDTO.setdNumeroDePeriodoProximo(rectanguloPeriodicidad(context, periodicidad));
                    planDeAhorroDTO.setNumeroDePeriodoProximo(palabraPeriodo(context, periodicidad)
                            + ahorroDePlanes.get(1).getNumero());

                    // Fechas actual
                    if (periodicidad == 0) {
                        planDeAhorroDTO.setFechaActual(Fecha.obtenerFechaLetra(context, fechaMatch2, Fecha.SOLO_PALABRA));
                        planDeAhorroDTO.setFechaActual2("");
                    } else {
                        planDeAhorroDTO.setFechaActual(Fecha.obtenerFechaLetra(context, fechaMatch1, Fecha.FECHA_ATRAS));
                        planDeAhorroDTO.setFechaActual2(Fecha.obtenerFechaLetra(context, fechaMatch2, Fecha.FECHA_ADELANTE));
                    }

                    // Applies the same amount rule as the single-period branch: the fixed first
                    // amount, or this row's own cantidad.
                    double cantidad;
                    if (esCantidadFija) {
                        String cantidadFija = ahorroDePlanRepo.obtenerCantidadPrimerAhorroDePlan(idPlan);
                        cantidad = Double.parseDouble(cantidadFija);
                    } else {
                        cantidad = Double.parseDouble(ahorroDePlanes.get(0).getCantidad());
                    }

                    // Cantidad actual
                    planDeAhorroDTO.setCantidadActual(MisAjustes.cantidadConSimboloMoneda(context,
                            FormatoCantidadMonetaria.formatoNumero(context).format(cantidad)));

                    // Fechas proximo
                    String fechaProximoMatch1 = ahorroDePlanes.get(1).getFecha1();
                    String fechaProximoMatch2 = ahorroDePlanes.get(1).getFecha2();

                    if (periodicidad == 0) {
                        planDeAhorroDTO.setFechaProximo(Fecha.obtenerFechaLetra(context, fechaProximoMatch2, Fecha.SOLO_PALABRA));
                        planDeAhorroDTO.setFechaProximo2("");
                    } else {
                        String fecha_proximo1 = Fecha.obtenerFechaLetra(context, fechaProximoMatch1, Fecha.FECHA_ATRAS);
                        String fecha_proximo2 = Fecha.obtenerFechaLetra(context, fechaProximoMatch2, Fecha.FECHA_ADELANTE);
                        planDeAhorroDTO.setFechaProximo(fecha_proximo1);
                        planDeAhorroDTO.setFechaProximo2(fecha_proximo2);

                        // Weight example: date labels of 11 and 10 characters sum to 21, which is
                        // at least 20, so the weight is 2. Labels of 9 and 10 characters sum to
                        // 19, so the weight is 1. This is reached only for non-zero periodicity
                        // with a large font scale.
                        if (fontScale >= tamanoBase) {
                            if (fecha_proximo1.length() + fecha_proximo2.length() >= 20) {
                                planDeAhorroDTO.setWeightSize(2);
                            } else {
                                planDeAhorroDTO.setWeightSize(1);
                            }
                        }
                    }

                    // Cantidad del proximo aporte
                    if (planAhorro.getMostrar_proximos() == null) {
                        double cantidadProximo;
                        if (esCantidadFija) {
                            String cantidadFija = ahorroDePlanRepo.obtenerCantidadPrimerAhorroDePlan(idPlan);
                            cantidadProximo = Double.parseDouble(cantidadFija);
                        } else {
                            cantidadProximo = Double.parseDouble(ahorroDePlanes.get(1).getCantidad());
                        }
                        planDeAhorroDTO.setCantidadProximo(MisAjustes.cantidadConSimboloMoneda(context,
                                FormatoCantidadMonetaria.formatoNumero(context).format(cantidadProximo)));
                    } else {
                        planDeAhorroDTO.setCantidadProximo(MisAjustes.cantidadConSimboloMoneda(context, "***"));
                    }

                } else {

                    // Index 0 has not started yet, so it is shown as the next slot and the current
                    // slot stays empty. Index 1 is not used in this branch.
                    planDeAhorroDTO.setAhorroDePlanActual(null);
                    planDeAhorroDTO.setAhorroDePlanProximo(ahorroDePlanes.get(0));

                    planDeAhorroDTO.setdNumeroDePeriodoProximo(rectanguloPeriodicidad(context, periodicidad));
                    planDeAhorroDTO.setNumeroDePeriodoProximo(palabraPeriodo(context, periodicidad)
                            + ahorroDePlanes.get(0).getNumero());

                    // Fechas proximo
                    if (periodicidad == 0) {
                        planDeAhorroDTO.setFechaProximo(Fecha.obtenerFechaLetra(context, fechaMatch2, Fecha.SOLO_PALABRA));
                        planDeAhorroDTO.setFechaProximo2("");
                    } else {
                        String fecha_proximo1 = Fecha.obtenerFechaLetra(context, fechaMatch1, Fecha.FECHA_ATRAS);
                        String fecha_proximo2 = Fecha.obtenerFechaLetra(context, fechaMatch2, Fecha.FECHA_ADELANTE);
                        planDeAhorroDTO.setFechaProximo(fecha_proximo1);
                        planDeAhorroDTO.setFechaProximo2(fecha_proximo2);

                        if (fontScale >= tamanoBase) {
                            if (fecha_proximo1.length() + fecha_proximo2.length() >= 20) {
                                planDeAhorroDTO.setWeightSize(2);
                            } else {
                                planDeAhorroDTO.setWeightSize(1);
                            }
                        }
                    }

                    // Cantidad proximo
                    if (planAhorro.getMostrar_proximos() == null) {
                        double cantidadProximo;
                        if (esCantidadFija) {
                            String cantidadFija = ahorroDePlanRepo.obtenerCantidadPrimerAhorroDePlan(idPlan);
                            cantidadProximo = Double.parseDouble(cantidadFija);
                        } else {
                            cantidadProximo = Double.parseDouble(ahorroDePlanes.get(0).getCantidad());
                        }
                        planDeAhorroDTO.setCantidadProximo(MisAjustes.cantidadConSimboloMoneda(
                                context, FormatoCantidadMonetaria.formatoNumero(context).format(cantidadProximo)));
                    } else {
                        planDeAhorroDTO.setCantidadProximo(
                                MisAjustes.cantidadConSimboloMoneda(context, "***"));
                    }
                }
            }
        }

        // Imagen ----------------------------------------------------------------------------------
        planDeAhorroDTO.setRutaFoto(planAhorro.getRuta_foto());

        // Ahorros atrasados -----------------------------------------------------------------------
        int ahorrosAtrasados = ahorroDePlanRepo.obtenerNumeroAhorrosAtrasados(idPlan, fechaHoyString);
        if (ahorrosAtrasados != 0) {
            planDeAhorroDTO.setAhorrosAtrasados(context.getString(R.string.ahorros_atrasados) + ahorrosAtrasados);
        } else {
            planDeAhorroDTO.setAhorrosAtrasados(null);
        }

        // Progreso
        double ahorroActual;
        // The saved amount comes from the first amount times the contributions made for
        // fixed-amount plans, or from the stored accumulated total otherwise. Both paths add the
        // extra savings.
        if (esCantidadFija) {
            ahorroActual = ahorroActualCantidadFija(ahorroDePlanRepo, ahorroDePlanExtraRepo, idPlan);
        } else {
            ahorroActual = ahorroActual(ahorroDePlanRepo, ahorroDePlanExtraRepo, idPlan);
        }
        // The target amount comes from Calcular and is used for both the bar maximum and the
        // target text.
        double cantidadObjetivo = Calcular.calcularCantidadObjetivo(application, idPlan);

        // When getOcultar_progreso is null, the bar is set to 0 of 1 and only the target is shown.
        // Otherwise the bar runs from 0 to the target, with the saved amount as progress, and the
        // text reads "saved / target". Both bar values are truncated by the int cast, so 1500.9
        // becomes 1500.
        if (planAhorro.getOcultar_progreso() == null) {
            planDeAhorroDTO.setProgresoMaximo(1);
            planDeAhorroDTO.setProgresoTranscurrido(0);
            planDeAhorroDTO.setObjetivo(MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(cantidadObjetivo)));
        } else {
            planDeAhorroDTO.setProgresoMaximo((int)cantidadObjetivo);
            planDeAhorroDTO.setProgresoTranscurrido((int)ahorroActual);
            planDeAhorroDTO.setObjetivo(MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(ahorroActual)) + " / " +
                    MisAjustes.cantidadConSimboloMoneda(context, FormatoCantidadMonetaria.formatoNumero(context).format(cantidadObjetivo)));
        }

        return planDeAhorroDTO;
    }

    /**
     * Codes 0, 1 and 2 pick the rectangulo_p_diario, rectangulo_p_semanal and
     * rectangulo_p_quincenal badges, and every other code picks rectangulo_p_mensual.
     * palabraPeriodos and palabraPeriodo repeat the same code mapping, so a new code must be added
     * in all three.
     */
    private static Drawable rectanguloPeriodicidad(Context context, int periodicidad) {
        if (periodicidad == 0) {
            return ContextCompat.getDrawable(context, R.drawable.rectangulo_p_diario);
        } else if (periodicidad == 1) {
            return ContextCompat.getDrawable(context, R.drawable.rectangulo_p_semanal);
        } else if (periodicidad == 2) {
            return ContextCompat.getDrawable(context, R.drawable.rectangulo_p_quincenal);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.rectangulo_p_mensual);
        }
    }

    /**
     * Returns the plural word appended after the total count in the period-count label.
     */
    private static String palabraPeriodos(Context context, int periodicidad) {
        if (periodicidad == 0) {
            return context.getString(R.string.dias);
        } else if (periodicidad == 1) {
            return context.getString(R.string.semanas);
        } else if (periodicidad == 2) {
            return context.getString(R.string.quincenas);
        } else {
            return context.getString(R.string.meses);
        }
    }

    /**
     * Adds the repository's accumulated regular savings to the plan's total extra savings.
     */
    private static double ahorroActual(AhorroDePlanRepo ahorroDePlanRepo, AhorroDePlanExtraRepo ahorroDePlanExtraRepo,
                                       long idPlan) {
        return ahorroDePlanRepo.obtenerAhorroActumulado(idPlan)
                + ahorroDePlanExtraRepo.obtenerAhorrosExtraTotal(idPlan);
    }

    /**
     * Example: a first amount of "50", 4 contributions made and 30 in extras gives 50 × 4 + 30 =
     * 230. This throws if the first amount is not numeric.
     */
    private static double ahorroActualCantidadFija(AhorroDePlanRepo ahorroDePlanRepo, AhorroDePlanExtraRepo ahorroDePlanExtraRepo,
                                                   long idPlan) {
        double cantidadFija = Double.parseDouble(ahorroDePlanRepo.obtenerCantidadPrimerAhorroDePlan(idPlan));
        return (cantidadFija * ahorroDePlanRepo.obtenerNumeroDeAportesRealizados(idPlan))
                + ahorroDePlanExtraRepo.obtenerAhorrosExtraTotal(idPlan);
    }

    /**
     * Returns the singular word that the period number is appended to directly, with no separator
     * added here; for example, the mes_ string followed by 5.
     */
    private static String palabraPeriodo(Context context, int periodicidad) {
        if (periodicidad == 0) {
            return context.getString(R.string.dia_);
        } else if (periodicidad == 1) {
            return context.getString(R.string.semana_);
        } else if (periodicidad == 2) {
            return context.getString(R.string.quincena_);
        } else {
            return context.getString(R.string.mes_);
        }
    }

}
