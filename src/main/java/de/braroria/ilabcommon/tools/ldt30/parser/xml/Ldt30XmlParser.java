/*
 * Converts LDT 3 XML text with a SAX parser driven by Ldt30XmlHandler, through two static entry
 * points that set up the factory the same way. One reads the handler's LdtDatenpaket after parsing
 * and rejects it unless its first record is a header. The other switches the handler to LDT output
 * and returns the text the handler wrote into a StringBuilder. Both return null for null or empty
 * input and wrap configuration, SAX and I/O failures in their own parse exception.
 */
package de.braroria.ilabcommon.tools.ldt30.parser.xml;

import de.braroria.ilabcommon.tools.ldt1014.parser.xml.Ldt1014XmlParseException;
import de.braroria.ilabcommon.tools.ldt30.LdtDatenpaket;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parser für LDT des Standards 3.0, zum Einlesen von LDT-XML.
 */
public final class Ldt30XmlParser {

    /**
     * Konstruktor hidden (keine Instanzierung).
     */
    private Ldt30XmlParser() {
    }

    /**
     * Erstellt Datenpaket POJO aus LDT3-XML.
     *
     * @param sLdt30XML LDT3-XML
     * @return LdtDatenpaket POJO
     * @throws Ldt30XmlParseException Fehler beim Parsen
     */
    public static LdtDatenpaket erstelleLdtDatenpaket(String sLdt30XML) throws Ldt30XmlParseException {
        // Null and "" both give null rather than an exception, so callers must check the result.
        if (sLdt30XML == null || sLdt30XML.isEmpty()) {
            return null;
        }
        try {
            // SAX ParserFactory erstellen; externe Entitäten werden nicht geladen
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // If the factory does not recognise one of these features, setFeature throws, and the
            // catch below turns that into Ldt30XmlParseException before any parsing starts.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser saxParser = spf.newSAXParser();

            // Instanziierung Parser
            Ldt30XmlHandler handler = new Ldt30XmlHandler();

            // XML parsen
            InputSource inputSource = new InputSource(new StringReader(sLdt30XML));
            // The handler builds the package while parse runs, so getLdtDatenpaket is only read
            // after parse returns.
            saxParser.parse(inputSource, handler);

            // Parser-Result abholen
            LdtDatenpaket ldtDatenpaket = handler.getLdtDatenpaket();

            // sicherstellen, dass der erste Satz ein Header-Satz ist (8220 bzw. 8230)
            if (ldtDatenpaket.getLdtSaetze().isEmpty()) {
                throw new Ldt30XmlParseException("keine LDT-Sätze vorhanden");
            }
            // Only the first record is checked: its Satzart must be "8220" or "8230", so a package
            // starting with "8221" fails, and so does one whose first Satzart is null.
            if (!"8220".equals(ldtDatenpaket.getLdtSaetze().get(0).getSatzart())
                    && !"8230".equals(ldtDatenpaket.getLdtSaetze().get(0).getSatzart())) {

                throw new Ldt30XmlParseException("erster LDT-Satz ist kein Header");
            }

            return ldtDatenpaket;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new Ldt30XmlParseException("Fehler beim Parsen von XML für LDT3", e);
        }
    }

    public static String erstelleLdtAusIlabxml(String ilabxml3) throws Ldt1014XmlParseException {
        if (ilabxml3 == null || ilabxml3.isEmpty()) {
            return null;
        }
        try {
            // SAX ParserFactory erstellen; externe Entitäten werden nicht geladen
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser saxParser = spf.newSAXParser();

            // Instanziierung Parser
            Ldt30XmlHandler handler = new Ldt30XmlHandler();
            // The output mode and the target builder must be set before parse, because the handler
            // writes the LDT text into ldtAusgabe while parsing; 256 is only the starting
            // capacity.
            handler.setAusgabeart(Ldt30XmlHandler.Ausgabeart.LDT);
            StringBuilder ldtAusgabe = new StringBuilder(256);
            handler.setLdtAusgabe(ldtAusgabe);

            // XML parsen
            InputSource inputSource = new InputSource(new StringReader(ilabxml3));
            saxParser.parse(inputSource, handler);

            return ldtAusgabe.toString();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Unlike the other method, failures here are wrapped in Ldt1014XmlParseException, so
            // callers must catch that type.
            throw new Ldt1014XmlParseException("Fehler beim Parsen von XML für LDT 3", e);
        }
    }

}
