/*
 * Root node of an LDT 1.014 tree whose direct children are records. It also holds output options,
 * collected messages and attached extra files. Callers usually run bereiteAusgabeVor first, which
 * applies output adjustments and completes the closing record. schreibeInByteArray then works out
 * the output charset from the first header record on first use and lets each record write itself.
 * erstelleXML renders the same records, plus the extra files, as ilabxml text, and
 * konvertiereInDatenpaket builds a separate package for another LDT2 version from the header and
 * content records and appends a fresh closing record.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import de.braroria.ilabcommon.tools.AusgabeAnpassungen;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt.IlabXmlZusatzdatei;
import de.braroria.ilabcommon.tools.ldt30.XmlOptionen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Ein LDT-Datenpaket (ILAB-LDT-Datenformat v1.014)
 */
public class Ldt1014Datenpaket extends Ldt1014Feld {

    /**
     * Shared default for lgMitNamen, used by the field initializer below.
     */
    public final static boolean LG_MIT_NAMEN_DEFAULT = false;

    private static final long serialVersionUID = 1L;

    /**
     * getMeldungen returns this list itself; getLdtSaetze adds one entry per non-record child on
     * every call.
     */
    private final List<String> meldungen = new ArrayList<>(); // Warnungen und Fehler als Fließtext

    /**
     * Fixed per instance. The Bonner model value switches the charset field to 8305 and skips the
     * 8100/9202 placeholders in closing records.
     */
    private final Ldt2Version ldt2Version;

    private boolean lgMitNamen = LG_MIT_NAMEN_DEFAULT;

    private boolean anforderungenUndTestsGemischtAusgeben = true;

    private boolean materialMehrfachvorkommenUnterdruecken = false;

    private boolean teststatusFolgtAusErgebnisErmitteln = false;

    private boolean grenzwertindikatorBeiFehlendemErgebniswertUeberschreiben = false;

    private boolean beiTeststatusFolgtErgebnisseEntfernen = false;

    private boolean zusaetzlicheFelderErlauben = false;

    /**
     * Once set, writing no longer re-reads the header, so later edits to its charset field need
     * setAusgabeZeichensatz(null) or a direct call to ermittleZeichensatzDurchFeld9106Oder8305.
     */
    private Charset ausgabeZeichensatz; // wird, falls nicht gesetzt, erst bei der Ausgabe ermittelt

    /**
     * Written only into the XML output, ahead of the records and in insertion order; the byte
     * output ignores them.
     */
    private final List<IlabXmlZusatzdatei> zusatzdateien = new ArrayList<>(); // Dateien die mit LDT übertragen wurden

    private boolean vorlagenfelderErzeugen = true;

    /**
     * Passes null identifier and content to the parent constructor, since the root has no field of
     * its own and only its children are written.
     */
    public Ldt1014Datenpaket(Ldt2Version ldt2Version) {
        super(null, null, false, null, null);
        this.ldt2Version = ldt2Version;
    }

    public boolean isVorlagenfelderErzeugen() {
        return vorlagenfelderErzeugen;
    }

    public void setVorlagenfelderErzeugen(boolean vorlagenfelderErzeugen) {
        this.vorlagenfelderErzeugen = vorlagenfelderErzeugen;
    }

    public Ldt2Version getLdt2Version() {
        return ldt2Version;
    }

    public boolean isLgMitNamen() {
        return lgMitNamen;
    }

    public void setLgMitNamen(boolean lgMitNamen) {
        this.lgMitNamen = lgMitNamen;
    }

    public List<String> getMeldungen() {
        return meldungen;
    }

    public boolean isAnforderungenUndTestsGemischtAusgeben() {
        return anforderungenUndTestsGemischtAusgeben;
    }

    public void setAnforderungenUndTestsGemischtAusgeben(boolean anforderungenUndTestsGemischtAusgeben) {
        this.anforderungenUndTestsGemischtAusgeben = anforderungenUndTestsGemischtAusgeben;
    }

    public boolean isMaterialMehrfachvorkommenUnterdruecken() {
        return materialMehrfachvorkommenUnterdruecken;
    }

    public void setMaterialMehrfachvorkommenUnterdruecken(boolean materialMehrfachvorkommenUnterdruecken) {
        this.materialMehrfachvorkommenUnterdruecken = materialMehrfachvorkommenUnterdruecken;
    }

    public boolean isTeststatusFolgtAusErgebnisErmitteln() {
        return teststatusFolgtAusErgebnisErmitteln;
    }

    public void setTeststatusFolgtAusErgebnisErmitteln(boolean teststatusFolgtAusErgebnisErmitteln) {
        this.teststatusFolgtAusErgebnisErmitteln = teststatusFolgtAusErgebnisErmitteln;
    }

    public boolean isGrenzwertindikatorBeiFehlendemErgebniswertUeberschreiben() {
        return grenzwertindikatorBeiFehlendemErgebniswertUeberschreiben;
    }

    public void setGrenzwertindikatorBeiFehlendemErgebniswertUeberschreiben(boolean grenzwertindikatorBeiFehlendemErgebniswertUeberschreiben) {
        this.grenzwertindikatorBeiFehlendemErgebniswertUeberschreiben = grenzwertindikatorBeiFehlendemErgebniswertUeberschreiben;
    }

    public boolean isBeiTeststatusFolgtErgebnisseEntfernen() {
        return beiTeststatusFolgtErgebnisseEntfernen;
    }

    public void setBeiTeststatusFolgtErgebnisseEntfernen(boolean beiTeststatusFolgtErgebnisseEntfernen) {
        this.beiTeststatusFolgtErgebnisseEntfernen = beiTeststatusFolgtErgebnisseEntfernen;
    }

    public boolean isZusaetzlicheFelderErlauben() {
        return zusaetzlicheFelderErlauben;
    }

    public void setZusaetzlicheFelderErlauben(boolean zusaetzlicheFelderErlauben) {
        this.zusaetzlicheFelderErlauben = zusaetzlicheFelderErlauben;
    }

    /**
     * Makes sure a closing record exists and carries 8100 and 9202. An existing 8221 or 8231
     * record is reused. Otherwise the type follows the header: 8220 yields an L closing record,
     * else 8230 a P one, and with neither header nothing is created and the placeholders are
     * skipped. A new record gets the current child count as its index and is appended last, so two
     * children give index 2. Placeholders are added only when missing, so existing values stay,
     * and never for the Bonner model.
     */
    public void erstelleDatenpaketAbschlussWennLeer() {
        Ldt1014Feld datenpaketAbschluss = getChild("8000", "8221");
        if (datenpaketAbschluss == null) { // Sicherheitshalber: eigentlich gäbe es entweder 8221 oder 8231
            datenpaketAbschluss = getChild("8000", "8231");
        }
        if (datenpaketAbschluss == null) {
            boolean bIstPDatenpaket = false;
            boolean bIstLDatenpaket = false;
            // je nach P- oder L-Datenpaket erzeugen
            if ((getChild("8000", "8220") != null)) {
                bIstLDatenpaket = true;
            } else if ((getChild("8000", "8230") != null)) {
                bIstPDatenpaket = true;
            }

            // einfügen...
            int iIndex = this.getChildren().size();
            if (bIstLDatenpaket) {
                datenpaketAbschluss = new Ldt1014SatzLDatenpaketAbschluss(iIndex, this);
                this.getChildren().add(datenpaketAbschluss);
            } else if (bIstPDatenpaket) {
                datenpaketAbschluss = new Ldt1014SatzPDatenpaketAbschluss(iIndex, this);
                this.getChildren().add(datenpaketAbschluss);
            }
        }

        if (datenpaketAbschluss != null && !Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(ldt2Version)) {
            if (datenpaketAbschluss.getChild("8100") == null) {
                datenpaketAbschluss.fuegeHinzu("8100", "00000", -1);
            }
            if (datenpaketAbschluss.getChild("9202") == null) {
                datenpaketAbschluss.fuegeHinzu("9202", "00000000", -1);
            }
        }
    }

    public byte[] schreibeInByteArray() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        schreibeInByteArrayOutputStream(baos);
        return baos.toByteArray();
    }

    public void schreibeInByteArrayOutputStream(ByteArrayOutputStream baos) throws IOException {
        // Worked out here rather than at construction so that header edits made after parsing
        // still count; the package's own version serves as the output version.
        if (ausgabeZeichensatz == null) { // Zeichensatz erst hier ermitteln, wenn alle Felder vorliegen
            ermittleZeichensatzDurchFeld9106Oder8305(ldt2Version);
        }
        // Only direct children are written, and each record writes its own fields into the stream.
        for (Ldt1014Feld ldt1014Feld : getChildren()) {
            ldt1014Feld.erstelleByteArray(baos);
        }
    }

    public Charset getAusgabeZeichensatz() {
        return ausgabeZeichensatz;
    }

    public void setAusgabeZeichensatz(Charset ausgabeZeichensatz) {
        this.ausgabeZeichensatz = ausgabeZeichensatz;
    }

    /**
     * Only the first 8220 or 8230 record is looked at, even if later ones follow. Whether 9106 or
     * 8305 is read depends on this package's version, not on ausgabeLdtVersion, which only feeds
     * the conversion step. A missing or empty field keeps code "4", so a header with an empty 9106
     * resolves via "4". The result always overwrites any charset set before.
     */
    public void ermittleZeichensatzDurchFeld9106Oder8305(Ldt2Version ausgabeLdtVersion) {
        String zeichensatzLdt = "4"; // default

        List<Ldt1014Feld> lSaetze = getChildren("8000"); // Sätze; der Zeichensatz steht im Datenpaket-Header (8220/8230)
        for (Ldt1014Feld satz : lSaetze) {
            if (!(satz.getInhalt().equals("8220") || satz.getInhalt().equals("8230"))) {
                continue;
            }

            String feldkennungZeichensatz = "9106"; // LDT/LDT2: Zeichensatz-Feld ist Feldkennung 9106
            if (Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(ldt2Version)) {
                feldkennungZeichensatz = "8305"; // Bonner Modell: Zeichensatz-Feld ist Feldkennung 8305
            }
            Ldt1014Feld fZeichensatz = satz.getChild(feldkennungZeichensatz);
            if (fZeichensatz != null && !CommonHelpers.istNullOderLeer(fZeichensatz.getInhalt())) {
                zeichensatzLdt = fZeichensatz.getInhalt();
            }
            break; // nur ersten Satz mit LDatenpaketHeader/PDatenpaketHeader betrachten
        }

        zeichensatzLdt = konvertiereZeichensatz(ldt2Version, ausgabeLdtVersion, zeichensatzLdt);
        ausgabeZeichensatz = CommonHelpers.ermittleCharsetNachLdt(zeichensatzLdt);
    }

    /**
     * Sums the record lengths of direct children; other nodes add nothing, and an empty package
     * gives 0.
     */
    protected int ermittleGesamtlaenge() {
        int iLaenge = 0;
        for (Ldt1014Feld feld : getChildren()) {
            if (feld instanceof Ldt1014Satz) {
                iLaenge += feld.ermittleSatzlaenge();
            }
        }
        return iLaenge;
    }

    /**
     * Returns XML text. The encoding from the options is only written into the declaration; no
     * bytes are encoded here. A null ilabxml version falls back to "2.1014.01-1".
     */
    public String erstelleXML(XmlOptionen xmlOptionen) {
        StringBuilder sbXML = new StringBuilder();

        String rootTag = "ilabxml";
        String xmlVersion = xmlOptionen.getIlabxmlVersion() == null ? "2.1014.01-1" : xmlOptionen.getIlabxmlVersion();
        sbXML.append(String.format("<?xml version=\"1.0\" encoding=\"%s\"?>\n", xmlOptionen.getEncoding())) //
                .append(String.format("<%s version=\"%s\">\n", rootTag, xmlVersion));

        for (IlabXmlZusatzdatei zusatzdatei : zusatzdateien) {
            // Only the name passes through formatiereXML; the extra file's XML is inserted
            // unchanged as a fragment.
            sbXML.append(String.format("<zusatzdatei name=\"%s\">\n", formatiereXML(zusatzdatei.getName()))) //
                    .append(zusatzdatei.getXml()) //
                    .append("</zusatzdatei>\n");
        }

        // Every 8000 child must be an Ldt1014Satz, otherwise the cast throws ClassCastException.
        for (Ldt1014Feld ldtSatz : getChildren("8000")) {
            ((Ldt1014Satz) ldtSatz).erstelleXML(sbXML, xmlOptionen);
        }

        sbXML.append(String.format("</%s>\n", rootTag));

        return sbXML.toString();

    }

    /**
     * Returns a new list of the record children in their original order. Any other child is noted
     * in meldungen as identifier directly followed by content, again on each call.
     */
    public List<Ldt1014Satz> getLdtSaetze() {
        List<Ldt1014Satz> saetze = new ArrayList<>();
        for (Ldt1014Feld ldt1014Feld : getChildren()) {
            if (ldt1014Feld instanceof Ldt1014Satz) {
                saetze.add((Ldt1014Satz) ldt1014Feld);
            } else {
                meldungen.add("gefundenes Feld ist kein Satz: " + ldt1014Feld.getFeldkennung() + ldt1014Feld.getInhalt());
            }
        }
        return saetze;
    }

    /**
     * Only an L header (8220) is returned; P headers are ignored, and no match gives null.
     */
    public Ldt1014Satz ermittleSatzLDatenpaketHeader() {
        return ermittleSaetze("8220").stream().findFirst().orElse(null);
    }

    /**
     * Matches on getSatzart in child order. satzart must not be null, and records with a null type
     * never match.
     */
    public List<Ldt1014Satz> ermittleSaetze(String satzart) {
        List<Ldt1014Satz> saetze = new ArrayList<>();
        for (Ldt1014Feld ldt1014Feld : getChildren()) {
            if (ldt1014Feld instanceof Ldt1014Satz) {
                Ldt1014Satz satz = (Ldt1014Satz) ldt1014Feld;
                if (satzart.equals(satz.getSatzart())) {
                    saetze.add(satz);
                }
            }
        }
        return saetze;
    }

    /**
     * Null adjustments leave everything unchanged, including the closing record.
     */
    public void bereiteAusgabeVor(AusgabeAnpassungen ausgabeAnpassungen) {
        if (null == ausgabeAnpassungen) {
            return;
        }

        // Both flags are overwritten, and a null option becomes false, which discards any earlier
        // setter value.
        lgMitNamen = !CommonHelpers.istNullOderFalse(ausgabeAnpassungen.getLgMitNamen());
        materialMehrfachvorkommenUnterdruecken = !CommonHelpers.istNullOderFalse(ausgabeAnpassungen.getMaterialMehrfachvorkommenUnterdruecken());

        for (Ldt1014Satz satz : getLdtSaetze()) {
            // Header records only get the output identifier 8312, set via setze when it is
            // non-empty, and skip the content handling below.
            if ((satz instanceof Ldt1014SatzLDatenpaketHeader) || (satz instanceof Ldt1014SatzPDatenpaketHeader)) {
                if (!CommonHelpers.istNullOderLeer(ausgabeAnpassungen.getAusgangskennung())) {
                    satz.setze("8312", ausgabeAnpassungen.getAusgangskennung(), -1);
                }
                continue;
            }
            // Content records are recognised by their content starting with 820 or 821.
            if ((null != satz.getInhalt()) && (satz.getInhalt().startsWith("820") || satz.getInhalt().startsWith("821"))) {
                if (null != ausgabeAnpassungen.getIlabinfo()) {
                    satz.fuegeIlabinfoHinzu(ausgabeAnpassungen.getIlabinfo());
                }

                if ((null != ausgabeAnpassungen.getMethodenumsetzungen()) && !ausgabeAnpassungen.getMethodenumsetzungen().isEmpty()) {
                    List<Ldt1014Feld> anforderungenTests = new ArrayList<>();
                    anforderungenTests.addAll(satz.getChildren("8434"));
                    anforderungenTests.addAll(satz.getChildren("8410"));

                    // The lookup uses the field's current content as the test identifier. With a
                    // mapping from "ABC" to short code "XYZ" and name "Test", an 8410 "ABC"
                    // becomes "XYZ" with 8411 "Test", while an 8434 "ABC" only becomes "XYZ".
                    // Unmapped identifiers stay untouched.
                    for (Ldt1014Feld anforderungTest : anforderungenTests) {
                        String testident = anforderungTest.getInhalt();
                        AusgabeAnpassungen.Methodenumsetzung methodenumsetzung = ausgabeAnpassungen.getMethodenumsetzungen().get(testident);
                        if (null == methodenumsetzung) {
                            continue;
                        }
                        if (!CommonHelpers.istNullOderLeer(methodenumsetzung.getAusgangskuerzel())) {
                            anforderungTest.setInhalt(methodenumsetzung.getAusgangskuerzel());
                        }
                        if (!CommonHelpers.istNullOderLeer(methodenumsetzung.getTestbezeichnung()) && "8410".equals(anforderungTest.getFeldkennung())) {
                            anforderungTest.setze("8411", methodenumsetzung.getTestbezeichnung(), -1);
                        }
                    }
                }
            }
        }

        erstelleDatenpaketAbschlussWennLeer();
    }

    /**
     * Throws for a null or unsupported target version before any record is read.
     */
    public Ldt1014Datenpaket konvertiereInDatenpaket(Ldt2Version zielversion) throws Ldt1014KonvertierungAusnahme {
        if (null == zielversion) {
            throw new Ldt1014KonvertierungAusnahme("Zielversion für Konvertierung nicht angegeben");
        }

        boolean versionUnterstuetzt;
        switch (zielversion) {
        case LDT2_VERSION_1014_01:
        case LDT2_VERSION_1001_02:
        case LDT2_VERSION_1001_01_Q308:
        case LDT2_VERSION_1001_01:
        case LDT2_VERSION_0799:
        case LDT2_VERSION_0995B:
        case LDT2_VERSION_BONNER_MODELL: {
            versionUnterstuetzt = true;
            break;
        }
        default: {
            versionUnterstuetzt = false;
            break;
        }
        }
        if (!versionUnterstuetzt) {
            throw new Ldt1014KonvertierungAusnahme("Zielversion für Konvertierung nicht unterstützt: " + zielversion);
        }

        Ldt1014Satz satzHeader = null;
        List<Ldt1014Satz> saetzeInhalt = new ArrayList<>();

        boolean ersterSatz = true;
        boolean fuerAuftrag = false;

        for (Ldt1014Feld ldt1014Feld : getChildren()) {
            if (!(ldt1014Feld instanceof Ldt1014Satz)) {
                continue;
            }
            Ldt1014Satz ldt1014Satz = (Ldt1014Satz) ldt1014Feld;
            String satzart = ldt1014Satz.getSatzart();

            // Only the first record decides the mode: 8230, 8218, 8219 or 8231 mean order data,
            // anything else means report data.
            if (ersterSatz) {
                fuerAuftrag = "8230".equals(satzart) || "8218".equals(satzart) || "8219".equals(satzart) || "8231".equals(satzart);
            }
            ersterSatz = false;

            // A later header record replaces an earlier one, so the last header wins.
            if ("8220".equals(satzart) || "8230".equals(satzart)) {
                satzHeader = ldt1014Satz;
            } else if (fuerAuftrag && (null != satzart) && satzart.startsWith("821")) {
                saetzeInhalt.add(ldt1014Satz);
            } else if ((null != satzart) && satzart.startsWith("820")) {
                saetzeInhalt.add(ldt1014Satz);
            }
        }

        Ldt1014Datenpaket datenpaketKonvertiert = new Ldt1014Datenpaket(zielversion);
        // Five flags and the charset are carried over; the other flags and the extra files keep
        // the new package's defaults.
        datenpaketKonvertiert.setLgMitNamen(lgMitNamen);
        datenpaketKonvertiert.setMaterialMehrfachvorkommenUnterdruecken(materialMehrfachvorkommenUnterdruecken);
        datenpaketKonvertiert.setAnforderungenUndTestsGemischtAusgeben(anforderungenUndTestsGemischtAusgeben);
        datenpaketKonvertiert.setAusgabeZeichensatz(ausgabeZeichensatz);
        datenpaketKonvertiert.setZusaetzlicheFelderErlauben(zusaetzlicheFelderErlauben);

        Ldt1014Satz satzHeaderKonvertiert = null;
        // index goes up for each conversion attempt and back down when a conversion returns null,
        // keeping indices gapless. For example, the header takes 0, a dropped record gives 1 back,
        // the next kept record gets 1 and the closing record gets 2.
        int index = 0;
        String eingangskennungHeader = null;

        if (null != satzHeader) {
            if ("8220".equals(satzHeader.getSatzart())) {
                eingangskennungHeader = satzHeader.getChildInhalt("8312"); // Ausgangskennung des Headers als Eingangskennung weiterreichen
                satzHeaderKonvertiert = satzHeader.konvertiere1014HeaderLFuerZielformat(zielversion, datenpaketKonvertiert, index++);
                if (null != satzHeaderKonvertiert) {
                    datenpaketKonvertiert.getChildren().add(satzHeaderKonvertiert);
                } else {
                    index--;
                }
            } else if ("8230".equals(satzHeader.getSatzart()) && Ldt2Version.LDT2_VERSION_1014_01.equals(zielversion)) {
                satzHeaderKonvertiert = satzHeader.konvertiere1014HeaderPFuerZielformat(zielversion, datenpaketKonvertiert, index++);
                if (null != satzHeaderKonvertiert) {
                    datenpaketKonvertiert.getChildren().add(satzHeaderKonvertiert);
                } else {
                    index--;
                }
            } else {
                throw new Ldt1014KonvertierungAusnahme("Satzart " + satzHeader.getSatzart() + " für Konvertierung in " + zielversion + " nicht unterstützt");
            }
        }

        // Content records are converted in order, and report conversion also receives the 8312
        // value read from an L header, or null otherwise.
        for (Ldt1014Satz satzInhalt : saetzeInhalt) {
            Ldt1014Satz satzKonvertiert;
            if (fuerAuftrag) {
                satzKonvertiert = satzInhalt.konvertiere1014AuftragFuerZielformat(zielversion, datenpaketKonvertiert, index++);
            } else {
                satzKonvertiert = satzInhalt.konvertiere1014BerichtFuerZielformat(zielversion, datenpaketKonvertiert, index++, eingangskennungHeader);
            }
            if (null != satzKonvertiert) {
                datenpaketKonvertiert.getChildren().add(satzKonvertiert);
            } else {
                index--;
            }
        }

        // No converted header means no closing record. Its type follows the converted header: 8220
        // gives L, anything else gives P.
        if (null != satzHeaderKonvertiert) {
            Ldt1014Satz satzAbschlussKonvertiert;
            if ("8220".equals(satzHeaderKonvertiert.getSatzart())) {
                satzAbschlussKonvertiert = new Ldt1014SatzLDatenpaketAbschluss(index, datenpaketKonvertiert);
            } else {
                satzAbschlussKonvertiert = new Ldt1014SatzPDatenpaketAbschluss(index, datenpaketKonvertiert);
            }

            if (!Ldt2Version.LDT2_VERSION_BONNER_MODELL.equals(zielversion)) {
                satzAbschlussKonvertiert.fuegeHinzuWennNichtLeer("8100", "00000");
                satzAbschlussKonvertiert.fuegeHinzuWennNichtLeer("9202", "00000000");
            }

            datenpaketKonvertiert.getChildren().add(satzAbschlussKonvertiert);
        }

        return datenpaketKonvertiert;
    }

    public void fuegeZusatzdateiHinzu(IlabXmlZusatzdatei zusatzdatei) {
        zusatzdateien.add(zusatzdatei);
    }

    @Override
    public String toString() {
        // The charset name appears only once it has been worked out or set.
        return "Datenpaket " + ldt2Version + (null != ausgabeZeichensatz ? ("(" + ausgabeZeichensatz.name() + ")") : "") + " " + super.toString();
    }

}
