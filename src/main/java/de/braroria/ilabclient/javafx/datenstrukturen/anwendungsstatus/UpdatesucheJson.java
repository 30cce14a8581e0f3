/*
 * JSON root with the outcome of an update search and the version the request was made with.
 * vonJson delegates to the inherited generic vonJson with this class as the target type.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class UpdatesucheJson extends JsonDatenklasseClientIntern {

    /**
     * Unlike DatenupdatesucheJson.Status, this enum has no "not searched" state. Its error
     * constant is FEHLER_BEI_UPDATESUCHE, so the JSON must carry exactly that text.
     */
    public enum Status {

        @SerializedName("UPDATE_VORHANDEN")
        UPDATE_VORHANDEN,

        @SerializedName("KEIN_UPDATE_VORHANDEN")
        KEIN_UPDATE_VORHANDEN,

        @SerializedName("FEHLER_BEI_UPDATESUCHE")
        FEHLER_BEI_UPDATESUCHE
    };

    @SerializedName("status")
    private Status status;

    @SerializedName("angefordertMitVersion")
    private String angefordertMitVersion;

    public static UpdatesucheJson vonJson(String json) {
        return vonJson(json, UpdatesucheJson.class);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getAngefordertMitVersion() {
        return angefordertMitVersion;
    }

    public void setAngefordertMitVersion(String angefordertMitVersion) {
        this.angefordertMitVersion = angefordertMitVersion;
    }

}
