package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Rueckfrage;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.AbbruchException;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ArchivAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.dbitech.Lab;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ITechLabsSettings;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageAntwortNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStatusNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.nachrichten.StatusAnfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.StatusNachricht;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Datenübertragung (Hauptklasse).
 */
@Deprecated
public class DatenuebertragungAlt implements Runnable {

    private static final Logger LOG = LogManager.getLogger();

    private TeltetixHttpClient httpClient;

    private String sConfignameGruppe = null;

    private String sSprache;

    private String sRef;

    private Authentifizierungsdaten authentifizierungsdaten = null;

    private boolean bRueckfrageMoeglich = false;    // wenn true, öffnen sich Dialoge, wo der Benutzer etwas auswählen oder eingeben kann

    private RueckfrageAntwort rueckfrageAntwort;

    private boolean bFehlerLoggen = false;   // wenn true, werden auftretende Fehler ins Logfile geschrieben und nicht nur eine verständliche Meldung ins Logfile 

    private ResourceBundle resources = I18n.getBundle();

    private Kommunikationspartner kommunikationspartner = null;

    private boolean bAbbrechbar = true;      // angezeigt wird der Button zum Abbrechen

    private String sAuftragAnlegenDateiname = null;
    private byte[] baAuftragAnlegenBytes = null;
    private boolean bAuftragAnlegenBereitstellen = true;

    private Suchparameter suchparameter;

    private File fDateiHochladen;

    private String sKennwortNeuHex;

    /**
     * Authentifizierungsdaten.
     */
    public static class Authentifizierungsdaten {

        private String sLoginname;
        private String sPasswort;
        private String sZertifikatDateiname;
        private String sZertifikatKennwort;

        public String getLoginname() {
            return sLoginname;
        }

        public void setLoginname(String sLoginname) {
            this.sLoginname = sLoginname;
        }

        public String getPasswort() {
            return sPasswort;
        }

        public void setPasswort(String sPasswort) {
            this.sPasswort = sPasswort;
        }

        public String getZertifikatDateiname() {
            return sZertifikatDateiname;
        }

        public void setZertifikatDateiname(String sZertifikatDateiname) {
            this.sZertifikatDateiname = sZertifikatDateiname;
        }

        public String getZertifikatKennwort() {
            return sZertifikatKennwort;
        }

        public void setZertifikatKennwort(String sZertifikatKennwort) {
            this.sZertifikatKennwort = sZertifikatKennwort;
        }
    }

    /**
     * Sollen im Client Schaltflächen angezeigt werden, um einzelne Laufzeiten der Datenübertragung abzubrechen?
     *
     * @param bAbbrechbar
     *            Wert
     */
    public void setAbbrechbar(boolean bAbbrechbar) {
        this.bAbbrechbar = bAbbrechbar;
    }

    /**
     * Kommunikationspartner (Initiator) setzen.
     *
     * @param kommunikationspartner
     *            Kommunikationspartner
     */
    public void setKommunikationspartner(Kommunikationspartner kommunikationspartner) {
        this.kommunikationspartner = kommunikationspartner;
    }

    /**
     * Kommunikationspartner (Initiator) liefern.
     *
     * @return Kommunikationspartner
     */
    public Kommunikationspartner getKommunikationspartner() {
        return this.kommunikationspartner;
    }


    /**
     * Verschickt eine Nachricht an alle Graphical User Interfaces (im Moment nur an eines).
     *
     * @param n
     *            Nachricht
     */
    private void sendeNachrichtAnAlle(Nachricht n) {
        // Receiver and sender are overwritten, so values set by the caller are lost.
        n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        n.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            // Send errors are only logged; the transfer goes on without the message.
            n.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }

    /**
     * Verschickt eine Nachricht an den Initiator (der die Hauptklasse aufgerufen hat).
     *
     * @param n
     *            Nachricht
     */
    private void sendeNachrichtAnInitiator(Nachricht n) {
        // Without an initiator, messages meant for it are dropped silently.
        if (this.kommunikationspartner == null) {
            return;
        }
        n.setEmpfaenger(this.kommunikationspartner);
        n.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            n.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }

    /**
     * Statusnachricht verschicken.
     *
     * @param i18nKey
     *            Schlüssel in der Properties-Datei
     * @param argumente
     *            Argumente für die Meldung
     */
    private void sendeStatusnachricht(I18nKey i18nKey, String... argumente) {
        // Same check as in sendeNachrichtAnInitiator; it also avoids building a message nobody
        // receives.
        if (this.kommunikationspartner != null) {
            DatenuebertragungStatusNachricht statusNachricht = new DatenuebertragungStatusNachricht();
            statusNachricht.setNachricht(new I18nMeldung(i18nKey, (Object[]) argumente));
            sendeNachrichtAnInitiator(statusNachricht);
        }
    }


    /**
     * Erstellt eine Statusnachricht als Antwort auf eine Statusanfrage und schickt sie an die GUI.
     *
     * @param n
     *            Nachricht
     */
    public static void verarbeiteStatusAnfrage(StatusAnfrageNachricht n) {

        // Statusnachricht verschicken
        StatusNachricht statusNachricht = new StatusNachricht();
        // Static so that a status request can be answered without a running transfer object.
        statusNachricht.setNaechsterAutomatischerAbruf(AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
        statusNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        statusNachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            statusNachricht.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }

    }

    /**
     * Statusnachricht verschicken.
     */
    private void sendeStatusnachrichtFuerUpdatesuche() {
        // The status goes to the GUI, but only when an initiator is set.
        if (this.kommunikationspartner == null) {
            return;
        }
        StatusNachricht statusNachricht = new StatusNachricht();
        statusNachricht.setNurFuerUpdatesuche(true);
        statusNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        statusNachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        try {
            statusNachricht.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }


    /**
     * Einen Nachrichtenempfänger hinzufügen und warten, bis der Empfänger die Nachricht erhält.
     *
     * @param rueckfrage
     *            Rückfrage
     * @return Antwort auf die Rückfrage
     */
    private RueckfrageAntwort verschickeRueckfrageUndWarteAufAntwort(Rueckfrage rueckfrage) {

        // Reset first, so an answer from an earlier question is never returned for this one.
        this.rueckfrageAntwort = null;

        // Without an initiator there is nobody to ask, and null makes the callers throw an
        // AbbruchException.
        if (this.kommunikationspartner == null) {
            return null;
        }

        Lock lWarteAufRueckfrageAntwort = new ReentrantLock();
        final Condition cRueckfrageAntwortErhalten = lWarteAufRueckfrageAntwort.newCondition();

        // A fresh random id gives this question its own receiver, so the answer reaches only this
        // waiting call.
        Kommunikationspartner kpDatenuebertragung = new Kommunikationspartner(
                Kommunikationspartner.Typ.DATENUEBERTRAGUNG, UUID.randomUUID().toString());
        // The receiver is only kept by the reference; creating it is what registers it for
        // delivery of the answer.
        @SuppressWarnings("unused")
        NachrichtenEmpfaenger nachrichtenEmpfaenger = new NachrichtenEmpfaenger(kpDatenuebertragung) {
            @Override
            public void stelleNachrichtZu(Nachricht n) {

                // Antwort auf die Rückfrage erhalten
                if (n instanceof DatenuebertragungRueckfrageAntwortNachricht) {
                    DatenuebertragungRueckfrageAntwortNachricht dn = (DatenuebertragungRueckfrageAntwortNachricht) n;
                    // The answer is stored before signalling, so the woken thread reads it after
                    // reacquiring the lock.
                    DatenuebertragungAlt.this.rueckfrageAntwort = dn.getRueckfrageAntwort();
                    lWarteAufRueckfrageAntwort.lock();
                    cRueckfrageAntwortErhalten.signalAll();
                    lWarteAufRueckfrageAntwort.unlock();
                }

            }
        };
        DatenuebertragungRueckfrageNachricht nachricht = new DatenuebertragungRueckfrageNachricht();
        nachricht.setSender(kpDatenuebertragung);
        nachricht.setEmpfaenger(this.kommunikationspartner);
        nachricht.setRueckfrage(rueckfrage);
        try {
            nachricht.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
            return null;
        }
        // The lock is taken only after sending, so an answer arriving before await starts signals
        // nobody and the wait runs until the timeout.
        lWarteAufRueckfrageAntwort.lock();
        try {
            // Waits at most five minutes; on timeout the lock is still released below and the
            // answer is whatever arrived, usually null, which callers treat as abort.
            cRueckfrageAntwortErhalten.await(5, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // On interrupt the lock acquired above stays held by this thread, because the early
            // return skips the unlock.
            LOG.error(e);
            return null;
        }
        lWarteAufRueckfrageAntwort.unlock();

        return rueckfrageAntwort;
    }


    /**
     * Besorgt Logindaten aus der Konfiguration oder vom Benutzer (indem er gefragt wird).
     *
     * @param config
     *            Konfiguration
     * @param bZuruecksetzen
     *            bereits ermittelte Authentifizierungsdaten nicht wiederverwenden
     * @param bNurZertifikat
     *            nur die Zertifikatsdaten ermitteln, nicht Benutzername/Kennwort
     * @return Besorgte Logindaten
     * @throws AbbruchException
     *             Rückfrage wurde abgebrochen oder ist nicht möglich
     */
    private Authentifizierungsdaten ermittleLogindaten(Config config, boolean bZuruecksetzen, boolean bNurZertifikat)
            throws AbbruchException {

        // Cached data is reused unless a reset is requested; a reset always builds a new object,
        // even if asking the user fails later.
        if (!bZuruecksetzen && this.authentifizierungsdaten != null) {
            return this.authentifizierungsdaten;
        }
        this.authentifizierungsdaten = new Authentifizierungsdaten();

        String sZertifikatDateiname = null;
        String sZertifikatKennwort = null;
        if (config.getEinstellungen().getAnmeldung().getZertifikat() != null) {
            sZertifikatDateiname = config.getEinstellungen().getAnmeldung().getZertifikat().getDateiname();
            sZertifikatKennwort = config.getEinstellungen().getAnmeldung().getZertifikat().getKennwort();
        }
        boolean bZertifikatDateinameFehlt = CommonHelpers.istNullOderWhitespace(sZertifikatDateiname);
        boolean bZertifikatKennwortFehlt = CommonHelpers.istNullOderWhitespace(sZertifikatKennwort);

        this.authentifizierungsdaten.setZertifikatDateiname(sZertifikatDateiname);
        this.authentifizierungsdaten.setZertifikatKennwort(sZertifikatKennwort);

        // The user is only asked for the certificate password when a file name is configured but
        // the password is missing; without a file name no question is asked.
        if (!bZertifikatDateinameFehlt && bZertifikatKennwortFehlt) {
            if (!this.bRueckfrageMoeglich) {
                throw new AbbruchException();
            }
            String sAufforderung = MessageFormat.format(this.resources.getString("laboranmeldung.aufforderung.zertifikatkennwort"), sZertifikatDateiname);
            Rueckfrage rueckfrage = Rueckfrage.erstelleFuerZertifikatkennwort(config.getBenutzer(), config.getConfigname(),
                    new I18nMeldung(sAufforderung));
            RueckfrageAntwort rueckfrageAntwort = verschickeRueckfrageUndWarteAufAntwort(rueckfrage);
            if (rueckfrageAntwort == null || rueckfrageAntwort.isAbbruch()) {
                throw new AbbruchException();
            }
            this.authentifizierungsdaten.setZertifikatKennwort(rueckfrageAntwort.getKennwort());
        }

        if (!bNurZertifikat) {

            String sBenutzer = config.getEinstellungen().getAnmeldung().getBenutzername();
            String sKennwort = config.getEinstellungen().getAnmeldung().getKennwort();
            this.authentifizierungsdaten.setLoginname(sBenutzer);
            this.authentifizierungsdaten.setPasswort(sKennwort);

            // Only labs with user name and password login require a user name; for other labs only
            // a missing password triggers the question.
            boolean bBenutzerErforderlich = (Datastore.getInstance()
                            .getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor()).getAuthentifizierung() == ITechLabsSettings.Authentifizierung.BENUTZERNAME_KENNWORT);

            boolean bBenutzerFehlt = CommonHelpers.istNullOderWhitespace(sBenutzer);
            // The password counts as missing only when null or empty, while the user name also
            // counts as missing when it is only whitespace.
            boolean bKennwortFehlt = CommonHelpers.istNullOderLeer(sKennwort);
            if (bKennwortFehlt || (bBenutzerFehlt && bBenutzerErforderlich)) {
                // Without allowed dialogs missing credentials abort instead of continuing with
                // incomplete data.
                if (!this.bRueckfrageMoeglich) {
                    throw new AbbruchException();
                }
                String sAufforderung;
                if (!bBenutzerErforderlich) {
                    sAufforderung = MessageFormat.format(this.resources.getString("laboranmeldung.aufforderung.passwort.config"), config.ermittleName());
                } else {
                    // If the lab is unknown, the prompt stays an empty string.
                    String sLaborname = "";
                    if (config.getEinstellungen().getAnmeldung().getLabor() != null) {
                        Lab lab = Datastore.getInstance().getLab(config.getEinstellungen().getAnmeldung().getLabor());
                        if (lab != null) {
                            sLaborname = lab.getNameLong();
                        }
                    }
                    sAufforderung = sLaborname;
                }
                Rueckfrage rueckfrage = Rueckfrage.erstelleFuerLaboranmeldung(config.getBenutzer(), config.getConfigname(), sBenutzer, bBenutzerFehlt,
                        !bBenutzerErforderlich, new I18nMeldung(sAufforderung));
                RueckfrageAntwort rueckfrageAntwort = verschickeRueckfrageUndWarteAufAntwort(rueckfrage);
                if (rueckfrageAntwort == null || rueckfrageAntwort.isAbbruch()) {
                    throw new AbbruchException();
                }
                sBenutzer = rueckfrageAntwort.getBenutzername();
                sKennwort = rueckfrageAntwort.getKennwort();
                this.authentifizierungsdaten.setLoginname(sBenutzer);
                this.authentifizierungsdaten.setPasswort(sKennwort);
            }

        }

        // Null login data are replaced by empty strings, so callers never get null here, also when
        // only the certificate was requested.
        if (this.authentifizierungsdaten.getLoginname() == null) {
            this.authentifizierungsdaten.setLoginname("");
        }
        if (this.authentifizierungsdaten.getPasswort() == null) {
            this.authentifizierungsdaten.setPasswort("");
        }

        return this.authentifizierungsdaten;
    }


    /**
     * Sprache setzen.
     *
     * @param sSprache
     *            Sprache
     */
    public void setSprache(String sSprache) {
        // Null falls back to the default bundle and its language, so sSprache and resources always
        // match.
        if (sSprache == null) {
            this.sSprache = I18n.getBundle().getLocale().getLanguage();
            this.resources = I18n.getBundle();
        } else {
            this.sSprache = sSprache;
            this.resources = I18n.ladeBundle(new Locale(sSprache));
        }
    }


    /**
     * Ref setzen.
     *
     * @param sRef
     *            Ref
     */
    public void setRef(String sRef) {
        this.sRef = sRef;
    }

    /**
     * Suchparameter setzen.
     *
     * @param sp
     *            Suchparameter
     */
    public void setSuchparameter(Suchparameter sp) {
        this.suchparameter = sp;
    }

    /**
     * Hochzuladende Datei setzen.
     *
     * @param fDateiHochladen
     *            Datei
     */
    public void setDateiHochladen(File fDateiHochladen) {
        this.fDateiHochladen = fDateiHochladen;
    }

    /**
     * Neues Kennwort setzen.
     *
     * @param sKennwortNeuHex
     *            Kennwort
     */
    public void setKennwortNeuHex(String sKennwortNeuHex) {
        this.sKennwortNeuHex = sKennwortNeuHex;
    }


    /**
     * Configname-Gruppe setzen.
     *
     * @param sConfignameGruppe
     *            Wert
     */
    public void setConfignameGruppe(String sConfignameGruppe) {
        this.sConfignameGruppe = sConfignameGruppe;
    }

    /**
     * Inhalt der Auftragsdatei setzen.
     *
     * @param baAuftragAnlegenBytes
     *            Inhalt der Auftragsdatei
     */
    public void setAuftragAnlegenBytes(byte[] baAuftragAnlegenBytes) {
        this.baAuftragAnlegenBytes = baAuftragAnlegenBytes;
    }

    /**
     * Dateiname der Auftragsdatei setzen.
     *
     * @param sAuftragAnlegenDateiname
     *            Wert
     */
    public void setAuftragAnlegenDateiname(String sAuftragAnlegenDateiname) {
        this.sAuftragAnlegenDateiname = sAuftragAnlegenDateiname;
    }

    /**
     * Auftragsdatei bereitstellen.
     *
     * @param bAuftragAnlegenBereitstellen
     *            Wert
     */
    public void setAuftragAnlegenBereitstellen(boolean bAuftragAnlegenBereitstellen) {
        this.bAuftragAnlegenBereitstellen = bAuftragAnlegenBereitstellen;
    }

    /**
     * Wenn true, öffnen sich Dialoge, wo der Benutzer etwas auswählen oder eingeben kann.
     *
     * @param bRueckfrageMoeglich
     *            Wert
     */
    public void setRueckfrageMoeglich(boolean bRueckfrageMoeglich) {
        this.bRueckfrageMoeglich = bRueckfrageMoeglich;
    }

    /**
     * Wenn true, werden auftretende Fehler ins Logfile geschrieben und nicht nur eine verständliche Meldung ins
     * Logfile
     *
     * @param bFehlerLoggen
     *            Wert
     */
    public void setFehlerLoggen(boolean bFehlerLoggen) {
        this.bFehlerLoggen = bFehlerLoggen;
    }


    /**
     * Bricht die gerade ausgeführte Datenübertragung ab, falls vorhanden.
     */
    public void stoppeDatenuebertragung() {
        try {
            // Without a running client there is nothing to abort and the call does nothing.
            if (null != this.httpClient) {
                this.httpClient.brecheUebertragungAb();
            }
        } catch (HttpClientAusnahme e) {
            LOG.error(e);
        }
    }


    /**
     * Datei aus Backup entschlüsseln (ohne Angabe von Metadaten), bei Fehler wird Exception geworfen.
     *
     * @param fDateiAusBackup
     *            Datei
     * @return Entschlüsselte Datei
     * @throws IOException
     *             I/O-Fehler
     * @throws ArchivAusnahme
     *             Entschlüsseln nicht möglich, keine Daten vorhanden
     */
    public static byte[] entschluesseleDateiAusBackup(File fDateiAusBackup) throws IOException, ArchivAusnahme {
        // Null metadata means the metadata read from the file are checked but not handed back.
        return entschluesseleDateiMitMetadatenAusBackup(fDateiAusBackup, null);
    }

    /**
     * Datei aus Backup entschlüsseln (mit Angabe von Metadaten), bei Fehler wird Exception geworfen.
     *
     * @param fDateiAusBackup
     *            Datei
     * @param archivMetadaten
     *            Archivmetadaten (werden mit gelesenen Daten aktualisiert)
     * @return Entschlüsselte Datei
     * @throws IOException
     *             I/O-Fehler
     * @throws ArchivAusnahme
     *             Entschlüsseln nicht möglich, keine Daten vorhanden
     */
    private static byte[] entschluesseleDateiMitMetadatenAusBackup(File fDateiAusBackup, ArchivMetadaten archivMetadaten)
            throws IOException, ArchivAusnahme {

        File fUnterverzeichnisMonat = null;
        File fUnterverzeichnisJahr = null;
        File fUnterverzeichnisConfigname = null;

        String sConfigname = "";
        String sEingangJahr = "";
        String sEingangMonat = "";
        String sGUID = "";

        // Das Kennwort ergibt sich aus dem Pfad: <Configname>/<Jahr>/<Monat>/<GUID>...
        if (null != fDateiAusBackup) {
            sGUID = fDateiAusBackup.getName();
            // Only the first 36 characters of the file name count as GUID, so suffixes such as an
            // extension do not change the key; shorter names are used whole.
            if (sGUID.length() > 36) {
                sGUID = sGUID.substring(0, 36);
            }
            fUnterverzeichnisMonat = fDateiAusBackup.getParentFile();
        }
        // Missing parent folders leave the matching path parts as empty strings, and those still
        // go into the key.
        if (null != fUnterverzeichnisMonat) {
            sEingangMonat = fUnterverzeichnisMonat.getName();
            fUnterverzeichnisJahr = fUnterverzeichnisMonat.getParentFile();
        }
        if (null != fUnterverzeichnisJahr) {
            sEingangJahr = fUnterverzeichnisJahr.getName();
            fUnterverzeichnisConfigname = fUnterverzeichnisJahr.getParentFile();
        }
        if (null != fUnterverzeichnisConfigname) {
            sConfigname = fUnterverzeichnisConfigname.getName();
        }

        // The key is built from the four path parts, so a backup file can only be decrypted at its
        // original depth below the config name, year and month folders. A null file reaches this
        // line and fails on toPath.
        byte[] baBytesMitMetadaten = VerschluesselungHelper.entschluesseleBytes(Files.readAllBytes(fDateiAusBackup.toPath()),
                erstelleBackupKennwort(sConfigname, sEingangJahr, sEingangMonat, sGUID));
        // Null or empty output of the decryption is treated as a failed decryption.
        if (CommonHelpers.istNullOderLeer(baBytesMitMetadaten)) {
            throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden");
        }

        // Trennt Metadaten und Dateidaten (getrennt durch ein Null-Byte)
        ByteArrayOutputStream baosMetadaten = new ByteArrayOutputStream();
        ByteArrayOutputStream baosDaten = new ByteArrayOutputStream();
        {
            // The search excludes the last byte, so a separator there is never found; if no
            // separator is found the file counts as undecryptable. Example: 10 bytes with a zero
            // at index 3 give 3 bytes of metadata and 6 bytes of data.
            int iPosTrennzeichen = Helpers.byteArraySearch(baBytesMitMetadaten, 0, baBytesMitMetadaten.length - 1, (byte) 0);
            if (iPosTrennzeichen >= 0) {
                baosMetadaten.write(baBytesMitMetadaten, 0, iPosTrennzeichen);
                // A separator as the last byte before the searched range end leaves no data, and
                // the result is an empty array rather than an exception.
                if (iPosTrennzeichen + 1 < baBytesMitMetadaten.length) {
                    baosDaten.write(baBytesMitMetadaten, iPosTrennzeichen + 1, baBytesMitMetadaten.length - iPosTrennzeichen - 1);
                }
            } else {
                throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden");
            }

            try {
                ArchivMetadaten archivMetadatenEingelesen;
                archivMetadatenEingelesen = ArchivMetadaten.vonJson(new String(baosMetadaten.toByteArray(), StandardCharsets.UTF_8));
                String formatId = archivMetadatenEingelesen.getFormatId();
                // Only these three format identifiers are accepted; any other value, including a
                // missing one, ends in an ArchivAusnahme.
                if (!("ef18db47-9aff-40a1-9d77-d3886d5e2736".equals(formatId) || "c08bf317-c38e-4d97-8309-ab81f5d8df1a".equals(formatId)
                                || "03544744-a08d-47fe-932f-5111cdaebb80".equals(formatId))) {
                    throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden (unbekanntes Format)");
                } else {
                    if (null != archivMetadaten) {
                        // The caller's object is only updated after the format check passed, so it
                        // stays unchanged on every error path.
                        archivMetadaten.uebernehmeDatenAusObjekt(archivMetadatenEingelesen);
                    }
                }
            } catch (Exception e) {
                throw new ArchivAusnahme("Daten konnten nicht entschlüsselt werden", e);
            }
        }

        return baosDaten.toByteArray();
    }

}
