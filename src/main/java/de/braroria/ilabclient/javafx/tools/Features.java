package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Verwaltung der globalen Variablen der Anwendung.
 */
final public class Features {

  /**
   * Modus der Benutzeroberflaeche.
   */
  public static enum Modus {
    KEINE_OBERFLAECHE, NORMALE_OBERFLAECHE, MINIMIERTE_OBERFLAECHE, LDTVIEWER
  }

  /**
   * Modus, falls die Anwendung lokal als Dienst ausgefuehrt wird.
   */
  public enum Dienstmodus {
    KEIN_DIENST, WINDOWS_DIENST, SONSTIGER_DIENST
  }

  private static final String DEVKEY_DATEINAME = "devkey.bin";
  private static final String ADMINKEY_DATEINAME = "adminkey.bin";

  /**
   * An observable property rather than a plain boolean, so the frontend can react when support
   * mode is switched on or off at runtime.
   */
  private static ObservableProperty<Boolean> supportProperty = new ObservableProperty<>(false);
  private static boolean develop;
  private static boolean debug;
  private static boolean dump;
  private static boolean ilabDbInit;
  /**
   * The defaults here apply until startup code calls the setters, so code that reads these fields
   * earlier sees these initial values.
   */
  private static Modus modus = Modus.NORMALE_OBERFLAECHE;
  private static Dienstmodus dienstmodus = Dienstmodus.KEIN_DIENST;
  private static boolean archiv = true;
  private static boolean protokoll = true;
  private static boolean demo;
  private static boolean tablet;
  private static boolean cacheAktiv = true;
  private static boolean nurSuchen;
  private static boolean zytologiemodusAktiv;
  private static boolean zytologiemodusOptionalAktiv;
  private static boolean kumulativansichtAktiv;
  private static boolean nachforderungenAktiv;
  private static boolean befundSchriftgroesseEinstellbar;
  private static boolean ldtViewerMitEditor;
  private static boolean ldtViewerMitKonvertierung;
  private static boolean ldtViewerMitLdtSpeichern;
  private static boolean ldtViewerMitXmlSpeichern;
  private static int connectionResetRetryCount;
  private static boolean keineKompatibilitaetswarnung;
  private static boolean keineZertifikatsueberpruefung;
  private static String labUrlFest;
  private static String labPrefixFest;
  private static String labServerVersionFest;
  private static boolean devCustomizationAktiv;
  private static String devLayoutpfad;
  /**
   * The list is starting empty, so istFeatureFlagAktiv returns false for every flag until
   * initialisiereFeatureFlags has been called.
   */
  private static List<FeatureFlag> featureFlags = new ArrayList<>();

  /**
   * Developer mode is switched on only when the SHA-512 hash of the key file, as a string from the
   * helper, equals this value exactly. A missing or unreadable file yields an empty string, which
   * never matches.
   */
  private static final String DEVKEY_HASH =
      "dfac88be6dcea14806a6195b8fdb842b2a4b1f7a501f66933c471317ef87315c5845781e53b961487b51da12cd25cbe71b2c44ed804ac03008f6711a3f3e9b9b";

  private Features() {
  }

  /**
   * Aktiviert im Frontend den Supportmodus.
   */
  public static void aktiviereSupportmodus() {
    supportProperty.set(true);
  }

  /**
   * Deaktiviert im Frontend den Supportmodus.
   */
  public static void deaktiviereSupportmodus() {
    supportProperty.set(false);
  }

  /**
   * Observable Property fuer den Support Modus.
   *
   * @return Observable Property fuer den Supportmodus
   */
  public static ObservableProperty<Boolean> support() {
    return supportProperty;
  }

  /**
   * Ermittelt ob der Supportmodus aktiviert sein soll.
   *
   * @return <code>true</code> falls der Supportmodus aktiviert sein soll
   */
  public static boolean isSupport() {
    return supportProperty.get();
  }

  /**
   * Ermittelt, ob der Developmentmodus aktiviert sein soll.
   *
   * @return <code>true</code> falls der Developmentmodus aktiviert sein soll
   */
  public static boolean isDevelop() {
    return develop;
  }

  /**
   * Ermittelt, ob der Debugmodus aktiviert sein soll.
   *
   * @return <code>true</code> falls der Debugmodus aktiviert sein soll
   */
  public static boolean isDebug() {
    return debug;
  }

  /**
   * Setzt den Debugmodus.
   *
   * @param debug
   *          <code>true</code> falls der Debugmodus aktiviert sein soll
   */
  public static void setDebug(boolean debug) {
    Features.debug = debug;
  }

  /**
   * Ermittelt, ob der Dumpmodus aktiviert sein soll.
   *
   * @return <code>true</code> falls der Dumpmodus aktiviert sein soll
   */
  public static boolean isDump() {
    return dump;
  }

  /**
   * Set dump.
   *
   * @param dump
   *          <code>true</code> if dump should be activated
   */
  public static void setDump(boolean dump) {
    Features.dump = dump;
  }

  /**
   * Ermittelt, ob eine Initialisierung der Datenbank verlangt wird.
   *
   * @return true, falls eine Initialisierung der Datenbank verlangt wird.
   */
  public static boolean isIlabDbInit() {
    return ilabDbInit;
  }

  /**
   * Setzt, ob das Verlangen nach einer Initialisierung der Datenbank vorliegt.
   *
   * @param ilabDbInit
   *          true, falls die Datenbank initialisiert werden soll.
   */
  public static void setIlabDbInit(boolean ilabDbInit) {
    Features.ilabDbInit = ilabDbInit;
  }

  /**
   * Ermittelt den Startmodus dieser Anwendung.
   *
   * @return Startmodus
   */
  public static Modus getModus() {
    return modus;
  }

  /**
   * Setzt den Startmodus dieser Anwendung.
   *
   * @param modus
   *          Startmodus dieser Anwendung
   */
  public static void setModus(Modus modus) {
    Features.modus = modus;
  }

  /**
   * Ermittelt, ob eine Oberflaeche gezeigt werden soll.
   *
   * @return <code>true</code>, falls eine Oberflaeche sichtbar sein soll.
   */
  public static boolean hatOberflaeche() {
    // LDTVIEWER and MINIMIERTE_OBERFLAECHE count as having a user interface too; only
    // KEINE_OBERFLAECHE returns false.
    return Modus.KEINE_OBERFLAECHE != modus;
  }

  /**
   * Ermittelt den Start Dienstmodus dieser Anwendung.
   *
   * @return Dienstmodus
   */
  public static Dienstmodus getDienstmodus() {
    return dienstmodus;
  }

  /**
   * Setzt den Dienst Modus dieser Anwendung.
   *
   * @param dienstmodus
   *          Dienstmodus dieser Anwendung
   */
  public static void setDienstmodus(Dienstmodus dienstmodus) {
    Features.dienstmodus = dienstmodus;
  }

  /**
   * Gibt wr ob die Anwendung als Dienst laeuft.
   *
   * @return <code>true</code>, falls die Anwendung als lokaler Dienst laueft falsch, falls nicht.
   */
  public static boolean laeuftLokalAlsDienst() {
    // Both WINDOWS_DIENST and SONSTIGER_DIENST count as running as a local service.
    return Dienstmodus.KEIN_DIENST != dienstmodus;
  }

  /**
   * Ermittelt, ob die Datenbank archiviert werden soll.
   *
   * @return true, falls die Datenbank archiviert werden soll
   */
  public static boolean isArchiv() {
    return archiv;
  }

  /**
   * Set archive setting.
   *
   * @param archiv
   *          true if the database should be archived
   */
  public static void setArchiv(boolean archiv) {
    Features.archiv = archiv;
  }

  /**
   * Ermittelt, ob Protokollerzeugung aktiviert ist.
   *
   * @return true, if protokoll is enabled
   */
  public static boolean isProtokoll() {
    return protokoll;
  }

  /**
   * Set protokoll.
   *
   * @param protokoll
   *          true if protokoll should be enabled
   */
  public static void setProtokoll(boolean protokoll) {
    Features.protokoll = protokoll;
  }

  /**
   * Ermittelt, ob der Demomodus eingeschaltet ist.
   *
   * @return true, falls der Demomodus eingeschaltet ist.
   */
  public static boolean isDemo() {
    return demo;
  }

  /**
   * Set demo.
   *
   * @param demo
   *          the new demo if demo should be enabled
   */
  public static void setDemo(boolean demo) {
    Features.demo = demo;
  }

  /**
   * Ermittelt, ob die Tablet-Oberflaeche aktiviert ist.
   *
   * @return <code>true</code>, falls die Tablet-Oberflaeche aktiviert ist
   */
  public static boolean isTablet() {
    return tablet;
  }

  /**
   * Setzt, ob die Tablet-Oberflaeche aktiviert sein soll.
   *
   * @param tablet
   *          <code>true</code>, falls die Tablet-Oberflaeche aktiviert sein soll
   */
  public static void setTablet(boolean tablet) {
    Features.tablet = tablet;
  }

  /**
   * Ermittelt, ob der Lab Cache aktiviert ist.
   *
   * @return <code>true</code>, falls der Cache auf dem Server von Lab benutzt wird.
   */
  public static boolean isCacheAktiv() {
    return cacheAktiv;
  }

  /**
   * Setzt, ob der Lab Cache auf dem Server von Lab aktiviert sein soll.
   *
   * @param cacheAktiv
   *          <code>true</code>, falls der Cache benutzt werden soll.
   */
  public static void setCacheAktiv(boolean cacheAktiv) {
    Features.cacheAktiv = cacheAktiv;
  }

  /**
   * Gibt an, ob nur gesucht werden soll.
   *
   * @return <code>true</code>, falls nur gesucht werden soll
   */
  public static boolean isNurSuchen() {
    return nurSuchen;
  }

  /**
   * Setzt, ob nur gesucht werden soll.
   *
   * @param nurSuchen
   *          <code>true</code>, falls nur gesucht werden soll
   */
  public static void setNurSuchen(boolean nurSuchen) {
    Features.nurSuchen = nurSuchen;
  }

  /**
   * Ermittelt, ob der Modus fuer Zytologie-Labore aktiviert werden soll.
   *
   * @return <code>true</code>, falls der Modus fuer Zytologie-Labore aktiviert werden soll.
   */
  public static boolean isZytologiemodusAktiv() {
    return zytologiemodusAktiv;
  }

  /**
   * Setzt, ob der Modus fuer Zytologie-Labore aktiviert werden soll.
   *
   * @param zytologiemodusAktiv
   *          <code>true</code>, falls Modus fuer Zytologie-Labore aktiviert werden soll.
   */
  public static void setZytologiemodusAktiv(boolean zytologiemodusAktiv) {
    Features.zytologiemodusAktiv = zytologiemodusAktiv;
  }

  /**
   * Ermittelt, ob der Modus fuer Zytologie-Labore optional aktiviert vom lab client verwalt werden soll.
   *
   * @return <code>true</code>, falls der Modus fuer Zytologie-Labore optional aktiviert werden soll.
   */
  public static boolean isZytologiemodusOptionalAktiv() {
    return zytologiemodusOptionalAktiv;
  }

  /**
   * Setzt, ob der optional aktivierte Modus fuer Zytologie-Labore vom lab Client verwaltet werden soll.
   *
   * @param zytologiemodusOptionalAktiv
   *          <code>true</code>, falls Modus fuer Zytologie-Labore optional aktiviert verwaltet werden soll.
   */
  public static void setZytologiemodusOptionalAktiv(boolean zytologiemodusOptionalAktiv) {
    Features.zytologiemodusOptionalAktiv = zytologiemodusOptionalAktiv;
  }

  /**
   * Ermittelt ob die PAP-Spalte verfuegbar ist und bearbeitet werden darf.
   *
   * @return <code>true</code>, falls die PAP-Spalte verfuegbar ist
   */
  public static boolean isPapSpalteVerfuegbar() {
    // The PAP column is shown if either zytologie mode is on, so turning off only one of the two
    // flags does not hide it.
    return zytologiemodusAktiv || zytologiemodusOptionalAktiv;
  }

  /**
   * Ermittelt, ob die Kumulativansicht aktiviert werden soll.
   *
   * @return <code>true</code>, falls die Kumulativansicht der Analysen gewuenscht ist
   */
  public static boolean isKumulativansichtAktiv() {
    return kumulativansichtAktiv;
  }

  /**
   * Setzt, ob die Kumulativansicht der Analysen gewuenscht ist.
   *
   * @param kumulativansichtAktiv
   *          <code>true</code>, falls die Kumulativansicht der Analysen gewuenscht ist
   */
  public static void setKumulativansichtAktiv(boolean kumulativansichtAktiv) {
    Features.kumulativansichtAktiv = kumulativansichtAktiv;
  }

  /**
   * Ermittelt, ob Nachforderungen gewuenscht sind.
   *
   * @return <code>true</code>, falls Nachforderungen zu stellen sind.
   */
  public static boolean isNachforderungenAktiv() {
    return nachforderungenAktiv;
  }

  /**
   * Setzt, ob Nachforderungen gewuenscht sind.
   *
   * @param nachforderungenAktiv
   *          <code>true</code>, falls Nachforderungen zu stellen sind.
   */
  public static void setNachforderungenAktiv(boolean nachforderungenAktiv) {
    Features.nachforderungenAktiv = nachforderungenAktiv;
  }  
  
  /**
   * Ermittelt ob das Aendern der Schriftgroesse fuer Befunde erlaubt ist.
   * 
   * @return true falls die Schriftgroesse fuer Befunde veraendert werden darf
   */
  public static boolean isBefundSchriftgroesseEinstellbar() {
    return befundSchriftgroesseEinstellbar;
  }
  
  /**
   * Setzt, ob das Aendern der Schriftgroesse fuer Befunde erlaubt sein soll.
   * 
   * @param befundSchriftgroesseEinstellbar true falls die Schriftgroesse fuer Befunde veraendert werden darf
   */
  public static void setBefundSchriftgroesseEinstellbar(boolean befundSchriftgroesseEinstellbar) {
    Features.befundSchriftgroesseEinstellbar = befundSchriftgroesseEinstellbar;
  }
  
  /**
   * Gibt wr, ob der LDTViewer einen Editor anzeigen soll.
   *
   * @return <code>true</code>, falls der LDTViewer den Editor anzeigen soll
   */
  public static boolean isLdtViewerMitEditor() {
    return ldtViewerMitEditor;
  }

  /**
   * Gibt wr, ob der LDTViewer eine Konvertierung anbieten soll.
   *
   * @return <code>true</code>, falls der LDTViewer Konvertierungen anbieten soll
   */
  public static boolean isLdtViewerMitKonvertierung() {
    return ldtViewerMitKonvertierung;
  }

  /**
   * Gibt wr, ob der LDTViewer einen LDT-Speichern-Button anzeigen soll.
   *
   * @return <code>true</code>, falls der LDTViewer den LDT-Speichern-Button anzeigen soll
   */
  public static boolean isLdtViewerMitLdtSpeichern() {
    return ldtViewerMitLdtSpeichern;
  }

  /**
   * Gibt wr, ob der LDTViewer einen XML-Speichern-Button anzeigen soll.
   *
   * @return <code>true</code>, falls der LDTViewer den XML-Speichern-Button anzeigen soll
   */
  public static boolean isLdtViewerMitXmlSpeichern() {
    return ldtViewerMitXmlSpeichern;
  }

  /**
   * Initialisiert die devKey-abhaengigen Features.
   */
  public static void initialisiereDurchDevKey() {
    // An absent or unreadable devkey.bin makes ermittleHash return an empty string, so nothing
    // here changes and every default set above stays in force.
    if (DEVKEY_HASH.equals(ermittleHash(DEVKEY_DATEINAME))) {
      develop = true;

      ldtViewerMitEditor = true;
      ldtViewerMitKonvertierung = true;
      ldtViewerMitLdtSpeichern = true;
      ldtViewerMitXmlSpeichern = true;
    }
  }

  /**
   * Initialisiert die adminKey-abhaengigen Features.
   */
  public static void initialisiereDurchAdminKey() {
    // switch on a String needs a non-null value. ermittleHash never returns null itself, so the
    // helper's result decides whether this line can throw.
    switch (ermittleHash(ADMINKEY_DATEINAME)) {
      case "1e1bcbd5312ce1a5b709c6fbedc8797b2b0cb818d069d25fe17441c10f48340101becf097c4641794adbbe678ba3c7695de813650d22a4580e1c0dfd7374fe27":
        ldtViewerMitEditor = true;
        ldtViewerMitKonvertierung = true;
        ldtViewerMitLdtSpeichern = true;
        ldtViewerMitXmlSpeichern = true;
        break;

      // This key enables the support mode through the observable property, so listeners are
      // notified, and then grants the same LDT viewer rights as the key above.
      case "0060be58b7ec5d7db666daec5112e58d30ee107fb997459a3a0a800d2b1dee9a37cdbe2cbdb4c1f17f5dfadd4954ffb437f640394b3a0976d92d8b818ac2f076":
        aktiviereSupportmodus();

        ldtViewerMitEditor = true;
        ldtViewerMitKonvertierung = true;
        ldtViewerMitLdtSpeichern = true;
        ldtViewerMitXmlSpeichern = true;
        break;

      // Any other hash, including the empty string for a missing file, leaves support mode and the
      // viewer flags as they are.
      default:
        // Nichts weiter tun
    }
  }

  /**
   * Ermittelt den Hashwert der angegebenen Datei.
   * 
   * @param keyDateiname Dateiname
   * @return Hash
   */
  private static String ermittleHash(String keyDateiname) {
    // Reading only a readable file keeps a missing key file from ending up in the helper's read
    // call. A null result from the read also falls through to the empty string below.
    if (new File(keyDateiname).canRead()) {
      byte[] keyBytes = Helpers.fileReadAllBytes(keyDateiname);
      if (null != keyBytes) {
        return VerschluesselungHelper.erstelleHash(keyBytes, "SHA-512");
      }
    }
    // An empty string stands for "no key" and can never equal a hex hash, so callers need no null
    // check.
    return "";
  }

  /**
   * Gibt die Anzahl der Versuche fuer einen Reconnect mit dem ILabServer nach einem Connection-Reset zurueck.
   *
   * @return Anzahl der Wiederholungsversuche
   */
  public static int getConnectionResetRetryCount() {
    return connectionResetRetryCount;
  }

  /**
   * Setzt die Anzahl der Versuche fuer einen Reconnect mit dem ILabServer nach einem Connection-Reset.
   *
   * @param connectionResetRetryCount
   *          Anzahl der Wiederholungsversuche
   */
  public static void setConnectionResetRetryCount(int connectionResetRetryCount) {
    Features.connectionResetRetryCount = connectionResetRetryCount;
  }

  /**
   * Gibt an, ob die Zertifikatsüberprüfung deaktiviert werden soll.
   *
   * @return <code>true</code>, wenn bei der Verbindung zum Lab-Server keine Zertifikatsüberprüfung erfolgen soll
   */
  public static boolean isKeineZertifikatsueberpruefung() {
    return keineZertifikatsueberpruefung;
  }

  /**
   * Setzt, ob die Zertifikatsüberprüfung deaktiviert werden soll.
   *
   * @param keineZertifikatsueberpruefung
   *          <code>true</code>, wenn bei der Verbindung zum Lab-Server keine Zertifikatsüberprüfung erfolgen soll
   */
  public static void setKeineZertifikatsueberpruefung(boolean keineZertifikatsueberpruefung) {
    Features.keineZertifikatsueberpruefung = keineZertifikatsueberpruefung;
  }

  /**
   * Gibt wr, ob eine Warnung bei einer nicht kompatiblen Server-Client-Version unterdrückt werden soll.
   *
   * @return <code>true</code>, wenn keine Warnung angezeigt werden soll.
   */
  public static boolean isKeineKompatibilitaetswarnung() {
    return keineKompatibilitaetswarnung;
  }

  /**
   * Setzt, ob eine Warnung bei einer nicht kompatiblen Server-Client-Version unterdrückt werden soll.
   *
   * @param keineKompatibilitaetswarnung
   *          <code>true</code>, wenn keine Warnung angezeigt werden soll.
   */
  public static void setKeineKompatibilitaetswarnung(boolean keineKompatibilitaetswarnung) {
    Features.keineKompatibilitaetswarnung = keineKompatibilitaetswarnung;
  }

  /**
   * Gibt den festen Host des Frontends zurueck.
   *
   * @return Fester Host des Frontends oder <code>null</code>.
   */
  public static String getLabUrlFest() {
    return labUrlFest;
  }

  /**
   * Setzt die feste Lab Url des LabServers.
   *
   * @param labUrlFest
   *          LabUrl des Frontends
   */
  public static void setLabUrlFest(String labUrlFest) {
    // null clears only the URL, and any prefix set earlier stays in place.
    if (null == labUrlFest) {
      Features.labUrlFest = null;
    } else {
      // The helper splits the URL into host part [0] and prefix [1]. Index 1 must exist and be
      // non-null, or isEmpty throws.
      String[] teile = Helpers.trenneUrl(labUrlFest);
      Features.labUrlFest = teile[0];
      // An empty prefix leaves an earlier labPrefixFest unchanged, so the order of calls to
      // setLabUrlFest and setLabPrefixFest decides which prefix wins.
      if (!teile[1].isEmpty()) {
        labPrefixFest = teile[1];
      }
    }
  }

  /**
   * Gibt den festen Context des Frontends zurueck.
   *
   * @return Fester Context des Frontends oder <code>null</code>.
   */
  public static String getLabPrefixFest() {
    return labPrefixFest;
  }

  /**
   * Setzt einen festen URL-Präfix für die Webverbindung.
   *
   * @param labPrefixFest
   *          fester URL-Präfix
   */
  public static void setLabPrefixFest(String labPrefixFest) {
    Features.labPrefixFest = labPrefixFest;
  }

  /**
   * Ermittelt die festgelegte lab-Server-Version.
   *
   * @return festgelegte lab-Server-Version oder <code>null</code>
   */
  public static String getLabServerVersionFest() {
    return labServerVersionFest;
  }

  /**
   * Setzt fest, welcher lab-Server ansonsten erwartet wuerde.
   *
   * @param labServerVersionFest
   *          lab-Server-Version, fuer welche der Client gemacht ist
   */
  public static void setLabServerVersionFest(String labServerVersionFest) {
    Features.labServerVersionFest = labServerVersionFest;
  }

  /**
   * Ermittelt, ob Customizings im Dev-Modus aktiviert sind.
   *
   * @return <code>true</code>, falls die Dev-Customizings aktiviert sind
   */
  public static boolean isDevCustomizationAktiv() {
    return devCustomizationAktiv;
  }

  /**
   * Aktiviert im DEV-Modus die zu ladenden Customizing-Dateien.
   *
   * @param devCustomizationAktiv
   *          <code>true</code>, falls Customizing im DevModus verfuegbar sein soll.
   */
  public static void setDevCustomizationAktiv(boolean devCustomizationAktiv) {
    Features.devCustomizationAktiv = devCustomizationAktiv;
  }

  /**
   * Ermittelt den speziellen Layoutpfad fuer den Devmode.
   *
   * @return Layoutpfad fuer den Devmode oder <code>null</code>
   */
  public static String getDevLayoutpfad() {
    return devLayoutpfad;
  }

  /**
   * Setzt einen speziellen Layoutpfad für den Devmode.
   *
   * @param devLayoutpfad
   *          devLayoutpfad, ansonsten <code>null</code>
   */
  public static void setDevLayoutpfad(String devLayoutpfad) {
    Features.devLayoutpfad = devLayoutpfad;
  }
  
  /**
   * Initialisiert die Featureflags mit den ueberetragenen Werten.
   * 
   * @param featureFlags Liste der global freigeschalteten Featureflags
   */
  public static void initialisiereFeatureFlags(List<FeatureFlag> featureFlags) {
    // A null argument keeps the current list. A non-null list is copied without its null entries,
    // so later changes to the caller's list do not reach this class.
    if (null != featureFlags) {
      List<FeatureFlag> featureFlagsGefiltert = featureFlags.stream()
          .filter(Objects::nonNull)
          .collect(Collectors.toList());
      Features.featureFlags = featureFlagsGefiltert;
    }
  }
  
  /**
   * Prueft, ob ein Featureflag aktiv ist.
   * 
   * @param featureFlag Featureflag, das geprueft werden soll
   * @return true, wenn das Flag aktiv ist
   */
  public static boolean istFeatureFlagAktiv(FeatureFlag featureFlag) {
    // Matching uses FeatureFlag's equals. Passing null returns false, because null entries were
    // filtered out.
    return Features.featureFlags.contains(featureFlag);
  }

}
