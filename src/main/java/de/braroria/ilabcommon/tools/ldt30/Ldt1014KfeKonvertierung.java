/*
 * Collects cytology result data (the KFE data) from LDT1014 test lines and writes it onto one LDT3
 * result object. pruefeObObj0062ErstelltWerdenSoll decides whether a test line should yield an
 * Obj_0062. leseObj0062UeKfeEin is then called for each result object; it records the object and
 * parses its test line into the shared Obj0062KfeDaten, using the MOLIS3 or MEDAT1 rules.
 * uebernehmeHpvDaten can add positive HPV findings from an Ldt1014HpvKonvertierung. setzeKfeFelder
 * must run last: it picks one recorded result object and writes every gathered value onto it,
 * either as fields or as result text.
 */
package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt30.enums.E040;
import de.braroria.ilabcommon.tools.ldt30.enums.E061;
import de.braroria.ilabcommon.tools.ldt30.enums.E179;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Konvertierung der LDT1014-Anforderung der KFE
 */
public class Ldt1014KfeKonvertierung {

    /**
     * This flag is constant true, so workaroundMolis3E040E179 always rewrites the MOLIS3 value "2"
     * as "0".
     */
    private static final boolean MOLIS3_E040_E179_WORKAROUND_AKTIV = true;

    /**
     * MOLIS3 field ids that mark a test line as carrying Obj_0062 data. Only "7414" is listed, so
     * only a group entry triggers creation and counts as a relevant field during reading.
     */
    private static final List<String> MOLIS3_FELDER_FUER_OBJ_0062 = Arrays.asList("7414");

    public static final String MEDAT1_TESTIDENT_MATERIAL_PORTIO = "Portio";
    public static final String MEDAT1_TESTIDENT_MATERIAL_VAG = "Vag";
    /**
     * Each pattern is case-insensitive, and pruefePattern uses matches(), so the whole test ident
     * must equal one alternative. For example "ppap" matches, but "PPAP2" does not.
     */
    private static final Pattern MEDAT1_TESTIDENTS_GRUPPE = Pattern.compile("(?i)PPAP|VPAP");
    private static final Pattern MEDAT1_TESTIDENTS_ENDOZERVIKALZELLEN = Pattern.compile("(?i)PEndZ|VEndZ");
    private static final Pattern MEDAT1_TESTIDENTS_FLORA = Pattern.compile("(?i)PFlora|VFlora");
    private static final Pattern MEDAT1_TESTIDENTS_PROLIFERATION = Pattern.compile("(?i)PProl|VProl");
    private static final Pattern MEDAT1_TESTIDENTS_UNTERSUCHER = Pattern.compile("(?i)PUnt|VUnt");
    private static final Pattern MEDAT1_TESTIDENTS_ANAMNESE_TEXT = Pattern.compile("(?i)PAna|VAna");
    private static final Pattern MEDAT1_TESTIDENTS_BEURTEILUNG_TEXT = Pattern.compile("(?i)PBef|VBef");
    private static final Pattern MEDAT1_TESTIDENTS_EMPFEHLUNG_TEXT = Pattern.compile("(?i)PEmpf|VEmpf");
    private static final Pattern MEDAT1_TESTIDENTS_HPVDNA = Pattern.compile("(?i)ZHPVDNA|HPVDNA");
    private static final Pattern MEDAT1_TESTIDENTS_HPV16 = Pattern.compile("(?i)ZHPV16|HPV16");
    private static final Pattern MEDAT1_TESTIDENTS_HPV18 = Pattern.compile("(?i)ZHPV18|HPV18");
    /**
     * These two idents are compared with equalsIgnoreCase, not through a pattern, so "empfehl"
     * matches but "Empfehlung" does not.
     */
    private static final String MEDAT1_TESTIDENT_EMPFEHLUNG = "Empfehl";
    private static final String MEDAT1_TESTIDENT_INTERVALL = "Interv";
    public static final String MEDAT1_TESTIDENT_VALIDIERT_DURCH = "USERVZy";

    /**
     * Maps a cytology group text to its coding string. The map is built once when the class loads.
     * Lookup is case-sensitive, and a group text not in the map yields null.
     */
    private static final Map<String, String> CODIERUNG_DER_GRUPPE_MAP = erstelleCodierungDerGruppeMap();
    /**
     * Per-instance state that the read methods fill and setzeKfeFelder consumes.
     */
    private final Daten daten = new Daten();
    private final LdtDatenpaket ldtDatenpaket;
    private final Ldt3Version ldt3Version;
    private final List<Ldt1014Feld> anforderungenTestsLdt1014;
    /**
     * Holds a copy of the constructor argument. It stays empty for a null argument, and then
     * neither the MOLIS3 nor the MEDAT1 branch ever runs.
     */
    private final List<String> konvertierungsmethodeParameter = new ArrayList<>();

    private static class Daten {
        /**
         * If set, setzeKfeFelder takes this object first, ahead of all three lists below.
         */
        private LdtObjekt oUntersuchungsergebnisVerwenden;
        /**
         * Untersuchungsergebnisse, die ein Obj_0062 sind.
         */
        private final List<LdtObjekt> oUntersuchungsergebnisseObj0062 = new ArrayList<>();
        /**
         * Alle eingelesenen Untersuchungsergebnisse.
         */
        private final List<LdtObjekt> oUntersuchungsergebnisseGesamt = new ArrayList<>();
        /**
         * Result objects whose MOLIS3 test line contained a field from
         * MOLIS3_FELDER_FUER_OBJ_0062. This list is the third choice in setzeKfeFelder.
         */
        private final List<LdtObjekt> oUntersuchungsergebnisseDatenAusgelesen = new ArrayList<>();
        /**
         * One data object shared by every test line, so values from several lines merge into it.
         * Later lines can overwrite earlier values.
         */
        private final Obj0062KfeDaten obj0062KfeDaten = new Obj0062KfeDaten();
    }

    /**
     * Erzeugt eine neue Instanz mit den für die Konvertierung nötigen Parametern.
     *
     * @param ldtDatenpaket                  LDT-Datenpaket
     * @param ldt3Version                    LDT-Version
     * @param anforderungenTestsLdt1014      Alle Feld ID3 Felder innerhalb Testanforderungen
     * @param konvertierungsmethodeParameter Parameter der Konvertierungsmethode
     */
    public Ldt1014KfeKonvertierung(LdtDatenpaket ldtDatenpaket, Ldt3Version ldt3Version,
        List<Ldt1014Feld> anforderungenTestsLdt1014, List<String> konvertierungsmethodeParameter) {
        this.ldtDatenpaket = ldtDatenpaket;
        this.ldt3Version = ldt3Version;
        this.anforderungenTestsLdt1014 = anforderungenTestsLdt1014;
        // A null parameter list is allowed and treated as empty.
        if (null != konvertierungsmethodeParameter) {
            this.konvertierungsmethodeParameter.addAll(konvertierungsmethodeParameter);
        }
    }

    /**
     * Several group spellings share one code. "I/II" and "I-II" both give "2,1", and "IIw" and
     * "IIk" both give "3,0".
     */
    private static Map<String, String> erstelleCodierungDerGruppeMap() {
        Map<String, String> map = new HashMap<>();
        map.put("0", "0,0");
        map.put("I", "1,0");
        map.put("II", "2,0");
        map.put("I/II", "2,1");
        map.put("I-II", "2,1");
        map.put("II-a", "2,2");
        map.put("IIw", "3,0");
        map.put("IIk", "3,0");
        map.put("II-p", "3,1");
        map.put("II-g", "3,2");
        map.put("II-e", "3,3");
        map.put("IIID", "4,0");
        map.put("IIID1", "4,1");
        map.put("IIID2", "4,2");
        map.put("III", "5,0");
        map.put("III-p", "5,1");
        map.put("III-g", "5,2");
        map.put("III-e", "5,3");
        map.put("III-x", "5,4");
        map.put("IVa", "6,0");
        map.put("IVa-p", "6,1");
        map.put("IVa-g", "6,2");
        map.put("IVb", "7,0");
        map.put("IVb-p", "7,1");
        map.put("IVb-g", "7,2");
        map.put("V", "8,0");
        map.put("V-p", "8,1");
        map.put("V-g", "8,2");
        map.put("V-e", "8,3");
        map.put("V-x", "8,4");
        return map;
    }

    /**
     * Prüft ob das Obj_0062 erstellt werden soll.
     *
     * @param testZeile Zeile des Tests in der LDT2-Datei
     * @return True, wenn ein Obj_0062 erstellt werden soll
     */
    public boolean pruefeObObj0062ErstelltWerdenSoll(Ldt1014Feld testZeile) {
        // MOLIS3 is checked before MEDAT1, so when both are present the MOLIS3 rules decide. With
        // neither present the result is false.
        boolean obj0062Erstellen = false;
        if (konvertierungsmethodeParameter.contains("MOLIS3")) {
            obj0062Erstellen = pruefeObObjektErstelltWerdenSollMolis3(testZeile, "Obj_0062");
        } else if (konvertierungsmethodeParameter.contains("MEDAT1")) {
            obj0062Erstellen = pruefeObObjektErstelltWerdenSollMedat1(testZeile, anforderungenTestsLdt1014,
                "Obj_0062");
        }
        return obj0062Erstellen;
    }

    /**
     * Scans the 9901 entries for the form "LDT3F" + four-character field id + "=". For example
     * "LDT3F7414=IIID" gives the id "7414", which returns true for Obj_0062. An unknown
     * objektIdent gets an empty list and always yields false.
     */
    protected static boolean pruefeObObjektErstelltWerdenSollMolis3(Ldt1014Feld testZeile, String objektIdent) {
        List<String> felderFuerObj0062Oder0063;
        if ("Obj_0062".equals(objektIdent)) {
            felderFuerObj0062Oder0063 = MOLIS3_FELDER_FUER_OBJ_0062;
        } else if ("Obj_0063".equals(objektIdent)) {
            felderFuerObj0062Oder0063 = Ldt1014HpvKonvertierung.MOLIS3_FELDER_FUER_OBJ_0063;
        } else {
            felderFuerObj0062Oder0063 = Arrays.asList();
        }
        for (String inhalt : testZeile.getChildInhalte("9901")) {
            // Requiring '=' at index 9 ensures that substring(5, 9) is exactly the field id. Empty
            // content after '=' is still accepted here.
            if (inhalt.startsWith("LDT3F") && 9 == inhalt.indexOf('=')) { // ist LDT3-Feld
                String ldt3fk = inhalt.substring(5, 9);
                if (felderFuerObj0062Oder0063.contains(ldt3fk)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prüft ob für das angegebene Objekt ein Inhalt vorliegt der zur Erstellung des Obj_0062 geeignet ist.
     *
     * @param testZeile                 Betrachtete Zeile des Tests aus der LDT2-Datei
     * @param anforderungenTestsLdt1014 Feld-ID3 aus allen Testanforderungen 8410
     * @return true wenn Obj_0062 erstellt werden soll
     */
    protected static boolean pruefeObObjektErstelltWerdenSollMedat1(Ldt1014Feld testZeile,
        List<Ldt1014Feld> anforderungenTestsLdt1014, String objektIdent) {
        // && binds tighter than ||. The result is true for a group test, or for an HPV-DNA test
        // when no requested test is a group test. With requests "PPAP" and "HPVDNA", the "PPAP"
        // line gives true and the "HPVDNA" line gives false.
        if ("Obj_0062".equals(objektIdent)) {
            if (pruefePattern(MEDAT1_TESTIDENTS_GRUPPE, testZeile.getInhalt()) || pruefePattern(
                MEDAT1_TESTIDENTS_HPVDNA, testZeile.getInhalt()) && (pruefeObMedat1OhneGruppe(
                anforderungenTestsLdt1014))) {
                return true;
            }
        } else if ("Obj_0063".equals(objektIdent)) {
            // With the MEDAT1 rules an Obj_0063 is never requested.
            return false;
        }
        return false;
    }

    /**
     * Liest die KFE-Daten eines Tests ein und merkt sich das zugehörige Untersuchungsergebnis.
     *
     * @param testidentOderAnforderung   Inhalt des Feldes 8410
     * @param testbezeichnung            Inhalt des Feldes 8411
     * @param testZeile                  Betrachtete Zeile des Tests aus der LDT2-Datei
     * @param oUntersuchungsergebnis     Untersuchungsergebnisobjekt zum betreffenden Test
     * @param materialProbengefaessIdent Ident des Materials bzw. Probengefäßes
     */
    public void leseObj0062UeKfeEin(String testidentOderAnforderung, String testbezeichnung, Ldt1014Feld testZeile,
        LdtObjekt oUntersuchungsergebnis, String materialProbengefaessIdent) {
        // Obj_0062 results are kept apart because setzeKfeFelder prefers them over other results.
        if ("Obj_0062".equals(oUntersuchungsergebnis.getObjektident())) {
            daten.oUntersuchungsergebnisseObj0062.add(oUntersuchungsergebnis);
        }
        // Every result is recorded here, even when no conversion parameter matches. This list is
        // the last choice in setzeKfeFelder.
        daten.oUntersuchungsergebnisseGesamt.add(oUntersuchungsergebnis);
        if (konvertierungsmethodeParameter.contains("MOLIS3")) {
            leseKfeDatenFuerMolis3Ein(testZeile, oUntersuchungsergebnis);
        } else if (konvertierungsmethodeParameter.contains("MEDAT1")) {
            leseKfeDatenFuerMedat1Ein(testZeile, oUntersuchungsergebnis);
        }
    }

    /**
     * Reads MOLIS3 values from the 9901 entries of one test line into the shared data object.
     */
    private void leseKfeDatenFuerMolis3Ein(Ldt1014Feld testZeile, LdtObjekt oUntersuchungsergebnis) {
        Obj0062KfeDaten kfeDaten = daten.obj0062KfeDaten;

        boolean relevantesFeldErkannt = false;
        for (String f9901 : testZeile.getChildInhalte("9901")) {
            // length() > 10 means the content after '=' is not empty. So "LDT3F7405=" is skipped
            // here, although the creation check accepts it.
            if (f9901.startsWith("LDT3F") && f9901.length() > 10 && 9 == f9901.indexOf("=")) {
                // LDT3-Feld
                final String fk = f9901.substring(5, 9);
                final String inhalt = f9901.substring(10);
                boolean istRelevantesFeld = false;

                // Most cases simply overwrite the stored value, so the last entry across all test
                // lines wins. Field ids not listed are ignored. The flora, 3317, 7415, 7417, 3318
                // and 3319 values go through the "2"-to-"0" rewrite.
                switch (fk) {
                    case "7405":
                        kfeDaten.setF7405EndozervikaleZellen(inhalt);
                        break;
                    case "7406":
                        kfeDaten.setF7406Proliferationsgrad(inhalt);
                        break;
                    case "7407":
                        kfeDaten.setF7407Doederleinflora(workaroundMolis3E040E179(inhalt));
                        break;
                    case "7408":
                        kfeDaten.setF7408Mischflora(workaroundMolis3E040E179(inhalt));
                        break;
                    case "7409":
                        kfeDaten.setF7409Kokkenflora(workaroundMolis3E040E179(inhalt));
                        break;
                    case "7410":
                        kfeDaten.setF7410Trichomonaden(workaroundMolis3E040E179(inhalt));
                        break;
                    case "7411":
                        kfeDaten.setF7411Candida(workaroundMolis3E040E179(inhalt));
                        break;
                    case "7412":
                        kfeDaten.setF7412Gardnerella(workaroundMolis3E040E179(inhalt));
                        break;
                    case "7414":
                        kfeDaten.setF7414Gruppe(inhalt);
                        break;
                    case "7413":
                        kfeDaten.setF7413CodierungDerGruppe(inhalt);
                        break;
                    case "3316":
                        // Once a positive "1" is stored, later lines cannot replace it.
                        // uebernehmeHpvDaten may also have set that value.
                        if (!"1".equals(kfeDaten.getF3316HpvHrTestergebnis())) {
                            kfeDaten.setF3316HpvHrTestergebnis(inhalt);
                        }
                        break;
                    case "3317":
                        if (!"1".equals(kfeDaten.getF3317HpvTyp1618())) {
                            kfeDaten.setF3317HpvTyp1618(workaroundMolis3E040E179(inhalt));
                        }
                        break;
                    case "7415":
                        kfeDaten.setF7415ZytologischeKontrolle(workaroundMolis3E040E179(inhalt));
                        break;
                    case "7416":
                        // Reasons for the control check accumulate across lines, and duplicates
                        // are skipped.
                        if (!kfeDaten.getF7416GrundDerNachkontrolle().contains(inhalt)) {
                            kfeDaten.getF7416GrundDerNachkontrolle().add(inhalt);
                        }
                        break;
                    case "7417":
                        kfeDaten.setF7417Abklaerungskolposkopie(workaroundMolis3E040E179(inhalt));
                        break;
                    case "3318":
                        kfeDaten.setF3318HpvTest(workaroundMolis3E040E179(inhalt));
                        break;
                    case "3319":
                        kfeDaten.setF3319KoTest(workaroundMolis3E040E179(inhalt));
                        break;
                    case "3320":
                        kfeDaten.setF3320ZeitraumSofort(inhalt);
                        break;
                    case "3321":
                        kfeDaten.setF3321ZeitraumInMonaten(inhalt);
                        break;
                }

                if (MOLIS3_FELDER_FUER_OBJ_0062.contains(fk)) {
                    istRelevantesFeld = true;
                }

                if (istRelevantesFeld) {
                    relevantesFeldErkannt = true;
                }
            }
        }

        // Only results with at least one relevant field join this list. This keeps them ahead of
        // the general list when setzeKfeFelder picks a target.
        if (relevantesFeldErkannt) {
            daten.oUntersuchungsergebnisseDatenAusgelesen.add(oUntersuchungsergebnis);
        }
    }

    /**
     * Example: "2" becomes "0", while "1" and null pass through unchanged.
     */
    private String workaroundMolis3E040E179(String eingabe) {
        if (MOLIS3_E040_E179_WORKAROUND_AKTIV) {
            if ("2".equals(eingabe)) {
                // Wert 2 wird als Wert 0 übernommen
                return "0";
            }
        }
        return eingabe;
    }

    /**
     * Reads one MEDAT1 test line. The test ident picks the branch, the first matching branch wins,
     * and the value comes from the 8480 child content. An ident matching no branch changes
     * nothing.
     */
    private void leseKfeDatenFuerMedat1Ein(Ldt1014Feld testZeile, LdtObjekt oUntersuchungsergebnis) {
        Obj0062KfeDaten kfeDaten = daten.obj0062KfeDaten;

        String testident = testZeile.getInhalt();
        String ergebnistext = testZeile.getChildInhalt("8480");
        if (pruefePattern(MEDAT1_TESTIDENTS_GRUPPE, testident)) {
            String gruppe = null;
            // "0,unzureich.Mat." gives group "0", coded "0,0", plus a status. "nicht verwertbar"
            // and "U" set only a status. "I-II HPV+" becomes "I-II", coded "2,1". Any other text
            // is taken as the group itself, and its coding is null if the map lacks it.
            if ("0,unzureich.Mat.".equalsIgnoreCase(ergebnistext)) {
                gruppe = "0";
                setzeErgebnisstatus(oUntersuchungsergebnis, "11", "M");
            } else if ("nicht verwertbar".equalsIgnoreCase(ergebnistext)) {
                setzeErgebnisstatus(oUntersuchungsergebnis, "11", "M");
            } else if ("I-II HPV+".equalsIgnoreCase(ergebnistext)) {
                gruppe = "I-II";
            } else if ("U".equalsIgnoreCase(ergebnistext)) {
                setzeErgebnisstatus(oUntersuchungsergebnis, "09", "F");
            } else {
                gruppe = ergebnistext;
            }
            // A null or empty group leaves any previously stored group and coding untouched.
            if (!CommonHelpers.istNullOderLeer(gruppe)) {
                kfeDaten.setF7414Gruppe(gruppe);
                kfeDaten.setF7413CodierungDerGruppe(CODIERUNG_DER_GRUPPE_MAP.get(gruppe));
            }
        } else if (pruefePattern(MEDAT1_TESTIDENTS_ENDOZERVIKALZELLEN, testident)) {
            String ldt3Wert = null;
            if ("vorhanden".equalsIgnoreCase(ergebnistext)) {
                ldt3Wert = "1";
            } else if ("nicht vorhanden".equalsIgnoreCase(ergebnistext)) {
                ldt3Wert = "2";
            } else if (!CommonHelpers.istNullOderLeer(ergebnistext)) {
                kfeDaten.getErgebnistextZeilen().add("Endozervikale Zellen: " + ergebnistext);
            }
            // This is set even when null, so an unrecognised text clears an earlier value and
            // survives only as a result text line.
            kfeDaten.setF7405EndozervikaleZellen(ldt3Wert);
        } else if (pruefePattern(MEDAT1_TESTIDENTS_FLORA, testident)) {
            // A known flora text sets one flag to JA. Afterwards every flag that is still null
            // becomes NEIN. So "Mischflora" gives 7408 JA and NEIN for the other five. A later
            // flora line can still turn a NEIN into JA, because the setters overwrite.
            boolean floraAlsErgebnistext = false;
            if ("Döderleinflora".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7407Doederleinflora(E040.JA.getWert());
            } else if ("Död. Zytolyse".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7407Doederleinflora(E040.JA.getWert());
                floraAlsErgebnistext = true; // Zusätzlich als Ergebnistext übernehmen
            } else if ("Mischflora".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7408Mischflora(E040.JA.getWert());
            } else if ("Kokkenflora".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7409Kokkenflora(E040.JA.getWert());
            } else if ("Trichomonaden".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7410Trichomonaden(E040.JA.getWert());
            } else if ("Mykose".equalsIgnoreCase(ergebnistext)) {
                floraAlsErgebnistext = true; // Nur als Ergebnistext übernehmen
            } else if ("Aminkolpitis".equalsIgnoreCase(ergebnistext)) {
                floraAlsErgebnistext = true; // Nur als Ergebnistext übernehmen
            } else if ("Candida".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7411Candida(E040.JA.getWert());
            } else if ("Gardnerella".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7412Gardnerella(E040.JA.getWert());
            } else {
                floraAlsErgebnistext = true;
            }

            // Texts marked for the result text are added with a "Flora: " prefix. Null or
            // whitespace-only texts are not added.
            if (floraAlsErgebnistext && !CommonHelpers.istNullOderWhitespace(ergebnistext)) {
                kfeDaten.getErgebnistextZeilen().add("Flora: " + ergebnistext);
            }
            if (null == kfeDaten.getF7407Doederleinflora())
                kfeDaten.setF7407Doederleinflora(E040.NEIN.getWert());
            if (null == kfeDaten.getF7408Mischflora())
                kfeDaten.setF7408Mischflora(E040.NEIN.getWert());
            if (null == kfeDaten.getF7409Kokkenflora())
                kfeDaten.setF7409Kokkenflora(E040.NEIN.getWert());
            if (null == kfeDaten.getF7410Trichomonaden())
                kfeDaten.setF7410Trichomonaden(E040.NEIN.getWert());
            if (null == kfeDaten.getF7411Candida())
                kfeDaten.setF7411Candida(E040.NEIN.getWert());
            if (null == kfeDaten.getF7412Gardnerella())
                kfeDaten.setF7412Gardnerella(E040.NEIN.getWert());
        } else if (pruefePattern(MEDAT1_TESTIDENTS_PROLIFERATION, testident)) {
            // The proliferation text is stored unchanged, with no mapping.
            kfeDaten.setF7406Proliferationsgrad(ergebnistext);
        } else if (pruefePattern(MEDAT1_TESTIDENTS_HPVDNA, testident)) {
            // HPV-Typ Others
            E179 ldt3Wert = null;
            // The negative text is tested first. A text matching neither check stores null.
            if (pruefeObMedat1HpvNegativ(ergebnistext)) {
                ldt3Wert = E179.NEIN;
            } else if (pruefeObMedat1HpvPositiv(ergebnistext)) {
                ldt3Wert = E179.JA;
            }
            // The HPV-DNA finding is kept as the "others" type, separate from types 16 and 18.
            kfeDaten.setHpvTypOthers(ldt3Wert);
            // This compares getObjektident(), as elsewhere in this class, with
            // "Obj_0062". When it matches, the 8237 result text under the 8410 field is dropped,
            // because the text is carried to the end of the KFE result text instead.
            if ("Obj_0062".equals(oUntersuchungsergebnis.getObjektident())) {
                // Ergebnistext am Testident entfernen
                LdtInhalt liTestident = oUntersuchungsergebnis.holeErstesFeld("8410");
                if (null != liTestident) {
                    liTestident.entferneFelder("8237");
                }
            }
            // The test's own result and hint lines are also collected for the end of the result
            // text, in reading order.
            fuegeZuErgebnistextAmEndeHinzu(kfeDaten, testZeile, true);
        } else if (pruefePattern(MEDAT1_TESTIDENTS_HPV16, testident)) {
            E179 ldt3Wert = null;
            if (pruefeObMedat1HpvNegativ(ergebnistext)) {
                ldt3Wert = E179.NEIN;
            } else if (pruefeObMedat1HpvPositiv(ergebnistext)) {
                ldt3Wert = E179.JA;
            }
            kfeDaten.setHpvTyp16(ldt3Wert);
            fuegeZuErgebnistextAmEndeHinzu(kfeDaten, testZeile, true);
        } else if (pruefePattern(MEDAT1_TESTIDENTS_HPV18, testident)) {
            E179 ldt3Wert = null;
            if (pruefeObMedat1HpvNegativ(ergebnistext)) {
                ldt3Wert = E179.NEIN;
            } else if (pruefeObMedat1HpvPositiv(ergebnistext)) {
                ldt3Wert = E179.JA;
            }
            kfeDaten.setHpvTyp18(ldt3Wert);
            fuegeZuErgebnistextAmEndeHinzu(kfeDaten, testZeile, true);
        } else if (MEDAT1_TESTIDENT_EMPFEHLUNG.equalsIgnoreCase(testident)) {
            if ("HPV-Test".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF3318HpvTest(E040.JA.getWert());
            } else if ("Ko-Test".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF3319KoTest(E040.JA.getWert());
            } else if ("zyt. Kontrolle".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7415ZytologischeKontrolle(E040.JA.getWert());
            } else if ("Ko. n. Entz.".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7415ZytologischeKontrolle(E040.JA.getWert());
                kfeDaten.getF7416GrundDerNachkontrolle().add(E061.NACH_ENTZUENDUNGSBEHANDLUNG.getWert());
            } else if ("Ko. n. Hormonb.".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7415ZytologischeKontrolle(E040.JA.getWert());
                kfeDaten.getF7416GrundDerNachkontrolle().add(E061.NACH_OESTROGENBEHANDLUNG.getWert());
            } else if ("Abklärungskolpo.".equalsIgnoreCase(ergebnistext)) {
                kfeDaten.setF7417Abklaerungskolposkopie(E040.JA.getWert());
            }
        } else if (MEDAT1_TESTIDENT_INTERVALL.equalsIgnoreCase(testident)) {
            // The interval is read from the 8420 value. It is taken only when the 8421 unit is
            // "Monate" (any case); other units are dropped.
            String ergebniswert = testZeile.getChildInhalt("8420");
            String einheit = testZeile.getChildInhalt("8421");
            if ("Monate".equalsIgnoreCase(einheit)) {
                kfeDaten.setF3321ZeitraumInMonaten(ergebniswert);
            }
        } else if (pruefePattern(MEDAT1_TESTIDENTS_ANAMNESE_TEXT, testident)) {
            // The text-only tests (anamnesis, assessment, recommendation text, examiner) carry no
            // field values. They only add their lines to the end block.
            fuegeZuErgebnistextAmEndeHinzu(kfeDaten, testZeile, true);
        } else if (pruefePattern(MEDAT1_TESTIDENTS_BEURTEILUNG_TEXT, testident)) {
            fuegeZuErgebnistextAmEndeHinzu(kfeDaten, testZeile, true);
        } else if (pruefePattern(MEDAT1_TESTIDENTS_EMPFEHLUNG_TEXT, testident)) {
            fuegeZuErgebnistextAmEndeHinzu(kfeDaten, testZeile, true);
        } else if (pruefePattern(MEDAT1_TESTIDENTS_UNTERSUCHER, testident)) {
            fuegeZuErgebnistextAmEndeHinzu(kfeDaten, testZeile, true);
        }
    }

    /**
     * Fügt die Zeilen, die am Ende des Ergebnistexts stehen sollen, den Hilfsstrukturen hinzu.
     *
     * @param kfeDaten              Objekt, in welchem die Daten gespeichert werden
     * @param testZeile             Zeile Feld 8410 aus der LDT2-Datei
     * @param mitLeererZeile        Ob außer den relevanten Zeilen ggfs. noch eine leere Zeile eingefügt werden soll
     */
    private void fuegeZuErgebnistextAmEndeHinzu(Obj0062KfeDaten kfeDaten, Ldt1014Feld testZeile,
        boolean mitLeererZeile) {
        // Collects the 8480 result lines and the 8470 hint lines of the test. They are appended as
        // one block, headed by the test name.
        List<String> ergebnistextzeilenAusgelesen = testZeile.getChildInhalte("8480");
        List<String> testbezogeneHinweiseZeilenAusgelesen = testZeile.getChildInhalte("8470");

        // With no lines at all, nothing is added and the separator flag stays as it was.
        if (ergebnistextzeilenAusgelesen.isEmpty() && testbezogeneHinweiseZeilenAusgelesen.isEmpty()) {
            return;
        }

        // The separator flag is sticky: once set to true, a later call with false cannot reset it.
        if (!kfeDaten.isErgebnistextZeilenAmEndeDurchLeerzeileTrennen()) {
            kfeDaten.setErgebnistextZeilenAmEndeDurchLeerzeileTrennen(mitLeererZeile);
        }

        List<String> zeilen = new ArrayList<>();

        // A " " line separates blocks but never comes before the first block. Example: the first
        // HPV16 call with 8411 "HPV 16" and one line "nachgewiesen" adds ["HPV 16:",
        // "nachgewiesen"]. The next block starts with " ".
        if (mitLeererZeile && !kfeDaten.getErgebnistextZeilenAmEnde().isEmpty()) {
            zeilen.add(" ");
        }

        // The heading prefers the test name from 8411 and otherwise uses the 8410 child content.
        String testbezeichnung = testZeile.getChildInhalt("8411");
        if (!CommonHelpers.istNullOderLeer(testbezeichnung)) {
            zeilen.add(testbezeichnung + ":");
        } else {
            zeilen.add(testZeile.getChildInhalt("8410") + ":");
        }

        zeilen.addAll(ergebnistextzeilenAusgelesen);
        zeilen.addAll(testbezogeneHinweiseZeilenAusgelesen);

        kfeDaten.getErgebnistextZeilenAmEnde().addAll(zeilen);
    }

    /**
     * Prüft, ob keine der Testanforderungen eine Gruppe anfordert.
     *
     * @param anforderungenTestsLdt1014 Feld-ID3 aus allen Testanforderungen 8410
     * @return true, wenn keine Testanforderung eine Gruppe ist
     */
    private static boolean pruefeObMedat1OhneGruppe(List<Ldt1014Feld> anforderungenTestsLdt1014) {
        // Returns true for an empty list, since no group is requested there.
        for (Ldt1014Feld testZeile : anforderungenTestsLdt1014) {
            if (pruefePattern(MEDAT1_TESTIDENTS_GRUPPE, testZeile.getInhalt())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stellt fest, ob der HPV-Ergebnistext positiv ist.
     *
     * @param ergebnistext Ergebnis
     * @return Wahr- falls positiv
     */
    private boolean pruefeObMedat1HpvPositiv(String ergebnistext) {
        // Accepts either of two fixed spellings, compared case-insensitively. Any other text, null
        // included, gives false.
        return "\u00b2nachgewiesen\u00b3".equalsIgnoreCase(ergebnistext) || "nachgewiesen".equalsIgnoreCase(ergebnistext);
    }

    /**
     * Stellt fest, ob der HPV-Ergebnistext negativ ist.
     *
     * @param ergebnistext Ergebnis
     * @return Wahr- falls negativ
     */
    private boolean pruefeObMedat1HpvNegativ(String ergebnistext) {
        // Only this exact abbreviation (any case) counts as negative. Null gives false.
        return "nicht nachg.".equalsIgnoreCase(ergebnistext);
    }

    private void setzeErgebnisstatus(LdtObjekt oUntersuchungsergebnis, String ldt31Ergebnisstatus,
        String ldt307Teststatus) {
        String wert;
        // LDT versions newer than 3.0.7 get the first code, older ones the second. Example: "11"
        // instead of "M". Any existing 8418 value is replaced.
        if (ldt3Version.istNeuerAls(Ldt3Version.LDT3_0_7)) {
            wert = ldt31Ergebnisstatus;
        } else {
            wert = ldt307Teststatus;
        }
        oUntersuchungsergebnis.fuegeZuFeldHinzuOderErsetze("8418", wert);
    }

    /**
     * Stellt fest, ob die gesamte Eingabe zum Pattern passt.
     *
     * @param pattern Pattern
     * @param eingabe Text
     * @return true, wenn die Eingabe vollständig passt
     */
    public static boolean pruefePattern(Pattern pattern, @Nullable String eingabe) {
        // A null input never matches. Otherwise the whole string must match, not just a part of
        // it.
        if (null == eingabe) {
            return false;
        }
        return pattern.matcher(eingabe).matches();
    }

    /**
     * Übernimmt positive HPV-Ergebnisse in die KFE-Daten.
     */
    public void uebernehmeHpvDaten(Ldt1014HpvKonvertierung hpvKonvertierung) {
        // Only positive findings are copied in; nothing is ever set to negative. A positive
        // overall result or a positive single HR result sets 3316 to "1". A positive single result
        // of type "16" or "18" also sets 3317 to "1". A null converter or null data is ignored.
        Obj0062KfeDaten kfeDaten = daten.obj0062KfeDaten;
        if (null != hpvKonvertierung && null != hpvKonvertierung.getHpvDaten()) {
            for (Ldt1014HpvKonvertierung.HpvDatenTestgruppe hpvDaten : hpvKonvertierung.getHpvDaten()
                .getTestgruppen()
                .values()) {
                for (Ldt1014HpvKonvertierung.HpvDatenTest test : hpvDaten.getTests()) {
                    if (Ldt1014HpvKonvertierung.HpvErgebniswert.POSITIV == test.getHpvHrGesamtergebniswert()) {
                        // Positiver HPV-Test
                        kfeDaten.setF3316HpvHrTestergebnis("1");
                    }
                    // Declared outside the loop but assigned afresh before each use, so no type
                    // carries over from one result to the next.
                    String typ;
                    for (Ldt1014HpvKonvertierung.HpvDatenTestErgebnis einzelergebnis : test.getHrErgebnisse()) {
                        if (Ldt1014HpvKonvertierung.HpvErgebniswert.POSITIV == einzelergebnis.getErgebniswert()) {
                            // Positiver HPV-Test
                            kfeDaten.setF3316HpvHrTestergebnis("1");
                            if (null != einzelergebnis.getHpvTyp()) {
                                typ = einzelergebnis.getHpvTyp().getTyp();
                                if ("16".equals(typ) || "18".equals(typ)) {
                                    kfeDaten.setF3317HpvTyp1618("1");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Setzt die Inhalte in entsprechenden Obj_0062.
     */
    public void setzeKfeFelder() {
        // Writes the gathered values once, so it must run after all read calls and after
        // uebernehmeHpvDaten.
        Obj0062KfeDaten kfeDaten = daten.obj0062KfeDaten;
        // Called before any getter below, so whatever it derives from the HPV type values is
        // included in the written fields.
        kfeDaten.uebernehmeHpvTyp1618Others();

        // Target priority: the explicitly chosen object, then the first Obj_0062, then the first
        // result with relevant MOLIS3 data, then the first result read at all. If none exists,
        // nothing is written.
        LdtObjekt oUntersuchungsergebnis = null;
        if (null != daten.oUntersuchungsergebnisVerwenden) {
            oUntersuchungsergebnis = daten.oUntersuchungsergebnisVerwenden;
        } else if (!daten.oUntersuchungsergebnisseObj0062.isEmpty()) {
            oUntersuchungsergebnis = daten.oUntersuchungsergebnisseObj0062.get(0);
        } else if (!daten.oUntersuchungsergebnisseDatenAusgelesen.isEmpty()) {
            oUntersuchungsergebnis = daten.oUntersuchungsergebnisseDatenAusgelesen.get(0);
        } else if (!daten.oUntersuchungsergebnisseGesamt.isEmpty()) {
            oUntersuchungsergebnis = daten.oUntersuchungsergebnisseGesamt.get(0);
        }

        if (null != oUntersuchungsergebnis) {
            if ("Obj_0062".equals(oUntersuchungsergebnis.getObjektident())) {
                // Each add uses the value held in kfeDaten. The returned content, where kept,
                // serves as the parent for nested fields, and a null return skips the children.
                oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7405", kfeDaten.getF7405EndozervikaleZellen());

                oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7406", kfeDaten.getF7406Proliferationsgrad());

                oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7407", kfeDaten.getF7407Doederleinflora());
                oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7408", kfeDaten.getF7408Mischflora());
                oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7409", kfeDaten.getF7409Kokkenflora());
                oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7410", kfeDaten.getF7410Trichomonaden());
                oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7411", kfeDaten.getF7411Candida());
                oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7412", kfeDaten.getF7412Gardnerella());

                // The group coding is nested under the group, so without a written group the
                // coding is never written either.
                LdtInhalt li7414Gruppe = oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7414", kfeDaten.getF7414Gruppe());
                if (null != li7414Gruppe) {
                    li7414Gruppe.fuegeZuFeldHinzuOptional("7413", kfeDaten.getF7413CodierungDerGruppe());
                }

                LdtInhalt li3316HpvHrTestergebnis = oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("3316", kfeDaten.getF3316HpvHrTestergebnis());
                // The 16/18 finding is nested only when the HPV HR result is positive "1".
                if (null != li3316HpvHrTestergebnis && "1".equals(kfeDaten.getF3316HpvHrTestergebnis())) {
                    li3316HpvHrTestergebnis.fuegeZuFeldHinzuOptional("3317", kfeDaten.getF3317HpvTyp1618());
                }

                LdtInhalt li7415 = oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7415", kfeDaten.getF7415ZytologischeKontrolle());
                if (null != li7415) {
                    // Every collected reason is nested under the control field, in the order it
                    // was added.
                    kfeDaten.getF7416GrundDerNachkontrolle().forEach(grund -> {
                        li7415.fuegeZuFeldHinzuOptional("7416", grund);
                    });
                }
                LdtInhalt li7417 = oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7417", kfeDaten.getF7417Abklaerungskolposkopie());

                LdtInhalt li3318 = oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("3318", kfeDaten.getF3318HpvTest());
                LdtInhalt li3319 = oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("3319", kfeDaten.getF3319KoTest());

                // A timing is written only when at least one of 7415, 7417, 3318 or 3319 was
                // written. 3320 is preferred, and 3321 is tried only if 3320 was not written.
                if (null != li7415 || null != li7417 || null != li3318 || null != li3319) {
                    LdtInhalt li3320 = oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("3320", kfeDaten.getF3320ZeitraumSofort());
                    if (null == li3320) {
                        oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("3321", kfeDaten.getF3321ZeitraumInMonaten());
                    }
                }

                // Free-text lines go into the 8237 result text object. An existing one is reused;
                // otherwise a new Obj_0068 is created and attached.
                if (!kfeDaten.getErgebnistextZeilen().isEmpty() || !kfeDaten.getErgebnistextZeilenAmEnde().isEmpty()) {
                    LdtObjekt oErgebnistext = oUntersuchungsergebnis.holeErstesObjekt("8237");
                    if (null == oErgebnistext) {
                        oErgebnistext = oUntersuchungsergebnis.getLdtDatenpaket().neuesObjekt("Obj_0068");
                        oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8237", oErgebnistext);
                    }
                    // Body lines come first and end-block lines last, so headed test blocks always
                    // follow the plain text lines.
                    for (String zeile : kfeDaten.getErgebnistextZeilen()) {
                        oErgebnistext.fuegeZuFeldHinzu("3564", zeile);
                    }
                    // The blank separator needs the sticky flag, at least one end line, and some
                    // 3564 line already present, which can include text the object held before.
                    if (kfeDaten.isErgebnistextZeilenAmEndeDurchLeerzeileTrennen() && !kfeDaten.getErgebnistextZeilenAmEnde().isEmpty() && !oErgebnistext.holeFeldinhalt("3564").isEmpty()) {
                        oErgebnistext.fuegeZuFeldHinzu("3564", " ");
                    }
                    for (String zeile : kfeDaten.getErgebnistextZeilenAmEnde()) {
                        oErgebnistext.fuegeZuFeldHinzu("3564", zeile);
                    }
                }
            } else {
                // For a result that is not an Obj_0062, the KFE data cannot go into fields. It is
                // turned into text lines instead, with the prefix lines before the additional
                // lines, and passed to the shared fallback that stores them as result text.
                List<String> ergebnistextVorsatzzeilen = new ArrayList<>();
                List<String> ergebnistextZusatzzeilen = new ArrayList<>();
                kfeDaten.wandleInText(ergebnistextVorsatzzeilen, ergebnistextZusatzzeilen, true, ldt3Version);
                List<String> ergebnistext = new ArrayList<>();
                ergebnistext.addAll(ergebnistextVorsatzzeilen);
                ergebnistext.addAll(ergebnistextZusatzzeilen);

                Ldt1014Konvertierung.setzeFallbackErgebnisAlsErgebnistext(oUntersuchungsergebnis, ldtDatenpaket,
                    ergebnistext);
            }
        }
    }
}
