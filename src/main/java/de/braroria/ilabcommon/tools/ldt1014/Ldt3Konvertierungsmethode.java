/*
 * Parses a specification of the form METHODE:PARAM1,PARAM2 into an upper-cased method name and a
 * list of parameters, and erstelleAusString is the only code here that fills either field.
 * getParameter returns the internal list itself, not a copy.
 */
package de.braroria.ilabcommon.tools.ldt1014;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Zum Überschreiben von Infos in der LDT3-Auftragsdatei
 */
public class Ldt3Konvertierungsmethode
{
	private String          methode    = "";
	private final List< String >   parameter  = new ArrayList<>();

	public String getMethode()
	{
		return methode;
	}


	public List< String > getParameter()
	{
		return parameter;
	}

	/**
	 * Erstellt eine Konvertierungsmethode aus einem String der Form "METHODE:PARAM1,PARAM2"
	 * @param konvertierungsmethodeString String, der die Konvertierungsmethode enthält
	 * @return eine Konvertierungsmethode (leer, falls null übergeben wurde)
	 */
	public static Ldt3Konvertierungsmethode erstelleAusString( String konvertierungsmethodeString )
	{
		Ldt3Konvertierungsmethode ldt3Konvertierungsmethode = new Ldt3Konvertierungsmethode();

		if( null == konvertierungsmethodeString )
		{
			return ldt3Konvertierungsmethode;
		}

		// Trimming and upper-casing happen before the split, so " abc : x, y" yields method "ABC"
		// (trimmed again below) and parameters "X" and "Y".
		String              methodeMitParametern = konvertierungsmethodeString.trim().toUpperCase( Locale.GERMAN );
		String              methode;

		int doppelpunktIndex = methodeMitParametern.indexOf( ':' );
		if( doppelpunktIndex <= -1 )
		{
			methode = methodeMitParametern;
		}
		else
		{
			methode = methodeMitParametern.substring( 0, doppelpunktIndex );

			// A trailing colon as in "ABC:" leaves the list empty, while "A:X,,Y" keeps an empty
			// string between X and Y.
			if( doppelpunktIndex < methodeMitParametern.length() - 1 )
			{
				String  parameterliste = methodeMitParametern.substring( doppelpunktIndex + 1 );
				for( String parameter : parameterliste.split( "," ) )
				{
					ldt3Konvertierungsmethode.parameter.add( parameter.trim() );
				}
			}
		}

		ldt3Konvertierungsmethode.methode = methode.trim();

		return ldt3Konvertierungsmethode;
	}
}
