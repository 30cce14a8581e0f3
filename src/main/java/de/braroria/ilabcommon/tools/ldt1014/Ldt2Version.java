package de.braroria.ilabcommon.tools.ldt1014;

/**
 * Enum, in dem alle bekannten LDT-Versionsstände gespeichert sind.
 */
public enum  Ldt2Version
{
	/**
	 * Order is set by reihenfolge, not by declaration; UNBEKANNT has -1, so it counts as older
	 * than every known version in the comparisons.
	 */
	LDT2_VERSION_UNBEKANNT   		("UNBEKANNT",      -1),
	LDT2_VERSION_BONNER_MODELL 		("199404",      	1),
	LDT2_VERSION_0995B        		("09/95",        	2),
	LDT2_VERSION_0799         		("07/99",			3),
	/**
	 * Both 1001_01 constants share the code "LDT1001.01"; parsing returns only the Q308 variant,
	 * so LDT2_VERSION_1001_01 is never produced by fuerVersionskennung.
	 */
	LDT2_VERSION_1001_01      		("LDT1001.01",		4),
	LDT2_VERSION_1001_01_Q308 		("LDT1001.01",		5),
	LDT2_VERSION_1001_02      		("LDT1001.02",		6),
	LDT2_VERSION_1014_01      		("LDT1014.01",		7);


	// LDT-interne Versionskennung
	private String			versionskennung;
	// Position in der Reihenfolge aller Versionsstände (ältere Versionen haben niedrigere Positionen)
	private int				reihenfolge;

	/**
	 * Konstruktor für einen LDT-Versionsstand.
	 *
	 * @param versionskennung	LDT-interne Versionsbezeichnung
	 * @param reihenfolge         Position des Versionsstandes in der Reihenfolge (neuere Versionen haben höhere Positionen)
	 */
	Ldt2Version ( String versionskennung, int reihenfolge )
	{
		this.versionskennung = versionskennung;
		this.reihenfolge = reihenfolge;
	}

	/**
	 * Gibt die Bezeichnung für den LDT-Versionsstand zurück.
	 *
	 * @return LDT-interne Bezeichnug
	 */
	public String getVersionskennung ()
	{
		return this.versionskennung;
	}

	/**
	 * Erfragt die Position des Versionsstandes in der Reihenfolge
	 *
	 * @return Position in der Reihenfolge
	 */
	public int getReihenfolge ()
	{
		return this.reihenfolge;
	}

	/**
	 * Setzt die Position in der Reihenfolge
	 * @param reihenfolge Position des Versionsstandes
	 */
	public void setReihenfolge ( int reihenfolge )
	{
		// This changes the shared enum constant for the whole JVM, and with it every later age
		// comparison.
		this.reihenfolge = reihenfolge;
	}

	/**
   * Prüft, ob der aktuelle Versionsstand mindestens so neu wie der ausserhalb übergebene ist oder nicht.
   *
	 * @param ldtVersionsstand Vergleichswert
	 * @return True oder false (je nachdem ...)
	 */
	public boolean istNeuerAlsOderGleich (Ldt2Version ldtVersionsstand )
	{
		// The argument must not be null; the same applies to the three comparisons below.
		return this.reihenfolge >= ldtVersionsstand.getReihenfolge ();
	}

	/**
   * Prüft, ob der aktuelle Versionsstand mindestens so alt wie der ausserhalb übergebene ist oder nicht.
   *
	 * @param ldtVersionsstand Vergleichswert
	 * @return True oder false (je nachdem ...)
	 */
	public boolean istAelterAlsOderGleich (Ldt2Version ldtVersionsstand )
	{
		return this.reihenfolge <= ldtVersionsstand.getReihenfolge ();
	}

	/**
   * Prüft, ob der aktuelle Versionsstand neuer als der ausserhalb übergebene ist oder nicht.
   *
	 * @param ldtVersionsstand Vergleichswert
	 * @return True oder false (je nachdem ...)
	 */
	public boolean istNeuerAls (Ldt2Version ldtVersionsstand )
	{
		return this.reihenfolge > ldtVersionsstand.getReihenfolge ();
	}

	/**
   * Prüft, ob der aktuelle Versionsstand älter als der ausserhalb übergebene ist oder nicht.
   *
	 * @param ldtVersionsstand Vergleichswert
	 * @return True oder false (je nachdem ...)
	 */
	public boolean istAelterAls (Ldt2Version ldtVersionsstand )
	{
		return this.reihenfolge < ldtVersionsstand.getReihenfolge ();
	}

	/**
	 * Methode, die ein Enum zurückgibt, welches aus einer String-Form der LDTVersionsstände generiert wird.
	 *
	 * @param versionskennungLdt Versionskennung als String (muss exakt einem bereits bekannten LDT-Stand entsprechen)
	 * @return Enum, wenn der String bekannt ist, LDT2_VERSION_UNBEKANNT bei nicht-erfolgreicher Überführung
	 */

	public static Ldt2Version fuerVersionskennung ( String versionskennungLdt )
	{
		if( null == versionskennungLdt )
		{
			return LDT2_VERSION_UNBEKANNT;
		}

		// The match is exact and case-sensitive; surrounding spaces give UNBEKANNT.
		switch( versionskennungLdt )
		{
			case "199404":
				return LDT2_VERSION_BONNER_MODELL;

			case "09/95":
				return LDT2_VERSION_0995B;

			case "07/99":
				return LDT2_VERSION_0799;

			case "LDT1001.01":
				return LDT2_VERSION_1001_01_Q308;
			
			case "LDT1001.02":
				return LDT2_VERSION_1001_02;

			case "LDT1014.01":
				return LDT2_VERSION_1014_01;

			default:
				return LDT2_VERSION_UNBEKANNT;
		}
	}


	/**
	 * A null value counts as unknown, so callers need no separate null check.
	 */
	public static boolean	istUnbekannt ( Ldt2Version ldtVersion)
	{
		if( null == ldtVersion )
		{
			return true;
		}
		
		return ldtVersion == Ldt2Version.LDT2_VERSION_UNBEKANNT;
	}
}
