/*
 * Holds installation settings made of one working directory, parsed from JSON by vonJson.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class EinstellungenInstallation extends JsonDatenklasseClientIntern {


    /**
     * Starts as an empty string, not null, on new instances.
     */
    @SerializedName("workingDirectory")
    private String workingDirectory = "";


    /**
     * Passes this class to the inherited two-argument vonJson so callers get the concrete type
     * without a cast.
     */
    public static EinstellungenInstallation vonJson(String json) {
        return vonJson(json, EinstellungenInstallation.class);
    }

    public String getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }
}
