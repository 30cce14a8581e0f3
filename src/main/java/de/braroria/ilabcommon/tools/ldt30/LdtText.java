/*
 * Holds a single field value keyed by its field code and writes it as one line in byte and string
 * output, but only when the text is non-null. Line numbers are likewise assigned only to non-null
 * text, keeping numbering in step with the lines actually written. XML wraps the value in an
 * element named f plus the field code, optionally nested inside a translated KBV-schema element.
 */
package de.braroria.ilabcommon.tools.ldt30;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LdtText extends LdtInhalt {

  private String text = null;

  public LdtText(LdtDatenpaket ldtDatenpaket, String feldkennung, String text) {
    super(ldtDatenpaket, feldkennung);
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getFeldkennung() {
    return getIdent();
  }

  @Override
  public void erstelleByteArray(ByteArrayOutputStream baos) throws IOException {
    if (getText() != null) {
      baos.write(formatiereLdtZeileBytes(getFeldkennung(), getText()));
    }
    super.erstelleByteArray(baos);
  }

  @Override
  public void schreibeInStringBuilder(StringBuilder sb) {
    if (getText() != null) {
      sb.append(formatiereLdtZeile(getFeldkennung(), getText()));
    }
    super.schreibeInStringBuilder(sb);
  }

  @Override
  public void erstelleXML(StringBuilder sbXML, XmlOptionen xmlOptionen) {
    String sXMLTag2 = null;

    // Unlike byte and string output, an empty entry can still produce XML when the options ask for
    // it. If neither condition holds, nested content from the superclass is skipped as well.
    if ((getText() != null) || xmlOptionen.isAuchLeereEintraege()) {
      String sXMLTag = "f" + getFeldkennung();

      if (xmlOptionen.isFuerSchemaKBV()) {
        sXMLTag2 = ermittleFeldkennungFuerSchemaKBV(sXMLTag);
        if (sXMLTag2.length() <= 5) {
          // bei kurzen Tags keine Übersetzung verwenden
          sXMLTag2 = null;
        }
      }

      // A kept translation encloses both the field element and any nested XML from the superclass.
      if (sXMLTag2 != null) {
        sbXML.append("<" + sXMLTag2 + ">\n");
      }

      sbXML.append("<" + sXMLTag + ">");
      sbXML.append(formatiereXML(getText()));
      sbXML.append("</" + sXMLTag + ">\n");

      super.erstelleXML(sbXML, xmlOptionen);

      if (sXMLTag2 != null) {
        sbXML.append("</" + sXMLTag2 + ">\n");
      }
    }
  }

  @Override
  public void setzeZeilennummern(LdtDatenpaket.Zeilennummer zeilennummer) {
    if (getText() != null) {
      setZeilennummer(zeilennummer.holeNaechsteZeilennummer());
    }
    super.setzeZeilennummern(zeilennummer);
  }

  public void print(boolean bAuchLeereEintraege, boolean bIstUnbekannt) {
    String sUnbekannt = "";
    if (bIstUnbekannt) {
      sUnbekannt = " <-- unbekanntes Feld";
    }
    // A null text prints as the word null, because printf formats null arguments that way.
    System.out.printf("[%s] %s%s\n", getFeldkennung(), getText(), sUnbekannt);
    super.print(bAuchLeereEintraege);
  }

  @Override
  public void print(boolean bAuchLeereEintraege) {
    print(bAuchLeereEintraege, false);
  }

}
