/*
 * Holds the license details of a resource as Gson reads them from the nested lizenzinfo object of
 * RessourceInfoJson, each field bound to its JSON key by @SerializedName. Every field is a String
 * that the accessors read and replace unchanged, with no validation, so keys missing from the JSON
 * leave null.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info;

import com.google.gson.annotations.SerializedName;

/**
 * Ressource-Lizenzinfos
 */
public class RessourceInfoLizenzinfo {
    @SerializedName("name")
    private String name;

    @SerializedName("nameDetail")
    private String nameDetail;

    /**
     * Stored as plain text; it is not parsed into a URL type.
     */
    @SerializedName("url")
    private String url;

    @SerializedName("lizenz")
    private String lizenz;

    /**
     * The two lizenzdatei fields are independent strings; nothing here checks that they are set
     * together or refer to an existing file.
     */
    @SerializedName("lizenzdateiRessourceAlias")
    private String lizenzdateiRessourceAlias;

    @SerializedName("lizenzdateiDateiname")
    private String lizenzdateiDateiname;

    /**
     * Name
     */
    public String getName() {
        return name;
    }

    /**
     * Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * NameDetail
     */
    public String getNameDetail() {
        return nameDetail;
    }

    /**
     * NameDetail
     */
    public void setNameDetail(String nameDetail) {
        this.nameDetail = nameDetail;
    }

    /**
     * Url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lizenz
     */
    public String getLizenz() {
        return lizenz;
    }

    /**
     * Lizenz
     */
    public void setLizenz(String lizenz) {
        this.lizenz = lizenz;
    }

    /**
     * LizenzdateiRessourceAlias
     */
    public String getLizenzdateiRessourceAlias() {
        return lizenzdateiRessourceAlias;
    }

    /**
     * LizenzdateiRessourceAlias
     */
    public void setLizenzdateiRessourceAlias(String lizenzdateiRessourceAlias) {
        this.lizenzdateiRessourceAlias = lizenzdateiRessourceAlias;
    }

    /**
     * LizenzdateiDateiname
     */
    public String getLizenzdateiDateiname() {
        return lizenzdateiDateiname;
    }

    /**
     * LizenzdateiDateiname
     */
    public void setLizenzdateiDateiname(String lizenzdateiDateiname) {
        this.lizenzdateiDateiname = lizenzdateiDateiname;
    }
}
