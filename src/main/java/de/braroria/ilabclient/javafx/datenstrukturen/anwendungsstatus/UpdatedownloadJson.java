/*
 * JSON root naming a downloaded update file and its version. vonJson parses a string through the
 * inherited generic vonJson with this class as the target, and both fields stay null when their
 * keys are missing.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class UpdatedownloadJson extends JsonDatenklasseClientIntern {

    @SerializedName("dateiname")
    private String dateiname;

    @SerializedName("version")
    private String version;

    public static UpdatedownloadJson vonJson(String json) {
        return vonJson(json, UpdatedownloadJson.class);
    }

    public String getDateiname() {
        return dateiname;
    }

    public void setDateiname(String dateiname) {
        this.dateiname = dateiname;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
