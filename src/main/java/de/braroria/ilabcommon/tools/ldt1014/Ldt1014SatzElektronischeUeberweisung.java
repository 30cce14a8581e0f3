/*
 * Builds the template for the electronic referral record, code 8218. It follows the same pattern
 * as the other record classes: a base call, an early return when the packet wants no template
 * fields, then a long run of erstelleFeld calls. Most entries are flat fields of the record. A few
 * calls return a field on which further calls create its children, which gives nested groups for
 * 4217, 4225, 4218, 4226, 8510, 8501, 8434 and 8410.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014SatzElektronischeUeberweisung extends Ldt1014Satz { 

	private static final long serialVersionUID = 1L;

	public Ldt1014SatzElektronischeUeberweisung(int pIndex, Ldt1014Datenpaket pDatenpaket) {
		super("8218", pIndex, pDatenpaket, "M", "1");
	
		if (!pDatenpaket.isVorlagenfelderErzeugen()) {
			return;
		}

		erstelleFeld("8100", "M", "1");

		erstelleFeld("8310", "M", "1");
		erstelleFeld("8313", "K", "1");
				
		erstelleFeld("8609", "M", "1");
		erstelleFeld("8614", "k", "1");
		erstelleFeld("8615", "k", "1");
	
		erstelleFeld("3100", "K", "1");
		erstelleFeld("3120", "K", "1");
		erstelleFeld("3101", "m", "1");
		erstelleFeld("3102", "m", "1");
		erstelleFeld("3103", "M", "1");
		erstelleFeld("3104", "K", "1");
		erstelleFeld("3105", "m", "1");
		erstelleFeld("3119", "m", "1");
		erstelleFeld("3107", "m", "1");
		erstelleFeld("3109", "K", "1");
		erstelleFeld("3112", "m", "1");
		erstelleFeld("3114", "m", "1");
		erstelleFeld("3113", "m", "1");
		erstelleFeld("3121", "m", "1");
		erstelleFeld("3122", "m", "1");
		erstelleFeld("3123", "m", "1");
		erstelleFeld("3124", "m", "1");
		erstelleFeld("3116", "m", "1");
		erstelleFeld("3108", "m", "1");
		erstelleFeld("3110", "M", "1");
				
		erstelleFeld("8405", "K", "1");
		erstelleFeld("2002", "m", "1");
		erstelleFeld("4104", "m", "1");
		erstelleFeld("4106", "m", "1");
		erstelleFeld("4109", "m", "1");
		erstelleFeld("4133", "m", "1");
		erstelleFeld("4110", "m", "1");
		erstelleFeld("4111", "m", "1");
		erstelleFeld("4131", "K", "1");
		erstelleFeld("4132", "K", "1");
		erstelleFeld("4124", "m", "1");
		
		erstelleFeld("8403", "M", "1");
		
		erstelleFeld("4202", "K", "1");
		erstelleFeld("4122", "m", "1");
		erstelleFeld("4204", "K", "1");
		erstelleFeld("4205", "m", "n");
		erstelleFeld("4207", "K", "n");
		erstelleFeld("4208", "K", "n");
	
		erstelleFeld("8616", "K", "1");
		erstelleFeld("8626", "k", "1");
		erstelleFeld("8627", "m", "1");

		erstelleFeld("8617", "m", "1");
		erstelleFeld("8631", "m", "1");
		
		erstelleFeld("8632", "m", "1");
				
		erstelleFeld("8618", "k", "1");
		erstelleFeld("8619", "k", "1");
		erstelleFeld("8620", "k", "1");
		
		erstelleFeld("8621", "K", "1");
		erstelleFeld("8622", "K", "1");
		erstelleFeld("8623", "K", "1");
		erstelleFeld("8625", "K", "1");
		erstelleFeld("8624", "k", "1");
		erstelleFeld("7330", "K", "1");
				
		
		// namepraxis is reused for four parent fields. Each child call must come right after its
		// own parent is created, because the next assignment points the variable at a different
		// field. As a result, 4241 and 4242 are each created under two separate parents.
		Ldt1014Feld namepraxis = erstelleFeld("4217", "k", "1");
		namepraxis.erstelleFeld("4241", "m", "1");
		
		namepraxis = erstelleFeld("4225", "k", "1");
		namepraxis.erstelleFeld("4241", "m", "1");
		namepraxis.erstelleFeld("4248", "m", "1");
		
		namepraxis = erstelleFeld("4218", "m", "1");
		namepraxis.erstelleFeld("4242", "m", "1");
		
		namepraxis = erstelleFeld("4226", "m", "1");
		namepraxis.erstelleFeld("4242", "m", "1");
		namepraxis.erstelleFeld("4249", "m", "1");
	
		erstelleFeld("4219", "m", "1");
		erstelleFeld("4220", "m", "1");
		erstelleFeld("4239", "m", "1");
		
		erstelleFeld("4221", "m", "1");
		erstelleFeld("4229", "k", "1");
		erstelleFeld("4231", "K", "1");
		// 8432 and 8433 are created here at record level and again inside the 8434 and 8410
		// groups, so one code can appear at more than one depth of this template.
		erstelleFeld("8432", "K", "1");
		erstelleFeld("8433", "K", "1");
		
		erstelleFeld("8610", "m", "1");
		
		erstelleFeld("8601", "m", "1");
		erstelleFeld("8602", "m", "1");
		erstelleFeld("8606", "m", "1");
		erstelleFeld("8607", "m", "1");
		erstelleFeld("8608", "k", "1");
		
		erstelleFeld("8503", "K", "1");
		
		Ldt1014Feld feld = erstelleFeld("8510", "K", "1");
		feld.erstelleFeld("8511", "k", "1");
		erstelleFeld("8504", "K", "n");
		erstelleFeld("8512", "K", "1");
		
		erstelleFeld("3622", "K", "1");
		erstelleFeld("3623", "K", "1");
												
		Ldt1014Feld dringlichkeitsstatus = erstelleFeld("8501", "K", "1");
		// Here 8611 is created with "n" as its last argument, where the lab-community order uses
		// "1".
		Ldt1014Feld zusaetzlicherBefundweg = dringlichkeitsstatus.erstelleFeld("8611", "k", "n");
		zusaetzlicherBefundweg.erstelleFeld("8612", "k", "1");
		erstelleFeld("8613", "K", "n");
		
		
		// feld, first used for 8510, now holds the 8434 group. Its children, including 8520 with
		// 8521 and 8522, repeat the 8410 group below, except that 8410 also starts with 8411.
		feld = erstelleFeld("8434", "K", "n");
		feld.erstelleFeld("8428", "k", "1");
		feld.erstelleFeld("8429", "k", "1");
		feld.erstelleFeld("8430", "k", "1");
		feld.erstelleFeld("8431", "k", "n");
		feld.erstelleFeld("8432", "k", "1");
		feld.erstelleFeld("8433", "k", "1");
		Ldt1014Feld materialmenge = feld.erstelleFeld("8520", "k", "1");
		materialmenge.erstelleFeld("8521", "m", "1");
		materialmenge.erstelleFeld("8522", "K", "1");
		
		feld = erstelleFeld("8410", "K", "n");
		feld.erstelleFeld("8411", "k", "1");
		feld.erstelleFeld("8428", "k", "1");
		feld.erstelleFeld("8429", "k", "1");
		feld.erstelleFeld("8430", "k", "1");
		feld.erstelleFeld("8431", "k", "n");
		feld.erstelleFeld("8432", "k", "1");
		feld.erstelleFeld("8433", "k", "1");
		materialmenge = feld.erstelleFeld("8520", "k", "1");
		materialmenge.erstelleFeld("8521", "m", "1");
		materialmenge.erstelleFeld("8522", "K", "1");
	}
}
