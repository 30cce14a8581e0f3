/*
 * Builds the template for the lab-community order record, code 8219. The constructor first
 * registers the code with the base class. Only when the data packet asks for template fields does
 * it create the expected fields, in a fixed order. Some calls are made on a returned field rather
 * than on the record, such as those under 8510, 8501 and 8410, so those fields hang below that
 * field.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014SatzAuftragAnEineLaborgemeinschaft extends Ldt1014Satz {

	private static final long serialVersionUID = 1L;

	public Ldt1014SatzAuftragAnEineLaborgemeinschaft(int pIndex, Ldt1014Datenpaket pDatenpaket) {
		super("8219",pIndex, pDatenpaket, "M", "1");
		
		// Without template generation the constructor stops after the base call, and the record
		// starts with no fields.
		if (!pDatenpaket.isVorlagenfelderErzeugen()) {
			return;
		}

		erstelleFeld("8100", "M", "1");

		erstelleFeld("8310", "M", "1");
		
		erstelleFeld("8313", "K", "1");
		
		erstelleFeld("8609", "M", "1");
		erstelleFeld("8614", "k", "1");
		erstelleFeld("8615", "k", "1");

		erstelleFeld("3103", "M", "1");
		erstelleFeld("3110", "M", "1");
		
		erstelleFeld("8405", "K","1");
		erstelleFeld("8503", "K","1");
		erstelleFeld("8424", "K","1");
		
		Ldt1014Feld schwangerschaft = erstelleFeld("8510", "K", "1");
		schwangerschaft.erstelleFeld("8511", "k", "1");
		erstelleFeld("8504", "K", "n");
		erstelleFeld("8512", "K","1");
		erstelleFeld("3622", "K","1");
		erstelleFeld("3623", "K","1");
		
		erstelleFeld("8403", "M", "1");
		erstelleFeld("8425", "K","1");
		
		erstelleFeld("8423", "K", "1");

		Ldt1014Feld dringlichkeitsstatus = erstelleFeld("8501", "K", "1");
		// 8612 is created on 8611, which is itself under 8501, giving a three-level chain.
		Ldt1014Feld zusaetzlicherBefundweg = dringlichkeitsstatus.erstelleFeld("8611", "k", "1");
		zusaetzlicherBefundweg.erstelleFeld("8612", "k", "1");
		erstelleFeld("8613", "K", "n");
		
		Ldt1014Feld position = erstelleFeld("8410", "K", "n");
		position.erstelleFeld("8411", "k", "1");
		position.erstelleFeld("8428", "k", "1");
		position.erstelleFeld("8429", "k", "1");
		position.erstelleFeld("8430", "k", "1");
		position.erstelleFeld("8431", "k", "n");
		position.erstelleFeld("8432", "k", "1");
		position.erstelleFeld("8433", "k", "1");
		// 8521 and 8522 are children of 8520, which is in turn a child of the 8410 group.
		Ldt1014Feld materialmenge = position.erstelleFeld("8520", "k", "1");
		materialmenge.erstelleFeld("8521", "m", "1");
		materialmenge.erstelleFeld("8522", "k", "1");
	}
}
