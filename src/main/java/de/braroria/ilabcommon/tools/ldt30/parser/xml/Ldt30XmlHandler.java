package de.braroria.ilabcommon.tools.ldt30.parser.xml;

import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;
import de.braroria.ilabcommon.tools.ldt30.FeldtabelleEintrag;
import de.braroria.ilabcommon.tools.ldt30.Ldt3Ilabinfo;
import de.braroria.ilabcommon.tools.ldt30.Ldt3Version;
import de.braroria.ilabcommon.tools.ldt30.LdtDatei;
import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;
import de.braroria.ilabcommon.tools.ldt30.LdtObjekt;
import de.braroria.ilabcommon.tools.ldt30.LdtObjektAttribut;
import de.braroria.ilabcommon.tools.ldt30.LdtSatz;
import de.braroria.ilabcommon.tools.ldt30.LdtStrukturiertesFeld;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementierung eines <code>DefaultHandler</code> für Quelldaten im ILABXML-Format.
 * Erzeugt daraus je nach Ausgabeart ein LDT-Datenpaket oder LDT-3.0-Text.
 */
public class Ldt30XmlHandler extends DefaultHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(Ldt30XmlHandler.class);

    /**
     * Matches one whole ILABINFO object block, from its 8167 line to the closing 8003 Obj_0068
     * line. The three leading dots skip each line's length prefix. The lazy middle part keeps a
     * match from running into the next block.
     */
    public static final Pattern PATTERN_ILABINFO_LDT3 = Pattern.compile(
        "(?m)^...8167Zusaetzliche_Informationen\\r?\\n"
            + "...8002Obj_0068\\r?\\n"
            + "...3564" + Pattern.quote("~*~ILABINFO~*~") + "\\r?\\n"
            + "[\\s\\S]*?\\r?\\n"
            + "...8003Obj_0068$\\r?\\n"
    );

    /**
     * Enum für die Auswahl der Ausgabeart.
     *
     */
    public static enum Ausgabeart {
        /**
         * Ausgabe als LDT-Datenpaket.
         */
        LDT_DATENPAKET,

        /**
         * Ausgabe als LDT-Text.
         */
        LDT;
    }

    /**
     * Auswahl der Ausgabe (entweder LDT-Datenpaket oder LDT-Daten).
     */
    private Ausgabeart ausgabeart = Ausgabeart.LDT_DATENPAKET;

    /**
     * StringBuilder für die LDT-Ausgabe.
     */
    private StringBuilder sbLdtAusgabe = null;

    /**
     * Satzart des ersten Satzes (Header).
     */
    private String sSatzartHeader = null;

    /**
     * Wenn aktiv, dann werden keine Daten des aktuellen Satzes in der LDT-Ausgabe ausgegeben.
     */
    private boolean bSatzUeberspringen = false;

    /**
     * Generiertes LDT-Datenpaket.
     */
    private LdtDatenpaket ldtDatenpaket;

    /**
     * Der Stack, um LDT-Datensätze abzubilden.
     */
    private final Stack<LdtStrukturiertesFeld> stackLdtSatz = new Stack<LdtStrukturiertesFeld>();

    /**
     * Die Versions-Referenz für ILABXML-Daten ohne bekannte Versionsangabe.
     */
    private static final Ldt3Version LDT3VERSION_FALLBACK = Ldt3Version.LDT3_0_7;

    private static final String ILABXML_KNOTEN = "ilabxml";
    private static final String XDTDATA_KNOTEN = "xdtdata";
    private static final String ILABINFO_KNOTEN = "ilabinfo";
    private static final String ZUSATZDATEI_KNOTEN = "zusatzdatei";

    /**
     * In der Eigenschaft wird der Textinhalt des aktuellen Elements zwischengespeichert.
     */
    private final StringBuilder sbText = new StringBuilder();

    /**
     * In der Eigenschaft wird die Feldkennung des aktuellen Objekt-Attributs
     * als <code>String</code> zwischengespeichert.
     */
    private String sFeldkennungObjektAttribut = null;

    /**
     * In der Eigenschaft wird der Inhalt des aktuellen Objekt-Attributs
     * als <code>String</code> zwischengespeichert.
     */
    private String sInhaltObjektAttribut = null;

    /**
     * In der Eigenschaft wird die im aktuellen Zweig ILABXML-Element verwendete
     * LDT-Feldkennung als <code>String</code> zwischengespeichert.
     */
    private String sFeldkennungInhalt;

    /**
     * Name des Wurzelknotens des Dokuments.
     */
    private String sWurzelknoten = null;

    /**
     * ILABXML-Version aus dem Attribut <code>version</code> des Wurzelknotens. Bleibt
     * <code>null</code>, wenn keine Version angegeben ist.
     */
    private String sIlabXmlVersion = null;

    /** Verschachtelungsebene des ILABINFO-Abschnitts. */
    private int ilabinfoTiefe = 0;

    /** Hier werden die im ILABINFO-Abschnitt gefundenen Elemente gesammelt. */
    private final List<IlabinfoEintrag> ilabinfoEintraege = new ArrayList<IlabinfoEintrag>();

    /**
     * Flag, ob der Parser den Bereich {@value #ZUSATZDATEI_KNOTEN} durchlaeuft.
     */
    boolean bereichZusatzdatei = false;

    private static class IlabinfoEintrag {
        private final String name;
        private final String wert;

        /**
         * Holds one name and text pair, either collected inside ILABINFO or rebuilt from a
         * record's ILABINFO data before output.
         */
        public IlabinfoEintrag(String name, String wert) {
            super();
            this.name = name;
            this.wert = wert;
        }
    }

    /**
     * Setzt die Ausgabeart.
     *
     * @param ausgabeart Auswahl der Ausgabe (entweder LDT-Datenpaket oder LDT-Daten).
     */
    public void setAusgabeart(Ausgabeart ausgabeart) {
        this.ausgabeart = ausgabeart;
    }

    /**
     * Setzt den StringBuilder für die LDT-Ausgabe.
     *
     * @param sbLdtAusgabe StringBuilder für die LDT-Ausgabe.
     */
    public void setLdtAusgabe(StringBuilder sbLdtAusgabe) {
        this.sbLdtAusgabe = sbLdtAusgabe;
    }

    /**
     * Liefert das fertig verarbeitete LDT-Datenpaket.
     *
     * @return LDT-Datenpaket.
     */
    public LdtDatenpaket getLdtDatenpaket() {
        return this.ldtDatenpaket;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startDocument() {
    }

    /**
     * Baut einen LDT-Satz aus dem ILABXML-Datenpaket.
     *
     * {@inheritDoc}
     *
     * @throws SAXException Von der Parserklasse bei Parsingfehlern.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        // Only the first element sets the root name and creates the data packet. Every later
        // startElement call expects the packet to exist.
        if (null == sWurzelknoten) {
            sWurzelknoten = qName;
            Ldt3Version ldtVersion = LDT3VERSION_FALLBACK;
            // Only an ilabxml root is checked for a version. A missing or unlisted version string
            // leaves the fallback version in place.
            if (null != atts && ILABXML_KNOTEN.equals(qName)) {
                sIlabXmlVersion = atts.getValue("version");
                if ("3.1.1-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_1_1;
                } else if ("3.1.2-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_1_2;
                } else if ("3.1.3-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_1_3;
                } else if ("3.2.1-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_1;
                } else if ("3.2.2-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_2;
                } else if ("3.2.3-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_3;
                } else if ("3.2.4-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_4;
                } else if ("3.2.5-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_5;
                } else if ("3.2.6-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_6;
                } else if ("3.2.7-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_7;
                } else if ("3.2.8-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_8;
                } else if ("3.2.9-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_9;
                } else if ("3.2.10-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_10;
                } else if ("3.2.11-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_11;
                } else if ("3.2.12-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_12;
                } else if ("3.2.13-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_13;
                } else if ("3.2.14-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_14;
                } else if ("3.2.15-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_15;
                } else if ("3.2.16-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_16;
                } else if ("3.2.17-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_17;
                } else if ("3.2.18-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_18;
                } else if ("3.2.19-1".equals(sIlabXmlVersion)) {
                    ldtVersion = Ldt3Version.LDT3_2_19;
                }
            }
            this.ldtDatenpaket = new LdtDatenpaket(ldtVersion);
        }

        // Beginnt ein Element innerhalb eines Feldes, wird der bisherige Feldinhalt zuvor uebernommen
        uebernimmFeldInhalt();

        // ILABXML. Feldinhalt (kann fehlen)
        this.sbText.setLength(0);

        // Everything inside zusatzdatei is skipped until endElement closes it. The nesting of
        // zusatzdatei elements is not counted.
        if (ZUSATZDATEI_KNOTEN.equals(qName)) {
            bereichZusatzdatei = true;
            return;
        } else if (bereichZusatzdatei) {
            return;
        }

        // The nesting depth is counted so that only the outermost closing ilabinfo element moves
        // the collected entries into the record.
        if (ILABINFO_KNOTEN.equals(qName)) {
            ilabinfoTiefe++;
            return;
        } else if (null != qName && qName.length() >= 5 // ILABXML: fhhhh oder shhhh
            && !XDTDATA_KNOTEN.equals(qName)
            && !ILABXML_KNOTEN.equals(qName)) {

            // Only names of exactly five characters, one letter plus a four-digit code, are
            // treated as LDT elements.
            if (qName.length() > 5) {
                return;
            }

            if (stackLdtSatz.isEmpty()) {
                // Neuer Satz wird angelegt
                String sSatzart = qName.substring(1, 5);

                // The first record type seen is kept, because endDocument uses it to pick the
                // closing record type.
                if (null == sSatzartHeader) {
                    sSatzartHeader = sSatzart;
                }

                switch (ausgabeart) {
                case LDT_DATENPAKET:
                    stackLdtSatz.push(LdtDatei.erstelleLdtSatzAusSatzkennung(sSatzart, -1, this.ldtDatenpaket, -1));
                    break;

                case LDT:
                    // The closing records 8221 and 8231 are left out here, because endDocument
                    // writes them itself along with the checksum.
                    bSatzUeberspringen = "8221".equals(sSatzart) || "8231".equals(sSatzart);

                    if (!bSatzUeberspringen) {
                        // Im Gegensatz zum LDT_DATENPAKET werden die Datenzeilen gleich fertig zusammengesetzt
                        sbLdtAusgabe.append(LdtStrukturiertesFeld.formatiereLdtZeile("8000", sSatzart));
                    }
                    // A record is pushed even when it is skipped, so that its fields still have a
                    // stack to attach to. Only the text output is suppressed.
                    stackLdtSatz.push(new LdtSatz(this.ldtDatenpaket, sSatzart, null, null));
                    break;
                }

            } else {
                // Einzelnes Feld wird ausgegeben
                if (istObjektAttribut(qName)) {
                    // The field code is kept until the matching object is created, because
                    // erstelleObjekt reads it and then resets it.
                    this.sFeldkennungObjektAttribut = qName.substring(1, 5);
                    // With an ilabxml root, the attribute content and the object identifier come
                    // from the field table, not from the element text.
                    if (ILABXML_KNOTEN.equals(this.sWurzelknoten)) {
                        final FeldtabelleEintrag objektAttributEintrag =
                                this.ldtDatenpaket.getLdtStruktur().getFelder().get(this.sFeldkennungObjektAttribut);
                        if (null != objektAttributEintrag) {
                            this.sInhaltObjektAttribut = objektAttributEintrag.getInhalt();
                            if (null != objektAttributEintrag.getObjektIdent()) {
                                switch (ausgabeart) {
                                case LDT_DATENPAKET:
                                    erstelleObjekt(objektAttributEintrag.getObjektIdent());
                                    break;

                                case LDT:
                                    if (!bSatzUeberspringen) {
                                        sbLdtAusgabe
                                            .append(LdtStrukturiertesFeld.formatiereLdtZeile(this.sFeldkennungObjektAttribut, this.sInhaltObjektAttribut))
                                            .append(LdtStrukturiertesFeld.formatiereLdtZeile("8002", objektAttributEintrag.getObjektIdent()));
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Objekt-Attribut wird dann nicht gefuellt
                            this.sInhaltObjektAttribut = null;
                        }
                    }

                } else if (!ILABXML_KNOTEN.equals(this.sWurzelknoten) && istObjekt(qName)) {
                    // Objekt wird nur angelegt, wenn zuvor ein Objekt-Attribut gelesen wurde
                    if (null != sFeldkennungObjektAttribut) {
                        // Example: the element s0068 creates the object Obj_0068.
                        erstelleObjekt("Obj_" + qName.substring(1, 5));
                    }
                }

                if (istFeldInhalt(qName)) {
                    // Der Inhalt wird in endElement uebernommen
                    this.sFeldkennungInhalt = qName.substring(1, 5);
                }
            }
        }
    }

    /**
     * Erstellt ein LDT-Objekt mit dem aktuell gemerkten Objekt-Attribut und legt es auf den Stack.
     * Danach werden Feldkennung und Inhalt des Objekt-Attributs zurueckgesetzt.
     *
     * @param objektIdent Objekt-ID (im Satz)
     */
    private void erstelleObjekt(final String objektIdent) {
        // Builds the object, wraps it in an attribute under field 8002 and adds it to the stack.
        // Afterwards the remembered attribute is cleared so it is not used twice.
        final String sObjektIdent = objektIdent;

        final LdtObjekt ldtObjekt = LdtDatei
            .erstelleLdtObjektAusObjektIdent(sObjektIdent, -1, this.ldtDatenpaket);

        final LdtObjektAttribut ldtObjektAttribut = new LdtObjektAttribut(sObjektIdent);
        ldtObjektAttribut.setFeldkennung(this.sFeldkennungObjektAttribut);
        ldtObjektAttribut.setInhalt(this.sInhaltObjektAttribut);
        ldtObjektAttribut.setObjekt(ldtObjekt);
        LdtDatei.fuegeImStackHinzu(stackLdtSatz, "8002", null, ldtObjektAttribut, -1, this.ldtDatenpaket);

        this.sFeldkennungObjektAttribut = null;
        this.sInhaltObjektAttribut = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        this.sbText.append(ch, start, length);
    }

    /**
     * Ueberprueft, ob <code>qName</code> ein Objekt-Attribut bezeichnet.
     *
     * @param qName Aktuelles Element
     * @return <code>true</code> wenn dieses Element ein Objekt-Attribut ist.
     */
    private boolean istObjektAttribut(final String qName) {
        // The field f8100 is excluded on purpose, so it is handled as ordinary field content even
        // though it starts with 81.
        return (
                qName.charAt(0) == 'f' &&
                ((qName.startsWith("81", 1) && !"f8100".equals(qName)) ||
                 qName.startsWith("82", 1)
                )
        );
    }

    /**
     * Ueberprueft, ob <code>qName</code> ein Objekt bezeichnet.
     *
     * @param qName Aktuelles Element
     * @return <code>true</code> wenn dieses Element ein Objekt ist.
     */
    private boolean istObjekt(final String qName) {
        // Element names that start with s0 are objects. Any other name starting with s counts as a
        // record, as istSatz shows.
        return qName.startsWith("s0");
    }

    /**
     * Ueberprueft, ob <code>qName</code> einen Satz bezeichnet.
     *
     * @param qName Aktuelles Element
     * @return <code>true</code> wenn dieses Element ein Satz ist.
     */
    private boolean istSatz(final String qName) {
        return (qName.charAt(0) == 's' && !istObjekt(qName));
    }

    /**
     * Ueberprueft, ob <code>qName</code> einen Feldinhalt bezeichnet.
     *
     * @param qName Aktuelles Element
     * @return <code>true</code> wenn dieses Element ein Feldinhalt ist.
     */
    private boolean istFeldInhalt(final String qName) {
        return (qName.charAt(0) == 'f' && !(istObjektAttribut(qName)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (ZUSATZDATEI_KNOTEN.equals(qName)) {
            bereichZusatzdatei = false;
            return;
        } else if (null == qName || qName.isEmpty()) {
            return;
        } else if (XDTDATA_KNOTEN.equals(qName) || ILABXML_KNOTEN.equals(qName) || stackLdtSatz.isEmpty()) {
            return;
        }

        if (ILABINFO_KNOTEN.equals(qName)) {
            // The depth never goes below zero, even if the closing ilabinfo tags do not match the
            // opening ones.
            ilabinfoTiefe = Math.max(ilabinfoTiefe - 1, 0);
            if (0 == ilabinfoTiefe) {
                // ILABINFO-Daten wurden vollstaendig ausgelesen;
                // ermittelte Infos in DP uebertragen.
                if (!stackLdtSatz.isEmpty()) {
                    // ILABINFO always belongs to the record at the bottom of the stack, even if an
                    // object is currently open on top of it.
                    final LdtStrukturiertesFeld f = stackLdtSatz.get(0);
                    if (f instanceof LdtSatz) {
                        final LdtSatz satz = (LdtSatz)f;
                        final Ldt3Ilabinfo ilabinfo = new Ldt3Ilabinfo();

                        for (final IlabinfoEintrag e : ilabinfoEintraege) {
                            // Unknown entry names are dropped without notice. If a name appears
                            // twice, the later value wins.
                            switch (e.name) {
                            case "berichtId":
                                ilabinfo.setBerichtId(e.wert);
                                break;

                            case "layoutIds":
                                ilabinfo.setLayoutIds(e.wert);
                                break;

                            case "validierungStatus":
                                ilabinfo.setValidierungStatus(e.wert);
                                break;

                            case "validierungAktor":
                                ilabinfo.setValidierungAktor(e.wert);
                                break;

                            case "validierungZeitstempel":
                                ilabinfo.setValidierungZeitstempel(e.wert);
                                break;
                            }
                        }
                        satz.setIlabinfo(ilabinfo);
                    }
                }
                ilabinfoEintraege.clear();
            }
        }

        // While inside ILABINFO, each closing child element becomes one entry made of its name and
        // its text.
        if (ilabinfoTiefe > 0) {
            ilabinfoEintraege.add(new IlabinfoEintrag(qName, this.sbText.toString()));
            this.sbText.setLength(0);
            return;
        }

        if (qName.length() > 5) {
            return; // Elemente mit laengeren Namen werden ignoriert
        }

        // Without an ilabxml root, the attribute text is kept until the following s0 object
        // element creates the object.
        if (!ILABXML_KNOTEN.equals(this.sWurzelknoten) && istObjektAttribut(qName) && null != this.sFeldkennungObjektAttribut) {
            // Inhalt des Objekt-Attributs fuer das folgende Objekt merken
            this.sInhaltObjektAttribut = this.sbText.toString();
            this.sbText.setLength(0);
            return;

        } else if ((ILABXML_KNOTEN.equals(this.sWurzelknoten) && istObjektAttribut(qName)) || istObjekt(qName)) {
            // Objekt-Attribut bzw. LDT-Objekt wurde beendet

            if (ausgabeart == Ausgabeart.LDT_DATENPAKET) {
                // Bis zum Objekt abbauen
                while (stackLdtSatz.size() >= 3 && !(stackLdtSatz.peek() instanceof LdtObjekt)) {
                    stackLdtSatz.pop();
                }

                if (stackLdtSatz.peek() instanceof LdtObjekt) {
                    stackLdtSatz.pop();
                } else {
                    LOGGER.error("LDT-Objekt konnte nicht vom Stack entfernt werden, da nicht gefunden.");
                    return;
                }
            } else if (ausgabeart == Ausgabeart.LDT) {

                final FeldtabelleEintrag objektAttributEintrag =
                    this.ldtDatenpaket.getLdtStruktur().getFelder().get(qName.substring(1));
                if (null != objektAttributEintrag && null != objektAttributEintrag.getObjektIdent() && !bSatzUeberspringen) {
                    sbLdtAusgabe.append(LdtStrukturiertesFeld.formatiereLdtZeile("8003", objektAttributEintrag.getObjektIdent()));
                }
            }
            return;

        } else if (istFeldInhalt(qName)) {
            uebernimmFeldInhalt();
            return;

        } else if (istSatz(qName) && !stackLdtSatz.isEmpty()) {
            final LdtStrukturiertesFeld feld = stackLdtSatz.peek();
            // Ganzer Satz wird hier abgeschlossen
            if (feld instanceof LdtSatz) {
                switch (ausgabeart) {
                case LDT_DATENPAKET:
                    this.ldtDatenpaket.getLdtSaetze().add((LdtSatz)feld);
                    break;

                case LDT:
                    if (!bSatzUeberspringen) {
                        final LdtSatz satz = (LdtSatz)feld;
                        final String sSatzart = satz.getSatzart();
                        final Ldt3Ilabinfo ilabinfo = satz.getIlabinfo();
                        final List<IlabinfoEintrag> ilabinfoEintraege = new ArrayList<IlabinfoEintrag>();
                        if (null != ilabinfo) {
                            fuegeEintragHinzuWennGesetzt(ilabinfoEintraege, "berichtId", ilabinfo.getBerichtId());
                            fuegeEintragHinzuWennGesetzt(ilabinfoEintraege, "layoutIds", ilabinfo.getLayoutIds());
                            fuegeEintragHinzuWennGesetzt(ilabinfoEintraege, "validierungStatus", ilabinfo.getValidierungStatus());
                            fuegeEintragHinzuWennGesetzt(ilabinfoEintraege, "validierungAktor", ilabinfo.getValidierungAktor());
                            fuegeEintragHinzuWennGesetzt(ilabinfoEintraege, "validierungZeitstempel", ilabinfo.getValidierungZeitstempel());
                        }
                        if (!ilabinfoEintraege.isEmpty()) {
                            // The block written here is exactly the shape PATTERN_ILABINFO_LDT3
                            // matches. If the format changes, both must be changed together.
                            sbLdtAusgabe.append(LdtStrukturiertesFeld.formatiereLdtZeile("8167", "Zusaetzliche_Informationen"))
                                .append(LdtStrukturiertesFeld.formatiereLdtZeile("8002", "Obj_0068"))
                                .append(LdtStrukturiertesFeld.formatiereLdtZeile("3564", "~*~ILABINFO~*~"));
                            for (final IlabinfoEintrag e : ilabinfoEintraege) {
                                sbLdtAusgabe.append(LdtStrukturiertesFeld.formatiereLdtZeile("3564", e.name + "=" + e.wert));
                            }
                            sbLdtAusgabe.append(LdtStrukturiertesFeld.formatiereLdtZeile("8003", "Obj_0068"));
                        }
                        sbLdtAusgabe.append(LdtStrukturiertesFeld.formatiereLdtZeile("8001", sSatzart));
                    }
                    break;
                }
            }
            // The stack is emptied so that the next five-character element starts a new record.
            stackLdtSatz.clear();
        }
    }

    /**
     * Uebernimmt den Inhalt des aktuellen Feldes in das Datenpaket bzw. die LDT-Ausgabe und setzt
     * Feldkennung und Text zurueck. Ohne gemerkte Feldkennung wird nichts uebernommen.
     */
    private void uebernimmFeldInhalt() {
        if (null != this.sFeldkennungInhalt) {
            switch (ausgabeart) {
            case LDT_DATENPAKET:
                // If a field element is nested inside another field, the outer field is taken over
                // when the nested element starts, so its code is null when the outer element closes.
                LdtDatei.fuegeImStackHinzu(stackLdtSatz, this.sFeldkennungInhalt, this.sbText.toString(), null, -1, this.ldtDatenpaket);
                break;

            case LDT:
                if (!bSatzUeberspringen) {
                    sbLdtAusgabe.append(LdtStrukturiertesFeld.formatiereLdtZeile(this.sFeldkennungInhalt, this.sbText.toString()));
                }
                break;
            }
        }
        this.sbText.setLength(0);
        this.sFeldkennungInhalt = null;
    }

    private void fuegeEintragHinzuWennGesetzt(final List<IlabinfoEintrag> eintraege, final String ilabinfoFeld, final String wert) {
        if (null != wert) {
            eintraege.add(new IlabinfoEintrag(ilabinfoFeld, wert));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endDocument() {
        switch (ausgabeart) {
        case LDT:
            String sSatzartAbschluss = null;
            // Only the header types 8220 and 8230 get a closing record. Any other header produces
            // no closing record and no checksum.
            if ("8220".equals(sSatzartHeader)) {
                sSatzartAbschluss = "8221";
            } else if ("8230".equals(sSatzartHeader)) {
                sSatzartAbschluss = "8231";
            }
            if (null != sSatzartAbschluss) {
                sbLdtAusgabe.append(Ldt1014Feld.formatiereLdtZeile("8000", sSatzartAbschluss));
                // Pruefsumme ohne ILABINFO-Bloecke
                final String sPruefsumme = LdtDatenpaket.ermittlePruefsumme(
                    PATTERN_ILABINFO_LDT3.matcher(sbLdtAusgabe.toString()).replaceAll("").getBytes(Charset.forName("ISO-8859-15"))
                );
                sbLdtAusgabe.append(Ldt1014Feld.formatiereLdtZeile("9300", sPruefsumme)).append(Ldt1014Feld.formatiereLdtZeile("8001", sSatzartAbschluss));
            }
            break;
        }
    }
}
