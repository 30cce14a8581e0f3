/*
 * Checked exception for result display that carries, besides message and cause, three independent
 * boolean flags a thrower sets after construction so a catcher can tell the kind of failure apart;
 * no constructor sets a flag, so all start false.
 */
package de.braroria.ilabcommon.befunddarstellung.ausnahme;

/**
 * Ausnahmeklasse für Befunddarstellung
 */
public class BefunddarstellungAusnahme extends Exception {

    private static final long serialVersionUID = 1L;

    
    /**
     * Wurden ungültige Bytes übergeben?
     */
    private boolean eingabeNichtVerarbeitbar;
    
    /**
     * Ist das Layout nicht vorhanden?
     */
    private boolean keinLayoutVorhanden;


    /**
     * Wird eine Funktion nicht unterstützt?
     */
    private boolean funktionNichtUnterstuetzt;
    
    
    /**
     * Konstruktor
     */
    public BefunddarstellungAusnahme(String message) {
        super(message);
    }


    /**
     * Konstruktor
     */
    public BefunddarstellungAusnahme(Throwable cause) {
        super(cause);
    }


    /**
     * Konstruktor
     */
    public BefunddarstellungAusnahme(String message, Throwable cause) {
        super(message, cause);
    }
    

    /**
     * Each flag accessor only reads or writes its field, and nothing clears the other flags, so
     * several may be true at once.
     */
    public boolean isEingabeNichtVerarbeitbar() {
        return eingabeNichtVerarbeitbar;
    }
    
    public void setEingabeNichtVerarbeitbar(boolean eingabeNichtVerarbeitbar) {
        this.eingabeNichtVerarbeitbar = eingabeNichtVerarbeitbar;
    }
    
    
    public boolean isKeinLayoutVorhanden() {
        return keinLayoutVorhanden;
    }
    
    public void setKeinLayoutVorhanden(boolean keinLayoutVorhanden) {
        this.keinLayoutVorhanden = keinLayoutVorhanden;
    }
    
    
    public boolean isFunktionNichtUnterstuetzt() {
        return funktionNichtUnterstuetzt;
    }
    
    /**
     * Setters return void, so flags are set in separate statements before the exception is thrown.
     */
    public void setFunktionNichtUnterstuetzt(boolean funktionNichtUnterstuetzt) {
        this.funktionNichtUnterstuetzt = funktionNichtUnterstuetzt;
    }

}
