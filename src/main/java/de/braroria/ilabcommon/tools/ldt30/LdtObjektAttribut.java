package de.braroria.ilabcommon.tools.ldt30;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Basisklasse für ein Attribut vom Typ "/#". Trotz dem "Objekt"-Namensteil ähnelt ein Attribut mehr einem Feldeintrag; der
 * Name bezieht sich darauf, dass Attribute auf Objekte zeigen.
 */
public class LdtObjektAttribut extends LdtInhalt
{
    /** Feldkennung des Attributs ("xxxx/#") */
    private String feldkennung;

    /** Inhalt des Felds */
    private String inhalt;

    private LdtObjekt objekt;


    /**
     * Erzeugt ein LdtObjektAttribut.
     *
     * @param objektIdent - Identifier des referenzierten Objekts
     */
    public LdtObjektAttribut(String objektIdent)
    {
        // Constructed without a package; the package is reached through the referenced object
        // instead (see erstelleByteArray).
        super(null, "0000");
        this.setIdent(objektIdent);
	}


    public String getFeldkennung()
    {
        return this.feldkennung;
    }


    public void setFeldkennung(String feldkennung)
    {
        this.feldkennung = feldkennung;
    }


    public String getInhalt()
    {
        return this.inhalt;
    }


    public void setInhalt(String inhalt)
    {
        this.inhalt = inhalt;
    }

    public String getObjektident()
    {
        return this.getIdent();
    }

    public void setObjekt(LdtObjekt objekt)
    {
        this.objekt = objekt;
    }

    public LdtObjekt getObjekt()
    {
        return objekt;
    }

    @Override
    public void erstelleByteArray(ByteArrayOutputStream baos) throws IOException
    {
        String feldkennung = this.getFeldkennung();

        // Ilabinfo-Objekt bei der Prüfsummenberechnung überspringen
        LdtDatenpaket datenpaket = this.objekt.getLdtDatenpaket();
        // Only attributes with field ID 8167 are checked, and only while the checksum is being
        // computed. The object must be set, otherwise this throws a NullPointerException.
        if (null!= datenpaket && datenpaket.isIlabinfoIgnorieren() && "8167".equals(feldkennung)) {
            // A missing field 3564 counts as no match, because equals is called on the constant.
            if ("~*~ILABINFO~*~".equals(this.objekt.holeErstenFeldinhalt("3564"))) {
                return;
            }
        }

        // Writes the attribute line first and then the referenced object's lines, so the object's
        // fields follow the attribute in the output.
        baos.write(formatiereLdtZeileBytes(feldkennung, this.getInhalt()));

        // Es existiert maximal ein Sub-Objekt mit der Objektidentifikation des Attributs
        this.objekt.erstelleByteArray(baos);
    }


    @Override
    public void schreibeInStringBuilder(StringBuilder sb)
    {
        // Format des Datenfelds
        sb.append(formatiereLdtZeile(this.getFeldkennung(), this.getInhalt()));

        // Es existiert maximal ein Sub-Objekt mit der Objektidentifikation des Attributs
        this.objekt.schreibeInStringBuilder(sb);
    }


    /**
     * Tag bestimmen und schließendes Feld hinzufügen.
     *
     * @param sbXML Der String-Builder, auf dem gearbeitet wird
     */
    @Override
    public void erstelleXML(StringBuilder sbXML, XmlOptionen xmlOptionen)
    {
        // XML-Tag bestimmen: f<feldkennung>
        String sXMLTag = "f" + this.getFeldkennung();

        // Feldkennung erweitern, falls Schema KBV verwendet wird
        if (xmlOptionen.isFuerSchemaKBV()) {
            sXMLTag = this.ermittleFeldkennungFuerSchemaKBV(sXMLTag);
        }

        // Öffnendes Feld hinzufügen
        sbXML.append("<" + sXMLTag + ">");

        // Inhalt erweitern - Objekte
        if (xmlOptionen.isObjektImAttribut()) {
            // In attribute mode the object is nested inside the attribute tag; otherwise the
            // object follows the closing tag as a sibling.
            sbXML.append('\n');
            this.objekt.erstelleXML(sbXML, xmlOptionen);
        } else {
            sbXML.append(formatiereXML(this.getInhalt()));
        }

        // Schließendes Feld hinzufügen
        sbXML.append("</" + sXMLTag + ">\n");

        // Inhalt erweitern - Objekte
        if (!xmlOptionen.isObjektImAttribut()) {
            this.objekt.erstelleXML(sbXML, xmlOptionen);
        }
    }


    @Override
    public void setzeZeilennummern(LdtDatenpaket.Zeilennummer zeilennummer)
    {
        // setze Zeilennummer für dieses LdtObjektAttribut und alle Subobjekte dazu
        this.setZeilennummer(zeilennummer.holeNaechsteZeilennummer());
        // The attribute takes its number before the object's fields, matching the output order.
        this.objekt.setzeZeilennummern(zeilennummer);
    }


    public void print(boolean bAuchLeereEintraege, boolean bIstUnbekannt)
    {
        String sUnbekannt = "";

        if (bIstUnbekannt) {
            sUnbekannt = " <-- unbekanntes Feld";
        }

        System.out.printf("[%s] %s%s\n", this.getFeldkennung(), this.getInhalt(), sUnbekannt);

        // Unterfelder ausgeben
        this.objekt.print(bAuchLeereEintraege);
    }

    @Override
    public void print(boolean bAuchLeereEintraege)
    {
        this.print(bAuchLeereEintraege, false);
    }
}
