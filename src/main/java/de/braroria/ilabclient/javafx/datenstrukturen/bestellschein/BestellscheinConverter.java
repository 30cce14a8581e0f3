/*
 * Turns an order form into a PDF in two static steps. genXmlFile reflects over the public
 * no-argument getters of a mask object and writes a bestellschein XML document with one element
 * per control plus the barcode number. genPdfFile transforms XML bytes with an XSL stylesheet and
 * pipes the result into Apache FOP, which renders a PDF into a fixed file in the temp directory.
 * Neither method keeps state between calls apart from the shared logger.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.bestellschein;

import de.braroria.ilabclient.javafx.resources.Resources;
import de.braroria.ilabclient.javafx.tools.Features;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.events.EventFormatter;
import org.apache.fop.events.model.EventSeverity;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

public final class BestellscheinConverter {

  // Logging:
  private static final Logger LOG = LogManager.getLogger();

  /**
   * Der BestellscheinConverter wurde als Hilfsklasse konzipiert, daher der privte Konstruktor
   */
  private BestellscheinConverter() {
  }

  /**
   * Verwendet Apaches FOP um ein PDF aus einem Byte-Array und einem StreamSource zu generieren.
   *
   * @param convertByteArray XML-Daten
   * @param xsl Stylesheet
   * @return erzeugte PDF-Datei
   * @throws IOException
   * @throws SAXException
   * @throws TransformerException
   */
  public static File genPdfFile(byte[] convertByteArray, StreamSource xsl) throws IOException, SAXException, TransformerException {
    // FOP is configured from fop.xconf, loaded through the context class loader; relative paths in
    // that configuration resolve against the current working directory. The factory is built
    // inside the try so the stream is still open while it is read.
    FopFactory fopFactory;
    // Verwende Konfigurationsdatei:
    try (InputStream konfigurationStream = Thread.currentThread().getContextClassLoader()
        .getResourceAsStream(Resources.PACKAGE_PFAD + "/fop.xconf")) {
      fopFactory = FopFactory
          .newInstance(
              new File(".").toURI(), // Basis für relative Pfade
              konfigurationStream
          );
    }
    // Warnvermeidung / User Agent
    Set<String> warnungenGezeigt = new HashSet<>();
    // FOP events are routed to the log by severity: INFO only in develop mode, WARN, ERROR and
    // FATAL only in develop or debug mode, any other severity always as an error.
    FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
    foUserAgent.getEventBroadcaster().addEventListener(event -> {
      String msg = EventFormatter.format(event);
      EventSeverity severity = event.getSeverity();
      if (EventSeverity.INFO.equals(severity)) {
        if (Features.isDevelop()) {
          LOG.info(msg);
        }
      } else if (EventSeverity.WARN.equals(severity)) {
        // The set is local to this call, so an identical warning text is logged once per PDF but
        // again on the next call.
        if ((Features.isDevelop() || Features.isDebug()) && !warnungenGezeigt.contains(msg)) {
          warnungenGezeigt.add(msg);
          LOG.warn(msg);
        }
      } else if (EventSeverity.ERROR.equals(severity)) {
        if (Features.isDevelop() || Features.isDebug()) {
          LOG.error(msg);
        }
      } else if (EventSeverity.FATAL.equals(severity)) {
        if (Features.isDevelop() || Features.isDebug()) {
          LOG.fatal(msg);
        }
      } else {
        LOG.error(msg);
      }
    });
    // Every call writes to this same path and replaces the previous PDF.
    File pdf = new File(System.getProperty("java.io.tmpdir")
        + System.getProperty("file.separator") + "Bestellschein.pdf");
    // The stream is closed when the try ends, so the returned file is complete only after this
    // block.
    try (OutputStream out = Files.newOutputStream(pdf.toPath())) {
      Fop fop = fopFactory.newFop("application/pdf", foUserAgent, out);
      InputStream xmlStream = new ByteArrayInputStream(convertByteArray);
      Source xml = new StreamSource(xmlStream);
      TransformerFactory factory = TransformerFactory.newInstance();
      Transformer transformer = factory.newTransformer(xsl);
      // The transformer's output is fed as SAX events straight into FOP's handler, so the
      // stylesheet must produce XSL-FO, which FOP renders into out.
      Result res = new SAXResult(fop.getDefaultHandler());
      transformer.transform(xml, res);
    }
    return pdf;
  }

  /**
   * Generiert das XML aus den Feldern in der Maske.
   *
   * @param obj Objekt mit den Feldern der Maske
   * @param sBarcodeNummer Barcodenummer
   * @return erzeugtes XML
   * @throws XMLStreamException
   */
  public static ByteArrayOutputStream genXmlFile(Object obj, String sBarcodeNummer) throws XMLStreamException {
    // Collected in memory; it is returned even if an IOException is caught below.
    ByteArrayOutputStream result = new ByteArrayOutputStream();
    // The writer's UTF-8 matches the encoding declared in writeStartDocument.
    try (Writer writer = new OutputStreamWriter(result, "UTF-8")) {
      XMLOutputFactory outputFactory = XMLOutputFactory.newFactory();
      XMLStreamWriter xtw = outputFactory.createXMLStreamWriter(writer);
      xtw.writeStartDocument("UTF-8", "1.0");
      xtw.writeCharacters("\n");
      xtw.writeStartElement("bestellschein");
      // These values live outside the loop and are not reset per method; a field of the wrong type
      // writes the previous field's value.
      Boolean getReturn = false;
      String value = "";
      LocalDate valueDate = null;
      // Getters are chosen by name prefix: getb for check boxes, gets for text fields, text areas
      // and combo boxes, getld for date pickers. The element name is the method name without get,
      // e.g. getsName gives sName. getMethods has no fixed order, so element order may differ
      // between runs.
      for (Method m : obj.getClass().getMethods()) {
        // CheckBox auflösen:
        if (m.getName().startsWith("getb") && m.getParameterTypes().length == 0) {
          String mname = m.getName();
          try {
            m.setAccessible(true);
            Object o = m.invoke(obj);
            if (o instanceof CheckBox) {
              getReturn = ((CheckBox) o).isSelected();
            }
            xtw.writeCharacters("\n");
            xtw.writeStartElement(mname.substring(3));
            // A selected box writes 1, otherwise 0.
            if (getReturn) {
              value = "1";
            } else {
              value = "0";
            }
            xtw.writeCharacters(value);
            xtw.writeEndElement();
          } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException ex) {
            if (Features.isDebug()) {
              LOG.error(ex, ex);
            } else {
              LOG.error(ex);
            }
          }
        } // TextField, TextArea und ComboBox auflösen:
        else if (m.getName().startsWith("gets") && m.getParameterTypes().length == 0) {
          String mname = m.getName();
          try {
            m.setAccessible(true);
            Object o = m.invoke(obj);
            if (o instanceof TextField) {
              value = ((TextField) o).getText();
            }
            if (o instanceof TextArea) {
              value = ((TextArea) o).getText();
            }
            if (o instanceof ComboBox) {
              value = (((ComboBox<String>) o).getValue());
            }
            xtw.writeCharacters("\n");
            xtw.writeStartElement(mname.substring(3));
            // A null or empty text is written as a single space, so each element keeps text
            // content.
            if (value == null || "".equals(value)) {
              value = " ";
            }
            xtw.writeCharacters(value);
            xtw.writeEndElement();
          } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException ex) {
            if (Features.isDebug()) {
              LOG.error(ex, ex);
            } else {
              LOG.error(ex);
            }
          }
        } // DatePicker auflösen:
        else if (m.getName().startsWith("getld") && m.getParameterTypes().length == 0) {
          String mname = m.getName();
          try {
            m.setAccessible(true);
            Object o = m.invoke(obj);
            if (o instanceof DatePicker) {
              valueDate = ((DatePicker) o).getValue();
            }
            // Two-digit day and month and a four-digit year, separated by dots.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
            // A missing date becomes an empty string and is then written as a single space.
            value = valueDate != null ? valueDate.format(formatter) : "";
            xtw.writeCharacters("\n");
            xtw.writeStartElement(mname.substring(3));
            if ("".equals(value)) {
              value = " ";
            }
            xtw.writeCharacters(value);
            xtw.writeEndElement();
          } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException ex) {
            if (Features.isDebug()) {
              LOG.error(ex, ex);
            } else {
              LOG.error(ex);
            }
          }
        }
      }
      xtw.writeStartElement("sBarcodeNummer");
      xtw.writeCharacters(sBarcodeNummer);
      xtw.writeEndElement();
      xtw.writeCharacters("\n");
      // Also closes the open bestellschein element.
      xtw.writeEndDocument();
      // Closing the stream writer does not close the underlying writer; try-with-resources does
      // that, flushing all bytes into result.
      xtw.close();
    } catch (IOException ex) {
      if (Features.isDebug()) {
        LOG.error(ex, ex);
      } else {
        LOG.error(ex);
      }
    }
    return result;
  }
}
