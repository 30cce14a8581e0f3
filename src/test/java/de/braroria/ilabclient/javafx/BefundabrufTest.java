/*
 * Runs three fetch paths against one client that is started once for the class, with the fetch
 * action, no dialog and configuration Alt. The manual and scheduled fetches are checked through
 * the fetch log, the preview fetch through the IPC status text. All tests share the static
 * directory and the client state.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAutostart;
import de.braroria.ilabclient.javafx.dienst.IPCResource;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Befundabruf (-aktion abholen ohne Oberfläche, automatischer Abruf, automatischer Vorschauabruf): Datenuebertragung ->
 * Ilab2000Schnittstelle -> TeltetixHttpClient -> teltetix.HTTP, dessen Lizenzprüfung ablehnt; das endet als
 * Übertragungsfehler im Abrufprotokoll.
 */
class BefundabrufTest {

	/**
	 * Static, so the one directory given to the class-wide setup serves all three tests.
	 */
	@TempDir
	static Path arbeitsverzeichnis;

	@BeforeAll
	static void starte() throws Exception {
		DatenuebertragungTestumgebung.starte(arbeitsverzeichnis, "-dialog", "-1", "-aktion", "abholen", "-konfiguration", "Alt");
	}

	@AfterAll
	static void beende() throws Exception {
		DatenuebertragungTestumgebung.beende();
	}

	@Test
	@Timeout(120)
	void abholenOhneOberflaecheEndetAnDerLizenzpruefungImAbrufprotokoll() throws Exception {
		IlabClient.getInstance().holeBefundeAb(false);

		List<String> protokoll = DatenuebertragungTestumgebung.abrufprotokoll("Alt");
		// Passes when some log entry starts with 1021 and a space and mentions licence; the whole
		// list is printed on failure.
		assertTrue(protokoll.stream().anyMatch(e -> e.startsWith("1021 ") && e.contains("licence")), protokoll.toString());
	}

	@Test
	@Timeout(120)
	void automatischerAbrufImIntervallWirdAlsAutomatischProtokolliert() throws Exception {
		// jede Minute zwischen 00:00 und 23:59 an allen Tagen
		ClientEinstellungenAutostart eintrag = new ClientEinstellungenAutostart();
		eintrag.setWochentag(AutomatischerAbruf.WOCHENTAG_ALLE_TAGE);
		eintrag.setZeitVon("00:00");
		eintrag.setZeitBis("23:59");
		ClientEinstellungen einstellungen = Datastore.getInstance().getClient().getEinstellungen();
		einstellungen.setAutostart(new ArrayList<>(List.of(eintrag)));
		einstellungen.setAutostartInterval(1);
		einstellungen.setAutostartActive(true);
		// Resetting the status first keeps an Abruf beendet text left over from an earlier run
		// from ending the wait loop at once.
		IPCResource.setStatus("automatischer Abruf erwartet");
		IlabClient.getInstance().starteAutomatischenAbrufThread();

		// die Antwort geht an den Empfänger des automatischen Abrufs
		while (!new IPCResource().getStatus().contains("Abruf beendet")) {
			// Polls every 500 ms, and @Timeout(120) fails the test if the status never reports the
			// end.
			Thread.sleep(500);
		}
		IlabClient.getInstance().stoppeAutomatischenAbrufThread();
		einstellungen.setAutostartActive(false);
		// The latest automatic entry must carry status 1021 and the configuration the client was
		// started with.
		Abrufprotokoll abruf = Datastore.getInstance().holeLetztenAutomatischenAbruf();
		assertEquals(1021, abruf.getStatus());
		assertEquals("Alt", abruf.getConfigname());
	}

	@Test
	@Timeout(120)
	void vorschauabrufErhaeltDieAntwortDerDatenuebertragung() throws Exception {
		// Same reset as in the scheduled test, so only this run's answer can end the loop.
		IPCResource.setStatus("Vorschauabruf erwartet");
		Datastore.getInstance().getClient().getEinstellungen().setAutomatischerVorschauabrufAktiv(true);
		IlabClient.getInstance().starteAutomatischenVorschauAbrufThread();

		// erster Vorschauabruf nach 10 Sekunden; die Antwort geht an den Empfänger des Vorschauabrufs
		String status;
		while (!(status = new IPCResource().getStatus()).contains("Abruf beendet")) {
			Thread.sleep(500);
		}
		// The final status must name configuration Alt and mention licence.
		assertTrue(status.contains("Alt") && status.contains("licence"), status);
		IlabClient.getInstance().stoppeAutomatischenVorschauAbrufThread();
	}
}
