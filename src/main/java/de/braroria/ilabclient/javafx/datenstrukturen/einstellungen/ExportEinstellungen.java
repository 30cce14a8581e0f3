/*
 * Bundles exported settings into one JSON root: a client version stamp plus lists of Config,
 * Client and EinstellungenLokal entries, all null until set. vonJson parses such a document back
 * into this class, and final accessors expose each field.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

@JsonRoot
public class ExportEinstellungen extends JsonDatenklasseClientIntern {


    /**
     * Filled from the manifest timestamp each time an instance is constructed, so a new export
     * carries the running client's stamp.
     */
    @SerializedName("ilabClientVersion")
    private String ilabClientVersion = Manifestdaten.getInstance().getTimestamp();

    @SerializedName("einstellungenConfigs")
    private List<Config> einstellungenConfigs = null;

    /**
     * Key and field are singular but the accessors use the plural Clients; only the key string
     * decides the JSON name.
     */
    @SerializedName("einstellungenClient")
    private List<Client> einstellungenClient = null;

    @SerializedName("einstellungenLokal")
    private List<EinstellungenLokal> einstellungenLokal = null;



    public static ExportEinstellungen vonJson(String json) {
        return vonJson(json, ExportEinstellungen.class);
    }

    /**
     * Final accessors cannot be overridden by subclasses.
     */
    public final String getIlabClientVersion() {
        return ilabClientVersion;
    }

    public final void setIlabClientVersion(String ilabClientVersion) {
        this.ilabClientVersion = ilabClientVersion;
    }

    public final List<Config> getEinstellungenConfigs() {
        return einstellungenConfigs;
    }

    public final void setEinstellungenConfigs(List<Config> configs) {
        this.einstellungenConfigs = configs;
    }

    public final List<Client> getEinstellungenClients() {
        return einstellungenClient;
    }

    public final void setEinstellungenClients(List<Client> clients) {
        this.einstellungenClient = clients;
    }

    public final List<EinstellungenLokal> getEinstellungenLokal() {
        return einstellungenLokal;
    }

    public final void setEinstellungenLokal(List<EinstellungenLokal> einstellungenLokal) {
        this.einstellungenLokal = einstellungenLokal;
    }


}
