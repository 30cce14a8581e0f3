/*
 * Represents a record section and serializes it between an 8000 line and an 8001 line carrying the
 * record type, mirroring the object wrapping. The record type is stored inside the inherited ident
 * behind a fixed prefix and recovered by cutting that prefix off. XML output adds an optional
 * ilabinfo block before the inherited contents. neuerSatz creates a concrete LdtSatz with the
 * copied field structure.
 */
package de.braroria.ilabcommon.tools.ldt30;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LdtSatzStruktur extends LdtAbschnitt {

  public LdtSatzStruktur(LdtDatenpaket ldtDatenpaket, String satzart, String vorkommen, String feldart) {
    // getSatzart relies on the prefix being exactly five characters. Record type 8220 is stored as
    // Satz_8220 and returned as 8220.
    super(ldtDatenpaket, "Satz_" + satzart, vorkommen, feldart);
  }

  public String getSatzart() {
    return getIdent().substring(5);
  }

  @Override
  public void print(boolean auchLeereEintraege) {
    System.out.printf("[8000] %s\n", getSatzart());
    super.print(auchLeereEintraege);
    System.out.printf("[8001] %s\n", getSatzart());
  }

  @Override
  public void erstelleByteArray(ByteArrayOutputStream baos) throws IOException {
    baos.write(formatiereLdtZeileBytes("8000", getSatzart()));
    super.erstelleByteArray(baos);
    baos.write(formatiereLdtZeileBytes("8001", getSatzart()));
  }

  @Override
  public void erstelleXML(StringBuilder xmlBuilder, XmlOptionen xmlOptionen) {
    xmlBuilder.append("<s").append(getSatzart()).append(">\n");

    Ldt3Ilabinfo ilabinfo = getIlabinfo();
    // The ilabinfo block is written only when info is present and the requested XML version is not
    // 0.0.1. Each child element inside it appears only if its value is non-null.
    if (null != ilabinfo && !"0.0.1".equals(xmlOptionen.getIlabxmlVersion())) {
      xmlBuilder.append("<ilabinfo>\n");
      fuegeHinzuWennGesetzt(xmlBuilder, "berichtId", ilabinfo.getBerichtId());
      fuegeHinzuWennGesetzt(xmlBuilder, "layoutIds", ilabinfo.getLayoutIds());
      fuegeHinzuWennGesetzt(xmlBuilder, "validierungStatus", ilabinfo.getValidierungStatus());
      fuegeHinzuWennGesetzt(xmlBuilder, "validierungAktor", ilabinfo.getValidierungAktor());
      fuegeHinzuWennGesetzt(xmlBuilder, "validierungZeitstempel", ilabinfo.getValidierungZeitstempel());
      xmlBuilder.append("</ilabinfo>\n");
    }

    super.erstelleXML(xmlBuilder, xmlOptionen);
    xmlBuilder.append("</s").append(getSatzart()).append(">\n");
  }

  private void fuegeHinzuWennGesetzt(StringBuilder xmlBuilder, String ilabinfoFeld, String wert) {
    if (null != wert) {
      xmlBuilder.append(erstelleXmlTextknoten(ilabinfoFeld, wert));
    }
  }

  @Override
  public void setzeZeilennummern(LdtDatenpaket.Zeilennummer zeilennummer) {
    // One number goes to the 8000 line and the contents take the next ones. One more is drawn for
    // the 8001 line, so following sections continue after it.
    setZeilennummer(zeilennummer.holeNaechsteZeilennummer());
    super.setzeZeilennummern(zeilennummer);
    zeilennummer.holeNaechsteZeilennummer();
  }

  @Override
  public void schreibeInStringBuilder(StringBuilder sb) {
    sb.append(formatiereLdtZeile("8000", getSatzart()));
    super.schreibeInStringBuilder(sb);
    sb.append(formatiereLdtZeile("8001", getSatzart()));
  }

  public LdtSatz neuerSatz(LdtDatenpaket ldtDatenpaket) {
    LdtSatz ldtSatz = new LdtSatz(ldtDatenpaket, getSatzart(),
                                  getFeldstruktur().getVorkommen(),
                                  getFeldstruktur().getFeldart());
    kopiereFeldstruktur(ldtSatz);
    return ldtSatz;
  }

}
