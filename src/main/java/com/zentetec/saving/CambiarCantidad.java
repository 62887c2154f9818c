package com.zentetec.saving;

import static com.zentetec.saving.FormatoCantidadMonetaria.formatoNumero;
import static com.zentetec.saving.MisAjustes.cantidadConSimboloMoneda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetec.saving.adapter.CambiarAhorroDePlanAdapter;
import com.zentetec.saving.db.AppDataBase;
import com.zentetec.saving.entity.NEAhorroDePlanIntercambio;
import com.zentetec.saving.na.Teclado;
import com.zentetec.saving.viewmodel.CambiarCantidadViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lets the user swap a saving's amount with another pending saving of the same plan, or type a new
 * amount. The position and ids are returned to the caller.
 */
public class CambiarCantidad extends AppCompatActivity {

    TextView tvCantidadActual, tvEscribirCantidad, txtCantidadElegida, tvNuevaCantidad, tvCancelar, tvAceptar;

    ImageButton ibtnMas;
    RecyclerView rvCantidades;
    CambiarAhorroDePlanAdapter cambiarAhorroDePlanAdapter;
    ArrayList<NEAhorroDePlanIntercambio> listaAhorros;
    CambiarCantidadViewModel viewModel;
    String nuevaCantidad;
    Long idAhorroNuevo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_cantidad);

        tvCantidadActual = findViewById(R.id.tvCantidadActual);
        tvEscribirCantidad = findViewById(R.id.tvEscribirCantidad);
        tvNuevaCantidad = findViewById(R.id.tvNuevaCantidad);
        txtCantidadElegida = findViewById(R.id.txtCantidadElegida);
        tvCancelar = findViewById(R.id.tvCancelar);
        tvAceptar = findViewById(R.id.tvAceptar);
        ibtnMas = findViewById(R.id.ibtnMas);
        rvCantidades = findViewById(R.id.rvCantidades);

        // Obtención del ViewModel
        viewModel = new ViewModelProvider(this).get(CambiarCantidadViewModel.class);

        // Obtención de los datos del intent
        long idAhorroACambiar = getIntent().getExtras().getLong("idAhorro");

        // Cantidad actual del ahorro a cambiar
        double cantidad = Double.parseDouble(viewModel.obtenerCantidad(idAhorroACambiar));
        // Cantidad en el TextView de la actual
        tvCantidadActual.setText(cantidadConSimboloMoneda(CambiarCantidad.this, formatoNumero(CambiarCantidad.this).format(cantidad)));

        long idPlan = viewModel.obtenerIdPlan(idAhorroACambiar);

        // Lista de cantidades normalizado de AhorroDePlan
        listaCantidades(idPlan, idAhorroACambiar);

        // Onclick del icono más
        ibtnMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Creamos el popup menu
                PopupMenu popupMenu = new PopupMenu(CambiarCantidad.this, v);
                //Inflamos el layout del popup menu desde el recurso xml
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());
                //Mostramos el popup menu
                popupMenu.show();

                // Si quedan pocas posiciones vacías, quitamos la opción aleatoria
                int vacios = viewModel.obtenerNumeroDeAportesNoRealizados(idPlan);
                // With two or fewer pending savings the random draw is removed, since it would
                // have almost nothing to pick from.
                if(vacios <= 2) {
                    popupMenu.getMenu().removeItem(R.id.random);
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.write:
                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(CambiarCantidad.this);
                                View mView = getLayoutInflater().inflate(R.layout.alert_aporte_extra, null);
                                mBuilder.setView(mView);
                                AlertDialog dialog = mBuilder.create();
                                dialog.show();
                                TextView tvInstruccionsAddAporte = mView.findViewById(R.id.tvInstruccionsAddAporte);
                                TextView tvSimboloMonedaI = mView.findViewById(R.id.tvSimboloMonedaI);
                                TextView tvSimboloMonedaD = mView.findViewById(R.id.tvSimboloMonedaD);
                                EditText etCantidad = mView.findViewById(R.id.etCantidad);
                                Button mBtnGuardarOpcion = mView.findViewById(R.id.btnGuardar);

                                Teclado.mostrar(CambiarCantidad.this, etCantidad, 125);
                                tvInstruccionsAddAporte.setText(getString(R.string.escribe_cantidad));

                                // Símbolo moneda delante o detrás
                                if(MisAjustes.alInicio(CambiarCantidad.this)){
                                    tvSimboloMonedaI.setText(MisAjustes.simboloPersonalizado(CambiarCantidad.this));
                                    tvSimboloMonedaD.setVisibility(View.GONE);
                                }else{
                                    tvSimboloMonedaI.setVisibility((View.GONE));
                                    tvSimboloMonedaD.setText(MisAjustes.simboloPersonalizado(CambiarCantidad.this));
                                }

                                // Onclick botón guardar
                                mBtnGuardarOpcion.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        nuevaCantidad = etCantidad.getText().toString();

                                        try {
                                            double cantidadToFormat = Double.parseDouble(nuevaCantidad);

                                            // Inicializamos el idNuevo
                                            idAhorroNuevo = null;

                                            // Deseleccionamos si hubiese alguno seleccionado
                                            Integer seleccionado = cambiarAhorroDePlanAdapter.getSelecciones().get(1);
                                            if(seleccionado != null){
                                                cambiarAhorroDePlanAdapter.borrarSeleccion(seleccionado);
                                            }

                                            // Seteamos el textView tvNuevo
                                            tvNuevaCantidad.setText(cantidadConSimboloMoneda(CambiarCantidad.this,
                                                    formatoNumero(CambiarCantidad.this).format(cantidadToFormat)));
                                            // Mostrar el resultado
                                            tvNuevaCantidad.setVisibility(View.VISIBLE);
                                            txtCantidadElegida.setVisibility(View.VISIBLE);
                                            // Activar el botón de aceptar
                                            tvAceptar.setVisibility(View.VISIBLE);
                                            // Ocultar teclado tras guardar
                                            Calcular.ocultarTeclado(v);
                                            // The dialog closes only when the text parses;
                                            // otherwise the toast is shown and the dialog stays
                                            // open.
                                            dialog.cancel();

                                        } catch (NumberFormatException e){
                                            Toast.makeText(CambiarCantidad.this,
                                                    getString(R.string.error_cantidad), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                break;

                            case R.id.random:

                                ibtnMas.setVisibility(View.INVISIBLE);
                                tvAceptar.setVisibility(View.INVISIBLE);
                                tvNuevaCantidad.setTextColor(Color.BLACK);
                                txtCantidadElegida.setText(getString(R.string.eligiendo));
                                // Mostramos el texto de elección
                                txtCantidadElegida.setVisibility(View.VISIBLE);

                                final int[] posAleatoria = new int[1];
                                // El intervalo entre cambios de selección será aleatorio
                                CountDownTimer finishTimer = new CountDownTimer(3000, aleatorio(50,100)) {
                                    @Override
                                    public void onTick(long l) {
                                        // Comprobaremos que está vacía
                                        do {
                                            // The draw repeats until it hits an item with no
                                            // state. nextInt(size) keeps the index in range, but
                                            // this loops forever if no item is pending.
                                            posAleatoria[0] = aleatorio(0, listaAhorros.size());
                                        }while(listaAhorros.get(posAleatoria[0]).getEstado() != null);

                                        // Seleccionar view
                                        activarItem(posAleatoria[0]);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // La posición final es donde acabe el contador
                                        int finalPos = posAleatoria[0];
                                        // Obtenemos el id del ahorro nuevo
                                        idAhorroNuevo = listaAhorros.get(finalPos).get_id();
                                        // Restauramos el color del texto
                                        tvNuevaCantidad.setTextColor(tvCantidadActual.getCurrentTextColor());
                                        // Mostramos el nuevo texto
                                        txtCantidadElegida.setText(getString(R.string.cantidad_elegida));
                                        // Activar el botón de más
                                        ibtnMas.setVisibility(View.VISIBLE);
                                        // Activar el botón de aceptar
                                        tvAceptar.setVisibility(View.VISIBLE);
                                        // Y hacemos scroll hasta ahí
                                        rvCantidades.scrollToPosition(finalPos);
                                    }
                                }.start();

                                break;

                            default:
                                return false;
                        }

                        return true;
                    }
                });

            }
        });

        // onclick en cancelar
        tvCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Al no modificar nada en la BD, no precisamos actualizar la lista y cancelamos:
                finish();
            }
        });

        // onclick al aceptar
        tvAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declaramos un inten que contendrá como extra la posición adaptadora que recojemos del anterior intent:
                Intent i = new Intent();
                // The adapter position received is passed back unchanged so the caller can refresh
                // that row.
                i.putExtra("position", getIntent().getExtras().getInt("position"));
                // Agregamos los datos del ahorro que lanzó el intent
                i.putExtra("idAhorroACambiar", idAhorroACambiar);

                // Si se realizó una intercambiación completa
                if(idAhorroNuevo != null){
                    // Intercambiamos las cantidades de ambos ahorros
                    nuevaCantidad = viewModel.obtenerCantidad(idAhorroNuevo);
                    String vieja = viewModel.obtenerCantidad(idAhorroACambiar);
                    viewModel.actualizarCantidad(idAhorroACambiar, nuevaCantidad);
                    viewModel.actualizarCantidad(idAhorroNuevo, vieja);
                    i.putExtra("idAhorroIntercambiado", idAhorroNuevo);

                }else{
                    // Without a swap, the typed string is stored as written, not in its formatted
                    // form.
                    viewModel.actualizarCantidad(idAhorroACambiar, nuevaCantidad);
                }
                // Actualizar el estado del ahorro anterior
                viewModel.actualizarEstado(idAhorroACambiar, 1);
                // Devolvemos el intent
                setResult(Activity.RESULT_OK,i);
                // Cerramos
                finish();
            }
        });

    }


    /**
     * Returns minimo + [0, maximo), so the range is [minimo, minimo + maximo), not [minimo,
     * maximo].
     */
    private int aleatorio(int minimo, int maximo){
        Random rn = new Random();
        return rn.nextInt(maximo) + minimo;
    }


    /**
     * Loads the plan's savings off the main thread, leaving out the one being changed, then builds
     * the three-column grid on the main thread.
     */
    private void listaCantidades(long idPlan, long idAhorroACambiar) {
        // Nos creamos un ExecuterService y un handler
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        // Creamos un alerta de cargación y se lo mostramos al usuario
        AlertDialog aler = AlertCargacion.alertaCargacion(this, this);
        aler.show();

        // Y ejecutamos la consulta dentro del executorService:
        executorService.execute(() -> {
            // Ahorros del plan dependiendo el id de su plan:
            listaAhorros = new ArrayList<>();

            AppDataBase db = AppDataBase.getInstance(this);
            List<NEAhorroDePlanIntercambio> ahorrosDePlan = db.ahorroDePlanDao().obtenerAhorrosDePlanPorCantidadIntecambio(idPlan);
            // Quitamos el ahorro seleccionado
            for(int i = 0; i < ahorrosDePlan.size(); i++){
                if(ahorrosDePlan.get(i).get_id() == idAhorroACambiar){
                    // Only the first match is removed, and the break avoids skipping an element
                    // after the list shifts.
                    ahorrosDePlan.remove(i);
                    break;
                }
            }
            // Lo introducimos en la lista tras quitar el ahorro a cambiar:
            listaAhorros.addAll(ahorrosDePlan);

            //Al acabar llamamos al handler que nos lleva al mainThread
            handler.post(() -> {
                // Y quitamos el ProgressBar
                aler.cancel();
                // Hacemos las otras operaciones:
                cambiarAhorroDePlanAdapter = new CambiarAhorroDePlanAdapter(listaAhorros, this);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

                // Iteramos en busca del primer ahorro sin estado
                for(int i = 0; i < listaAhorros.size(); i++){
                    // The grid opens scrolled to the first saving that still has no state.
                    if(listaAhorros.get(i).getEstado() == null) {
                        // Hacia dicha posición vamos:
                        layoutManager.scrollToPosition(i);
                        break;
                    }
                }

                // Y seteamos el recyclerview con el adaptador y el layout manager
                rvCantidades.setLayoutManager(layoutManager);
                rvCantidades.setAdapter(cambiarAhorroDePlanAdapter);

                // Onclick al item
                cambiarAhorroDePlanAdapter.setOnItemClickListener(clikCantidad);


            }); // final handler del main thread
        }); // final executor
        executorService.shutdown();


    }


    private View.OnClickListener clikCantidad = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Posición del item pulsado
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
            // The view's tag must hold its ViewHolder; the adapter position maps straight into
            // listaAhorros.
            int position = viewHolder.getBindingAdapterPosition();

            // Solo sí se puede, que no tenga estado
            if(listaAhorros.get(position).getEstado() == null) {

                idAhorroNuevo = listaAhorros.get(position).get_id();
                activarItem(position);
                tvAceptar.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Highlights the item and shows its amount as the new amount. It is used both by the manual
     * click and by each tick of the random draw.
     */
    private void activarItem(int posicion) {
        // Seleccionamos uno
        cambiarAhorroDePlanAdapter.seleccionRefresh(posicion);
        // Y establecemos el monto
        double cantidadToFormat = Double.parseDouble(listaAhorros.get(posicion).getCantidad());
        tvNuevaCantidad.setText(cantidadConSimboloMoneda(CambiarCantidad.this, formatoNumero(CambiarCantidad.this).format(cantidadToFormat)));
        tvNuevaCantidad.setVisibility(View.VISIBLE);
        txtCantidadElegida.setVisibility(View.VISIBLE);
    }

}
