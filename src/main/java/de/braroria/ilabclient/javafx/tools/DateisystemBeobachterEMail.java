/*
 * Watcher that sends each accepted incoming file by e-mail. verarbeiteDatei first checks whether a
 * transfer should start and whether the file extension is allowed, then builds the effective
 * transfer settings. Global settings are overlaid by the folder settings and these by the per-file
 * settings. It also collects a field map, and unless that map has a dialogCancel key,
 * starteTransfer sends the mail through the EMailHelper builder. The result is passed to
 * behandleFehler or behandleFertig.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterEMail;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterEMail.TransferSettings;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.DateisystemBeobachterTyp;
import de.braroria.ilabclient.javafx.tools.helpers.EMailHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DateisystemBeobachterEMail extends DateisystemBeobachterMailBasis {

  private static final Logger LOG = LogManager.getLogger();

  private final EinstellungenDateisystemBeobachterEMail einstellungenEMail;
  private final EinstellungenDateisystemBeobachterEMail.WatchFolderSettings einstellungenOrdnerBeobachten;

  public DateisystemBeobachterEMail(EinstellungenDateisystemBeobachter einstellungenGlobal, EinstellungenDateisystemBeobachterEMail einstellungenEMail,
      EinstellungenDateisystemBeobachterEMail.WatchFolderSettings einstellungenOrdnerBeobachten, DateisystemBeobachterTyp typ) {
    super(einstellungenGlobal, einstellungenOrdnerBeobachten, typ);

    this.einstellungenEMail = einstellungenEMail;
    this.einstellungenOrdnerBeobachten = einstellungenOrdnerBeobachten;
  }

  @Override
  protected void verarbeiteDatei(Path dateiVerarbeiten) throws IOException {
    String dateiname = dateiVerarbeiten.getFileName().toString();

    // Each check can end processing early, before any settings are merged or any mail is built.
    if (!pruefeObUebertragungGestartetWerdenSoll(dateiname, einstellungenOrdnerBeobachten.settingsfileRequired)) {
      return;
    }

    // The folder settings are built first because the allowed attachment extensions come from the
    // merged global and folder settings.
    TransferSettings transferSettingsOrdner = ermittleEinstellungenOrdner();

    if (!pruefeObDateierweiterungUebertragenWerdenSoll(dateiname, transferSettingsOrdner.attachmentExtensions)) {
      return;
    }

    // Ermittle TransferSettings der Datei
    TransferSettings transferSettingsDatei = ermittleTransferSettingsDatei(dateiVerarbeiten,
        einstellungenOrdnerBeobachten.settingsfileRequired, TransferSettings.class);

    // Ermittle Map der Felder und entsprechenden Werte
    Map<String, String> feldWertMap = ermittleFelder(dateiVerarbeiten, transferSettingsOrdner);
    
    // Prüfe, ob der Transfer gestartet werden soll:
    if (!feldWertMap.containsKey("dialogCancel")) {

      // Starte Transfer
      starteTransfer(dateiVerarbeiten, ermittleEinstellungenDatei(transferSettingsOrdner, transferSettingsDatei), feldWertMap);
    }

  }

  /**
   * Per-file settings override the folder settings; without a per-file settings object the folder
   * settings apply unchanged.
   */
  private TransferSettings ermittleEinstellungenDatei(TransferSettings transferSettingsOrdner,
      TransferSettings transferSettingsDatei) {

    // Übernehme Transfereinstellungen des Ordners
    TransferSettings transferSettingsVerwenden = CommonHelpers.kopiereObjektMitGson(transferSettingsOrdner);

    // Übernehme Einstellungen der Datei
    if (null != transferSettingsDatei) {
      uebernehmeEinstellungen(transferSettingsDatei, transferSettingsVerwenden);
    }

    return transferSettingsVerwenden;
  }

  /**
   * Precedence is global first, then folder on top; per-file values are added later in
   * ermittleEinstellungenDatei.
   */
  private EinstellungenDateisystemBeobachterEMail.TransferSettings ermittleEinstellungenOrdner() {
    EinstellungenDateisystemBeobachterEMail.TransferSettings transferSettingsVerwenden;
    // Übernehme globale Transfereinstellungen
    if (einstellungenEMail.transferSettingsGlobal != null) {
      transferSettingsVerwenden = CommonHelpers.kopiereObjektMitGson(einstellungenEMail.transferSettingsGlobal);
    } else {
      // TransferSettings is an inner class, so a new outer EinstellungenDateisystemBeobachterEMail
      // serves as its enclosing instance.
      transferSettingsVerwenden = new EinstellungenDateisystemBeobachterEMail().new TransferSettings();
    }

    // Übernehme Einstellungen des Ordners
    if (einstellungenOrdnerBeobachten.transferSettings != null) {
      uebernehmeEinstellungen(einstellungenOrdnerBeobachten.transferSettings, transferSettingsVerwenden);
    }

    return transferSettingsVerwenden;
  }

  private void starteTransfer(Path dateiVerarbeiten, TransferSettings transferSettings, Map<String, String> feldWertMap) throws IOException {

    initialisiereTransfer(dateiVerarbeiten, transferSettings, feldWertMap);

    String mailHost = null;
    Integer mailPort = null;
    boolean sslAktiv = false;
    boolean tlsAktiv = false;
    String username = null;
    String password = null;

    // Without a mailserver block, host and port stay null and SSL and TLS stay off.
    if (null != transferSettings.mailserver) {

      mailHost = transferSettings.mailserver.host;
      mailPort = transferSettings.mailserver.port;
      // A Boolean flag that is null counts as false.
      sslAktiv = null != transferSettings.mailserver.sslEnable && transferSettings.mailserver.sslEnable;
      tlsAktiv = null != transferSettings.mailserver.tlsEnable && transferSettings.mailserver.tlsEnable;
    }

    if (null != transferSettings.authentication) {
      username = transferSettings.authentication.username;
      password = transferSettings.authentication.password;
    }

    // Ermittle Anhang Kennwort
    String anhangKennwort = ermittleWert("attachmentPassword", transferSettings.attachmentPassword, feldWertMap);

    // Ermittle Schlüssellänge
    int schluessellaenge = 0;
    // A null value keeps 0; a value that is not a number, e.g. "abc", logs a warning and also
    // keeps 0.
    String schluessellaengeString = ermittleWert("encryptionKeylength", transferSettings.encryptionKeylength, feldWertMap);
    if (null != schluessellaengeString) {
      try {
        schluessellaenge = Integer.parseInt(schluessellaengeString);
      } catch (Exception e) {
        LOG.warn("Schlüssellänge fehlerhaft konfiguriert, verwende Default-Wert: " + e.toString());
      }
    }

    // Ermittle Verschlüsselungsalgorithmus
    String verschluesselungsalgorithmus = ermittleWert("encryptionAlgorithm", transferSettings.encryptionAlgorithm, feldWertMap);

    // Ermittle weitere Daten
    String absender = ermittleWert("sender", transferSettings.sender, feldWertMap);
    String empfaenger = ermittleWert("recipients", transferSettings.recipients, feldWertMap);
    String empfaengerCC = ermittleWert("recipientsCC", transferSettings.recipientsCC, feldWertMap);
    String empfaengerBCC = ermittleWert("recipientsBCC", transferSettings.recipientsBCC, feldWertMap);
    // Subject and body go through ersetzePattern together with the attachments, not through
    // ermittleWert like the other fields.
    String betreff = ersetzePattern(transferSettings.subject, getAnhaenge(), feldWertMap);
    String mailText = ersetzePattern(transferSettings.content, getAnhaenge(), feldWertMap);

    // The processing folder serves as the temporary folder; the username and password are passed
    // only to the final send call.
    Map.Entry<Boolean, String> antwort = EMailHelper.erstelleEMailVersand(mailHost, mailPort).mitSslAktiv(sslAktiv).mitTlsAktiv(tlsAktiv).mitAbsender(absender)
        .mitEmpfaenger(empfaenger).mitEmpfaengerCC(empfaengerCC).mitEmpfaengerBCC(empfaengerBCC).mitBetreff(betreff).mitMailText(mailText)
        .mitAnhaenge(getAnhaenge()).mitAnhangKennwort(anhangKennwort).mitSchluessellaenge(schluessellaenge)
        .mitVerschluesselungsalgorithmus(verschluesselungsalgorithmus).mitVerzeichnisTemp(getVerzeichnisVerarbeitung()).verschickeMail(username, password);

    // A false key means the send failed, and the value is passed to behandleFehler as its message.
    if (!antwort.getKey()) {
      behandleFehler(antwort.getValue());
    } else {
      behandleFertig();
    }
  }

  /**
   * Only non-null source fields overwrite the target, so a file setting with just a port keeps the
   * host from the folder or global settings.
   */
  private void uebernehmeEinstellungen(TransferSettings quelle, TransferSettings ziel) {

    // Übernehme Einstellungen allgemein
    uebernehmeEinstellungenAllgemein(quelle, ziel);

    // Übersteuere einzeln überschreibbare Einstellungen

    // Mailserver
    if (null != quelle.mailserver) {
      if (null == ziel.mailserver) {
        // An empty target block is created first, using einstellungenEMail as the enclosing
        // instance, so single fields can be copied into it.
        ziel.mailserver = einstellungenEMail.new MailserverSettings();
      }

      if (null != quelle.mailserver.host) {
        ziel.mailserver.host = quelle.mailserver.host;
      }

      if (null != quelle.mailserver.port) {
        ziel.mailserver.port = quelle.mailserver.port;
      }

      if (null != quelle.mailserver.sslEnable) {
        ziel.mailserver.sslEnable = quelle.mailserver.sslEnable;
      }

      if (null != quelle.mailserver.tlsEnable) {
        ziel.mailserver.tlsEnable = quelle.mailserver.tlsEnable;
      }
    }

    // Authentifizierung
    if (null != quelle.authentication) {
      if (null == ziel.authentication) {
        ziel.authentication = einstellungenEMail.new AuthenticationSettings();
      }

      if (null != quelle.authentication.username) {
        ziel.authentication.username = quelle.authentication.username;
      }
      if (null != quelle.authentication.password) {
        ziel.authentication.password = quelle.authentication.password;
      }
    }
  }

}
