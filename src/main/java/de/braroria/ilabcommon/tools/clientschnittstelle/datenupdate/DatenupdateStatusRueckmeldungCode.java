package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Mögliche Codes für einen Update-Status.
 * <ul>
 *   <li>der Buchstabe am Anfang steht für I-nfo, W-arnung, E-rror</li>
 *   <li>die folgenden 4 Ziffern bilden die Nummer des Codes</li>
 * </ul>
 */
public enum DatenupdateStatusRueckmeldungCode {

  I0000_OK,
  I9999_INFO_CODE_UNBEKANNT,

  W0000_WARNUNG_ALLGEMEIN,
  W1000_ZERTIFIKAT_ABLAUFWARNUNG,
  W9999_WARNUNG_CODE_UNBEKANNT,

  E0000_FEHLER_ALLGEMEIN,
  E1000_ZERTIFIKAT_FEHLER_BEIM_ABRUF,
  E1001_ZERTIFIKAT_NOCH_NICHT_GUELTIG,
  E1002_ZERTIFIKAT_BEREITS_ABGELAUFEN,
  E1003_ZERTIFIKAT_FALSCHES_PASSWORT,
  E1004_ZERTIFIKAT_UNGUELTIGES_FORMAT,
  E1005_ZERTIFIKAT_NICHT_UEBERMITTELT,
  E1006_DATEN_FEHLER_BEIM_ABRUF,
  E1007_DATEN_FEHLER_BEIM_ERMITTELN_VORHANDENER_DATEN,
  E1008_DATEN_FEHLER_BEIM_EINLESEN,
  E1009_DATEN_FEHLER_BEIM_ANWENDEN,
  E9999_FEHLER_CODE_UNBEKANNT,

  ;

  /**
   * Hält die Zuordnung der Codes zu den Enum-Elementen in einer eigenen Klasse,
   * da der Enum-Konstruktor nicht auf statische Felder des Enums selbst zugreifen darf.
   */
  private static class Codes {

    /**
     * Map für den Zugriff auf die Enum-Elemente über die Codes.
     */
    private static final Map<String, DatenupdateStatusRueckmeldungCode> CODEMAP = new HashMap<>();

  }


  /**
   * Initialisiert den Eintrag und ordnet ihn im {@link DatenupdateStatusRueckmeldungCode.Codes#CODEMAP} zu.
   */
  DatenupdateStatusRueckmeldungCode() {
    // getCode relies on every constant name starting with one letter and four digits; a shorter
    // name would throw StringIndexOutOfBoundsException while the class initializes.
    String code = getCode();
    // Two constants with the same five-character prefix would overwrite each other here, and
    // lookup would return the later one.
    Codes.CODEMAP.put(code, this);
  }


  /**
   *
   * @return Den Wert des Codes für den aktuellen Eintrag im Enum (z.B. 'I0000').
   */
  public String getCode() {
    // Takes the first five characters of the name, e.g. "E1003_ZERTIFIKAT_FALSCHES_PASSWORT" gives
    // "E1003".
    return name().substring(0, 5);
  }


  /**
   *
   * @return true, wenn dies ein Info-Code ist (das erste Zeichen ein 'I' ist).
   */
  public boolean istInfo() {
    // The category depends only on the first letter of the constant name, so renaming a constant
    // can change its category.
    return ('I' == name().charAt(0));
  }


  /**
   *
   * @return true, wenn dies ein Warnungs-Code ist (das erste Zeichen ein 'W' ist).
   */
  public boolean istWarnung() {
    return ('W' == name().charAt(0));
  }


  /**
   *
   * @return true, wenn dies ein Fehler-Code ist (das erste Zeichen ein 'E' ist).
   */
  public boolean istFehler() {
    return ('E' == name().charAt(0));
  }


  /**
   * Anhand eines Codes, z.B. 'E1003' die Instanz des Enums liefern.
   * @param code Der zu suchende Code.
   * @return Die Instanz für den gesuchten Code bzw. für unbekannte Codes die passende
   *         *_CODE_UNBEKANNT-Ausprägung (je Info, Warnung, Fehler); bei null, leerem Code
   *         oder unbekanntem Präfix {@link #E9999_FEHLER_CODE_UNBEKANNT}.
   */
  public static DatenupdateStatusRueckmeldungCode fuerCode(String code) {

    // An exact lookup is tried first. Only codes that are not registered fall through to the
    // category fallback below.
    DatenupdateStatusRueckmeldungCode c = Codes.CODEMAP.get(code);
    if (null == c) {

      // A null or empty code has no first character, so it must be handled before charAt(0) is
      // called.
      if (CommonHelpers.istNullOderLeer(code)) {
        return E9999_FEHLER_CODE_UNBEKANNT;
      }

      // The check is case-sensitive: "i1234" is not treated as info and falls through to the error
      // fallback.
      if ('I' == code.charAt(0)) {
        return I9999_INFO_CODE_UNBEKANNT;
      } else if ('W' == code.charAt(0)) {
        return W9999_WARNUNG_CODE_UNBEKANNT;
      } else {
        // Any other prefix, including a lowercase letter, a digit or 'W'-less text, maps to the
        // generic unknown error.
        return E9999_FEHLER_CODE_UNBEKANNT;
      }

    }

    return c;

  }

}
