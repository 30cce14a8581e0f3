/*
 * Describes one laboratory as delivered in an update: identity and display data, connection
 * addresses, security settings, enabled options and validity-bound decisions, all mapped from JSON
 * by Gson through @SerializedName. The static vonJson hands the text and this class to the
 * inherited vonJson to build the object. The three static nested classes model sub-objects in the
 * JSON and are filled when those keys appear. The authentication and option fields use the two
 * enums, and entscheidungen holds decision entries whose compareTo defines their preferred order.
 * Getters return stored values unchanged, so absent keys read as null.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.datenupdate;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonAbhaengigkeit;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonDatenkodierung;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonZielsystemVersion;

import java.util.List;
import java.util.UUID;

@JsonRoot
public class IlabClientLabordefinitionInfoJson extends JsonDatenklasseClientIntern implements InfoJson {

    /**
     * Pairs a separator string with an ordered list of field names. The final accessors cannot be
     * overridden by subclasses, and nothing here splits or joins text with these values.
     */
    public static class LgFormat {
        @SerializedName("trennzeichen")
        private String trennzeichen;

        @SerializedName("felder")
        private List<String> felder;

        public final String getTrennzeichen () {
            return trennzeichen;
        }

        public final void setTrennzeichen (String trennzeichen) {
            this.trennzeichen = trennzeichen;
        }

        public final List<String> getFelder () {
            return felder;
        }

        public final void setFelder (List<String> felder) {
            this.felder = felder;
        }
    }

    /**
     * A labelled link. The url is kept as a plain String and is not parsed or validated here.
     */
    public static class Website {
        @SerializedName("bezeichnung")
        private String bezeichnung;

        @SerializedName("url")
        private String url;

        public String getBezeichnung () {
            return bezeichnung;
        }

        public void setBezeichnung (String bezeichnung) {
            this.bezeichnung = bezeichnung;
        }

        public String getUrl () {
            return url;
        }

        public void setUrl (String url) {
            this.url = url;
        }
    }

    /**
     * One certificate exception keyed by issuer text. vertraut is a boxed Boolean, so an entry
     * without that key reads as null rather than false, and callers must decide how to treat it.
     */
    public static class Zertifikatausnahme {
        @SerializedName("aussteller")
        private String aussteller;

        @SerializedName("vertraut")
        private Boolean vertraut;

        public String getAussteller () {
            return aussteller;
        }

        public void setAussteller (String aussteller) {
            this.aussteller = aussteller;
        }

        public Boolean getVertraut () {
            return vertraut;
        }

        public void setVertraut (Boolean vertraut) {
            this.vertraut = vertraut;
        }
    }

    /**
     * id through zielsystemVersionen implement InfoJson and use the same JSON keys as
     * IlabClientInfodatenInfoJson, so shared code can read both kinds of info data alike.
     */
    @SerializedName("id")
    private UUID id;

    @SerializedName("bezeichnung")
    private String bezeichnung;

    @SerializedName("kommentar")
    private String kommentar;

    @SerializedName("datenkodierung")
    private InfoJsonDatenkodierung datenkodierung;

    @SerializedName("zielsystemVersionen")
    private List<InfoJsonZielsystemVersion> zielsystemVersionen;

    @SerializedName("updateLabId")
    private String updateLabId;

    @SerializedName("nameKurz")
    private String nameKurz;

    @SerializedName("nameLang")
    private String nameLang;

    @SerializedName("logoGrossRessourceAlias")
    private String logoGrossRessourceAlias;

    @SerializedName("logoKleinRessourceAlias")
    private String logoKleinRessourceAlias;

    @SerializedName("labUrl")
    private String labUrl;

    /**
     * Alternative addresses are kept apart from labUrl, in the order the JSON lists them. A
     * missing key gives null, not an empty list.
     */
    @SerializedName("labAusweichUrls")
    private List<String> labAusweichUrls;

    @SerializedName("labIp")
    private String labIp;

    /**
     * Boxed, so three states exist: true, false, and null when the key is absent.
     */
    @SerializedName("guidVerwenden")
    private Boolean guidVerwenden;

    @SerializedName("ilabserverVersion")
    private String ilabserverVersion;

    /**
     * Two independent LgFormat settings under separate keys; either may be null when the JSON
     * omits it.
     */
    @SerializedName("lgFormat8405")
    private LgFormat lgFormat8405;

    @SerializedName("lgFormat9901")
    private LgFormat lgFormat9901;

    @SerializedName("zertifikatErforderlich")
    private Boolean zertifikatErforderlich;

    /**
     * Kept as raw text; this class does not split or interpret it.
     */
    @SerializedName("tlsAlgorithmenAktivieren")
    private String tlsAlgorithmenAktivieren;

    @SerializedName("authentifizierung")
    private IlabClientLabordefinitionAuthentifizierung authentifizierung;

    /**
     * Kept as a list, so duplicates and the JSON order survive, and a check for a single option
     * has to search the list.
     */
    @SerializedName("optionen")
    private List<IlabClientLabordefinitionOption> optionen;

    @SerializedName("websites")
    private List<Website> websites;

    @SerializedName("zertifikatausnahmen")
    private List<Zertifikatausnahme> zertifikatausnahmen;

    @SerializedName("abhaengigkeiten")
    private List<InfoJsonAbhaengigkeit> abhaengigkeiten;

    /**
     * Stored in JSON order; sorting by the entries' compareTo is left to the caller. The getter
     * returns this same list object, so sorting it in place changes the stored order.
     */
    @SerializedName("entscheidungen")
    private List<IlabClientLabordefinitionEntscheidung> entscheidungen;

    /**
     * The class literal selects this type for the inherited generic vonJson, so callers receive it
     * without a cast.
     */
    public static IlabClientLabordefinitionInfoJson vonJson (String json) {
        return vonJson(json, IlabClientLabordefinitionInfoJson.class);
    }

    @Override
    public UUID getId () {
        return id;
    }

    @Override
    public void setId (UUID id) {
        this.id = id;
    }

    @Override
    public String getBezeichnung () {
        return bezeichnung;
    }

    @Override
    public void setBezeichnung (String bezeichnung) {
        this.bezeichnung = bezeichnung;
    }

    @Override
    public String getKommentar () {
        return kommentar;
    }

    @Override
    public void setKommentar (String kommentar) {
        this.kommentar = kommentar;
    }

    @Override
    public InfoJsonDatenkodierung getDatenkodierung () {
        return datenkodierung;
    }

    @Override
    public void setDatenkodierung (InfoJsonDatenkodierung datenkodierung) {
        this.datenkodierung = datenkodierung;
    }

    @Override
    public List<InfoJsonZielsystemVersion> getZielsystemVersionen () {
        return zielsystemVersionen;
    }

    @Override
    public void setZielsystemVersionen (List<InfoJsonZielsystemVersion> zielsystemVersionen) {
        this.zielsystemVersionen = zielsystemVersionen;
    }

    /**
     * Members from here on are not part of InfoJson and are reachable only through this concrete
     * type.
     */
    public String getUpdateLabId () {
        return updateLabId;
    }

    public void setUpdateLabId (String updateLabId) {
        this.updateLabId = updateLabId;
    }

    public String getNameKurz () {
        return nameKurz;
    }

    public void setNameKurz (String nameKurz) {
        this.nameKurz = nameKurz;
    }

    public String getNameLang () {
        return nameLang;
    }

    public void setNameLang (String nameLang) {
        this.nameLang = nameLang;
    }

    public String getLogoGrossRessourceAlias () {
        return logoGrossRessourceAlias;
    }

    public void setLogoGrossRessourceAlias (String logoGrossRessourceAlias) {
        this.logoGrossRessourceAlias = logoGrossRessourceAlias;
    }

    public String getLogoKleinRessourceAlias () {
        return logoKleinRessourceAlias;
    }

    public void setLogoKleinRessourceAlias (String logoKleinRessourceAlias) {
        this.logoKleinRessourceAlias = logoKleinRessourceAlias;
    }

    public String getLabUrl () {
        return labUrl;
    }

    public void setLabUrl (String labUrl) {
        this.labUrl = labUrl;
    }

    public List<String> getLabAusweichUrls () {
        return labAusweichUrls;
    }

    public void setLabAusweichUrls (List<String> labAusweichUrls) {
        this.labAusweichUrls = labAusweichUrls;
    }

    public String getLabIp () {
        return labIp;
    }

    public void setLabIp (String labIp) {
        this.labIp = labIp;
    }

    public Boolean getGuidVerwenden () {
        return guidVerwenden;
    }

    public void setGuidVerwenden (Boolean guidVerwenden) {
        this.guidVerwenden = guidVerwenden;
    }

    public String getIlabserverVersion () {
        return ilabserverVersion;
    }

    public void setIlabserverVersion (String ilabserverVersion) {
        this.ilabserverVersion = ilabserverVersion;
    }

    public LgFormat getLgFormat8405 () {
        return lgFormat8405;
    }

    public void setLgFormat8405 (LgFormat lgFormat8405) {
        this.lgFormat8405 = lgFormat8405;
    }

    public LgFormat getLgFormat9901 () {
        return lgFormat9901;
    }

    public void setLgFormat9901 (LgFormat lgFormat9901) {
        this.lgFormat9901 = lgFormat9901;
    }

    public Boolean getZertifikatErforderlich () {
        return zertifikatErforderlich;
    }

    public void setZertifikatErforderlich (Boolean zertifikatErforderlich) {
        this.zertifikatErforderlich = zertifikatErforderlich;
    }

    public String getTlsAlgorithmenAktivieren () {
        return tlsAlgorithmenAktivieren;
    }

    public void setTlsAlgorithmenAktivieren (String tlsAlgorithmenAktivieren) {
        this.tlsAlgorithmenAktivieren = tlsAlgorithmenAktivieren;
    }

    public IlabClientLabordefinitionAuthentifizierung getAuthentifizierung () {
        return authentifizierung;
    }

    public void setAuthentifizierung (IlabClientLabordefinitionAuthentifizierung authentifizierung) {
        this.authentifizierung = authentifizierung;
    }

    public List<IlabClientLabordefinitionOption> getOptionen () {
        return optionen;
    }

    public void setOptionen (List<IlabClientLabordefinitionOption> optionen) {
        this.optionen = optionen;
    }

    public List<Website> getWebsites () {
        return websites;
    }

    public void setWebsites (List<Website> websites) {
        this.websites = websites;
    }

    public List<Zertifikatausnahme> getZertifikatausnahmen () {
        return zertifikatausnahmen;
    }

    public void setZertifikatausnahmen (List<Zertifikatausnahme> zertifikatausnahmen) {
        this.zertifikatausnahmen = zertifikatausnahmen;
    }

    public List<InfoJsonAbhaengigkeit> getAbhaengigkeiten () {
        return abhaengigkeiten;
    }

    public void setAbhaengigkeiten (List<InfoJsonAbhaengigkeit> abhaengigkeiten) {
        this.abhaengigkeiten = abhaengigkeiten;
    }

    /**
     * Returns the stored list, or null when the JSON had no entscheidungen key; it does not
     * substitute an empty list.
     */
    public List<IlabClientLabordefinitionEntscheidung> getEntscheidungen () {
        return entscheidungen;
    }

    public void setEntscheidungen (List<IlabClientLabordefinitionEntscheidung> entscheidungen) {
        this.entscheidungen = entscheidungen;
    }
}
