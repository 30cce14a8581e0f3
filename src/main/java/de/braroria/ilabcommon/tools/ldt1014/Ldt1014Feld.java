/*
 * Models one field of a line-based LDT message as a tree node holding a code, content and ordered
 * child fields, where children flagged as templates describe the subfields a field may contain.
 * Templates are placed with erstelleFeld; fuegeHinzu and setze then copy a matching template, or
 * create an unknown field and log a message, and insert the copy beside its siblings of the same
 * code. The tree is written either as LDT lines through erstelleByteArray, where the 8000 field
 * emits freshly computed 8100 and 9202 lines, or as XML through erstelleXML. Static helpers
 * translate date, character-set, sex and fee-schedule values between LDT versions.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import de.braroria.ilabcommon.tools.AusgabeAnpassungen;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt30.XmlOptionen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Serializable node whose children list is its only serialized link to other fields; satz,
 * datenpaket and the insertion cursor are transient and are set again on copies made from
 * templates.
 */
public class Ldt1014Feld implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String feldkennung;
    /**
     * May be null; templates from erstelleFeld start with null content, which makes a field and
     * its subtree count nothing in ermittleSatzlaenge and gives an empty XML element.
     */
    private String inhalt;
    private String feldart;
    private String vorkommen;
    /**
     * -1 means no source line is known; fuegeEinMitVorlage then leaves the "Zeile n: " prefix out
     * of its unknown-field message.
     */
    private int zeilennummer = -1;
    /**
     * True marks a template, a child that only describes an allowed subfield; the lookups, byte
     * output and length calculation skip templates, and entferne keeps them.
     */
    private boolean vorlage = true;
    /**
     * Set when fuegeHinzu or setze picks this template; erstelleXML uses it to hide used templates
     * when empty entries are requested.
     */
    private boolean vorlageVerwendet = false;
    private boolean unbekanntesFeld = false;

    private transient Ldt1014Satz satz;
    private transient Ldt1014Datenpaket datenpaket;
    /**
     * Index in children of the field added last by fuegeEinMitVorlage, or -1 when nothing has been
     * added; used to place a new field after the previous one when no template block fits.
     */
    private transient int zuletztHinzugefuegtesFeldIndex;

    /**
     * Templates and real fields mixed; this order is the output order for both LDT and XML.
     */
    private final List<Ldt1014Feld> children = new ArrayList<>();

    /**
     * Codes whose XML gets a wrapping element named after the record type, with the children
     * written inside it; children of all other fields are left out of the XML.
     */
    private static final List<String> FELDER_MIT_UNTERFELDERN = Arrays.asList(
            "0212",
            "0223",
            "8410",
            "8434",
            "4217",
            "4225",
            "4218",
            "4226",
            "8510",
            "8501",
            "5001",
            "8611",
            "8520");

    /**
     * Only stores the references; the new field is not added to any parent here.
     */
    public Ldt1014Feld(String feldkennung, String inhalt, boolean vorlage, Ldt1014Satz satz,
            Ldt1014Datenpaket datenpaket) {
        this.feldkennung = feldkennung;
        this.inhalt = inhalt;
        this.vorlage = vorlage;
        this.satz = satz;
        this.datenpaket = datenpaket;
        initialisiereZuletztHinzugefuegtesFeldIndex();
    }

    /**
     * Final because the constructor calls it, so subclasses cannot change what runs during
     * construction; also resets the cursor on copies of a template.
     */
    protected final void initialisiereZuletztHinzugefuegtesFeldIndex() {
        this.zuletztHinzugefuegtesFeldIndex = -1;
    }

    public String getFeldkennung() {
        return feldkennung;
    }

    public String getInhalt() {
        return inhalt;
    }

    public void setInhalt(String inhalt) {
        this.inhalt = inhalt;
    }

    public boolean isVorlage() {
        return vorlage;
    }

    public void setVorlage(boolean vorlage) {
        this.vorlage = vorlage;
    }

    private void setVorlageVerwendet(boolean vorlageVerwendet) {
        this.vorlageVerwendet = vorlageVerwendet;
    }

    public boolean isVorlageVerwendet() {
        return vorlageVerwendet;
    }

    public void setUnbekanntesFeld(boolean unbekanntesFeld) {
        this.unbekanntesFeld = unbekanntesFeld;
    }

    public boolean isUnbekanntesFeld() {
        return unbekanntesFeld;
    }

    public Ldt1014Satz getSatz() {
        return satz;
    }

    public void setSatz(Ldt1014Satz satz) {
        this.satz = satz;
    }

    public Ldt1014Datenpaket getDatenpaket() {
        return datenpaket;
    }

    public void setDatenpaket(Ldt1014Datenpaket datenpaket) {
        this.datenpaket = datenpaket;
    }

    /**
     * Returns null and adds nothing when inhalt is null or empty; otherwise the same as fuegeHinzu
     * without a line number.
     */
    public Ldt1014Feld fuegeHinzuWennNichtLeer(String feldkennung, String inhalt) {
        if (CommonHelpers.istNullOderLeer(inhalt)) {
            return null;
        }

        return fuegeHinzu(feldkennung, inhalt, -1);
    }

    public Ldt1014Feld fuegeHinzu(String feldkennung, String inhalt) {
        return fuegeHinzu(feldkennung, inhalt, -1);
    }

    /**
     * Always adds another child, even when one with this code exists; the first template with the
     * code is marked used before insertion, and without one fuegeEinMitVorlage records an unknown
     * field.
     */
    public Ldt1014Feld fuegeHinzu(String feldkennung, String inhalt, int iZeilennummer) {
        Ldt1014Feld vorlage = null;

        for (Ldt1014Feld child : this.children) {
            if (child.getFeldkennung().equals(feldkennung) && child.isVorlage()) {
                vorlage = child;
                vorlage.setVorlageVerwendet(true);
                break;
            }
        }

        return this.fuegeEinMitVorlage(feldkennung, inhalt, vorlage, iZeilennummer, false);
    }

    /**
     * Same template lookup as fuegeHinzu, but the new field replaces the first non-template child
     * with this code and is only inserted when no such child exists.
     */
    public Ldt1014Feld setze(String feldkennung, String inhalt, int iZeilennummer) {
        Ldt1014Feld vorlage = null;

        for (Ldt1014Feld child : this.children) {
            if (child.getFeldkennung().equals(feldkennung) && child.isVorlage()) {
                vorlage = child;
                vorlage.setVorlageVerwendet(true);
                break;
            }
        }

        return this.fuegeEinMitVorlage(feldkennung, inhalt, vorlage, iZeilennummer, true);
    }
    
    /**
     * Removes every non-template child with this code; templates stay so later adds still find
     * them. feldkennung must not be null, since equals is called on it.
     */
    public void entferne(String feldkennung) {
        this.children.removeIf(c -> feldkennung.equals(c.getFeldkennung()) && !c.isVorlage());
    }

    /**
     * Builds the new field from vorlage or as an unknown field, then inserts it or, with ersetzen,
     * puts it in place of an existing one; the new field is returned in every case.
     */
    private Ldt1014Feld fuegeEinMitVorlage(
            String feldkennung,
            String inhalt,
            Ldt1014Feld vorlage,
            int zeilennummer,
            boolean ersetzen) {
        boolean bereitsGefunden = false;
        boolean vorlageGefunden = false;
        int letzterGefundenerIndex = -1;

        // 9901 is left out of the block search, so a 9901 field is placed only by the cursor rule
        // or at index 0.
        if (!"9901".equals(feldkennung)) {
            // Letzten Index des zusammenhängenden Blocks gleicher Feldkennung suchen
            // (8410 und 8434 gelten dabei als gleich)
            for (int i = 0; i < this.children.size(); i++) {
                Ldt1014Feld child = this.children.get(i);
                // Example: adding 8434 to [8410 template, 8410, 5001 template] matches indices 0
                // and 1 and stops at 2, giving letzterGefundenerIndex 1 and vorlageGefunden true.
                if (child.getFeldkennung().equals(feldkennung)
                        || "8434".equals(feldkennung) && "8410".equals(child.getFeldkennung())
                        || "8410".equals(feldkennung) && "8434".equals(child.getFeldkennung())) {
                    if (child.isVorlage()) {
                        vorlageGefunden = true;
                    }

                    bereitsGefunden = true;
                    letzterGefundenerIndex = i;
                } else if (bereitsGefunden) {
                    // Feld ist hinter gefundenem Feld, nicht weitersuchen
                    break;
                }
            }
        }

        // für 9901 ohne Vorlage eine leere Vorlage verwenden
        if (null == vorlage && "9901".equals(feldkennung)) {
            // Created on the fly so 9901 never yields an unknown-field message; this temporary
            // template is not added to children.
            vorlage = new Ldt1014Feld("9901", "", true, this.satz, this.datenpaket);
        }

        Ldt1014Feld neuesFeld;
        if (null == vorlage) {
            // The unknown field is still added, with vorlage false and unbekanntesFeld true;
            // datenpaket must be non-null here.
            this.datenpaket.getMeldungen().add((zeilennummer == -1 ? "" : "Zeile " + zeilennummer + ": ") + "unbekanntes Feld wurde zu Feld " + this.getFeldkennung() + " hinzugefügt: " + feldkennung + " : " + inhalt);
            neuesFeld = new Ldt1014Feld(feldkennung, inhalt, false, this.satz, this.datenpaket);
            neuesFeld.setUnbekanntesFeld(true);
        } else {
            // The copy starts with the template's flags, feldart, vorkommen and children; the
            // following lines change what must differ.
            neuesFeld = (Ldt1014Feld) CommonHelpers.kopiereObjekt(vorlage);
            // Points the copy and each of its descendants at the template's satz and datenpaket,
            // which are transient fields.
            setzeDatenpaketSatzRekursiv(neuesFeld, vorlage);
            neuesFeld.setInhalt(inhalt);
            neuesFeld.setVorlage(false);
            // Resets the copy's cursor so adds into the new field start from its own first
            // position.
            neuesFeld.initialisiereZuletztHinzugefuegtesFeldIndex();
        }

        // muss nach Kopieren der Vorlage gesetzt werden
        neuesFeld.setZeilennummer(zeilennummer);

        // Bestimme den Index, an dem das Feld eingefügt werden soll
        int anIndexHinzufuegen;
        // Example: with [8410 template, 8410, 5001 template] and a new 8410, the block ends at 1
        // and holds a template, so the field goes to index 2, right after the existing 8410. A
        // block without a template falls through to the cursor rule.
        if (letzterGefundenerIndex >= 0 && vorlageGefunden && (letzterGefundenerIndex + 1) <= this.children.size()) {
            // Feld fügen wir hinter das letzte Feld des gleichen Typs ein
            anIndexHinzufuegen = letzterGefundenerIndex + 1;
        } else if (this.zuletztHinzugefuegtesFeldIndex >= 0 && this.zuletztHinzugefuegtesFeldIndex < this.children.size()) {
            // Feld fügen wir hinter das zuletzt hinzugefügte Feld ein
            anIndexHinzufuegen = this.zuletztHinzugefuegtesFeldIndex + 1;
        } else {
            // sonst ganz am Anfang einfügen
            anIndexHinzufuegen = 0;
        }

        if (ersetzen) {
            int index = 0;
            boolean gefunden = false;
            for (Ldt1014Feld feld : this.children) {
                // Exact code only, so unlike the block search 8410 and 8434 do not replace each
                // other.
                if (!feld.isVorlage() && feldkennung.equals(feld.getFeldkennung())) {
                    // The loop breaks right after changing the list, so the for-each iterator is
                    // never advanced over the modified list; the cursor is not moved on a
                    // replacement.
                    this.children.remove(index);
                    this.children.add(index, neuesFeld);
                    gefunden = true;
                    break;
                }
                index++;
            }

            if (!gefunden) {
                // Nothing to replace: the field goes to the computed index as in a plain add.
                this.children.add(anIndexHinzufuegen, neuesFeld);
                this.zuletztHinzugefuegtesFeldIndex = anIndexHinzufuegen;
            }

            return neuesFeld;
        } else {
            this.children.add(anIndexHinzufuegen, neuesFeld);
            this.zuletztHinzugefuegtesFeldIndex = anIndexHinzufuegen;
            return neuesFeld;
        }
    }

    /**
     * Every level takes the values from the top-level template rather than from its own children,
     * so the whole new subtree shares one satz and one datenpaket.
     */
    private void setzeDatenpaketSatzRekursiv(Ldt1014Feld neuesFeld, Ldt1014Feld vorlage) {
        neuesFeld.setDatenpaket(vorlage.getDatenpaket());
        neuesFeld.setSatz(vorlage.getSatz());

        if (neuesFeld.getChildren() != null) {
            for (Ldt1014Feld child : neuesFeld.getChildren()) {
                this.setzeDatenpaketSatzRekursiv(child, vorlage);
            }
        }
    }

    /**
     * Returns the live list, templates included; fuegeIlabinfoHinzu changes it directly.
     */
    public List<Ldt1014Feld> getChildren() {
        return this.children;
    }

    /**
     * First non-template child with this code, or null; a matching template is never returned.
     */
    public Ldt1014Feld getChild(String feldkennung) {
        for (Ldt1014Feld feld : this.children) {
            if (feld.isVorlage()) {
                continue;
            }

            if (feld.getFeldkennung().equals(feldkennung)) {
                return feld;
            }
        }

        return null;
    }

    /**
     * Matches code and content; a null inhalt only matches a child whose content is null too.
     */
    public Ldt1014Feld getChild(String feldkennung, String inhalt) {
        for (Ldt1014Feld feld : this.children) {
            if (feld.isVorlage()) {
                continue;
            }

            if (feld.getFeldkennung().equals(feldkennung)) {
                if (inhalt == null && feld.getInhalt() == null) {
                    return feld;
                }

                if (inhalt != null && feld.getInhalt() != null && inhalt.equals(feld.getInhalt())) {
                    return feld;
                }
            }
        }

        return null;
    }

    /**
     * Null both when no child matches and when the first match has null content.
     */
    public String getChildInhalt(String feldkennung) {
        for (Ldt1014Feld feld : this.children) {
            if (feld.isVorlage()) {
                continue;
            }

            if (feld.getFeldkennung().equals(feldkennung)) {
                return feld.getInhalt();
            }
        }

        return null;
    }

    /**
     * Keeps child order and includes null contents; empty list when nothing matches.
     */
    public List<String> getChildInhalte(String feldkennung) {
        List<String> childInhalte = new ArrayList<>();

        for (Ldt1014Feld feld : this.children) {
            if (feld.isVorlage()) {
                continue;
            }

            if (feld.getFeldkennung().equals(feldkennung)) {
                childInhalte.add(feld.getInhalt());
            }
        }

        return childInhalte;
    }

    public List<Ldt1014Feld> getChildren(String feldkennung) {
        ArrayList<Ldt1014Feld> alChildren = new ArrayList<>();

        for (Ldt1014Feld feld : this.children) {
            if (feld.isVorlage()) {
                continue;
            }

            if (feld.getFeldkennung().equals(feldkennung)) {
                alChildren.add(feld);
            }
        }

        return alChildren;
    }

    /**
     * The result follows the children's order, not the order of the arguments.
     */
    public List<Ldt1014Feld> getChildren(String... feldkennungen) {
        ArrayList<Ldt1014Feld> alChildren = new ArrayList<>();
        List<String> lFeldkennungen = Arrays.asList(feldkennungen);

        for (Ldt1014Feld feld : this.children) {
            if (feld.isVorlage()) {
                continue;
            }

            if (lFeldkennungen.contains(feld.getFeldkennung())) {
                alChildren.add(feld);
            }
        }

        return alChildren;
    }

    /**
     * Adds a template with null content. When the last child is a 9901 field, the template goes
     * just before it so 9901 stays last; otherwise it is appended.
     */
    public Ldt1014Feld erstelleFeld(String feldkennung, String feldart, String vorkommen) {
        Ldt1014Feld feldNeu = new Ldt1014Feld(feldkennung, null, true, this.satz, this.datenpaket);
        feldNeu.setFeldart(feldart);
        feldNeu.setVorkommen(vorkommen);

        if (!this.children.isEmpty() && this.children.get(this.children.size() - 1).getFeldkennung().equals("9901")) {
            this.children.add(this.children.size() - 1, feldNeu);
        } else {
            this.children.add(feldNeu);
        }

        return feldNeu;
    }

    public String getFeldart() {
        return feldart;
    }

    public void setFeldart(String feldart) {
        this.feldart = feldart;
    }

    public int getZeilennummer() {
        return zeilennummer;
    }

    public void setZeilennummer(int zeilennummer) {
        this.zeilennummer = zeilennummer;
    }

    public String getVorkommen() {
        return vorkommen;
    }

    public void setVorkommen(String vorkommen) {
        this.vorkommen = vorkommen;
    }

    /**
     * A null code becomes "0000" and null content an empty string before the helper builds the
     * line.
     */
    public static String formatiereLdtZeile(String sFeldkennung, String sInhalt) {
        String sFeldkennungAusgeben = sFeldkennung;
        String sInhaltAusgeben = sInhalt;

        if (sFeldkennungAusgeben == null) {
            sFeldkennungAusgeben = "0000";
        }

        if (sInhaltAusgeben == null) {
            sInhaltAusgeben = "";
        }

        return CommonHelpers.erstelleLdtZeileMitZeilenumbruch(sFeldkennungAusgeben, sInhaltAusgeben);
    }

    /**
     * Encodes with the datenpaket's output character set, so every written field needs datenpaket
     * set.
     */
    protected byte[] formatiereLdtZeileBytes(String sFeldkennung, String sInhalt) {
        return formatiereLdtZeile(sFeldkennung, sInhalt).getBytes(this.datenpaket.getAusgabeZeichensatz());
    }
    
    /**
     * Puts six 9901 ILABINFO fields in front of the other children after removing older ones, so a
     * second call leaves a single set. Example: LABOR_LFNR with value 17 gives
     * "ILABINFOLABOR_LFNR=17"; a null value gives "ILABINFOLABOR_LFNR=".
     */
    protected void fuegeIlabinfoHinzu(AusgabeAnpassungen.IlabInfo ilabinfo) {
        List<String> ilabinfoZeilen = new ArrayList<>();

        ilabinfoZeilen.add(erstelleIlabinfoZeile("LABOR_LFNR", ilabinfo.getQuellsystemId()));
        ilabinfoZeilen.add(erstelleIlabinfoZeile("EINSENDER_LFNR", ilabinfo.getVersandwegId()));
        ilabinfoZeilen.add(erstelleIlabinfoZeile("EINSENDER_KENNUNG", ilabinfo.getEingangskennung()));
        ilabinfoZeilen.add(erstelleIlabinfoZeile("AUFTRAG_LFNR", ilabinfo.getNachrichtId()));
        
        String patNachnameAusLdt = this.getChildInhalt("3101");
        String patVornameAusLdt = this.getChildInhalt("3102");

        String patNachnameVerwenden = patNachnameAusLdt;
        String patVornameVerwenden = patVornameAusLdt;

        // The ILAB info names are used only when both 3101 and 3102 are null or empty; if either
        // is present, both come from the children.
        if (CommonHelpers.istNullOderLeer(patNachnameAusLdt) && CommonHelpers.istNullOderLeer(patVornameAusLdt)) {
            patNachnameVerwenden = ilabinfo.getPatNachname();
            patVornameVerwenden = ilabinfo.getPatVorname();
        }
        
        ilabinfoZeilen.add(erstelleIlabinfoZeile("PAT_NACHNAME", patNachnameVerwenden));
        ilabinfoZeilen.add(erstelleIlabinfoZeile("PAT_VORNAME", patVornameVerwenden));
        
        // existierende ILABINFO-Felder entfernen
        List<Ldt1014Feld> felderEntfernen = new ArrayList<>();
        // getChildren(String) skips templates, so only real 9901 children are removed.
        for (Ldt1014Feld feld : this.getChildren("9901")) {
            if (null != feld.getInhalt() && feld.getInhalt().startsWith("ILABINFO")) {
                felderEntfernen.add(feld);
            }
        }
        this.getChildren().removeAll(felderEntfernen);

        List<Ldt1014Feld> ilabinfoFelder = new ArrayList<>();
        for (String ilabinfoZeile : ilabinfoZeilen) {
            // Created directly rather than through fuegeHinzu, so there is no template lookup,
            // unknown-field message or cursor update.
            ilabinfoFelder.add(new Ldt1014Feld("9901", ilabinfoZeile, false, this.satz, this.datenpaket));
        }

        // Wenn der 8100 existiert, dann dahinter einfügen, ansonsten am Anfang
        if (!this.children.isEmpty() && "8100".equals(this.children.get(0).getFeldkennung())) {
            this.children.addAll(1, ilabinfoFelder);
        } else {
            this.children.addAll(0, ilabinfoFelder);
        }
    }
    
    private String erstelleIlabinfoZeile(String name, String wert) {
        return "ILABINFO" + name + "=" + CommonHelpers.leerWennNull(wert);
    }

    /**
     * Writes this field and its non-template descendants depth first. Existing 8100 and 9202
     * fields are skipped because the 8000 field writes fresh values for both right after its own
     * line.
     */
    protected void erstelleByteArray(ByteArrayOutputStream baos) throws UnsupportedEncodingException, IOException {
        if ("8100".equals(feldkennung)) {
            return;
        }

        if ("9202".equals(feldkennung)) {
            return;
        }

        baos.write(formatiereLdtZeileBytes(feldkennung, inhalt));

        if ("8000".equals(feldkennung)) {
            if (!Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(this.datenpaket.getLdt2Version())) {
                // Five digits with leading zeros, e.g. 27 becomes "00027"; left out for the Bonner
                // Modell version.
                baos.write(formatiereLdtZeileBytes("8100", String.format("%05d", this.ermittleSatzlaenge())));
            }

            // 9202 (Gesamtlänge) nur bei den Satzarten 8221 und 8231
            if ((
                    "8221".equals(inhalt)
                    || "8231".equals(inhalt)
            ) && !Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(this.datenpaket.getLdt2Version())) {
                // Eight digits with leading zeros from the datenpaket's total, e.g. 1234 becomes
                // "00001234".
                baos.write(formatiereLdtZeileBytes("9202", String.format("%08d", this.datenpaket.ermittleGesamtlaenge())));
            }
        }

        // Each child writes its own line and then its children; a template's whole subtree is
        // skipped.
        for (Ldt1014Feld feldInhalt : this.getChildren()) {
            if (!feldInhalt.isVorlage()) {
                feldInhalt.erstelleByteArray(baos);
            }
        }
    }

    /**
     * Two fixed lines plus every child subtree. Both fixed values follow ermittleLaengeRekursiv's
     * rule of 9 plus content length: 13 for a four-character record type, 14 for five length
     * digits. One child with content "ABC" gives 27 + 12 = 39.
     */
    public int ermittleSatzlaenge() {
        int iLaenge;

        iLaenge = 13; // 8000-"Satzart"-Zeile
        iLaenge += 14; // 8100-"Satzlänge"-Zeile

        for (Ldt1014Feld feld : this.getChildren()) {
            iLaenge += this.ermittleLaengeRekursiv(feld);
        }
        return iLaenge;
    }

    /**
     * Templates and null-content fields count 0 together with their children; an 8100 field also
     * counts 0, as it is part of the fixed amount.
     */
    private int ermittleLaengeRekursiv(Ldt1014Feld feld) {
        if (feld.isVorlage()) {
            return 0;
        }

        if (feld.getInhalt() == null || "8100".equals(feld.getFeldkennung())) {
            return 0;
        }

        // 9 characters around the content, e.g. "ABC" counts 12; String.length counts chars, not
        // encoded bytes.
        int iLaenge = 7 + feld.getInhalt().length() + 2;

        // 9901-ILABINFO-Zeilen zählen nicht zur Satzlänge
        if ("9901".equals(feld.getFeldkennung()) && null != feld.getInhalt() && feld.getInhalt().startsWith("ILABINFO")) {
            // Only the line itself is zeroed; children of an ILABINFO field are still added below.
            iLaenge = 0;
        }

        for (Ldt1014Feld child : feld.getChildren()) {
            iLaenge += this.ermittleLaengeRekursiv(child);
        }

        return iLaenge;
    }

    /**
     * Elements are named "f" plus the code. With isAuchLeereEintraege, unused templates are
     * written as empty slots and used ones are hidden; otherwise every template is left out.
     */
    public void erstelleXML(StringBuilder sbXML, XmlOptionen xmlOptionen) {
        if (xmlOptionen.isAuchLeereEintraege()) {
            // Vorlagen nur auslassen, wenn sie verwendet wurden
            if (this.vorlage && this.vorlageVerwendet) {
                return;
            }
        } else {
            if (this.vorlage) {
                return;
            }
        }

        boolean mitUnterfeld = false;
        String xmlTag = null;
        if (Ldt1014Feld.FELDER_MIT_UNTERFELDERN.contains(feldkennung)) {
            // Needs satz set; e.g. record type "8221" and code 0212 give the wrapper tag
            // "s8221f0212".
            xmlTag = "s" + getSatz().getSatzart() + "f" + feldkennung;
        }

        if (null != xmlTag) {
            mitUnterfeld = true;
            sbXML.append("<" + xmlTag + ">\n<f" + feldkennung + ">");
            sbXML.append(formatiereXML(this.inhalt));
            sbXML.append("</f" + feldkennung + ">\n");
        } else {
            sbXML.append("<f" + feldkennung + ">");
            sbXML.append(formatiereXML(this.inhalt));
            sbXML.append("</f" + feldkennung + ">\n");
        }

        if (mitUnterfeld) {
            // Templates are passed on too and decide for themselves through the same template
            // rules.
            for (Ldt1014Feld child : this.children) {
                child.erstelleXML(sbXML, xmlOptionen);
            }

            sbXML.append("</" + xmlTag + ">\n");
        }
    }

    /**
     * Only &, < and > are escaped; & goes first so the entities added for < and > are not escaped
     * again.
     */
    protected static String formatiereXML(String sInhalt) {
        if (sInhalt == null) {
            return "";
        }

        return sInhalt.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Only templates count; a real child with this code alone gives false.
     */
    public boolean enthaeltFeldkennungAlsVorlage(String sFeldkennung) {
        for (Ldt1014Feld feld : this.children) {
            if (feld.isVorlage() && feld.getFeldkennung().equals(sFeldkennung)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Converts between the date layout before 1014.01 and the one from 1014.01 on. Null returns
     * null, a value shorter than eight characters is returned unchanged, and characters after the
     * eighth are dropped.
     */
    protected static String konvertiereDatum(Ldt2Version ldtVersionQuelle, Ldt2Version ldtVersionZiel,
            String datumLdt) {
        if (null == datumLdt) {
            return null;
        }

        if (ldtVersionQuelle.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
            if (ldtVersionZiel.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
                return datumLdt;
            } else {
                if (datumLdt.length() >= 8) {
                    // Example: "12345678" becomes "78561234".
                    return datumLdt.substring(6, 8) + datumLdt.substring(4, 6) + datumLdt.substring(0, 4);
                } else {
                    return datumLdt;
                }
            }
        } else {
            if (ldtVersionZiel.istAelterAls(Ldt2Version.LDT2_VERSION_1014_01)) {
                return datumLdt;
            } else {
                if (datumLdt.length() >= 8) {
                    // Example: "12345678" becomes "56783412", the reverse of the conversion above.
                    return datumLdt.substring(4, 8) + datumLdt.substring(2, 4) + datumLdt.substring(0, 2);
                } else {
                    return datumLdt;
                }
            }
        }
    }

    /**
     * Three source and target groups: 1014.01 or newer, newer than the Bonner Modell but older
     * than 1014.01, and the Bonner Modell or older. The first two use digit codes, the last letter
     * codes; unmapped values fall back to "2" or "X".
     */
    protected static String konvertiereZeichensatz(Ldt2Version ldtVersionQuelle, Ldt2Version ldtVersionZiel,
            String zeichensatzLdt) {
        // The default depends only on the target version.
        if (null == zeichensatzLdt) {
            // Standardwert bei fehlendem Zeichensatz
            if (ldtVersionZiel.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                return "2";
            } else {
                return "X";
            }
        }

        if (ldtVersionQuelle.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
            if (ldtVersionZiel.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
                return zeichensatzLdt;
            } else if (ldtVersionZiel.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                // Übersetzung von neu auf Version zwischen Bonner Modell und 1014.01
                switch (zeichensatzLdt) {
                    case "1":
                    case "2":
                    case "3":
                        return zeichensatzLdt;
                    // "4" has no counterpart in the middle group and becomes "3".
                    case "4":
                        return "3";
                    default:
                        return "2";
                }
            } else {
                // Übersetzung von neu auf Bonner Modell
                switch (zeichensatzLdt) {
                    case "1":
                        return "S";
                    case "2":
                        return "X";
                    case "3":
                        return "A";
                    case "4":
                    default:
                        return "X";
                }
            }
        } else if (ldtVersionQuelle.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
            if (ldtVersionZiel.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
                // "1" to "3" are kept, anything else becomes "2".
                switch (zeichensatzLdt) {
                    case "1":
                    case "2":
                    case "3":
                        return zeichensatzLdt;
                    default:
                        return "2";
                }
            } else if (ldtVersionZiel.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                return zeichensatzLdt;
            } else {
                switch (zeichensatzLdt) {
                    case "1":
                        return "S";
                    case "2":
                        return "X";
                    case "3":
                        return "A";
                    default:
                        return "X";
                }
            }
        } else {
            if (ldtVersionZiel.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
                // Matched case-insensitively, e.g. "a" gives "3"; other letters give "2".
                switch (zeichensatzLdt.toUpperCase(Locale.GERMANY)) {
                    case "S":
                        return "1";
                    case "X":
                        return "2";
                    case "A":
                        return "3";
                    default:
                        return "2";
                }
            } else if (ldtVersionZiel.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                switch (zeichensatzLdt.toUpperCase(Locale.GERMANY)) {
                    case "S":
                        return "1";
                    case "X":
                        return "2";
                    case "A":
                        return "3";
                    default:
                        return "2";
                }
            } else {
                // Same group: passed through without case change or check.
                return zeichensatzLdt;
            }
        }
    }

    /**
     * Uses the same three version groups as konvertiereZeichensatz; null input returns null.
     */
    protected static String konvertiereGeschlecht(Ldt2Version ldtVersionQuelle, Ldt2Version ldtVersionZiel,
            String geschlechtLdt) {
        if (null == geschlechtLdt) {
            return null;
        }

        if (ldtVersionQuelle.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
            if (ldtVersionZiel.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
                return geschlechtLdt;
            } else if (ldtVersionZiel.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                // Übersetzung von neu auf Version zwischen Bonner Modell und 1014.01
                switch (geschlechtLdt.toUpperCase(Locale.GERMANY)) {
                    // Matched case-insensitively; "U" and "X" both give "0", any other value null.
                    case "M":
                        return "1"; // male / männlich
                    case "W":
                        return "2"; // female / weiblich
                    case "U":
                    case "X":
                        return "0"; // undifferenziert / unbekannt
                    default:
                        return null;
                }
            } else {
                // Übersetzung von neu auf Bonner Modell
                switch (geschlechtLdt.toUpperCase(Locale.GERMANY)) {
                    case "M":
                        return "M"; // male / männlich
                    case "W":
                        return "W"; // female / weiblich
                    case "U":
                    case "X":
                    default:
                        return null; // undifferenziert / unbekannt
                }
            }
        } else if (ldtVersionQuelle.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
            // With the next branch this splits the targets: older than 1014.01 but not the Bonner
            // Modell keeps the value, 1014.01 or newer gets letters, and the Bonner Modell reaches
            // the last branch.
            if (ldtVersionZiel.istAelterAls(Ldt2Version.LDT2_VERSION_1014_01) && !ldtVersionZiel.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                return geschlechtLdt;
            } else if (ldtVersionZiel.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                // Example: "4" becomes "M" and "6" becomes "U"; codes outside 0 to 6 give null.
                switch (geschlechtLdt) {
                    case "1":
                    case "4":
                        return "M"; // male / männlich
                    case "2":
                    case "5":
                        return "W"; // female / weiblich
                    case "0":
                    case "3":
                    case "6":
                        return "U"; // undifferenziert / unbekannt
                    default:
                        return null;
                }
            } else {
                // "3", "4" and "5" all become "K", "6" becomes "T", and "0" becomes null.
                switch (geschlechtLdt) {
                    case "1":
                        return "M"; // male / männlich
                    case "2":
                        return "W"; // female / weiblich
                    case "3":
                    case "4":
                    case "5":
                        return "K";
                    case "6":
                        return "T";
                    case "0":
                    default:
                        return null; // undifferenziert / unbekannt
                }
            }
        } else {
            if (ldtVersionZiel.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                return geschlechtLdt;
            } else if (ldtVersionZiel.istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01)) {
                switch (geschlechtLdt.toUpperCase(Locale.GERMANY)) {
                    case "M":
                        return "M"; // male / männlich
                    case "W":
                        return "W"; // female / weiblich
                    case "K":
                    case "T":
                        return "U"; // K/T gibt es nur im Bonner Modell
                    default:
                        return null;
                }
            } else {
                // "K" becomes "3" and "T" becomes "6", which the middle-to-Bonner branch turns
                // back into "K" and "T".
                switch (geschlechtLdt.toUpperCase(Locale.GERMANY)) {
                    case "M":
                        return "1"; // male / männlich
                    case "W":
                        return "2"; // female / weiblich
                    case "K":
                        return "3";
                    case "T":
                        return "6";
                    default:
                        return null;
                }
            }
        }
    }

    /**
     * Translates between digit codes, used by versions newer than the Bonner Modell, and names,
     * used by the Bonner Modell and older; null returns null.
     */
    protected static String konvertiereGebuehrenordnung(Ldt2Version ldtVersionQuelle, Ldt2Version ldtVersionZiel,
            String gebuehrenordnungLdt) {
        if (null == gebuehrenordnungLdt) {
            return null;
        }

        if (ldtVersionQuelle.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
            if (ldtVersionZiel.istNeuerAls(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                return gebuehrenordnungLdt;
            } else {
                // Any digit other than "3" and "5" becomes "EBM".
                switch (gebuehrenordnungLdt) {
                    case "3":
                        return "GOAE96";
                    case "5":
                        return "GOAE88";
                    default:
                        return "EBM";
                }
            }
        } else {
            if (ldtVersionZiel.equals(Ldt2Version.LDT2_VERSION_BONNER_MODELL)) {
                return gebuehrenordnungLdt;
            } else {
                // Names are matched case-insensitively; any other name, "EBM" included, becomes
                // "1".
                switch (gebuehrenordnungLdt.toUpperCase(Locale.GERMANY)) {
                    case "GOAE96":
                        return "3";
                    case "GOAE88":
                        return "5";
                    default:
                        return "1";
                }
            }
        }
    }

    /**
     * Produces text such as "(Vorlage) 3101: ABC (2+1 children)", counting real children first and
     * templates second; the code part is left out when feldkennung is null.
     */
    @Override
    public String toString() {
        long vorlagen = 0;
        if (null != this.children) {
            vorlagen = this.children.stream().filter(f -> f.isVorlage()).count();
        }
        
        return (vorlage ? "(Vorlage) " : "") + (feldkennung != null ? feldkennung + ": " + inhalt : "")
                + (null != this.children && !this.children.isEmpty() ? " (" + (this.children.size() - vorlagen) + "+" + vorlagen + " children)" : "");
    }

    /**
     * True as soon as any child exists, templates included.
     */
    public boolean hatUnterfelderDefiniert() {
        return !this.children.isEmpty();
    }
}
