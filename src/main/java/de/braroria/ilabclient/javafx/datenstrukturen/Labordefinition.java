package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.reflect.TypeToken;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionAuthentifizierung;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionEntscheidung;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionInfoJson;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionInfoJson.LgFormat;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionInfoJson.Zertifikatausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionOption;
import de.braroria.ilabclient.javafx.datenstrukturen.dbitech.IlabserverCertificate;
import de.braroria.ilabclient.javafx.datenstrukturen.dbitech.Lab;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenWebsite;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ITechLabsSettings;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonAbhaengigkeit;

import java.sql.SQLException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Datenobjekt, das erweiterte Informationen über ein Labor enthält.
 */
public class Labordefinition {
    /**
     * The logger is registered under the name of IlabClientLayoutverwaltung, so messages from this
     * class appear under that logger's category.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(IlabClientLayoutverwaltung.class);
    /** Standardversion des iLabserver, wenn keine in der Labordefinition angegeben ist. */
    private static final String ILABSERVER_VERSION_DEFAULT = "100";
    /** Standardwert für die Umstellung auf GUID, wenn keiner in der Labordefinition angegeben ist. */
    private static final boolean GUID_VERWENDEN_DEFAULT = false;
    /** Standardwert für erforderliches Zertifikat, falls in Labordefinition nicht angegeben. */
    private static final boolean ZERTIFIKAT_ERFORDERLICH_DEFAULT = false;

    /** Ursprung der Labordefinition. */
    private enum Ursprung {
        /** Stammt von der iLabserver-Datenbank. */
        ITECHDB,
        /** Stammt von der aktuellen Datenaktualisierung. */
        DATENUPDATE
    }

    /** Standardauthentifizierung für ein Labor, wenn keine in der Labordefinition angegeben ist. */
    private static final IlabClientLabordefinitionAuthentifizierung AUTHENTIFIZIERUNG_DEFAULT =
            IlabClientLabordefinitionAuthentifizierung.BENUTZERNAME_KENNWORT;

    /** Minuten, nach denen der Client immer versucht, zur primären Laborurl zurückzukehren. */
    private static final int AUSWEICHURL_ZURUECKSETZEN_MINUTEN = 60;

    /**
     * Only the labId constructor sets this to true; both other constructors build a real
     * definition and set it to false.
     */
    private final boolean fuerDefault;
    /**
     * Determines whether logos can be loaded lazily from the data update; ITECHDB instances
     * receive their logo bytes directly in the constructor.
     */
    private final Ursprung ursprung;
    private final String updateLabId;
    private final String nameKurz;
    private final String nameLang;
    private final String logoKleinRessourceAlias;
    /**
     * Stays null for DATENUPDATE instances until the first getLogoKlein call, which then loads it
     * from the resource alias.
     */
    private byte[] logoKlein;
    private final String logoGrossRessourceAlias;
    private byte[] logoGross;
    private final String labUrl;
    /**
     * Holds fallback URLs in input order, with no duplicates and without the primary labUrl.
     */
    private final List<String> labAusweichUrls = new ArrayList<>();
    /**
     * Non-null only while a fallback is active; getLabUrl clears it once the time window has
     * passed.
     */
    private String labAusweichUrl = null;
    /**
     * Time of the last call to wechsleLabAusweichUrl; getLabUrl measures the fallback window from
     * this point.
     */
    private Instant labAusweichUrlGewechselt = null;
    private final String labIp;
    private final boolean guidVerwenden;
    private final String ilabserverVersion;
    private final LgFormat lgFormat8405;
    private final LgFormat lgFormat9901;
    private final boolean zertifikatErforderlich;
    private final String tlsAlgorithmenAktivieren;
    private final IlabClientLabordefinitionAuthentifizierung authentifizierung;
    private final List<IlabClientLabordefinitionOption> optionen = new ArrayList<>();
    private final List<ClientEinstellungenWebsite> websites = new ArrayList<>();
    private final List<Zertifikatausnahme> zertifikatausnahmen = new ArrayList<>();
    /**
     * Maps each resource alias to its resource ID; if an alias occurs more than once, the last
     * dependency in the input wins.
     */
    private final Map<String, UUID> abhaengigkeiten = new HashMap<>();
    private final List<IlabClientLabordefinitionEntscheidung> entscheidungen = new ArrayList<>();

    /**
     * Erstellt eine Labordefinition, die auf der Labordefinition des Datenupdates basiert.
     *
     * @param info
     *         Labordefinition des Datenupdates.
     */
    public Labordefinition(final IlabClientLabordefinitionInfoJson info) {
        this.fuerDefault = false;
        this.ursprung = Ursprung.DATENUPDATE;
        this.updateLabId = CommonHelpers.leerWennNull(info.getUpdateLabId());
        this.nameKurz = CommonHelpers.leerWennNull(info.getNameKurz());
        this.nameLang = CommonHelpers.leerWennNull(info.getNameLang());
        this.logoKleinRessourceAlias = CommonHelpers.leerWennNull(info.getLogoKleinRessourceAlias());
        this.logoGrossRessourceAlias = CommonHelpers.leerWennNull(info.getLogoGrossRessourceAlias());
        // Dependencies that lack aliases or a resource ID are skipped, so their aliases resolve to
        // an empty logo later on.
        if (null != info.getAbhaengigkeiten()) {
            for (InfoJsonAbhaengigkeit abhaengigkeit : info.getAbhaengigkeiten()) {
                if (null == abhaengigkeit.getAliase() || null == abhaengigkeit.getRessourceId()) {
                    continue;
                }
                for (String alias : abhaengigkeit.getAliase()) {
                    this.abhaengigkeiten.put(alias, abhaengigkeit.getRessourceId());
                }
            }
        }
        // labUrl must be set before the fallback loop, because each fallback is compared with it.
        this.labUrl = this.erstelleLabUrl(info.getLabUrl());
        if (null != info.getLabAusweichUrls()) {
            // Fallbacks go through the same URL adjustment as labUrl, so fixed host and prefix
            // overrides also apply to them before comparison.
            for (String ausweichUrl : CommonHelpers.kopiereOhneNull(info.getLabAusweichUrls())) {
                final String ausweichUrlErstellt = this.erstelleLabUrl(ausweichUrl);
                // Drops a fallback that equals the primary URL or an earlier fallback, for example
                // "a", "a", primary gives ["a"].
                if (this.labUrl.equals(ausweichUrlErstellt) || this.labAusweichUrls.contains(ausweichUrlErstellt)) {
                    continue;
                }
                this.labAusweichUrls.add(ausweichUrlErstellt);
            }
        }
        this.labIp = CommonHelpers.leerWennNull(info.getLabIp());
        if (null != info.getGuidVerwenden()) {
            this.guidVerwenden = info.getGuidVerwenden();
        } else {
            this.guidVerwenden = GUID_VERWENDEN_DEFAULT;
        }
        this.ilabserverVersion = CommonHelpers.defaultwertWennNullOderLeer(info.getIlabserverVersion(),
                ILABSERVER_VERSION_DEFAULT);
        // The formats are copied so that later changes to the info object do not affect this
        // definition.
        this.lgFormat8405 = kopiereLgFormat(info.getLgFormat8405());
        this.lgFormat9901 = kopiereLgFormat(info.getLgFormat9901());
        if (null != info.getZertifikatErforderlich()) {
            this.zertifikatErforderlich = info.getZertifikatErforderlich();
        } else {
            this.zertifikatErforderlich = ZERTIFIKAT_ERFORDERLICH_DEFAULT;
        }
        this.tlsAlgorithmenAktivieren = CommonHelpers.leerWennNull(info.getTlsAlgorithmenAktivieren());
        this.authentifizierung = CommonHelpers.defaultwertWennNull(info.getAuthentifizierung(), AUTHENTIFIZIERUNG_DEFAULT);
        if (null != info.getOptionen()) {
            this.optionen.addAll(CommonHelpers.kopiereOhneNull(info.getOptionen()));
        }
        if (null != info.getWebsites()) {
            for (IlabClientLabordefinitionInfoJson.Website website : info.getWebsites()) {
                if (null == website) {
                    continue;
                }
                this.websites.add(new ClientEinstellungenWebsite(website.getBezeichnung(), website.getUrl()));
            }
        }
        if (null != info.getZertifikatausnahmen()) {
            // Unlike the other lists, null entries here are not filtered and would throw a
            // NullPointerException.
            for (Zertifikatausnahme original : info.getZertifikatausnahmen()) {
                final Zertifikatausnahme kopie = new Zertifikatausnahme();
                kopie.setAussteller(original.getAussteller());
                kopie.setVertraut(original.getVertraut());
                this.zertifikatausnahmen.add(kopie);
            }
        }
        if (null != info.getEntscheidungen()) {
            this.entscheidungen.addAll(CommonHelpers.kopiereOhneNull(info.getEntscheidungen()));
        }
    }

    /**
     * Erstellt eine Labordefinition, die auf dem iLabserver basiert.
     *
     * @param lab
     *            Laborinformation aus der iLabserver-Datenbank.
     * @param certificates
     *            Zertifikatsausnahmen aus der iLabserver-Datenbank.
     */
    public Labordefinition(final Lab lab, final List<IlabserverCertificate> certificates) {
        this.fuerDefault = false;
        this.ursprung = Ursprung.ITECHDB;
        ITechLabsSettings settings = null;
        // If the settings JSON is missing or cannot be converted, all settings fall back to the
        // defaults of a new ITechLabsSettings.
        if (null != lab.getSettings()) {
            settings = JsonHelper.konvertiereJsonZuObjekt(lab.getSettings(), ITechLabsSettings.class);
        }
        if (null == settings) {
            // Standardeinstellungen, wenn keine Einstellungen vorhanden sind
            settings = new ITechLabsSettings();
        }
        this.updateLabId = CommonHelpers.leerWennNull(settings.getUpdateLabId());
        this.nameKurz = CommonHelpers.leerWennNull(lab.getNameDisplay());
        this.nameLang = CommonHelpers.leerWennNull(lab.getNameLong());
        // Aliases are empty because ITECHDB instances take logos straight from the database and
        // never load them lazily.
        this.logoKleinRessourceAlias = "";
        this.logoKlein = CommonHelpers.leerWennNull(lab.getLogoPicture());
        this.logoGrossRessourceAlias = "";
        this.logoGross = CommonHelpers.leerWennNull(lab.getStartPicture());
        // The database keeps host and prefix in separate fields; both are trimmed and concatenated
        // before the adjustment is applied.
        this.labUrl = this.erstelleLabUrl(
                CommonHelpers.leerWennNull(lab.getLabUrl()).trim()
                + CommonHelpers.leerWennNull(lab.getLabPrefix()).trim());
        this.labIp = CommonHelpers.leerWennNull(settings.getLabIP());
        if (null != lab.isUseGuid()) {
            this.guidVerwenden = lab.isUseGuid();
        } else {
            this.guidVerwenden = GUID_VERWENDEN_DEFAULT;
        }
        this.ilabserverVersion = CommonHelpers.defaultwertWennNullOderLeer(lab.getIlabserverVersion(),
                ILABSERVER_VERSION_DEFAULT);
        this.lgFormat8405 = kopiereLgFormat(settings.getLgFormat8405());
        this.lgFormat9901 = kopiereLgFormat(settings.getLgFormat9901());
        this.zertifikatErforderlich = settings.isZertifikatErforderlich();
        this.tlsAlgorithmenAktivieren = CommonHelpers.leerWennNull(settings.getTlsAlgorithmenAktivieren());
        // Any authentication value other than the two mapped ones, including null, falls back to
        // AUTHENTIFIZIERUNG_DEFAULT.
        if (ITechLabsSettings.Authentifizierung.BENUTZERNAME_KENNWORT == settings.getAuthentifizierung()) {
            this.authentifizierung = IlabClientLabordefinitionAuthentifizierung.BENUTZERNAME_KENNWORT;
        } else if (ITechLabsSettings.Authentifizierung.KENNWORT_MIT_ZERTIFIKAT == settings.getAuthentifizierung()) {
            this.authentifizierung =
                    IlabClientLabordefinitionAuthentifizierung.KENNWORT_MIT_ZERTIFIKAT;
        } else {
            this.authentifizierung = AUTHENTIFIZIERUNG_DEFAULT;
        }
        // Print and export are stored as "deaktiviert" options, so they are added when the setting
        // is false; the other options are added when it is true.
        if (settings.isVorschauabrufAktiv()) {
            this.optionen.add(IlabClientLabordefinitionOption.VORSCHAUABRUF);
        }
        if (!settings.isBefundDruckAktiv()) {
            this.optionen.add(IlabClientLabordefinitionOption.BEFUND_DRUCK_DEAKTIVIERT);
        }
        if (!settings.isBefundExportAktiv()) {
            this.optionen.add(IlabClientLabordefinitionOption.BEFUND_EXPORT_DEAKTIVIERT);
        }
        if (settings.isHtmlKopierenAktiv()) {
            this.optionen.add(IlabClientLabordefinitionOption.HTML_KOPIEREN);
        }
        if (settings.isZytologiemodusAktiv()) {
            this.optionen.add(IlabClientLabordefinitionOption.ZYTOLOGIEMODUS);
        }
        if (settings.isBefundSchriftgroesseEinstellbar()) {
            this.optionen.add(IlabClientLabordefinitionOption.BEFUND_SCHRIFTGROESSE_EINSTELLBAR);
        }
        if (settings.isLaborPdfAktiv()) {
            this.optionen.add(IlabClientLabordefinitionOption.LABOR_PDF);
        }

        if (!CommonHelpers.istNullOderLeer(lab.getWebsites())) {
            final List<ClientEinstellungenWebsite> websitesEingelesen = JsonHelper.konvertiereJsonZuObjekt(lab.getWebsites(),
                    new TypeToken<List<ClientEinstellungenWebsite>>() {
                    }.getType());
            this.websites.addAll(CommonHelpers.kopiereOhneNull(websitesEingelesen));
        }

        if (null != certificates) {
            for (IlabserverCertificate certificate : certificates) {
                // Matching uses contains on the certificate's lab ID string, so a certificate
                // applies to every lab whose ID occurs in it.
                if (null != certificate.getLabId() && certificate.getLabId().contains(lab.getLabId())) {
                    final Zertifikatausnahme zertifikatausnahme = new Zertifikatausnahme();
                    zertifikatausnahme.setAussteller(certificate.getCertIssuer());
                    zertifikatausnahme.setVertraut(certificate.isAllowed());
                    this.zertifikatausnahmen.add(zertifikatausnahme);
                }
            }
        }

        // A single decision with this lab's ID ties the definition to that lab; a null ID becomes
        // an empty string.
        final IlabClientLabordefinitionEntscheidung entscheidung = new IlabClientLabordefinitionEntscheidung();
        entscheidung.setLabIds(Arrays.asList(CommonHelpers.leerWennNull(lab.getLabId())));
        this.entscheidungen.add(entscheidung);
    }

    /**
     * Erstellt eine Labordefinition, die als Default gedacht ist.
     *
     * @param labId
     *            Interne ID des Labors.
     */
    public Labordefinition(final String labId) {
        this.fuerDefault = true;
        this.ursprung = Ursprung.DATENUPDATE;
        this.updateLabId = "";
        this.nameKurz = "";
        this.nameLang = "";
        this.logoKleinRessourceAlias = "";
        // Empty arrays rather than null keep the getters from attempting a resource load for the
        // default definition.
        this.logoKlein = new byte[0];
        this.logoGrossRessourceAlias = "";
        this.logoGross = new byte[0];
        this.labUrl = "";
        this.labIp = "";
        this.guidVerwenden = GUID_VERWENDEN_DEFAULT;
        this.ilabserverVersion = ILABSERVER_VERSION_DEFAULT;
        this.lgFormat8405 = null;
        this.lgFormat9901 = null;
        this.zertifikatErforderlich = ZERTIFIKAT_ERFORDERLICH_DEFAULT;
        this.tlsAlgorithmenAktivieren = "";
        this.authentifizierung = AUTHENTIFIZIERUNG_DEFAULT;

        final IlabClientLabordefinitionEntscheidung entscheidung = new IlabClientLabordefinitionEntscheidung();
        entscheidung.setLabIds(Arrays.asList(CommonHelpers.leerWennNull(labId)));
        this.entscheidungen.add(entscheidung);
    }

    /**
     * Erstellt die Laborurl aus der übergebenen URL und wendet nötige Anpassungen an.
     *
     * @param labUrl
     *            Die originale Laborurl.
     * @return Die angepasste Laborurl.
     */
    private String erstelleLabUrl(final String labUrl) {
        // When no fixed override is configured, the input is returned unchanged except that null
        // becomes an empty string.
        String ausgabe = CommonHelpers.leerWennNull(labUrl);
        final String labUrlFest = Features.getLabUrlFest();
        final String labPrefixFest = Features.getLabPrefixFest();
        if (null != labUrlFest || null != labPrefixFest) {
            // This splits the raw labUrl, not the null-safe value, into [host, prefix]; an
            // override then replaces one part and keeps the other.
            final String[] urlPrefix = Helpers.trenneUrl(labUrl);
            if (null != labUrlFest) {
                urlPrefix[0] = labUrlFest;
            }
            if (null != labPrefixFest) {
                urlPrefix[1] = labPrefixFest;
            }
            ausgabe = urlPrefix[0] + urlPrefix[1];
        }
        return ausgabe;
    }

    /**
     * @return Default-definition.
     */
    public boolean isFuerDefault() {
        return this.fuerDefault;
    }

    /** @return ID, mit der das Labor im Datenupdate geführt wird. */
    public String getUpdateLabId() {
        return this.updateLabId;
    }

    /**
     * @return Der Labsname als kurze Schreibweise.
     */
    public String getNameKurz() {
        return this.nameKurz;
    }

    /**
     * @return Der Labsname als lange Schreibweise.
     */
    public String getNameLang() {
        return this.nameLang;
    }

    /**
     * @return Die kleine Darstellung des Logo als Bild, also JPG, PNG, etc.
     */
    public byte[] getLogoKlein() {
        // The load is attempted only while the field is null; an empty result is cached, but a
        // load error returns null and is retried on the next call.
        if (null == this.logoKlein && Ursprung.DATENUPDATE == this.ursprung) {
            this.logoKlein = ladeRessource(this.logoKleinRessourceAlias);
        }
        return CommonHelpers.leerWennNull(this.logoKlein);
    }

    /**
     * @return Die große Darstellung des Logo als Bild, also JPG, PNG, etc.
     */
    public byte[] getLogoGross() {
        if (null == this.logoGross && Ursprung.DATENUPDATE == this.ursprung) {
            this.logoGross = ladeRessource(this.logoGrossRessourceAlias);
        }
        return CommonHelpers.leerWennNull(this.logoGross);
    }

    /**
     * Lädt eine im Datenupdate gespeicherte Ressource.
     *
     * @param ressourceAlias Alias der Ressource im Datenupdate.
     * @return Ressourceninhalt, leeres Array, wenn die Ressource nicht existiert, oder {@code null} bei einem Fehler.
     */
    private byte[] ladeRessource(final String ressourceAlias) {
        // An unknown alias yields an empty array, which is cached so the lookup does not repeat.
        final UUID ressourceId = this.abhaengigkeiten.get(ressourceAlias);
        if (null == ressourceId) {
            return new byte[0];
        }
        try {
            return Datastore.getInstance().ladeRessource(ressourceId.toString()).orElseGet(() -> new byte[0]);
        } catch (SQLException e) {
            final String meldung = "Fehler beim Laden des Logos mit ID " + ressourceId;
            // The full stack trace is logged only when both develop and debug are active;
            // otherwise only the exception text is logged.
            if (Features.isDevelop() && Features.isDebug()) {
                LOGGER.error(meldung, e);
            } else {
                LOGGER.error(meldung + ": " + e.toString());
            }
            // Returning null, rather than an empty array, leaves the logo field unset so the load
            // can be retried later.
            return null;
        }
    }

    /**
     * @return HTTP(S)-URL, die verwendet werden sollte, um Daten bei diesem Labor anzufragen. Nach einem Wechsel wird
     *         die Ausweich-URL für höchstens {@link #AUSWEICHURL_ZURUECKSETZEN_MINUTEN} Minuten verwendet.
     */
    public String getLabUrl() {
        if (null != this.labAusweichUrl) {
            // The fallback applies for 60 minutes after the switch; once that has passed it is
            // cleared, so the primary URL is tried again.
            if (null != this.labAusweichUrlGewechselt
                    && Instant.now().isBefore(this.labAusweichUrlGewechselt.plus(AUSWEICHURL_ZURUECKSETZEN_MINUTEN,
                    ChronoUnit.MINUTES))) {
                return this.labAusweichUrl;
            }
            this.labAusweichUrl = null;
        }
        return this.labUrl;
    }

    /**
     * @return Ob die Laborurl durch fest vorgegebene Werte überschrieben wird.
     */
    public boolean isLabUrlUeberschrieben() {
        return null != Features.getLabUrlFest() || null != Features.getLabPrefixFest();
    }

    /**
     * @return Ob der Host (=ohne Prefix) der Laborurl durch einen fest vorgegebenen Wert überschrieben wird.
     */
    public boolean isLabUrlHostUeberschrieben() {
        return null != Features.getLabUrlFest();
    }

    /**
     * Wechselt zur nächsten Ausweich-Laborurl.
     *
     * @param urlsVersucht
     *            URLs, die bereits abgefragt wurden und nicht erreichbar/erfolgreich waren.
     * @return Ob eine Adresse existiert, die noch nicht abgefragt wurde.
     */
    public boolean wechsleLabAusweichUrl(final List<String> urlsVersucht) {
        // Candidates are the fallbacks in order followed by the primary URL last; URLs that were
        // already tried are removed.
        final List<String> urlsUebrig = new ArrayList<>(this.labAusweichUrls);
        urlsUebrig.add(this.labUrl);
        urlsUebrig.removeAll(urlsVersucht);
        if (urlsUebrig.isEmpty()) {
            this.labAusweichUrl = null;
        } else {
            final String url = urlsUebrig.get(0);
            // If only the primary URL is left untried, the fallback is cleared instead of being
            // set to the primary URL.
            if (CommonHelpers.vergleicheReferenz(this.labUrl, url)) {
                this.labAusweichUrl = null;
            } else {
                this.labAusweichUrl = url;
            }
        }
        // The timestamp is updated even when no URL is left, which restarts the 60-minute window.
        this.labAusweichUrlGewechselt = Instant.now();
        // True means an untried URL exists; that URL may be the primary one, in which case
        // labAusweichUrl is null.
        return !urlsUebrig.isEmpty();
    }

    /** @return IP des Labors. */
    public String getLabIp() {
        return this.labIp;
    }

    /** @return Ob GUIDs verwendet werden sollen. */
    public boolean isGuidVerwenden() {
        return this.guidVerwenden;
    }

    /**
     * @return Die Version des iLabservers, sofern nicht fest vorgegeben.
     */
    public String getIlabserverVersion() {
        // A fixed server version, when it is non-empty, takes precedence over the version stored
        // in the definition.
        return CommonHelpers.defaultwertWennNullOderLeer(Features.getLabServerVersionFest(), this.ilabserverVersion);
    }

    /**
     * @return Das LG-Format für 8405.
     */
    public LgFormat getLgFormat8405() {
        return this.lgFormat8405;
    }

    /**
     * @return Das LG-Format für 9901.
     */
    public LgFormat getLgFormat9901() {
        return this.lgFormat9901;
    }

    /**
     * @return Ob ein Zertifikat notwendig ist, bei {@code true}.
     */
    public boolean isZertifikatErforderlich() {
        return this.zertifikatErforderlich;
    }

    /**
     * @return TLS-Algorithmen, die aktiviert werden sollen.
     */
    public String getTlsAlgorithmenAktivieren() {
        return this.tlsAlgorithmenAktivieren;
    }

    /**
     * @return Wie sich der Benutzer gegenüber dem Labor authentifiziert.
     */
    public IlabClientLabordefinitionAuthentifizierung getAuthentifizierung() {
        return this.authentifizierung;
    }

    /**
     * @return Sonstige Labor-individuelle Einstellungen.
     */
    public List<IlabClientLabordefinitionOption> getOptionen() {
        // The live list is returned, so callers that change it change this definition.
        return this.optionen;
    }

    /** @return Liste der Links zu externen Webseiten. */
    public List<ClientEinstellungenWebsite> getWebsites() {
        return this.websites;
    }

    /** @return Die zum Labor hinterlegten Zertifikate und Angaben darüber ob diese vertraut werden sollen. */
    public List<Zertifikatausnahme> getZertifikatausnahmen() {
        return this.zertifikatausnahmen;
    }

    /** @return Die Entscheidungen der Labordefinition. */
    public List<IlabClientLabordefinitionEntscheidung> getEntscheidungen() {
        return this.entscheidungen;
    }

    /**
     * Kopiert ein LgFormat des Datenupdates, damit Änderungen darin nicht die Labordefinition beeinflussen.
     *
     * @param eingabe
     *            Das zu kopierende LgFormat, oder {@code null}.
     * @return Kopie des LgFormat mit einer Liste der Felder ohne {@code null}, oder {@code null}.
     */
    private LgFormat kopiereLgFormat(final LgFormat eingabe) {
        if (null == eingabe) {
            return null;
        }

        final LgFormat ausgabe = new LgFormat();
        ausgabe.setTrennzeichen(CommonHelpers.leerWennNull(eingabe.getTrennzeichen()));
        if (null != eingabe.getFelder()) {
            // Null fields are filtered out; a missing field list becomes an empty list, so the
            // copy never has null fields.
            ausgabe.setFelder(CommonHelpers.kopiereOhneNull(eingabe.getFelder()));
        } else {
            ausgabe.setFelder(new ArrayList<>());
        }
        return ausgabe;
    }

    /**
     * Kopiert ein LgFormat aus den iTech-Einstellungen für den Client, damit Änderungen darin nicht die
     * Labordefinition beeinflussen.
     *
     * @param eingabe
     *            Das zu kopierende LgFormat, oder {@code null}.
     * @return Kopie des LgFormat mit einer Liste der Felder ohne {@code null}, oder {@code null}.
     */
    private LgFormat kopiereLgFormat(final ITechLabsSettings.LgFormat8405 eingabe) {
        if (null == eingabe) {
            return null;
        }

        final LgFormat ausgabe = new LgFormat();
        ausgabe.setTrennzeichen(CommonHelpers.leerWennNull(eingabe.getTrennzeichen()));
        if (null != eingabe.getFelder()) {
            ausgabe.setFelder(CommonHelpers.kopiereOhneNull(eingabe.getFelder()));
        } else {
            ausgabe.setFelder(new ArrayList<>());
        }
        return ausgabe;
    }

    /**
     * Kopiert ein LgFormat aus den iTech-Einstellungen für den Client, damit Änderungen darin nicht die
     * Labordefinition beeinflussen.
     *
     * @param eingabe
     *            Das zu kopierende LgFormat, oder {@code null}.
     * @return Kopie des LgFormat mit einer Liste der Felder ohne {@code null}, oder {@code null}.
     */
    private LgFormat kopiereLgFormat(final ITechLabsSettings.LgFormat9901 eingabe) {
        if (null == eingabe) {
            return null;
        }

        final LgFormat ausgabe = new LgFormat();
        ausgabe.setTrennzeichen(CommonHelpers.leerWennNull(eingabe.getTrennzeichen()));
        if (null != eingabe.getFelder()) {
            ausgabe.setFelder(CommonHelpers.kopiereOhneNull(eingabe.getFelder()));
        } else {
            ausgabe.setFelder(new ArrayList<>());
        }
        return ausgabe;
    }

    /**
     * @return {@code true} bei aktivem Vorschauabruf.
     */
    public boolean isVorschauabrufAktiv() {
        return this.optionen.contains(IlabClientLabordefinitionOption.VORSCHAUABRUF);
    }

    /**
     * @return {@code true} bei aktiver Verwendung von Labor-PDFs.
     */
    public boolean isLaborPdfAktiv() {
        return this.optionen.contains(IlabClientLabordefinitionOption.LABOR_PDF);
    }

    /**
     * @return {@code true} bei aktivem Kopieren des Befundes als
     *         HTML.
     */
    public boolean isHtmlKopierenAktiv() {
        return this.optionen.contains(IlabClientLabordefinitionOption.HTML_KOPIEREN);
    }

    /**
     * @return {@code true} bei aktivem Zytologie-Modus.
     */
    public boolean isZytologiemodusAktiv() {
        return this.optionen.contains(IlabClientLabordefinitionOption.ZYTOLOGIEMODUS);
    }

    /**
     * @return {@code true} bei aktivem optionalem Zytologie-Modus.
     */
    public boolean isZytologiemodusOptionalAktiv() {
        return this.optionen.contains(IlabClientLabordefinitionOption.ZYTOLOGIEMODUS_OPTIONAL);
    }

    /**
     * @return {@code true}, wenn der Zytologie-Modus fest oder optional aktiv ist.
     */
    public boolean isPapWerteImportieren() {
        // Either the fixed or the optional zytology mode turns on import of PAP values.
        return this.isZytologiemodusAktiv() || this.isZytologiemodusOptionalAktiv();
    }

    /**
     * @return {@code true} bei aktiver Kumulativansicht.
     */
    public boolean isKumulativansichtAktiv() {
        return this.optionen.contains(IlabClientLabordefinitionOption.KUMULATIVANSICHT);
    }

    /**
     * @return {@code true} bei deaktivierter Archivierung von Befunden.
     */
    public boolean isBefundArchivDeaktiviert() {
        return this.optionen.contains(IlabClientLabordefinitionOption.BEFUND_ARCHIV_DEAKTIVIERT);
    }

    /**
     * @return {@code true} bei deaktiviertem Drucken von Befunden.
     */
    public boolean isBefundDruckDeaktiviert() {
        return this.optionen.contains(IlabClientLabordefinitionOption.BEFUND_DRUCK_DEAKTIVIERT);
    }

    /**
     * @return {@code true} bei deaktiviertem Exportieren von Befunden.
     */
    public boolean isBefundExportDeaktiviert() {
        return this.optionen.contains(IlabClientLabordefinitionOption.BEFUND_EXPORT_DEAKTIVIERT);
    }

    /**
     * @return {@code true} bei aktiver Option, dass die Schriftgröße in der Befundanzeige des Clients verändert werden
     * darf.
     */
    public boolean isBefundSchriftgroesseEinstellbar() {
        return this.optionen.contains(IlabClientLabordefinitionOption.BEFUND_SCHRIFTGROESSE_EINSTELLBAR);
    }
}
