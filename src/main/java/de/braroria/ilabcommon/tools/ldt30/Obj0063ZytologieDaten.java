/*
 * Holds cytology result values as strings, plus two lists of HPV type entries (high-risk and
 * low-risk), and renders them as text lines appended to caller-supplied lists. Callers fill the
 * object through setters and by adding HpvTyp entries to the lists returned by the list getters,
 * then call wandleInText. That method puts overall HPV results and per-type lines into the preface
 * list, and the remaining findings into the further additional list. The per-type line format
 * depends on the LDT version passed in. It can also insert one heading before the first line it
 * added.
 */
package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung;

import java.util.ArrayList;
import java.util.List;

public class Obj0063ZytologieDaten
{
	
	// Vars:
	
	private String                                       f7400HpvBefund;
	private String                                       f7401HrGesamtergebnis;
	/**
	 * Both lists are final and created in the constructor, and there are no setters for them. The
	 * getters hand out the live lists, so entries are added there.
	 */
	private final List<HpvTyp>                           f7402HrTypen;
	private String                                       f7403LrGesamtergebnis;
	private final List<HpvTyp>                           f7404LrTypen;
	private String                                       f7414Gruppe;
	private String                                       f7413CodierungDerGruppe;
	private String                                       f7418P16Ki67;
	private String                                       f7419L1;
	private String                                       f7422Chlamydien;
	private String                                       f7425ExtragynaekologischeZytologie;
	private String                                       f7426NeisseriaGonorrhoeae;
	
	
	// Code:
	
	
	public Obj0063ZytologieDaten()
	{
		// Creating the lists up front lets wandleInText iterate without a null check. An empty
		// list just produces no per-type lines.
		this.f7402HrTypen = new ArrayList<>();
		this.f7404LrTypen = new ArrayList<>();
	}
	
	
	/**
	 * An immutable pair of a type string and a result string. The same class serves both the
	 * high-risk and the low-risk list.
	 */
	public static class HpvTyp
	{
		
		
		// Vars:
		
		private final String f7402F7404Typ;
		private final String f7401F7403Ergebnis;
		
		
		// Code:
		
		
		public HpvTyp(String typ, String ergebnis)
		{
			this.f7402F7404Typ = typ;
			this.f7401F7403Ergebnis = ergebnis;
		}
		
		
		public String getF7402F7404Typ()
		{
			return this.f7402F7404Typ;
		}
		
		
		public String getF7401F7403Ergebnis()
		{
			return this.f7401F7403Ergebnis;
		}
	}
	
	
	public String getF7400HpvBefund()
	{
		return this.f7400HpvBefund;
	}
	
	
	public void setF7400HpvBefund(String f7400HpvBefund)
	{
		this.f7400HpvBefund = f7400HpvBefund;
	}
	
	
	public String getF7401HrGesamtergebnis()
	{
		return this.f7401HrGesamtergebnis;
	}
	
	
	public void setF7401HrGesamtergebnis(String f7401HrGesamtergebnis)
	{
		this.f7401HrGesamtergebnis = f7401HrGesamtergebnis;
	}
	
	
	public String getF7403LrGesamtergebnis()
	{
		return this.f7403LrGesamtergebnis;
	}
	
	
	public void setF7403LrGesamtergebnis(String f7403LrGesamtergebnis)
	{
		this.f7403LrGesamtergebnis = f7403LrGesamtergebnis;
	}
	
	
	public String getF7414Gruppe()
	{
		return this.f7414Gruppe;
	}
	
	
	public void setF7414Gruppe(String f7414Gruppe)
	{
		this.f7414Gruppe = f7414Gruppe;
	}
	
	
	public String getF7413CodierungDerGruppe()
	{
		return this.f7413CodierungDerGruppe;
	}
	
	
	public void setF7413CodierungDerGruppe(String f7413CodierungDerGruppe)
	{
		this.f7413CodierungDerGruppe = f7413CodierungDerGruppe;
	}
	
	
	public String getF7418P16Ki67()
	{
		return this.f7418P16Ki67;
	}
	
	
	public void setF7418P16Ki67(String f7418P16Ki67)
	{
		this.f7418P16Ki67 = f7418P16Ki67;
	}
	
	
	public String getF7419L1()
	{
		return this.f7419L1;
	}
	
	
	public void setF7419L1(String f7419L1)
	{
		this.f7419L1 = f7419L1;
	}
	
	
	public String getF7422Chlamydien()
	{
		return this.f7422Chlamydien;
	}
	
	
	public void setF7422Chlamydien(String f7422Chlamydien)
	{
		this.f7422Chlamydien = f7422Chlamydien;
	}
	
	
	public String getF7425ExtragynaekologischeZytologie()
	{
		return this.f7425ExtragynaekologischeZytologie;
	}
	
	
	public void setF7425ExtragynaekologischeZytologie(String f7425ExtragynaekologischeZytologie)
	{
		this.f7425ExtragynaekologischeZytologie = f7425ExtragynaekologischeZytologie;
	}
	
	
	public String getF7426NeisseriaGonorrhoeae()
	{
		return this.f7426NeisseriaGonorrhoeae;
	}
	
	
	public void setF7426NeisseriaGonorrhoeae(String f7426NeisseriaGonorrhoeae)
	{
		this.f7426NeisseriaGonorrhoeae = f7426NeisseriaGonorrhoeae;
	}
	
	
	/**
	 * Returns the list itself rather than a copy. Adding to it changes what wandleInText writes.
	 */
	public List<HpvTyp> getF7402HrTypen()
	{
		return this.f7402HrTypen;
	}
	
	
	public List<HpvTyp> getF7404LrTypen()
	{
		return this.f7404LrTypen;
	}
	
	
	/**
	 * Only appends to or inserts into the three lists and never clears them, so all three must be
	 * non-null and mutable. ldt3Version must be non-null because a method is called on it.
	 * konvertierungsmethode and testIdent may be null, since they are only passed to equals on
	 * constants.
	 */
	public void wandleInText(List<String> ergebnistextVorsatzzeilen, List<String> ergebnistextZusatzzeilen, List<String> ergebnistextZusatzzeilenWeitere,
		boolean mitUeberschrift, Ldt3Version ldt3Version, String konvertierungsmethode, String testIdent)
	{
		// From version 3.2.13 on, per-type lines include the extra value from
		// ermittleHpvTypOderGruppe. Older versions get the shorter labels.
		boolean abLdt3213 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_13);
		
		// The sizes before any additions mark where this call's lines begin, so the heading can be
		// inserted in front of them later.
		int vorsatzzeilenVorher = ergebnistextVorsatzzeilen.size();
		int zusatzzeilenVorher = ergebnistextZusatzzeilen.size();
		int zusatzzeilenWeitereVorher = ergebnistextZusatzzeilenWeitere.size();
		
		// HPV lines are gathered here first so the "Einzelergebnisse:" label can be added only
		// when at least one HPV line exists.
		List<String> einzelergebniszeilen = new ArrayList<>();
		
		// Ergebnistexte für HPV-Gesamtergebnisse holen
		String hpvHrGesamtAlsText = Ldt3Konvertierung.formatiereHpvGesamtergebnisAlsText(this.f7401HrGesamtergebnis, ldt3Version);
		String hpvLrGesamtAlsText = Ldt3Konvertierung.formatiereHpvGesamtergebnisAlsText(this.f7403LrGesamtergebnis, ldt3Version);
		
		// A null or empty formatted overall result produces no line. The per-type lines below are
		// still written.
		if (!CommonHelpers.istNullOderLeer(hpvHrGesamtAlsText))
		{
			einzelergebniszeilen.add(String.format("HPV High-Risk: %s", hpvHrGesamtAlsText));
		}
		
		for (HpvTyp hrTyp : this.f7402HrTypen)
		{
			String typ = hrTyp.f7402F7404Typ;
			// The result falls back in three steps: the E169 formatting if it returns a value,
			// else the raw result if it is not null or whitespace, else "UNBEKANNT". For example,
			// a result of "   " that E169 formatting does not map ends up as "UNBEKANNT".
			String ergebnis = Ldt3Konvertierung.formatiereErgebnisFuerE169(hrTyp.f7401F7403Ergebnis).
				orElse(CommonHelpers.wertWennNichtNullOderWhitespace(hrTyp.f7401F7403Ergebnis).orElse("UNBEKANNT"));
			
			// Example: typ "16" with result "positiv" gives "HPV Typ 16: positiv" before 3.2.13.
			// From 3.2.13 on it gives "HPV High-Risk X 16: positiv", where X is whatever
			// ermittleHpvTypOderGruppe returns for "16".
			if (abLdt3213)
			{
				einzelergebniszeilen.add(String.format("HPV High-Risk %s %s: %s", Ldt3Konvertierung.ermittleHpvTypOderGruppe(typ), typ, ergebnis));
			}
			else
			{
				einzelergebniszeilen.add(String.format("HPV Typ %s: %s", typ, ergebnis));
			}
		}
		
		if (!CommonHelpers.istNullOderLeer(hpvLrGesamtAlsText))
		{
			einzelergebniszeilen.add(String.format("HPV Low-Risk: %s", hpvLrGesamtAlsText));
		}
		
		// Same fallback chain as the high-risk loop. Before 3.2.13 the label here is "HPV
		// Low-Risk-Typ" rather than "HPV Typ".
		for (HpvTyp lrTyp : this.f7404LrTypen)
		{
			String typ = lrTyp.f7402F7404Typ;
			String ergebnis = Ldt3Konvertierung.formatiereErgebnisFuerE169(lrTyp.f7401F7403Ergebnis).
				orElse(CommonHelpers.wertWennNichtNullOderWhitespace(lrTyp.f7401F7403Ergebnis).orElse("UNBEKANNT"));
			
			if (abLdt3213)
			{
				einzelergebniszeilen.add(String.format("HPV Low-Risk %s %s: %s", Ldt3Konvertierung.ermittleHpvTypOderGruppe(typ), typ, ergebnis));
			}
			else
			{
				einzelergebniszeilen.add(String.format("HPV Low-Risk-Typ %s: %s", typ, ergebnis));
			}
		}
		
		if (!einzelergebniszeilen.isEmpty())
		{
			// The label line is added only when both the conversion method and the test ident
			// equal the constants. Otherwise the HPV lines are appended directly.
			if (Ldt3Konvertierung.KONVERTIERUNGSMETHODE_PEGASUS.equals(konvertierungsmethode) && Ldt3Konvertierung.HPV_TESTIDENT.equals(testIdent))
			{
				ergebnistextVorsatzzeilen.add("Einzelergebnisse:");
			}
			ergebnistextVorsatzzeilen.addAll(einzelergebniszeilen);
		}
		
		// The coding is shown only together with a group. A coding without a group is dropped.
		// Example: group "A" and coding "B" give "Gruppe: A (Codierung: B)".
		if (!CommonHelpers.istNullOderLeer(this.f7414Gruppe))
		{
			String gruppeMitKodierung = this.f7414Gruppe;
			if (!CommonHelpers.istNullOderLeer(this.f7413CodierungDerGruppe))
			{
				gruppeMitKodierung = gruppeMitKodierung + " (Codierung: " + this.f7413CodierungDerGruppe + ")";
			}
			ergebnistextZusatzzeilenWeitere.add("Gruppe: " + gruppeMitKodierung);
		}
		
		if (!CommonHelpers.istNullOderLeer(this.f7418P16Ki67))
		{
			// p16/Ki67, L1, Chlamydien and Neisseria gonorrhoeae all go through E062 formatting,
			// while the extragynaecological value uses E063. Each line is added only if its raw
			// value is not null or empty.
			ergebnistextZusatzzeilenWeitere.add("p16/Ki67: " + Ldt3Konvertierung.formatiereErgebnisFuerE062(this.f7418P16Ki67));
		}
		
		if (!CommonHelpers.istNullOderLeer(this.f7419L1))
		{
			ergebnistextZusatzzeilenWeitere.add("L1: " + Ldt3Konvertierung.formatiereErgebnisFuerE062(this.f7419L1));
		}
		
		if (!CommonHelpers.istNullOderLeer(this.f7422Chlamydien))
		{
			ergebnistextZusatzzeilenWeitere.add("Chlamydien: " + Ldt3Konvertierung.formatiereErgebnisFuerE062(this.f7422Chlamydien));
		}
		
		if (!CommonHelpers.istNullOderLeer(this.f7425ExtragynaekologischeZytologie))
		{
			ergebnistextZusatzzeilenWeitere.add("Extragynäkologische Zytologie: " +
				Ldt3Konvertierung.formatiereErgebnisFuerE063(this.f7425ExtragynaekologischeZytologie));
		}
		
		if (!CommonHelpers.istNullOderLeer(this.f7426NeisseriaGonorrhoeae))
		{
			ergebnistextZusatzzeilenWeitere.add("Neisseria Gonorrhoeae: " +
				Ldt3Konvertierung.formatiereErgebnisFuerE062(this.f7426NeisseriaGonorrhoeae));
		}
		
		// The lists are checked in order, so when both the preface list and the further list grew,
		// the heading goes only into the preface list. Inserting at the recorded index keeps
		// earlier caller lines above it. Example: a preface list with 2 lines that gained 3 gets
		// the heading at index 2. If nothing was added, no heading is written.
		if (mitUeberschrift)
		{
			// Überschrift vor die erste neu hinzugefügte Zeile der ersten befüllten Liste setzen
			String ueberschrift = "Untersuchungsergebnis Zytologie:";
			if (ergebnistextVorsatzzeilen.size() > vorsatzzeilenVorher)
			{
				ergebnistextVorsatzzeilen.add(vorsatzzeilenVorher, ueberschrift);
			}
			else if (ergebnistextZusatzzeilen.size() > zusatzzeilenVorher)
			{
				ergebnistextZusatzzeilen.add(zusatzzeilenVorher, ueberschrift);
			}
			else if (ergebnistextZusatzzeilenWeitere.size() > zusatzzeilenWeitereVorher)
			{
				ergebnistextZusatzzeilenWeitere.add(zusatzzeilenWeitereVorher, ueberschrift);
			}
		}
	}
}
