/*
 * Builds the record with identifier 8230 for an Ldt1014Datenpaket and, only when that package asks
 * for template fields, pre-creates its child fields in a fixed order, two of which get children of
 * their own. ermittleZeichensatz reads whatever content the 9106 child holds when it is called and
 * turns it into a Charset through CommonHelpers.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.nio.charset.Charset;

public class Ldt1014SatzPDatenpaketHeader  extends Ldt1014Satz
{
    private static final long serialVersionUID = 1L;

    public Ldt1014SatzPDatenpaketHeader ( int index, Ldt1014Datenpaket ldtDatenpaket)
    {
        super( "8230", index, ldtDatenpaket, "M", "1");

        // Without template generation the constructor stops after the base setup, so the record
        // has no pre-created children.
        if( !ldtDatenpaket.isVorlagenfelderErzeugen() )
        {
            return;
        }

        erstelleFeld( "8100" ,"M", "1");
        erstelleFeld( "9212" ,"M", "1");
        erstelleFeld( "0201" ,"M", "1");
        erstelleFeld( "0203" ,"M", "1");
        // One variable is reused for both 0212 and 0223, so each pair of 0211 and 0222 children is
        // attached to the field created just before it, not to the record itself.
        Ldt1014Feld arztnummer;
        arztnummer = erstelleFeld( "0212" ,"m", "n");
        arztnummer.erstelleFeld( "0211" ,"m", "1");
        arztnummer.erstelleFeld( "0222" ,"K", "n");
        arztnummer = erstelleFeld( "0223" ,"m", "n");
        arztnummer.erstelleFeld( "0211" ,"m", "1");
        arztnummer.erstelleFeld( "0222" ,"K", "n");

        erstelleFeld( "0205" ,"M", "1");
        erstelleFeld( "0215" ,"M", "1");
        erstelleFeld( "0216" ,"M", "1");
        erstelleFeld( "8300" ,"m", "1");
        erstelleFeld( "8320" ,"m", "1");
        erstelleFeld( "8321" ,"m", "1");
        erstelleFeld( "8322" ,"m", "1");

        erstelleFeld( "8323" ,"m", "1");
        erstelleFeld( "0101" ,"M", "1");
        erstelleFeld( "9106" ,"M", "1");
        erstelleFeld( "8312" ,"M", "1");
        erstelleFeld( "9103" ,"M", "1");
        erstelleFeld( "9472" ,"K", "n");
        erstelleFeld( "9300" ,"K", "1");
        erstelleFeld( "9301" ,"K", "1");
    }


    public Charset ermittleZeichensatz()
    {
        return CommonHelpers.ermittleCharsetNachLdt( this.getChildInhalt( "9106") );
    }
}
