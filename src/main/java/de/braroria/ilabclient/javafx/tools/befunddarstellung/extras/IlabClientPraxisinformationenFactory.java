/*
 * Picks the practice address and opening hours shown on a report from the client settings. Entries
 * are checked in stored order, and the first one wins if its condition is blank or matches the
 * report's submitter or LANR. If no entry matches, null is returned.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung.extras;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenPraxisinformationen;
import de.braroria.ilabcommon.befunddarstellung.extras.Praxisinformationen;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.Locale;

public final class IlabClientPraxisinformationenFactory {
	
	private IlabClientPraxisinformationenFactory() { }	
	
	public static Praxisinformationen ermittlePraxisinformationen(Befund befund) {
		ClientEinstellungenPraxisinformationen praxisinformationenVerwenden = null;
		praxisSuche:
		for (ClientEinstellungenPraxisinformationen praxisinformationen : Datastore.getInstance().getClient().getEinstellungen().getPraxisinformationen()) {
			String bedingung = praxisinformationen.getBedingung();
			// A blank condition acts as the default and ends the search, so entries stored after
			// it are never examined.
			if (CommonHelpers.istNullOderWhitespace(bedingung)) {
				// Default
				praxisinformationenVerwenden = praxisinformationen;
				break;
			}
	
			bedingung = bedingung.trim();
	
			// Conditions are alternatives separated by '|'. For example, 'einsender=Praxis A |
			// lanr=123456789' matches a report whose trimmed, lower-cased submitter is 'praxis a'
			// or whose LANR is '123456789'.
			String[] bedingungen = bedingung.split("\\|");
			for (String teilbedingung : bedingungen) {
				// The limit of 2 keeps any further '=' inside the value. Parts without '=' are
				// skipped, and names other than einsender and lanr are ignored.
				String[] bedingungWertArray = teilbedingung.split("=", 2);
				if (bedingungWertArray.length == 2) {
					String bedingungName = bedingungWertArray[0].trim().toLowerCase(Locale.ROOT);
					final String bedingungWert = bedingungWertArray[1].trim().toLowerCase(Locale.ROOT);
					switch (bedingungName) {
					case "einsender":
						if (befund.getEinsender() != null) {
							if (befund.getEinsender().trim().toLowerCase(Locale.getDefault()).equals(bedingungWert)) {
								// gefunden
								praxisinformationenVerwenden = praxisinformationen;
								// The labeled break leaves both loops at once, so the first
								// matching entry is kept.
								break praxisSuche;
							}
						}
						break;
					case "lanr":
						if (befund.getLanr() != null) {
							if (befund.getLanr().trim().toLowerCase(Locale.getDefault()).equals(bedingungWert)) {
								// gefunden
								praxisinformationenVerwenden = praxisinformationen;
								break praxisSuche;
							}
						}
						break;
					}
				}
			}
		}
	
		if (null == praxisinformationenVerwenden)
			return null;
		
		return new Praxisinformationen(praxisinformationenVerwenden.getAnschrift(), praxisinformationenVerwenden.getOeffnungszeiten());
	}
}
