/*
 * Static helpers, with a private constructor, for tests that need the whole program running
 * without a user interface. starte must come first: it sets the working directory, runs
 * IlabClient.main and loads laboratory definitions. It also creates the configs "Alt" and "Neu"
 * and starts the message handling for data transfers. beende has to follow in each test class that
 * called starte. sendeUndWarte and abrufprotokoll work on that running program, while
 * importiereDatenupdate also serves an open Datastore on its own.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DatenuebertragungNachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.datenuebertragung.IlabClientDatenUpdateVerarbeitung;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.nachrichten.Nachrichtenzentrale;
import de.braroria.ilabcommon.tools.HybridOutputStream;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Programmstart ohne Oberfläche in einem temporären Arbeitsverzeichnis, Labordefinitionen aus einer selbst erstellten
 * Datenupdate-Antwort (Laborserver unter 127.0.0.1) und die Konfigurationen "Alt" (Labor LABALT, alter Server) und "Neu"
 * (Labor LABNEU, neuer Server).
 */
final class DatenuebertragungTestumgebung {

	private DatenuebertragungTestumgebung() {
	}

	static Datastore starte(Path arbeitsverzeichnis, String... argumente) throws Exception {
		// Set before main so the program creates its databases in the test directory.
		Datastore.arbeitsverzeichnis = arbeitsverzeichnis;
		IlabClient.setGestartetDurchUnitTest(true);
		// Callers pass "-dialog", "-1" here.
		IlabClient.main(argumente);
		Datastore datastore = Datastore.getInstance();
		importiereDatenupdate(datastore, arbeitsverzeichnis);
		legeConfigAn(datastore, "Alt", "LABALT");
		legeConfigAn(datastore, "Neu", "LABNEU");
		// wie IlabClient.start() ohne Oberfläche
		new DatenuebertragungNachrichtenEmpfaenger().starteNachrichtenBearbeiter();
		IlabClient.getInstance().starteDatenuebertragungenThread();
		return datastore;
	}

	/**
	 * Schließt die Datenbanken; die Instanz wird entfernt, weil der Shutdown-Hook aus IlabClient.main sonst die JVM mit
	 * halt() beendet (das bricht den Testprozess von Surefire ab).
	 */
	static void beende() throws Exception {
		// The databases are closed before the instance is cleared.
		Datastore.closeDB();
		Field instanz = IlabClient.class.getDeclaredField("instance");
		instanz.setAccessible(true);
		// A null target works because the field is static.
		instanz.set(null, null);
	}

	/** Die Datenupdate-Antwort des Servers: das Verzeichnis datenuebertragung/datenupdate als ZIP. */
	static void importiereDatenupdate(Datastore datastore, Path arbeitsverzeichnis) throws Exception {
		// Paths.get on the resource URI needs the resources as plain files; a jar: URI would fail
		// here.
		Path verzeichnis = Paths.get(DatenuebertragungTestumgebung.class.getResource("/datenuebertragung/datenupdate").toURI());
		// The stream is created in the working directory with 1 << 20, that is 1,048,576, as its
		// size argument.
		try (HybridOutputStream hos = new HybridOutputStream(arbeitsverzeichnis, "datenupdate", ".zip", 1 << 20)) {
			// Closing the ZipOutputStream at the end of this try writes the archive's central
			// directory and also closes hos, before verarbeite reads it.
			try (ZipOutputStream zos = new ZipOutputStream(hos); Stream<Path> dateien = Files.walk(verzeichnis)) {
				// The stream is turned into an Iterable so a plain for loop can call the ZIP
				// methods that throw IOException.
				for (Path datei : (Iterable<Path>) dateien.filter(Files::isRegularFile)::iterator) {
					// ZIP entry names use forward slashes, so a Windows relative path such as
					// a\b.xml becomes a/b.xml.
					zos.putNextEntry(new ZipEntry(verzeichnis.relativize(datei).toString().replace('\\', '/')));
					zos.write(Files.readAllBytes(datei));
					zos.closeEntry();
				}
			}
			new IlabClientDatenUpdateVerarbeitung(datastore).verarbeite(hos);
		}
		// Clears cached laboratory definitions so later lookups see the ones just imported.
		datastore.leereLabordefinitionCache();
	}

	/**
	 * Creates a config for user default with the given laboratory, login praxis with password
	 * geheim and the storage folder ablage.
	 */
	private static void legeConfigAn(Datastore datastore, String configname, String labor) {
		Config config = new Config();
		config.setConfigname(configname);
		config.setBenutzer("default");
		config.getEinstellungen().getAnmeldung().setLabor(labor);
		config.getEinstellungen().getAnmeldung().setBenutzername("praxis");
		config.getEinstellungen().getAnmeldung().setKennwort("geheim");
		// Uses the static working directory, so the storage folder lies inside the directory set
		// by starte.
		config.getEinstellungen().getAblage().setZielpfad(Datastore.arbeitsverzeichnis.resolve("ablage").toString());
		datastore.speichereConfig(config, null);
	}

	/** Sendet die Nachricht an die Datenübertragung und wartet auf deren Fehler- oder Ergebnisnachricht. */
	static Nachricht sendeUndWarte(DatenuebertragungStartenNachricht nachricht) throws Exception {
		// Filled from the message side and read by the test thread, hence a thread-safe blocking
		// queue.
		BlockingQueue<Nachricht> antworten = new LinkedBlockingQueue<>();
		Kommunikationspartner absender = new Kommunikationspartner(Kommunikationspartner.Typ.GUI, UUID.randomUUID().toString());
		NachrichtenEmpfaenger empfaenger = new NachrichtenEmpfaenger(absender) {
			@Override
			public void stelleNachrichtZu(Nachricht n) {
				// Only error and transfer-done messages are queued; anything else delivered to
				// this receiver is dropped.
				if (n instanceof FehlerNachricht || n instanceof DatenuebertragungDurchgefuehrtNachricht) {
					antworten.add(n);
				}
			}
		};
		try {
			// The same random GUI partner identifies both the sender and the receiver, so answers
			// for the sender can reach the queue.
			nachricht.setSender(absender);
			nachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
			nachricht.setBenutzer("default");
			nachricht.sendeNachricht();
			// Returns the first answer, or null if none arrives within 90 seconds.
			return antworten.poll(90, TimeUnit.SECONDS);
		} finally {
			// Deregistered in finally, also on timeout or failure, so the receiver does not
			// outlive the call.
			Nachrichtenzentrale.getInstance().meldeEmpfaengerAb(empfaenger);
		}
	}

	/** Einträge des Abrufprotokolls (Status und Informationen) einer Konfiguration. */
	static List<String> abrufprotokoll(String configname) throws Exception {
		List<String> eintraege = new ArrayList<>();
		// Joins the fetches with their protocol rows by GUID, limited to one config and ordered by
		// time.
		try (ResultSet rs = Datastore.fuehrePreparedStatementQueryAus(Datastore.getILabDBConnection(),
				"SELECT A.STATUS, P.INFORMATIONEN FROM ABRUFE A JOIN ABRUFPROTOKOLL P ON P.ABRUF_GUID=A.GUID WHERE A.CONFIGNAME=? ORDER BY P.ZEITPUNKT",
				configname)) {
			while (rs.next()) {
				// Each entry is status and information separated by one space, e.g. status 3 with
				// text x gives "3 x".
				eintraege.add(rs.getInt(1) + " " + rs.getString(2));
			}
		}
		return eintraege;
	}
}
