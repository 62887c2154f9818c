/*
 * Maps a two-letter country code to a fixed numeric string and hands it to
 * MisAjustes.setVecesDolar; that call is the class's only effect. The single static method walks
 * one long if/else-if chain of case-sensitive String.equals tests. The first branch whose
 * condition lists the code wins and makes exactly one setVecesDolar call, and no later branch is
 * tested. Codes that match nothing, including lowercase, padded or empty input, fall to the final
 * else and receive "1", the same value as the first group. The class keeps no state, so each
 * result depends only on the argument.
 */
package com.zentetec.saving;

import android.content.Context;

/**
 * Holds no fields and has only a static method, so callers never need an instance.
 */
public class CrearActualizarDivisa {

    /**
     * Precondition: codigoPais must be non-null, because the very first test calls
     * codigoPais.equals and a null argument throws NullPointerException before anything is passed
     * on. The context is not read here; it is only forwarded to MisAjustes.setVecesDolar. Matching
     * is exact, so "us" or " US" reach the final else rather than the first branch. A code's cost
     * is one equals call for every code listed above it, so order affects only speed and which
     * branch wins for a code listed twice.
     */
    public static void crarActualizarSeleccion(Context context, String codigoPais) {
        // Every code in this first group gets "1". The final else also yields "1", so removing a
        // code from this list would not change its result, while adding it to a later group would.
        if (codigoPais.equals("US") //	United States, US Minor Outlying Islands, and VIRGIN: usd
                || codigoPais.equals("AS") || codigoPais.equals("BS")
                || codigoPais.equals("BM") || codigoPais.equals("VG")
                || codigoPais.equals("EC") || codigoPais.equals("SV")
                || codigoPais.equals("GU") || codigoPais.equals("MH")
                || codigoPais.equals("FM") || codigoPais.equals("MP")
                || codigoPais.equals("PW") || codigoPais.equals("PA")
                || codigoPais.equals("PR") || codigoPais.equals("TL")
                || codigoPais.equals("TC") || codigoPais.equals("VI")
                || codigoPais.equals("UM") || codigoPais.equals("BQ")) {
            // Example: "PR" fails "US" and the codes before it in this condition, then matches, so
            // "1" is passed and no later branch is tested.
            MisAjustes.setVecesDolar(context, "1");

        } else if (codigoPais.equals("DE") // eur 1.08

                || codigoPais.equals("AX") || codigoPais.equals("AD")

                || codigoPais.equals("AT") || codigoPais.equals("BE")
                || codigoPais.equals("HR")
                || codigoPais.equals("CY") || codigoPais.equals("EE")
                || codigoPais.equals("FI") || codigoPais.equals("FR")
                || codigoPais.equals("GF") || codigoPais.equals("GR")
                || codigoPais.equals("GP") || codigoPais.equals("IE")
                || codigoPais.equals("IT") || codigoPais.equals("LV")
                || codigoPais.equals("LT") || codigoPais.equals("LU")
                || codigoPais.equals("MT") || codigoPais.equals("MQ")
                || codigoPais.equals("YT") || codigoPais.equals("MC")
                || codigoPais.equals("ME") || codigoPais.equals("NL")
                || codigoPais.equals("PT") || codigoPais.equals("RE")
                || codigoPais.equals("BL") || codigoPais.equals("MF")
                || codigoPais.equals("PM") || codigoPais.equals("SM")
                || codigoPais.equals("SK") || codigoPais.equals("SI")
                || codigoPais.equals("ES") || codigoPais.equals("VA")) {
            // Every code in this group receives "1.08"; "FR", for instance, fails the whole first
            // condition and then matches here. CH and LI get the same string from their own branch
            // further down, so changing this value leaves them unchanged.
            MisAjustes.setVecesDolar(context, "1.08");

        } else if (codigoPais.equals("GB") // Reino Unido 1.22 gbp

                || codigoPais.equals("IO") || codigoPais.equals("FK")
                || codigoPais.equals("GI") || codigoPais.equals("GG")
                || codigoPais.equals("IM") || codigoPais.equals("JE")
                || codigoPais.equals("SH") || codigoPais.equals("GS")) {
            // GB and the codes listed with it share "1.22". Adding a code to this condition gives
            // it this value only if no earlier branch already lists it, because the first match
            // wins.
            MisAjustes.setVecesDolar(context, "1.22");

        } else if (codigoPais.equals("JP")) {      // Japon jpy
            // JP alone maps to "0.0078". The value is passed as text, so this method does no
            // parsing, rounding or range check on it; a mistyped literal would be forwarded as
            // written.
            MisAjustes.setVecesDolar(context, "0.0078");

        }

        else if (codigoPais.equals("AU") || codigoPais.equals("CX") // Australia,
                // Cocos (Keeling)
                // Islands, Christmas
                // Island:
                // aud 0.7

                || codigoPais.equals("CC") || codigoPais.equals("KI")
                || codigoPais.equals("NR") || codigoPais.equals("NF")) {
            // All six codes in this condition, AU, CX, CC, KI, NR and NF, receive "0.7".
            MisAjustes.setVecesDolar(context, "0.7");

        } else if (codigoPais.equals("CH") || codigoPais.equals("LI")) {
            // Switzerland and Liechtenstein
            MisAjustes.setVecesDolar(context, "1.08");

        } else if (codigoPais.equals("CA")) { // canada
            // Single-code branches like this one need the code to equal "CA" exactly; "Ca" or
            // "CAN" fall through to the final else and get "1".
            MisAjustes.setVecesDolar(context, "0.75");

        } else if (codigoPais.equals("MX")) { // mexico
            MisAjustes.setVecesDolar(context, "0.054");
        } else if (codigoPais.equals("HK")) { // HongKong
            // HK and GT, further down, both get "0.13", each from its own branch, so editing one
            // does not affect the other.
            MisAjustes.setVecesDolar(context, "0.13");
        } else if (codigoPais.equals("CN")) { // idem chino
            MisAjustes.setVecesDolar(context, "0.15");
        } else if (codigoPais.equals("BR")) { // Brasil
            // BR is tested only after every code above has failed to match, so listing "BR" in an
            // earlier group would silently take over this branch.
            MisAjustes.setVecesDolar(context, "0.2");

        } else if (codigoPais.equals("NZ") // 0.64 nzd

                || codigoPais.equals("CK") || codigoPais.equals("NU")
                || codigoPais.equals("PN") || codigoPais.equals("TK")) {
            // NZ and the four codes listed with it share "0.64".
            MisAjustes.setVecesDolar(context, "0.64");

        } else if (codigoPais.equals("RU")) { // ruso
            MisAjustes.setVecesDolar(context, "0.014");

        } else if (codigoPais.equals("SE")) { // suecia
            // SE gets "0.097", while NO and SJ in the next branch get "0.1"; the two are separate
            // branches with separate literals.
            MisAjustes.setVecesDolar(context, "0.097");
        } else if (codigoPais.equals("NO") || codigoPais.equals("SJ")) {
            // Noruega
            MisAjustes.setVecesDolar(context, "0.1");

        } else if (codigoPais.equals("DK") || codigoPais.equals("FO")
                || codigoPais.equals("GL")) {
            // DK, FO and GL share "0.15", the same string CN gets from its own branch above; BO
            // and TT further down also receive "0.15". Each is independent, so they can drift
            // apart if only one is edited.
            MisAjustes.setVecesDolar(context, "0.15");

        } else if (codigoPais.equals("NE") || codigoPais.equals("BJ")
                || codigoPais.equals("BF") || codigoPais.equals("CI")
                || codigoPais.equals("GW") || codigoPais.equals("ML")
                || codigoPais.equals("SN") || codigoPais.equals("TG")) {
            // Eco africano, se aplica a 8 paises
            MisAjustes.setVecesDolar(context, "0.0017");
        } else if (codigoPais.equals("CM")
                || codigoPais.equals("CF") || codigoPais.equals("TD")
                || codigoPais.equals("CG") || codigoPais.equals("GQ")
                || codigoPais.equals("GA")) {
            // Eco africano, se aplica a los 6 paises
            MisAjustes.setVecesDolar(context, "0.0017");
        } else if (codigoPais.equals("IN")) { // indi
            // The two grouped branches just above, one with eight codes and one with six, pass the
            // same "0.0017"; merging them would change no result, but as written a value edit has
            // to be repeated in both.
            MisAjustes.setVecesDolar(context, "0.012");

        } else if (codigoPais.equals("ID")) { // Indonesia
            // ID receives "0.000066", one of the smallest values in the chain; since it is a
            // string, its leading zeros and digits reach setVecesDolar exactly as typed.
            MisAjustes.setVecesDolar(context, "0.000066");

        } else if (codigoPais.equals("TH")) { // Tailandia
            MisAjustes.setVecesDolar(context, "0.03");

        } else if (codigoPais.equals("TR")) { // Turquia
            MisAjustes.setVecesDolar(context, "0.053");
        } else if (codigoPais.equals("PE")) { // Perul
            MisAjustes.setVecesDolar(context, "0.26");

        } else if (codigoPais.equals("IR")) { // iran
            // IR's "0.000024" is smaller still; no conversion happens here, so there is no
            // floating-point rounding at this point.
            MisAjustes.setVecesDolar(context, "0.000024");

        } else if (codigoPais.equals("PK")) { // Pakistan
            MisAjustes.setVecesDolar(context, "0.0044");

        } else if (codigoPais.equals("PH")) { // Filipinas
            MisAjustes.setVecesDolar(context, "0.018");

        } else if (codigoPais.equals("VN")) { // viet nam
            MisAjustes.setVecesDolar(context, "0.000043");
        } else if (codigoPais.equals("BD")) {
            // bangla desh 0.0096
            MisAjustes.setVecesDolar(context, "0.0096");

        } else if (codigoPais.equals("DO")) { // rep domincana
            // DO shares "0.018" with PH above and MK below, each from its own branch.
            MisAjustes.setVecesDolar(context, "0.018");

        } else if (codigoPais.equals("KR")) { // coreadel sur
            MisAjustes.setVecesDolar(context, "0.00081");
        } else if (codigoPais.equals("EG")) { // egipto
            MisAjustes.setVecesDolar(context, "0.034");
        } else if (codigoPais.equals("MY")) { // Malasia
            // MY and PL, a few branches later, both receive "0.23" through separate conditions.
            MisAjustes.setVecesDolar(context, "0.23");

        } else if (codigoPais.equals("GT")) { // Guatemala
            MisAjustes.setVecesDolar(context, "0.13");
        } else if (codigoPais.equals("UA")) { // ukrania
            MisAjustes.setVecesDolar(context, "0.027");
        } else if (codigoPais.equals("MA")
                || codigoPais.equals("EH")) { // marruecos y el sahara
            // Occidental
            MisAjustes.setVecesDolar(context, "0.098");

        } else if (codigoPais.equals("CR")) { // Costa rica
            MisAjustes.setVecesDolar(context, "0.0018");
        } else if (codigoPais.equals("DZ")) { // Algeria
            MisAjustes.setVecesDolar(context, "0.0074");

        } else if (codigoPais.equals("PL")) { // Polonia
            // PL is matched only by this exact branch; no earlier group lists it, so moving this
            // branch elsewhere in the chain would not change its result.
            MisAjustes.setVecesDolar(context, "0.23");

        } else if (codigoPais.equals("SA")) { // Arabia Segu
            // SA, AE and QA each map to "0.27" through separate single-code branches.
            MisAjustes.setVecesDolar(context, "0.27");
        } else if (codigoPais.equals("NG")) { // Nigeria
            MisAjustes.setVecesDolar(context, "0.0022");

        } else if (codigoPais.equals("ZA")) {// Africa del Sur
            MisAjustes.setVecesDolar(context, "0.058");

        } else if (codigoPais.equals("GH")) { // Ghana
            MisAjustes.setVecesDolar(context, "0.082");
        } else if (codigoPais.equals("AF")) { // afganistan
            MisAjustes.setVecesDolar(context, "0.011");
        } else if (codigoPais.equals("KE")) { // Kenia
            MisAjustes.setVecesDolar(context, "0.0081");

        } else if (codigoPais.equals("VE")) { // venezuela
            MisAjustes.setVecesDolar(context, "0.05");
        } else if (codigoPais.equals("UZ")) { // uzvekistam
            MisAjustes.setVecesDolar(context, "0.000089");
        } else if (codigoPais.equals("IQ")) { // iraq
            MisAjustes.setVecesDolar(context, "0.00068");

        } else if (codigoPais.equals("CD")) { // congo (kinshasa)
            MisAjustes.setVecesDolar(context, "0.00049");
        } else if (codigoPais.equals("AO")) { // angola
            MisAjustes.setVecesDolar(context, "0.002");
        } else if (codigoPais.equals("MM")) { // myanmar
            MisAjustes.setVecesDolar(context, "0.00048");
        } else if (codigoPais.equals("TZ")) { // tanzania
            MisAjustes.setVecesDolar(context, "0.00043");
        } else if (codigoPais.equals("UG")) { // uganda
            MisAjustes.setVecesDolar(context, "0.00027");
        } else if (codigoPais.equals("MG")) { // madagascar
            MisAjustes.setVecesDolar(context, "0.00023");
        } else if (codigoPais.equals("ET")) { // etropia
            MisAjustes.setVecesDolar(context, "0.019");
        } else if (codigoPais.equals("YE")) { // yemen
            MisAjustes.setVecesDolar(context, "0.004");
        } else if (codigoPais.equals("MZ")) { // MOSAMBIQUE
            MisAjustes.setVecesDolar(context, "0.016");
        } else if (codigoPais.equals("NP")) { // napal
            MisAjustes.setVecesDolar(context, "0.0077");
        } else if (codigoPais.equals("SD")) { // sudan
            // SD sends "0.0017", the same text as the two grouped branches earlier in the chain,
            // but from its own branch, so editing one of them leaves the others as they are.
            MisAjustes.setVecesDolar(context, "0.0017");
        } else if (codigoPais.equals("KP")) { // korea del norte
            MisAjustes.setVecesDolar(context, "0.0011");
        } else if (codigoPais.equals("KZ")) { // kazajastan
            MisAjustes.setVecesDolar(context, "0.0022");
        } else if (codigoPais.equals("LK")) { // srilanks
            MisAjustes.setVecesDolar(context, "0.0027");
        } else if (codigoPais.equals("RO")) { // rumania
            // RO gets "0.22"; LY further down gets "0.21", so these are distinct literals, not a
            // shared entry.
            MisAjustes.setVecesDolar(context, "0.22");
        } else if (codigoPais.equals("KH")) { // camboya
            MisAjustes.setVecesDolar(context, "0.00024");
        } else if (codigoPais.equals("MW")) { // malawi
            MisAjustes.setVecesDolar(context, "0.00098");
        } else if (codigoPais.equals("ZM")) { // zambia
            // ZM receives "0.053", the same string TR gets above and MD gets below.
            MisAjustes.setVecesDolar(context, "0.053");
        } else if (codigoPais.equals("SO")) { // somalia
            MisAjustes.setVecesDolar(context, "0.0018");
        } else if (codigoPais.equals("GN")) { // guenia
            MisAjustes.setVecesDolar(context, "0.00011");
        } else if (codigoPais.equals("AE")) { // emiratos arabes unidos
            MisAjustes.setVecesDolar(context, "0.27");
        } else if (codigoPais.equals("CZ")) { // Republica checa
            MisAjustes.setVecesDolar(context, "0.045");
        } else if (codigoPais.equals("HU")) { // hungria
            MisAjustes.setVecesDolar(context, "0.0027");
        } else if (codigoPais.equals("IL") || codigoPais.equals("PS")) {
            // Israel y Palestina
            MisAjustes.setVecesDolar(context, "0.29");
            // Israel, The West Bank, Gaza Strip
        } else if (codigoPais.equals("JO")) { // JORDANIA
            // JO's "1.41" is one of the few values in the chain above "1", together with the euro
            // group, CH and LI, GB, KW, BH, OM and KY.
            MisAjustes.setVecesDolar(context, "1.41");
        } else if (codigoPais.equals("KW")) { // KUWAIT
            // KW's "3.28" is the largest value passed anywhere in this method.
            MisAjustes.setVecesDolar(context, "3.28");
        } else if (codigoPais.equals("PG")) { // PAPUA NUEVA GUINEA
            MisAjustes.setVecesDolar(context, "0.28");
        } else if (codigoPais.equals("RS")) { // SERBIA
            MisAjustes.setVecesDolar(context, "0.0092");
        } else if (codigoPais.equals("TJ")) { // TAYICISTAN
            MisAjustes.setVecesDolar(context, "0.098");
        } else if (codigoPais.equals("TN")) { // TUNEZ
            MisAjustes.setVecesDolar(context, "0.32");
        } else if (codigoPais.equals("AL")) { // ALBANIA
            MisAjustes.setVecesDolar(context, "0.0094");
        } else if (codigoPais.equals("AM")) { // ARMENIA
            MisAjustes.setVecesDolar(context, "0.0025");
        } else if (codigoPais.equals("AW")) { // ARUBA
            MisAjustes.setVecesDolar(context, "0.56");
        } else if (codigoPais.equals("AZ")) { // AZERBAIJAN
            MisAjustes.setVecesDolar(context, "0.59");
        } else if (codigoPais.equals("BH")) { // BAREIN
            MisAjustes.setVecesDolar(context, "2.66");
        } else if (codigoPais.equals("BB")) { // BARBADOS
            // BB gets "0.5", matching BZ further down; BA and BG both get "0.55".
            MisAjustes.setVecesDolar(context, "0.5");
        } else if (codigoPais.equals("BY")) { // BELARUS
            MisAjustes.setVecesDolar(context, "0.4");
        } else if (codigoPais.equals("BT")) { // BHUTAN
            MisAjustes.setVecesDolar(context, "0.012");
        } else if (codigoPais.equals("BO")) { // BOLIVIA
            MisAjustes.setVecesDolar(context, "0.15");
        } else if (codigoPais.equals("BA")) { // BOSNIA Y HERSEGOVINA
            MisAjustes.setVecesDolar(context, "0.55");
        } else if (codigoPais.equals("BW")) { // BOTSWA
            MisAjustes.setVecesDolar(context, "0.079");
        } else if (codigoPais.equals("BG")) { // BULGARIA
            MisAjustes.setVecesDolar(context, "0.55");
        } else if (codigoPais.equals("BI")) { // BURUNDI
            MisAjustes.setVecesDolar(context, "0.00048");
        } else if (codigoPais.equals("KM")) { // COMOROS
            MisAjustes.setVecesDolar(context, "0.0022");
        } else if (codigoPais.equals("DJ")) { // DJIBOUTI
            MisAjustes.setVecesDolar(context, "0.0056");
        } else if (codigoPais.equals("ER")) { // ERITREA
            MisAjustes.setVecesDolar(context, "0.066");
        } else
            // ECO PACIFICO fcp
            if (codigoPais.equals("PF") // POLINESIA FRANCESA
                    || codigoPais.equals("NC") // NUEVA CALEDONIA
                    || codigoPais.equals("WF")) { // WALLIS Y FURRUNA
                // The else at the start of this part wraps a second if/else-if chain nested inside
                // the outer one. Control behaves exactly as if the outer chain continued, so PF,
                // NC and WF are tested only after every code above has failed, and all three
                // receive "0.009".
                MisAjustes.setVecesDolar(context, "0.009");
            } else if (codigoPais.equals("GM")) { // GAMBIA
                MisAjustes.setVecesDolar(context, "0.016");
            } else if (codigoPais.equals("GE")) { // GRUZIA
                MisAjustes.setVecesDolar(context, "0.38");
            } else if (codigoPais.equals("HT")) { // HAITI
                MisAjustes.setVecesDolar(context, "0.0068");
            } else if (codigoPais.equals("HN")) { // HONDURAS
                MisAjustes.setVecesDolar(context, "0.041");
            } else if (codigoPais.equals("IS")) { // ISLANDIA
                // IS receives "0.007"; HT just above gets "0.0068", so the two values are close
                // but set independently.
                MisAjustes.setVecesDolar(context, "0.007");
            } else if (codigoPais.equals("KG")) { // Kyrgyzstan
                MisAjustes.setVecesDolar(context, "0.012");
            } else if (codigoPais.equals("LA")) { // LAOS
                MisAjustes.setVecesDolar(context, "0.000059");
            } else if (codigoPais.equals("LB")) { // LIBANO
                MisAjustes.setVecesDolar(context, "0.00066");
            } else if (codigoPais.equals("LS")) { // LIESOTO
                MisAjustes.setVecesDolar(context, "0.058");
            } else if (codigoPais.equals("LY")) { // LIBIA
                MisAjustes.setVecesDolar(context, "0.21");
            } else if (codigoPais.equals("MK")) { // MACADONIA
                MisAjustes.setVecesDolar(context, "0.018");
            } else if (codigoPais.equals("MV")) { // MALDIVAS
                MisAjustes.setVecesDolar(context, "0.065");
            } else if (codigoPais.equals("MR")) { // MAURITANIA
                MisAjustes.setVecesDolar(context, "0.028");
            } else if (codigoPais.equals("MU")) { // MAURICIO
                MisAjustes.setVecesDolar(context, "0.023");
            } else if (codigoPais.equals("MD")) { // Moldova
                // MD is the last branch before the closing brace placement changes; the chain
                // still continues unbroken below, with each else-if tested in order.
                MisAjustes.setVecesDolar(context, "0.053");
            }
          else if (codigoPais.equals("MN")) { // Mongolia
                MisAjustes.setVecesDolar(context, "0.00028");
            }
          else if (codigoPais.equals("AN") || codigoPais.equals("CW") || codigoPais.equals("SX")  ) { // ANTILLAS NEERLANDESAS
                // AN, CW and SX share "0.56", the same text AW gets from its own branch above.
                MisAjustes.setVecesDolar(context, "0.56");
            }
          else if (codigoPais.equals("OM")) { // OMAN
                MisAjustes.setVecesDolar(context, "2.6");
            }
          else if (codigoPais.equals("PY")) { // PARAGUAY
                MisAjustes.setVecesDolar(context, "0.00014");
            }
          else if (codigoPais.equals("QA")) { // QATAR
                MisAjustes.setVecesDolar(context, "0.27");
            }
          else if (codigoPais.equals("RW")) { // RUANDA
                MisAjustes.setVecesDolar(context, "0.00093");
            }
          else if (codigoPais.equals("ST")) { // SAO TOME Y principe
                MisAjustes.setVecesDolar(context, "0.04");
            }
          else if (codigoPais.equals("SC")) { // SC SEYCHELLES islas de africa
                MisAjustes.setVecesDolar(context, "0.071");
            }
          else if (codigoPais.equals("SL")) { // SL Sierra leona africa
                MisAjustes.setVecesDolar(context, "0.000052");
            }
          else if (codigoPais.equals("SS")) { // SS sur de sudan
                MisAjustes.setVecesDolar(context, "0.0076");
            }
          else if (codigoPais.equals("SZ")) { // SZ swazilandia
                MisAjustes.setVecesDolar(context, "0.058");
            }
          else if (codigoPais.equals("TM")) { // TM turkmenistan
                // TM gets "0.29", the same string as IL and PS above, again from a separate
                // branch.
                MisAjustes.setVecesDolar(context, "0.29");
            }
          else if (codigoPais.equals("VU")) { // vanuatu
                MisAjustes.setVecesDolar(context, "0.0085");
            }
          else if (codigoPais.equals("AI")
                  || codigoPais.equals("AG")
                  || codigoPais.equals("DM")
                  || codigoPais.equals("GD")
                  || codigoPais.equals("MS")
                  || codigoPais.equals("KN")
                  || codigoPais.equals("LC")
                  || codigoPais.equals("VC"))
                { // eco caribe
                // The eight codes in this condition share "0.37"; WS gets the same string later
                // from its own branch.
                MisAjustes.setVecesDolar(context, "0.37");
            }
          else if (codigoPais.equals("AR")) { // ARGENTINA
                MisAjustes.setVecesDolar(context, "0.0055");
            }
          else if (codigoPais.equals("BZ")) { // BELICE
                MisAjustes.setVecesDolar(context, "0.5");
            }
          else if (codigoPais.equals("BN")) { // BRUNEI
                MisAjustes.setVecesDolar(context, "0.76");
            }
          else if (codigoPais.equals("CV")) { // CABO VERDES ISLAS
                MisAjustes.setVecesDolar(context, "0.0098");
            }
          else if (codigoPais.equals("KY")) { // CAIMAN ISLAS
                // KY maps to "1.2", a different literal from the "1.22" used for the GB group;
                // nothing links the two values.
                MisAjustes.setVecesDolar(context, "1.2");
            }
          else if (codigoPais.equals("CL")) { // CHILE
                MisAjustes.setVecesDolar(context, "0.0012");
            }
         else if (codigoPais.equals("CO"))
                { // COLOMBIA
                MisAjustes.setVecesDolar(context, "0.00021");
            }
         else if (codigoPais.equals("CU"))
                { // CUBA
                MisAjustes.setVecesDolar(context, "0.042");
            }
          else if (codigoPais.equals("FJ")) { // FIJI
                MisAjustes.setVecesDolar(context, "0.46");
            }
          else if (codigoPais.equals("GY")) { // GUYANA
                MisAjustes.setVecesDolar(context, "0.0048");
            }
          else if (codigoPais.equals("JM")) { // JAMAICA
                MisAjustes.setVecesDolar(context, "0.0065");
            }
          else if (codigoPais.equals("LR")) { // LIBERIA
                MisAjustes.setVecesDolar(context, "0.0064");
            }
          else if (codigoPais.equals("MO")) { // macau
                // MO gets "0.12", the same as SB below; HK, though close in the list, has "0.13".
                MisAjustes.setVecesDolar(context, "0.12");
            }
          else if (codigoPais.equals("NA")) { // Namibia
                MisAjustes.setVecesDolar(context, "0.059");
            }
          else if (codigoPais.equals("NI")) { // Nicaragua
                MisAjustes.setVecesDolar(context, "0.028");
            }
          else if (codigoPais.equals("WS")) { // Samoa west
                MisAjustes.setVecesDolar(context, "0.37");
            }
          else if (codigoPais.equals("SG")) { // SINGAPORE
                // SG and BN both receive "0.76" from separate branches.
                MisAjustes.setVecesDolar(context, "0.76");
            }
          else if (codigoPais.equals("SB")) { // Solomon
                MisAjustes.setVecesDolar(context, "0.12");
            }
          else if (codigoPais.equals("TO")) { // TONGO
                MisAjustes.setVecesDolar(context, "0.43");
            }
          else if (codigoPais.equals("SR")) { // SURINAM
                MisAjustes.setVecesDolar(context, "0.032");
            }
          else if (codigoPais.equals("TW")) { // TAIWAN
                MisAjustes.setVecesDolar(context, "0.033");
            }
          else if (codigoPais.equals("TT")) { // TRINIDAD Y TOBAGO
                MisAjustes.setVecesDolar(context, "0.15");
            }
          else if (codigoPais.equals("TV")) { // TOBALU
                MisAjustes.setVecesDolar(context, "0.69");
            }
          else if (codigoPais.equals("UY")) { // URUGUAY
                MisAjustes.setVecesDolar(context, "0.025");
            }
          else if (codigoPais.equals("ZW")) { // ZIMBAWE
                MisAjustes.setVecesDolar(context, "0.0031");
            }
          else if (codigoPais.equals("SY"))
                { // SIRIA
                // SY is the last explicit code. A new branch inserted here, before the final else,
                // would be reached only after every code above has failed to match.
                MisAjustes.setVecesDolar(context, "0.00039");
            }

            else {
            // Fallback for every unlisted, misspelled, lowercase or empty code: "1" is passed, so
            // after this call an unknown country cannot be told apart from one in the first group.
            MisAjustes.setVecesDolar(context, "1");
        }
    };

}
