/*
 * Pairs a numeric code with a message text for JSON through Gson, and either value may be absent.
 */
package de.braroria.ilabcommon.tools.models;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class VersandwegAbrufStatusJson {

    /**
     * Integer rather than int, so a missing code stays null instead of turning into 0.
     */
    @SerializedName("code")
    private Integer code;

    @SerializedName("meldung")
    private String meldung;


    /**
     * Gson can use the empty constructor and fill the fields afterwards, while the second
     * constructor sets both values at once.
     */
    public VersandwegAbrufStatusJson() { }

    public VersandwegAbrufStatusJson(final Integer code, final String meldung) {
        this.code = code;
        this.meldung = meldung;
    }

    public Integer getCode() {
        return this.code;
    }

    public void setCode(final Integer code) {
        this.code = code;
    }

    public String getMeldung() {
        return this.meldung;
    }

    public void setMeldung(final String meldung) {
        this.meldung = meldung;
    }

}
