/*
 * Converts an LDT 1014 or LDT 1001 result telegram into an LDT3 data package of the requested
 * version. The public overloads turn bytes into text, settle the input version, check the
 * conversion method and its parameters, and parse the lines into records whose field trees
 * ermittleFelder copies. From these the code builds a header record 8220, then one Befund record
 * 8205 per 8201, 8202 and 8203 record, and per 8204 record only under ZYTO_ALLGEMEIN with MEDAT1.
 * It ends with the closing record, checksum and line numbers. Each Befund walks its test lines,
 * shares material objects per material key and decides on billing objects only after the KFE and
 * HPV helpers have run.
 */
package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.LdtVersion;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014HandlerLight;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014KonvertierungAusnahme;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Satz;
import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;
import de.braroria.ilabcommon.tools.ldt1014.Ldt3KonvertierungParameter;

import java.nio.charset.Charset;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Konvertierung eines LDT_1_ Datenpakets (LDT1014) nach LDT_3_.
 */
public final class Ldt1014Konvertierung {

  /**
   * Konvertierungsmethode allgemeiner Zytologiefall.
   */
  public static final String KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN = "ZYTO_ALLGEMEIN";

  /**
   * Unterstützte Konvertierungsmethoden.
   */
  public static final List<String> KONVERTIERUNGSMETHODEN_UNTERSTUETZT = Arrays.asList(
      KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN
  );

  /**
   * Konvertierungsmethodenparameter MOLIS1.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_MOLIS1 = "MOLIS1";

  /**
   * Konvertierungsmethodenparameter MOLIS2.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_MOLIS2 = "MOLIS2";

  /**
   * Konvertierungsmethodenparameter MOLIS3.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_MOLIS3 = "MOLIS3";

  /**
   * Konvertierungsmethodenparameter PROMED1.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_PROMED1 = "PROMED1";

  /**
   * Konvertierungsmethodenparameter OSM1.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_OSM1 = "OSM1";

  /**
   * Konvertierungsmethodenparameter MOLISVT.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_MOLISVT = "MOLISVT";

  /**
   * Konvertierungsmethodenparameter SWISSLAB1.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_SWISSLAB1 = "SWISSLAB1";

  /**
   * Konvertierungsmethodenparameter SWISSLAB2.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_SWISSLAB2 = "SWISSLAB2";

  /**
   * Konvertierungsmethodenparameter MEDAT1.
   */
  public static final String KONVERTIERUNGSMETHODE_PARAMETER_MEDAT1 = "MEDAT1";

  /**
   * Unterstützte Konvertierungsmethodenparameter.
   */
  public static final List<String> KONVERTIERUNGSMETHODE_PARAMETER_UNTERSTUETZT = Arrays.asList(
      KONVERTIERUNGSMETHODE_PARAMETER_MOLIS1,
      KONVERTIERUNGSMETHODE_PARAMETER_MOLIS2,
      KONVERTIERUNGSMETHODE_PARAMETER_MOLIS3,
      KONVERTIERUNGSMETHODE_PARAMETER_PROMED1,
      KONVERTIERUNGSMETHODE_PARAMETER_OSM1,
      KONVERTIERUNGSMETHODE_PARAMETER_MOLISVT,
      KONVERTIERUNGSMETHODE_PARAMETER_SWISSLAB1,
      KONVERTIERUNGSMETHODE_PARAMETER_SWISSLAB2,
      KONVERTIERUNGSMETHODE_PARAMETER_MEDAT1
  );

  /**
   * Regulär unterstützte LDT_1_ Versionen.
   */
  public static final List<LdtVersion> LDT2VERSIONEN_UNTERSTUETZT = Arrays.asList(
      LdtVersion.LDT1014_01
  );

  /**
   * Für {@link Ldt1014Konvertierung#KONVERTIERUNGSMETHODE_PARAMETER_MOLIS3} diese LDT_1_ Versionen unterstützen.
   */
  public static final List<LdtVersion> LDT2VERSIONEN_UNTERSTUETZT_MOLIS3 = Arrays.asList(
      LdtVersion.LDT1014_01,
      LdtVersion.LDT1001_01
  );

  /**
   * Für {@link Ldt1014Konvertierung#KONVERTIERUNGSMETHODE_PARAMETER_OSM1} diese LDT_1_ Versionen unterstützen.
   */
  public static final List<LdtVersion> LDT2VERSIONEN_UNTERSTUETZT_OSM1 = Arrays.asList(
      LdtVersion.LDT1014_01,
      LdtVersion.LDT1001_02
  );

  /**
   * Used only to report a record type that erstelleLdt30BefundAusLdt1014 cannot convert, just
   * before that method gives up and returns null.
   */
  private static final Logger LOG = LoggerFactory.getLogger(Ldt1014Konvertierung.class);

  /**
   * Passed to CommonHelpers.ermittleLdtZeitzoneAusLdtTimestamp to derive the zone field 7273. That
   * happens only when a timestamp has a time of day and the target is newer than LDT3.0.7.
   */
  private static final ZoneId ZEITZONE = ZoneId.of("Europe/Berlin");

  /**
   * Every ERSATZWERT_* below except the postcode and the result value aliases this one constant,
   * so changing it changes the placeholder for names, test idents, lab order numbers and site
   * names together.
   */
  private static final String ERSATZWERT_UNBEKANNT_DEFAULT = "UNBEKANNT";
  private static final String ERSATZWERT_LEERER_EINTRAG = ERSATZWERT_UNBEKANNT_DEFAULT;
  private static final String ERSATZWERT_UNBEKANNT = ERSATZWERT_UNBEKANNT_DEFAULT;
  private static final String ERSATZWERT_KEINE_LABOR_ORGANISATION_FIRMA = ERSATZWERT_UNBEKANNT_DEFAULT;
  private static final String ERSATZWERT_KEINE_BSNR_BEZEICHNUNG = ERSATZWERT_UNBEKANNT_DEFAULT;
  private static final String ERSATZWERT_KEINE_LABOR_BSNR_BEZEICHNUNG = ERSATZWERT_UNBEKANNT_DEFAULT;
  private static final String ERSATZWERT_KEINE_AUFTRAGSNUMMER_LABOR = ERSATZWERT_UNBEKANNT_DEFAULT;
  private static final String ERSATZWERT_KEIN_TESTIDENT = ERSATZWERT_UNBEKANNT_DEFAULT;
  private static final String ERSATZWERT_KEINE_GNR = ERSATZWERT_UNBEKANNT_DEFAULT;
  /**
   * Five zeros stand in for a missing postcode in the patient address, the patient post box and
   * the sender site address, so the postcode field, which carries the city and street as children,
   * can still be created.
   */
  private static final String ERSATZWERT_KEINE_PLZ = "00000";

  /**
   * Written as the result value 8420 when a result of type Obj_0060 has other content (normal
   * range, measurement time, result text or hints) but no value of its own;
   * ermittleOrErstelleObjErgebnistext uses it the same way.
   */
  private static final String ERSATZWERT_KEIN_ERGEBNISWERT = "_";

  /**
   * Holds one test's billing object together with the states needed to judge it. Entries are
   * collected while the test lines are walked and are only checked and attached (rule K124) after
   * the KFE and HPV converters have filled in their fields.
   */
  private static class Abrechnungsinformation {

    /**
     * Set only when the test line had at least one 5001 fee line; the result object is the one the
     * billing object is later attached to under 8158.
     */
    private LdtObjekt oUntersuchungsabrechnung;
    private LdtObjekt oUntersuchungsergebnis;
    private String teststatus;
    private String ergebnisstatus;
    //Befundart/Status im LDT3 (8401)
    private String befundartStatusLdt3;
  }

  /**
   * Only static methods; no instance is ever created.
   */
  private Ldt1014Konvertierung() {
  }

  /**
   * Konvertiert eine LDT_1_ Datei in ein {@link LdtDatenpaket} im LDT_3_ Format.
   *
   * @param sLDT                     LDT_1_ Ergebnistelegramm
   * @param ldt3Version              LDT_3_ Version für das konvertierte Ergebnis
   * @param stammdaten               Feldwerte Stammdaten
   * @param idGenerator              ID-Generator für IDs im LDT_3_
   * @param konvertierungsParameter  Konvertierungsparameter
   * @return {@link LdtDatenpaket} mit den Daten aus der LDT-Datei
   * @throws Ldt1014KonvertierungAusnahme Konvertierungsfehler
   */
  public static LdtDatenpaket erstelleLDatenpaketAusLdt1014(String sLDT, Ldt3Version ldt3Version, Stammdaten stammdaten, IDGenerator idGenerator, final Ldt3KonvertierungParameter konvertierungsParameter) throws Ldt1014KonvertierungAusnahme {
    // Passing a null input version makes the main overload derive the version from the telegram
    // text itself.
    return erstelleLDatenpaketAusLdt1014(sLDT, null, ldt3Version, stammdaten, idGenerator, konvertierungsParameter);
  }

  /**
   * Konvertiert eine LDT_1_ Datei in ein {@link LdtDatenpaket} im LDT_3_ Format.
   *
   * @param baLDT                    LDT_1_ Ergebnistelegramm
   * @param ldt3Version              LDT_3_ Version für das konvertierte Ergebnis
   * @param stammdaten               Feldwerte Stammdaten
   * @param idGenerator              ID-Generator für IDs im LDT_3_
   * @param konvertierungsParameter  Konvertierungsparameter
   * @return {@link LdtDatenpaket} mit den Daten aus der LDT-Datei
   * @throws Ldt1014KonvertierungAusnahme Konvertierungsfehler
   */
  public static LdtDatenpaket erstelleLDatenpaketAusLdt1014(byte[] baLDT, Ldt3Version ldt3Version, Stammdaten stammdaten, IDGenerator idGenerator, Ldt3KonvertierungParameter konvertierungsParameter) throws Ldt1014KonvertierungAusnahme {
    // The raw bytes are decoded with the charset that CommonHelpers.ermittleLDTCharset chooses for
    // them, before any field is read, so all later string handling works on decoded text.
    Charset charsetLDT = CommonHelpers.ermittleLDTCharset(baLDT);
    // As with the String overload, a null input version means the version is taken from the
    // telegram.
    return erstelleLDatenpaketAusLdt1014(new String(baLDT, charsetLDT), null, ldt3Version, stammdaten, idGenerator, konvertierungsParameter);
  }

  /**
   * Konvertiert eine LDT_1_ Datei in ein {@link LdtDatenpaket} im LDT_3_ Format.
   *
   * @param sLDT                     LDT_1_ Ergebnistelegramm.
   * @param ldtVersionEingangsdatei  LDT_1_ Version als {@link de.braroria.ilabcommon.tools.LdtVersion}, kann auch null sein, dann wird die Version aus dem LDT-Telegramm ermittelt.
   * @param ldt3Version              LDT_3_ Version für das konvertierte Ergebnis.
   * @param stammdaten               Feldwerte Stammdaten.
   * @param idGenerator              ID-Generator für IDs im LDT_3_.
   * @param konvertierungsParameter  Konvertierungsparameter.
   * @return {@link LdtDatenpaket} mit den Daten aus der LDT-Datei.
   * @throws Ldt1014KonvertierungAusnahme Konvertierungsfehler.
   */
  public static LdtDatenpaket erstelleLDatenpaketAusLdt1014(String sLDT, LdtVersion ldtVersionEingangsdatei, Ldt3Version ldt3Version, Stammdaten stammdaten, IDGenerator idGenerator, final Ldt3KonvertierungParameter konvertierungsParameter) throws Ldt1014KonvertierungAusnahme {

    // The version identifier is always read from the text but is only used when the caller
    // supplied no usable version.
    final String ldtVersionskennung = CommonHelpers.ermittleLDTVersion(sLDT);

    // A supplied version that LdtVersion.istUnbekannt reports as unknown is replaced by the one
    // found in the telegram; a known supplied version wins even if the telegram says otherwise.
    if (LdtVersion.istUnbekannt(ldtVersionEingangsdatei)) {
      ldtVersionEingangsdatei = LdtVersion.fuerVersionskennung(ldtVersionskennung);
    }

    // Targets newer than LDT3.2.19 are rejected before anything is parsed, so no output is built
    // for them.
    if (ldt3Version.istNeuerAls(Ldt3Version.LDT3_2_19)) {
      throw new Ldt1014KonvertierungAusnahme("LDT3-Version nicht unterstützt: " + ldt3Version.getVersion());
    }

    final boolean konvertierungsmethodeBenoetigt = false;

    if (konvertierungsmethodeBenoetigt) {
      if (null == konvertierungsParameter) {
        throw new Ldt1014KonvertierungAusnahme("Konvertierungsparameter nicht angegeben");
      }

      if (null == konvertierungsParameter.getKonvertierungsmethode() || CommonHelpers.istNullOderLeer(konvertierungsParameter.getKonvertierungsmethode().getMethode())) {
        throw new Ldt1014KonvertierungAusnahme("Konvertierungsmethode nicht angegeben");
      }
    }

    // All method and parameter checks sit behind this guard: without parameters, or without a
    // method object, any input version and record type proceeds to conversion unchecked.
    if (null != konvertierungsParameter && null != konvertierungsParameter.getKonvertierungsmethode()) {
      if (!CommonHelpers.istNullOderLeer(konvertierungsParameter.getKonvertierungsmethode().getMethode())) {
        // Only ZYTO_ALLGEMEIN is in the supported list, so any other non-empty method name ends
        // the conversion here.
        if (!KONVERTIERUNGSMETHODEN_UNTERSTUETZT.contains(konvertierungsParameter.getKonvertierungsmethode().getMethode())) {
          throw new Ldt1014KonvertierungAusnahme("Konvertierungsmethode nicht unterstützt: " + konvertierungsParameter.getKonvertierungsmethode().getMethode());
        }

        // Input versions outside the regular list pass only under ZYTO_ALLGEMEIN with MOLIS3 or
        // OSM1 and a matching extra list. Example: LDT1001_02 passes with OSM1, but with MOLIS3
        // alone it fails, because the MOLIS3 list adds only LDT1001_01.
        if (!LDT2VERSIONEN_UNTERSTUETZT.contains(ldtVersionEingangsdatei)) {
          boolean ldt2VersionUnterstuetzt = false;

          //MOLIS3/OSM1: weitere LDT2-Versionen zulassen
          if (KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN.equals(konvertierungsParameter.getKonvertierungsmethode().getMethode()) && null != konvertierungsParameter.getKonvertierungsmethode().getParameter()) {
            if (
                konvertierungsParameter.getKonvertierungsmethode().getParameter().contains(KONVERTIERUNGSMETHODE_PARAMETER_MOLIS3) && LDT2VERSIONEN_UNTERSTUETZT_MOLIS3.contains(ldtVersionEingangsdatei)
                    ||
                konvertierungsParameter.getKonvertierungsmethode().getParameter().contains(KONVERTIERUNGSMETHODE_PARAMETER_OSM1) && LDT2VERSIONEN_UNTERSTUETZT_OSM1.contains(ldtVersionEingangsdatei)
            ) {
              ldt2VersionUnterstuetzt = true;
            }
          }

          if (!ldt2VersionUnterstuetzt) {
            throw new Ldt1014KonvertierungAusnahme("LDT2-Version nicht unterstützt: " + ldtVersionEingangsdatei.getVersionskennung());
          }
        }
      }

      // The parameter list is checked even when the method name is empty. Every unknown entry is
      // collected first so the exception names them all; for the parameters OSM1, X and Y the
      // message ends with "X, Y".
      if (null != konvertierungsParameter.getKonvertierungsmethode().getParameter()) {
        List<String> parameterUngueltig = new ArrayList<>();

        for (String parameter : konvertierungsParameter.getKonvertierungsmethode().getParameter()) {
          if (!KONVERTIERUNGSMETHODE_PARAMETER_UNTERSTUETZT.contains(parameter)) {
            parameterUngueltig.add(parameter);
          }
        }

        if (!parameterUngueltig.isEmpty()) {
          throw new Ldt1014KonvertierungAusnahme("Konvertierungsmethodenparameter nicht unterstützt: " + String.join(", ", parameterUngueltig));
        }
      }
    }

    Ldt2Version ldt2VersionFuerDatenpaket;

    // The parser layout follows the input version: the two LDT1001 versions get their own layouts,
    // and LDT1014_01 and every other value use the 1014_01 layout.
    switch (ldtVersionEingangsdatei) {
      case LDT1001_01:
        ldt2VersionFuerDatenpaket = Ldt2Version.LDT2_VERSION_1001_01_Q308;
        break;

      case LDT1001_02:
        ldt2VersionFuerDatenpaket = Ldt2Version.LDT2_VERSION_1001_02;
        break;

      default:
        ldt2VersionFuerDatenpaket = Ldt2Version.LDT2_VERSION_1014_01;
        break;
    }

    // Lines are split on a newline with an optional preceding carriage return, so both CRLF and LF
    // telegrams give the same line list.
    Ldt1014Datenpaket ldt1014Datenpaket = Ldt1014.erstelleLdtDatenpaket(sLDT.split("\\r?\\n"), null, ldt2VersionFuerDatenpaket, true, new Ldt1014HandlerLight());

    // The header fields are copied into a detached tree. ermittleFelder returns an empty list for
    // a missing header, so later header lookups then yield null instead of failing.
    List<Ldt1014Feld> ldt1014LDatenpaketHeader = ermittleFelder(ldt1014Datenpaket.ermittleSatzLDatenpaketHeader());
    List<List<Ldt1014Feld>> ldt1014laborberichte = new ArrayList<>();

    // Records are grouped by type before any output is built, so the package holds all 8201
    // reports first, then 8202, 8203 and 8204, whatever their order in the input; within a type
    // the input order is kept.
    for (Ldt1014Satz satz : ldt1014Datenpaket.ermittleSaetze("8201")) {
      ldt1014laborberichte.add(ermittleFelder(satz));
    }

    List<List<Ldt1014Feld>> ldt1014lgBerichte = new ArrayList<>();

    for (Ldt1014Satz satz : ldt1014Datenpaket.ermittleSaetze("8202")) {
      ldt1014lgBerichte.add(ermittleFelder(satz));
    }

    List<List<Ldt1014Feld>> ldt1014mbBerichte = new ArrayList<>();

    for (Ldt1014Satz satz : ldt1014Datenpaket.ermittleSaetze("8203")) {
      ldt1014mbBerichte.add(ermittleFelder(satz));
    }

    List<List<Ldt1014Feld>> ldt1014soBerichte = new ArrayList<>();

    for (Ldt1014Satz satz : ldt1014Datenpaket.ermittleSaetze("8204")) {
      ldt1014soBerichte.add(ermittleFelder(satz));
    }

    // The helpers below read the target version back from this package through getLdtVersion, so
    // it is fixed here once for the whole conversion.
    LdtDatenpaket ldtDatenpaket = new LdtDatenpaket(ldt3Version);

    // The header record must come first, so it is added before any Befund.
    ldtDatenpaket.fuegeSatzHinzu(erstelleLdt30LDatenpaketHeaderAusLdt1014(stammdaten, ldt1014LDatenpaketHeader, ldtVersionEingangsdatei, ldtDatenpaket));

    for (List<Ldt1014Feld> ldt1014laborbericht : ldt1014laborberichte) {
      LdtSatz ldtSatzBefund = erstelleLdt30BefundAusLdt1014(stammdaten, ldt1014LDatenpaketHeader, ldt1014laborbericht, "8201", idGenerator, ldtVersionEingangsdatei, ldtDatenpaket, konvertierungsParameter);

      // A null Befund means its record type could not be converted; it is left out and the
      // remaining reports still go into the package.
      if (null != ldtSatzBefund) {
        ldtDatenpaket.fuegeSatzHinzu(ldtSatzBefund);
      }
    }

    for (List<Ldt1014Feld> ldt1014lgBericht : ldt1014lgBerichte) {
      LdtSatz ldtSatzBefund = erstelleLdt30BefundAusLdt1014(stammdaten, ldt1014LDatenpaketHeader, ldt1014lgBericht, "8202", idGenerator, ldtVersionEingangsdatei, ldtDatenpaket, konvertierungsParameter);

      if (null != ldtSatzBefund) {
        ldtDatenpaket.fuegeSatzHinzu(ldtSatzBefund);
      }
    }

    for (List<Ldt1014Feld> ldt1014mbBericht : ldt1014mbBerichte) {
      LdtSatz ldtSatzBefund = erstelleLdt30BefundAusLdt1014(stammdaten, ldt1014LDatenpaketHeader, ldt1014mbBericht, "8203", idGenerator, ldtVersionEingangsdatei, ldtDatenpaket, konvertierungsParameter);

      if (null != ldtSatzBefund) {
        ldtDatenpaket.fuegeSatzHinzu(ldtSatzBefund);
      }
    }

    //Konvertierungsmethoden-spezifisch
    if (
        null != konvertierungsParameter &&
        null != konvertierungsParameter.getKonvertierungsmethode() &&
        KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN.equals(konvertierungsParameter.getKonvertierungsmethode().getMethode()) &&
        null != konvertierungsParameter.getKonvertierungsmethode().getParameter() &&
        konvertierungsParameter.getKonvertierungsmethode().getParameter().contains(KONVERTIERUNGSMETHODE_PARAMETER_MEDAT1)
    ) {
      // 8204 records are collected above in every case but turned into Befunde only under
      // ZYTO_ALLGEMEIN with the MEDAT1 parameter; otherwise they are dropped without a log entry.
      for (List<Ldt1014Feld> ldt1014soBericht : ldt1014soBerichte) {
        LdtSatz ldtSatzBefund = erstelleLdt30BefundAusLdt1014(stammdaten, ldt1014LDatenpaketHeader, ldt1014soBericht, "8204", idGenerator, ldtVersionEingangsdatei, ldtDatenpaket, konvertierungsParameter);

        if (null != ldtSatzBefund) {
          ldtDatenpaket.fuegeSatzHinzu(ldtSatzBefund);
        }
      }
    }

    // The closing record gets the literal "%PRUEFSUMME%" as its checksum value. Checksum and line
    // numbers are set only after this record, so every record, including the closing one, already
    // exists when they are computed.
    ldtDatenpaket.fuegeSatzHinzu(LdtDatei.erstelleLdt30LDatenpaketAbschluss("%PRUEFSUMME%", ldtDatenpaket));

    ldtDatenpaket.setzePruefsumme();
    ldtDatenpaket.setzeZeilennummern();

    return ldtDatenpaket;
  }

  /**
   * Copies a field's child tree recursively into fresh Ldt1014Feld nodes, leaving out every node
   * flagged as a template together with its whole subtree. Example: children [8410 template, 8410
   * with value and an 8420 child] give one 8410 copy carrying its 8420 child. A null parent gives
   * an empty list.
   */
  private static List<Ldt1014Feld> ermittleFelder(Ldt1014Feld ldt1014parent) {
    List<Ldt1014Feld> felder = new ArrayList<>();

    if (null != ldt1014parent) {
      for (Ldt1014Feld feld : ldt1014parent.getChildren()) {
        if (!feld.isVorlage()) {
          Ldt1014Feld ldt1014zeile = new Ldt1014Feld(feld.getFeldkennung(), feld.getInhalt(), false, null, null);
          ldt1014zeile.getChildren().addAll(ermittleFelder(feld));
          felder.add(ldt1014zeile);
        }
      }
    }

    return felder;
  }

  /**
   * Turns a source date into the eight-digit LDT3 form. LDT1014_01 dates are already in LDT3
   * order, so only short values are padded with zeros on the right. Other versions are padded on
   * the left and then reordered from day-month-year. Example for an older version: "123456"
   * becomes "00123456" and then "34561200".
   */
  private static String konvertiereDatumLdt1014(String datum, LdtVersion ldtVersion) {
    if (null == datum) {
      return null;
    }

    String datumKonvertiert = datum;

    // Short values are padded before the reorder so the substring calls below always have eight
    // characters to work with.
    if (datumKonvertiert.length() < 8) {
      //LDT1014_01: rechts mit Nullen auffüllen, sonst links
      if (ldtVersion == LdtVersion.LDT1014_01) {
        datumKonvertiert = String.format("%-8s", datumKonvertiert).replace(" ", "0");
      } else {
        datumKonvertiert = String.format("%8s", datumKonvertiert).replace(" ", "0");
      }
    }

    // Longer values are cut to eight characters, so anything after position eight, such as a time
    // part, is dropped.
    if (datumKonvertiert.length() > 8) {
      datumKonvertiert = datumKonvertiert.substring(0, 8);
    }

    //LDT2 hat Datumsformat "TTMMJJJJ", LDT3 hat Datumsformat "JJJJMMTT"
    if (ldtVersion != LdtVersion.LDT1014_01) {
      // Reorders TTMMJJJJ into JJJJMMTT: "12345678" becomes "5678" + "34" + "12" = "56783412".
      datumKonvertiert = datumKonvertiert.substring(4, 8) + datumKonvertiert.substring(2, 4) + datumKonvertiert.substring(0, 2);
    }

    // Any eight characters that are not an integer collapse to all zeros; "12.34.5678" is cut to
    // "12.34.56", reordered to "4.56.312" and so replaced. Eight digits always fit in an int, so
    // valid dates are not rejected.
    try {
      Integer.parseInt(datumKonvertiert);
    } catch (NumberFormatException ex) {
      datumKonvertiert = "00000000";
    }

    return datumKonvertiert;
  }

  /**
   * Builds the package header 8220 from Kopfdaten (8132), the lab identification (8136) and the
   * lab site (8119). Values come partly from the telegram header and partly from the master data.
   */
  private static LdtSatz erstelleLdt30LDatenpaketHeaderAusLdt1014(final Stammdaten stammdaten, List<Ldt1014Feld> ldt1014header, LdtVersion ldtVersionEingangsdatei, final LdtDatenpaket ldtDatenpaket) {
    final LdtSatz lDatenpaketHeader = ldtDatenpaket.neuerSatz("8220");

    final Ldt3Version ldt3Version = ldtDatenpaket.getLdtVersion();
    LdtObjekt oKopfdaten = ldtDatenpaket.neuesObjekt("Obj_0032");
    final LdtObjekt oSendendesSystem = ldtDatenpaket.neuesObjekt("Obj_0051");

    // From LDT3.0.7 on the version string 0001 moved: newer targets carry it in the Kopfdaten
    // object, LDT3.0.7 and older in the sending-system object.
    if (ldt3Version.istNeuerAls(Ldt3Version.LDT3_0_7)) {
      oKopfdaten.fuegeZuFeldHinzu("0001", "LDT" + ldt3Version.getVersion());
    } else {
      oSendendesSystem.fuegeZuFeldHinzu("0001", "LDT" + ldt3Version.getVersion());
    }

    // The telegram's 0101 value is carried over as 0105 of the sending system, and only when
    // present.
    oSendendesSystem.fuegeZuFeldHinzuOptional("0105", holeLdt1014wert(ldt1014header, "0101"));

    final LdtInhalt liSoftware = oSendendesSystem.fuegeZuFeldHinzuOptional("0103", stammdaten.getSoftwareName());

    // The software version 0132 is nested under the software name, so it is written only when a
    // name exists in the master data.
    if (null != liSoftware) {
      liSoftware.fuegeZuFeldHinzu("0132", stammdaten.getSoftwareVersion());
    }

    oKopfdaten.fuegeMitObjektAttributHinzu("8151", oSendendesSystem);

    //Datum "Erstellung Datensatz" (9103), falls vorhanden
    final String sErstellungsdatum = holeLdt1014wert(ldt1014header, "9103");

    // The creation timestamp 8218 is optional; with no or an empty 9103 field, no timestamp object
    // is attached.
    if (!CommonHelpers.istNullOderLeer(sErstellungsdatum)) {
      final LdtObjekt oTimestampErstellungDatensatz = erstelleObj0054Timestamp(sErstellungsdatum, null, ldtVersionEingangsdatei, ldtDatenpaket);
      oKopfdaten.fuegeMitObjektAttributHinzu("8218", oTimestampErstellungDatensatz);
    }

    lDatenpaketHeader.fuegeMitObjektAttributHinzu("8132", oKopfdaten);
    lDatenpaketHeader.fuegeMitObjektAttributHinzu("8136", erstelleLaborkennungAusLdt1014(stammdaten, ldt1014header, ldtDatenpaket));
    lDatenpaketHeader.fuegeMitObjektAttributHinzu("8119", erstelleLaborbetriebsstaetteAusLdt1014(stammdaten, ldtDatenpaket));

    return lDatenpaketHeader;
  }

  /**
   * Builds the lab identification. The organisation name takes 8320 over 8300, then the master
   * data value when the result is null or empty, then the placeholder. A present but empty 8320
   * overrides a filled 8300 and so falls through to the master data.
   */
  private static LdtObjekt erstelleLaborkennungAusLdt1014(final Stammdaten stammdaten, List<Ldt1014Feld> ldt1014header, final LdtDatenpaket ldtDatenpaket) {
    final LdtObjekt oLaborkennung = ldtDatenpaket.neuesObjekt("Obj_0036");
    final LdtObjekt oLaborbezeichnung = ldtDatenpaket.neuesObjekt("Obj_0043");

    String s8300labor = holeLdt1014wert(ldt1014header, "8300");

    String s8320laborname = holeLdt1014wert(ldt1014header, "8320");

    String s1250OrganisationFirma = null;

    if (null != s8300labor) {
      s1250OrganisationFirma = s8300labor;
    }

    if (null != s8320laborname) {
      s1250OrganisationFirma = s8320laborname;
    }

    if (CommonHelpers.istNullOderLeer(s1250OrganisationFirma)) {
      s1250OrganisationFirma = stammdaten.getLaborkennungOrganisationFirma();
    }

    final LdtInhalt li1250OrganisationFirma = oLaborbezeichnung.fuegeZuFeldHinzuErsatzwert("1250", s1250OrganisationFirma, ERSATZWERT_KEINE_LABOR_ORGANISATION_FIRMA);

    // A contact person is written only when the master data has a function designation, because
    // the person object hangs under that field.
    LdtInhalt liFunktionsbezeichnungAnsprechpartnerLabor = li1250OrganisationFirma.fuegeZuFeldHinzuOptional("1252", stammdaten.getLaborkennungAnsprechpartnerFunktionsbezeichnung());

    if (null != liFunktionsbezeichnungAnsprechpartnerLabor) {
      //Ansprechpartner Labor
      final LdtObjekt oPersonAnsprechpartnerLabor = ldtDatenpaket.neuesObjekt("Obj_0047");
      // Role code "08" marks this person as the lab contact; the sender doctor below uses "02" and
      // the patient "12".
      oPersonAnsprechpartnerLabor.fuegeZuFeldHinzu("7420", "08");

      oPersonAnsprechpartnerLabor.fuegeZuFeldHinzuOptional("3100", stammdaten.getLaborkennungAnsprechpartnerNamenszusatz());
      oPersonAnsprechpartnerLabor.fuegeZuFeldHinzuOptional("3120", stammdaten.getLaborkennungAnsprechpartnerVorsatzwort());
      oPersonAnsprechpartnerLabor.fuegeZuFeldHinzu("3101", stammdaten.getLaborkennungAnsprechpartnerNachname());

      // Several first names are split on single spaces, and empty pieces from double spaces are
      // skipped, so "A  B" yields two 3102 entries.
      if (null != stammdaten.getLaborkennungAnsprechpartnerVorname()) {
        for (String vorname : stammdaten.getLaborkennungAnsprechpartnerVorname().split(" ")) {
          if (!vorname.isEmpty()) {
            oPersonAnsprechpartnerLabor.fuegeZuFeldHinzu("3102", vorname);
          }
        }
      }

      oPersonAnsprechpartnerLabor.fuegeZuFeldHinzuOptional("3104", stammdaten.getLaborkennungAnsprechpartnerTitel());
      oPersonAnsprechpartnerLabor.fuegeZuFeldHinzuOptional("8990", stammdaten.getLaborkennungAnsprechpartnerNamenskuerzel());

      liFunktionsbezeichnungAnsprechpartnerLabor.fuegeMitObjektAttributHinzu("8147", oPersonAnsprechpartnerLabor);
    }

    //ggf. vorhandene Adressdaten zum Labornamen (8320) in 8229 mappen
    if (s8320laborname != null) {
      // The address is built only when 8320 is present at all, even as an empty string. The
      // address object is attached under 8229 even if it ends up without fields.
      final LdtObjekt oAnschrift = ldtDatenpaket.neuesObjekt("Obj_0007");

      LdtInhalt liPLZ = oAnschrift.fuegeZuFeldHinzuOptional("3112", holeLdt1014wert(ldt1014header, "8322"));

      // City and street hang under the postcode field, so without 8322 neither 8323 nor 8321 is
      // written.
      if (null != liPLZ) {
        liPLZ.fuegeZuFeldHinzu("3113", holeLdt1014wert(ldt1014header, "8323"));

        String strasseHausnummer = holeLdt1014wert(ldt1014header, "8321");

        if (strasseHausnummer != null) {
          strasseHausnummer = strasseHausnummer.trim();
          // Street and house number are split at the last space: "A B 12" gives street "A B" and
          // number "12". A single word stays the street with no number. Trimming first makes sure
          // a leading space cannot produce an index of zero.
          int trennzeichenIndex = strasseHausnummer.lastIndexOf(' ');
          String strasse = strasseHausnummer;
          String hausnummer = null;

          //im 8321 stehen Straße und Hausnummer, durch ein Leerzeichen getrennt: "Straßenname Hausnummer"
          if (trennzeichenIndex > 0) {
            strasse = strasseHausnummer.substring(0, trennzeichenIndex);
            hausnummer = strasseHausnummer.substring(trennzeichenIndex + 1);
          }

          if (strasse != null && !strasse.isEmpty()) {
            liPLZ.fuegeZuFeldHinzu("3107", strasse);
          }

          if (hausnummer != null && !hausnummer.isEmpty()) {
            liPLZ.fuegeZuFeldHinzu("3109", hausnummer);
          }
        }
      }

      li1250OrganisationFirma.fuegeMitObjektAttributHinzu("8229", oAnschrift);
    }

    oLaborkennung.fuegeMitObjektAttributHinzu("8239", oLaborbezeichnung);
    // The lab type comes only from the master data, not from the telegram.
    oLaborkennung.fuegeZuFeldHinzu("7266", stammdaten.getLaborkennungLaborart());

    return oLaborkennung;
  }

  /**
   * Builds the sender's operating site from header fields. The 0204 status is fixed to "1". The
   * site name 0203 is used both as the site designation and as the organisation name 1250, each
   * with a placeholder. A missing postcode 0215 becomes "00000" so city and street can still be
   * attached.
   */
  private static LdtObjekt erstelleBetriebsstaetteAusLdt1014(List<Ldt1014Feld> ldt1014header, final LdtDatenpaket ldtDatenpaket) {
    final LdtObjekt oBetriebsstaette = ldtDatenpaket.neuesObjekt("Obj_0019");

    oBetriebsstaette.fuegeZuFeldHinzu("0204", "1");

    final LdtInhalt liNBSNRBezeichnung = oBetriebsstaette.fuegeZuFeldHinzuErsatzwert("0203", holeLdt1014wert(ldt1014header, "0203"), ERSATZWERT_KEINE_BSNR_BEZEICHNUNG);

    liNBSNRBezeichnung.fuegeZuFeldHinzu("0201", holeLdt1014wert(ldt1014header, "0201"));

    final LdtObjekt oBetriebsstaetteOrganisation = ldtDatenpaket.neuesObjekt("Obj_0043");
    final LdtInhalt li1250OrganisationFirma = oBetriebsstaetteOrganisation.fuegeZuFeldHinzuErsatzwert("1250", holeLdt1014wert(ldt1014header, "0203"), ERSATZWERT_KEINE_LABOR_BSNR_BEZEICHNUNG);

    final LdtObjekt oAnschrift = ldtDatenpaket.neuesObjekt("Obj_0007");
    LdtInhalt liPLZ = oAnschrift.fuegeZuFeldHinzuErsatzwert("3112", holeLdt1014wert(ldt1014header, "0215"), ERSATZWERT_KEINE_PLZ);
    liPLZ.fuegeZuFeldHinzu("3113", holeLdt1014wert(ldt1014header, "0216"));

    // Unlike the lab address, street and number here are split by
    // CommonHelpers.splitteStrasseHausnummer, and each part is written only when present.
    CommonHelpers.StrasseHausnummer strasseHausnummer = CommonHelpers.splitteStrasseHausnummer(holeLdt1014wert(ldt1014header, "0205"));

    liPLZ.fuegeZuFeldHinzuOptional("3107", strasseHausnummer.getStrasse());
    liPLZ.fuegeZuFeldHinzuOptional("3109", strasseHausnummer.getHausnummer());

    li1250OrganisationFirma.fuegeMitObjektAttributHinzu("8229", oAnschrift);
    liNBSNRBezeichnung.fuegeMitObjektAttributHinzu("8143", oBetriebsstaetteOrganisation);

    return oBetriebsstaette;
  }

  /**
   * Builds the lab's own operating site solely from master data. ID 0200 and BSNR 0201 are
   * optional children of the site name, which falls back to the placeholder.
   */
  private static LdtObjekt erstelleLaborbetriebsstaetteAusLdt1014(final Stammdaten stammdaten, final LdtDatenpaket ldtDatenpaket) {
    final LdtObjekt oBetriebsstaette = ldtDatenpaket.neuesObjekt("Obj_0019");

    oBetriebsstaette.fuegeZuFeldHinzu("0204", stammdaten.getLaborbetriebsstaetteStatus());

    final LdtInhalt liNBSNRBezeichnung = oBetriebsstaette.fuegeZuFeldHinzuErsatzwert("0203", stammdaten.getLaborbetriebsstaetteName(), ERSATZWERT_KEINE_BSNR_BEZEICHNUNG);

    liNBSNRBezeichnung.fuegeZuFeldHinzuOptional("0200", stammdaten.getLaborbetriebsstaetteId());
    liNBSNRBezeichnung.fuegeZuFeldHinzuOptional("0201", stammdaten.getLaborbetriebsstaetteBsnr());

    final LdtObjekt oBetriebsstaetteOrganisation = ldtDatenpaket.neuesObjekt("Obj_0043");
    oBetriebsstaetteOrganisation.fuegeZuFeldHinzu("1250", stammdaten.getLaborbetriebsstaetteOrganisationFirma());
    liNBSNRBezeichnung.fuegeMitObjektAttributHinzu("8143", oBetriebsstaetteOrganisation);

    return oBetriebsstaette;
  }

  /**
   * Per doctor number from the header: the name from child 0211 and all ASV team numbers from
   * child 0222, in input order; only the first team number is used later.
   */
  private static class LanrDetails {
    private String arztname;
    private List<String> asvTeamnummern = new ArrayList<>();

    public String getArztname() {
      return arztname;
    }

    public void setArztname(String arztname) {
      this.arztname = arztname;
    }

    public List<String> getAsvTeamnummern() {
      return asvTeamnummern;
    }

    public void setAsvTeamnummern(List<String> asvTeamnummern) {
      this.asvTeamnummern = asvTeamnummern;
    }
  }

  /**
   * Builds one Befund record 8205 for a single report. The order is: sender and doctor
   * identification, patient with address, report information, reason for referral, then one result
   * object per test line with material, status, normal range, result text and billing. After all
   * lines, the KFE and HPV converters finish their fields, billing is checked, material error
   * notes are added and the lab report 8135 is attached. It returns null only for an unsupported
   * record type.
   */
  private static LdtSatz erstelleLdt30BefundAusLdt1014(final Stammdaten stammdaten, List<Ldt1014Feld> ldt1014header, List<Ldt1014Feld> ldt1014bericht, String ldt1014Satzart, IDGenerator idGenerator, LdtVersion ldtVersionEingangsdatei, final LdtDatenpaket ldtDatenpaket, final Ldt3KonvertierungParameter konvertierungsParameter) {
    // Method and parameters are copied into locals defaulting to "" and an empty list, so the
    // equals and contains calls below need no null checks.
    String konvertierungsmethode = "";
    List<String> konvertierungsmethodeParameter = new ArrayList<>();

    if (null != konvertierungsParameter && null != konvertierungsParameter.getKonvertierungsmethode()) {
      if (null != konvertierungsParameter.getKonvertierungsmethode().getMethode()) {
        konvertierungsmethode = konvertierungsParameter.getKonvertierungsmethode().getMethode();
      }

      if (null != konvertierungsParameter.getKonvertierungsmethode().getParameter()) {
        konvertierungsmethodeParameter.addAll(konvertierungsParameter.getKonvertierungsmethode().getParameter());
      }
    }

    final Ldt3Version ldt3Version = ldtDatenpaket.getLdtVersion();
    final LdtSatz befund = ldtDatenpaket.neuerSatz("8205");
    final LdtObjekt oEinsenderidentifikation = ldtDatenpaket.neuesObjekt("Obj_0022");

    oEinsenderidentifikation.fuegeZuFeldHinzu("7321", "02");

    String s8312KundenArztNummer;

    // A non-empty customer number in the master data replaces the header's 8312 value for every
    // report.
    if (!CommonHelpers.istNullOderLeer(stammdaten.getEingangskennungVerwenden())) {
      s8312KundenArztNummer = stammdaten.getEingangskennungVerwenden();
    } else {
      s8312KundenArztNummer = holeLdt1014wert(ldt1014header, "8312");
    }

    oEinsenderidentifikation.fuegeZuFeldHinzuOptional("8312", s8312KundenArztNummer);

    final LdtObjekt oArztidentifikation = ldtDatenpaket.neuesObjekt("Obj_0014");

    final String s8615Auftraggeber = holeLdt1014wert(ldt1014bericht, "8615");
    HashMap<String, LanrDetails> hmLanrDetails = new HashMap<>();

    // Maps each LANR in the header to its details. For a number that appears twice only the first
    // entry is kept, and pseudo-LANR entries below go into the same map without replacing an LANR
    // of the same number.
    for (Ldt1014Feld zeileLANR : holeLdt1014zeilen(ldt1014header, "0212")) {
      LanrDetails lanrDetails = new LanrDetails();

      lanrDetails.setArztname(holeLdt1014wert(zeileLANR.getChildren(), "0211"));
      lanrDetails.setAsvTeamnummern(holeLdt1014werte(zeileLANR.getChildren(), "0222"));

      if (!hmLanrDetails.containsKey(zeileLANR.getInhalt())) {
        hmLanrDetails.put(zeileLANR.getInhalt(), lanrDetails);
      }
    }

    for (Ldt1014Feld zeilePseudoLANR : holeLdt1014zeilen(ldt1014header, "0223")) {
      LanrDetails lanrDetails = new LanrDetails();

      lanrDetails.setArztname(holeLdt1014wert(zeilePseudoLANR.getChildren(), "0211"));
      lanrDetails.setAsvTeamnummern(holeLdt1014werte(zeilePseudoLANR.getChildren(), "0222"));

      if (!hmLanrDetails.containsKey(zeilePseudoLANR.getInhalt())) {
        hmLanrDetails.put(zeilePseudoLANR.getInhalt(), lanrDetails);
      }
    }

    // The doctor comes from the first header 0212 and 0223 unless the report names a client in
    // 8615. That value replaces the LANR and clears the pseudo-LANR.
    String lanr = holeLdt1014wert(ldt1014header, "0212");
    String pseudoLanr = holeLdt1014wert(ldt1014header, "0223");

    if (!CommonHelpers.istNullOderLeer(s8615Auftraggeber)) {
      lanr = s8615Auftraggeber;
      pseudoLanr = null;
    }

    // A number starting with "555555" is moved from the LANR slot to the pseudo-LANR slot.
    // Example: 8615 "555555100" gives lanr null and pseudoLanr "555555100".
    if (null != lanr && lanr.startsWith("555555")) {
      pseudoLanr = lanr;
      lanr = null;
    }

    String arztname = null;
    String asvTeamnummer = null;

    if (null != lanr) {
      LanrDetails lanrDetails = hmLanrDetails.get(lanr);

      if (null != lanrDetails) {
        arztname = lanrDetails.getArztname();

        if (!lanrDetails.getAsvTeamnummern().isEmpty()) {
          asvTeamnummer = lanrDetails.getAsvTeamnummern().get(0);
        }
      }
    }

    // Pseudo-LANR details are used only when the LANR produced no name; the ASV team number is
    // then reset so it always comes from the same entry as the name.
    if (null != pseudoLanr) {
      LanrDetails pseudoLanrDetails = hmLanrDetails.get(pseudoLanr);

      if (null != pseudoLanrDetails && null == arztname) {
        //Pseudo-LANR nur, wenn zur LANR kein Arztname gefunden wurde
        arztname = pseudoLanrDetails.getArztname();

        asvTeamnummer = null;

        if (!pseudoLanrDetails.getAsvTeamnummern().isEmpty()) {
          asvTeamnummer = pseudoLanrDetails.getAsvTeamnummern().get(0);
        }
      }
    }

    // An empty name still produces a person. erstellePersonAusName then writes the placeholder as
    // first name, and the surname goes through the placeholder logic of
    // fuegeZuFeldHinzuErsatzwert.
    if (null == arztname) {
      arztname = "";
    }

    LdtObjekt oPersonEinsenderArzt = erstellePersonAusName(arztname, ldtDatenpaket);
    oPersonEinsenderArzt.fuegeZuFeldHinzu("7420", "02");

    oArztidentifikation.fuegeMitObjektAttributHinzu("8147", oPersonEinsenderArzt);

    oArztidentifikation.fuegeZuFeldHinzuOptional("0212", lanr);
    oArztidentifikation.fuegeZuFeldHinzuOptional("0223", pseudoLanr);
    oArztidentifikation.fuegeZuFeldHinzuOptional("0222", asvTeamnummer);

    oEinsenderidentifikation.fuegeMitObjektAttributHinzu("8114", oArztidentifikation);
    // The sender site is rebuilt from the header for each Befund, so every Befund carries its own
    // copy.
    oEinsenderidentifikation.fuegeMitObjektAttributHinzu("8119", erstelleBetriebsstaetteAusLdt1014(ldt1014header, ldtDatenpaket));
    befund.fuegeMitObjektAttributHinzu("8122", oEinsenderidentifikation);

    final LdtObjekt oPatient = ldtDatenpaket.neuesObjekt("Obj_0045");
    final LdtObjekt oPerson = ldtDatenpaket.neuesObjekt("Obj_0047");

    oPerson.fuegeZuFeldHinzu("7420", "12");
    oPerson.fuegeZuFeldHinzuOptional("3100", holeLdt1014wert(ldt1014bericht, "3100"));
    oPerson.fuegeZuFeldHinzuOptional("3120", holeLdt1014wert(ldt1014bericht, "3120"));
    // Surname 3101 is filled with the placeholder when the report has none; first names follow
    // with the same placeholder.
    oPerson.fuegeZuFeldHinzuErsatzwert("3101", holeLdt1014wert(ldt1014bericht, "3101"), ERSATZWERT_UNBEKANNT);

    String vornamen = holeLdt1014wert(ldt1014bericht, "3102");

    if (vornamen == null) {
      vornamen = ERSATZWERT_UNBEKANNT;
    }

    // Split on single spaces without skipping empty pieces, so consecutive spaces produce empty
    // 3102 entries.
    for (String vorname : vornamen.split(" ")) {
      oPerson.fuegeZuFeldHinzu("3102", vorname);
    }

    // konvertiereDatumLdt1014 returns null only for a missing 3103, which is then replaced by all
    // zeros; an unparseable date already comes back as all zeros.
    String geburtsdatumLdt1014 = konvertiereDatumLdt1014(holeLdt1014wert(ldt1014bericht, "3103"), ldtVersionEingangsdatei);
    String geburtsdatumLdt3 = "00000000";

    if (geburtsdatumLdt1014 != null) {
      geburtsdatumLdt3 = geburtsdatumLdt1014;
    }

    oPerson.fuegeZuFeldHinzu("3103", geburtsdatumLdt3);
    oPerson.fuegeZuFeldHinzuOptional("3104", holeLdt1014wert(ldt1014bericht, "3104"));

    //Geschlecht: 3110, ersatzweise aus 8407 (vor LDT1014)
    String geschlechtLdt1001 = holeLdt1014wert(ldt1014bericht, "8407");
    // 3110 takes precedence; the older 8407 code is converted only when 3110 is absent, and with
    // neither, the gender is written as "U".
    String geschlechtLdt1014 = holeLdt1014wert(ldt1014bericht, "3110");

    if (null == geschlechtLdt1014 && null != geschlechtLdt1001) {
      geschlechtLdt1014 = konvertiereGeschlechtVorLdt1014(geschlechtLdt1001);
    }

    oPerson.fuegeZuFeldHinzuErsatzwert("3110", geschlechtLdt1014, "U");

    //Abrechnungsinfo Untersuchung (7303) aus Abrechnungstyp (8609) ermitteln
    String s8609Abrechnungstyp = holeLdt1014wert(ldt1014bericht, "8609");
    String s8403Gebuehrenordnung = holeLdt1014wert(ldt1014bericht, "8403");
    String s7303AbrechnungsinfoUntersuchung = null;

    // Billing info 7303 from the billing type: "K" gives "1" (LG report "2"), "P" gives "3" (LG
    // report "4"), any other value "7". Without 8609 it stays null, which later leaves 7303 out of
    // the billing object.
    if (null != s8609Abrechnungstyp) {
      boolean istLgBericht = "8202".equals(ldt1014Satzart);

      switch (s8609Abrechnungstyp) {
        case "K":
          s7303AbrechnungsinfoUntersuchung = istLgBericht ? "2" : "1";
          break;

        case "P":
          s7303AbrechnungsinfoUntersuchung = istLgBericht ? "4" : "3";
          break;

        case "X":
          s7303AbrechnungsinfoUntersuchung = "7";
          break;

        case "E":
          s7303AbrechnungsinfoUntersuchung = "7";
          break;

        default:
          s7303AbrechnungsinfoUntersuchung = "7";
          break;

      }
    }

    /*
     * Regel K094: vor LDT3.2.1 immer, ab LDT3.2.1 nur bei Abrechnungsinfo "1", "2", "3", "8", "9" oder "10".
     */
    boolean regelK094fuerPatientErfuellt = ldt3Version.istAelterAls(Ldt3Version.LDT3_2_1) ||
        ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_1) && (
            "1".equals(s7303AbrechnungsinfoUntersuchung) ||
                "2".equals(s7303AbrechnungsinfoUntersuchung) ||
                "3".equals(s7303AbrechnungsinfoUntersuchung) ||
                "8".equals(s7303AbrechnungsinfoUntersuchung) ||
                "9".equals(s7303AbrechnungsinfoUntersuchung) ||
                "10".equals(s7303AbrechnungsinfoUntersuchung)
        );

    // The patient address object is always filled here but attached only under the conditions
    // further down; otherwise it stays unused.
    final LdtObjekt oWohnanschriftPatient = ldtDatenpaket.neuesObjekt("Obj_0007");

    String s3114Wohnsitzlaendercode = holeLdt1014wert(ldt1014bericht, "3114");
    String s3112Plz = holeLdt1014wert(ldt1014bericht, "3112");
    String s3113Ort = holeLdt1014wert(ldt1014bericht, "3113");
    String s3107Strasse = holeLdt1014wert(ldt1014bericht, "3107");
    String s3109Hausnummer = holeLdt1014wert(ldt1014bericht, "3109");

    String s3124PostfachWohnsitzlaendercode = holeLdt1014wert(ldt1014bericht, "3124");
    String s3121PostfachPlz = holeLdt1014wert(ldt1014bericht, "3121");
    String s3122PostfachOrt = holeLdt1014wert(ldt1014bericht, "3122");
    String s3123Postfach = holeLdt1014wert(ldt1014bericht, "3123");

    // An address counts as present when any of its five fields exists, a post box when any of its
    // four fields exists; empty strings count as present.
    boolean adresseVorhanden = s3114Wohnsitzlaendercode != null || s3112Plz != null || s3113Ort != null || s3107Strasse != null || s3109Hausnummer != null;
    boolean postfachVorhanden = s3124PostfachWohnsitzlaendercode != null || s3121PostfachPlz != null || s3122PostfachOrt != null || s3123Postfach != null;

    // With neither address nor post box, the address consists of the postcode "00000" only.
    if (!adresseVorhanden && !postfachVorhanden) {
      //keine Adresse: PLZ '00000' setzen
      oWohnanschriftPatient.fuegeZuFeldHinzu("3112", ERSATZWERT_KEINE_PLZ);
    } else {
      if (adresseVorhanden) {
        // A missing postcode becomes "00000" when the country is "D" or absent, or when city,
        // street or number exist. Example: only country "A" leaves the postcode null, so just 3114
        // is written; only "D" yields "00000".
        if (
            null == s3112Plz && (
                (
                    null == s3114Wohnsitzlaendercode ||
                    "D".equals(s3114Wohnsitzlaendercode)
                ) || null != s3113Ort || null != s3107Strasse || null != s3109Hausnummer
            )
        ) {
          //PLZ fehlt: bei Land "D", ohne Land oder bei weiteren Adressangaben mit '00000' besetzen
          s3112Plz = ERSATZWERT_KEINE_PLZ;
        }

        if (null != s3112Plz) {
          LdtInhalt liPlz = oWohnanschriftPatient.fuegeZuFeldHinzuErsatzwert("3112", s3112Plz, ERSATZWERT_KEINE_PLZ);
          liPlz.fuegeZuFeldHinzuOptional("3113", s3113Ort);

          // When only the street is given, CommonHelpers.splitteStrasseHausnummer tries to extract
          // a house number from it.
          if (null == s3109Hausnummer && null != s3107Strasse) {
            //Hausnummer ist leer, Hausnummer aus Strasse extrahieren
            CommonHelpers.StrasseHausnummer strasseHausnummer = CommonHelpers.splitteStrasseHausnummer(s3107Strasse);

            s3107Strasse = strasseHausnummer.getStrasse();
            s3109Hausnummer = strasseHausnummer.getHausnummer();
          }

          liPlz.fuegeZuFeldHinzuOptional("3107", s3107Strasse);
          liPlz.fuegeZuFeldHinzuOptional("3109", s3109Hausnummer);
        }

        oWohnanschriftPatient.fuegeZuFeldHinzuOptional("3114", s3114Wohnsitzlaendercode);
      }

      if (postfachVorhanden) {
        // Same postcode rule as above, applied to the post box fields 3121 to 3124.
        if (
            null == s3121PostfachPlz && (
                (
                    null == s3124PostfachWohnsitzlaendercode ||
                    "D".equals(s3124PostfachWohnsitzlaendercode)
                ) || null != s3122PostfachOrt || null != s3123Postfach
            )
        ) {
          //Postfach-PLZ fehlt: bei Land "D", ohne Land oder bei weiteren Postfachangaben mit '00000' besetzen
          s3121PostfachPlz = ERSATZWERT_KEINE_PLZ;
        }

        if (null != s3121PostfachPlz) {
          LdtInhalt liPostfachPlz = oWohnanschriftPatient.fuegeZuFeldHinzuErsatzwert("3121", s3121PostfachPlz, ERSATZWERT_KEINE_PLZ);
          liPostfachPlz.fuegeZuFeldHinzuOptional("3122", s3122PostfachOrt);
          liPostfachPlz.fuegeZuFeldHinzuOptional("3123", s3123Postfach);
        }

        oWohnanschriftPatient.fuegeZuFeldHinzuOptional("3124", s3124PostfachWohnsitzlaendercode);
      }
    }

    // The address is attached when any address data exists, or under rule K094: always before
    // LDT3.2.1, and from LDT3.2.1 only for billing info "1", "2", "3", "8", "9" or "10". Example:
    // type "X" gives "7", so at 3.2.1 and later, without address data, nothing is attached.
    if (adresseVorhanden || postfachVorhanden ||
        //Regel K094
        regelK094fuerPatientErfuellt) {
      oPerson.fuegeMitObjektAttributHinzu("8228", oWohnanschriftPatient);
    }

    oPatient.fuegeMitObjektAttributHinzu("8147", oPerson);
    befund.fuegeMitObjektAttributHinzu("8145", oPatient);

    final LdtObjekt oBefundinformationen = ldtDatenpaket.neuesObjekt("Obj_0017");

    String sEingangsdatumAuftragImLabor = holeLdt1014wert(ldt1014bericht, "8301");
    // The order-receipt timestamp is built from 8301 in every case. Before LDT3.2.1 it is attached
    // only when an order number 8310 exists; from LDT3.2.1 it always goes to the report
    // information.
    LdtObjekt oTimestampAuftragseingang = erstelleObj0054Timestamp(sEingangsdatumAuftragImLabor, null, ldtVersionEingangsdatei, ldtDatenpaket);
    LdtInhalt li8310AuftragsnummerEinsender = oBefundinformationen.fuegeZuFeldHinzuOptional("8310", holeLdt1014wert(ldt1014bericht, "8310"));

    if (null != li8310AuftragsnummerEinsender && ldt3Version.istAelterAls(Ldt3Version.LDT3_2_1)) {
      //vor LDT3.2.1: Timestamp Auftragseingang an Auftragsnummer Einsender
      li8310AuftragsnummerEinsender.fuegeMitObjektAttributHinzu("8215", oTimestampAuftragseingang);
    }

    if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_1)) {
      //ab LDT3.2.1: Timestamp Auftragseingang an Befundinformationen
      oBefundinformationen.fuegeMitObjektAttributHinzu("8215", oTimestampAuftragseingang);
    }

    // Fields added from LDT3.2.7 on are copied one-to-one from the report when present. 4111 needs
    // LDT3.2.9 and 8631/8632 need LDT3.2.11, all nested by version.
    if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_7)) {
      oBefundinformationen.fuegeZuFeldHinzuOptional("8616", holeLdt1014wert(ldt1014bericht, "8616"));

      LdtInhalt li8626 = oBefundinformationen.fuegeZuFeldHinzuOptional("8626", holeLdt1014wert(ldt1014bericht, "8626"));

      if (null != li8626) {
        li8626.fuegeZuFeldHinzuOptional("8627", holeLdt1014wert(ldt1014bericht, "8627"));
        li8626.fuegeZuFeldHinzuOptional("8617", holeLdt1014wert(ldt1014bericht, "8617"));

        if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_9)) {
          li8626.fuegeZuFeldHinzuOptional("4111", holeLdt1014wert(ldt1014bericht, "4111"));
        }
      }

      if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_11)) {
        oBefundinformationen.fuegeZuFeldHinzuOptional("8631", holeLdt1014wert(ldt1014bericht, "8631"));
        oBefundinformationen.fuegeZuFeldHinzuOptional("8632", holeLdt1014wert(ldt1014bericht, "8632"));
      }

      oBefundinformationen.fuegeZuFeldHinzuOptional("8618", holeLdt1014wert(ldt1014bericht, "8618"));
      oBefundinformationen.fuegeZuFeldHinzuOptional("8619", holeLdt1014wert(ldt1014bericht, "8619"));
      oBefundinformationen.fuegeZuFeldHinzuOptional("8620", holeLdt1014wert(ldt1014bericht, "8620"));
    }

    if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_6)) {
      oBefundinformationen.fuegeZuFeldHinzuOptional("8622", holeLdt1014wert(ldt1014bericht, "8622"));
    }

    if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_7)) {
      oBefundinformationen.fuegeZuFeldHinzuOptional("8625", holeLdt1014wert(ldt1014bericht, "8625"));
      oBefundinformationen.fuegeZuFeldHinzuOptional("8623", holeLdt1014wert(ldt1014bericht, "8623"));
    }

    // The lab order number is mandatory here; its placeholder keeps the Befund ID and status below
    // attached.
    LdtInhalt li8311AuftragsnummerLabor = oBefundinformationen.fuegeZuFeldHinzuErsatzwert("8311", holeLdt1014wert(ldt1014bericht, "8311"), ERSATZWERT_UNBEKANNT);

    //eindeutige Befund-ID
    String befundId = idGenerator.erstelleNaechsteId("BEFUND_");

    // Each Befund gets a fresh ID with prefix "BEFUND_" from the shared generator, so IDs stay
    // unique across the whole package.
    li8311AuftragsnummerLabor.fuegeZuFeldHinzu("7305", befundId);

    /*
     * Befundart/Status (8401):
     * LDT=E oder N -> LDT3=2 (Endbefund)
     * LDT=alle anderen -> LDT3=1 (vorläufiger Befund)
     * bis LDT3.0.7 wird der Wert unverändert übernommen
     */
    String befundartLdt1014 = holeLdt1014wert(ldt1014bericht, "8401");
    // The raw source value is kept in befundartLdt1014 as well, because ermittleErgebnisstatus
    // needs it per test line.
    String befundartStatusLdt3 = ermittleBefundartStatus(befundartLdt1014, ldt3Version);

    li8311AuftragsnummerLabor.fuegeZuFeldHinzu("8401", befundartStatusLdt3);

    // Report date and time feed two separate timestamp objects: 8216 here and 8221 on the lab
    // report at the end.
    final String berichtsdatum = holeLdt1014wert(ldt1014bericht, "8302");
    final String berichtszeit = holeLdt1014wert(ldt1014bericht, "8303");
    LdtObjekt oTimestampBefunderstellung = erstelleObj0054Timestamp(berichtsdatum, berichtszeit, ldtVersionEingangsdatei, ldtDatenpaket);

    oBefundinformationen.fuegeMitObjektAttributHinzu("8216", oTimestampBefunderstellung);

    befund.fuegeMitObjektAttributHinzu("8117", oBefundinformationen);

    List<Ldt1014Feld> anforderungenTestsLdt1014 = new ArrayList<>();

    if ("8203".equals(ldt1014Satzart)) {
      ArrayList<String> alFeldkennungen = new ArrayList<>();
      alFeldkennungen.add("8410");
      alFeldkennungen.add("8434");

      //Mikrobiologie: Tests aus 8410 und Anforderungen aus 8434
      anforderungenTestsLdt1014.addAll(
          holeLdt1014zeilen(ldt1014bericht, alFeldkennungen)
      );
    } else {
      anforderungenTestsLdt1014.addAll(
          holeLdt1014zeilen(ldt1014bericht, "8410")
      );
    }

    // Reads all test lines once up front so its getters can supply fallback values, such as
    // material ident, material designation and report author, for lines that lack them.
    Ldt1014KonvertierungGlobaleDaten globaleDaten = new Ldt1014KonvertierungGlobaleDaten(konvertierungsmethode, konvertierungsmethodeParameter);
    globaleDaten.leseDatenEin(anforderungenTestsLdt1014);

    List<String> ls4207Diagnose = holeLdt1014werte(ldt1014bericht, "4207");

    // Diagnoses 4207 produce a reason-for-referral object with billing info "11", holding every
    // diagnosis in input order; without any, the object is not created.
    if (!ls4207Diagnose.isEmpty()) {
      final LdtObjekt oVeranlassungsgrund = ldtDatenpaket.neuesObjekt("Obj_0027");
      final LdtInhalt li7303Abrechnungsinfo = oVeranlassungsgrund.fuegeZuFeldHinzu("7303", "11");

      final LdtObjekt oDiagnose = ldtDatenpaket.neuesObjekt("Obj_0100");

      for (String s4207Diagnose : ls4207Diagnose) {
        oDiagnose.fuegeZuFeldHinzu("4207", s4207Diagnose);
      }

      li7303Abrechnungsinfo.fuegeMitObjektAttributHinzu("8200", oDiagnose);
      befund.fuegeMitObjektAttributHinzu("8127", oVeranlassungsgrund);
    }

    //Material-Key an Probengefaess-Ident koppeln
    HashMap<String, String> materialGefaessIdentMap = new HashMap<>();

    // Both converters are created per Befund and see all test lines. In the loop they decide
    // object types and read result objects; after the loop they write their fields.
    Ldt1014HpvKonvertierung hpvKonvertierung = new Ldt1014HpvKonvertierung(ldtDatenpaket, ldt3Version, anforderungenTestsLdt1014, stammdaten, idGenerator, konvertierungsmethodeParameter);
    Ldt1014KfeKonvertierung kfeKonvertierung = new Ldt1014KfeKonvertierung(ldtDatenpaket, ldt3Version, anforderungenTestsLdt1014, konvertierungsmethodeParameter);
    //Regel K124: Untersuchungsabrechnungen "Obj_0058" werden gesammelt und nach allen Untersuchungsergebnissen geprüft und angehängt
    List<Abrechnungsinformation> abrechnungsinformationen = new ArrayList<>();

    // Collects every result object of this Befund under the attribute code that matches its type;
    // it is attached to the Befund at the very end.
    LdtObjekt oLaborergebnisbericht = ldtDatenpaket.neuesObjekt("Obj_0035");

    for (Ldt1014Feld testZeile : anforderungenTestsLdt1014) {
      LdtObjekt oUntersuchungsergebnis = null;

      // Object type by record type: lab reports default to Obj_0060 but may become Obj_0062 or
      // Obj_0063 through ermittleObjektIdent; LG reports always use Obj_0060, microbiology always
      // Obj_0061.
      switch (ldt1014Satzart) {

        //Laborbericht
        case "8201":
          String objektIdent = ermittleObjektIdent(testZeile, kfeKonvertierung, hpvKonvertierung, konvertierungsmethode, "Obj_0060");
          oUntersuchungsergebnis = ldtDatenpaket.neuesObjekt(objektIdent);
          break;

        //LG-Bericht
        case "8202":
          oUntersuchungsergebnis = ldtDatenpaket.neuesObjekt("Obj_0060");
          break;

        //Mikrobiologie-Bericht
        case "8203":
          oUntersuchungsergebnis = ldtDatenpaket.neuesObjekt("Obj_0061");
          break;

        default:
          //Konvertierungsmethoden-spezifisch
          if (
              KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN.equals(konvertierungsmethode) &&
              konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_MEDAT1) &&
              "8204".equals(ldt1014Satzart)
          ) {
            // For 8204 under MEDAT1 the default is Obj_0060 up to LDT3.0.7 and Obj_0073 for newer
            // targets; KFE or HPV may still choose their own type.
            String objektIdentDefault = "Obj_0060";

            if (ldt3Version.istNeuerAls(Ldt3Version.LDT3_0_7)) {
              objektIdentDefault = "Obj_0073";
            }

            String objektIdentVerwenden = ermittleObjektIdent(testZeile, kfeKonvertierung, hpvKonvertierung, konvertierungsmethode, objektIdentDefault);

            oUntersuchungsergebnis = ldtDatenpaket.neuesObjekt(objektIdentVerwenden);
          } else {
            // Any other record type abandons the whole Befund: objects made so far are not added,
            // and the caller skips the null result.
            LOG.error("Satzart kann nicht konvertiert werden: " + ldt1014Satzart);
            return null;
          }
          break;
      }

      final String testidentOderAnforderung = testZeile.getInhalt();

      // Obj_0073 needs field 7431, which is always "0" here.
      if ("Obj_0073".equals(oUntersuchungsergebnis.getObjektident())) {
        oUntersuchungsergebnis.fuegeZuFeldHinzu("7431", "0");
      }

      //eindeutige Ergebnis-ID
      String ergebnisId = idGenerator.erstelleNaechsteId("ERGEBNIS_");

      oUntersuchungsergebnis.fuegeZuFeldHinzu("7304", ergebnisId);

      //gleiche Materialangaben teilen sich ein Probengefaess
      String materialKey = erstelleMaterialKey(testZeile, ldtVersionEingangsdatei, globaleDaten);
      // Test lines with equal material data share one material object. The first line with a key
      // creates it under a new "MATERIAL_" ID, and later lines only reference that ID in 7364.
      // Example: two tests with the same 8428 and sampling time give one Obj_0037 referenced
      // twice.
      String materialProbengefaessIdent = materialGefaessIdentMap.get(materialKey);

      if (null == materialProbengefaessIdent) {
        LdtObjekt oMaterial = ldtDatenpaket.neuesObjekt("Obj_0037");

        //neue eindeutige materialId
        materialProbengefaessIdent = idGenerator.erstelleNaechsteId("MATERIAL_");

        oMaterial.fuegeZuFeldHinzu("7364", materialProbengefaessIdent);

        oMaterial.fuegeZuFeldHinzuOptional("8429", holeLdt1014wert(testZeile.getChildren(), "8429"));

        String materialIdent = holeLdt1014wert(testZeile.getChildren(), "8428");

        // Material ident and designation fall back to values from the global data when the test
        // line has none; erstelleMaterialKey uses the same fallback so key and object agree.
        if (CommonHelpers.istNullOderLeer(materialIdent)) {
          materialIdent = globaleDaten.getMaterialIdent();
        }

        oMaterial.fuegeZuFeldHinzuOptional("8428", materialIdent);

        String materialbezeichnung = holeLdt1014wert(testZeile.getChildren(), "8430");

        if (CommonHelpers.istNullOderLeer(materialbezeichnung)) {
          materialbezeichnung = globaleDaten.getMaterialbezeichnung();
        }

        oMaterial.fuegeZuFeldHinzuOptional("8430", materialbezeichnung);
        oMaterial.fuegeZuFeldHinzuOptional("8431", holeLdt1014wert(testZeile.getChildren(), "8431"));

        final String abnahmedatum = holeLdt1014wert(testZeile.getChildren(), "8432");
        final String abnahmezeit = holeLdt1014wert(testZeile.getChildren(), "8433");

        // A sampling time without a sampling date is ignored, because the timestamp is built only
        // when the date exists.
        if (abnahmedatum != null) {
          LdtObjekt oTimestampAbnahme = erstelleObj0054Timestamp(abnahmedatum, abnahmezeit, ldtVersionEingangsdatei, ldtDatenpaket);
          oMaterial.fuegeMitObjektAttributHinzu("8219", oTimestampAbnahme);
        }

        //Eingangsdatum Auftrag (8301) als Eingangserfassung Material
        String eingangsdatumAuftrag = holeLdt1014wert(ldt1014bericht, "8301");
        // The order's receipt date 8301 also serves as the material's entry timestamp; each new
        // material object gets its own timestamp object.
        LdtObjekt oTimestampEingangserfassungMaterial = erstelleObj0054Timestamp(eingangsdatumAuftrag, null, ldtVersionEingangsdatei, ldtDatenpaket);
        oMaterial.fuegeMitObjektAttributHinzu("8220", oTimestampEingangserfassungMaterial);

        befund.fuegeMitObjektAttributHinzu("8137", oMaterial);

        //zwischenspeichern, um dem UE die Probengefaess-ID zukommen zu lassen
        materialGefaessIdentMap.put(materialKey, materialProbengefaessIdent);
      }

      //Materialzuordnung im Untersuchungsergebnis
      oUntersuchungsergebnis.fuegeZuFeldHinzu("7364", materialProbengefaessIdent);

      // Only an 8434 line turned into Obj_0061 counts as a microbiology request; it gets 8434
      // instead of a test ident below.
      boolean istAnforderungMikrobiologie = "8434".equals(testZeile.getFeldkennung()) && "Obj_0061".equals(oUntersuchungsergebnis.getObjektident());
      String teststatus = null;
      String ergebnisstatus = null;

      // Targets newer than LDT3.0.7 use a result status derived from 8418 and the report type.
      // LDT3.0.7 and older keep the raw 8418 test status, defaulting to "A". Exactly one of the
      // two values is non-null.
      if (ldt3Version.istNeuerAls(Ldt3Version.LDT3_0_7)) {
        ergebnisstatus = ermittleErgebnisstatus(holeLdt1014wert(testZeile.getChildren(), "8418"), befundartLdt1014);
      } else {
        teststatus = holeLdt1014wert(testZeile.getChildren(), "8418");

        //Teststatus fehlt: Default "A"
        if (null == teststatus) {
          teststatus = "A";
        }
      }

      LdtObjekt oTimestampMessung = null;

      boolean zellmaterialNichtVerwertbar = false;
      String f7414Gruppe = null;

      // The measurement timestamp is built from 8301 only when
      // pruefeObZeitpunktMessungErforderlich allows it for this status and object type; otherwise
      // it stays null and no 8225 is attached.
      if (pruefeObZeitpunktMessungErforderlich(teststatus, ergebnisstatus, oUntersuchungsergebnis.getObjektident(), zellmaterialNichtVerwertbar, f7414Gruppe, ldt3Version)) {
        //Zeitpunkt Messung
        String eingangsdatumAuftragImLabor = holeLdt1014wert(ldt1014bericht, "8301");
        oTimestampMessung = erstelleObj0054Timestamp(eingangsdatumAuftragImLabor, null, ldtVersionEingangsdatei, ldtDatenpaket);
      }

      // Limit indicator: missing or empty becomes "N", "!" becomes "A" and "!!" becomes "AA";
      // every other code passes through unchanged.
      String grenzwertIndikator = holeLdt1014wert(testZeile.getChildren(), "8422");

      if (CommonHelpers.istNullOderLeer(grenzwertIndikator)) {
        //Default wenn nichts angegeben: N für "Normal"
        grenzwertIndikator = "N";
      }

      switch (grenzwertIndikator) {
        case "!":
          grenzwertIndikator = "A";
          break;

        case "!!":
          grenzwertIndikator = "AA";
          break;

        default:
          break;
      }

      String testbezeichnung = holeLdt1014wert(testZeile.getChildren(), "8411");
      LdtInhalt li8410TestIdent = null;

      // A microbiology request has no test ident, so li8410TestIdent stays null; the Obj_0062
      // branch below checks for that.
      if (istAnforderungMikrobiologie) {
        oUntersuchungsergebnis.fuegeZuFeldHinzu("8434", testidentOderAnforderung);
      } else {
        // Test ident and designation are mandatory: a missing ident becomes the placeholder, and a
        // missing designation takes the raw ident, which itself may be null.
        li8410TestIdent = oUntersuchungsergebnis.fuegeZuFeldHinzuErsatzwert("8410", testidentOderAnforderung, ERSATZWERT_KEIN_TESTIDENT); //Pflichtfeld, TestIDent muss immer gebildet werden
        li8410TestIdent.fuegeZuFeldHinzuErsatzwert("8411", testbezeichnung, testidentOderAnforderung); //Pflichtfeld, Testbezeichnung oder TestIdent als Fallback muss immer gebildet werden

        // Under 8410, the test status goes only into LDT3.0.7 objects Obj_0060/Obj_0063; Obj_0062
        // gets the limit indicator there in any version.
        if (Ldt3Version.LDT3_0_7.equals(ldt3Version) && (("Obj_0060".equals(oUntersuchungsergebnis.getObjektident()) || ("Obj_0063".equals(oUntersuchungsergebnis.getObjektident()))))) {
          li8410TestIdent.fuegeZuFeldHinzu("8418", teststatus);
        } else if ("Obj_0062".equals(oUntersuchungsergebnis.getObjektident())) {
          li8410TestIdent.fuegeZuFeldHinzu("8422", grenzwertIndikator);
        }
      }

      LdtObjekt oUntersuchungsabrechnung = null;

      // The billing object is created lazily on the first 5001 line, with billing info and fee
      // schedule, and every fee number goes under its 4121. A test without 5001 lines gets no
      // billing object and no K124 entry.
      for (Ldt1014Feld f5001Gebuehrennummer : holeLdt1014zeilen(testZeile.getChildren(), "5001")) {
        if (null == oUntersuchungsabrechnung) {
          oUntersuchungsabrechnung = ldtDatenpaket.neuesObjekt("Obj_0058");

          oUntersuchungsabrechnung.fuegeZuFeldHinzuOptional("7303", s7303AbrechnungsinfoUntersuchung);

          String s4121Gebuehrenordnung = s8403Gebuehrenordnung;

          // Fee schedule "5" is written as "3"; a missing schedule becomes "_".
          if ("5".equals(s4121Gebuehrenordnung)) {
            //Gebuehrenordnung "5" als "3" uebernehmen
            s4121Gebuehrenordnung = "3";
          }

          oUntersuchungsabrechnung.fuegeZuFeldHinzuErsatzwert("4121", s4121Gebuehrenordnung, "_");
        }

        LdtInhalt li4121Gebuehrenordnung = oUntersuchungsabrechnung.holeErstesFeld("4121");

        if (null != li4121Gebuehrenordnung) {
          LdtInhalt li5001Gebuehrennummer = li4121Gebuehrenordnung.fuegeZuFeldHinzuErsatzwert("5001", f5001Gebuehrennummer.getInhalt(), ERSATZWERT_UNBEKANNT);
          li5001Gebuehrennummer.fuegeZuFeldHinzu("8406", holeLdt1014wert(f5001Gebuehrennummer.getChildren(), "8406"));

          //3-stellig, ggf mit führenden Nullen auffüllen
          String s5005Multiplikator = holeLdt1014wert(f5001Gebuehrennummer.getChildren(), "5005");

          // The multiplier is padded to three digits: "2" becomes "002". Longer values such as
          // "1234" stay unchanged because the format does not truncate, and a null or blank value
          // is passed on as it is.
          if (!CommonHelpers.istNullOderWhitespace(s5005Multiplikator)) {
            s5005Multiplikator = String.format("%3s", holeLdt1014wert(f5001Gebuehrennummer.getChildren(), "5005")).replace(" ", "0");
          }

          li5001Gebuehrennummer.fuegeZuFeldHinzu("5005", s5005Multiplikator);

          li5001Gebuehrennummer.fuegeZuFeldHinzu("5009", holeLdt1014wert(f5001Gebuehrennummer.getChildren(), "5009"));

          /*
          Feldinhalt | Bedeutung
            1        | Ja
            2        | Nein
            */
          //8614: "Gebuehrennummer ist bereits abgerechnet"
          String s8614BereitsAbgerechnet;

          //LG-Bericht, Abrechnungstyp "P", Gebuehrenordnung "3": nur bei "1" bereits abgerechnet
          if ("8202".equals(ldt1014Satzart) && "P".equals(s8609Abrechnungstyp) && "3".equals(s8403Gebuehrenordnung)) {
            s8614BereitsAbgerechnet = "0";

            if ("1".equals(holeLdt1014wert(f5001Gebuehrennummer.getChildren(), "8614"))) {
              s8614BereitsAbgerechnet = "1";
            }
          } else {
            s8614BereitsAbgerechnet = "1";

            if ("2".equals(holeLdt1014wert(f5001Gebuehrennummer.getChildren(), "8614"))) {
              s8614BereitsAbgerechnet = "0";
            }
          }

          li5001Gebuehrennummer.fuegeZuFeldHinzu("8614", s8614BereitsAbgerechnet);
        }
      }

      // Every Obj_0061 gets detection method "0" with the placeholder as its description.
      if ("Obj_0061".equals(oUntersuchungsergebnis.getObjektident())) {
        LdtInhalt li7281Nachweisverfahren = oUntersuchungsergebnis.fuegeZuFeldHinzu("7281", "0");

        li7281Nachweisverfahren.fuegeZuFeldHinzu("7302", ERSATZWERT_UNBEKANNT);
      }

      // For LDT3.0.7 the test status also sits directly on Obj_0061 and Obj_0062; for
      // Obj_0060/Obj_0063 it went under 8410 above.
      if (ldt3Version.equals(Ldt3Version.LDT3_0_7) && (("Obj_0061".equals(oUntersuchungsergebnis.getObjektident()) || "Obj_0062".equals(oUntersuchungsergebnis.getObjektident())))) {
        oUntersuchungsergebnis.fuegeZuFeldHinzu("8418", teststatus);
      }

      // For newer targets the result status goes on every result object, and only Obj_0063 and
      // Obj_0073 carry the limit indicator beneath it.
      if (ldt3Version.istNeuerAls(Ldt3Version.LDT3_0_7)) {
        LdtInhalt liErgebnisstatus = oUntersuchungsergebnis.fuegeZuFeldHinzu("8418", ergebnisstatus);

        //Grenzwertindikator 8422 unter Ergebnisstatus
        if ("Obj_0063".equals(oUntersuchungsergebnis.getObjektident()) || "Obj_0073".equals(oUntersuchungsergebnis.getObjektident())) {
          liErgebnisstatus.fuegeZuFeldHinzu("8422", grenzwertIndikator);
        }
      }

      LdtObjekt oNormalwert = null;

      //Normalwert
      List<String> normalwertText = holeLdt1014werte(testZeile.getChildren(), "8460");
      String normalwertUntergrenze = holeLdt1014wert(testZeile.getChildren(), "8461");
      String normalwertObergrenze = holeLdt1014wert(testZeile.getChildren(), "8462");

      // A normal range counts as present when any text line or either bound exists.
      boolean normalwertFehlt = normalwertText.isEmpty() && null == normalwertUntergrenze && null == normalwertObergrenze;

      // A limit indicator other than "N" needs a normal range, so "k.A." is added as text.
      // Example: indicator "+" with no 8460 to 8462 yields an Obj_0042 with 8460 "k.A." and 8422
      // "+".
      if (!"N".equals(grenzwertIndikator) && normalwertFehlt) {
        //bei nicht normalem Grenzwertindikator ist ein Normalwert erforderlich
        normalwertText.add("k.A.");

        normalwertFehlt = false;
      }

      if (!normalwertFehlt) {
        //Normalwert hinzufuegen, wenn einer der Feldinhalte gesetzt ist
        oNormalwert = ldtDatenpaket.neuesObjekt("Obj_0042");

        // Every normal range written here has 8424 "13" and ends with the limit indicator 8422.
        oNormalwert.fuegeZuFeldHinzu("8424", "13");
        for (String normalwertZeile : normalwertText) {
          oNormalwert.fuegeZuFeldHinzu("8460", normalwertZeile);
        }

        LdtInhalt li8461NormalwertUntereGrenze = oNormalwert.fuegeZuFeldHinzuOptional("8461", normalwertUntergrenze);

        if (null != li8461NormalwertUntereGrenze) {
          // A bound gets the test's unit information beneath it, the same way as the result value.
          fuegeEinheitAusLdt1014Hinzu(testZeile, li8461NormalwertUntereGrenze);
        }

        LdtInhalt li8461NormalwertObereGrenze = oNormalwert.fuegeZuFeldHinzuOptional("8462", normalwertObergrenze);

        if (null != li8461NormalwertObereGrenze) {
          fuegeEinheitAusLdt1014Hinzu(testZeile, li8461NormalwertObereGrenze);
        }

        oNormalwert.fuegeZuFeldHinzu("8422", grenzwertIndikator);
      }

      //Ergebnistext
      LdtObjekt oErgebnistext = ldtDatenpaket.neuesObjekt("Obj_0068");
      // The result text object is created up front and set to null when there are no 8480 lines,
      // so the branches below treat it as absent and may create their own.
      boolean ergebnisTextVorhanden = false;

      for (String ergebnistextZeile : holeLdt1014werte(testZeile.getChildren(), "8480")) {
        oErgebnistext.fuegeZuFeldHinzu("3564", ergebnistextZeile);

        ergebnisTextVorhanden = true;
      }

      if (!ergebnisTextVorhanden) {
        oErgebnistext = null;
      }

      // A mutable copy, so the hint lines can be used without touching the list returned by
      // holeLdt1014werte.
      List<String> testbezogeneHinweise = new ArrayList<>(holeLdt1014werte(testZeile.getChildren(), "8470"));

      if ("Obj_0060".equals(oUntersuchungsergebnis.getObjektident())) {
        String ergebniswert = holeLdt1014wert(testZeile.getChildren(), "8420");
        LdtObjekt oErgebnisfreitext = null;

        // Obj_0060 gets a result display 7306 "99" only when there is something to show: a value,
        // normal range, measurement time, result text or hints. The value then falls back to "_".
        if (!CommonHelpers.istNullOderLeer(ergebniswert) || null != oNormalwert || null != oTimestampMessung || null != oErgebnistext || !testbezogeneHinweise.isEmpty()) {
          LdtInhalt li7306DarstellungErgebniswerte = oUntersuchungsergebnis.fuegeZuFeldHinzu("7306", "99");

          LdtInhalt li8420ErgebnisWert = li7306DarstellungErgebniswerte.fuegeZuFeldHinzuErsatzwert("8420", ergebniswert, ERSATZWERT_KEIN_ERGEBNISWERT);

          fuegeEinheitAusLdt1014Hinzu(testZeile, li8420ErgebnisWert);

          if (null != oNormalwert) {
            li8420ErgebnisWert.fuegeMitObjektAttributHinzu("8142", oNormalwert);
          }

          if (null != oTimestampMessung) {
            li8420ErgebnisWert.fuegeMitObjektAttributHinzu("8225", oTimestampMessung);
          }

          // Ergebnistext
          if (null != oErgebnistext) {
            li8420ErgebnisWert.fuegeMitObjektAttributHinzu("8237", oErgebnistext);
          }

          // Testbezogene Hinweise --> Freitext
          if (!testbezogeneHinweise.isEmpty()) {
            oErgebnisfreitext = ldtDatenpaket.neuesObjekt("Obj_0068");

            for (String testbezogeneHinweiseZeile : testbezogeneHinweise) {
              oErgebnisfreitext.fuegeZuFeldHinzu("3564", testbezogeneHinweiseZeile);
            }

            // Test hints go into their own free-text object under 8236 of the display field, apart
            // from the result text under the value.
            li7306DarstellungErgebniswerte.fuegeMitObjektAttributHinzu("8236", oErgebnisfreitext);
          }
        }
      } else if ("Obj_0061".equals(oUntersuchungsergebnis.getObjektident())) {
        // Obj_0061 always has 7286 "4"; its normal range is attached directly only for LDT3.0.7,
        // while newer targets get it as text further down.
        oUntersuchungsergebnis.fuegeZuFeldHinzu("7286", "4");

        if (Ldt3Version.LDT3_0_7.equals(ldt3Version) && null != oNormalwert) {
          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8142", oNormalwert);
        }

        String ergebniswert = holeLdt1014wert(testZeile.getChildren(), "8420");
        String ergebniswertEinheit = holeLdt1014wert(testZeile.getChildren(), "8421");

        if (!CommonHelpers.istNullOderLeer(ergebniswert)) {
          //Ergebniswert als Ergebnistext (3564) uebernehmen
          if (null == oErgebnistext) {
            oErgebnistext = ldtDatenpaket.neuesObjekt("Obj_0068");
          }

          // The value, with its unit unless "kA", becomes the first 3564 line, before any 8480
          // lines. Example: value "12" and unit "mg" give "12 mg".
          setzeErgebniswertAlsErgebnistext(oErgebnistext, ergebniswert, ergebniswertEinheit);
        }

        if (null != oErgebnistext) {
          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8237", oErgebnistext);
        }

        if (null != oTimestampMessung) {
          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8225", oTimestampMessung);
        }

        //Testbezogene Hinweise mit Ueberschrift als zusaetzliche Information
        if (!testbezogeneHinweise.isEmpty()) {
          List<String> zeilenHinzufuegen = new ArrayList<>();

          // The heading line goes into the same object as the hints so they read as one block.
          zeilenHinzufuegen.add("Testbezogene Hinweise:");
          zeilenHinzufuegen.addAll(testbezogeneHinweise);

          fuegeHinzuAlsZusaetzlicheInformation(ldtDatenpaket, oUntersuchungsergebnis, zeilenHinzufuegen);
        }

        //nach LDT3.0.7: Normalwert und Grenzwertindikator als zusaetzliche Information
        if (ldt3Version.istNeuerAls(Ldt3Version.LDT3_0_7)) {
          // Each call below creates its own Obj_0068 under 8167, so one Obj_0061 can end up with
          // up to five additional-information objects: hints, normal text, lower bound, upper
          // bound and limit indicator.
          if (!normalwertText.isEmpty()) {
            List<String> zeilenHinzufuegen = new ArrayList<>();

            zeilenHinzufuegen.add("Normalwert:");
            zeilenHinzufuegen.addAll(normalwertText);

            fuegeHinzuAlsZusaetzlicheInformation(ldtDatenpaket, oUntersuchungsergebnis, zeilenHinzufuegen);
          }

          if (!CommonHelpers.istNullOderLeer(normalwertUntergrenze)) {
            fuegeHinzuAlsZusaetzlicheInformation(ldtDatenpaket, oUntersuchungsergebnis, Arrays.asList("Normalwert-Untergrenze: " + normalwertUntergrenze));
          }

          if (!CommonHelpers.istNullOderLeer(normalwertObergrenze)) {
            fuegeHinzuAlsZusaetzlicheInformation(ldtDatenpaket, oUntersuchungsergebnis, Arrays.asList("Normalwert-Obergrenze: " + normalwertObergrenze));
          }

          if (null != grenzwertIndikator && !"N".equalsIgnoreCase(grenzwertIndikator)) {
            String grenzwertIndikatorText = ermittleGrenzwertIndikatorText(grenzwertIndikator);

            // Example: "H" gives "Grenzwertindikator: H (schwach erhöht)"; an unmapped code such
            // as "X" gives "Grenzwertindikator: X" with no bracket.
            fuegeHinzuAlsZusaetzlicheInformation(ldtDatenpaket, oUntersuchungsergebnis, Arrays.asList("Grenzwertindikator: " + grenzwertIndikator + (CommonHelpers.istNullOderLeer(grenzwertIndikatorText) ? "" : " (" + grenzwertIndikatorText + ")")));
          }
        }
      } else if ("Obj_0062".equals(oUntersuchungsergebnis.getObjektident())) {
        // For Obj_0062 the result text hangs under the test ident, which a microbiology request
        // does not have.
        if (null != li8410TestIdent && null != oErgebnistext) {
          li8410TestIdent.fuegeMitObjektAttributHinzu("8237", oErgebnistext);
        }

        if (zellmaterialNichtVerwertbar) {
          oUntersuchungsergebnis.fuegeZuFeldHinzu("7368", "1");
        }

        // Without MOLIS3 or MEDAT1 the KFE data is read here, before measurement time and hints;
        // with either parameter it is read only after all other fields, further below.
        if (!konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_MOLIS3) && !konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_MEDAT1)) {
          kfeKonvertierung.leseObj0062UeKfeEin(testidentOderAnforderung, testbezeichnung, testZeile, oUntersuchungsergebnis, materialProbengefaessIdent);
        }

        if (oTimestampMessung != null) {
          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8225", oTimestampMessung);
        }

        if (!testbezogeneHinweise.isEmpty()) {
          LdtObjekt oZusaetzlicheInformationen = ldtDatenpaket.neuesObjekt("Obj_0068");

          for (String zeile : testbezogeneHinweise) {
            oZusaetzlicheInformationen.fuegeZuFeldHinzu("3564", zeile);
          }

          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8167", oZusaetzlicheInformationen);
        }
      } else if ("Obj_0063".equals(oUntersuchungsergebnis.getObjektident())) {
        String ergebniswert = holeLdt1014wert(testZeile.getChildren(), "8420");
        String ergebniswertEinheit = holeLdt1014wert(testZeile.getChildren(), "8421");

        if (!CommonHelpers.istNullOderLeer(ergebniswert)) {
          //Ergebniswert als Ergebnistext (3564) uebernehmen
          if (null == oErgebnistext) {
            oErgebnistext = ldtDatenpaket.neuesObjekt("Obj_0068");
          }

          setzeErgebniswertAlsErgebnistext(oErgebnistext, ergebniswert, ergebniswertEinheit);
        }

        if (null != oErgebnistext) {
          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8237", oErgebnistext);
        }

        if (zellmaterialNichtVerwertbar) {
          oUntersuchungsergebnis.fuegeZuFeldHinzu("7368", "1");
        }

        // Same split as for KFE: the HPV cytology data is read here unless MOLIS3 or MEDAT1 defers
        // it.
        if (!konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_MOLIS3) && !konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_MEDAT1)) {
          hpvKonvertierung.leseObj0063UeZytologieEin(testidentOderAnforderung, testbezeichnung, testZeile, oUntersuchungsergebnis, materialProbengefaessIdent);
        }

        if (oTimestampMessung != null) {
          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8225", oTimestampMessung);
        }

        if (!testbezogeneHinweise.isEmpty()) {
          LdtObjekt oZusaetzlicheInformationen = ldtDatenpaket.neuesObjekt("Obj_0068");

          for (String zeile : testbezogeneHinweise) {
            oZusaetzlicheInformationen.fuegeZuFeldHinzu("3564", zeile);
          }

          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8167", oZusaetzlicheInformationen);
        }
      } else if ("Obj_0073".equals(oUntersuchungsergebnis.getObjektident())) {
        String ergebniswert = holeLdt1014wert(testZeile.getChildren(), "8420");
        String ergebniswertEinheit = holeLdt1014wert(testZeile.getChildren(), "8421");

        if (!CommonHelpers.istNullOderLeer(ergebniswert)) {
          //Ergebniswert als Ergebnistext (3564) uebernehmen
          if (null == oErgebnistext) {
            oErgebnistext = ldtDatenpaket.neuesObjekt("Obj_0068");
          }

          setzeErgebniswertAlsErgebnistext(oErgebnistext, ergebniswert, ergebniswertEinheit);
        }

        if (null != oErgebnistext) {
          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8237", oErgebnistext);
        }

        if (zellmaterialNichtVerwertbar) {
          oUntersuchungsergebnis.fuegeZuFeldHinzu("7368", "1");
        }

        if (oTimestampMessung != null) {
          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8225", oTimestampMessung);
        }

        if (!testbezogeneHinweise.isEmpty()) {
          LdtObjekt oZusaetzlicheInformationen = ldtDatenpaket.neuesObjekt("Obj_0068");

          for (String zeile : testbezogeneHinweise) {
            oZusaetzlicheInformationen.fuegeZuFeldHinzu("3564", zeile);
          }

          oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8167", oZusaetzlicheInformationen);
        }
      }

      // With MOLIS3 or MEDAT1 both converters are called for every test line after the
      // type-specific fields exist, whatever object type was chosen.
      if (konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_MOLIS3) || konvertierungsmethodeParameter.contains(KONVERTIERUNGSMETHODE_PARAMETER_MEDAT1)) {
        //MOLIS3/MEDAT1: KFE- und Zytologiedaten erst nach den uebrigen Feldern einlesen
        kfeKonvertierung.leseObj0062UeKfeEin(testidentOderAnforderung, testbezeichnung, testZeile, oUntersuchungsergebnis, materialProbengefaessIdent);
        hpvKonvertierung.leseObj0063UeZytologieEin(testidentOderAnforderung, testbezeichnung, testZeile, oUntersuchungsergebnis, materialProbengefaessIdent);
      }

      // The report author comes from the global data first. Otherwise the master data supplies
      // name and initials, and from LDT3.1.1 on the initials are dropped in that case.
      String nameKlartext = globaleDaten.getBefunderstellerName();
      String namenskuerzel = globaleDaten.getBefunderstellerKuerzel();

      if (CommonHelpers.istNullOderLeer(nameKlartext)) {
        nameKlartext = stammdaten.getBefunderstellerName();
        namenskuerzel = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_1_1) ? null : stammdaten.getBefunderstellerNamenskuerzel();
      }

      // Before LDT3.1.1, empty initials get a fixed placeholder text. If the name itself is empty,
      // erstelleObj0041Namenskennung writes neither name nor initials.
      if (ldt3Version.istAelterAls(Ldt3Version.LDT3_1_1) && CommonHelpers.istNullOderLeer(namenskuerzel)) {
        //vor LDT3.1.1: fehlendes Namenskuerzel mit Platzhalter fuellen
        namenskuerzel = "PLATZHALTER BEFUNDERSTELLER NAMENSKÜRZEL";
      }

      oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8141", erstelleObj0041Namenskennung(ldtDatenpaket, nameKlartext, namenskuerzel));

      //Untersuchungsabrechnung fuer die spaetere Pruefung (Regel K124) merken
      if (null != oUntersuchungsabrechnung) {
        // The states are kept so the billing check can run later with the values of this test
        // line.
        Abrechnungsinformation abrechnungsinformation = new Abrechnungsinformation();

        abrechnungsinformation.oUntersuchungsabrechnung = oUntersuchungsabrechnung;
        abrechnungsinformation.oUntersuchungsergebnis = oUntersuchungsergebnis;
        abrechnungsinformation.teststatus = teststatus;
        abrechnungsinformation.ergebnisstatus = ergebnisstatus;
        abrechnungsinformation.befundartStatusLdt3 = befundartStatusLdt3;

        abrechnungsinformationen.add(abrechnungsinformation);
      }

      // The attribute code in the lab report follows the object type; an ident outside these five
      // leaves the result object unattached.
      String feldkennungUntersuchungsergebnis = null;

      if ("Obj_0060".equals(oUntersuchungsergebnis.getObjektident())) {
        feldkennungUntersuchungsergebnis = "8160";
      } else if ("Obj_0061".equals(oUntersuchungsergebnis.getObjektident())) {
        feldkennungUntersuchungsergebnis = "8161";
      } else if ("Obj_0062".equals(oUntersuchungsergebnis.getObjektident())) {
        feldkennungUntersuchungsergebnis = "8162";
      } else if ("Obj_0063".equals(oUntersuchungsergebnis.getObjektident())) {
        feldkennungUntersuchungsergebnis = "8163";
      } else if ("Obj_0073".equals(oUntersuchungsergebnis.getObjektident())) {
        feldkennungUntersuchungsergebnis = "8248";
      }

      if (feldkennungUntersuchungsergebnis != null) {
        oLaborergebnisbericht.fuegeMitObjektAttributHinzu(feldkennungUntersuchungsergebnis, oUntersuchungsergebnis);
      }
    }

    // KFE takes over HPV data first, then writes its fields, then HPV writes its fields to the lab
    // report. The billing checks below run afterwards and read fields such as 7368, 7414 and 3316
    // as they stand then.
    kfeKonvertierung.uebernehmeHpvDaten(hpvKonvertierung);

    kfeKonvertierung.setzeKfeFelder();

    //Zytologie
    hpvKonvertierung.setzeHpvFelder(oLaborergebnisbericht);

    //Regel K124: Untersuchungsabrechnungen nur anhaengen, wenn zulaessig
    for (Abrechnungsinformation abrechnungsinformation : abrechnungsinformationen) {
      if (
          null != abrechnungsinformation.oUntersuchungsabrechnung &&
          pruefeObUntersuchungsabrechnungHinzugefuegtWerdenDarf(abrechnungsinformation.oUntersuchungsergebnis, abrechnungsinformation.teststatus, abrechnungsinformation.ergebnisstatus, abrechnungsinformation.befundartStatusLdt3)
      ) {

        abrechnungsinformation.oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8158", abrechnungsinformation.oUntersuchungsabrechnung);
      }
    }

    // Runs after all result objects are attached, because it reads them back from the lab report
    // by attribute code.
    setzeMaterialFehlermeldungAufmerksamkeit(oLaborergebnisbericht, befund, ldtDatenpaket, ldt3Version);

    // A second timestamp object from the same report date and time as 8216, this time for the lab
    // report.
    LdtObjekt oTimestampErstellungLaborergebnisbericht = erstelleObj0054Timestamp(berichtsdatum, berichtszeit, ldtVersionEingangsdatei, ldtDatenpaket);
    oLaborergebnisbericht.fuegeMitObjektAttributHinzu("8221", oTimestampErstellungLaborergebnisbericht);

    boolean auftragsbezogeneHinweiseVorhanden = false;
    // Order-related hints 8490 are collected into one object that is attached only when there is
    // at least one line.
    LdtObjekt oZusaetzlicheInformationen = ldtDatenpaket.neuesObjekt("Obj_0068");

    for (String auftragsbezogeneHinweiseZeile : holeLdt1014werte(ldt1014bericht, "8490")) {
      auftragsbezogeneHinweiseVorhanden = true;
      oZusaetzlicheInformationen.fuegeZuFeldHinzu("3564", auftragsbezogeneHinweiseZeile);
    }

    if (auftragsbezogeneHinweiseVorhanden) {
      //auftragsbezogene Hinweise als zusaetzliche Informationen am Laborergebnisbericht
      oLaborergebnisbericht.fuegeMitObjektAttributHinzu("8167", oZusaetzlicheInformationen);
    }

    // Attached last, after billing, material notes and hints, so all changes to the lab report are
    // made before it goes into the Befund.
    befund.fuegeMitObjektAttributHinzu("8135", oLaborergebnisbericht);

    return befund;
  }

  /**
   * Only ZYTO_ALLGEMEIN lets the KFE and HPV converters claim a test line. KFE is asked first, so
   * a line both accept becomes Obj_0062. Any other method always gives the default.
   */
  private static String ermittleObjektIdent(Ldt1014Feld testZeile, Ldt1014KfeKonvertierung kfeKonvertierung, Ldt1014HpvKonvertierung hpvKonvertierung, String konvertierungsmethode, String objektIdentDefault) {
    if (KONVERTIERUNGSMETHODE_ZYTO_ALLGEMEIN.equals(konvertierungsmethode)) {
      if (null != kfeKonvertierung && kfeKonvertierung.pruefeObObj0062ErstelltWerdenSoll(testZeile)) {
        return "Obj_0062";
      }

      if (null != hpvKonvertierung && hpvKonvertierung.pruefeObObj0063ErstelltWerdenSoll(testZeile)) {
        return "Obj_0063";
      }

      return objektIdentDefault;
    } else {
      return objektIdentDefault;
    }
  }

  /**
   * Inserts at the front, so the value line comes before any text lines already present; a unit of
   * "kA" or an empty unit is left off.
   */
  private static void setzeErgebniswertAlsErgebnistext(LdtObjekt oErgebnistext, String ergebniswert, String einheit) {
    String zeileHinzufuegen = ergebniswert;

    if (!CommonHelpers.istNullOderLeer(einheit) && !"kA".equals(einheit)) {
      zeileHinzufuegen += " " + einheit;
    }

    oErgebnistext.fuegeZuFeldHinzuAnfang("3564", zeileHinzufuegen);
  }

  /**
   * Adds error notes to materials. A result object triggers one when its 7368 is "1" or its
   * material is missing: status "M" up to LDT3.0.7, "11" after. Each referenced container gets at
   * most one Obj_0026. The first triggering result decides the reason, "4" for unusable cells
   * before "5" for missing material.
   */
  private static void setzeMaterialFehlermeldungAufmerksamkeit(LdtObjekt oLaborergebnisbericht, LdtSatz befund, final LdtDatenpaket ldtDatenpaket, Ldt3Version ldt3Version) {
    List<String> probengefaessIdentsFehlermeldungAufmerksamkeitHinzugefuegt = new ArrayList<>();

    //Bei nicht verwertbarem Zellmaterial (7368) oder fehlendem Material (8418) erhaelt das referenzierte Material (7364)
    //je Probengefaess einmal eine Fehlermeldung/Aufmerksamkeit (8126).
    for (LdtObjekt oUntersuchungsergebnis : oLaborergebnisbericht.holeObjekte("8160", "8161", "8162", "8163", "8248")) {
      boolean zellmaterialNichtVerwertbar = "1".equals(oUntersuchungsergebnis.holeErstenFeldinhalt("7368"));

      //Das Statusfeld 8418 enthält je nach LDT3.0.7 oder neuer unterschiedliche Informationen
      String ergebnisstatus = oUntersuchungsergebnis.holeErstenFeldinhalt("8418");
      boolean materialFehlt;

      if (ldt3Version.istAelterAlsOderGleich(Ldt3Version.LDT3_0_7)) {
        materialFehlt = "M".equals(ergebnisstatus);
      } else {
        materialFehlt = "11".equals(ergebnisstatus);
      }

      if (zellmaterialNichtVerwertbar || materialFehlt) {
        for (String probengefaessIdent : oUntersuchungsergebnis.holeFeldinhalt("7364")) {
          for (LdtObjekt oMaterial : befund.holeObjekte("8137")) {
            // Materials are matched by their container ID 7364, the ID each result object got from
            // the shared material map.
            if (probengefaessIdent.equals(oMaterial.holeErstenFeldinhalt("7364"))) {
              // The list of handled IDs keeps a container referenced by several failing results
              // from getting a second note.
              if (!probengefaessIdentsFehlermeldungAufmerksamkeitHinzugefuegt.contains(probengefaessIdent)) {
                LdtObjekt oFehlermeldungAufmerksamkeit = ldtDatenpaket.neuesObjekt("Obj_0026");

                //Zellmaterial nicht verwertbar (4), Material fehlt (5)
                String grund;

                if (zellmaterialNichtVerwertbar) {
                  grund = "4";
                } else {
                  grund = "5";
                }

                oFehlermeldungAufmerksamkeit.fuegeZuFeldHinzu("7280", grund);

                // The note's person is always the placeholder for both surname and first name,
                // with role "07".
                LdtObjekt oPersonBefundersteller = ldtDatenpaket.neuesObjekt("Obj_0047");
                oPersonBefundersteller.fuegeZuFeldHinzu("7420", "07");
                oPersonBefundersteller.fuegeZuFeldHinzu("3101", ERSATZWERT_UNBEKANNT);
                oPersonBefundersteller.fuegeZuFeldHinzu("3102", ERSATZWERT_UNBEKANNT);

                oFehlermeldungAufmerksamkeit.fuegeMitObjektAttributHinzu("8147", oPersonBefundersteller);

                oMaterial.fuegeMitObjektAttributHinzu("8126", oFehlermeldungAufmerksamkeit);

                probengefaessIdentsFehlermeldungAufmerksamkeitHinzugefuegt.add(probengefaessIdent);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Name identification with role "07". Initials 8990 hang under the name 7358, so without a name
   * neither is written.
   */
  static LdtObjekt erstelleObj0041Namenskennung(final LdtDatenpaket ldtDatenpaket, String nameKlartext, @Nullable String namenskuerzel) {
    LdtObjekt oNamenskennung = ldtDatenpaket.neuesObjekt("Obj_0041");
    LdtInhalt liStatusPerson = oNamenskennung.fuegeZuFeldHinzu("7420", "07");

    LdtInhalt liNameImKlartext = liStatusPerson.fuegeZuFeldHinzuOptional("7358", nameKlartext);

    if (null != liNameImKlartext) {
      liNameImKlartext.fuegeZuFeldHinzuOptional("8990", namenskuerzel);
    }

    return oNamenskennung;
  }

  /**
   * Maps a limit indicator to its German text; both letter and symbol codes are accepted, and any
   * other or null input yields an empty string.
   */
  private static String ermittleGrenzwertIndikatorText(String grenzwertIndikatorLdt3) {
    if (null != grenzwertIndikatorLdt3) {
      //Texte zum Grenzwertindikator (8422)
      switch (grenzwertIndikatorLdt3) {
        case "N":
          return "im Normalbereich";
        case "H":
        case "+":
          return "schwach erhöht";
        case "HH":
        case "++":
          return "stark erhöht";
        case "L":
        case "-":
          return "schwach erniedrigt";
        case "LL":
        case "--":
          return "stark erniedrigt";
        case "!H":
        case "!+":
          return "Wert extrem erhöht";
        case "!L":
        case "!-":
          return "Wert extrem erniedrigt";
        case "A":
          return "auffällig";
        case "AA":
          return "sehr auffällig";
      }
    }

    return "";
  }

  /**
   * Each call creates its own Obj_0068 under 8167, with one 3564 line per entry in input order.
   */
  private static void fuegeHinzuAlsZusaetzlicheInformation(LdtDatenpaket ldtDatenpaket, LdtObjekt oUntersuchungsergebnis, List<String> zeilenHinzufuegen) {
    //je Aufruf ein eigenes Obj_0068 als zusaetzliche Information (8167)
    LdtObjekt oZusaetzlicheInformation = ldtDatenpaket.neuesObjekt("Obj_0068");

    for (String zeile : zeilenHinzufuegen) {
      oZusaetzlicheInformation.fuegeZuFeldHinzu("3564", zeile);
    }

    oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8167", oZusaetzlicheInformation);
  }

  /**
   * Rule K124 decides whether a billing object may be attached. From LDT3.2.1 only for final
   * reports ("2"), with rules K125/K074, K080 and K071 by type and all other types allowed. Before
   * that, Obj_0060/0061 depend on test or result status, and other types follow their rule.
   * Example: LDT3.1.x, status "07" → not attached.
   */
  private static boolean pruefeObUntersuchungsabrechnungHinzugefuegtWerdenDarf(LdtObjekt oUntersuchungsergebnis, String teststatus, String ergebnisstatus, String befundartStatusLdt3) {
    Ldt3Version ldt3Version = oUntersuchungsergebnis.getLdtDatenpaket().getLdtVersion();
    boolean untersuchungsabrechnungHinzufuegen = false;

    if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_1)) {
      //ab LDT3.2.1 nur bei Endbefund
      if ("2".equals(befundartStatusLdt3)) {
        if ("Obj_0062".equals(oUntersuchungsergebnis.getObjektident())) {
          if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_2)) {
            //Regel K125
            if (pruefeObRegelK125Erfuellt(oUntersuchungsergebnis)) {
              untersuchungsabrechnungHinzufuegen = true;
            }
          } else if (pruefeObRegelK074Erfuellt(oUntersuchungsergebnis)) {
            //Regel K074
            untersuchungsabrechnungHinzufuegen = true;
          }
        } else if ("Obj_0063".equals(oUntersuchungsergebnis.getObjektident())) {
          if (pruefeObRegelK080Erfuellt(oUntersuchungsergebnis)) {
            //Regel K080
            untersuchungsabrechnungHinzufuegen = true;
          }
        } else if ("Obj_0055".equals(oUntersuchungsergebnis.getObjektident())) {
          if (pruefeObRegelK071Erfuellt(oUntersuchungsergebnis)) {
            //Regel K071
            untersuchungsabrechnungHinzufuegen = true;
          }
        } else {
          //sonstige UE
          untersuchungsabrechnungHinzufuegen = true;
        }
      }
    } else if ("Obj_0060".equals(oUntersuchungsergebnis.getObjektident()) || "Obj_0061".equals(oUntersuchungsergebnis.getObjektident())) {
      // For LDT3.0.7 the raw test status decides: every value except "M", "P" and "S", in any
      // case, allows billing.
      if (Ldt3Version.LDT3_0_7.equals(ldt3Version)) {
        if (!"M".equalsIgnoreCase(teststatus) && !"P".equalsIgnoreCase(teststatus) && !"S".equalsIgnoreCase(teststatus)) {
          untersuchungsabrechnungHinzufuegen = true;
        }
      } else {
        // Between LDT3.0.7 and LDT3.2.1 only result statuses "03" and "06" allow billing, the two
        // values ermittleErgebnisstatus returns when 8418 is empty.
        if ("03".equals(ergebnisstatus) || "06".equals(ergebnisstatus)) {
          untersuchungsabrechnungHinzufuegen = true;
        }
      }
    } else if ("Obj_0062".equals(oUntersuchungsergebnis.getObjektident())) {
      if (pruefeObRegelK074Erfuellt(oUntersuchungsergebnis)) {
        //Regel K074
        untersuchungsabrechnungHinzufuegen = true;
      }
    } else if ("Obj_0063".equals(oUntersuchungsergebnis.getObjektident())) {
      if (pruefeObRegelK080Erfuellt(oUntersuchungsergebnis)) {
        //Regel K080
        untersuchungsabrechnungHinzufuegen = true;
      }
    } else if ("Obj_0055".equals(oUntersuchungsergebnis.getObjektident())) {
      if (pruefeObRegelK071Erfuellt(oUntersuchungsergebnis)) {
        //Regel K071
        untersuchungsabrechnungHinzufuegen = true;
      }
    }

    return untersuchungsabrechnungHinzufuegen;
  }

  /**
   * Rule K071 holds when any of the fields 3412 to 3419 has a non-empty first value; it is checked
   * in code order and stops at the first hit.
   */
  private static boolean pruefeObRegelK071Erfuellt(LdtObjekt oUntersuchungsergebnis) {
    List<String> feldkennungenPruefen = Arrays.asList(
        "3412",
        "3413",
        "3414",
        "3415",
        "3416",
        "3417",
        "3418",
        "3419"
    );

    String feldinhalt;

    for (String feldkennungPruefen : feldkennungenPruefen) {
      feldinhalt = oUntersuchungsergebnis.holeErstenFeldinhalt(feldkennungPruefen);

      if (feldinhalt != null && !feldinhalt.isEmpty()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Rule K074 holds when field 7368 is absent or empty on the result object.
   */
  private static boolean pruefeObRegelK074Erfuellt(LdtObjekt oUntersuchungsergebnis) {
    return CommonHelpers.istNullOderLeer(oUntersuchungsergebnis.holeErstenFeldinhalt("7368"));
  }

  /**
   * Rule K080 uses the same test on 7368 as K074.
   */
  private static boolean pruefeObRegelK080Erfuellt(LdtObjekt oUntersuchungsergebnis) {
    return CommonHelpers.istNullOderLeer(oUntersuchungsergebnis.holeErstenFeldinhalt("7368"));
  }

  /**
   * From LDT3.2.15: 7414 filled and not "0", or 3316 filled and not "3". Earlier: anything but "0"
   * in 7414, so a missing 7414 passes. Example: 7414 "0" and 3316 "1" passes from 3.2.15 but fails
   * before.
   */
  private static boolean pruefeObRegelK125Erfuellt(LdtObjekt oUntersuchungsergebnis) {
    Ldt3Version ldt3Version = oUntersuchungsergebnis.getLdtDatenpaket().getLdtVersion();
    String inhalt7414 = oUntersuchungsergebnis.holeErstenFeldinhalt("7414");

    if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_15)) {
      //ab LDT3.2.15: 7414 gefuellt und nicht "0" oder 3316 gefuellt und nicht "3"
      String inhalt3316 = oUntersuchungsergebnis.holeErstenFeldinhalt("3316");

      return (!CommonHelpers.istNullOderLeer(inhalt7414) && !"0".equals(inhalt7414)) ||
             (!CommonHelpers.istNullOderLeer(inhalt3316) && !"3".equals(inhalt3316));
    } else {
      return !"0".equals(inhalt7414);
    }
  }

  /**
   * Rule K076 in two forms: with a test status, "M", "F" and "S" rule out the measurement time;
   * otherwise result statuses "01", "02", "09", "11" and "12" do. Obj_0062 and Obj_0063 can still
   * require it through an extra rule.
   */
  private static boolean pruefeObZeitpunktMessungErforderlich(String sTeststatus, String sErgebnisstatus, String objektIdentUE, boolean zellmaterialNichtVerwertbar, String f7414Gruppe, Ldt3Version ldt3Version) {
    boolean regelK076erfuellt;

    //Teststatus (bis LDT3.0.7) bzw. Ergebnisstatus (danach) auswerten
    if (null != sTeststatus) {
      regelK076erfuellt = !"M".equals(sTeststatus) && !"F".equals(sTeststatus) && !"S".equals(sTeststatus); // K076
    } else {
      regelK076erfuellt = !"01".equals(sErgebnisstatus) && !"02".equals(sErgebnisstatus) && !"09".equals(sErgebnisstatus) &&    // K076
                          !"11".equals(sErgebnisstatus) && !"12".equals(sErgebnisstatus);
    }

    //Zusatzregel fuer Obj_0062 und Obj_0063
    boolean zusatzregelNotwendig = false;
    boolean zusatzregelErfuellt = false;

    if ("Obj_0062".equals(objektIdentUE)) {
      zusatzregelNotwendig = true;

      // For Obj_0062 from LDT3.2.2 the group value decides, and a null group counts as not "0";
      // before that, and for Obj_0063, usable cell material decides.
      if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_2)) {
        if (!"0".equals(f7414Gruppe)) {
          zusatzregelErfuellt = true;
        }
      } else {
        if (!zellmaterialNichtVerwertbar) {
          zusatzregelErfuellt = true;
        }
      }
    } else if ("Obj_0063".equals(objektIdentUE)) {
      zusatzregelNotwendig = true;

      if (!zellmaterialNichtVerwertbar) {
        zusatzregelErfuellt = true;
      }
    }

    return regelK076erfuellt || (zusatzregelNotwendig && zusatzregelErfuellt);
  }

  /**
   * Builds a timestamp from a source date and optional time. The date is always written after
   * conversion, while time 7279 needs four or six digits. Zone 7273 is added only for targets
   * newer than LDT3.0.7, derived from date, time and the fixed zone.
   */
  private static LdtObjekt erstelleObj0054Timestamp(String datumLdt2, String uhrzeitLdt2, LdtVersion ldtVersionEingangsdatei, final LdtDatenpaket ldtDatenpaket) {
    LdtObjekt oTimestamp = ldtDatenpaket.neuesObjekt("Obj_0054");

    final String datumLdt3 = konvertiereDatumLdt1014(datumLdt2, ldtVersionEingangsdatei);
    final String uhrzeitLdt3 = erweitereTimestampZeit6stelligOderNull(uhrzeitLdt2);

    oTimestamp.fuegeZuFeldHinzu("7278", datumLdt3);

    if (null != uhrzeitLdt3) {
      LdtInhalt liUhrzeit = oTimestamp.fuegeZuFeldHinzuOptional("7279", uhrzeitLdt3);

      if ((null != liUhrzeit) && ldtDatenpaket.getLdtVersion().istNeuerAls(Ldt3Version.LDT3_0_7)) {
        final String zeitzone = CommonHelpers.ermittleLdtZeitzoneAusLdtTimestamp(datumLdt3, uhrzeitLdt3, ZEITZONE);

        liUhrzeit.fuegeZuFeldHinzu("7273", zeitzone);
      }
    }

    return oTimestamp;
  }

  /**
   * Maps test status and report type to a result status. "B" gives "07", "F" gives "09", "K" gives
   * "08" for reports "E" or "N" and "04" otherwise, and any other value gives "01". With no status
   * the result is "06" for "E"/"N" and "03" otherwise.
   */
  private static String ermittleErgebnisstatus(String sTeststatusLdt1014, String sBefundartLdt1014) {
    boolean endbefundOderNachforderung = "E".equals(sBefundartLdt1014) || "N".equals(sBefundartLdt1014);

    if (!CommonHelpers.istNullOderLeer(sTeststatusLdt1014)) {
      switch (sTeststatusLdt1014) {
        case "B":
          return "07";

        case "K":
          if (endbefundOderNachforderung) {
            return "08";
          }

          return "04";

        case "F":
          return "09";

        default:
          return "01";
      }
    }

    if (endbefundOderNachforderung) {
      return "06";
    }

    return "03";
  }

  /**
   * For targets newer than LDT3.0.7, "E" and "N" give "2" and everything else, including null,
   * gives "1". For LDT3.0.7 and older the source value is returned as it is, null included.
   */
  private static String ermittleBefundartStatus(String befundartLdt1014, Ldt3Version ldt3Version) {
    //nach LDT3.0.7: "E" und "N" werden "2" (Endbefund), alles andere "1"; bis LDT3.0.7 unveraendert
    if (ldt3Version.istNeuerAls(Ldt3Version.LDT3_0_7)) {
      if ("E".equals(befundartLdt1014) || "N".equals(befundartLdt1014)) {
        return "2";
      } else {
        return "1";  //vorläufiger Befund
      }
    }

    return befundartLdt1014;
  }

  /**
   * Builds the key that decides which test lines share a material. It joins ident, index,
   * designation, every specification, sampling date and sampling time, each followed by a newline.
   * Ident and designation use the global fallbacks, date and time are normalised, and a null part
   * appends the text "null".
   */
  private static String erstelleMaterialKey(Ldt1014Feld testZeile, LdtVersion ldtVersionEingangsdatei, Ldt1014KonvertierungGlobaleDaten globaleDaten) {
    String s8428MaterialIdent = holeLdt1014wert(testZeile.getChildren(), "8428");

    if (CommonHelpers.istNullOderLeer(s8428MaterialIdent)) {
      s8428MaterialIdent = globaleDaten.getMaterialIdent();
    }

    String s8429MaterialIndex = holeLdt1014wert(testZeile.getChildren(), "8429");

    String s8430MaterialBezeichnung = holeLdt1014wert(testZeile.getChildren(), "8430");

    if (CommonHelpers.istNullOderLeer(s8430MaterialBezeichnung)) {
      s8430MaterialBezeichnung = globaleDaten.getMaterialbezeichnung();
    }

    List<String> ls8431MaterialSpezifikation = holeLdt1014werte(testZeile.getChildren(), "8431");
    String s8432MaterialAbnahmedatum = konvertiereDatumLdt1014(holeLdt1014wert(testZeile.getChildren(), "8432"), ldtVersionEingangsdatei);
    String s8433MaterialAbnahmezeit = erweitereTimestampZeit6stelligOderNull(holeLdt1014wert(testZeile.getChildren(), "8433"));

    final StringBuilder materialKeyBuilder = new StringBuilder();

    materialKeyBuilder
        .append(s8428MaterialIdent).append('\n')
        .append(s8429MaterialIndex).append('\n')
        .append(s8430MaterialBezeichnung).append('\n');

    for (String s8431MaterialSpezifikation : ls8431MaterialSpezifikation) {
      materialKeyBuilder.append(s8431MaterialSpezifikation).append('\n');
    }

    materialKeyBuilder
        .append(s8432MaterialAbnahmedatum).append('\n')
        .append(s8433MaterialAbnahmezeit).append('\n');

    return materialKeyBuilder.toString();
  }

  /**
   * Writes unit information under a value. A unit "kA", in any case, counts as none. With a unit,
   * 8419 is "2" and the unit 8421 sits beneath it; without one, 8419 is "9" alone.
   */
  private static void fuegeEinheitAusLdt1014Hinzu(Ldt1014Feld ldt1014Test, LdtInhalt parent) {
    if (null == ldt1014Test || null == parent) {
      return;
    }

    String einheitLdt1014 = holeLdt1014wert(ldt1014Test.getChildren(), "8421");

    //"kA" als keine Einheit behandeln
    if (null != einheitLdt1014 && einheitLdt1014.equalsIgnoreCase("kA")) {
      einheitLdt1014 = null;
    }

    String s8419EinheitMesswertIn = "9";

    if (null != einheitLdt1014) {
      s8419EinheitMesswertIn = "2";
    }

    final LdtInhalt li8419EinheitMessertIn = parent.fuegeZuFeldHinzu("8419", s8419EinheitMesswertIn);

    //Einheit nur ausgeben, wenn vorhanden
    if (!"9".equals(s8419EinheitMesswertIn)) {
      li8419EinheitMessertIn.fuegeZuFeldHinzu("8421", einheitLdt1014);
    }
  }

  /**
   * Converts the older 8407 gender code: "1" and "4" become "M", "2" and "5" become "W", anything
   * else "U".
   */
  private static String konvertiereGeschlechtVorLdt1014(String s8407Geschlecht) {
    if (null == s8407Geschlecht) {
      return null;
    }

    switch (s8407Geschlecht) {
      case "1":
      case "4":
        return "M";

      case "2":
      case "5":
        return "W";

      default:
        return "U";
    }
  }

  /**
   * Erweitert eine 4-stellige Uhrzeit auf 6 Stellen.
   *
   * @return 6-stellige Uhrzeit, wenn die Eingabe 4 oder 6 Stellen hat, ansonsten null
   */
  private static String erweitereTimestampZeit6stelligOderNull(String eingabe) {
    if (eingabe == null) {
      return null;
    }

    //Ziffernanzahl 4 = HHMM
    //kann ergänzt werden durch "00", damit 6-stellige Zeit entsteht
    if (eingabe.length() == 4) {
      // Example: "0930" becomes "093000"; a six-digit value is kept, and lengths such as 5 give
      // null, so no time field is written.
      return eingabe + "00";
    }

    if (eingabe.length() == 6) {
      //Zeit ist bereits 6-stellig
      return eingabe;
    }

    //andere Längen: Feld nicht füllen
    return null;
  }

  /**
   * Splits a full name at its last space: the last word becomes surname 3101 and the rest, split
   * on single spaces, the first names. Example: "X Y Z" gives 3101 "Z" and 3102 "X", "Y". With one
   * word, the first name becomes the placeholder.
   */
  private static LdtObjekt erstellePersonAusName(String vollerName, final LdtDatenpaket ldtDatenpaket) {
    final LdtObjekt oPerson = ldtDatenpaket.neuesObjekt("Obj_0047");
    String name = vollerName.trim();
    List<String> vornamen = null;
    int nachnameIndex = name.lastIndexOf(' ');

    if (nachnameIndex > -1) {
      oPerson.fuegeZuFeldHinzuErsatzwert("3101", name.substring(nachnameIndex + 1), ERSATZWERT_UNBEKANNT);

      vornamen = Arrays.asList(name.substring(0, nachnameIndex).split(" "));
    } else {
      oPerson.fuegeZuFeldHinzuErsatzwert("3101", name, ERSATZWERT_UNBEKANNT);
    }

    if (CommonHelpers.istNullOderLeer(vornamen)) {
      vornamen = Arrays.asList(ERSATZWERT_UNBEKANNT_DEFAULT);
    }

    for (String vorname : vornamen) {
      oPerson.fuegeZuFeldHinzu("3102", vorname);
    }

    return oPerson;
  }

  /**
   * Returns the value of the first field with this code at this level only, without looking into
   * children; null when there is none.
   */
  static String holeLdt1014wert(List<Ldt1014Feld> ldt1014abschnitt, String feldkennung) {
    for (Ldt1014Feld zeile : ldt1014abschnitt) {
      if (zeile.getFeldkennung().equals(feldkennung)) {
        return zeile.getInhalt();
      }
    }

    return null;
  }

  /**
   * Collects the values of all fields with this code at this level in input order; the list is
   * empty, never null, when none match.
   */
  static List<String> holeLdt1014werte(List<Ldt1014Feld> ldt1014abschnitt, String feldkennung) {
    List<String> werte = new ArrayList<>();

    for (Ldt1014Feld zeile : ldt1014abschnitt) {
      if (zeile.getFeldkennung().equals(feldkennung)) {
        werte.add(zeile.getInhalt());
      }
    }

    return werte;
  }

  /**
   * Returns the matching field objects themselves, so callers can walk their children.
   */
  private static List<Ldt1014Feld> holeLdt1014zeilen(List<Ldt1014Feld> ldt1014abschnitt, String feldkennung) {
    List<Ldt1014Feld> zeilenGefunden = new ArrayList<>();

    for (Ldt1014Feld zeile : ldt1014abschnitt) {
      if (zeile.getFeldkennung().equals(feldkennung)) {
        zeilenGefunden.add(zeile);
      }
    }

    return zeilenGefunden;
  }

  /**
   * Like the single-code version but matches any code in the list, keeping the input order across
   * codes.
   */
  private static List<Ldt1014Feld> holeLdt1014zeilen(List<Ldt1014Feld> ldt1014abschnitt, List<String> feldkennungen) {
    List<Ldt1014Feld> zeilenGefunden = new ArrayList<>();

    for (Ldt1014Feld zeile : ldt1014abschnitt) {
      if (feldkennungen.contains(zeile.getFeldkennung())) {
        zeilenGefunden.add(zeile);
      }
    }

    return zeilenGefunden;
  }

  /**
   * Fügt Ergebnistext-Zeilen dem Ergebnistext des Untersuchungsergebnisses hinzu.
   *
   * @param oUntersuchungsergebnis {@link LdtObjekt} Untersuchungsergebnis
   * @param ldtDatenpaket          {@link LdtDatenpaket} zum Erstellen neuer Objekte
   * @param ergebnistext           {@link List} Liste mit Ergebnistext-Zeilen
   */
  static void setzeFallbackErgebnisAlsErgebnistext(LdtObjekt oUntersuchungsergebnis, LdtDatenpaket ldtDatenpaket, final List<String> ergebnistext) {
    // An empty list adds nothing and, because of the early return, also creates no result-text
    // path on the result object.
    if (ergebnistext.isEmpty()) {
      return;
    }

    LdtObjekt oErgebnistext = ermittleOderErstelleObjErgebnistext(oUntersuchungsergebnis, ldtDatenpaket);

    for (String zeile : ergebnistext) {
      oErgebnistext.fuegeZuFeldHinzu("3564", zeile);
    }
  }

  /**
   * Ermittelt {@code Obj_Ergebnistext} innerhalb von {@code oUntersuchungsergebnis} oder erstellt einen, wenn nicht vorhanden.
   * Berücksichtigt den Objekttyp des Untersuchungsergebnisses.
   *
   * @param oUntersuchungsergebnis {@link LdtObjekt} Untersuchungsergebnis
   * @param ldtDatenpaket          {@link LdtDatenpaket} zum Erstellen neuer Objekte
   * @return {@link LdtObjekt} {@code Obj_Ergebnistext}
   */
  private static LdtObjekt ermittleOderErstelleObjErgebnistext(LdtObjekt oUntersuchungsergebnis, final LdtDatenpaket ldtDatenpaket) {
    // For Obj_0060 the text sits deep inside the result, so each missing level is created: display
    // 7306 "99", value 8420 "_", unit 8419 "9", then text 8237. Existing levels are reused, and
    // other result types keep the text directly under 8237.
    LdtObjekt oErgebnistext;

    if ("Obj_0060".equals(oUntersuchungsergebnis.getObjektident())) {
      //UntersuchungsErgebnis->7306 Darstellung der Ergebniswerte
      LdtInhalt li7306Darstellung = oUntersuchungsergebnis.holeErstesFeld("7306");

      if (null == li7306Darstellung) {
        li7306Darstellung = oUntersuchungsergebnis.fuegeZuFeldHinzu("7306", "99");
      }

      //UntersuchungsErgebnis->7306 Darstellung->8420 Ergebniswert
      LdtInhalt li8420Ergebniswert = li7306Darstellung.holeErstesFeld("8420");

      if (null == li8420Ergebniswert) {
        li8420Ergebniswert = li7306Darstellung.fuegeZuFeldHinzu("8420", ERSATZWERT_KEIN_ERGEBNISWERT);
      }

      //UntersuchungsErgebnis->7306 Darstellung->8420 Ergebniswert->8419 Einheit
      if (null == li8420Ergebniswert.holeErstenFeldinhalt("8419")) {
        li8420Ergebniswert.fuegeZuFeldHinzu("8419", "9");
      }

      //UntersuchungsErgebnis->7306 Darstellung->8420 Ergebniswert->Ergebnistext
      oErgebnistext = li8420Ergebniswert.holeErstesObjekt("8237");

      if (null == oErgebnistext) {
        oErgebnistext = ldtDatenpaket.neuesObjekt("Obj_0068");

        //UntersuchungsErgebnis->7306 Darstellung->8420 Ergebniswert->Ergebnistext
        li8420Ergebniswert.fuegeMitObjektAttributHinzu("8237", oErgebnistext);
      }
    } else {
      //alle anderen UE Typen
      oErgebnistext = oUntersuchungsergebnis.holeErstesObjekt("8237");

      if (null == oErgebnistext) {
        oErgebnistext = ldtDatenpaket.neuesObjekt("Obj_0068");

        oUntersuchungsergebnis.fuegeMitObjektAttributHinzu("8237", oErgebnistext);
      }
    }

    return oErgebnistext;
  }

}
