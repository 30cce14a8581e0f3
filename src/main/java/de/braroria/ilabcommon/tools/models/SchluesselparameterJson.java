/*
 * Holds one value that Gson reads from and writes to the JSON member verschluesselungsverfahren.
 * The two constants give the values XKM and ECIES that callers can store there.
 */
package de.braroria.ilabcommon.tools.models;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class SchluesselparameterJson {

    /**
     * Kennung für das XKM-Verschlüsselungsverfahren.
     */
    public static final String VERSCHLUESSELUNGSVERFAHREN_XKM = "XKM";
    /**
     * Kennung für das ECIES-Verschlüsselungsverfahren.
     */
    public static final String VERSCHLUESSELUNGSVERFAHREN_ECIES = "ECIES";

    /**
     * The fixed JSON name keeps the wire format unchanged even if the Java field is renamed.
     */
    @SerializedName("verschluesselungsverfahren")
    private String verschluesselungsverfahren;

    /**
     * Sets the value and returns this same object, so that creating and filling an instance can be
     * chained in one expression.
     */
    public SchluesselparameterJson mitVerschluesselungsverfahren(final String verschluesselungsverfahren) {
        this.verschluesselungsverfahren = verschluesselungsverfahren;
        return this;
    }

    public String getVerschluesselungsverfahren() {
        return this.verschluesselungsverfahren;
    }

    public void setVerschluesselungsverfahren(final String verschluesselungsverfahren) {
        this.verschluesselungsverfahren = verschluesselungsverfahren;
    }

}
