/*
 * Turns LDT 1014 XML text into either a parsed data package or LDT output text. Both methods run a
 * SAX parser with an Ldt1014XmlHandler over a StringReader. Each call builds its own factory,
 * parser and handler, so no state is shared between calls. Both methods return null for null or
 * empty input. They wrap parser configuration, SAX and I/O failures in Ldt1014XmlParseException.
 */
package de.braroria.ilabcommon.tools.ldt1014.parser.xml;

import de.braroria.ilabcommon.tools.ldt.Ilabservertrigger;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Datenpaket;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class Ldt1014XmlParser {
    private Ldt1014XmlParser() {

    }

    /**
     * Takes the parsed package from the handler after parsing. It accepts the package only when it
     * has at least one record and the first record's Satzart is "8220" or "8230". Any other first
     * record raises the header exception.
     */
    public static Ldt1014Datenpaket erstelleLdt1014Datenpaket(String sLdt1014XML) throws Ldt1014XmlParseException {
        if (sLdt1014XML == null || sLdt1014XML.isEmpty()) {
            return null;
        }
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // keine externen Entitaeten oder DTDs nachladen
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // The features are set before newSAXParser because they only affect parsers the
            // factory creates afterwards.
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser saxParser = spf.newSAXParser();
            Ldt1014XmlHandler handler = new Ldt1014XmlHandler();
            InputSource inputSource = new InputSource(new StringReader(sLdt1014XML));
            saxParser.parse(inputSource, handler);
            Ldt1014Datenpaket ldtDatenpaket = handler.getLdtDatenpaket();
            // The empty check must come before get(0), which would otherwise throw
            // IndexOutOfBoundsException.
            if (ldtDatenpaket.getLdtSaetze().isEmpty()) {
                throw new Ldt1014XmlParseException("keine LDT-Sätze vorhanden");
            }
            if (!"8220".equals(ldtDatenpaket.getLdtSaetze().get(0).getSatzart()) && !"8230".equals(ldtDatenpaket.getLdtSaetze().get(0).getSatzart())) {
                throw new Ldt1014XmlParseException("erster LDT-Satz ist kein Header");
            }
            return ldtDatenpaket;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new Ldt1014XmlParseException("Fehler beim Parsen von XML für LDT 1014", e);
        }
    }

    /**
     * Switches the handler to LDT output, so it writes into the supplied StringBuilder during
     * parsing, and returns that text. No header check is made here.
     */
    public static String erstelleLdtAusIlabxml(String ilabxml1014, List<Ilabservertrigger> ilabservertriggers) throws Ldt1014XmlParseException {
        if (ilabxml1014 == null || ilabxml1014.isEmpty()) {
            return null;
        }
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // keine externen Entitaeten oder DTDs nachladen
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser saxParser = spf.newSAXParser();
            Ldt1014XmlHandler handler = new Ldt1014XmlHandler();
            handler.setAusgabeart(Ldt1014XmlHandler.Ausgabeart.LDT);
            StringBuilder ldtAusgabe = new StringBuilder(256);
            handler.setLdtAusgabe(ldtAusgabe);
            InputSource inputSource = new InputSource(new StringReader(ilabxml1014));
            saxParser.parse(inputSource, handler);
            // Triggers collected by the handler are appended to the caller's list, which must be
            // non-null and modifiable. They are added only after a successful parse, and existing
            // entries stay in the list.
            ilabservertriggers.addAll(handler.getIlabservertriggers());
            return ldtAusgabe.toString();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new Ldt1014XmlParseException("Fehler beim Parsen von XML für LDT 1014", e);
        }
    }
}
