/*
 * Declares the data carrier header record, code 0020. It gets 8100 and then 9105 when the packet
 * requests template fields, and nothing otherwise.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014SatzDatentraegerHeader extends Ldt1014Satz {

	private static final long serialVersionUID = 1L;

    public Ldt1014SatzDatentraegerHeader(int pIndex, Ldt1014Datenpaket pDatenpaket) {
        super("0020", pIndex, pDatenpaket, "M", "1");
        
        if (!pDatenpaket.isVorlagenfelderErzeugen()) {
			return;
		}
        
        erstelleFeld("8100", "M", "1");
        erstelleFeld("9105", "M", "1");
    }
}
