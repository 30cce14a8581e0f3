/*
 * Builds a fixed in-memory lookup table. It maps rule numbers such as "E002" to entries, and each
 * entry's value table pairs every permitted code string with its German meaning. The table is
 * built lazily: both public accessors test the shared static field for null and, on first use,
 * call the builder, which creates the HashMap and registers one entry after another through the
 * add helper. After that, every call reads the same map: holeEintrag returns a single entry or
 * null, and getErlaubteInhalteMap returns the map instance held in the field. All lookups are
 * exact string matches, so code format such as leading zeros or letter case matters.
 */
package de.braroria.ilabcommon.tools.ldt30;

import java.util.HashMap;
import java.util.Map;

/**
 * Diese Klasse wird beim ersten Zugriff mit den konkreten Inhalten für erlaubte Inhalte initialisiert.
 * Sie dient dazu die Definitionen der erlaubten Inhalte zur Laufzeit vorzuhalten, um im Bedarfsfall
 * eine Prüfung zu ermöglichen.
 */
public final class ErlaubteInhalte {

    /**
     * Shared state for all callers, where null means the map has not been built yet. It is
     * assigned only inside erstelleErlaubteInhalte, and holeEintrag and getErlaubteInhalteMap each
     * build it on demand before reading. Any new reader of this field needs the same null check
     * first.
     */
    private static Map<String, ErlaubteInhalteEintrag> erlaubteInhalteMap = null;

    /**
     * Private and empty, so the class cannot be instantiated and is used only through its static
     * methods.
     */
    private ErlaubteInhalte() {
    }

    /**
     * Diese Methode erstellt / initialisiert eine "In-memory
     * HashMap" mit allen Erlaubten Inhalten Einträgen.
     */
    private static void erstelleErlaubteInhalte() {
        // One variable is reused for every entry. Each block reassigns it to a fresh entry, fills
        // that entry's value table, and passes it to fuegeZuErlaubteInhalteHinzu before the next
        // reassignment. A value line placed after the next "new" would therefore land in the wrong
        // entry.
        ErlaubteInhalteEintrag e;
        // The map must exist before the first fuegeZuErlaubteInhalteHinzu call, because that
        // helper writes into this field and would throw a NullPointerException on null. Calling
        // this method again would replace the whole map with a freshly built one.
        erlaubteInhalteMap = new HashMap<>();
        // Each entry starts from its rule number alone. The following put calls add
        // code-to-meaning pairs to whatever getWertBedeutung returns, keyed by the exact code
        // string, so "1" here is a different key from "01" used in other entries.
        e = new ErlaubteInhalteEintrag("E002");
        e.getWertBedeutung().put("1", "Mitglied");
        e.getWertBedeutung().put("3", "Familienversicherter");
        e.getWertBedeutung().put("5", "Rentner");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E005");
        // Keys are case-sensitive strings, so a lookup with "n" or "aa" matches nothing listed
        // here; only "N" and "AA" are defined.
        e.getWertBedeutung().put("N", "normal (nicht-numerische Werte) bzw. im Normalbereich (numerische Werte)");
        e.getWertBedeutung().put("A", "auffällig (nicht-numerische Werte)");
        e.getWertBedeutung().put("AA", "sehr auffällig (nicht-numerische Werte)");
        e.getWertBedeutung().put("H", "schwach erhöht (numerische Werte)");
        // Several codes share one meaning: "H" and "+" give the same text, as do "HH"/"++",
        // "L"/"-", "LL"/"--" and both "!" pairs. Going back from a meaning to its code is
        // therefore not unique in this entry.
        e.getWertBedeutung().put("+", "schwach erhöht (numerische Werte)");
        e.getWertBedeutung().put("HH", "stark erhöht (numerische Werte)");
        e.getWertBedeutung().put("++", "stark erhöht (numerische Werte)");
        e.getWertBedeutung().put("L", "schwach erniedrigt (numerische Werte)");
        e.getWertBedeutung().put("-", "schwach erniedrigt (numerische Werte)");
        e.getWertBedeutung().put("LL", "stark erniedrigt (numerische Werte)");
        e.getWertBedeutung().put("--", "stark erniedrigt (numerische Werte)");
        // The "!" prefix forms distinct two-character keys, so "!H" and "H" are separate codes
        // with different meanings.
        e.getWertBedeutung().put("!H", "extrem erhöht (numerische Werte)");
        e.getWertBedeutung().put("!+", "extrem erhöht (numerische Werte)");
        e.getWertBedeutung().put("!L", "extrem erniedrigt (numerische Werte)");
        e.getWertBedeutung().put("!-", "extrem erniedrigt (numerische Werte)");
        fuegeZuErlaubteInhalteHinzu(e);
        // Different rule numbers reuse the same code letters with unrelated meanings. "A" has one
        // meaning in E005, another here and a third in E007, so a code is only meaningful together
        // with its rule number.
        e = new ErlaubteInhalteEintrag("E006");
        e.getWertBedeutung().put("E", "Endbefund");
        e.getWertBedeutung().put("T", "Teilbefund");
        e.getWertBedeutung().put("V", "Vorläufiger Befund");
        e.getWertBedeutung().put("A", "Archivbefund");
        e.getWertBedeutung().put("N", "Nachforderungsendbefund");
        fuegeZuErlaubteInhalteHinzu(e);
        // Only the eight letters put below are listed for this entry; other letters, such as "C",
        // are not among its values.
        e = new ErlaubteInhalteEintrag("E007");
        e.getWertBedeutung().put("A", "Analytik abgeschlossen");
        e.getWertBedeutung().put("B", "bereits berichtet");
        e.getWertBedeutung().put("F", "Wert fehlt");
        e.getWertBedeutung().put("K", "korrigierter Wert");
        e.getWertBedeutung().put("M", "Material fehlt oder nicht verwendbar");
        e.getWertBedeutung().put("P", "weiterer Wert für Funktionsprofil folgt");
        e.getWertBedeutung().put("S", "Untersuchungsanforderung wurde storniert");
        e.getWertBedeutung().put("V", "Wert vorläufig");
        fuegeZuErlaubteInhalteHinzu(e);
        // Single-digit keys "1" to "4"; a value written as "01" would not match any of them.
        e = new ErlaubteInhalteEintrag("E008");
        e.getWertBedeutung().put("1", "BMÄ");
        e.getWertBedeutung().put("2", "EGO");
        e.getWertBedeutung().put("3", "GOÄ");
        e.getWertBedeutung().put("4", "BG Tarif");
        fuegeZuErlaubteInhalteHinzu(e);
        // Codes need not be contiguous: only "21", "23", "24", "27" and "28" are present, so "22"
        // or "25" are not listed values.
        e = new ErlaubteInhalteEintrag("E009");
        e.getWertBedeutung().put("21", "Auftragsleistungen");
        e.getWertBedeutung().put("23", "Konsiliaruntersuchung");
        e.getWertBedeutung().put("24", "Mit-/Weiterbehandlung");
        e.getWertBedeutung().put("27", "Überweisungsschein für Laboratoriumsuntersuchungen als Auftragsleistung (Muster 10)");
        e.getWertBedeutung().put("28", "Anforderungsschein für Laboratoriumsuntersuchungen bei Laborgemeinschaften (Muster 10A)");
        fuegeZuErlaubteInhalteHinzu(e);
        // An entry may list a single value; here only "1" is defined.
        e = new ErlaubteInhalteEintrag("E011");
        e.getWertBedeutung().put("1", "ja");
        fuegeZuErlaubteInhalteHinzu(e);
        // Codes start at "0" here, while most other entries start at "1".
        e = new ErlaubteInhalteEintrag("E013");
        e.getWertBedeutung().put("0", "Papier");
        e.getWertBedeutung().put("1", "Telefon");
        e.getWertBedeutung().put("2", "Fax");
        e.getWertBedeutung().put("3", "E-Mail");
        e.getWertBedeutung().put("4", "DFÜ");
        e.getWertBedeutung().put("5", "Tourpost");
        e.getWertBedeutung().put("6", "KV-Connect");
        fuegeZuErlaubteInhalteHinzu(e);
        // Zero-padded two-digit codes from "00" to "09"; unpadded "0" or "9" are different strings
        // and are not listed.
        e = new ErlaubteInhalteEintrag("E015");
        e.getWertBedeutung().put("00", "Primärabrechnung");
        e.getWertBedeutung().put("01", "Sozialversicherungsabkommen (SVA)");
        e.getWertBedeutung().put("02", "Bundesversorgungsgesetz (BVG)");
        e.getWertBedeutung().put("03", "Bundesentschädigungsgesetz (BEG)");
        e.getWertBedeutung().put("04", "Grenzgänger (GG)");
        e.getWertBedeutung().put("05", "Rheinschiffer (RHS)");
        e.getWertBedeutung().put("06", "Sozialhilfeträger, ohne Asylstellen (SHT)");
        e.getWertBedeutung().put("07", "Bundesvertriebenengesetz (BVFG)");
        e.getWertBedeutung().put("08", "Asylstellen (AS)");
        e.getWertBedeutung().put("09", "Schwangerschaftsabbrüche");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E017");
        e.getWertBedeutung().put("1", "Privat");
        e.getWertBedeutung().put("2", "Post B");
        e.getWertBedeutung().put("3", "KVB");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E018");
        e.getWertBedeutung().put("M", "männlich");
        e.getWertBedeutung().put("W", "weiblich");
        e.getWertBedeutung().put("X", "unbestimmt");
        fuegeZuErlaubteInhalteHinzu(e);
        // E018 and E019 are built separately with overlapping tables. E019 adds "U" after the
        // three codes it shares with E018, so "U" is listed only for E019.
        e = new ErlaubteInhalteEintrag("E019");
        e.getWertBedeutung().put("M", "männlich");
        e.getWertBedeutung().put("W", "weiblich");
        e.getWertBedeutung().put("X", "unbestimmt");
        e.getWertBedeutung().put("U", "unbekannt");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E020");
        e.getWertBedeutung().put("1", "Diabetes mellitus Typ 2");
        e.getWertBedeutung().put("2", "Brustkrebs");
        e.getWertBedeutung().put("3", "Koronare Herzkrankheit");
        e.getWertBedeutung().put("4", "Diabetes mellitus Typ 1");
        e.getWertBedeutung().put("5", "Asthma bronchiale");
        e.getWertBedeutung().put("6", "COPD (chronic obstructive pulmo-nary disease)");
        fuegeZuErlaubteInhalteHinzu(e);
        // Only "4", "6", "7", "8" and "9" are defined; "5" is absent.
        e = new ErlaubteInhalteEintrag("E021");
        e.getWertBedeutung().put("4", "BSHG (Bundessozialhilfegesetz) § 264 SGB V");
        e.getWertBedeutung().put("6", "BVG (Gesetz über die Versorgung der Opfer des Krieges)");
        e.getWertBedeutung().put("7", "SVA-Kennzeichnung für zwischenstaatliches Krankenversicherungsrecht: Personen mit Wohnsitz im Inland, Abrechnung nach Aufwand");
        e.getWertBedeutung().put("8", "SVA-Kennzeichnung, pauschal");
        e.getWertBedeutung().put("9", "Empfänger von Gesundheitsleistungen nach den §§ 4, 6 AsylbLG");
        fuegeZuErlaubteInhalteHinzu(e);
        // Two-digit codes with large gaps. "00" is a listed value with its own meaning, so a zero
        // code is a real entry here, not an empty or missing one.
        e = new ErlaubteInhalteEintrag("E022");
        e.getWertBedeutung().put("00", "Dummy bei eGK");
        e.getWertBedeutung().put("01", "Schleswig-Holstein");
        e.getWertBedeutung().put("02", "Hamburg");
        e.getWertBedeutung().put("03", "Bremen");
        e.getWertBedeutung().put("17", "Niedersachsen");
        e.getWertBedeutung().put("20", "Westfalen-Lippe");
        e.getWertBedeutung().put("38", "Nordrhein");
        e.getWertBedeutung().put("46", "Hessen");
        // Meanings may be bracketed text; they are stored verbatim and returned as they are,
        // brackets included.
        e.getWertBedeutung().put("47", "(Koblenz)");
        e.getWertBedeutung().put("48", "(Rheinhessen)");
        e.getWertBedeutung().put("49", "(Pfalz)");
        e.getWertBedeutung().put("50", "(Trier)");
        e.getWertBedeutung().put("51", "Rheinland-Pfalz");
        e.getWertBedeutung().put("52", "Baden-Württemberg");
        e.getWertBedeutung().put("55", "(Nordbaden)");
        e.getWertBedeutung().put("60", "(Südbaden)");
        e.getWertBedeutung().put("61", "(Nordwürttemberg)");
        e.getWertBedeutung().put("62", "(Südwürttemberg)");
        e.getWertBedeutung().put("71", "Bayern");
        e.getWertBedeutung().put("72", "Berlin");
        e.getWertBedeutung().put("73", "Saarland");
        e.getWertBedeutung().put("74", "KBV");
        e.getWertBedeutung().put("78", "Mecklenburg-Vorpommern");
        e.getWertBedeutung().put("83", "Brandenburg");
        e.getWertBedeutung().put("88", "Sachsen-Anhalt");
        e.getWertBedeutung().put("93", "Thüringen");
        e.getWertBedeutung().put("98", "Sachsen");
        fuegeZuErlaubteInhalteHinzu(e);
        // E023, E027 and E029 each build their own table with overlapping code sets; none is
        // derived from another. A change to a shared meaning has to be made in each block
        // separately. For example, "17" means "sonstige medizinische Einrichtung" in E023 and E029
        // but a different role in E027.
        e = new ErlaubteInhalteEintrag("E023");
        e.getWertBedeutung().put("01", "Erstveranlasser");
        e.getWertBedeutung().put("02", "Einsender Arzt");
        e.getWertBedeutung().put("03", "Einsender sonstige");
        e.getWertBedeutung().put("04", "Versicherter");
        e.getWertBedeutung().put("05", "Rechnungsempfänger");
        e.getWertBedeutung().put("06", "Bevollmächtigter");
        e.getWertBedeutung().put("07", "Laborarzt/Befundersteller");
        e.getWertBedeutung().put("08", "Leistungserbringer");
        e.getWertBedeutung().put("11", "Halter (eines Tieres)");
        e.getWertBedeutung().put("12", "Patient");
        e.getWertBedeutung().put("14", "Überweiser");
        e.getWertBedeutung().put("15", "staatliche Einrichtung");
        e.getWertBedeutung().put("16", "sonstige juristische Person");
        e.getWertBedeutung().put("17", "sonstige medizinische Einrichtung");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E024");
        e.getWertBedeutung().put("1", "Abrechnung Laborfacharzt");
        e.getWertBedeutung().put("2", "Abrechnung Privat-LG");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E025");
        e.getWertBedeutung().put("S", "sensibel");
        e.getWertBedeutung().put("I", "intermediär");
        e.getWertBedeutung().put("R", "resistent");
        fuegeZuErlaubteInhalteHinzu(e);
        // Codes "0" to "4" form a graded scale here, but the table only stores strings; this class
        // offers no ordering or numeric comparison of codes.
        e = new ErlaubteInhalteEintrag("E026");
        e.getWertBedeutung().put("0", "nicht nachweisbar / kein Wachstum");
        e.getWertBedeutung().put("1", "spärlich");
        e.getWertBedeutung().put("2", "mäßig/vereinzelt");
        e.getWertBedeutung().put("3", "reichlich");
        e.getWertBedeutung().put("4", "massenhaft");
        fuegeZuErlaubteInhalteHinzu(e);
        // E027 skips "13" and "15", while E023 has "15" but neither "09" nor "10". Keep these
        // differences in mind when comparing the three role tables.
        e = new ErlaubteInhalteEintrag("E027");
        e.getWertBedeutung().put("01", "Erstveranlasser");
        e.getWertBedeutung().put("02", "Einsender Arzt");
        e.getWertBedeutung().put("03", "Einsender sonstige");
        e.getWertBedeutung().put("04", "Versicherter");
        e.getWertBedeutung().put("05", "Rechnungsempfänger");
        e.getWertBedeutung().put("06", "Bevollmächtigter");
        e.getWertBedeutung().put("07", "Laborarzt/Befundersteller");
        e.getWertBedeutung().put("08", "Leistungserbringer");
        e.getWertBedeutung().put("09", "Softwareverantwortlicher");
        e.getWertBedeutung().put("10", "Zusätzlicher Befundempfänger");
        e.getWertBedeutung().put("11", "Halter (eines Tieres)");
        e.getWertBedeutung().put("12", "Patient");
        e.getWertBedeutung().put("14", "Überweiser");
        e.getWertBedeutung().put("16", "sonstige juristische Person");
        e.getWertBedeutung().put("17", "Medizinisch-technische/r Assistent/in (MTA)");
        e.getWertBedeutung().put("18", "Medizinische/r Fachangestellte/r (MFA)");
        fuegeZuErlaubteInhalteHinzu(e);
        // E029 lacks "01", "07", "08" and "14", all of which E023 lists.
        e = new ErlaubteInhalteEintrag("E029");
        e.getWertBedeutung().put("02", "Einsender Arzt");
        e.getWertBedeutung().put("03", "Einsender sonstige");
        e.getWertBedeutung().put("04", "Versicherter");
        e.getWertBedeutung().put("05", "Rechnungsempfänger");
        e.getWertBedeutung().put("06", "Bevollmächtigter");
        e.getWertBedeutung().put("11", "Halter (eines Tieres)");
        e.getWertBedeutung().put("12", "Patient");
        e.getWertBedeutung().put("15", "staatliche Einrichtung");
        e.getWertBedeutung().put("16", "sonstige juristische Person");
        e.getWertBedeutung().put("17", "sonstige medizinische Einrichtung");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E030");
        e.getWertBedeutung().put("0", "nicht getestet");
        e.getWertBedeutung().put("1", "sensibel/wirksam");
        e.getWertBedeutung().put("2", "mäßig sensibel/schwach wirksam");
        e.getWertBedeutung().put("3", "resistent/unwirksam");
        e.getWertBedeutung().put("4", "wirksam in hohen Konzentrationen");
        fuegeZuErlaubteInhalteHinzu(e);
        // Two-value entries like this one and the next few still use the string keys "1" and "2";
        // "0" is not among their listed values.
        e = new ErlaubteInhalteEintrag("E031");
        e.getWertBedeutung().put("1", "Verdacht auf infektiös");
        e.getWertBedeutung().put("2", "gesichert infektiös");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E032");
        e.getWertBedeutung().put("1", "Notfall");
        e.getWertBedeutung().put("2", "eilig");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E033");
        e.getWertBedeutung().put("1", "organisch");
        e.getWertBedeutung().put("2", "anorganisch");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E034");
        e.getWertBedeutung().put("1", "tierisch");
        e.getWertBedeutung().put("2", "pflanzlich");
        e.getWertBedeutung().put("3", "nicht bestimmbar");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E035");
        e.getWertBedeutung().put("1", "Wasser");
        e.getWertBedeutung().put("2", "Luft");
        e.getWertBedeutung().put("3", "nicht bestimmbar");
        e.getWertBedeutung().put("4", "sonstiges");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E037");
        e.getWertBedeutung().put("G", "gesicherte Diagnose");
        e.getWertBedeutung().put("A", "Ausschluss");
        e.getWertBedeutung().put("V", "Verdacht auf");
        e.getWertBedeutung().put("Z", "Zustand nach");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E038");
        e.getWertBedeutung().put("R", "rechts");
        e.getWertBedeutung().put("L", "links");
        e.getWertBedeutung().put("B", "beiderseits");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E039");
        e.getWertBedeutung().put("1", "kurativ");
        e.getWertBedeutung().put("2", "präventiv");
        e.getWertBedeutung().put("3", "Empfängnisregelung, Sterilisation, Schwangerschaftsabbruch");
        e.getWertBedeutung().put("4", "belegärztliche Behandlung");
        fuegeZuErlaubteInhalteHinzu(e);
        // A yes/no table stored as the strings "0" and "1", so callers compare text, not booleans.
        e = new ErlaubteInhalteEintrag("E040");
        e.getWertBedeutung().put("0", "Nein");
        e.getWertBedeutung().put("1", "Ja");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E041");
        e.getWertBedeutung().put("0", "Nicht eingeschrieben");
        e.getWertBedeutung().put("1", "Eingeschrieben");
        e.getWertBedeutung().put("2", "Einschreibung beantragt");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E042");
        e.getWertBedeutung().put("1", "Physischer Ort");
        e.getWertBedeutung().put("2", "Postanschrift");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E044");
        e.getWertBedeutung().put("1", "eigen");
        e.getWertBedeutung().put("2", "fremd");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E045");
        e.getWertBedeutung().put("1", "Stroke");
        e.getWertBedeutung().put("2", "bekannt");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E046");
        e.getWertBedeutung().put("1", "Arztpraxis");
        e.getWertBedeutung().put("2", "Laborarztpraxis");
        e.getWertBedeutung().put("3", "Laborgemeinschaft");
        e.getWertBedeutung().put("4", "sonstige medizinische Einrichtung");
        e.getWertBedeutung().put("5", "Hauptbetriebsstätte");
        e.getWertBedeutung().put("6", "Nebenbetriebsstätte");
        fuegeZuErlaubteInhalteHinzu(e);
        // Codes start at "2"; neither "1" nor "8" is listed in this entry.
        e = new ErlaubteInhalteEintrag("E047");
        e.getWertBedeutung().put("2", "IK des Arztes");
        e.getWertBedeutung().put("3", "Telematik-ID");
        e.getWertBedeutung().put("4", "ID für GEVK-Verträge");
        e.getWertBedeutung().put("5", "ID für HÄVG-Verträge");
        e.getWertBedeutung().put("6", "ID für MEDI-Verträge");
        e.getWertBedeutung().put("7", "Selektivvertrag");
        e.getWertBedeutung().put("9", "Sonstige");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E048");
        e.getWertBedeutung().put("1", "Zellmaterial nicht verwertbar");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E049");
        e.getWertBedeutung().put("1", "Pathologisch auffälliger Befund");
        e.getWertBedeutung().put("2", "Lebensbedrohlicher Zustand");
        e.getWertBedeutung().put("3", "Wiedervorstellung empfohlen");
        e.getWertBedeutung().put("4", "Probenmaterial nicht verwendbar");
        e.getWertBedeutung().put("5", "Probenmaterial unvollständig");
        fuegeZuErlaubteInhalteHinzu(e);
        // Mixed key widths without padding: "1" to "9" are single characters, while "10", "11" and
        // "99" have two. For example, looking up "10" in E050's value table finds "GKV LG
        // präventiv", while "010" is not a listed code.
        e = new ErlaubteInhalteEintrag("E050");
        e.getWertBedeutung().put("1", "GKV Laborfacharzt");
        e.getWertBedeutung().put("2", "GKV LG");
        e.getWertBedeutung().put("3", "PKV Laborfacharzt");
        e.getWertBedeutung().put("4", "PKV LG");
        e.getWertBedeutung().put("5", "Selektivvertrag");
        e.getWertBedeutung().put("6", "IGeL");
        e.getWertBedeutung().put("7", "Sonstige Kostenübernahme");
        e.getWertBedeutung().put("8", "ASV");
        e.getWertBedeutung().put("9", "GKV Laborfacharzt präventiv");
        e.getWertBedeutung().put("10", "GKV LG präventiv");
        // Meaning strings can carry usage notes like this one. The class stores them only as text
        // and does nothing to enforce the restriction they describe.
        e.getWertBedeutung().put("11", "keine Zuordnung (nur zulässig im Obj_0027)");
        e.getWertBedeutung().put("99", "storniert (nur in Satzart 8215-Nachforderung zulässig)");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E051");
        e.getWertBedeutung().put("1", "Laborgemeinschaft");
        e.getWertBedeutung().put("2", "Facharztlabor");
        e.getWertBedeutung().put("3", "Leistungserbringergemeinschaft");
        e.getWertBedeutung().put("4", "Eigenlabor");
        fuegeZuErlaubteInhalteHinzu(e);
        // Codes are grouped by tens ("10" to "13", "20" to "28", "30"); "29" is not listed.
        e = new ErlaubteInhalteEintrag("E052");
        e.getWertBedeutung().put("10", "Methodenspezifische Standards nach WHO");
        e.getWertBedeutung().put("11", "Methodenspezifische Standards nach IFCC (u.a. serologische Verfahren)");
        e.getWertBedeutung().put("12", "Methodenspezifische Standards nach DGKL");
        e.getWertBedeutung().put("13", "Sonstige Standards (weitere Spezifikation in FK 8167)");
        e.getWertBedeutung().put("20", "Patientenspezifische Einflussgröße „Alter“ betreffend");
        e.getWertBedeutung().put("21", "Patientenspezifische Einflussgröße „Geschlecht“ betreffend");
        e.getWertBedeutung().put("22", "Patientenspezifische Einflussgröße „Alter + Geschlecht“ betreffend");
        e.getWertBedeutung().put("23", "Patientenspezifische Einflussgröße „SSW“ betreffend");
        e.getWertBedeutung().put("24", "Patientenspezifische Einflussgröße „Alter + SSW“ betreffend");
        e.getWertBedeutung().put("25", "weitere patientenspezifische Einflussgrößen (z.B. Medikation) (weitere Spezifikation in FK 8167)");
        e.getWertBedeutung().put("26", "Information zu Patientenspezifischer Einflussgröße „Alter“ fehlte");
        e.getWertBedeutung().put("27", "Information zu Patientenspezifischer Einflussgröße „Geschlecht“ fehlte");
        e.getWertBedeutung().put("28", "Information zu Patientenspezifischer Einflussgröße „Alter“ und „Geschlecht“ fehlte");
        e.getWertBedeutung().put("30", "Funktionsprofile (weitere Spezifikation in FK 8167)");
        fuegeZuErlaubteInhalteHinzu(e);
        // Three-character keys with leading zeros, one of them ("10A") alphanumeric. "6" or "10"
        // would not match "006" or "010".
        e = new ErlaubteInhalteEintrag("E053");
        e.getWertBedeutung().put("006", "Muster 6");
        e.getWertBedeutung().put("010", "Muster 10");
        e.getWertBedeutung().put("10A", "Muster 10A");
        e.getWertBedeutung().put("039", "Muster 39");
        e.getWertBedeutung().put("090", "Auftragsdokument PKV-FA");
        e.getWertBedeutung().put("091", "Auftragsdokument PKV-LG");
        e.getWertBedeutung().put("092", "Auftragsdokument IGeL");
        e.getWertBedeutung().put("093", "Auftragsdokument Sonstige Kostenübernahme");
        e.getWertBedeutung().put("094", "Auftragsdokument Selektivvertrag");
        e.getWertBedeutung().put("100", "Laborbefund");
        e.getWertBedeutung().put("101", "Mutterpass");
        e.getWertBedeutung().put("102", "Impfpass");
        e.getWertBedeutung().put("103", "Notfallausweis");
        e.getWertBedeutung().put("110", "Patientenbefund");
        e.getWertBedeutung().put("120", "Medikationsplan");
        e.getWertBedeutung().put("150", "Verlaufsbericht");
        e.getWertBedeutung().put("160", "Behandlungsbericht");
        e.getWertBedeutung().put("200", "Einverständniserklärung lt. GenDG (Gen-Diagnostik-Gesetz)");
        e.getWertBedeutung().put("250", "weitere laborspezifische Dokumente");
        e.getWertBedeutung().put("251", "Allergie/RAST");
        e.getWertBedeutung().put("252", "Molekulardiagnostik");
        e.getWertBedeutung().put("253", "Endokrinologie");
        e.getWertBedeutung().put("254", "Virologie");
        e.getWertBedeutung().put("255", "Mikrobiologie");
        e.getWertBedeutung().put("256", "Funktionsdiagnostik");
        e.getWertBedeutung().put("257", "Infektionsserologie");
        e.getWertBedeutung().put("258", "Kinderwunsch");
        e.getWertBedeutung().put("300", "Meldung gemäß IfSG (Infektionsschutz-Gesetz)");
        e.getWertBedeutung().put("301", "Meldung Krebsregister");
        e.getWertBedeutung().put("400", "Normbereichsgrafik");
        e.getWertBedeutung().put("500", "Rechnung");
        e.getWertBedeutung().put("999", "sonstige");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E054");
        e.getWertBedeutung().put("1", "positiv");
        e.getWertBedeutung().put("2", "negativ");
        e.getWertBedeutung().put("3", "unspezifisch");
        e.getWertBedeutung().put("4", "in Abklärung");
        e.getWertBedeutung().put("5", "Abklärung empfohlen");
        fuegeZuErlaubteInhalteHinzu(e);
        // Here "0" is a listed code meaning "negativ", unlike E054 just above, where the same
        // meaning sits under "2".
        e = new ErlaubteInhalteEintrag("E055");
        e.getWertBedeutung().put("0", "negativ");
        e.getWertBedeutung().put("1", "1-fach positiv");
        e.getWertBedeutung().put("2", "2-fach positiv");
        e.getWertBedeutung().put("3", "3-fach positiv");
        e.getWertBedeutung().put("4", "4-fach positiv");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E056");
        e.getWertBedeutung().put("0", "Nothilfepass nur bei Nachweis Erythrozytenantikörper ausfüllen");
        e.getWertBedeutung().put("1", "Nothilfepass ausstellen");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E057");
        e.getWertBedeutung().put("1", "LOINC");
        e.getWertBedeutung().put("2", "LDT ELV");
        e.getWertBedeutung().put("3", "LVZ sonstige");
        e.getWertBedeutung().put("4", "sonstige mit URL");
        fuegeZuErlaubteInhalteHinzu(e);
        // Zero-padded two-digit codes "01" to "07", plus "99".
        e = new ErlaubteInhalteEintrag("E058");
        e.getWertBedeutung().put("01", "numerisch (exponentielle Darstellung möglich)");
        e.getWertBedeutung().put("02", "numerisch mit Messwertuntergrenze");
        e.getWertBedeutung().put("03", "numerisch mit Messwertobergrenze");
        e.getWertBedeutung().put("04", "alpha-numerisch");
        e.getWertBedeutung().put("05", "Titer");
        e.getWertBedeutung().put("06", "Titer mit Untergrenze");
        e.getWertBedeutung().put("07", "Titer mit Obergrenze");
        e.getWertBedeutung().put("99", "Sonstige");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E059");
        e.getWertBedeutung().put("0", "kein Antibiogramm erstellt");
        e.getWertBedeutung().put("1", "Agardiffusion");
        e.getWertBedeutung().put("2", "Agardilution");
        e.getWertBedeutung().put("3", "PCR + Hybridisierung");
        e.getWertBedeutung().put("4", "sonstige");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E060");
        e.getWertBedeutung().put("1", "vorhanden");
        e.getWertBedeutung().put("2", "nicht vorhanden");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E061");
        e.getWertBedeutung().put("1", "nach Entzündungsbehandlung");
        e.getWertBedeutung().put("2", "nach Oestrogenbehandlung");
        e.getWertBedeutung().put("3", "Sonstiges");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E062");
        e.getWertBedeutung().put("1", "positiv");
        e.getWertBedeutung().put("2", "negativ");
        e.getWertBedeutung().put("3", "invalid");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E063");
        e.getWertBedeutung().put("1", "positiv");
        e.getWertBedeutung().put("2", "negativ");
        e.getWertBedeutung().put("3", "nicht auswertbar");
        e.getWertBedeutung().put("4", "suspekt");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E064");
        e.getWertBedeutung().put("0", "nicht nachweisbar");
        e.getWertBedeutung().put("1", "zweifelhaft/unspezifisch");
        e.getWertBedeutung().put("2", "nachweisbar");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E065");
        e.getWertBedeutung().put("1", "CLSI");
        e.getWertBedeutung().put("2", "EUCAST");
        e.getWertBedeutung().put("3", "CA-FMS");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E067");
        e.getWertBedeutung().put("1", "Primärsystem");
        e.getWertBedeutung().put("2", "Order Entry");
        e.getWertBedeutung().put("3", "Scansystem");
        fuegeZuErlaubteInhalteHinzu(e);
        // Unit names are mapped from "1" to "4"; the class performs no conversion and only names
        // the unit code.
        e = new ErlaubteInhalteEintrag("E068");
        e.getWertBedeutung().put("1", "Sekunden");
        e.getWertBedeutung().put("2", "Minuten");
        e.getWertBedeutung().put("3", "Tage");
        e.getWertBedeutung().put("4", "Jahre");
        fuegeZuErlaubteInhalteHinzu(e);
        e = new ErlaubteInhalteEintrag("E069");
        e.getWertBedeutung().put("0", "sonstige, wenn Erreger + Resistenz angefordert");
        e.getWertBedeutung().put("1", "Antigen-Nachweis");
        e.getWertBedeutung().put("2", "PCR");
        e.getWertBedeutung().put("3", "Mikroskopie");
        e.getWertBedeutung().put("4", "Aglutination");
        e.getWertBedeutung().put("5", "Kultur");
        e.getWertBedeutung().put("6", "Biochemische Identifikation (z.B. Vitek)");
        e.getWertBedeutung().put("7", "Maldi-Tof");
        fuegeZuErlaubteInhalteHinzu(e);
        // Non-contiguous codes: only "1", "2" and "9".
        e = new ErlaubteInhalteEintrag("E070");
        e.getWertBedeutung().put("1", "SI-Einheit");
        e.getWertBedeutung().put("2", "konventionelle Einheit");
        e.getWertBedeutung().put("9", "dimensionslose Größe");
        fuegeZuErlaubteInhalteHinzu(e);
        // Rule numbers themselves jump, from E070 to E146 here. holeEintrag for any number not
        // built in this method, such as "E071", returns null.
        e = new ErlaubteInhalteEintrag("E146");
        e.getWertBedeutung().put("01", "Vorsorge");
        e.getWertBedeutung().put("02", "Verlaufskontrolle");
        e.getWertBedeutung().put("03", "Zustand vor");
        e.getWertBedeutung().put("04", "Zustand nach");
        e.getWertBedeutung().put("05", "Ausschluss");
        e.getWertBedeutung().put("06", "Bestätigung");
        e.getWertBedeutung().put("07", "gezielte Suche");
        e.getWertBedeutung().put("08", "ungezielte Suche");
        e.getWertBedeutung().put("09", "Erfolgskontrolle");
        e.getWertBedeutung().put("10", "Abschlusskontrolle");
        e.getWertBedeutung().put("11", "Immunität/Impferfolg");
        fuegeZuErlaubteInhalteHinzu(e);
        // Twelve zero-padded codes from "01" to "12", whereas E146 above stops at "11".
        e = new ErlaubteInhalteEintrag("E147");
        e.getWertBedeutung().put("01", "Eingriff");
        e.getWertBedeutung().put("02", "Medikamentengabe");
        e.getWertBedeutung().put("03", "unklares Fieber");
        e.getWertBedeutung().put("04", "Infektion");
        e.getWertBedeutung().put("05", "Rheuma");
        e.getWertBedeutung().put("06", "Allergie");
        e.getWertBedeutung().put("07", "Herz/Kreislauf");
        e.getWertBedeutung().put("08", "Tumor");
        e.getWertBedeutung().put("09", "Impfungen");
        e.getWertBedeutung().put("10", "Reisen");
        e.getWertBedeutung().put("11", "Immunität nach Infektion");
        e.getWertBedeutung().put("12", "Sonstiges");
        fuegeZuErlaubteInhalteHinzu(e);
        // This is the last entry. A new rule must be added inside this method before its closing
        // brace, or it never reaches the map.
        e = new ErlaubteInhalteEintrag("E156");
        e.getWertBedeutung().put("1", "Akutmedikation");
        e.getWertBedeutung().put("2", "Bedarfsmedikation");
        e.getWertBedeutung().put("3", "Dauermedikation");
        e.getWertBedeutung().put("4", "Selbstmedikation");
        fuegeZuErlaubteInhalteHinzu(e);

    }

    /**
     * Diese Methode trägt einen Eintrag zur zentralen Hashmap hinzu.
     *
     * @param e (E)rlaubte(I)nhalte(E)intag - Der zu hinterlegende Eintrag
     */
    private static void fuegeZuErlaubteInhalteHinzu(ErlaubteInhalteEintrag e) {
        // Entries are keyed by their own rule number, so registering two entries with the same
        // rule number would keep only the later one, as HashMap.put replaces the old value. The
        // entry object itself is stored, so later changes to it would show up in lookups.
        erlaubteInhalteMap.put(e.getRegelnummer(), e);
    }

    /**
     * Diese Methode ermittelt einen Erlaubte Inhalte Eintrag. Sie greift zurück auf
     * eine "In-memory HashMap", die beim ersten Zugriff initialisiert wird.
     *
     * @param regelnummer (E)rlaubte(I)nhalte(E)intag - Regelnummer des EI-Eintrags
     * @return ErlaubteInhalteEintrag (E)rlaubte(I)nhalte(E)intrag mit entsprechender Regelnummer, oder null wenn nicht
     * gefunden
     */
    public static ErlaubteInhalteEintrag holeEintrag(String regelnummer) {
        // The first call builds the full map; later calls go straight to the lookup.
        if (erlaubteInhalteMap == null) {
            erstelleErlaubteInhalte();
        }
        // HashMap.get returns null both for an unknown rule number and for a null argument, since
        // no null key is ever stored. Example: "E002" returns the entry with three codes, while
        // "e002" returns null because matching is case-sensitive.
        return erlaubteInhalteMap.get(regelnummer);
    }

    /**
     * Liefert Zugriff auf die Map mit erlaubten Inhalten.
     *
     * @return Mit Regelnummern als Key und Regel als Value.
     */
    public static Map<String, ErlaubteInhalteEintrag> getErlaubteInhalteMap() {
        // Same lazy build as in holeEintrag, so either accessor can be the first one called.
        if (erlaubteInhalteMap == null) {
            erstelleErlaubteInhalte();
        }
        // Returns the field's own map instance rather than a copy, so any change a caller makes to
        // it is seen by every later holeEintrag call.
        return erlaubteInhalteMap;
    }
}
