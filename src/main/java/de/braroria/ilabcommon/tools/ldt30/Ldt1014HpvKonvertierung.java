package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Holds the per-conversion state; the static constants below fix the testidents, text patterns and
 * type lists each parameter branch recognises.
 */
public class Ldt1014HpvKonvertierung {

	// Allgemeine Konvertierungsparameter
	private static final boolean HPPCRA_ERGEBNIS_IN_HPPCRB = true;
	private static final boolean HPPCR_EINZELERGEBNISSE_ZUSAMMENFASSEN = true;
	private static final boolean MOLIS3_EINZELERGEBNISSE_ZUSAMMENFASSEN = false;
	private static final boolean HPV_ALS_KLINISCHE_CHEMIE = false;
	private static final boolean ZUSAETZLICHE_TYPEN_AUSGEBEN = true;

	// Parameter für/nach MOLISVT
	private static final boolean HPVTYPEN_AUS_LISTE = true;
	private static final boolean HPVTYPEN_AUS_LISTE_MOLISVT_SEEGENE = false;
	private static final boolean HPVTYPEN_AUS_TEXT_MOLISVT_SEEGENE = false;
	private static final boolean HPVTYPEN_AUS_TEXT_MOLISVT_ROCHE = false;
	// Parameter für/nach PROMED1 Seegene
	private static final boolean HPVTYPEN_AUS_TEXT_PROMED1_SEEGENE = true;
	private static final boolean HPVTYPEN_AUS_TEXT_PROMED1_SEEGENE_NEGATIV_EINZELN = true;
	@Deprecated
	private static final boolean HPVTYPEN_AUS_LISTE_PROMED1_SEEGENE = false;
	// Parameter für/nach SWISSLAB1
	private static final boolean SWISSLAB1_18_MIT_45 = false;
	// Sonstige Parameter
	private static final boolean ZELLMATERIAL_NICHT_VERWERTBAR_SETZEN = false;
	
	// Allgemeine Konstanten
	private static final List<String> HPVTYPEN_MOLISVT_HPVOH = Arrays.asList(
			new String [] {
					"31", "33", "35", "39", "45", "51", "52", "56", "58", "59", "66", "68"
			});
	private static final List<String> HPVTYPEN_MOLISVT_HPPCR_LR = Arrays.asList(
			new String [] {
					"6", "11", "40", "42", "43", "44", "54", "61", "70"
			});
	private static final List<String> HPVTYPEN_MOLISVT_HPPCR_HR = Arrays.asList(
			new String [] {
					"16", "18", "26", "31", "33", "35", "39", "45", "51", "52", "53", "56", "58", "59", "66", "68", "69", "73", "82"
			});
	/**
	 * Fixed type lists returned by ermittleHpvTypenGesamt for the group-wide tests; from LDT3
	 * 3.2.10 they become a test's total type list, which decides which types get an extra negative
	 * or invalid entry and, from 3.2.13, the type string written for the others group.
	 */
	private static final List<String> HPVTYPEN_MOLIS1_HPVHRS = Arrays.asList(
			new String [] {
					"16", "18", "31", "33", "35", "39", "45", "51", "52", "56", "58", "59", "66", "68"
			});
	private static final List<String> HPVTYPEN_MOLIS2_HPVDNA = Arrays.asList(
			new String [] {
					"16", "18", "31", "33", "35", "39", "45", "51", "52", "56", "58", "59", "66", "68"
			});
	private static final List<String> HPVTYPEN_SWISSLAB1_PCRHPVHR = Arrays.asList(
			new String [] {
					"16", "18", "31", "33", "35", "39", "45", "51", "52", "56", "58", "59", "66", "68"
			});
	/**
	 * Lacks 16 and 18, matching HPVA, whose single result is stored as the others group, while
	 * HPV16 and HPV18 report those two types in their own tests.
	 */
	private static final List<String> HPVTYPEN_SWISSLAB2_HPVA = Arrays.asList(
			new String [] {
					"31", "33", "35", "39", "45", "51", "52", "56", "58", "59", "66", "68"
			});
	@Deprecated
	private static final List<String> HPVTYPEN_PROMED1_SEEGENE_HPLR = Arrays.asList(
			new String [] {
					"6", "11", "40", "42", "43", "44", "54", "61", "70"
			});
	@Deprecated
	private static final List<String> HPVTYPEN_PROMED1_SEEGENE_HPHR = Arrays.asList(
			new String [] {
					"16", "18", "31", "33", "35", "39", "45", "51", "52", "56", "58", "59", "66", "68"
			});
	/**
	 * Like the HPVA list, without 16 and 18: HPOTSC is stored as the others group, while HP16SC
	 * and HP18SC carry those two types.
	 */
	private static final List<String> HPVTYPEN_PROMED1_ROCHE_HPOTSC = Arrays.asList(
			new String [] {
					"31", "33", "35", "39", "45", "51", "52", "56", "58", "59", "66", "68"
			});
	/**
	 * Without 16 and 18 as well: HPOTAM becomes the others group and HP16PM/HP18PM carry the
	 * single types.
	 */
	private static final List<String> HPVTYPEN_OSM1_HPOTAM = Arrays.asList(
			new String [] {
					"31", "33", "35", "39", "45", "51", "52", "56", "58", "59", "66", "68"
			});
	/**
	 * Substitute type strings used when no concrete type list is known: UNBEKANNT for a group
	 * covering every type, ANDEREUNBEKANNT for the others group once 16 and 18 are removed.
	 */
	private static final String ERSATZWERT_HPV_TYPEN_UNBEKANNT = "UNBEKANNT";
	private static final String ERSATZWERT_HPV_TYPEN_ANDERE_UNBEKANNT = "ANDEREUNBEKANNT";

	// Konstanten für/nach MOLISVT
	// (Id in 8470) Zeilen, die v.a. eine Liste von Hochrisiko-Typen beinhalten:
	private static final Pattern HPV_HR_TYPEN_GESAMT_PATTERN_MOLISVT_HPVOH = Pattern.compile("(?i)Erfasst werden die high-risk Typen:\\s*((?:\\d+[,\\s]\\s*)*(?:und\\s*\\d+))");
	private static final Pattern HPV_HR_TYPEN_GESAMT_PATTERN_MOLISVT_HPPCR = Pattern.compile("(?i)\\(Virustypen:\\s*(.+?)\\)");
	// Liste aller Typen im Hinweistext für PROMED1/Seegene (in eckigen Klammern)
	private static final Pattern HPV_TYPEN_GESAMT_PATTERN_PROMED1_SEEGENE = Pattern.compile("(?i)Der Test umfasst folgende Subtypen:\\s*\\[([^\\]]*)\\]");
	// Zeilen, die (auch) einen Hinweis auf den gefundenen Typ beinhalten:
	private static final Pattern HPV_HRLR_TYP_PATTERN_MOLISVT = Pattern.compile("(?i)^Nachweis von (Hochrisiko|Niedrigrisiko)-HP-Virus-DNA Typ\\W.*");
	/**
	 * Finds every digit run in a collected note section; each run is taken as one type, e.g. "Typ
	 * 16, 31." yields "16" and "31".
	 */
	private static final Pattern HPV_HRLR_TYP_PATTERN_MOLISVT_TYPEN = Pattern.compile("\\d+");
	/**
	 * Markers where the HR and LR sections of a collected note begin; neither contains a digit, so
	 * cutting at them adds no spurious types.
	 */
	private static final String HPV_HR_TYP_TRENNER_MOLISVT = "Hochrisiko-HP-Virus-DNA";
	private static final String HPV_LR_TYP_TRENNER_MOLISVT = "Niedrigrisiko-HP-Virus-DNA";
	/**
	 * Type string written for an others result of the MOLISVT groups before LDT3 3.2.13, returned
	 * by HpvTestgruppe.ermittleTypAndereHrOderNull; the later constants play the same role for
	 * their groups.
	 */
	private static final String HPV_HR_TYP_MOLISVT_ANDERE = "90";
	// Konstanten für/nach MOLIS1
	private static final Pattern HPV_HR_TYP_PATTERN_MOLIS1_MATCH = Pattern.compile("(?i)positiv, +Typ .*");
	/**
	 * Matches the whole line when it reads like "positiv (kein Typ ...", which alone marks other
	 * positive HR types without naming any.
	 */
	private static final Pattern HPV_HR_TYP_PATTERN_MOLIS1_MATCH_ANDERE = Pattern.compile("(?i)positiv +\\(kein Typ .*");
	private static final Pattern HPV_HR_TYP_PATTERN_MOLIS1_TYPEN = Pattern.compile("\\d+");
	/**
	 * Searched for, not matched, inside a "positiv, Typ ..." line; the surrounding spaces mean
	 * only the separate word "weitere" or "weiterer" sets anderePositiv.
	 */
	private static final Pattern HPV_HR_TYP_PATTERN_MOLIS1_TYPEN_ANDERE = Pattern.compile("(?i) weitere[r]? ");
	// Konstanten für/nach MOLIS2
	private static final Pattern HPV_HR_TYP_PATTERN_MOLIS2_MATCH = Pattern.compile("(?i)positiv,( anderer Hoch-Risiko)? HPV[- ]Typ( .*)?");
	private static final Pattern HPV_HR_TYP_PATTERN_MOLIS2_TYPEN = Pattern.compile("\\d+");
	/**
	 * Same role for MOLIS2 with the separate word "andere" or "anderer", as in "positiv, anderer
	 * Hoch-Risiko HPV-Typ".
	 */
	private static final Pattern HPV_HR_TYP_PATTERN_MOLIS2_TYPEN_ANDERE = Pattern.compile("(?i) andere[r]? ");
	private static final String HPV_HR_TYP_MOLIS1_ANDERE = "90";
	private static final String HPV_HR_TYP_MOLIS2_ANDERE = "90";
	// Konstanten für/nach PROMED1/Roche
	private static final String HPV_HR_TYP_PROMED1_ANDERE = "90";
	// Konstanten für/nach OSM1
	private static final String HPV_HR_TYP_OSM1_ANDERE = "90";
	// Konstanten für/nach SWISSLAB1
	private static final String HPV_HR_TYP_SWISSLAB1_ANDERE = "90";
	// Konstanten für/nach SWISSLAB2
	private static final String HPV_HR_TYP_SWISSLAB2_ANDERE = "90";

	// Konstanten für MOLISVT
	private static final String TESTIDENT_MOLISVT_HPVB16 = "HPVB16";
	private static final String TESTIDENT_MOLISVT_HPVB18 = "HPVB18";
	private static final String TESTIDENT_MOLISVT_HPVOH = "HPVOH";
	private static final String TESTIDENT_MOLISVT_HPPCRA = "HPPCRA";
	private static final String TESTIDENT_MOLISVT_HPPCRB = "HPPCRB";
	private static final String TESTIDENT_MOLISVT_HPVPCRZ = "HPVPCRZ";
	/**
	 * Type-specific LR tests, e.g. "HPVA6S": group 1 holds the type, here "6"; the match is
	 * case-insensitive and covers the whole ident.
	 */
	private static final Pattern TESTIDENT_MOLISVT_HPVAXS = Pattern.compile("(?i)^HPVA(\\d+)S$");
	/**
	 * Type-specific HR tests, e.g. "HPVB31S" gives type "31"; checked before the LR pattern in
	 * leseObj0063UeZytologieEin and also used in setzeHpvFelder to find the tests to merge.
	 */
	private static final Pattern TESTIDENT_MOLISVT_HPVBXS = Pattern.compile("(?i)^HPVB(\\d+)S$");
	// Konstanten für MOLIS1
	private static final String TESTIDENT_MOLIS1_HPVHRS = "HPVHRS";
	// Konstanten für MOLIS2
	private static final String TESTIDENT_MOLIS2_HPVDNA = "HPVDNA";
	// Konstanten für PROMED1/Roche
	private static final String TESTIDENT_PROMED1_HP16SC = "HP16SC";
	private static final String TESTIDENT_PROMED1_HP18SC = "HP18SC";
	private static final String TESTIDENT_PROMED1_HPOTSC = "HPOTSC";
	// Konstanten für PROMED1/Seegene
	private static final String TESTIDENT_PROMED1_HPHR = "HPHR";
	private static final String TESTIDENT_PROMED1_HPLR = "HPLR";
	private static final String TESTIDENT_PROMED1_HPHSUB = "HPHSUB";
	private static final String TESTIDENT_PROMED1_HPLSUB = "HPLSUB";
	@Deprecated
	private static final String TESTIDENT_PROMED1_HPVSUB = "HPVSUB";
	// Konstanten für OSM1
	private static final String TESTIDENT_OSM1_HP16PM = "HP16PM";
	private static final String TESTIDENT_OSM1_HP18PM = "HP18PM";
	private static final String TESTIDENT_OSM1_HPOTAM = "HPOTAM";
	// Konstanten für SWISSLAB1
	private static final String TESTIDENT_SWISSLAB1_HPV16 = "HPV16";
	private static final String TESTIDENT_SWISSLAB1_HPV18 = "HPV18";
	// Allgemeines Pattern für die Testidents des HPV-HR-Gesamtergebnisses (SWISSLAB1)
	private static final Pattern PATTERN_TESTIDENTS_SWISSLAB1_HPV_HRGESAMT = Pattern.compile("(?i)PCRHPVHR(?:A|KZ|KK)?");
	// Konstanten für SWISSLAB2
	private static final String TESTIDENT_SWISSLAB2_HPV16 = "HPV16";
	private static final String TESTIDENT_SWISSLAB2_HPV18 = "HPV18";
	private static final String TESTIDENT_SWISSLAB2_HPVA = "HPVA";

	// Patterns für die Interpretation von PROMED1-Antworten
	@Deprecated
    private static final String PATTERNSTRING_PROMED1_SEEGENE_SCHRITT2 = "^(?:(Low-risk|High-risk|Intermediate-risk)(?:\\s+))?HPV-Genotyp(?:en)?:\\s+((?:\\d|,| |und|\\n)+)";
	/**
	 * Step 1 of the older note parser: finds a heading such as "Folgender ... HPV-Typ wurde
	 * nachgewiesen:", optionally with a quoted group word in group 1, followed by one or more
	 * step-2 blocks captured whole in group 2; (?m) lets ^ match at each line start because the
	 * notes are joined with newlines.
	 */
	@Deprecated
    private static final Pattern PATTERN_PROMED1_SEEGENE_SCHRITT1 = Pattern.compile("(?m)(?i)^(?:Folgender\\s+|Eine\\s+Mischinfektion\\s+mit\\s+folgenden\\s+)(?:\\\"?([\\w-]*)\\\"?\\s+)?HPV-Typ(?:en)?\\s+wurde\\s+nachgewiesen:\\s+((?:" + PATTERNSTRING_PROMED1_SEEGENE_SCHRITT2 + ")+)");
	/**
	 * Step 2 runs over the text captured by step 1: each block names an optional risk word (group
	 * 1) and a run of digits, commas, spaces, "und" and newlines (group 2).
	 */
	@Deprecated
    private static final Pattern PATTERN_PROMED1_SEEGENE_SCHRITT2 = Pattern.compile("(?m)(?i)" + PATTERNSTRING_PROMED1_SEEGENE_SCHRITT2);
	/**
	 * Step 3 picks the numbers from a step-2 digit run; two digit runs separated only by
	 * whitespace form one match, and the caller strips all non-digits, so "5 8" becomes "58".
	 */
	@Deprecated
    private static final Pattern PATTERN_PROMED1_SEEGENE_SCHRITT3 = Pattern.compile("(?m)(?i)(?:,|und)*(\\d+\\s+\\d+|\\d+)");

	/**
	 * MOLIS3 field codes that count as relevant; a row with any of them in its 9901 lines marks
	 * its result object as having data read, which makes it a preferred target in
	 * setzeHpvFelderFuerMolis3.
	 */
	protected static final List<String> MOLIS3_FELDER_FUER_OBJ_0063 = Arrays.asList(new String[] {
			"7400",	// HPV-Befund (positiv/negativ/...)
			"7401",	// HR-Gesamt
			"7402",	// HR-Einzeltyp
			"7403",	// LR-Gesamt
			"7404",	// LR-Einzeltyp
			"7418",	// Ergebnis P16/Ki67-Zytologie
			"7419",	// Ergebnis L1-ELISA-Test
			"7422",	// Ergebnis Chlamydien
			"7425",	// Indikat. Erg. Extragynäkol. Zytologie
			"7426",	// Erreger Neisseria gonorrhoeae
	});

	/**
	 * Collected tests per group for every parameter except MOLIS3; filled by
	 * leseObj0063UeZytologieEin, then merged in place and consumed by setzeHpvFelder.
	 */
	private final HpvDaten hpvDaten = new HpvDaten();
	private final HpvDatenMolis3 hpvDatenMolis3Zusammengefasst = new HpvDatenMolis3();
	/**
	 * MOLIS3 data per result object in insertion order, so output follows read order; a later row
	 * for an equal key replaces the earlier entry but keeps its position.
	 */
	private final Map<LdtObjekt, HpvDatenMolis3> hpvDatenMolis3NachTest = new LinkedHashMap<>();
	private final LdtDatenpaket ldtDatenpaket;
	/**
	 * Decides the output shape throughout: type filling from 3.2.10, totals in 7401/7403 up to
	 * 3.2.12, per-type nesting and type strings from 3.2.13, and 7414/7413 from 3.2.15.
	 */
	private final Ldt3Version ldt3Version;
	private final List<Ldt1014Feld> anforderungenTestsLdt1014;
	private final Stammdaten stammdaten;
	private final IDGenerator idGenerator;
	/**
	 * A private copy of the parameter strings; every branch decision uses contains() on it, so
	 * order and duplicates have no effect.
	 */
	private final List<String> konvertierungsmethodeParameter = new ArrayList<>();

	public Ldt1014HpvKonvertierung(LdtDatenpaket ldtDatenpaket, Ldt3Version ldt3Version, List<Ldt1014Feld> anforderungenTestsLdt1014, Stammdaten stammdaten, IDGenerator idGenerator, List<String> konvertierungsmethodeParameter) {
		this.ldtDatenpaket = ldtDatenpaket;
		this.ldt3Version = ldt3Version;
		this.anforderungenTestsLdt1014 = anforderungenTestsLdt1014;
		this.stammdaten = stammdaten;
		this.idGenerator = idGenerator;
		// A null parameter list leaves this list empty; then no branch of
		// leseObj0063UeZytologieEin matches and setzeHpvFelder has nothing to write.
		if (null != konvertierungsmethodeParameter) {
			this.konvertierungsmethodeParameter.addAll(konvertierungsmethodeParameter);
		}
	}

	/**
	 * Returns the live collection object, so changes made through it affect the later
	 * setzeHpvFelder call.
	 */
	protected HpvDaten getHpvDaten() {
		return hpvDaten;
	}

	/**
	 * Answers true unless MOLIS3 or MEDAT1 is set, in which case the decision is delegated to
	 * Ldt1014KfeKonvertierung for object "Obj_0063".
	 */
	public boolean pruefeObObj0063ErstelltWerdenSoll(Ldt1014Feld testZeile) {
		boolean obj0063Erstellen = true;
		// MOLIS3 is checked first, so with both MOLIS3 and MEDAT1 present only the MOLIS3 rule
		// applies.
		if (konvertierungsmethodeParameter.contains("MOLIS3")) {
			obj0063Erstellen = Ldt1014KfeKonvertierung.pruefeObObjektErstelltWerdenSollMolis3(testZeile, "Obj_0063");
		} else if (konvertierungsmethodeParameter.contains("MEDAT1")) {
			obj0063Erstellen = Ldt1014KfeKonvertierung.pruefeObObjektErstelltWerdenSollMedat1(testZeile, anforderungenTestsLdt1014, "Obj_0063");
		}
		return obj0063Erstellen;
	}

	/**
	 * Records one test row for the active parameter. The branches run in a fixed order (MOLISVT,
	 * MOLIS1, MOLIS2, MOLIS3, PROMED1, OSM1, SWISSLAB1, SWISSLAB2) and only the first matching one
	 * runs; MOLIS1 and MOLIS2 also require their testident, so a non-matching ident falls through
	 * to the later checks. Within a branch, unknown testidents are ignored and nothing is
	 * recorded.
	 */
	public void leseObj0063UeZytologieEin(String testidentOderAnforderung, String testbezeichnung, Ldt1014Feld testZeile, LdtObjekt oUntersuchungsergebnis, String materialProbengefaessIdent) {
		List<String> materialProbengefaessIdents = new ArrayList<>();
		// The probe ident becomes a one-element list, or an empty list when null; the same list
		// object is shared by the test and later by its HpvErgebnisTest.
		if (null != materialProbengefaessIdent) {
			materialProbengefaessIdents.add(materialProbengefaessIdent);
		}

		if (konvertierungsmethodeParameter.contains("MOLISVT")) {
			
			// The type comes from characters 4 and 5 of the ident, so "HPVB16" gives "16"; the
			// single result equals the test's HR total.
			if (TESTIDENT_MOLISVT_HPVB16.equals(testidentOderAnforderung) || TESTIDENT_MOLISVT_HPVB18.equals(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerMolisVT(testZeile);
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(testidentOderAnforderung.substring(4, 6)), hpvDatenTest.hpvHrGesamtergebniswert));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLISVT_16_18_OTHERS).tests.add(hpvDatenTest);
			}
			else if (TESTIDENT_MOLISVT_HPVOH.equals(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerMolisVT(testZeile);
				// HPVOH reports only the others group; its value is the HR total read from the
				// first result line.
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), hpvDatenTest.hpvHrGesamtergebniswert));
				
				hpvDatenTest.hrTypenGesamt.addAll(ermittleHpvTypenGesamtFuerMolisVTHPVOH(testZeile));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLISVT_16_18_OTHERS).tests.add(hpvDatenTest);
			}
			else if (TESTIDENT_MOLISVT_HPPCRA.equals(testidentOderAnforderung) || TESTIDENT_MOLISVT_HPPCRB.equals(testidentOderAnforderung)) {
				// HPPCRA sets only the LR total and HPPCRB only the HR total, but both parse HR
				// and LR types from the notes, so either test can carry positive types of both
				// risk groups.
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);

				// Gesamt-Ergebnis
				if (TESTIDENT_MOLISVT_HPPCRA.equals(testidentOderAnforderung)) {
					hpvDatenTest.hpvLrGesamtergebniswert = ermittleHpvErgebnisFuerMolisVT(testZeile);
				}
				if (TESTIDENT_MOLISVT_HPPCRB.equals(testidentOderAnforderung)) {
					hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerMolisVT(testZeile);
				}

				// positive Einzeltests
				HpvTypen hpvTypenPositiv = ermittleHpvHrLrTypenFuerMolisVT(testZeile);
				// Types named in the 8470 notes are recorded as positive without checking the
				// total; setzeLdt3HpvFelder later raises the total to "1" when any of them is
				// positive.
				for (String typ : hpvTypenPositiv.hrTypen) {
					hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(typ), HpvErgebniswert.POSITIV));
				}
				for (String typ : hpvTypenPositiv.lrTypen) {
					hpvDatenTest.lrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(typ), HpvErgebniswert.POSITIV));
				}

				if (TESTIDENT_MOLISVT_HPPCRA.equals(testidentOderAnforderung)) {
					hpvDatenTest.lrTypenGesamt.addAll(ermittleHpvTypenGesamtFuerMolisVTHPPCR(testZeile));
				} else {
					hpvDatenTest.hrTypenGesamt.addAll(ermittleHpvTypenGesamtFuerMolisVTHPPCR(testZeile));
				}

				// Test im Datenmodell hinterlegen
				hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLISVT_HPPCR).tests.add(hpvDatenTest);
			}
			else if (TESTIDENT_MOLISVT_HPVPCRZ.equals(testidentOderAnforderung)) {
				// HPVPCRZ only contributes a negative or invalid total; it is kept as a test so
				// setzeHpvFelder can use it as merge target.
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);

				// Gesamt-Ergebnis: nur negative oder ungültige Ergebnisse übernehmen
				HpvErgebniswert hpvErgebniswert = ermittleHpvErgebnisFuerMolisVT(testZeile);
				// A positive or unrecognised result leaves both totals null; uebernehmeHpvDaten
				// later copies a source total into a null target, so the merged tests then supply
				// the value.
				if (HpvErgebniswert.NEGATIV == hpvErgebniswert || HpvErgebniswert.INVALID == hpvErgebniswert) {
					hpvDatenTest.hpvLrGesamtergebniswert = hpvErgebniswert;
					hpvDatenTest.hpvHrGesamtergebniswert = hpvErgebniswert;
				}

				// Test im Datenmodell hinterlegen
				hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLISVT_HPPCR).tests.add(hpvDatenTest);
			}
			else {
				// Typspezifische Ergebnisse
				Matcher matcherHr = TESTIDENT_MOLISVT_HPVBXS.matcher(testidentOderAnforderung);
				// Both matchers are prepared, but the HR pattern (HPVB) is tried first; an ident
				// matching neither is ignored.
				Matcher matcherLr = TESTIDENT_MOLISVT_HPVAXS.matcher(testidentOderAnforderung);	// HPVAxS

				if (matcherHr.matches()) {
					String typ = matcherHr.group(1);

					HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
					HpvErgebniswert ergebnis = ermittleHpvErgebnisFuerMolisVT(testZeile);
					hpvDatenTest.hpvHrGesamtergebniswert = ergebnis;
					hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(typ), ergebnis));

					// Test im Datenmodell hinterlegen
					hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLISVT_HPPCR).tests.add(hpvDatenTest);
					// This flag tells setzeHpvFelder to merge all type-specific tests into one
					// target instead of just folding HPPCRA into HPPCRB.
					hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLISVT_HPPCR).molisvtHppcrbEinzeltestVorhanden = true;
				}
				else if (matcherLr.matches()) {
					String typ = matcherLr.group(1);

					HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
					HpvErgebniswert ergebnis = ermittleHpvErgebnisFuerMolisVT(testZeile);
					hpvDatenTest.hpvLrGesamtergebniswert = ergebnis;
					hpvDatenTest.lrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(typ), ergebnis));

					// Test im Datenmodell hinterlegen
					hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLISVT_HPPCR).tests.add(hpvDatenTest);
					hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLISVT_HPPCR).molisvtHppcraEinzeltestVorhanden = true;
				}
			}

		}
		else if (konvertierungsmethodeParameter.contains("MOLIS1") && TESTIDENT_MOLIS1_HPVHRS.equalsIgnoreCase(testidentOderAnforderung)) {
			HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
			hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerMolis1(testZeile);

			HpvTypen hpvTypenPositiv = ermittleHpvHrTypenFuerMolis1(testZeile);
			for (String typ : hpvTypenPositiv.hrTypen) {
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(typ), HpvErgebniswert.POSITIV));
			}
			// "weitere" in the text or a "positiv (kein Typ ..." line adds a positive others
			// result next to any named types.
			if (hpvTypenPositiv.anderePositiv) {
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), HpvErgebniswert.POSITIV));
			}
			
			// Test im Datenmodell hinterlegen
			hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLIS1).tests.add(hpvDatenTest);
		}
		else if (konvertierungsmethodeParameter.contains("MOLIS2") && TESTIDENT_MOLIS2_HPVDNA.equalsIgnoreCase(testidentOderAnforderung)) {
			HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
			hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerMolis2(testZeile);

			HpvTypen hpvTypenPositiv = ermittleHpvHrTypenFuerMolis2(testZeile);
			for (String typ : hpvTypenPositiv.hrTypen) {
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(typ), HpvErgebniswert.POSITIV));
			}
			if (hpvTypenPositiv.anderePositiv) {
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), HpvErgebniswert.POSITIV));
			}
			
			// Test im Datenmodell hinterlegen
			hpvDaten.fuerTestgruppe(HpvTestgruppe.MOLIS2).tests.add(hpvDatenTest);
		}
		else if (konvertierungsmethodeParameter.contains("MOLIS3")) {
			leseDatenFuerMolis3Ein(testZeile, oUntersuchungsergebnis, materialProbengefaessIdent);
		}
		else if (konvertierungsmethodeParameter.contains("PROMED1")) {
			// The type comes from characters 2 and 3 of the ident, e.g. "HP18SC" gives "18"; the
			// single result mirrors the HR total.
			if (TESTIDENT_PROMED1_HP16SC.equalsIgnoreCase(testidentOderAnforderung) || TESTIDENT_PROMED1_HP18SC.equalsIgnoreCase(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerPromed1Roche(testZeile);
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(testidentOderAnforderung.substring(2, 4)), hpvDatenTest.hpvHrGesamtergebniswert));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.PROMED1_ROCHE).tests.add(hpvDatenTest);
			}
			else if (TESTIDENT_PROMED1_HPOTSC.equals(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerPromed1Roche(testZeile);
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), hpvDatenTest.hpvHrGesamtergebniswert));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.PROMED1_ROCHE).tests.add(hpvDatenTest);
			}
			else if (TESTIDENT_PROMED1_HPHR.equalsIgnoreCase(testidentOderAnforderung) || TESTIDENT_PROMED1_HPLR.equalsIgnoreCase(testidentOderAnforderung)
					|| TESTIDENT_PROMED1_HPHSUB.equalsIgnoreCase(testidentOderAnforderung) || TESTIDENT_PROMED1_HPLSUB.equalsIgnoreCase(testidentOderAnforderung)
					|| TESTIDENT_PROMED1_HPVSUB.equalsIgnoreCase(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);

				// Gesamt-Ergebnis
				if (TESTIDENT_PROMED1_HPHR.equals(testidentOderAnforderung)) {
					hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerPromed1Seegene(testZeile);
					// The total type list comes from the bracketed list in the 8470 notes, not
					// from the fixed lists used by the other groups.
					hpvDatenTest.hrTypenGesamt.addAll(ermittleHpvTypenGesamtFuerPromed1SeegeneHPLRHPHR(testZeile));
				}
				if (TESTIDENT_PROMED1_HPLR.equals(testidentOderAnforderung)) {
					hpvDatenTest.hpvLrGesamtergebniswert = ermittleHpvErgebnisFuerPromed1Seegene(testZeile);
					hpvDatenTest.lrTypenGesamt.addAll(ermittleHpvTypenGesamtFuerPromed1SeegeneHPLRHPHR(testZeile));
				}

				// positive Einzelergebnisse bei HPHSUB/HPLSUB
				if (TESTIDENT_PROMED1_HPHSUB.equals(testidentOderAnforderung) || TESTIDENT_PROMED1_HPLSUB.equals(testidentOderAnforderung)) {
					HpvTypen hpvTypenPositiv = ermittlePositiveHpvTypenPromed1SeegeneHPHSubHPLSub(testZeile, testidentOderAnforderung);
					for (String hrTyp : hpvTypenPositiv.hrTypen) {
						hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(hrTyp), HpvErgebniswert.POSITIV));
					}
					for (String lrTyp : hpvTypenPositiv.lrTypen) {
						hpvDatenTest.lrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(lrTyp), HpvErgebniswert.POSITIV));
					}
					for (String irTyp : hpvTypenPositiv.irTypen) {
						hpvDatenTest.irErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(irTyp), HpvErgebniswert.POSITIV));
					}
				}
				
				// Einzelergebnisse, sowie IR-Ergebnis, bei HPVSUB
				if (TESTIDENT_PROMED1_HPVSUB.equals(testidentOderAnforderung)) {
					HpvTypen hpvTypenPositiv = ermittlePositiveHpvTypenPromed1Seegene(testZeile);
					for (String hrTyp : hpvTypenPositiv.hrTypen) {
						hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(hrTyp), HpvErgebniswert.POSITIV));
					}
					for (String lrTyp : hpvTypenPositiv.lrTypen) {
						hpvDatenTest.lrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(lrTyp), HpvErgebniswert.POSITIV));
					}
					for (String irTyp : hpvTypenPositiv.irTypen) {
						hpvDatenTest.irErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(irTyp), HpvErgebniswert.POSITIV));
					}
				}

				// Test im Datenmodell hinterlegen
				hpvDaten.fuerTestgruppe(HpvTestgruppe.PROMED1_SEEGENE).tests.add(hpvDatenTest);
			}
		}
		else if (konvertierungsmethodeParameter.contains("OSM1")) {
			// Types from characters 2 and 3, e.g. "HP16PM" gives "16"; HPOTAM below becomes the
			// others group.
			if (TESTIDENT_OSM1_HP16PM.equals(testidentOderAnforderung) || TESTIDENT_OSM1_HP18PM.equals(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerOsm1(testZeile);
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(testidentOderAnforderung.substring(2, 4)), hpvDatenTest.hpvHrGesamtergebniswert));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.OSM1).tests.add(hpvDatenTest);
			}
			else if (TESTIDENT_OSM1_HPOTAM.equals(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerOsm1(testZeile);
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), hpvDatenTest.hpvHrGesamtergebniswert));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.OSM1).tests.add(hpvDatenTest);
			}
		}
		else if (konvertierungsmethodeParameter.contains("SWISSLAB1")) {
			// Matches "PCRHPVHR" alone or followed by A, KZ or KK, ignoring case and over the
			// whole ident; this test carries only the HR total, and its types are added from
			// HPV16/HPV18 during merging.
			if (PATTERN_TESTIDENTS_SWISSLAB1_HPV_HRGESAMT.matcher(testidentOderAnforderung).matches()) {	// HPV-HR-Gesamtbefund
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerSwisslab1(testZeile);
				hpvDaten.fuerTestgruppe(HpvTestgruppe.SWISSLAB1).tests.add(hpvDatenTest);
			}
			if (TESTIDENT_SWISSLAB1_HPV16.equals(testidentOderAnforderung) || TESTIDENT_SWISSLAB1_HPV18.equals(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerSwisslab1(testZeile);
				// Characters 3 and 4 give the type, so "HPV16" yields "16"; the single result
				// equals this test's own total.
				String typAusTestident = testidentOderAnforderung.substring(3, 5);
				HpvTyp typ = new HpvEinzeltyp(typAusTestident);
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(typ, hpvDatenTest.hpvHrGesamtergebniswert));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.SWISSLAB1).tests.add(hpvDatenTest);
			}
		}
		else if (konvertierungsmethodeParameter.contains("SWISSLAB2")) {
			if (TESTIDENT_SWISSLAB2_HPV16.equals(testidentOderAnforderung) || TESTIDENT_SWISSLAB2_HPV18.equals(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerSwisslab2(testZeile);
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp(testidentOderAnforderung.substring(3, 5)), hpvDatenTest.hpvHrGesamtergebniswert));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.SWISSLAB2).tests.add(hpvDatenTest);
			}
			else if (TESTIDENT_SWISSLAB2_HPVA.equals(testidentOderAnforderung)) {
				HpvDatenTest hpvDatenTest = new HpvDatenTest(testidentOderAnforderung, testbezeichnung, oUntersuchungsergebnis, materialProbengefaessIdents);
				hpvDatenTest.hpvHrGesamtergebniswert = ermittleHpvErgebnisFuerSwisslab2(testZeile);
				hpvDatenTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), hpvDatenTest.hpvHrGesamtergebniswert));
				hpvDaten.fuerTestgruppe(HpvTestgruppe.SWISSLAB2).tests.add(hpvDatenTest);
			}
		}
	}

	/**
	 * Reads a MOLIS3 row from its embedded 9901 lines of the form "LDT3F<code>=<value>" in two
	 * passes: the first only works out whether results precede or follow their types, the second
	 * collects values using that order. Unknown codes and malformed lines are skipped.
	 */
	private void leseDatenFuerMolis3Ein(Ldt1014Feld testZeile, LdtObjekt oUntersuchungsergebnis, String materialProbengefaessIdent) {
		
		// A new entry is made per row; a later row for the same object replaces it in
		// hpvDatenMolis3NachTest.
		HpvDatenMolis3 hpvDatenMolis3 = new HpvDatenMolis3();
		hpvDatenMolis3NachTest.put(oUntersuchungsergebnis, hpvDatenMolis3);
		// Obj_0063 objects are listed apart because setzeHpvFelderFuerMolis3 prefers them as
		// output target.
		if ("Obj_0063".equals(oUntersuchungsergebnis.getObjektident())) {
			hpvDatenMolis3.oUntersuchungsergebnisseObj0063.add(oUntersuchungsergebnis);
		}
		hpvDatenMolis3.oUntersuchungsergebnisseGesamt.add(oUntersuchungsergebnis);
		
		// Reihenfolge der Felder 7401 (Gesamtergebnis HR) und 7402 (HR-Typ) bestimmen.
		// (Wird die Reihenfolge innerhalb der Datei gewechselt, so ist das Ergebnis nicht eindeutig)
		ReihenfolgeErgebnisTyp reihenfolge7401 = ReihenfolgeErgebnisTyp.UNBEKANNT;
		// Reihenfolge der Felder 7403 (Gesamtergebnis LR) und 7404 (LR-Typ) bestimmen.
		ReihenfolgeErgebnisTyp reihenfolge7403 = ReihenfolgeErgebnisTyp.UNBEKANNT;
		boolean relevantesFeldErkannt = false;
		{
			boolean f7401Gefunden = false;
			boolean f7402Gefunden = false;
			boolean f7403Gefunden = false;
			boolean f7404Gefunden = false;
			// First pass: whichever of 7401 and 7402 (and of 7403 and 7404) appears first fixes
			// the order; later lines cannot change it once it is known.
			for (String f9901 : testZeile.getChildInhalte("9901")) {
				// The code must sit at characters 5 to 8 with '=' at index 9, e.g. "LDT3F7401=1"
				// gives code "7401" and value "1"; "LDT3F7401=" passes with an empty value.
				if (f9901.startsWith("LDT3F") && f9901.length() >= 10 && 9 == f9901.indexOf('=')) {
					String fk = f9901.substring(5, 9);
					
					switch (fk) {
					case "7401" :
						if (ReihenfolgeErgebnisTyp.UNBEKANNT == reihenfolge7401) {
							if (!f7402Gefunden) {
								reihenfolge7401 = ReihenfolgeErgebnisTyp.ERGEBNIS_VOR_TYP;
							}
						}
						f7401Gefunden = true;
						break;
					case "7402" :
						if (ReihenfolgeErgebnisTyp.UNBEKANNT == reihenfolge7401) {
							if (!f7401Gefunden) {
								reihenfolge7401 = ReihenfolgeErgebnisTyp.TYP_VOR_ERGEBNIS;
							}
						}
						f7402Gefunden = true;
						break;
					case "7403" :
						if (ReihenfolgeErgebnisTyp.UNBEKANNT == reihenfolge7403) {
							if (!f7404Gefunden) {
								reihenfolge7403 = ReihenfolgeErgebnisTyp.ERGEBNIS_VOR_TYP;
							}
						}
						f7403Gefunden = true;
						break;
					case "7404" :
						if (ReihenfolgeErgebnisTyp.UNBEKANNT == reihenfolge7403) {
							if (!f7403Gefunden) {
								reihenfolge7403 = ReihenfolgeErgebnisTyp.TYP_VOR_ERGEBNIS;
							}
						}
						f7404Gefunden = true;
						break;
					default :
						break;
					}
				}
			}
			// With no 7401 or 7402 at all, the default keeps the second pass on the result-first
			// path.
			if (ReihenfolgeErgebnisTyp.UNBEKANNT == reihenfolge7401) {
				// Default: 7401 enthält das Ergebnis, es folgen 0..n 7402-Felder
				reihenfolge7401 = ReihenfolgeErgebnisTyp.ERGEBNIS_VOR_TYP;
			}
			if (ReihenfolgeErgebnisTyp.UNBEKANNT == reihenfolge7403) {
				// Default: 7403 enthält das Ergebnis, es folgen 0..n 7404-Felder
				reihenfolge7403 = ReihenfolgeErgebnisTyp.ERGEBNIS_VOR_TYP;
			}
		}
		{
			// Second pass state: the latest result and pending type list per risk group, plus
			// flags that show when a new block starts so old types or results are not carried
			// over.
			HpvErgebniswert letztes7401 = null;
			List<String> letzte7402 = new ArrayList<>();
			HpvErgebniswert letztes7403 = null;
			List<String> letzte7404 = new ArrayList<>();
			boolean ergebnisVorTypGefunden7401 = false;
			boolean typVorErgebnisGefunden7401 = false;
			boolean ergebnisVorTypGefunden7403 = false;
			boolean typVorErgebnisGefunden7403 = false;

			for (String f9901 : testZeile.getChildInhalte("9901")) {
				if (f9901.startsWith("LDT3F") && f9901.length() >= 10 && 9 == f9901.indexOf('=')) {
					String fk = f9901.substring(5, 9);
					String inhalt = f9901.substring(10);
					boolean istRelevantesFeld = false;

					switch (fk) {
					case "7400" :	// HPV-Befund (positiv/negativ/...)
						// An empty or missing 7400 value becomes "1".
						hpvDatenMolis3.f7400HpvBefund = CommonHelpers.defaultwertWennNullOderLeer(inhalt, "1");
						break;
					case "7401" :	// HR-Gesamtergebnis
						// A 7401 after 7402 lines starts a new block, so the previous result is
						// dropped; within a block repeated 7401 values and the HR total are both
						// combined by priority, positive over invalid over negative.
						ergebnisVorTypGefunden7401 = true;
						if (typVorErgebnisGefunden7401) {	// 7402-Zeilen wurden bereits gesehen -> neuer Eintrag
							letztes7401 = null;
						}
						// Priorisierten Wert aus Ergebnis und vorherigem Ergebnis nehmen:
						letztes7401 = bestimmePriorisiertenErgebniswert(ermittleHpvErgebniswert(inhalt).orElse(null), letztes7401);
						hpvDatenMolis3.hpvHrGesamtergebniswert = bestimmePriorisiertenErgebniswert(letztes7401, hpvDatenMolis3.hpvHrGesamtergebniswert);
						
						// When types precede results, the pending type list is assigned now, or
						// INVALID if this 7401 gave no usable code.
						if (ReihenfolgeErgebnisTyp.TYP_VOR_ERGEBNIS == reihenfolge7401) {
							HpvErgebniswert ergebnis = (null == letztes7401) ? HpvErgebniswert.INVALID : letztes7401;
							uebernehmeInHpvHrLrErgebnisseMolis3(hpvDatenMolis3, letzte7402, ergebnis, HpvRiskTyp.HR);
						}
						typVorErgebnisGefunden7401 = false;
						break;
					case "7402" :	// HR-Typ
						// Trace with results first: 7401=1, 7402=16, 7402=18, 7401=2, 7402=31
						// gives 16 and 18 positive, 31 negative and an HR total of positive. Each
						// 7402 resends the whole pending list, which is harmless because merging
						// the same value again leaves it unchanged.
						typVorErgebnisGefunden7401 = true;
						if (ergebnisVorTypGefunden7401) {	// 7401-Zeilen wurden bereits gesehen
							letzte7402.clear();
						}
						letzte7402.add(inhalt);

						if (ReihenfolgeErgebnisTyp.ERGEBNIS_VOR_TYP == reihenfolge7401) {
							HpvErgebniswert ergebnis = (null == letztes7401) ? HpvErgebniswert.INVALID : letztes7401;
							uebernehmeInHpvHrLrErgebnisseMolis3(hpvDatenMolis3, letzte7402, ergebnis, HpvRiskTyp.HR);
						}

						ergebnisVorTypGefunden7401 = false;
						break;
					case "7403" :	// LR-Gesamtergebnis
						ergebnisVorTypGefunden7403 = true;
						if (typVorErgebnisGefunden7403) {	// 7404-Zeilen wurden bereits gesehen -> neuer Eintrag
							letztes7403 = null;
						}
						// Priorisierten Wert aus Ergebnis und vorherigem Ergebnis nehmen:
						letztes7403 = bestimmePriorisiertenErgebniswert(ermittleHpvErgebniswert(inhalt).orElse(null), letztes7403);
						hpvDatenMolis3.hpvLrGesamtergebniswert = bestimmePriorisiertenErgebniswert(letztes7403, hpvDatenMolis3.hpvLrGesamtergebniswert);
						
						if (ReihenfolgeErgebnisTyp.TYP_VOR_ERGEBNIS == reihenfolge7403) {
							HpvErgebniswert ergebnis = (null == letztes7403) ? HpvErgebniswert.INVALID : letztes7403;
							uebernehmeInHpvHrLrErgebnisseMolis3(hpvDatenMolis3, letzte7404, ergebnis, HpvRiskTyp.LR);
						}
						typVorErgebnisGefunden7403 = false;
						break;
					case "7404" :	// LR-Typ
						typVorErgebnisGefunden7403 = true;
						if (ergebnisVorTypGefunden7403) {	// 7403-Zeilen wurden bereits gesehen
							letzte7404.clear();
						}
						letzte7404.add(inhalt);

						if (ReihenfolgeErgebnisTyp.ERGEBNIS_VOR_TYP == reihenfolge7403) {
							HpvErgebniswert ergebnis = (null == letztes7403) ? HpvErgebniswert.INVALID : letztes7403;
							uebernehmeInHpvHrLrErgebnisseMolis3(hpvDatenMolis3, letzte7404, ergebnis, HpvRiskTyp.LR);
						}

						ergebnisVorTypGefunden7403 = false;
						break;
						
					// These fields keep only the last value found in the row.
					case "7418" :	// Ergebnis P16/Ki67-Zytologie
						hpvDatenMolis3.f7418P16Ki67 = inhalt;
						break;
					case "7419" :	// Ergebnis L1-ELISA-Test
						hpvDatenMolis3.f7419L1 = inhalt;
						break;
					case "7422" :	// Ergebnis / Erreger Chlamydien
						hpvDatenMolis3.f7422Chlamydien = inhalt;
						break;
					case "7425" :	// Indikat. Erg. Extragynäkol. Zytologie
						hpvDatenMolis3.f7425ExtragynaekologischeZytologie = inhalt;
						break;
					case "7426" :	// Erreger Neisseria gonorrhoeae
						hpvDatenMolis3.f7426NeisseriaGonorrhoeae = inhalt;
						break;
					default :
						break;
					}
					
					// Any code from MOLIS3_FELDER_FUER_OBJ_0063, including 7400 to 7404, marks the
					// row as relevant, even if its value was empty or unknown.
					if (MOLIS3_FELDER_FUER_OBJ_0063.contains(fk)) {
						istRelevantesFeld = true;
					}
					if (istRelevantesFeld) {
						relevantesFeldErkannt = true;
					}
				}
			}
		}
		
		// Only relevant rows mark their object as read and add their probe ident, which is added
		// once per entry.
		if (relevantesFeldErkannt) {
			hpvDatenMolis3.oUntersuchungsergebnisseDatenAusgelesen.add(oUntersuchungsergebnis);
			if (!hpvDatenMolis3.materialProbengefaessIdents.contains(materialProbengefaessIdent)) {
				hpvDatenMolis3.materialProbengefaessIdents.add(materialProbengefaessIdent);
			}
		}
		
	}

	/**
	 * Merges a type list into the HR or LR results of a MOLIS3 entry; types match by exact string,
	 * an existing entry gets the prioritised value and new types are appended in order. Any other
	 * risk type returns without change.
	 */
	private void uebernehmeInHpvHrLrErgebnisseMolis3(HpvDatenMolis3 hpvDatenMolis3, List<String> typen, HpvErgebniswert ergebnis, HpvRiskTyp hpvRiskGruppe) {
		
		List<HpvDatenTestErgebnisMolis3> gesamtergebnisse;
		if (HpvRiskTyp.HR == hpvRiskGruppe) {
			gesamtergebnisse = hpvDatenMolis3.hrErgebnisse;
		} else if (HpvRiskTyp.LR == hpvRiskGruppe) {
			gesamtergebnisse = hpvDatenMolis3.lrErgebnisse;
		} else {
			return;
		}
		
		for (String typ : typen) {
			boolean gefunden = false;
			for (HpvDatenTestErgebnisMolis3 ergebnisVorhanden : gesamtergebnisse) {
				// No break: if the list held the same type twice, every such entry is updated.
				if (typ.equals(ergebnisVorhanden.typOderGruppe)) {
					// Priorisierten Wert aus Ergebnis und vorherigem Ergebnis nehmen:
					ergebnisVorhanden.ergebniswert = bestimmePriorisiertenErgebniswert(ergebnis, ergebnisVorhanden.ergebniswert);
					gefunden = true;
				}
			}
			if (!gefunden) {
				gesamtergebnisse.add(new HpvDatenTestErgebnisMolis3(typ, ergebnis));
			}
		}
	}

	// Ermittelt aus "neuesErgebnis" und "vorherigesErgebnis" den priorisierten Wert:
	// POSITIV vor INVALID vor NEGATIV; ein fehlender Wert (null) wird ignoriert.
	private HpvErgebniswert bestimmePriorisiertenErgebniswert(HpvErgebniswert neuesErgebnis, HpvErgebniswert vorherigesErgebnis) {
		if (null == neuesErgebnis) {
			return vorherigesErgebnis;
		}
		else if (null == vorherigesErgebnis) {
			return neuesErgebnis;
		}
		
		// With both values present: a new positive always wins, a new negative keeps the previous
		// value, and a new invalid replaces only a negative.
		switch (neuesErgebnis) {
		case POSITIV :
			return HpvErgebniswert.POSITIV;
		case NEGATIV :
			return vorherigesErgebnis;
		default :
			// Example: new INVALID over previous NEGATIV gives INVALID, over previous POSITIV
			// keeps POSITIV.
			return (HpvErgebniswert.NEGATIV == vorherigesErgebnis) ? HpvErgebniswert.INVALID : vorherigesErgebnis;
		}
	}

	/**
	 * Maps the LDT3 result codes "1", "2" and "3" to the enum; null, empty or any other text gives
	 * an empty Optional.
	 */
	private Optional<HpvErgebniswert> ermittleHpvErgebniswert(String ergebnisE169) {
		if (null == ergebnisE169) {
			return Optional.empty();
		}
		
		switch (ergebnisE169) {
		case "1" :
			return Optional.of(HpvErgebniswert.POSITIV);
		case "2" :
			return Optional.of(HpvErgebniswert.NEGATIV);
		case "3" :
			return Optional.of(HpvErgebniswert.INVALID);
		default :
			return Optional.empty();
		}
	}

	/**
	 * Second phase: MOLIS3 has its own output path and returns at once. For the other groups the
	 * tests are first merged within each group, then converted into HpvErgebnisTest with added
	 * types, and finally written into the result objects.
	 */
	public void setzeHpvFelder(LdtObjekt oLaborergebnisbericht) {
		if (konvertierungsmethodeParameter.contains("MOLIS3")) {
			setzeHpvFelderFuerMolis3(oLaborergebnisbericht);
			return;
		}
		
		// EnumMap iteration follows the enum's declaration order, so groups are merged and written
		// in that order whatever order the rows came in.
		for (HpvDatenTestgruppe hpvDatenTestgruppe : hpvDaten.testgruppen.values()) {
			// The MOLISVT_HPPCR group can hold HPPCRA, HPPCRB, HPVPCRZ and many type-specific
			// tests, which are folded into one target below.
			if (HpvTestgruppe.MOLISVT_HPPCR == hpvDatenTestgruppe.testgruppe) {
				// MOLISVT: Einzelergebnisse HPPCRA und HPPCRB in einem Test zusammenführen
				if (!hpvDatenTestgruppe.molisvtHppcraEinzeltestVorhanden && !hpvDatenTestgruppe.molisvtHppcrbEinzeltestVorhanden) {
					// Es gab keine Einzeltests zu berücksichtigen
					List<HpvDatenTest> testsEntfernen = new ArrayList<>();
					if (hpvDatenTestgruppe.molisvtHppcraEinzeltestVorhanden) {
						testsEntfernen.addAll(hpvDatenTestgruppe.tests.stream().filter(test -> TESTIDENT_MOLISVT_HPPCRA.equals(test.testident)).collect(Collectors.toList()));
					}
					if (hpvDatenTestgruppe.molisvtHppcrbEinzeltestVorhanden) {
						testsEntfernen.addAll(hpvDatenTestgruppe.tests.stream().filter(test -> TESTIDENT_MOLISVT_HPPCRB.equals(test.testident)).collect(Collectors.toList()));
					}
					hpvDatenTestgruppe.tests.removeAll(testsEntfernen);
				}
				else {
					// With type-specific tests present, the target is HPVPCRZ if present, else
					// HPPCRB, else HPPCRA; when an ident occurs twice the last one wins.
					HpvDatenTest lrTest = null;
					HpvDatenTest hrTest = null;
					HpvDatenTest hpvpcrzTest = null;
					for (HpvDatenTest test : hpvDatenTestgruppe.tests) {
						if (TESTIDENT_MOLISVT_HPPCRA.equals(test.testident)) {
							lrTest = test;
							continue;
						}
						if (TESTIDENT_MOLISVT_HPPCRB.equals(test.testident)) {
							hrTest = test;
							continue;
						}
						if (TESTIDENT_MOLISVT_HPVPCRZ.equals(test.testident)) {
							hpvpcrzTest = test;
							continue;
						}
					}
					HpvDatenTest zielTest = null;
					// Falling back through the three candidates keeps the positive-stays-positive
					// merge rule of uebernehmeHpvDaten anchored on the broadest test available.
					if (null != hpvpcrzTest) {
						zielTest = hpvpcrzTest;
					}
					else if (null != hrTest) {
						zielTest = hrTest;
					}
					else {
						zielTest = lrTest;
					}
					if (null != zielTest) {
						// The type-specific tests are collected first and removed afterwards;
						// removing them inside the scan would break the for-each over the
						// ArrayList.
						List<HpvDatenTest> einzeltests = new ArrayList<>();
						for (HpvDatenTest test : hpvDatenTestgruppe.tests) {
							if (null == test.testident || !(TESTIDENT_MOLISVT_HPVAXS.matcher(test.testident).matches() || TESTIDENT_MOLISVT_HPVBXS.matcher(test.testident).matches())) {
								continue;
							}
							einzeltests.add(test);
						}
						for (HpvDatenTest quelleTest : einzeltests) {
							uebernehmeHpvDaten(zielTest, quelleTest);
							hpvDatenTestgruppe.tests.remove(quelleTest);
						}
						
						// HPPCRA is merged last, unless HPPCRA itself is the target.
						if (null != lrTest && zielTest != lrTest) {
							uebernehmeHpvDaten(zielTest, lrTest);
							hpvDatenTestgruppe.tests.remove(lrTest);
						}
					}
				}
				
				// Without type-specific tests, the HPPCRA data is folded into HPPCRB when both
				// exist; HPVPCRZ then remains a separate test.
				if (!hpvDatenTestgruppe.molisvtHppcraEinzeltestVorhanden && !hpvDatenTestgruppe.molisvtHppcrbEinzeltestVorhanden) {
					// Ohne Einzeltests: HPPCRA-Ergebnis in HPPCRB übernehmen
					HpvDatenTest lrTest = null;
					HpvDatenTest hrTest = null;
					for (HpvDatenTest test : hpvDatenTestgruppe.tests) {
						if (TESTIDENT_MOLISVT_HPPCRA.equals(test.testident)) {
							lrTest = test;
							continue;
						}
						if (TESTIDENT_MOLISVT_HPPCRB.equals(test.testident)) {
							hrTest = test;
							continue;
						}
					}
					// A positive HPPCRB total is kept; otherwise the HPPCRA total replaces it when
					// non-null, and both type lists are appended.
					if (null != lrTest && null != hrTest) {
						uebernehmeHpvDaten(hrTest, lrTest);
						hpvDatenTestgruppe.tests.remove(lrTest);
					}
				}
			}
			// PROMED1 merge: HPHR is the target if present, otherwise HPLR; with neither, all sub
			// tests stay separate and are written on their own.
			if (HpvTestgruppe.PROMED1_SEEGENE == hpvDatenTestgruppe.testgruppe) {
				HpvDatenTest lrTest = null;
				HpvDatenTest hrTest = null;
				HpvDatenTest lrSubTest = null;
				HpvDatenTest hrSubTest = null;
				HpvDatenTest subTest = null;
				for (HpvDatenTest test : hpvDatenTestgruppe.tests) {
					if (TESTIDENT_PROMED1_HPLR.equals(test.testident)) {
						lrTest = test;
						continue;
					}
					if (TESTIDENT_PROMED1_HPHR.equals(test.testident)) {
						hrTest = test;
						continue;
					}
					if (TESTIDENT_PROMED1_HPLSUB.equals(test.testident)) {
						lrSubTest = test;
						continue;
					}
					if (TESTIDENT_PROMED1_HPHSUB.equals(test.testident)) {
						hrSubTest = test;
						continue;
					}
					if (TESTIDENT_PROMED1_HPVSUB.equals(test.testident)) {
						subTest = test;
						continue;
					}
				}
				// Falls vorhanden, das HPHR-Gesamtergebnis verwenden, andernfalls, falls vorhanden, das HPLR-Gesamtergebnis.
				// Die Typen aus den Subtests werden jeweils angefügt.
				if (null != hrTest) {
					// HPLR merges first so its LR total and LR types sit in the HR test before the
					// sub tests add their types.
					if (null != lrTest) {
						uebernehmeHpvDaten(hrTest, lrTest);
						hpvDatenTestgruppe.tests.remove(lrTest);
					}
					if (null != lrSubTest) {
						uebernehmeHpvDaten(hrTest, lrSubTest);
						hpvDatenTestgruppe.tests.remove(lrSubTest);
					}
					if (null != hrSubTest) {
						uebernehmeHpvDaten(hrTest, hrSubTest);
						hpvDatenTestgruppe.tests.remove(hrSubTest);
					}
					if (null != subTest) {
						uebernehmeHpvDaten(hrTest, subTest);
						hpvDatenTestgruppe.tests.remove(subTest);
					}
				}
				else if (null != lrTest) {
					if (null != lrSubTest) {
						uebernehmeHpvDaten(lrTest, lrSubTest);
						hpvDatenTestgruppe.tests.remove(lrSubTest);
					}
					if (null != hrSubTest) {
						uebernehmeHpvDaten(lrTest, hrSubTest);
						hpvDatenTestgruppe.tests.remove(hrSubTest);
					}
					if (null != subTest) {
						uebernehmeHpvDaten(lrTest, subTest);
						hpvDatenTestgruppe.tests.remove(subTest);
					}
				}
			}
			// SWISSLAB1 merge: the HPV16 and HPV18 tests are copied into the total test but stay
			// in the group, so they are also converted and written on their own below.
			if (HpvTestgruppe.SWISSLAB1 == hpvDatenTestgruppe.testgruppe) {
				HpvDatenTest pcrhpvhrTest = null;
				HpvDatenTest typ16Test = null;
				HpvDatenTest typ18Test = null;
				for (HpvDatenTest test : hpvDatenTestgruppe.tests) {
					if (PATTERN_TESTIDENTS_SWISSLAB1_HPV_HRGESAMT.matcher(test.testident).matches()) {
						pcrhpvhrTest = test;
						continue;
					}
					if (TESTIDENT_SWISSLAB1_HPV16.equals(test.testident)) {
						typ16Test = test;
						continue;
					}
					if (TESTIDENT_SWISSLAB1_HPV18.equals(test.testident)) {
						typ18Test = test;
						continue;
					}
				}
				// Falls vorhanden, das PCRHPVHR-Gesamtergebnis verwenden und die Typen aus den Subtests anfügen.
				if (null != pcrhpvhrTest) {
					// The HR total keeps a positive value; otherwise a type test's value replaces
					// it, so after this step the total reflects the 16 and 18 results as well.
					if (null != typ16Test) {
						uebernehmeHpvDaten(pcrhpvhrTest, typ16Test);
					}
					if (null != typ18Test) {
						uebernehmeHpvDaten(pcrhpvhrTest, typ18Test);
					}

					// Positivity of 16 and 18 is read from their own tests, not from the merged
					// total.
					boolean typ16Positiv = (null != typ16Test && HpvErgebniswert.POSITIV == typ16Test.hpvHrGesamtergebniswert);
					boolean typ18Positiv = (null != typ18Test && HpvErgebniswert.POSITIV == typ18Test.hpvHrGesamtergebniswert);
					boolean typ16TestVorhanden = (null != typ16Test);
					boolean typ18TestVorhanden = (null != typ18Test);
					boolean typOthersPositiv = false;
					if (HpvErgebniswert.POSITIV == pcrhpvhrTest.hpvHrGesamtergebniswert) {
						if (!typ16Positiv && !typ18Positiv) {
							// Both type tests must exist: with total positive and 16 and 18
							// negative, the others group is marked positive; if HPV18 is missing,
							// the positive total could come from type 18, so nothing is added.
							if (typ16TestVorhanden && typ18TestVorhanden) {
								// 16 und 18 nicht positiv, also stammt das positive Gesamtergebnis von "Others"
								typOthersPositiv = true;
								pcrhpvhrTest.hrErgebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), HpvErgebniswert.POSITIV));
							}
						}
					}
	
					// From 3.2.10, when nothing is positive, types without their own test are
					// added with the total value; others is never added here. Example: total
					// negative and no HPV16/HPV18 tests adds 16 and 18 as negative.
					if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_10)) {
						boolean positivVorhanden = (HpvErgebniswert.POSITIV == pcrhpvhrTest.hpvHrGesamtergebniswert) || typ16Positiv || typ18Positiv || typOthersPositiv;
						boolean hpv16Ergaenzen = !typ16TestVorhanden && !positivVorhanden;
						boolean hpv18Ergaenzen = !typ18TestVorhanden && !positivVorhanden;
						boolean hpvOthersErgaenzen = false;
						ergaenze1618Others(pcrhpvhrTest.hrErgebnisse, pcrhpvhrTest.hpvHrGesamtergebniswert, hpv16Ergaenzen, hpv18Ergaenzen, hpvOthersErgaenzen);
					}
				}
			}
		}

		// Übertragung in die interne Struktur HpvErgebnisTest, und dann in die Ziel-Ldt-Struktur
		List<HpvErgebnisTest> ergebnisTestsVerwenden = new ArrayList<>();
		for (HpvDatenTestgruppe hpvDatenTestgruppe : hpvDaten.testgruppen.values()) {
			for (HpvDatenTest test : hpvDatenTestgruppe.tests) {
				// The probe ident list is shared with the test, not copied.
				HpvErgebnisTest hpvErgebnisTest = new HpvErgebnisTest(test.oUntersuchungsergebnis, test.materialProbengefaessIdents);
				
				if (null != test.hpvHrGesamtergebniswert) {
					hpvErgebnisTest.hpvHr = test.hpvHrGesamtergebniswert.alsLdt3String();
				}
				if (null != test.hpvLrGesamtergebniswert) {
					hpvErgebnisTest.hpvLr = test.hpvLrGesamtergebniswert.alsLdt3String();
				}
				// The three lists are told apart by identity, so a list reached here maps to
				// exactly one risk type.
				for (List<HpvDatenTestErgebnis> ergebnisse : Arrays.asList (new List [] {test.hrErgebnisse, test.lrErgebnisse, test.irErgebnisse})) {
					boolean hr = (ergebnisse == test.hrErgebnisse);
					boolean lr = (ergebnisse == test.lrErgebnisse);
					boolean ir = (ergebnisse == test.irErgebnisse);
					HpvRiskTyp hpvRiskTyp = null;
					if (hr) {
						hpvRiskTyp = HpvRiskTyp.HR;
					} else if (lr) {
						hpvRiskTyp = HpvRiskTyp.LR;
					} else if (ir) {
						hpvRiskTyp = HpvRiskTyp.IR;
					}

					// HPV-Typen "gesamt" füllen
					if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_10)) {
						if (HpvTestgruppe.PROMED1_SEEGENE == hpvDatenTestgruppe.testgruppe) {
							if (hr) {
								hpvErgebnisTest.hrTypenGesamt.addAll(test.hrTypenGesamt);
							} else if (lr) {
								hpvErgebnisTest.lrTypenGesamt.addAll(test.lrTypenGesamt);
							}
							
						} else {
							if (hr) {
								hpvErgebnisTest.hrTypenGesamt.addAll(ermittleHpvTypenGesamt(hpvDatenTestgruppe.testgruppe, test.testident, hpvRiskTyp));
							} else if (lr) {
								hpvErgebnisTest.lrTypenGesamt.addAll(ermittleHpvTypenGesamt(hpvDatenTestgruppe.testgruppe, test.testident, hpvRiskTyp));
							}
						}

						// For the SWISSLAB1 total test the fixed type list is adjusted to what the
						// 16/18 tests reported.
						if (HpvTestgruppe.SWISSLAB1 == hpvDatenTestgruppe.testgruppe) {
							if (PATTERN_TESTIDENTS_SWISSLAB1_HPV_HRGESAMT.matcher(test.testident).matches()) {
								boolean hpv16Positiv = false;
								boolean hpv18Positiv = false;
								List<String> testidentsGefunden = new ArrayList<>();
								// The idents of all tests in the group are collected, so HPV16 and
								// HPV18 are found when present.
								for (HpvDatenTest gruppenTest : hpvDatenTestgruppe.tests) {
									if (null != gruppenTest.testident) {
										testidentsGefunden.add(gruppenTest.testident);
									}
								}
								for (HpvDatenTestErgebnis ergebnis : test.hrErgebnisse) {
									if (null != test.testident) {
										testidentsGefunden.add(test.testident);
									}
									if (HpvErgebniswert.POSITIV == ergebnis.ergebniswert) {
										if (ergebnis.hpvTyp.enthaeltTyp("16")) {
											hpv16Positiv = true;
										} else if (ergebnis.hpvTyp.enthaeltTyp("18")) {
											hpv18Positiv = true;
										}
									}
								}
								// Ist 16 oder 18 positiv, so wird die Liste der HR-Typen verworfen
								if (hpv16Positiv || hpv18Positiv) {
									hpvErgebnisTest.hrTypenGesamt.clear();
								}
								// Bei positivem Gesamtergebnis fehlende Typen 16/18 aus der Liste entfernen,
								// sofern mindestens einer der Testidents HPV16/HPV18 vorhanden ist
								if (HpvErgebniswert.POSITIV == test.hpvHrGesamtergebniswert) {
									// Example: total positive with an HPV16 test but no HPV18 test
									// removes "18" from the list; with neither test the list stays
									// whole.
									boolean testidentHpv16Fehlt = !testidentsGefunden.contains(TESTIDENT_SWISSLAB1_HPV16);
									boolean testidentHpv18Fehlt = !testidentsGefunden.contains(TESTIDENT_SWISSLAB1_HPV18);
									// Runs when at least one of HPV16/HPV18 was found.
									if (!testidentHpv16Fehlt || !testidentHpv18Fehlt) {
										if (testidentHpv16Fehlt) {
											hpvErgebnisTest.hrTypenGesamt.remove("16");
										}
										if (testidentHpv18Fehlt) {
											hpvErgebnisTest.hrTypenGesamt.remove("18");
										}
									}	
								}
							}
						}
					}

					// Für MOLIS1/MOLIS2 fehlende Ergebnisse für 16, 18 und "Others" ergänzen
					if (hr && ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_10) && ((HpvTestgruppe.MOLIS1 == hpvDatenTestgruppe.testgruppe && TESTIDENT_MOLIS1_HPVHRS.equals(test.testident)) || (HpvTestgruppe.MOLIS2 == hpvDatenTestgruppe.testgruppe && TESTIDENT_MOLIS2_HPVDNA.equals(test.testident))) && null != test.hpvHrGesamtergebniswert) {
						boolean hpv16Ergaenzen = true;
						boolean hpv18Ergaenzen = true;
						boolean hpvOthersErgaenzen = true;
						for (HpvDatenTestErgebnis ergebnis : ergebnisse) {
							if (ergebnis.hpvTyp.isGruppeOthers()) {
								hpvOthersErgaenzen = false;
							} else if (ergebnis.hpvTyp.enthaeltTyp("16")) {
								hpv16Ergaenzen = false;
							} else if (ergebnis.hpvTyp.enthaeltTyp("18")) {
								hpv18Ergaenzen = false;
							}
						}
						ergaenze1618Others(ergebnisse, test.hpvHrGesamtergebniswert, hpv16Ergaenzen, hpv18Ergaenzen, hpvOthersErgaenzen);
					}

					// The type string written depends on the kind of HpvTyp: single types keep
					// their own string, groups are resolved below.
					for (HpvDatenTestErgebnis ergebnis : ergebnisse) {
						HpvTyp hpvTyp = ergebnis.hpvTyp;
						String typ = hpvTyp.getTyp();

						// Others: before 3.2.13 the group's fixed type string; from 3.2.13 the
						// total list without 16 and 18 joined by "/", e.g. "31/33/.../68" for
						// MOLIS1, or ANDEREUNBEKANNT when nothing remains.
						if (hpvTyp.isGruppeOthers()) {
							typ = hpvDatenTestgruppe.testgruppe.ermittleTypAndereHrOderNull();
							// ab 3.2.13: Liste der konkreten Typen ohne 16/18, sonst Ersatzwert
							if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_13)) {
								typ = ERSATZWERT_HPV_TYPEN_ANDERE_UNBEKANNT;
								typ = ermittleHpvTypengruppeOhne1618(hpvErgebnisTest.hrTypenGesamt).orElse(typ);
							}
						} else if (hpvTyp.isGruppe1618Others()) {
							// The 16/18/others group: from 3.2.13 the whole total list joined by
							// "/", or UNBEKANNT if the list is empty.
							typ = hpvDatenTestgruppe.testgruppe.ermittleTypAndereHrOderNull();
							// ab 3.2.13: Liste aller konkreten Typen, sonst Ersatzwert
							if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_13)) {
								typ = ERSATZWERT_HPV_TYPEN_UNBEKANNT;
								typ = ermittleHpvTypengruppe(hpvErgebnisTest.hrTypenGesamt).orElse(typ);
							}
						}
						// Results without a value are not written; the test name of the source
						// test travels with each single test.
						if (null != ergebnis.ergebniswert) {
							HpvErgebnisEinzeltest einzeltest = new HpvErgebnisEinzeltest(typ, ergebnis.ergebniswert.alsLdt3String()).mitTestbezeichnung(test.testbezeichnung);
							if (hr) {
								hpvErgebnisTest.hrEinzeltests.add(einzeltest);
							}
							else if (lr) {
								hpvErgebnisTest.lrEinzeltests.add(einzeltest);
							}
							else if (ir) {
								hpvErgebnisTest.irEinzeltests.add(einzeltest);
							}
						}
					}
				}

				// zusätzliche Typen ergänzen ab Version 3.2.10
				if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_10)) {
					if (null != test.hpvHrGesamtergebniswert && hpvErgebnisTest.hrEinzeltests.isEmpty()) {
						fuegeTypenHinzu(hpvErgebnisTest.hrEinzeltests, hpvErgebnisTest.hrTypenGesamt, test.hpvHrGesamtergebniswert, test.testbezeichnung, hpvDatenTestgruppe);
					}
					if (null != test.hpvLrGesamtergebniswert && hpvErgebnisTest.lrEinzeltests.isEmpty()) {
						fuegeTypenHinzu(hpvErgebnisTest.lrEinzeltests, hpvErgebnisTest.lrTypenGesamt, test.hpvLrGesamtergebniswert, test.testbezeichnung, hpvDatenTestgruppe);
					}
				}
				
				hpvErgebnisTest.testgruppe = hpvDatenTestgruppe.testgruppe;
				ergebnisTestsVerwenden.add(hpvErgebnisTest);
			}
		}

		// Übertragung der in "HpvErgebnisTest" erfassten Daten in die Ziel-Ldt-Struktur
		setzeLdt3HpvFelder(ergebnisTestsVerwenden, oLaborergebnisbericht);
	}

	/**
	 * MOLIS3 output: each entry is written to one chosen object through its own setzeLdt3HpvFelder
	 * call, so the entries never mix.
	 */
	private void setzeHpvFelderFuerMolis3(LdtObjekt oLaborergebnisbericht) {
		List<HpvDatenMolis3> hpvDatenMolis3Liste = hpvDatenMolis3NachTest.values().stream().collect(Collectors.toList());
		
		for (HpvDatenMolis3 hpvDatenMolis3 : hpvDatenMolis3Liste) {
			
			// Zielobjekt wählen: bevorzugt Obj_0063, dann ein Objekt mit ausgelesenen Daten, sonst irgendein Untersuchungsergebnis
			LdtObjekt oUntersuchungsergebnis = null;
			if (null != hpvDatenMolis3.oUntersuchungsergebnisVerwenden) {
				oUntersuchungsergebnis = hpvDatenMolis3.oUntersuchungsergebnisVerwenden;
			}
			else if (!hpvDatenMolis3.oUntersuchungsergebnisseObj0063.isEmpty()) {
				oUntersuchungsergebnis = hpvDatenMolis3.oUntersuchungsergebnisseObj0063.get(0);
			}
			else if (!hpvDatenMolis3.oUntersuchungsergebnisseDatenAusgelesen.isEmpty()) {
				oUntersuchungsergebnis = hpvDatenMolis3.oUntersuchungsergebnisseDatenAusgelesen.get(0);
			}
			else if (!hpvDatenMolis3.oUntersuchungsergebnisseGesamt.isEmpty()) {
				// Fallback: irgendein Untersuchungsergebnis
				oUntersuchungsergebnis = hpvDatenMolis3.oUntersuchungsergebnisseGesamt.get(0);
			}
			
			// Every entry has its own object in oUntersuchungsergebnisseGesamt, so a target is
			// found for each one.
			if (null != oUntersuchungsergebnis) {
				List<HpvErgebnisTest> ergebnisTestsVerwenden = new ArrayList<>();
				HpvErgebnisTest ergebnisTest = new HpvErgebnisTest(oUntersuchungsergebnis, hpvDatenMolis3.materialProbengefaessIdents);
				if (null != hpvDatenMolis3.hpvHrGesamtergebniswert) {
					ergebnisTest.hpvHr = hpvDatenMolis3.hpvHrGesamtergebniswert.alsLdt3String();
				}
				if (null != hpvDatenMolis3.hpvLrGesamtergebniswert) {
					ergebnisTest.hpvLr = hpvDatenMolis3.hpvLrGesamtergebniswert.alsLdt3String();
				}
				ergebnisTest.testgruppe = HpvTestgruppe.MOLIS3;
				
				// Kopieren der Einzeltypen und Ergebnisse
				for (HpvDatenTestErgebnisMolis3 ergebnis : hpvDatenMolis3.hrErgebnisse) {
					// Entries without a type or value are skipped; MOLIS3 single tests carry no
					// test name.
					if (null != ergebnis.typOderGruppe && null != ergebnis.ergebniswert) {
						HpvErgebnisEinzeltest einzeltest = new HpvErgebnisEinzeltest(ergebnis.typOderGruppe, ergebnis.ergebniswert.alsLdt3String()).mitTestbezeichnung(null);
						ergebnisTest.hrEinzeltests.add(einzeltest);
					}
				}
				for (HpvDatenTestErgebnisMolis3 ergebnis : hpvDatenMolis3.lrErgebnisse) {
					if (null != ergebnis.typOderGruppe && null != ergebnis.ergebniswert) {
						HpvErgebnisEinzeltest einzeltest = new HpvErgebnisEinzeltest(ergebnis.typOderGruppe, ergebnis.ergebniswert.alsLdt3String()).mitTestbezeichnung(null);
						ergebnisTest.lrEinzeltests.add(einzeltest);
					}
				}
	
				// Übertragen der weiteren MOLIS3-Felder
				ergebnisTest.f7400HpvBefund = hpvDatenMolis3.f7400HpvBefund;
				ergebnisTest.f7414Gruppe = hpvDatenMolis3.f7414Gruppe;
				ergebnisTest.f7413CodierungDerGruppe = hpvDatenMolis3.f7413CodierungDerGruppe;
				ergebnisTest.f7418P16Ki67 = hpvDatenMolis3.f7418P16Ki67;
				ergebnisTest.f7419L1 = hpvDatenMolis3.f7419L1;
				ergebnisTest.f7422Chlamydien = hpvDatenMolis3.f7422Chlamydien;
				ergebnisTest.f7425ExtragynaekologischeZytologie = hpvDatenMolis3.f7425ExtragynaekologischeZytologie;
				ergebnisTest.f7426NeisseriaGonorrhoeae = hpvDatenMolis3.f7426NeisseriaGonorrhoeae;
				// Only MOLIS3 fills the extra fields; for the other groups they stay null and are
				// then not written.
				ergebnisTestsVerwenden.add(ergebnisTest);
	
				// Übertragung der in "HpvErgebnisTest" erfassten Daten in die Ziel-Ldt-Struktur
				setzeLdt3HpvFelder(ergebnisTestsVerwenden, oLaborergebnisbericht);
			}
		}
	}

	/**
	 * Writes a list of HpvErgebnisTest into their result objects: first totals are raised from
	 * positive single tests, then each test goes through the path for its LDT3 version.
	 */
	private void setzeLdt3HpvFelder(List<HpvErgebnisTest> ergebnisTestsVerwenden, LdtObjekt oLaborergebnisbericht) {

		// Gesamtergebnis auf positiv setzen, wenn ein Einzeltest positiv ist
		for (HpvErgebnisTest hpvErgebnisTest : ergebnisTestsVerwenden) {
			// Example: total "2" with a single test 16 = "1" becomes "1"; totals are never lowered
			// here.
			List<String> hrTypenPositiv = hpvErgebnisTest.hrEinzeltests.stream().filter(t -> "1".equals(t.ergebnis)).map(t -> t.typ).collect(Collectors.toList());
			List<String> lrTypenPositiv = hpvErgebnisTest.lrEinzeltests.stream().filter(t -> "1".equals(t.ergebnis)).map(t -> t.typ).collect(Collectors.toList());
			
			if (!hrTypenPositiv.isEmpty()) {
				hpvErgebnisTest.hpvHr = "1";
			}
			if (!lrTypenPositiv.isEmpty()) {
				hpvErgebnisTest.hpvLr = "1";
			}
		}

		List<HpvTestKlinischeChemie> hpvTestsKlinischeChemie = new ArrayList<>();
		for (HpvErgebnisTest hpvErgebnisTest : ergebnisTestsVerwenden) {

			Obj0063ZytologieDaten zytoDaten = new Obj0063ZytologieDaten();

			// Übernehmen weiterer Felder
			zytoDaten.setF7400HpvBefund(hpvErgebnisTest.f7400HpvBefund);
			zytoDaten.setF7414Gruppe(hpvErgebnisTest.f7414Gruppe);
			zytoDaten.setF7413CodierungDerGruppe(hpvErgebnisTest.f7413CodierungDerGruppe);
			zytoDaten.setF7418P16Ki67(hpvErgebnisTest.f7418P16Ki67);
			zytoDaten.setF7419L1(hpvErgebnisTest.f7419L1);
			zytoDaten.setF7422Chlamydien(hpvErgebnisTest.f7422Chlamydien);
			zytoDaten.setF7425ExtragynaekologischeZytologie(hpvErgebnisTest.f7425ExtragynaekologischeZytologie);
			zytoDaten.setF7426NeisseriaGonorrhoeae(hpvErgebnisTest.f7426NeisseriaGonorrhoeae);

			setzeZellmaterialNichtVerwertbar(hpvErgebnisTest);

			// Up to 3.2.9 only positive, non-empty types are passed on, with duplicates removed.
			// From 3.2.10 every single test is passed on together with its result.
			if (ldt3Version.istAelterAlsOderGleich(Ldt3Version.LDT3_2_9) && null != hpvErgebnisTest.oUntersuchungsergebnis) {
				// Up to 3.2.9 only positive, non-empty types, each once: single tests 16="1",
				// 16="1", 18="2" give ["16"].
				List<String> hpvHrTypen = hpvErgebnisTest.hrEinzeltests.stream().filter(e -> "1".equals(e.ergebnis) && !CommonHelpers.istNullOderLeer(e.typ)).map(e -> e.typ).distinct().collect(Collectors.toList());
				List<String> hpvLrTypen = hpvErgebnisTest.lrEinzeltests.stream().filter(e -> "1".equals(e.ergebnis) && !CommonHelpers.istNullOderLeer(e.typ)).map(e -> e.typ).distinct().collect(Collectors.toList());
				
				// Behandlung bis 3.2.9 (nur positive Typen)
				setzeHpvFelderBisLdt329(hpvErgebnisTest.oUntersuchungsergebnis, zytoDaten, hpvErgebnisTest.hpvHr, hpvHrTypen, hpvErgebnisTest.hpvLr, hpvLrTypen);
			} else {

				// Behandlung ab 3.2.10 (alle Einzeltests mit Ergebnis)
				if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_10)) {
					// From 3.2.10 a test without result object writes nothing.
					if (null != hpvErgebnisTest.oUntersuchungsergebnis) {
						setzeHpvFelderAbLdt3210(hpvErgebnisTest.oUntersuchungsergebnis, zytoDaten, hpvErgebnisTest.hrEinzeltests, hpvErgebnisTest.lrEinzeltests, hpvErgebnisTest.hpvHr, hpvErgebnisTest.hpvLr, hpvErgebnisTest.hrTypenGesamt, hpvErgebnisTest.lrTypenGesamt, hpvErgebnisTest.testgruppe);
					}

					for (HpvErgebnisEinzeltest einzeltest : hpvErgebnisTest.hrEinzeltests) {
						hpvTestsKlinischeChemie.add(erstelleHpvTestKlinischeChemie(einzeltest, "HR", hpvErgebnisTest.materialProbengefaessIdents));
					}
					for (HpvErgebnisEinzeltest einzeltest : hpvErgebnisTest.irEinzeltests) {
						hpvTestsKlinischeChemie.add(erstelleHpvTestKlinischeChemie(einzeltest, "IR", hpvErgebnisTest.materialProbengefaessIdents));
					}
					for (HpvErgebnisEinzeltest einzeltest : hpvErgebnisTest.lrEinzeltests) {
						hpvTestsKlinischeChemie.add(erstelleHpvTestKlinischeChemie(einzeltest, "LR", hpvErgebnisTest.materialProbengefaessIdents));
					}
				}
			}

		}
	}

	/**
	 * Adds entries for a total without single tests: the PROMED1_SEEGENE group gets one entry per
	 * listed type, every other group one entry for the joined list; an empty list gives a single
	 * UNBEKANNT entry. Example: [16, 18, 31] with total negative gives "16/18/31" = "2" outside
	 * that group.
	 */
	private void fuegeTypenHinzu(List<HpvErgebnisEinzeltest> einzeltests, List<String> typenGesamt, HpvErgebniswert hpvGesamtergebniswert, String testbezeichnung, HpvDatenTestgruppe hpvDatenTestgruppe) {
		List<String> typen;
		// Each entry carries the total value and the test's name.
		if (HpvTestgruppe.PROMED1_SEEGENE == hpvDatenTestgruppe.testgruppe) {
			typen = ermittleHpvTypen(typenGesamt).orElse(Arrays.asList(new String [] {ERSATZWERT_HPV_TYPEN_UNBEKANNT}));
		} else {
			typen = Arrays.asList(new String [] {ermittleHpvTypengruppe(typenGesamt) .orElse(ERSATZWERT_HPV_TYPEN_UNBEKANNT)});
		}
		for (String typ : typen) {
			HpvErgebnisEinzeltest einzeltest = new HpvErgebnisEinzeltest(typ, hpvGesamtergebniswert.alsLdt3String()).mitTestbezeichnung(testbezeichnung);
			einzeltests.add(einzeltest);
		}
	}

	private void setzeZellmaterialNichtVerwertbar(HpvErgebnisTest hpvErgebnisTest) {
	}
	
	/**
	 * Adds missing results for 16, 18 and others. When all three are missing, a positive total
	 * becomes one 16/18/others group entry, since the positive type is unknown; other totals are
	 * added per type, and a null total adds nothing.
	 */
	private void ergaenze1618Others(List<HpvDatenTestErgebnis> ergebnisse, HpvErgebniswert gesamtergebniswert, boolean hpv16Ergaenzen, boolean hpv18Ergaenzen, boolean hpvOthersErgaenzen) {
		if (hpv16Ergaenzen && hpv18Ergaenzen && hpvOthersErgaenzen) {
			// Keine Einzelergebnisse vorhanden: positiv als Gruppe 16/18/Others, sonst je Typ
			HpvErgebniswert ergebniswert = gesamtergebniswert;
			if (null != ergebniswert) {
				if (HpvErgebniswert.POSITIV == ergebniswert) {
					ergebnisse.add(new HpvDatenTestErgebnis(new HpvGruppe1618Others(), ergebniswert));
				} else {
					ergebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp("16"), ergebniswert));
					ergebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp("18"), ergebniswert));
					ergebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), ergebniswert));
				}
			}
		} else {
			// Fehlende Typen gelten bei positivem Gesamtergebnis als negativ
			HpvErgebniswert ergebniswert = gesamtergebniswert;
			// Some types have their own results here, so a positive total is taken as coming from
			// them, and the missing ones count as negative; e.g. positive total with 16 present
			// adds 18 and others as negative.
			if (HpvErgebniswert.POSITIV == ergebniswert) {
				ergebniswert = HpvErgebniswert.NEGATIV;
			}

			if (hpv16Ergaenzen) {
				ergebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp("16"), ergebniswert));
			}
			if (hpv18Ergaenzen) {
				ergebnisse.add(new HpvDatenTestErgebnis(new HpvEinzeltyp("18"), ergebniswert));
			}
			if (hpvOthersErgaenzen) {
				ergebnisse.add(new HpvDatenTestErgebnis(new HpvGruppeOthers(), ergebniswert));
			}
		}
	}
	
	/**
	 * Drops null and empty types; an empty result is returned as an empty Optional so callers can
	 * fall back.
	 */
	private Optional<List<String>> ermittleHpvTypen(List<String> typen) {
		if (null == typen) {
			return Optional.empty();
		}
		
		List<String> typenListe = typen.stream().filter(typ -> (null != typ && !typ.isEmpty())).collect(Collectors.toList());
		if (typenListe.isEmpty()) {
			return Optional.empty();
		}
		return Optional.of(typenListe);
	}
	
	/**
	 * Joins non-empty types with "/", e.g. ["16", "", "18"] gives "16/18"; nothing left gives an
	 * empty Optional.
	 */
	private Optional<String> ermittleHpvTypengruppe(List<String> typen) {
		if (null == typen) {
			return Optional.empty();
		}
		
		String gruppe = typen.stream().filter(typ -> (null != typ && !typ.isEmpty())).collect(Collectors.joining("/"));
		if (gruppe.isEmpty()) {
			return Optional.empty();
		}
		return Optional.of(gruppe);
	}
	
	/**
	 * Removes only exact "16" and "18", e.g. [16, 18, 31, 33] gives "31/33"; [16, 18] or an empty
	 * list gives an empty Optional.
	 */
	private Optional<String> ermittleHpvTypengruppeOhne1618(List<String> typen) {
		if (null == typen || typen.isEmpty()) {
			return Optional.empty();
		}

		// Unlike ermittleHpvTypengruppe, empty strings are not filtered here.
		List<String> typenOhne1618 = typen.stream().filter(t -> !"16".equals(t)).filter(t -> !"18".equals(t)).collect(Collectors.toList());
		if (typenOhne1618.isEmpty()) {
			return Optional.empty();
		}
		
		return Optional.of(String.join("/", typenOhne1618));
	}	

	/**
	 * Merges a source test into a target: totals follow the rule below, and all result and type
	 * lists are appended, so duplicates can occur.
	 */
	private void uebernehmeHpvDaten(HpvDatenTest ziel, HpvDatenTest quelle) {
		// A null target takes the source total even if that is null; a non-positive target takes
		// any non-null source total; a positive target never changes. Example: target NEG, source
		// INVALID gives INVALID; target POS, source NEG stays POS.
		if (null == ziel.hpvLrGesamtergebniswert || (HpvErgebniswert.POSITIV != ziel.hpvLrGesamtergebniswert && null != quelle.hpvLrGesamtergebniswert)) {
			ziel.hpvLrGesamtergebniswert = quelle.hpvLrGesamtergebniswert;
		}
		if (null == ziel.hpvHrGesamtergebniswert || (HpvErgebniswert.POSITIV != ziel.hpvHrGesamtergebniswert && null != quelle.hpvHrGesamtergebniswert)) {
			ziel.hpvHrGesamtergebniswert = quelle.hpvHrGesamtergebniswert;
		}

		// The results stay in their risk lists: LR from the source goes to LR of the target, HR to
		// HR.
		ziel.lrErgebnisse.addAll(quelle.lrErgebnisse);
		ziel.hrErgebnisse.addAll(quelle.hrErgebnisse);
		
		ziel.lrTypenGesamt.addAll(quelle.lrTypenGesamt);
		ziel.hrTypenGesamt.addAll(quelle.hrTypenGesamt);
	}

	/**
	 * Returns the fixed type list only for the group-wide HR test of each group; LR, IR and every
	 * other test get an empty list.
	 */
	private Collection<String> ermittleHpvTypenGesamt(HpvTestgruppe testgruppe, String testident, HpvRiskTyp hpvRiskTyp) {
		switch (testgruppe) {
		case MOLISVT_16_18_OTHERS :
			if (TESTIDENT_MOLISVT_HPVOH.equals(testident) && HpvRiskTyp.HR == hpvRiskTyp)
				return HPVTYPEN_MOLISVT_HPVOH;
			break;
		case MOLIS1 :
			if (TESTIDENT_MOLIS1_HPVHRS.equals(testident) && HpvRiskTyp.HR == hpvRiskTyp)
				return HPVTYPEN_MOLIS1_HPVHRS;
			break;
		case MOLIS2 :
			if (TESTIDENT_MOLIS2_HPVDNA.equals(testident) && HpvRiskTyp.HR == hpvRiskTyp)
				return HPVTYPEN_MOLIS2_HPVDNA;
			break;
		case PROMED1_ROCHE :
			if (TESTIDENT_PROMED1_HPOTSC.equals(testident) && HpvRiskTyp.HR == hpvRiskTyp)
				return HPVTYPEN_PROMED1_ROCHE_HPOTSC;
			break;
		case OSM1 :
			if (TESTIDENT_OSM1_HPOTAM.equals(testident) && HpvRiskTyp.HR == hpvRiskTyp)
				return HPVTYPEN_OSM1_HPOTAM;
			break;
		case SWISSLAB1 :
			if (PATTERN_TESTIDENTS_SWISSLAB1_HPV_HRGESAMT.matcher(testident).matches() && HpvRiskTyp.HR == hpvRiskTyp)
				return HPVTYPEN_SWISSLAB1_PCRHPVHR;
			break;
		case SWISSLAB2 :
			if (TESTIDENT_SWISSLAB2_HPVA.equals(testident) && HpvRiskTyp.HR == hpvRiskTyp)
				return HPVTYPEN_SWISSLAB2_HPVA;
			break;
		default :
			break;
		}
		
		// The empty list is only read by callers, which add its elements to their own lists.
		return Arrays.asList(new String[] {});
	}
	
	/**
	 * Builds the single-test entry: from 3.2.13 ident "HPV" and name "HPV" plus type, e.g.
	 * "HPV16"; before that ident "HPV16" and the test's own name, or "HPV HR Typ 16" when it has
	 * none.
	 */
	private HpvTestKlinischeChemie erstelleHpvTestKlinischeChemie(HpvErgebnisEinzeltest einzeltest, String klasse, List<String> probengefaessIdents) {
		String testident;
		String testbezeichnung;
		// Here klasse is "HR", "IR" or "LR" as passed by setzeLdt3HpvFelder.
		if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_13)) {
			testident = "HPV";
			testbezeichnung = "HPV" + einzeltest.typ;
		} else {
			testident = "HPV"+ einzeltest.typ;
			testbezeichnung = einzeltest.testbezeichnung;
			if (CommonHelpers.istNullOderLeer(testbezeichnung)) {
				testbezeichnung = "HPV " + klasse + " Typ " + einzeltest.typ;
			}
		}
		HpvTestKlinischeChemie hpvTestKlinischeChemie = new HpvTestKlinischeChemie(testident, einzeltest.ergebnis, probengefaessIdents);
		hpvTestKlinischeChemie.testbezeichnung = testbezeichnung;
		hpvTestKlinischeChemie.testmethode = einzeltest.testmethode;
		return hpvTestKlinischeChemie;
	}
	
	/**
	 * Up to 3.2.9: a risk group is set only when its total is non-empty, and its types are all
	 * stored with result "1".
	 */
	private void setzeHpvFelderBisLdt329(LdtObjekt oUntersuchungsergebnis, Obj0063ZytologieDaten zytoDaten, String hpvHr, List<String> hpvHrTypenPositiv, String hpvLr, List<String> hpvLrTypenPositiv) {
		// With both totals empty nothing is set, but setzeHpvFelder still runs and may write 7400
		// and the extra fields.
		if (!CommonHelpers.istNullOderLeer(hpvHr) || !CommonHelpers.istNullOderLeer(hpvLr)) {
			if (!CommonHelpers.istNullOderLeer(hpvHr)) {
				zytoDaten.setF7401HrGesamtergebnis(hpvHr);
				for (String typ : hpvHrTypenPositiv) {
					if (CommonHelpers.istNullOderLeer(typ)) {
						continue;
					}
					zytoDaten.getF7402HrTypen().add(new Obj0063ZytologieDaten.HpvTyp(typ, "1"));
				}
			}
			if (!CommonHelpers.istNullOderLeer(hpvLr)) {
				zytoDaten.setF7403LrGesamtergebnis(hpvLr);
				for (String typ : hpvLrTypenPositiv) {
					if (CommonHelpers.istNullOderLeer(typ)) {
						continue;
					}
					zytoDaten.getF7404LrTypen().add(new Obj0063ZytologieDaten.HpvTyp(typ, "1"));
				}
			}
		}

		setzeHpvFelder(oUntersuchungsergebnis, zytoDaten);
	}
	
	/**
	 * From 3.2.10 every single test is stored with its own result, then types of the total list
	 * without a single test are added; up to 3.2.12 the totals are also set.
	 */
	private void setzeHpvFelderAbLdt3210(LdtObjekt oUntersuchungsergebnis, Obj0063ZytologieDaten zytoDaten, List<HpvErgebnisEinzeltest> hrEinzeltests, List<HpvErgebnisEinzeltest> lrEinzeltests, String hpvHr, String hpvLr, List<String> hrTypenGesamt, List<String> lrTypenGesamt, HpvTestgruppe testgruppe) {

		// Typen aus der Gesamtliste, die nicht als Einzeltest vorkommen, werden bei positivem oder negativem
		// Gesamtergebnis als negativ, bei ungültigem Gesamtergebnis als ungültig ergänzt.
		List<String> hrTypenZusaetzlich = new ArrayList<>();
		List<String> lrTypenZusaetzlich = new ArrayList<>();
		String hpvHrZusaetzlich = null;
		String hpvLrZusaetzlich = null;
		// Extra types are only added when the risk group has single tests; totals other than "1",
		// "2" or "3" add none.
		if (!hrEinzeltests.isEmpty()) {
			hrTypenZusaetzlich.addAll(hrTypenGesamt);
			
			// Trace: total "1", single tests 16="1" and "31/33"="2", total list [16, 18, 31, 33]
			// leaves [18], which is added as "18" with "2".
			if ("1".equals(hpvHr) || "2".equals(hpvHr)) {
				hpvHrZusaetzlich = "2";
			} else if ("3".equals(hpvHr)) {
				hpvHrZusaetzlich = "3";
			}
		}
		if (!lrEinzeltests.isEmpty()) {
			lrTypenZusaetzlich.addAll(lrTypenGesamt);

			if ("1".equals(hpvLr) || "2".equals(hpvLr)) {
				hpvLrZusaetzlich = "2";
			} else if ("3".equals(hpvLr)) {
				hpvLrZusaetzlich = "3";
			}
		}
		
		// Erst alle Einzelergebnisse übertragen
		for (HpvErgebnisEinzeltest hrEinzeltest : hrEinzeltests) {
			if (CommonHelpers.istNullOderLeer(hrEinzeltest.typ)) {
				continue;
			}
			zytoDaten.getF7402HrTypen().add(new Obj0063ZytologieDaten.HpvTyp(hrEinzeltest.typ, hrEinzeltest.ergebnis));

			// bereits als Einzeltest vorhandene Typen entfernen (ohne Gruppenname vor ':', getrennt durch '/' oder '_')
			String typenOhneGruppenname = hrEinzeltest.typ;
			// A group name before the last ':' is cut off, so "X:31/33" is treated as types 31 and
			// 33.
			if (typenOhneGruppenname.contains(":")) {
				typenOhneGruppenname = typenOhneGruppenname.substring(typenOhneGruppenname.lastIndexOf(':') + 1);
			}
			// Splitting at '/' or '_' removes every type of a group entry from the remaining list.
			hrTypenZusaetzlich.removeAll(Arrays.asList(typenOhneGruppenname.split("/|_")));
		}
		for (HpvErgebnisEinzeltest lrEinzeltest : lrEinzeltests) {
			if (CommonHelpers.istNullOderLeer(lrEinzeltest.typ)) {
				continue;
			}
			zytoDaten.getF7404LrTypen().add(new Obj0063ZytologieDaten.HpvTyp(lrEinzeltest.typ, lrEinzeltest.ergebnis));

			// bereits als Einzeltest vorhandene Typen entfernen (ohne Gruppenname vor ':', getrennt durch '/' oder '_')
			String typenOhneGruppenname = lrEinzeltest.typ;
			if (typenOhneGruppenname.contains(":")) {
				typenOhneGruppenname = typenOhneGruppenname.substring(typenOhneGruppenname.lastIndexOf(':') + 1);
			}
			lrTypenZusaetzlich.removeAll(Arrays.asList(typenOhneGruppenname.split("/|_")));
		}
		
		// Dann die noch nicht berücksichtigten Typen ergänzen
		if (!hrTypenZusaetzlich.isEmpty() && null != hpvHrZusaetzlich) {
			// PROMED1_SEEGENE adds one entry per remaining type, other groups one joined entry;
			// see fuegeZusaetzlicheTypenHinzu.
			fuegeZusaetzlicheTypenHinzu(zytoDaten, hrTypenZusaetzlich, hpvHrZusaetzlich, HpvRiskTyp.HR, testgruppe);
		}
		if (!lrTypenZusaetzlich.isEmpty() && null != hpvLrZusaetzlich) {
			fuegeZusaetzlicheTypenHinzu(zytoDaten, lrTypenZusaetzlich, hpvLrZusaetzlich, HpvRiskTyp.LR, testgruppe);
		}

		// Bis 3.2.12 werden die Gesamtergebnisse in 7401/7403 ausgegeben
		if (ldt3Version.istAelterAlsOderGleich(Ldt3Version.LDT3_2_12)) {
			zytoDaten.setF7401HrGesamtergebnis(hpvHr);
			zytoDaten.setF7403LrGesamtergebnis(hpvLr);
		}

		setzeHpvFelder(oUntersuchungsergebnis, zytoDaten);
	}

	/**
	 * Writes the collected data: an Obj_0063 object receives the 7400 tree and the extra fields
	 * directly, any other object receives the same content as result text.
	 */
	private void setzeHpvFelder(LdtObjekt oUntersuchungsergebnis, Obj0063ZytologieDaten zytoDaten) {
		// Versions below 3.2.13 use the older nesting, versions from 3.2.15 also write 7414/7413.
		boolean abLdt3213 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_13);
		boolean abLdt3215 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_15);

		// Only Obj_0063 gets structured fields.
		if ("Obj_0063".equals(oUntersuchungsergebnis.getObjektident())) {
			if (abLdt3213) {
				// From 3.2.13 each type is written as its own 7402/7404 under 7400, each carrying
				// its own result. Up to 3.2.12, 7401/7403 hold the total, and positive types are
				// listed only when the total is neither negative nor invalid.
				if (!zytoDaten.getF7402HrTypen().isEmpty() || !zytoDaten.getF7404LrTypen().isEmpty() || !CommonHelpers.istNullOderLeer(zytoDaten.getF7400HpvBefund())) {
					// 7400, darunter je Typ 7402/7404 mit dem Ergebnis 7401/7403
					LdtInhalt liHpvBefund = oUntersuchungsergebnis.fuegeZuFeldHinzu("7400", CommonHelpers.defaultwertWennNullOderLeer(zytoDaten.getF7400HpvBefund(), "1"));
					for (Obj0063ZytologieDaten.HpvTyp hrEinzeltest : zytoDaten.getF7402HrTypen()) {
						LdtInhalt liHrTyp = liHpvBefund.fuegeZuFeldHinzu("7402", hrEinzeltest.getF7402F7404Typ());
						if (!CommonHelpers.istNullOderLeer(hrEinzeltest.getF7401F7403Ergebnis())) {
							liHrTyp.fuegeZuFeldHinzu("7401", hrEinzeltest.getF7401F7403Ergebnis());
						}
					}
					for (Obj0063ZytologieDaten.HpvTyp lrEinzeltest : zytoDaten.getF7404LrTypen()) {
						LdtInhalt liLrTyp = liHpvBefund.fuegeZuFeldHinzu("7404", lrEinzeltest.getF7402F7404Typ());
						if (!CommonHelpers.istNullOderLeer(lrEinzeltest.getF7401F7403Ergebnis())) {
							liLrTyp.fuegeZuFeldHinzu("7403", lrEinzeltest.getF7401F7403Ergebnis());
						}
					}
				}
			}
			else {
				// Ermittlung der Gesamtergebnisse und der positiven Typen
				String hpvHr = zytoDaten.getF7401HrGesamtergebnis();
				// Before 3.2.13 only positive types are written, each once.
				String hpvLr = zytoDaten.getF7403LrGesamtergebnis();
				// The positive types are picked from the stored results, not from the totals.
				List<String> hpvHrTypenPositiv = zytoDaten.getF7402HrTypen().stream().filter(hpv -> "1".equals(hpv.getF7401F7403Ergebnis())).map(hpv -> hpv.getF7402F7404Typ()).distinct().collect(Collectors.toList());
				List<String> hpvLrTypenPositiv = zytoDaten.getF7404LrTypen().stream().filter(hpv -> "1".equals(hpv.getF7401F7403Ergebnis())).map(hpv -> hpv.getF7402F7404Typ()).distinct().collect(Collectors.toList());

				if (!CommonHelpers.istNullOderLeer(hpvHr) || !CommonHelpers.istNullOderLeer(hpvLr) || !CommonHelpers.istNullOderLeer(zytoDaten.getF7400HpvBefund())) {
					LdtInhalt liHpvBefund = oUntersuchungsergebnis.fuegeZuFeldHinzu("7400", CommonHelpers.defaultwertWennNullOderLeer(zytoDaten.getF7400HpvBefund(), "1"));
					if (!CommonHelpers.istNullOderLeer(hpvHr)) {
						LdtInhalt liHighRisk = liHpvBefund.fuegeZuFeldHinzu("7401", hpvHr);
						// Types are written under 7401 only when the total is neither "2" nor "3",
						// so an unknown total code still lists types.
						if (!"2".equals(hpvHr) && !"3".equals(hpvHr)) {
							for (String typ : hpvHrTypenPositiv) {
								if (CommonHelpers.istNullOderLeer(typ)) {
									continue;
								}
								liHighRisk.fuegeZuFeldHinzu("7402", typ);
							}
						}
					}
					if (!CommonHelpers.istNullOderLeer(hpvLr)) {
						LdtInhalt liLowRisk = liHpvBefund.fuegeZuFeldHinzu("7403", hpvLr);
						if (!"2".equals(hpvLr) && !"3".equals(hpvLr)) {
							for (String typ : hpvLrTypenPositiv) {
								if (CommonHelpers.istNullOderLeer(typ)) {
									continue;
								}
								liLowRisk.fuegeZuFeldHinzu("7404", typ);
							}
						}
					}
				}
			}
			// 7414 is written from 3.2.15 only.
			if (abLdt3215) {
				// Gruppe (7414) mit Codierung der Gruppe (7413)
				LdtInhalt liGruppe = oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7414", zytoDaten.getF7414Gruppe());
				// A null return means no 7414 was added, so 7413 is skipped as well.
				if (null != liGruppe) {
					liGruppe.fuegeZuFeldHinzuOptional("7413", zytoDaten.getF7413CodierungDerGruppe());
				}
			}
			// 7418: Ergebnis P16/Ki67-Zytologie
			oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7418", zytoDaten.getF7418P16Ki67());
			// 7419: Ergebnis L1-ELISA-Test
			oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7419", zytoDaten.getF7419L1());
			// 7422: Ergebnis / Erreger Chlamydien
			oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7422", zytoDaten.getF7422Chlamydien());
			// 7425: Indikat. Erg. Extragynäkol. Zytologie
			oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7425", zytoDaten.getF7425ExtragynaekologischeZytologie());
			// 7426: Erreger Neisseria gonorrhoeae
			oUntersuchungsergebnis.fuegeZuFeldHinzuOptional("7426", zytoDaten.getF7426NeisseriaGonorrhoeae());
		} else {
			// Kein Obj_0063: Daten als Ergebnistext ausgeben
			List<String> ergebnistextVorsatzzeilen = new ArrayList<>();
			// Without Obj_0063 the data is rendered as text lines: prefix lines, then extra lines,
			// then further lines, in that order.
			List<String> ergebnistextZusatzzeilen = new ArrayList<>();
			List<String> ergebnistextZusatzzeilenWeitere = new ArrayList<>();
			String konvertierungsmethode = "";
			String testIdent = "";
			boolean mitUeberschrift = true;
			// Empty method and test ident strings are passed to the text rendering.
			zytoDaten.wandleInText(ergebnistextVorsatzzeilen, ergebnistextZusatzzeilen, ergebnistextZusatzzeilenWeitere, mitUeberschrift, ldt3Version, konvertierungsmethode, testIdent); 
			List<String> ergebnistext = new ArrayList<>(ergebnistextVorsatzzeilen);
			ergebnistext.addAll(ergebnistextZusatzzeilen);
			ergebnistext.addAll(ergebnistextZusatzzeilenWeitere);
			
			// Ldt1014Konvertierung.setzeFallbackErgebnisAlsErgebnistext stores the text against
			// the object, using the data package.
			Ldt1014Konvertierung.setzeFallbackErgebnisAlsErgebnistext(oUntersuchungsergebnis, ldtDatenpaket, ergebnistext);
		}
	}

	/**
	 * Adds the remaining total-list types as stored types with the given result: one per type for
	 * PROMED1_SEEGENE, one joined entry otherwise; IR is ignored and an all-empty list adds
	 * nothing.
	 */
	private void fuegeZusaetzlicheTypenHinzu(Obj0063ZytologieDaten zytoDaten, List<String> typenZusaetzlich, String hpvHrLrZusaetzlich, HpvRiskTyp hpvRiskTyp, HpvTestgruppe testgruppe) {
		List<String> typen;
		// Unlike fuegeTypenHinzu there is no UNBEKANNT fallback here.
		if (HpvTestgruppe.PROMED1_SEEGENE == testgruppe) {
			typen = ermittleHpvTypen(typenZusaetzlich).orElse(Arrays.asList(new String [] {}));
		} else {
			typen = ermittleHpvTypengruppe(typenZusaetzlich).map(gruppe -> Arrays.asList(new String [] {gruppe})).orElse(Arrays.asList(new String [] {}));
		}
		for (String typ : typen) {
			if (HpvRiskTyp.HR == hpvRiskTyp) {
				zytoDaten.getF7402HrTypen().add(new Obj0063ZytologieDaten.HpvTyp(typ, hpvHrLrZusaetzlich));
				continue;
			}
			if (HpvRiskTyp.LR == hpvRiskTyp) {
				zytoDaten.getF7404LrTypen().add(new Obj0063ZytologieDaten.HpvTyp(typ, hpvHrLrZusaetzlich));
			}
		}
	}

	/**
	 * Ermittelt die im Hinweistext (8470) genannten positiven Hochrisiko- und Niedrigrisiko-Typen.
	 * @param testZeile Test Zeile
	 * @return positive HR- und LR-Typen
	 */
	private HpvTypen ermittleHpvHrLrTypenFuerMolisVT(Ldt1014Feld testZeile) {
		// Collects each note section that starts with the MOLISVT start pattern and hands it to
		// the splitter below.
		HpvTypen hpvTypen = new HpvTypen();

		// A section ends at its first '.'; without one, following lines are appended unchanged
		// until a line with '.' arrives, and the text after that '.' is dropped.
		boolean weitereZeilenErwartet = false;
		StringBuilder hrLrBuilder = new StringBuilder();
		for (String hinweiszeile : Ldt1014Konvertierung.holeLdt1014werte(testZeile.getChildren(), "8470")) {
			// A finished section is processed when the next line arrives, before that line can
			// start a new one.
			if (!weitereZeilenErwartet && 0 != hrLrBuilder.length()) {
				// gesammelten Inhalt verarbeiten, bevor ein neuer Abschnitt beginnt
				ermittleHpvHrLrTypenFuerMolisVT(hpvTypen.hrTypen, hpvTypen.lrTypen, hrLrBuilder.toString());
				hrLrBuilder.setLength(0);
			}

			if (null != hinweiszeile) {
				if (weitereZeilenErwartet) {
					// Lines are joined without a space, e.g. "...Typ 16 und" and "31." give
					// "...Typ 16 und31.", whose digit runs are still 16 and 31.
					if (hinweiszeile.contains(".")) {
						hinweiszeile = hinweiszeile.substring(0, hinweiszeile.indexOf('.') + 1);
						weitereZeilenErwartet = false;
					}
					hrLrBuilder.append(hinweiszeile);
					continue;
				}
				
				// Lines outside a section that do not match the start pattern are ignored; a null
				// line is skipped.
				final Matcher anfangMatcher = HPV_HRLR_TYP_PATTERN_MOLISVT.matcher(hinweiszeile);
				if (anfangMatcher.matches()) {
					if (hinweiszeile.contains(".")) {
						hinweiszeile = hinweiszeile.substring(0, hinweiszeile.indexOf('.') + 1);
						weitereZeilenErwartet = false;
					} else {
						weitereZeilenErwartet = true;
					}
					hrLrBuilder.append(hinweiszeile);
				}
			}
		}
		
		// zuletzt gesammelten Inhalt verarbeiten
		if (!weitereZeilenErwartet && 0 != hrLrBuilder.length()) {
			ermittleHpvHrLrTypenFuerMolisVT(hpvTypen.hrTypen, hpvTypen.lrTypen, hrLrBuilder.toString());
			hrLrBuilder.setLength(0);
		}

		return hpvTypen;
	}
	
	/**
	 * Splits a section at the HR and LR markers and collects the digit runs of each part.
	 */
	private void ermittleHpvHrLrTypenFuerMolisVT(List<String> hrTypen, List<String> lrTypen, String zeile) {
		// Die Zeile kann einen HR- und einen LR-Abschnitt in beliebiger Reihenfolge enthalten
		int hrIndex = zeile.indexOf(HPV_HR_TYP_TRENNER_MOLISVT);
		// indexOf finds only the first occurrence of each marker.
		int lrIndex = zeile.indexOf(HPV_LR_TYP_TRENNER_MOLISVT);
		String hrZeile = "";
		String lrZeile = "";
		// Example: "...Hochrisiko-HP-Virus-DNA Typ 16 sowie Niedrigrisiko-HP-Virus-DNA Typ 6."
		// gives HR [16] and LR [6]; text before the first marker is ignored.
		if (hrIndex >= 0) {
			if (lrIndex > hrIndex) {
				hrZeile = zeile.substring(hrIndex, lrIndex);		// HR und anschließend LR
			} else {
				hrZeile = zeile.substring(hrIndex);					// nur HR
			}
		}
		if (lrIndex >= 0) {
			if (hrIndex > lrIndex) {
				lrZeile = zeile.substring(lrIndex, hrIndex);		// LR und anschließend HR
			} else {
				lrZeile = zeile.substring(lrIndex);					// nur LR
			}
		}
		
		// An empty part yields no types.
		final Matcher hrTypenMatcher = HPV_HRLR_TYP_PATTERN_MOLISVT_TYPEN.matcher(hrZeile);
		while (hrTypenMatcher.find()) {
			hrTypen.add(hrTypenMatcher.group());
		}

		final Matcher lrTypenMatcher = HPV_HRLR_TYP_PATTERN_MOLISVT_TYPEN.matcher(lrZeile);
		while (lrTypenMatcher.find()) {
			lrTypen.add(lrTypenMatcher.group());
		}
	}

	private List<String> ermittleHpvTypenGesamtFuerMolisVTHPPCR(Ldt1014Feld testZeile) {		// HPPCRA, HPPCRB
		return new ArrayList<>();
	}

	private List<String> ermittleHpvTypenGesamtFuerMolisVTHPVOH(Ldt1014Feld testZeile) {
		return new ArrayList<>();
	}

	/**
	 * The first 8480 line, ignoring case: "positiv" gives POSITIV, "nicht nachweisbar" or
	 * "negativ" gives NEGATIV, and any other text or null gives INVALID, so the result is never
	 * null.
	 */
	private HpvErgebniswert ermittleHpvErgebnisFuerMolisVT(Ldt1014Feld testZeile) {
		HpvErgebniswert wert = HpvErgebniswert.INVALID;
		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		if ("positiv".equalsIgnoreCase(ersteErgebnistextzeile)) {
			wert = HpvErgebniswert.POSITIV;
		}
		else if ("nicht nachweisbar".equalsIgnoreCase(ersteErgebnistextzeile) || "negativ".equalsIgnoreCase(ersteErgebnistextzeile)) {
			wert = HpvErgebniswert.NEGATIV;
		}
		// sonst: INVALID
		return wert;
	}
	
	/**
	 * Same as MOLISVT but without "nicht nachweisbar", which would give INVALID here.
	 */
	private HpvErgebniswert ermittleHpvErgebnisFuerOsm1(Ldt1014Feld testZeile) {
		HpvErgebniswert wert = HpvErgebniswert.INVALID;
		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		if ("positiv".equalsIgnoreCase(ersteErgebnistextzeile)) {
			wert = HpvErgebniswert.POSITIV;
		}
		else if ("negativ".equalsIgnoreCase(ersteErgebnistextzeile)) {
			wert = HpvErgebniswert.NEGATIV;
		}
		// sonst: INVALID
		return wert;
	}
	
	/**
	 * Whole-line comparison ignoring case; null or other text gives INVALID.
	 */
	private HpvErgebniswert ermittleHpvErgebnisFuerSwisslab1(Ldt1014Feld testZeile) {
		HpvErgebniswert wert = HpvErgebniswert.INVALID;
		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		if ("positiv".equalsIgnoreCase(ersteErgebnistextzeile)) {
			wert = HpvErgebniswert.POSITIV;
		}
		else if ("negativ".equalsIgnoreCase(ersteErgebnistextzeile)) {
			wert = HpvErgebniswert.NEGATIV;
		}
		return wert;
	}
	
	private HpvErgebniswert ermittleHpvErgebnisFuerSwisslab2(Ldt1014Feld testZeile) {
		HpvErgebniswert wert = HpvErgebniswert.INVALID;
		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		if ("positiv".equalsIgnoreCase(ersteErgebnistextzeile)) {
			wert = HpvErgebniswert.POSITIV;
		}
		else if ("negativ".equalsIgnoreCase(ersteErgebnistextzeile)) {
			wert = HpvErgebniswert.NEGATIV;
		}
		return wert;
	}

	/**
	 * MOLIS1 type extraction from the first 8480 line; without a line, no types and no others
	 * flag.
	 */
	private HpvTypen ermittleHpvHrTypenFuerMolis1(Ldt1014Feld testZeile) {
		HpvTypen hpvTypen = new HpvTypen();
		
		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		// Beispiel: "positiv, Typ 16, 18 ..." - alle Zahlen werden als positive Typen übernommen,
		// " weitere " bzw. "positiv (kein Typ ..." kennzeichnet andere positive Typen
		if (null != ersteErgebnistextzeile) {
			// matches() needs the whole line to fit, ignoring case, e.g. "positiv, Typ 16, 18 und
			// weitere 31" gives 16, 18, 31 and sets anderePositiv.
			final Matcher m = HPV_HR_TYP_PATTERN_MOLIS1_MATCH.matcher(ersteErgebnistextzeile);
	    	if (m.matches()) {
	    		final Matcher typenMatcher = HPV_HR_TYP_PATTERN_MOLIS1_TYPEN.matcher(ersteErgebnistextzeile);
	    		while (typenMatcher.find()) {
	    			hpvTypen.hrTypen.add(typenMatcher.group());
	    		}
	    		
	    		// Only checked for lines of the "positiv, Typ" form.
	    		final Matcher typenAndereMatcher = HPV_HR_TYP_PATTERN_MOLIS1_TYPEN_ANDERE.matcher(ersteErgebnistextzeile);
	    		if (typenAndereMatcher.find()) {
	    			hpvTypen.anderePositiv = true;
	    		}
	    	}
	    	// Checked separately from the first pattern, so a "positiv (kein Typ ..." line sets
	    	// only the others flag.
	    	final Matcher mAndereTypen = HPV_HR_TYP_PATTERN_MOLIS1_MATCH_ANDERE.matcher(ersteErgebnistextzeile);
	    	if (mAndereTypen.matches()) {
	    		hpvTypen.anderePositiv = true;
	    	}
		}
		return hpvTypen;
	}

	/**
	 * MOLIS2 types from the first 8480 line; the others flag is set only for lines of the matching
	 * "positiv, ... HPV-Typ" form.
	 */
	private HpvTypen ermittleHpvHrTypenFuerMolis2(Ldt1014Feld testZeile) {
		HpvTypen hpvTypen = new HpvTypen();
		
		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		// Beispiele: "positiv, HPV-Typ 33 (kein Typ 16, 18)" / "positiv, anderer Hoch-Risiko HPV-Typ (kein Typ 16, 18)"
		if (null != ersteErgebnistextzeile) {
			final Matcher m = HPV_HR_TYP_PATTERN_MOLIS2_MATCH.matcher(ersteErgebnistextzeile);
	    	if (m.matches()) {
	    		final Matcher typenMatcher = HPV_HR_TYP_PATTERN_MOLIS2_TYPEN.matcher(ersteErgebnistextzeile);
	    		while (typenMatcher.find()) {
	    			hpvTypen.hrTypen.add(typenMatcher.group());
	    		}
	    		
	    		// " andere " or " anderer " with surrounding spaces sets the others flag.
	    		final Matcher typenAndereMatcher = HPV_HR_TYP_PATTERN_MOLIS2_TYPEN_ANDERE.matcher(ersteErgebnistextzeile);
	    		if (typenAndereMatcher.find()) {
	    			hpvTypen.anderePositiv = true;
	    		}
	    	}
		}
		return hpvTypen;
	}

	/**
	 * Prefix check is case-sensitive; no known prefix or no line gives null, unlike MOLISVT, and a
	 * null total skips the 16/18/others filling and the HR code.
	 */
	private HpvErgebniswert ermittleHpvErgebnisFuerMolis1(Ldt1014Feld testZeile) {
		HpvErgebniswert wert = null;

		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		if (null != ersteErgebnistextzeile) {
			if (ersteErgebnistextzeile.startsWith("positiv")) {
				wert = HpvErgebniswert.POSITIV;
			}
			else if (ersteErgebnistextzeile.startsWith("negativ")) {
				wert = HpvErgebniswert.NEGATIV;
			}
			else if (ersteErgebnistextzeile.startsWith("invalide")) {
				wert = HpvErgebniswert.INVALID;
			}
		}

		return wert;
	}

	/**
	 * Negative is "nicht nachgewiesen" here; other texts give null.
	 */
	private HpvErgebniswert ermittleHpvErgebnisFuerMolis2(Ldt1014Feld testZeile) {
		HpvErgebniswert wert = null;

		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		if (null != ersteErgebnistextzeile) {
			if (ersteErgebnistextzeile.startsWith("positiv")) {
				wert = HpvErgebniswert.POSITIV;
			}
			else if (ersteErgebnistextzeile.startsWith("nicht nachgewiesen")) {
				wert = HpvErgebniswert.NEGATIV;
			}
			else if (ersteErgebnistextzeile.startsWith("Die Untersuchung konnte leider nicht durchgeführt werden,") || ersteErgebnistextzeile.startsWith("ohne Ergebnis")) {
				// Either text makes the total invalid.
				wert = HpvErgebniswert.INVALID;
			}
		}

		return wert;
	}

	/**
	 * Prefix match after lower-casing with the German locale; the invalid prefixes cover several
	 * wordings; no match gives null.
	 */
	private HpvErgebniswert ermittleHpvErgebnisFuerPromed1Roche(Ldt1014Feld testZeile) {
		HpvErgebniswert wert = null;

		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		if (null != ersteErgebnistextzeile) {
			// Lower-casing first makes "Positiv" and "POSITIV" match too.
			String inhaltLowercase = ersteErgebnistextzeile.toLowerCase(Locale.GERMAN);
			if (inhaltLowercase.startsWith("positiv")) {
				wert = HpvErgebniswert.POSITIV;
			}
			else if (inhaltLowercase.startsWith("negativ")) {
				wert = HpvErgebniswert.NEGATIV;
			}
			else if (inhaltLowercase.startsWith("nicht verwertbar") || inhaltLowercase.startsWith("nicht auswertbar") || inhaltLowercase.startsWith("nicht bestimmt") || inhaltLowercase.startsWith("invalid")) {
				wert = HpvErgebniswert.INVALID;
			}
		}

		return wert;
	}

	/**
	 * Same rules as the PROMED1 HP16SC/HP18SC/HPOTSC reader, used for HPHR and HPLR.
	 */
	private HpvErgebniswert ermittleHpvErgebnisFuerPromed1Seegene(Ldt1014Feld testZeile) {
		HpvErgebniswert wert = null;

		String ersteErgebnistextzeile = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8480");
		if (null != ersteErgebnistextzeile) {
			String inhaltLowercase = ersteErgebnistextzeile.toLowerCase(Locale.GERMAN);
			if (inhaltLowercase.startsWith("positiv")) {
				wert = HpvErgebniswert.POSITIV;
			}
			else if (inhaltLowercase.startsWith("negativ")) {
				wert = HpvErgebniswert.NEGATIV;
			}
			else if (inhaltLowercase.startsWith("nicht verwertbar") || inhaltLowercase.startsWith("nicht auswertbar") || inhaltLowercase.startsWith("nicht bestimmt") || inhaltLowercase.startsWith("invalid")) {
				wert = HpvErgebniswert.INVALID;
			}
		}

		return wert;
	}

	/**
	 * Positive types for HPHSUB/HPLSUB: the 8420 value first, then the parts of all 8480 lines
	 * joined without separator and split at '_', each kept once. Example: 8420 "16" and 8480
	 * "16_31" give [16, 31].
	 */
	private HpvTypen ermittlePositiveHpvTypenPromed1SeegeneHPHSubHPLSub(Ldt1014Feld testZeile, String testidentOderAnforderung) {
		String ergebnisWert = Ldt1014Konvertierung.holeLdt1014wert(testZeile.getChildren(), "8420");
		List<String> typenPositiv = new ArrayList<String>();
		if (!CommonHelpers.istNullOderLeer(ergebnisWert)) {
			typenPositiv.add(ergebnisWert);
		}

		// Zusätzlich Typen aus dem Ergebnistext (8480), getrennt durch '_'
		String ergebnisText = String.join("", Ldt1014Konvertierung.holeLdt1014werte(testZeile.getChildren(), "8480"));
		// Duplicate parts are skipped, but a part equal to the 8420 value is not added twice
		// either.
		if (null != ergebnisText) {
			for (String typ : ergebnisText.split("_")) {
				if (!typenPositiv.contains(typ)) {
					typenPositiv.add(typ);
				}
			}
		}
		
		// Zuordnung zur Risikogruppe anhand des Testidents
		boolean fuerHr = false;
		boolean fuerLr = false;
		// Any other ident leaves both flags false, and the returned lists stay empty.
		if (TESTIDENT_PROMED1_HPLSUB.equals(testidentOderAnforderung)) {
			fuerLr = true;
		}
		else if (TESTIDENT_PROMED1_HPHSUB.equals(testidentOderAnforderung)) {
			fuerHr = true;
		}

		HpvTypen hpvTypen = new HpvTypen();
		if (fuerHr) {
			hpvTypen.hrTypen.addAll(typenPositiv);
		}
		else if (fuerLr) {
			hpvTypen.lrTypen.addAll(typenPositiv);
		}
		
		return hpvTypen;
	}

	private List<String> ermittleHpvTypenGesamtFuerPromed1SeegeneHPLRHPHR(Ldt1014Feld testZeile) {	// HPHR, HPLR
		List<String> typenGesamt = new ArrayList<>();

		// Im Hinweistext (8470) sind die erfassten Typen in eckigen Klammern kommagetrennt aufgeführt
		String hinweistextGesamt = String.join(" ", Ldt1014Konvertierung.holeLdt1014werte(testZeile.getChildren(), "8470"));
		// Notes are joined with spaces so a list spanning lines is found.
		final Matcher typenMatcher = HPV_TYPEN_GESAMT_PATTERN_PROMED1_SEEGENE.matcher(hinweistextGesamt);
		if (typenMatcher.find()) {
			// Only the first bracketed list is used; "[16, 18, 31]" gives [16, 18, 31] after
			// trimming.
			for (String typ : typenMatcher.group(1).split(",")) {
				typenGesamt.add(typ.trim());
			}
		}

		return typenGesamt;
	}

	/**
	 * Older three-step parse of the 8470 notes: headings, then per-risk lines, then numbers; the
	 * risk group comes from the line or else the heading, and numbers with no known group are
	 * dropped.
	 */
	@Deprecated
	private HpvTypen ermittlePositiveHpvTypenPromed1Seegene(Ldt1014Feld testZeile) {
		HpvTypen hpvTypen = new HpvTypen();

		String ergebnistext = String.join("\n", Ldt1014Konvertierung.holeLdt1014werte(testZeile.getChildren(), "8470"));
		
		// Each heading match carries its own optional group word, which applies to all its lines
		// without one.
		Matcher m = PATTERN_PROMED1_SEEGENE_SCHRITT1.matcher(ergebnistext);
		while (m.find()) {
			String gruppeAusUeberschriftString = m.group(1);							// evtl. ein Gruppenbezeichner für die Ergebnisse
			String typentext = m.group(2);
			
			// A missing or unknown group word gives UNBEKANNT.
			SeegeneTypengruppe gruppeAusUeberschrift = ermittleSeegeneTypengruppe(gruppeAusUeberschriftString);

		    Matcher m2 = PATTERN_PROMED1_SEEGENE_SCHRITT2.matcher(typentext);
		    while (m2.find()) {
		    	SeegeneTypengruppe gruppeAusZeile = ermittleSeegeneTypengruppe(m2.group(1));
		    	SeegeneTypengruppe gruppe = gruppeAusZeile;							// aus jeder Zeile kann die Gruppe erkennbar sein
		    	// A group named in the line overrides the heading's group.
		    	if (SeegeneTypengruppe.UNBEKANNT == gruppe) {
		    		gruppe = gruppeAusUeberschrift;									// ggfs. eine übergreifende Überschrift
		    	}
		    		
		    	Matcher m3 = PATTERN_PROMED1_SEEGENE_SCHRITT3.matcher(m2.group(2));
		    	while (m3.find()) {
		    		// Non-digits are stripped, so a match such as "5 8" becomes "58".
		    		String typ = m3.group().replaceAll("[^\\d]", "");

		    		switch (gruppe) {
		    		case HIGH_RISK :
						hpvTypen.hrTypen.add(typ);
	    				break;
		    		case LOW_RISK :
						hpvTypen.lrTypen.add(typ);
	    				break;
		    		case INTERMEDIATE_RISK :
						hpvTypen.irTypen.add(typ);
	    				break;
	    			default :
	    				break;
		    		}
		    	}
		    }
		}
		
		return hpvTypen;
	}
	
	private SeegeneTypengruppe ermittleSeegeneTypengruppe(String eingabe) {
		if (null == eingabe) {
			return SeegeneTypengruppe.UNBEKANNT;
		}
		
		// Lower-casing with the English locale makes the comparison case-insensitive.
		switch (eingabe.toLowerCase(Locale.ENGLISH)) {
		case "low-risk" :
			return SeegeneTypengruppe.LOW_RISK;
		case "high-risk" :
			return SeegeneTypengruppe.HIGH_RISK;
		case "intermediate-risk" :
			return SeegeneTypengruppe.INTERMEDIATE_RISK;
		default :
			return SeegeneTypengruppe.UNBEKANNT;
		}		
	}

	/**
	 * Result values used throughout; alsLdt3String gives the LDT3 codes that
	 * ermittleHpvErgebniswert reads back.
	 */
	protected enum HpvErgebniswert {
		POSITIV,
		NEGATIV,
		INVALID;

		/**
		 * POSITIV "1", NEGATIV "2", INVALID "3"; these strings are compared literally in
		 * setzeLdt3HpvFelder and setzeHpvFelder.
		 */
		String alsLdt3String() {
			switch (this) {
			case POSITIV :
				return "1";
			case NEGATIV :
				return "2";
			case INVALID :
				return "3";
			default :
				return "";
			}
		}
	}

	/**
	 * Risk group of a result list: high, low or intermediate.
	 */
	private enum HpvRiskTyp {
		HR,
		LR,
		IR;
	}
	
	/**
	 * One group per reading branch; setzeHpvFelder merges tests only within a group.
	 */
	protected enum HpvTestgruppe {
		MOLISVT_16_18_OTHERS,
		MOLISVT_HPPCR,
		MOLIS1,
		MOLIS2,
		MOLIS3,
		PROMED1_ROCHE,
		PROMED1_SEEGENE,
		OSM1, 
		SWISSLAB1, 
		SWISSLAB2;
		
		/**
		 * MOLIS3 has no case here and gets null.
		 */
		String ermittleTypAndereHrOderNull() {
			switch (this) {
			case MOLISVT_16_18_OTHERS :
			case MOLISVT_HPPCR :
				return HPV_HR_TYP_MOLISVT_ANDERE;
			case MOLIS1 :
				return HPV_HR_TYP_MOLIS1_ANDERE;
			case MOLIS2 :
				return HPV_HR_TYP_MOLIS2_ANDERE;
			case PROMED1_ROCHE :
			case PROMED1_SEEGENE :
				return HPV_HR_TYP_PROMED1_ANDERE;
			case OSM1 :
				return HPV_HR_TYP_OSM1_ANDERE;
			case SWISSLAB1 :
				return HPV_HR_TYP_SWISSLAB1_ANDERE;
			case SWISSLAB2 :
				return HPV_HR_TYP_SWISSLAB2_ANDERE;
			default :
				return null;
			}
		}
	}
	
	/**
	 * Order of result and type fields within a MOLIS3 row, found by the first pass of
	 * leseDatenFuerMolis3Ein.
	 */
	private static enum ReihenfolgeErgebnisTyp {
		ERGEBNIS_VOR_TYP,
		TYP_VOR_ERGEBNIS,
		UNBEKANNT;
	}
	
	/**
	 * Risk group parsed from a group word in the older PROMED1 note parser.
	 */
	private enum SeegeneTypengruppe {
		UNBEKANNT,
		HIGH_RISK,
		LOW_RISK,
		INTERMEDIATE_RISK;
	}

	/**
	 * Single-test entry built by erstelleHpvTestKlinischeChemie.
	 */
	private static class HpvTestKlinischeChemie {
		private final String testident;
		private final String ergebniswert;
		private final List<String> probengefaessIdents;
		private String testbezeichnung;
		private String testmethode;

		public HpvTestKlinischeChemie(String testident, String ergebniswert, List<String> probengefaessIdents) {
			this.testident = testident;
			this.ergebniswert = ergebniswert;
			this.probengefaessIdents = probengefaessIdents;
		}
		
		/**
		 * Joins ident, value, probe idents, name and method, each followed by a newline; null
		 * texts go through CommonHelpers.leerWennNull.
		 */
		public String erstelleUniqueString() {
			StringBuilder uniqueBuilder = new StringBuilder();
			uniqueBuilder.append(CommonHelpers.leerWennNull(testident)).append('\n')
				.append(CommonHelpers.leerWennNull(ergebniswert)).append('\n')
				.append(String.join("\n", probengefaessIdents)).append('\n')
				.append(CommonHelpers.leerWennNull(testbezeichnung)).append('\n')
				.append(CommonHelpers.leerWennNull(testmethode)).append('\n');
			return uniqueBuilder.toString();
		}
	}

	/**
	 * Parse result of a result or note text: positive types per risk group and whether other,
	 * unnamed types are positive.
	 */
	private static class HpvTypen {
		private final List<String> lrTypen = new ArrayList<>();
		private final List<String> hrTypen = new ArrayList<>();
		private final List<String> irTypen = new ArrayList<>();
		/**
		 * Set by the MOLIS1/MOLIS2 readers when the text names other positive types; turned into
		 * an others result.
		 */
		private boolean anderePositiv;
	}
	
	/**
	 * One stored type with its LDT3 result code, as written to 7402/7404 or turned into a single
	 * test.
	 */
	private static class HpvErgebnisEinzeltest {
		private final String typ;
		private final String ergebnis;
		private String testbezeichnung;
		private String testmethode;
		
		public HpvErgebnisEinzeltest(String typ, String ergebnis) {
			this.typ = typ;
			this.ergebnis = ergebnis;
		}
		
		/**
		 * Returns this entry so it can be set in the same expression that creates it.
		 */
		public HpvErgebnisEinzeltest mitTestbezeichnung(String testbezeichnung) {
			this.testbezeichnung = testbezeichnung;
			return this;
		}
	}

	/**
	 * Intermediate form between the collected tests and the LDT3 fields: totals as code strings,
	 * single tests per risk group and the total type lists.
	 */
	private static class HpvErgebnisTest {
		private final LdtObjekt oUntersuchungsergebnis;
		private final List<String> materialProbengefaessIdents;
		/**
		 * LDT3 result codes; setzeLdt3HpvFelder sets them to "1" when a single test is positive.
		 */
		private String hpvHr;
		private String hpvLr;
		private final List<HpvErgebnisEinzeltest> hrEinzeltests = new ArrayList<>();
		private final List<HpvErgebnisEinzeltest> lrEinzeltests = new ArrayList<>();
		private final List<HpvErgebnisEinzeltest> irEinzeltests = new ArrayList<>();
		private final List<String> hrTypenGesamt = new ArrayList<>();
		private final List<String> lrTypenGesamt = new ArrayList<>();
		private HpvTestgruppe testgruppe;
		// Für MOLIS3
		private String f7400HpvBefund;
		private String f7414Gruppe;
		private String f7413CodierungDerGruppe;
		private String f7418P16Ki67;
		private String f7419L1;
		private String f7422Chlamydien;
		private String f7425ExtragynaekologischeZytologie;
		private String f7426NeisseriaGonorrhoeae;
		
		public HpvErgebnisTest(LdtObjekt oUntersuchungsergebnis, List<String> materialProbengefaessIdents) {
			this.oUntersuchungsergebnis = oUntersuchungsergebnis;
			this.materialProbengefaessIdents = materialProbengefaessIdents;
		}
	}

	/**
	 * A MOLIS3 type or group string with its result, updated in place when the same type appears
	 * again.
	 */
	private static class HpvDatenTestErgebnisMolis3 {
		private final String typOderGruppe;
		private HpvErgebniswert ergebniswert;

		public HpvDatenTestErgebnisMolis3(String typOderGruppe, HpvErgebniswert ergebniswert) {
			this.typOderGruppe = typOderGruppe;
			this.ergebniswert = ergebniswert;
		}
	}

	/**
	 * One type or group with its result as read, before conversion into code strings.
	 */
	protected static class HpvDatenTestErgebnis {
		private final HpvTyp hpvTyp;
		private final HpvErgebniswert ergebniswert;

		public HpvDatenTestErgebnis(HpvTyp hpvTyp, HpvErgebniswert ergebniswert) {
			this.hpvTyp = hpvTyp;
			this.ergebniswert = ergebniswert;
		}

		protected HpvTyp getHpvTyp() {
			return hpvTyp;
		}

		protected HpvErgebniswert getErgebniswert() {
			return ergebniswert;
		}
	}
	
	/**
	 * Group for 16, 18 and others together; it has a null type and an empty type list, so
	 * enthaeltTyp is always false and callers check the flags first.
	 */
	private static class HpvGruppe1618Others extends HpvTyp {
		public HpvGruppe1618Others() {
			super();
			this.gruppe = true;
			this.gruppe1618Others = true;
		}
	}

	/**
	 * Others group with null type and no listed types; its written type string is set from the
	 * group or total type list.
	 */
	private static class HpvGruppeOthers extends HpvTyp {
		public HpvGruppeOthers() {
			super();
			this.gruppe = true;
			this.gruppeOthers = true;
		}
	}

	private static class HpvGruppe extends HpvTyp {
		public HpvGruppe(String gruppe) {
			super(gruppe);
			this.gruppe = true;
		}
	}

	/**
	 * A single type, or a "/"-joined set, taken as given.
	 */
	private static class HpvEinzeltyp extends HpvTyp {
		public HpvEinzeltyp(String typ) {
			super(typ);
		}
	}
	
	/**
	 * Base type: typ is the string as read, typen its parts split at '/'; the flags mark the two
	 * group kinds.
	 */
	protected abstract static class HpvTyp {
		protected final String typ;
		protected final List<String> typen = new ArrayList<>();
		protected boolean gruppe = false;
		protected boolean gruppeOthers = false;
		protected boolean gruppe1618Others = false;

		protected HpvTyp() {
			this.typ = null;
		}
		/**
		 * Example: "16/18" gives parts [16, 18], so enthaeltTyp("18") is true.
		 */
		protected HpvTyp(String typ) {
			this.typ = typ;
			if (null != typ) {
				this.typen.addAll(Arrays.asList(typ.split("/")));
			}
		}
		
		public String getTyp() {
			return typ;
		}
		
		public boolean isGruppe() {
			return gruppe;
		}
		
		public boolean isGruppeOthers() {
			return gruppeOthers;
		}
		
		public boolean isGruppe1618Others() {
			return gruppe1618Others;
		}
		
		/**
		 * Exact comparison against the split parts, so "16" does not match "160".
		 */
		public boolean enthaeltTyp(String typ) {
			return typen.contains(typ);
		}
	}

	/**
	 * Collected MOLIS3 data per result object: HR and LR results per type, totals, extra fields
	 * and candidate objects for the output.
	 */
	private static class HpvDatenMolis3 {
		private String f7400HpvBefund;
		private final List<HpvDatenTestErgebnisMolis3> hrErgebnisse = new ArrayList<>();
		private final List<HpvDatenTestErgebnisMolis3> lrErgebnisse = new ArrayList<>();
		private HpvErgebniswert hpvHrGesamtergebniswert;
		private HpvErgebniswert hpvLrGesamtergebniswert;
		private String f7414Gruppe;
		private String f7413CodierungDerGruppe;
		private String f7418P16Ki67;
		private String f7419L1;
		private String f7422Chlamydien;
		private String f7425ExtragynaekologischeZytologie;
		private String f7426NeisseriaGonorrhoeae;
		/**
		 * Every object read for this entry; the last fallback when choosing where to write.
		 */
		private final List<LdtObjekt> oUntersuchungsergebnisseGesamt = new ArrayList<>();
		private final List<LdtObjekt> oUntersuchungsergebnisseDatenAusgelesen = new ArrayList<>();
		private final List<LdtObjekt> oUntersuchungsergebnisseObj0063 = new ArrayList<>();
		private LdtObjekt oUntersuchungsergebnisVerwenden = null;
		private final List<String> materialProbengefaessIdents = new ArrayList<>();
	}

	/**
	 * One read test row with its totals, results per risk group and total type lists; merged into
	 * other tests by uebernehmeHpvDaten.
	 */
	protected static class HpvDatenTest {
		private final String testident;
		private final String testbezeichnung;
		private final LdtObjekt oUntersuchungsergebnis;
		private final List<String> materialProbengefaessIdents;
		private final List<HpvDatenTestErgebnis> hrErgebnisse = new ArrayList<>();
		private final List<HpvDatenTestErgebnis> lrErgebnisse = new ArrayList<>();
		private final List<HpvDatenTestErgebnis> irErgebnisse = new ArrayList<>();
		/**
		 * Null means no total was read or set; the conversion then writes no code for this risk
		 * group.
		 */
		private HpvErgebniswert hpvHrGesamtergebniswert;
		private HpvErgebniswert hpvLrGesamtergebniswert;
		private final List<String> hrTypenGesamt = new ArrayList<>();
		private final List<String> lrTypenGesamt = new ArrayList<>();
		
		public HpvDatenTest(String testident, String testbezeichnung, LdtObjekt oUntersuchungsergebnis, List<String> materialProbengefaessIdents) {
			this.testident = testident;
			this.testbezeichnung = testbezeichnung;
			this.oUntersuchungsergebnis = oUntersuchungsergebnis;
			this.materialProbengefaessIdents = materialProbengefaessIdents;
		}

		protected List<HpvDatenTestErgebnis> getHrErgebnisse() {
			return hrErgebnisse;
		}

		protected HpvErgebniswert getHpvHrGesamtergebniswert() {
			return hpvHrGesamtergebniswert;
		}

	}
	
	/**
	 * All tests of one group, in read order, which is also the order in which they are merged and
	 * written.
	 */
	protected static class HpvDatenTestgruppe {
		private final HpvTestgruppe testgruppe;
		private final List<HpvDatenTest> tests = new ArrayList<>();
		private final List<String> hrTypenGesamt = new ArrayList<>();
		private final List<String> lrTypenGesamt = new ArrayList<>();
		/**
		 * Set when MOLISVT type-specific tests HPVA<n>S or HPVB<n>S were read; setzeHpvFelder then
		 * merges them into one target.
		 */
		private boolean molisvtHppcraEinzeltestVorhanden = false;
		private boolean molisvtHppcrbEinzeltestVorhanden = false;

		public HpvDatenTestgruppe(HpvTestgruppe testgruppe) {
			this.testgruppe = testgruppe;
		}

		protected List<HpvDatenTest> getTests() {
			return tests;
		}
	}

	/**
	 * Tests per group, keyed by the enum.
	 */
	protected static class HpvDaten {
		private final Map<HpvTestgruppe, HpvDatenTestgruppe> testgruppen = new EnumMap<>(HpvTestgruppe.class);
		
		/**
		 * Creates the group entry on first use, so only groups that received a row exist in the
		 * map.
		 */
		private HpvDatenTestgruppe fuerTestgruppe(HpvTestgruppe hpvTestgruppe) {
			HpvDatenTestgruppe testgruppe = testgruppen.get(hpvTestgruppe);
			if (null == testgruppe) {
				testgruppe = new HpvDatenTestgruppe(hpvTestgruppe);
				testgruppen.put(hpvTestgruppe, testgruppe);
			}
			return testgruppe;
		}

		protected Map<HpvTestgruppe, HpvDatenTestgruppe> getTestgruppen() {
			return testgruppen;
		}
	}
}
