package de.braroria.ilabcommon.tools.hl7;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Konvertiert HL7-Nachrichten nach bzw. von XML.
 */
public class Hl7XmlKonvertierung {

    /**
     * Root element and version attribute of the produced XML, e.g. <ilabxml
     * version="hl7"><nachricht>...</nachricht></ilabxml>.
     */
    private static final String ROOT_ELEMENT_ILABXML = "ilabxml";
    private static final String ROOT_ELEMENT_ILABXML_VERSION = "hl7";
    private static final String NACHRICHT_ELEMENT = "nachricht";
    private static final String CR = "\r";
    private static final String LF = "\n";
    
    /**
     * These delimiters are instance state and are overwritten by every MSH line. One instance
     * therefore carries the last message's delimiters into later calls.
     */
    private String trennZeichen = "|";
    private String wiederholungZeichen = "~";
    private String escapeZeichen = "\\";
    
    private String feldZeichen = "^";
    private String unterfeldZeichen = "&";
    
    public Hl7XmlKonvertierung() {
    }
    
    /**
     * Konvertiert den uebergebenen HL7-String nach XML.
     * Wird <code>null</code> uebergeben, wird <code>null</code> zurueckgegeben.
     * Wenn das Nachrichtengeruest HL7-konform ist, werden alle weiteren Details nicht validiert.
     * 
     * @param hl7 Der zu konvertierende HL7-Nachrichten-String..
     * @return der XML-String des HL7.
     */
    public String konvertiereZuXml(String hl7) throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException {
        if(hl7 == null)
            return null;
        
        // This is 2 only for an MSH line, which shifts the field numbering by one for that line.
        // It is reset to 1 after each line.
        int startElementNr = 1;
        
        /* Erzeuge XML-Dokument. */
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = dbf.newDocumentBuilder();
        Document doc = builder.newDocument();
        
        // The root element is attached to the document only at the end, after all messages have
        // been appended under it.
        Element hl7NachrichtenParent = doc.createElement(ROOT_ELEMENT_ILABXML);
        hl7NachrichtenParent.setAttribute("version", ROOT_ELEMENT_ILABXML_VERSION);
        Element akthl7Objekt = null;
        
        /* Splitte die Nachricht in Zeilen und prossere diese einzeln. */
        String[] zeilenSplit = hl7.split(CR + "|" + LF + "|" + CR + LF);
        
        int i;
        for(String zeile : zeilenSplit) {
            // The alternation tries CR before CRLF, so a CRLF ending leaves an empty line between
            // the two parts. The blank check here drops it.
            if(CommonHelpers.istNullOderWhitespace(zeile))
                continue;
            
            /* Da wir immer neue MSH-Segmente sehen, starten wir dann auch immer
             * eine neue Nachricht. Ansonsten wird die aktuelle Nachricht erweitert. */
            if(zeile.startsWith("MSH") && zeile.length() >= 8) {
                /* Setze die Trennzeichen neu. (sind nun koenkret definiert)
                 * Dementsprechend wird auch die Nachricht nun nach neuem Trennzeichen gesplittet. */
                trennZeichen = zeile.substring(3, 4);
                // For "MSH|^~\&|..." the separators are taken from positions 3-7: field "|",
                // component "^", repetition "~", escape "\", subcomponent "&".
                feldZeichen = zeile.substring(4, 5);
                wiederholungZeichen = zeile.substring(5, 6);
                escapeZeichen = zeile.substring(6, 7);
                unterfeldZeichen = zeile.substring(7, 8);
                
                /* Create NEW HL7 Message Tag */
                akthl7Objekt = doc.createElement(NACHRICHT_ELEMENT);
                hl7NachrichtenParent.appendChild(akthl7Objekt);
                
                // An MSH line starts a new <nachricht>. Segments that appear before the first MSH
                // are never appended anywhere and are lost.
                startElementNr = 2;
            }
            
            /* Teile die Zeile in Elemente. */
            String[] trennZeichenSplit = zeile.split(passeFuerRegexAn(trennZeichen));
            
            /* Erzeuge Segment-Child-Element. */
            Element segment = doc.createElement(trennZeichenSplit[0]);

            /* Wenn das Segment "MSH" ist, dann fuegen wir Trennzeichen 2-3 manuel als 1-2 hinzu.
             * Da wir ja aktuell 2. beim split als 1. Element haben. */
            if(startElementNr > 1) {
                // In "MSH|^~\&|A" the split gives [MSH, ^~\&, A]. MSH.1 is the field separator
                // itself and MSH.2 holds the encoding characters, so the loop starts at index 2,
                // which maps to MSH.3.
                Node ersteElement = doc.createElement(segment.getNodeName() + ".1");
                ersteElement.appendChild(doc.createTextNode(trennZeichen));
                Node zweiteElement = doc.createElement(segment.getNodeName() + ".2");
                zweiteElement.appendChild(doc.createTextNode(entferneHl7Escape(trennZeichenSplit[1])));
                segment.appendChild(ersteElement);
                segment.appendChild(zweiteElement);
            }

            for(i = startElementNr; i < trennZeichenSplit.length; i++) {
                /* Splitte nun nach Wiederholungszeichen. */
                String[] wiederholungZeichenSplit = trennZeichenSplit[i].split(passeFuerRegexAn(wiederholungZeichen));
                
                /* Leere Wiederholungen, z.B. bei "....|1~2~3~~4...", werden uebersprungen. */
                for(String element : wiederholungZeichenSplit) {
                    if(CommonHelpers.istNullOderWhitespace(element))
                        continue;
                    
                    // The element name is segment.field; for MSH, i=2 gives MSH.3, and for other
                    // segments i=1 gives PID.1. All repetitions share the same name and appear as
                    // sibling elements.
                    Element wiederholungZeichenKind = doc.createElement(segment.getNodeName() + "." + (i + startElementNr - 1));

                    /* Splitte nun nach Feldzeichen.
                     * Wenn das Elemente im Feld-Split die Laenge 1 hat, so sehr wir den Inhalt uns als TextContent. */
                    String[] feldZeichenSplit = element.split(passeFuerRegexAn(feldZeichen));
                    // A value with no component or subcomponent separator becomes plain text. As
                    // soon as either occurs, the value is split into child elements.
                    if(feldZeichenSplit.length == 1 && !feldZeichenSplit[0].contains(unterfeldZeichen)) {
                        wiederholungZeichenKind.appendChild(
                                doc.createTextNode(
                                        entferneHl7Escape(
                                                feldZeichenSplit[0])));
                    } else {
                        // Empty components are skipped but k still advances, so "a^^c" gives
                        // children .1 and .3 and keeps the positions.
                        for(int k = 0; k < feldZeichenSplit.length; k++) {
                            if(CommonHelpers.istNullOderWhitespace(feldZeichenSplit[k]))
                                continue;
                            
                            Element feldZeichenKind = doc.createElement(wiederholungZeichenKind.getNodeName() + "." + (k + 1));

                            /* Splitte als letztes nach Unterfeldzeichen. 
                             * Wenn das Elemente im Split die Laenge 1 hat, so sehr wir den Inhalt uns als TextContent,
                             * ansonsten erstellen wir fuer jeden Eintrag ein Child-Element. */
                            String[] unterfeldZeichenSplit = feldZeichenSplit[k].split(passeFuerRegexAn(unterfeldZeichen));
                            // String.split drops trailing empty strings, so "x&" gives a single
                            // entry and stays plain text.
                            if(unterfeldZeichenSplit.length == 1) {
                                feldZeichenKind.appendChild(
                                        doc.createTextNode(
                                                entferneHl7Escape(
                                                        unterfeldZeichenSplit[0])));
                            } else { /* Ansonsten gibt es Unterfeldnachrichten, diese werden separat hinzugefuegt. */
                                for(int l = 0; l < unterfeldZeichenSplit.length; l++) {
                                    if(CommonHelpers.istNullOderWhitespace(unterfeldZeichenSplit[l]))
                                        continue;

                                    Element unterfeldZeichenKind = doc.createElement(feldZeichenKind.getNodeName() + "." + (l + 1));
                                    unterfeldZeichenKind.appendChild(
                                            doc.createTextNode(
                                                    entferneHl7Escape(
                                                            unterfeldZeichenSplit[l])));
                                    feldZeichenKind.appendChild(unterfeldZeichenKind);
                                }
                            }
                            wiederholungZeichenKind.appendChild(feldZeichenKind);
                        }
                    }
                    segment.appendChild(wiederholungZeichenKind);
                }
            }
            // This guard is what discards segments seen before any MSH line.
            if(akthl7Objekt != null)
                akthl7Objekt.appendChild(segment);
            
            startElementNr = 1;
        }
        
        doc.appendChild(hl7NachrichtenParent);
        
        return konvertiereZuString(doc);
    }
    
    public final String konvertiereZuString(Document xml) throws TransformerFactoryConfigurationError, TransformerException {
        /* Erzeuge String. */
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        // This property is understood by Apache-based transformers such as the JDK default.
        // Without it INDENT may indent by zero spaces.
        tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        Writer out = new StringWriter();
        tf.transform(new DOMSource(xml), new StreamResult(out));

        return out.toString();
    }

    /** Passt ggf. HL7-Zeichen an, dass diese im Regex-Ausdruck beim Splitten klappt.
     * 
     * @param eingabe
     * @return
     */
    private String passeFuerRegexAn(String eingabe) {
        if(eingabe == null)
            return null;

        // Only "|" and "^" are escaped for the regex. The default "~" and "&" carry no regex
        // meaning.
        return eingabe
                .replace("|", "\\|")
                .replace("^", "\\^");
    }
    
    /**
     * Entfernt HL7-Standard-escapes.
     * 
     * @param eingabe
     * @return
     */
    private String entferneHl7Escape(String eingabe) {
        if(eingabe == null)
            return null;
        String ausgabe = eingabe;
    
        // Each \X\ sequence maps back to the current delimiter, e.g. "\F\" becomes "|" and "\.br\"
        // becomes a line feed. The delimiters used are the ones from the last MSH line.
        ausgabe = ausgabe.replace(escapeZeichen + "E" + escapeZeichen, escapeZeichen);
        ausgabe = ausgabe.replace(escapeZeichen + "F" + escapeZeichen, trennZeichen);
        ausgabe = ausgabe.replace(escapeZeichen + "R" + escapeZeichen, wiederholungZeichen);
        ausgabe = ausgabe.replace(escapeZeichen + "S" + escapeZeichen, feldZeichen);
        ausgabe = ausgabe.replace(escapeZeichen + "T" + escapeZeichen, unterfeldZeichen);
        ausgabe = ausgabe.replace(escapeZeichen + ".br" + escapeZeichen, LF);
        
        return ausgabe;
    }
    
    /**
     * Ersetzt HL7-Standard-escapes.
     * 
     * @param eingabe
     * @return
     */
    private String escapeHl7(String eingabe) {
        if(eingabe == null)
            return null;
        String ausgabe = eingabe;
        
        // The escape character is replaced first. If it came later, the escape characters inserted
        // by the other replacements would themselves be escaped again.
        ausgabe = ausgabe.replace(escapeZeichen, escapeZeichen + "E" + escapeZeichen);
        ausgabe = ausgabe.replace(trennZeichen, escapeZeichen + "F" + escapeZeichen);
        ausgabe = ausgabe.replace(wiederholungZeichen, escapeZeichen + "R" + escapeZeichen);
        ausgabe = ausgabe.replace(feldZeichen, escapeZeichen + "S" + escapeZeichen);
        ausgabe = ausgabe.replace(unterfeldZeichen, escapeZeichen + "T" + escapeZeichen);
        ausgabe = ausgabe.replace(LF, escapeZeichen + ".br" + escapeZeichen);
        
        return ausgabe;
    }
    
    /**
     * Liefert fuer z.B. <code>Element "OBR.2.1"</code> die 2 zurueck, um das 2. Feld aus dem Segment
     * zu selektieren.
     * 
     * @param segmentFeld Ein einzelnes Segment-Feld
     * @return Die Feldnummer
     */
    private int charZuInt(Element segmentFeld) {
        /* Der Index, wo das Zeichen steht haben wir fest vorgegeben,
         * dass wir ja immer erst "&lt;Segment&gt;." haben, muss die Feldnummer an der 5.
         * Stelle sein.
         * Daher ziehen wir einfach den "0"-Charaktercode von diesem Char ab und haben eine Zahl. */
        return segmentFeld.getNodeName().charAt(4) - '0';
    }
    
    /**
     * Drops text, comment and other non-element nodes, e.g. the whitespace between indented
     * elements.
     */
    private List<Element> zuElementListe(NodeList nodes) {
        List<Element> elemente = new ArrayList<>();
        for(int i = 0; i < nodes.getLength(); i++) {
           Node node = nodes.item(i);
           if(node.getNodeType() == Node.ELEMENT_NODE)
              elemente.add((Element) node);
        }
        return elemente;
    }
}
