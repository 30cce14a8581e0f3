/*
 * Declares the data carrier closing record, code 0021. With template generation on it holds the
 * single field 8100; otherwise it holds none.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014SatzDatentraegerAbschluss extends Ldt1014Satz {

	private static final long serialVersionUID = 1L;

    public Ldt1014SatzDatentraegerAbschluss(int pIndex, Ldt1014Datenpaket pDatenpaket) {
        super("0021", pIndex, pDatenpaket, "M", "1");
        
        if (!pDatenpaket.isVorlagenfelderErzeugen()) {
			return;
		}
        erstelleFeld("8100", "M", "1");
    }
    
    
}
