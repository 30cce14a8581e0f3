/*
 * Carries the settings for an LDT3 conversion: one Ldt3Konvertierungsmethode and four String
 * values, each exposed through a plain getter and setter. Nothing here validates or defaults a
 * value, so every field stays null until its setter runs. A setter given null or an empty string
 * stores exactly that.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt3KonvertierungParameter
{
    /**
     * Unlike the result of Ldt3Konvertierungsmethode.erstelleAusString, which is never null, this
     * field is null until set, so readers need to check it before calling getMethode.
     */
    private Ldt3Konvertierungsmethode konvertierungsmethode;
    private String einsenderkennungUeberschreiben;
    private String testidentUeberschreiben;
    private String testbezeichnungUeberschreiben;
    private String anforderungenUeberschreiben;

    public Ldt3Konvertierungsmethode getKonvertierungsmethode()
    {
        return konvertierungsmethode;
    }

    public void setKonvertierungsmethode( Ldt3Konvertierungsmethode konvertierungsmethode )
    {
        this.konvertierungsmethode = konvertierungsmethode;
    }

    public String getEinsenderkennungUeberschreiben()
    {
        return einsenderkennungUeberschreiben;
    }

    public void setEinsenderkennungUeberschreiben( String einsenderkennungUeberschreiben )
    {
        this.einsenderkennungUeberschreiben = einsenderkennungUeberschreiben;
    }

    public String getTestidentUeberschreiben()
    {
        return testidentUeberschreiben;
    }

    public void setTestidentUeberschreiben( String testidentUeberschreiben )
    {
        this.testidentUeberschreiben = testidentUeberschreiben;
    }

    public String getTestbezeichnungUeberschreiben()
    {
        return testbezeichnungUeberschreiben;
    }

    public void setTestbezeichnungUeberschreiben( String testbezeichnungUeberschreiben )
    {
        this.testbezeichnungUeberschreiben = testbezeichnungUeberschreiben;
    }

    public String getAnforderungenUeberschreiben()
    {
        return anforderungenUeberschreiben;
    }

    public void setAnforderungenUeberschreiben( String anforderungenUeberschreiben )
    {
        this.anforderungenUeberschreiben = anforderungenUeberschreiben;
    }
}
