/*
 * Fixed set of status keys. Each @SerializedName value equals its constant name, so under Gson a
 * renamed constant keeps its old JSON text.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus;

import com.google.gson.annotations.SerializedName;

public enum AnwendungsstatusSchluessel {

    @SerializedName("UPDATESUCHE")
    UPDATESUCHE,

    @SerializedName("UPDATEANTWORT")
    UPDATEANTWORT,

    @SerializedName("UPDATEDOWNLOAD")
    UPDATEDOWNLOAD,

    @SerializedName("DATENUPDATES")
    DATENUPDATES,

    @SerializedName("ZERTIFIKATGUELTIGKEIT")
    ZERTIFIKATGUELTIGKEIT,

    @SerializedName("ILABDBINIT")
    ILABDBINIT
}
