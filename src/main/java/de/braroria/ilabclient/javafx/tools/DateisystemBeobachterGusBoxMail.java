package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DateisystembeobachterLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterGusboxMail;
import de.braroria.ilabclient.javafx.tools.helpers.GusBoxMailHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Übernimmt eine Datei und schickt sie per Mail über die Gusbox.<br>
 * Die Dateierweiterungen der Anhänge geben an, welche Dateien versendet werden sollen.<br>
 *
 */
public class DateisystemBeobachterGusBoxMail extends DateisystemBeobachterMailBasis {
    /**
     * Filled only by the constructor and never reassigned, so every file this watcher handles
     * reads the same global Gusbox block.
     */
    private final EinstellungenDateisystemBeobachterGusboxMail einstellungenGusboxMail;
    private final EinstellungenDateisystemBeobachterGusboxMail.WatchFolderSettings einstellungenOrdnerBeobachten;

    /*
     * ======================================================================================================
     *  Konstruktor und Initialisierung
     * ======================================================================================================
     */

    /**
     * Constructor, Initialisierung.
     * @param einstellungenGlobal Globale Einstellungen
     * @param einstellungenGusboxMail Gusbox Mail Einstellungen
     * @param einstellungenOrdnerBeobachten Ordner Beobachten Einstellungen
     * @param typ DateisystemBeobachterTyp
     */
    public DateisystemBeobachterGusBoxMail(EinstellungenDateisystemBeobachter einstellungenGlobal,
            EinstellungenDateisystemBeobachterGusboxMail einstellungenGusboxMail,
            EinstellungenDateisystemBeobachterGusboxMail.WatchFolderSettings einstellungenOrdnerBeobachten, final DateisystemBeobachterManager.DateisystemBeobachterTyp typ) {
        super(einstellungenGlobal, einstellungenOrdnerBeobachten, typ);
        this.einstellungenGusboxMail = einstellungenGusboxMail;
        // Kept here as the concrete Gusbox type, because the settings file flag and the per-folder
        // transfer block are read from it later.
        this.einstellungenOrdnerBeobachten = einstellungenOrdnerBeobachten;
    }

    /*
     * ======================================================================================================
     *  Transfer per Gbox
     * ======================================================================================================
     */

    /**
     * Der Dateitransfer an die Gusbox beginnt.
     * 
     * @param dateiVerarbeiten Absolute Dateiname
     * @param transferSettings Einstellungen pro Datei
     * @param feldWertMap Felder und ihre Werte
     * @throws IOException Exception
     * @throws AddressException Exception
     */
    private void starteTransfer(final Path dateiVerarbeiten, final EinstellungenDateisystemBeobachterGusboxMail.TransferSettings transferSettings, final Map<String, String> feldWertMap) throws IOException,
            AddressException {
        // Must run first, since getAnhaenge() in the subject and body lines below reads the
        // attachments this call sets up.
        initialisiereTransfer(dateiVerarbeiten, transferSettings, feldWertMap);
        String gusBoxIP = transferSettings.gusboxIP;
        // Password, sender and recipients can each come from a field value in feldWertMap and not
        // only from the fixed setting.
        String anhangKennwort = ermittleWert("attachmentPassword", transferSettings.attachmentPassword, feldWertMap);
        String absender = ermittleWert("sender", transferSettings.sender, feldWertMap);
        String empfaenger = ermittleWert("recipients", transferSettings.recipients, feldWertMap);
        // Subject and body are patterns; placeholders are filled from the attachments and the
        // field values before the mail is sent.
        String betreff = ersetzePattern(transferSettings.subject, getAnhaenge(), feldWertMap);
        String mailText = ersetzePattern(transferSettings.content, getAnhaenge(), feldWertMap);

        // One recipients string can hold several comma-separated addresses; a malformed one throws
        // AddressException, which verarbeiteDatei rethrows as a runtime exception.
        InternetAddress[] empfaengerArray = InternetAddress.parse(empfaenger);
        List<String> empfaengerListe = Arrays.asList(empfaengerArray).stream().map(e -> e.toString()).collect(Collectors.toList());
        // A new id is taken for each transfer and passed to the Gusbox as the external id of this
        // mail.
        String externalId = getGuid();
        // A Boolean that was never set (null) counts as false, so safemail is only on when the
        // settings say so explicitly.
        boolean safemail = transferSettings.safemail != null && transferSettings.safemail;

        Map.Entry<Boolean, String> antwort = GusBoxMailHelper.erstelleGusBoxMailVersand(gusBoxIP).mitAbsender(absender).mitEmpfaenger(empfaengerListe).mitBetreff(betreff).mitMailText(mailText)
                .mitExternalId(externalId).mitSafemail(safemail).mitAnhaenge(getAnhaenge()).mitAnhangKennwort(anhangKennwort).verschickeMail();

        // The key of the answer is the success flag and the value is the error text, which is used
        // only on failure.
        if (!antwort.getKey()) {
            behandleFehler(antwort.getValue());
        } else {
            behandleFertig();
        }
    }

    /* (non-Javadoc)
     * @see de.braroria.ilabclient.javafx.tools.DateisystemBeobachterBasis#verarbeiteDatei(java.nio.file.Path)
     */
    @Override
    protected void verarbeiteDatei(final Path dateiVerarbeiten) throws IOException {
        String sDateiname = dateiVerarbeiten.getFileName().toString();
        // When settingsfileRequired is set, a file may only start a transfer once its settings
        // file is there; otherwise it is skipped silently.
        if (!pruefeObUebertragungGestartetWerdenSoll(sDateiname, einstellungenOrdnerBeobachten.settingsfileRequired)) {
            return;
        }

        EinstellungenDateisystemBeobachterGusboxMail.TransferSettings transferSettingsOrdner = ermittleEinstellungenOrdner();
        // Checked against the merged global and folder settings, so files whose extension is not
        // in the attachment list are ignored before any per-file settings are read.
        if (!pruefeObDateierweiterungUebertragenWerdenSoll(sDateiname, transferSettingsOrdner.attachmentExtensions)) {
            return;
        }

        EinstellungenDateisystemBeobachterGusboxMail.TransferSettings transferSettingsDatei = ermittleTransferSettingsDatei(dateiVerarbeiten, einstellungenOrdnerBeobachten.settingsfileRequired, EinstellungenDateisystemBeobachterGusboxMail.TransferSettings.class);
        // Field values are collected with the folder settings, before the per-file settings are
        // merged in.
        Map<String, String> feldWertMap = ermittleFelder(dateiVerarbeiten, transferSettingsOrdner);
        try {
            // A "dialogCancel" entry means the input dialog was cancelled; then no mail is sent
            // and the file is left as it is.
            if (!feldWertMap.containsKey("dialogCancel")) {
                starteTransfer(dateiVerarbeiten, ermittleEinstellungenDatei(transferSettingsOrdner, transferSettingsDatei), feldWertMap);
            }
        } catch (AddressException e) {
            throw new DateisystembeobachterLaufzeitausnahme(e);
        }
    }

    /*
     * ======================================================================================================
     *  Ermittle Einstellungen Datei und Ordner
     * ======================================================================================================
     */

    /**
     * Werden Einstellungen für die Datei gefunden, werden sie mit denen für den Ordner, bzw. globale Einstellungen, verschmolzen.<br>
     * Die Dateieinstellungen überschreiben die Werte der Ordnereinstellungen, bzw. der globalen Einstellungen.
     * @param transferSettingsOrdner Ordner Einstellungen, bzw. globale Einstellungen
     * @param transferSettingsDatei Datei Einstellungen
     * @return die zu verwendenden Einstellungen für die Datei
     */
    private EinstellungenDateisystemBeobachterGusboxMail.TransferSettings ermittleEinstellungenDatei(EinstellungenDateisystemBeobachterGusboxMail.TransferSettings transferSettingsOrdner, EinstellungenDateisystemBeobachterGusboxMail.TransferSettings transferSettingsDatei) {
        // Working on a Gson copy keeps the shared folder settings unchanged when per-file values
        // overwrite fields.
        EinstellungenDateisystemBeobachterGusboxMail.TransferSettings transferSettingsVerwenden = CommonHelpers.kopiereObjektMitGson(transferSettingsOrdner);
        if (transferSettingsDatei != null) {
            uebernehmeEinstellungen(transferSettingsDatei, transferSettingsVerwenden);
        }
        return transferSettingsVerwenden;
    }


    /**
     * @return die Einstellungen des aktuell beobachteten Ordners.<br>
     * Wird ein Globaler Block benutzt, so werden die globalen Einstellungen von den Ordner Einstellungen überschrieben.<br>
     * Werden keine globalen Ordnereinstellungen untersützt, so werden nur die ordnerspezifischen Einstellungen verwendet
     */
    private EinstellungenDateisystemBeobachterGusboxMail.TransferSettings ermittleEinstellungenOrdner() {
        EinstellungenDateisystemBeobachterGusboxMail.TransferSettings transferSettingsVerwenden;
        // Global block first, then folder values on top: with gusboxIP "A" globally and "B" in the
        // folder, the result is "B".
        if (einstellungenGusboxMail.transferSettingsGlobal != null) {
            transferSettingsVerwenden = CommonHelpers.kopiereObjektMitGson(einstellungenGusboxMail.transferSettingsGlobal);
        } else {
            // TransferSettings is an inner class and needs an enclosing instance, so a throwaway
            // outer object is made here.
            transferSettingsVerwenden = new EinstellungenDateisystemBeobachterGusboxMail().new TransferSettings();
        }
        if (einstellungenOrdnerBeobachten.transferSettings != null) {
            uebernehmeEinstellungen(einstellungenOrdnerBeobachten.transferSettings, transferSettingsVerwenden);
        }
        return transferSettingsVerwenden;
    }

    /**
     * Die Einstellungen in der Quelle übernimmt die Einstellungen in dem Ziel.
     * @param quelle TransferSettings von denen die Einstellungen kommen
     * @param ziel TransferSettings in denen die Einstellungen übernommen werden
     */
    private void uebernehmeEinstellungen(EinstellungenDateisystemBeobachterGusboxMail.TransferSettings quelle, EinstellungenDateisystemBeobachterGusboxMail.TransferSettings ziel) {
        uebernehmeEinstellungenAllgemein(quelle, ziel);
        // Only non-null source values overwrite, so a field missing in the source keeps the value
        // already in the target.
        if (quelle.gusboxIP != null) {
            ziel.gusboxIP = quelle.gusboxIP;
        }
        if (quelle.safemail != null) {
            ziel.safemail = quelle.safemail;
        }
    }


}
