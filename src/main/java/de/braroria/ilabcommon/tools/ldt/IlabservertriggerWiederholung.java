/*
 * Keeps the next attempt's timestamp as a plain String. Nothing here parses it or checks its
 * format, so whoever reads it has to parse it.
 */
package de.braroria.ilabcommon.tools.ldt;

/**
 * Angabe zum Zeitpunkt für einen Wiederholungsversuch einer Nachricht.
 */
public class IlabservertriggerWiederholung {

    private String naechsterVersuchZeitstempel;

    public String getNaechsterVersuchZeitstempel() {
        return naechsterVersuchZeitstempel;
    }

    public void setNaechsterVersuchZeitstempel(String naechsterVersuchZeitstempel) {
        this.naechsterVersuchZeitstempel = naechsterVersuchZeitstempel;
    }
}
