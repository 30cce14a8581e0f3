package de.braroria.ilabclient.javafx.datenstrukturen;

/**
 * Der beim Anlegen eines Agent-Datenbanknutzers erzeugte Benutzername mit Klartext-Kennwort; das
 * Kennwort ist nur hier und nicht aus der Datenbank zu erhalten.
 */
public class AgentDbNutzerAngelegt {

    private String benutzername;

    /**
     * Kept as a char[] so it can be overwritten after use. The getter hands out the stored array
     * itself, not a copy.
     */
    private char[] passwort;

    public String getBenutzername() {
        return benutzername;
    }

    public void setBenutzername(String benutzername) {
        this.benutzername = benutzername;
    }

    public char[] getPasswort() {
        return passwort;
    }

    public void setPasswort(char[] passwort) {
        this.passwort = passwort;
    }
}
