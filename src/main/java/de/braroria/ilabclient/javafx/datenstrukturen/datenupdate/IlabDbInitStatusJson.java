/*
 * Carries the status of a database initialization as JSON: a change time, a file size and a client
 * version. The static vonJson builds it through the inherited vonJson, and each field is reached
 * through its own getter and setter.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.datenupdate;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.common.datenstrukturen.JsonDatenklasseClientIntern;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.JsonInstantStringAdapter;

import java.time.Instant;

@JsonRoot
public class IlabDbInitStatusJson extends JsonDatenklasseClientIntern {

    /**
     * The change time goes through JsonInstantStringAdapter rather than Gson's default handling,
     * and it stays null when the key is absent.
     */
    @JsonAdapter(JsonInstantStringAdapter.class)
    @SerializedName("aenderungszeit")
    private Instant aenderungszeit;

    /**
     * Primitive long, so a missing key reads as 0 and cannot be told apart from an explicit size
     * of zero.
     */
    @SerializedName("dateigroesse")
    private long dateigroesse;

    /**
     * Stored as plain text with no parsing, so any comparison of versions is left to the caller.
     */
    @SerializedName("clientVersion")
    private String clientVersion;

    public static IlabDbInitStatusJson vonJson (String json) {
        return vonJson(json, IlabDbInitStatusJson.class);
    }

    public Instant getAenderungszeit () {
        return aenderungszeit;
    }

    public void setAenderungszeit (Instant aenderungszeit) {
        this.aenderungszeit = aenderungszeit;
    }

    public long getDateigroesse () {
        return dateigroesse;
    }

    public void setDateigroesse (long dateigroesse) {
        this.dateigroesse = dateigroesse;
    }

    public String getClientVersion () {
        return clientVersion;
    }

    public void setClientVersion (String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
