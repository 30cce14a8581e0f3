/*
 * Abstract base for turning LDT lab-report text into a rendered result, configured through its
 * setters before a subclass runs fuehreKonvertierungDurch. The shared pipeline in transformiereXml
 * parses the LDT, or takes preset XML bytes, into XML, then applies the Style's XSLT with Xalan to
 * produce XSL-FO or XHTML. Placeholders of the form %REPOSITORY:...% and %RESSOURCE:...% are
 * resolved in two passes: pass 1 runs on the stylesheet before the transform and pass 2 on its
 * output. Subclasses may preset the protected parsed packets so that parsing is skipped.
 * transformiereXml also sets layoutUnterstuetztMonochrom as a side effect.
 */
package de.braroria.ilabcommon.befunddarstellung;

import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.debugausgabe.BefunddarstellungDebugAusgabe;
import de.braroria.ilabcommon.befunddarstellung.extras.Praxisinformationen;
import de.braroria.ilabcommon.befunddarstellung.konvertierung.TiffKonvertierungEinstellungen;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.befunddarstellung.repository.Repository;
import de.braroria.ilabcommon.befunddarstellung.style.Style;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.RessourceHelper;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt1014.Ldt2Version;
import de.braroria.ilabcommon.tools.ldt30.LdtDatei;
import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.XmlOptionen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.processor.TransformerFactoryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basisklasse zum Erstellen von Darstellungsergebnissen von LDT Befunden.
 */
public abstract class Befunddarstellung {

    /**
     * Shared by all instances; messages go out at info level only when both develop and debug are
     * on, and at error level when a resource cannot be read.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Befunddarstellung.class);

    /**
     * Identifiers matched against style.getXmlVersionen() to pick the XML dialect; the bare
     * strings "2" and "3" are accepted alongside them.
     */
    public static final String XMLVERSION_LDT2XML = "LDT2XML";
    public static final String XMLVERSION_ILABXML2 = "ILABXML2";
    public static final String XMLVERSION_ILABXML3 = "ILABXML3";
    public static final String XMLVERSION_KUMULATIVXML = "KUMULATIVXML";

    public static final String EINSATZBEREICH_LABOR_BERICHT = "LABOR_BERICHT";
    public static final String EINSATZBEREICH_LABOR_AUFTRAG = "LABOR_AUFTRAG";
    public static final String EINSATZBEREICH_LABOR_KUMULATIVANSICHT = "LABOR_KUMULATIVANSICHT";
    public static final String EINSATZBEREICH_LABOR_BESTELLSCHEIN = "LABOR_BESTELLSCHEIN";


    /** Funktionskennung eines Layouts, das eine monochrome Darstellung unterstützt. */
    public static final String FUNKTION_UNTERSTUETZT_MONOCHROM = "MONOCHROM";

    /**
     * Raw LDT text, split into lines on CRLF or LF; ignored whenever xmlBytes is non-null.
     */
    private String ldt;
    private String configname;
    private String einsender;
    private String lanr;
    private Praxisinformationen praxisinformationen = null;
    private Style style = null;
    /**
     * Read only on the LDT2XML path, where it adds the ILABCLIENTMONOCHROM 9901 field.
     */
    private boolean monochrom = false;
    /**
     * Default 8; written as text into a "9901schriftgroesse" field, and only on the LDT2XML path.
     */
    private int schriftgroesse = 8;
    private BefunddarstellungFactory.Ausgabeart ausgabeart = BefunddarstellungFactory.Ausgabeart.ANZEIGE;
    private List<File> geschriebeneDateien = new ArrayList<>();
    private boolean fuerIlabClient = false;
    private boolean debug = false;
    private boolean develop = false;
    private BefunddarstellungDebugAusgabe debugausgabe = new BefunddarstellungDebugAusgabe();
    /**
     * Passed to the LDT 1014 parser only when no packet is preset in ldt2DatenpaketAusPdfSuche.
     */
    private List<Map<String, String>> felderUeberschreiben = null;
    /**
     * Source for every placeholder lookup in both passes; transformiereXml reaches it as soon as
     * the stylesheet or the output contains a placeholder.
     */
    private Repository repository;
    private TiffKonvertierungEinstellungen tiffKonvertierungEinstellungen = null;
    /**
     * When non-null, transformiereXml uses these bytes directly as the input XML and skips LDT
     * parsing and all 9901 enrichment.
     */
    private byte[] xmlBytes;
    private boolean eingebettetePdfBevorzugen = true;
    private boolean nurEingebettetePdfVerwenden = false;
    /**
     * When a subclass presets these, they replace a fresh parse of ldt, so an earlier parse can be
     * reused.
     */
    protected LdtDatenpaket ldt3DatenpaketAusPdfSuche;
    protected Ldt1014Datenpaket ldt2DatenpaketAusPdfSuche;
    /**
     * Recomputed on every transformiereXml call; false until the first call.
     */
    private boolean layoutUnterstuetztMonochrom = false;
    /**
     * Context-abhängiger UriResolver zum Auflösen von "document()" oder "include"-Referenzen in der dynamischen xsl.
     */
    private URIResolver uriResolver = null;
    /**
     * Stored for callers through the getter; transformiereXml does not read it.
     */
    private String tmpFontsPfad = null;
    private boolean pdfA = false;

    private String pfadDateiname;

    /**
     * Case-insensitive: either %REPOSITORY:ID=digits or %RESSOURCE:ALIAS=name, then any number of
     * :name=value pairs whose values contain no %, : or =, then a closing %. For example
     * %REPOSITORY:ID=12:DURCHGANG=2% matches as a whole.
     */
    private static final Pattern PATTERN_REPOSITORY_RESSOURCE = Pattern.compile(
            "(?i)(?:(?:%REPOSITORY:ID=\\d+)|(?:%RESSOURCE:ALIAS=\\S+?))(:\\w+=[^%:=]+)*%");

    /**
     * Flag, ob die Befunddarstellung ohne vorherige Konvertierung von Daten erfolgt.
     */
    private static final boolean BEFUNDDARSTELLUNG_OHNE_KONVERTIERUNG = true;

    public void setTiffKonvertierungEinstellungen(TiffKonvertierungEinstellungen tiffKonvertierungEinstellungen) {
        this.tiffKonvertierungEinstellungen = tiffKonvertierungEinstellungen;
    }

    public byte[] getXmlBytes() {
        return xmlBytes;
    }

    public void setXmlBytes(byte[] xmlBytes) {
        // The LDT fields and the options schriftgroesse, monochrom and praxisinformationen have no
        // effect once this is set.
        this.xmlBytes = xmlBytes;
    }

    public TiffKonvertierungEinstellungen getTiffKonvertierungEinstellungen() {
        return tiffKonvertierungEinstellungen;
    }

    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    public Repository getRepository() {
        return repository;
    }

    public void setFelderUeberschreiben(List<Map<String, String>> felderUeberschreiben) {
        this.felderUeberschreiben = felderUeberschreiben;
    }

    public List<Map<String, String>> getFelderUeberschreiben() {
        return felderUeberschreiben;
    }

    public void setDebugausgabe(BefunddarstellungDebugAusgabe debugausgabe) {
        this.debugausgabe = debugausgabe;
    }

    public BefunddarstellungDebugAusgabe getDebugausgabe() {
        return debugausgabe;
    }

    public BefunddarstellungFactory.Ausgabeart getAusgabeart() {
        return ausgabeart;
    }

    public void setAusgabeart(BefunddarstellungFactory.Ausgabeart ausgabeart) {
        this.ausgabeart = ausgabeart;
    }

    public String getPfadDateiname() {
        return pfadDateiname;
    }

    public void setPfadDateiname(String pfadDateiname) {
        this.pfadDateiname = pfadDateiname;
    }

    public boolean isMonochrom() {
        return monochrom;
    }

    public void setMonochrom(boolean monochrom) {
        this.monochrom = monochrom;
    }

    /**
     * Reflects only the style used in the most recent transformiereXml call.
     */
    public boolean isLayoutUnterstuetztMonochrom() {
        return layoutUnterstuetztMonochrom;
    }

    public int getSchriftgroesse() {
        return schriftgroesse;
    }

    public void setSchriftgroesse(int schriftgroesse) {
        this.schriftgroesse = schriftgroesse;
    }

    public String getLdt() {
        return ldt;
    }

    public void setLdt(String ldt) {
        this.ldt = ldt;
    }

    public String getConfigname() {
        return configname;
    }

    public void setConfigname(String configname) {
        this.configname = configname;
    }

    public String getEinsender() {
        return einsender;
    }

    public void setEinsender(String einsender) {
        this.einsender = einsender;
    }

    public String getLanr() {
        return lanr;
    }

    public void setLanr(String lanr) {
        this.lanr = lanr;
    }

    public Praxisinformationen getPraxisinformationen() {
        return praxisinformationen;
    }

    public void setPraxisinformationen(Praxisinformationen praxisinformationen) {
        this.praxisinformationen = praxisinformationen;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * PDF, welches einem Befund-LDT bereits beiliegt, als Ausgabe verwendet, wenn vorhanden, statt des
     * "XML über XSLT-zu-PDF"-Weges.
     *
     * @param eingebettetePdfBevorzugen    Wird eingebettetes PDF vorgezogen
     * @see #isNurEingebettetePdfVerwenden()
     * @see #setNurEingebettetePdfVerwenden
     */
    public void setEingebettetePdfBevorzugen(boolean eingebettetePdfBevorzugen) {
        this.eingebettetePdfBevorzugen = eingebettetePdfBevorzugen;
    }

    /**
     * PDF, welches einem Befund-LDT bereits beiliegt, wird dem "XML über XSLT-zu-PDF"-Weg vorgezogen, wenn
     * vorhanden.
     *
     * @return Wird eingebettetes PDF bevorzugt verwendet
     * @see #isNurEingebettetePdfVerwenden
     * @see #setEingebettetePdfBevorzugen(boolean)
     */
    public boolean isEingebettetePdfBevorzugen() {
        return eingebettetePdfBevorzugen;
    }


    /**
     * Wird das PDF, welches einem Befund-LDT beiliegt, ausschliesslich verwendet (kein PDF über Style).
     *
     * @return Wird nur eingebettetes PDF verwendet
     * @see #setNurEingebettetePdfVerwenden
     * @see #isEingebettetePdfBevorzugen
     */
    public boolean isNurEingebettetePdfVerwenden() {
        return nurEingebettetePdfVerwenden;
    }

    /**
     * PDF, welches einem Befund-LDT beiliegt, wird ausschliesslich verwendet (kein PDF über Style).
     */
    public void setNurEingebettetePdfVerwenden(boolean nurEingebettetePdfVerwenden) {
        this.nurEingebettetePdfVerwenden = nurEingebettetePdfVerwenden;
    }

    /**
     * @return wird die Darstellung für den iLab-Client erstellt
     */
    public boolean isFuerIlabClient() {
        return fuerIlabClient;
    }

    public void setFuerIlabClient(boolean fuerIlabClient) {
        this.fuerIlabClient = fuerIlabClient;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDevelop() {
        return develop;
    }

    public void setDevelop(boolean develop) {
        this.develop = develop;
    }

    protected void setGeschriebeneDateien(List<File> geschriebeneDateien) {
        this.geschriebeneDateien = geschriebeneDateien;
    }

    public List<File> getGeschriebeneDateien() {
        return geschriebeneDateien;
    }

    /**
     * Setzt den URIResolver, der bei der Transformation mit dem XSLT des {@link Style} verwendet wird.
     *
     * @param uriResolver UriResolver zum Auflösen von "document()" oder "include"-Referenzen in der dynamischen xsl.
     */
    public void setUriResolver(URIResolver uriResolver) {
        this.uriResolver = uriResolver;
    }

    public URIResolver getUriResolver() {
        return uriResolver;
    }

    /**
     * Setzt den Verzeichnisnamen, in welchem temporäre Schriftarten-Dateien erstellt werden können.
     *
     * @param tmpFontsPfad Pfad im Dateisystem zum Erstellen temporärer Schriftarten-Dateien, zum Beispiel im Zuge der
     *                     PDF-Wandlung.
     */
    public void setTmpFontsPfad(String tmpFontsPfad) {
        this.tmpFontsPfad = tmpFontsPfad;
    }

    /**
     * @return Verzeichnisname, in welchem temporäre Schriftarten-Dateien erstellt werden können
     * ({@link #setTmpFontsPfad(String)}).
     */
    public String getTmpFontsPfad() {
        return tmpFontsPfad;
    }


    public boolean isPdfA() {
        return pdfA;
    }

    /**
     * PDF/A soll erzeugt werden.
     *
     * @param pdfA PDF/A vs. normales PDF?
     */
    public void setPdfA(boolean pdfA) {
        this.pdfA = pdfA;
    }

    /**
     * Führt die Umwandlung durch.
     *
     * @return Ergebnis der Darstellung
     * @throws BefunddarstellungAusnahme Fehlersituation aufgetreten
     */
    public abstract byte[] fuehreKonvertierungDurch() throws BefunddarstellungAusnahme;

    /**
     * Wandelt Eingabe-XML per XSLT in XSL-FO (für PDF) oder XHTML um.
     *
     * @param pdf                Wird FO für PDF erzeugt (oder XHTML)
     * @return FO oder XHTML (als byte-Array)
     * @throws BefunddarstellungAusnahme Es ist ein Fehler bei der Darstellung aufgetreten
     */
    protected byte[] transformiereXml(boolean pdf) throws BefunddarstellungAusnahme {

        // Checked before anything else, so a missing layout throws even when the input is empty;
        // both flags mark the input as unprocessable.
        if (style == null) {
            BefunddarstellungAusnahme ausnahme = new BefunddarstellungAusnahme("Es wurde kein Layout gesetzt.");
            ausnahme.setKeinLayoutVorhanden(true);
            ausnahme.setEingabeNichtVerarbeitbar(true);
            throw ausnahme;
        }

        // Used only for the duration that is logged at the end when develop and debug are both on.
        final long millisGestartet = System.currentTimeMillis();

        if (develop && debug) {
            String suffix = "";
            if (!CommonHelpers.istNullOderLeer(style.getStylePfad())) {
                suffix = String.format(" (%s)", style.getStylePfad());
            }
            LOG.info("verwende Style: " + style.getStyleIdent() + suffix);
        }

        byte[] xmlBytesVerwenden;
        // Preset XML wins; the LDT path below runs only without it.
        if (null == xmlBytes) {
            if (CommonHelpers.istNullOderLeer(ldt)) {
                // Empty or null LDT gives an empty result, not an exception.
                return new byte[0];
            }

            // Trennen von LDT-Daten
            String[] ldtStrings = trenneLdtZeilen(ldt);

            // 1. LDT-Version anhand der ersten relevanten Zeile identifizieren
            String ldt2Version = null;
            String ldt3Version = null;

            // Each LDT line is 3 length characters, a 4-character field id, then the content. The
            // first line whose id is 0001 (LDT3) or 9212 (LDT2) decides, and the labelled break
            // stops the scan. For example "0159212LDT1014.01" gives id "9212" and version
            // "LDT1014.01".
            f:
            for (String ldtZeile : ldtStrings) {
                // Nichts mit Inhalt
                if (ldtZeile.length() <= 7) {
                    // Lines of 7 characters or fewer carry no content after the field id and would
                    // break substring(7).
                    continue;
                }
                String feldkennung = ldtZeile.substring(3, 7);
                switch (feldkennung) {
                    case "0001":
                        ldt3Version = ldtZeile.substring(7);
                        break f;
                    case "9212":
                        ldt2Version = ldtZeile.substring(7);
                        break f;
                    // default: keine relevante Zeile
                }
            }
            // Without any version line the text is treated as LDT 1014.01.
            if (null == ldt2Version && null == ldt3Version) {
                // Fallback
                ldt2Version = "LDT1014.01";
            }

            // 2. LDT -> XML konvertieren
            Ldt1014Datenpaket ldt2Datenpaket = null;
            LdtDatenpaket ldt3Datenpaket = null;
            boolean keineLdtVersionErkannt = false;

            // LDT3 needs both a style that accepts ILABXML3 or "3" and a 0001 value starting with
            // "LDT3"; any other 0001 value leaves the LDT3 packet null.
            if ((style.getXmlVersionen().contains(XMLVERSION_ILABXML3) || style.getXmlVersionen().contains("3"))
                    && null != ldt3Version && ldt3Version.startsWith("LDT3")) {
                ldt3Datenpaket = ermittleLdt3DatenpaketAusPdfSucheOderNeu(ldt);
            }

            // Both packets can be built. The branches below prefer the LDT2 packet whenever it
            // exists.
            if ((style.getXmlVersionen().contains(XMLVERSION_ILABXML2) || style.getXmlVersionen().contains(
                    XMLVERSION_LDT2XML) || style.getXmlVersionen().contains("2")) && null != ldt2Version) {
                ldt2Datenpaket = ermittleLdt2DatenpaketAusPdfSucheOderNeu(ldtStrings, felderUeberschreiben);
            }

            if (null == ldt2Version && null == ldt3Version) {
                keineLdtVersionErkannt = true;
            }

            // Reached when the style accepts neither dialect that matches the detected version,
            // for example an LDT3 file with a style offering only ILABXML2.
            if (null == ldt2Datenpaket && null == ldt3Datenpaket) {
                String fehlermeldungZusatz = "";
                if (keineLdtVersionErkannt) {
                    fehlermeldungZusatz = " (es wurde keine LDT-Version erkannt)";
                }
                BefunddarstellungAusnahme ausnahme = new BefunddarstellungAusnahme(
                        "keine XML-Darstellung für verwendetes Layout verfügbar" + fehlermeldungZusatz);
                ausnahme.setEingabeNichtVerarbeitbar(true);
                throw ausnahme;
            } else if (null != ldt2Datenpaket) {
                // LDT2XML, or "2", gets the 9901 enrichment and Ldt1014's own XML writer; a style
                // accepting only ILABXML2 gets the KBV-style XmlOptionen output instead.
                if (style.getXmlVersionen().contains(XMLVERSION_LDT2XML) || style.getXmlVersionen().contains("2")) {
                    // Modifies the packet in place, which includes a preset
                    // ldt2DatenpaketAusPdfSuche.
                    setzeXmlOptionenAls9901(ldt2Datenpaket);
                    xmlBytesVerwenden
                            = Ldt1014.erstelleXMLvonDatenpaket(ldt2Datenpaket).getBytes(StandardCharsets.UTF_8);
                } else {
                    xmlBytesVerwenden = ldt2Datenpaket.erstelleXML(erstelleXmlOptionen()).
                            getBytes(StandardCharsets.UTF_8);
                }
            } else if (null != ldt3Datenpaket) {
                xmlBytesVerwenden = ldt3Datenpaket.erstelleXML(erstelleXmlOptionen()).
                        getBytes(StandardCharsets.UTF_8);
            } else {
                BefunddarstellungAusnahme ausnahme = new BefunddarstellungAusnahme(
                        "keine XML-Darstellung für verwendetes Layout verfügbar");
                ausnahme.setEingabeNichtVerarbeitbar(true);
                throw ausnahme;
            }
        } else {
            xmlBytesVerwenden = xmlBytes;
        }


        // 3. Debug-Ausgabe
        if (develop) {
            // XML
            debugausgabe.schreibeBytes("befund.xml", xmlBytesVerwenden);
        }

        // 4. Wandlung XML -> HTML|PDF
        // XSL-Stylesheet laden/erzeugen
        String styleString = CommonHelpers.leerWennNull(style.getStyleString());
        // Operator precedence groups this as (functions list contains MONOCHROM) ||
        // (isFuerItechDbFormat && stylesheet text contains ILABCLIENTMONOCHROM); a null functions
        // list falls through to the second part.
        layoutUnterstuetztMonochrom = null != style.getFunktionenUnterstuetzt() && style.getFunktionenUnterstuetzt().
                contains(FUNKTION_UNTERSTUETZT_MONOCHROM) || style.isFuerItechDbFormat()
                && styleString.contains("ILABCLIENTMONOCHROM");

        // Pass 1 runs on the stylesheet before compiling it, so placeholders that insert XSL text
        // take effect in the transform; patterns marked DURCHGANG=2 are kept for later.
        String xslErsetzt = wendePatternAn(styleString, 1, develop, debug,
                repository, style.getAbhaengigkeiten(),
                style.getLayoutverwaltungDaten());
        if (develop) {
            // XSL
            debugausgabe.schreibeTextUtf8("befund.xsl", xslErsetzt);
        }

        // A fresh factory per call. The resolver must be set before newTransformer because
        // xsl:include and xsl:import are resolved while the stylesheet compiles.
        TransformerFactory tfactory = new TransformerFactoryImpl();
        if (null != uriResolver) {
            tfactory.setURIResolver(uriResolver);
        }

        Source xslt = new StreamSource(new StringReader(xslErsetzt));
        Transformer ttransformer;
        try {
            ttransformer = tfactory.newTransformer(xslt);
        } catch (TransformerConfigurationException ex) {
            throw new BefunddarstellungAusnahme(
                    "Beim Initialisieren der Transformation ist ein Fehler aufgetreten.", ex);
        }

        Source text = new StreamSource(new ByteArrayInputStream(xmlBytesVerwenden));

        ByteArrayOutputStream ausgabeStream = new ByteArrayOutputStream();
        try {
            // Any failure during the transform, checked or runtime, is wrapped with the cause
            // attached.
            ttransformer.transform(text, new StreamResult(ausgabeStream));
        } catch (Exception ex) {
            throw new BefunddarstellungAusnahme("Während der Transformation ist ein Fehler aufgetreten.", ex);
        }

        // XHTML/FO
        byte[] ausgabeBytes = ausgabeStream.toByteArray();

        if (develop) {
            // The same debug file name is written again after pass 2, holding the final text.
            String dateinameDebug = pdf ? "befund.fo" : "befund.html";
            debugausgabe.schreibeBytes(dateinameDebug, ausgabeBytes);
        }

        // Platzhalter im Ergebnis ersetzen (2. Durchgang)
        String ausgabeString = new String(ausgabeBytes, StandardCharsets.UTF_8);
        // Pass 2 resolves the DURCHGANG=2 patterns that the stylesheet carried into its output,
        // and searches nested dependencies for aliases.
        ausgabeString = wendePatternAn(ausgabeString, 2, develop, debug, repository, style.getAbhaengigkeiten(),
                style.getLayoutverwaltungDaten());

        // Only for HTML output of isFuerItechDbFormat styles; every %BOOTSTRAP% occurrence gets
        // the stylesheet text from the classpath resource.
        if (!pdf && style.isFuerItechDbFormat()) {
            // Bootstrap direkt einbetten
            String bootstrapEingebettet = "";
            try {
                byte[] ressourceBytes = RessourceHelper.ladeRessource(PdfDarstellung.class,
                        "resources/bootstrap.min.css.txt");
                bootstrapEingebettet = new String(ressourceBytes, StandardCharsets.UTF_8);
            } catch (URISyntaxException | IOException ex) {
                if (debug) {
                    LOG.error("Fehler beim Einlesen von Bootstrap", ex);
                } else {
                    LOG.error("Fehler beim Einlesen von Bootstrap");
                }
            }
            ausgabeString = ausgabeString.replace("%BOOTSTRAP%", bootstrapEingebettet);
        }
        ausgabeBytes = ausgabeString.getBytes(StandardCharsets.UTF_8);

        if (develop) {
            String dateinameDebug = pdf ? "befund.fo" : "befund.html";
            debugausgabe.schreibeBytes(dateinameDebug, ausgabeBytes);

            if (debug) {
                LOG.info("Befunddarstellung abgeschlossen nach " + (System.currentTimeMillis() - millisGestartet)
                        + "ms");
            }
        }

        // For PDF this is FO text, not PDF bytes; conversion is left to the caller.
        return ausgabeBytes;
    }

    /**
     * Prefers the packet preset by a subclass; otherwise parses the given text.
     */
    private LdtDatenpaket ermittleLdt3DatenpaketAusPdfSucheOderNeu(String ldt) {
        return null != ldt3DatenpaketAusPdfSuche ? ldt3DatenpaketAusPdfSuche : erstelleLdt3Datenpaket(ldt);
    }

    /**
     * With a preset packet, felderUeberschreiben is not applied.
     */
    private Ldt1014Datenpaket ermittleLdt2DatenpaketAusPdfSucheOderNeu(String[] ldtStrings,
            List<Map<String, String>> felderUeberschreiben) {
        return null != ldt2DatenpaketAusPdfSuche ? ldt2DatenpaketAusPdfSuche
                : erstelleLdt2Datenpaket(ldtStrings, felderUeberschreiben);
    }

    /**
     * Adds the client options as 9901 fields under the first child of the packet; with no children
     * nothing is added. Address and opening hours are trimmed and skipped when null or
     * whitespace-only, while the PRAXISINFORMATIONEN parent field is added as soon as
     * praxisinformationen is set.
     */
    private void setzeXmlOptionenAls9901(Ldt1014Datenpaket ldt2Datenpaket) {
        if (!ldt2Datenpaket.getChildren().isEmpty()) {
            ldt2Datenpaket.getChildren().get(0).fuegeHinzu("9901schriftgroesse",
                    Integer.toString(schriftgroesse), -1);
            if (monochrom) {
                ldt2Datenpaket.getChildren().get(0).fuegeHinzu("9901", "ILABCLIENTMONOCHROM", -1);
            }
            if (null != praxisinformationen) {
                final Ldt1014Feld feldPraxisinformationen = ldt2Datenpaket.getChildren().get(0).
                        fuegeHinzu("9901", "ILABCLIENTPRAXISINFORMATIONEN", -1);
                String anschrift = praxisinformationen.getAnschrift();
                if (!CommonHelpers.istNullOderWhitespace(anschrift)) {
                    feldPraxisinformationen.fuegeHinzu("9901anschrift", anschrift.
                            trim(), -1);
                }
                String oeffnungszeiten = praxisinformationen.getOeffnungszeiten();
                if (!CommonHelpers.istNullOderWhitespace(oeffnungszeiten)) {
                    feldPraxisinformationen.fuegeHinzu("9901oeffnungszeiten", oeffnungszeiten.
                            trim(), -1);
                }
            }
        }
    }

    /**
     * Used for both the ILABXML2 and the LDT3 output. The UTF-8 encoding here matches the UTF-8
     * getBytes applied to the returned string.
     */
    private XmlOptionen erstelleXmlOptionen() {
        XmlOptionen xmlOptionen = new XmlOptionen();
        xmlOptionen.setEncoding("UTF-8");
        xmlOptionen.setFuerSchemaKBV(true);
        xmlOptionen.setObjektImAttribut(true);
        return xmlOptionen;
    }

    /**
     * String.split drops trailing empty strings, and a lone CR is not a separator; for example
     * "a\r\nb\nc\n" gives ["a", "b", "c"].
     */
    protected static String[] trenneLdtZeilen(String ldt) {
        // Zeilen können mit CRLF oder LF getrennt sein
        return ldt.split("\r?\n");
    }

    /**
     * Always parses as LDT2 version 1014.01, whatever version the 9212 line stated.
     */
    protected static Ldt1014Datenpaket erstelleLdt2Datenpaket(String[] ldtStrings,
            List<Map<String, String>> felderUeberschreiben) {
        return Ldt1014.erstelleLdtDatenpaket(ldtStrings, felderUeberschreiben, Ldt2Version.LDT2_VERSION_1014_01);
    }

    protected static LdtDatenpaket erstelleLdt3Datenpaket(String ldt) {
        return LdtDatei.erstelleDatenpaketAusLdt30(ldt);
    }

    /**
     * Template-Pattern im XSL durch Werte ersetzen.
     *
     * @param sXSL                 String, in welchem Ersetzungen durchgeführt werden sollen
     * @param durchgang            Durchgang, in welchem ersetzt werden soll
     * @param develop                 Develop-Flag
     * @param debug                   Debug-Flag
     * @param repository              Repository-Definitionen
     * @param abhaengigkeiten         Definition zu Ressourcen-Abhängigkeiten
     * @param layoutverwaltungDaten Daten aus Layoutverwaltung
     * @return String mit Ersetzungen
     */
    public static String wendePatternAn(String sXSL, int durchgang, boolean develop, boolean debug, Repository repository,
            List<RessourceAbhaengigkeit> abhaengigkeiten, LayoutverwaltungDaten layoutverwaltungDaten) {

        // Wraps the text in a temporary root resource so it goes through the same recursion as its
        // dependencies; the replaced text is read back from it.
        RessourceAbhaengigkeit xslRessource = new RessourceAbhaengigkeit();
        xslRessource.setInhaltText(sXSL);
        xslRessource.setAbhaengigkeiten(abhaengigkeiten);

        ersetzePatternRekursiv(xslRessource, durchgang, develop, debug, repository, layoutverwaltungDaten, 0);

        return xslRessource.getInhaltText();
    }

    /**
     * Depth-first: a child is handled before its parent, so each child's stored text already has
     * its placeholders replaced when the parent's placeholders are looked up. The root (level 0)
     * is processed whenever it has text. Deeper, only resources that have both text and their own
     * dependencies are visited, so leaf resources are never rewritten.
     */
    private static void ersetzePatternRekursiv(RessourceAbhaengigkeit ressourceParent, int durchgang, boolean develop,
            boolean debug, Repository repository, LayoutverwaltungDaten layoutverwaltungDaten, int rekursionsstufe) {
        // XSL als Parent muss aufgelöst werden
        // 2. und jede weitere Rekursionsstufe über alle Kinder
        if ((0 == rekursionsstufe || !CommonHelpers.istNullOderLeer(ressourceParent.getAbhaengigkeiten()))
                && !CommonHelpers.istNullOderLeer(ressourceParent.getInhaltText())) {
            if (null != ressourceParent.getAbhaengigkeiten()) {
                for (RessourceAbhaengigkeit ressource : ressourceParent.getAbhaengigkeiten()) {
                    if (!CommonHelpers.istNullOderLeer(ressource.getAbhaengigkeiten())
                            && !CommonHelpers.istNullOderLeer(ressource.getInhaltText())) {
                        ersetzePatternRekursiv(ressource, durchgang, develop, debug, repository,
                                layoutverwaltungDaten, rekursionsstufe + 1);
                    }
                }
            }

            ersetzePattern(ressourceParent, durchgang, develop, debug, repository, layoutverwaltungDaten);
        }
    }

    /**
     * Durchsucht einen String (enthält Inhalt im Feld gespeichert) nach Platzhaltern der Form %REPOSITORY:ID=1...9%
     * oder %RESSOURCE:ALIAS=meinressource%.
     *
     * @param ressource   Ressource, welche als Grundlage der Abhängigkeiten und Inhaltfelder dient
     * @param durchgang      Durchgang; nur Pattern dieses Durchgangs werden ersetzt, andere bleiben erhalten
     * @param develop           Develop-Flag
     * @param debug             Debug-Flag
     * @param repository        Repository für Daten, welche mit Pattern referenziert werden
     * @param layoutverwaltungDaten
     *                          Layoutverwaltungsdaten
     */
    private static void ersetzePattern(RessourceAbhaengigkeit ressource, int durchgang, boolean develop,
            boolean debug, Repository repository, LayoutverwaltungDaten layoutverwaltungDaten) {

        // String durchsuchen nach Definition
        String inhalt = ressource.getInhaltText();
        // Copies unmatched text and replaced or kept patterns into a new builder, then stores it
        // back into the resource.
        Matcher repositoryRessourceMatcher = PATTERN_REPOSITORY_RESSOURCE.matcher(inhalt);
        StringBuilder inhaltErsetztBuilder = new StringBuilder();

        int letztePosition = 0;
        while (repositoryRessourceMatcher.find()) {
            // Appends the text between the end of the previous match and this one.
            if (repositoryRessourceMatcher.start() > 0) {
                // Davor liegenden Text hinzufügen
                inhaltErsetztBuilder.append(inhalt.substring(letztePosition, repositoryRessourceMatcher.start()));
            }
            letztePosition = repositoryRessourceMatcher.end();

            String pattern = repositoryRessourceMatcher.group();

            // The first colon follows the REPOSITORY or RESSOURCE keyword and starts the parameter
            // list.
            int positionParameterAnfang = pattern.indexOf(':');
            // Upper-cased because the regex matches case-insensitively.
            boolean fuerRessource = pattern.toUpperCase(Locale.ENGLISH).startsWith("%RESSOURCE");
            int repositoryId = -1;
            String alias = null;
            String format = null;
            int durchgangPattern = 1;
            int positionParameterEnde;
            int positionParameterGleich;
            String parameterName;
            String parameterWert;
            // The first % after position 0 is the closing one, because parameter values cannot
            // contain %.
            int positionEnde = pattern.indexOf('%', 1);
            // For "%REPOSITORY:ID=12:DURCHGANG=2%", the first round spans colons at 11 and 17,
            // with '=' at 14, giving ID=12. The second finds no further colon, ends at the % at 29
            // and gives DURCHGANG=2. The next start is then 29, which stops the loop.
            while ((positionParameterAnfang != -1) && (positionParameterAnfang < positionEnde)) {
                // Parameter ermitteln
                positionParameterEnde = pattern.indexOf(':', positionParameterAnfang + 1);
                if (positionParameterEnde == -1) {
                    positionParameterEnde = positionEnde; // position of %
                }
                positionParameterGleich = pattern.indexOf('=', positionParameterAnfang + 1);
                parameterName = pattern.substring(positionParameterAnfang + 1, positionParameterGleich);
                parameterWert = pattern.substring(positionParameterGleich + 1, positionParameterEnde);

                // Parameter names are matched case-insensitively; unknown names are ignored.
                switch (parameterName.toUpperCase(Locale.GERMAN)) {
                    case "ID":
                        // ID counts only for REPOSITORY patterns and ALIAS only for RESSOURCE
                        // patterns.
                        if (!fuerRessource) {
                            repositoryId = Integer.parseInt(parameterWert);
                        }
                        break;
                    case "ALIAS":
                        if (fuerRessource) {
                            alias = parameterWert;
                        }
                        break;
                    case "FORMAT":
                        format = parameterWert;
                        break;
                    case "DURCHGANG":
                        // An unparsable value keeps the default pass 1. A parsed value falls
                        // through into the no-op KOMMENTAR case.
                        try {
                            durchgangPattern = Integer.parseInt(parameterWert);
                        } catch (NumberFormatException ex) {
                            if (develop) {
                                LOG.info("Ungültiger Wert für DURCHGANG: " + parameterWert, ex);
                            }
                            break;
                        }
                    case "KOMMENTAR":
                    default:
                        // keine Aktion erforderlich
                        break;
                }
                positionParameterAnfang = positionParameterEnde;
            }

            String repositoryDaten;
            try {
                // The lookup runs for every match, even when the pattern is kept because it
                // belongs to another pass.
                if (fuerRessource) {
                    // 2. Durchgang = rekursiv
                    boolean rekursiv = 2 == durchgang;
                    repositoryDaten = repository.holeStringAusRessourceRepository(ressource,
                            ermittleRessourceId(alias, ressource.getAbhaengigkeiten(), rekursiv),
                            format, layoutverwaltungDaten);
                } else {
                    repositoryDaten = repository.holeStringAusRepository(repositoryId, format);
                }
                // Null wird weiter unten durch leeren String ersetzt
            } catch (LayoutverwaltungAusnahme ex) {
                // Fehler nur protokollieren
                if (debug) {
                    LOG.error(ex.toString(), ex);
                } else {
                    LOG.error(ex.toString());
                }
                repositoryDaten = null;
            }

            // A pattern is replaced only in its own pass, and a null result becomes an empty
            // string. Otherwise its text is kept verbatim so a later pass can still find it.
            if (durchgangPattern == durchgang) {
                if (develop && debug) {
                    LOG.info(String.format("wende Pattern an: Durchgang=%d, Pattern='%s'", durchgang, pattern));
                }

                inhaltErsetztBuilder.append(CommonHelpers.leerWennNull(repositoryDaten));
            } else {
                // Pattern in diesem Durchgang nicht ersetzen
                inhaltErsetztBuilder.append(pattern);
            }
        }
        // Rest danach hinzufügen
        if (letztePosition < inhalt.length()) {
            inhaltErsetztBuilder.append(inhalt.substring(letztePosition));
        }

        ressource.setInhaltText(inhaltErsetztBuilder.toString());
    }

    /**
     * Searches the list in order and checks each entry's alias before descending into that entry's
     * children. The first match wins and null means not found. For example, with [A having child
     * B], searching "B" returns B's id only when rekursiv is true; otherwise it returns null.
     */
    private static UUID ermittleRessourceId(String alias, List<RessourceAbhaengigkeit> abhaengigkeiten,
            boolean rekursiv) {
        UUID ressourceId = null;
        if (null != abhaengigkeiten && null != alias) {
            for (RessourceAbhaengigkeit abhaengigkeit : abhaengigkeiten) {
                if (alias.equals(abhaengigkeit.getAlias())) {
                    return abhaengigkeit.getRessourceId();
                }
                if (rekursiv && null != abhaengigkeit.getAbhaengigkeiten()) {
                    ressourceId = ermittleRessourceId(alias, abhaengigkeit.getAbhaengigkeiten(), rekursiv);
                    if (null != ressourceId) {
                        {
                            return ressourceId;
                        }
                    }
                }
            }
        }
        return ressourceId;
    }
}
