/*
 * Provides the shared groundwork for the lab client's server connections: it wires in the
 * collaborators, resolves the lab definition and server URL, relaxes the JDK TLS restrictions
 * where settings ask for it, and then creates the HTTP client. initialisiere must run first,
 * because every other instance method reads the fields it sets, and httpClient stays null until
 * then. Update search and update download reuse the same httpClient but overwrite serverUrl with
 * their own URLs. verarbeiteDatei sorts incoming files into PDF/EDI, LDT or other, archives
 * findings and records a backup GUID, which schreibeDateiInBackup later needs. The Quittungsstatus
 * builders turn warnings or exceptions into a code and a message of at most 40 characters for the
 * server.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import com.google.gson.JsonSyntaxException;

import de.braroria.ilabclient.common.konstanten.UpdateKonstanten;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.Updater;
import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatedownloadJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.UpdatesucheJson;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DueFehlerAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.ZugangAbgelehntAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.Clientzertifikat;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClient;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientFortschrittListener;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.Benutzerkodierung;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.BegleitdateiJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.ClientschnittstelleKonstanten;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateKonstanten;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.Security;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Basisklasse für ILab-Serverschnittstellen.
 */
public abstract class ServerschnittstelleBasis implements Serverschnittstelle {

    /**
     * Shared by the static and instance methods; most debug output below is written only when the
     * Features debug or develop flags are on.
     */
    private static final Logger LOG = LogManager.getLogger();
    /**
     * Name der Eigenschaft: jdk.tls.disabledAlgorithms.
     */
    private static final String JDK_TLS_DISABLED_ALGORITHMS_PROPERTY = "jdk.tls.disabledAlgorithms";
    /**
     * Name des Algorithmus: TLSv1.
     */
    private static final String TLS_V1 = "TLSv1";
    /**
     * Name des Algorithmus: TLSv1.1.
     */
    private static final String TLS_V1_1 = "TLSv1.1";

    /**
     * Die ursprünglichen Werte von jdk.tls.disabledAlgorithms, von denen beim Aktivieren der TLS-Versionen ausgegangen wird.
     */
    private static final Set<String> JDK_TLS_DISABLED_ALGORITHMS_ORIGINAL = ermittleJdkDisabledAlgorithms(JDK_TLS_DISABLED_ALGORITHMS_PROPERTY);

    /**
     * Die Client-Einstellungen.
     */
    protected ClientEinstellungen client;
    /**
     * Die Authentifizierungsdaten.
     */
    protected Authentifizierungsdaten authentifizierungsdaten;
    /**
     * Die Konfiguration.
     */
    protected Config config;

    /**
     * Die Labordefinition.
     */
    protected Labordefinition lab;
    /**
     * Der Aufrufdaten-Builder für die enthaltenen Aufrufe.
     */
    protected TeltetixHttpClient.AufrufdatenBuilder aufrufdatenBuilder;
    /**
     * Der HTTP-Client.
     */
    protected HttpClient httpClient;
    /**
     * Die Server-URL. Initial aus der Labor-URL ermittelt, für Updatesuche und Updatedownload neu gesetzt.
     */
    protected String serverUrl;
    /**
     * Die Abrufprotokollierung.
     */
    protected Abrufprotokollierung abrufprotokollierung;
    /**
     * Die Bereitstellung.
     */
    protected Bereitstellung bereitstellung;
    /**
     * Befundimport zum Importieren.
     */
    protected BefundImport befundImport;
    /**
     * Die Backupverwaltung.
     */
    protected Backupverwaltung backupverwaltung;
    /**
     * Die zentrale Datenübertragung.
     */
    protected Datenuebertragung datenuebertragung;

    /**
     * Quittungsstatus für die Rückmeldungen an den Server.
     */
    protected Quittungsstatus quittungsstatus = new Quittungsstatus(Fehler.FEHLER_1022_UNERWARTET, Fehler.MELDUNG_1022_UNERWARTET);

    /**
     * Quittungsstatus.
     */
    protected class Quittungsstatus {
        /** Fehlercode. */
        private final int zlError;
        /** Fehlermeldung. */
        private final String zlErrorMsg;

        /**
         * Erzeugt ein neues Quittungsstatus-Objekt.
         *
         * @param zlError
         *            Fehlercode
         * @param zlErrorMsg
         *            Fehlermeldung
         */
        public Quittungsstatus(int zlError, String zlErrorMsg) {
            // Both values are final, so a status never changes once built; messages passed in are
            // stored as given, and shortening to 40 characters happens in the factory methods that
            // call kuerzeZlErrorMsg.
            this.zlError = zlError;
            this.zlErrorMsg = zlErrorMsg;
        }

        /**
         * @return Fehlercode
         */
        public int getZlError() {
            return zlError;
        }

        /**
         * @return Fehlermeldung
         */
        public String getZlErrorMsg() {
            return zlErrorMsg;
        }
    }

    /**
     * Anzahl der Bytes am Dateianfang.
     */
    protected static final int ANZAHL_BYTES_ANFANG = 4_096;

    /**
     * Speicherort für Protokolldatei.
     */
    @Deprecated
    protected String protocolFile = "";

    @Override
    public void initialisiere(Config config, Authentifizierungsdaten authentifizierungsdaten, Abrufprotokollierung abrufprotokollierung, BefundImport befundImport, Backupverwaltung backupverwaltung, Bereitstellung bereitstellung, Datenuebertragung datenuebertragung) throws IlabClientAusnahme {
        // config has to be stored before the lab lookup below, because the lab ID is read from its
        // login settings.
        this.config = config;
        this.authentifizierungsdaten = authentifizierungsdaten;
        this.befundImport = befundImport;
        this.datenuebertragung = datenuebertragung;
        this.backupverwaltung = backupverwaltung;

        // Client settings come from the Datastore singleton rather than from config; the protocol
        // file name and the TLS adjustment further down both read them.
        client = Datastore.getInstance().getClient().getEinstellungen();
        String labId = config.getEinstellungen().getAnmeldung().getLabor();
        // An unknown lab ID ends initialisation here with IlabClientAusnahme, before an HTTP
        // client is created, which is why brecheUebertragungAb checks httpClient for null.
        lab = Datastore.getInstance().getLabordefinition(labId);
        if (null == lab) {
            throw new IlabClientAusnahme("Labor-ID unbekannt: " + labId);
        }
        // The builder is bound to the lab just resolved, so it reflects the lab of this config.
        aufrufdatenBuilder = new TeltetixHttpClient.AufrufdatenBuilder(lab);
        // Needs lab to be set; the update search and download methods later replace this value
        // with their own URLs.
        serverUrl = erstelleServerUrl();
        this.abrufprotokollierung = abrufprotokollierung;
        this.bereitstellung = bereitstellung;

        // Considers every config known to the Datastore, not just this one, and runs before the
        // HTTP client below is created and initialised.
        initialisiereDeaktivierteAlgorithmen(client, Datastore.getInstance().getAllConfigs(), Datastore.getInstance());

        this.httpClient = new TeltetixHttpClient();
        // The certificate argument is null when the authentication data holds no certificate
        // bytes.
        httpClient.initialisiere(client, config.getEinstellungen().getAnmeldung().getLabor(), serverUrl, ermittleClientzertifikat());

        // Dateinamen der Protokolldatei festlegen
        inititalisiereProtocolFile();
    }

    private static Set<String> ermittleJdkDisabledAlgorithms(final String property) {
        // Runs once during class initialisation, so the baseline is the JDK value from before any
        // setProperty call by this class; a null property gives an empty set, and the
        // LinkedHashSet keeps the original order while dropping duplicate entries.
        return new LinkedHashSet<>(trenneStringInListe(Security.getProperty(property))); // Originalsortierung beibehalten
    }

    /**
     * Entfernt {@code TLSv1} bzw. {@code TLSv1.1} aus der JDK-Eigenschaft {@code jdk.tls.disabledAlgorithms}, wenn dies ...
     * <ul>
     * <li>durch die HTTPS-Einstellungen der Client-Einstellungen oder</li>
     * <li>durch die Einstellung der zu aktivierenden TLS-Algorithmen an einem konfigurierten Labor</li>
     * </ul>
     * vorgesehen ist. Die Eigenschaft wird nur gesetzt, wenn sich ihr Wert ändert.
     *
     * @param client    Client-Einstellungen
     * @param configs   Configs
     * @param datastore Datastore zum Nachladen des Labors
     */
    public static void initialisiereDeaktivierteAlgorithmen(ClientEinstellungen client, List<Config> configs, Datastore datastore) {
        // Collects the TLS versions the client settings want enabled; this happens only when
        // extended HTTPS settings are switched on and a protocol mask is present.
        Set<String> tlsAlgorithmenAktivierenClientEinstellungen = new HashSet<>();
        if (null != client && client.getHttpsErweiterteEinstellungenVerwenden()) {
            Integer sslEnabledProtocols = client.getHttpsSSLEnabledProtocols();
            if (null != sslEnabledProtocols) {
                // Example: a mask of 0x140 gives 0x140 & 0xC0 = 0x40, which is non-zero, so TLSv1
                // is added; and 0x140 & 0x300 = 0x100, which is non-zero, so TLSv1.1 is added as
                // well.
                if ((sslEnabledProtocols.intValue() & 0xC0) != 0) { // 0xC0: Bits für TLSv1
                    tlsAlgorithmenAktivierenClientEinstellungen.add(TLS_V1);
                }
                if ((sslEnabledProtocols.intValue() & 0x300) != 0) { // 0x300: Bits für TLSv1.1
                    tlsAlgorithmenAktivierenClientEinstellungen.add(TLS_V1_1);
                }
            }
        }

        // Distinct lab IDs of all configs; configs without settings, without login data or without
        // a lab ID are skipped, and the set merges labs that are used by several configs.
        Set<String> labIdsKonfiguriert = configs.stream()
                                                .filter(c -> null != c.getEinstellungen() && null != c.getEinstellungen().getAnmeldung())
                                                .map(c -> c.getEinstellungen().getAnmeldung().getLabor())
                                                .filter(labId -> null != labId)
                                                .collect(Collectors.toSet());
        Set<String> tlsAlgorithmenAktivierenLabsSettings = new HashSet<>();
        for (String labId : labIdsKonfiguriert) {
            // Each lab's comma-separated list is split and trimmed by trenneStringInListe, and a
            // null string adds nothing.
            Labordefinition lab = datastore.getLabordefinitionOderDefault(labId);
            String tlsAlgorithmenAktivierenString = lab.getTlsAlgorithmenAktivieren();
            // The union over all labs is formed, so one lab asking for TLSv1 enables it for the
            // whole process, because the JDK property is global.
            trenneStringInListe(tlsAlgorithmenAktivierenString).forEach(a -> tlsAlgorithmenAktivierenLabsSettings.add(a));
        }

        // The current value is parsed the same way as the baseline so that the two can be compared
        // as sets.
        Set<String> jdkTlsDisabledAlgorithmsAktuell = new LinkedHashSet<>(trenneStringInListe(Security.getProperty(JDK_TLS_DISABLED_ALGORITHMS_PROPERTY)));
        // The new value always starts from the original baseline, so a version enabled on an
        // earlier call is disabled again once no setting asks for it any longer.
        Set<String> jdkTlsDisabledAlgorithmsNeu = new LinkedHashSet<>(JDK_TLS_DISABLED_ALGORITHMS_ORIGINAL);
        // Only TLSv1 and TLSv1.1 are considered; any other names in the lab lists or the client
        // mask have no effect.
        for (String algorithmus : Arrays.asList(TLS_V1, TLS_V1_1)) {
            if (!tlsAlgorithmenAktivierenClientEinstellungen.contains(algorithmus) && !tlsAlgorithmenAktivierenLabsSettings.contains(algorithmus)) {
                continue;
            }

            // A version is removed if either source requests it; removing a version that the
            // baseline does not contain changes nothing.
            jdkTlsDisabledAlgorithmsNeu.remove(algorithmus);
        }

        // Set equality ignores order, so the property is rewritten only when its entries actually
        // differ, not when they are merely reordered.
        if (!jdkTlsDisabledAlgorithmsAktuell.equals(jdkTlsDisabledAlgorithmsNeu)) {
            setzeJdkDisabledAlgorithms(JDK_TLS_DISABLED_ALGORITHMS_PROPERTY, jdkTlsDisabledAlgorithmsNeu);
        }
    }

    /**
     * Trennt den String mit {@code ,} auf und bildet eine Liste von jedem abgeschnittenen Wert.
     *
     * @param str String
     * @return Liste
     */
    private static List<String> trenneStringInListe(String str) {
        // Without this check, a null property value would fail at split.
        if (null == str) {
            return Arrays.asList(new String[] {}); // leere Liste
        }

        // Example: "TLSv1, TLSv1.1" becomes ["TLSv1", "TLSv1.1"]; an empty string yields one empty
        // element, not an empty list, because "".split(",") returns a single empty string.
        return Arrays.asList(str.split(",")).stream().map(s -> s.trim()).collect(Collectors.toList());
    }

    private static void setzeJdkDisabledAlgorithms(final String property, final Set<String> jdkTlsDisabledAlgorithms) {
        try {
            // Joined with ", ", which trenneStringInListe reads back as the same entries because
            // it trims each part.
            final String wert = String.join(", ", jdkTlsDisabledAlgorithms);
            if (Features.isDevelop() && Features.isDebug()) {
                LOG.debug("setze " + property + ": " + wert);
            }
            // Any exception thrown while setting the property is caught below and only logged as a
            // warning, so initialisation continues with the previous value; the stack trace is
            // included only in debug mode.
            Security.setProperty(property, wert);
        } catch (final Exception e) {
            final String meldung = "Fehler beim Setzen von " + property + ": " + e.toString();
            if (Features.isDebug()) {
                LOG.warn(meldung, e);
            } else {
                LOG.warn(meldung);
            }
        }
    }

    /**
     * Initialisiert protocol-File.
     */
    private void inititalisiereProtocolFile() {
        // The name is computed only when protocol output is enabled and no name is set yet, so a
        // second call on the same instance keeps the first name.
        if (client.getProtocol() && 0 == protocolFile.length()) {
            if (client.getProtocolTimestamp()) {
                // The locale is fixed so the timestamp format does not depend on the platform
                // default; the pattern gives 14 digits from year to second.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

                String datumZeit = sdf.format(new Date());
                if (client.getProtocolUseConfigName()) {
                    // The protocol path is concatenated directly, so it must already end with a
                    // separator; the result has the form
                    // <path>Protocol_<config>_<yyyyMMddHHmmss>.txt.
                    protocolFile = client.getProtocolPath() + "Protocol_" + Datastore.getInstance().holeConfigName() + "_" + datumZeit + ".txt";
                } else {
                    protocolFile = client.getProtocolPath() + "Protocol_" + datumZeit + ".txt";
                }
            } else {
                if (client.getProtocolUseConfigName()) {
                    protocolFile = client.getProtocolPath() + "Protocol_" + Datastore.getInstance().holeConfigName() + ".txt";
                } else {
                    // Without a timestamp and without the config name, every run uses the same
                    // file name, and verarbeiteDatei appends to that file.
                    protocolFile = client.getProtocolPath() + "Protocol_.txt";
                }
            }
        }
    }

    /**
     * Erstellt die Server-URL.
     *
     * @return URL
     */
    private String erstelleServerUrl() {
        String url = lab.getLabUrl();
        while (url.endsWith("?")) { // abschließende Fragezeichen entfernen
            url = url.substring(0, url.length() - 1);
        }

        return url.trim(); // führende und abschließende Leerzeichen entfernen
    }

    /**
     * Ermittelt das Clientzertifikat aus den Authentifizierungsdaten. Sind keine Zertifikatsbytes vorhanden, wird null geliefert.
     *
     * @return Clientzertifikat oder null
     */
    protected Clientzertifikat ermittleClientzertifikat() {
        // Returns null when the certificate bytes are null or empty; the password is copied only
        // when a certificate exists.
        Clientzertifikat clientzertifikat = null;
        if (!CommonHelpers.istNullOderLeer(authentifizierungsdaten.getZertifikatBytes())) {
            clientzertifikat = new Clientzertifikat();
            clientzertifikat.setBytes(authentifizierungsdaten.getZertifikatBytes());
            clientzertifikat.setKennwort(authentifizierungsdaten.getZertifikatKennwort());
        }
        return clientzertifikat;
    }

    @Override
    public void bereiteBereitstellungVor() throws DatenuebertragungAusnahme {
        // Pure delegation; bereitstellung is set in initialisiere and is null before that.
        bereitstellung.bereiteBereitstellungVor();
    }

    @Override
    public void brecheUebertragungAb() {
        // Can be called before or after a failed initialisiere, when no client exists yet; in that
        // case nothing happens.
        if (null != httpClient) {
            try {
                httpClient.brecheUebertragungAb();
            } catch (HttpClientAusnahme e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
        }
    }

    @Override
    public void ladeSoftwareupdateHerunter() throws DatenuebertragungAusnahme {
        // Flow: ask the server again for the update response, pick the entry for this platform,
        // check the file name, download into a .tmp sibling and finally move it to the real name.
        try {
            ClientupdateAntwortJson updateantwort;
            try {
                // Only JSON parse errors are wrapped here; a DatenuebertragungAusnahme from
                // sucheNachUpdate passes through unchanged, because the outer catch handles only
                // HttpClientAusnahme and IOException.
                updateantwort = Updater.ermittleUpdateAntwortAusBytes(sucheNachUpdate());
            } catch (JsonSyntaxException e) {
                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATE_AUSWERTUNG_FEHLER), e);
            }

            ClientupdateAntwortJson.PlattformUpdate update = Updater.ermittleUpdateFuerPlattform(updateantwort);
            // null means the response has no entry for the running platform.
            if (null == update) {
                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATE_ERMITTLUNG_FEHLER));
            }

            Path updateVerzeichnis = Datastore.ermittleArbeitsverzeichnis(UpdateKonstanten.UPDATE_PFAD);
            Path updateVerzeichnisNormalisiert = updateVerzeichnis.toAbsolutePath().normalize();
            Path updateDatei = updateVerzeichnisNormalisiert.resolve(update.getDateiname()).normalize();
            // normalize resolves "..", so a file name such as "../a" under /w/update becomes /w/a
            // and is rejected; an empty name resolves to the directory itself and is rejected as
            // well.
            if (!updateDatei.startsWith(updateVerzeichnisNormalisiert) || updateDatei.equals(updateVerzeichnisNormalisiert)) {
                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATE_ERMITTLUNG_FEHLER));
            }
            // The download goes to "<name>.tmp" first, so the final name only appears after a
            // complete transfer.
            Path updateDateiTmp = updateDatei.resolveSibling(updateDatei.getFileName().toString() + ".tmp");

            // Creates the update directory if needed; the path is not normalised here but points
            // to the same location.
            File fUpdatePfad = updateVerzeichnis.toFile();
            if (!fUpdatePfad.exists()) {
                fUpdatePfad.mkdirs();
            }

            // Any older file under the final name is removed first, so a failed download leaves
            // nothing behind under that name.
            Files.deleteIfExists(updateDatei);

            try {
                // Files.newOutputStream truncates an existing .tmp file, so leftovers from an
                // earlier failed attempt are overwritten.
                try (OutputStream updateOutputStream = Files.newOutputStream(updateDateiTmp)) {
                    // serverUrl keeps the download URL after this method ends, until something
                    // sets it again.
                    serverUrl = Updater.getInstance().erstelleUpdateHerunterladenUrl(config, update.getUrl());

                    // Fortschritt senden (-1 für unbekannte Prozent)
                    sendeStatusnachrichtUpdatedownloadFortschritt(update.getDateiname(), 0, -1);

                    if (Features.isDebug()) {
                        LOG.debug("Updatedownload: " + serverUrl);
                    }

                    // Turns byte counts into percent, for example 5,242,880 of 10,485,760 bytes
                    // gives 50; an unknown total (0 or less) gives -1, which selects the message
                    // without percent.
                    httpClient.setFortschrittListener(new HttpClientFortschrittListener() {
                        @Override
                        public void verarbeiteFortschritt(long bytesUebertragen, long bytesGesamt) {
                            sendeStatusnachrichtUpdatedownloadFortschritt(update.getDateiname(), bytesUebertragen, bytesGesamt > 0 ? (int) (((double) bytesUebertragen / (double) bytesGesamt) * 100d) : -1);
                        }
                    });

                    // The response body is streamed straight into the .tmp file.
                    httpClient.rufeGetAuf(serverUrl, updateOutputStream);

                    // Kerndaten des heruntergeladenen Updates im Anwendungsstatus speichern
                    UpdatedownloadJson updatedownloadJson = new UpdatedownloadJson();
                    updatedownloadJson.setDateiname(update.getDateiname());
                    updatedownloadJson.setVersion(update.getVersion());
                    // Stored only after the GET returned without an exception, and still before
                    // the file is moved to its final name.
                    Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATEDOWNLOAD, updatedownloadJson.zuJson());
                }
            } finally {
                // The listener is removed in all cases, so later calls on the shared httpClient do
                // not report progress for this download.
                httpClient.setFortschrittListener(null);
            }
            // Reached only if the download block completed; REPLACE_EXISTING covers a file that
            // appeared again after the delete above.
            Files.move(updateDateiTmp, updateDatei, StandardCopyOption.REPLACE_EXISTING);
        } catch (HttpClientAusnahme | IOException e) {
            // HTTP and I/O failures from any step above, including the move, end up as the same
            // download error with the cause attached.
            throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATEDOWNLOAD_FEHLER), e);
        }
    }

    /**
     * Sendet eine Statusnachricht mit dem Fortschritt beim Download des Softwareupdates.
     *
     * @param dateiname          Dateiname
     * @param bytesUebertragen   Anzahl übertragener Bytes
     * @param fortschrittProzent Fortschritt in Prozent
     */
    private void sendeStatusnachrichtUpdatedownloadFortschritt(String dateiname, long bytesUebertragen, int fortschrittProzent) {
        // A negative percent (the initial call, or an unknown total) selects the message variant
        // without a percent value.
        if (fortschrittProzent >= 0) {
            datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_LADE_UPDATE_HERUNTER_DATEINAME_GROESSE_PROZENT, dateiname, rundeMegabytesAufEineNachkommastelle(bytesUebertragen), fortschrittProzent);
        } else {
            datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_LADE_UPDATE_HERUNTER_DATEINAME_GROESSE, dateiname, rundeMegabytesAufEineNachkommastelle(bytesUebertragen));
        }
    }

    /**
     * Rundet das Megabytes-Ergebnis einer Division durch 2^20 auf eine Nachkommastelle.
     *
     * @param bytes Anzahl Bytes
     * @return auf Nachkommastelle gerundete Anzahl Megabytes
     */
    private double rundeMegabytesAufEineNachkommastelle(long bytes) {
        // Divides by 1,048,576 and rounds to tenths: 1,572,864 bytes gives 1.5, and 1,000,000
        // bytes gives 0.9537, times 10 is 9.537, rounded to 10, divided by 10 is 1.0.
        return Math.round((bytes / 1_048_576d) * 10d) / 10d;
    }

    @Override
    public void sucheNachSoftwareupdate() throws DatenuebertragungAusnahme {
        // Starts as an error, so if sucheNachUpdate or the parsing throws, the finally block
        // records FEHLER_BEI_UPDATESUCHE with an empty response before the exception propagates.
        UpdatesucheJson.Status status = UpdatesucheJson.Status.FEHLER_BEI_UPDATESUCHE;
        byte[] updateAntwortBytes = new byte[0];

        try {
            updateAntwortBytes = sucheNachUpdate();

            // Status danach setzen, ob ein neueres Update vorliegt
            if (updateAntwortBytes.length > 0 && Updater.pruefeObUpdateNeuerAlsAktuelleVersion(Updater.ermittleUpdateAntwortAusBytes(updateAntwortBytes))) {
                status = UpdatesucheJson.Status.UPDATE_VORHANDEN;
            } else {
                status = UpdatesucheJson.Status.KEIN_UPDATE_VORHANDEN;
            }
        } finally {
            // Runs on success and on failure, so the stored status, the Updater status and the
            // status message are always refreshed.
            verarbeiteUpdatesucheStatus(status, updateAntwortBytes, datenuebertragung);
        }
    }

    /**
     * Verarbeitet den Status der Updatesuche.
     *
     * @param status              Status
     * @param updateAntwortBytes  Updateantwort vom Server
     * @param datenuebertragung   die Datenuebertragung
     */
    protected static void verarbeiteUpdatesucheStatus(UpdatesucheJson.Status status, @Nullable byte[] updateAntwortBytes, Datenuebertragung datenuebertragung) {
        // den Status der letzten Updateanfrage in der Anwendungsstatustabelle speichern (key=UPDATESUCHE, value=updatesuche.json)
        UpdatesucheJson updatepruefungJson = new UpdatesucheJson();
        // The current build timestamp is stored together with the status.
        updatepruefungJson.setStatus(status);
        updatepruefungJson.setAngefordertMitVersion(Manifestdaten.getInstance().getTimestamp());
        Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATESUCHE, updatepruefungJson.zuJson());

        // A null response is stored as an empty string; the bytes are decoded as UTF-8.
        byte[] updateAntwortBytesSpeichern = new byte[0];
        if (null != updateAntwortBytes) {
            updateAntwortBytesSpeichern = updateAntwortBytes;
        }

        // die Updateantwort in der Anwendungsstatustabelle speichern (key=UPDATEANTWORT, value=updateantwort)
        Datastore.getInstance().speichereAnwendungsstatus(AnwendungsstatusSchluessel.UPDATEANTWORT, new String(updateAntwortBytesSpeichern, StandardCharsets.UTF_8));

        // The in-memory status is set only after both persistent entries are written, and the
        // status message is sent last.
        Updater.getInstance().setLetzterStatus(status);
        datenuebertragung.sendeStatusnachrichtFuerUpdatesuche();
    }

    /**
     * Fragt beim Server nach einem Update.
     *
     * @return Bytes der Antwort vom Server
     * @throws DatenuebertragungAusnahme Sucheprobleme
     */
    private byte[] sucheNachUpdate() throws DatenuebertragungAusnahme {
        // serverUrl is overwritten with the search URL, and the probe request below uses this
        // field.
        serverUrl = Updater.getInstance().erstelleUpdatesucheUrl(config);
        try {
            ByteArrayOutputStream datenEmpfangen = new ByteArrayOutputStream();
            if (Features.isDevelop()) {
                LOG.info("Suche nach Update: " + serverUrl);
            }
            // prüfen, ob der Server die Updatesuche unterstützt
            if (!pruefeObUpdatesucheImplementiert()) {
                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_UPDATESUCHE_FEHLER_NICHT_VERFUEGBAR));
            }

            Map<String, String> header = erstelleHeaderFuerUpdatesuche();
            // Credentials are added only for the real request, after the probe.
            erweitereHeaderUmLogin(header);

            if (Features.isDebug()) {
                LOG.debug("Updatesuche: " + serverUrl);
            }
            datenuebertragung.sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_DATEN_WERDEN_UEBERTRAGEN);
            // The whole response is buffered in memory and returned as bytes.
            httpClient.rufeGetAuf(serverUrl, header, datenEmpfangen);
            return datenEmpfangen.toByteArray();
        } catch (HttpClientAusnahme e) {
            // A 401 at this point means the credentials were rejected; the shared result is marked
            // as an invalid lab login with config name and user before the access-denied error is
            // thrown.
            if (401 == e.getStatusCode()) {
                DatenuebertragungErgebnis dueErgebnis = datenuebertragung.getDueErgebnis();
                dueErgebnis.setConfigname(config.getConfigname());
                dueErgebnis.setConfigBenutzer(config.getBenutzer());
                dueErgebnis.setLaboranmeldungUngueltig(true);

                throw new DatenuebertragungAusnahme(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_ZUGANG_ABGELEHNT));
            }
            // Any other HTTP error becomes a DatenuebertragungAusnahme whose message is built from
            // the exception text.
            throw new DatenuebertragungAusnahme(new I18nMeldung(e.getMessage()), e);
        }
    }

    /**
     * Prüft, ob Updatesuche implementiert ist, indem geprüft wird, ob für die Updatesuche eine Authentifizierung erwartet wird.
     *
     * @return Updatesuche implementiert
     * @throws HttpClientAusnahme Aufruf ohne Statuscode gescheitert
     */
    private boolean pruefeObUpdatesucheImplementiert() throws HttpClientAusnahme {
        try {
            // Warnings are suppressed because an error status such as 401 is the expected answer
            // to this probe.
            httpClient.setStatusWarnungIgnorieren(true);
            httpClient.rufeGetAuf(serverUrl, erstelleHeaderFuerUpdatesuche(), new ByteArrayOutputStream());
        } catch (HttpClientAusnahme e) {
            // A status code of 0 means no HTTP response arrived, so the exception is rethrown; an
            // error with a status code is swallowed, and the code is evaluated below.
            if (0 == httpClient.getStatusCode()) {
                throw e;
            }
        } finally {
            // Reset in finally, so later requests on the shared client warn again even if the
            // probe threw.
            httpClient.setStatusWarnungIgnorieren(false);
        }

        return pruefeObServerUpdateAuthentifizierungErwartet();
    }

    /**
     * Prüft, ob Authentifizierung für clientupdate-Realm verlangt wird.
     *
     * @return Authentifizierung wird erwartet
     */
    private boolean pruefeObServerUpdateAuthentifizierungErwartet() {
        // Both conditions must hold: for example a 200, a 404, or a 401 from another realm all
        // count as "not available".
        return 401 == httpClient.getStatusCode() && ClientupdateKonstanten.AUTHENTICATION_REALM.equals(httpClient.getAuthenticateRealm());
    }

    /**
     * Erstellt den Header für die Updatesuche. Dieser enthält den aktuellen Clientnamen, die aktuelle Clientversion und den Buildzeitstempel.
     *
     * @return Header für Updatesuche
     */
    private Map<String, String> erstelleHeaderFuerUpdatesuche() {
        // LinkedHashMap keeps the header order as inserted.
        Map<String, String> header = new LinkedHashMap<>();
        header.put(ClientupdateKonstanten.HEADER_ILAB_CLIENT_NAME, IlabClient.getClientName());
        // Dots are removed from the version, so a value like "2.1.3" is sent as "213".
        header.put(ClientupdateKonstanten.HEADER_ILAB_CLIENT_VERSION, IlabClient.DUE_VERSION.replace(".", ""));
        header.put(ClientupdateKonstanten.HEADER_ILAB_CLIENT_BUILD, Manifestdaten.getInstance().getTimestamp());

        return header;
    }

    /**
     * Erweitert die HTTP-Header des HTTP-Client um die Anmeldedaten der Verbindung.
     *
     * @param header der Header
     */
    protected void erweitereHeaderUmLogin(Map<String, String> header) {
        // The login name is encoded first; the credentials are assembled as a char array
        // "login:password" so that the password never becomes a String.
        char[] anmeldename = Benutzerkodierung.kodiereBenutzer(authentifizierungsdaten.getLoginname()).toCharArray();
        char[] kennwort = authentifizierungsdaten.getPasswort();
        char[] chars = new char[anmeldename.length + 1 + kennwort.length];
        System.arraycopy(anmeldename, 0, chars, 0, anmeldename.length);
        chars[anmeldename.length] = ':';
        System.arraycopy(kennwort, 0, chars, anmeldename.length + 1, kennwort.length);
        // The UTF-8 bytes are Base64-encoded for a Basic header; for example the chars "u:pw" give
        // "dTpwdw==".
        byte[] authBytes = Helpers.konvertiereInByteArray(chars, StandardCharsets.UTF_8);

        header.put(ClientschnittstelleKonstanten.HEADER_AUTHORIZATION, "Basic " + Base64.getEncoder().encodeToString(authBytes));

        // Both temporary arrays are overwritten after use; the header map still holds the encoded
        // value.
        Helpers.leereArray(authBytes);
        Helpers.leereArray(chars);
    }

    /**
     * Erstellt den Quittungsstatus aus den an den Server zu sendenden Warnungen mit Fehlercodes von 100 bis 999.
     * Ohne solche Warnungen wird OK geliefert.
     *
     * @return Quittungsstatus
     */
    protected Quittungsstatus erstelleQuittungsstatusFuerOkUndWarnungen() {
        // 0 serves as the "not set" marker for min and max, which works because accepted codes
        // start at 100.
        int fehlercodeMax = 0;
        int fehlercodeMin = 0;
        StringBuilder meldungen = new StringBuilder();
        for (Fehler fehler : abrufprotokollierung.getFehler()) {
            // Only warnings marked for the server with a code from 100 to 999 count; the rest of
            // the protocol is ignored here.
            if (fehler.isAnServerSenden() && null != fehler.getFehlercode() && fehler.getFehlercode() >= 100 && fehler.getFehlercode() <= 999) {
                if (fehler.getFehlercode() > fehlercodeMax || 0 == fehlercodeMax) {
                    fehlercodeMax = fehler.getFehlercode();
                }
                if (fehler.getFehlercode() < fehlercodeMin || 0 == fehlercodeMin) {
                    fehlercodeMin = fehler.getFehlercode();
                }

                // Messages are joined with ';' in protocol order, for example "a;b".
                if (meldungen.length() > 0) {
                    meldungen.append(';');
                }
                meldungen.append(fehler.holeFehlermeldungFuerServer());
            }
        }

        int zlError;
        String zlErrorMsg;
        // No matching warning gives code 0 and "OK".
        if (0 == fehlercodeMax && 0 == fehlercodeMin) {
            zlError = 0;
            zlErrorMsg = "OK";
        } else if (fehlercodeMin == fehlercodeMax) {
            zlError = fehlercodeMin;
            zlErrorMsg = meldungen.toString();
        } else {
            zlError = Fehler.WARNUNG_999_GESAMMELTE_MELDUNG;
            zlErrorMsg = meldungen.toString();
        }

        // The joined text is shortened to at most 40 characters.
        return new Quittungsstatus(zlError, kuerzeZlErrorMsg(zlErrorMsg));
    }

    /**
     * Erstellt den Quittungsstatus für eine Ausnahme.
     *
     * @param e Ausnahme
     * @return Quittungsstatus oder null
     */
    protected Quittungsstatus erstelleQuittungsstatusFuerAusnahme(Exception e) {
        // Returns null for a denied access, so callers must handle a null status.
        if (e instanceof ZugangAbgelehntAusnahme) {
            return null;
        }

        Integer zlError = null;
        String zlErrorMsg = "";

        Fehler fehler = null;

        // Only DueFehlerAusnahme (with its Fehler) and DatenuebertragungAusnahme (with a code)
        // supply a code; any other exception falls back to the 1022 default below.
        if (e instanceof DueFehlerAusnahme) {
            DueFehlerAusnahme ausnahme = (DueFehlerAusnahme) e;
            if (null != ausnahme.getFehler()) {
                fehler = ausnahme.getFehler();
            }
        } else if (e instanceof DatenuebertragungAusnahme) {
            DatenuebertragungAusnahme ausnahme = (DatenuebertragungAusnahme) e;
            if (null != ausnahme.getFehlercode()) {
                // A Fehler is built from the exception's code, message and cause so that the
                // server text is produced the same way as for protocol entries.
                fehler = new Fehler(ausnahme.getFehlercode(), ausnahme.getI18nMeldung(), ausnahme.getCause(), true);
            }
        }

        if (null != fehler) {
            zlError = fehler.getFehlercode();
            zlErrorMsg = fehler.holeFehlermeldungFuerServer();
        }

        // Also covers a Fehler whose code is null; in that case its message is replaced by the
        // default message as well.
        if (null == zlError) {
            // wenn kein Fehlercode vorhanden ist, wird ein Standardfehler verwendet
            zlError = Fehler.FEHLER_1022_UNERWARTET;
            zlErrorMsg = Fehler.MELDUNG_1022_UNERWARTET;
        }

        return new Quittungsstatus(zlError, kuerzeZlErrorMsg(zlErrorMsg));
    }

    /**
     * Kürzt {@link Quittungsstatus#getZlErrorMsg}.
     *
     * @param zlErrorMsg Meldung
     * @return Meldung gekürzt
     */
    private String kuerzeZlErrorMsg(String zlErrorMsg) {
        // Bei mehr als 40 Zeichen werden die ersten 37 Zeichen übernommen und „...“ angehängt
        if (zlErrorMsg.length() > 40) {
            // Example: a 45-character text keeps its first 37 characters plus "...", 40 in total;
            // a text of exactly 40 characters stays unchanged.
            return zlErrorMsg.substring(0, 37) + "...";
        }

        return zlErrorMsg;
    }

    /**
     * Schreibt eine formatierte Debugmeldung, wenn Entwicklungs- und Debugmodus aktiv sind.
     *
     * @param meldung   Meldung im MessageFormat-Format
     * @param argumente Argumente
     */
    protected void schreibeDebugmeldung(String meldung, Object... argumente) {
        // The message is formatted only when both flags are on, so MessageFormat costs nothing
        // otherwise; placeholders take the form {0}, {1}, and so on.
        if (Features.isDevelop() && Features.isDebug()) {
            LOG.debug(MessageFormat.format(meldung, argumente));
        }
    }

    /**
     * Verarbeitet eine Datei.
     *
     * @param is                    der InputStream
     * @param ersteBytes            die ersten Bytes
     * @param dateiname             der ursprüngliche Dateiname
     * @param importDurchfuehren    Import durchführen
     * @param eingangszeitpunkt     Eingangszeitpunkt
     * @param temporaer             temporär
     * @param loeschenBeiBeenden    löschen beim Programmende
     * @param dateibeschreibung     Dateibeschreibung oder null
     * @param begleitdatei          Begleitdatei oder null
     * @param exportiert            Dateiexport wurde durchgeführt
     * @return Verarbeitungsergebnis
     * @throws IOException E/A-Problem
     */
    protected DateiverarbeitungErgebnis verarbeiteDatei(InputStream is, byte[] ersteBytes, String dateiname, boolean importDurchfuehren, Date eingangszeitpunkt, boolean temporaer, boolean loeschenBeiBeenden, Dateibeschreibung dateibeschreibung, BegleitdateiJson begleitdatei, boolean exportiert) throws IOException {
        // The caller's metadata is copied in first; the branches below add format, LDT flag,
        // backup GUID and archived GUIDs.
        DateiverarbeitungErgebnis ergebnis = new DateiverarbeitungErgebnis();
        ergebnis.setEingangszeitpunkt(eingangszeitpunkt);
        ergebnis.setTemporaer(temporaer);
        ergebnis.setLoeschenBeiBeenden(loeschenBeiBeenden);
        ergebnis.setDateibeschreibung(dateibeschreibung);
        ergebnis.setBegleitdatei(begleitdatei);

        int anzahlBerichte = 0;

        // PDF and EDI are recognised only by file name, not by content.
        if (CommonHelpers.pruefeDateiendung(dateiname, "pdf", "edi")) {
            // PDF- und EDI-Dateien werden anhand der Dateiendung erkannt, das Format ergibt sich aus der Endung

            String format = "BIN";
            // Example: "Bericht.pdf" gives "PDF"; "BIN" remains only if there is no text after the
            // last dot.
            int indexErweiterung = dateiname.lastIndexOf('.');
            if (indexErweiterung >= 0 && indexErweiterung + 1 < dateiname.length()) {
                format = dateiname.substring(indexErweiterung + 1).toUpperCase(Locale.ENGLISH);
            }
            ergebnis.setFormat(format);

            // For an import, a backup GUID is created even when nothing is archived, so
            // schreibeDateiInBackup still writes a backup.
            if (pruefeObImportDurchgefuehrtWerdenSoll(importDurchfuehren)) {
                // neue Backup-GUID erstellen
                ergebnis.setBackupGuid(Datenuebertragung.erstelleBackupGuid(temporaer, loeschenBeiBeenden, lab));

                // && binds tighter than ||, so temporary files are always archived, while other
                // files need backup on, archive feature on and the lab archive not switched off.
                if (Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() && !lab.isBefundArchivDeaktiviert() || temporaer) {
                    // Befund erstellen und archivieren

                    int status = Befund.STATUS_NEU;
                    Befund befund = BefundImport.erstelleBefundAusDateibeschreibung(dateibeschreibung, eingangszeitpunkt, temporaer, status, loeschenBeiBeenden, dateiname, format, ergebnis.getBackupGuid(), datenuebertragung.getAbrufGuid(), config);

                    // Informationen aus der Begleitdatei übernehmen
                    uebernehmeDatenAusBegleitdatei(befund, begleitdatei);

                    // The new GUID is collected so that the backup metadata can refer to the
                    // archived finding.
                    befundImport.archiviereBericht(befund, config);
                    ergebnis.getGuidsArchiviert().add(befund.getGuid());
                }
            }

            // The "file stored" entry is logged only when an export took place; the number of
            // findings is marked as unknown because it is not counted for PDF/EDI.
            if (exportiert) {
                abrufprotokollierung.protokolliereAbrufmeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEI_ABGELEGT, dateiname);
            }
            abrufprotokollierung.setzeAnzahlBefundeUnbekannt();
        } else if (!CommonHelpers.pruefeObLdt(ersteBytes)) {
            // weder PDF/EDI noch LDT: nur ablegen
            abrufprotokollierung.protokolliereAbrufmeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEI_ABGELEGT, dateiname);
            // Files that are neither PDF/EDI nor LDT by their first bytes are only logged; the
            // format stays unset.
            abrufprotokollierung.setzeAnzahlBefundeUnbekannt();

            // ohne Backup-GUID wird für diese Dateien kein Backup geschrieben
            ergebnis.setEnthaeltLdt(false);
            // The empty GUID makes schreibeDateiInBackup return early, so no backup is written for
            // these files.
            ergebnis.setBackupGuid("");
        } else {
            ergebnis.setFormat(Befund.FORMAT_LDT);
            ergebnis.setEnthaeltLdt(true);
            StringBuilder protocolBuilder = new StringBuilder();

            // Charset and LDT3 flag are taken from the first bytes, while LdtTrennung reads the
            // remaining stream is; LdtTrennung is closed when the block ends.
            Charset charset = CommonHelpers.ermittleLDTCharset(ersteBytes);
            boolean ldt3 = CommonHelpers.pruefeObLdt3(ersteBytes);
            // This local variable shadows the field and re-reads the settings at processing time.
            ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
            try (LdtTrennung ldtTrennung = new LdtTrennung(is, charset, ldt3, config)) {
                Berichtsdaten berichtsdaten;
                // Each call returns the next report until null; protocol, extended display and
                // extended log output are skipped for temporary files.
                while (null != (berichtsdaten = ldtTrennung.verarbeiteNaechstenBericht())) {
                    anzahlBerichte++;

                    if (client.getProtocol() && !temporaer) {
                        berichtsdaten.schreibeProtocol(protocolBuilder, getProtocolFormatString(1), getProtocolFormatString(2));
                    }
                    if (client.getExtendedDisplay() && !temporaer) {
                        schreibeDebugmeldung(berichtsdaten.erstelleExtendedDisplayOderLog(client.getUse8405(), I18n.getBundle()));
                    }
                    if (client.getExtendedLog() && !temporaer) {
                        abrufprotokollierung.protokolliereAbrufmeldung(new I18nMeldung(berichtsdaten.erstelleExtendedDisplayOderLog(client.getUse8405(), I18n.getBundle())));
                    }

                    // Lines longer than 60 characters inside a report produce warning 100 with the
                    // report's lab order number.
                    if (berichtsdaten.isEnthaeltLdt2ZeilenGroesser60Zeichen()) {
                        abrufprotokollierung.fuegeWarnungHinzu(Fehler.WARNUNG_100_BEFUND_NICHT_LDT_KONFORM, "length>60", berichtsdaten.getAuftragsnummerLabor());
                    }

                    if (pruefeObImportDurchgefuehrtWerdenSoll(importDurchfuehren)) {
                        // The GUID is created lazily on the first report, so an LDT file without
                        // reports gets none and therefore no backup.
                        if (CommonHelpers.istNullOderLeer(ergebnis.getBackupGuid())) {
                            // Backup-GUID beim ersten Bericht erstellen
                            ergebnis.setBackupGuid(Datenuebertragung.erstelleBackupGuid(temporaer, loeschenBeiBeenden, lab));
                        }

                        // Same precedence as in the PDF branch: temporary imports are always
                        // archived.
                        if (Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() && !lab.isBefundArchivDeaktiviert() || temporaer) {
                            // Befund erstellen und archivieren
                            int status = Befund.STATUS_NEU;
                            Befund befund = BefundImport.erstelleBefundAusBerichtsdaten(berichtsdaten, eingangszeitpunkt, temporaer, status, loeschenBeiBeenden, dateiname, ergebnis.getFormat(), ergebnis.getBackupGuid(), datenuebertragung.getAbrufGuid(), config);

                            befundImport.archiviereBericht(befund, config);
                            ergebnis.getGuidsArchiviert().add(befund.getGuid());
                        }
                    }
                }
                // Long lines outside any report produce a single warning without an order number.
                if (ldtTrennung.isEnthaeltLdt2ZeilenGroesser60ZeichenAusserhalbBericht()) {
                    abrufprotokollierung.fuegeWarnungHinzu(Fehler.WARNUNG_100_BEFUND_NICHT_LDT_KONFORM, "length>60", null);
                }
            }

            if (exportiert) {
                I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_AUSGABEDATEI_ANZAHL_BEFUNDE, dateiname, anzahlBerichte);
                abrufprotokollierung.protokolliereAbrufmeldung(meldung);
                schreibeDebugmeldung(meldung.erstelleString());
            }

            // The count is added even when no import takes place.
            abrufprotokollierung.erhoeheAnzahlBefunde(anzahlBerichte);

            DUEFunktion dueFunktion = datenuebertragung.getDueFunktion();
            // The protocol is written only when protocol output is enabled and the operation is
            // not creating orders or importing findings.
            if (client.getProtocol() && dueFunktion != DUEFunktion.AUFTRAG_ANLEGEN && dueFunktion != DUEFunktion.BEFUND_IMPORTIEREN && dueFunktion != DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER) {
                // beim Anlegen von Aufträgen und beim Befundimport wird keine Protokolldatei geschrieben
                try {
                    // Appends to the name set in initialisiere; write errors are logged and do not
                    // stop processing.
                    Helpers.fileWriteAllText(Paths.get(protocolFile), protocolBuilder.toString(), StandardOpenOption.APPEND);
                } catch (Exception e) {
                    LOG.error("Error:Protokoll schreiben misslungen: " + e.getMessage());
                }
            }
        }

        // The caller passes this result to schreibeDateiInBackup.
        return ergebnis;
    }

    /**
     * Übernimmt Daten aus einer Begleitdatei in den Befund.
     *
     * @param befund       Befund
     * @param begleitdatei Begleitdatei
     */
    private void uebernehmeDatenAusBegleitdatei(Befund befund, BegleitdateiJson begleitdatei) {
        // Does nothing if either the finding or the sidecar file is missing.
        if (null == befund || null == begleitdatei) {
            return;
        }

        // The sidecar's time zone is used to read the date values below.
        ZoneId zoneId = begleitdatei.ermittleZoneId();

        // For each field, a non-empty sidecar value wins, otherwise the finding keeps its own
        // value.
        befund.setFormat(ermittleTextOderErsatzwert(begleitdatei.getFormat(), befund.getFormat()));
        befund.setNachname(ermittleTextOderErsatzwert(begleitdatei.getPatNachname(), befund.getNachname()));
        befund.setVorname(ermittleTextOderErsatzwert(begleitdatei.getPatVorname(), befund.getVorname()));
        befund.setGeburtsdatum(DatumZeitHelper.ermittleDateFuerGeburtsdatumOderErsatzwert(begleitdatei.getPatGeburtsdatum(), befund.getGeburtsdatum()));
        befund.setGrenzwertindikator(ermittleTextOderErsatzwert(begleitdatei.getGrenzwertindikator(), befund.getGrenzwertindikator()));
        befund.setAnforderungsID(ermittleTextOderErsatzwert(begleitdatei.getAnforderungsId(), befund.getAnforderungsID()));
        befund.setAuftragsnummerLabor(ermittleTextOderErsatzwert(begleitdatei.getAuftragsnummerLabor(), befund.getAuftragsnummerLabor()));
        befund.setBerichtart(ermittleTextOderErsatzwert(begleitdatei.getBerichtart(), befund.getBerichtart()));
        befund.setBefundart(ermittleTextOderErsatzwert(begleitdatei.getBefundart(), befund.getBefundart()));
        befund.setLanr(ermittleTextOderErsatzwert(begleitdatei.getLanr(), befund.getLanr()));
        befund.setEinsender(ermittleTextOderErsatzwert(begleitdatei.getEinsender(), befund.getEinsender()));
        befund.setEingangsdatumlabor(DatumZeitHelper.ermittleDateOderErsatzwert(begleitdatei.getEingangszeitpunktLabor(), befund.getEingangsdatumlabor(), zoneId));
        befund.setBerichtsdatum(DatumZeitHelper.ermittleDateOderErsatzwert(begleitdatei.getBerichtszeitpunkt(), befund.getBerichtsdatum(), zoneId));
        befund.setAbnahmedatum(DatumZeitHelper.ermittleDateOderErsatzwert(begleitdatei.getAbnahmezeitpunkt(), befund.getAbnahmedatum(), zoneId));
        befund.setPap(ermittleTextOderErsatzwert(begleitdatei.getPap(), befund.getPap()));

        // A non-empty report ID replaces any existing ILabInfo with a new object holding only that
        // ID.
        if (!CommonHelpers.istNullOderLeer(begleitdatei.getBerichtId())) {
            befund.setILabInfo(new ILabInfo());
            befund.getILabInfo().setBerichtId(begleitdatei.getBerichtId());
        }
    }

    /**
     * Ermittle Text oder Ersatzwert für ein Feld.
     *
     * @param text        Text
     * @param ersatzwert  Wert, der zurückgegeben wird, wenn der Text null oder leer ist
     * @return Text oder Ersatzwert
     */
    private String ermittleTextOderErsatzwert(String text, String ersatzwert) {
        // An empty string counts like null, so "" never overwrites an existing value.
        if (CommonHelpers.istNullOderLeer(text)) {
            return ersatzwert;
        }
        return text;
    }

    /**
     * Gibt den für das Protokoll definierten Formatstring zurück.
     * Die Felder der Form {@code {index,format}} werden dabei in die Syntax von {@link String#format} mit um 1 erhöhtem Index umgewandelt.
     *
     * @param iProtocolIndex Index des Protokollstrings
     * @return Formatstring für das Protokoll
     */
    protected String getProtocolFormatString(int iProtocolIndex) {
        // Callers pass 1 or 2; any other index leaves an empty format, for which the Scanner below
        // finds no integer token.
        ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();

        String sProtocolFormatOld = "";
        switch (iProtocolIndex) {
            case 1:
                sProtocolFormatOld = client.getProtocolFormat1();
                break;
            case 2:
                sProtocolFormatOld = client.getProtocolFormat2();
                break;
            default:
                break;
        }

        StringBuilder sb = new StringBuilder();
        String sSeparator = "";
        // The braces are removed before splitting at '|': "{0,-10}|{3,20}" becomes the fields
        // "0,-10" and "3,20".
        sProtocolFormatOld = sProtocolFormatOld.replace("{", "");
        sProtocolFormatOld = sProtocolFormatOld.replace("}", "");
        for (String sField : sProtocolFormatOld.split("\\|")) {
            if (Features.isDebug()) {
                LOG.debug("Feld: " + sField);
            }
            try (Scanner sc = new Scanner(sField)) {
                sc.useDelimiter(",");

                // The first comma-separated token must be an integer, otherwise the Scanner
                // throws; the second token is taken as width and flags.
                int iIndex = sc.nextInt();
                String sValue = sc.next();

                // The index is shifted by one because format indexes start at 1: "0,-10" gives
                // "%1$-10s", and "3,20" gives "|%4$20s", so the whole result is "%1$-10s|%4$20s".
                String sConverted = String.format("%s%%%s$%ss", sSeparator, iIndex + 1, sValue);
                sb.append(sConverted);
            }
            // The separator is empty only before the first field.
            sSeparator = "|";
        }

        return sb.toString();
    }

    /**
     * Prüft, ob der Import durchgeführt werden soll. Berücksichtigt dabei den Parameter und die Einstellung in der Konfiguration.
     *
     * @param importDurchfuehren Import durchführen
     * @return Import durchführen
     */
    private boolean pruefeObImportDurchgefuehrtWerdenSoll(boolean importDurchfuehren) {
        // zusätzliche Prüfung, ob die Ablage in dieser speziellen Konfiguration nicht importiert werden soll
        return importDurchfuehren && CommonHelpers.istNullOderFalse(config.getEinstellungen().getAblage().getNichtImportieren());
    }

    /**
     * Schreibt die Datei unter der Backup-GUID aus dem Verarbeitungsergebnis ins Backup. Ohne Backup-GUID geschieht nichts.
     *
     * @param isBackup                  InputStream für das Backup
     * @param dateiname                 Dateiname
     * @param dateiverarbeitungErgebnis Ergebnis der Dateiverarbeitung
     */
    protected void schreibeDateiInBackup(InputStream isBackup, String dateiname, DateiverarbeitungErgebnis dateiverarbeitungErgebnis) {
        // Returns for other files and for LDT files without reports, which carry no backup GUID.
        if (CommonHelpers.istNullOderLeer(dateiverarbeitungErgebnis.getBackupGuid())) {
            return;
        }

        // A null format becomes "" and goes to the default branch, so the string switch never sees
        // null.
        String format = CommonHelpers.defaultwertWennNullOderLeer(dateiverarbeitungErgebnis.getFormat(), "");
        String formatId;
        String endung;
        switch (format) {
            case Befund.FORMAT_LDT:
                formatId = ArchivMetadaten.FORMAT_ID_LDT;
                endung = ".ldt";
                break;
            // PDF is stored with the ".bin" ending but with its own format ID; every other format
            // except LDT uses the generic ID.
            case Befund.FORMAT_PDF:
                formatId = ArchivMetadaten.FORMAT_ID_PDF;
                endung = ".bin";
                break;
            default:
                formatId = ArchivMetadaten.FORMAT_ID_ANDERE;
                endung = ".bin";
                break;
        }

        // The archived GUIDs are passed into the metadata, linking the backup to the findings
        // archived from the same file.
        ArchivMetadaten archivMetadaten = Backupverwaltung.erstelleArchivmetadaten(config, dateiname, formatId, dateiverarbeitungErgebnis.getEingangszeitpunkt(), dateiverarbeitungErgebnis.getDateibeschreibung(), dateiverarbeitungErgebnis.getBegleitdatei(), dateiverarbeitungErgebnis.getGuidsArchiviert());
        // The backup is written under the GUID from processing, using the stream supplied by the
        // caller.
        backupverwaltung.schreibeBackup(config, dateiverarbeitungErgebnis.getBackupGuid(), isBackup, endung, format, dateiverarbeitungErgebnis.getEingangszeitpunkt(), archivMetadaten);
    }
}
