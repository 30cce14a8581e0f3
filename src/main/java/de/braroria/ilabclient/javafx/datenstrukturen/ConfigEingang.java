package de.braroria.ilabclient.javafx.datenstrukturen;

import java.util.Date;

/**
 * Datenstruktur um einen Eingang für eine spezifische Config auszudrücken.
 * 
 * Gibt Auskunft darüber ab welchem Eingangsdatum für eine Config wieviele
 * neue Befunde existieren.
 */
public class ConfigEingang {
    /**
     * All fields start as null or 0 until set; nothing here checks that anzahlNeu fits within
     * anzahlMax.
     */
    private String configname;
    private Date eingangMinimum;
    private int anzahlMax;
    private int anzahlNeu;
    
         
    public String getConfigname()
    {
        return configname;
    }
    public void setConfigname(String configname)
    {
        this.configname = configname;
    }
    public Date getEingangMinimum()
    {
        return eingangMinimum;
    }
    public void setEingangMinimum(Date eingang)
    {
        this.eingangMinimum = eingang;
    }
    public int getAnzahlMax()
    {
        return anzahlMax;
    }
    public void setAnzahlMax(int anzahlMax)
    {
        this.anzahlMax = anzahlMax;
    }
    public int getAnzahlNeu()
    {
        return anzahlNeu;
    }
    public void setAnzahlNeu(int anzahlNeu)
    {
        this.anzahlNeu = anzahlNeu;
    }
}
