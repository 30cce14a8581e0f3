/*
 * Builds the template of the record with code 8203 by joining two patterns from the other report
 * records. From the 8201 record it takes the top-level fields, including 4207 and the thirteen
 * fields that exist only from 1014_01 on. From the 8204 record it takes the paired groups 8434 and
 * 8410, each with identical children and a nested 5001 group from 0799 on. The Bonner-Modell
 * version bypasses all version checks through erstelleFelderBonnerModell, which matches the 8204
 * record's Bonner list field for field.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014SatzMikrobiologieBericht extends Ldt1014Satz
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * index and datenpaket are passed on unchanged, and datenpaket is dereferenced at once below,
	 * so it must not be null.
	 */
	public Ldt1014SatzMikrobiologieBericht(int index, Ldt1014Datenpaket datenpaket)
	{
		super("8203", index, datenpaket, "M", "1");
		// With template fields off, no field below is created.
		if (!datenpaket.isVorlagenfelderErzeugen())
			return;
		// The Bonner check runs first, so that version never reaches the ordered comparisons.
		if (datenpaket.getLdt2Version() == Ldt2Version.LDT2_VERSION_BONNER_MODELL)
		{
			this.erstelleFelderBonnerModell();
			return;
		}
		this.erstelleFeld("8100", "M", "1");
		this.erstelleFeld("8310", "m", "1");
		this.erstelleFeld("8311", "K", "1");
		// These thirteen fields are added only from 1014_01 on.
		if (datenpaket.getLdt2Version().istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_1014_01))
		{
			this.erstelleFeld("8616", "K", "1");
			this.erstelleFeld("8626", "K", "1");
			this.erstelleFeld("8627", "m", "1");
			this.erstelleFeld("8617", "m", "1");
			this.erstelleFeld("4111", "m", "1");
			this.erstelleFeld("8631", "m", "1");
			this.erstelleFeld("8632", "m", "1");
			this.erstelleFeld("8618", "k", "1");
			this.erstelleFeld("8619", "k", "1");
			this.erstelleFeld("8620", "k", "1");
			this.erstelleFeld("8622", "K", "1");
			this.erstelleFeld("8623", "K", "1");
			this.erstelleFeld("8625", "K", "1");
		}		this.erstelleFeld("8301", "M", "1");
		this.erstelleFeld("8302", "M", "1");
		this.erstelleFeld("8303", "K", "1");
		this.erstelleFeld("3100", "K", "1");
		this.erstelleFeld("3120", "K", "1");
		this.erstelleFeld("3101", "m", "1");
		this.erstelleFeld("3102", "m", "1");
		this.erstelleFeld("3103", "m", "1");
		this.erstelleFeld("3104", "K", "1");
		this.erstelleFeld("3110", "K", "1");
		this.erstelleFeld("4207", "K", "n");
		this.erstelleFeld("8401", "M", "1");
		this.erstelleFeld("8609", "m", "1");
		this.erstelleFeld("8615", "k", "1");
		this.erstelleFeld("8403", "m", "1");
		this.erstelleFeld("8405", "K", "1");
		// This is the complement of the 1014_01 check: a version gets either the thirteen-field
		// block or 8407.
		if (datenpaket.getLdt2Version().istAelterAls(Ldt2Version.LDT2_VERSION_1014_01))
		{
			this.erstelleFeld("8407", "K", "1");
		}
		
		//8434
		Ldt1014Feld feld_8434 = this.erstelleFeld("8434", "m", "n");
		//5001
		if (datenpaket.getLdt2Version().istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_0799))
		{
			// 5001 nests under 8434 from 0799 on, and older versions take the else branch and get
			// 8412 instead.
			Ldt1014Feld feld_5001 = feld_8434.erstelleFeld("5001", "k", "n");
			// As a worked case, a version between 0799 and 1001_01_Q308 inclusive gives 5001 six
			// children: 8404, 8406, 5002, 5005, 5009 and 8614. Any later version gives three:
			// 8406, 5005 and 8614.
			if (datenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308))
			{
				feld_5001.erstelleFeld("8404", "m", "1");
			}
			feld_5001.erstelleFeld("8406", "m", "1");
			if (datenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308))
			{
				feld_5001.erstelleFeld("5002", "k", "1");
			}
			feld_5001.erstelleFeld("5005", "k", "1");
			if (datenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308))
			{
				feld_5001.erstelleFeld("5009", "k", "1");
			}
			feld_5001.erstelleFeld("8614", "k", "1");
		}
		else
		{
			feld_8434.erstelleFeld("8412", "k", "1");
		}
		// These fifteen children repeat unchanged for 8410 below, so the two groups stay alike
		// only if both lists are edited together.
		feld_8434.erstelleFeld("8418", "k", "1");
		feld_8434.erstelleFeld("8428", "k", "1");
		feld_8434.erstelleFeld("8429", "k", "1");
		feld_8434.erstelleFeld("8430", "k", "1");
		feld_8434.erstelleFeld("8431", "k", "n");
		feld_8434.erstelleFeld("8432", "k", "1");
		feld_8434.erstelleFeld("8433", "k", "1");
		feld_8434.erstelleFeld("8420", "k", "1");
		feld_8434.erstelleFeld("8421", "m", "1");
		feld_8434.erstelleFeld("8480", "k", "n");
		feld_8434.erstelleFeld("8470", "k", "n");
		feld_8434.erstelleFeld("8460", "k", "n");
		feld_8434.erstelleFeld("8461", "k", "1");
		feld_8434.erstelleFeld("8462", "k", "1");
		feld_8434.erstelleFeld("8422", "k", "1");
		
		//8410
		Ldt1014Feld feld_8410 = this.erstelleFeld("8410", "m", "n");
		// 8410 and its 8411 child are created with m and k here, against M and K in the Bonner
		// list.
		feld_8410.erstelleFeld("8411", "k", "1");
		if (datenpaket.getLdt2Version().istNeuerAlsOderGleich(Ldt2Version.LDT2_VERSION_0799))
		{
			//5001
			Ldt1014Feld feld_5001 = feld_8410.erstelleFeld("5001", "k", "n");
			if (datenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308))
			{
				feld_5001.erstelleFeld("8404", "m", "1");
			}
			feld_5001.erstelleFeld("8406", "m", "1");
			if (datenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308))
			{
				feld_5001.erstelleFeld("5002", "k", "1");
			}
			feld_5001.erstelleFeld("5005", "k", "1");
			if (datenpaket.getLdt2Version().istAelterAlsOderGleich(Ldt2Version.LDT2_VERSION_1001_01_Q308))
			{
				feld_5001.erstelleFeld("5009", "k", "1");
			}
			feld_5001.erstelleFeld("8614", "k", "1");
		}
		else
		{
			// Versions before 0799 get 8412 under 8410 as well, mirroring the 8434 group.
			feld_8410.erstelleFeld("8412", "k", "1");
		}
		feld_8410.erstelleFeld("8418", "k", "1");
		feld_8410.erstelleFeld("8428", "k", "1");
		feld_8410.erstelleFeld("8429", "k", "1");
		feld_8410.erstelleFeld("8430", "k", "1");
		feld_8410.erstelleFeld("8431", "k", "n");
		feld_8410.erstelleFeld("8432", "k", "1");
		feld_8410.erstelleFeld("8433", "k", "1");
		feld_8410.erstelleFeld("8420", "k", "1");
		feld_8410.erstelleFeld("8421", "m", "1");
		feld_8410.erstelleFeld("8480", "k", "n");
		feld_8410.erstelleFeld("8470", "k", "n");
		feld_8410.erstelleFeld("8460", "k", "n");
		feld_8410.erstelleFeld("8461", "k", "1");
		feld_8410.erstelleFeld("8462", "k", "1");
		feld_8410.erstelleFeld("8422", "k", "1");
		
		// The record ends with 8490 created with K, where the Bonner list uses k.
		this.erstelleFeld("8490", "K", "n");		
	}

	/**
	 * This Bonner-Modell list has no 8100, 8303, 3100, 3120, 3104, 3110, 4207, 8609, 8615 or 8405,
	 * and no 5001 nesting. 8312 and the 8451 children appear instead.
	 */
	private void erstelleFelderBonnerModell()
	{
		this.erstelleFeld("8301", "M", "1");
		this.erstelleFeld("8302", "M", "1");
		this.erstelleFeld("8310", "m", "1");
		this.erstelleFeld("8311", "K", "1");
		this.erstelleFeld("8312", "K", "1");
		

		this.erstelleFeld("3101", "m", "1");
		this.erstelleFeld("3102", "m", "1");


		this.erstelleFeld("8401", "M", "1");
		this.erstelleFeld("8407", "K", "1");	
		this.erstelleFeld("8403", "m", "1");
		
		this.erstelleFeld("3103", "m", "1");

		//8434
		Ldt1014Feld feld_8434 = this.erstelleFeld("8434", "M", "n");
		// These are twelve children, matching 8410's list below except for 8411.
		feld_8434.erstelleFeld("8451", "k", "n");
		feld_8434.erstelleFeld("8418", "k", "1");
		feld_8434.erstelleFeld("8428", "k", "1");
		feld_8434.erstelleFeld("8429", "k", "1");
		feld_8434.erstelleFeld("8430", "k", "1");
		feld_8434.erstelleFeld("8431", "k", "n");
		feld_8434.erstelleFeld("8420", "k", "1");
		feld_8434.erstelleFeld("8421", "m", "1");
		feld_8434.erstelleFeld("8480", "k", "n");
		feld_8434.erstelleFeld("8470", "k", "n");
		feld_8434.erstelleFeld("8460", "k", "n");
		feld_8434.erstelleFeld("8422", "k", "1");
		
		
		// 8410
		Ldt1014Feld feld_8410 = this.erstelleFeld("8410", "M", "n");
		feld_8410.erstelleFeld("8411", "K", "1");
		feld_8410.erstelleFeld("8451", "k", "n");
		feld_8410.erstelleFeld("8418", "k", "1");
		feld_8410.erstelleFeld("8428", "k", "1");
		feld_8410.erstelleFeld("8429", "k", "1");
		feld_8410.erstelleFeld("8430", "k", "1");
		feld_8410.erstelleFeld("8431", "k", "n");
		feld_8410.erstelleFeld("8420", "k", "1");
		feld_8410.erstelleFeld("8421", "m", "1");
		feld_8410.erstelleFeld("8480", "k", "n");
		feld_8410.erstelleFeld("8470", "k", "n");
		feld_8410.erstelleFeld("8460", "k", "n");
		feld_8410.erstelleFeld("8422", "k", "1");
		
		// 8490 again sits on the record, after both groups.
		this.erstelleFeld("8490", "k", "n");		
	}	
	
}
