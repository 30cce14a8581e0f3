/*
 * Converts LDT3 data packages into LDT1014 packages, either request packages (P) built from record
 * types 8230 and 8215 or report packages (L) built from record types 8220 and 8205.
 * erstelleLDatenpaketAusLdt3 parses the text and hands packages whose first record is 8230 or 8215
 * to erstellePDatenpaketAusLdt3; otherwise it validates the conversion method and its parameters
 * and converts every result record itself. Both paths write a header record first, then one output
 * record per request or result record in input order, and finish through schliesseDatenpaketAb.
 * Most values go through setzeFeldWennVorherLeer, so the first non-empty value for a field is
 * kept. Sender data in EinsenderidentifikationDaten is shared across records, while material maps
 * and text-line lists are rebuilt for each record.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import static de.braroria.ilabcommon.tools.CommonHelpers.defaultwertWennNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderWhitespace;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt30.Ldt3Version;
import de.braroria.ilabcommon.tools.ldt30.LdtDatei;
import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.LdtInhalt;
import de.braroria.ilabcommon.tools.ldt30.LdtObjekt;
import de.braroria.ilabcommon.tools.ldt30.LdtSatz;
import de.braroria.ilabcommon.tools.ldt30.LdtStrukturiertesFeld;
import de.braroria.ilabcommon.tools.ldt30.LdtText;
import de.braroria.ilabcommon.tools.ldt30.Obj0034KfeMuster39Daten;
import de.braroria.ilabcommon.tools.ldt30.Obj0062KfeDaten;
import de.braroria.ilabcommon.tools.ldt30.Obj0063ZytologieDaten;
import de.braroria.ilabcommon.tools.ldt30.ZeitstempeldatenLdt;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * LDT: Konvertiert von LDT3 zu LDT1014.
 *
 */
public final class Ldt3Konvertierung {

    /**
     * Method names that may appear in the parameters' conversion method.
     * erstelleLDatenpaketAusLdt3 rejects any non-empty name missing from
     * KONVERTIERUNGSMETHODEN_UNTERSTUETZT. An empty or absent name is accepted and leaves fuerZyto
     * false, so result records are then converted with the general record type and no
     * method-specific text handling.
     */
    public static final String KONVERTIERUNGSMETHODE_PEGASUS = "PEGASUS";
    public static final String KONVERTIERUNGSMETHODE_PEGASUS_BASIS = "PEGASUS_BASIS";
    public static final String KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN = "ZYTO_ALLGEMEIN";

    /**
     * Switches passed in the method's parameter list. Each one changes a single detail of result
     * conversion: 8126 attention lines under 8422 for Obj_0062/Obj_0063, low-risk HPV output,
     * field 3318, the 7401/7403 overall results, and the co-positive HPV suffix on the Pap group.
     * An unknown entry aborts the conversion.
     */
    public static final String KONVERTIERUNGSMETHODE_PARAMETER_OHNE_8126_IN_8422_ZYTO = "OHNE_8126_IN_8422_ZYTO";
    public static final String KONVERTIERUNGSMETHODE_PARAMETER_OHNE_HPVLR = "OHNE_HPVLR";
    public static final String KONVERTIERUNGSMETHODE_PARAMETER_OHNE_3318 = "OHNE_3318";
    public static final String KONVERTIERUNGSMETHODE_PARAMETER_OHNE_7401_7403_GESAMTERGEBNIS = "OHNE_7401_7403_GESAMTERGEBNIS";
    public static final String KONVERTIERUNGSMETHODE_PARAMETER_MIT_7401_7403_GESAMTERGEBNIS = "MIT_7401_7403_GESAMTERGEBNIS";
    public static final String KONVERTIERUNGSMETHODE_PARAMETER_PAP_HPV_CO_POSITIV = "PAP_HPV_CO_POSITIV";

    /**
     * Lookup list for validating the method name. Arrays.asList gives a fixed-size list, so it
     * cannot be extended at runtime.
     */
    public static final List<String> KONVERTIERUNGSMETHODEN_UNTERSTUETZT =
            Arrays.asList(
                    KONVERTIERUNGSMETHODE_PEGASUS,
                    KONVERTIERUNGSMETHODE_PEGASUS_BASIS,
                    KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN);

    /**
     * Lookup list for validating method parameters. Every entry outside this list is collected,
     * and all of them are reported together in one exception.
     */
    public static final List<String> KONVERTIERUNGSMETHODE_PARAMETER_UNTERSTUETZT =
            Arrays.asList(
                    KONVERTIERUNGSMETHODE_PARAMETER_OHNE_8126_IN_8422_ZYTO,
                    KONVERTIERUNGSMETHODE_PARAMETER_OHNE_HPVLR,
                    KONVERTIERUNGSMETHODE_PARAMETER_OHNE_3318,
                    KONVERTIERUNGSMETHODE_PARAMETER_OHNE_7401_7403_GESAMTERGEBNIS,
                    KONVERTIERUNGSMETHODE_PARAMETER_MIT_7401_7403_GESAMTERGEBNIS,
                    KONVERTIERUNGSMETHODE_PARAMETER_PAP_HPV_CO_POSITIV
            );

    /** Zeitzone für Zeitstempel ohne Zeitzonenangabe. */
    private static final ZoneId ZEITZONE_ZEITSTEMPEL_EINGABE = ZoneId.of("Europe/Berlin");
    /**
     * Zone that CommonHelpers converts timestamps into before ermittleDatumUhrzeit formats date
     * and time. The input zone above applies only when a timestamp carries no zone of its own.
     */
    private static final ZoneId ZEITZONE_ZEITSTEMPEL_AUSGABE = ZoneId.of("Europe/Berlin");

    /**
     * Test ident that, for Obj_0063 under the PEGASUS method, triggers the overall HPV line and
     * the rewriting of HPV group lines from 8167 text.
     */
    public static final String HPV_TESTIDENT = "HPV";
    /**
     * Test ident that, for Obj_0063 under the PEGASUS method, adds a line built from the most
     * conspicuous limit indicator, unless field 7368 marks the cell material as not usable.
     */
    private static final String IHC_TESTIDENT = "IHC";

    // Zeilen mit HPV-Gruppe in den zusätzlichen Informationen erkennen
    private static final Pattern REGEX_HPV_GRUPPE = Pattern.compile("^P[0-9\\s:].*");
    /**
     * Matches ")" followed by whitespace and then ":", so that replaceFirst("):") in the
     * group-line rewrite removes that gap. For example "P1 (16)  : negativ" becomes "P1 (16):
     * negativ". Only the first occurrence in a line is changed.
     */
    private static final Pattern REGEX_WHITESPACE_ZWISCHEN_KLAMMERZU_UND_DOPPELPUNKT = Pattern.compile("\\)(\\s+):");
    /**
     * Trailing whitespace at the end of a field content. entferneNachlaufendeLeerzeichenRekursiv
     * applies it to every field of the finished package.
     */
    private static final Pattern REGEX_RTRIM = Pattern.compile("\\s+$");
    /**
     * Multiline and case-insensitive. Finds the first "(Typ …)" group in the joined result text
     * and captures everything up to the closing bracket. In "HPV (typ 16, 18)" the captured group
     * is "16, 18".
     */
    private static final Pattern PATTERN_HPV_CO_POSITIV_PEGASUS_SCHRITT_1 = Pattern.compile("(?m)(?i)\\(Typ\\s+((?:[^\\)])+)\\)");
    /**
     * Pulls each run of digits out of the text captured in step 1. "16, 18" yields "16" and "18",
     * which ermittleHpvCoPositivPegasus joins into "HPV+16/18".
     */
    private static final Pattern PATTERN_HPV_CO_POSITIV_PEGASUS_SCHRITT_2 = Pattern.compile("(?m)(?i)(\\d+)");

    /** Keine zusätzlichen Leerzeilen zwischen Textblöcken einfügen. */
    private static final boolean KEINE_LEERZEILEN_HINZUFUEGEN = true;

    /**
     * Fixed German result words that the public formatting helpers return for coded values, for
     * example E062 code "1" gives TEXT_POSITIV. The result text of the output depends on these
     * strings.
     */
    private static final String TEXT_POSITIV = "positiv";
    private static final String TEXT_NEGATIV = "negativ";
    public static final String TEXT_JA = "ja";
    public static final String TEXT_NEIN = "nein";
    private static final String TEXT_VORHANDEN = "vorhanden";
    private static final String TEXT_NICHT_VORHANDEN = "nicht vorhanden";
    private static final String TEXT_INVALID = "invalid";
    private static final String TEXT_NICHT_AUSWERTBAR = "nicht auswertbar";
    private static final String TEXT_SUSPEKT = "suspekt";
    private static final String TEXT_NICHT_VERWERTBAR = "nicht verwertbar";

    /** Ersatzwert für benötigte Werte, die ansonsten fehlen, um Pflichtfeld in LDT1014 zu erfüllen. */
    public static final String ERSATZWERT_UNBEKANNT = "UNBEKANNT";

    // Abrechnungsinfo (7303) für GKV bzw. PKV
    private static final List<String> ABRECHNUNGEN_GKV = Arrays.asList(
            "1", "2", "8", "9", "10", "13", "15", "16");
    /**
     * Billing codes from field 7303 that make verarbeiteAuftragAbrechnungsinformation read the
     * 8103 sub-object. The GKV list selects 8102. ermittleAbrechnungstyp keeps a separate mapping
     * for the K/P/X code: "8" selects 8102 here but yields "X" there, and "16" yields null there.
     */
    private static final List<String> ABRECHNUNGEN_PKV = Arrays.asList("3", "4", "14");
    /**
     * Single billing codes handled in the switch of verarbeiteAuftragAbrechnungsinformation. They
     * select 8106, 8104, 8105 and 8109 in that order.
     */
    private static final String ABRECHNUNG_SELEKTIV = "5";
    private static final String ABRECHNUNG_IGEL = "6";
    private static final String ABRECHNUNG_SONSTIGE = "7";
    private static final String ABRECHNUNG_OEGD = "17";

    /**
     * Only static members are used, so instances are not needed.
     */
    private Ldt3Konvertierung() {
        // Utility-Klasse
    }

    /**
     * Date as yyyyMMdd and time as HHmm, produced by ermittleDatumUhrzeit. Both stay null when
     * there is no timestamp object or the conversion fails. Only datum is set when the timestamp
     * has no time, and it is then passed on unconverted.
     */
    protected static class DatumUhrzeit {
        String datum;
        String uhrzeit;
    }

    /**
     * Details of one sample container from an 8137 object, stored by ermittleMaterialinformationen
     * under the container's 7364 ident. Tests and requests look them up through their own 7364
     * references.
     */
    private static class Materialinformationen {
        String materialIdent;
        String materialIndex;
        String materialBezeichnung;
        String materialSpezifikation;
        String materialLokalisation;
        String materialMenge;
        String materialMengeMasseinheit;
        String materialMengeSammelzeit;
        String abnahmeDatum;
        String abnahmeZeit;
    }

    /**
     * Running maximum over all 8422 indicators seen for one test. It starts as the empty LDT2 code
     * and LDT3 "N", and verarbeiteGrenzwertindikator replaces a value only with a strictly longer
     * code.
     */
    private static class AuffaelligsterGrenzwertindikator {
        /**
         * Ends up in 8422 of the test. It stays empty when only "N" indicators occur, and
         * setzeFeldWennVorherLeer then writes nothing.
         */
        String grenzwertindikatorLdt2 = "";
        String grenzwertindikatorLdt3 = "N";
    }

    /**
     * One additional report route of a request: the LDT2 type code and, when the person's
     * communication data supplies one, a number. The list is built once per 8215 record and
     * written as 8611 with nested 8612.
     */
    private static class ZusaetzlicherBefundweg {
        String typ;
        String rufnummer;

        public ZusaetzlicherBefundweg(String typ) {
            this.typ = typ;
        }

        private ZusaetzlicherBefundweg(String typ, String rufnummer) {
            this.typ = typ;
            this.rufnummer = rufnummer;
        }
    }

    /**
     * Type and result code pair read from the nested HPV fields of LDT3 3.2.13 and later. Either
     * value may be null when the input leaves it out.
     */
    private static class HpvTypErgebnis {
        String typ;
        String ergebnis;

        public HpvTypErgebnis(String typ, String ergebnis) {
            this.typ = typ;
            this.ergebnis = ergebnis;
        }


    }

    /**
     * Legt aus einem LDT3-{@link LdtDatenpaket} ein P-{@link Ldt1014Datenpaket} an.
     *
     * @param datenpaketEingabe Datenpaket zur Verarbeitung.
     * @param konvertierungParameter Optionale Optionen für die Konvertierung.
     * @param ldt2Version101401 Optionale {@link Ldt2Version#LDT2_VERSION_1014_01 LDT-Version 1014.01} (nicht ausgewertet).
     * @return {@link Ldt1014Datenpaket} erstellt.
     * @throws Ldt1014KonvertierungAusnahme Bei einem Konvertierungsfehler.
     */
    public static Ldt1014Datenpaket erstellePDatenpaketAusLdt3(
            LdtDatenpaket datenpaketEingabe,
            Ldt3KonvertierungParameter konvertierungParameter,
            Ldt2Version ldt2Version101401)
            throws Ldt1014KonvertierungAusnahme {
        // Only LDT3 versions 3.2.3 through 3.2.19 are accepted for request packages. Any other
        // version aborts before any output is built, and the message carries the version string.
        Ldt3Version ldt3Version = datenpaketEingabe.getLdtVersion();
        if (!(Ldt3Version.LDT3_2_3.equals(ldt3Version)
                || Ldt3Version.LDT3_2_4.equals(ldt3Version)
                || Ldt3Version.LDT3_2_5.equals(ldt3Version)
                || Ldt3Version.LDT3_2_6.equals(ldt3Version)
                || Ldt3Version.LDT3_2_7.equals(ldt3Version)
                || Ldt3Version.LDT3_2_8.equals(ldt3Version)
                || Ldt3Version.LDT3_2_9.equals(ldt3Version)
                || Ldt3Version.LDT3_2_10.equals(ldt3Version)
                || Ldt3Version.LDT3_2_11.equals(ldt3Version)
                || Ldt3Version.LDT3_2_12.equals(ldt3Version)
                || Ldt3Version.LDT3_2_13.equals(ldt3Version)
                || Ldt3Version.LDT3_2_14.equals(ldt3Version)
                || Ldt3Version.LDT3_2_15.equals(ldt3Version)
                || Ldt3Version.LDT3_2_16.equals(ldt3Version)
                || Ldt3Version.LDT3_2_17.equals(ldt3Version)
                || Ldt3Version.LDT3_2_18.equals(ldt3Version)
                || Ldt3Version.LDT3_2_19.equals(ldt3Version))) {
            throw new Ldt1014KonvertierungAusnahme(
                    "LDT3-Version nicht unterstützt: " + ldt3Version.getVersion());
        }

        // Passed to setZusaetzlicheFelderErlauben on the output package. The request path sets it
        // to true, while the report path uses false.
        boolean zusaetzlicheFelderErlauben = true;

        // The overrides stay null without a parameter object. Null and empty overrides are both
        // ignored later through istNullOderLeer, so leaving one empty keeps the input value.
        String einsenderkennungUeberschreiben = null;
        String testidentUeberschreiben = null;
        String testbezeichnungUeberschreiben = null;
        String anforderungenUeberschreiben = null;
        if (null != konvertierungParameter) {
            einsenderkennungUeberschreiben = konvertierungParameter.getEinsenderkennungUeberschreiben();
            testidentUeberschreiben = konvertierungParameter.getTestidentUeberschreiben();
            testbezeichnungUeberschreiben = konvertierungParameter.getTestbezeichnungUeberschreiben();
            anforderungenUeberschreiben = konvertierungParameter.getAnforderungenUeberschreiben();
        }

        // The output is always created for version 1014.01, independent of the version argument.
        Ldt1014Datenpaket datenpaketAusgabe = new Ldt1014Datenpaket(Ldt2Version.LDT2_VERSION_1014_01);

        // Record counter. The header gets 0, each 8215 record takes the next value, and
        // schliesseDatenpaketAb gives the closing record the final value unchanged.
        int satzIndex = 0;

        // Header
        Ldt1014Satz satzHeader = new Ldt1014SatzPDatenpaketHeader(satzIndex++, datenpaketAusgabe);
        // Fixed header content written before any input record is read, so it is present even if
        // the input holds no header record.
        satzHeader.fuegeHinzuWennNichtLeer("9212", "LDT1014.01");
        satzHeader.fuegeHinzuWennNichtLeer("9106", "4");

        datenpaketAusgabe.getChildren().add(satzHeader);

        // Shared across all 8230 records, so doctor identifications already written and the first
        // operating site are not added to the header twice.
        EinsenderidentifikationDaten einsenderidentifikationDaten = new EinsenderidentifikationDaten();
        // Starts empty, so a request that precedes any 8230 record falls back to referrer data
        // without BSNR and ASV. Each 8230 record replaces it with that record's data.
        UeberweiserDaten ueberweiserDatenHeader = new UeberweiserDaten();
        // Sender ident from the most recent 8230 record. Every later 8215 record receives it in
        // 8312 unless the parameters override it.
        String einsenderkennungAusHeader = null;

        // Records are handled strictly in input order, so a request sees only header data from
        // 8230 records that came before it. Record types other than 8230 and 8215 are ignored.
        for (LdtSatz satzEingabe : datenpaketEingabe.getLdtSaetze()) {
            if ("8230".equals(satzEingabe.getSatzart())) {
                // Datensatz: Kopfdaten
                LdtObjekt objKopfdaten = satzEingabe.holeErstesObjekt("8132");
                if (null != objKopfdaten) {
                    LdtObjekt objSendendesSystem = objKopfdaten.holeErstesObjekt("8151");
                    if (null != objSendendesSystem) {
                        // Because of setzeFeldWennVorherLeer, the first 8230 record supplying a
                        // sending system (or, below, a creation date) decides 0101 and 9103. Later
                        // header records cannot change them.
                        setzeFeldWennVorherLeer(satzHeader, "0101", objSendendesSystem.holeErstenFeldinhalt("0105"));
                    }

                    LdtObjekt objTimestampErstellung = objKopfdaten.holeErstesObjekt("8218");
                    if (null != objTimestampErstellung) {
                        // Only the date of the creation timestamp is used. Its time part is
                        // discarded for the header.
                        DatumUhrzeit datumUhrzeit = ermittleDatumUhrzeit(objTimestampErstellung);
                        setzeFeldWennVorherLeer(satzHeader, "9103", datumUhrzeit.datum);
                    }
                }

                // Writes 8312, the doctor identifications and the operating site into the header.
                // It does the same for every 8230 record, with duplicates filtered through
                // einsenderidentifikationDaten.
                konvertiereEinsenderidentifikation(satzEingabe, satzHeader, einsenderidentifikationDaten, einsenderkennungUeberschreiben);

                // Read separately from the override, so einsenderkennungAusHeader always holds the
                // input value. The override is applied later for each request.
                LdtObjekt objEinsenderidentifikation = satzEingabe.holeErstesObjekt("8122");
                if (null != objEinsenderidentifikation) {
                    einsenderkennungAusHeader = objEinsenderidentifikation.holeErstenFeldinhalt("8312");
                }

                // Überweiserdaten aus Header
                ueberweiserDatenHeader = ermittleUeberweiserDaten(satzEingabe);
            } else if ("8215".equals(satzEingabe.getSatzart())) {
                // Datensatz: Anforderung

                // Materialinformationen je Probengefäß-Ident
                HashMap<String, Materialinformationen> materialMap = new LinkedHashMap<>();

                // One electronic referral record is produced per 8215 record and appended to the
                // package only after all of its fields are filled.
                Ldt1014Satz satzUeberweisung = new Ldt1014SatzElektronischeUeberweisung(satzIndex++, datenpaketAusgabe);

                // Request mode: besides names and sex it also copies the patient number, 3105,
                // 3119 and the private address.
                konvertierePatient(satzEingabe, satzUeberweisung, true);

                // Height and weight fields (3622, 3623) are copied one-to-one from the body
                // measurements object.
                LdtObjekt objKoerperkenngroessen = satzEingabe.holeErstesObjekt("8169");
                if (null != objKoerperkenngroessen) {
                    setzeFeldWennVorherLeer(satzUeberweisung, "3622", objKoerperkenngroessen.holeErstenFeldinhalt("3622"));
                    setzeFeldWennVorherLeer(satzUeberweisung, "3623", objKoerperkenngroessen.holeErstenFeldinhalt("3623"));
                }

                // An 8150 object always produces 8510 "1", and the expected delivery date 8511 is
                // nested under it. Field 8512 goes to record level, even when 8511 is missing.
                LdtObjekt objSchwangerschaft = satzEingabe.holeErstesObjekt("8150");
                if (null != objSchwangerschaft) {
                    // Subfields are nested only when the add returned a field, so a null return
                    // leaves 8511 out.
                    Ldt1014Feld feldHinzugefuegt = satzUeberweisung.fuegeHinzuWennNichtLeer("8510", "1");
                    if (null != feldHinzugefuegt) {
                        setzeFeldWennVorherLeer(feldHinzugefuegt, "8511", objSchwangerschaft.holeErstenFeldinhalt("8511"));
                    }

                    setzeFeldWennVorherLeer(satzUeberweisung, "8512", objSchwangerschaft.holeErstenFeldinhalt("8512"));
                }

                // Earliest creation time across the order information and all 8159 objects. It
                // becomes 8302/8303 once all requirements have been seen.
                LdtObjekt objFruehesterZeitstempelErstellungAnforderung = null;
                LdtObjekt objAuftragsinformation = satzEingabe.holeErstesObjekt("8113");
                List<ZusaetzlicherBefundweg> zusaetzlicheBefundwege = new ArrayList<>();
                if (null != objAuftragsinformation) {
                    objFruehesterZeitstempelErstellungAnforderung =
                            ermittleFrueherenZeitstempel(
                                    objFruehesterZeitstempelErstellungAnforderung,
                                    objAuftragsinformation.holeErstesObjekt("8213"));

                    // The nested 8313 follow-up ids are not copied. Only the fact that at least
                    // one exists is signalled by 8313 "1".
                    LdtText ltAuftragsnummerEinsender = objAuftragsinformation.holeErstesTextfeld("8310");
                    if (null != ltAuftragsnummerEinsender) {
                        setzeFeldWennVorherLeer(satzUeberweisung, "8310", ltAuftragsnummerEinsender.getText());

                        // Follow-up request ids nested under the sender's order number. Their
                        // count is all that matters below.
                        List<LdtText> idsNachforderung = ltAuftragsnummerEinsender.holeTextfelder("8313");
                        if (!idsNachforderung.isEmpty()) {
                            setzeFeldWennVorherLeer(satzUeberweisung, "8313", "1");
                        }
                    }

                    // Each 8611 route is mapped by ermittleBefundwegTyp. For fax, type "2",
                    // numbers come from 7333. For any other type they come from 7330 and 7331,
                    // with business communication data read before private data. A route with two
                    // phone numbers gives two entries.
                    List<LdtText> ltZusaetzlicheBefundwege = objAuftragsinformation.holeTextfelder("8611");
                    for (LdtText ltZusaetzlicherBefundweg : ltZusaetzlicheBefundwege) {
                        String typLdt2 = ermittleBefundwegTyp(ltZusaetzlicherBefundweg.getText());
                        // Decides which number fields are read: fax numbers for type "2", phone
                        // and mobile for every other type.
                        boolean fuerFax = "2".equals(typLdt2);
                        LdtObjekt objPerson = ltZusaetzlicherBefundweg.holeErstesObjekt("8147");
                        List<String> rufnummern = new ArrayList<>();
                        if (null != objPerson) {
                            // Collection order is business data (8233) before private data (8232),
                            // so business numbers come first in 8612.
                            List<LdtObjekt> kommunikationsdatenObjekte = new ArrayList<>();

                            LdtObjekt objGeschaeftlicheKommunikationsdaten = objPerson.holeErstesObjekt("8233");
                            if (null != objGeschaeftlicheKommunikationsdaten) {
                                kommunikationsdatenObjekte.add(objGeschaeftlicheKommunikationsdaten);
                            }

                            LdtObjekt objPrivateKommunikationsdaten = objPerson.holeErstesObjekt("8232");
                            if (null != objPrivateKommunikationsdaten) {
                                kommunikationsdatenObjekte.add(objPrivateKommunikationsdaten);
                            }

                            // Types "0", "1" and "4" and unknown types all read phone and mobile
                            // numbers, because only "2" selects fax.
                            for (LdtObjekt objKommunikationsdaten : kommunikationsdatenObjekte) {
                                if (fuerFax) {
                                    rufnummern.addAll(objKommunikationsdaten.holeFeldinhalt("7333")); // Fax
                                } else {
                                    rufnummern.addAll(objKommunikationsdaten.holeFeldinhalt("7330")); // Telefon
                                    rufnummern.addAll(objKommunikationsdaten.holeFeldinhalt("7331")); // Mobil
                                }
                            }
                        }

                        // Blank numbers are dropped. If none are left, one entry without a number
                        // keeps the route itself in the output.
                        rufnummern.removeIf(rufnummer -> istNullOderWhitespace(rufnummer));
                        if (rufnummern.isEmpty()) {
                            zusaetzlicheBefundwege.add(new ZusaetzlicherBefundweg(typLdt2));
                        } else {
                            for (String rufnummer : rufnummern) {
                                zusaetzlicheBefundwege.add(new ZusaetzlicherBefundweg(typLdt2, rufnummer));
                            }
                        }
                    }
                }

                // Diagnosis lines: 4207 comes from 8200 objects nested under each 7303 of each
                // 8127 object, and 4208 comes directly from each 7303. Every non-null line becomes
                // its own repeated field, in input order.
                for (LdtObjekt objVeranlassungsgrund : satzEingabe.holeObjekte("8127")) {
                    for (LdtText ltAbrechnungsinfoZurUntersuchung : objVeranlassungsgrund.holeTextfelder("7303")) {
                        for (LdtObjekt objAkutdiagnose : ltAbrechnungsinfoZurUntersuchung.holeObjekte("8200")) {
                            for (String zeile : objAkutdiagnose.holeFeldinhalt("4207")) {
                                if (null == zeile) {
                                    continue;
                                }

                                satzUeberweisung.fuegeHinzu("4207", zeile);
                            }
                        }

                        for (String zeile : ltAbrechnungsinfoZurUntersuchung.holeFeldinhalt("4208")) {
                            if (null == zeile) {
                                continue;
                            }

                            satzUeberweisung.fuegeHinzu("4208", zeile);
                        }
                    }
                }

                // Earliest sample collection timestamp across all 8137 materials. It becomes the
                // record-level 8432/8433.
                LdtObjekt objFruehesterZeitstempelMaterialabnahme = null;

                // nach Inhalt de-dupliziert
                Map<String, List<String>> medikamenteneinnahmeMap = new LinkedHashMap<>();
                // Each material feeds the collection time, the material map and the medication
                // lines.
                for (LdtObjekt objMaterial : satzEingabe.holeObjekte("8137")) {
                    LdtObjekt objTimestampMaterialabnahme = objMaterial.holeErstesObjekt("8219");
                    objFruehesterZeitstempelMaterialabnahme =
                            ermittleFrueherenZeitstempel(
                                    objFruehesterZeitstempelMaterialabnahme,
                                    objTimestampMaterialabnahme);

                    ermittleMaterialinformationen(objMaterial, materialMap);

                    // Identical medication blocks from several materials are written once. The key
                    // is the lines joined with newlines, and the LinkedHashMap keeps the order in
                    // which blocks first appear.
                    List<String> medikamentZeilen = objMaterial.holeFeldinhalt("8504"); // Medikamenteneinnahme
                    if (null != medikamentZeilen) {
                        // Two materials listing the same lines in the same order share a key. A
                        // different order counts as a different block.
                        String key = String.join("\n", medikamentZeilen);
                        medikamenteneinnahmeMap.putIfAbsent(key, medikamentZeilen);
                    }
                }

                // Lines are written block by block in first-seen order. Null lines inside a block
                // are skipped.
                for (List<String> medikamenteneinnahme : medikamenteneinnahmeMap.values()) {
                    for (String zeile : medikamenteneinnahme) {
                        if (null != zeile) {
                            satzUeberweisung.fuegeHinzu("8504", zeile);
                        }
                    }
                }

                // Date and time here are the converted values of the earliest collection
                // timestamp, in the output zone.
                if (null != objFruehesterZeitstempelMaterialabnahme) {
                    DatumUhrzeit datumUhrzeit = ermittleDatumUhrzeit(objFruehesterZeitstempelMaterialabnahme);
                    setzeFeldWennVorherLeer(satzUeberweisung, "8432", datumUhrzeit.datum);
                    setzeFeldWennVorherLeer(satzUeberweisung, "8433", datumUhrzeit.uhrzeit);
                }

                // Subgroup from the GKV billing object. Together with a "K" billing type, "21" or
                // "27" sends the requirement text to 4205.
                String scheinuntergruppe = null;
                LdtObjekt objAbrechnungsinformation = satzEingabe.holeErstesObjekt("8101");
                if (null != objAbrechnungsinformation) {
                    // Scheinuntergruppe ermitteln
                    LdtObjekt objAbrechnungGkv = objAbrechnungsinformation.holeErstesObjekt("8102");
                    if (null != objAbrechnungGkv) {
                        scheinuntergruppe = objAbrechnungGkv.holeErstenFeldinhalt("4239");
                    }
                }

                // Billing code of the first 8159 object that has a non-empty 7303. It drives the
                // 4205 rule, verarbeiteAuftragAbrechnungsinformation and 8609.
                String ersteAbrechnungsinfoLdt3 = null;

                // Each requirement adds one 8410 or 8434 field with its material details. The
                // routes are written only alongside the first urgency value.
                for (LdtObjekt objUntersuchungsanforderung : satzEingabe.holeObjekte("8159")) {
                    objFruehesterZeitstempelErstellungAnforderung =
                            ermittleFrueherenZeitstempel(
                                    objFruehesterZeitstempelErstellungAnforderung,
                                    objUntersuchungsanforderung.holeErstesObjekt("8213"));

                    // Set as soon as one requirement carries 7303. Requirements processed before
                    // that see null, which ermittleAbrechnungstyp maps to null, so they never take
                    // the 4205 branch.
                    if (istNullOderLeer(ersteAbrechnungsinfoLdt3)) {
                        ersteAbrechnungsinfoLdt3 = objUntersuchungsanforderung.holeErstenFeldinhalt("7303");
                    }

                    // Only the first non-empty urgency is written. The returned field is non-null
                    // only on that call.
                    Ldt1014Feld dringlichkeitFeld = setzeFeldWennVorherLeer(satzUeberweisung, "8501", objUntersuchungsanforderung.holeErstenFeldinhalt("8501"));
                    // Routes are written exactly once, at the requirement whose urgency was
                    // written first. If no requirement carries 8501, no 8611 fields appear at all.
                    if (null != dringlichkeitFeld) {
                        for (ZusaetzlicherBefundweg befundweg : zusaetzlicheBefundwege) {
                            Ldt1014Feld befundwegFeld = satzUeberweisung.fuegeHinzuWennNichtLeer("8611", befundweg.typ);
                            if (null != befundwegFeld) {
                                befundwegFeld.fuegeHinzuWennNichtLeer("8612", befundweg.rufnummer);
                            }
                        }
                    }

                    // The test ident 8410 is preferred. Only when it is missing or empty does a
                    // non-empty free-text requirement 8434 take its place, marked by
                    // istAnforderung.
                    LdtText ltTestidentOderAnforderung = objUntersuchungsanforderung.holeErstesTextfeld("8410");
                    boolean istAnforderung = false;
                    if (null == ltTestidentOderAnforderung || istNullOderLeer(ltTestidentOderAnforderung.getText())) {
                        LdtText ltAnforderung = objUntersuchungsanforderung.holeErstesTextfeld("8434");
                        if (null != ltAnforderung && !istNullOderLeer(ltAnforderung.getText())) {
                            ltTestidentOderAnforderung = ltAnforderung;
                            istAnforderung = true;
                        }
                    }

                    // A requirement with neither a test ident nor a requirement text adds no test
                    // field. Its material is then ignored as well.
                    if (null != ltTestidentOderAnforderung) {
                        String testidentOderAnforderung = ltTestidentOderAnforderung.getText();
                        if (null != testidentOderAnforderung) {
                            Ldt1014Feld testOderAnforderungHinzugefuegt;
                            // Overrides apply per kind: the requirement override replaces only
                            // 8434 values and the test ident override only 8410 values.
                            if (istAnforderung) {
                                if (!istNullOderLeer(anforderungenUeberschreiben)) {
                                    testidentOderAnforderung = anforderungenUeberschreiben;
                                }

                                // fuegeHinzu is used instead of setzeFeldWennVorherLeer, so every
                                // requirement adds its own field and repeats are intended.
                                testOderAnforderungHinzugefuegt = satzUeberweisung.fuegeHinzu("8434", testidentOderAnforderung);
                            } else {
                                if (!istNullOderLeer(testidentUeberschreiben)) {
                                    testidentOderAnforderung = testidentUeberschreiben;
                                }

                                testOderAnforderungHinzugefuegt = satzUeberweisung.fuegeHinzu("8410", testidentOderAnforderung);
                            }

                            // For tests the description override always applies. For free-text
                            // requirements it applies only when the input has an 8411 description
                            // to replace.
                            String testbezeichnung = ltTestidentOderAnforderung.holeErstenFeldinhalt("8411");
                            if (!istAnforderung || null != testbezeichnung) {
                                if (!istNullOderLeer(testbezeichnungUeberschreiben)) {
                                    testbezeichnung = testbezeichnungUeberschreiben;
                                }
                            }

                            // The description is nested under the field just added, not written at
                            // record level.
                            setzeFeldWennVorherLeer(testOderAnforderungHinzugefuegt, "8411", testbezeichnung);

                            // Bei Kassenabrechnung mit Scheinuntergruppe 21 oder 27 Anforderung in 4205 übernehmen
                            if ("K".equals(ermittleAbrechnungstyp(ersteAbrechnungsinfoLdt3))
                                    && ("21".equals(scheinuntergruppe)
                                    || "27".equals(scheinuntergruppe))) {
                                // Writes both ident and description as separate 4205 lines. The
                                // ident already includes any override.
                                satzUeberweisung.fuegeHinzuWennNichtLeer("4205", testidentOderAnforderung);
                                satzUeberweisung.fuegeHinzuWennNichtLeer("4205", testbezeichnung);
                            }

                            // Materialinformationen
                            Materialinformationen material = null;
                            String materialIdentAnforderung = null;
                            String materialIndexAnforderung = null;
                            // The first referenced container found in the material map wins. Ident
                            // and index written on that 7364 entry are preferred over the material
                            // object's own values.
                            for (LdtText ltProbengefaessIdent : objUntersuchungsanforderung.holeTextfelder("7364")) {
                                String gefaessIdent = ltProbengefaessIdent.getText();
                                if (null == gefaessIdent) {
                                    continue;
                                }

                                material = materialMap.get(gefaessIdent);
                                if (null != material) {
                                    materialIdentAnforderung = ltProbengefaessIdent.holeErstenFeldinhalt("8428");
                                    materialIndexAnforderung = ltProbengefaessIdent.holeErstenFeldinhalt("8429");
                                    break;
                                }
                            }

                            // No referenced container matched. Ident and index then come from the
                            // first 7364 entry alone, and no other material details are written.
                            if (null == material) {
                                LdtText ltProbengefaessIdent = objUntersuchungsanforderung.holeErstesTextfeld("7364");
                                // Material/Index aus Untersuchungsanforderung als Fallback ermitteln
                                if (null != ltProbengefaessIdent) {
                                    materialIdentAnforderung = ltProbengefaessIdent.holeErstenFeldinhalt("8428");
                                    materialIndexAnforderung = ltProbengefaessIdent.holeErstenFeldinhalt("8429");
                                }
                            }

                            // For example, request container "A1" without an 8429 index and a
                            // material A1 with index "2" gives 8429 "2".
                            String materialIdent = materialIdentAnforderung;
                            String materialIndex = materialIndexAnforderung;

                            // The material object fills in only what the requirement leaves empty.
                            if (null != material && istNullOderLeer(materialIdent)) {
                                materialIdent = material.materialIdent;
                            }

                            if (null != material && istNullOderLeer(materialIndex)) {
                                materialIndex = material.materialIndex;
                            }

                            // Nested under the test or requirement field. An existing non-empty
                            // subfield is never replaced.
                            setzeFeldWennVorherLeer(testOderAnforderungHinzugefuegt, "8428", materialIdent);
                            setzeFeldWennVorherLeer(testOderAnforderungHinzugefuegt, "8429", materialIndex);

                            // Description, specification, localisation, collection time and amount
                            // come only from a matched material.
                            if (null != material) {
                                setzeFeldWennVorherLeer(testOderAnforderungHinzugefuegt, "8430", material.materialBezeichnung);
                                // Specification and localisation both use field 8431, so up to two
                                // 8431 entries appear, specification first.
                                testOderAnforderungHinzugefuegt.fuegeHinzuWennNichtLeer("8431", material.materialSpezifikation);
                                testOderAnforderungHinzugefuegt.fuegeHinzuWennNichtLeer("8431", material.materialLokalisation);
                                setzeFeldWennVorherLeer(testOderAnforderungHinzugefuegt, "8432", material.abnahmeDatum);
                                setzeFeldWennVorherLeer(testOderAnforderungHinzugefuegt, "8433", material.abnahmeZeit);

                                // Unit and collection period are nested under the amount and are
                                // skipped when no amount is present.
                                Ldt1014Feld materialmengeFeld = setzeFeldWennVorherLeer(testOderAnforderungHinzugefuegt, "8520", material.materialMenge);
                                if (null != materialmengeFeld) {
                                    setzeFeldWennVorherLeer(materialmengeFeld, "8521", material.materialMengeMasseinheit);
                                    setzeFeldWennVorherLeer(materialmengeFeld, "8522", material.materialMengeSammelzeit);
                                }
                            }
                        }
                    }
                }

                // This request's own referrer data is used only when it has both BSNR and ASV.
                // Otherwise the data from the last header record applies.
                UeberweiserDaten ueberweiserDatenAuftrag = ermittleUeberweiserDaten(satzEingabe);
                // Data with only a LANR or only a BSNR counts as missing and falls back to the
                // header.
                UeberweiserDaten ueberweiserDaten = ueberweiserDatenAuftrag.vorhanden ? ueberweiserDatenAuftrag : ueberweiserDatenHeader;
                // Copies insurance and billing recipient fields that match the first billing code.
                // Nothing is written when that code is null.
                verarbeiteAuftragAbrechnungsinformation(
                        satzEingabe, satzUeberweisung, ersteAbrechnungsinfoLdt3, ueberweiserDaten);
                // "K", "P" or "X". Nothing is written when no requirement has a billing code or
                // the code is unmapped.
                setzeFeldWennVorherLeer(satzUeberweisung, "8609", ermittleAbrechnungstyp(ersteAbrechnungsinfoLdt3));

                // Converted to the output zone. Both fields stay unset when the earliest timestamp
                // cannot be converted.
                if (null != objFruehesterZeitstempelErstellungAnforderung) {
                    DatumUhrzeit datumUhrzeit = ermittleDatumUhrzeit(objFruehesterZeitstempelErstellungAnforderung);
                    setzeFeldWennVorherLeer(satzUeberweisung, "8302", datumUhrzeit.datum);
                    setzeFeldWennVorherLeer(satzUeberweisung, "8303", datumUhrzeit.uhrzeit);
                }

                // The override has priority over the header value. Without either, the request has
                // no 8312.
                String einsenderkennung = einsenderkennungAusHeader;
                if (!istNullOderLeer(einsenderkennungUeberschreiben)) {
                    einsenderkennung = einsenderkennungUeberschreiben;
                }

                if (!istNullOderLeer(einsenderkennung)) {
                    // Written with setze directly, without the empty-check of
                    // setzeFeldWennVorherLeer.
                    satzUeberweisung.setze("8312", einsenderkennung, -1);
                }

                // The record is appended only after all fields are complete, so the output order
                // matches the input order of the 8215 records.
                datenpaketAusgabe.getChildren().add(satzUeberweisung);
            }
        }

        // Appends the closing record, strips trailing whitespace and converts the package.
        return schliesseDatenpaketAb(satzIndex, datenpaketAusgabe, zusaetzlicheFelderErlauben);
    }

    /**
     * Reads the referrer from 8122: LANR, ASV and pseudo-LANR from 8114, the other doctor's name
     * from 8240/8147, the first 3564 line from 8241 and the BSNR nested as 0201 under 0203 of
     * 8119. A record without 8122 yields empty data.
     */
    private static UeberweiserDaten ermittleUeberweiserDaten(LdtSatz satzEingabe) {
        UeberweiserDaten ueberweiserDaten = new UeberweiserDaten();

        LdtObjekt objEinsenderidentifikation = satzEingabe.holeErstesObjekt("8122");
        if (null != objEinsenderidentifikation) {
            LdtObjekt objArztidentifikation = objEinsenderidentifikation.holeErstesObjekt("8114");
            if (null != objArztidentifikation) {
                ueberweiserDaten.lanr = objArztidentifikation.holeErstenFeldinhalt("0212");
                ueberweiserDaten.asv = objArztidentifikation.holeErstenFeldinhalt("0222");
                ueberweiserDaten.asvPseudoLanr = objArztidentifikation.holeErstenFeldinhalt("0223");
            }

            LdtObjekt objArztidentifikationAndereAerzte = objEinsenderidentifikation.holeErstesObjekt("8240");
            if (null != objArztidentifikationAndereAerzte) {
                LdtObjekt objPerson = objArztidentifikationAndereAerzte.holeErstesObjekt("8147");
                if (null != objPerson) {
                    // Parts are title, all first names, surname, name suffix and birth name in
                    // this order. Missing or blank parts are skipped by kombiniereNamensteile.
                    List<String> nameTeile = new ArrayList<>();
                    nameTeile.add(objPerson.holeErstenFeldinhalt("3104")); // Akademischer Titel
                    nameTeile.addAll(objPerson.holeFeldinhalt("3102")); // Vorname
                    nameTeile.add(objPerson.holeErstenFeldinhalt("3100")); // Nachname
                    nameTeile.add(objPerson.holeErstenFeldinhalt("3120")); // Namenszusatz
                    nameTeile.add(objPerson.holeErstenFeldinhalt("3101")); // Geburtsname

                    ueberweiserDaten.ueberweisungVonAnderenAerzten = kombiniereNamensteile(nameTeile);
                }
            }

            // Only the first line of the free text is kept.
            LdtObjekt objFliesstext = objEinsenderidentifikation.holeErstesObjekt("8241");
            if (null != objFliesstext) {
                ueberweiserDaten.ueberweisungAn = objFliesstext.holeErstenFeldinhalt("3564");
            }

            // The BSNR is read as a subfield of the operating site's name field 0203.
            LdtObjekt objBetriebsstaette = objEinsenderidentifikation.holeErstesObjekt("8119");
            if (null != objBetriebsstaette) {
                LdtText ltBsnrBezeichnung = objBetriebsstaette.holeErstesTextfeld("0203");
                if (null != ltBsnrBezeichnung) {
                    ueberweiserDaten.bsnr = ltBsnrBezeichnung.holeErstenFeldinhalt("0201");
                }
            }
        }

        // Set only when both BSNR and ASV team number are non-empty. This is what makes the caller
        // prefer this data over the header's.
        ueberweiserDaten.vorhanden =
                !istNullOderLeer(ueberweiserDaten.bsnr)
                        && !istNullOderLeer(ueberweiserDaten.asv);

        return ueberweiserDaten;
    }

    /**
     * Referrer details for one request. All strings may be null, and vorhanden is set only by
     * ermittleUeberweiserDaten.
     */
    private static class UeberweiserDaten {
        private boolean vorhanden = false;
        private String lanr;
        private String bsnr;
        private String asv;
        private String asvPseudoLanr;
        private String ueberweisungAn;
        private String ueberweisungVonAnderenAerzten;
    }

    /**
     * Needs both the 8101 object and a billing code, otherwise nothing happens. The code picks the
     * sub-object: the GKV list selects 8102, the PKV list 8103, "5" 8106, "6" 8104, "7" 8105 and
     * "17" 8109. Any other code writes nothing.
     */
    private static void verarbeiteAuftragAbrechnungsinformation(
            LdtSatz satzEingabe,
            Ldt1014Satz satzUeberweisung,
            String abrechnungsinfoLdt3,
            UeberweiserDaten ueberweiserDaten) {
        LdtObjekt objAbrechnungsinformation = satzEingabe.holeErstesObjekt("8101");
        // The guard also keeps the string switch below from receiving null.
        if (null != objAbrechnungsinformation && null != abrechnungsinfoLdt3) {
            LdtObjekt objAbrechnung = null;
            boolean gkv = false;
            boolean pkv = false;
            boolean selektiv = false;
            boolean igel = false;
            boolean sonstigeKostenuebernahme = false;
            boolean oegd = false;

            // List membership is checked before the switch, so the single codes never overlap the
            // lists.
            if (ABRECHNUNGEN_GKV.contains(abrechnungsinfoLdt3)) {
                objAbrechnung = objAbrechnungsinformation.holeErstesObjekt("8102");
                gkv = true;
            } else if (ABRECHNUNGEN_PKV.contains(abrechnungsinfoLdt3)) {
                objAbrechnung = objAbrechnungsinformation.holeErstesObjekt("8103");
                pkv = true;
            } else {
                // Exactly one flag is set together with the sub-object. The default leaves
                // objAbrechnung null, which ends processing.
                switch (abrechnungsinfoLdt3) {
                    case ABRECHNUNG_SELEKTIV:
                        objAbrechnung = objAbrechnungsinformation.holeErstesObjekt("8106");
                        selektiv = true;
                        break;
                    case ABRECHNUNG_IGEL:
                        objAbrechnung = objAbrechnungsinformation.holeErstesObjekt("8104");
                        igel = true;
                        break;
                    case ABRECHNUNG_SONSTIGE:
                        objAbrechnung = objAbrechnungsinformation.holeErstesObjekt("8105");
                        sonstigeKostenuebernahme = true;
                        break;
                    case ABRECHNUNG_OEGD:
                        objAbrechnung = objAbrechnungsinformation.holeErstesObjekt("8109");
                        oegd = true;
                        break;
                    default:
                        break;
                }
            }

            // A code whose matching sub-object is missing in the input writes nothing, not even
            // the fixed fee schedule.
            if (null != objAbrechnung) {
                // Statutory insurance: most fields are copied one-to-one, the fee schedule 8403 is
                // fixed to "1", and the referrer fields come from ueberweiserDaten instead of the
                // billing object.
                if (gkv) {
                    // Felder aus 8102 übernehmen
                    setzeFeldWennVorherLeer(satzUeberweisung, "3116", objAbrechnung.holeErstenFeldinhalt("3116"));
                    // Each call writes only when the value is non-empty and the field is still
                    // empty, so values already on the record are kept.
                    setzeFeldWennVorherLeer(satzUeberweisung, "3108", objAbrechnung.holeErstenFeldinhalt("3108"));

                    // Kassenname 4134 -> 2002, auch bei PKV
                    setzeFeldWennVorherLeer(satzUeberweisung, "2002", objAbrechnung.holeErstenFeldinhalt("4134"));

                    // Insurance data fields 4104 to 4111 are copied without change of code.
                    setzeFeldWennVorherLeer(satzUeberweisung, "4104", objAbrechnung.holeErstenFeldinhalt("4104"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4106", objAbrechnung.holeErstenFeldinhalt("4106"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4109", objAbrechnung.holeErstenFeldinhalt("4109"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4133", objAbrechnung.holeErstenFeldinhalt("4133"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4110", objAbrechnung.holeErstenFeldinhalt("4110"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4111", objAbrechnung.holeErstenFeldinhalt("4111"));

                    // Besondere Personengruppe
                    setzeFeldWennVorherLeer(satzUeberweisung, "4131",
                            ermittleBesonderePersonengruppeOderNull(objAbrechnung.holeErstenFeldinhalt("4131")));

                    // DMP-Kennzeichnung
                    setzeFeldWennVorherLeer(satzUeberweisung, "4132",
                            ermittleDMPKennzeichnungOderNull(objAbrechnung.holeErstenFeldinhalt("4132")));

                    // Code lists 4131 and 4132 are narrowed by helpers above: "04" becomes "4",
                    // and "00" or an unlisted value writes nothing.
                    setzeFeldWennVorherLeer(satzUeberweisung, "4124", objAbrechnung.holeErstenFeldinhalt("4124"));

                    // Gebührenordnung
                    setzeFeldWennVorherLeer(satzUeberweisung, "8403", "1");

                    // Referral and follow-up fields 4202, 4122 and 4204 are copied unchanged.
                    setzeFeldWennVorherLeer(satzUeberweisung, "4202", objAbrechnung.holeErstenFeldinhalt("4202"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4122", objAbrechnung.holeErstenFeldinhalt("4122"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4204", objAbrechnung.holeErstenFeldinhalt("4204"));

                    // BSNR-Erstveranlasser
                    Ldt1014Feld bsnrErstveranlasser = setzeFeldWennVorherLeer(satzUeberweisung, "4217", objAbrechnung.holeErstenFeldinhalt("4217"));
                    // 4241 is nested only when the first-initiator BSNR was written.
                    if (null != bsnrErstveranlasser) {
                        setzeFeldWennVorherLeer(bsnrErstveranlasser, "4241", objAbrechnung.holeErstenFeldinhalt("4241"));
                    }

                    // ASV-Teamnummer-Erstveranlasser
                    Ldt1014Feld asvErstveranlasser = setzeFeldWennVorherLeer(satzUeberweisung, "4225", objAbrechnung.holeErstenFeldinhalt("4225"));
                    // The ASV team number of the first initiator carries both 4241 and 4248 as
                    // subfields.
                    if (null != asvErstveranlasser) {
                        setzeFeldWennVorherLeer(asvErstveranlasser, "4241", objAbrechnung.holeErstenFeldinhalt("4241"));
                        setzeFeldWennVorherLeer(asvErstveranlasser, "4248", objAbrechnung.holeErstenFeldinhalt("4248"));
                    }

                    // BSNR-Überweisender
                    Ldt1014Feld bsnrUeberweiser = setzeFeldWennVorherLeer(satzUeberweisung, "4218", ueberweiserDaten.bsnr);
                    // The LANR is nested under the referrer's BSNR and again under the ASV team
                    // number, so it can appear twice.
                    if (null != bsnrUeberweiser) {
                        // 4242 Arzt-LANR-Überweisender
                        setzeFeldWennVorherLeer(bsnrUeberweiser, "4242", ueberweiserDaten.lanr);
                    }

                    // ASV-Teamnummer-Überweisender
                    Ldt1014Feld asvUeberweiser = setzeFeldWennVorherLeer(satzUeberweisung, "4226", ueberweiserDaten.asv);
                    // The pseudo-LANR is written only under the ASV team number.
                    if (null != asvUeberweiser) {
                        // 4242 Arzt-LANR-Überweisender
                        setzeFeldWennVorherLeer(asvUeberweiser, "4242", ueberweiserDaten.lanr);

                        // 4249 ASV-Pseudo-Lanr-Überweisender
                        setzeFeldWennVorherLeer(asvUeberweiser, "4249", ueberweiserDaten.asvPseudoLanr);
                    }

                    // Names of other referring doctors and the referral target come from
                    // ueberweiserDaten, possibly taken from the header.
                    setzeFeldWennVorherLeer(satzUeberweisung, "4219", ueberweiserDaten.ueberweisungVonAnderenAerzten);
                    setzeFeldWennVorherLeer(satzUeberweisung, "4220", ueberweiserDaten.ueberweisungAn);

                    // Scheinuntergruppe
                    setzeFeldWennVorherLeer(satzUeberweisung, "4239", objAbrechnung.holeErstenFeldinhalt("4239"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4221", objAbrechnung.holeErstenFeldinhalt("4221"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4229", objAbrechnung.holeErstenFeldinhalt("4229"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "4231", objAbrechnung.holeErstenFeldinhalt("4231"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "8616", objAbrechnung.holeErstenFeldinhalt("8616"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "8618", objAbrechnung.holeErstenFeldinhalt("8618"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "8619", objAbrechnung.holeErstenFeldinhalt("8619"));

                    // Several 8620 values are offered, but setzeFeldWennVorherLeer keeps only the
                    // first non-empty one because 8620 exists afterwards.
                    for (String inhalt : objAbrechnung.holeFeldinhalt("8620")) {
                        setzeFeldWennVorherLeer(satzUeberweisung, "8620", inhalt);
                    }

                    // Remaining fields up to 8624 are copied unchanged.
                    setzeFeldWennVorherLeer(satzUeberweisung, "8621", objAbrechnung.holeErstenFeldinhalt("8621"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "8622", objAbrechnung.holeErstenFeldinhalt("8622"));

                    setzeFeldWennVorherLeer(satzUeberweisung, "8624", objAbrechnung.holeErstenFeldinhalt("8624"));
                } else {
                    // Every branch below the GKV case works on the same sub-object and writes
                    // payer name, fee schedule and billing recipient.
                    boolean rechnungsempfaengerGesetzt = false;

                    // Public health billing: field placement depends on the input version. 8616 is
                    // read before 3.2.11, the 8626 group from 3.2.7 (with 4111 from 3.2.9), 8617
                    // directly on the object before 3.2.7, and 8631/8632 from 3.2.11.
                    if (oegd) {
                        Ldt3Version ldt3Version = satzEingabe.getLdtDatenpaket().getLdtVersion();

                        // The version comes from the package that owns the input record.
                        if (ldt3Version.istAelterAls(Ldt3Version.LDT3_2_11)) {
                            setzeFeldWennVorherLeer(satzUeberweisung, "8616", objAbrechnung.holeErstenFeldinhalt("8616"));
                        }

                        // From 3.2.7 on, 8627, 8617 and from 3.2.9 on 4111 are nested under 8626
                        // in the input. They are flattened to record level here.
                        if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_7)) {
                            LdtText lt8626 = objAbrechnung.holeErstesTextfeld("8626");
                            if (null != lt8626) {
                                setzeFeldWennVorherLeer(satzUeberweisung, "8626", lt8626.getText());
                                setzeFeldWennVorherLeer(satzUeberweisung, "8627", lt8626.holeErstenFeldinhalt("8627"));
                                setzeFeldWennVorherLeer(satzUeberweisung, "8617",
                                        lt8626.holeErstenFeldinhalt("8617"));

                                if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_9)) {
                                    setzeFeldWennVorherLeer(satzUeberweisung, "4111",
                                            lt8626.holeErstenFeldinhalt("4111"));
                                }
                            }
                        } else {
                            // Versions before 3.2.7 keep 8617 directly on the billing object.
                            setzeFeldWennVorherLeer(satzUeberweisung, "8617", objAbrechnung.holeErstenFeldinhalt("8617"));
                        }

                        // From 3.2.11, 8631 and 8632 are copied as well.
                        if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_11)) {
                            setzeFeldWennVorherLeer(satzUeberweisung, "8631", objAbrechnung.holeErstenFeldinhalt("8631"));
                            setzeFeldWennVorherLeer(satzUeberweisung, "8632", objAbrechnung.holeErstenFeldinhalt("8632"));
                        }

                        // As in the GKV branch, only the first non-empty 8620 value survives.
                        setzeFeldWennVorherLeer(satzUeberweisung, "8618", objAbrechnung.holeErstenFeldinhalt("8618"));
                        setzeFeldWennVorherLeer(satzUeberweisung, "8619", objAbrechnung.holeErstenFeldinhalt("8619"));
                        for (String inhalt : objAbrechnung.holeFeldinhalt("8620")) {
                            setzeFeldWennVorherLeer(satzUeberweisung, "8620", inhalt);
                        }
                        setzeFeldWennVorherLeer(satzUeberweisung, "8621", objAbrechnung.holeErstenFeldinhalt("8621"));
                        setzeFeldWennVorherLeer(satzUeberweisung, "8622", objAbrechnung.holeErstenFeldinhalt("8622"));
                        setzeFeldWennVorherLeer(satzUeberweisung, "8625", objAbrechnung.holeErstenFeldinhalt("8625"));
                        setzeFeldWennVorherLeer(satzUeberweisung, "8623", objAbrechnung.holeErstenFeldinhalt("8623"));
                    }

                    // Payer name 2002: private insurance takes 4134 directly, selective contracts
                    // from 3134 nested in 3130. IGeL, other cost takeover and public health write
                    // none.
                    if (pkv) {
                        setzeFeldWennVorherLeer(satzUeberweisung, "2002", objAbrechnung.holeErstenFeldinhalt("4134"));
                    } else if (selektiv) {
                        // Only the first 3130 and its first 3134 are looked at.
                        LdtText lt3130 = objAbrechnung.holeErstesTextfeld("3130");
                        if (null != lt3130) {
                            LdtText lt3134 = lt3130.holeErstesTextfeld("3134");
                            if (null != lt3134) {
                                setzeFeldWennVorherLeer(satzUeberweisung, "2002", lt3134.holeErstenFeldinhalt("4134"));
                            }
                        }
                    }

                    // Rechnungsempfänger
                    LdtObjekt objRechnungsempfaenger = null;
                    // For private insurance, IGeL and selective contracts, the 4121 text becomes
                    // 8403. Only private insurance also takes the recipient 8148 and 4202 from
                    // under 4121.
                    if (pkv || igel || selektiv) {
                        LdtText ltGebuehrenordnung = objAbrechnung.holeErstesTextfeld("4121");
                        if (null != ltGebuehrenordnung) {
                            setzeFeldWennVorherLeer(satzUeberweisung, "8403", ltGebuehrenordnung.getText());

                            // Private insurance reads the recipient only from below the fee
                            // schedule. Without 4121 there is no recipient.
                            if (pkv) {
                                objRechnungsempfaenger = ltGebuehrenordnung.holeErstesObjekt("8148");
                                setzeFeldWennVorherLeer(satzUeberweisung, "4202", ltGebuehrenordnung.holeErstenFeldinhalt("4202"));
                            }
                        }
                    }

                    // IGeL and other cost takeover read the recipient from the declaration 7253.
                    if (igel || sonstigeKostenuebernahme) {
                        LdtText ltUebernahmeerklaerungLiegtVor = objAbrechnung.holeErstesTextfeld("7253");
                        if (null != ltUebernahmeerklaerungLiegtVor) {
                            objRechnungsempfaenger = ltUebernahmeerklaerungLiegtVor.holeErstesObjekt("8148");
                        }
                    }

                    // Selective contracts read 8148 directly on the billing object.
                    if (selektiv) {
                        objRechnungsempfaenger = objAbrechnung.holeErstesObjekt("8148");
                    }

                    // The recipient fills 8610, the addressee fields 8601/8602/8606/8607 and 8608.
                    if (null != objRechnungsempfaenger && !rechnungsempfaengerGesetzt) {
                        setzeFeldWennVorherLeer(satzUeberweisung, "8610", objRechnungsempfaenger.holeErstenFeldinhalt("8610"));
                        LdtObjekt objAdressat = objRechnungsempfaenger.holeErstesObjekt("8108");
                        if (null != objAdressat) {
                            String name = null;
                            String titelVorname = null;
                            String plzWohnort = null;
                            String strasseHausnummer = null;

                            LdtObjekt objAnschrift = null;

                            // A person takes priority over an organisation. Title and first names
                            // go to 8602, and surname, suffix and birth name to 8601.
                            LdtObjekt objPerson = objAdressat.holeErstesObjekt("8147");
                            if (null != objPerson) {
                                List<String> vornameTeile = new ArrayList<>();
                                vornameTeile.add(objPerson.holeErstenFeldinhalt("3104")); // Akademischer Titel
                                vornameTeile.addAll(objPerson.holeFeldinhalt("3102")); // Vorname
                                titelVorname = kombiniereNamensteile(vornameTeile);

                                // Example: surname "B" with suffix "von" and no birth name gives
                                // "B von".
                                name = kombiniereNamensteile(Arrays.asList(
                                        objPerson.holeErstenFeldinhalt("3100"), // Nachname
                                        objPerson.holeErstenFeldinhalt("3120"), // Namenszusatz
                                        objPerson.holeErstenFeldinhalt("3101") // Geburtsname
                                ));

                                // Address preference is deviating (8230), then business (8229),
                                // then private (8228). Organisations use only 8230 and 8229.
                                objAnschrift = objPerson.holeErstesObjekt("8230"); // Abweichende Anschrift
                                if (null == objAnschrift) {
                                    objAnschrift = objPerson.holeErstesObjekt("8229"); // Geschäftliche Anschrift
                                    if (null == objAnschrift) {
                                        objAnschrift = objPerson.holeErstesObjekt("8228"); // Private Anschrift
                                    }
                                }
                            } else {
                                // For organisations the firm name 1250 becomes 8601 and 8602 stays
                                // empty.
                                LdtObjekt objOrganisation = objAdressat.holeErstesObjekt("8143");
                                if (null != objOrganisation) {
                                    LdtText ltOrganisationFirma = objOrganisation.holeErstesTextfeld("1250");
                                    if (null != ltOrganisationFirma) {
                                        name = ltOrganisationFirma.getText();
                                        objAnschrift = ltOrganisationFirma.holeErstesObjekt("8230"); // Abweichende Anschrift
                                        if (null == objAnschrift) {
                                            objAnschrift = ltOrganisationFirma.holeErstesObjekt("8229"); // Geschäftliche Anschrift
                                        }
                                    }
                                }
                            }

                            // A street address wins over a postbox. Postcode and town are joined
                            // with a space, for example "12345" and "Ort" give "12345 Ort". The
                            // postbox number stands in for street and house number.
                            AnschriftDaten anschrift = werteAnschriftAus(objAnschrift);
                            if (!istNullOderLeer(anschrift.plz)) {
                                plzWohnort = kombiniereNamensteile(Arrays.asList(anschrift.plz, anschrift.ort));
                                strasseHausnummer = anschrift.strasseMitHausnummer;
                            } else if (!istNullOderLeer(anschrift.postfachPlz)) {
                                plzWohnort = kombiniereNamensteile(Arrays.asList(anschrift.postfachPlz, anschrift.postfachOrt));
                                strasseHausnummer = anschrift.postfach;
                            }

                            // Empty parts such as a missing first name are skipped, and fields
                            // already set are kept.
                            setzeFeldWennVorherLeer(satzUeberweisung, "8601", name);
                            setzeFeldWennVorherLeer(satzUeberweisung, "8602", titelVorname);
                            setzeFeldWennVorherLeer(satzUeberweisung, "8606", plzWohnort);
                            setzeFeldWennVorherLeer(satzUeberweisung, "8607", strasseHausnummer);
                        }

                        // Read from the recipient object itself, so it is written even without an
                        // addressee.
                        setzeFeldWennVorherLeer(satzUeberweisung, "8608", objRechnungsempfaenger.holeErstenFeldinhalt("8608"));
                        rechnungsempfaengerGesetzt = true;
                    }
                }
            }
        }
    }

    /**
     * Maps an LDT3 route type to LDT2. "0", "1", "2" and "4" pass through unchanged, while "3",
     * "5", "6", any other value and null give the empty string.
     */
    private static String ermittleBefundwegTyp(String typLdt3) {
        if (null == typLdt3) {
            return ""; // no value
        }

        // The empty result also reaches fuegeHinzuWennNichtLeer for 8611 in the caller.
        switch (typLdt3) {
            case "0": // Standard für diesen Zweck
                return "0";
            case "1": // (verschlüsselt/signiert versendeter) Brief
                return "1";
            case "2": // Fax
                return "2";
            case "3": // Teletex
                return ""; // no value
            case "4": // E-Mail
                return "4";
            case "5": // KV-Befundbox (Online-Einstellung des Befundes)
                return ""; // no value
            case "6": // Arzt-Patienten-Portal
                return ""; // no value
            default:
                return ""; // no value
        }
    }

    /**
     * Legt aus einer LDT-Datei (LDT3) ein L-{@link Ldt1014Datenpaket} an, bei Anforderungsdaten ein P-Datenpaket.
     *
     * @param sLDT Datei-Inhalt.
     * @param konvertierungParameter Optionen für die Konvertierung.
     * @param ldt2Version101401 Optionale {@link Ldt2Version#LDT2_VERSION_1014_01 LDT-Version 1014.01} (nicht ausgewertet).
     * @return {@link Ldt1014Datenpaket} erstellt.
     * @throws Ldt1014KonvertierungAusnahme Bei einem Konvertierungsfehler.
     */
    public static Ldt1014Datenpaket erstelleLDatenpaketAusLdt3(
            String sLDT,
            Ldt3KonvertierungParameter konvertierungParameter,
            Ldt2Version ldt2Version101401)
            throws Ldt1014KonvertierungAusnahme {
        // The text is parsed first. The record type of the first record then decides between the
        // request path and the report path.
        LdtDatenpaket datenpaketEingabe = LdtDatei.erstelleDatenpaketAusLdt30(sLDT);

        // Request packages need no conversion parameters, so this check comes before the parameter
        // check below.
        if (datenpaketEingabe.getLdtSaetze().size() > 0) {
            String satzart = datenpaketEingabe.getLdtSaetze().get(0).getSatzart();
            if ("8230".equals(satzart) || "8215".equals(satzart)) {
                // P-Datenpaket
                return erstellePDatenpaketAusLdt3(datenpaketEingabe, konvertierungParameter,
                        ldt2Version101401);
            }
        }

        // Report packages need a parameter object. Its overrides are read unconditionally below.
        if (null == konvertierungParameter) {
            throw new Ldt1014KonvertierungAusnahme(
                    "Konvertierungsparameter nicht angegeben");
        }

        // Stays "" when no method is given, which means no zyto handling.
        String konvertierungsmethode = "";
        List<String> konvertierungsmethodeParameter = new ArrayList<>();
        if (null != konvertierungParameter
                && null != konvertierungParameter.getKonvertierungsmethode()) {
            konvertierungsmethode =
                    defaultwertWennNullOderLeer(
                            konvertierungParameter.getKonvertierungsmethode().getMethode(),
                            "");
            // An empty method passes. A non-empty unknown method aborts with the name as given.
            if (!istNullOderLeer(konvertierungsmethode)
                    && !KONVERTIERUNGSMETHODEN_UNTERSTUETZT.contains(konvertierungsmethode)) {
                throw new Ldt1014KonvertierungAusnahme(
                        "Konvertierungsmethode nicht unterstützt: "
                                + konvertierungParameter.getKonvertierungsmethode().getMethode());
            }

            // Every unknown parameter is collected. Example: ["OHNE_3318", "FOO", "BAR"] fails
            // with the message ending in "FOO, BAR", and nothing is converted.
            if (null != konvertierungParameter.getKonvertierungsmethode().getParameter()) {
                List<String> parameterUngueltig = new ArrayList<>();
                for (String parameter :
                        konvertierungParameter.getKonvertierungsmethode().getParameter()) {
                    if (!KONVERTIERUNGSMETHODE_PARAMETER_UNTERSTUETZT.contains(parameter)) {
                        parameterUngueltig.add(parameter);
                    } else {
                        konvertierungsmethodeParameter.add(parameter);
                    }
                }
                // The valid parameters collected above are used only when no invalid ones exist.
                if (!parameterUngueltig.isEmpty()) {
                    throw new Ldt1014KonvertierungAusnahme(
                            "Konvertierungsmethodenparameter nicht unterstützt: "
                                    + String.join(", ", parameterUngueltig));
                }
            }
        }

        // Overrides for sender ident, test ident and description. The requirement override does
        // not apply to result records.
        String einsenderkennungUeberschreiben =
                konvertierungParameter.getEinsenderkennungUeberschreiben();
        String testidentUeberschreiben = konvertierungParameter.getTestidentUeberschreiben();
        String testbezeichnungUeberschreiben =
                konvertierungParameter.getTestbezeichnungUeberschreiben();
        konvertierungParameter.getAnforderungenUeberschreiben();

        // Passed to setZusaetzlicheFelderErlauben. The report path uses false, unlike the request
        // path.
        boolean zusaetzlicheFelderErlauben = false;

        // 5009 justification lines under each fee number are written only when this is true.
        boolean gnrBegruendungstextAusgebenSatz8204 = false;

        // The output is created for version 1014.01.
        Ldt1014Datenpaket datenpaketAusgabe = new Ldt1014Datenpaket(Ldt2Version.LDT2_VERSION_1014_01);

        // Version flags are computed once per package, for example abLdt329 is true and abLdt3210
        // false for 3.2.9 input.
        Ldt3Version ldt3Version = datenpaketEingabe.getLdtVersion();
        // True for 3.0.7 and older. Several field locations differ between this range and 3.1.1
        // and later.
        boolean bisLdt307 = ldt3Version.istAelterAlsOderGleich(Ldt3Version.LDT3_0_7);
        boolean abLdt311 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_1_1);
        boolean abLdt321 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_1);
        boolean abLdt322 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_2);
        boolean abLdt323 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_3);
        boolean abLdt326 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_6);
        boolean abLdt327 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_7);
        boolean abLdt329 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_9);
        boolean abLdt3210 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_10);
        boolean abLdt3211 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_11);
        boolean abLdt3213 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_13);

        // Any of the three methods counts as zyto. It selects the record type and restricts
        // converted objects to cytology (plus clinical chemistry from 3.2.10).
        boolean fuerZyto =
                KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN.equals(konvertierungsmethode)
                        || KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode)
                        || KONVERTIERUNGSMETHODE_PEGASUS_BASIS.equals(konvertierungsmethode);

        // Record counter: header 0, one per result record, then the closing record.
        int satzIndex = 0;

        // Header
        Ldt1014Satz satzHeader = new Ldt1014SatzLDatenpaketHeader(satzIndex++, datenpaketAusgabe);
        satzHeader.fuegeHinzuWennNichtLeer("9212", "LDT1014.01");
        satzHeader.fuegeHinzuWennNichtLeer("9106", "4");

        datenpaketAusgabe.getChildren().add(satzHeader);

        // Shared across all result records. Its first LANR (or pseudo-LANR) becomes 8615 of every
        // result record.
        EinsenderidentifikationDaten einsenderidentifikationDaten = new EinsenderidentifikationDaten();

        // Header records 8220 fill 0101, 9103 and 8300, result records 8205 produce one report
        // record each, and other types are ignored.
        for (LdtSatz satzEingabe : datenpaketEingabe.getLdtSaetze()) {
            if ("8220".equals(satzEingabe.getSatzart())) {
                // Datensatz: Kopfdaten
                LdtObjekt objKopfdaten = satzEingabe.holeErstesObjekt("8132");
                if (null != objKopfdaten) {
                    LdtObjekt objSendendesSystem = objKopfdaten.holeErstesObjekt("8151");
                    if (null != objSendendesSystem) {
                        setzeFeldWennVorherLeer(satzHeader, "0101", objSendendesSystem.holeErstenFeldinhalt("0105"));
                    }

                    LdtObjekt objTimestampErstellung = objKopfdaten.holeErstesObjekt("8218");
                    if (null != objTimestampErstellung) {
                        DatumUhrzeit datumUhrzeit = ermittleDatumUhrzeit(objTimestampErstellung);
                        setzeFeldWennVorherLeer(satzHeader, "9103", datumUhrzeit.datum);
                    }
                }

                // Lab name 8300 from the name field 1250 of 8239 inside 8136.
                LdtObjekt objLaborkennung = satzEingabe.holeErstesObjekt("8136");
                if (null != objLaborkennung) {
                    LdtObjekt objLaborbezeichnung = objLaborkennung.holeErstesObjekt("8239");
                    if (null != objLaborbezeichnung) {
                        setzeFeldWennVorherLeer(satzHeader, "8300", objLaborbezeichnung.holeErstenFeldinhalt("1250"));
                    }
                }
            } else if ("8205".equals(satzEingabe.getSatzart())) {
                // Datensatz: Befund

                HashMap<String, Materialinformationen> materialMap = new LinkedHashMap<>();

                // Per-record values collected while iterating tests. They are written to the
                // record only after all tests, so the first non-empty value found wins.
                String ersteGebuehrenordnung = null;
                String ersterAbrechnungstyp = null;
                String fruehestesEingangsdatumMaterial = null;

                // Order-related notes (8490): general lines first, attention lines appended after
                // them at the end.
                List<String> auftragsbezogeneHinweiseZeilen = new ArrayList<>();
                // Attention lines from 8126 objects of the result information and the materials.
                List<String> auftragsbezogeneHinweiseZusatzzeilenFehlermeldungAufmerksamkeit =
                        new ArrayList<>();

                // Zyto methods create the record type for other submitting practices, and all
                // other cases the ordering-lab report record.
                Ldt1014Satz satzBefund = null;
                if (fuerZyto) {
                    // Laborbericht
                    satzBefund =
                            new Ldt1014SatzLaborBerichtSonstigeEinsendepraxen(satzIndex++, datenpaketAusgabe);
                } else {
                    // Laborbericht Auftraggeber
                    satzBefund = new Ldt1014SatzLaborBericht(satzIndex++, datenpaketAusgabe);
                }

                // Result records carry sender identification too. It goes into the header with the
                // same duplicate filtering.
                konvertiereEinsenderidentifikation(satzEingabe, satzHeader,
                        einsenderidentifikationDaten, einsenderkennungUeberschreiben);

                // Result information 8117: attention lines, diagnostic assessment (from 3.1.1) and
                // additional information become order-related notes.
                LdtObjekt objBefundinformationen = satzEingabe.holeErstesObjekt("8117");
                if (null != objBefundinformationen) {
                    verarbeiteFehlermeldungAufmerksamkeit(
                            auftragsbezogeneHinweiseZusatzzeilenFehlermeldungAufmerksamkeit,
                            objBefundinformationen.holeObjekte("8126"));

                    // Before 3.1.1 the 8247 objects are not read.
                    if (abLdt311) {
                        verarbeiteDiagnostischeBewertungEmpfehlung(
                                auftragsbezogeneHinweiseZeilen,
                                objBefundinformationen.holeObjekte("8247"));
                    }

                    verarbeiteZusaetzlicheInformationen(
                            auftragsbezogeneHinweiseZeilen,
                            objBefundinformationen.holeObjekte("8167"));

                    // The arrival timestamp moved in 3.2.1: before, it is nested under the sender
                    // order number 8310, and from 3.2.1 it sits directly on 8117.
                    LdtText ltAuftragsnummerEinsender = objBefundinformationen.holeErstesTextfeld("8310");

                    LdtObjekt objTimestampAuftragseingang = null;
                    if (null != ltAuftragsnummerEinsender) {
                        setzeFeldWennVorherLeer(satzBefund, "8310", ltAuftragsnummerEinsender.getText());

                        // For old versions the timestamp is found only when an order number
                        // exists.
                        if (!abLdt321) {
                            objTimestampAuftragseingang = ltAuftragsnummerEinsender.holeErstesObjekt("8215");
                        }
                    }

                    // From 3.2.1 it is read regardless of the order number.
                    if (abLdt321) {
                        objTimestampAuftragseingang = objBefundinformationen.holeErstesObjekt("8215");
                    }

                    if (null != objTimestampAuftragseingang) {
                        DatumUhrzeit datumUhrzeit =
                                ermittleDatumUhrzeit(objTimestampAuftragseingang);
                        setzeFeldWennVorherLeer(satzBefund, "8301", datumUhrzeit.datum);
                    }

                    // Lab order number 8311 with the report kind 8401 nested beneath it in the
                    // input.
                    LdtText ltAuftragsnummerLabor = objBefundinformationen.holeErstesTextfeld("8311");
                    if (null != ltAuftragsnummerLabor) {
                        setzeFeldWennVorherLeer(satzBefund, "8311", ltAuftragsnummerLabor.getText());

                        // ermittleBefundart maps "1" to "T" and everything else to "E" from 3.1.1.
                        // Older input passes through.
                        LdtText ltBefundart =
                                ltAuftragsnummerLabor.holeErstesTextfeld("8401");
                        setzeFeldWennVorherLeer(satzBefund, "8401", ermittleBefundart(ltBefundart));
                    }

                    // From 3.2.6, and only for output record types 8201 or 8203, billing fields
                    // from the result information are copied. The 8626 group and 8616–8620 need
                    // 3.2.7.
                    if (abLdt326
                            && ("8201".equals(satzBefund.getSatzart())
                            || "8203".equals(satzBefund.getSatzart()))) {
                        if (abLdt327) {
                            setzeFeldWennVorherLeer(satzBefund, "8616", objBefundinformationen.holeErstenFeldinhalt("8616"));
                            LdtText lt8626 = objBefundinformationen.holeErstesTextfeld("8626");
                            if (null != lt8626) {
                                setzeFeldWennVorherLeer(satzBefund, "8626", lt8626.getText());
                                setzeFeldWennVorherLeer(satzBefund, "8627", lt8626.holeErstenFeldinhalt("8627"));
                                setzeFeldWennVorherLeer(satzBefund, "8617", lt8626.holeErstenFeldinhalt("8617"));

                                if (abLdt329) {
                                    setzeFeldWennVorherLeer(satzBefund, "4111", lt8626.holeErstenFeldinhalt("4111"));
                                }
                            }

                            if (abLdt3211) {
                                setzeFeldWennVorherLeer(satzBefund, "8631", objBefundinformationen.holeErstenFeldinhalt("8631"));
                                setzeFeldWennVorherLeer(satzBefund, "8632", objBefundinformationen.holeErstenFeldinhalt("8632"));
                            }

                            // Unlike the request path, 8620 is read once with
                            // holeErstenFeldinhalt, so only the first input value is considered.
                            setzeFeldWennVorherLeer(satzBefund, "8618", objBefundinformationen.holeErstenFeldinhalt("8618"));
                            setzeFeldWennVorherLeer(satzBefund, "8619", objBefundinformationen.holeErstenFeldinhalt("8619"));
                            // Only the first 8620 value is written.
                            setzeFeldWennVorherLeer(satzBefund, "8620", objBefundinformationen.holeErstenFeldinhalt("8620"));
                        }

                        // 8622 is copied from 3.2.6, while 8625 and 8623 below need 3.2.7.
                        setzeFeldWennVorherLeer(satzBefund, "8622", objBefundinformationen.holeErstenFeldinhalt("8622"));

                        if (abLdt327) {
                            setzeFeldWennVorherLeer(satzBefund, "8625", objBefundinformationen.holeErstenFeldinhalt("8625"));
                            setzeFeldWennVorherLeer(satzBefund, "8623", objBefundinformationen.holeErstenFeldinhalt("8623"));
                        }
                    }
                }

                // Every material adds attention lines, note lines, a candidate arrival date and
                // its material map entry.
                for (LdtObjekt objMaterial : satzEingabe.holeObjekte("8137")) {
                    verarbeiteFehlermeldungAufmerksamkeit(
                            auftragsbezogeneHinweiseZusatzzeilenFehlermeldungAufmerksamkeit,
                            objMaterial.holeObjekte("8126"));

                    verarbeiteZusaetzlicheInformationen(
                            auftragsbezogeneHinweiseZeilen,
                            objMaterial.holeObjekte("8167"));

                    // Only the date part of the arrival timestamp counts.
                    LdtObjekt objTimestampEingangserfassungMaterial = objMaterial.holeErstesObjekt("8220");
                    if (null != objTimestampEingangserfassungMaterial) {
                        DatumUhrzeit datumUhrzeit = ermittleDatumUhrzeit(objTimestampEingangserfassungMaterial);
                        String eingangsdatumMaterial = datumUhrzeit.datum;
                        // Dates must have 8 characters. yyyyMMdd strings of equal length sort like
                        // the dates they encode, so compareTo finds the earliest.
                        if (null != eingangsdatumMaterial && eingangsdatumMaterial.length() == 8) {
                            if (null == fruehestesEingangsdatumMaterial
                                    || fruehestesEingangsdatumMaterial.compareTo(eingangsdatumMaterial) > 0) {
                                fruehestesEingangsdatumMaterial = eingangsdatumMaterial;
                            }
                        }
                    }

                    // A later material with the same container ident replaces the earlier entry.
                    ermittleMaterialinformationen(objMaterial, materialMap);
                }

                // Lab report 8135: its creation time becomes 8302/8303, and each test object below
                // becomes one 8410 test.
                LdtObjekt objLaborergebnisbericht = satzEingabe.holeErstesObjekt("8135");
                if (null != objLaborergebnisbericht) {
                    LdtObjekt objTimestampErstellungBericht = objLaborergebnisbericht.holeErstesObjekt("8221");
                    if (null != objTimestampErstellungBericht) {
                        DatumUhrzeit datumUhrzeit =
                                ermittleDatumUhrzeit(objTimestampErstellungBericht);
                        setzeFeldWennVorherLeer(satzBefund, "8302", datumUhrzeit.datum);
                        setzeFeldWennVorherLeer(satzBefund, "8303", datumUhrzeit.uhrzeit);
                    }

                    // Test objects of kinds 8160, 8161, 8162, 8163 and 8248 are handled in one
                    // loop. The object ident decides the branch below.
                    for (LdtObjekt objUE : objLaborergebnisbericht.holeObjekteInGemischterReihenfolge("8160", "8161", "8162", "8163", "8248")) {
                        boolean istObj0060KlinischeChemie = "Obj_0060".equals(objUE.getObjektident());
                        boolean istObj0061Mikrobikologie = "Obj_0061".equals(objUE.getObjektident());
                        boolean istObj0062ZytologieKrebsvorsorge = "Obj_0062".equals(objUE.getObjektident());
                        boolean istObj0063Zytologie = "Obj_0063".equals(objUE.getObjektident());

                        // With a zyto method, only Obj_0062, Obj_0063 and (from 3.2.10) Obj_0060
                        // are converted. All other objects are skipped without error.
                        if (fuerZyto
                                && !(istObj0062ZytologieKrebsvorsorge
                                || istObj0063Zytologie
                                || (abLdt3210 && istObj0060KlinischeChemie))) {
                            continue;
                        }

                        // Without a zyto method, an Obj_0061 aborts the whole conversion.
                        if (!fuerZyto && istObj0061Mikrobikologie) {
                            throw new Ldt1014KonvertierungAusnahme(
                                    "Objekt "
                                            + objUE.getObjektident()
                                            + " f\u00fcr Konvertierung in LDT2 nicht unterst\u00fctzt");
                        }

                        // Obj_0073 reads its indicators from object-level 8418, like Obj_0063 from
                        // 3.1.1.
                        boolean istObj0073Sonstige = "Obj_0073".equals(objUE.getObjektident());

                        // The test object's own arrival timestamp can also lower the earliest
                        // arrival date.
                        fruehestesEingangsdatumMaterial = ermittleEingangsdatumAusFeld8220WennFrueher(objUE, fruehestesEingangsdatumMaterial);

                        // Ident source: the 8410 text with its 8411 description. For Obj_0063
                        // without it, the 7365 analysis id and 7366 description under the first
                        // 7260 catalog. "TEST" remains when nothing is found.
                        LdtText ltTestIdent = objUE.holeErstesTextfeld("8410");
                        LdtText ltIdKatalog = null;
                        if (istObj0063Zytologie) {
                            ltIdKatalog = objUE.holeErstesTextfeld("7260"); // ID-Katalog
                        }

                        // Fallback ident so that a test field exists even without any input ident.
                        String testIdent = "TEST";
                        String testBezeichnung = null;

                        if (null != ltTestIdent && !istNullOderLeer(ltTestIdent.getText())) {
                            testIdent = ltTestIdent.getText();
                            testBezeichnung = ltTestIdent.holeErstenFeldinhalt("8411");
                        } else if (null != ltIdKatalog) {
                            // An empty 7365 text keeps "TEST", but its 7366 description is still
                            // taken.
                            LdtText ltAnalysenId = ltIdKatalog.holeErstesTextfeld("7365");
                            if (null != ltAnalysenId) {
                                if (!istNullOderLeer(ltAnalysenId.getText())) {
                                    testIdent = ltAnalysenId.getText();
                                }

                                testBezeichnung = ltAnalysenId.holeErstenFeldinhalt("7366");
                            }
                        }

                        // Overrides replace ident and description of every test in the package.
                        if (!istNullOderLeer(testidentUeberschreiben)) {
                            testIdent = testidentUeberschreiben;
                        }

                        if (!istNullOderLeer(testbezeichnungUeberschreiben)) {
                            testBezeichnung = testbezeichnungUeberschreiben;
                        }

                        // Every further value of this test is nested under this field.
                        Ldt1014Feld testHinzugefuegt = satzBefund.fuegeHinzuWennNichtLeer("8410", testIdent);
                        // All lists below are local to this test and are combined in a fixed order
                        // at the end.
                        if (null != testHinzugefuegt) {
                            String papGruppeLdt1014 = null;
                            List<String> ergebnistextVorsatzzeilen = new ArrayList<>();
                            List<String> ergebnistextVorsatzzeilenGesamtergebnis = new ArrayList<>();
                            // Final 8480 order: overall-result lines, prefix lines, result lines,
                            // additional lines (including the extra ones), DRG hint, contract-lab
                            // note, attention lines.
                            List<String> ergebnistextZeilen = new ArrayList<>();
                            List<String> ergebnistextZusatzzeilen = new ArrayList<>();
                            List<String> ergebnistextZusatzzeilenWeitere = new ArrayList<>();
                            List<String> ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit = new ArrayList<>();
                            List<String> testbezogeneHinweiseZeilen = new ArrayList<>();

                            List<String> testmethodeZeilen = new ArrayList<>();
                            String ergebniswert = null;
                            String ergebniswertEinheit = null;
                            List<String> normalwertTextZeilen = new ArrayList<>();
                            String normalwertObergrenze = null;
                            String normalwertUntergrenze = null;

                            // An empty description adds nothing.
                            testHinzugefuegt.fuegeHinzuWennNichtLeer("8411", testBezeichnung);

                            // Only the first referenced container with known material is used.
                            // Unknown idents are skipped until one matches.
                            for (String probengefaessIdent : objUE.holeFeldinhalt("7364")) {
                                // Materialinformationen

                                Materialinformationen materialinformationen = materialMap.get(probengefaessIdent);
                                if (null == materialinformationen) {
                                    continue;
                                }

                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8428", materialinformationen.materialIdent);
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8429", materialinformationen.materialIndex);
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8430", materialinformationen.materialBezeichnung);
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8431", materialinformationen.materialSpezifikation);
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8431", materialinformationen.materialLokalisation);
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8432", materialinformationen.abnahmeDatum);
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8433", materialinformationen.abnahmeZeit);

                                // Later containers of the same test are ignored.
                                break; // nur erste Materialinformation verwenden
                            }

                            // OHNE_8126_IN_8422_ZYTO takes effect only for cytology objects. Other
                            // objects always get their 8126 lines from 8422.
                            boolean ohneFehlermeldungAufmerksamkeit = false;
                            if (istObj0062ZytologieKrebsvorsorge || istObj0063Zytologie) {
                                ohneFehlermeldungAufmerksamkeit =
                                        konvertierungsmethodeParameter.contains(
                                                KONVERTIERUNGSMETHODE_PARAMETER_OHNE_8126_IN_8422_ZYTO);
                            }

                            // Status at object level from 3.1.1 on, and for 3.0.7 and older except
                            // Obj_0060 and Obj_0063. For example, a 3.0.7 Obj_0063 reads status
                            // from its 8410 text instead.
                            boolean f8418AufObjektebene = abLdt311 || (bisLdt307 && !istObj0060KlinischeChemie && !istObj0063Zytologie);

                            // Collects the most conspicuous indicator over every source below.
                            // Result: 8422 of this test.
                            AuffaelligsterGrenzwertindikator auffaelligsterGrenzwertindikator =
                                    new AuffaelligsterGrenzwertindikator();

                            LdtObjekt objErgebnistextTestIdent = null;

                            // Sources nested under the 8410 text: old-style status for Obj_0063,
                            // indicators for Obj_0062 (any version) and Obj_0063 up to 3.0.7, and
                            // result text for Obj_0062.
                            if (null != ltTestIdent) {
                                // Applies to Obj_0063 when the status is not on object level, that
                                // is 3.0.7 and older.
                                if (istObj0063Zytologie && !f8418AufObjektebene) {
                                    verarbeiteTeststatus(ltTestIdent, testHinzugefuegt);
                                }

                                // From 3.1.1, Obj_0063 indicators come from object-level 8418
                                // instead.
                                if (istObj0062ZytologieKrebsvorsorge
                                        || (istObj0063Zytologie && bisLdt307)) {
                                    verarbeiteGrenzwertindikator(
                                            ltTestIdent.holeTextfelder("8422"), // Grenzwertindikator
                                            auffaelligsterGrenzwertindikator,
                                            ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit,
                                            ohneFehlermeldungAufmerksamkeit);
                                }

                                // The Obj_0062 result text is kept as objErgebnistextTestIdent
                                // because the HPV co-positive extraction reads it again.
                                if (istObj0062ZytologieKrebsvorsorge) {
                                    objErgebnistextTestIdent = ltTestIdent.holeErstesObjekt("8237");
                                    if (null != objErgebnistextTestIdent) {
                                        fuegeTextzeilenHinzu(ergebnistextZeilen, objErgebnistextTestIdent.holeFeldinhalt("3564"), KEINE_LEERZEILEN_HINZUFUEGEN);
                                    }
                                }
                            }

                            // Indicators under the object-level 8418 status for Obj_0063 from
                            // 3.1.1 and for Obj_0073.
                            if ((istObj0063Zytologie && abLdt311)
                                    || istObj0073Sonstige) {
                                LdtText ltErgebnisstatus = objUE.holeErstesTextfeld("8418");
                                verarbeiteGrenzwertindikator(
                                        ltErgebnisstatus.holeTextfelder("8422"), // Grenzwertindikator
                                        auffaelligsterGrenzwertindikator,
                                        ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit,
                                        ohneFehlermeldungAufmerksamkeit);
                            }

                            // Reads 8418 directly from the test object.
                            if (f8418AufObjektebene) {
                                verarbeiteTeststatus(objUE, testHinzugefuegt);
                            }

                            // Clinical chemistry: status from 7260 and 8410 (old versions), test
                            // method lines, and numeric results with unit and normal range.
                            if (istObj0060KlinischeChemie) {
                                // Only versions between the two ranges or Obj_0060 up to 3.0.7
                                // reach this. Both 7260 and 8410 are tried, and the first status
                                // found is kept.
                                if (!f8418AufObjektebene) {
                                    LdtInhalt li7260 = objUE.holeErstesFeld("7260"); // ID-Katalog
                                    if (null != li7260) {
                                        verarbeiteTeststatus(li7260, testHinzugefuegt);
                                    }

                                    LdtInhalt li8410 = objUE.holeErstesFeld("8410");
                                    if (null != li8410) {
                                        verarbeiteTeststatus(li8410, testHinzugefuegt);
                                    }
                                }

                                // Test method 7302 is nested under 8410 up to 3.0.7 and under 8418
                                // afterwards.
                                LdtInhalt liParentTestmethode;
                                if (bisLdt307) {
                                    liParentTestmethode = objUE.holeErstesFeld("8410");
                                } else {
                                    liParentTestmethode = objUE.holeErstesFeld("8418");
                                }
                                if (null != liParentTestmethode) {
                                    testmethodeZeilen = liParentTestmethode.holeFeldinhalt("7302");
                                }

                                // Only the first value of the first 7306 presentation gives
                                // 8420/8421, and only its first normal range gives 8460–8462.
                                boolean ersteDarstellungErgebniswerte = true;
                                boolean ersterErgebniswert = true;
                                boolean ersterNormalwert = true;

                                // All presentations and values still contribute indicators, result
                                // texts and test-related notes.
                                for (LdtText lt7306DarstellungErgebniswerte : objUE.holeTextfelder("7306")) { // Darst. von Ergebniswerten
                                    lt7306DarstellungErgebniswerte.getText(); // Ergebnisdar.
                                    for (LdtText lt8420Ergebniswert : lt7306DarstellungErgebniswerte.holeTextfelder("8420")) {
                                        String s8420Ergebniswert = lt8420Ergebniswert.getText(); // Ergebnis

                                        String s8421Einheit = null;
                                        LdtText lt8419EinheitIn = lt8420Ergebniswert.holeErstesTextfeld("8419"); // Einheit
                                        String einheitIn = null;
                                        if (null != lt8419EinheitIn) {
                                            einheitIn = lt8419EinheitIn.getText(); // Einheitencode
                                            s8421Einheit = lt8419EinheitIn.holeErstenFeldinhalt("8421"); // Einheit
                                        }

                                        // Later values do not overwrite the first one. The value
                                        // text may be null.
                                        if (ersteDarstellungErgebniswerte && ersterErgebniswert) {
                                            ergebniswert = s8420Ergebniswert;
                                            // A missing unit becomes "kA".
                                            ergebniswertEinheit = defaultwertWennNullOderLeer(s8421Einheit, "kA");
                                        }

                                        // Every normal range feeds the indicator, not just the
                                        // first one.
                                        for (LdtObjekt objNormalwert : lt8420Ergebniswert.holeObjekte("8142")) {
                                            verarbeiteGrenzwertindikator(
                                                    objNormalwert.holeTextfelder("8422"), // Grenzwertindikator
                                                    auffaelligsterGrenzwertindikator,
                                                    ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit,
                                                    ohneFehlermeldungAufmerksamkeit);

                                            // The flags together limit 8460–8462 to the first
                                            // range of the first value of the first presentation.
                                            if (ersteDarstellungErgebniswerte
                                                    && ersterErgebniswert
                                                    && ersterNormalwert) {
                                                normalwertTextZeilen = objNormalwert.holeFeldinhalt("8460");
                                                normalwertUntergrenze = objNormalwert.holeErstenFeldinhalt("8461");
                                                normalwertObergrenze = objNormalwert.holeErstenFeldinhalt("8462");
                                            }
                                            ersterNormalwert = false;
                                        }

                                        // Result texts of all values are appended in order.
                                        LdtObjekt objErgebnistext = lt8420Ergebniswert.holeErstesObjekt("8237");
                                        if (null != objErgebnistext) {
                                            fuegeTextzeilenHinzu(ergebnistextZeilen, objErgebnistext.holeFeldinhalt("3564"), KEINE_LEERZEILEN_HINZUFUEGEN);
                                        }

                                        ersterErgebniswert = false;
                                    }

                                    // Notes per presentation go into the 8470 lines.
                                    LdtObjekt objTestbezogeneHinweise = lt7306DarstellungErgebniswerte.holeErstesObjekt("8236");
                                    if (null != objTestbezogeneHinweise) {
                                        fuegeTextzeilenHinzu(testbezogeneHinweiseZeilen, objTestbezogeneHinweise.holeFeldinhalt("3564"), KEINE_LEERZEILEN_HINZUFUEGEN);
                                    }

                                    ersteDarstellungErgebniswerte = false;
                                }
                            }

                            // Object-level result text comes after the value-level texts.
                            LdtObjekt objErgebnistextObjekt = objUE.holeErstesObjekt("8237");
                            if (null != objErgebnistextObjekt) {
                                fuegeTextzeilenHinzu(ergebnistextZeilen, objErgebnistextObjekt.holeFeldinhalt("3564"), KEINE_LEERZEILEN_HINZUFUEGEN);
                            }

                            // Any non-empty 7368 marks the material as not usable. This adds a
                            // fixed line and suppresses the immunohistochemistry line.
                            boolean zellmaterialNichtVerwertbar = false;
                            String f7368 = objUE.holeErstenFeldinhalt("7368");
                            if (!istNullOderLeer(f7368)) {
                                zellmaterialNichtVerwertbar = true;
                            }
                            // Only the fixed text is added. The 7368 value itself is not shown.
                            fuegeZusatzzeileHinzuWennInhaltVorhanden(ergebnistextZusatzzeilen, "Zellmaterial nicht verwertbar", f7368);

                            // Cancer screening cytology: fields are gathered in Obj0062KfeDaten,
                            // which turns them into prefix and additional lines. The Pap group
                            // becomes the test's value.
                            if (istObj0062ZytologieKrebsvorsorge) {
                                Obj0062KfeDaten kfeDaten = new Obj0062KfeDaten();

                                kfeDaten.setF7405EndozervikaleZellen(objUE.holeErstenFeldinhalt("7405"));
                                kfeDaten.setF7406Proliferationsgrad(objUE.holeErstenFeldinhalt("7406"));

                                // Both PEGASUS methods leave out flora fields 7407–7412.
                                if (!KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode)
                                        && !KONVERTIERUNGSMETHODE_PEGASUS_BASIS.equals(konvertierungsmethode)) {
                                    kfeDaten.setF7407Doederleinflora(objUE.holeErstenFeldinhalt("7407"));
                                    kfeDaten.setF7408Mischflora(objUE.holeErstenFeldinhalt("7408"));
                                    kfeDaten.setF7409Kokkenflora(objUE.holeErstenFeldinhalt("7409"));
                                    kfeDaten.setF7410Trichomonaden(objUE.holeErstenFeldinhalt("7410"));
                                    kfeDaten.setF7411Candida(objUE.holeErstenFeldinhalt("7411"));
                                    kfeDaten.setF7412Gardnerella(objUE.holeErstenFeldinhalt("7412"));
                                }

                                // Example: 7414 "II" gives "Pap II". With PEGASUS,
                                // PAP_HPV_CO_POSITIV and "(Typ 16, 18)" in the 8237 text, the
                                // value becomes "Pap II & HPV+16/18" and the group field becomes
                                // "II & HPV+16/18".
                                String papGruppeLdt3 = objUE.holeErstenFeldinhalt("7414"); // Gruppe
                                if (!istNullOderLeer(papGruppeLdt3)) {
                                    // Always true here, because papGruppeLdt1014 is set only in
                                    // this block.
                                    if (null == papGruppeLdt1014) {
                                        papGruppeLdt1014 = String.format("Pap %s", papGruppeLdt3);
                                        String f7414Gruppe = papGruppeLdt3;

                                        // The suffix is added only when a result text under 8410
                                        // exists and contains a "(Typ …)" group.
                                        if (KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode)
                                                && konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_PAP_HPV_CO_POSITIV)) {
                                            if (null != objErgebnistextTestIdent) {
                                                String hpvCoPositiv =
                                                        ermittleHpvCoPositivPegasus(objErgebnistextTestIdent.holeFeldinhalt("3564"));
                                                if (!istNullOderLeer(hpvCoPositiv)) {
                                                    papGruppeLdt1014 = String.format("%s & %s", papGruppeLdt1014, hpvCoPositiv);
                                                    f7414Gruppe = String.format("%s & %s", f7414Gruppe, hpvCoPositiv);
                                                }
                                            }
                                        }

                                        // The group field receives the suffixed value too, so the
                                        // text lines match 8420.
                                        kfeDaten.setF7414Gruppe(f7414Gruppe);
                                    }
                                }

                                // HPV-HR result 3316 with the 16/18 detail 3317 exists from 3.2.2.
                                if (abLdt322) {
                                    LdtText ltHpvHrTestergebnis = objUE.holeErstesTextfeld("3316"); // HPV-HR-Testergebnis
                                    if (null != ltHpvHrTestergebnis) {
                                        kfeDaten.setF3316HpvHrTestergebnis(ltHpvHrTestergebnis.getText()); // Testergebnis
                                        kfeDaten.setF3317HpvTyp1618(ltHpvHrTestergebnis.holeErstenFeldinhalt("3317")); // HPV Typ 16/18/Co
                                    }
                                }

                                // Cytological control 7415 with reasons 7416 is left out for both
                                // PEGASUS methods.
                                if (!KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode)
                                        && !KONVERTIERUNGSMETHODE_PEGASUS_BASIS.equals(konvertierungsmethode)) {
                                    LdtText ltZytologischeKontrolle = objUE.holeErstesTextfeld("7415"); // Zytologische Kontrolle
                                    if (null != ltZytologischeKontrolle) {
                                        kfeDaten.setF7415ZytologischeKontrolle(ltZytologischeKontrolle.getText()); // Ergebnis
                                        kfeDaten.getF7416GrundDerNachkontrolle().addAll(ltZytologischeKontrolle.holeFeldinhalt("7416")); // Grund der Nachkontrolle
                                    }
                                }

                                kfeDaten.setF7417Abklaerungskolposkopie(objUE.holeErstenFeldinhalt("7417"));

                                // From 3.2.2: HPV test 3318 (unless OHNE_3318), co-test 3319 and
                                // follow-up period 3320/3321.
                                if (abLdt322) {
                                    // This check keeps the whole 3318 line out of the text.
                                    if (!konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_OHNE_3318)) {
                                        kfeDaten.setF3318HpvTest(objUE.holeErstenFeldinhalt("3318")); // HPV-Test
                                    }

                                    kfeDaten.setF3319KoTest(objUE.holeErstenFeldinhalt("3319")); // Ko-Test
                                    kfeDaten.setF3320ZeitraumSofort(objUE.holeErstenFeldinhalt("3320")); // Zeitraum: sofort
                                    kfeDaten.setF3321ZeitraumInMonaten(objUE.holeErstenFeldinhalt("3321")); // Zeitraum in Monaten
                                }

                                // The sample 39 data object 8134 is read from 3.2.3. Field sets
                                // differ before and from 3.2.9.
                                if (abLdt323) {
                                    LdtObjekt objKrebsfrueherkennung = objUE.holeErstesObjekt("8134");
                                    if (null != objKrebsfrueherkennung) {
                                        Obj0034KfeMuster39Daten kfeMuster39Daten = new Obj0034KfeMuster39Daten();
                                        kfeDaten.setF8134KfeMuster39(kfeMuster39Daten);

                                        kfeMuster39Daten.setF3322Alterskategorie(objKrebsfrueherkennung.holeErstenFeldinhalt("3322")); // Alterskategorie

                                        // 3.2.9 added order type 8630 and order 8629.
                                        if (abLdt329) {
                                            kfeMuster39Daten.setF8630Auftragsart(objKrebsfrueherkennung.holeErstenFeldinhalt("8630")); // Auftragsart
                                            kfeMuster39Daten.setF8629Auftrag(objKrebsfrueherkennung.holeErstenFeldinhalt("8629")); // Auftrag
                                        }

                                        kfeMuster39Daten.setF7296Wiederholungsuntersuchung(objKrebsfrueherkennung.holeErstenFeldinhalt("7296")); // Wiederholungsuntersuchung

                                        kfeMuster39Daten.setF7297DatumDerLetztenUntersuchung(objKrebsfrueherkennung.holeErstenFeldinhalt("7297")); // Datum der letzten Untersuchung

                                        // Before 3.2.9, last report number 7298 and group 7299.
                                        // From 3.2.9, 7414 is used instead.
                                        if (!abLdt329) {
                                            kfeMuster39Daten.setF7298NrLetzterZytologischerBefund(objKrebsfrueherkennung.holeErstenFeldinhalt("7298")); // Nr. des letzten zytol. Befundes
                                            kfeMuster39Daten.setF7299GruppeLetzterBefund(objKrebsfrueherkennung.holeErstenFeldinhalt("7299")); // Gruppe des letzten Befundes
                                        }

                                        if (abLdt329) {
                                            kfeMuster39Daten.setF7414Gruppe(objKrebsfrueherkennung.holeErstenFeldinhalt("7414")); // Gruppe
                                        }

                                        LdtText ltGynOp = objKrebsfrueherkennung.holeErstesTextfeld("7336"); // Gyn. OP
                                        if (null != ltGynOp) {
                                            kfeMuster39Daten.setF7336GynOp(ltGynOp.getText()); // Gyn. OP?
                                            kfeMuster39Daten.getF7337GynOpWelche().addAll(ltGynOp.holeFeldinhalt("7337")); // Gyn. OP welche?
                                        }

                                        kfeMuster39Daten.setF7338GynOpWann(objKrebsfrueherkennung.holeErstenFeldinhalt("7338")); // Gyn. OP wann?

                                        kfeMuster39Daten.setF8512LetztePeriode(objKrebsfrueherkennung.holeErstenFeldinhalt("8512")); // Letzte Periode

                                        kfeMuster39Daten.setF7339Graviditaet(objKrebsfrueherkennung.holeErstenFeldinhalt("7339")); // Gravidität
                                        kfeMuster39Daten.setF7380AusflussPathBlutung(objKrebsfrueherkennung.holeErstenFeldinhalt("7380")); // Ausfluß/path. Blutung
                                        if (!abLdt329) {
                                            kfeMuster39Daten.setF7381SonstigerAusfluss(objKrebsfrueherkennung.holeErstenFeldinhalt("7381")); // Sonstiger Ausfluß
                                        }
                                        kfeMuster39Daten.setF7382IUP(objKrebsfrueherkennung.holeErstenFeldinhalt("7382")); // IUP
                                        kfeMuster39Daten.setF7383Ovulationshemmer(objKrebsfrueherkennung.holeErstenFeldinhalt("7383")); // Ovulationshemmer

                                        if (!abLdt329) {
                                            LdtText ltSonstigeHormonanwendung =
                                                    objKrebsfrueherkennung.holeErstesTextfeld("7384"); // Sonstige Hormonanwendung
                                            if (null != ltSonstigeHormonanwendung) {
                                                kfeMuster39Daten.setF7384SonstigeHormonanwendung(
                                                        ltSonstigeHormonanwendung.getText()); // Sonstige Hormonanwendung?
                                                kfeMuster39Daten.setF7384F3312SonstigeHormonanwendungFreitext(
                                                        ltSonstigeHormonanwendung.holeErstenFeldinhalt("3312")); // Sonstige Hormonanwendung Freitext
                                            }
                                        }

                                        // From 3.2.9, 7384 is a single clinical finding. Before,
                                        // it is a hormone question with free text 3312, followed
                                        // by the 7385–7389 questions.
                                        if (abLdt329) {
                                            kfeMuster39Daten.setF7384KlinischerBefund(objKrebsfrueherkennung.holeErstenFeldinhalt("7384")); // Klinischer Befund
                                        }

                                        if (!abLdt329) {
                                            kfeMuster39Daten.setF7385VulvaInspektionAuffaellig(objKrebsfrueherkennung.holeErstenFeldinhalt("7385")); // Vulva - Inspektion auffällig?
                                            kfeMuster39Daten.setF7386PortioUndVaginaAuffaellig(objKrebsfrueherkennung.holeErstenFeldinhalt("7386")); // Portio und Vagina auffällig?
                                            kfeMuster39Daten.setF7387InneresGenitaleAuffaellig(objKrebsfrueherkennung.holeErstenFeldinhalt("7387")); // Inneres Genitale auffällig?
                                            kfeMuster39Daten.setF7388InguinaleLymphknotenAuffaellig(objKrebsfrueherkennung.holeErstenFeldinhalt("7388")); // Inguinale Lymphknoten auffällig?
                                            kfeMuster39Daten.setF7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde(objKrebsfrueherkennung.holeErstenFeldinhalt("7389")); // Bisher unbekannte, behandlungsbedürftige Nebenbefunde?
                                        }
                                        kfeMuster39Daten.setF7423Erlaeuterungen(objKrebsfrueherkennung.holeErstenFeldinhalt("7423")); // Erläuterungen

                                        kfeMuster39Daten.setF3313HpvImpfung(objKrebsfrueherkennung.holeErstenFeldinhalt("3313")); // HPV-Impfung

                                        LdtText ltHpvHrTest = objKrebsfrueherkennung.holeErstesTextfeld("3314"); // HPV-HR-Test
                                        if (null != ltHpvHrTest) {
                                            kfeMuster39Daten.setF3314HpvHrTest(ltHpvHrTest.getText()); // HPV-HR-Test?
                                            kfeMuster39Daten.setF3315JahrDesTests(ltHpvHrTest.holeErstenFeldinhalt("3315")); // Jahr des Tests
                                            kfeMuster39Daten.setF3316HpvHrTestergebnis(ltHpvHrTest.holeErstenFeldinhalt("3316")); // HPV-HR-Testergebnis
                                        }

                                        // Additional information under 8134 is stored on the
                                        // sample data object, not in the order notes.
                                        List<String> zusaetzlicheInformationen = new ArrayList<>();
                                        verarbeiteZusaetzlicheInformationen(
                                                zusaetzlicheInformationen,
                                                objKrebsfrueherkennung.holeObjekte("8167")); // Zusätzliche Informationen
                                        kfeMuster39Daten.getF8167ZusaetzlicheInformationen().addAll(zusaetzlicheInformationen);
                                    }
                                }

                                // Fills prefix and additional lines from everything collected,
                                // depending on the input version.
                                kfeDaten.wandleInText(ergebnistextVorsatzzeilen, ergebnistextZusatzzeilen, false, ldt3Version);
                            }

                            // Declared outside the cytology block because the 8167 group-line
                            // rewrite below needs the HR overall result.
                            String hpvHrGesamt = "";
                            if (istObj0063Zytologie) {
                                Obj0063ZytologieDaten zytoDaten = new Obj0063ZytologieDaten();

                                String hpvLrGesamt = "";

                                // Type lists exist only from 3.2.13 and stay empty otherwise.
                                List<HpvTypErgebnis> hpvHrTypenMitErgebnisAbLdt3213 = new ArrayList<>();
                                List<HpvTypErgebnis> hpvLrTypenMitErgebnisAbLdt3213 = new ArrayList<>();
                                boolean pegasusHpvGesamtergebnisBereitsHinzugefuegt = false;

                                LdtText ltHpv = objUE.holeErstesTextfeld("7400");
                                if (null != ltHpv) {
                                    // From 3.2.13, each type carries its own result (7402 types
                                    // with 7401 results, 7404 with 7403), and the overall result
                                    // is derived. Before, 7401/7403 hold the overall result
                                    // directly.
                                    if (abLdt3213) {
                                        hpvHrTypenMitErgebnisAbLdt3213 =
                                                ermittleHpvTypenMitErgebnisAbLdt3213(ltHpv, "7402", "7401");
                                        hpvHrGesamt = ermittleHpvGesamtergebnis(hpvHrTypenMitErgebnisAbLdt3213, hpvHrGesamt);
                                        hpvLrTypenMitErgebnisAbLdt3213 =
                                                ermittleHpvTypenMitErgebnisAbLdt3213(ltHpv, "7404", "7403");
                                        hpvLrGesamt = ermittleHpvGesamtergebnis(hpvLrTypenMitErgebnisAbLdt3213, hpvLrGesamt);
                                    } else {
                                        // Missing overall results become "". Empty strings are
                                        // later treated as absent.
                                        hpvHrGesamt = defaultwertWennNullOderLeer(
                                                ltHpv.holeErstenFeldinhalt("7401"), "");
                                        hpvLrGesamt = defaultwertWennNullOderLeer(
                                                ltHpv.holeErstenFeldinhalt("7403"), "");
                                    }
                                }

                                // PEGASUS adds summary lines before the regular text: an overall
                                // HPV line for the HPV test, and a line for the
                                // immunohistochemistry test.
                                if (KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode)) {
                                    // Any non-"N" LDT3 indicator counts as positive.
                                    String gesamtergebnisAusGrenzwertindikator =
                                            "N".equals(auffaelligsterGrenzwertindikator.grenzwertindikatorLdt3)
                                                    ? TEXT_NEGATIV
                                                    : TEXT_POSITIV;

                                    // After this line, 7401 is not set on the cytology data, so
                                    // the overall result is not shown twice.
                                    if (HPV_TESTIDENT.equals(testIdent)) {
                                        String hpvHrGesamtAlsText =
                                                formatiereHpvGesamtergebnisAlsText(
                                                        hpvHrGesamt,
                                                        ldt3Version);
                                        ergebnistextVorsatzzeilenGesamtergebnis.add(
                                                String.format("HPV-DNA-PCR Gesamtergebnis: %s", hpvHrGesamtAlsText));
                                        pegasusHpvGesamtergebnisBereitsHinzugefuegt = true;
                                    }

                                    // Suppressed when 7368 marked the material as not usable.
                                    if (IHC_TESTIDENT.equals(testIdent) && !zellmaterialNichtVerwertbar) {
                                        ergebnistextVorsatzzeilenGesamtergebnis.add(
                                                String.format("Befundbericht CinTec Plus: %s", gesamtergebnisAusGrenzwertindikator));
                                    }
                                }

                                // Types are collected for output only when 7400 exists.
                                if (null != ltHpv) {
                                    zytoDaten.setF7400HpvBefund(ltHpv.getText()); // HPV-Befund: Text

                                    List<String> hrTypenPositiv = new ArrayList<>();
                                    List<String> lrTypenPositiv = new ArrayList<>();

                                    // From 3.2.13, positive means result "1". Types without a name
                                    // are dropped.
                                    if (abLdt3213) {
                                        hpvHrTypenMitErgebnisAbLdt3213
                                                .stream()
                                                .filter(typErgebnis -> "1".equals(typErgebnis.ergebnis))
                                                .map(typErgebnis -> typErgebnis.typ)
                                                .filter(typ -> !istNullOderLeer(typ))
                                                .forEach(typ -> hrTypenPositiv.add(typ));
                                    } else {
                                        // Before 3.2.13, types 7402 count as positive only when
                                        // the HR overall 7401 is "1".
                                        LdtText ltHighRisk = ltHpv.holeErstesTextfeld("7401"); // HPV-Befund: High-Risk
                                        if (null != ltHighRisk && "1".equals(ltHighRisk.getText())) {
                                            for (String typ : ltHighRisk.holeFeldinhalt("7402")) { // Typen
                                                if (!istNullOderLeer(typ)) {
                                                    hrTypenPositiv.add(typ);
                                                }
                                            }
                                        }
                                    }

                                    // OHNE_HPVLR leaves low-risk types and the LR overall result
                                    // out entirely.
                                    if (!konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_OHNE_HPVLR)) {
                                        if (abLdt3213) {
                                            hpvLrTypenMitErgebnisAbLdt3213
                                                    .stream()
                                                    .filter(typErgebnis -> "1".equals(typErgebnis.ergebnis))
                                                    .map(typErgebnis -> typErgebnis.typ)
                                                    .filter(typ -> !istNullOderLeer(typ))
                                                    .forEach(typ -> lrTypenPositiv.add(typ));
                                        } else {
                                            LdtText ltLowRisk = ltHpv.holeErstesTextfeld("7403"); // HPV-Befund: Low-Risk
                                            if (null != ltLowRisk && "1".equals(ltLowRisk.getText())) {
                                                for (String typ : ltLowRisk.holeFeldinhalt("7404")) { // Typen
                                                    if (!istNullOderLeer(typ)) {
                                                        lrTypenPositiv.add(typ);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // With PEGASUS, and unless the HR overall result is "3", these
                                    // six types are always listed, positive or not, in this fixed
                                    // order.
                                    List<String> hrTypenImmerAusgeben = new ArrayList<>();
                                    if (KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode)
                                            && !"3".equals(hpvHrGesamt)) {
                                        hrTypenImmerAusgeben.addAll(Arrays.asList("16", "18", "45", "31", "51", "52"));
                                    }

                                    // The flag reverses meaning with the version: before 3.2.13
                                    // the overall result is written unless OHNE_… is set, and from
                                    // 3.2.13 on only if MIT_… is set.
                                    boolean hpvGesamtergebnisHinzufuegen =
                                            (!abLdt3213
                                                    && !konvertierungsmethodeParameter.contains(
                                                    KONVERTIERUNGSMETHODE_PARAMETER_OHNE_7401_7403_GESAMTERGEBNIS))
                                                    || (abLdt3213
                                                    && konvertierungsmethodeParameter.contains(
                                                    KONVERTIERUNGSMETHODE_PARAMETER_MIT_7401_7403_GESAMTERGEBNIS));
                                    // The HR overall result is set only when the version rule
                                    // allows it, the PEGASUS line was not written, and the value
                                    // is non-empty.
                                    if (hpvGesamtergebnisHinzufuegen
                                            && !pegasusHpvGesamtergebnisBereitsHinzugefuegt
                                            && !istNullOderLeer(hpvHrGesamt)) {
                                        zytoDaten.setF7401HrGesamtergebnis(hpvHrGesamt); // HPV-Befund: High-Risk Gesamtergebnis
                                    }

                                    // Pre-3.2.13 example: positive ["16", "33"] gives 16 "1", then
                                    // 18, 45, 31, 51, 52 each "2", and 33 follows below as an
                                    // extra "1".
                                    for (String hrTypImmerAusgeben : hrTypenImmerAusgeben) {
                                        // From 3.2.13, each listed type uses its own result codes.
                                        // A missing code becomes "2", and a type absent from the
                                        // input yields one "2".
                                        if (abLdt3213) {
                                            List<String> ergebnisCodes =
                                                    hpvHrTypenMitErgebnisAbLdt3213
                                                            .stream()
                                                            .filter(te -> hrTypImmerAusgeben.equals(te.typ))
                                                            .map(te -> CommonHelpers.defaultwertWennNullOderLeer(
                                                                    te.ergebnis, "2"))
                                                            .collect(Collectors.toList());
                                            // The type did not occur in the input, so it is shown
                                            // as negative.
                                            if (ergebnisCodes.isEmpty()) {
                                                ergebnisCodes = Arrays.asList("2");
                                            }

                                            ergebnisCodes
                                                    .forEach(
                                                            ergebnisCode -> zytoDaten.getF7402HrTypen().add(
                                                                    new Obj0063ZytologieDaten.HpvTyp(
                                                                            hrTypImmerAusgeben, ergebnisCode)));
                                        } else {
                                            // Older input knows only positive types, so the rest
                                            // are shown as "2".
                                            String ergebnisCode;
                                            if (hrTypenPositiv.contains(hrTypImmerAusgeben)) {
                                                ergebnisCode = "1";
                                            } else {
                                                ergebnisCode = "2";
                                            }
                                            zytoDaten.getF7402HrTypen().add(
                                                    new Obj0063ZytologieDaten.HpvTyp(
                                                            hrTypImmerAusgeben, ergebnisCode));
                                        }
                                    }

                                    // From 3.2.13, every remaining type is appended with its own
                                    // code, negatives included. Before, only positive remaining
                                    // types are appended, as "1".
                                    if (abLdt3213) {
                                        List<HpvTypErgebnis> hrTypenZusaetzlich =
                                                hpvHrTypenMitErgebnisAbLdt3213
                                                        .stream()
                                                        .filter(t -> !hrTypenImmerAusgeben.contains(t.typ))
                                                        .collect(Collectors.toList());

                                        for (HpvTypErgebnis hrTypErgebnis : hrTypenZusaetzlich) {
                                            zytoDaten.getF7402HrTypen().add(
                                                    new Obj0063ZytologieDaten.HpvTyp(hrTypErgebnis.typ, hrTypErgebnis.ergebnis));
                                        }
                                    } else {
                                        // Without PEGASUS the list of always-shown types is empty,
                                        // so every positive type lands here.
                                        List<String> hrTypenZusaetzlichPositiv =
                                                hrTypenPositiv
                                                        .stream()
                                                        .filter(t -> !hrTypenImmerAusgeben.contains(t))
                                                        .collect(Collectors.toList());

                                        for (String hrTypPositiv : hrTypenZusaetzlichPositiv) {
                                            zytoDaten.getF7402HrTypen().add(
                                                    new Obj0063ZytologieDaten.HpvTyp(hrTypPositiv, "1"));
                                        }
                                    }

                                    // Low-risk output follows the same version rule but has no
                                    // PEGASUS list.
                                    if (!konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_OHNE_HPVLR)) {
                                        // The PEGASUS HPV line does not block the LR overall
                                        // result.
                                        if (hpvGesamtergebnisHinzufuegen && !istNullOderLeer(hpvLrGesamt)) {
                                            zytoDaten.setF7403LrGesamtergebnis(hpvLrGesamt); // HPV-Befund: Low-Risk Gesamtergebnis
                                        }

                                        // From 3.2.13 all low-risk types with their codes, before
                                        // only positive ones as "1".
                                        if (abLdt3213) {
                                            for (HpvTypErgebnis lrTypErgebnis : hpvLrTypenMitErgebnisAbLdt3213) {
                                                zytoDaten.getF7404LrTypen()
                                                        .add(new Obj0063ZytologieDaten.HpvTyp(lrTypErgebnis.typ, lrTypErgebnis.ergebnis));
                                            }
                                        } else {
                                            for (String lrTypPositiv : lrTypenPositiv) {
                                                zytoDaten.getF7404LrTypen()
                                                        .add(new Obj0063ZytologieDaten.HpvTyp(lrTypPositiv, "1"));
                                            }
                                        }
                                    }
                                }

                                // Group code with its coding scheme 7413.
                                LdtText lt7414Gruppe = objUE.holeErstesTextfeld("7414"); // Gruppe
                                if (null != lt7414Gruppe) {
                                    zytoDaten.setF7414Gruppe(lt7414Gruppe.getText()); // Gruppe: Code
                                    zytoDaten.setF7413CodierungDerGruppe(
                                            lt7414Gruppe.holeErstenFeldinhalt("7413")); // Codierung der Gruppe
                                }

                                // Further single findings 7418–7426 are copied into the cytology
                                // data unchanged.
                                zytoDaten.setF7418P16Ki67(objUE.holeErstenFeldinhalt("7418")); // p16/Ki67
                                zytoDaten.setF7419L1(objUE.holeErstenFeldinhalt("7419")); // L1
                                zytoDaten.setF7422Chlamydien(objUE.holeErstenFeldinhalt("7422")); // Chlamydien
                                zytoDaten.setF7425ExtragynaekologischeZytologie(
                                        objUE.holeErstenFeldinhalt("7425")); // extragyn. Zytologie
                                zytoDaten.setF7426NeisseriaGonorrhoeae(objUE.holeErstenFeldinhalt("7426")); // Neisseria gonorrhoeae

                                // Also fills ergebnistextZusatzzeilenWeitere, which is appended
                                // after the regular additional lines.
                                zytoDaten.wandleInText(ergebnistextVorsatzzeilen, ergebnistextZusatzzeilen, ergebnistextZusatzzeilenWeitere, false, ldt3Version, konvertierungsmethode, testIdent);
                            }

                            // Attention lines of the test object itself come after the
                            // indicator-related ones.
                            verarbeiteFehlermeldungAufmerksamkeit(ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit, objUE.holeObjekte("8126"));

                            // Additional information goes to prefix lines for PEGASUS cytology
                            // (with HPV group lines rewritten), otherwise to test-related notes.
                            for (LdtObjekt objZusatzinfo : objUE.holeObjekte("8167")) {
                                if (KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode)
                                        && istObj0063Zytologie) {
                                    List<String> neueZeilen = new ArrayList<>();

                                    for (String neueZeile : objZusatzinfo.holeFeldinhalt("3564")) {
                                        if (!istNullOderLeer(neueZeile)) {
                                            // Rewrites lines starting with "P" followed by a
                                            // digit, whitespace or colon, and only for the HPV
                                            // test.
                                            if (HPV_TESTIDENT.equals(testIdent)
                                                    && REGEX_HPV_GRUPPE.matcher(neueZeile).matches()) {
                                                // With HR overall "3" the group lines are dropped.
                                                if ("3".equals(hpvHrGesamt)) {
                                                    neueZeile = null;
                                                } else {
                                                    // Example: "P1 (16) :" gets " negativ" because
                                                    // nothing follows the last colon, then loses the gap
                                                    // before ":", giving "HPV Gruppe P1 (16): negativ".
                                                    neueZeile = neueZeile.trim();

                                                    // Only the last colon is checked, so "P1: x:" also
                                                    // counts as empty.
                                                    int positionDoppelpunkt = neueZeile.lastIndexOf(':');
                                                    if (-1 != positionDoppelpunkt) {
                                                        if (":".equals(neueZeile.substring(positionDoppelpunkt).trim())) {
                                                            neueZeile = neueZeile + " " + TEXT_NEGATIV;
                                                        }
                                                    }

                                                    // Applied after the " negativ" suffix, so the gap
                                                    // removal also covers lines just extended.
                                                    neueZeile = REGEX_WHITESPACE_ZWISCHEN_KLAMMERZU_UND_DOPPELPUNKT.matcher(neueZeile).replaceFirst("):");
                                                    neueZeile = "HPV Gruppe " + neueZeile;
                                                }
                                            }

                                            if (null != neueZeile) {
                                                neueZeilen.add(neueZeile);
                                            }
                                        }
                                    }

                                    fuegeTextzeilenHinzu(ergebnistextVorsatzzeilen, neueZeilen, false);
                                } else {
                                    // Lines go to the 8470 notes unchanged.
                                    fuegeTextzeilenHinzu(testbezogeneHinweiseZeilen, objZusatzinfo.holeFeldinhalt("3564"), KEINE_LEERZEILEN_HINZUFUEGEN);
                                }
                            }

                            // The extra lines from the cytology conversion come after the regular
                            // additional lines.
                            ergebnistextZusatzzeilen.addAll(ergebnistextZusatzzeilenWeitere);

                            // The LDT2 form of the most conspicuous indicator. It stays empty when
                            // all indicators are "N".
                            setzeFeldWennVorherLeer(testHinzugefuegt, "8422", auffaelligsterGrenzwertindikator.grenzwertindikatorLdt2);

                            // Assembled in the fixed order listed above. Each line becomes its own
                            // 8480.
                            List<String> ldt1014ErgebnistextZeilen = new ArrayList<>();

                            // Overall-result lines from PEGASUS come first.
                            fuegeTextzeilenHinzu(ldt1014ErgebnistextZeilen, ergebnistextVorsatzzeilenGesamtergebnis, KEINE_LEERZEILEN_HINZUFUEGEN);

                            fuegeTextzeilenHinzu(ldt1014ErgebnistextZeilen, ergebnistextVorsatzzeilen, false);

                            // Set when the first result line is replaced by the heading below.
                            boolean leerzeileVorErgebnistext = false;
                            // With PEGASUS cytology, a blank first result line is replaced by the
                            // heading "Bemerkungen:".
                            if (KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode) && istObj0063Zytologie) {
                                if (!ergebnistextZeilen.isEmpty()
                                        && istNullOderWhitespace(ergebnistextZeilen.get(0))) {
                                    ergebnistextZeilen.remove(0);
                                    ergebnistextZeilen.add(0, "Bemerkungen:");
                                    leerzeileVorErgebnistext = true;
                                }
                            }

                            List<String> ergebnistextZusatzzeilenDrgHinweis = new ArrayList<>();
                            // DRG hint 7429 gets its own line after the additional lines.
                            String drgHinweis = objUE.holeErstenFeldinhalt("7429");
                            if (!istNullOderLeer(drgHinweis)) {
                                ergebnistextZusatzzeilenDrgHinweis.add("DRG-Hinweis: " + drgHinweis);
                            }

                            List<String> ergebnistextZusatzzeilenDurchAuftragslaborErstellt = new ArrayList<>();

                            // Only the exact value "1" adds the contract-lab line.
                            if ("1".equals(objUE.holeErstenFeldinhalt("3473"))) {
                                ergebnistextZusatzzeilenDurchAuftragslaborErstellt.add("Untersuchungsergebnis durch Auftragslaboratorium erstellt");
                            }

                            // Result text comes after the prefix lines and before the additional
                            // lines.
                            fuegeTextzeilenHinzu(ldt1014ErgebnistextZeilen, ergebnistextZeilen, leerzeileVorErgebnistext);
                            fuegeTextzeilenHinzu(ldt1014ErgebnistextZeilen, ergebnistextZusatzzeilen, KEINE_LEERZEILEN_HINZUFUEGEN);
                            fuegeTextzeilenHinzu(ldt1014ErgebnistextZeilen, ergebnistextZusatzzeilenDrgHinweis, KEINE_LEERZEILEN_HINZUFUEGEN);
                            fuegeTextzeilenHinzu(ldt1014ErgebnistextZeilen, ergebnistextZusatzzeilenDurchAuftragslaborErstellt, KEINE_LEERZEILEN_HINZUFUEGEN);
                            fuegeTextzeilenHinzu(ldt1014ErgebnistextZeilen, ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit, KEINE_LEERZEILEN_HINZUFUEGEN);

                            // Each assembled line is written as a separate 8480 field, in order.
                            for (String zeile : ldt1014ErgebnistextZeilen) {
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8480", zeile);
                            }

                            // Only the first test method line gets the prefix. The method lines
                            // then follow the 8470 notes.
                            if (!testmethodeZeilen.isEmpty()) {
                                testmethodeZeilen.set(0, "Testmethode: " + testmethodeZeilen.get(0));

                                fuegeTextzeilenHinzu(testbezogeneHinweiseZeilen, testmethodeZeilen, false);
                            }

                            // Test-related notes become repeated 8470 fields.
                            for (String zeile : testbezogeneHinweiseZeilen) {
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8470", zeile);
                            }

                            // Fee numbers 5001 under the fee schedule 4121, each with factor 8406,
                            // count 5005, optional justification 5009 and 8614.
                            LdtObjekt objUntersuchungsabrechnung = objUE.holeErstesObjekt("8158");
                            if (null != objUntersuchungsabrechnung) {
                                LdtText ltGebuehrenordnung = objUntersuchungsabrechnung.holeErstesTextfeld("4121");
                                if (null != ltGebuehrenordnung) {
                                    // Every 5001 of the first 4121 becomes its own subfield of the
                                    // test.
                                    List<LdtText> ltGebuehrennummern = ltGebuehrenordnung.holeTextfelder("5001");
                                    for (LdtText ltGebuehrennummer : ltGebuehrennummern) {
                                        Ldt1014Feld gnr = testHinzugefuegt.fuegeHinzuWennNichtLeer("5001", ltGebuehrennummer.getText());
                                        if (null != gnr) {
                                            gnr.fuegeHinzuWennNichtLeer("8406", ltGebuehrennummer.holeErstenFeldinhalt("8406"));
                                            gnr.fuegeHinzuWennNichtLeer("5005", ltGebuehrennummer.holeErstenFeldinhalt("5005"));
                                            // Justification lines are copied only when the switch
                                            // above is set.
                                            if (gnrBegruendungstextAusgebenSatz8204) {
                                                for (String zeile : ltGebuehrennummer.holeFeldinhalt("5009")) {
                                                    gnr.fuegeHinzuWennNichtLeer("5009", zeile);
                                                }
                                            }

                                            // 8614 "1" stays "1" and "0" becomes "2". Other values
                                            // add nothing.
                                            String bereitsAbgerechnet = ltGebuehrennummer.holeErstenFeldinhalt("8614");
                                            if (!istNullOderLeer(bereitsAbgerechnet)) {
                                                String abrechnungDurch;
                                                switch (bereitsAbgerechnet) {
                                                    case "1":
                                                        abrechnungDurch = "1";
                                                        break;
                                                    case "0":
                                                        abrechnungDurch = "2";
                                                        break;
                                                    default:
                                                        abrechnungDurch = null;
                                                        break;
                                                }

                                                gnr.fuegeHinzuWennNichtLeer("8614", abrechnungDurch);
                                            }
                                        }
                                    }

                                    // The first test with a fee schedule decides it. Only "1" to
                                    // "4" are accepted, others leave it null, so a later test can
                                    // set it.
                                    if (null == ersteGebuehrenordnung
                                            && !istNullOderLeer(ltGebuehrenordnung.getText())) {
                                        ersteGebuehrenordnung = ermittleGebuehrenordnungOderNull(ltGebuehrenordnung.getText());
                                    }

                                    // The first mapped billing code among the tests is used for
                                    // 8609.
                                    if (null == ersterAbrechnungstyp) {
                                        String ldt3AbrechnungsinfoUntersuchung = objUntersuchungsabrechnung.holeErstenFeldinhalt("7303");
                                        String abrechnungstyp = ermittleAbrechnungstyp(ldt3AbrechnungsinfoUntersuchung);
                                        if (null != abrechnungstyp) {
                                            ersterAbrechnungstyp = abrechnungstyp;
                                        }
                                    }
                                }
                            }

                            // Without a numeric value, the Pap group becomes the value and the
                            // unit is dropped.
                            if (istNullOderLeer(ergebniswert)) {
                                ergebniswert = papGruppeLdt1014;
                                ergebniswertEinheit = null;
                            }

                            // 8421 is written only when the value was written.
                            Ldt1014Feld feldGesetzt = setzeFeldWennVorherLeer(testHinzugefuegt, "8420", ergebniswert);
                            if (null != feldGesetzt) {
                                // An empty unit becomes one space, so a unit field always
                                // accompanies the value. The trailing-space cleanup leaves
                                // single-character content alone.
                                if (istNullOderLeer(ergebniswertEinheit)) {
                                    ergebniswertEinheit = " ";
                                }

                                // Example: Obj_0062 with group "II" gives 8420 "Pap II" and 8421 "
                                // ".
                                testHinzugefuegt.fuegeHinzu("8421", ergebniswertEinheit);
                            }

                            // Normal range text and limits from the first normal range.
                            for (String zeile : normalwertTextZeilen) {
                                testHinzugefuegt.fuegeHinzuWennNichtLeer("8460", zeile);
                            }

                            testHinzugefuegt.fuegeHinzuWennNichtLeer("8461", normalwertUntergrenze);
                            testHinzugefuegt.fuegeHinzuWennNichtLeer("8462", normalwertObergrenze);
                        }
                    }
                }

                // Result mode copies only names, title and sex, no address or patient number.
                konvertierePatient(satzEingabe, satzBefund, false);

                // The first LANR seen in any header or result record so far, else the first
                // pseudo-LANR, becomes 8615.
                String lanrFuerAuftraggeber = null;
                if (null != einsenderidentifikationDaten.ersteLanr) {
                    lanrFuerAuftraggeber = einsenderidentifikationDaten.ersteLanr;
                } else if (null != einsenderidentifikationDaten.erstePseudoLanr) {
                    lanrFuerAuftraggeber = einsenderidentifikationDaten.erstePseudoLanr;
                }

                // Per-record values gathered over all tests. Nothing is written when none was
                // found.
                setzeFeldWennVorherLeer(satzBefund, "8609", ersterAbrechnungstyp);
                setzeFeldWennVorherLeer(satzBefund, "8615", lanrFuerAuftraggeber);
                setzeFeldWennVorherLeer(satzBefund, "8403", ersteGebuehrenordnung);

                // Notes of the lab report and of the record itself follow those from result
                // information and materials.
                if (null != objLaborergebnisbericht) {
                    verarbeiteZusaetzlicheInformationen(
                            auftragsbezogeneHinweiseZeilen,
                            objLaborergebnisbericht.holeObjekte("8167"));
                }

                // Record-level additional information is appended last among the general notes.
                verarbeiteZusaetzlicheInformationen(
                        auftragsbezogeneHinweiseZeilen,
                        satzEingabe.holeObjekte("8167"));

                // General notes first, attention lines last. Each line becomes its own 8490.
                List<String> ldt1014AuftragsbezogeneHinweiseZeilen = new ArrayList<>();
                fuegeTextzeilenHinzu(ldt1014AuftragsbezogeneHinweiseZeilen, auftragsbezogeneHinweiseZeilen, false);
                fuegeTextzeilenHinzu(ldt1014AuftragsbezogeneHinweiseZeilen, auftragsbezogeneHinweiseZusatzzeilenFehlermeldungAufmerksamkeit, KEINE_LEERZEILEN_HINZUFUEGEN);

                for (String zeile : ldt1014AuftragsbezogeneHinweiseZeilen) {
                    satzBefund.fuegeHinzuWennNichtLeer("8490", zeile);
                }

                // Set only when the order-level arrival timestamp did not already fill 8301.
                setzeFeldWennVorherLeer(satzBefund, "8301", fruehestesEingangsdatumMaterial);

                // Appended after all tests, so output records follow the order of the 8205
                // records.
                datenpaketAusgabe.getChildren().add(satzBefund);
            }
        }

        // The report path uses false for additional fields.
        return schliesseDatenpaketAb(satzIndex, datenpaketAusgabe, zusaetzlicheFelderErlauben);
    }

    /**
     * Maps an overall HPV code to text by version, and an unknown code comes back unchanged.
     */
    public static String formatiereHpvGesamtergebnisAlsText(String hpvGesamtergebnisCode, Ldt3Version ldt3Version) {
        // From 3.2.13, E169 is used: "3" gives "nicht verwertbar", while older versions use E062,
        // where "3" gives "invalid". A code such as "9" returns "9".
        if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_13)) {
            return defaultwertWennNullOderLeer(formatiereErgebnisFuerE169(hpvGesamtergebnisCode).orElse(""), hpvGesamtergebnisCode);
        }

        return defaultwertWennNullOderLeer(formatiereErgebnisFuerE062(hpvGesamtergebnisCode), hpvGesamtergebnisCode);
    }

    public static String ermittleHpvTypOderGruppe(String typ) {
        return "Typ";
    }

    /**
     * One pair per occurrence of the type field. Its first nested result field is taken, and null
     * values stay in the list.
     */
    private static List<HpvTypErgebnis> ermittleHpvTypenMitErgebnisAbLdt3213(
            LdtInhalt liHpv,
            String feldkennungTyp,
            String feldkennungErgebnis) {
        List<HpvTypErgebnis> typenMitErgebnis = new ArrayList<>();
        for (LdtText ltHpvTyp : liHpv.holeTextfelder(feldkennungTyp)) {
            String typ = ltHpvTyp.getText();
            String ergebnis = ltHpvTyp.holeErstenFeldinhalt(feldkennungErgebnis);
            typenMitErgebnis.add(new HpvTypErgebnis(typ, ergebnis));
        }
        return typenMitErgebnis;
    }

    /**
     * Priority is positive "1", then invalid "3", then negative "2". Example: results ["2", "3",
     * "2"] give "3". With no results, or only null and unknown codes, the default is returned
     * (callers pass "").
     */
    private static String ermittleHpvGesamtergebnis(
            List<HpvTypErgebnis> typenMitErgebnis,
            String gesamtergebnisDefault) {
        List<String> ergebnisse =
                typenMitErgebnis
                        .stream()
                        .map(typErgebnis -> typErgebnis.ergebnis)
                        .filter(ergebnis -> null != ergebnis)
                        .distinct()
                        .collect(Collectors.toList());

        String gesamtergebnis = gesamtergebnisDefault;
        // A single positive type makes the whole group positive.
        if (ergebnisse.contains("1")) {
            gesamtergebnis = "1";
        } else if (ergebnisse.contains("3")) {
            gesamtergebnis = "3";
        } else if (ergebnisse.contains("2")) {
            gesamtergebnis = "2";
        }
        return gesamtergebnis;
    }

    /**
     * Returns "HPV+" followed by the type numbers joined with "/", "" when no "(Typ …)" group
     * exists, and null only for a null list.
     */
    private static String ermittleHpvCoPositivPegasus(List<String> ergebnistextzeilen) {
        if (null == ergebnistextzeilen) {
            return null;
        }

        StringBuilder hpvCo = new StringBuilder();
        String ergebnistext = String.join("\n", ergebnistextzeilen);
        Matcher m1 = PATTERN_HPV_CO_POSITIV_PEGASUS_SCHRITT_1.matcher(ergebnistext);
        // Only the first "(Typ …)" group counts. A text without digits inside it gives just
        // "HPV+".
        if (m1.find()) {
            hpvCo.append("HPV+");
            Matcher m2 = PATTERN_HPV_CO_POSITIV_PEGASUS_SCHRITT_2.matcher(m1.group(1));
            List<String> typen = new ArrayList<>();
            while (m2.find()) {
                typen.add(m2.group(1));
            }

            hpvCo.append(String.join("/", typen));
        }

        // Example: "Ergebnis (Typ 31 und 52)" gives "HPV+31/52".
        return hpvCo.toString();
    }

    /**
     * Stores one Materialinformationen per container ident. Collection date and time are converted
     * like all other timestamps.
     */
    private static void ermittleMaterialinformationen(
            LdtObjekt objMaterial,
            Map<String, Materialinformationen> materialMap) {
        String probengefaessIdent = objMaterial.holeErstenFeldinhalt("7364"); // Probengefäß-Ident
        // Materials without a 7364 ident are dropped, because nothing could reference them.
        if (null != probengefaessIdent) {
            Materialinformationen materialinformationen = new Materialinformationen();
            materialinformationen.materialIdent = objMaterial.holeErstenFeldinhalt("8428"); // Materialident
            materialinformationen.materialIndex = objMaterial.holeErstenFeldinhalt("8429"); // Materialindex
            materialinformationen.materialBezeichnung = objMaterial.holeErstenFeldinhalt("8430"); // Materialbezeichnung
            materialinformationen.materialSpezifikation = objMaterial.holeErstenFeldinhalt("8431");
            materialinformationen.materialLokalisation = objMaterial.holeErstenFeldinhalt("7292"); // Lokalisation
            LdtText ltMaterialmenge = objMaterial.holeErstesTextfeld("8520");
            if (null != ltMaterialmenge) {
                materialinformationen.materialMenge = ltMaterialmenge.getText();
                materialinformationen.materialMengeMasseinheit = ltMaterialmenge.holeErstenFeldinhalt("8421");
                materialinformationen.materialMengeSammelzeit = ltMaterialmenge.holeErstenFeldinhalt("8522");
            }

            LdtObjekt objAbnahmeZeitstempel = objMaterial.holeErstesObjekt("8219");
            if (null != objAbnahmeZeitstempel) {
                DatumUhrzeit datumUhrzeit = ermittleDatumUhrzeit(objAbnahmeZeitstempel);
                materialinformationen.abnahmeDatum = datumUhrzeit.datum;
                materialinformationen.abnahmeZeit = datumUhrzeit.uhrzeit;
            }

            // A second material with the same ident replaces the first.
            materialMap.put(probengefaessIdent, materialinformationen);
        }
    }

    /**
     * Finishes a package: closing record, setting for additional fields, whitespace cleanup, then
     * conversion into the result package.
     */
    private static Ldt1014Datenpaket schliesseDatenpaketAb(
            int satzIndex,
            Ldt1014Datenpaket datenpaketAusgabe,
            boolean zusaetzlicheFelderErlauben)
            throws Ldt1014KonvertierungAusnahme {
        // Takes the counter as passed. Callers have already counted every record added before it.
        Ldt1014Satz satzAbschluss = new Ldt1014SatzLDatenpaketAbschluss(satzIndex, datenpaketAusgabe);
        satzAbschluss.fuegeHinzuWennNichtLeer("9202", "00000000");

        datenpaketAusgabe.getChildren().add(satzAbschluss);

        // Set before the conversion so that konvertiereInDatenpaket sees it.
        datenpaketAusgabe.setZusaetzlicheFelderErlauben(zusaetzlicheFelderErlauben);

        // Nachlaufende Leerzeichen entfernen
        entferneNachlaufendeLeerzeichenRekursiv(datenpaketAusgabe.getChildren());

        // The package is returned in version 1014.01.
        return datenpaketAusgabe.konvertiereInDatenpaket(Ldt2Version.LDT2_VERSION_1014_01);
    }

    /**
     * Copies patient data from 8145/8147. All fields are written only when still empty.
     */
    private static void konvertierePatient(
            LdtSatz satzEingabe,
            Ldt1014Satz satzBefundOderAuftrag,
            boolean fuerAuftrag) {
        LdtObjekt objPatient = satzEingabe.holeErstesObjekt("8145"); // Patient
        if (null != objPatient) {
            LdtObjekt objPerson = objPatient.holeErstesObjekt("8147");
            if (null != objPerson) {
                setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3100", objPerson.holeErstenFeldinhalt("3100")); // Name
                setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3120", objPerson.holeErstenFeldinhalt("3120")); // Namenszusatz
                setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3101", objPerson.holeErstenFeldinhalt("3101")); // Geburtsname
                // All first names are joined with single spaces. Blank names are dropped.
                setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3102", kombiniereNamensteile(objPerson.holeFeldinhalt("3102"))); // Vorname
                setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3103", objPerson.holeErstenFeldinhalt("3103"));
                setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3104", objPerson.holeErstenFeldinhalt("3104")); // Akademischer Titel

                // "D" becomes "U", and other codes pass through.
                setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3110", ermittleGeschlecht(objPerson.holeErstenFeldinhalt("3110")));

                // Request records additionally get the patient number 3000 (as 8405), 3105, 3119
                // and the private address 8228.
                if (fuerAuftrag) {
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "8405", objPatient.holeErstenFeldinhalt("3000")); // Patientennummer
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3105", objPatient.holeErstenFeldinhalt("3105"));
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3119", objPatient.holeErstenFeldinhalt("3119"));

                    AnschriftDaten anschrift = werteAnschriftAus(objPerson.holeErstesObjekt("8228")); // Private Anschrift
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3107", anschrift.strasse);
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3109", anschrift.hausnummer);
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3112", anschrift.plz);
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3114", anschrift.wohnsitzlaendercode);
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3113", anschrift.ort);
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3121", anschrift.postfachPlz);
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3122", anschrift.postfachOrt);
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3123", anschrift.postfach);
                    setzeFeldWennVorherLeer(satzBefundOderAuftrag, "3124", anschrift.postfachWohnsitzlaendercode);
                }
            }
        }
    }

    /**
     * Shared state across all records of one conversion. It prevents duplicate doctor entries and
     * a second operating site, and remembers the first LANR and pseudo-LANR for 8615.
     */
    private static class EinsenderidentifikationDaten {
        List<String> lanrsHinzugefuegt = new ArrayList<>();
        String ersteLanr = null;
        String erstePseudoLanr = null;

        boolean betriebsstaetteHinzugefuegt = false;
    }

    /**
     * Writes sender ident, doctor identifications and operating site of one record into the
     * header. Each doctor entry is written once, and the site only for the first record that has
     * one.
     */
    private static void konvertiereEinsenderidentifikation(
            LdtSatz satzEingabe,
            Ldt1014Satz satzHeader,
            EinsenderidentifikationDaten einsenderidentifikationDaten,
            String einsenderkennungUeberschreiben) {
        LdtObjekt objEinsenderidentifikation = satzEingabe.holeErstesObjekt("8122");
        if (null != objEinsenderidentifikation) {
            String einsenderkennung = objEinsenderidentifikation.holeErstenFeldinhalt("8312");

            if (!istNullOderLeer(einsenderkennungUeberschreiben)) {
                einsenderkennung = einsenderkennungUeberschreiben;
            }

            // The first record with a sender ident decides, and the override replaces every input
            // value.
            setzeFeldWennVorherLeer(satzHeader, "8312", einsenderkennung);

            LdtObjekt objArztidentifikation = objEinsenderidentifikation.holeErstesObjekt("8114");
            if (null != objArztidentifikation) {
                List<String> lanrs = objArztidentifikation.holeFeldinhalt("0212");
                List<String> pseudoLanrs = objArztidentifikation.holeFeldinhalt("0223");
                String arztname = erstelleVollstaendigenNamenAusObjektPerson(objArztidentifikation.holeErstesObjekt("8147"));
                String asvTeamnummer = objArztidentifikation.holeErstenFeldinhalt("0222");
                // Two records describing the same doctor produce the same key, so the second is
                // skipped. A different name or ASV number adds the LANRs again.
                String lanrKey = erstelleLanrKey(lanrs, pseudoLanrs, arztname, asvTeamnummer);

                // Each LANR becomes 0212 and each pseudo-LANR 0223, and both get name 0211 and ASV
                // 0222 as subfields.
                if (!einsenderidentifikationDaten.lanrsHinzugefuegt.contains(lanrKey)) {
                    for (String lanr : lanrs) {
                        Ldt1014Feld feldHinzugefuegt = satzHeader.fuegeHinzuWennNichtLeer("0212", lanr);
                        if (null != feldHinzugefuegt) {
                            // Only the first LANR ever written is kept. 8615 takes it before any
                            // pseudo-LANR.
                            if (null == einsenderidentifikationDaten.ersteLanr) {
                                einsenderidentifikationDaten.ersteLanr = lanr;
                            }

                            feldHinzugefuegt.fuegeHinzuWennNichtLeer("0211", arztname);
                            feldHinzugefuegt.fuegeHinzuWennNichtLeer("0222", asvTeamnummer);
                        }
                    }

                    for (String pseudoLanr : pseudoLanrs) {
                        Ldt1014Feld feldHinzugefuegt = satzHeader.fuegeHinzuWennNichtLeer("0223", pseudoLanr);
                        if (null != feldHinzugefuegt) {
                            if (null == einsenderidentifikationDaten.erstePseudoLanr) {
                                einsenderidentifikationDaten.erstePseudoLanr = pseudoLanr;
                            }

                            feldHinzugefuegt.fuegeHinzuWennNichtLeer("0211", arztname);
                            feldHinzugefuegt.fuegeHinzuWennNichtLeer("0222", asvTeamnummer);
                        }
                    }

                    einsenderidentifikationDaten.lanrsHinzugefuegt.add(lanrKey);
                }
            }

            LdtObjekt objBetriebsstaette = objEinsenderidentifikation.holeErstesObjekt("8119");
            // The site is written once for the whole conversion. Later records with another site
            // are ignored.
            if (null != objBetriebsstaette && !einsenderidentifikationDaten.betriebsstaetteHinzugefuegt) {
                LdtText ltBsnrBezeichnung = objBetriebsstaette.holeErstesTextfeld("0203");
                if (null != ltBsnrBezeichnung) {
                    String bsnrBezeichnung = ltBsnrBezeichnung.getText();
                    String bsnr = ltBsnrBezeichnung.holeErstenFeldinhalt("0201");
                    String bsnrStrasse = null;
                    String bsnrPlz = null;
                    String bsnrOrt = null;

                    LdtObjekt objBetriebsstaetteOrganisation = ltBsnrBezeichnung.holeErstesObjekt("8143");
                    if (null != objBetriebsstaetteOrganisation) {
                        LdtInhalt liOrganisationFirma = objBetriebsstaetteOrganisation.holeErstesFeld("1250");
                        if (null != liOrganisationFirma) {
                            // The site address is taken from the business address under the firm
                            // name, street address before postbox.
                            AnschriftDaten anschrift =
                                    werteAnschriftAus(liOrganisationFirma.holeErstesObjekt("8229"));
                            if (!istNullOderLeer(anschrift.plz)) {
                                bsnrPlz = anschrift.plz;
                                bsnrOrt = anschrift.ort;
                                bsnrStrasse = anschrift.strasseMitHausnummer;
                            } else if (!istNullOderLeer(anschrift.postfachPlz)) {
                                bsnrPlz = anschrift.postfachPlz;
                                bsnrOrt = anschrift.postfachOrt;
                                bsnrStrasse = anschrift.postfach;
                            }
                        }
                    }

                    // Header fields 0201–0216 are added directly. Empty parts add nothing.
                    satzHeader.fuegeHinzuWennNichtLeer("0201", bsnr);
                    satzHeader.fuegeHinzuWennNichtLeer("0203", bsnrBezeichnung);
                    satzHeader.fuegeHinzuWennNichtLeer("0205", bsnrStrasse);
                    satzHeader.fuegeHinzuWennNichtLeer("0215", bsnrPlz);
                    satzHeader.fuegeHinzuWennNichtLeer("0216", bsnrOrt);

                    einsenderidentifikationDaten.betriebsstaetteHinzugefuegt = true;
                }
            }
        }
    }

    /**
     * Address parts from werteAnschriftAus. Either the street fields or the postbox fields are
     * set, never both.
     */
    private static class AnschriftDaten {
        String plz;
        String ort;
        String strasse;
        String hausnummer;
        String strasseMitHausnummer;
        String wohnsitzlaendercode;
        String postfachPlz;
        String postfachOrt;
        String postfach;
        String postfachWohnsitzlaendercode;
    }

    /**
     * A 3112 postcode selects the street address with town, street, number and country. Only
     * without it is the postbox 3121 read. A null object gives all fields null.
     */
    private static AnschriftDaten werteAnschriftAus(LdtObjekt objAnschrift) {
        AnschriftDaten anschriftDaten = new AnschriftDaten();

        if (null != objAnschrift) {
            // Suche nach Anschrift
            LdtText ltPlz = objAnschrift.holeErstesTextfeld("3112");
            if (null != ltPlz) {
                anschriftDaten.plz = ltPlz.getText();
                anschriftDaten.ort = ltPlz.holeErstenFeldinhalt("3113");
                anschriftDaten.strasse = ltPlz.holeErstenFeldinhalt("3107");
                anschriftDaten.hausnummer = ltPlz.holeErstenFeldinhalt("3109");
                // Example: street "Weg" and number "5" give "Weg 5". Without a street the number
                // is not added, and the result stays null.
                anschriftDaten.strasseMitHausnummer = anschriftDaten.strasse;
                if (null != anschriftDaten.strasseMitHausnummer && null != anschriftDaten.hausnummer) {
                    anschriftDaten.strasseMitHausnummer += " " + anschriftDaten.hausnummer;
                    anschriftDaten.strasseMitHausnummer = anschriftDaten.strasseMitHausnummer.trim();
                }

                anschriftDaten.wohnsitzlaendercode = ltPlz.holeErstenFeldinhalt("3114");
            } else {
                // Suche nach Postfachanschrift
                LdtText ltPostfachPlz = objAnschrift.holeErstesTextfeld("3121");
                // Postbox town, number and country are nested under the postbox postcode.
                if (null != ltPostfachPlz) {
                    anschriftDaten.postfachPlz = ltPostfachPlz.getText();
                    anschriftDaten.postfachOrt = ltPostfachPlz.holeErstenFeldinhalt("3122");
                    anschriftDaten.postfach = ltPostfachPlz.holeErstenFeldinhalt("3123");
                    anschriftDaten.postfachWohnsitzlaendercode = ltPostfachPlz.holeErstenFeldinhalt("3124");
                }
            }
        }

        return anschriftDaten;
    }

    /**
     * Datum im Format JJJJMMTT für F018 formatieren.
     *
     * @param datumF018
     *     Datum im Format JJJJMMTT, Monat und Tag dürfen 00 sein
     * @return Datum als JJJJ, JJJJ-MM oder TT.MM.JJJJ
     */
    public static String formatiereDatumFuerF018(String datumF018) {
        // Null becomes "", and any value not exactly 8 characters long is returned unchanged.
        if (null == datumF018) {
            return "";
        }

        // Further checks rely on fixed positions, which need exactly 8 characters.
        if (8 != datumF018.length()) {
            return datumF018;
        }

        // YYYY0000 gives YYYY, YYYYMM00 gives YYYY-MM, and any other value gives DD.MM.YYYY. Day
        // 00 with month 00 is caught here first.
        if ("0000".equals(datumF018.substring(4))) {
            return datumF018.substring(0, 4); // YYYY
        }

        if ("00".equals(datumF018.substring(6))) {
            return datumF018.substring(0, 4) + "-" + datumF018.substring(4, 6); // YYYY-MM
        }

        return datumF018.substring(6, 8) + "." + datumF018.substring(4, 6) + "." + datumF018.substring(0, 4); // DD.MM.YYYY
    }

    /**
     * Maps billing codes to K (statutory), P (private) or X. Null and unlisted codes, for example
     * "16" or "17", give null, which leaves 8609 unset.
     */
    private static String ermittleAbrechnungstyp(String ldt3AbrechnungsinfoUntersuchung) {
        if (null != ldt3AbrechnungsinfoUntersuchung) {
            switch (ldt3AbrechnungsinfoUntersuchung) {
                case "1":
                case "2":
                case "9":
                case "10":
                case "13":
                case "15":
                    return "K"; // Kasse

                case "3":
                case "4":
                case "14":
                    return "P"; // Privat

                case "7": // Sonstige Kostenübernahme
                    return "X"; // unbekannt

                case "5": // Selektivvertrag
                case "6": // IGeL
                case "8":
                case "11":
                case "12":
                case "99":
                    return "X"; // unbekannt

                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Only "D" changes, to "U". Every other code, including unknown ones, is returned unchanged,
     * and null stays null.
     */
    private static String ermittleGeschlecht(String geschlechtLdt3) {
        if (null == geschlechtLdt3) {
            return null;
        }

        switch (geschlechtLdt3) {
            case "D":
                return "U"; // Divers
            case "M":
            case "W":
            case "U":
            case "X":
            default:
                return geschlechtLdt3;
        }
    }

    /**
     * Maps every 8422 to an LDT2 code and keeps the longest. Its 8126 attention lines are
     * collected unless suppressed. Example: "H" then "LL" gives LDT2 "--" and LDT3 "LL". With "+"
     * then "-" the first code stays, since equal length does not replace.
     */
    private static void verarbeiteGrenzwertindikator(
            List<LdtText> felder8422,
            AuffaelligsterGrenzwertindikator auffaelligsterGrenzwertindikator,
            List<String> ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit,
            boolean ohneFehlermeldungAufmerksamkeit) {
        for (LdtText ltGrenzwertindikator : felder8422) {
            if (null == ltGrenzwertindikator) {
                continue;
            }

            if (!ohneFehlermeldungAufmerksamkeit) {
                verarbeiteFehlermeldungAufmerksamkeit(
                        ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit,
                        ltGrenzwertindikator.holeObjekte("8126"));
            }

            // The comparison ignores case, so "h" counts as "H".
            String grenzwertindikator307 = ltGrenzwertindikator.getText().toUpperCase(Locale.GERMANY);
            String grenzwertindikator1014;
            switch (grenzwertindikator307) {
                case "N":
                    grenzwertindikator1014 = "";
                    break;
                case "H":
                case "+":
                    grenzwertindikator1014 = "+";
                    break;
                case "L":
                case "-":
                    grenzwertindikator1014 = "-";
                    break;
                case "HH":
                case "++":
                case "!H":
                case "!+":
                    grenzwertindikator1014 = "++";
                    break;
                case "LL":
                case "--":
                case "!L":
                case "!-":
                    grenzwertindikator1014 = "--";
                    break;
                case "A":
                case "AA":
                    grenzwertindikator1014 = "!";
                    break;
                default:
                    grenzwertindikator1014 = "!";
                    break;
            }

            // "N" maps to "", so it never replaces anything. Unknown codes map to "!" with length
            // 1.
            if (grenzwertindikator1014.length()
                    > auffaelligsterGrenzwertindikator.grenzwertindikatorLdt2.length()) {
                auffaelligsterGrenzwertindikator.grenzwertindikatorLdt2 = grenzwertindikator1014;
            }

            // "N" never replaces the LDT3 value. The first other code replaces "N", and after that
            // only longer codes replace it.
            if (!istNullOderLeer(grenzwertindikator307)
                    && !"N".equals(grenzwertindikator307)) {
                if ("N".equals(auffaelligsterGrenzwertindikator.grenzwertindikatorLdt3)
                        || grenzwertindikator307.length()
                        > auffaelligsterGrenzwertindikator.grenzwertindikatorLdt3.length()) {
                    auffaelligsterGrenzwertindikator.grenzwertindikatorLdt3 = grenzwertindikator307;
                }
            }
        }
    }

    /**
     * From 3.1.1, "1" gives "T" and any other non-empty value "E". Older versions pass the text
     * through, and a missing or empty value gives null.
     */
    private static String ermittleBefundart(LdtText ltBefundart) {
        if (null != ltBefundart && !istNullOderLeer(ltBefundart.getText())) {
            Ldt3Version ldt3Version = ltBefundart.getLdtDatenpaket().getLdtVersion();
            if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_1_1)) {
                switch (ltBefundart.getText()) {
                    case "1":
                        return "T";
                    case "2":
                    default:
                        return "E";
                }
            } else {
                return ltBefundart.getText();
            }
        } else {
            return null;
        }
    }

    /**
     * Only fee schedules "1" to "4" pass. Anything else gives null, so the next test can provide
     * one.
     */
    private static String ermittleGebuehrenordnungOderNull(String gebuehrenordnungLdt3) {
        if (null == gebuehrenordnungLdt3) {
            return null;
        }

        switch (gebuehrenordnungLdt3) {
            case "1":
            case "2":
            case "3":
            case "4":
                return gebuehrenordnungLdt3;
            default:
                return null;
        }
    }

    /**
     * "04", "06", "07", "08" and "09" lose the leading zero. "00" and other values give null.
     */
    private static String ermittleBesonderePersonengruppeOderNull(String besonderePersonengruppeLdt3) {
        if (null == besonderePersonengruppeLdt3) {
            return null;
        }

        switch (besonderePersonengruppeLdt3) {
            case "00":
            default:
                return null;
            case "04":
            case "06":
            case "07":
            case "08":
            case "09":
                return besonderePersonengruppeLdt3.substring(1);
        }
    }

    /**
     * DMP codes "01" to "06" become "1" to "6". "00" and others give null.
     */
    private static String ermittleDMPKennzeichnungOderNull(String dmpKennzeichnungLdt3) {
        if (null == dmpKennzeichnungLdt3) {
            return null;
        }

        switch (dmpKennzeichnungLdt3) {
            case "00":
            default:
                return null;
            case "01":
            case "02":
            case "03":
            case "04":
            case "05":
            case "06":
                return dmpKennzeichnungLdt3.substring(1);
        }
    }

    /**
     * A null argument loses to the other one. A timestamp that cannot be converted also loses, and
     * if neither converts, null is returned even though both objects exist.
     */
    private static LdtObjekt ermittleFrueherenZeitstempel(
            LdtObjekt objZeitstempel1,
            LdtObjekt objZeitstempel2) {
        if (null == objZeitstempel1 && null == objZeitstempel2) {
            return null;
        }

        if (null == objZeitstempel1) {
            return objZeitstempel2;
        }

        if (null == objZeitstempel2) {
            return objZeitstempel1;
        }

        Instant instant1 = konvertiereLdtZeitstempelZuInstant(objZeitstempel1);
        Instant instant2 = konvertiereLdtZeitstempelZuInstant(objZeitstempel2);

        // The result then drops both objects, and a previously held earliest value passed in is
        // lost as well.
        if (null == instant1 && null == instant2) {
            return null;
        }

        if (null == instant1) {
            return objZeitstempel2;
        }

        if (null == instant2) {
            return objZeitstempel1;
        }

        // On equal instants the second object is returned.
        return instant1.isBefore(instant2) ? objZeitstempel1 : objZeitstempel2;
    }

    /**
     * Date 7278, time 7279 and its zone 7273. Without a zone the input zone applies. Returns null
     * when conversion fails.
     */
    private static Instant konvertiereLdtZeitstempelZuInstant(LdtObjekt objZeitstempel) {
        ZeitstempeldatenLdt zeitstempeldatenLdt = new ZeitstempeldatenLdt();
        zeitstempeldatenLdt.setDatum(objZeitstempel.holeErstenFeldinhalt("7278")); // Datum

        LdtText ltUhrzeit = objZeitstempel.holeErstesTextfeld("7279"); // Uhrzeit
        if (null != ltUhrzeit) {
            zeitstempeldatenLdt.setUhrzeit(ltUhrzeit.getText());
            zeitstempeldatenLdt.setZeitzone(ltUhrzeit.holeErstenFeldinhalt("7273")); // Zeitzone
        }

        return zeitstempeldatenLdt.konvertiereZuInstantOderNull(ZEITZONE_ZEITSTEMPEL_EINGABE);
    }

    /**
     * Null gives empty data. Without a time the date is passed through raw, and otherwise both
     * parts are converted to the output zone, giving date and time null when that fails.
     */
    static DatumUhrzeit ermittleDatumUhrzeit(LdtObjekt objZeitstempel) {
        if (null == objZeitstempel) {
            return new DatumUhrzeit();
        }

        String datum = objZeitstempel.holeErstenFeldinhalt("7278");
        String uhrzeit = objZeitstempel.holeErstenFeldinhalt("7279");
        String zeitzone = null;

        DatumUhrzeit datumUhrzeit = new DatumUhrzeit();

        // Without a time no zone conversion is possible, so the date stays exactly as in the
        // input.
        if (istNullOderLeer(uhrzeit)) {
            datumUhrzeit.datum = datum;
            return datumUhrzeit;
        }

        LdtInhalt liUhrzeitDesTimestamp = objZeitstempel.holeErstesFeld("7279");
        if (null != liUhrzeitDesTimestamp) {
            zeitzone = liUhrzeitDesTimestamp.holeErstenFeldinhalt("7273");
        }

        // The timestamp's own zone 7273 takes precedence over the default input zone.
        LocalDateTime localDateTime =
                CommonHelpers.ermittleLocalDateTimeFuerLdtTimestampOderNull(
                        datum,
                        uhrzeit,
                        zeitzone,
                        ZEITZONE_ZEITSTEMPEL_EINGABE,
                        ZEITZONE_ZEITSTEMPEL_AUSGABE);
        if (null != localDateTime) {
            datumUhrzeit.datum = localDateTime.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            datumUhrzeit.uhrzeit = localDateTime.format(DateTimeFormatter.ofPattern("HHmm"));
        }

        return datumUhrzeit;
    }

    /**
     * Removes trailing whitespace from every field content longer than one character, recursing
     * into subfields.
     */
    private static void entferneNachlaufendeLeerzeichenRekursiv(List<Ldt1014Feld> children) {
        if (null == children) {
            return;
        }

        for (Ldt1014Feld child : children) {
            // Single-character content such as the " " unit in 8421 is left as it is.
            if (null != child.getInhalt() && child.getInhalt().length() > 1) {
                child.setInhalt(REGEX_RTRIM.matcher(child.getInhalt()).replaceAll(""));
            }

            entferneNachlaufendeLeerzeichenRekursiv(child.getChildren());
        }
    }

    /**
     * Maps the test status 8418 to B, K, F or "". Empty results are not written.
     */
    private static void verarbeiteTeststatus(
            LdtStrukturiertesFeld ldtStrukturiertesFeld,
            Ldt1014Feld testHinzugefuegt) {
        // Teststatus in 8418 übernehmen
        String teststatusLdt3 = ldtStrukturiertesFeld.holeErstenFeldinhalt("8418");
        Ldt3Version ldt3Version = ldtStrukturiertesFeld.getLdtDatenpaket().getLdtVersion();

        if (null != teststatusLdt3) {
            String teststatusLdt1014;
            // From 3.1.1, "07" gives B, "04" and "08" give K, "02" and "09" give F, and every
            // other code gives "".
            if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_1_1)) {
                switch (teststatusLdt3) {
                    case "07":
                        teststatusLdt1014 = "B";
                        break;
                    case "04":
                    case "08":
                        teststatusLdt1014 = "K";
                        break;
                    case "02":
                    case "09":
                        teststatusLdt1014 = "F";
                        break;
                    case "01":
                    case "03":
                    case "05":
                    case "06":
                    case "10":
                    case "11":
                    case "12":
                    default:
                        teststatusLdt1014 = "";
                        break;
                }
            } else {
                // Older versions already use letters. Only B, K and F pass, in upper case.
                switch (teststatusLdt3.toUpperCase(Locale.GERMANY)) {
                    case "B":
                    case "K":
                    case "F":
                        teststatusLdt1014 = teststatusLdt3.toUpperCase(Locale.GERMANY);
                        break;
                    default:
                        teststatusLdt1014 = "";
                        break;
                }
            }
            // The first status written wins, which matters when several sources are tried.
            setzeFeldWennVorherLeer(testHinzugefuegt, "8418", teststatusLdt1014);
        }
    }

    /**
     * Returns the earlier of the known date and the test object's 8220 date, ignoring dates not 8
     * characters long.
     */
    private static String ermittleEingangsdatumAusFeld8220WennFrueher(
            LdtObjekt objUE,
            String fruehestesEingangsdatumMaterial) {
        LdtObjekt objTimestampEingangsergassungMaterial = objUE.holeErstesObjekt("8220"); // Eingangserfassung: Timestamp
        if (null != objTimestampEingangsergassungMaterial) {
            DatumUhrzeit datumUhrzeit = ermittleDatumUhrzeit(objTimestampEingangsergassungMaterial);
            String eingangsdatumMaterial = datumUhrzeit.datum;
            if (null != eingangsdatumMaterial && eingangsdatumMaterial.length() == 8) {
                if (null == fruehestesEingangsdatumMaterial
                        || fruehestesEingangsdatumMaterial.compareTo(eingangsdatumMaterial) > 0) {
                    fruehestesEingangsdatumMaterial = eingangsdatumMaterial;
                }
            }
        }

        return fruehestesEingangsdatumMaterial;
    }

    /**
     * Appends the input lines to the output list in their order.
     */
    private static void fuegeTextzeilenHinzu(
            List<String> ausgabezeilen,
            List<String> eingabezeilen,
            boolean mitTrennzeile) {
        ausgabezeilen.addAll(eingabezeilen);
    }

    /**
     * Each 8126 object yields one "Achtung: …" line per reason, followed by its 8167 lines. Up to
     * 3.0.7 only the first reason is read.
     */
    private static void verarbeiteFehlermeldungAufmerksamkeit(
            List<String> ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit,
            List<LdtObjekt> objekteFehlermeldungAufmerksamkeit) {
        if (null != objekteFehlermeldungAufmerksamkeit) {
            for (LdtObjekt objFehlermeldungAufmerksamkeit : objekteFehlermeldungAufmerksamkeit) {
                List<String> achtungZeilen = new ArrayList<>();

                List<LdtText> felderGrundDerBenachrichtigung = new ArrayList<>();

                // The version comes from the package of the attention object.
                if (objFehlermeldungAufmerksamkeit
                        .getLdtDatenpaket()
                        .getLdtVersion()
                        .istAelterAlsOderGleich(Ldt3Version.LDT3_0_7)) {
                    LdtText ltGrundDerBenachrichtigung =
                            objFehlermeldungAufmerksamkeit.holeErstesTextfeld("7280"); // Grund der Benachrichtigung
                    if (null != ltGrundDerBenachrichtigung) {
                        felderGrundDerBenachrichtigung.add(ltGrundDerBenachrichtigung);
                    }
                } else {
                    felderGrundDerBenachrichtigung =
                            objFehlermeldungAufmerksamkeit.holeTextfelder("7280"); // Grund der Benachrichtigung (mehrfach)
                }

                for (LdtText ltGrundDerBenachrichtigung : felderGrundDerBenachrichtigung) {
                    boolean recallEmpfohlen = false;

                    // The mere presence of 7320 counts as a recall recommendation, whatever its
                    // value.
                    LdtText ltRecallEmpfohlen =
                            ltGrundDerBenachrichtigung.holeErstesTextfeld("7320"); // Recall empfohlen?
                    if (null != ltRecallEmpfohlen) {
                        recallEmpfohlen = true;
                    }

                    // An unknown reason gives "Achtung: " followed by nothing.
                    String grundDerBenachrichtigung =
                            ermittleGrundDerBenachrichtigung(ltGrundDerBenachrichtigung.getText(), "");
                    achtungZeilen.add(
                            "Achtung: "
                                    + grundDerBenachrichtigung
                                    + (recallEmpfohlen ? " (Recall empfohlen)" : ""));
                }

                // An attention object without reasons still yields a bare "Achtung:" line.
                if (achtungZeilen.isEmpty()) {
                    achtungZeilen.add("Achtung:");
                }

                ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit.addAll(achtungZeilen);

                // Further text lines follow the Achtung lines of the same object.
                for (LdtObjekt objZusaetzlicheInformationen : objFehlermeldungAufmerksamkeit.holeObjekte("8167")) {
                    ergebnistextZusatzzeilenFehlermeldungAufmerksamkeit.addAll(
                            objZusaetzlicheInformationen.holeFeldinhalt("3564")); // Weiterer Text
                }
            }
        }
    }

    /**
     * Codes "1" to "7" map to fixed German texts. Null or any other value returns the given
     * default.
     */
    private static String ermittleGrundDerBenachrichtigung(
            String grundDerBenachrichtigungLdt3,
            String defaultwert) {
        if (null == grundDerBenachrichtigungLdt3) {
            return defaultwert;
        }

        switch (grundDerBenachrichtigungLdt3) {
            case "1":
                return "pathologisch auffälliger Befund";
            case "2":
                return "lebensbedrohlicher Zustand";
            case "3":
                return "Wiedervorstellung empfohlen";
            case "4":
                return "Probenmaterial nicht verwendbar";
            case "5":
                return "Probenmaterial unvollständig";
            case "6":
                return "Meldung nach KFRG erfolgt";
            case "7":
                return "Meldung nach IfSG erfolgt";
            default:
                return defaultwert;
        }
    }

    /**
     * Appends all 3564 lines of every object in order. A null list adds nothing.
     */
    private static void verarbeiteZusaetzlicheInformationen(
            List<String> ausgabeliste,
            List<LdtObjekt> objekteZusaetzlicheInformationen) {
        if (null != objekteZusaetzlicheInformationen) {
            for (LdtObjekt objZusaetzlicheInformationen : objekteZusaetzlicheInformationen) {
                List<String> zeilen = objZusaetzlicheInformationen.holeFeldinhalt("3564"); // Weiterer Text
                ausgabeliste.addAll(zeilen);
            }
        }
    }

    /**
     * The heading line appears only for objects that have text lines.
     */
    private static void verarbeiteDiagnostischeBewertungEmpfehlung(
            List<String> ausgabeliste,
            List<LdtObjekt> objekteDiagnostischeBewertungEmpfehlung) {
        if (null != objekteDiagnostischeBewertungEmpfehlung) {
            for (LdtObjekt objDiagnostischeBewertungEmpfehlung : objekteDiagnostischeBewertungEmpfehlung) {
                List<String> zeilen = objDiagnostischeBewertungEmpfehlung.holeFeldinhalt("3564"); // Weiterer Text
                if (!zeilen.isEmpty()) {
                    ausgabeliste.add("Diagnostische Bewertung/Empfehlung:");
                }

                ausgabeliste.addAll(zeilen);
            }
        }
    }

    /**
     * Codes "1" to "3" become text, other values are kept as given, and nulls are skipped.
     * Example: ["1", "3"] gives "(nach Entzündungsbehandlung, sonstiges)". Null input or no usable
     * entries gives null.
     */
    public static String formatiereGruendeDerNachkontrolleWennVorhanden(List<String> feldinhalteLdt3) {
        if (null != feldinhalteLdt3) {
            List<String> gruende = new ArrayList<>();
            for (String feldinhaltLdt3 : feldinhalteLdt3) {
                if (null == feldinhaltLdt3) {
                    continue;
                }

                switch (feldinhaltLdt3) {
                    case "1":
                        gruende.add("nach Entzündungsbehandlung");
                        break;
                    case "2":
                        gruende.add("nach Östrogenbehandlung");
                        break;
                    case "3":
                        gruende.add("sonstiges");
                        break;
                    default:
                        gruende.add(feldinhaltLdt3);
                        break;
                }
            }

            // An empty join means no entries, so null is returned instead of "()".
            String gruendeString = String.join(", ", gruende);
            if (!gruendeString.isEmpty()) {
                return String.format("(%s)", gruendeString);
            }
        }

        return null;
    }

    /**
     * Adds "<text>: nein" for "0", "<text>: ja" for "1" or "<text>: <value>" otherwise. Empty
     * values add nothing.
     */
    public static void fuegeZusatzzeileHinzuJaNeinWennVorhanden(
            List<String> ergebnistextZusatzzeilen,
            String textAnfang,
            String feldinhaltLdt3) {
        String zusatzzeile =
                erstelleZusatzzeileJaNeinWennVorhanden(
                        textAnfang,
                        feldinhaltLdt3);
        if (null != zusatzzeile) {
            ergebnistextZusatzzeilen.add(zusatzzeile);
        }
    }

    /**
     * Only the exact value "1" adds the given text.
     */
    public static void fuegeZusatzzeileHinzuWennJa(
            List<String> ergebnistextZusatzzeilen,
            String text,
            String feldinhaltLdt3) {
        if ("1".equals(feldinhaltLdt3)) {
            ergebnistextZusatzzeilen.add(text);
        }
    }

    /**
     * LDT3 E062 HPV-Ergebnis als Ergebnistext formatieren.
     *
     * @param eingabeLdt3E062 LDT3 E062 Wert
     * @return Formatierter LDT1014-Ergebnistext.
     */
    public static String formatiereErgebnisFuerE062(String eingabeLdt3E062) {
        // Null and any code other than "1" to "3" give the empty string.
        String ausgabe = "";
        if (null != eingabeLdt3E062) {
            switch (eingabeLdt3E062) {
                case "1": // positiv
                    ausgabe = TEXT_POSITIV;
                    break;
                case "2": // negativ
                    ausgabe = TEXT_NEGATIV;
                    break;
                case "3": // invalid
                    ausgabe = TEXT_INVALID;
                    break;
            }
        }

        return ausgabe;
    }

    /**
     * LDT3 E063 Ergebnis als Ergebnistext formatieren.
     *
     * @param eingabeLdt3E063 LDT3 E063 Wert
     * @return Formatierter LDT1014-Ergebnistext.
     */
    public static String formatiereErgebnisFuerE063(String eingabeLdt3E063) {
        // Codes "1" to "4" map to result words. Null and others give "".
        String ausgabe = "";
        if (null != eingabeLdt3E063) {
            switch (eingabeLdt3E063) {
                case "1": // positiv
                    ausgabe = TEXT_POSITIV;
                    break;
                case "2": // negativ
                    ausgabe = TEXT_NEGATIV;
                    break;
                case "3": // nicht auswertbar
                    ausgabe = TEXT_NICHT_AUSWERTBAR;
                    break;
                case "4": // suspekt
                    ausgabe = TEXT_SUSPEKT;
                    break;
            }
        }

        return ausgabe;
    }

    /**
     * Age categories "1" to "3" map to text. Null and unknown codes give "".
     */
    public static String formatiereErgebnisFuerE167(String eingabeLdt3E167) {
        if (null != eingabeLdt3E167) {
            switch (eingabeLdt3E167) {
                case "1":
                    return "20-29 Jahre";
                case "2":
                    return "30-34 Jahre";
                case "3":
                    return "ab 35 Jahre";
            }
        }

        return "";
    }

    /**
     * Codes "1" to "4" map to text. Null and unknown codes give "".
     */
    public static String formatiereErgebnisFuerE168(String eingabeLdt3E168) {
        if (null != eingabeLdt3E168) {
            switch (eingabeLdt3E168) {
                case "1":
                    return "vollständig";
                case "2":
                    return "unvollständig";
                case "3":
                    return "keine";
                case "4":
                    return "unklar";
            }
        }

        return "";
    }

    /**
     * An empty Optional for null or unknown codes lets the caller fall back to the raw code.
     */
    public static Optional<String> formatiereErgebnisFuerE169(String eingabeLdt3E169) {
        if (null != eingabeLdt3E169) {
            switch (eingabeLdt3E169) {
                case "1": // positiv
                    return Optional.of(TEXT_POSITIV);
                case "2": // negativ
                    return Optional.of(TEXT_NEGATIV);
                case "3": // Nicht verwertbar
                    return Optional.of(TEXT_NICHT_VERWERTBAR);
            }
        }

        return Optional.empty();
    }

    /**
     * Codes "0" and "1" map to text, and anything else gives "".
     */
    public static String formatiereErgebnisFuerE176(String eingabeLdt3E176) {
        if (null != eingabeLdt3E176) {
            switch (eingabeLdt3E176) {
                case "0":
                    return "unauffällig";
                case "1":
                    return "auffällig";
            }
        }

        return "";
    }

    /**
     * "P" and "A" map to text, and anything else gives "".
     */
    public static String formatiereErgebnisFuerE177(String eingabeLdt3E177) {
        if (null != eingabeLdt3E177) {
            switch (eingabeLdt3E177) {
                case "P":
                    return "Primärscreening";
                case "A":
                    return "Abklärungsdiagnostik";
            }
        }

        return "";
    }

    /**
     * Known order kinds are expanded. Unknown values come back unchanged, and only null gives "".
     */
    public static String formatiereErgebnisFuerE178(String eingabeLdt3E178) {
        if (null != eingabeLdt3E178) {
            switch (eingabeLdt3E178) {
                case "Zyto":
                    return "Zytologie";
                case "HPV":
                    return "HPV-Test";
                case "KoTest":
                    return "Ko-Testung (Zyt.+HPV)";
                default:
                    return eingabeLdt3E178;
            }
        }

        return "";
    }

    /**
     * Example: text "Ko-Test" with "0" gives "Ko-Test: nein". Empty input gives null.
     */
    public static String erstelleZusatzzeileJaNeinWennVorhanden(
            String textAnfang,
            String feldinhaltLdt3) {
        if (!istNullOderLeer(feldinhaltLdt3)) {
            String ausgabe;
            switch (feldinhaltLdt3) {
                case "0":
                    ausgabe = TEXT_NEIN;
                    break;
                case "1":
                    ausgabe = TEXT_JA;
                    break;
                default:
                    ausgabe = feldinhaltLdt3;
                    break;
            }

            return String.format("%s: %s", textAnfang, ausgabe);
        }

        return null;
    }

    /**
     * Adds the fixed text whenever the value is non-empty. The value itself is not shown.
     */
    private static void fuegeZusatzzeileHinzuWennInhaltVorhanden(
            List<String> ergebnistextZusatzzeilen,
            String text,
            String feldinhaltLdt3) {
        if (!istNullOderLeer(feldinhaltLdt3)) {
            ergebnistextZusatzzeilen.add(text);
        }
    }

    /**
     * "1" gives "vorhanden" and "2" "nicht vorhanden", and other values stay as they are. These
     * use a space without colon, for example "<text> vorhanden".
     */
    public static void fuegeZusatzzeileHinzuVorhandenWennVorhanden(
            List<String> ergebnistextZusatzzeilen,
            String textAnfang,
            String feldinhaltLdt3) {
        if (!istNullOderLeer(feldinhaltLdt3)) {
            String ausgabe;
            switch (feldinhaltLdt3) {
                case "1":
                    ausgabe = TEXT_VORHANDEN;
                    break;
                case "2":
                    ausgabe = TEXT_NICHT_VORHANDEN;
                    break;
                default:
                    ausgabe = feldinhaltLdt3;
                    break;
            }
            ergebnistextZusatzzeilen.add(String.format("%s %s", textAnfang, ausgabe));
        }
    }

    /**
     * Adds "<text>: <value>" for any non-empty value.
     */
    public static void fuegeZusatzzeileHinzuMitWertWennVorhanden(
            List<String> ergebnistextZusatzzeilen,
            String textAnfang,
            String feldinhaltLdt3) {
        if (!istNullOderLeer(feldinhaltLdt3)) {
            ergebnistextZusatzzeilen.add(String.format("%s: %s", textAnfang, feldinhaltLdt3));
        }
    }

    /**
     * Builds a duplicate key from LANRs, pseudo-LANRs, name and ASV number. Newline separators
     * keep the parts apart, so the same number as LANR or as pseudo-LANR gives different keys.
     */
    private static String erstelleLanrKey(
            List<String> lanrs,
            List<String> pseudoLanrs,
            String arztname,
            String asvTeamnummer) {
        StringBuilder lanrKey = new StringBuilder();

        if (null != lanrs) {
            for (String lanr : lanrs) {
                lanrKey.append(lanr).append('\n');
            }
        }

        // Example: LANRs ["A"], no pseudo-LANRs, name "N" and no ASV give "A\n\n\nN\n".
        lanrKey.append('\n');

        if (null != pseudoLanrs) {
            for (String pseudoLanr : pseudoLanrs) {
                lanrKey.append(pseudoLanr).append('\n');
            }
        }

        lanrKey.append('\n');

        if (null != arztname) {
            lanrKey.append(arztname);
        }

        lanrKey.append('\n');

        if (null != asvTeamnummer) {
            lanrKey.append(asvTeamnummer);
        }

        return lanrKey.toString();
    }

    /**
     * Title, first names, surname, suffix and birth name, joined by kombiniereNamensteile. Null
     * without a person object.
     */
    private static String erstelleVollstaendigenNamenAusObjektPerson(LdtObjekt objPerson) {
        if (null == objPerson) {
            return null;
        }

        List<String> namensteile = new ArrayList<>();
        namensteile.add(objPerson.holeErstenFeldinhalt("3104")); // Akademischer Titel
        namensteile.addAll(objPerson.holeFeldinhalt("3102")); // Vorname
        namensteile.add(objPerson.holeErstenFeldinhalt("3100")); // Nachname
        namensteile.add(objPerson.holeErstenFeldinhalt("3120")); // Namenszusatz
        namensteile.add(objPerson.holeErstenFeldinhalt("3101")); // Geburtsname

        return kombiniereNamensteile(namensteile);
    }

    /**
     * Trims each part, skips null and blank ones, and joins the rest with single spaces. Example:
     * [" A", null, "B "] gives "A B". The result is null when nothing is left.
     */
    private static String kombiniereNamensteile(List<String> namensteile) {
        if (null == namensteile) {
            return null;
        }

        StringBuilder namensteileKombiniert = new StringBuilder();
        for (String namensteil : namensteile) {
            if (istNullOderWhitespace(namensteil)) {
                continue;
            }

            // A space goes only between parts, never at the start.
            if (namensteileKombiniert.length() > 0) {
                namensteileKombiniert.append(' ');
            }

            namensteileKombiniert.append(namensteil.trim());
        }

        return (namensteileKombiniert.length() > 0) ? namensteileKombiniert.toString() : null;
    }

    /**
     * Setzt ein Feld nur, wenn kein Wert vorhanden ist.
     *
     * @param parentFeld Übergeordnetes Feld
     * @param feldkennung Feldkennung
     * @param inhalt Inhalt
     * @return Gesetztes Feld oder {@code null}
     */
    private static Ldt1014Feld setzeFeldWennVorherLeer(
            Ldt1014Feld parentFeld, String feldkennung, String inhalt) {
        // Empty input never writes and never clears a value.
        if (istNullOderLeer(inhalt)) {
            return null;
        }

        // An existing non-empty subfield blocks the write. The return value is the new field, so
        // callers nest subfields only when this call wrote it.
        Ldt1014Feld feld = parentFeld.getChild(feldkennung);
        if (null == feld || istNullOderLeer(feld.getInhalt())) {
            return parentFeld.setze(feldkennung, inhalt, -1);
        } else {
            return null;
        }
    }
}
