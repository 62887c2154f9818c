/*
 * Maps a two-letter country code to a currency-symbol format and hands that format to MisAjustes.
 * The public entry point walks one long if/else chain, and the first branch whose codes include
 * the argument picks a symbol and one of four small helpers. The helpers differ only in the two
 * boolean flags they pass on. All four lead into one private method that makes the three
 * MisAjustes setter calls, so each call of the entry point sets exactly one symbol, one position
 * flag and one spacing flag. A code that matches no branch gets the dollar sign placed first with
 * no space.
 */
package com.zentetec.saving;

import android.content.Context;

/**
 * Holds no state of its own and every member is static, so it needs no instance and has no
 * required call order; its only effect goes through the MisAjustes setters.
 */
public class SimboloDePais {

    /**
     * isoPais must not be null, or the first equals call throws NullPointerException before
     * anything is set. Matching uses String.equals, so it is exact and case-sensitive: "br" or "
     * BR" misses every branch and lands on the default dollar format. context is only passed
     * through to MisAjustes. For example, "CN" reaches inicioConEspacio(context, "¥"), which sets
     * the symbol ¥ with the start flag and the space flag both true.
     */
    public static void guardarSimboloSegunPais(Context context, String isoPais) {
        // Branches are tested top to bottom and the first match wins, so adding a code to a later
        // group has no effect if an earlier branch already lists it. Grouped codes share one
        // symbol and one format: every euro code, such as "ES", goes to finalConEspacio with €,
        // which passes false for the start flag and true for the space flag. A single-code branch
        // sets its own symbol or side, as "CN" uses the same ¥ as "JP" but with a space. SD, LS,
        // SC and SS get an empty symbol instead of reaching the default.
        if (isoPais.equals("BR")) inicioSinEspacio(context, "R$");
        else if (isoPais.equals("DO")) inicioSinEspacio(context, "RD$");
        else if (isoPais.equals("CV")) finalSinEspacio(context, "$");
        else if (isoPais.equals("NA")) inicioSinEspacio(context, "N$");
        else if (isoPais.equals("WS")) inicioSinEspacio(context, "WS$");
        else if (isoPais.equals("TO")) inicioSinEspacio(context, "T$");
        else if (isoPais.equals("US") || isoPais.equals("AU") || isoPais.equals("CA") ||
                isoPais.equals("MX") || isoPais.equals("HK") || isoPais.equals("NZ") ||
                isoPais.equals("AI") || isoPais.equals("AR") || isoPais.equals("BZ") ||
                isoPais.equals("BN") || isoPais.equals("KY") || isoPais.equals("CL") ||
                isoPais.equals("CO") || isoPais.equals("CU") || isoPais.equals("FJ") ||
                isoPais.equals("GY") || isoPais.equals("JM") || isoPais.equals("LR") ||
                isoPais.equals("MO") || isoPais.equals("NI") || isoPais.equals("SG") ||
                isoPais.equals("SB") || isoPais.equals("SR") || isoPais.equals("TW") ||
                isoPais.equals("TT") || isoPais.equals("TV") || isoPais.equals("UY") ||
                isoPais.equals("ZW") || isoPais.equals("AS") || isoPais.equals("BS") ||
                isoPais.equals("BM") || isoPais.equals("VG") || isoPais.equals("EC") ||
                isoPais.equals("SV") || isoPais.equals("GU") || isoPais.equals("MH") ||
                isoPais.equals("FM") || isoPais.equals("MP") || isoPais.equals("PW") ||
                isoPais.equals("PA") || isoPais.equals("PR") || isoPais.equals("TL") ||
                isoPais.equals("TC") || isoPais.equals("VI") || isoPais.equals("UM") ||
                isoPais.equals("CX") || isoPais.equals("CC") || isoPais.equals("KI") ||
                isoPais.equals("NR") || isoPais.equals("NF") || isoPais.equals("CK") ||
                isoPais.equals("NU") || isoPais.equals("PN") || isoPais.equals("TK") ||
                isoPais.equals("AG") || isoPais.equals("DM") ||  isoPais.equals("GD") ||
                isoPais.equals("MS") || isoPais.equals("KN") || isoPais.equals("LC") ||
                isoPais.equals("VC") || isoPais.equals("BQ"))
            inicioSinEspacio(context, "$");
        else if (isoPais.equals("DE") || isoPais.equals("AX") || isoPais.equals("AD") ||
                isoPais.equals("AT") || isoPais.equals("BE") ||
                isoPais.equals("HR") || isoPais.equals("CY") || isoPais.equals("EE") ||
                isoPais.equals("FI") || isoPais.equals("FR") || isoPais.equals("GF") ||
                isoPais.equals("GR") || isoPais.equals("GP") || isoPais.equals("IE") ||
                isoPais.equals("IT") || isoPais.equals("LV") || isoPais.equals("LT") ||
                isoPais.equals("LU") || isoPais.equals("MT") || isoPais.equals("MQ") ||
                isoPais.equals("YT") || isoPais.equals("MC") || isoPais.equals("ME") ||
                isoPais.equals("NL") || isoPais.equals("PT") || isoPais.equals("RE") ||
                isoPais.equals("BL") || isoPais.equals("MF") || isoPais.equals("PM") ||
                isoPais.equals("SM") || isoPais.equals("SK") || isoPais.equals("SI") ||
                isoPais.equals("ES") || isoPais.equals("VA"))
            finalConEspacio(context, "€");
        else if (isoPais.equals("GB") || isoPais.equals("IO") || isoPais.equals("FK") ||
                isoPais.equals("GI") || isoPais.equals("GG") || isoPais.equals("IM") ||
                isoPais.equals("JE") || isoPais.equals("SH") || isoPais.equals("GS"))
            inicioSinEspacio(context, "£");
        else if (isoPais.equals("SY"))
            inicioSinEspacio(context, "S£");
        else if (isoPais.equals("JP"))
            inicioSinEspacio(context, "¥");
        else if (isoPais.equals("CN"))
            inicioConEspacio(context, "¥");
        else if (isoPais.equals("CH") || isoPais.equals("LI"))
            inicioConEspacio(context, "CHF");
        else if (isoPais.equals("RU"))
            finalConEspacio(context, "₽");
        else if (isoPais.equals("SE") || isoPais.equals("NO") || isoPais.equals("DK") ||
                isoPais.equals("SJ") || isoPais.equals("FO") || isoPais.equals("GL"))
            finalConEspacio(context, "kr");
        else if (isoPais.equals("IS"))
            finalConEspacio(context, "kr.");
        else if (isoPais.equals("NE") || isoPais.equals("CM") || isoPais.equals("BJ") ||
                isoPais.equals("BF") || isoPais.equals("CI") || isoPais.equals("GW") ||
                isoPais.equals("ML") || isoPais.equals("SN") || isoPais.equals("TG") ||
                isoPais.equals("CF") || isoPais.equals("TD") || isoPais.equals("CG") ||
                isoPais.equals("GQ") || isoPais.equals("GA"))
            finalConEspacio(context, "CFA");
        else if (isoPais.equals("IN"))
            inicioSinEspacio(context, "₹");
        else if (isoPais.equals("ID"))
            inicioSinEspacio(context, "Rp");
        else if (isoPais.equals("TH"))
            inicioSinEspacio(context, "฿");
        else if (isoPais.equals("TR"))
            finalConEspacio(context, "TL");
        else if (isoPais.equals("PE"))
            inicioConEspacio(context, "S/");
        else if (isoPais.equals("IR"))
            finalConEspacio(context, "تومان");
        else if (isoPais.equals("PK") || isoPais.equals("MU"))
            inicioConEspacio(context, "Rs");
        else if (isoPais.equals("NP"))
            inicioConEspacio(context, "Rs.");
        else if (isoPais.equals("PH"))
            inicioSinEspacio(context, "₱");
        else if (isoPais.equals("VN"))
            finalSinEspacio(context, "₫");
        else if (isoPais.equals("BD"))
            inicioSinEspacio(context, "৳");
        else if (isoPais.equals("KR") || isoPais.equals("KP"))
            inicioSinEspacio(context, "₩");
        else if (isoPais.equals("EG"))
            finalConEspacio(context, "جنيه");
        else if (isoPais.equals("MY"))
            inicioSinEspacio(context, "RM");
        else if (isoPais.equals("GT"))
            inicioSinEspacio(context, "Q");
        else if (isoPais.equals("UA"))
            finalConEspacio(context, "грн");
        else if (isoPais.equals("MA") || isoPais.equals("EH"))
            finalConEspacio(context, "dh");
        else if (isoPais.equals("CR"))
            inicioSinEspacio(context, "₡");
        else if (isoPais.equals("DZ"))
            finalConEspacio(context, "DA");
        else if (isoPais.equals("PL"))
            finalConEspacio(context, "zł");
        else if (isoPais.equals("SA"))
            inicioConEspacio(context, "ر.س");
        else if (isoPais.equals("NG"))
            inicioSinEspacio(context, "₦");
        else if (isoPais.equals("ZA"))
            inicioConEspacio(context, "R");
        else if (isoPais.equals("GH"))
            inicioSinEspacio(context, "₵");
        else if (isoPais.equals("AF"))
            finalConEspacio(context, "Af");
        else if (isoPais.equals("KE"))
            inicioConEspacio(context, "KSh");
        else if (isoPais.equals("VE") || isoPais.equals("BO"))
            inicioConEspacio(context, "Bs");
        else if (isoPais.equals("UZ"))
            finalConEspacio(context, "cym");
        else if (isoPais.equals("IQ"))
            finalConEspacio(context, "د.ع");
        else if (isoPais.equals("CD"))
            finalConEspacio(context, "Fr");
        else if (isoPais.equals("AO"))
            inicioSinEspacio(context, "Kz");
        else if (isoPais.equals("MM") || isoPais.equals("ZM"))
            inicioSinEspacio(context, "K");
        else if (isoPais.equals("MW"))
            inicioConEspacio(context, "K");
        else if (isoPais.equals("TZ"))
            inicioConEspacio(context, "TZS");
        else if (isoPais.equals("UG"))
            inicioConEspacio(context, "USh");
        else if (isoPais.equals("MG"))
            finalConEspacio(context, "Ar");
        else if (isoPais.equals("ET"))
            finalConEspacio(context, "Br");
        else if (isoPais.equals("YE"))
            inicioConEspacio(context, "\u0631\u06cc\u0627\u0644");
        else if (isoPais.equals("MZ"))
            finalConEspacio(context, "Mt");
        else if (isoPais.equals("KZ"))
            finalConEspacio(context, "₸");
        else if (isoPais.equals("LK"))
            inicioSinEspacio(context, "රු");
        else if (isoPais.equals("RO"))
            finalConEspacio(context, "Lei");
        else if (isoPais.equals("KH"))
            finalSinEspacio(context, "៛");
        else if (isoPais.equals("SO"))
            inicioConEspacio(context, "So.");
        else if (isoPais.equals("GN"))
            finalConEspacio(context, "FG");
        else if (isoPais.equals("AE"))
            inicioConEspacio(context, "د.إ");
        else if (isoPais.equals("KW"))
            inicioConEspacio(context, "د.ك");
        else if (isoPais.equals("CZ"))
            finalConEspacio(context, "Kč");
        else if (isoPais.equals("HU"))
            finalConEspacio(context, "Ft");
        else if (isoPais.equals("IL") || isoPais.equals("PS"))
            inicioSinEspacio(context, "₪");
        else if (isoPais.equals("JO"))
            inicioConEspacio(context, "JD");
        else if (isoPais.equals("PG"))
            inicioSinEspacio(context, "PKG");
        else if (isoPais.equals("RS"))
            finalConEspacio(context, "Дин");
        else if (isoPais.equals("TJ"))
            finalConEspacio(context, "c.");
        else if (isoPais.equals("TN"))
            finalConEspacio(context, "DT");
        else if (isoPais.equals("AL"))
            finalConEspacio(context, "L");
        else if (isoPais.equals("HN"))
            inicioConEspacio(context, "L");
        else if (isoPais.equals("AM"))
            finalConEspacio(context, "դր.");
        else if (isoPais.equals("AW"))
            inicioConEspacio(context, "ƒ");
        else if (isoPais.equals("AZ"))
            finalConEspacio(context, "₼");
        else if (isoPais.equals("BH"))
            inicioConEspacio(context, ".د.ب,");
        else if (isoPais.equals("BB"))
            inicioConEspacio(context, "BBD");
        else if (isoPais.equals("BY"))
            finalConEspacio(context, "руб.");
        else if (isoPais.equals("BT"))
            inicioSinEspacio(context, "Nu.");
        else if (isoPais.equals("BA"))
            inicioConEspacio(context, "KM");
        else if (isoPais.equals("BW"))
            inicioSinEspacio(context, "P");
        else if (isoPais.equals("BG"))
            finalConEspacio(context, "лв.");
        else if (isoPais.equals("BI"))
            finalSinEspacio(context, "Fbu");
        else if (isoPais.equals("KM"))
            finalConEspacio(context, "Fc");
        else if (isoPais.equals("DJ"))
            finalConEspacio(context, "DJF");
        else if (isoPais.equals("ER"))
            inicioSinEspacio(context, "Nfk");
        else if (isoPais.equals("PF") || isoPais.equals("NC") || isoPais.equals("WF"))
            finalSinEspacio(context, "F");
        else if (isoPais.equals("GM"))
            inicioSinEspacio(context, "D");
        else if (isoPais.equals("GE"))
            finalSinEspacio(context, "₾");
        else if (isoPais.equals("HT"))
            inicioConEspacio(context, "G");
        else if (isoPais.equals("KG"))
            inicioSinEspacio(context, "C/.");
        else if (isoPais.equals("LA"))
            inicioSinEspacio(context, "₭");
        else if (isoPais.equals("LB"))
            inicioConEspacio(context, "ل.ل");
        else if (isoPais.equals("LY"))
            finalConEspacio(context, "د.ل");
        else if (isoPais.equals("MK"))
            finalConEspacio(context, "ден");
        else if (isoPais.equals("MV"))
            inicioSinEspacio(context, "ރ");
        else if (isoPais.equals("MR"))
            inicioSinEspacio(context, "UM");
        else if (isoPais.equals("MD"))
            finalConEspacio(context, "lei");
        else if (isoPais.equals("MN"))
            finalSinEspacio(context, "₮");
        else if (isoPais.equals("AN") || isoPais.equals("CW") || isoPais.equals("SX"))
            inicioConEspacio(context, "Ang.");
        else if (isoPais.equals("OM"))
            inicioSinEspacio(context, "ر.ع");
        else if (isoPais.equals("PY"))
            inicioSinEspacio(context, "₲");
        else if (isoPais.equals("QA"))
            inicioSinEspacio(context, "QR");
        else if (isoPais.equals("RW"))
            inicioConEspacio(context, "RF");
        else if (isoPais.equals("ST"))
            finalConEspacio(context, "Db");
        else if (isoPais.equals("SL"))
            inicioSinEspacio(context, "Le");
        else if (isoPais.equals("SZ"))
            inicioSinEspacio(context, "E");
        else if (isoPais.equals("TM"))
            finalConEspacio(context, "TMT");
        else if (isoPais.equals("VU"))
            finalSinEspacio(context, "VT");
        else if (isoPais.equals("SD") || isoPais.equals("LS") || isoPais.equals("SC") ||
                isoPais.equals("SS"))
            inicioSinEspacio(context,"");
        else // Predeterminado
            inicioSinEspacio(context, "$");
    }

    /**
     * Symbol before the amount, no space, so it passes alInicio true and conEspacio false. The
     * large dollar group and the final default branch both use this format, so an unknown code
     * ends in the same settings as "US".
     */
    private static void inicioSinEspacio(Context context, String simbolo) {
        // Each helper is a fixed pair of flags around the same call, so changing a country's
        // format means moving its code to a branch that calls another helper, not editing this
        // method.
        guardarSimboloPersonalizado(context, simbolo, true, false);
    }
    /**
     * Symbol before the amount, separated by a space: true, true. "CH" and "LI" reach it with CHF,
     * and "PE" with S/.
     */
    private static void inicioConEspacio(Context context, String simbolo) {
        // Passes the same true start flag as inicioSinEspacio; only the second flag differs, which
        // is the whole difference between the two helpers.
        guardarSimboloPersonalizado(context, simbolo, true, true);
    }
    /**
     * Symbol after the amount, no space: false, false. "VN" reaches it with ₫, and "CV" with $, so
     * the same $ can end up on either side depending on the branch.
     */
    private static void finalSinEspacio(Context context, String simbolo) {
        // Only the two flags are fixed here; the symbol text comes unchanged from the branch that
        // called it.
        guardarSimboloPersonalizado(context, simbolo, false, false);
    }
    /**
     * Symbol after the amount with a space: false, true. The euro, krona and CFA groups all reach
     * it, along with single codes such as "RU" and "PL".
     */
    private static void finalConEspacio(Context context, String simbolo) {
        // The false start flag puts this helper on the same side as finalSinEspacio; the true
        // second flag is what separates them.
        guardarSimboloPersonalizado(context, simbolo, false, true);
    }

    /**
     * The one place where the three settings are written. Every helper, and so every branch of
     * guardarSimboloSegunPais, ends here, so the symbol is never set without both flags in the
     * same call. The four helpers cover all four combinations of alInicio and conEspacio. For
     * example, "IS" arrives as ("kr.", false, true) and "BR" as ("R$", true, false).
     */
    private static void guardarSimboloPersonalizado(Context context, String simbolo,
                                                    boolean alInicio, boolean conEspacio) {
        // simbolo is passed as it was written in the branch, with no trimming and no check for
        // empty. The empty string from the SD, LS, SC and SS branch arrives here the same way as
        // any other symbol.
        MisAjustes.setSimboloPersonalizado(simbolo, context);
        // Receives true from the two inicio helpers and false from the two final helpers. The
        // default branch and the dollar group therefore always pass true.
        MisAjustes.setAlInicio(alInicio, context);
        // Receives true from the two ConEspacio helpers and false from the two SinEspacio ones.
        // For "IS" the three calls together pass kr., false and true.
        MisAjustes.setEspacio(conEspacio, context);
    }
}
