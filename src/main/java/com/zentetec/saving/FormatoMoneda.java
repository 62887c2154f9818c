/*
 * Shows a screen for choosing how amounts are formatted. There are 23 options, each with a radio
 * button, a clickable row and an example text that renders the same sample amount in one locale;
 * the first option follows the device default. onCreate binds the views, checks the option already
 * stored in MisAjustes, fills every example, and then attaches listeners. Tapping a button or its
 * row stores that option's index with MisAjustes.setFormatoCantidad, returns RESULT_OK and closes
 * the screen. Indices 0 to 22 here must match the branches of
 * FormatoCantidadMonetaria.formatoNumero, which reads the same setting.
 */
package com.zentetec.saving;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.Locale;

public class FormatoMoneda extends AppCompatActivity {

    /**
     * The radio buttons are fields because seleccionaActual checks one of them outside onCreate.
     * The rows and example texts are only used inside onCreate, so they stay local variables.
     */
    RadioButton rbIdioma;
    RadioButton rbCanada;
    RadioButton rbCanadaFrench;
    RadioButton rbChina;
    RadioButton rbChinese;
    RadioButton rbEnglish;
    RadioButton rbFrance;
    RadioButton rbFrench;
    RadioButton rbGerman;
    RadioButton rbGermany;
    RadioButton rbItalian;
    RadioButton rbItaly;
    RadioButton rbJapan;
    RadioButton rbJapanese;
    RadioButton rbKorea;
    RadioButton rbKorean;
    RadioButton rbPRC;
    RadioButton rbRoot;
    RadioButton rbSimplifiedChinese;
    RadioButton rbTaiwan;
    RadioButton rbTraditionalChinese;
    RadioButton rbUK;
    RadioButton rbUS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call; otherwise the lookups return null
        // and the setChecked or setOnClickListener calls below throw.
        setContentView(R.layout.activity_formato_moneda);
        // Each id must exist in activity_formato_moneda. A missing one leaves its field null, and
        // its listener setup at the end of onCreate fails.
        rbIdioma = findViewById(R.id.rbIdioma);
        rbCanada = findViewById(R.id.rbCanada);
        rbCanadaFrench = findViewById(R.id.rbCanadaFrench);
        rbChina = findViewById(R.id.rbChina);
        rbChinese = findViewById(R.id.rbChinese);
        rbEnglish = findViewById(R.id.rbEnglish);
        rbFrance = findViewById(R.id.rbFrance);
        rbFrench = findViewById(R.id.rbFrench);
        rbGerman = findViewById(R.id.rbGerman);
        rbGermany = findViewById(R.id.rbGermany);
        rbItalian = findViewById(R.id.rbItalian);
        rbItaly = findViewById(R.id.rbItaly);
        rbJapan = findViewById(R.id.rbJapan);
        rbJapanese = findViewById(R.id.rbJapanese);
        rbKorea = findViewById(R.id.rbKorea);
        rbKorean = findViewById(R.id.rbKorean);
        rbPRC = findViewById(R.id.rbPRC);
        rbRoot = findViewById(R.id.rbRoot);
        rbSimplifiedChinese = findViewById(R.id.rbSimplifiedChinese);
        rbTaiwan = findViewById(R.id.rbTaiwan);
        rbTraditionalChinese = findViewById(R.id.rbTraditionalChinese);
        rbUK = findViewById(R.id.rbUK);
        rbUS = findViewById(R.id.rbUS);

        // Each row gets the same index as its radio button further down, so tapping anywhere on
        // the row makes the same choice.
        LinearLayout llIdioma = findViewById(R.id.llIdioma);
        LinearLayout llCanada = findViewById(R.id.llCanada);
        LinearLayout llCanadaFrench = findViewById(R.id.llCanadaFrench);
        LinearLayout llChina = findViewById(R.id.llChina);
        LinearLayout llChinese = findViewById(R.id.llChinese);
        LinearLayout llEnglish = findViewById(R.id.llEnglish);
        LinearLayout llFrance = findViewById(R.id.llFrance);
        LinearLayout llFrench = findViewById(R.id.llFrench);
        LinearLayout llGerman = findViewById(R.id.llGerman);
        LinearLayout llGermany = findViewById(R.id.llGermany);
        LinearLayout llItalian = findViewById(R.id.llItalian);
        LinearLayout llItaly = findViewById(R.id.llItaly);
        LinearLayout llJapan = findViewById(R.id.llJapan);
        LinearLayout llJapanese = findViewById(R.id.llJapanese);
        LinearLayout llKorea = findViewById(R.id.llKorea);
        LinearLayout llKorean = findViewById(R.id.llKorean);
        LinearLayout llPRC = findViewById(R.id.llPRC);
        LinearLayout llRoot = findViewById(R.id.llRoot);
        LinearLayout llSimplifiedChinese = findViewById(R.id.llSimplifiedChinese);
        LinearLayout llTaiwan = findViewById(R.id.llTaiwan);
        LinearLayout llTraditionalChinese = findViewById(R.id.llTraditionalChinese);
        LinearLayout llUK = findViewById(R.id.llUK);
        LinearLayout llUS = findViewById(R.id.llUS);

        // Only the first title names the device language; each of the other options is described
        // by its example text.
        TextView tvTituloIdioma = findViewById(R.id.tvTituloIdioma);
        TextView tvEjemploIdioma = findViewById(R.id.tvEjemploIdioma);
        TextView ejemploCanada = findViewById(R.id.ejemploCanada);
        TextView ejemploCanadaFrench = findViewById(R.id.ejemploCanadaFrench);
        TextView ejemploChina = findViewById(R.id.ejemploChina);
        TextView ejemploChinese = findViewById(R.id.ejemploChinese);
        TextView ejemploEnglish = findViewById(R.id.ejemploEnglish);
        TextView ejemploFrance = findViewById(R.id.ejemploFrance);
        TextView ejemploFrench = findViewById(R.id.ejemploFrench);
        TextView ejemploGerman = findViewById(R.id.ejemploGerman);
        TextView ejemploGermany = findViewById(R.id.ejemploGermany);
        TextView ejemploItalian = findViewById(R.id.ejemploItalian);
        TextView ejemploItaly = findViewById(R.id.ejemploItaly);
        TextView ejemploJapan = findViewById(R.id.ejemploJapan);
        TextView ejemploJapanese = findViewById(R.id.ejemploJapanese);
        TextView ejemploKorea = findViewById(R.id.ejemploKorea);
        TextView ejemploKorean = findViewById(R.id.ejemploKorean);
        TextView ejemploPRC = findViewById(R.id.ejemploPRC);
        TextView ejemploRoot = findViewById(R.id.ejemploRoot);
        TextView ejemploSimplifiedChinese = findViewById(R.id.ejemploSimplifiedChinese);
        TextView ejemploTaiwan = findViewById(R.id.ejemploTaiwan);
        TextView ejemploTraditionalChinese = findViewById(R.id.ejemploTraditionalChinese);
        TextView ejemploUK = findViewById(R.id.ejemploUK);
        TextView ejemploUS = findViewById(R.id.ejemploUS);

        // The sample has seven integer digits and a fraction, so every example shows both the
        // grouping and the decimal separator. Locale.US renders it as 1,225,600.5 and
        // Locale.GERMANY as 1.225.600,5.
        final double ejemplo = 1225600.5D;


        // Appends the language code of Locale.getDefault, such as "es", so the user can see which
        // locale option 0 will follow.
        tvTituloIdioma.setText(getString(R.string.idioma_dispositivo)+" ("+Locale.getDefault().getLanguage() +")");
        // Runs only after the radio fields are bound above, otherwise it would hit null
        // references. Its setChecked call does not trigger the click listeners, which are attached
        // later anyway, so opening the screen never saves a choice.
        seleccionaActual();
        // Uses getNumberInstance with no locale, the same kind of format that
        // NumberFormat.getInstance gives for index 0 in formatoNumero. Each formatted string
        // passes through MisAjustes.cantidadConSimboloMoneda before it is shown.
        tvEjemploIdioma.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance().format(ejemplo)));
        // From here on, the examples use the Locale constants of formatoNumero indices 1 to 22, in
        // the same order. The sample shown next to each option is therefore the format that option
        // will produce.
        ejemploCanada.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.CANADA).format(ejemplo)));
        ejemploCanadaFrench.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.CANADA_FRENCH).format(ejemplo)));
        ejemploChina.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.CHINA).format(ejemplo)));
        ejemploChinese.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.CHINESE).format(ejemplo)));
        ejemploEnglish.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.ENGLISH).format(ejemplo)));
        ejemploFrance.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.FRANCE).format(ejemplo)));
        ejemploFrench.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.FRENCH).format(ejemplo)));
        ejemploGerman.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.GERMAN).format(ejemplo)));
        ejemploGermany.setText(MisAjustes.cantidadConSimboloMoneda(this,  NumberFormat.getNumberInstance(Locale.GERMANY).format(ejemplo)));
        ejemploItalian.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.ITALIAN).format(ejemplo)));
        ejemploItaly.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.ITALY).format(ejemplo)));
        ejemploJapan.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.JAPAN).format(ejemplo)));
        ejemploJapanese.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.JAPANESE).format(ejemplo)));
        ejemploKorea.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.KOREA).format(ejemplo)));
        ejemploKorean.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.KOREAN).format(ejemplo)));
        ejemploPRC.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.PRC).format(ejemplo)));
        ejemploRoot.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.ROOT).format(ejemplo)));
        ejemploSimplifiedChinese.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE).format(ejemplo)));
        ejemploTaiwan.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.TAIWAN).format(ejemplo)));
        ejemploTraditionalChinese.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.TRADITIONAL_CHINESE).format(ejemplo)));
        ejemploUK.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.UK).format(ejemplo)));
        ejemploUS.setText(MisAjustes.cantidadConSimboloMoneda(this, NumberFormat.getNumberInstance(Locale.US).format(ejemplo)));

        // Each number is the index stored when that button is tapped. It must equal the option's
        // branch in seleccionaActual and in formatoNumero; for example, rbGermany passes 9, which
        // formatoNumero turns into Locale.GERMANY.
        clicRB(rbIdioma, 0);
        clicRB(rbCanada, 1);
        clicRB(rbCanadaFrench, 2);
        clicRB(rbChina, 3);
        clicRB(rbChinese, 4);
        clicRB(rbEnglish, 5);
        clicRB(rbFrance, 6);
        clicRB(rbFrench, 7);
        clicRB(rbGerman, 8);
        clicRB(rbGermany, 9);
        clicRB(rbItalian, 10);
        clicRB(rbItaly, 11);
        clicRB(rbJapan, 12);
        clicRB(rbJapanese, 13);
        clicRB(rbKorea, 14);
        clicRB(rbKorean, 15);
        clicRB(rbPRC, 16);
        clicRB(rbRoot, 17);
        clicRB(rbSimplifiedChinese, 18);
        clicRB(rbTaiwan, 19);
        clicRB(rbTraditionalChinese, 20);
        clicRB(rbUK, 21);
        clicRB(rbUS, 22);
        // Rows reuse the button indices, so a row and its button always store the same value.
        clicLL(llIdioma, 0);
        clicLL(llCanada, 1);
        clicLL(llCanadaFrench, 2);
        clicLL(llChina, 3);
        clicLL(llChinese, 4);
        clicLL(llEnglish, 5);
        clicLL(llFrance, 6);
        clicLL(llFrench, 7);
        clicLL(llGerman, 8);
        clicLL(llGermany, 9);
        clicLL(llItalian, 10);
        clicLL(llItaly, 11);
        clicLL(llJapan, 12);
        clicLL(llJapanese, 13);
        clicLL(llKorea, 14);
        clicLL(llKorean, 15);
        clicLL(llPRC, 16);
        clicLL(llRoot, 17);
        clicLL(llSimplifiedChinese, 18);
        clicLL(llTaiwan, 19);
        clicLL(llTraditionalChinese, 20);
        clicLL(llUK, 21);
        clicLL(llUS, 22);
    }

    /**
     * Checks only the button whose index equals the stored value. A stored value outside 0 to 22
     * checks none, even though formatoNumero treats such a value like index 0.
     */
    private void seleccionaActual() {
        int formatoActual = MisAjustes.formatoCantidad(this);
        if (formatoActual==0) rbIdioma.setChecked(true);
        else if (formatoActual==1) rbCanada.setChecked(true);
        else if (formatoActual==2) rbCanadaFrench.setChecked(true);
        else if (formatoActual==3) rbChina.setChecked(true);
        else if (formatoActual==4) rbChinese.setChecked(true);
        else if (formatoActual==5) rbEnglish.setChecked(true);
        else if (formatoActual==6) rbFrance.setChecked(true);
        else if (formatoActual==7) rbFrench.setChecked(true);
        else if (formatoActual==8) rbGerman.setChecked(true);
        else if (formatoActual==9) rbGermany.setChecked(true);
        else if (formatoActual==10) rbItalian.setChecked(true);
        else if (formatoActual==11) rbItaly.setChecked(true);
        else if (formatoActual==12) rbJapan.setChecked(true);
        else if (formatoActual==13) rbJapanese.setChecked(true);
        else if (formatoActual==14) rbKorea.setChecked(true);
        else if (formatoActual==15) rbKorean.setChecked(true);
        else if (formatoActual==16) rbPRC.setChecked(true);
        else if (formatoActual==17) rbRoot.setChecked(true);
        else if (formatoActual==18) rbSimplifiedChinese.setChecked(true);
        else if (formatoActual==19) rbTaiwan.setChecked(true);
        else if (formatoActual==20) rbTraditionalChinese.setChecked(true);
        else if (formatoActual==21) rbUK.setChecked(true);
        else if (formatoActual==22) rbUS.setChecked(true);
    }

    /**
     * k is final so the anonymous listener can capture it. Each listener keeps its own index, and
     * a later call does not change an earlier one.
     */
    private void clicRB(RadioButton rb, final int k) {
        rb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {elegir(k); }
        });
    }

    /**
     * Works the same way as clicRB, for the row around each option, so both targets end in elegir
     * with the same index.
     */
    private void clicLL(LinearLayout ll, final int k) {
        ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { elegir(k); }
        });
    }

    /**
     * Saves the choice, reports success and closes, in that order. The saved value is already
     * stored when the caller resumes and reads it.
     */
    private void elegir(int k) {
        MisAjustes.setFormatoCantidad(k,this);
        // The result must be set before finish to reach the caller. No Intent data is attached, so
        // the caller gets only RESULT_OK and has to read the new format from MisAjustes itself.
        setResult(Activity.RESULT_OK);
        // Closing on every pick means a tap on the option that is already checked also returns
        // RESULT_OK and saves the same index again.
        finish();
    }
}
