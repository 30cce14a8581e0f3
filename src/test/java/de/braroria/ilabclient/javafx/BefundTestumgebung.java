/*
 * Builds the program state for the report display and export tests. starte sets up the client
 * singleton, the datastore on a temp directory and the JavaFX platform. spieleLayoutEin feeds a
 * layout zip through the regular data-update processing, erstelleBefund makes an archivable LDT
 * report and aufFxThread runs code on the JavaFX thread. starte must come first, because the
 * others need its datastore or a started platform.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenuebertragung.IlabClientDatenUpdateVerarbeitung;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.HybridOutputStream;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;

/**
 * Programmzustand für die Tests der Befundanzeige und des Exports: Datenbanken im temporären Arbeitsverzeichnis (mit
 * den ausgelieferten Layouts), ein Befundlayout wie aus einem Datenupdate und ein gespeicherter LDT-3-Befund.
 */
final class BefundTestumgebung {

	private BefundTestumgebung() {
	}

	/** Wie nach dem Programmstart: IlabClient-Instanz, Datastore im Arbeitsverzeichnis, JavaFX gestartet. */
	static Datastore starte(Path arbeitsverzeichnis) throws Exception {
		Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
		// The singleton is created only once, so a later call finds it set and reuses it. The
		// private constructor is invoked by reflection and its result is stored in the static
		// instance field.
		if (null == IlabClient.getInstance()) {
			Constructor<IlabClient> konstruktor = IlabClient.class.getDeclaredConstructor();
			konstruktor.setAccessible(true);
			Field instanz = IlabClient.class.getDeclaredField("instance");
			instanz.setAccessible(true);
			instanz.set(null, konstruktor.newInstance());
		}
		// Assigned before getInstance, so the datastore is obtained only after its working
		// directory is set.
		Datastore.arbeitsverzeichnis = arbeitsverzeichnis;
		Datastore ds = Datastore.getInstance();
		// A second test in the same JVM arrives here with the platform already running, and the
		// exception is swallowed so setup continues.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException e) {
			// bereits gestartet
		}
		return ds;
	}

	/** Spielt das XSL-FO-Layout für LDT-3-Befunde (PDF) als Datenupdate des Bereichs LAYOUT ein. */
	static void spieleLayoutEin(Datastore ds, String id, String pfad, String entscheidung) throws Exception {
		HybridOutputStream hos = new HybridOutputStream(Datastore.ermittleTempverzeichnis(), "layout", ".zip", 1 << 20);
		// try-with-resources finishes the archive before verarbeite receives the stream, so the
		// zip is complete when processing starts.
		try (ZipOutputStream zip = new ZipOutputStream(hos)) {
			// There are four entries: the overall update info with one empty subarea, the per-id
			// update info with the target path, the data info, and the XSL text itself.
			eintrag(zip, "layout/update.info.json", "{\"bereich\":\"LAYOUT\",\"unterbereiche\":[{\"unterbereich\":\"\",\"version\":\"20260101000000\"}]}");
			eintrag(zip, "layout/" + id + ".update.info.json", "{\"unterbereich\":\"\",\"pfad\":\"" + pfad + "\",\"typ\":\"LAYOUT\"}");
			// id, pfad and entscheidung are spliced in verbatim, so callers pass ready-made JSON
			// array elements for entscheidung.
			eintrag(zip, "layout/" + id + ".daten.info.json", "{\"id\":\"" + id + "\",\"einsatzbereiche\":[\"LABOR_BERICHT\"],\"ausgabeformat\":\"PDF\","
					+ "\"datenformate\":[\"ILABXML3\"],\"entscheidungen\":[" + entscheidung + "]}");
			eintrag(zip, "layout/" + id + ".daten.txt", Files.readString(Paths.get("src/test/resources/befunddarstellung/befund-ilabxml3-fo.xsl")));
		}
		new IlabClientDatenUpdateVerarbeitung(ds).verarbeite(hos);
	}

	private static void eintrag(ZipOutputStream zip, String name, String inhalt) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		// Closing the entry after writing its UTF-8 bytes lets the next putNextEntry start a fresh
		// one.
		zip.write(inhalt.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	/** Ein LDT-3-Befund (Müller, Jürgen; Natrium 141, Kalium 5.9), wie ihn ein Abruf archiviert. */
	static Befund erstelleBefund(String abrufGuid, String befundart) throws Exception {
		Befund b = new Befund();
		// A random GUID per call keeps two reports of the same fetch distinct, while abrufGuid
		// groups them for holeBefundeAusAbruf.
		b.setGuid(UUID.randomUUID().toString());
		b.setAbrufGUID(abrufGuid);
		b.setNachname("Müller");
		b.setVorname("Jürgen");
		b.setAnforderungsID("A-2026-001");
		b.setBefundart(befundart);
		b.setConfigname("praxis");
		b.setBenutzer("default");
		b.setLaborID("1234");
		b.setFormat(Befund.FORMAT_LDT);
		b.setTemporaer(false);
		b.setStatus(Befund.STATUS_NEU);
		b.setEingangszeitpunkt(new Date());
		// ISO-8859-1 maps each byte of the file to exactly one char, so no byte is lost or
		// replaced during decoding.
		b.setLdt(new String(Files.readAllBytes(Paths.get("src/test/resources/testbefunde/LDT307ZuLDT311.ldt")), StandardCharsets.ISO_8859_1));
		return b;
	}

	static <T> T aufFxThread(Callable<T> aufruf) throws Exception {
		// The result or exception of the call can be awaited here after runLater hands the call to
		// the JavaFX thread. get throws TimeoutException after 60 seconds and wraps failures of
		// the callable in ExecutionException.
		FutureTask<T> task = new FutureTask<>(aufruf);
		Platform.runLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}
}
