package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt1014.Ldt3Konvertierung;
import de.braroria.ilabcommon.tools.ldt30.enums.E169;
import de.braroria.ilabcommon.tools.ldt30.enums.E179;

import java.util.ArrayList;
import java.util.List;

public class Obj0062KfeDaten {
  // ============= Private Members =============
  private String f7405EndozervikaleZellen;
  private String f7406Proliferationsgrad;
  private String f7407Doederleinflora;
  private String f7408Mischflora;
  private String f7409Kokkenflora;
  private String f7410Trichomonaden;
  private String f7411Candida;
  private String f7412Gardnerella;
  private String f7414Gruppe;
  private String f7413CodierungDerGruppe;
  private String f3316HpvHrTestergebnis;
  private String f3317HpvTyp1618;
  private String f7415ZytologischeKontrolle;
  /**
   * This list is final and is handed out directly by its getter, so callers fill it in place. An
   * empty list counts as "no reason given".
   */
  private final List<String> f7416GrundDerNachkontrolle = new ArrayList<>();
  private String f7417Abklaerungskolposkopie;
  private String f3318HpvTest;
  private String f3319KoTest;
  private String f3320ZeitraumSofort;
  private String f3321ZeitraumInMonaten;
  /**
   * If this is null, wandleInText skips the Muster 39 lines.
   */
  private Obj0034KfeMuster39Daten f8134KfeMuster39;
  /**
   * These three values serve only as input for uebernehmeHpvTyp1618Others and are not printed by
   * wandleInText.
   */
  private E179 hpvTyp16;
  private E179 hpvTyp18;
  private E179 hpvTypOthers;
  /**
   * Strukturierter Ergebnistext als Zeilen, der VOR dem Ergebnis zwischen den
   * Feldern #8480 und #8481 ausgegeben werden soll.
   */
  private final List<String> ergebnistextZeilen = new ArrayList<>();
  /**
   * Strukturierter Ergebnistext als Zeilen, der NACH dem Ergebnis hinter Feld
   * #8481 ausgegeben werden soll.
   */
  private final List<String> ergebnistextZeilenAmEnde = new ArrayList<>();
  /**
   * Wenn dieses Flag gesetzt ist, erfolgt eine Trennung der Zeilen aus
   * ergebnistextZeilenAmEnde mit einer leeren Zeile von den bisherigen
   * Ergebniszeilen.
   */
  private boolean ergebnistextZeilenAmEndeDurchLeerzeileTrennen = false;

  // ============= Public Methods =============
  // -------------- F7405EndozervikaleZellen --------------
  /**
   * Feld 7405 – Endozervikale Zellen.
   * 0 bedeutet "negativ", 1 "vorhanden", 2 "hochgradig verdächtig".
   * Wertebereich: {@code [01][012]?}.
   * 
   * @return F7405EndozervikaleZellen
   */
  public String getF7405EndozervikaleZellen() {
    return f7405EndozervikaleZellen;
  }

  /**
   * Feld 7405 – Endozervikale Zellen.
   * 0 bedeutet "negativ", 1 "vorhanden", 2 "hochgradig verdächtig".
   * Wertebereich: {@code [01][012]?}.
   * 
   * @param f7405EndozervikaleZellen
   */
  public void setF7405EndozervikaleZellen(String f7405EndozervikaleZellen) {
    this.f7405EndozervikaleZellen = f7405EndozervikaleZellen;
  }

  // -------------- F7406Proliferationsgrad --------------
  /**
   * Feld 7406 - Proliferationsgrad.
   * 0 = keine
   * 1 = gering
   * 2 = mittel
   * 3 = hochgradig
   * Wertebereich: {@code [01][0123]?}.
   * 
   * @return F7406Proliferationsgrad
   */
  public String getF7406Proliferationsgrad() {
    return f7406Proliferationsgrad;
  }

  /**
   * Feld 7406 - Proliferationsgrad.
   * 0 = keine
   * 1 = gering
   * 2 = mittel
   * 3 = hochgradig
   * Wertebereich: {@code [01][0123]?}.
   * 
   * @param f7406Proliferationsgrad
   */
  public void setF7406Proliferationsgrad(String f7406Proliferationsgrad) {
    this.f7406Proliferationsgrad = f7406Proliferationsgrad;
  }

  // -------------- F7407Doederleinflora --------------
  /**
   * Feld 7407 – Döderleinflora.
   * Wertebereich: {@code [01]}.
   * 
   * @return F7407Doederleinflora
   */
  public String getF7407Doederleinflora() {
    return f7407Doederleinflora;
  }

  /**
   * Feld 7407 – Döderleinflora.
   * Wertebereich: {@code [01]}.
   * 
   * @param f7407Doederleinflora
   */
  public void setF7407Doederleinflora(String f7407Doederleinflora) {
    this.f7407Doederleinflora = f7407Doederleinflora;
  }

  // -------------- F7408Mischflora --------------
  /**
   * Feld 7408 – Mischflora.
   * Wertebereich: {@code [01]}.
   * 
   * @return F7408Mischflora
   */
  public String getF7408Mischflora() {
    return f7408Mischflora;
  }

  /**
   * Feld 7408 – Mischflora.
   * Wertebereich: {@code [01]}.
   * 
   * @param f7408Mischflora
   */
  public void setF7408Mischflora(String f7408Mischflora) {
    this.f7408Mischflora = f7408Mischflora;
  }

  // -------------- F7409Kokkenflora --------------
  /**
   * Feld 7409 – Kokkenflora.
   * Wertebereich: {@code [01]}.
   * 
   * @return F7409Kokkenflora
   */
  public String getF7409Kokkenflora() {
    return f7409Kokkenflora;
  }

  /**
   * Feld 7409 – Kokkenflora.
   * Wertebereich: {@code [01]}.
   * 
   * @param f7409Kokkenflora
   */
  public void setF7409Kokkenflora(String f7409Kokkenflora) {
    this.f7409Kokkenflora = f7409Kokkenflora;
  }

  // -------------- F7410Trichomonaden --------------
  /**
   * Feld 7410 – Trichomonaden.
   * Wertebereich: {@code [01]}.
   * 
   * @return F7410Trichomonaden
   */
  public String getF7410Trichomonaden() {
    return f7410Trichomonaden;
  }

  /**
   * Feld 7410 – Trichomonaden.
   * Wertebereich: {@code [01]}.
   * 
   * @param f7410Trichomonaden
   */
  public void setF7410Trichomonaden(String f7410Trichomonaden) {
    this.f7410Trichomonaden = f7410Trichomonaden;
  }

  // -------------- F7411Candida --------------
  /**
   * Feld 7411 – Candida
   * Wertebereich: {@code [01]}.
   * 
   * @return F7411Candida
   */
  public String getF7411Candida() {
    return f7411Candida;
  }

  /**
   * Feld 7411 – Candida
   * Wertebereich: {@code [01]}.
   * 
   * @param f7411Candida
   */
  public void setF7411Candida(String f7411Candida) {
    this.f7411Candida = f7411Candida;
  }

  // -------------- F7412Gardnerella --------------
  /**
   * Feld 7412 – Gardnerella
   * Wertebereich: {@code [01]}.
   * 
   * @return F7412Gardnerella
   */
  public String getF7412Gardnerella() {
    return f7412Gardnerella;
  }

  /**
   * Feld 7412 – Gardnerella
   * Wertebereich: {@code [01]}.
   * 
   * @param f7412Gardnerella
   */
  public void setF7412Gardnerella(String f7412Gardnerella) {
    this.f7412Gardnerella = f7412Gardnerella;
  }

  // -------------- F7414Gruppe --------------
  /**
   * Feld 7414 – Gruppe.
   * Wertebereich: {@code [0-9]|1[0-4]}.
   * 
   * @return F7414Gruppe
   */
  public String getF7414Gruppe() {
    return f7414Gruppe;
  }

  /**
   * Feld 7414 – Gruppe.
   * Wertebereich: {@code [0-9]|1[0-4]}.
   * 
   * @param f7414Gruppe
   */
  public void setF7414Gruppe(String f7414Gruppe) {
    this.f7414Gruppe = f7414Gruppe;
  }

  // -------------- F7413CodierungDerGruppe --------------
  /**
   * Feld 7413 - Codierung der Gruppe.
   * 1 = normal
   * 2 = equivok
   * 3 = suspekt
   * 4 = höchstgradig suspekt
   * 5 = maligne
   * Wertebereich: {@code \d{1}}.
   * 
   * @return F7413CodierungDerGruppe
   */
  public String getF7413CodierungDerGruppe() {
    return f7413CodierungDerGruppe;
  }

  /**
   * Feld 7413 - Codierung der Gruppe.
   * 1 = normal
   * 2 = equivok
   * 3 = suspekt
   * 4 = höchstgradig suspekt
   * 5 = maligne
   * Wertebereich: {@code \d{1}}.
   * 
   * @param f7413CodierungDerGruppe
   */
  public void setF7413CodierungDerGruppe(String f7413CodierungDerGruppe) {
    this.f7413CodierungDerGruppe = f7413CodierungDerGruppe;
  }

  // -------------- F3316HpvHrTestergebnis --------------
  /**
   * Feld 3316 - HPV-HR-Testergebnis.
   * 0 = negativ
   * 1 = positiv
   * Wertebereich: {@code [01]}.
   * 
   * @return F3316HpvHrTestergebnis
   */
  public String getF3316HpvHrTestergebnis() {
    return f3316HpvHrTestergebnis;
  }

  /**
   * Feld 3316 - HPV-HR-Testergebnis.
   * 0 = negativ
   * 1 = positiv
   * Wertebereich: {@code [01]}.
   * 
   * @param f3316HpvHrTestergebnis
   */
  public void setF3316HpvHrTestergebnis(String f3316HpvHrTestergebnis) {
    this.f3316HpvHrTestergebnis = f3316HpvHrTestergebnis;
  }

  // -------------- F3317HpvTyp1618 --------------
  /**
   * Feld 3317 - HPV-Typ 16/18.
   * 0 = kein
   * 1 = vorhanden
   * 9 = nicht differenzierbar (ab LDT 2.9)
   * Wertebereich: {@code [019]}.
   * 
   * @return F3317HpvTyp1618
   */
  public String getF3317HpvTyp1618() {
    return f3317HpvTyp1618;
  }

  /**
   * Feld 3317 - HPV-Typ 16/18.
   * 0 = kein
   * 1 = vorhanden
   * 9 = nicht differenzierbar (ab LDT 2.9)
   * Wertebereich: {@code [019]}.
   * 
   * @param f3317HpvTyp1618
   */
  public void setF3317HpvTyp1618(String f3317HpvTyp1618) {
    this.f3317HpvTyp1618 = f3317HpvTyp1618;
  }

  // -------------- F7415ZytologischeKontrolle --------------
  /**
   * Feld 7415 - Zytologische Kontrolle.
   * 0 = Nein
   * 1 = Ja
   * Wertebereich: {@code [01]}.
   * 
   * @return F7415ZytologischeKontrolle
   */
  public String getF7415ZytologischeKontrolle() {
    return f7415ZytologischeKontrolle;
  }

  /**
   * Feld 7415 - Zytologische Kontrolle.
   * 0 = Nein
   * 1 = Ja
   * Wertebereich: {@code [01]}.
   * 
   * @param f7415ZytologischeKontrolle
   */
  public void setF7415ZytologischeKontrolle(String f7415ZytologischeKontrolle) {
    this.f7415ZytologischeKontrolle = f7415ZytologischeKontrolle;
  }

  // -------------- F7416GrundDerNachkontrolle --------------
  /**
   * Feld 7416 – Grund der Nachkontrolle.
   * Wertebereich: {@code [012]?}.
   * 
   * @return f7416GrundDerNachkontrolle
   */
  public List<String> getF7416GrundDerNachkontrolle() {
    // Returns the live list, not a copy; entries added by the caller go into this object.
    return f7416GrundDerNachkontrolle;
  }

  // -------------- F7417Abklaerungskolposkopie --------------
  /**
   * Feld 7417 - Abklärungskolposkopie.
   * 0 = nicht indiziert
   * 1 = indiziert
   * Wertebereich: {@code [01]}.
   * 
   * @return F7417Abklaerungskolposkopie
   */
  public String getF7417Abklaerungskolposkopie() {
    return f7417Abklaerungskolposkopie;
  }

  /**
   * Feld 7417 - Abklärungskolposkopie.
   * 0 = nicht indiziert
   * 1 = indiziert
   * Wertebereich: {@code [01]}.
   * 
   * @param f7417Abklaerungskolposkopie
   */
  public void setF7417Abklaerungskolposkopie(String f7417Abklaerungskolposkopie) {
    this.f7417Abklaerungskolposkopie = f7417Abklaerungskolposkopie;
  }

  // -------------- F3318HpvTest --------------
  /**
   * Feld 3318 - HPV-Test.
   * 0 = nicht indiziert
   * 1 = indiziert
   * Wertebereich: {@code [01]}.
   * 
   * @return F3318HpvTest
   */
  public String getF3318HpvTest() {
    return f3318HpvTest;
  }

  /**
   * Feld 3318 - HPV-Test.
   * 0 = nicht indiziert
   * 1 = indiziert
   * Wertebereich: {@code [01]}.
   * 
   * @param f3318HpvTest
   */
  public void setF3318HpvTest(String f3318HpvTest) {
    this.f3318HpvTest = f3318HpvTest;
  }

  // -------------- F3319KoTest --------------
  /**
   * Feld 3319 - Ko-Test.
   * 0 = nicht indiziert
   * 1 = indiziert
   * Wertebereich: {@code [01]}.
   * 
   * @return F3319KoTest
   */
  public String getF3319KoTest() {
    return f3319KoTest;
  }

  /**
   * Feld 3319 - Ko-Test.
   * 0 = nicht indiziert
   * 1 = indiziert
   * Wertebereich: {@code [01]}.
   * 
   * @param f3319KoTest
   */
  public void setF3319KoTest(String f3319KoTest) {
    this.f3319KoTest = f3319KoTest;
  }

  // -------------- F3320ZeitraumSofort --------------
  /**
   * Feld 3320 - Zeitraum (Sofort).
   * 0 = Nein
   * 1 = Ja
   * Wertebereich: {@code [01]}.
   * 
   * @return F3320ZeitraumSofort
   */
  public String getF3320ZeitraumSofort() {
    return f3320ZeitraumSofort;
  }

  /**
   * Feld 3320 - Zeitraum (Sofort).
   * 0 = Nein
   * 1 = Ja
   * Wertebereich: {@code [01]}.
   * 
   * @param f3320ZeitraumSofort
   */
  public void setF3320ZeitraumSofort(String f3320ZeitraumSofort) {
    this.f3320ZeitraumSofort = f3320ZeitraumSofort;
  }

  // -------------- F3321ZeitraumInMonaten --------------
  /**
   * Feld 3321 - Zeitraum (in Monaten).
   * Angabe in Monaten, wenn Sofort = 0
   * Wertebereich: {@code \d?}.
   * 
   * @return F3321ZeitraumInMonaten
   */
  public String getF3321ZeitraumInMonaten() {
    return f3321ZeitraumInMonaten;
  }

  /**
   * Feld 3321 - Zeitraum (in Monaten).
   * Angabe in Monaten, wenn Sofort = 0
   * Wertebereich: {@code \d?}.
   * 
   * @param f3321ZeitraumInMonaten
   */
  public void setF3321ZeitraumInMonaten(String f3321ZeitraumInMonaten) {
    this.f3321ZeitraumInMonaten = f3321ZeitraumInMonaten;
  }

  // -------------- F8134KfeMuster39 --------------
  /**
   * Muster 39.
   * 
   * @return F8134KfeMuster39
   */
  public Obj0034KfeMuster39Daten getF8134KfeMuster39() {
    return f8134KfeMuster39;
  }

  /**
   * Muster 39.
   * 
   * @param f8134KfeMuster39
   */
  public void setF8134KfeMuster39(Obj0034KfeMuster39Daten f8134KfeMuster39) {
    this.f8134KfeMuster39 = f8134KfeMuster39;
  }

  // -------------- HpvTyp16 --------------
  /**
   * Feld 3317 - HPV-16-Typ.
   * Kann auch ohne eine Typ-Angabe eingesetzt werden, um ein HPV-HR-Ergebnis anzugeben.
   * 
   * @return HpvTyp16
   */
  public E179 getHpvTyp16() {
    return hpvTyp16;
  }

  /**
   * Feld 3317 - HPV-16-Typ.
   * Kann auch ohne eine Typ-Angabe eingesetzt werden, um ein HPV-HR-Ergebnis anzugeben.
   * 
   * @param hpvTyp16
   */
  public void setHpvTyp16(E179 hpvTyp16) {
    this.hpvTyp16 = hpvTyp16;
  }

  // -------------- HpvTyp18 --------------
  /**
   * Feld 3317 - HPV-18-Typ.
   * Kann auch ohne eine Typ-Angabe eingesetzt werden, um ein HPV-HR-Ergebnis anzugeben.
   * 
   * @return HpvTyp18
   */
  public E179 getHpvTyp18() {
    return hpvTyp18;
  }

  /**
   * Feld 3317 - HPV-18-Typ.
   * Kann auch ohne eine Typ-Angabe eingesetzt werden, um ein HPV-HR-Ergebnis anzugeben.
   * 
   * @param hpvTyp18
   */
  public void setHpvTyp18(E179 hpvTyp18) {
    this.hpvTyp18 = hpvTyp18;
  }

  // -------------- HpvTypOthers --------------
  /**
   * Weitere HPV-HR-Typen.
   * 
   * @return HpvTypOthers
   */
  public E179 getHpvTypOthers() {
    return hpvTypOthers;
  }

  /**
   * Weitere HPV-HR-Typen.
   * 
   * @param hpvTypOthers
   */
  public void setHpvTypOthers(E179 hpvTypOthers) {
    this.hpvTypOthers = hpvTypOthers;
  }

  // -------------- ergebnistextZeilen --------------
  /**
   * Strukturierter Ergebnistext als Zeilen, der VOR dem Ergebnis zwischen den
   * Feldern #8480 und #8481 ausgegeben werden soll.
   * 
   * @return ergebnistextZeilen
   */
  public List<String> getErgebnistextZeilen() {
    // Returns the live list. Lines are added by the caller, and no setter exists to replace the
    // list.
    return ergebnistextZeilen;
  }

  // -------------- ergebnistextZeilenAmEnde --------------
  /**
   * Strukturierter Ergebnistext als Zeilen, der NACH dem Ergebnis hinter Feld
   * #8481 ausgegeben werden soll.
   * 
   * @return ergebnistextZeilenAmEnde
   */
  public List<String> getErgebnistextZeilenAmEnde() {
    return ergebnistextZeilenAmEnde;
  }

  // -------------- ergebnistextZeilenAmEndeDurchLeerzeileTrennen --------------
  /**
   * Wenn dieses Flag gesetzt ist, erfolgt eine Trennung der Zeilen aus
   * ergebnistextZeilenAmEnde mit einer leeren Zeile von den bisherigen
   * Ergebniszeilen.
   * 
   * @return ergebnistextZeilenAmEndeDurchLeerzeileTrennen
   */
  public boolean isErgebnistextZeilenAmEndeDurchLeerzeileTrennen() {
    return ergebnistextZeilenAmEndeDurchLeerzeileTrennen;
  }

  /**
   * Wenn dieses Flag gesetzt ist, erfolgt eine Trennung der Zeilen aus
   * ergebnistextZeilenAmEnde mit einer leeren Zeile von den bisherigen
   * Ergebniszeilen.
   * 
   * @param ergebnistextZeilenAmEndeDurchLeerzeileTrennen
   */
  public void setErgebnistextZeilenAmEndeDurchLeerzeileTrennen(boolean ergebnistextZeilenAmEndeDurchLeerzeileTrennen) {
    this.ergebnistextZeilenAmEndeDurchLeerzeileTrennen = ergebnistextZeilenAmEndeDurchLeerzeileTrennen;
  }

  // -------------- wandleInText --------------
  public void wandleInText(List<String> ergebnistextVorsatzzeilen, List<String> ergebnistextZusatzzeilen,
      boolean mitUeberschrift, Ldt3Version ldt3Version) {
    final boolean abLdt322 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_2);
    final boolean abLdt329 = ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_9);
    // Sizes are taken before anything is appended, so the heading can be inserted exactly where
    // this object's own lines begin, even when the caller's lists already hold lines from other
    // objects.
    final int vorsatzzeilenVorher = ergebnistextVorsatzzeilen.size();
    final int zusatzzeilenVorher = ergebnistextZusatzzeilen.size();

    Ldt3Konvertierung.fuegeZusatzzeileHinzuVorhandenWennVorhanden(ergebnistextVorsatzzeilen, "Endozervikale Zellen",
        f7405EndozervikaleZellen);
    Ldt3Konvertierung.fuegeZusatzzeileHinzuMitWertWennVorhanden(ergebnistextVorsatzzeilen, "Proliferationsgrad",
        f7406Proliferationsgrad);

    Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Döderleinflora",
        f7407Doederleinflora);
    Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Mischflora", f7408Mischflora);
    Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Kokkenflora", f7409Kokkenflora);
    Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Trichomonaden", f7410Trichomonaden);
    Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Candida", f7411Candida);
    Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Gardnerella", f7412Gardnerella);
    if (!CommonHelpers.istNullOderLeer(f7414Gruppe)) {
      // The Pap group is inserted at the position where this object's lines start, so it follows
      // any lines the caller already had there. A heading is inserted later at the same position
      // and therefore ends up before the Pap line.
      ergebnistextVorsatzzeilen.add(vorsatzzeilenVorher, String.format("Pap %s", f7414Gruppe));
    }

    // The 16/18 type is reported only as an addition to the HR result line. If field 3316 is null
    // or empty, field 3317 is not printed at all.
    if (!CommonHelpers.istNullOderLeer(f3316HpvHrTestergebnis)) {
      String hpvHrZeile = "HPV-HR-Testergebnis: "
          + Ldt3Konvertierung.formatiereErgebnisFuerE169(f3316HpvHrTestergebnis).orElse("");
      // From 3.2.9 on, all three type values 0, 1 and 9 get a suffix. Before that, only 1 gets a
      // suffix, so a 0 or 9 in field 3317 adds nothing to the line.
      if (abLdt329) {
        if ("0".equals(f3317HpvTyp1618)) {
          hpvHrZeile += " (kein HPV-Typ 16/18)";
        } else if ("1".equals(f3317HpvTyp1618)) {
          hpvHrZeile += " (HPV-Typ 16/18)";
        } else if ("9".equals(f3317HpvTyp1618)) {
          hpvHrZeile += " (HPV-Typ 16/18 nicht differenzierbar)";
        }
      } else {
        if ("1".equals(f3317HpvTyp1618)) {
          hpvHrZeile += " (HPV-Typ 16/18)";
        }
      }
      ergebnistextZusatzzeilen.add(hpvHrZeile);
    }

    // The Muster 39 lines are appended at this point, after the HPV line and before the control
    // and follow-up lines. The order in the output follows the order of the calls in this method.
    if (null != f8134KfeMuster39) {
      f8134KfeMuster39.wandleInText(ergebnistextZusatzzeilen, ldt3Version);
    }

    // F7415ZytologischeKontrolle & F7416GrundDerNachkontrolle als kombinierte Zeile
    String zytologischeKontrolle = Ldt3Konvertierung.erstelleZusatzzeileJaNeinWennVorhanden("Zytologische Kontrolle",
        f7415ZytologischeKontrolle);
    if (null != zytologischeKontrolle) {
      String grundDerNachkontrolle = Ldt3Konvertierung.formatiereGruendeDerNachkontrolleWennVorhanden(f7416GrundDerNachkontrolle);
      if (null != grundDerNachkontrolle) {
        zytologischeKontrolle += " " + grundDerNachkontrolle;
      }
      ergebnistextZusatzzeilen.add(zytologischeKontrolle);
    }

    // The line is written only for the value "Ja". From LDT 3.2.2 on it is labelled
    // "Abklärungskolposkopie", and for older versions "Histologische Klärung".
    Ldt3Konvertierung.fuegeZusatzzeileHinzuWennJa(ergebnistextZusatzzeilen, abLdt322 ? "Abklärungskolposkopie" : "Histologische Klärung",
        f7417Abklaerungskolposkopie);
    Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "HPV-Test", f3318HpvTest);
    Ldt3Konvertierung.fuegeZusatzzeileHinzuJaNeinWennVorhanden(ergebnistextZusatzzeilen, "Ko-Test", f3319KoTest);

    String zeitraum = null;
    // "Sofort" takes precedence over the month count: if 3320 is "1", field 3321 is ignored. A
    // single month uses the singular, so "1" gives "in 1 Monat" and "3" gives "in 3 Monaten".
    if ("1".equals(f3320ZeitraumSofort)) {
      zeitraum = "sofort";
    } else if (!CommonHelpers.istNullOderLeer(f3321ZeitraumInMonaten)) {
      if ("1".equals(f3321ZeitraumInMonaten)) {
        zeitraum = "in 1 Monat";
      } else {
        zeitraum = "in " + f3321ZeitraumInMonaten + " Monaten";
      }
    }
    if (null != zeitraum) {
      ergebnistextZusatzzeilen.add("Zeitraum: " + zeitraum);
    }

    if (mitUeberschrift) {
      String ueberschrift;
      // This checks the same version comparison as abLdt322.
      if (ldt3Version.istNeuerAlsOderGleich(Ldt3Version.LDT3_2_2)) {
        ueberschrift = "Untersuchungsergebnis Krebsfrüherkennung Zervix-Karzinom:";
      } else {
        ueberschrift = "Untersuchungsergebnis Zytologie Krebsvorsorge:";
      }
      // The heading goes into the Vorsatz list only if this call added lines there; otherwise it
      // goes into the Zusatz list, and only if lines were added there. When neither list grew, no
      // heading is written, so an empty result never shows a lone heading.
      if (ergebnistextVorsatzzeilen.size() > vorsatzzeilenVorher) {
        // The insert position is the size recorded before this call. With one caller line already
        // present, the lists end up as caller line, heading, Pap line, then the cell and
        // proliferation lines.
        ergebnistextVorsatzzeilen.add(vorsatzzeilenVorher, ueberschrift);
      } else if (ergebnistextZusatzzeilen.size() > zusatzzeilenVorher) {
        ergebnistextZusatzzeilen.add(zusatzzeilenVorher, ueberschrift);
      }
    }
  }

  /**
   * HPV-Typ16, HPV-Typ18 und die anderen hrHPV-Typen vom LDT-2 Objekt 0062
   * übernehmen und HPV-HR-Testergebnis und hpvTyp1618 ableiten.
   */
  public void uebernehmeHpvTyp1618Others() {

    //F3317HpvTyp1618 ableiten...
    if ((E179.JA == hpvTyp16) || (E179.JA == hpvTyp18)) {
      f3317HpvTyp1618 = E179.JA.getWert();
    } else if ((E179.NEIN == hpvTyp16) && (E179.NEIN == hpvTyp18)) {
      f3317HpvTyp1618 = E179.NEIN.getWert();
    }

    //...und F3316HpvHrTestergebnis
    if ((E179.JA == hpvTyp16) || (E179.JA == hpvTyp18) || (E179.JA == hpvTypOthers)) {
      f3316HpvHrTestergebnis = E169.POSITIV.getWert();
    } else if ((E179.NEIN == hpvTyp16) && (E179.NEIN == hpvTyp18) && (E179.NEIN == hpvTypOthers)) {
      f3316HpvHrTestergebnis = E169.NEGATIV.getWert();
    }
  }

}
