/*
 * Builds and serves a static lookup table that maps four-digit field identifier strings to
 * FeldtabelleEintrag objects, each holding a name (Inhalt), a length description, a format tag, a
 * list of rule codes, an optional Bedeutung text and, for some keys, an object ident. Nothing is
 * built at class load. The first call to any public accessor sees the shared static map still null
 * and runs erstelleFeldtabelle, which fills the whole table at once. Every later call reuses that
 * same map. The two text getters turn unknown keys and null attributes into an empty string, while
 * the entry and map getters hand back stored objects directly.
 */
package de.braroria.ilabcommon.tools.ldt30;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Liste aller Felder und ihrer Bedeutung. Simuliert die Clientseitige Tabelle, da im Datensatz nur die Feldkennung
 * übertragen wird, nicht aber Bedeutung, Datentyp etc.
 * </p>
 *
 */
public final class Feldtabelle {

  /**
   * Shared lazily built table; null means "not built yet", and each public accessor tests exactly
   * this null before reading. Once assigned, the shown code never resets it, so the table is built
   * at most once per class loader in normal sequential use. Keys are the exact identifier strings
   * passed to put in erstelleFeldtabelle, for example "0001" or "8101", so lookups must use the
   * same zero-padded four-character form.
   */
  private static Map<String, FeldtabelleEintrag> feldtabelleMap = null;

  /**
   * Private and empty so no instances can be made; all access goes through the static methods,
   * which share the single static map.
   */
  private Feldtabelle() {
  }

  /**
   * <p>
   * Ermittelt die Bedeutung zu einer FK.
   * </p>
   * 
   * @param feldkennung
   * @return String mit der Bedeutung.
   */
  public static String holeFeldBedeutung(String feldkennung) {
    // Triggers the one-time build on first use; without this check the get below would throw a
    // NullPointerException on a fresh class, because the map field starts out null.
    if (feldtabelleMap == null) {
      erstelleFeldtabelle();
    }
    // The key must match exactly: "0001" finds the version entry, while "1" or "0001 " finds
    // nothing and leads to the empty-string branch. HashMap also accepts a null key here and
    // simply finds no entry for it.
    FeldtabelleEintrag fe = feldtabelleMap.get(feldkennung);
    // Both checks are needed: fe is null for an unknown identifier, and Bedeutung is null when the
    // entry never had one assigned and FeldtabelleEintrag leaves it null. Entries such as "0132"
    // or "0204" get no setBedeutung call in the builder, so their result depends on that default.
    if (fe != null && fe.getBedeutung() != null) {
      return fe.getBedeutung();
    } else {
      // Callers get "" rather than null, so "unknown identifier" and "known identifier without
      // description" look the same from outside; use holeFeldtabelleEintrag when the two must be
      // told apart.
      return "";
    }
  }

  /**
   * <p>
   * Feldname (=Inhalt der Feldtabelle)
   * </p>
   * 
   * @param feldkennung
   * @return ein String
   */
  public static String holeFeldname(String feldkennung) {
    // Same lazy-build guard as in holeFeldBedeutung; whichever public method is called first pays
    // the cost of building the full table, and the rest find it ready.
    if (feldtabelleMap == null) {
      erstelleFeldtabelle();
    }
    // Looks up the same entry object that holeFeldBedeutung would find, but reads its Inhalt, the
    // short field name. For example, "3101" yields "Nachname" and "8000" yields "Satzart".
    FeldtabelleEintrag fe = feldtabelleMap.get(feldkennung);
    // Every entry built in erstelleFeldtabelle gets setInhalt, so a null Inhalt would only appear
    // if code elsewhere changed a shared entry; the check still guards that case.
    if (fe != null && fe.getInhalt() != null) {
      return fe.getInhalt();
    } else {
      // Unknown identifiers give "" here too, so a display built from holeFeldname shows a blank
      // label instead of failing.
      return "";
    }
  }

  /**
   * <p>
   * Liefert einen Feldtabelleneintrag anhand der FK.
   * </p>
   * 
   * @param feldkennung
   * @return Feldtabelleneintrag FeldtabelleEintrag
   */
  public static FeldtabelleEintrag holeFeldtabelleEintrag(String feldkennung) {
    // Lazy build again, so this method can also be the first one ever called.
    if (feldtabelleMap == null) {
      erstelleFeldtabelle();
    }
    // Returns null for an unknown key, so callers must check. The result is the very object stored
    // in the map, not a copy: calling a setter on it, or adding to its getRegeln() collection,
    // changes what every later lookup sees for that identifier.
    return feldtabelleMap.get(feldkennung);
  }

  /**
   * <p>
   * Erstellt eine Feldtabelle aus den 30er Daten.
   * </p>
   * <p>
   * Datentypen: num numerisch / integer alnum alphanumerisch date Datumsformat f float
   * </p>
   * 
   */
  private static void erstelleFeldtabelle() {
    // A fresh HashMap is assigned before any entry is added, and the field points at it from this
    // moment on. In the shown code the method is only reached when the field is null, so nothing
    // existing is overwritten.
    feldtabelleMap = new HashMap<String, FeldtabelleEintrag>();
    // A single local variable is reused for all entries. Each block must start with its own new
    // FeldtabelleEintrag(); if a block skipped that line, its setters would overwrite the previous
    // entry, which is already in the map, and that one object would end up stored under two keys.
    FeldtabelleEintrag fe = new FeldtabelleEintrag();
    // The identifier is stored both inside the entry and as the map key in the put at the end of
    // the block. Only the put key controls lookup, so the two strings have to be kept equal by
    // hand whenever an entry is added or renamed.
    fe.setFeldkennung("0001");
    fe.setInhalt("Version XDT");
    fe.setFeldlaenge("\u2264 12");
    fe.setFormat("alnum");
    // Rule codes are appended to the collection returned by getRegeln, so these lines only have an
    // effect if that getter returns the entry's own modifiable collection rather than a fresh one.
    // Each code is a letter plus three digits; this class stores them as text and does not
    // interpret them.
    fe.getRegeln().add("F007");
    fe.getRegeln().add("E001");
    fe.setBedeutung("Angabe der Version der LDT-Satzbeschreibung, nach der der Datensatz erstellt wurde");
    // HashMap.put replaces any existing value for the same key without warning, so reusing an
    // identifier later in this method would silently discard the earlier entry.
    feldtabelleMap.put("0001", fe);

    // The second and later blocks all follow the pattern of the first: new object, Feldkennung,
    // Inhalt, Feldlaenge, Format, optional rules, optional Bedeutung, then put. Because each set
    // call only writes one attribute, steps can be reordered freely, as long as the new instance
    // comes first and the put comes last.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0080");
    fe.setInhalt("ID der Fallakte oder Studie");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Organisationsübergreifende ID, frei wählbar unter den Beteiligten");
    feldtabelleMap.put("0080", fe);

    // The Bedeutung is split across source lines only by the call layout; the string itself is a
    // single literal with no line break.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0081");
    fe.setInhalt("Bezeichnung der Fallakte oder Studie");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Durch die organisationsübergreifend festgelegte Bezeichnung soll der Zweck der Fallakte oder der Studie ausgedrückt werden.");
    feldtabelleMap.put("0081", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0103");
    fe.setInhalt("Software/Name der Software");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: Muster-PVS");
    feldtabelleMap.put("0103", fe);

    // A bare number such as "16" means a fixed length, unlike the "≤" form used for upper bounds.
    // This entry also carries two rule codes, so getRegeln() for "0105" holds two strings after
    // the build.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0105");
    fe.setInhalt("KBV-Prüfnummer");
    fe.setFeldlaenge("16");
    fe.setFormat("alnum");
    fe.getRegeln().add("F012");
    fe.getRegeln().add("K050");
    fe.setBedeutung(
        "Eindeutige Nummer / Kennung, die bei der Systemprüfung (Zertifizierung) von der KBV vergeben wird (http://www.kbv.de)");
    feldtabelleMap.put("0105", fe);

    // No setBedeutung and no rules: holeFeldname("0132") returns the Inhalt text, while
    // holeFeldBedeutung("0132") falls into its empty-string branch whenever the entry's Bedeutung
    // is null.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0132");
    fe.setInhalt("Version/Releasestand der Software");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("0132", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0200");
    fe.setInhalt("Betriebsstätten-ID");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K044");
    fe.setBedeutung(
        "Einrichtungen zu denen der Arzt gehört (beliebiger Identifier, falls (N)BSNR nicht existiert, eindeutige alphanumerische Kennung z.B. bei Privatpraxen)");
    feldtabelleMap.put("0200", fe);

    // A fixed length of 9 combined with format "num" and four rule codes; the table only records
    // these constraints, and no method in this class checks any value against them.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0201");
    fe.setInhalt("Betriebs- (BSNR) oder Nebenbetriebsstättennummer (NBSNR)");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.getRegeln().add("F010");
    fe.getRegeln().add("F021");
    fe.getRegeln().add("K020");
    fe.getRegeln().add("K044");
    fe.setBedeutung(
        "Die Betriebsstättennummer, kurz BSNR, ist eine eindeutige Nummer, die im Rahmen der vertragsärztlichen Versorgung den Ort der Leistungserbringung (Betriebsstätte) eindeutig identifiziert. Weitere Orte der Leistungserbringung werden mit einer Nebenbetriebsstättennummer (NBSNR) belegt.");
    feldtabelleMap.put("0201", fe);

    // Upper-bound alphanumeric entry with a free-text description and no rules, which is the most
    // common shape in this table.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0203");
    fe.setInhalt("(N)BSNR-Bezeichnung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Bezeichnung der Betriebsstätte (Name) oder (N)BSNR-Bezeichnung als Freitext");
    feldtabelleMap.put("0203", fe);

    // Length "1", format "num" and an E rule with no Bedeutung is a recurring shape for
    // single-character coded fields. Callers showing help text get "" for such entries from
    // holeFeldBedeutung.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0204");
    fe.setInhalt("Status der Betriebsstätte");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E046");
    fe.getRegeln().add("K043");
    feldtabelleMap.put("0204", fe);

    // Carries four rule codes; two of them, K115 and K116, also appear on the entry for "0223"
    // below, which shows that one rule code can be attached to many identifiers.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0212");
    fe.setInhalt("Lebenslange Arztnummer (LANR)");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.getRegeln().add("F011");
    fe.getRegeln().add("K020");
    fe.getRegeln().add("K115");
    fe.getRegeln().add("K116");
    fe.setBedeutung(
        "Die lebenslange Arztnummer, kurz LANR, ist eine neunstellige Nummer, die die zuständige Kassenärztliche Vereinigung bundesweit an jeden Arzt vergibt, der an der vertragsärztlichen Versorgung (siehe auch GKV) teilnimmt. Sie ist durch das Vertragsarztrechtsänderungsgesetz (VÄndG) zusammen mit der Betriebsstättennummer (BSNR) für jede kassenärztliche Praxis in Deutschland gesetzlich vorgeschrieben und durch die Flexibilisierung der vertrags-rztlichen Tätigkeit notwendig geworden.");
    feldtabelleMap.put("0212", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0213");
    fe.setInhalt("Institutionskennzeichen (IK) (der Betriebsstätte)");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.setBedeutung(
        "Gemäß § 293 SGB V wird bei der Datenübermittlung zwischen den gesetzlichen Krankenkassen und den Leistungserbringern ein IK als eindeutige Identifizierung verwendet.");
    feldtabelleMap.put("0213", fe);

    // The Bedeutung contains "\n\n", a blank line between two paragraphs. Any UI or log that
    // prints these texts must cope with embedded line breaks.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0222");
    fe.setInhalt("ASV-Teamnummer");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.getRegeln().add("F014");
    fe.getRegeln().add("K057");
    fe.getRegeln().add("K116");
    fe.setBedeutung("Die ambulante spezialfachärztliche Versorgung (§ 116 b SGB V) umfasst die Diagnostik und Behandlung komplexer, schwer therapierbarer Krankheiten, die je nach Krankheit eine spezielle Qualifikation, eine interdisziplinäre Zusammenarbeit und besondere Ausstattungen erfordern.\n\nDurch die ASV-Servicestelle erhält das ASV-Team (Teamleiter, Kernteam, hinzuzuziehende Fachärzte) eine Teamnummer.");
    feldtabelleMap.put("0222", fe);

    // Same length, format and three of the same rule codes as "0212"; only the key, Inhalt and
    // Bedeutung differ, so the table is the only thing that tells the two identifiers apart.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0223");
    fe.setInhalt("Pseudo-LANR für Krankenhausärzte im Rahmen der ASV-Abrechnung");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.getRegeln().add("F022");
    fe.getRegeln().add("K020");
    fe.getRegeln().add("K115");
    fe.getRegeln().add("K116");
    fe.setBedeutung(
        "Pseudo-LANR für Krankenhausärzte im Rahmen der ASV-Abrechnung (ASV-AV Anlage 3 Fachgruppencodierungen)");
    feldtabelleMap.put("0223", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0306");
    fe.setInhalt("Vertrags-ID des behandelnden Arztes");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Nur bei Selektivverträgen zu verwenden.");
    feldtabelleMap.put("0306", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0307");
    fe.setInhalt("Arzt-ID eines Arztes");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Eindeutige ID, über welche der Einsender in seiner Eigenschaft als Arzt zusätzlich zu einer LANR verfügt");
    feldtabelleMap.put("0307", fe);

    // Single-digit numeric field with one E rule and no description; holeFeldBedeutung("0308")
    // therefore depends on the entry's default Bedeutung.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0308");
    fe.setInhalt("Typ der Arzt-ID");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E047");
    feldtabelleMap.put("0308", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("0600");
    fe.setInhalt("Name der Einrichtung des Auftraggebers");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K029");
    fe.setBedeutung("Freitext, z.B. Gesundheitsamt Musterstadt");
    feldtabelleMap.put("0600", fe);

    // Same minimal shape as "0308": length 1, "num" and one E rule, with no Bedeutung set.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("1202");
    fe.setInhalt("Adresstyp");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E042");
    feldtabelleMap.put("1202", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("1250");
    fe.setInhalt("Organisation/Firma");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Organisation zu der die Person gehört oder Organisationsadresse ohne Personenzuordnung");
    feldtabelleMap.put("1250", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("1251");
    fe.setInhalt("Rechtsform der Organisation");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: „e.V.“, „GmbH“");
    feldtabelleMap.put("1251", fe);

    // The typographic quotes inside this Bedeutung are ordinary characters in the Java string and
    // need no escaping, unlike the plain double quotes in "5009" further down.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("1252");
    fe.setInhalt("Funktionsbezeichnung oder Titel der Person innerhalb der Organisation");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: „Geschäftsführer“");
    feldtabelleMap.put("1252", fe);

    // Identifier entries of this kind use "≤ 60" with "alnum"; most free-text and ID fields in the
    // table share that pair.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3000");
    fe.setInhalt("Patientennummer");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Eindeutige Patientenkennung des Primärsystems");
    feldtabelleMap.put("3000", fe);

    // Upper bound of 20 rather than 60; the value comes from this literal alone, so changing a
    // field's limit means editing the Feldlaenge string here.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3100");
    fe.setInhalt("Namenszusatz");
    fe.setFeldlaenge("\u2264 20");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Namenszusätze sind vor oder hinter dem Namen einer Person, einer geographischen Bezeichnung oder einer Sache vermerkte Beifügungen.\n\n(z.B. Graf, Fürst oder Baron.)\n\nTabelle der gültigen Namenszusätze unter: www.gkvdatenaustausch.de");
    feldtabelleMap.put("3100", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3101");
    fe.setInhalt("Nachname");
    fe.setFeldlaenge("\u2264 45");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Ein Familienname (auch Nachname, Zuname, im Rechtsbereich der Bundesrepublik Deutschland amtsdeutsch einfach Name) dient als Ergänzung zum Vornamen der besseren Unterscheidbarkeit von Personen. Mit dem Familiennamen wird die Zugehörigkeit des Individuums zu einer Familie ausgedrückt. Der Geburtsname drückt die Zugehörigkeit zur Elternfamilie aus, der Ehename die Zugehörigkeit zur Familie des Ehepartners und der Doppelname, wenn er nicht vererbt wurde, die Zugehörigkeit zu beiden Familien der Ehepartner aus.");
    feldtabelleMap.put("3101", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3102");
    fe.setInhalt("Vorname");
    fe.setFeldlaenge("\u2264 45");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Der Vorname einer Person bezeichnet den Teil des Namens, der nicht die Zugehörigkeit zu einer Familie bezeichnet.\n\nEine Person kann mehrere Vornamen haben. Im Deutschen stehen die Vornamen (als individuelle Namen) vor dem Familiennamen (von regionalen Ausnahmen abgesehen).");
    feldtabelleMap.put("3102", fe);

    // This birth-date entry has format "num" with rule F003, while entries such as "3131" or
    // "7351" use format "date". Code that branches on getFormat().equals("date") will therefore
    // not treat "3103" as a date.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3103");
    fe.setInhalt("Geburtsdatum");
    fe.setFeldlaenge("8");
    fe.setFormat("num");
    fe.getRegeln().add("F003");
    fe.getRegeln().add("K094");
    fe.setBedeutung("Datum der Geburt");
    feldtabelleMap.put("3103", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3104");
    fe.setInhalt("Titel");
    fe.setFeldlaenge("\u2264 20");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Hier im Sinne von akademischen Graden.\n\nEin System von Abschlussbezeichnungen, die von Hochschulen aufgrund eines erfolgreich abgeschlossenen Studiums oder aufgrund einer besonderen wissenschaftlichen Leistung vergeben werden. Ein akademischer Grad wird nach einem mit Hochschulprüfung abgeschlossenen Studium durch eine Urkunde verliehen (Graduierung).");
    feldtabelleMap.put("3104", fe);

    // A range written as "6 - 12", with spaces around the hyphen; a parser expecting only a fixed
    // or "≤" form would not understand it.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3105");
    fe.setInhalt("Versichertennummer");
    fe.setFeldlaenge("6 - 12");
    fe.setFormat("num");
    fe.getRegeln().add("K025");
    fe.getRegeln().add("K090");
    fe.setBedeutung(
        "Die Krankenversichertennummer ist Bestandteil der Daten, die auf der Krankenversicherungskarte (nicht eGK) enthalten sind und wird benötigt, damit Leistungserbringer mit der zuständigen Krankenkasse abrechnen können.");
    feldtabelleMap.put("3105", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3107");
    fe.setInhalt("Straße");
    fe.setFeldlaenge("\u2264 46");
    fe.setFormat("alnum");
    fe.setBedeutung("Straßenbezeichnung als Freitext");
    feldtabelleMap.put("3107", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3108");
    fe.setInhalt("Versichertenart");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E002");
    fe.getRegeln().add("K056");
    fe.setBedeutung(
        "Letzter Stand im Bezugszeitraum, Art der Versicherung des Patienten basierend auf dem Beschäftigungsstatus und dem Verhältnis zum Versicherten.");
    feldtabelleMap.put("3108", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3109");
    fe.setInhalt("Hausnummer");
    fe.setFeldlaenge("\u2264 9");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Eine Hausnummer ist die Bezeichnung, die ein bestimmtes Gebäude in einer Straße oder einem Ort eindeutig identifiziert. Sie dient der Adressierung, Orientierung und der Auffindbarkeit eines Gebäudes.");
    feldtabelleMap.put("3109", fe);

    // Length 1 with format "alnum" rather than "num", so a single letter is allowed by the format
    // tag; the allowed values are not listed here but only referenced through rule E019.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3110");
    fe.setInhalt("Geschlecht");
    fe.setFeldlaenge("1");
    fe.setFormat("alnum");
    fe.getRegeln().add("E019");
    fe.getRegeln().add("K094");
    fe.setBedeutung("Geschlecht der Person");
    feldtabelleMap.put("3110", fe);

    // The rule K017 is shared by this entry and by "3114", "3121", "3124" and "4109"; this table
    // only records the code for each of them.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3112");
    fe.setInhalt("Postleitzahl (PLZ)");
    fe.setFeldlaenge("\u2264 10");
    fe.setFormat("alnum");
    fe.getRegeln().add("K017");
    feldtabelleMap.put("3112", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3113");
    fe.setInhalt("Ort");
    fe.setFeldlaenge("\u2264 40");
    fe.setFormat("alnum");
    fe.setBedeutung("Bezeichnung des Ortes");
    feldtabelleMap.put("3113", fe);

    // "≤ 3" gives an upper bound of three characters; the Bedeutung gives one-letter examples,
    // which fit within it.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3114");
    fe.setInhalt("Wohnsitzländercode");
    fe.setFeldlaenge("\u2264 3");
    fe.setFormat("alnum");
    fe.getRegeln().add("K017");
    fe.setBedeutung("offizielle Kurzbezeichnung des Wohnsitzstaates (z.B. D = Deutschland, A = Österreich)");
    feldtabelleMap.put("3114", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3115");
    fe.setInhalt("Anschriftenzusatz");
    fe.setFeldlaenge("\u2264 40");
    fe.setFormat("alnum");
    fe.setBedeutung("Ergänzender Freitext zur Adresse (z.B. Hinterhaus)");
    feldtabelleMap.put("3115", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3116");
    fe.setInhalt("WOP");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E022");
    fe.getRegeln().add("K088");
    fe.setBedeutung("Abrechnungskennzeichen für den Arzt.(z.B. „01“ für „Schleswig-Holstein“)");
    feldtabelleMap.put("3116", fe);

    // Fixed length 10 and "alnum". The long Bedeutung describes a check-digit procedure in prose
    // only; nothing in this class computes or checks that digit.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3119");
    fe.setInhalt("Versicherten_ID");
    fe.setFeldlaenge("10");
    fe.setFormat("alnum");
    fe.getRegeln().add("F013");
    fe.getRegeln().add("K025");
    fe.getRegeln().add("K091");
    // Several "\n\n" breaks inside one literal: a single holeFeldBedeutung call returns a
    // multi-paragraph text.
    fe.setBedeutung(
        "10-stellige unveränderliche (Versicherten-ID) der eGK-Krankenversichertennummer\n\nDie Berechnung der Prüfziffer der Versicherten-ID erfolgt nach dem Schema der Anlage 1 der Richtlinie „Organisatorische und technische Richtlinien zur Nutzung der Versicherungsnummer nach §147 SGB VI bei Einführung einer neuen Krankenversichertenummer nach § 290 SGB V, Version 1.5“.\n\nDie Prüfziffer wird mit einem Modulo-10-Verfahren ermittelt. Der Buchstabe wird dabei durch eine zweistellige Zahl ersetzt, das A mit 01, das B mit 02, …, und das Z mit 26. Die Ziffern werden von links nach rechts abwechselnd mit 1 und 2 multipliziert. Es erfolgt eine Quersummenbildung der einzelnen Produkte, mit anschließender Summenbildung der Quersummen. Die Prüfziffer ergibt sich aus der Differenz dieser Zahl zu 10 bzw. zum nächsten Vielfachen von 10.\n\nBeim Ersatzverfahren oder beim Scannen von gedruckten Patientenstammdaten (z. B. Überweisungsschein im Labor) kann eine Überprüfung zur Vermeidung von Tipp- bzw. Lesefehlern (OCR) erfolgen.");
    feldtabelleMap.put("3119", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3120");
    fe.setInhalt("Vorsatzwort");
    fe.setFeldlaenge("\u2264 20");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "von, van etc. sind Vorsatzworte zum Nachnamen.\n\nTabelle der gültigen Vorsatzworte unter: www.gkvdatenaustausch.de\n\nSie gehören nicht zum Familiennamen.\n\nBeispiel: Peter von der Höhe trägt den Nachnamen „Höhe“, das „von der“ sind Vorsatzworte.");
    feldtabelleMap.put("3120", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3121");
    fe.setInhalt("PostfachPLZ");
    fe.setFeldlaenge("\u2264 10");
    fe.setFormat("alnum");
    fe.getRegeln().add("K017");
    fe.setBedeutung("Postleitzahl des Postfaches");
    feldtabelleMap.put("3121", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3122");
    fe.setInhalt("PostfachOrt");
    fe.setFeldlaenge("\u2264 40");
    fe.setFormat("alnum");
    fe.setBedeutung("Ortsbezeichnung des Postfaches");
    feldtabelleMap.put("3122", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3123");
    fe.setInhalt("Postfach");
    fe.setFeldlaenge("\u2264 8");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Ein Postfach ist eine Einrichtung, bei der der Empfänger seine Post in einem abschließbaren Fach in einer Postfiliale abholen kann.");
    feldtabelleMap.put("3123", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3124");
    fe.setInhalt("PostfachWohnsitzlaendercode");
    fe.setFeldlaenge("\u2264 3");
    fe.setFormat("alnum");
    fe.getRegeln().add("K017");
    fe.setBedeutung("offizielle Kurzbezeichnung des Wohnsitzstaates für das Postfach (z.B. D = Deutschland, A = Österreich)");
    feldtabelleMap.put("3124", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3130");
    fe.setInhalt("Einschreibestatus Selektivverträge");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E041");
    feldtabelleMap.put("3130", fe);

    // Entries with format "date" in this method all have length "8" and rule F002, as here. The
    // format tag only labels the field and does not convert anything.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3131");
    fe.setInhalt("Teilnahme von");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("3131", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3132");
    fe.setInhalt("Teilnahme bis");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("3132", fe);

    // Same date shape as "3131" and "3132"; only the key and Inhalt differ.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3133");
    fe.setInhalt("Datum der Antragstellung");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("3133", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3134");
    fe.setInhalt("Bezeichnung des Selektivvertrages");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Die Möglichkeit zum Abschluss von Selektivverträgen besteht im Wesentlichen in der hausarztzentrierten Versorgung (§ 73 b SGB V), bei strukturierten Behandlungsprogrammen für chronische Erkrankungen (Disease-Management-Programme) (§ 137 f SGB V) und in der Integrierten Versorgung (§§ 140ff SGB V).");
    feldtabelleMap.put("3134", fe);

    // Fixed length 6 with "alnum". The Bedeutung starts with a literal pattern string, which is
    // returned unchanged like any other description.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3412");
    fe.setInhalt("Blutgruppe-Eurocode");
    fe.setFeldlaenge("6");
    fe.setFormat("alnum");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K078");
    fe.setBedeutung(
        "!Rnnnn (n= 0-9); Regeln unter Punkt 4.5 in Technische Spezifikation Eurocode unter http://www.eurocode.org/guides/structures/EurocodeTechnicalSpecification-2-0-0.pdf");
    feldtabelleMap.put("3412", fe);

    // This entry and the following entries up to "3419" all carry K071 and K078, so a caller
    // grouping fields by rule code would find them together.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3413");
    fe.setInhalt("Antikörpersuchtest (gegen Erythrozytenantigene)");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E054");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K078");
    feldtabelleMap.put("3413", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3414");
    fe.setInhalt("Spezifität weitere Erythrozytenantigene");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K078");
    fe.setBedeutung("Freitext");
    feldtabelleMap.put("3414", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3415");
    fe.setInhalt("Spezifität Erythrozytenantikörper");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K078");
    fe.setBedeutung("Freitext");
    feldtabelleMap.put("3415", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3416");
    fe.setInhalt("Spezifität HLA-, HPA-, HNA-Antigene");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K078");
    fe.setBedeutung("Freitext");
    feldtabelleMap.put("3416", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3417");
    fe.setInhalt("Spezifität HLA-, HPA-, HNA-Antikörper");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K078");
    fe.setBedeutung("Freitext");
    feldtabelleMap.put("3417", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3418");
    fe.setInhalt("Direkter Coombstest (DCT)");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E055");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K078");
    feldtabelleMap.put("3418", fe);

    // The Bedeutung describes a value made of an identifier part plus free text, yet the declared
    // bound is still "≤ 60".
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3419");
    fe.setInhalt("Ergebnis Kreuzprobe");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K078");
    fe.setBedeutung("Präparatenummer in Eurocode-Format 0-20 Stellen alphanumerisch sowie Freitext Resultat");
    feldtabelleMap.put("3419", fe);

    // Bedeutung holds only an expansion of the abbreviation used in the Inhalt.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3420");
    fe.setInhalt("Anforderung NHP");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E056");
    fe.setBedeutung("NHP = Nothilfepass");
    feldtabelleMap.put("3420", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3424");
    fe.setInhalt("Therapiebeginn");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("3424", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3425");
    fe.setInhalt("Therapieende");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("3425", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3471");
    fe.setInhalt("Entbindungstermin (errechnet)");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("3471", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3564");
    fe.setInhalt("Text");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("E036");
    fe.getRegeln().add("K100");
    fe.setBedeutung("Zur Darstellung von Texten oder Textbausteinen");
    feldtabelleMap.put("3564", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3620");
    fe.setInhalt("Beruf der Person");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Beruf ist die im Rahmen einer arbeitsteiligen Wirtschaftsordnung aufgrund besonderer Eignung und Neigung systematisch erlernte und mit Qualifikationsnachweis versehene, dauerhaft gegen Entgelt ausgeübte spezialisierte Betätigung eines Menschen.");
    feldtabelleMap.put("3620", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3621");
    fe.setInhalt("Aktuelle berufliche Tätigkeit");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Indikationsrelevante Information");
    feldtabelleMap.put("3621", fe);

    // "var" length with format "f". Neither value is bounded here; the unit appears only in the
    // Bedeutung text, after a blank line.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3622");
    fe.setInhalt("Größe des Patienten");
    fe.setFeldlaenge("var");
    fe.setFormat("f");
    fe.setBedeutung(
        "Die Körpergröße eines Menschen bezeichnet die Größe des aufrecht stehenden Menschen von der Fußsohle bis zum Scheitel.\n\nEinheit: Zentimeter [cm]");
    feldtabelleMap.put("3622", fe);

    // Same "var" and "f" pair as "3622"; both entries put their unit at the end of the Bedeutung
    // text.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3623");
    fe.setInhalt("Gewicht des Patienten");
    fe.setFeldlaenge("var");
    fe.setFormat("f");
    fe.setBedeutung("Das Körpergewicht bezeichnet die physikalische Masse eines Menschen.\n\nEinheit: Kilogramm [kg]");
    feldtabelleMap.put("3623", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3628");
    fe.setInhalt("Muttersprache");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Muttersprache ist die in der frühen Kindheit ohne formalen Unterricht erlernte Sprache.");
    feldtabelleMap.put("3628", fe);

    // Length 2 with "num" and no rules, so only the length and format describe the field.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3664");
    fe.setInhalt("Anzahl Geburten");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.setBedeutung("Inklusive Fehlgeburten");
    feldtabelleMap.put("3664", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3666");
    fe.setInhalt("Anzahl Kinder");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.setBedeutung("Selbst geborene Kinder");
    feldtabelleMap.put("3666", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3668");
    fe.setInhalt("Anzahl Schwangerschaften");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    feldtabelleMap.put("3668", fe);

    // Bedeutung lists three statuses separated by slashes; the numeric codes themselves are
    // referenced only through rule E156.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("3689");
    fe.setInhalt("Status der Medikation");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E156");
    fe.setBedeutung("Akutmedikation / Bedarfsmedikation / Dauermedikation");
    feldtabelleMap.put("3689", fe);

    // Fixed length 5 with three rules; the Bedeutung paragraph explains where the value comes from
    // but plays no part in lookup.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4104");
    fe.setInhalt("Abrechnungs-VKNR");
    fe.setFeldlaenge("5");
    fe.setFormat("num");
    fe.getRegeln().add("F001");
    fe.getRegeln().add("K090");
    fe.getRegeln().add("K091");
    fe.setBedeutung(
        "Den Kassen sind Vertragskassennummern (VKNR) zugeordnet.\n\nHier ist die 5-stellige VKNR der KKen zu verwenden, die aus der Kostenträgerstammdatei aufgrund des Institutionskennzeichens der Krankenkassen (IK) ermittelt wird.");
    feldtabelleMap.put("4104", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4106");
    fe.setInhalt("Kostenträger-Abrechnungsbereich (KTAB)");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E015");
    fe.getRegeln().add("K022");
    fe.getRegeln().add("K023");
    fe.getRegeln().add("K024");
    fe.setBedeutung(
        "Kostenträgerabrechnungsbereich (KTAB): gibt die vertragliche Vereinbarung oder gesetzliche Bestimmung an, nach der eine Abrechnung vollzogen wird. In Verbindung mit der VKNR bildet der KTAB ein eindeutiges Identifizierungsmerkmal eines Kostenträgers.");
    feldtabelleMap.put("4106", fe);

    // Alphanumeric field limited to 60 characters, described in one sentence; no rule codes are
    // attached.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4108");
    fe.setInhalt("Zulassungsnummer");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Zulassungsnummer des mobilen Kartenlesegerätes");
    feldtabelleMap.put("4108", fe);

    // A date entry with six rule codes: F002 like the other date fields, plus five K codes.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4109");
    fe.setInhalt("Letzter Einlesetag der Versichertenkarte im Quartal");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    fe.getRegeln().add("K017");
    fe.getRegeln().add("K025");
    fe.getRegeln().add("K087");
    fe.getRegeln().add("K090");
    fe.getRegeln().add("K091");
    fe.setBedeutung("Letzter Tag an dem die aktuelle Karte im aktuellen Quartal verwendet wurde.");
    feldtabelleMap.put("4109", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4110");
    fe.setInhalt("Versicherungsschutz-Ende");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    fe.getRegeln().add("K087");
    fe.getRegeln().add("K090");
    fe.getRegeln().add("K088");
    fe.setBedeutung("Bezeichnet das Ende der Gültigkeit der Versichertenkarte");
    feldtabelleMap.put("4110", fe);

    // Fixed length 9 with "num" and no rule codes, the same shape as "0213".
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4111");
    fe.setInhalt("Kostenträger-Kennung");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.setBedeutung("Kostenträger des Versicherten (bundesweitgültige Institutionskennzeichen (IK) des jeweiligen Kostenträgers)");
    feldtabelleMap.put("4111", fe);

    // Five rule codes on a one-digit field. Rule lists differ per entry, so code that reads
    // getRegeln() cannot assume any fixed count.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4121");
    fe.setInhalt("Gebührenordnung");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E008");
    fe.getRegeln().add("K004");
    fe.getRegeln().add("K008");
    fe.getRegeln().add("K018");
    fe.getRegeln().add("K019");
    fe.setBedeutung("Definiert die Gebührenordnung, nach der die Abrechnung der erbrachten Leistungen erfolgt.");
    feldtabelleMap.put("4121", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4122");
    fe.setInhalt("Abrechnungsgebiet");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E010");
    fe.setBedeutung(
        "Gibt an, zu welchem Abrechnungsgebiet eine erbrachte Leistung eines Arztes gehört. Die Eingruppierung hat Auswirkungen auf den Abrechnungsprozess. Jede KV legt fest, welche Leistung zu welchem Abrechnungsgebiet gehört.\n\n00= kein besonderes Abrechnungsgebiet");
    feldtabelleMap.put("4122", fe);

    // The length text "5 ≤ 60" combines a number with an upper bound in one string; it is stored
    // verbatim, so any interpretation of it is left to the consumer.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4124");
    fe.setInhalt("SKT-Zusatzangaben");
    fe.setFeldlaenge("5 \u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Bei „Sonstigen Kostenträgern“ (SKT) -Patienten (z. B. Sozialämter, Zivildienst, Polizei, Bundeswehr usw.) ist die Eingabe zusätzlicher Angaben vorgeschrieben, wenn die Patienten keine eGK vorlegen.");
    feldtabelleMap.put("4124", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4126");
    fe.setInhalt("SKT-Zusatzbemerkung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Bemerkungen zu SKT-Zusatzangaben");
    feldtabelleMap.put("4126", fe);

    // "≤ 2" together with "num" marks a short numeric code, the same length as entries with "2"
    // but written as an upper bound.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4131");
    fe.setInhalt("Besondere Personengruppen");
    fe.setFeldlaenge("\u2264 2");
    fe.setFormat("num");
    fe.getRegeln().add("E021");
    fe.getRegeln().add("K022");
    fe.getRegeln().add("K023");
    fe.getRegeln().add("K024");
    feldtabelleMap.put("4131", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4132");
    fe.setInhalt("DMP_Kennzeichnung");
    fe.setFeldlaenge("\u2264 2");
    fe.setFormat("num");
    fe.getRegeln().add("E020");
    fe.setBedeutung(
        "Disease Management Program (DMP) bezeichnet die Behandlung von Patienten anhand standardisierter Vorgaben.\n\nDiese richten sich an einzelnen Krankheitsbildern aus.\n\nWird beispielsweise festgestellt, dass ein Patient an Diabetes leidet, ergeben sich aus der Diagnose vorgegebene Behandlungsschritte.");
    feldtabelleMap.put("4132", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4133");
    fe.setInhalt("Versicherungsschutz-Beginn");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    fe.getRegeln().add("K091");
    fe.setBedeutung("Anfangszeitpunkt der Laufzeit eines Versicherungsvertrags (auf eGK gespeichert)");
    feldtabelleMap.put("4133", fe);

    // Upper bound of 28 for this name field, one of the few "≤" limits in the table that is
    // neither 60 nor a small code length.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4134");
    fe.setInhalt("Kostentraegername");
    fe.setFeldlaenge("\u2264 28");
    fe.setFormat("alnum");
    fe.setBedeutung("Vollständiger Name der Krankenversicherung (keine Abkürzung)");
    feldtabelleMap.put("4134", fe);

    // Same single rule E011 as "4204", "4231", "6221" and others; E011 is one of the most
    // frequently reused codes in this method.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4202");
    fe.setInhalt("Unfall, Unfallfolgen");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E011");
    feldtabelleMap.put("4202", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4204");
    fe.setInhalt("Eingeschränkter Leistungsanspruch gemäß §16 Abs. 3a SGB V");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E011");
    fe.setBedeutung(
        "Dieses Feld dient zur Kennzeichnung von Fällen mit „eingeschränktem Leistungsanspruch gemäß § 16 Absatz 3a SGB V“. Der überweisende Vertragsarzt muss dieses Feld ankreuzen, um den Arzt, der auf Überweisung tätig wird, über den eingeschränkten Leistungsanspruch zu informieren.");
    feldtabelleMap.put("4204", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4207");
    fe.setInhalt("Diagnose / Verdachtsdiagnose");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("4207", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4208");
    fe.setInhalt("Befund / Medikation");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Bisher durchgeführte Maßnahmen (z.B. Medikation)");
    feldtabelleMap.put("4208", fe);

    // The Bedeutung states when the field applies; that condition is not enforced by this table.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4217");
    fe.setInhalt("(N)BSNR des Erstveranlassers");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.getRegeln().add("F010");
    fe.getRegeln().add("K014");
    fe.getRegeln().add("K041");
    fe.setBedeutung("Diese Nummer ist nur einzutragen, wenn vom ersten Überweisungsempfänger (Labor) weiterüberwiesen wird.");
    feldtabelleMap.put("4217", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4221");
    fe.setInhalt("Kurativ / Präventiv / ESS / bei belegärztl. Behandlung");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E039");
    fe.getRegeln().add("K012");
    fe.getRegeln().add("K021");
    fe.getRegeln().add("K031");
    fe.getRegeln().add("K032");
    fe.setBedeutung("Art bzw. Anlass der Behandlung");
    feldtabelleMap.put("4221", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4225");
    fe.setInhalt("ASV-Teamnummer des Erstveranlassers");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.getRegeln().add("K014");
    fe.getRegeln().add("K041");
    feldtabelleMap.put("4225", fe);

    // Fixed length 5 with "num"; the Bedeutung text contains an en dash and a line break, both
    // ordinary characters in the string.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4229");
    fe.setInhalt("Ausnahmeindikation");
    fe.setFeldlaenge("5");
    fe.setFormat("num");
    fe.getRegeln().add("K015");
    fe.setBedeutung(
        "Wenn die Voraussetzungen für eine Ausnahmeindikation vorliegen, gibt der überweisende Vertragsarzt die zutreffende Kennziffer entsprechend dem aktuell gültigen EBM (aktuell Nrn. 32005 – 32023) in diesem Feld an.\n\nEine Ausnahmeindikation hebt alle Budgetbeschränkungen für alle Leistungen des Kapitels 32 für das gesamte Quartal auf.");
    feldtabelleMap.put("4229", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4231");
    fe.setInhalt("Kontrolluntersuchung einer bekannten Infektion");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E011");
    fe.setBedeutung(
        "Werden direkte oder indirekte Nachweise von Krankheitserregern im Rahmen einer Kontrolluntersuchung bei einer bereits bekannten Infektion beauftragt, ist das Feld „Kontrolluntersuchung einer bekannten Infektion“ zu nutzen.\n\nIm Feld 4208 „Befund/Medikation“ ist zudem der Sachverhalt zu erläutern.\n\nErkrankungen mit Meldepflicht sind § 7 Infektionsschutzgesetz zu entnehmen.");
    feldtabelleMap.put("4231", fe);

    // Eleven rule codes in one entry, E009 followed by ten K codes; getRegeln() for "4239" holds
    // all of them, in the order they are added if the collection keeps insertion order.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4239");
    fe.setInhalt("Scheinuntergruppe");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E009");
    fe.getRegeln().add("K012");
    fe.getRegeln().add("K014");
    fe.getRegeln().add("K015");
    fe.getRegeln().add("K016");
    fe.getRegeln().add("K021");
    fe.getRegeln().add("K031");
    fe.getRegeln().add("K032");
    fe.getRegeln().add("K041");
    fe.getRegeln().add("K050");
    fe.getRegeln().add("K116");
    fe.setBedeutung(
        "Die Angabe der Scheinuntergruppe zur Kennzeichnung um welche Art der Überweisung, des Notfalls, der Belegärztlichen oder Originalen Behandlung es sich handelt, wird unter anderem für die Abbildung des EBM Regelwerks benötigt.");
    feldtabelleMap.put("4239", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4241");
    fe.setInhalt("Lebenslange Arztnummer (LANR) des Erstveranlassers");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.getRegeln().add("F011");
    fe.getRegeln().add("K014");
    fe.getRegeln().add("K041");
    feldtabelleMap.put("4241", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("4248");
    fe.setInhalt("Pseudo-LANR für Krankenhausärzte im Rahmen der ASV-Abrechnung des Erstveranlassers");
    fe.setFeldlaenge("9");
    fe.setFormat("num");
    fe.getRegeln().add("F022");
    fe.getRegeln().add("K014");
    feldtabelleMap.put("4248", fe);

    // The length text "≤ 9 oder 5, 6" mixes an upper bound with a list of allowed exact lengths;
    // the Bedeutung below explains which applies when, in prose only.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("5001");
    fe.setInhalt("Gebührennummer (GNR)");
    fe.setFeldlaenge("\u2264 9 oder 5, 6");
    fe.setFormat("alnum");
    fe.getRegeln().add("F008");
    fe.getRegeln().add("F009");
    fe.getRegeln().add("K018");
    fe.getRegeln().add("K019");
    fe.setBedeutung(
        "Feldlänge \u2264 9 anwendbar bei Gebührennummern aus der GOÄ,\nFeldlänge 5 und 6 anwendbar bei Gebührennummern aus dem EBM");
    feldtabelleMap.put("5001", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("5005");
    fe.setInhalt("Multiplikator");
    fe.setFeldlaenge("3");
    fe.setFormat("num");
    fe.getRegeln().add("E003");
    fe.setBedeutung(
        "Wurden Leistungen mehrfach erbracht, können diese durch einen Multiplikator zur Gebührenziffer gekennzeichnet werden.");
    feldtabelleMap.put("5005", fe);

    // The Bedeutung contains escaped double quotes, so the stored text has plain quotation marks
    // around the word hinter.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("5009");
    fe.setInhalt("freier Begründungstext");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Die Abrechnung einiger Gebührennummern bedingt eine Begründung. Über das Feld 5009 kann ein freier Begründungstext angegeben werden.\n\nDie Dokumentation muss \"hinter\" der entsprechenden GNR erfolgen.");
    feldtabelleMap.put("5009", fe);

    // "3, 5, 6" lists exact allowed lengths rather than a range; a value of length 4 does not
    // match any of them, but the table only records this and checks nothing.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6001");
    fe.setInhalt("ICD-Code");
    fe.setFeldlaenge("3, 5, 6");
    fe.setFormat("alnum");
    fe.getRegeln().add("F004");
    fe.getRegeln().add("K040");
    fe.setBedeutung(
        "Entsprechend: International Classification of Diseases – German Modification (Internationale statistische Klassifikation der Krankheiten und verwandter Gesundheitsprobleme, deutschsprachige Ausgabe)");
    feldtabelleMap.put("6001", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6003");
    fe.setInhalt("Diagnosesicherheit");
    fe.setFeldlaenge("1");
    fe.setFormat("alnum");
    fe.getRegeln().add("E037");
    fe.setBedeutung("Angabe der Diagnosesicherheit");
    feldtabelleMap.put("6003", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6004");
    fe.setInhalt("Lokalisation");
    fe.setFeldlaenge("1");
    fe.setFormat("alnum");
    fe.getRegeln().add("E038");
    fe.setBedeutung("Angabe der Lokalisation der Diagnose");
    feldtabelleMap.put("6004", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6006");
    fe.setInhalt("Diagnoseerläuterung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Freitext zur Erläuterung der Diagnosen");
    feldtabelleMap.put("6006", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6008");
    fe.setInhalt("Diagnoseausnahmetatbestand");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Der Diagnoseausnahmetatbestand muss angegeben werden, wenn der ICD Code trotz aufgetretenem Regelwerksfehler dennoch übertragen werden soll. Beispiel: Es wird ein ICD 10 Code angegeben, welcher nur für weibliche Patienten gilt. Patient ist männlich. Sofern der Code verwendet werden soll, muss ein Diagnoseausnahmetatbestand angegeben werden.");
    feldtabelleMap.put("6008", fe);

    // Fixed length 8 with "num" and one F rule; an eight-character string is also the length of
    // the date fields, but this entry's format is "num", not "date".
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6206");
    fe.setInhalt("Pharmazentralnummer (PZN)");
    fe.setFeldlaenge("8");
    fe.setFormat("num");
    fe.getRegeln().add("F020");
    fe.setBedeutung("In Deutschland werden PZNs von der Informationsstelle für Arzneispezialitäten (IFA) vergeben.");
    feldtabelleMap.put("6206", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6207");
    fe.setInhalt("Rezeptur");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beschreibung der Rezeptur");
    feldtabelleMap.put("6207", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6208");
    fe.setInhalt("Handelsname des Arzneimittels");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("6208", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6212");
    fe.setInhalt("Arzneimittelwirkstoff / Wirkstoff");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("6212", fe);

    // The Bedeutung lists allowed code-system names as text only; this class does not enforce
    // them.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6214");
    fe.setInhalt("Wirkstoff-Klassifikation (Code-System)");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Der in Wirkstoff-Code hinterlegte, einen Wirkstoff bezeichnende Code, wird vollständig qualifiziert, indem der Code dem hier angegeben Code-System zugeordnet wird. Als mögliche Code-Systeme sind derzeit „WG14“, „atcgm2013“, „atcgm2014“, „atcgm2015“ und „ASK“ gestattet.");
    feldtabelleMap.put("6214", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6221");
    fe.setInhalt("Kennzeichnung Fremdbefund");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E011");
    feldtabelleMap.put("6221", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6224");
    fe.setInhalt("Wirkstoff-Code");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("6224", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6303");
    fe.setInhalt("Dateiformat");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Externes Dateiformat aus Sicht des Betriebssystems (z.B. „PDF“)");
    feldtabelleMap.put("6303", fe);

    // In the source, "\\\\FS1" is Java escaping: the string at runtime holds two backslashes
    // followed by FS1, which is what holeFeldBedeutung returns.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6305");
    fe.setInhalt("Verweis auf die Datei");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K001");
    fe.setBedeutung(
        "Uniform Resource Locator, z.B. WWW-Adresse, UNC-Pfad. Beispiel: \\\\FS1\\TEST\\BILD1.PDF. Dateiname, wie er an die Datenstelle kommuniziert wurde/wird");
    feldtabelleMap.put("6305", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6327");
    fe.setInhalt("Bildinhalt / Dokumenteninhalt");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K075");
    fe.setBedeutung("Beschreibung des Bild/Dokumenteninhalts in Freitext");
    feldtabelleMap.put("6327", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6328");
    fe.setInhalt("Dateicodierung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: „ISO 10646“");
    feldtabelleMap.put("6328", fe);

    // The Inhalt mentions base64 content but the length is still "≤ 60"; the Bedeutung states that
    // the content is carried as multiple lines, so the limit applies per field value as stored
    // here.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("6329");
    fe.setInhalt("Inhalt der Datei als base64-kodierte Anlage");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K001");
    fe.getRegeln().add("K100");
    fe.setBedeutung("Inhalt des Dokuments (der Anlage) in Form von Base64-kodierten Zeilen");
    feldtabelleMap.put("6329", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7251");
    fe.setInhalt("Bezeichnung des verwendeten Kataloges");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: LVZ MVZ Musterstadt");
    feldtabelleMap.put("7251", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7253");
    fe.setInhalt("Kostenübernahmeerklärung des Auftraggebers liegt vor");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7253", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7258");
    fe.setInhalt("ID Katalog durchgeführte Leistungen");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Wird vom Labor vergeben");
    feldtabelleMap.put("7258", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7259");
    fe.setInhalt("ID Katalog abrechenbare Leistungen");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Wird vom Labor vergeben");
    feldtabelleMap.put("7259", fe);

    // Length 1 with "num" although the Inhalt calls it an ID; the table records it exactly as
    // written.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7260");
    fe.setInhalt("ID Katalog anforderbare Leistungen");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E057");
    fe.getRegeln().add("K037");
    fe.getRegeln().add("K106");
    feldtabelleMap.put("7260", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7261");
    fe.setInhalt("Sonstige Versicherungsnummer");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: Versicherungsnummer Haustier");
    feldtabelleMap.put("7261", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7262");
    fe.setInhalt("Status der Dringlichkeit");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E045");
    feldtabelleMap.put("7262", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7263");
    fe.setInhalt("Test-ID");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Eindeutige ID des Test-Idents. Für eine Verlaufsdarstellung von Laborwerten aus unterschiedlichen Laboren muss jedes Test-Ident mit einer OID eindeutig zugeordnet werden können.");
    feldtabelleMap.put("7263", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7264");
    fe.setInhalt("Test-Gerät-UID");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Eindeutige Untersuchungs-ID (UID), dient zur Rückführung auf Untersucher (Hersteller), das Gerät und den Zeitpunkt (wird vom Gerät erzeugt).");
    feldtabelleMap.put("7264", fe);

    // Same single-digit numeric shape with one E rule and no Bedeutung as many other coded fields
    // in the table.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7265");
    fe.setInhalt("Absender des Datensatzes");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E067");
    feldtabelleMap.put("7265", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7266");
    fe.setInhalt("Laborart");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E051");
    fe.getRegeln().add("K083");
    fe.getRegeln().add("K084");
    feldtabelleMap.put("7266", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7267");
    fe.setInhalt("ID des Auftraggebers");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("ID, die Auftraggeber vom Auftragnehmer erhalten hat");
    feldtabelleMap.put("7267", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7268");
    fe.setInhalt("Fachrichtung oder Stationskennung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7268", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7272");
    fe.setInhalt("Freitext zum Timestamp");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Erläuterungstext zum Timestamp");
    feldtabelleMap.put("7272", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7275");
    fe.setInhalt("ID verwendeter Terminologie");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Referenz auf eine allgemein übliche Terminologie oder einen allgemein üblichen Standard");
    feldtabelleMap.put("7275", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7276");
    fe.setInhalt("ID verwendeter Nummernpool");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Nummernkreise, auf die referenziert werden kann");
    feldtabelleMap.put("7276", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7278");
    fe.setInhalt("Datum des Timestamp");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("7278", fe);

    // "6, 9" lists two exact lengths; like the other list forms it stays unparsed text.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7279");
    fe.setInhalt("Uhrzeit des Timestamp");
    fe.setFeldlaenge("6, 9");
    fe.setFormat("num");
    fe.getRegeln().add("F016");
    feldtabelleMap.put("7279", fe);

    // One more single-digit coded field; only the rule code E049 distinguishes its allowed values,
    // and this class does not check them.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7280");
    fe.setInhalt("Grund der Benachrichtigung");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E049");
    feldtabelleMap.put("7280", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7281");
    fe.setInhalt("Nachweisverfahren");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E069");
    fe.setBedeutung("Dokumentation des Untersuchungsverfahrens");
    feldtabelleMap.put("7281", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7285");
    fe.setInhalt("Keim-Nummer");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7285", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7286");
    fe.setInhalt("Resistenz-Methode");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E059");
    fe.getRegeln().add("K085");
    fe.getRegeln().add("K086");
    feldtabelleMap.put("7286", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7287");
    fe.setInhalt("Wirkstoff-Ident");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7287", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7288");
    fe.setInhalt("Wirkstoff-Generic-Nummer");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7288", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7289");
    fe.setInhalt("MHK/Breakpoint-Wert");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7289", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7290");
    fe.setInhalt("Resistenz-Interpretation");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E030");
    feldtabelleMap.put("7290", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7292");
    fe.setInhalt("Lokalisation Probenmaterial");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7292", fe);

    // This Bedeutung keeps newlines and four-space indentation inside the literal, so it renders
    // as an indented table only where whitespace is preserved.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7293");
    fe.setInhalt("Einheit der Mengenangabe");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K086");
    fe.setBedeutung(
        "Tabellarische Auflistung:\nAbh. vom Material z.B.:\nInterpretation der Mengenangaben bei Sproßpilzen:\n    massenhaft: > 100000 /g Stuhl\n    reichlich: 1000 - 100000 /g Stuhl\n    mäßig: 100 - 1000 /g Stuhl\n    spärlich: < 100 /g Stuhl");
    feldtabelleMap.put("7293", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7295");
    fe.setInhalt("Tag der Untersuchung");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("7295", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7296");
    fe.setInhalt("Wiederholungsuntersuchung");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7296", fe);

    // Length 8 with format "num" and rule F018, not "date"; "7338" and "8512" below use the same
    // combination.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7297");
    fe.setInhalt("Datum der letzten Untersuchung");
    fe.setFeldlaenge("8");
    fe.setFormat("num");
    fe.getRegeln().add("F018");
    feldtabelleMap.put("7297", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7298");
    fe.setInhalt("Nr. des letzten zytologischen Befundes");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7298", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7299");
    fe.setInhalt("Gruppe des letzten Befundes");
    fe.setFeldlaenge("\u2264 6");
    fe.setFormat("alnum");
    feldtabelleMap.put("7299", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7301");
    fe.setInhalt("Ergebnisstatus");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E064");
    fe.getRegeln().add("K058");
    feldtabelleMap.put("7301", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7302");
    fe.setInhalt("Testmethode");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Angabe der Untersuchungsmethode");
    feldtabelleMap.put("7302", fe);

    // Nineteen rule codes, E050 plus eighteen K codes, the longest rule list in this method; every
    // add call goes into the same entry because fe is not reassigned until the next block.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7303");
    fe.setInhalt("Abrechnungsinfo zur Untersuchung");
    fe.setFeldlaenge("\u2264 2");
    fe.setFormat("num");
    fe.getRegeln().add("E050");
    fe.getRegeln().add("K003");
    fe.getRegeln().add("K004");
    fe.getRegeln().add("K005");
    fe.getRegeln().add("K008");
    fe.getRegeln().add("K011");
    fe.getRegeln().add("K032");
    fe.getRegeln().add("K034");
    fe.getRegeln().add("K040");
    fe.getRegeln().add("K056");
    fe.getRegeln().add("K057");
    fe.getRegeln().add("K060");
    fe.getRegeln().add("K097");
    fe.getRegeln().add("K098");
    fe.getRegeln().add("K102");
    fe.getRegeln().add("K103");
    fe.getRegeln().add("K105");
    fe.getRegeln().add("K113");
    fe.getRegeln().add("K114");
    fe.setBedeutung("Festlegung der Abrechnungsart");
    feldtabelleMap.put("7303", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7304");
    fe.setInhalt("Ergebnis-ID");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Eindeutige ID des Untersuchungsergebnisses (wird durch Labor generiert)");
    feldtabelleMap.put("7304", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7305");
    fe.setInhalt("Befund-ID");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Eindeutige ID des Befundes (wird durch Labor generiert)");
    feldtabelleMap.put("7305", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7306");
    fe.setInhalt("Darstellung Ergebniswerte");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E058");
    fe.setBedeutung("Definition der Darstellung der folgenden Ergebniswerte");
    feldtabelleMap.put("7306", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7310");
    fe.setInhalt("Art des Materials");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E033");
    fe.getRegeln().add("K038");
    fe.getRegeln().add("K039");
    feldtabelleMap.put("7310", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7311");
    fe.setInhalt("Organisches Material");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E034");
    fe.getRegeln().add("K038");
    feldtabelleMap.put("7311", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7312");
    fe.setInhalt("Anorganisches Material");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E035");
    fe.getRegeln().add("K038");
    feldtabelleMap.put("7312", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7313");
    fe.setInhalt("Art / Rasse / Material");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K089");
    feldtabelleMap.put("7313", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7314");
    fe.setInhalt("Name / Kennung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K089");
    feldtabelleMap.put("7314", fe);

    // "≤ 10" with "num" and no rules; the unit of the age is not stated here but referenced
    // through a separate entry, "7326".
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7315");
    fe.setInhalt("Alter");
    fe.setFeldlaenge("\u2264 10");
    fe.setFormat("num");
    feldtabelleMap.put("7315", fe);

    // The Bedeutung refers to identifier 7317, but the two entries are independent map values;
    // nothing here links them apart from the text.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7316");
    fe.setInhalt("Normalwert Listenbezeichnung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K055");
    fe.setBedeutung(
        "Die Feldkennungen 7316 und 7317 sollen für eine semistrukturierte Darstellung von Normalwerten verwendet werden.\n\nDie Feldkennung 7316 dient als Überschrift einer Auflistung von Normalwerten.");
    feldtabelleMap.put("7316", fe);

    // The example in this Bedeutung uses newlines and indentation like "7293", so it has to be
    // shown with whitespace preserved to read as intended.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7317");
    fe.setInhalt("Normalwert Listenzeile");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Beispiel:\n\nprämenopausal\n    1.-2. ZT: 15 - 70 ng/l\n    3.-5. ZT: 45 - 120 ng/l\n    späte Follikelphase: 30 - 90 ng/l\n    Ovulation: 80 - 200 ng/l\n    Lutealphase: < 50 ng/l\n\npostmenopausal: < 10 ng/l");
    feldtabelleMap.put("7317", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7318");
    fe.setInhalt("Nahrungsaufnahme zum Zeitpunkt der Materialentnahme");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Bei der Beauftragung von Funktionstests wird diese Information benötigt.");
    feldtabelleMap.put("7318", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7319");
    fe.setInhalt("Identifikationsnummer der Quelle");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K089");
    fe.setBedeutung("Identifikationsnummer in Verwaltungssoftware (z.B. einer Veterinärpraxis)");
    feldtabelleMap.put("7319", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7320");
    fe.setInhalt("Recall empfohlen");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E011");
    feldtabelleMap.put("7320", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7321");
    fe.setInhalt("Status Einsender");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E023");
    fe.getRegeln().add("K045");
    fe.getRegeln().add("K046");
    fe.getRegeln().add("K047");
    fe.getRegeln().add("K107");
    feldtabelleMap.put("7321", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7326");
    fe.setInhalt("Alter in");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E068");
    feldtabelleMap.put("7326", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7328");
    fe.setInhalt("Zusätzliche Namenszeile");
    fe.setFeldlaenge("\u2264 10");
    fe.setFormat("alnum");
    feldtabelleMap.put("7328", fe);

    // Length 1 with "alnum" and rule E018, while "3110" uses E019; the two Geschlecht-related
    // entries carry different rule codes.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7329");
    fe.setInhalt("Normalbereichsrelevantes Geschlecht");
    fe.setFeldlaenge("1");
    fe.setFormat("alnum");
    fe.getRegeln().add("E018");
    fe.setBedeutung("Wird aus medizinischen Gründen im Sinne der Patienten benötigt, um Fehlinterpretationen zu minimieren.");
    feldtabelleMap.put("7329", fe);

    // The same Bedeutung text "+LK_Vorwahl_Rufnummer" is stored on "7330", "7331" and "7333", each
    // as a separate literal in its own entry.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7330");
    fe.setInhalt("Telefonnummer");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K059");
    fe.setBedeutung("+LK_Vorwahl_Rufnummer");
    feldtabelleMap.put("7330", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7331");
    fe.setInhalt("Mobiltelefonnummer");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K059");
    fe.setBedeutung("+LK_Vorwahl_Rufnummer");
    feldtabelleMap.put("7331", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7332");
    fe.setInhalt("Alternative elektronische Postadresse");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K059");
    fe.setBedeutung("Beispiel:Twitter-Acount");
    feldtabelleMap.put("7332", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7333");
    fe.setInhalt("Faxnummer");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K059");
    fe.setBedeutung("+LK_Vorwahl_Rufnummer");
    feldtabelleMap.put("7333", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7334");
    fe.setInhalt("Webadresse");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K059");
    fe.setBedeutung("Beispiel: www.musterarzt.de");
    feldtabelleMap.put("7334", fe);

    // Uses rule K059 like the other contact fields, but gets no Bedeutung, so
    // holeFeldBedeutung("7335") depends on the entry's default.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7335");
    fe.setInhalt("E-Mail-Adresse");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K059");
    feldtabelleMap.put("7335", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7336");
    fe.setInhalt("Gyn. OP, Strahlen oder Chemotherapie");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7336", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7337");
    fe.setInhalt("Art der gyn. OP, Strahlen oder Chemotherapie");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7337", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7338");
    fe.setInhalt("Datum der gyn. OP");
    fe.setFeldlaenge("8");
    fe.setFormat("num");
    fe.getRegeln().add("F018");
    feldtabelleMap.put("7338", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7339");
    fe.setInhalt("Gravidität");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7339", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7340");
    fe.setInhalt("Spezifizierung der alternativen elektronischen Postadresse");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7340", fe);

    // Same Inhalt "Geburtsdatum" as "3103", so holeFeldname cannot tell the two apart; here the
    // format is "date" with F002, and only the Bedeutung adds that it concerns an animal.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7351");
    fe.setInhalt("Geburtsdatum");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    fe.setBedeutung("Datum der Geburt des Tieres");
    feldtabelleMap.put("7351", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7352");
    fe.setInhalt("URL Katalog");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: www.ihreaerzte.de/lvz");
    feldtabelleMap.put("7352", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7354");
    fe.setInhalt("Keim-Identifizierung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K058");
    fe.setBedeutung("Isolierte Keim-Referenzierung im Antibiogramm „01“, „02“, ….(wird vom Labor vergeben)");
    feldtabelleMap.put("7354", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7355");
    fe.setInhalt("Keim-Name");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: Helicobacter Pylori");
    feldtabelleMap.put("7355", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7356");
    fe.setInhalt("Keim-OID");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Referenzkatalog");
    feldtabelleMap.put("7356", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7357");
    fe.setInhalt("Wachstum");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E026");
    feldtabelleMap.put("7357", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7358");
    fe.setInhalt("Name im Klartext");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: Katrin Mustermann");
    feldtabelleMap.put("7358", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7359");
    fe.setInhalt("Wirkstoff-OID");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: ATC-Code");
    feldtabelleMap.put("7359", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7361");
    fe.setInhalt("Keim-ID im Katalog");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7361", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7362");
    fe.setInhalt("Abrechnungsart PKV");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E024");
    fe.getRegeln().add("K033");
    fe.getRegeln().add("K034");
    fe.getRegeln().add("K093");
    feldtabelleMap.put("7362", fe);

    // Format "f" with the bound "≤ 60"; unlike "3622", the length is limited even though the value
    // is a number.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7363");
    fe.setInhalt("Alarmwert untere Grenze");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("f");
    fe.setBedeutung("Unterer Alarmwert des aktuellen Normalbereiches");
    feldtabelleMap.put("7363", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7364");
    fe.setInhalt("Probengefäß-Ident");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Es wird eine eineindeutige Identifikation des Probengefäßes empfohlen (siehe auch Rili-BÄK vom September 2014 Abschnitt: 6.1.5 (2 f)).\n\nHierfür kann sowohl eine maschinenlesbare Nummerierung (z.B. Barcode), wie auch eine manuell aufgetragene Nummer verwendet werden.");
    feldtabelleMap.put("7364", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7365");
    fe.setInhalt("Analysen-ID");
    fe.setFeldlaenge("\u2264 20");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Hier wird die ID für die Leistung entsprechend des verwendeten Kataloges eingetragen.\nBeispiel: Na, Test12Z, B84123, etc.");
    feldtabelleMap.put("7365", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7366");
    fe.setInhalt("Langbezeichnung der angeforderten Leistung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Hier wird die Langbezeichnung der Leistung eingetragen.\nBeispiel: Natrium, Kalium, Calcium, etc.");
    feldtabelleMap.put("7366", fe);

    // Length 1, "alnum" and one E rule: a coded field that may hold a letter.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7367");
    fe.setInhalt("Sensitivität");
    fe.setFeldlaenge("1");
    fe.setFormat("alnum");
    fe.getRegeln().add("E025");
    feldtabelleMap.put("7367", fe);

    // A one-digit field carrying six rule codes, E048 plus five K codes.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7368");
    fe.setInhalt("Zellmaterial nicht verwertbar");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E048");
    fe.getRegeln().add("K074");
    fe.getRegeln().add("K079");
    fe.getRegeln().add("K080");
    fe.getRegeln().add("K081");
    fe.getRegeln().add("K082");
    feldtabelleMap.put("7368", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7369");
    fe.setInhalt("MHK-Einheit");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7369", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7370");
    fe.setInhalt("Wirkstoff oder Handelsname");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7370", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7371");
    fe.setInhalt("Alarmwert obere Grenze");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("f");
    fe.setBedeutung("Oberer Alarmwert des aktuellen Normalbereiches");
    feldtabelleMap.put("7371", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7372");
    fe.setInhalt("Tumorklassifikation");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7372", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7373");
    fe.setInhalt("Grading");
    fe.setFeldlaenge("\u2264 5");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: G1, G2, G3");
    feldtabelleMap.put("7373", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7374");
    fe.setInhalt("Stadium");
    fe.setFeldlaenge("\u2264 5");
    fe.setFormat("alnum");
    fe.setBedeutung("Beispiel: I, II, IIa");
    feldtabelleMap.put("7374", fe);

    // Fixed length 4 with "num" and rule F017, the only entry in this method with that rule.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7375");
    fe.setInhalt("Jahr der Tumordiagnose");
    fe.setFeldlaenge("4");
    fe.setFormat("num");
    fe.getRegeln().add("F017");
    feldtabelleMap.put("7375", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7376");
    fe.setInhalt("Lokalisation Tumor");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7376", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7377");
    fe.setInhalt("Maße");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7377", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7378");
    fe.setInhalt("Farbe");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7378", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7379");
    fe.setInhalt("Infiltrationstiefe");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("7379", fe);

    // This entry and the following ones up to "7397" all use length 1, "num" and rule E040 only,
    // so they differ solely in key and Inhalt.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7380");
    fe.setInhalt("Path. gynäkologische Blutungen");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7380", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7381");
    fe.setInhalt("Sonstiger Ausfluss");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7381", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7382");
    fe.setInhalt("IUP");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7382", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7383");
    fe.setInhalt("Ovulationshemmer");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7383", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7384");
    fe.setInhalt("Sonstige Hormonanwendung");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7384", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7385");
    fe.setInhalt("Vulva Inspektion auffällig");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7385", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7386");
    fe.setInhalt("Portio und Vagina auffällig");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7386", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7387");
    fe.setInhalt("Inneres Genitale auffällig");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7387", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7388");
    fe.setInhalt("Inguinale Lymphknoten auffällig");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7388", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7389");
    fe.setInhalt("Behandlungsbedürftige Nebenbefunde");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7389", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7390");
    fe.setInhalt("Haut");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7390", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7391");
    fe.setInhalt("Mamma auffällig");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7391", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7392");
    fe.setInhalt("Axilläre Lymphknoten auffällig");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7392", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7393");
    fe.setInhalt("Rektum/Kolon: Blut oder Schleim");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7393", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7394");
    fe.setInhalt("Neu aufgetr. Unregelmäßigkeiten");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7394", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7395");
    fe.setInhalt("Rektum/Kolon: Tastbefund auffällig");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7395", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7396");
    fe.setInhalt("Stuhltest zurückgegeben");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7396", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7397");
    fe.setInhalt("Stuhltest positiv");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7397", fe);

    // Fixed length 7 with "alnum" and rule F015; "7399" has the same shape.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7398");
    fe.setInhalt("RR (Blutdruck)");
    fe.setFeldlaenge("7");
    fe.setFormat("alnum");
    fe.getRegeln().add("F015");
    feldtabelleMap.put("7398", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7399");
    fe.setInhalt("RR, zweite Messung");
    fe.setFeldlaenge("7");
    fe.setFormat("alnum");
    fe.getRegeln().add("F015");
    feldtabelleMap.put("7399", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7400");
    fe.setInhalt("HPV-Befund");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E011");
    feldtabelleMap.put("7400", fe);

    // K109 is shared with "7402" and K110 links "7403" with "7404"; each pair pairs a one-digit
    // result with a type field of up to two digits.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7401");
    fe.setInhalt("High-Risk");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E062");
    fe.getRegeln().add("K109");
    feldtabelleMap.put("7401", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7402");
    fe.setInhalt("High Risk Typ");
    fe.setFeldlaenge("\u2264 2");
    fe.setFormat("num");
    fe.getRegeln().add("K109");
    fe.setBedeutung("Beispiel: bei HPV Wert = 18");
    feldtabelleMap.put("7402", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7403");
    fe.setInhalt("Low-Risk");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E062");
    fe.getRegeln().add("K110");
    feldtabelleMap.put("7403", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7404");
    fe.setInhalt("Low Risk Typ");
    fe.setFeldlaenge("\u2264 2");
    fe.setFormat("num");
    fe.getRegeln().add("K110");
    feldtabelleMap.put("7404", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7405");
    fe.setInhalt("Endozervikale Zellen");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E060");
    fe.getRegeln().add("K108");
    feldtabelleMap.put("7405", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7406");
    fe.setInhalt("Proliferationsgrad");
    fe.setFeldlaenge("\u2264 10");
    fe.setFormat("alnum");
    fe.getRegeln().add("K108");
    fe.setBedeutung("Beispiel: 3-4");
    feldtabelleMap.put("7406", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7407");
    fe.setInhalt("Döderleinflora");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    fe.getRegeln().add("K108");
    feldtabelleMap.put("7407", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7408");
    fe.setInhalt("Mischflora");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    fe.getRegeln().add("K108");
    feldtabelleMap.put("7408", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7409");
    fe.setInhalt("Kokkenflora");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    fe.getRegeln().add("K108");
    feldtabelleMap.put("7409", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7410");
    fe.setInhalt("Trichomonaden");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    fe.getRegeln().add("K108");
    feldtabelleMap.put("7410", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7411");
    fe.setInhalt("Candida");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    fe.getRegeln().add("K108");
    feldtabelleMap.put("7411", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7412");
    fe.setInhalt("Gardnerella");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    fe.getRegeln().add("K108");
    feldtabelleMap.put("7412", fe);

    // The Bedeutung example refers to "7414"; the coded and plain-text forms are stored as
    // separate entries, both with rule E028.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7413");
    fe.setInhalt("Codierung der Gruppe");
    fe.setFeldlaenge("\u2264 4");
    fe.setFormat("alnum");
    fe.getRegeln().add("E028");
    fe.setBedeutung(
        "Ergebnis der Krebsfrüherkennung codiert als Zahlenwert.\nBeispiel: 6,1 für das Ergebnis IVa-p in FK7414");
    feldtabelleMap.put("7413", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7414");
    fe.setInhalt("Gruppe");
    fe.setFeldlaenge("\u2264 5");
    fe.setFormat("alnum");
    fe.getRegeln().add("E028");
    fe.getRegeln().add("K108");
    fe.setBedeutung("Ergebnis der Krebsfrüherkennung als Gruppe im Klartext (früher als PAP-Gruppe bezeichnet).\nBeispiel: IVa-p");
    feldtabelleMap.put("7414", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7415");
    fe.setInhalt("Zytologische Kontrolle");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    fe.getRegeln().add("K077");
    feldtabelleMap.put("7415", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7416");
    fe.setInhalt("Grund der Nachkontrolle");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E061");
    fe.getRegeln().add("K077");
    feldtabelleMap.put("7416", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7417");
    fe.setInhalt("Histologische Klärung");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("7417", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7418");
    fe.setInhalt("p16/Ki67");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E062");
    feldtabelleMap.put("7418", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7419");
    fe.setInhalt("L1");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E062");
    feldtabelleMap.put("7419", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7420");
    fe.setInhalt("Status Person");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E027");
    fe.getRegeln().add("K094");
    fe.getRegeln().add("K104");
    feldtabelleMap.put("7420", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7421");
    fe.setInhalt("Status Rechnungsempfänger");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E029");
    fe.getRegeln().add("K029");
    fe.getRegeln().add("K093");
    feldtabelleMap.put("7421", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7422");
    fe.setInhalt("Chlamydien");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E062");
    feldtabelleMap.put("7422", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7423");
    fe.setInhalt("Gyn. Diagnose");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Nur für Obj_Krebsfrueherkennung Frauen (Muster 39) zu verwenden.");
    feldtabelleMap.put("7423", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7424");
    fe.setInhalt("Resistenz erstellt nach");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E065");
    feldtabelleMap.put("7424", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7425");
    fe.setInhalt("Extragynäkologische Zytologie");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E063");
    fe.setBedeutung("z.B. Mammapunktat, Rektumabstrich");
    feldtabelleMap.put("7425", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7426");
    fe.setInhalt("Neisseria Gonorrhoeae");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E062");
    feldtabelleMap.put("7426", fe);

    // Date field following the usual date shape: length 8, "date", F002.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("7922");
    fe.setInhalt("Sterbedatum des Patienten");
    fe.setFeldlaenge("8");
    fe.setFormat("date");
    fe.getRegeln().add("F002");
    feldtabelleMap.put("7922", fe);

    // Fixed length 4 with "num" and five rules. This entry and "8001" share E004.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8000");
    fe.setInhalt("Satzart");
    fe.setFeldlaenge("4");
    fe.setFormat("num");
    fe.getRegeln().add("E004");
    fe.getRegeln().add("K011");
    fe.getRegeln().add("K025");
    fe.getRegeln().add("K027");
    fe.getRegeln().add("K113");
    feldtabelleMap.put("8000", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8001");
    fe.setInhalt("Satzende");
    fe.setFeldlaenge("4");
    fe.setFormat("num");
    fe.getRegeln().add("E004");
    feldtabelleMap.put("8001", fe);

    // Length 8 fits the object ident strings assigned below, for example "Obj_0001", which has
    // exactly eight characters. This entry carries thirteen rule codes.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8002");
    fe.setInhalt("Objektident");
    fe.setFeldlaenge("8");
    fe.setFormat("alnum");
    fe.getRegeln().add("E066");
    fe.getRegeln().add("K008");
    fe.getRegeln().add("K009");
    fe.getRegeln().add("K010");
    fe.getRegeln().add("K011");
    fe.getRegeln().add("K020");
    fe.getRegeln().add("K027");
    fe.getRegeln().add("K029");
    fe.getRegeln().add("K030");
    fe.getRegeln().add("K031");
    fe.getRegeln().add("K033");
    fe.getRegeln().add("K034");
    fe.getRegeln().add("K092");
    feldtabelleMap.put("8002", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8003");
    fe.setInhalt("Objektende");
    fe.setFeldlaenge("8");
    fe.setFormat("alnum");
    fe.getRegeln().add("E066");
    feldtabelleMap.put("8003", fe);

    // For the object entries, Feldlaenge is the character count of the Inhalt:
    // "Abrechnungsinformation" has 22 characters, "Abrechnung_GKV" 14, "Anschrift" 9, matching the
    // lengths set in their blocks.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8101");
    fe.setInhalt("Abrechnungsinformation");
    fe.setFeldlaenge("22");
    fe.setFormat("alnum");
    fe.getRegeln().add("E071");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0001 (Abrechnungsinformation).");
    // Only entries from this block on carry an object ident; earlier entries never call
    // setObjektIdent, so they keep whatever default FeldtabelleEintrag provides.
    fe.setObjektIdent("Obj_0001");
    feldtabelleMap.put("8101", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8102");
    fe.setInhalt("Abrechnung_GKV");
    fe.setFeldlaenge("14");
    fe.setFormat("alnum");
    fe.getRegeln().add("E072");
    fe.getRegeln().add("K027");
    fe.getRegeln().add("K070");
    fe.getRegeln().add("K097");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0002 (Abrechnung GKV).");
    fe.setObjektIdent("Obj_0002");
    feldtabelleMap.put("8102", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8103");
    fe.setInhalt("Abrechnung_PKV");
    fe.setFeldlaenge("14");
    fe.setFormat("alnum");
    fe.getRegeln().add("E073");
    fe.getRegeln().add("K027");
    fe.getRegeln().add("K070");
    fe.getRegeln().add("K098");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0003 (Abrechnung PKV).");
    fe.setObjektIdent("Obj_0003");
    feldtabelleMap.put("8103", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8104");
    fe.setInhalt("Abrechnung_IGEL");
    fe.setFeldlaenge("15");
    fe.setFormat("alnum");
    fe.getRegeln().add("E074");
    fe.getRegeln().add("K027");
    fe.getRegeln().add("K070");
    fe.getRegeln().add("K102");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0004 (Abrechnung IGe-Leistungen).");
    fe.setObjektIdent("Obj_0004");
    feldtabelleMap.put("8104", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8105");
    fe.setInhalt("Abrechnung_Sonstige_Kostenuebernahme");
    fe.setFeldlaenge("36");
    fe.setFormat("alnum");
    fe.getRegeln().add("E075");
    fe.getRegeln().add("K027");
    fe.getRegeln().add("K105");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0005 (Abrechnung Sonstige Kostenübernahme).");
    fe.setObjektIdent("Obj_0005");
    feldtabelleMap.put("8105", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8106");
    fe.setInhalt("Abrechnung_Selektivvertrag");
    fe.setFeldlaenge("26");
    fe.setFormat("alnum");
    fe.getRegeln().add("E076");
    fe.getRegeln().add("K027");
    fe.getRegeln().add("K070");
    fe.getRegeln().add("K103");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0006 (Abrechnung Selektivvertrag).");
    fe.setObjektIdent("Obj_0006");
    feldtabelleMap.put("8106", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8107");
    fe.setInhalt("Anschrift");
    fe.setFeldlaenge("9");
    fe.setFormat("alnum");
    fe.getRegeln().add("E077");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0007 (Anschrift).");
    fe.setObjektIdent("Obj_0007");
    feldtabelleMap.put("8107", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8108");
    fe.setInhalt("Adressat");
    fe.setFeldlaenge("8");
    fe.setFormat("alnum");
    fe.getRegeln().add("E078");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0008 (Adressat).");
    fe.setObjektIdent("Obj_0008");
    feldtabelleMap.put("8108", fe);

    // The ident cannot be derived from the key: "8110" maps to "Obj_0010" but "8118" below maps to
    // "Obj_0031", so the table is the only source for this mapping.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8110");
    fe.setInhalt("Anhang");
    fe.setFeldlaenge("6");
    fe.setFormat("alnum");
    fe.getRegeln().add("E079");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0010 (Anhang).");
    fe.setObjektIdent("Obj_0010");
    feldtabelleMap.put("8110", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8111");
    fe.setInhalt("Antibiogramm");
    fe.setFeldlaenge("12");
    fe.setFormat("alnum");
    fe.getRegeln().add("E080");
    fe.getRegeln().add("K085");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0011 (Antibiogramm).");
    fe.setObjektIdent("Obj_0011");
    feldtabelleMap.put("8111", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8113");
    fe.setInhalt("Auftragsinformation");
    fe.setFeldlaenge("19");
    fe.setFormat("alnum");
    fe.getRegeln().add("E081");
    fe.getRegeln().add("K069");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0013 (Auftragsinformation).");
    fe.setObjektIdent("Obj_0013");
    feldtabelleMap.put("8113", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8114");
    fe.setInhalt("Arztidentifikation");
    fe.setFeldlaenge("18");
    fe.setFormat("alnum");
    fe.getRegeln().add("E149");
    fe.getRegeln().add("K107");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0014 (Arztidentifikation).");
    fe.setObjektIdent("Obj_0014");
    feldtabelleMap.put("8114", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8117");
    fe.setInhalt("Befundinformationen");
    fe.setFeldlaenge("19");
    fe.setFormat("alnum");
    fe.getRegeln().add("E082");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0017 (Befundinformationen).");
    fe.setObjektIdent("Obj_0017");
    feldtabelleMap.put("8117", fe);

    // The Inhalt "Abweichender_Befundweg" is 22 characters long, matching the Feldlaenge of "22";
    // the object ident is "Obj_0031", shared with "8131", "8232" and "8233".
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8118");
    fe.setInhalt("Abweichender_Befundweg");
    fe.setFeldlaenge("22");
    fe.setFormat("alnum");
    fe.getRegeln().add("E083");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0031 (Kommunikationsdaten).");
    fe.setObjektIdent("Obj_0031");
    feldtabelleMap.put("8118", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8119");
    fe.setInhalt("Betriebsstaette");
    fe.setFeldlaenge("15");
    fe.setFormat("alnum");
    fe.getRegeln().add("E084");
    fe.getRegeln().add("K046");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0019 (Betriebstätte).");
    fe.setObjektIdent("Obj_0019");
    feldtabelleMap.put("8119", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8122");
    fe.setInhalt("Einsenderidentifikation");
    fe.setFeldlaenge("23");
    fe.setFormat("alnum");
    fe.getRegeln().add("E085");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0022 (Einsenderidentifikation).");
    fe.setObjektIdent("Obj_0022");
    feldtabelleMap.put("8122", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8126");
    fe.setInhalt("Fehlermeldung_Aufmerksamkeit");
    fe.setFeldlaenge("28");
    fe.setFormat("alnum");
    fe.getRegeln().add("E086");
    fe.getRegeln().add("K082");
    fe.getRegeln().add("K099");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0026 (Fehlermeldung / Aufmerksamkeit).");
    fe.setObjektIdent("Obj_0026");
    feldtabelleMap.put("8126", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8127");
    fe.setInhalt("Veranlassungsgrund");
    fe.setFeldlaenge("18");
    fe.setFormat("alnum");
    fe.getRegeln().add("E087");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0027 (Veranlassungsgrund).");
    fe.setObjektIdent("Obj_0027");
    feldtabelleMap.put("8127", fe);

    // Same object ident as "8118"; several identifiers can lead into the same object, so a reverse
    // lookup from ident to identifier is not unique.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8131");
    fe.setInhalt("Kommunikationsdaten");
    fe.setFeldlaenge("19");
    fe.setFormat("alnum");
    fe.getRegeln().add("E088");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0031 (Kommunikationsdaten).");
    fe.setObjektIdent("Obj_0031");
    feldtabelleMap.put("8131", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8132");
    fe.setInhalt("Kopfdaten");
    fe.setFeldlaenge("9");
    fe.setFormat("alnum");
    fe.getRegeln().add("E089");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0032 (Kopfdaten).");
    fe.setObjektIdent("Obj_0032");
    feldtabelleMap.put("8132", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8134");
    fe.setInhalt("Krebsfrueherkennung_Frauen");
    fe.setFeldlaenge("26");
    fe.setFormat("alnum");
    fe.getRegeln().add("E090");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0034 (Krebsfrüherkennung Frauen Muster 39).");
    fe.setObjektIdent("Obj_0034");
    feldtabelleMap.put("8134", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8135");
    fe.setInhalt("Laborergebnisbericht");
    fe.setFeldlaenge("20");
    fe.setFormat("alnum");
    fe.getRegeln().add("E091");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0035 (Laborergebnisbericht).");
    fe.setObjektIdent("Obj_0035");
    feldtabelleMap.put("8135", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8136");
    fe.setInhalt("Laborkennung");
    fe.setFeldlaenge("12");
    fe.setFormat("alnum");
    fe.getRegeln().add("E092");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0036 (Laborkennung).");
    fe.setObjektIdent("Obj_0036");
    feldtabelleMap.put("8136", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8137");
    fe.setInhalt("Material");
    fe.setFeldlaenge("8");
    fe.setFormat("alnum");
    fe.getRegeln().add("E093");
    fe.getRegeln().add("K069");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0037 (Material).");
    fe.setObjektIdent("Obj_0037");
    feldtabelleMap.put("8137", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8140");
    fe.setInhalt("Mutterschaft");
    fe.setFeldlaenge("12");
    fe.setFormat("alnum");
    fe.getRegeln().add("E094");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0040 (Mutterschaft).");
    fe.setObjektIdent("Obj_0040");
    feldtabelleMap.put("8140", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8141");
    fe.setInhalt("Namenskennung");
    fe.setFeldlaenge("13");
    fe.setFormat("alnum");
    fe.getRegeln().add("E095");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0041 (Namenskennung).");
    fe.setObjektIdent("Obj_0041");
    feldtabelleMap.put("8141", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8142");
    fe.setInhalt("Normalwert");
    fe.setFeldlaenge("10");
    fe.setFormat("alnum");
    fe.getRegeln().add("E096");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0042 (Normalwert).");
    fe.setObjektIdent("Obj_0042");
    feldtabelleMap.put("8142", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8143");
    fe.setInhalt("Organisation");
    fe.setFeldlaenge("12");
    fe.setFormat("alnum");
    fe.getRegeln().add("E097");
    fe.getRegeln().add("K029");
    fe.getRegeln().add("K101");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0043 (Organisation).");
    fe.setObjektIdent("Obj_0043");
    feldtabelleMap.put("8143", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8145");
    fe.setInhalt("Patient");
    fe.setFeldlaenge("7");
    fe.setFormat("alnum");
    fe.getRegeln().add("E098");
    fe.getRegeln().add("K070");
    fe.getRegeln().add("K083");
    fe.getRegeln().add("K084");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0045 (Patient).");
    fe.setObjektIdent("Obj_0045");
    feldtabelleMap.put("8145", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8147");
    fe.setInhalt("Person");
    fe.setFeldlaenge("6");
    fe.setFormat("alnum");
    fe.getRegeln().add("E099");
    fe.getRegeln().add("K030");
    fe.getRegeln().add("K092");
    fe.getRegeln().add("K101");
    fe.getRegeln().add("K104");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0047 (Person).");
    fe.setObjektIdent("Obj_0047");
    feldtabelleMap.put("8147", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8148");
    fe.setInhalt("RgEmpfaenger");
    fe.setFeldlaenge("12");
    fe.setFormat("alnum");
    fe.getRegeln().add("E100");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0048 (RgEmpfänger).");
    fe.setObjektIdent("Obj_0048");
    feldtabelleMap.put("8148", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8150");
    fe.setInhalt("Schwangerschaft");
    fe.setFeldlaenge("15");
    fe.setFormat("alnum");
    fe.getRegeln().add("E101");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0050 (Schwangerschaft).");
    fe.setObjektIdent("Obj_0050");
    feldtabelleMap.put("8150", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8151");
    fe.setInhalt("Sendendes_System");
    fe.setFeldlaenge("16");
    fe.setFormat("alnum");
    fe.getRegeln().add("E102");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0051 (Sendendes System).");
    fe.setObjektIdent("Obj_0051");
    feldtabelleMap.put("8151", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8153");
    fe.setInhalt("Tier_Sonstiges");
    fe.setFeldlaenge("14");
    fe.setFormat("alnum");
    fe.getRegeln().add("E103");
    fe.getRegeln().add("K083");
    fe.getRegeln().add("K084");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0053 (Tier/Sonstiges).");
    fe.setObjektIdent("Obj_0053");
    feldtabelleMap.put("8153", fe);

    // "Obj_0054" is the ident on this entry and on "8213" through "8227" and "8243"; all of those
    // blocks repeat the same Bedeutung sentence.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8154");
    fe.setInhalt("Timestamp");
    fe.setFeldlaenge("9");
    fe.setFormat("alnum");
    fe.getRegeln().add("E104");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8154", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8155");
    fe.setInhalt("Transfusionsmedizin_Mutterschaftsvorsorge");
    fe.setFeldlaenge("41");
    fe.setFormat("alnum");
    fe.getRegeln().add("E105");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0055 (Transfusionsmedizin/Mutterschaftsvorsorge).");
    fe.setObjektIdent("Obj_0055");
    feldtabelleMap.put("8155", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8156");
    fe.setInhalt("Tumor");
    fe.setFeldlaenge("5");
    fe.setFormat("alnum");
    fe.getRegeln().add("E106");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0056 (Tumor).");
    fe.setObjektIdent("Obj_0056");
    feldtabelleMap.put("8156", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8158");
    fe.setInhalt("Untersuchungsabrechnung");
    fe.setFeldlaenge("23");
    fe.setFormat("alnum");
    fe.getRegeln().add("E107");
    fe.getRegeln().add("K071");
    fe.getRegeln().add("K072");
    fe.getRegeln().add("K073");
    fe.getRegeln().add("K074");
    fe.getRegeln().add("K080");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0058 (Untersuchungsabrechnung).");
    fe.setObjektIdent("Obj_0058");
    feldtabelleMap.put("8158", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8159");
    fe.setInhalt("Untersuchungsanforderung");
    fe.setFeldlaenge("24");
    fe.setFormat("alnum");
    fe.getRegeln().add("E108");
    fe.getRegeln().add("K069");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0059 (Untersuchungsanforderung).");
    fe.setObjektIdent("Obj_0059");
    feldtabelleMap.put("8159", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8160");
    fe.setInhalt("UE_Klinische_Chemie");
    fe.setFeldlaenge("19");
    fe.setFormat("alnum");
    fe.getRegeln().add("E109");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0060 (Untersuchungsergebnis Klinische Chemie).");
    fe.setObjektIdent("Obj_0060");
    feldtabelleMap.put("8160", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8161");
    fe.setInhalt("UE_Mikrobiologie");
    fe.setFeldlaenge("16");
    fe.setFormat("alnum");
    fe.getRegeln().add("E110");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0061 (Untersuchungsergebnis Mikrobiologie).");
    fe.setObjektIdent("Obj_0061");
    feldtabelleMap.put("8161", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8162");
    fe.setInhalt("UE_Zytologie_Krebsvorsorge");
    fe.setFeldlaenge("26");
    fe.setFormat("alnum");
    fe.getRegeln().add("E111");
    fe.getRegeln().add("K108");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0062 (Untersuchungsergebnis Zytologie/Krebsvorsorge).");
    fe.setObjektIdent("Obj_0062");
    feldtabelleMap.put("8162", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8163");
    fe.setInhalt("UE_Zytologie");
    fe.setFeldlaenge("12");
    fe.setFormat("alnum");
    fe.getRegeln().add("E112");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0063 (Untersuchungsergebnis Zytologie).");
    fe.setObjektIdent("Obj_0063");
    feldtabelleMap.put("8163", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8167");
    fe.setInhalt("Zusaetzliche_Informationen");
    fe.setFeldlaenge("26");
    fe.setFormat("alnum");
    fe.getRegeln().add("E113");
    fe.getRegeln().add("K100");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0068 (Fließtext).");
    fe.setObjektIdent("Obj_0068");
    feldtabelleMap.put("8167", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8169");
    fe.setInhalt("Koerperkenngroessen");
    fe.setFeldlaenge("19");
    fe.setFormat("alnum");
    fe.getRegeln().add("E153");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0069 (Koerperkenngroessen).");
    fe.setObjektIdent("Obj_0069");
    feldtabelleMap.put("8169", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8170");
    fe.setInhalt("Medikament");
    fe.setFeldlaenge("10");
    fe.setFormat("alnum");
    fe.getRegeln().add("E152");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0070 (Medikament).");
    fe.setObjektIdent("Obj_0070");
    feldtabelleMap.put("8170", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8171");
    fe.setInhalt("Wirkstoff");
    fe.setFeldlaenge("9");
    fe.setFormat("alnum");
    fe.getRegeln().add("E155");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0071 (Wirkstoff).");
    fe.setObjektIdent("Obj_0071");
    feldtabelleMap.put("8171", fe);

    // The Bedeutung adds a second sentence after "\n"; the Inhalt "Akutdiagnose" has 12
    // characters, matching the Feldlaenge.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8200");
    fe.setInhalt("Akutdiagnose");
    fe.setFeldlaenge("12");
    fe.setFormat("alnum");
    fe.getRegeln().add("E116");
    fe.setBedeutung(
        "Nach dem Vorkommen der Feldkennung folgt das Obj_0100 (Diagnose).\nDie aus der Sicht des beauftragenden Arztes für die Fragestellung relevanten Diagnosen können im jeweils nachfolgenden Obj_0100 (Diagnose) übermittelt werden.");
    fe.setObjektIdent("Obj_0100");
    feldtabelleMap.put("8200", fe);

    // "Obj_0043" is shared with "8143" and "8239"; the Feldlaenge of 24 matches the 24 characters
    // of "Softwareverantwortlicher".
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8212");
    fe.setInhalt("Softwareverantwortlicher");
    fe.setFeldlaenge("24");
    fe.setFormat("alnum");
    fe.getRegeln().add("E118");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0043 (Organisation).");
    fe.setObjektIdent("Obj_0043");
    feldtabelleMap.put("8212", fe);

    // "Timestamp_Erstellung_Untersuchungsanforderung" is 9 + 1 + 10 + 1 + 24 = 45 characters,
    // which gives the Feldlaenge of 45.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8213");
    fe.setInhalt("Timestamp_Erstellung_Untersuchungsanforderung");
    fe.setFeldlaenge("45");
    fe.setFormat("alnum");
    fe.getRegeln().add("E119");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8213", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8214");
    fe.setInhalt("Timestamp_Auftragserteilung");
    fe.setFeldlaenge("27");
    fe.setFormat("alnum");
    fe.getRegeln().add("E120");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8214", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8215");
    fe.setInhalt("Timestamp_Auftragseingang");
    fe.setFeldlaenge("25");
    fe.setFormat("alnum");
    fe.getRegeln().add("E121");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8215", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8216");
    fe.setInhalt("Timestamp_Befunderstellung");
    fe.setFeldlaenge("26");
    fe.setFormat("alnum");
    fe.getRegeln().add("E122");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8216", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8217");
    fe.setInhalt("Praezisierung_Veranlassungsgrund");
    fe.setFeldlaenge("32");
    fe.setFormat("alnum");
    fe.getRegeln().add("E123");
    fe.getRegeln().add("K100");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0068 (Fließtext).");
    fe.setObjektIdent("Obj_0068");
    feldtabelleMap.put("8217", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8218");
    fe.setInhalt("Timestamp_Erstellung_Datensatz");
    fe.setFeldlaenge("30");
    fe.setFormat("alnum");
    fe.getRegeln().add("E124");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8218", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8219");
    fe.setInhalt("Timestamp_Materialabnahme_entnahme");
    fe.setFeldlaenge("33");
    fe.setFormat("alnum");
    fe.getRegeln().add("E125");
    fe.getRegeln().add("K063");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8219", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8220");
    fe.setInhalt("Timestamp_Eingangserfassung_Material");
    fe.setFeldlaenge("36");
    fe.setFormat("alnum");
    fe.getRegeln().add("E126");
    fe.getRegeln().add("K063");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8220", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8221");
    fe.setInhalt("Timestamp_Erstellung_Laborergebnisbericht");
    fe.setFeldlaenge("41");
    fe.setFormat("alnum");
    fe.getRegeln().add("E127");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8221", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8222");
    fe.setInhalt("Timestamp_Beginn_Analytik");
    fe.setFeldlaenge("25");
    fe.setFormat("alnum");
    fe.getRegeln().add("E128");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8222", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8223");
    fe.setInhalt("Timestamp_Ergebniserstellung");
    fe.setFeldlaenge("28");
    fe.setFormat("alnum");
    fe.getRegeln().add("E129");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8223", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8224");
    fe.setInhalt("Timestamp_QM_Erfassung");
    fe.setFeldlaenge("22");
    fe.setFormat("alnum");
    fe.getRegeln().add("E130");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8224", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8225");
    fe.setInhalt("Timestamp_Messung");
    fe.setFeldlaenge("17");
    fe.setFormat("alnum");
    fe.getRegeln().add("E131");
    fe.getRegeln().add("K076");
    fe.getRegeln().add("K078");
    fe.getRegeln().add("K079");
    fe.getRegeln().add("K081");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8225", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8226");
    fe.setInhalt("Timestamp_Gueltig_ab");
    fe.setFeldlaenge("20");
    fe.setFormat("alnum");
    fe.getRegeln().add("E132");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8226", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8227");
    fe.setInhalt("Timestamp_Gueltig_bis");
    fe.setFeldlaenge("21");
    fe.setFormat("alnum");
    fe.getRegeln().add("E133");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8227", fe);

    // "Obj_0007" is used here and by "8107", "8229", "8230" and "8231"; the Inhalt "Wohnanschrift"
    // has 13 characters, matching the length.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8228");
    fe.setInhalt("Wohnanschrift");
    fe.setFeldlaenge("13");
    fe.setFormat("alnum");
    fe.getRegeln().add("E134");
    fe.getRegeln().add("K094");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0007 (Anschrift).");
    fe.setObjektIdent("Obj_0007");
    feldtabelleMap.put("8228", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8229");
    fe.setInhalt("Anschrift_Arbeitsstelle");
    fe.setFeldlaenge("23");
    fe.setFormat("alnum");
    fe.getRegeln().add("E135");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0007 (Anschrift).");
    fe.setObjektIdent("Obj_0007");
    feldtabelleMap.put("8229", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8230");
    fe.setInhalt("Rechnungsanschrift");
    fe.setFeldlaenge("18");
    fe.setFormat("alnum");
    fe.getRegeln().add("E136");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0007 (Anschrift).");
    fe.setObjektIdent("Obj_0007");
    feldtabelleMap.put("8230", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8231");
    fe.setInhalt("Temporaere_Anschrift");
    fe.setFeldlaenge("20");
    fe.setFormat("alnum");
    fe.getRegeln().add("E137");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0007 (Anschrift).");
    fe.setObjektIdent("Obj_0007");
    feldtabelleMap.put("8231", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8232");
    fe.setInhalt("Private_Kommunikationsdaten");
    fe.setFeldlaenge("27");
    fe.setFormat("alnum");
    fe.getRegeln().add("E138");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0031 (Kommunikationsdaten).");
    fe.setObjektIdent("Obj_0031");
    feldtabelleMap.put("8232", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8233");
    fe.setInhalt("Geschaeftliche_Kommunikationsdaten");
    fe.setFeldlaenge("34");
    fe.setFormat("alnum");
    fe.getRegeln().add("E139");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0031 (Kommunikationsdaten).");
    fe.setObjektIdent("Obj_0031");
    feldtabelleMap.put("8233", fe);

    // Uses "Obj_0047" like "8147"; "Person_zum_Timestamp" has 20 characters, matching the
    // Feldlaenge.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8235");
    fe.setInhalt("Person_zum_Timestamp");
    fe.setFeldlaenge("20");
    fe.setFormat("alnum");
    fe.getRegeln().add("E141");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0047 (Person).");
    fe.setObjektIdent("Obj_0047");
    feldtabelleMap.put("8235", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8236");
    fe.setInhalt("Testbezogene_Hinweise");
    fe.setFeldlaenge("21");
    fe.setFormat("alnum");
    fe.getRegeln().add("E142");
    fe.getRegeln().add("K100");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0068 (Fließtext).");
    fe.setObjektIdent("Obj_0068");
    feldtabelleMap.put("8236", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8237");
    fe.setInhalt("Ergebnistext");
    fe.setFeldlaenge("12");
    fe.setFormat("alnum");
    fe.getRegeln().add("E143");
    fe.getRegeln().add("K100");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0068 (Fließtext).");
    fe.setObjektIdent("Obj_0068");
    feldtabelleMap.put("8237", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8238");
    fe.setInhalt("Auftragsbezogene_Hinweise");
    fe.setFeldlaenge("25");
    fe.setFormat("alnum");
    fe.getRegeln().add("E144");
    fe.getRegeln().add("K100");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0068 (Fließtext).");
    fe.setObjektIdent("Obj_0068");
    feldtabelleMap.put("8238", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8239");
    fe.setInhalt("Laborbezeichnung");
    fe.setFeldlaenge("16");
    fe.setFormat("alnum");
    fe.getRegeln().add("E145");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0043 (Organisation).");
    fe.setObjektIdent("Obj_0043");
    feldtabelleMap.put("8239", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8240");
    fe.setInhalt("Ueberweisung_von_anderen_Aerzten");
    fe.setFeldlaenge("32");
    fe.setFormat("alnum");
    fe.getRegeln().add("E150");
    fe.getRegeln().add("K041");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0014 (Arztidentifikation).");
    fe.setObjektIdent("Obj_0014");
    feldtabelleMap.put("8240", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8241");
    fe.setInhalt("Ueberweisung_an");
    fe.setFeldlaenge("15");
    fe.setFormat("alnum");
    fe.getRegeln().add("E151");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0014 (Arztidentifikation).");
    fe.setObjektIdent("Obj_0014");
    feldtabelleMap.put("8241", fe);

    // "Obj_0068" is also the ident for "8167", "8217", "8236", "8237" and "8238"; these entries,
    // like this one, include K100 among their rules.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8242");
    fe.setInhalt("base64-kodierte_Anlage");
    fe.setFeldlaenge("22");
    fe.setFormat("alnum");
    fe.getRegeln().add("E115");
    fe.getRegeln().add("K001");
    fe.getRegeln().add("K100");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0068 (Fließtext).");
    fe.setObjektIdent("Obj_0068");
    feldtabelleMap.put("8242", fe);

    // The last entry with an object ident; "Timestamp_Zeitpunkt_Medikamenteneinnahme" has 40
    // characters, matching the length.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8243");
    fe.setInhalt("Timestamp_Zeitpunkt_Medikamenteneinnahme");
    fe.setFeldlaenge("40");
    fe.setFormat("alnum");
    fe.getRegeln().add("E154");
    fe.setBedeutung("Nach dem Vorkommen der Feldkennung folgt das Obj_0054 (Timestamp).");
    fe.setObjektIdent("Obj_0054");
    feldtabelleMap.put("8243", fe);

    // From here on the entries are plain fields again without setObjektIdent, back to the "≤ 60"
    // free-text shape.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8310");
    fe.setInhalt("Auftragsnummer des Einsenders");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Eindeutige Kennzeichnung eines Auftrages, welche durch das Primärsystem des Ersteinsendenden vergeben wird (kann auch eine OID sein).");
    feldtabelleMap.put("8310", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8311");
    fe.setInhalt("Auftragsnummer des Labors");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Bezeichnet die eindeutige Nummer, unter der das Labor den Auftrag entgegen nimmt. Die Struktur und Form der Nummer wird vom Labor selbst frei festgelegt.");
    feldtabelleMap.put("8311", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8312");
    fe.setInhalt("Kunden- (Arzt) Nummer");
    fe.setFeldlaenge("\u2264 20");
    fe.setFormat("alnum");
    fe.setBedeutung("Kennung des einsendenden Arztes, die durch das Labor vergeben wird.");
    feldtabelleMap.put("8312", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8313");
    fe.setInhalt("ID Nachforderung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K114");
    fe.setBedeutung("Identifiziert eine Nachforderung, die auf die Auftrags ID oder Teilauftrags ID referenziert.");
    feldtabelleMap.put("8313", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8315");
    fe.setInhalt("ID des Empfängers");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("8315", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8316");
    fe.setInhalt("ID des Senders");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    feldtabelleMap.put("8316", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8324");
    fe.setInhalt("ID eines Laborstandortes");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Wird vom Labor vergeben.");
    feldtabelleMap.put("8324", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8401");
    fe.setInhalt("Befundart");
    fe.setFeldlaenge("1");
    fe.setFormat("alnum");
    fe.getRegeln().add("E006");
    fe.getRegeln().add("K005");
    fe.getRegeln().add("K096");
    feldtabelleMap.put("8401", fe);

    // Format "num" with the bound "≤ 60"; the Inhalt states the unit, and nothing here converts
    // amounts.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8406");
    fe.setInhalt("Kosten in (€) Cent");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("num");
    feldtabelleMap.put("8406", fe);

    // Five K rules on an identifier field; "8411" shares K003 with it.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8410");
    fe.setInhalt("Test-Ident");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K003");
    fe.getRegeln().add("K010");
    fe.getRegeln().add("K011");
    fe.getRegeln().add("K037");
    fe.getRegeln().add("K106");
    fe.setBedeutung(
        "Eindeutige Kurzbezeichnung eines Analyts (eineindeutige Zuordnung aller Eigenschaften dieses Analyts, wie z.B. Normbereich, Preis und Dimension zum aktuellen Zeitpunkt)");
    feldtabelleMap.put("8410", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8411");
    fe.setInhalt("Testbezeichnung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K003");
    fe.setBedeutung("Langbezeichnung des Analyts");
    feldtabelleMap.put("8411", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8417");
    fe.setInhalt("Anlass der Untersuchung");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E146");
    feldtabelleMap.put("8417", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8418");
    fe.setInhalt("Teststatus");
    fe.setFeldlaenge("1");
    fe.setFormat("alnum");
    fe.getRegeln().add("E007");
    fe.getRegeln().add("K072");
    fe.getRegeln().add("K076");
    fe.getRegeln().add("K082");
    fe.getRegeln().add("K096");
    fe.getRegeln().add("K108");
    feldtabelleMap.put("8418", fe);

    // Length 1 with "num" stands for a unit selector, while "8421" holds the unit as free text;
    // both carry K002.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8419");
    fe.setInhalt("Einheit des Messwertes / Wertes in");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E070");
    fe.getRegeln().add("K002");
    fe.setBedeutung("SI-Einheit, konventionelle Einheit, dimensionslos");
    feldtabelleMap.put("8419", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8420");
    fe.setInhalt("Ergebnis-Wert");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Messergebnis");
    feldtabelleMap.put("8420", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8421");
    fe.setInhalt("Einheit des Messwertes / Wertes");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K002");
    fe.setBedeutung("Einheit des Messwertes / Wertes");
    feldtabelleMap.put("8421", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8422");
    fe.setInhalt("Grenzwertindikator des Laborwerts");
    fe.setFeldlaenge("\u2264 2");
    fe.setFormat("alnum");
    fe.getRegeln().add("E005");
    fe.getRegeln().add("K099");
    feldtabelleMap.put("8422", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8423");
    fe.setInhalt("Pathologisch bekannt");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E011");
    feldtabelleMap.put("8423", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8424");
    fe.setInhalt("Normwertspezifikation");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E052");
    fe.getRegeln().add("K054");
    feldtabelleMap.put("8424", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8427");
    fe.setInhalt("Spezifizierung des Veranlassungsgrundes");
    fe.setFeldlaenge("2");
    fe.setFormat("num");
    fe.getRegeln().add("E147");
    feldtabelleMap.put("8427", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8428");
    fe.setInhalt("Probenmaterial-Ident");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K006");
    fe.setBedeutung("Kurzbezeichnung zur Identifizierung eines Untersuchungsmaterials, z.B. SE");
    feldtabelleMap.put("8428", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8429");
    fe.setInhalt("Probenmaterial-Index");
    fe.setFeldlaenge("\u2264 4");
    fe.setFormat("num");
    fe.getRegeln().add("E012");
    fe.getRegeln().add("K006");
    fe.setBedeutung("Numerischer Wert zur Identifizierung eines Untersuchungsmaterials");
    feldtabelleMap.put("8429", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8430");
    fe.setInhalt("Probenmaterial-Bezeichnung");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K006");
    fe.setBedeutung("Langbezeichnung zur Identifizierung eines Untersuchungsmaterials, z.B. Serum");
    feldtabelleMap.put("8430", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8431");
    fe.setInhalt("Probenmaterial-Spezifikation");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K006");
    fe.setBedeutung("Detaillierung eines Untersuchungsmaterials, z.B. gefroren");
    feldtabelleMap.put("8431", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8434");
    fe.setInhalt("Anforderungen");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K010");
    fe.getRegeln().add("K037");
    fe.setBedeutung("Textanforderung, wenn im Leistungsverzeichnis kein Äquivalent gefunden wurde.");
    feldtabelleMap.put("8434", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8460");
    fe.setInhalt("Normalwert-Text");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("K055");
    fe.setBedeutung("Textfeld zur Erläuterung des Ergebnisses in Bezug auf den Normalwert");
    feldtabelleMap.put("8460", fe);

    // "8461" and "8462" share format "f", bound "≤ 60" and rule K055 and differ only in key,
    // Inhalt and Bedeutung.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8461");
    fe.setInhalt("Normalwert untere Grenze");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("f");
    fe.getRegeln().add("K055");
    fe.setBedeutung("Unterer Grenzwert des aktuellen Normalbereiches");
    feldtabelleMap.put("8461", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8462");
    fe.setInhalt("Normalwert obere Grenze");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("f");
    fe.getRegeln().add("K055");
    fe.setBedeutung("Oberer Grenzwert des aktuellen Normalbereiches");
    feldtabelleMap.put("8462", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8491");
    fe.setInhalt("Einwilligungserklärung des Patienten liegt vor");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E011");
    fe.setBedeutung(
        "Dem Auftraggeber liegt die Einwilligungserklärung des Patienten zur Durchführung zustimmungspflichtigen Untersuchungen laut Gendiagnostikgesetz vor.");
    feldtabelleMap.put("8491", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8501");
    fe.setInhalt("Dringlichkeitsstatus");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E032");
    fe.getRegeln().add("K007");
    feldtabelleMap.put("8501", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8504");
    fe.setInhalt("Medikamenteneinnahme zum Zeitpunkt der Probenentnahme");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    feldtabelleMap.put("8504", fe);

    // Fixed length 3 with "num" and rule F005, the only use of that rule in the table.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8511");
    fe.setInhalt("Schwangerschaftsdauer");
    fe.setFeldlaenge("3");
    fe.setFormat("num");
    fe.getRegeln().add("F005");
    feldtabelleMap.put("8511", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8512");
    fe.setInhalt("1. Tag des letzten Zyklus");
    fe.setFeldlaenge("8");
    fe.setFormat("num");
    fe.getRegeln().add("F018");
    feldtabelleMap.put("8512", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8520");
    fe.setInhalt("Menge des Probenmaterials");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("f");
    fe.setBedeutung("Maßzahl für die Menge des Probenmaterials");
    feldtabelleMap.put("8520", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8522");
    fe.setInhalt("Sammelzeit des Probenmaterials");
    fe.setFeldlaenge("4");
    fe.setFormat("num");
    fe.getRegeln().add("F006");
    feldtabelleMap.put("8522", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8523");
    fe.setInhalt("Wirkstoffmenge, Menge / Bezugsmenge, Wirkstärke");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("f");
    fe.setBedeutung("Maßzahl für die Menge des Wirkstoffes");
    feldtabelleMap.put("8523", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8608");
    fe.setInhalt("Kommentar/Aktenzeichen");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Zusatzangaben zur Rechnung, wie Aktenzeichen, Rechnungsnummer, Kundennummer");
    feldtabelleMap.put("8608", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8610");
    fe.setInhalt("Privattarif");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E017");
    feldtabelleMap.put("8610", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8611");
    fe.setInhalt("Zusätzlicher Befundweg");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E013");
    fe.getRegeln().add("K007");
    fe.setBedeutung("Merkmal für Befundübermittlung in eiligen und Notfällen");
    feldtabelleMap.put("8611", fe);

    // The Bedeutung lists the two allowed values, "1" and "0", as text after "\n"; rule E040 is
    // the code attached to the field.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8614");
    fe.setInhalt("bereits abgerechnet");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E040");
    fe.setBedeutung(
        "1 = Ja, wenn der GOP bereits durch den Ersteller des Befundes abgerechnet wurde\n0 = Nein, wenn Abrechnung der GOP durch Befundempfänger erfolgt");
    feldtabelleMap.put("8614", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("8990");
    fe.setInhalt("Namenskürzel / Namenszeichen");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung("Namenskürzel der Person in deren Kontext die FK verwendet wird\nBeispiel: KMu");
    feldtabelleMap.put("8990", fe);

    // The Bedeutung names a checksum algorithm, but this class only stores the description and
    // computes nothing.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("9300");
    fe.setInhalt("Prüfsumme");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.getRegeln().add("E157");
    fe.setBedeutung(
        "Prüfwertberechnung aller Inhalte des Datensatzes, vor dieser Feldkennung Berechnung des Prüfwertes nach SHA-1");
    feldtabelleMap.put("9300", fe);

    // Same backslash escaping as "6305": the runtime string holds two backslashes before FS1.
    // "9909" repeats this Bedeutung word for word.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("9908");
    fe.setInhalt("Originaldokument: Pfad / Speicherort");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Uniform Resource Locator, z.B. WWW-Adresse, UNC-Pfad. Beispiel: \\\\FS1\\TEST\\BILD1.exe");
    feldtabelleMap.put("9908", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("9909");
    fe.setInhalt("Langzeit-Archivierung: Pfad / Speicherort");
    fe.setFeldlaenge("\u2264 60");
    fe.setFormat("alnum");
    fe.setBedeutung(
        "Uniform Resource Locator, z.B. WWW-Adresse, UNC-Pfad. Beispiel: \\\\FS1\\TEST\\BILD1.exe");
    feldtabelleMap.put("9909", fe);

    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("9970");
    fe.setInhalt("Dokumententyp");
    fe.setFeldlaenge("3");
    fe.setFormat("alnum");
    fe.getRegeln().add("E053");
    fe.getRegeln().add("K075");
    feldtabelleMap.put("9970", fe);

    // "var" length with "alnum", the only "var" entry that is not of format "f".
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("9980");
    fe.setInhalt("Externe Dokumenten-ID zur Archivierung");
    fe.setFeldlaenge("var");
    fe.setFormat("alnum");
    feldtabelleMap.put("9980", fe);

    // Last entry; after this put the method returns, and accessors that triggered the build go on
    // with the completed map.
    fe = new FeldtabelleEintrag();
    fe.setFeldkennung("9981");
    fe.setInhalt("Dokumentenquelle");
    fe.setFeldlaenge("1");
    fe.setFormat("num");
    fe.getRegeln().add("E044");
    feldtabelleMap.put("9981", fe);
  }

  /**
   * <p>
   * Liefert die vollständige Feldtabelle; sie wird beim ersten Zugriff erstellt.
   * </p>
   * 
   * @return Map von Feldkennung auf Feldtabelleneintrag
   */
  public static Map<String, FeldtabelleEintrag> getFeldtabelleMap() {
    // Lazy build like the other accessors, so the returned map is always the filled one.
    if (feldtabelleMap == null) {
      erstelleFeldtabelle();
    }
    // Returns the live shared HashMap, not a copy: put or remove calls by a caller change what
    // every other accessor returns. HashMap iteration order is unspecified, so iterating over it
    // does not follow the insertion order used in erstelleFeldtabelle.
    return feldtabelleMap;
  }

}
