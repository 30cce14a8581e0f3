/*
 * Represents an object section and serializes it by wrapping the inherited section contents
 * between an 8002 line and an 8003 line, both carrying the object ident. Console output, byte
 * output, string output and line numbering all apply the same wrapping, so they stay aligned with
 * each other. XML instead uses an element named from the ident, unless the options place the
 * object in an attribute. neuesObjekt turns this structure into a concrete LdtObjekt with the same
 * field structure.
 */
package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.ldt30.objekte.ObjUnbekannt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LdtObjektStruktur extends LdtAbschnitt {

  public LdtObjektStruktur(LdtDatenpaket ldtDatenpaket, String objektIdent, String vorkommen, String feldart) {
    super(ldtDatenpaket, objektIdent, vorkommen, feldart);
  }

  public String getObjektident() {
    return getIdent();
  }

  public void print(boolean bAuchLeereEintraege, boolean bIstUnbekannt) {
    String sObjektUnbekannt = "";
    // The marker is chosen from the runtime type. Only ObjUnbekannt instances get it, and they get
    // it on both the opening and the closing line.
    if (this instanceof ObjUnbekannt) {
      sObjektUnbekannt = " <-- unbekanntes Objekt";
    }

    System.out.printf("[8002] %s%s\n", getObjektident(), sObjektUnbekannt);
    super.print(bAuchLeereEintraege);
    System.out.printf("[8003] %s%s\n", getObjektident(), sObjektUnbekannt);
  }

  @Override
  public void print(boolean bAuchLeereEintraege) {
    print(bAuchLeereEintraege, false);
  }

  @Override
  public void erstelleByteArray(ByteArrayOutputStream baos) throws IOException {
    baos.write(formatiereLdtZeileBytes("8002", getObjektident()));
    super.erstelleByteArray(baos);
    baos.write(formatiereLdtZeileBytes("8003", getObjektident()));
  }

  @Override
  public void schreibeInStringBuilder(StringBuilder sb) {
    sb.append(formatiereLdtZeile("8002", getObjektident()));
    super.schreibeInStringBuilder(sb);
    sb.append(formatiereLdtZeile("8003", getObjektident()));
  }

  @Override
  public void erstelleXML(StringBuilder sbXML, XmlOptionen xmlOptionen) {
    // This fallback tag suffix is used when the ident is null or has at most four characters.
    // Otherwise the first four characters are dropped, so an ident like xxxx0036 yields the
    // element s0036.
    String sObjektIdent = "0000";

    if (!xmlOptionen.isObjektImAttribut()) {
      if ((getObjektident() != null) && (getObjektident().length() > 4)) {
        sObjektIdent = getObjektident().substring(4);
      }

      sbXML.append("<s" + sObjektIdent + ">\n");
    }
    super.erstelleXML(sbXML, xmlOptionen);

    if (!xmlOptionen.isObjektImAttribut()) {
      sbXML.append("</s" + sObjektIdent + ">\n");
    }
  }

  @Override
  public void setzeZeilennummern(LdtDatenpaket.Zeilennummer zeilennummer) {
    // One number is drawn for the opening 8002 line and the nested entries take the following
    // numbers. The final draw only accounts for the closing 8003 line. For example, starting at
    // 10, the contents get 11 to 14 and the closing line takes 15.
    setZeilennummer(zeilennummer.holeNaechsteZeilennummer());
    super.setzeZeilennummern(zeilennummer);
    zeilennummer.holeNaechsteZeilennummer();
  }

  public LdtObjekt neuesObjekt(LdtDatenpaket ldtDatenpaket) {
    LdtObjekt ldtObjekt = new LdtObjekt(ldtDatenpaket, getObjektident(),
                                        getFeldstruktur().getVorkommen(),
                                        getFeldstruktur().getFeldart());
    kopiereFeldstruktur(ldtObjekt);
    return ldtObjekt;
  }

}
