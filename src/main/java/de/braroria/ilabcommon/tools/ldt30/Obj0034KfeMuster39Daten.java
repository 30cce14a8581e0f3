/*
 * Turns the fields of a cervical cancer screening form (Muster 39) into readable text lines for a
 * lab result. Callers fill the object through its setters and through the two list getters, then
 * call wandleInText once with the target list and LDT3 version. That method appends one labelled
 * line per filled field, in a fixed order, and adapts some labels to the version. If it added any
 * lines, it inserts a heading in front of them.
 */
package de.braroria.ilabcommon.tools.ldt30;

import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderWhitespace;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.formatiereDatumFuerF018;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.formatiereErgebnisFuerE167;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.formatiereErgebnisFuerE168;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.formatiereErgebnisFuerE169;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.formatiereErgebnisFuerE176;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.formatiereErgebnisFuerE177;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.formatiereErgebnisFuerE178;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden;
import static de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung.fuegeZusatzzeileHinzuMitWertWennVorhanden;

import java.util.ArrayList;
import java.util.List;

public class Obj0034KfeMuster39Daten {

	/**
	 * Every field holds the raw string as the caller set it; the setters do no checks or
	 * conversion, and all formatting happens only in wandleInText.
	 */
	private String f3322Alterskategorie;
	private String f8630Auftragsart;
	private String f8629Auftrag;
	private String f7296Wiederholungsuntersuchung;
	private String f7297DatumDerLetztenUntersuchung;
	private String f7298NrLetzterZytologischerBefund;
	private String f7299GruppeLetzterBefund;
	private String f7414Gruppe;
	private String f7336GynOp;
	/**
	 * Final and without a setter: callers add entries through getF7337GynOpWelche, and
	 * wandleInText joins them in insertion order into the GynOp line.
	 */
	private final List<String> f7337GynOpWelche = new ArrayList<>();
	private String f7338GynOpWann;
	private String f8512LetztePeriode;
	private String f7339Graviditaet;
	private String f7380AusflussPathBlutung;
	private String f7381SonstigerAusfluss;
	private String f7382IUP;
	private String f7383Ovulationshemmer;
	private String f7384SonstigeHormonanwendung;
	private String f7384F3312SonstigeHormonanwendungFreitext;
	private String f7384KlinischerBefund;
	private String f7385VulvaInspektionAuffaellig;
	private String f7386PortioUndVaginaAuffaellig;
	private String f7387InneresGenitaleAuffaellig;
	private String f7388InguinaleLymphknotenAuffaellig;
	private String f7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde;
	private String f7423Erlaeuterungen;
	private String f3313HpvImpfung;
	private String f3314HpvHrTest;
	private String f3315JahrDesTests;
	private String f3316HpvHrTestergebnis;
	/**
	 * Also filled only through its getter; wandleInText copies each entry unchanged and
	 * unlabelled, after all other lines and before the heading is inserted.
	 */
	private final List<String> f8167ZusaetzlicheInformationen = new ArrayList<>();

	public String getF3322Alterskategorie() {
		return f3322Alterskategorie;
	}

	public void setF3322Alterskategorie(String f3322Alterskategorie) {
		this.f3322Alterskategorie = f3322Alterskategorie;
	}

	public String getF8630Auftragsart() {
		return f8630Auftragsart;
	}

	public void setF8630Auftragsart(String f8630Auftragsart) {
		this.f8630Auftragsart = f8630Auftragsart;
	}

	public String getF8629Auftrag() {
		return f8629Auftrag;
	}

	public void setF8629Auftrag(String f8629Auftrag) {
		this.f8629Auftrag = f8629Auftrag;
	}

	public String getF7296Wiederholungsuntersuchung() {
		return f7296Wiederholungsuntersuchung;
	}

	public void setF7296Wiederholungsuntersuchung(String f7296Wiederholungsuntersuchung) {
		this.f7296Wiederholungsuntersuchung = f7296Wiederholungsuntersuchung;
	}

	public String getF7297DatumDerLetztenUntersuchung() {
		return f7297DatumDerLetztenUntersuchung;
	}

	public void setF7297DatumDerLetztenUntersuchung(String f7297DatumDerLetztenUntersuchung) {
		this.f7297DatumDerLetztenUntersuchung = f7297DatumDerLetztenUntersuchung;
	}

	public String getF7298NrLetzterZytologischerBefund() {
		return f7298NrLetzterZytologischerBefund;
	}

	public void setF7298NrLetzterZytologischerBefund(String f7298NrLetzterZytologischerBefund) {
		this.f7298NrLetzterZytologischerBefund = f7298NrLetzterZytologischerBefund;
	}

	public String getF7299GruppeLetzterBefund() {
		return f7299GruppeLetzterBefund;
	}

	public void setF7299GruppeLetzterBefund(String f7299GruppeLetzterBefund) {
		this.f7299GruppeLetzterBefund = f7299GruppeLetzterBefund;
	}

	public String getF7414Gruppe() {
		return f7414Gruppe;
	}

	public void setF7414Gruppe(String f7414Gruppe) {
		this.f7414Gruppe = f7414Gruppe;
	}

	public String getF7336GynOp() {
		return f7336GynOp;
	}

	public void setF7336GynOp(String f7336GynOp) {
		this.f7336GynOp = f7336GynOp;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller go directly into the
	 * text that wandleInText builds later.
	 */
	public List<String> getF7337GynOpWelche() {
		return f7337GynOpWelche;
	}

	public String getF7338GynOpWann() {
		return f7338GynOpWann;
	}

	public void setF7338GynOpWann(String f7338GynOpWann) {
		this.f7338GynOpWann = f7338GynOpWann;
	}

	public String getF8512LetztePeriode() {
		return f8512LetztePeriode;
	}

	public void setF8512LetztePeriode(String f8512LetztePeriode) {
		this.f8512LetztePeriode = f8512LetztePeriode;
	}

	public String getF7339Graviditaet() {
		return f7339Graviditaet;
	}

	public void setF7339Graviditaet(String f7339Graviditaet) {
		this.f7339Graviditaet = f7339Graviditaet;
	}

	public String getF7380AusflussPathBlutung() {
		return f7380AusflussPathBlutung;
	}

	public void setF7380AusflussPathBlutung(String f7380AusflussPathBlutung) {
		this.f7380AusflussPathBlutung = f7380AusflussPathBlutung;
	}

	public String getF7381SonstigerAusfluss() {
		return f7381SonstigerAusfluss;
	}

	public void setF7381SonstigerAusfluss(String f7381SonstigerAusfluss) {
		this.f7381SonstigerAusfluss = f7381SonstigerAusfluss;
	}

	public String getF7382IUP() {
		return f7382IUP;
	}

	/**
	 * The parameter is spelled in lower case, so the plain assignment without this still targets
	 * the field.
	 */
	public void setF7382IUP(String f7382iup) {
		f7382IUP = f7382iup;
	}

	public String getF7383Ovulationshemmer() {
		return f7383Ovulationshemmer;
	}

	public void setF7383Ovulationshemmer(String f7383Ovulationshemmer) {
		this.f7383Ovulationshemmer = f7383Ovulationshemmer;
	}

	public String getF7384SonstigeHormonanwendung() {
		return f7384SonstigeHormonanwendung;
	}

	public void setF7384SonstigeHormonanwendung(String f7384SonstigeHormonanwendung) {
		this.f7384SonstigeHormonanwendung = f7384SonstigeHormonanwendung;
	}

	public String getF7384F3312SonstigeHormonanwendungFreitext() {
		return f7384F3312SonstigeHormonanwendungFreitext;
	}

	public void setF7384F3312SonstigeHormonanwendungFreitext(String f7384F3312SonstigeHormonanwendungFreitext) {
		this.f7384F3312SonstigeHormonanwendungFreitext = f7384F3312SonstigeHormonanwendungFreitext;
	}

	public String getF7384KlinischerBefund() {
		return f7384KlinischerBefund;
	}

	public void setF7384KlinischerBefund(String f7384KlinischerBefund) {
		this.f7384KlinischerBefund = f7384KlinischerBefund;
	}

	public String getF7385VulvaInspektionAuffaellig() {
		return f7385VulvaInspektionAuffaellig;
	}

	public void setF7385VulvaInspektionAuffaellig(String f7385VulvaInspektionAuffaellig) {
		this.f7385VulvaInspektionAuffaellig = f7385VulvaInspektionAuffaellig;
	}

	public String getF7386PortioUndVaginaAuffaellig() {
		return f7386PortioUndVaginaAuffaellig;
	}

	public void setF7386PortioUndVaginaAuffaellig(String f7386PortioUndVaginaAuffaellig) {
		this.f7386PortioUndVaginaAuffaellig = f7386PortioUndVaginaAuffaellig;
	}

	public String getF7387InneresGenitaleAuffaellig() {
		return f7387InneresGenitaleAuffaellig;
	}

	public void setF7387InneresGenitaleAuffaellig(String f7387InneresGenitaleAuffaellig) {
		this.f7387InneresGenitaleAuffaellig = f7387InneresGenitaleAuffaellig;
	}

	public String getF7388InguinaleLymphknotenAuffaellig() {
		return f7388InguinaleLymphknotenAuffaellig;
	}

	public void setF7388InguinaleLymphknotenAuffaellig(String f7388InguinaleLymphknotenAuffaellig) {
		this.f7388InguinaleLymphknotenAuffaellig = f7388InguinaleLymphknotenAuffaellig;
	}

	public String getF7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde() {
		return f7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde;
	}

	public void setF7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde(String f7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde) {
		this.f7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde = f7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde;
	}

	public String getF7423Erlaeuterungen() {
		return f7423Erlaeuterungen;
	}

	public void setF7423Erlaeuterungen(String f7423Erlaeuterungen) {
		this.f7423Erlaeuterungen = f7423Erlaeuterungen;
	}

	public String getF3313HpvImpfung() {
		return f3313HpvImpfung;
	}

	public void setF3313HpvImpfung(String f3313HpvImpfung) {
		this.f3313HpvImpfung = f3313HpvImpfung;
	}

	public String getF3314HpvHrTest() {
		return f3314HpvHrTest;
	}

	public void setF3314HpvHrTest(String f3314HpvHrTest) {
		this.f3314HpvHrTest = f3314HpvHrTest;
	}

	public String getF3315JahrDesTests() {
		return f3315JahrDesTests;
	}

	public void setF3315JahrDesTests(String f3315JahrDesTests) {
		this.f3315JahrDesTests = f3315JahrDesTests;
	}

	public String getF3316HpvHrTestergebnis() {
		return f3316HpvHrTestergebnis;
	}

	public void setF3316HpvHrTestergebnis(String f3316HpvHrTestergebnis) {
		this.f3316HpvHrTestergebnis = f3316HpvHrTestergebnis;
	}

	/**
	 * Returns the live list; entries added here appear verbatim and in order at the end of the
	 * generated block.
	 */
	public List<String> getF8167ZusaetzlicheInformationen() {
		return f8167ZusaetzlicheInformationen;
	}

	/**
	 * Appends to ergebnistextZusatzzeilen and keeps its existing entries; the order of the
	 * statements below is the order of the lines in the output. Simple fields go through the
	 * shared helpers, while GynOp, other hormone use and the HPV-HR test are built by hand because
	 * each combines several fields into one line.
	 */
	public void wandleInText(List<String> ergebnistextZusatzzeilen, Ldt3Version ldt3Version) {
		// Only for LDT 3.2.9 or newer are the GynOp label extended and the labels for 7380 and
		// 7423 switched, so the same data can give different text per version.
		final boolean abLdt329 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_9);
		// A constant true, so the heading block at the end always runs and only the size check
		// decides whether a heading is inserted.
		final boolean mitUeberschrift = true;

		// Records the starting size so the end of the method can tell whether lines were added,
		// and at which index this object's block begins.
		final int zusatzzeilenVorher = ergebnistextZusatzzeilen.size();

		// Coded values are first passed through the matching formatiereErgebnisFuer* converter,
		// dates through formatiereDatumFuerF018; fields such as 7298, 7299 and 7414 go to the
		// helper unchanged.
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Alterskategorie", formatiereErgebnisFuerE167(f3322Alterskategorie));
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Auftragsart", formatiereErgebnisFuerE177(f8630Auftragsart));
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Auftrag", formatiereErgebnisFuerE178(f8629Auftrag));
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Wiederholungsuntersuchung", f7296Wiederholungsuntersuchung);
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Datum der letzten Untersuchung", formatiereDatumFuerF018(f7297DatumDerLetztenUntersuchung));
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Nr. des letzten zytol. Befundes", f7298NrLetzterZytologischerBefund);
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Gruppe des letzten Befundes", f7299GruppeLetzterBefund);
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Gruppe", f7414Gruppe);

		// The line is written only when 7336 is set. Only the exact value "1" reads as "ja"; any
		// other non-empty value, such as "0" or "2", reads as "nein".
		if (!istNullOderLeer(f7336GynOp)) {
			String jaNein = "1".equals(f7336GynOp) ? "ja" : "nein";
			// Joins the chosen types with ", ". An empty list gives "" and therefore no
			// parentheses. With the value "1" and the types A and B, the line ends in ": ja (A,
			// B)".
			String artenZusatz = String.join(", ", f7337GynOpWelche).trim();
			if (!artenZusatz.isEmpty()) {
				artenZusatz = " (" + artenZusatz + ")";
			}
			// From 3.2.9 on, " des Genitales" is added to the label; the types are shown for
			// "nein" too if the list has entries.
			ergebnistextZusatzzeilen.add("Gyn. OP, Strahlen oder Chemotherapie" + (abLdt329 ? " des Genitales" : "") + ": " + jaNein + artenZusatz);
		}

		// The date label grows in the same way as the GynOp line above it, so the two labels stay
		// consistent per version.
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Datum der gyn. OP" + (abLdt329 ? ", Strahlen oder Chemotherapie des Genitales" : ""), formatiereDatumFuerF018(f7338GynOpWann));
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Letzte Periode", formatiereDatumFuerF018(f8512LetztePeriode));
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Gravidität", f7339Graviditaet);
		// The same field 7380 is shown under a different label before 3.2.9; only the text of the
		// label changes, not the value.
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, abLdt329 ? "Ausfluss / path. Blutung" : "Path. gynäkologische Blutungen", f7380AusflussPathBlutung);
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Sonstiger Ausfluss", f7381SonstigerAusfluss);
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "IUP", f7382IUP);
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Ovulationshemmer", f7383Ovulationshemmer);

		// Uses the same "1" means ja rule as GynOp. The free text 3312 is shown only when 7384
		// itself is set, and then even with "nein".
		if (!istNullOderLeer(f7384SonstigeHormonanwendung)) {
			String jaNein = "1".equals(f7384SonstigeHormonanwendung) ? "ja" : "nein";
			String freitextZusatz = f7384F3312SonstigeHormonanwendungFreitext;
			// Whitespace-only free text is dropped. With "1" and the free text X, the result is
			// "Sonstige Hormonanwendung: ja (X)".
			if (!istNullOderWhitespace(freitextZusatz)) {
				freitextZusatz = " (" + freitextZusatz + ")";
			} else {
				freitextZusatz = "";
			}
			ergebnistextZusatzzeilen.add("Sonstige Hormonanwendung: " + jaNein + freitextZusatz);
		}

		// The field is named after 7384 but holds the clinical finding. Its value goes through the
		// E176 converter, separately from the hormone fields above.
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "Klinischer Befund", formatiereErgebnisFuerE176(f7384KlinischerBefund));

		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Vulva Inspektion auffällig", f7385VulvaInspektionAuffaellig);
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Portio und Vagina auffällig", f7386PortioUndVaginaAuffaellig);
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Inneres Genitale auffällig", f7387InneresGenitaleAuffaellig);
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Inguinale Lymphknoten auffällig", f7388InguinaleLymphknotenAuffaellig);
		fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Bisher unbekannte behandlungsbedürftige Nebenbefunde", f7389BisherUnbekannteBehandlungsbeduerftigeNebenbefunde);

		// 7423 appears as "Erläuterungen" from 3.2.9 on and as "Gyn. Diagnose" before that.
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, abLdt329 ? "Erläuterungen" : "Gyn. Diagnose", f7423Erlaeuterungen);
		fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextZusatzzeilen, "HPV-Impfung", formatiereErgebnisFuerE168(f3313HpvImpfung));

		// Year 3315 and result 3316 are shown only inside the test line, so nothing about them is
		// output when 3314 is empty.
		if (!istNullOderLeer(f3314HpvHrTest)) {
			String jaNein = "1".equals(f3314HpvHrTest) ? "ja" : "nein";
			String zusatz = "";
			// The converter returns an Optional; an absent result becomes "" and is then treated
			// like a missing result.
			String ergebnis = formatiereErgebnisFuerE169(f3316HpvHrTestergebnis).orElse("");
			// Combines the parts into the parentheses: year Y and result R give "ja (Y: R)", only
			// Y gives "ja (Y)", only R gives "ja (R)", and neither gives just "ja".
			if (!istNullOderLeer(f3315JahrDesTests)) {
				zusatz = f3315JahrDesTests;
			}
			if (!istNullOderLeer(ergebnis)) {
				if (!zusatz.isEmpty()) {
					zusatz += ": ";
				}
				zusatz += ergebnis;
			}
			if (!zusatz.isEmpty()) {
				zusatz = " (" + zusatz + ")";
			}
			ergebnistextZusatzzeilen.add("HPV-HR-Test: " + jaNein + zusatz);
		}

		// Entries are added unchanged, with no label and no empty-value check, so empty strings
		// become empty lines.
		for (String zeile : f8167ZusaetzlicheInformationen) {
			ergebnistextZusatzzeilen.add(zeile);
		}

		// Comparing sizes makes sure an object with no filled fields adds nothing, not even a
		// heading.
		if (mitUeberschrift) {
			String ueberschrift = "Krebsfrüherkennung Zervix-Karzinom (Muster 39):";
			// Überschrift nur vor neu hinzugekommenen Zeilen einfügen
			if (ergebnistextZusatzzeilen.size() > zusatzzeilenVorher) {
				// Inserting at the old size shifts only this object's lines one place right, so
				// the heading stands directly above them and earlier entries stay where they were.
				// For example, with 3 existing lines and 5 added, the heading goes to index 3 and
				// the list ends with 9 entries.
				ergebnistextZusatzzeilen.add(zusatzzeilenVorher, ueberschrift);
			}
		}
	}
}
