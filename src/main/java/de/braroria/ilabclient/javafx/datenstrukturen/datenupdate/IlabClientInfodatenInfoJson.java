/*
 * Holds the descriptive metadata of an info-data package, filled from JSON by Gson through the
 * @SerializedName keys and read back through plain getters and setters. The static vonJson passes
 * the JSON text together with this class to the inherited vonJson, which builds the instance.
 * Nothing here checks or defaults the values, so a key missing from the JSON reads as null. The
 * InfoJson members (id, bezeichnung, kommentar, datenkodierung, zielsystemVersionen) let shared
 * update code treat this like the laboratory definition. Contact, logo and dependency data are
 * reachable only through this concrete type.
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
public class IlabClientInfodatenInfoJson extends JsonDatenklasseClientIntern implements InfoJson {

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

    @SerializedName("supportTelefon")
    private String supportTelefon;

    @SerializedName("email")
    private String email;

    @SerializedName("web")
    private String web;

    @SerializedName("logoRessourceAlias")
    private String logoRessourceAlias;

    /**
     * Boxed Integer, so a missing logoHoehe key stays null and can be told apart from an explicit
     * 0.
     */
    @SerializedName("logoHoehe")
    private Integer logoHoehe;

    /**
     * List fields keep the exact list object that Gson built or a setter passed in, and the
     * getters hand that object out directly. A caller changing a returned list therefore changes
     * this instance, and an absent key yields null rather than an empty list.
     */
    @SerializedName("abhaengigkeiten")
    private List<InfoJsonAbhaengigkeit> abhaengigkeiten;

    /**
     * The class literal tells the inherited generic vonJson which type to build, so callers get
     * this type without a cast.
     */
    public static IlabClientInfodatenInfoJson vonJson (String json) {
        return vonJson(json, IlabClientInfodatenInfoJson.class);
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
     * The members from here on are not part of InfoJson, so code that holds only an InfoJson
     * reference cannot reach them.
     */
    public String getSupportTelefon () {
        return supportTelefon;
    }

    public void setSupportTelefon (String supportTelefon) {
        this.supportTelefon = supportTelefon;
    }

    public String getEmail () {
        return email;
    }

    public void setEmail (String email) {
        this.email = email;
    }

    public String getWeb () {
        return web;
    }

    public void setWeb (String web) {
        this.web = web;
    }

    public String getLogoRessourceAlias () {
        return logoRessourceAlias;
    }

    public void setLogoRessourceAlias (String logoRessourceAlias) {
        this.logoRessourceAlias = logoRessourceAlias;
    }

    public Integer getLogoHoehe () {
        return logoHoehe;
    }

    public void setLogoHoehe (Integer logoHoehe) {
        this.logoHoehe = logoHoehe;
    }

    public List<InfoJsonAbhaengigkeit> getAbhaengigkeiten () {
        return abhaengigkeiten;
    }

    public void setAbhaengigkeiten (List<InfoJsonAbhaengigkeit> abhaengigkeiten) {
        this.abhaengigkeiten = abhaengigkeiten;
    }
}
