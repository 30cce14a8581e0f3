package de.braroria.ilabcommon.tools.ldt30;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LdtFeldstruktur
{
    /**
     * Defaults for the content-only constructor, which sets only inhalt.
     */
    private String feldkennung = "0000";
    private String vorkommen = "U";
    private String feldart = "U";
    private String inhalt = null;

    /** Regeln für das Feld */
    private List<String> regeln = new ArrayList<>();

    /** Mischgruppen für das Feld */
    private List<String> mischgruppen = new ArrayList<>();

    /**
     * LinkedHashMap keeps the subfields in insertion order; a later entry with the same field ID
     * replaces the earlier value but keeps its original position.
     */
    private final Map<String, LdtFeldstruktur> feldstruktur = new LinkedHashMap<>();



    /**
     * Content-only constructor: the field ID stays "0000" and occurrence and field type stay "U".
     */
    public LdtFeldstruktur(String inhalt)
    {
        this.inhalt = inhalt;
    }


    public LdtFeldstruktur(String feldkennung, String vorkommen, String feldart)
    {
        this.feldkennung = feldkennung;
        this.vorkommen = vorkommen;
        this.feldart = feldart;
    }


    public static LdtFeldstruktur erstelleFeldstruktur(String feldkennung, String vorkommen, String feldart)
    {
        return new LdtFeldstruktur(feldkennung, vorkommen, feldart);
    }


    /**
     * Fügt eine Regel hinzu und liefert das Objekt zurück (ermöglicht Verwendung mit anderen fuegeHinzu-Methoden in einem Statement).
     *
     * @param regel - Die hinzuzufügende Regel
     * @return Das Objekt, auf dem die Methode aufgerufen wurde
     */
    public LdtFeldstruktur fuegeRegelHinzu(String regel)
    {
        this.getRegeln().add(regel);
        return this;
    }


    /**
     * Fügt eine Mischgruppe hinzu und liefert das Objekt zurück (ermöglicht Verwendung mit anderen fuegeHinzu-Methoden in einem Statement).
     *
     * @param mischgruppe - Die hinzuzufügende Mischgruppe
     * @return Das Objekt, auf dem die Methode aufgerufen wurde
     */
    public LdtFeldstruktur fuegeMischgruppeHinzu(String mischgruppe)
    {
        this.getMischgruppen().add(mischgruppe);
        return this;
    }


    public Collection<LdtFeldstruktur> holeFeldstruktur()
    {
        return this.feldstruktur.values();
    }


    public LdtFeldstruktur holeFeldstruktur(String feldkennung)
    {
        return this.feldstruktur.get(feldkennung);
    }


    public LdtFeldstruktur fuegeFeldstrukturHinzu(LdtFeldstruktur feldstruktur)
    {
        // Keyed by the subfield's field ID at the moment of insertion; changing that ID later does
        // not re-key the entry.
        this.feldstruktur.put(feldstruktur.getFeldkennung(), feldstruktur);
        return this;
    }


    public String getFeldkennung()
    {
        return feldkennung;
    }

    public void setFeldkennung(String feldkennung)
    {
        this.feldkennung = feldkennung;
    }

    public String getVorkommen()
    {
        return vorkommen;
    }

    public void setVorkommen(String vorkommen)
    {
        this.vorkommen = vorkommen;
    }

    public String getFeldart()
    {
        return feldart;
    }

    public void setFeldart(String feldart)
    {
        this.feldart = feldart;
    }

    public List<String> getRegeln()
    {
        return regeln;
    }

    public void setRegeln(List<String> regeln)
    {
        this.regeln = regeln;
    }

    public List<String> getMischgruppen()
    {
        return mischgruppen;
    }

    public void setMischgruppen(List<String> mischgruppen)
    {
        this.mischgruppen = mischgruppen;
    }

    public String getInhalt()
    {
        return inhalt;
    }

}
