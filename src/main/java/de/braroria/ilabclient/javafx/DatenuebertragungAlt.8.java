package de.braroria.ilabclient.javafx;

import com.google.gson.JsonSyntaxException;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatedownloadJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientFortschrittListener;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.ZertifikatSetzenAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.StatusNachricht;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson;

import teltetix.TelteTixException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {
    private static final Logger LOG = LogManager.getLogger();

    private TeltetixHttpClient httpClient;
    private String sPfad = "";
    private String sDatei = "";
    private String sPfadAktuell = "";
    private String sDateiAktuell;
    private boolean bAnzeigen = false;
    private DUEFunktion dueFunktion;
    private String sURL;
    private Config config;
    private String sConfignameGruppe = null;
    private I18nMeldung statusmeldung = new I18nMeldung("");
    private Charset charset;
    private boolean bAutomatisch = false;
    private boolean bFehlerLoggen = false;
    private ClientupdateAntwortJson.PlattformUpdate update = null;
    private ResourceBundle resources = I18n.getBundle();
    private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();
    private boolean bIstGruppenabruf = false;
    private String sImportDateiname = null;
    private String sImportVerzeichnisname = null;
    private long lImportDateidatum = 0;
    private byte[] baImportBytes = null;
    private String sAuftragAnlegenDateiname = null;
    private byte[] baAuftragAnlegenBytes = null;
    private boolean bAuftragAnlegenBereitstellen = true;

    @Override
    public void run() {
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
            if (Features.isDebug()) {
                LOG.error("uncaught exception:", e);
            } else {
                LOG.error("uncaught exception: " + e.getMessage());
            }
            setBeendet(true);
            dueErgebnis.getFehlerliste().add(erstelleFehler(
                    null == this.config ? "" : this.config.getConfigname(),
                    1022,
                    I18nKey.DATENUEBERTRAGUNG_FEHLER_AUSNAHME,
                    e, false));
            benachrichtigeEmpfaenger();
        });

        if (DUEFunktion.UPDATESUCHE_AUTOMATISCH == dueFunktion
                || DUEFunktion.UPDATESUCHE_MANUELL == dueFunktion
                || DUEFunktion.UPDATEDOWNLOAD == dueFunktion) {
            // Updatesuche bzw. -download ist eine von unserer normalen Client-Funktionalitaet
            // losgeloeste Sonderbehandlung mit Sonderkonfiguration
            Config config = Datastore.getInstance().ermittleConfigFuerUpdate();
            byte[] updateAntwortBytes = new byte[0];
            boolean ausnahme = false;
            boolean fehler = false;
            String logmeldungTitel;
            if (DUEFunktion.UPDATEDOWNLOAD == dueFunktion)
                logmeldungTitel = resources.getString("datenuebertragung.duefunktion.updatedownload");
            else
                logmeldungTitel = resources.getString("datenuebertragung.duefunktion.updatesuche.automatisch");

            if (null == config) {
                schickeFehlernachrichtUpdatefunktion(null, logmeldungTitel,
                        new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_FEHLER_KEINE_KONFIGURATION), null);
            } else {
                sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_DATEN_WERDEN_UEBERTRAGEN);
                try {
                    initialisiereConfigFuerClientupdate(config);
                    try {
                        if (DUEFunktion.UPDATEDOWNLOAD == dueFunktion) {
                            ladeUpdateHerunter(config);
                        } else {
                            updateAntwortBytes = sucheNachUpdate(config);
                        }
                    } catch (UpdatesucheAusnahme e) {
                        ausnahme = true;
                        schickeFehlernachrichtUpdatefunktion(e.getConfig(), logmeldungTitel, e);
                    }
                } catch (ZertifikatSetzenAusnahme e) {
                    fehler = true;
                    fuegeFehlerZertifikatSetzenHinzu(e, false);
                } catch (HttpClientAusnahme e) {
                    fehler = true;
                    fuegeFehlerHttpsHinzu(e, false);
                } catch (IlabClientAusnahme e) {
                    fehler = true;
                    fuegeFehlerInitialisierungHinzu(config);
                } finally {
                    // Status uebermitteln und in Anwendungsstatus speichern,
                    // aber nur bei Updatesuche, nicht bei Updatedownload
                    if (DUEFunktion.UPDATEDOWNLOAD != dueFunktion) {
                        UpdatesucheJson.Status status = UpdatesucheJson.Status.KEIN_UPDATE_VORHANDEN;
                        if (!ausnahme && !fehler) {
                            if (null != updateAntwortBytes) {
                                if (Updater.pruefeObUpdateNeuerAlsAktuelleVersion(
                                        Updater.ermittleUpdateAntwortAusBytes(updateAntwortBytes))) {
                                    status = UpdatesucheJson.Status.UPDATE_VORHANDEN;
                                }
                            }
                        } else {
                            status = UpdatesucheJson.Status.FEHLER_BEI_UPDATESUCHE;
                        }
                        UpdatesucheJson updatepruefungJson = new UpdatesucheJson();
                        updatepruefungJson.setStatus(status);
                        Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATESUCHE, updatepruefungJson.zuJson());
                        // Die Antwort so speichern, wie sie vom Server empfangen wurde
                        Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATEANTWORT, new String(updateAntwortBytes, StandardCharsets.UTF_8));

                        Updater.getInstance().setLetzterStatus(status);

                        sendeStatusnachrichtFuerUpdatesuche();
                    }
                    if (!ausnahme) {
                        sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ERFOLGREICH);
                    }
                }
            }
        } else {
            // Client-Funktionalitaeten auf einzelne Konfiguration oder Gruppe

            // Konfigurationen fuer den Abruf sammeln:
            ArrayList<Config> alConfigsFuerAbruf = new ArrayList<>();

            if (this.config.getGruppe() != null && !this.config.getGruppe().isEmpty()) {
                // Alle Konfigurationen der Gruppe abrufen
                for (String sConfigname : this.config.getGruppe().split(",")) {
                    Config c = Datastore.getInstance().getUserConfigByName(sConfigname);
                    if (c != null) {
                        alConfigsFuerAbruf.add(c);
                    }
                }
                bIstGruppenabruf = true;
                dueErgebnis.setConfignameGruppe(this.config.getConfigname());
            } else {
                // Einzelne Konfiguration abrufen
                alConfigsFuerAbruf.add(this.config);
                dueErgebnis.setConfignameGruppe(sConfignameGruppe);
            }
            // Die DUE-Funktion fuer jede Konfiguration ausfuehren:
            for (Config configFuerAbruf : alConfigsFuerAbruf) {
                try {
                    initialisiereConfig(configFuerAbruf);
                } catch (ZertifikatSetzenAusnahme e) {
                    fuegeFehlerZertifikatSetzenHinzu(e, true);
                    continue;
                } catch (HttpClientAusnahme e) {
                    fuegeFehlerHttpsHinzu(e, true);
                    continue;
                } catch (IlabClientAusnahme e) {
                    fuegeFehlerInitialisierungHinzu(configFuerAbruf);
                    continue;
                }

                switch (dueFunktion) {
                    case DEMOSCHLUESSEL_SENDEN:
                    case SCHLUESSEL_SENDEN:
                    case LABORKENNWORT_AENDERN:
                    case DATEI_HOCHLADEN:
                        setAbbrechbar(false);
                        serverfunktion(configFuerAbruf);
                        break;

                    case BEFUNDE_ANZEIGEN:
                        setAnzeigen(true);
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUNDE_AUTOMATISCH_ABHOLEN:
                        setAbbrechbar(false);
                        bAutomatisch = true;
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUNDE_ABHOLEN:
                        setAbbrechbar(false);
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUNDE_ERNEUT_ABHOLEN:
                        setAbbrechbar(false);
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUNDE_VOR_ABRUF_ABHOLEN:
                        dueErgebnis.setTemporaer(true);
                        holeBefundeAbMitBenachrichtigung(configFuerAbruf);
                        break;

                    case BEFUND_IMPORTIEREN:
                        if (lImportDateidatum == 0) {
                            // falls nicht gesetzt, dann jetzt
                            lImportDateidatum = System.currentTimeMillis();
                        }
                        befundImportieren(sImportDateiname, sImportVerzeichnisname, lImportDateidatum, baImportBytes, configFuerAbruf, false);
                        break;

                    case BEFUND_IMPORTIEREN_TEMPORAER:
                        lImportDateidatum = System.currentTimeMillis();
                        befundImportieren(sImportDateiname, sImportVerzeichnisname, lImportDateidatum, baImportBytes, configFuerAbruf, true);
                        break;

                    case AUFTRAG_ANLEGEN:
                        legeAuftragAn(baAuftragAnlegenBytes, configFuerAbruf);
                        break;

                    case TREFFERLISTE_ANFORDERN:
                        trefferlisteAnfordern(configFuerAbruf);
                        break;
                    default:
                }
            }
        }
        benachrichtigeEmpfaenger();
    }

    private void fuegeFehlerInitialisierungHinzu(Config config) {
        dueErgebnis.getFehlerliste().add(new Fehler(
                config.getConfigname(),
                new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_KONFIGURATION_FEHLER_INITIALISIERUNG,
                        config.getConfigname()),
                false));
    }

    private void fuegeFehlerZertifikatSetzenHinzu(ZertifikatSetzenAusnahme e, boolean protokollierungInDb) {
        String detail = e.getMessage();
        if (null != e.getCause()) {
            detail = e.getCause().getMessage();
        }
        I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ZERTIFIKAT_SETZEN);
        meldung.setZusatzmeldung(new I18nMeldung(detail));
        Fehler fehler = new Fehler(config.getConfigname(), meldung, e.getCause(), false);
        dueErgebnis.getFehlerliste().add(fehler);
        if (protokollierungInDb) {
            protokolliereFehler(fehler);
        }
        LOG.error(meldung);
    }

    private void fuegeFehlerHttpsHinzu(HttpClientAusnahme e, boolean protokollierungInDb) {
        Throwable t = e;
        if (null != e.getCause() && e.getCause() instanceof TelteTixException) {
            t = e.getCause();
        }
        Fehler fehler = erstelleFehler(
                config.getConfigname(),
                1021,
                I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS,
                t, false);
        dueErgebnis.getFehlerliste().add(fehler);
        if (protokollierungInDb) {
            protokolliereFehler(fehler);
        }
        if (Features.isDebug()) {
            LOG.error(resources.getString(I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS.getKey()), t.getMessage());
        } else {
            LOG.error(resources.getString(I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS.getKey()) + ": " + t.getMessage());
        }
    }

    private boolean legeAuftragAn(byte[] baAuftragAnlegenBytes, Config config) {
        if (!bereiteBereitstellungVor(config)) {
            return false;
        }
        boolean bOK = true;
        if (sAuftragAnlegenDateiname != null && !sAuftragAnlegenDateiname.isEmpty()) {
            sDatei = dateTimeMakrosErsetzen(sAuftragAnlegenDateiname);
        }
        sDateiAktuell = sDatei;
        sPfadAktuell = sPfad;
        if (bAuftragAnlegenBereitstellen) {
            bOK = datenSpeichern(config, baAuftragAnlegenBytes);
        }
        if (bOK) {
            // Auftrag in DB archivieren:
            charset = CommonHelpers.ermittleLDTCharset(baAuftragAnlegenBytes);
            String s = new String(baAuftragAnlegenBytes, charset);
            String[] strings = s.split("\r?\n");
            boolean bTemporaer = false;
            boolean bLoeschenBeiBeenden = false;
            String sBefundartUeberschreiben = "VA";
            archivieren(strings, baAuftragAnlegenBytes, Calendar.getInstance().getTime(), config, bTemporaer, 1, false, bLoeschenBeiBeenden, sBefundartUeberschreiben, null);
            // Nachricht fuer Aktualisierung der Tabelle:
            StatusNachricht statusNachricht = new StatusNachricht();
            statusNachricht.setNaechsterAutomatischerAbruf(AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
            statusNachricht.setNeueBefundeVorhanden(true);
            sendeNachrichtAnAlle(statusNachricht);
        }
        return bOK;
    }


    public DatenuebertragungErgebnis getDueErgebnis() {
        return dueErgebnis;
    }

    private void benachrichtigeEmpfaenger() {
        dueErgebnis.setStatusmeldung(statusmeldung);
        setBeendet(true);
        DatenuebertragungDurchgefuehrtNachricht dueNachricht = new DatenuebertragungDurchgefuehrtNachricht();
        dueNachricht.setDueFunktion(dueFunktion);
        dueNachricht.setDueErgebnis(dueErgebnis);
        if (bFehlerLoggen && null != dueErgebnis.getFehlerliste()) {
            for (Fehler fehler : dueErgebnis.getFehlerliste()) {
                if (null != fehler.getAusnahme() && null != fehler.getAusnahme().getThrowable()) {
                    Throwable t = fehler.getAusnahme().getThrowable();
                    if (Features.isDebug()) {
                        getLog().error(fehler.getMeldung().erstelleString(), t);
                    } else {
                        getLog().error(fehler.getMeldung().erstelleString() + ": " + t.getMessage());
                    }
                } else {
                    getLog().error(fehler.getMeldung().erstelleString());
                }
            }
        }
        sendeNachrichtAnInitiator(dueNachricht);
    }

    private void setAnzeigen(boolean bAnzeigen) {
        this.bAnzeigen = bAnzeigen;
    }

    public boolean isAnzeigen() {
        return bAnzeigen;
    }

    private void ladeUpdateHerunter(Config configFuerUpdate) {
        try {
            ClientupdateAntwortJson updateantwort;
            try {
                updateantwort = Updater.ermittleUpdateAntwortAusBytes(sucheNachUpdate(configFuerUpdate));
            } catch (JsonSyntaxException e) {
                throw new DatenuebertragungLaufzeitausnahme("Update konnte nicht ausgewertet werden", e);
            }
            update = Updater.ermittleUpdateFuerPlattform(updateantwort);
            if (null == update) {
                throw new DatenuebertragungLaufzeitausnahme("Update konnte nicht ermittelt werden");
            }

            File fUpdatePfad = new File("update");
            if (!fUpdatePfad.exists()) {
                fUpdatePfad.mkdirs();
            }

            Path updateDatei = ermittleUpdatedatei(update.getDateiname());
            Path updateDateiTmp = ermittleUpdatedatei(update.getDateiname() + ".tmp");

            Files.deleteIfExists(updateDatei);

            try (OutputStream updateOutputStream = Files.newOutputStream(updateDateiTmp)) {
                String sURL = Updater.getInstance().erstelleUpdateHerunterladenUrl(configFuerUpdate, update.getUrl());
                sendeStatusnachrichtUpdatedownloadFortschritt(0, -1);
                if (Features.isDebug()) {
                    LOG.debug("Updatedownload: " + sURL);
                }
                httpClient.setFortschrittListener(new HttpClientFortschrittListener() {
                    @Override
                    public void verarbeiteFortschritt(long bytesUebertragen, long bytesGesamtInkViewIstNegativ) {
                        sendeStatusnachrichtUpdatedownloadFortschritt(
                                bytesUebertragen,
                                bytesGesamtInkViewIstNegativ > 0
                                        ? (int) ((double) bytesUebertragen / bytesGesamtInkViewIstNegativ * 100) :
                                        -1);
                    }
                });
                httpClient.rufeGetAuf(sURL, updateOutputStream);
                UpdatedownloadJson updatedownloadJson = new UpdatedownloadJson();
                updatedownloadJson.setDateiname(update.getDateiname());
                updatedownloadJson.setVersion(update.getVersion());
                Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATEDOWNLOAD, updatedownloadJson.zuJson());
            } finally {
                httpClient.setFortschrittListener(null);
            }

            Files.move(updateDateiTmp, updateDatei, StandardCopyOption.REPLACE_EXISTING);

        } catch (HttpClientAusnahme | IOException | UpdatesucheAusnahme e) {
            schickeFehlernachrichtUpdatefunktion(config, resources.getString("datenuebertragung.duefunktion.updatedownload"), e);
        }
    }

    private static Path ermittleUpdatedatei(String dateiname) throws IOException {
        if (null == dateiname) {
            throw new IOException("Kein Dateiname fuer Update");
        }
        Path basis = Paths.get("update").toAbsolutePath().normalize();
        Path datei = basis.resolve(dateiname).normalize();
        if (!datei.startsWith(basis) || datei.equals(basis)) {
            throw new IOException("Ungueltiger Dateiname fuer Update: " + dateiname);
        }
        return datei;
    }

    public class UpdatesucheAusnahme extends IlabClientAusnahme {
        private static final long serialVersionUID = 1L;

        private final Config config;

        public UpdatesucheAusnahme(final Config config) {
            this.config = config;
        }

        public UpdatesucheAusnahme(final Config config, final Throwable cause) {
            super(cause);
            this.config = config;
        }

        public UpdatesucheAusnahme(final Config config, final I18nMeldung meldung) {
            super(meldung);
            this.config = config;
        }

        public UpdatesucheAusnahme(final Config config, final I18nMeldung meldung, final Throwable cause) {
            super(meldung, cause);
            this.config = config;
        }

        public Config getConfig() {
            return config;
        }
    }

    /**
     * @return als Bytes das, was der HTTP-Client vom Server erhalten hat
     * @throws UpdatesucheAusnahme wenn keine URL ermittelt werden kann, die Updatesuche
     * nicht verfuegbar ist oder die Anfrage fehlschlaegt
     */
    private byte[] sucheNachUpdate(Config configFuerUpdatesuche) throws UpdatesucheAusnahme {
        String sURL = Updater.getInstance().erstelleUpdatesucheUrl(configFuerUpdatesuche);
        try {
            ByteArrayOutputStream datenEmpfangen = new ByteArrayOutputStream();

            if (sURL == null) {
                throw new UpdatesucheAusnahme(configFuerUpdatesuche);
            }

            if (Features.isDevelop()) {
                LOG.info("Suche nach Update: " + sURL);
            }
            if (!pruefeObUpdatesucheImplementiert(sURL)) {
                throw new UpdatesucheAusnahme(configFuerUpdatesuche, new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_FEHLER_NICHT_VERFUEGBAR));
            }

            Map<String, String> header = erstelleHeaderFuerUpdatesuche();
            erweitereHeaderUmLogin(header, configFuerUpdatesuche);

            if (Features.isDebug()) {
                LOG.debug("Updatesuche: " + sURL);
            }
            httpClient.rufeGetAuf(sURL, header, datenEmpfangen);

            return datenEmpfangen.toByteArray();

        } catch (HttpClientAusnahme e) {
            if (401 == e.getStatusCode()) {
                throw new UpdatesucheAusnahme(configFuerUpdatesuche, new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_ZUGANG_ABGELEHNT));
            } else {
                throw new UpdatesucheAusnahme(configFuerUpdatesuche, new I18nMeldung(e.getMessage()), e);
            }
        }
    }

    private boolean pruefeObServerUpdateAuthentifizierungErwartet() {
        return 401 == httpClient.getStatusCode() && "ILAB_CLIENTUPDATE".equals(httpClient.getAuthenticateRealm());
    }
}
