/*
 * Checks how the report list query applies its filters: the time filter since the last fetch, a
 * content search limited to one LDT field, and keeping only the newest report per request. Each
 * test archives minimal reports into a fresh datastore and compares the loaded surnames in order.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.tools.Features;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Die Regeln der Befundliste, auf denen Filter und Demodaten ruhen.
 */
class BefundlisteFilterTest {

	@TempDir
	Path arbeitsverzeichnis;

	/**
	 * An instance field, so each test, run on its own instance, takes its own current time.
	 */
	private final long jetzt = System.currentTimeMillis();

	@BeforeEach
	void setUp() {
		Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
		// Set before any test calls Datastore.getInstance, so the datastore is obtained with this
		// test's folder.
		Datastore.arbeitsverzeichnis = arbeitsverzeichnis;
	}

	@AfterEach
	void tearDown() {
		Datastore.closeDB();
	}

	@Test
	void seitLetztemAbrufZeigtDieBefundeDesNeuestenEingangs() throws Exception {
		archiviere("Alt", "A1", "", jetzt - TimeUnit.DAYS.toMillis(2));
		archiviere("Neu1", "A2", "", jetzt);
		archiviere("Neu2", "A3", "", jetzt);

		// Only Neu1 and Neu2 share the newest intake time, and Alt, two days older, is left out.
		assertEquals(List.of("Neu1", "Neu2"), lade(f -> f.setZeitfilter(new BefundeZeitfilter(BefundeZeitfilter.Typ.SEIT_LETZTEM_ABRUF))));
	}

	@Test
	void inhaltssucheSuchtNurImGewaehltenLdtFeld() throws Exception {
		archiviere("Normalwert", "A1", "0178460Kontrolle\n", jetzt);
		archiviere("Ergebnis", "A2", "0178480Kontrolle\n", jetzt - 1000);

		// Both records hold Kontrolle on an LDT line that differs only in its leading digits. The
		// normal-value choice matches just the first, free text matches both, and lowercase
		// kontrolle still finds them.
		assertEquals(List.of("Normalwert"), lade(f -> {
			f.setInhaltArt("befundanzeige.choicebox.normalwerttext");
			f.setInhaltWert("kontrolle");
		}));
		assertEquals(List.of("Normalwert", "Ergebnis"), lade(f -> {
			f.setInhaltArt("befundanzeige.choicebox.freitext");
			f.setInhaltWert("kontrolle");
		}));
	}

	@Test
	void neuesteVersionZeigtJeAnforderungNurDenNeuestenBefund() throws Exception {
		archiviere("Teilbefund", "4711", "", jetzt - 1000);
		archiviere("Endbefund", "4711", "", jetzt);
		archiviere("Anderer", "4712", "", jetzt - 2000);

		// Of the two 4711 reports only the newer Endbefund stays. The expected lists run from
		// newest to oldest intake: jetzt, then jetzt-1000, then jetzt-2000.
		assertEquals(List.of("Endbefund", "Anderer"), lade(f -> f.setNurAktuelleVersion(true)));
		assertEquals(List.of("Endbefund", "Teilbefund", "Anderer"), lade(f -> f.setNurAktuelleVersion(false)));
	}

	private static void archiviere(String nachname, String anforderungsId, String ldt, long eingang) {
		Befund b = new Befund();
		b.setNachname(nachname);
		b.setAnforderungsID(anforderungsId);
		b.setConfigname("praxis");
		b.setLaborID("1234");
		b.setLdt("01380008220\n" + ldt);
		b.setTemporaer(false);
		b.setEingangszeitpunkt(new Date(eingang));
		Datastore.getInstance().archiviereBefund(b);
	}

	private static List<String> lade(java.util.function.Consumer<Befundfilter> einstellung) throws Exception {
		Befundfilter filter = new Befundfilter();
		// With the config filter switched off, reports of any configuration pass, so only the
		// consumer's settings narrow the list.
		filter.setOhneConfigFilter(true);
		einstellung.accept(filter);
		return Datastore.getInstance().ladeBefundliste(filter, 0).stream().map(Befund::getNachname).toList();
	}
}
