/*
 * Watches a folder and, for each file whose name ends in .ldt in any letter case, starts a
 * temporary result import through the message interface. verarbeiteDatei first filters by
 * extension and picks the config name from the folder's transfer settings. It then moves the file
 * into processing under a fresh GUID and reads its bytes back. Empty content goes to the error
 * area; otherwise a DatenuebertragungStartenNachricht is built and handed to
 * starteNachrichtenverarbeitung. The same GUID addresses the file in each of these steps.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DateisystembeobachterLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterImportTemporaer;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;

/**
 * Erkennt Ordneraktivitäten eines zu beobachtenden Ordners (z.B.\ geschaffene Datei) und startet
 * für die Datei einen temporären Befundimport.<br>
 *
 */
public class DateisystemBeobachterImportTemporaer extends DateisystemBeobachterMitNachrichtenSchnittstelleBasis {

    /**
     * Typed reference to the folder settings, needed to read transferSettings; the base
     * constructor receives the same object.
     */
    private final EinstellungenDateisystemBeobachterImportTemporaer.WatchFolderSettingsImportTemporaer einstellungenOrdnerBeobachten;

    /**
     * Initialisierung.
     * 
     * @param einstellungenGlobal Globale Einstellungen Block
     * @param einstellungenImportTemporaer Import Temporaere Einstellungen Block
     * @param einstellungenOrdnerBeobachten Ordner Beobachten Einstellungen Block
     * @param typ DateisystemBeobachterTyp
     */
    public DateisystemBeobachterImportTemporaer(final EinstellungenDateisystemBeobachter einstellungenGlobal, final EinstellungenDateisystemBeobachterImportTemporaer einstellungenImportTemporaer,
            final EinstellungenDateisystemBeobachterImportTemporaer.WatchFolderSettingsImportTemporaer einstellungenOrdnerBeobachten, final DateisystemBeobachterManager.DateisystemBeobachterTyp typ) {
        super(einstellungenGlobal, einstellungenOrdnerBeobachten, typ);
        this.einstellungenOrdnerBeobachten = einstellungenOrdnerBeobachten;
    }



    /*
     * =================================================================================
     *  Dateibearbeitung
     * =================================================================================
     */

    /*
     * (non-Javadoc)
     * @see de.braroria.ilabclient.javafx.tools.DateisystemBeobachterBasis#verarbeiteDatei(java.nio.file.Path)
     */
    @Override
    protected void verarbeiteDatei(final Path dateiVerarbeiten) throws IOException {
        // Locale.ROOT keeps the lowercase step independent of the default locale, so "BEFUND.LDT"
        // matches; other files are ignored and left where they are.
        if (!dateiVerarbeiten.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".ldt")) {
            return;
        }
        EinstellungenDateisystemBeobachterImportTemporaer.TransferSettings transferSettings = einstellungenOrdnerBeobachten.transferSettings;
        String configname = null;
        // werden Attribute benutzt und wurde ein Configname angegeben
        if (transferSettings != null) {
            // A missing or empty configname leaves configname null, which later selects the
            // currently selected config.
            if (transferSettings.configname != null && !transferSettings.configname.isEmpty()) {
                configname = transferSettings.configname;
            }
        }
        // A new random GUID per file is passed to the move, the read-back, the error handling and
        // the message start, tying them to this one file.
        String guid = UUID.randomUUID().toString();

        try {
            // Verschieben in unser Verzeichnis
            verschiebeInVerarbeitung(guid, dateiVerarbeiten);
        } catch (IOException e) {
            // A failed move is rethrown unchecked, and nothing after it runs, so the file is
            // neither read nor sent.
            throw new DateisystembeobachterLaufzeitausnahme(e);
        }

        // Reads from the processing location resolved from the GUID and the original file name,
        // since the watched path no longer holds the file.
        byte[] bytes = Helpers.fileReadAllBytes(holeDateiAusVerarbeitung(guid, dateiVerarbeiten.getFileName().toString()).toString());
        // A null result and a zero-length file are both treated as having no content.
        if (bytes == null || bytes.length == 0) {
            verschiebeInFehler(guid, I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_KEIN_INHALT.getMeldung(dateiVerarbeiten.getFileName().toString()));
            return;
        }

        DatenuebertragungStartenNachricht dueNachricht = new DatenuebertragungStartenNachricht();
        // The user name is set only when a user is present; otherwise the message carries none.
        User user = Datastore.getInstance().getUser();
        if (null != user) {
            dueNachricht.setBenutzer(user.getBenutzer());
        }
        dueNachricht.setDatenBytes(bytes);
        dueNachricht.setDateiname(dateiVerarbeiten.getFileName().toString());
        dueNachricht.setDueFunktion(DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER);
        if (configname != null) {
            dueNachricht.setConfig(configname);
        } else {
            // Fallback when the folder settings name no config.
            dueNachricht.setConfig(Datastore.getInstance().getSelectedConfig().getConfigname());
        }
        dueNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        starteNachrichtenverarbeitung(dueNachricht, guid);
    }
}
