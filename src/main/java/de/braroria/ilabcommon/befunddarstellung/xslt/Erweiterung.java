package de.braroria.ilabcommon.befunddarstellung.xslt;

/**
 * In dieser Klasse können XSLT Erweiterungen definiert werden, die dann den XSL Vorlagen in den einzelnen XSL Executable
 * verfügbar gemacht werden. Jede XSL Vorlage erhält in der ersten Zeile eine Erweiterung für einen eigenen
 * Namensraum, unter dem dann Funktionen in der Vorlage angesprochen werden können (z.B. itech:ersetze(...))
 */
public final class Erweiterung {
    
    /**
     * privater Konstruktor für die static behaftete Erweiterungsklasse
     */
    private Erweiterung() {
    }
    
    /**
     * Entfernt einen String aus einem anderen String.
     *
     * @param eingabe der Ursprungsstring
     * @param zeichenketteEntfernen der zu entfernende String
     * @return angepasster String
     */
    public static String entferne(String eingabe, String zeichenketteEntfernen) {
        // Removing is replacing with the empty string, so the null rules of ersetze apply here
        // too.
        return ersetze(eingabe, zeichenketteEntfernen, "");
    }

    /**
     * Ersetzt einen String aus einem anderen String.
     *
     * @param eingabe der Ursprungsstring
     * @param zeichenketteSuchen der zu ersetzende String
     * @param zeichenketteErsetzen der String für den Ersatz
     * @return angepasster String
     */
    public static String ersetze(String eingabe, String zeichenketteSuchen, String zeichenketteErsetzen) {
        if (null == eingabe) {
            // A null input yields an empty string rather than null, so the XSL output never
            // receives null.
            return "";
        }
        if (null == zeichenketteSuchen) {
            // A null search string leaves the input unchanged instead of raising an exception in
            // replace.
            return eingabe;
        }
        // replace swaps every literal occurrence, with no regular expression; a null replacement
        // removes the matches.
        return eingabe.replace(zeichenketteSuchen, ((null != zeichenketteErsetzen) ? zeichenketteErsetzen : ""));
    }

}
