/*
 * Holds the five HL7 delimiters, preset to the standard | ^ ~ \ &, for
 * Hl7Helpers.erstelleRegexFeldkennungSucheInhalt, which builds its field-matching regex from them.
 */
package de.braroria.ilabcommon.tools.hl7;

public class Hl7KodierungsZeichen {
    /**
     * The regex builder writes a backslash before each value, also inside character classes, so
     * each value is meant to be a single character.
     */
    private String trennZeichen = "|";
    private String feldZeichen = "^";
    private String wiederholungZeichen = "~";
    private String escapeZeichen = "\\";
    private String unterfeldZeichen = "&";

    public String getTrennZeichen()
    {
        return trennZeichen;
    }

    public void setTrennZeichen(String trennZeichen)
    {
        this.trennZeichen = trennZeichen;
    }

    public String getFeldZeichen()
    {
        return feldZeichen;
    }

    public void setFeldZeichen(String feldZeichen)
    {
        this.feldZeichen = feldZeichen;
    }

    public String getWiederholungZeichen()
    {
        return wiederholungZeichen;
    }

    public void setWiederholungZeichen(String wiederholungZeichen)
    {
        this.wiederholungZeichen = wiederholungZeichen;
    }

    public String getEscapeZeichen()
    {
        return escapeZeichen;
    }

    public void setEscapeZeichen(String escapeZeichen)
    {
        this.escapeZeichen = escapeZeichen;
    }

    public String getUnterfeldZeichen()
    {
        return unterfeldZeichen;
    }

    public void setUnterfeldZeichen(String unterfeldZeichen)
    {
        this.unterfeldZeichen = unterfeldZeichen;
    }
}
