package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.AusgabeAnpassungen;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt.IlabXmlZusatzdatei;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.LdtStruktur;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.LdtStrukturProvider;
import de.braroria.ilabcommon.tools.ldt30.objekte.ObjUnbekannt;
import de.braroria.ilabcommon.tools.ldt30.saetze.LdtSatzUnbekannt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repräsentiert ein LDT3-Datenpaket.
 * 
 * <br>
 * <br><b>Aufbau</b>
 * <br>Das Datenpaket enthält eine Liste mit LDT-Sätzen. Ein LDT-Satz wird in
 * der Klasse {@link LdtSatz} beschrieben.
 * 
 */
public class LdtDatenpaket
{
	/** Logger */
	private final static Logger LOG = LoggerFactory.getLogger(LdtDatenpaket.class);

    /** LDT-Version */
    private final Ldt3Version ldtVersion;

    /** die Liste mit den Datensätzen */
    private List<LdtSatz> ldtSaetze = new ArrayList<>();

    /** Meldungen */
    private final List<String> meldungen = new ArrayList<>();

    /** LDT-Struktur */
    private LdtStruktur ldtStruktur = null;

    /** Zeigt an, ob beim Ermitteln der Prüfsumme die Ilabinfo-Sätze ignoriert werden sollen */
    private boolean ilabinfoIgnorieren = false;

	/** Zusatzdateien für XML-Zusatzdateien */
	private final List<IlabXmlZusatzdatei> zusatzdateien = new ArrayList<>();


	/**
	 * Erzeugt ein LdtDatenpaket
	 */
	public LdtDatenpaket(Ldt3Version ldtVersion)
	{
        // Loads the structure for this version right away; the two-argument constructor can defer
        // this until getLdtStruktur is first called.
        this.ldtVersion = ldtVersion;
        initialisiereStruktur();
	}

    /**
     * Passing true skips loading the structure here; getLdtStruktur then fetches it lazily on
     * first use, so neuerSatz and neuesObjekt still work.
     */
    public LdtDatenpaket(Ldt3Version ldtVersion, boolean ohneStrukturinitialisierung)
    {
        this.ldtVersion = ldtVersion;
        if (!ohneStrukturinitialisierung) {
            initialisiereStruktur();
        }
    }

    private void initialisiereStruktur()
    {
        // LDT-Struktur einlesen
        this.ldtStruktur = LdtStrukturProvider.getLdtStruktur(this.ldtVersion);
    }


    /**
     * Liefert die LDT3-Sätze zurück
     */
    public final List<LdtSatz> getLdtSaetze()
    {
        // Returns the live list, not a copy, so callers that change it change this package.
        return ldtSaetze;
    }


    /**
     * Setzt die Liste der LDT3-Sätze
     *
     * @param ldtSaetze die Liste der LDT3-Sätze
     */
    public final void setLdtSaetze(List<LdtSatz> ldtSaetze)
    {
        // Replaces the list reference itself; later fuegeSatzHinzu and entferneSatz calls act on
        // the list passed in here.
        this.ldtSaetze = ldtSaetze;
    }


    /**
     * Liefert Meldungen
     */
    public List<String> getMeldungen()
    {
        return meldungen;
    }


    /**
     * Erstellt die Prüfsumme über das Datenpaket
     *
     * @param satzart Die Satzart des Abschluss-Satzes
     * @return Die Prüfsumme des LDT-Datenpakets
     */
    private String ermittlePruefsumme(String satzart) throws IOException
    {
        // Every record except the last is serialized in full; the closing record contributes only
        // its start line, so the checksum cannot depend on its own field 9300.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // While this flag is set, attributes skip the Ilabinfo object during serialization (see
        // LdtObjektAttribut.erstelleByteArray), so inserted Ilabinfo data does not change the
        // checksum.
        this.ilabinfoIgnorieren = true;
        try {
        	// The index is compared with size - 1 to recognize the last record, which is assumed
        	// to be the closing record with the given satzart.
        	int aktuellerSatz = 0;
	        for (LdtSatz ldtSatz : ldtSaetze) {
	            // Vom Abschluss-Satz wird nur der Satzanfang in die Prüfsumme einbezogen
	            if (aktuellerSatz < (this.ldtSaetze.size() - 1)) {
	                ldtSatz.erstelleByteArray(baos);
	            } else {
	                // Synthetic start line that stands in for the closing record, built from the
	                // fixed prefix plus the satzart and CRLF, e.g. "0138000" + "8221" + "\r\n".
	                String sSatzAnfang = "0138000" + satzart + "\r\n";
	                baos.write(sSatzAnfang.getBytes(Charset.forName("ISO-8859-15")));
	            }
	            aktuellerSatz++;
	        }
        } finally {
        	// Reset in finally so that a failed serialization does not leave later exports
        	// skipping Ilabinfo.
        	this.ilabinfoIgnorieren = false;
        }

        return ermittlePruefsumme(baos.toByteArray());
    }


    /**
     * Liefert die Info, ob bei der Prüfsummenberechnung die Ilabinfo-Sätze ignoriert werden sollen
     */
    protected boolean isIlabinfoIgnorieren()
    {
        return ilabinfoIgnorieren;
    }


    /**
     * Erstellt die Prüfsumme über ein Byte-Array
     *
     * @param bytes Die Bytes, über die die Prüfsumme erstellt werden soll
     * @return Die Prüfsumme
     */
    public static String ermittlePruefsumme(byte[] bytes)
    {
        // If SHA-1 is unavailable the error is only logged and pruefsummeBytes stays null, which
        // is then handed to konvertiereZuHex.
        MessageDigest md = null;
        byte[] pruefsummeBytes = null;                          // Pruefsumme bilden ...

        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            LOG.error(e.toString());
        }

        if (null != md) {
            pruefsummeBytes = md.digest(bytes);
        }

        return CommonHelpers.konvertiereZuHex(pruefsummeBytes, false);
    }


    ///////////////////////////////////////////////////////////////////////////
    //  Schreibroutinen, Export                                              //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Schreibt ein LDT-Datenpaket in den übergebenen OutputStream
     */
    public void schreibeInByteArrayOutputStream(ByteArrayOutputStream baos) throws IOException
    {
        for (LdtSatz ldtSatz : ldtSaetze) {
            ldtSatz.erstelleByteArray(baos);
        }
    }


    /**
     * Schreibt den Datenpaketinhalt in einen StringBuilder
     *
     * @param sb Der String-Builder, in den die Daten geschrieben werden soll
     * @throws IOException
     */
    public void schreibeInStringBuilder(StringBuilder sb) throws IOException
    {
        for (LdtSatz ldtSatz : ldtSaetze) {
            ldtSatz.schreibeInStringBuilder(sb);
        }
    }


    /**
     * Liefert den XML-String
     *
     * @param xmlOptionen XML-Optionen
     */
    public String erstelleXML(XmlOptionen xmlOptionen)
    {
        // Für Nicht-3.0.7-Dateien die ILAB-XML-Versionsnummer aus der LDT-Version ableiten
        if (CommonHelpers.istNullOderWhitespace(xmlOptionen.getIlabxmlVersion()) && !Ldt3Version.LDT3_0_7.equals(this.ldtVersion)) {
            // Example: with no version set and an LDT version string of "3.0.4", the ILAB-XML
            // version becomes "3.0.4-1". Note that this writes into the caller's xmlOptionen.
            xmlOptionen.setIlabxmlVersion(this.ldtVersion.getVersion() + "-1");
        }

        StringBuilder xmlBuilder = new StringBuilder();
        String rootTag = "xdtdata";
        String rootTagAttribute = "";
        // Only the ilabxml root carries a version attribute; the xdtdata root never has one.
        if (xmlOptionen.isObjektImAttribut()) {
            rootTag = "ilabxml";
            if (!CommonHelpers.istNullOderWhitespace(xmlOptionen.getIlabxmlVersion())) {
                rootTagAttribute = " version=\"" + xmlOptionen.getIlabxmlVersion().trim() + "\"";
            }
        }
        xmlBuilder.append(String.format("<?xml version=\"1.0\" encoding=\"%s\"?>\n", xmlOptionen.getEncoding()))
                .append(String.format("<%s%s>\n", rootTag, rootTagAttribute));

        // Zusatzdateien schreiben
        for (IlabXmlZusatzdatei zusatzdatei : zusatzdateien) {
            xmlBuilder.append(String.format("<zusatzdatei name=\"%s\">\n",
                                            LdtStrukturiertesFeld.formatiereXML(zusatzdatei.getName())))
                    .append(zusatzdatei.getXml())
                    .append("</zusatzdatei>\n");
        }

        // Nutzdaten schreiben
		for (LdtSatz ldtSatz : ldtSaetze) {
			ldtSatz.erstelleXML(xmlBuilder, xmlOptionen);
		}

        xmlBuilder.append(String.format("</%s>\n", rootTag));
        String xml = xmlBuilder.toString();
        // The check runs on the finished document, so invalid characters from any record or extra
        // file are replaced with U+FFFD.
        if (CommonHelpers.pruefeAufUngueltigeZeichenFuerXml(xml)) {
            xml = CommonHelpers.ersetzeUngueltigeZeichenFuerXml(xml, "\uFFFD");
        }

        return xml;
    }


    /**
     * Writes the SHA-1 checksum into field 9300 of the last record. Does nothing, apart from
     * logging, if the list is empty, if the last record is not 8221 or 8231, or if that field is
     * missing or is not a text field.
     */
    public void setzePruefsumme()
    {
        if (this.ldtSaetze.isEmpty()) {
            LOG.error("keine LDT-Sätze vorhanden, Prüfsumme wird nicht gesetzt");
            return;
        }

        LdtSatz letzterLdtSatz = this.ldtSaetze.get(this.ldtSaetze.size() - 1);
        String satzart = letzterLdtSatz.getSatzart();
        // Only these two record types are accepted as the closing record; any other final record
        // aborts the step.
        if (!("8221".equals(satzart) || "8231".equals(satzart))) {
            LOG.error("kein Satz 'Datenpaket-Abschluss' vorhanden, Prüfsumme wird nicht gesetzt");
            return;
        }

        String pruefsumme;
        try {
            // Must run after every other change to the records, because any later change to a
            // preceding record makes the stored checksum stale.
            pruefsumme = ermittlePruefsumme(satzart);
        } catch (IOException e) {
            LOG.error("Fehler beim Ermitteln der Prüfsumme", e);
            return;
        }

        LdtInhalt liPruefsumme = letzterLdtSatz.holeErstesFeld("9300");
        if (!(liPruefsumme instanceof LdtText)) {
            LOG.error("Feld 'Prüfsumme' ungültig, Prüfsumme wird nicht gesetzt");
            return;
        }

        ((LdtText)liPruefsumme).setText(pruefsumme);
    }


    /**
     * Klasse zum Setzen der Zeilennummer über alle Sätze eines LDT-Datenpakets hinweg
     */
    protected class Zeilennummer
    {
        private int zeile = 0;

        /**
         * Zählt die Zeile und liefert die neue Zeilennummer zurück
         */
        public int holeNaechsteZeilennummer()
        {
            // Pre-increment, so numbering starts at 1. A single instance is shared by all records,
            // so the numbering runs across the whole package.
            return ++zeile;
        }
    }


    /**
     * Setzt die Zeilennummern der LDT-Sätze.
     */
    public void setzeZeilennummern()
    {
        // A new counter is created on each call, so the line numbers restart at 1 every time.
        Zeilennummer zeilennummer = new Zeilennummer();
        for (LdtSatz ldtSatz : ldtSaetze) {
            ldtSatz.setzeZeilennummern(zeilennummer);
        }
    }


    public void entferneSatz(LdtSatz ldtSatz)
    {
        this.ldtSaetze.remove(ldtSatz);
    }


    public Ldt3Version getLdtVersion()
    {
        return ldtVersion;
    }


    public void fuegeSatzHinzu(LdtSatz ldtSatz)
    {
        this.ldtSaetze.add(ldtSatz);
    }


    public LdtStruktur getLdtStruktur()
    {
        if (null == this.ldtStruktur) {
            // Lazy load for instances created without structure initialization.
            this.ldtStruktur = LdtStrukturProvider.getLdtStruktur(this.ldtVersion);
        }

        return this.ldtStruktur;
    }


    public LdtSatz neuerSatz(String satzart)
    {
        LdtSatzStruktur satzStruktur = this.getLdtStruktur().getSaetze().get(satzart);
        if (null == satzStruktur) {
            // Record types missing from the structure still produce a record, as LdtSatzUnbekannt,
            // instead of failing.
            return new LdtSatzUnbekannt(this, satzart);
        }

        return satzStruktur.neuerSatz(this);
    }


    public LdtObjekt neuesObjekt(String objektIdent)
    {
        LdtObjektStruktur objektStruktur = this.getLdtStruktur().getObjekte().get(objektIdent);
        if (null == objektStruktur) {
            // Unknown object identifiers become ObjUnbekannt, so cloning and parsing can continue.
            return new ObjUnbekannt(this, objektIdent);
        }

        return objektStruktur.neuesObjekt(this);
    }


    /**
     * Kopiert ein Datenpaket
     *
     * @param neueLdtVersionFuerFeldstruktur - Wenn nicht null, werden auch die Feldstrukturen von der angegebenen
     *      LDT-Version mit den Daten geklont. Das Feld muss in der Feldstruktur der neuen Version dann auch existieren,
     *      und sein Feldtyp muss stimmen.
     */
    public LdtDatenpaket kloneInhalte(Ldt3Version neueLdtVersionFuerFeldstruktur)
    {
        // A null argument means the clone keeps the source's own version.
        Ldt3Version ldtVersionFeldstruktur = neueLdtVersionFuerFeldstruktur;
        if (null == neueLdtVersionFuerFeldstruktur) {
            ldtVersionFeldstruktur = this.ldtVersion;
        }

        LdtDatenpaket ldtDatenpaketKlon = new LdtDatenpaket(ldtVersionFeldstruktur);

        for (LdtSatz satzQuelle : this.ldtSaetze) {
            // Records are created through the clone's structure so that they carry the target
            // version's field structure; the contents are then copied over.
            LdtSatz satzKlon = ldtDatenpaketKlon.neuerSatz(satzQuelle.getSatzart());
            kloneInhalteRekursiv(satzKlon, satzQuelle, ldtDatenpaketKlon);
            ldtDatenpaketKlon.fuegeSatzHinzu(satzKlon);
        }

        return ldtDatenpaketKlon;
    }


    /**
     * Klont rekursiv die komplette Feldstruktur (ein Satz, ein Objekt, ...) eines LDT-Pakets
     *
     * @param feldKlon - Das zu klonende Feld der Ziel-Feldstruktur
     * @param feldQuelle - Das Feld aus der Quelle, das gelesen und geklont wird
     * @param datenpaketKlon - Das neue LDT-Datenpaket, in dem das Objekt auf der Ziel-Feldstruktur angelegt wird
     */
    private void kloneInhalteRekursiv(LdtStrukturiertesFeld feldKlon, LdtStrukturiertesFeld feldQuelle, LdtDatenpaket datenpaketKlon)
    {
        for (Map.Entry<String, List<LdtInhalt>> feld : feldQuelle.holeFelder()) {
            if (null != feld.getValue()) {
                for (LdtInhalt inhalt : feld.getValue()) {
                    // Wenn das Quell-Feld ein Objekt ist, muss es erstellt werden

                    if (inhalt instanceof LdtObjektAttribut) {
                        LdtObjektAttribut attributQuelle = (LdtObjektAttribut) inhalt;

                        // Wenn ein Fehler in den LDT-Daten vorliegt, ist der Objektinhalt null - dann wird das Feld
                        // übersprungen.
                        if (null != attributQuelle.getObjekt() && null != attributQuelle.getObjekt().getObjektident()) {
                            LdtObjekt objektKlon = datenpaketKlon.neuesObjekt(attributQuelle.getObjekt().getObjektident());
                            feldKlon.fuegeMitObjektAttributHinzu(attributQuelle.getFeldkennung(), objektKlon);
                            kloneInhalteRekursiv(objektKlon, attributQuelle.getObjekt(), datenpaketKlon);
                        }
                        // Attributes are fully handled here, including skipped ones with a missing
                        // object, so the LdtText branch below is never reached for them.
                        continue;
                    }

                    if (inhalt instanceof LdtText) {
                        LdtText inhaltText = (LdtText)inhalt;
                        LdtInhalt inhaltNeu = feldKlon.fuegeZuFeldHinzu(inhaltText.getFeldkennung(), inhaltText.getText());
                        // Recurses into the new text field so that its subfields are copied as
                        // well.
                        kloneInhalteRekursiv(inhaltNeu, inhalt, datenpaketKlon);
                    }
                }
            }
        }
    }


    /**
     * Bereitet das Datenpaket für die Ausgabe (zum Export) vor. Es wird ein Ilabinfo-Satz eingefügt sowie die Einsenderzeile und der Testident des Ergebnissatzes
     * geändert.
     *
     * @param ausgabeAnpassungen - Anpassungen für die Ausgabe (Einsendezeile, Testident, Ilabinfo)
     */
    public void bereiteAusgabeVor(AusgabeAnpassungen ausgabeAnpassungen)
    {
        // Null means no adjustments, and the package is left unchanged.
        if (null == ausgabeAnpassungen) {
            return;
        }

        for (LdtSatz ldtSatz : this.ldtSaetze) {
            // Ilabinfo
            if (("8205".equals(ldtSatz.getSatzart()) || "8215".equals(ldtSatz.getSatzart()))) {
                if (null != ausgabeAnpassungen.getIlabinfo()) {
                    ldtSatz.fuegeIlabinfoHinzu(ausgabeAnpassungen.getIlabinfo());
                }

                // Einsendezeile
                if (!CommonHelpers.istNullOderWhitespace(ausgabeAnpassungen.getAusgangskennung())) {
                    LdtStrukturiertesFeld einsenderidentifikation = ldtSatz.holeErstesObjekt("8122");
                    if (null != einsenderidentifikation) {
                        // Field 8312 is set only if object 8122 exists; the object is never
                        // created here.
                        einsenderidentifikation.fuegeZuFeldHinzuOderErsetze("8312", ausgabeAnpassungen.getAusgangskennung().trim());
                    }
                }

                // Methodenumsetzungen
                if (!CommonHelpers.istNullOderLeer(ausgabeAnpassungen.getMethodenumsetzungen())) {
                    LdtStrukturiertesFeld laborergebnisbericht = ldtSatz.holeErstesObjekt("8135");
                    if (null != laborergebnisbericht) {
                        List<LdtObjekt> ergebnisse = laborergebnisbericht.holeObjekte("8160", "8161", "8162", "8163");
                        for (LdtObjekt ergebnis : ergebnisse) {
                            LdtText testident = ergebnis.holeErstesTextfeld("8410");
                            if (null != testident && null != testident.getText()) {
                                // Lookup is by the exact, untrimmed text of the test ident.
                                AusgabeAnpassungen.Methodenumsetzung methodenumsetzung = ausgabeAnpassungen.getMethodenumsetzungen().get(testident.getText());
                                if (null != methodenumsetzung) {
                                    if (!CommonHelpers.istNullOderLeer(methodenumsetzung.getAusgangskuerzel())) {
                                        // The test ident text is replaced after the lookup, so one
                                        // pass never maps a value twice.
                                        testident.setText(methodenumsetzung.getAusgangskuerzel());
                                    }
                                    if (!CommonHelpers.istNullOderLeer(methodenumsetzung.getTestbezeichnung())) {
                                        testident.fuegeZuFeldHinzuOderErsetze("8411", methodenumsetzung.getTestbezeichnung());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    public void fuegeZusatzdateiHinzu(IlabXmlZusatzdatei zusatzdatei)
	{
		zusatzdateien.add(zusatzdatei);
	}
}
