/*
 * Lets the user edit a custom symbol, whether it goes before or after the number, and whether a
 * space separates them, with a live preview built on the sample amount 10. onCreate loads the
 * three stored values from MisAjustes into an EditText, a radio pair and a checkbox, then attaches
 * listeners so that any change to the text, the radio group or the checkbox rebuilds the preview
 * through ejemploSimboloPersonalizado. A button opens a dialog listing predefined symbols. Picking
 * one calls one of four small helpers, all of which end in aplicarConfiguracion; it fills the same
 * three controls and closes the dialog, and the listeners then refresh the preview. Nothing is
 * written back until Save, which stores the three values, returns RESULT_OK and finishes, while
 * Cancel finishes without storing anything.
 */
package com.zentetec.saving;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The state being edited lives only in the views below. The stored settings are read once in
 * onCreate and written only by the Save button, so everything done in between is lost if the
 * activity finishes any other way.
 */
public class PersonalizarSimbolo extends AppCompatActivity {

    /**
     * Holds the symbol text. Save stores exactly this content, every preview is built from it, and
     * aplicarConfiguracion overwrites it when a list entry is picked.
     */
    EditText etSimbolo;
    /**
     * Holds rbInicio and rbFinal. Its change listener, not the individual buttons, refreshes the
     * preview, so a selection made in code through setChecked also updates it.
     */
    RadioGroup rgOpciones;
    /**
     * rbInicio checked means the symbol goes before the number. Only rbInicio.isChecked() is ever
     * read; rbFinal matters only because the group keeps the two buttons exclusive.
     */
    RadioButton rbInicio, rbFinal;
    /**
     * Checked means a single space is put between symbol and number, both in the preview and in
     * the saved setting.
     */
    CheckBox cbEspacio;
    /**
     * Shows the preview string, for example "$10" or "10 €", and is never read back.
     */
    TextView tvEjemplo;
    Button btnSeleccionarDeLista, btnCancelar, btnGuardar;
    /**
     * Read once in onCreate and compared by a few list entries to pick a variant of their symbol
     * or spacing. A region that none of them names falls through to each entry's else branch.
     */
    String region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any other setup so the AppCompat machinery is ready before the layout is
        // set.
        super.onCreate(savedInstanceState);
        // Ignorar el botón atrás
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        });
        // Must come before the findViewById calls below; without a content view they would return
        // null and the first use would throw.
        setContentView(R.layout.activity_personalizar_simbolo);

        // Inicializar las vistas
        etSimbolo = findViewById(R.id.etSimbolo);
        rgOpciones = findViewById(R.id.rgOpciones);
        rbInicio = findViewById(R.id.rbInicio);
        rbFinal = findViewById(R.id.rbFinal);
        cbEspacio = findViewById(R.id.cbEspacio);
        tvEjemplo = findViewById(R.id.tvEjemplo);
        btnSeleccionarDeLista = findViewById(R.id.btnSeleccionarDeLista);
        btnCancelar = findViewById(R.id.btnCancelar);
        btnGuardar = findViewById(R.id.btnGuardar);

        // MANTENER LA ACTIVIDAD SI ES TOCADA AFUERA
        setFinishOnTouchOutside(false);

        // OBTENER CONFIGURACION ACTUAL Y MOSTRARLOS EN LA UI
        region = MisAjustes.region(this);
        etSimbolo.setText(MisAjustes.simboloPersonalizado(this));
        etSimbolo.requestFocus();
        // The stored flag means symbol-first, so the end button gets its negation. These
        // setChecked and setText calls run before any listener is attached, so they do not refresh
        // the preview themselves.
        rbFinal.setChecked(!MisAjustes.alInicio(this));
        cbEspacio.setChecked(MisAjustes.espacio(this));
        // Actualizar el ejemplo
        String simbolo = etSimbolo.getText().toString();
        // This refresh has to be done by hand because the listeners registered below did not exist
        // yet when the values above were set. Example: stored "€", end position and space gives
        // "10 €".
        tvEjemplo.setText(ejemploSimboloPersonalizado(simbolo, rbInicio.isChecked(), cbEspacio.isChecked()));

        // Escuchadores
        etSimbolo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Actualizar el ejemplo
                String simbolo = etSimbolo.getText().toString();
                tvEjemplo.setText(ejemploSimboloPersonalizado(simbolo, rbInicio.isChecked(), cbEspacio.isChecked()));
            }
        });

        btnSeleccionarDeLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press builds a new dialog and wires fresh listeners; no dialog instance is
                // kept between presses.
                seleccionarSimbolo();
            }
        });

        // Fires when the checked button changes, whether the user tapped it or
        // aplicarConfiguracion called setChecked. It ignores checkedId and reads rbInicio
        // directly, which gives the same answer.
        rgOpciones.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String simbolo = etSimbolo.getText().toString();
                tvEjemplo.setText(ejemploSimboloPersonalizado(simbolo, rbInicio.isChecked(), cbEspacio.isChecked()));
            }
        });

        // Fires only when the checked state actually changes. When aplicarConfiguracion sets the
        // same value again, the earlier setText has already refreshed the preview with it.
        cbEspacio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // cbEspacio.isChecked() equals the isChecked parameter here; the common call shape
                // keeps all four refresh sites alike.
                String simbolo = etSimbolo.getText().toString();
                tvEjemplo.setText(ejemploSimboloPersonalizado(simbolo, rbInicio.isChecked(), cbEspacio.isChecked()));
            }
        });

        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guardar la configuración del símbolo
                MisAjustes.setSimboloPersonalizado(etSimbolo.getText().toString(), PersonalizarSimbolo.this);
                MisAjustes.setAlInicio(rbInicio.isChecked(), PersonalizarSimbolo.this);
                MisAjustes.setEspacio(cbEspacio.isChecked(), PersonalizarSimbolo.this);

                // A caller waiting for a result sees RESULT_OK only on this path. Cancel leaves
                // the activity's default result, RESULT_CANCELED.
                setResult(RESULT_OK); // Resultado OK para indicar que se guardó correctamente
                finish(); // Cerrar la actividad
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call, so the caller gets RESULT_CANCELED. The stored settings stay
                // as they were and every edit made on this screen is discarded.
                finish(); // Cerrar la actividad sin guardar cambios
            }
        });
    }

    /**
     * Builds the preview from the sample number "10" and depends only on its arguments. Examples:
     * ("$", true, false) gives "$10", ("kr", false, true) gives "10 kr", and ("", true, true)
     * gives " 10" with a lone leading space.
     */
    private static String ejemploSimboloPersonalizado(String simbolo, boolean alInicio, boolean espacio) {
        String espacioStr = espacio ? " " : "";
        if (alInicio) return simbolo + espacioStr + "10";
        else return "10" + espacioStr + simbolo;
    }

    /**
     * Shows the picker dialog and gives each entry a listener that applies one fixed symbol,
     * position and spacing, then closes the dialog through the captured alertDialog.
     */
    private void seleccionarSimbolo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null root means the root layout attributes of elegir_simbolo are not applied at
        // inflation time; the dialog supplies the parent once setView has attached the view.
        View vista = getLayoutInflater().inflate(R.layout.elegir_simbolo, null);
        builder.setView(vista);

        // Declared final so the anonymous listeners below can capture it and cancel it after a
        // pick.
        final AlertDialog alertDialog = builder.create();
        // Showing before the lookups is fine because the views already exist in vista from the
        // inflation; the lookups do not depend on the dialog being visible.
        alertDialog.show();

        // The lookups go through vista because these ids belong to the dialog layout, and the
        // activity's own findViewById would not find them. Every id from tv1 to tv107 and
        // tvSinSimbolo must exist in elegir_simbolo; otherwise the lookup returns null and the
        // matching setOnClickListener call throws.
        TextView tv1 = vista.findViewById(R.id.tv1);
        TextView tv2 = vista.findViewById(R.id.tv2);
        TextView tv3 = vista.findViewById(R.id.tv3);
        TextView tv4 = vista.findViewById(R.id.tv4);
        TextView tv5 = vista.findViewById(R.id.tv5);
        TextView tv6 = vista.findViewById(R.id.tv6);
        TextView tv7 = vista.findViewById(R.id.tv7);
        TextView tv8 = vista.findViewById(R.id.tv8);
        TextView tv9 = vista.findViewById(R.id.tv9);
        TextView tv10 = vista.findViewById(R.id.tv10);
        TextView tv11 = vista.findViewById(R.id.tv11);
        TextView tv12 = vista.findViewById(R.id.tv12);
        TextView tv13 = vista.findViewById(R.id.tv13);
        TextView tv14 = vista.findViewById(R.id.tv14);
        TextView tv15 = vista.findViewById(R.id.tv15);
        TextView tv16 = vista.findViewById(R.id.tv16);
        TextView tv17 = vista.findViewById(R.id.tv17);
        TextView tv18 = vista.findViewById(R.id.tv18);
        TextView tv19 = vista.findViewById(R.id.tv19);
        TextView tv20 = vista.findViewById(R.id.tv20);
        TextView tv21 = vista.findViewById(R.id.tv21);
        TextView tv22 = vista.findViewById(R.id.tv22);
        TextView tv23 = vista.findViewById(R.id.tv23);
        TextView tv24 = vista.findViewById(R.id.tv24);
        TextView tv25 = vista.findViewById(R.id.tv25);
        TextView tv26 = vista.findViewById(R.id.tv26);
        TextView tv27 = vista.findViewById(R.id.tv27);
        TextView tv28 = vista.findViewById(R.id.tv28);
        TextView tv29 = vista.findViewById(R.id.tv29);
        TextView tv30 = vista.findViewById(R.id.tv30);
        TextView tv31 = vista.findViewById(R.id.tv31);
        TextView tv32 = vista.findViewById(R.id.tv32);
        TextView tv33 = vista.findViewById(R.id.tv33);
        TextView tv34 = vista.findViewById(R.id.tv34);
        TextView tv35 = vista.findViewById(R.id.tv35);
        TextView tv36 = vista.findViewById(R.id.tv36);
        TextView tv37 = vista.findViewById(R.id.tv37);
        TextView tv38 = vista.findViewById(R.id.tv38);
        TextView tv39 = vista.findViewById(R.id.tv39);
        TextView tv40 = vista.findViewById(R.id.tv40);
        TextView tv41 = vista.findViewById(R.id.tv41);
        TextView tv42 = vista.findViewById(R.id.tv42);
        TextView tv43 = vista.findViewById(R.id.tv43);
        TextView tv44 = vista.findViewById(R.id.tv44);
        TextView tv45 = vista.findViewById(R.id.tv45);
        TextView tv46 = vista.findViewById(R.id.tv46);
        TextView tv47 = vista.findViewById(R.id.tv47);
        TextView tv48 = vista.findViewById(R.id.tv48);
        TextView tv49 = vista.findViewById(R.id.tv49);
        TextView tv50 = vista.findViewById(R.id.tv50);
        TextView tv51 = vista.findViewById(R.id.tv51);
        TextView tv52 = vista.findViewById(R.id.tv52);
        TextView tv53 = vista.findViewById(R.id.tv53);
        TextView tv54 = vista.findViewById(R.id.tv54);
        TextView tv55 = vista.findViewById(R.id.tv55);
        TextView tv56 = vista.findViewById(R.id.tv56);
        TextView tv57 = vista.findViewById(R.id.tv57);
        TextView tv58 = vista.findViewById(R.id.tv58);
        TextView tv59 = vista.findViewById(R.id.tv59);
        TextView tv60 = vista.findViewById(R.id.tv60);
        TextView tv61 = vista.findViewById(R.id.tv61);
        TextView tv62 = vista.findViewById(R.id.tv62);
        TextView tv63 = vista.findViewById(R.id.tv63);
        TextView tv64 = vista.findViewById(R.id.tv64);
        TextView tv65 = vista.findViewById(R.id.tv65);
        TextView tv66 = vista.findViewById(R.id.tv66);
        TextView tv67 = vista.findViewById(R.id.tv67);
        TextView tv68 = vista.findViewById(R.id.tv68);
        TextView tv69 = vista.findViewById(R.id.tv69);
        TextView tv70 = vista.findViewById(R.id.tv70);
        TextView tv71 = vista.findViewById(R.id.tv71);
        TextView tv72 = vista.findViewById(R.id.tv72);
        TextView tv73 = vista.findViewById(R.id.tv73);
        TextView tv74 = vista.findViewById(R.id.tv74);
        TextView tv75 = vista.findViewById(R.id.tv75);
        TextView tv76 = vista.findViewById(R.id.tv76);
        TextView tv77 = vista.findViewById(R.id.tv77);
        TextView tv78 = vista.findViewById(R.id.tv78);
        TextView tv79 = vista.findViewById(R.id.tv79);
        TextView tv80 = vista.findViewById(R.id.tv80);
        TextView tv81 = vista.findViewById(R.id.tv81);
        TextView tv82 = vista.findViewById(R.id.tv82);
        TextView tv83 = vista.findViewById(R.id.tv83);
        TextView tv84 = vista.findViewById(R.id.tv84);
        TextView tv85 = vista.findViewById(R.id.tv85);
        TextView tv86 = vista.findViewById(R.id.tv86);
        TextView tv87 = vista.findViewById(R.id.tv87);
        TextView tv88 = vista.findViewById(R.id.tv88);
        TextView tv89 = vista.findViewById(R.id.tv89);
        TextView tv90 = vista.findViewById(R.id.tv90);
        TextView tv91 = vista.findViewById(R.id.tv91);
        TextView tv92 = vista.findViewById(R.id.tv92);
        TextView tv93 = vista.findViewById(R.id.tv93);
        TextView tv94 = vista.findViewById(R.id.tv94);
        TextView tv95 = vista.findViewById(R.id.tv95);
        TextView tv96 = vista.findViewById(R.id.tv96);
        TextView tv97 = vista.findViewById(R.id.tv97);
        TextView tv98 = vista.findViewById(R.id.tv98);
        TextView tv99 = vista.findViewById(R.id.tv99);
        TextView tv100 = vista.findViewById(R.id.tv100);
        TextView tv101 = vista.findViewById(R.id.tv101);
        TextView tv102 = vista.findViewById(R.id.tv102);
        TextView tv103 = vista.findViewById(R.id.tv103);
        TextView tv104 = vista.findViewById(R.id.tv104);
        TextView tv105 = vista.findViewById(R.id.tv105);
        TextView tv106 = vista.findViewById(R.id.tv106);
        TextView tv107 = vista.findViewById(R.id.tv107);
        // This entry clears the symbol instead of choosing one.
        TextView tvSinSimbolo = vista.findViewById(R.id.tvSinSimbolo);

        // ESCUCHADORES
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (region.equals("CV")) clicFinalSinEspacio("$", alertDialog);
                else if (region.equals("BR")) clicInicioSinEspacio("R$", alertDialog);
                else if (region.equals("DO")) clicInicioSinEspacio("RD$", alertDialog);
                else if (region.equals("NA")) clicInicioSinEspacio("N$", alertDialog);
                else if (region.equals("WS")) clicInicioSinEspacio("WS$", alertDialog);
                else if (region.equals("TO")) clicInicioSinEspacio("T$", alertDialog);
                else clicInicioSinEspacio("$", alertDialog);
            }
        });
        // End position with a space: the preview becomes "10 €".
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("€", alertDialog);
            }
        });
        // "SY" gets "S£10". Every other region gets "£10".
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (region.equals("SY")) clicInicioSinEspacio("S£", alertDialog);
                else clicInicioSinEspacio("£", alertDialog);
            }
        });
        // Both branches use "¥" before the number and differ only in spacing: "JP" gives "¥10",
        // others give "¥ 10".
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (region.equals("JP")) clicInicioSinEspacio("¥", alertDialog);
                else clicInicioConEspacio("¥", alertDialog);
            }
        });
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("₽", alertDialog);
            }
        });
        tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the number with no space: "₹10". The other single-character entries here
                // follow the same pattern with their own helper.
                clicInicioSinEspacio("₹", alertDialog);
            }
        });
        tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("฿", alertDialog);
            }
        });
        tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("₱", alertDialog);
            }
        });
        tv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the number with no space: "10₫".
                clicFinalSinEspacio("₫", alertDialog);
            }
        });
        tv10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("৳", alertDialog);
            }
        });
        tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("₩", alertDialog);
            }
        });
        tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("₡", alertDialog);
            }
        });
        tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("₦", alertDialog);
            }
        });
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("₵", alertDialog);
            }
        });
        tv15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalSinEspacio("៛", alertDialog);
            }
        });
        tv16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("₸", alertDialog);
            }
        });
        tv17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("₪", alertDialog);
            }
        });
        tv18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("֏", alertDialog);
            }
        });
        tv19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the number with a space: "ƒ 10".
                clicInicioConEspacio("ƒ", alertDialog);
            }
        });
        tv20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("₼", alertDialog);
            }
        });
        tv21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalSinEspacio("₾", alertDialog);
            }
        });
        tv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("₭", alertDialog);
            }
        });
        tv23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("ރ", alertDialog);
            }
        });
        tv24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalSinEspacio("₮", alertDialog);
            }
        });
        tv25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("₲", alertDialog);
            }
        });
        tv26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-letter codes go through the same helpers as glyphs, here before the number
                // with a space: "BBD 10".
                clicInicioConEspacio("BBD", alertDialog);
            }
        });
        tv27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("CFA", alertDialog);
            }
        });
        tv28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("CHF", alertDialog);
            }
        });
        tv29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("DJF", alertDialog);
            }
        });
        tv30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the number with no space, so the letters touch the digits: "PKG10".
                clicInicioSinEspacio("PKG", alertDialog);
            }
        });
        tv31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("TMT", alertDialog);
            }
        });
        tv32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("TZS", alertDialog);
            }
        });
        tv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing dot is part of the symbol text, so the preview is "Ang. 10".
                clicInicioConEspacio("Ang.", alertDialog);
            }
        });
        tv34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the number with no space: "10Fbu".
                clicFinalSinEspacio("Fbu", alertDialog);
            }
        });
        tv35.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("KSh", alertDialog);
            }
        });
        tv36.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Lei", alertDialog);
            }
        });
        tv37.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("Nfk", alertDialog);
            }
        });
        tv38.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("USh", alertDialog);
            }
        });
        tv39.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("cym", alertDialog);
            }
        });
        tv40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("lei", alertDialog);
            }
        });
        tv41.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("man", alertDialog);
            }
        });
        tv42.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("sum", alertDialog);
            }
        });
        tv43.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-letter entries follow the same scheme. Here the symbol goes after the number
                // with a space: "10 DA".
                clicFinalConEspacio("DA", alertDialog);
            }
        });
        tv44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("DT", alertDialog);
            }
        });
        tv45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("FG", alertDialog);
            }
        });
        tv46.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("JD", alertDialog);
            }
        });
        tv47.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("KM", alertDialog);
            }
        });
        tv48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("QR", alertDialog);
            }
        });
        tv49.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("RF", alertDialog);
            }
        });
        tv50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("RM", alertDialog);
            }
        });
        tv51.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("TL", alertDialog);
            }
        });
        tv52.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("UM", alertDialog);
            }
        });
        tv53.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalSinEspacio("VT", alertDialog);
            }
        });
        tv54.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Af", alertDialog);
            }
        });
        tv55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Ar", alertDialog);
            }
        });
        tv56.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Br", alertDialog);
            }
        });
        tv57.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("Bs", alertDialog);
            }
        });
        tv58.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Db", alertDialog);
            }
        });
        tv59.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Fc", alertDialog);
            }
        });
        tv60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Fr", alertDialog);
            }
        });
        tv61.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Ft", alertDialog);
            }
        });
        tv62.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dot belongs to the symbol and no space follows it: "Gs.10".
                clicInicioSinEspacio("Gs.", alertDialog);
            }
        });
        tv63.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("Kz", alertDialog);
            }
        });
        tv64.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("Le", alertDialog);
            }
        });
        tv65.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Mt", alertDialog);
            }
        });
        tv66.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("Nu.", alertDialog);
            }
        });
        tv67.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("Rp", alertDialog);
            }
        });
        tv68.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches put the symbol first with a space and differ only in the dot: "NP"
                // gives "Rs. 10", others give "Rs 10".
                if (region.equals("NP")) clicInicioConEspacio("Rs.", alertDialog);
                else clicInicioConEspacio("Rs", alertDialog);
            }
        });
        tv69.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("So.", alertDialog);
            }
        });
        tv70.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("dh", alertDialog);
            }
        });
        tv71.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches put the symbol last with a space: "IS" gives "10 kr.", others give
                // "10 kr".
                if (region.equals("IS")) clicFinalConEspacio("kr.", alertDialog);
                else clicFinalConEspacio("kr", alertDialog);
            }
        });
        tv72.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-letter entries start here. Each one's position and spacing come from the
                // helper it calls, here "D10".
                clicInicioSinEspacio("D", alertDialog);
            }
        });
        tv73.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("E", alertDialog);
            }
        });
        tv74.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalSinEspacio("F", alertDialog);
            }
        });
        tv75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("G", alertDialog);
            }
        });
        tv76.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same letter in both branches, only the spacing differs: "MW" gives "K 10",
                // others give "K10".
                if (region.equals("MW")) clicInicioConEspacio("K", alertDialog);
                else clicInicioSinEspacio("K", alertDialog);
            }
        });
        tv77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here region changes the position as well as the spacing: "AL" gives "10 L",
                // others give "L 10".
                if (region.equals("AL")) clicFinalConEspacio("L", alertDialog);
                else clicInicioConEspacio("L", alertDialog);
            }
        });
        tv78.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("P", alertDialog);
            }
        });
        tv79.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("Q", alertDialog);
            }
        });
        tv80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("R", alertDialog);
            }
        });
        tv81.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the number with a space, with the dot kept: "10 c.".
                clicFinalConEspacio("c.", alertDialog);
            }
        });
        tv82.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the slash and the dot are part of the symbol: "C/.10".
                clicInicioSinEspacio("C/.", alertDialog);
            }
        });
        tv83.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("S/", alertDialog);
            }
        });
        tv84.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the number with no space: "10원".
                clicFinalSinEspacio("원", alertDialog);
            }
        });
        tv85.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("zł", alertDialog);
            }
        });
        tv86.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioSinEspacio("රු", alertDialog);
            }
        });
        tv87.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("Kč", alertDialog);
            }
        });
        tv88.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("դր.", alertDialog);
            }
        });
        tv89.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("грн", alertDialog);
            }
        });
        tv90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The escaped text is passed unchanged and placed after the number with a space,
                // like the entries around it.
                clicFinalConEspacio("\u0414\u0438\u043d", alertDialog);
            }
        });
        tv91.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("ден", alertDialog);
            }
        });
        tv92.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("руб.", alertDialog);
            }
        });
        tv93.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("лв.", alertDialog);
            }
        });
        tv94.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Java string is built in logical order, "10" then a space then the symbol.
                // How the letters are arranged on screen is left to the TextView's bidirectional
                // text handling.
                clicFinalConEspacio("تومان", alertDialog);
            }
        });
        tv95.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("ج.م,", alertDialog);
            }
        });
        tv96.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Escaped text passed unchanged, after the number with a space.
                clicFinalConEspacio("\u062c\u0646\u064a\u0647", alertDialog);
            }
        });
        tv97.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("د.ج", alertDialog);
            }
        });
        tv98.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the number with a space. Logical order is symbol, space, "10", whatever
                // order the display shows.
                clicInicioConEspacio("ر.س", alertDialog);
            }
        });
        tv99.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("د.ع", alertDialog);
            }
        });
        tv100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Escaped text passed unchanged, placed before the number with a space.
                clicInicioConEspacio("\u0631\u06cc\u0627\u0644", alertDialog);
            }
        });
        tv101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Escaped text passed unchanged, placed before the number with a space.
                clicInicioConEspacio("\u0631.\u064a", alertDialog);
            }
        });
        tv102.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("د.إ", alertDialog);
            }
        });
        tv103.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("د.ك", alertDialog);
            }
        });
        tv104.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as written, punctuation included, and goes before the
                // number with a space.
                clicInicioConEspacio(".د.ب,", alertDialog);
            }
        });
        tv105.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicInicioConEspacio("ل.ل", alertDialog);
            }
        });
        tv106.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicFinalConEspacio("د.ل", alertDialog);
            }
        });
        tv107.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the number with no space, so logical order is symbol then "10".
                clicInicioSinEspacio("ر.ع", alertDialog);
            }
        });
        tvSinSimbolo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty symbol placed first with no space makes the preview just "10". If the
                // user then presses Save, an empty string is stored.
                clicInicioSinEspacio("", alertDialog);
            }
        });
    }

    /**
     * One of four fixed wrappers around aplicarConfiguracion. Inicio/Final set the position flag
     * to true/false, and Sin/ConEspacio set the space flag to false/true, so this one passes
     * (true, false).
     */
    private void clicInicioSinEspacio(String simbolo, AlertDialog alertDialog) {
        aplicarConfiguracion(simbolo, true, false, alertDialog);
    }

    /**
     * Passes (true, true): the symbol goes first and is followed by a space, as in "ƒ 10".
     */
    private void clicInicioConEspacio(String simbolo, AlertDialog alertDialog) {
        aplicarConfiguracion(simbolo, true, true, alertDialog);
    }

    /**
     * Passes (false, false): the symbol follows the number directly, as in "10₫".
     */
    private void clicFinalSinEspacio(String simbolo, AlertDialog alertDialog) {
        aplicarConfiguracion(simbolo, false, false, alertDialog);
    }

    /**
     * Passes (false, true): the number, then a space, then the symbol, as in "10 €".
     */
    private void clicFinalConEspacio(String simbolo, AlertDialog alertDialog) {
        aplicarConfiguracion(simbolo, false, true, alertDialog);
    }

    /**
     * Copies a picked entry into the screen's controls without saving it. Each of the three setter
     * calls can fire its own listener, so the preview is rebuilt along the way and ends up
     * matching the final state.
     */
    private void aplicarConfiguracion(String simbolo, boolean alInicio, boolean conEspacio, AlertDialog alertDialog) {
        // This triggers the TextWatcher at once, which builds a preview using the radio and
        // checkbox values from before the pick. The two steps below correct it whenever they
        // change something.
        etSimbolo.setText(simbolo);
        // Checking one button makes the RadioGroup uncheck the other and fire the group listener,
        // but only when the selection actually changes.
        if (alInicio) rbInicio.setChecked(true);
        else rbFinal.setChecked(true);
        // The checkbox listener fires only on a real change. If neither this nor the radio
        // changed, the preview from setText above already uses the current values.
        cbEspacio.setChecked(conEspacio);
        etSimbolo.requestFocus();
        // Puts the cursor after the last character so typing appends to the picked symbol. For an
        // empty symbol the length is 0, which is still a valid position.
        etSimbolo.setSelection(etSimbolo.getText().length());
        // Closes the dialog. The picked values stay in the controls and are stored only if the
        // user presses Save.
        alertDialog.cancel();
    }
}
