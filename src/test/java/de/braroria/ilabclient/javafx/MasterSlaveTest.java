package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertFalse;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Der Master ({@code -master 127.0.0.1 -demo}) läuft als eigener Prozess; dieser Prozess ist der Slave im selben
 * Arbeitsverzeichnis und liest die Befunde des Masters samt LDT über den Derby-Client, während die Verbindung geprüft
 * wird (wie es die Nachrichtenabfrage des Slaves tut).
 */
class MasterSlaveTest {

	@TempDir
	Path arbeitsverzeichnis;

	@Test
	void slaveLiestDieBefundeDesMastersSamtLdt() throws Exception {
		// Master output goes to a file, so its pipe never has to be read.
		Process master = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), IlabClient.class.getName(), "-master", "127.0.0.1", "-demo")
				.directory(arbeitsverzeichnis.toFile()).redirectErrorStream(true)
				.redirectOutput(arbeitsverzeichnis.resolve("ausgabe.txt").toFile()).start();
		try {
			// The no-UI mode and the arguments must be set before the first
			// Datastore.getInstance(). They make this JVM a client of the master at 127.0.0.1.
			Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
			Datastore.arbeitsverzeichnis = arbeitsverzeichnis;
			Datastore.setzeArgument("master", false);
			Datastore.setzeArgument("adresseMaster", "127.0.0.1");
			Befundfilter filter = new Befundfilter();
			filter.setOhneConfigFilter(true);
			List<Befund> befunde = List.of();
			// bis der Datenbankserver des Masters antwortet und der Master seine Demodaten angelegt hat
			for (int i = 0; i < 180 && befunde.isEmpty(); i++) {
				// At most 180 passes, each sleeping a second first, which gives about three
				// minutes.
				Thread.sleep(1000);
				// Port 1527 is probed before the list is read. Any exception counts as not yet
				// ready, and an empty list keeps the loop going.
				try (Socket s = new Socket("127.0.0.1", 1527)) {
					befunde = Datastore.getInstance().ladeBefundliste(filter, 2000);
				} catch (Exception e) {
					// noch nicht bereit
				}
			}
			assertFalse(befunde.isEmpty(), "Befunde des Masters");

			// wie die Nachrichtenabfrage des Slaves, nur öfter: sie prüft die Verbindung, während die Liste gelesen wird
			Thread pruefung = new Thread(() -> {
				try {
					// The loop stops when a check reports no connection or the thread is
					// interrupted.
					while (Datastore.pruefeObVerbindungZurDatenbankBesteht()) {
						Thread.sleep(10);
					}
				} catch (InterruptedException e) {
					// Ende
				}
			});
			pruefung.start();
			try {
				for (int i = 0; i < 3; i++) {
					for (Befund b : Datastore.getInstance().ladeBefundliste(filter, 2000)) {
						assertFalse(CommonHelpers.istNullOderLeer(b.getLdt()), b.getGuid());
					}
				}
			} finally {
				pruefung.interrupt();
				pruefung.join();
			}
		} finally {
			// die Verbindungen des Slaves schließt das Ende dieser JVM (seine Nachrichtenabfrage läuft noch)
			master.destroy();
			// The master is asked to end first. It is killed only if it has not exited after 60 s.
			if (!master.waitFor(60, TimeUnit.SECONDS)) {
				master.destroyForcibly().waitFor();
			}
		}
	}
}
