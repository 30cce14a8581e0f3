package de.braroria.ilabcommon.befunddarstellung.debugausgabe;

/**
 * Klasse für Debug-Ausgaben bei Befunddarstellung
 */
public class BefunddarstellungDebugAusgabe {
    
    /**
     * Debug-Ausgabe von Bytes (derzeit ohne Funktion)
     * 
     * @param dateiname Dateiname
     * @param bytes Bytes zur Ausgabe
     */
    public void schreibeBytes(String dateiname, byte[] bytes) {
    }
    
    
    /**
     * Debug-Ausgabe von Text (derzeit ohne Funktion)
     * 
     * @param dateiname Dateiname
     * @param text Ausgabetext
     */
    public void schreibeTextUtf8(String dateiname, String text) {
    }
    
}
