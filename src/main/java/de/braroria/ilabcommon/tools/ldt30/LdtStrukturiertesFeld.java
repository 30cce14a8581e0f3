package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.AusgabeAnpassungen;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt3.datenstrukturen.LdtStruktur;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstraktes strukturiertes LDT-Feld.<br>
 */
public abstract class LdtStrukturiertesFeld {

	/**
	 * Hinzufügen Modus für LDT-Felder.
	 */
	public enum Hinzufuegemodus {
		AM_ENDE_HINZUFUEGEN,
		AM_ANFANG_HINZUFUEGEN,

		/**
		 * Neues Element hinzufügen bzw. alte vorhandene Elemente löschen und neue hinzufügen.<br>
		 */
		HINZUFUEGEN_ODER_ERSETZEN
	}

	private static final Map<String, LdtFeldstruktur> FELDSTRUKTUREN = new HashMap<String, LdtFeldstruktur>();

	private LdtFeldstruktur feldstruktur;
	private LdtFeldstruktur feldstrukturLokal;

	/**
	 * 4 Stellen-Feldkennung oder 8 Stellen-Objektident.
	 */
	private String ident;

	/**
	 * Parent für Hierarchieaufbau in Save-Methoden.
	 */
	private LdtStrukturiertesFeld parent;

	/**
	 * Gibt an, ob die Feldkennung in der LDT-Struktur gefunden wurde oder nicht.<br>
	 */
	private boolean unbekannt = false;
	private boolean ungesetzt = false;

	private final Map<String, List<LdtInhalt>> felder = new LinkedHashMap<String, List<LdtInhalt>>();
	private final Map<String, Integer> mischgruppeAktuellerReihenfolgewert = new HashMap<String, Integer>();

	/**
	 * Die Reihenfolge in einer Mischgruppe für ein strukturiertes Feld. Wird
	 * initial auf {@code 0} gesetzt, bis dann ein Wert größer 0 gesetzt wird.
	 */
	private int mischgruppeReihenfolge = 0;

	/**
	 * Zeilennummer. Standardwert: {@code -1}.
	 */
	private int zeilennummer = -1;

	private Ldt3Ilabinfo ilabinfo;

	private LdtDatenpaket ldtDatenpaket;

	private final List<String> warnungen = new ArrayList<String>();

	/**
	 * Comparator für die Sortierung von Inhalten nach Mischgruppen-Reihenfolge.
	 */
	private static class MischgruppeComparator implements Comparator<LdtInhalt> {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int compare(final LdtInhalt li1, final LdtInhalt li2) {
			// Equal values compare as 0, so a stable sort keeps their existing order.
			final int r1 = li1.getMischgruppeReihenfolge();
			final int r2 = li2.getMischgruppeReihenfolge();
			if (r1 == r2) {
				return 0;
			}
			return r1 < r2 ? -1 : 1;
		}

	}

	/**
	 * Comparator für die Sortierung von Map-Einträgen nach Mischgruppen-Reihenfolge.
	 */
	private static class MischgruppeEntryComparator implements Comparator<Map.Entry<String, LdtInhalt>> {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int compare(final Map.Entry<String, LdtInhalt> me1, final Map.Entry<String, LdtInhalt> me2) {
			final int r1 = me1.getValue().getMischgruppeReihenfolge();
			final int r2 = me2.getValue().getMischgruppeReihenfolge();
			if (r1 == r2) {
				return 0;
			}
			return r1 < r2 ? -1 : 1;
		}

	}

	/**
	 * Verweis auf {@link LdtStruktur}.
	 */
	private LdtStruktur getLdtStruktur() {
		return this.ldtDatenpaket.getLdtStruktur();
	}

	/**
	 * Erstelle ein neues, aktuelles strukturiertes Feld.<br>
	 * Die Feldstruktur wird je LDT-Version und Ident zwischengespeichert und bei Bedarf neu erstellt.<br>
	 * Für jedes Unterfeld der Feldstruktur wird eine leere Liste angelegt.<br>
	 * @param ident 4 Stellen-Feldkennung oder 8 Stellen-Objektident.
	 */
	public LdtStrukturiertesFeld(final LdtDatenpaket ldtDatenpaket, final String ident, final String vorkommen, final String feldart) {
		this.ident = ident;
		this.ldtDatenpaket = ldtDatenpaket;
		// für Objekte mit Ident 0000
		if ("0000".equals(ident)) {
			return;
		}

		// The cache key combines the LDT version and the ident, for example "3.0#8410" from
		// version "3.0" and ident "8410". The same ident under another version therefore gets its
		// own structure.
		final String ldtVersionIdent = ldtDatenpaket.getLdtVersion().getVersion() + "#" + ident;
		// FELDSTRUKTUREN is a static, unsynchronised HashMap that every instance shares. A cached
		// structure object is shared too, so any change to it shows up in all instances of the
		// same version and ident.
		if (LdtStrukturiertesFeld.FELDSTRUKTUREN.containsKey(ldtVersionIdent)) {
			this.feldstruktur = LdtStrukturiertesFeld.FELDSTRUKTUREN.get(ldtVersionIdent);
		} else {
			this.feldstruktur = LdtFeldstruktur.erstelleFeldstruktur(ident, vorkommen, feldart);
			// unbekannt is still false at this point in the constructor, so a newly built
			// structure is always extended and cached.
			if (!this.unbekannt) {
				this.erstelleFeldstruktur(this.feldstruktur);
				LdtStrukturiertesFeld.FELDSTRUKTUREN.put(ldtVersionIdent, this.feldstruktur);
			}
		}

		// Leere List-Objekte für jedes Unterfeld hinzufügen, zur Wahrung der Feldreihenfolge
		// Keine Überprüfung der Doppelvorkommen, da dies nicht benötigt wird!
		if (null != this.feldstruktur) {
			// Pre-filling one empty list per sub-field fixes the output order to the order of the
			// structure. Insertion order is kept because felder is a LinkedHashMap.
			for (final LdtFeldstruktur fs: this.feldstruktur.holeFeldstruktur()) {
				this.felder.put(fs.getFeldkennung(), new ArrayList<LdtInhalt>());
			}
		}
	}

	/**
	 * Setzt den Ident.<br>
	 * Sollte normalerweise nur durch die gleichen Structure-Klassen aufgerufen werden, z.B. um einen Identcheck zu ermoeglichen.<br>
	 */
	protected void setIdent(final String ident) {
		this.ident = ident;
	}

	/**
	 * Gets the ident.
	 */
	public String getIdent() {
		return this.ident;
	}

	/**
	 * Erstellt LdtStrukturiertesFeld mit Feldstruktur.<br>
	 * Wird ben\u00F6tigt f\u00FCr manuell erstellte Objekte.<br>
	 * @deprecated Verwende {@link #LdtStrukturiertesFeld(LdtDatenpaket, String, String, String)} stattdessen!
	 */
	@Deprecated
	public LdtStrukturiertesFeld(final LdtFeldstruktur feldstruktur) {
		this.setzeFeldstruktur(feldstruktur);
	}

	/**
	 * Wird nur verwendet, wenn die Feldstruktur nicht aufgebaut werden darf, sondern immer neu erzeugt werden muss.<br>
	 * @param feldstruktur vorfinale Feldstruktur
	 * @deprecated Sollte nie wieder überschrieben werden. Die bestehende Feldstruktur wird automatisch übernommen, für eigene Schlüsselfelder kann die Methode ${@link #setzeFeldstruktur(LdtFeldstruktur)} verwendet werden<br>.
	 */
	@Deprecated
	protected void erstelleFeldstruktur(final LdtFeldstruktur feldstruktur) {
		// überschreiben und Feldkennungen an Feldstruktur anhängen
	}

	/**
	 * Setzt eine neue Feldstruktur-Objekt, normalerweise in {@link #erstelleFeldstruktur(LdtFeldstruktur)}.<br>
	 * @param feldstruktur
	 * @deprecated Sollte nie wieder überschrieben werden. Die bestehende Feldstruktur wird automatisch übernommen, für eigene Schlüsselfelder kann die Methode ${@link #setzeFeldstruktur(LdtFeldstruktur)} verwendet werden<br>.
	 */
	@Deprecated
	public void setzeFeldstruktur(final LdtFeldstruktur feldstruktur) {
		this.feldstruktur = feldstruktur;
		if (this.feldstruktur != null) {
			// Leere List-Objekte für jedes Unterfeld hinzufügen, zur Wahrung der Feldreihenfolge
			// Keine Überprüfung der Doppelvorkommen, da dies nicht benötigt wird!
			for (final LdtFeldstruktur fs: this.feldstruktur.holeFeldstruktur()) {
				this.felder.put(fs.getFeldkennung(), new ArrayList<LdtInhalt>());
			}
		}
	}

	/**
	 * F\u00FCgt einen neuen Inhalt zum strukturierten Feld hinzu (am Ende), sofern der Text nicht null ist.<br>
	 * Die Feldkennung darf nicht null sein.<br>
	 * @param feldkennung
	 * @param text
	 * @return zuletzt hinzugef\u00FCgter Inhalt oder null, wenn der Text null ist
	 */
	public LdtInhalt fuegeZuFeldHinzuOptional(final String feldkennung, final String text) {
		// Only null is dropped. Empty strings and values such as "-" or "+" are still added.
		if (text == null) {
			// nur wirklich auf null cheken, da alle Werte durchgelassen werden sollen (z.B. "", "-", "+" bei VWV)
			// Dadurch natürlich auch inhaltsleere Optionals wie 8202  850 --> keine Plausibilisierung
			return null;
		}

		return this.fuegeZuFeldHinzu(feldkennung, text, -1, Hinzufuegemodus.AM_ENDE_HINZUFUEGEN);
	}

	/**
	 * Hilfsmethode für einfaches Hinzufügen von leeren Feldern.<br>
	 * <ul>
	 * <li>Wenn der Wert nicht leer ist, so wird dieser hinzugefuegt.</li>
	 * <li>Sonst wird der Ersatzwert hinzugefuegt.</li>
	 * </ul>
	 * @param feldkennung
	 * @param text
	 * @param ersatzwert
	 * @return zuletzt hinzugefuegter Inhalt
	 */
	public LdtInhalt fuegeZuFeldHinzuErsatzwert(final String feldkennung, final String text, final String ersatzwert) {
		String textHinzufuegen = text;
		// An empty string counts the same as null. The replacement value itself is not checked and
		// may be null or empty.
		if (textHinzufuegen == null || textHinzufuegen.isEmpty()) {
			textHinzufuegen = ersatzwert;
		}
		return this.fuegeZuFeldHinzu(feldkennung, textHinzufuegen, -1, Hinzufuegemodus.AM_ENDE_HINZUFUEGEN);
	}

	/**
	 * F\u00FCge einen neuen Inhalt zum strukturierten Feld hinzu (am Ende).<br>
	 * Die Feldkennung darf nicht null sein.<br>
	 * @param feldkennung
	 * @param text
	 * @return zuletzt hinzugef\u00FCgter Inhalt
	 */
	public LdtInhalt fuegeZuFeldHinzu(final String feldkennung, final String text) {
		return this.fuegeZuFeldHinzu(feldkennung, text, -1, Hinzufuegemodus.AM_ENDE_HINZUFUEGEN);
	}

	/**
	 * Füge einen neuen Inhalt zum strukturierten Feld hinzu (am Anfang).<br>
	 * Die Feldkennung darf nicht null sein.<br>
	 * @param feldkennung
	 * @param text
	 * @return zuletzt hinzugefügter Inhalt
	 */
	public LdtInhalt fuegeZuFeldHinzuAnfang(final String feldkennung, final String text) {
		return this.fuegeZuFeldHinzu(feldkennung, text, -1, Hinzufuegemodus.AM_ANFANG_HINZUFUEGEN);
	}

	/**
	 * Neues Element hinzufügen bzw. alte vorhandene Elemente löschen und neue hinzufügen.<br>
	 * Die Feldkennung darf nicht null sein.<br>
	 * @param feldkennung
	 * @param text
	 * @return zuletzt hinzugefügter Inhalt
	 */
	public LdtInhalt fuegeZuFeldHinzuOderErsetze(final String feldkennung, final String text) {
		return this.fuegeZuFeldHinzu(feldkennung, text, -1, Hinzufuegemodus.HINZUFUEGEN_ODER_ERSETZEN);
	}

	/**
	 * Wird zum Einlesen von textgebundenen Feldern verwendet.<br>
	 * Die Zeilennummer kann bekannt sein, je nachdem wer es aufruft.<br>
	 * @param feldkennung 4 Stellen-Feldkennug
	 * @param text textgebundener Inhalt
	 * @param iZeilennummer im Normalfall -1, für Einleseimplementierungen die Zeilennummer
	 * @param hinzufuegemodus
	 * @return zuletzt hinzugef\u00FCgter Inhalt
	 */
	public LdtInhalt fuegeZuFeldHinzu(final String feldkennung, final String text, final int iZeilennummer, final Hinzufuegemodus hinzufuegemodus) {
		final LdtInhalt inhalt = new LdtText(this.getLdtDatenpaket(), feldkennung, text);
		inhalt.setZeilennummer(iZeilennummer);

		// Throws a NullPointerException when feldstruktur is null. The boolean variant below
		// checks for null and records a warning instead.
		final LdtFeldstruktur fs = this.feldstruktur.holeFeldstruktur(feldkennung);
		inhalt.setzeFeldstruktur(fs);
		if (fs != null) {
			// Feldstrukturen dürfen nicht vermischt werden, deswegen wird hier auch die lokale Feldstruktur gesetzt
			final LdtFeldstruktur feldstrukturLokal = new LdtFeldstruktur(feldkennung, fs.getVorkommen(), fs.getFeldart());
			feldstrukturLokal.getRegeln().addAll(fs.getRegeln());
			inhalt.setFeldstrukturLokal(feldstrukturLokal);
		}

		this.fuegeHinzu(feldkennung, inhalt, hinzufuegemodus);
		return inhalt;
	}

	/**
	 * F\u00FCge einen neuen Inhalt zum strukturierten Feld hinzu (am Ende) mit Übernahme des Ungesetzt-Wertes.<br>
	 * Die Feldkennung darf nicht null sein.<br>
	 * @param feldkennung
	 * @param text
	 * @param bUngesetzt
	 * @return zuletzt hinzugef\u00FCgter Inhalt
	 */
	public LdtInhalt fuegeZuFeldHinzu(final String feldkennung, final String text, final boolean bUngesetzt) {
		final LdtInhalt inhalt = new LdtText(this.getLdtDatenpaket(), feldkennung, text);
		inhalt.setUngesetzt(bUngesetzt);

		// Even without a structure, the content is still added through fuegeHinzu, where it is
		// marked unknown because no list exists for it.
		if (this.feldstruktur == null) {
			this.warnungen.add("Feldstruktur ist null: " + feldkennung + " (Wert nicht hinzugefügt)");
		} else {
			final LdtFeldstruktur fs = this.feldstruktur.holeFeldstruktur(feldkennung);
			inhalt.setzeFeldstruktur(fs);
			if (fs != null) {
				// Feldstrukturen dürfen nicht vermischt werden, deswegen wird hier auch die lokale Feldstruktur gesetzt
				final LdtFeldstruktur feldstrukturLokal = new LdtFeldstruktur(feldkennung, fs.getVorkommen(), fs.getFeldart());
				feldstrukturLokal.getRegeln().addAll(fs.getRegeln());
				inhalt.setFeldstrukturLokal(feldstrukturLokal);
			}
		}

		this.fuegeHinzu(feldkennung, inhalt, Hinzufuegemodus.AM_ENDE_HINZUFUEGEN);
		return inhalt;
	}

	/**
	 * F\u00FCge ein neues Objektattribut - mit Nutzung der Feldstruktur - zum strukturierten Feld hinzu.<br>
	 * Die FeldkennungObjektattribut darf nicht null sein.<br>
	 * Das Objektattribut darf nicht null sein.<br>
	 * @param feldkennungObjektattribut
	 * @param objekt
	 * @deprecated Verwende {@link #fuegeZuFeldHinzu(String, LdtObjektAttribut)} mit dem Inhalt
	 */
	@Deprecated
	public LdtInhalt fuegeObjektZuFeldHinzu(final String feldkennungObjektattribut, final LdtObjektAttribut objekt) {
		return this.fuegeZuFeldHinzu(feldkennungObjektattribut, objekt, null);
	}

	/**
	 * F\u00FCge ein neues Objektattribut - mit Nutzung der Feldstruktur - zum strukturierten Feld hinzu.<br>
	 * Die FeldkennungObjektattribut darf nicht null sein.<br>
	 * Das Objektattribut darf nicht null sein.<br>
	 * <b>Das neue Attribut wird an das Ende der Liste gesetzt!</b><br>
	 * @param feldkennungObjektattribut
	 * @param objekt
	 */
	public LdtInhalt fuegeZuFeldHinzu(final String feldkennungObjektattribut, final LdtObjektAttribut objekt) {
		return this.fuegeZuFeldHinzu(feldkennungObjektattribut, objekt, this.getLdtStruktur().holeFeldname(feldkennungObjektattribut));
	}

	public LdtInhalt fuegeMitObjektAttributHinzu(final String sFeldkennungObjektAttribut, final LdtObjekt ldtObjekt) {
		final LdtObjektAttribut objektAttribut = new LdtObjektAttribut(ldtObjekt.getIdent());
		objektAttribut.setFeldkennung(sFeldkennungObjektAttribut);
		// FIXME: Rausziehen in einen Helper
		final FeldtabelleEintrag fe = this.getLdtStruktur().getFelder().get(sFeldkennungObjektAttribut);
		if (fe != null) {
			objektAttribut.setInhalt(fe.getInhalt());
		}
		objektAttribut.setObjekt(ldtObjekt);

		return this.fuegeZuFeldHinzu(sFeldkennungObjektAttribut, objektAttribut);
	}

	/**
	 * Fügt ein Objektattribut unter der übergebenen Feldkennung am Ende hinzu und setzt dessen lokale Feldstruktur.<br>
	 * @param inhaltObjektattribut wird derzeit nicht ausgewertet<br>
	 */
	public LdtInhalt fuegeZuFeldHinzu(final String feldkennungObjektattribut, final LdtObjektAttribut objekt, final String inhaltObjektattribut) {
		if (this.feldstruktur == null) {
			this.warnungen.add("ACHTUNG: Feldstruktur nicht vorhanden!!!!");
		} else {
			final LdtFeldstruktur fsObjektattribut = this.feldstruktur.holeFeldstruktur(feldkennungObjektattribut);
			LdtFeldstruktur feldstrukturLokal;
			if (fsObjektattribut == null) {
				// A sub-field not found in the structure gets a local structure with occurrence
				// "U" and field type "U".
				feldstrukturLokal = new LdtFeldstruktur(feldkennungObjektattribut, "U", "U");
			} else {
				// Feldstrukturen dürfen nicht vermischt werden, deswegen wird hier auch die lokale Feldstruktur gesetzt
				feldstrukturLokal = new LdtFeldstruktur(feldkennungObjektattribut, fsObjektattribut.getVorkommen(), fsObjektattribut.getFeldart());
				// TODO: Regeln im Gesamten übernehmen?
				feldstrukturLokal.getRegeln().addAll(fsObjektattribut.getRegeln());
				// Attribute eines Objektattributes übernehmen
				for (final LdtFeldstruktur fsObjektattributChild : fsObjektattribut.holeFeldstruktur()) {
					feldstrukturLokal.fuegeFeldstrukturHinzu(fsObjektattributChild);
				}
			}
			objekt.setFeldstrukturLokal(feldstrukturLokal);
		}

		this.fuegeHinzu(feldkennungObjektattribut, objekt, Hinzufuegemodus.AM_ENDE_HINZUFUEGEN);
		return objekt;
	}

	/**
	 * Fuege einen Inhalt hinzu, entweder an den Anfang oder das Ende hinzu oder ersetze den Inhalt.<br>
	 * Setzt zusätzlich den Parent und die Mischgruppenreihenfolge.
	 * @param feldkennung
	 * @param inhalt
	 * @param hinzufuegemodus
	 */
	private void fuegeHinzu(final String feldkennung, final LdtInhalt inhalt, final Hinzufuegemodus hinzufuegemodus) {
		inhalt.setParent(this);
		// An unknown field code is still stored. Its new list is added at the end of the
		// LinkedHashMap, so its output comes after all known fields, and a warning is recorded.
		if (!this.felder.containsKey(feldkennung)) {
			this.felder.put(feldkennung, new ArrayList<LdtInhalt>());
			inhalt.setUnbekannt(true);
			this.warnungen.add("ACHTUNG: Feld '" + feldkennung + "' nicht gefunden, Inhalt trotzdem hinzugefügt.");
		}

		switch (hinzufuegemodus) {
		case AM_ANFANG_HINZUFUEGEN:
			// The front insert gets order 0 so that the renumbering below places it first within
			// its mixed group.
			this.felder.get(feldkennung).add(0, inhalt);
			inhalt.setMischgruppeReihenfolge(0);
			this.aktualisiereMischgruppen(feldkennung);
			break;
		case AM_ENDE_HINZUFUEGEN:
			// TODO: Regeln mit speziellem Mischgruppenindex hier auswerten und manuell setzen?
			this.felder.get(feldkennung).add(inhalt);
			this.setzeMischgruppeReihenfolge(feldkennung, inhalt);
			break;
		case HINZUFUEGEN_ODER_ERSETZEN:
			// alte Liste löschen und neuen Eintrag erstellen
			this.felder.get(feldkennung).clear();
			this.felder.get(feldkennung).add(inhalt);
			this.aktualisiereMischgruppen(feldkennung);
			break;
		default:
			break;
		}
	}

	/**
	 * Setzt die Mischgruppenreihenfolge {@link LdtInhalt#setMischgruppeReihenfolge(int)} des {@link LdtInhalt} für die ermittelte Mischgruppe.
	 * @param feldkennung
	 * @param inhalt
	 */
	private void setzeMischgruppeReihenfolge(final String feldkennung, final LdtInhalt inhalt) {
		final String mischgruppe = this.ermittleMischgruppe(feldkennung);
		if (null != mischgruppe) {
			inhalt.setMischgruppeReihenfolge(this.erhoeheMischgruppeAktuellerReihenfolgewert(mischgruppe));
		}
	}

	/**
	 * Erhöht den Reihenfolgewert der übergebenen Mischgruppe um 10.
	 * @param mischgruppe
	 * @return neuer Reihenfolgewert der übergebenen Mischgruppe
	 */
	private int erhoeheMischgruppeAktuellerReihenfolgewert(final String mischgruppe) {
		// Each mixed group keeps its own counter per instance. A missing counter or a counter at 0
		// starts at 10; after that each append adds 10, giving 10, 20, 30. The gaps between values
		// are filled again only by aktualisiereMischgruppen.
		Integer aktuellerWert = this.getMischgruppeAktuellerReihenfolgewert().get(mischgruppe);
		if (null == aktuellerWert || 0 == aktuellerWert) {
			aktuellerWert = 10;
		} else {
			aktuellerWert = aktuellerWert + 10;
		}
		this.getMischgruppeAktuellerReihenfolgewert().put(mischgruppe, aktuellerWert);
		return aktuellerWert;
	}

	/**
	 * Ermittelt den Mischgruppenbezeichner für übergebene Feldkennung.
	 * @param feldkennung
	 * @return Mischgruppenbezeichner (enthält Feldkennungen durch Komma getrennt) oder {@code null} wenn keine Mischgruppe ermittelt wurde.
	 */
	private String ermittleMischgruppe(final String feldkennung) {
		if (null == this.getFeldstruktur() || null == this.getFeldstruktur().getMischgruppen()) {
			return null;
		}

		// The first group whose string contains the code wins. This is a substring test, not an
		// exact match on the comma-separated parts.
		for (final String mischgruppe : this.getFeldstruktur().getMischgruppen()) {
			if (mischgruppe.contains(feldkennung)) {
				return mischgruppe;
			}
		}
		return null;
	}

	/**
	 * Gibt an, ob die Feldkennung in den Feldern enthalten ist (auch ohne Inhalt).<br>
	 * @param feldkennung
	 * @return {@code true}, falls die Feldkennung vorhanden ist, sonst {@code false}
	 */
	public boolean enthaeltFeldkennung(final String feldkennung) {
		return this.felder.containsKey(feldkennung);
	}

	/**
	 * Liefert ggf. alle vorhandenen Felder der Feldkennung zurueck.<br>
	 * @param feldkennung 4 Stellen-Feldkennung
	 * @return Liste von strukturierten/unstrukturierten Felder mit dieser Feldkennung.
	 */
	public List<LdtInhalt> holeFeld(final String feldkennung) {
		return this.felder.get(feldkennung);
	}

	/**
	 * Holt nur das erste Feld der Feldkennung zurueck, wenn vorhanden, sonst null.<br>
	 * @param feldkennung
	 * @return Erstes vorhandene Eintrag.
	 */
	public LdtInhalt holeErstesFeld(final String feldkennung) {
		final List<LdtInhalt> lFelder = this.felder.get(feldkennung);
		if (lFelder != null && !lFelder.isEmpty()) {
			return lFelder.get(0);
		}
		return null;
	}

	/**
	 * Liefert ggf. alle vorhandenen Textfelder der Feldkennung zurueck.<br>
	 * @param feldkennung 4 Stellen-Feldkennung
	 * @return Liste von Textfeldern mit dieser Feldkennung.
	 */
	public List<LdtText> holeTextfelder(final String feldkennung) {
		final List<LdtText> lTextfelder = new ArrayList<LdtText>();
		final List<LdtInhalt> lFelder = this.felder.get(feldkennung);
		if (lFelder != null) {
			for (final LdtInhalt feld: lFelder) {
				if (feld instanceof LdtText) {
					lTextfelder.add((LdtText) feld);
				}
			}
		}
		return lTextfelder;
	}

	/**
	 * Liefert nur das erste vorhandene Textfeld der Feldkennung zurueck, wenn vorhanden, sonst null.
	 * @param feldkennung 4 Stellen-Feldkennung
	 * @return das erste Textfeld
	 */
	public LdtText holeErstesTextfeld(final String feldkennung) {
		final List<LdtInhalt> lFelder = this.felder.get(feldkennung);
		if (lFelder != null && !lFelder.isEmpty()) {
			if (lFelder.get(0) instanceof LdtText) {
				return (LdtText) lFelder.get(0);
			}
		}
		return null;
	}

	/**
	 * Holt nur das Objekt des ersten Feldes der Objektattributfeldkennung zurueck, wenn vorhanden, sonst null.<br>
	 * @param feldkennungObjektattribut
	 * @return Das Objekt des ersten vorhandenen Objektattributes.
	 */
	public LdtObjekt holeErstesObjekt(final String feldkennungObjektattribut) {
		final List<LdtInhalt> lFelder = this.felder.get(feldkennungObjektattribut);
		if (lFelder != null && !lFelder.isEmpty()) {
			final LdtInhalt liErstesFeld = lFelder.get(0);
			if (liErstesFeld instanceof LdtObjektAttribut) {
				final LdtObjektAttribut objektAttribut = (LdtObjektAttribut) liErstesFeld;
				return objektAttribut.getObjekt();
			}
			return null;
		}
		return null;
	}

	/**
	 * Liefert ggf. alle vorhandenen Objekte der Objektattributfeldkennung zurueck.<br>
	 * <b>Wenn mehrere Objektattributfeldkennungen übergeben werden, werden die Objekte in der Reihenfolge der Feldkennungen zurückgegeben.</b>
	 * @param feldkennungenObjektattribut Liste von 4 Stellen-Feldkennungen
	 * @return Liste von Objekten.
	 */
	public List<LdtObjekt> holeObjekte(final String... feldkennungenObjektattribut) {
		final List<LdtObjekt> objekte = new ArrayList<LdtObjekt>();

		// Output follows the order of the given codes, not the field order. A code given twice
		// yields its objects twice.
		for (final String feldkennungObjektattribut: feldkennungenObjektattribut) {
			final List<LdtInhalt> lFelder = this.felder.get(feldkennungObjektattribut);
			if (lFelder != null && !lFelder.isEmpty()) {
				for (final LdtInhalt ldtInhalt: lFelder) {
					if (ldtInhalt instanceof LdtObjektAttribut) {
						final LdtObjektAttribut objektAttribut = (LdtObjektAttribut) ldtInhalt;
						if (null != objektAttribut.getObjekt()) {
							objekte.add(objektAttribut.getObjekt());
						}
					}
				}
			}
		}
		return objekte;
	}

	/**
	 * Liefert ggf. alle vorhandenen Objekte der Objektattributfeldkennung zurueck.<br>
	 * Interessant wenn {@link LdtText} und {@link LdtObjektAttribut} vermischt mit in der LDT vorhanden sind.<br>
	 * <b>Die Objekte werden in der Reihenfolge von {@link #holeFelder()} (inkl. Mischgruppen) zurückgegeben.</b><br>
	 * @param feldkennungenObjektattribut Liste von 4 Stellen-Feldkennungen
	 * @return Liste von Objekten.
	 */
	public List<LdtObjekt> holeObjekteInGemischterReihenfolge(final String... feldkennungenObjektattribut) {
		final List<LdtObjekt> objekte = new ArrayList<LdtObjekt>();

		// The walk follows holeFelder order, so mixed-group entries appear one at a time in their
		// order values. break stops comparing once a search code has matched the current entry.
		for (final Map.Entry<String, List<LdtInhalt>> entry: this.holeFelder()) {
			final String feldkennung = entry.getKey();
			for (final String feldkennungGesucht: feldkennungenObjektattribut) {
				if (feldkennungGesucht.equals(feldkennung)) {
					for (final LdtInhalt ldtInhalt: entry.getValue()) {
						if (ldtInhalt instanceof LdtObjektAttribut) {
							// Objektattribute entdeckt
							final LdtObjektAttribut objektAttribut = (LdtObjektAttribut) ldtInhalt;
							final LdtObjekt objekt = objektAttribut.getObjekt();
							if (null != objekt) {
								objekte.add(objekt);
							}
						}
					}
					break;
				}
			}
		}
		return objekte;
	}

	/**
	 * Holt nur den Text des ersten Feldes der Feldkennung zurueck, wenn vorhanden, sonst null.<br>
	 * @param feldkennung 4 Stellen-Feldkennung
	 * @return Den Text des ersten Textfeldes.
	 */
	public String holeErstenFeldinhalt(final String feldkennung) {
		final List<LdtInhalt> lFelder = this.felder.get(feldkennung);
		if (lFelder != null && !lFelder.isEmpty()) {
			final LdtInhalt liErstesFeld = lFelder.get(0);
			if (liErstesFeld instanceof LdtText) {
				return ((LdtText) liErstesFeld).getText();
			}
			return null;
		}
		return null;
	}

	/**
	 * Liest alle Textinhalte der Feldkennung als String aus.<br>
	 * @param feldkennung 4 Stellen-Feldkennung
	 * @return Liste aller Inhalte
	 */
	public List<String> holeFeldinhalt(final String feldkennung) {
		final List<LdtInhalt> lFelder = this.felder.get(feldkennung);
		if (lFelder != null && !lFelder.isEmpty()) {
			final ArrayList<String> alInhalt = new ArrayList<String>();
			for (final LdtInhalt liFeld: lFelder) {
				if (liFeld instanceof LdtText) {
					alInhalt.add(((LdtText) liFeld).getText());
				}
			}
			return alInhalt;
		}
		return new ArrayList<String>();
	}

	/**
	 * Ausgabe fuer Debugzwecke; nicht zur eigentlichen Verwendung!<br>
	 * @param bAuchLeereEintraege gibt an, ob auch leere Feldkennungsinhalte ausgegeben werden sollen oder nicht
	 */
	public void print(final boolean bAuchLeereEintraege) {
		for (final Map.Entry<String, List<LdtInhalt>> entry: this.holeFelder()) {
			// The empty-entry line is printed only when empty entries are requested. The loop
			// below prints nothing for an empty list.
			if (bAuchLeereEintraege && entry.getValue().isEmpty()) {
				String feldart = "unbekannt";
				String vorkommen = "unbekannt";
				final LdtFeldstruktur fs = this.feldstruktur.holeFeldstruktur(entry.getKey());
				if (fs != null) {
					feldart = fs.getFeldart();
					vorkommen = fs.getVorkommen();
				}

				System.out.printf("[%s] %s (Feldart: %s, Vorkommen: %s)\n", entry.getKey(), "@@LEER@@", feldart, vorkommen);
			}

			for (final LdtInhalt inhalt: entry.getValue()) {
				if (inhalt instanceof LdtText) {
					((LdtText) inhalt).print(bAuchLeereEintraege, inhalt.isUnbekannt());
				} else {
					((LdtObjektAttribut) inhalt).print(bAuchLeereEintraege, inhalt.isUnbekannt());
				}
			}
		}
	}

	/**
	 * Schreibt die Inhalte des strukturierten Feldes in den ByteArrayOutputStream.<br>
	 * @param baos mittels dieses OutputStreams werden die Inhalte geschrieben
	 */
	public void erstelleByteArray(final ByteArrayOutputStream baos) throws IOException {
		for (final Map.Entry<String, List<LdtInhalt>> entry: this.holeFelder()) {
			for (final LdtInhalt inhalt: entry.getValue()) {
				if (inhalt instanceof LdtText) {
					((LdtText) inhalt).erstelleByteArray(baos);
				} else {
					((LdtObjektAttribut) inhalt).erstelleByteArray(baos);
				}
			}
		}
	}

	/**
	 * Schreibt die Inhalte des strukturierten Feldes in den StringBuilder.<br>
	 * @param sb mittels dieses StringBuilders werden die Inhalte hinzugefügt
	 */
	public void schreibeInStringBuilder(final StringBuilder sb) {
		for (final Map.Entry<String, List<LdtInhalt>> entry: this.holeFelder()) {
			for (final LdtInhalt inhalt: entry.getValue()) {
				if (inhalt instanceof LdtText) {
					((LdtText) inhalt).schreibeInStringBuilder(sb);
				} else {
					((LdtObjektAttribut) inhalt).schreibeInStringBuilder(sb);
				}
			}
		}
	}

	/**
	 * Erstellt die XML-Struktur der Inhalte.<br>
	 * @param sbXML alle Felder werden an den Buffer angefuegt
	 * @param xmlOptionen Optionen, die zum Erstellen der XML verwendet werden
	 */
	public void erstelleXML(final StringBuilder sbXML, final XmlOptionen xmlOptionen) {
		for (final Map.Entry<String, List<LdtInhalt>> entry: this.holeFelder()) {
			for (final LdtInhalt inhalt: entry.getValue()) {
				if (inhalt instanceof LdtText) {
					((LdtText) inhalt).erstelleXML(sbXML, xmlOptionen);
				} else {
					((LdtObjektAttribut) inhalt).erstelleXML(sbXML, xmlOptionen);
				}
			}
		}
	}

	/**
	 * Setzt für alle untergeordneten Inhalte/Attribute die Zeilennummern.<br>
	 */
	public void setzeZeilennummern(final LdtDatenpaket.Zeilennummer zeilennummer) {
		for (final Map.Entry<String, List<LdtInhalt>> entry: this.holeFelder()) {
			for (final LdtInhalt inhalt: entry.getValue()) {
				if (inhalt instanceof LdtText) {
					((LdtText) inhalt).setzeZeilennummern(zeilennummer);
				} else {
					((LdtObjektAttribut) inhalt).setzeZeilennummern(zeilennummer);
				}
			}
		}
	}

	/**
	 * Insbesondere f\u00FCr Save-Methoden, da diese sortiert durchgehen m\u00FCssen.<br>
	 * Felder einer Mischgruppe werden nach ihrer Mischgruppenreihenfolge einzeln an der Stelle des ersten Mischgruppenfeldes eingef\u00FCgt.<br>
	 * @return Liste alle Key/Value-Paare, sortiert nach Mischgruppenreihenfolge
	 */
	public List<Map.Entry<String, List<LdtInhalt>>> holeFelder() {
		// Works on a copy of the entry list, so moving mixed-group entries around never changes
		// the order of the felder map itself.
		final List<Map.Entry<String, List<LdtInhalt>>> alleFelder = new ArrayList<Map.Entry<String, List<LdtInhalt>>>(this.felder.entrySet());

		if (null != this.getFeldstruktur() && null != this.getFeldstruktur().getMischgruppen()) {
			for (final String mischgruppe: this.getFeldstruktur().getMischgruppen()) {
				final List<Map.Entry<String, LdtInhalt>> felderMischen = new ArrayList<Map.Entry<String, LdtInhalt>>();

				int erstesVorkommenIndex = -1;
				final Iterator<Map.Entry<String, List<LdtInhalt>>> it = alleFelder.iterator();
				int index = -1;
				while (it.hasNext()) {
					final Map.Entry<String, List<LdtInhalt>> feld = it.next();
					index++;
					// Only non-empty fields of the group are pulled out; an empty field keeps its
					// own slot in the list. The check is a substring test on the comma-separated
					// group string, so a field code that appears inside a longer code of the group
					// also matches.
					if (mischgruppe.contains(feld.getKey()) && !feld.getValue().isEmpty()) {
						if (-1 == erstesVorkommenIndex) {
							// Index des ersten Vorkommens des ersten Mischgruppenfeldes merken, um später die zugehörigen Mischgruppenfelder hinzufügen zu können
							erstesVorkommenIndex = index;
						}
						for (final LdtInhalt li: feld.getValue()) {
							// Kopie Map.Entry
							felderMischen.add(new AbstractMap.SimpleEntry<String, LdtInhalt>(feld.getKey(), li));
						}
						// Removing through the iterator is needed here; removing from alleFelder
						// directly inside the loop would throw a ConcurrentModificationException.
						it.remove();
					}
				}
				// Liste enthält alle Inhalte der übergebenen Mischgruppe
				// Sortiere Liste nach Mischgruppenreihenfolge
				Collections.sort(felderMischen, new MischgruppeEntryComparator());

				// Map.Entry aus Feldkennung und Liste mit je einem Element bauen
				final List<Map.Entry<String, List<LdtInhalt>>> felderHinzufuegen = new ArrayList<Map.Entry<String, List<LdtInhalt>>>();
				for (final Map.Entry<String, LdtInhalt> e: felderMischen) {
					// neues Key/Value-Paar
					final Map.Entry<String, List<LdtInhalt>> entryHinzufuegen = new AbstractMap.SimpleEntry<String, List<LdtInhalt>>(e.getKey(), new ArrayList<LdtInhalt>(Arrays.asList(e.getValue())));
					felderHinzufuegen.add(entryHinzufuegen);
				}
					// Mischgruppenfelder an der Stelle des ersten Feldes einfügen
					if (-1 == erstesVorkommenIndex) {
						// leere Mischgruppe
						erstesVorkommenIndex = 0;
					}
					// The entries go in where the first group member was found. Entries before
					// that index were not removed, so the index still points at the right place.
					alleFelder.addAll(erstesVorkommenIndex, felderHinzufuegen);
			}
		}
		return alleFelder;
	}

	/**
	 * Returns the feldstruktur.
	 */
	public LdtFeldstruktur getFeldstruktur() {
		return this.feldstruktur;
	}

	/**
	 * Sets the feldstruktur.
	 */
	public void setFeldstruktur(final LdtFeldstruktur feldstruktur) {
		this.feldstruktur = feldstruktur;
	}

	/**
	 * Returns the unbekannt.
	 */
	public boolean isUnbekannt() {
		return this.unbekannt;
	}

	/**
	 * Sets the unbekannt.
	 */
	public void setUnbekannt(final boolean bUnbekannt) {
		this.unbekannt = bUnbekannt;
	}

	/**
	 * Fügt ein leeres Feld hinzu.<br>
	 * Für Objektattribute (Feldkennung beginnt mit 81 außer 8100, oder mit 82) wird ein ungesetztes Objekt mit ungesetztem Attribut erstellt.<br>
	 * Der Objektident wird aus der Bedeutung des Feldtabelleneintrags ermittelt.<br>
	 * Alle anderen Feldkennungen werden als ungesetzter Text hinzugefügt.<br>
	 */
	public LdtInhalt fuegeLeeresFeldHinzu(final String sFeldkennung) {
		// && binds tighter than ||, so this reads (starts with "81" and is not "8100") or starts
		// with "82".
		if (sFeldkennung.startsWith("81") && !"8100".equals(sFeldkennung) || sFeldkennung.startsWith("82")) {
			// Objektattribut hinzufügen, Objekt ermitteln
			final FeldtabelleEintrag fe = this.getLdtStruktur().getFelder().get(sFeldkennung);
			if (fe == null) {
				// Fallback: ohne Feldtabelleneintrag wird das Feld als ungesetzter Text hinzugefügt
				this.warnungen.add("Objektattribut unbekannt: " + sFeldkennung);
				// Returns a text content that is marked unset. Its text is null.
				return this.fuegeZuFeldHinzu(sFeldkennung, null, true);
			}

			// Ermittle Ident über den Org Text
			String sObjektIdent = "Obj_0000";
			// The object ident is read as fixed columns 45 to 52 of the meaning text, 8 characters
			// in all, matching the 8-character object ident. The length must be over 53, so a text
			// of exactly 53 characters falls back to Obj_0000.
			if (fe.getBedeutung() != null && fe.getBedeutung().length() > 53) {
				// Org Text hat mehr dahinter OBJEKTNAME - 8201  Obj_0100
				sObjektIdent = fe.getBedeutung().substring(45, 53);
			}

			// Erstelle ein Objekt mit diesem Ident
			final LdtObjekt ldtObjektNeu = LdtDatei.erstelleLdtObjektAusObjektIdent(sObjektIdent, -1, this.ldtDatenpaket);
			// Ein erzeugtes Objekt wird immer ungesetzt
			ldtObjektNeu.setUngesetzt(true);

			// Hinzufügen eines Attributes mit Objekt
			final LdtObjektAttribut attributNeu = new LdtObjektAttribut(sObjektIdent);
			attributNeu.setUngesetzt(true);
			attributNeu.setFeldkennung(sFeldkennung);
			attributNeu.setObjekt(ldtObjektNeu);
			return this.fuegeZuFeldHinzu(sFeldkennung, attributNeu, this.getLdtStruktur().holeFeldname(sFeldkennung));

		}
		// Text hinzufügen
		return this.fuegeZuFeldHinzu(sFeldkennung, null, true);
	}

	/**
	 * Ermittelt ob dieses strukturierte Feld als ungesetzt markiert ist.<br>
	 * @return {@code true}, wenn als ungesetzt markiert, sonst {@code false}.<br>
	 */
	public boolean istUngesetzt() {
		return this.ungesetzt;
	}

	/**
	 * Markiert dieses strukturierte Feld als ungesetzt oder gesetzt.<br>
	 * @param bUngesetzt
	 */
	public void setUngesetzt(final boolean bUngesetzt) {
		this.ungesetzt = bUngesetzt;
	}

	/**
	 * Gets the feldstrukturlokal.
	 */
	public LdtFeldstruktur getFeldstrukturLokal() {
		return this.feldstrukturLokal;
	}

	/**
	 * Sets the feldstrukturlokal.
	 */
	public void setFeldstrukturLokal(final LdtFeldstruktur feldstrukturLokal) {
		this.feldstrukturLokal = feldstrukturLokal;
	}

	/**
	 * Gets the zeilennummer.
	 */
	public int getZeilennummer() {
		return this.zeilennummer;
	}

	/**
	 * Sets the zeilennummer.
	 */
	public void setZeilennummer(final int iZeilennummer) {
		this.zeilennummer = iZeilennummer;
	}

	/**
	 * Gets the mischgruppenreihenfolge aktueller wert.
	 */
	public Map<String, Integer> getMischgruppeAktuellerReihenfolgewert() {
		return this.mischgruppeAktuellerReihenfolgewert;
	}

	/**
	 * Getter für die aktuelle Mischgruppenreihenfolge eines strukturierten Feldes.
	 * @return Mischgruppenreihenfolge
	 */
	public int getMischgruppeReihenfolge() {
		return this.mischgruppeReihenfolge;
	}

	/**
	 * Sets the mischgruppereihenfolge.
	 */
	public void setMischgruppeReihenfolge(final int mischgruppeReihenfolge) {
		this.mischgruppeReihenfolge = mischgruppeReihenfolge;
	}

	/**
	 * Formatiert eine LDT-Zeile mit Zeilenumbruch.
	 */
	public static String formatiereLdtZeile(final String sFeldkennung, final String sInhalt) {
		return CommonHelpers.erstelleLdtZeileMitZeilenumbruch(sFeldkennung, sInhalt);
	}

	/**
	 * Formatiert kompletten String in Bytes (ISO-8859-15), ausgehend von CommonHelpers.
	 */
	protected static byte[] formatiereLdtZeileBytes(final String sFeldkennung, final String sInhalt) {
		// Output is encoded as ISO-8859-15; characters that the charset cannot map are replaced by
		// getBytes.
		return formatiereLdtZeile(sFeldkennung, sInhalt).getBytes(Charset.forName("ISO-8859-15"));
	}

	/**
	 * Hilfsmethode zum Erzeugen eines XML-Knotens.<br>
	 * @param tag XML-Tag
	 * @param inhalt zu rahmender Inhalt
	 */
	protected static String erstelleXmlTextknoten(final String tag, final String inhalt) {
		if (null == tag) {
			return "";
		}
		// Only the content is escaped, not the tag. A null content yields an empty element.
		return "<" + tag + ">" + formatiereXML(inhalt) + "</" + tag + ">\n";
	}

	/**
	 * Ersetzt &, < und > gegen die XML-Symbole.
	 * Null-Objekte geben nur einen Leerstring zurück.
	 * @param sInhalt unkorrekter Inhalt
	 * @return XML-ersetzter String
	 */
	protected static String formatiereXML(final String sInhalt) {
		if (sInhalt == null) {
			return "";
		}
		return sInhalt
				.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;");
	}

	public boolean enthaeltUnterfelder() {
		// Also true when every list is empty, because the constructor pre-fills one key per
		// sub-field.
		return !this.felder.isEmpty();
	}

	/**
	 * Ermittelt das umgebende Objekt dieses LdtInhalt. Kann null zurückgeben (wenn es sich um ein einzelnes Feld handelt).
	 * @return Ident (ab der fünften Stelle) des nächsthöheren übergeordneten LdtObjektes oder null
	 */
	public String ermittleUmgebendesObjekt() {
		LdtStrukturiertesFeld parent = this.getParent();
		while (parent != null) {
			if (parent instanceof LdtObjekt) {
				final String sIdent = parent.getIdent();
				// Skips object parents whose ident has 4 characters or fewer and keeps climbing.
				// For "Obj_0100" it returns "0100".
				if (sIdent != null && sIdent.length() > 4) {
					return sIdent.substring(4);
				}
			}
			parent = parent.getParent();
		}
		return null;
	}

	public void setParent(final LdtStrukturiertesFeld parent) {
		this.parent = parent;
	}

	public LdtStrukturiertesFeld getParent() {
		return this.parent;
	}

	/**
	 * Entfernt ein Feld aus der Feldliste.
	 * @param sFeldkennung
	 * @param feldEntfernen
	 */
	public void entferneFeld(final String sFeldkennung, final LdtInhalt feldEntfernen) {
		final List<LdtInhalt> lLdtInhalt = this.felder.get(sFeldkennung);
		if (lLdtInhalt != null) {
			// Removal uses equals; only the first matching content is removed.
			lLdtInhalt.remove(feldEntfernen);
			this.aktualisiereMischgruppen(sFeldkennung);
		}
	}

	/**
	 * Löscht alle Felder mit übergebener Feldkennung.
	 * @param sFeldkennung
	 */
	public void entferneFelder(final String sFeldkennung) {
		final List<LdtInhalt> lLdtInhalt = this.felder.get(sFeldkennung);
		if (lLdtInhalt != null) {
			lLdtInhalt.clear();
			this.aktualisiereMischgruppen(sFeldkennung);
		}
	}

	/**
	 * Aktualisiert/sortiert die Mischgruppenreihenfolge aller Mischgruppen, die die übergebene Feldkennung enthalten.
	 * @param sFeldkennung
	 */
	private void aktualisiereMischgruppen(final String sFeldkennung) {
		if (null == this.getFeldstruktur()) {
			// keine Feldstruktur, keine Aktualisierung notwendig
			return;
		}
		final List<String> mischgruppen = this.getFeldstruktur().getMischgruppen();
		if (null == mischgruppen) {
			// keine Mischgruppen definiert, keine Aktualisierung notwendig
			return;
		}
		for (final String mischgruppe: mischgruppen) {
			// Substring test, the same as in ermittleMischgruppe. Every group that contains the
			// code is renumbered, not only the first one.
			if (mischgruppe.contains(sFeldkennung)) {
				final List<LdtInhalt> felderMischen = new ArrayList<LdtInhalt>();
				// Every code in the group string must be a key in felder. A missing key makes get
				// return null, and addAll then throws a NullPointerException.
				for (final String feldkennungMischgruppe: mischgruppe.split(",")) {
					felderMischen.addAll(this.felder.get(feldkennungMischgruppe));
				}
				// Sortiere Liste nach Mischgruppenreihenfolge
				Collections.sort(felderMischen, new MischgruppeComparator());

				// Reihenfolgewerte der Mischgruppe in 10er-Schritten neu setzen
				int reihenfolge = 10;
				for (final LdtInhalt li: felderMischen) {
					li.setMischgruppeReihenfolge(reihenfolge);
					reihenfolge += 10;
				}
				this.getMischgruppeAktuellerReihenfolgewert().put(mischgruppe, reihenfolge - 10);
			}
		}
	}

	/**
	 * Kopiert die Feldstruktur des Strukturierten Feldes in ein Ziel.<br>
	 * Regeln, Mischgruppen und Vorkommen werden mit reinkopiert.
	 * @param ziel
	 */
	public void kopiereFeldstruktur(final LdtStrukturiertesFeld ziel) {
		final LdtFeldstruktur quelle = this.getFeldstruktur();
		// Throws a NullPointerException if the source has no structure or its mixed groups are
		// null. Rules and mixed-group lists are copied into new lists, but the elements themselves
		// are shared.
		final LdtFeldstruktur kopie = LdtFeldstruktur.erstelleFeldstruktur(quelle.getFeldkennung(), quelle.getVorkommen(), quelle.getFeldart());
		kopie.setRegeln(new ArrayList<>(quelle.getRegeln()));
		kopie.setMischgruppen(new ArrayList<String>(quelle.getMischgruppen()));
		for (final LdtFeldstruktur struktur: quelle.holeFeldstruktur()) {
			this.kopiereFeldstrukturRekursiv(kopie, struktur);
		}
		ziel.setFeldstruktur(kopie);
		for (final LdtFeldstruktur fs: kopie.holeFeldstruktur()) {
			// The target's existing lists are replaced with empty ones for every code in the copy,
			// so any content already stored under those codes is dropped. Codes that are not in
			// the copy keep their lists.
			ziel.felder.put(fs.getFeldkennung(), new ArrayList<LdtInhalt>());
		}
	}

	private void kopiereFeldstrukturRekursiv(final LdtFeldstruktur parent, final LdtFeldstruktur quelle) {
		final LdtFeldstruktur fsneu = LdtFeldstruktur.erstelleFeldstruktur(quelle.getFeldkennung(), quelle.getVorkommen(), quelle.getFeldart());
		// The new node is added to its parent before its own children are copied, so the copy
		// keeps the same tree shape and order.
		parent.fuegeFeldstrukturHinzu(fsneu);
		fsneu.setRegeln(new ArrayList<>(quelle.getRegeln()));
		fsneu.setMischgruppen(new ArrayList<String>(quelle.getMischgruppen()));
		for (final LdtFeldstruktur struktur: quelle.holeFeldstruktur()) {
			this.kopiereFeldstrukturRekursiv(fsneu, struktur);
		}
	}

	public void fuegeIlabinfoHinzu(final AusgabeAnpassungen.IlabInfo ilabinfo) {
		final Ldt3Ilabinfo ldt3Ilabinfo = new Ldt3Ilabinfo();
		ldt3Ilabinfo.setBerichtId(ilabinfo.getNachrichtId());
		ldt3Ilabinfo.setLayoutIds(ilabinfo.getLayoutIds());
		ldt3Ilabinfo.setValidierungStatus(ilabinfo.getValidierungStatus());
		ldt3Ilabinfo.setValidierungAktor(ilabinfo.getValidierungAktor());
		ldt3Ilabinfo.setValidierungZeitstempel(ilabinfo.getValidierungZeitstempel());

		this.setIlabinfo(ldt3Ilabinfo);
	}

	public Ldt3Ilabinfo getIlabinfo() {
		return this.ilabinfo;
	}

	public void setIlabinfo(final Ldt3Ilabinfo ilabinfo) {
		this.ilabinfo = ilabinfo;
	}

	public LdtDatenpaket getLdtDatenpaket() {
		return this.ldtDatenpaket;
	}

}
