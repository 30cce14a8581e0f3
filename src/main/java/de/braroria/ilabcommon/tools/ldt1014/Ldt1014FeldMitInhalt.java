/*
 * Mutable pair of field identifier and content that Ldt1014Handler implementations read when
 * attaching a parsed field to its parent node.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014FeldMitInhalt {

    private String feldkennung;
    private String inhalt;

    public Ldt1014FeldMitInhalt(String feldkennung, String inhalt) {
        this.feldkennung = feldkennung;
        this.inhalt = inhalt;
    }

    public String getFeldkennung() {
        return feldkennung;
    }

    public void setFeldkennung(String feldkennung) {
        this.feldkennung = feldkennung;
    }

    public String getInhalt() {
        return inhalt;
    }

    public void setInhalt(String inhalt) {
        this.inhalt = inhalt;
    }

}
