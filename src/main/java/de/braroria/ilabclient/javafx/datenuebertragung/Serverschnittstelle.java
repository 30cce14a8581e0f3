package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungAusnahme;
import de.braroria.ilabcommon.tools.models.SchluesselparameterJson;

import java.util.List;
import java.util.Map;

/**
 * Abstraktion der Verbindung zum Server.
 */
public interface Serverschnittstelle {

  /**
   * Diese Methode initialisiert die Schnittstelle zum Server.
   */
  void initialisiere(Config config, Authentifizierungsdaten authentifizierungsdaten,
      Abrufprotokollierung abrufprotokollierung, BefundImport befundImport, Backupverwaltung backuppverwaltung,
      Bereitstellung bereitstellung, Datenuebertragung datenuebertragung) throws IlabClientAusnahme;

  /**
   * Ruft Berichte für den normalen Import vom Server ab.
   */
  void rufeBerichteAb() throws DatenuebertragungAusnahme;

  /**
   * Ruft Berichte für den normalen Import vom Server ab, wobei alle übergebenen Berichte ignoriert werden.
   * 
   * @param berichtIds
   *          Liste von Berichten, die ignoriert werden sollen.
   */
  void rufeBerichteAb(List<String> berichtIds) throws DatenuebertragungAusnahme;

  /**
   * Ruft die übergebenen Berichte erneut vom Server ab.
   * 
   * @param berichtIds
   *          Liste von Berichten, die erneut abgerufen werden sollen.
   */
  void rufeBerichteErneutAb(List<String> berichtIds) throws DatenuebertragungAusnahme;

  /**
   * Ruft die Berichte zur Anzeige vom Server ab.
   * 
   * @param berichtIds
   *          Liste von Berichten, die angezeigt werden sollen.
   */
  void rufeBerichteZurAnzeigeAb(List<String> berichtIds) throws DatenuebertragungAusnahme;

  /**
   * Ruft alle Berichte als Vorschau vom Server ab.
   */
  void rufeBerichteFuerVorschauAb() throws DatenuebertragungAusnahme;

  /**
   * Lädt den initialen Schlüssel des Einsenders auf den Server hoch.
   * 
   * @param initialschluessel
   *          Der vom Client erzeugte initiale Schlüssel
   * @param initialschluesselName
   *          Der Dateiname des initialen Schlüssels
   * @param isInitialschluesselAuthKeyReader
   *          Gibt die Art des initialen Schlüssels an
   */
  void ladeEinsenderschluesselHoch(byte[] initialschluessel, String initialschluesselName,
      boolean isInitialschluesselAuthKeyReader) throws DatenuebertragungAusnahme;

  /**
   * Ändert das Zugriffspasswort
   * 
   * @param neuesPasswort
   *          Das neue Zugriffspasswort
   * @throws DatenuebertragungAusnahme
   */
  void aenderePasswort(char[] neuesPasswort) throws DatenuebertragungAusnahme;

  /**
   * Diese Methode lädt einen signierten und verschlüsselten Bericht hoch.
   * 
   * @param berichtSignVerschl
   *          signierter und verschlüsselter Bericht
   * @throws DatenuebertragungAusnahme
   */
  void ladeBerichtHoch(byte[] berichtSignVerschl) throws DatenuebertragungAusnahme;

  /**
   * Fragt, ob neue Softwareupdates für den Client vorhanden sind.
   * 
   * @throws DatenuebertragungAusnahme
   */
  void sucheNachSoftwareupdate() throws DatenuebertragungAusnahme;

  /**
   * Lädt verfügbare Softwareupdates auf den Client herunter.
   * 
   * @throws DatenuebertragungAusnahme
   */
  void ladeSoftwareupdateHerunter() throws DatenuebertragungAusnahme;

  /**
   * Fragt den Server nach Berichten, welche bestimmte Suchkriterien erfüllen.
   * 
   * @param suchparameter
   *          Alle Suchparameter, nach welchen gesucht werden soll.
   * @throws DatenuebertragungAusnahme
   */
  void sucheNachBerichten(Suchparameter suchparameter) throws DatenuebertragungAusnahme;

  /**
   * Bereitet die Bereitstellung auf dem Server vor.
   */
  void bereiteBereitstellungVor() throws DatenuebertragungAusnahme;

  /**
   * Diese Methode bricht die laufende Übertragung ab.
   */
  void brecheUebertragungAb();

  /**
   * Führt Datenupdates auf dem Server durch.
   * 
   * @throws DatenuebertragungAusnahme
   */
  void fuehreDatenupdatesDurch(DatenupdateGesamtstatus datenupdateStatus) throws DatenuebertragungAusnahme;

  /**
   * Ruft den Bericht als Preview vom Server ab.
   * 
   * @param parameter
   *          Parameter zum Einschränken des Abrufs.
   */
  void rufeLaborPdfAb(Map<String, String> parameter) throws DatenuebertragungAusnahme;

  /**
   * Ruft den Bericht für den Export vom Server ab.
   * 
   * @param parameter
   *          Parameter zum Einschränken des Abrufs.
   */
  void rufeLaborPdfAbFuerExport(Map<String, Befund> parameter) throws DatenuebertragungAusnahme;

  /**
   * Fordert beim Server an, Hinweise zu Nachforderungen für einen bestimmten Befund bereitzustellen.
   * 
   * @param anfrageId
   *          Der Schlüssel, um Antwort und Anfrage einander zuordnen zu können.
   * @param nachforderungId
   *          Die ID der Nachforderung
   */
  void fordereNachforderungInfoAn(String anfrageId, String nachforderungId) throws DatenuebertragungAusnahme;

  /**
   * Lädt eine Nachforderung auf den Server hoch.
   * 
   * @param anfrageId
   *          Der Schlüssel, um Antwort und Anfrage einander zuordnen zu können.
   * @param nachforderungId
   *          Die ID der Nachforderung
   * @param nachforderungOos
   *          Die Nachforderung
   */
  void ladeNachforderungHoch(String anfrageId, String nachforderungId, byte[] nachforderungOos)
      throws DatenuebertragungAusnahme;

  /**
   * Sendet das Ergebnis der Validierung auf den Server.
   * 
   * @param validierungResult
   *          Das Ergebnis der Validierung.
   */
  void sendeValidierung(byte[] validierungResult) throws DatenuebertragungAusnahme;

  /**
   * Fordert die Schlüsselparameter beim Server an.
   * 
   * @return Die Schlüsselparameter.
   */
  SchluesselparameterJson fordereSchluesselparameterAn() throws DatenuebertragungAusnahme;

}
