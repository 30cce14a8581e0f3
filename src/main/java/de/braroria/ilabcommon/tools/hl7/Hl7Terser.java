/*
 * Reads and writes parts of one HL7 message held by the terser by turning a path string into a
 * Hl7TerserPfadModell through Hl7Helpers.parsePfad and walking the message tree level by level:
 * the segment list by name, the repetition list of a field number, then subfield and sub-subfield
 * children by number. getFelder collects every matching sub-subfield, and getFeld returns the
 * deepest level that exists. setFeld and setPfadInhalt change the message in place, creating a
 * missing segment and any missing intermediate field or subfield on the way down. All methods
 * share the single nachricht reference, so changes are visible through getNachricht.
 */
package de.braroria.ilabcommon.tools.hl7;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.hl7.segment.Hl7Segment;
import de.braroria.ilabcommon.tools.hl7.segment.Hl7SegmentFactory;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7Feld;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7FeldKlasse;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7UnterFeld;
import de.braroria.ilabcommon.tools.hl7.segment.feld.Hl7UnterUnterFeld;
import de.braroria.ilabcommon.tools.hl7.segment.feld.ausnahme.Hl7FeldAusnahme;
import de.braroria.ilabcommon.tools.hl7.terser.Hl7TerserPfadModell;

import java.util.ArrayList;
import java.util.List;

/**
 * Ermoeglicht das einfache Zugreifen und veraendern von
 * Nachrichten-Segmenten mit Hilfe von Pfaden.
 */
public class Hl7Terser {

	/**
	 * Message that every lookup reads and every setter changes in place; it is assigned only
	 * through setNachricht, which rejects null.
	 */
	private Hl7Nachricht nachricht;
	
	/**
	 * Erstellt einen Terser fuer die angegebene HL7-Nachricht.
	 * 
	 * @param nachricht
	 */
	public Hl7Terser(Hl7Nachricht nachricht) {
		// Routed through the setter so the null check also applies at construction.
		setNachricht(nachricht);
	}
	
	/**
	 * Gibt eine Liste aller Felder zurueck, die dem Pfad entsprechen.
	 * 
	 * @param pfad
	 * @return
	 * @throws Hl7FeldAusnahme
	 */
	public List<Hl7FeldKlasse> getFelder(String pfad) throws Hl7FeldAusnahme {
		List<Hl7FeldKlasse> felder = new ArrayList<>();
		Hl7TerserPfadModell pfadModell;
		try {
			// Unlike the setters and getPfadInhalt, this parse passes false for auto-completion.
			pfadModell = Hl7Helpers.parsePfad(pfad, false);
		} catch (Hl7FeldAusnahme e) {
			throw new Hl7FeldAusnahme("Parsen des Pfades fehlgeschlagen.", e);
		}
		
		// An unknown segment name yields an empty list and thus an empty result instead of an
		// exception.
		List<Hl7Segment> segmentListe = nachricht.getSegmenteOrDefault(pfadModell.getSegmentName(), new ArrayList<>());
		
		/* Ohne Wiederholungsangabe werden alle Segmente bzw. Felder durchlaufen,
		   sonst nur die angegebene Wiederholung. */
		int segmenteMax = segmentListe.size();
		// A repetition greater than zero is treated as one-based: for repetition 2 and three
		// segments, segmenteMin is 1 and segmenteMax is min(2, 3) = 2, so only index 1 is read;
		// zero or less reads indices 0 to size-1.
		if(pfadModell.getSegmentWiederholung() > 0) {
			segmenteMax = Math.min(pfadModell.getSegmentWiederholung(), segmentListe.size());
		}
		
		int segmenteMin = 0;
		if (pfadModell.getSegmentWiederholung() > 0) {
			segmenteMin = pfadModell.getSegmentWiederholung() - 1;
		}
		
		// A repetition larger than the number of segments leaves the range empty, so no segment
		// is read.
		for (int sn = segmenteMin; sn < segmenteMax; sn++) {
			Hl7FeldKlasse tmpFeld = segmentListe.get(sn);
			// Segments that are null or lack the requested field number are skipped rather than
			// ending the search.
			if(null == tmpFeld || !tmpFeld.hatKind(pfadModell.getFeldNr()))
				continue;
			List<Hl7Feld> segmentKinder = ((Hl7Segment)tmpFeld).getSegmentKinder().get(pfadModell.getFeldNr());
			int segmentKinderMax = segmentKinder.size();
			// Field repetitions use the same one-based selection as segments, e.g. field
			// repetition 1 reads only the first occurrence of the field.
			if(pfadModell.getFeldWiederholung() > 0) {
				segmentKinderMax = Math.min(pfadModell.getFeldWiederholung(), segmentKinder.size());
			}
			
			int segmentKinderMin = 0;
			if (pfadModell.getFeldWiederholung() > 0) {
				segmentKinderMin = pfadModell.getFeldWiederholung() - 1;
			}
			
			for (int skn = segmentKinderMin; skn < segmentKinderMax; skn++) {
				tmpFeld = segmentKinder.get(skn);
				
				// A missing subfield or sub-subfield only drops this repetition; the remaining
				// repetitions and segments are still searched.
				if(tmpFeld == null || !tmpFeld.hatKind(pfadModell.getUnterFeldNr()))
					continue;
				
				tmpFeld = tmpFeld.getKinder().get(pfadModell.getUnterFeldNr());
				
				if(tmpFeld == null || !tmpFeld.hatKind(pfadModell.getUnterUnterFeldNr()))
					continue;
				
				// Only sub-subfield nodes are added, so a repetition without the requested
				// sub-subfield adds nothing.
				felder.add(tmpFeld.getKinder().get(pfadModell.getUnterUnterFeldNr()));
			}
		}
		
		return felder;
	}
	
	/**
	 * Returns the node at the deepest level of the path that exists, or null. Unlike getFelder,
	 * the segment and field repetitions are used directly as list indices, so repetition 0 selects
	 * the first entry. A level missing in the message falls back to its parent when the path
	 * leaves that level out or asks for number 1; any other missing number yields null. Example:
	 * field 1 of a segment lacking it returns the segment itself, while field 5 returns null.
	 */
	public Hl7FeldKlasse getFeld(String pfad, boolean autoVervollstaendigung) throws Hl7FeldAusnahme
	{
		// Blank paths return null before parsing, so they never raise a parse error.
		if(CommonHelpers.istNullOderWhitespace(pfad))
			return null;
		
		Hl7FeldKlasse feld = null;
		Hl7TerserPfadModell pfadModell;
		try {
			pfadModell = Hl7Helpers.parsePfad(pfad, autoVervollstaendigung);
		} catch (Hl7FeldAusnahme e) {
			throw new Hl7FeldAusnahme("Parsen des Pfades fehlgeschlagen.", e);
		}
		
		List<Hl7Segment> segmentListe = nachricht.getSegmenteOrDefault(pfadModell.getSegmentName(), new ArrayList<>());
		
		// With too few segments for the requested repetition index, feld stays null.
		if(segmentListe.size() > pfadModell.getSegmentWiederholung())
		{
			feld = segmentListe.get(pfadModell.getSegmentWiederholung());
			if(feld == null || !feld.hatKind(pfadModell.getFeldNr()))
			{
				if(pfadModell.isFeldVorhanden() && pfadModell.getFeldNr() != 1)
					feld = null;
			}
			else if(feld != null)
			{
				List<Hl7Feld> segmentKinder = ((Hl7Segment)feld).getSegmentKinder().get(pfadModell.getFeldNr());
				// A field repetition index beyond the list returns null even though the segment
				// exists.
				if(segmentKinder.size() > pfadModell.getFeldWiederholung())
				{
					feld = segmentKinder.get(pfadModell.getFeldWiederholung());
					if(feld != null && feld.hatKind(pfadModell.getUnterFeldNr()))
					{
						feld = feld.getKinder().get(pfadModell.getUnterFeldNr());
						// If the sub-subfield is missing, the subfield is returned unless a
						// sub-subfield other than 1 was requested.
						if(feld != null && feld.hatKind(pfadModell.getUnterUnterFeldNr()))
						{
							feld = feld.getKinder().get(pfadModell.getUnterUnterFeldNr());
						}
						else if(pfadModell.isUnterUnterFeldVorhanden() && pfadModell.getUnterUnterFeldNr() != 1)
							feld = null;
					}
					else if(pfadModell.isUnterFeldVorhanden() && pfadModell.getUnterFeldNr() != 1)
						feld = null;
				}
				else
					feld = null;
			}
		}
		
		return feld;
	}
	
	/**
	 * Inserts feldNeu at the place named by the path, parsed with auto-completion. A segment is
	 * handed to the message at the path's repetition; any other node goes under the segment at
	 * that repetition index or, if there are too few, under a newly created segment.
	 * alsWiederholung true adds a field as a further repetition instead of replacing one.
	 */
	public void setFeld(String pfad, Hl7FeldKlasse feldNeu, boolean alsWiederholung) throws Hl7FeldAusnahme
	{
		Hl7TerserPfadModell pfadModell;
		try {
			pfadModell = Hl7Helpers.parsePfad(pfad, true);
		} catch (Hl7FeldAusnahme e) {
			throw new Hl7FeldAusnahme("Parsen des Pfades fehlgeschlagen.", e);
		}
		
		Hl7Segment segmentGefunden = null;
		List<Hl7Segment> segmentListe = nachricht.getSegmenteOrDefault(pfadModell.getSegmentName(), new ArrayList<>());
		if(feldNeu instanceof Hl7Segment) {
			Hl7Segment segmentNeu = (Hl7Segment)feldNeu;
			// The path's segment name overrides whatever name the new segment carried.
			segmentNeu.setName(pfadModell.getSegmentName());
			try {
				nachricht.setSegment(segmentNeu, pfadModell.getSegmentWiederholung());
			} catch (Hl7FeldAusnahme e) {
				throw new Hl7FeldAusnahme("Setzen/Hinzufuegen des Segments \"" + pfad + "\" fehlgeschlagen", e);
			}
		} else {
			
			if(segmentListe.size() > pfadModell.getSegmentWiederholung())
			{
				segmentGefunden = segmentListe.get(pfadModell.getSegmentWiederholung());
			}
			else
			{
				try {
					// The new segment is added without any repetition number, whatever repetition
					// the path asked for.
					segmentGefunden = Hl7SegmentFactory.erstelleSegment(pfadModell.getSegmentName(), nachricht);
					nachricht.addSegement(segmentGefunden);
				} catch (Hl7FeldAusnahme e) {
					throw new Hl7FeldAusnahme("Erstellen/Hinzufuegen eines neuen Hl7Segments fehlgeschlagen.", e);
				}
			}
			
			setFeldHelfer(pfadModell, feldNeu, segmentGefunden, alsWiederholung);
		}
	}
	
	/**
	 * Haengt das neue Feld unter das alte Feld ein und erstellt dabei
	 * fehlende Zwischenfelder.
	 */
	private void setFeldHelfer(Hl7TerserPfadModell pfadModell, Hl7FeldKlasse feldNeu, Hl7FeldKlasse feldAlt, boolean alsWiederholung) throws Hl7FeldAusnahme
	{
		// For a subfield or sub-subfield it first makes sure the enclosing field and subfield
		// exist, creating them through recursive calls with the same path model, then attaches
		// feldNeu to its direct parent. A feldNeu of any other type, including null, changes
		// nothing.
		if(feldAlt == null)
			throw new Hl7FeldAusnahme("FeldAlt darf nicht NULL sein.");
		
		if(feldNeu instanceof Hl7Feld)
		{
			if(!(feldAlt instanceof Hl7Segment))
				throw new Hl7FeldAusnahme("Wenn FeldNeu = Hl7Feld, dann muss FeldAlt = Hl7Segment!");
			
			Hl7Segment segment = (Hl7Segment)feldAlt;
			Hl7Feld feld = (Hl7Feld)feldNeu;
			// The number comes from the path, overwriting whatever feldNeu carried.
			feld.setNr(pfadModell.getFeldNr());
			
			if(segment.hatKind(pfadModell.getFeldNr()))
			{
				List<Hl7Feld> kinder = segment.getSegmentKinderOrDefault(pfadModell.getFeldNr(), new ArrayList<>());
				// Example: with two repetitions and field repetition 1, alsWiederholung false
				// replaces index 1; with repetition 2 or alsWiederholung true the field is
				// appended as a third repetition.
				if(!alsWiederholung && kinder.size() > pfadModell.getFeldWiederholung())
				{
					kinder.set(pfadModell.getFeldWiederholung(), feld);
				}
				else
					kinder.add(feld);
				
				// Writing the list back keeps the map holding it even if the lookup returned the
				// fresh default list.
				segment.getSegmentKinder().put(pfadModell.getFeldNr(), kinder);
			}
			else
			{
				segment.fuegehinzuKind(feld);
			}
		}
		else if(feldNeu instanceof Hl7UnterFeld)
		{
			if(feldAlt instanceof Hl7Segment)
			{
				/* Feld wird evtl. nicht vorhanden sein. Das wird dann eintach erstellt.
				 * Daher brauchen wir hier kein AutoVervollstaendigung. */
				Hl7Feld zwischenFeld = null;
				if(feldAlt.hatKind(pfadModell.getFeldNr()))
				{
					List<Hl7Feld> felderListe = ((Hl7Segment)feldAlt).getSegmentKinderOrDefault(pfadModell.getFeldNr(), new ArrayList<>());
					if(felderListe.size() > pfadModell.getFeldWiederholung())
						zwischenFeld = felderListe.get(pfadModell.getFeldWiederholung());
				}
				
				// The new field goes through the Hl7Feld branch, so it is appended after the
				// existing repetitions rather than placed at the requested index.
				if(zwischenFeld == null)
				{
					zwischenFeld = new Hl7Feld(pfadModell.getFeldNr());
					setFeldHelfer(pfadModell, zwischenFeld, feldAlt, alsWiederholung);
				}
				
				feldAlt = zwischenFeld;
			}
			
			if(!(feldAlt instanceof Hl7Feld))
				throw new Hl7FeldAusnahme("Wenn FeldNeu = Hl7UnterFeld, dann muss FeldAlt = Hl7Segment oder Hl7Feld!");
			
			Hl7Feld eltern = (Hl7Feld)feldAlt;
			Hl7UnterFeld feldHinzu = (Hl7UnterFeld)feldNeu;
			feldHinzu.setNr(pfadModell.getUnterFeldNr());
			eltern.fuegehinzuKind(feldHinzu);
		}
		else if (feldNeu instanceof Hl7UnterUnterFeld)
		{
			if(feldAlt instanceof Hl7Segment)
			{
				/* Feld wird evtl. nicht vorhanden sein. Das wird dann eintach erstellt.
				 * Daher brauchen wir hier kein AutoVervollstaendigung. */
				Hl7Feld zwischenFeld = null;
				if(feldAlt.hatKind(pfadModell.getFeldNr()))
				{
					List<Hl7Feld> felderListe = ((Hl7Segment)feldAlt).getSegmentKinderOrDefault(pfadModell.getFeldNr(), new ArrayList<>());
					if(felderListe.size() > pfadModell.getFeldWiederholung())
						zwischenFeld = felderListe.get(pfadModell.getFeldWiederholung());
				}
				
				if(zwischenFeld == null)
				{
					zwischenFeld = new Hl7Feld(pfadModell.getFeldNr());
					setFeldHelfer(pfadModell, zwischenFeld, feldAlt, alsWiederholung);
				}
				
				feldAlt = zwischenFeld;
			}
			
			if(feldAlt instanceof Hl7Feld) {
			
				// Looks the subfield up by number among the field's children; the cast assumes
				// those children are Hl7UnterFeld.
				Hl7UnterFeld zwischenFeld = ((Hl7UnterFeld)((Hl7Feld)feldAlt).getKindOrDefault(pfadModell.getUnterFeldNr(), null));
				if(zwischenFeld == null)
				{
					zwischenFeld = new Hl7UnterFeld(pfadModell.getUnterFeldNr());
					// Recursing with the field as parent skips the segment step and just attaches
					// the new empty subfield.
					setFeldHelfer(pfadModell, zwischenFeld, feldAlt, alsWiederholung);
				}
				
				feldAlt = zwischenFeld;
			}
			
			if(!(feldAlt instanceof Hl7UnterFeld))
				throw new Hl7FeldAusnahme("Wenn FeldNeu = Hl7UnterUnterFeld, dann muss FeldAlt = Hl7Segment oder Hl7Feld oder Hl7UnterFeld!");
			
			Hl7UnterFeld eltern = (Hl7UnterFeld)feldAlt;
			Hl7UnterUnterFeld feldHinzu = (Hl7UnterUnterFeld)feldNeu;
			feldHinzu.setNr(pfadModell.getUnterUnterFeldNr());
			eltern.fuegehinzuKind(feldHinzu);
		}
	}
	
	public String getPfadInhalt(String pfad) throws Hl7FeldAusnahme {
		// Missing nodes give null content rather than an exception.
		Hl7FeldKlasse feld = getFeld(pfad, true);
		return feld == null ? null : feld.getInhalt();
	}
	
	public void setPfadInhalt(String pfad, String inhalt) throws Hl7FeldAusnahme {
		Hl7TerserPfadModell pfadModell;
		try {
			pfadModell = Hl7Helpers.parsePfad(pfad, true);
		} catch (Hl7FeldAusnahme e) {
			throw new Hl7FeldAusnahme("Parsen des Pfades fehlgeschlagen.", e);
		}
		
		// The path is parsed here only for the sub-subfield number; setFeld parses it again and
		// builds every missing level above the new leaf.
		Hl7UnterUnterFeld feld = new Hl7UnterUnterFeld(pfadModell.getUnterUnterFeldNr());
		feld.setInhalt(inhalt);
		setFeld(pfad, feld, false);
	}
	
	public Hl7Nachricht getNachricht() {
		return nachricht;
	}

	public void setNachricht(Hl7Nachricht nachricht) {
		// Rejecting null here means later lookups always have a message to work on.
		if(nachricht == null)
			throw new IllegalArgumentException("Die Hl7Nachricht darf nicht NULL sein");
		
		this.nachricht = nachricht;
	}
}
