package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Hit;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesJson;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.nachrichten.Nachrichtenzentrale;
import de.braroria.ilabclient.javafx.ui.GuiNachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.ui.IlabClientScreen;
import de.braroria.ilabclient.javafx.ui.ScreensController;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderung;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungDto;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Nachforderung, Trefferliste und Updates (Hochladen: HochladenOhneOberflaecheTest): jede Funktion baut ihre Anfrage und geht über die
 * Serverschnittstelle und TeltetixHttpClient bis zu teltetix.HTTP, wo die Lizenzprüfung ablehnt.
 */
@Timeout(180)
class DatenuebertragungFunktionenTest {

	/**
	 * Static, because the environment is started once for all tests of the class.
	 */
	@TempDir
	static Path arbeitsverzeichnis;

	static Datastore datastore;

	@BeforeAll
	static void starte() throws Exception {
		datastore = DatenuebertragungTestumgebung.starte(arbeitsverzeichnis, "-dialog", "-1");
	}

	@AfterAll
	static void beende() throws Exception {
		DatenuebertragungTestumgebung.beende();
	}

	/**
	 * Null means no reply within the 90 s wait. Any other reply type is cast to
	 * DatenuebertragungDurchgefuehrtNachricht, because sendeUndWarte only queues those two types.
	 */
	private static String fehlertexte(Nachricht antwort) {
		assertNotNull(antwort, "keine Antwort der Datenübertragung");
		if (antwort instanceof FehlerNachricht) {
			return ((FehlerNachricht) antwort).getMeldung().erstelleString();
		}
		return fehlertexte(((DatenuebertragungDurchgefuehrtNachricht) antwort).getDueErgebnis());
	}

	/**
	 * One entry per error, with the exception message in parentheses, joined with "; ".
	 */
	private static String fehlertexte(DatenuebertragungErgebnis ergebnis) {
		return ergebnis.getFehlerliste().stream()
				.map(f -> f.getMeldung().erstelleString() + (null == f.getAusnahme() ? "" : " (" + f.getAusnahme().getMeldung() + ")"))
				.collect(Collectors.joining("; "));
	}

	private static DatenuebertragungStartenNachricht nachricht(DUEFunktion funktion, String config) {
		DatenuebertragungStartenNachricht nachricht = new DatenuebertragungStartenNachricht();
		nachricht.setDueFunktion(funktion);
		nachricht.setConfig(config);
		return nachricht;
	}

	@Test
	void nachforderungFordertInfoAnUndWirdBeimHochladenProtokolliert() throws Exception {
		String berichtId = UUID.randomUUID().toString();
		DatenuebertragungStartenNachricht info = nachricht(DUEFunktion.NACHFORDERUNGINFO_ANFORDERN, "Neu");
		info.setRef(berichtId);
		info.setRefBefundGuid("befund-1");
		// Every function ends at the licence check, so "licence" in the errors shows the request
		// went all the way through.
		assertTrue(fehlertexte(DatenuebertragungTestumgebung.sendeUndWarte(info)).contains("licence"));

		ClientschnittstelleNachforderung nachforderung = new ClientschnittstelleNachforderung();
		nachforderung.setBetreff("Kalium nachbestimmen");
		nachforderung.setInhalt("bitte aus derselben Probe");
		ClientschnittstelleNachforderungDto dto = new ClientschnittstelleNachforderungDto();
		dto.setNachrichtId(UUID.fromString(berichtId));
		dto.setNachforderung(nachforderung);
		DatenuebertragungStartenNachricht hochladen = nachricht(DUEFunktion.NACHFORDERUNG_HOCHLADEN, "Neu");
		hochladen.setRef(berichtId);
		hochladen.setRefBefundGuid("befund-1");
		hochladen.setDatenBytes(JsonHelper.konvertiereObjektZuJson(dto).getBytes(StandardCharsets.UTF_8));
		hochladen.setProtokollInfo("A-77 / 4711");
		assertTrue(fehlertexte(DatenuebertragungTestumgebung.sendeUndWarte(hochladen)).contains("licence"));

		List<String> protokoll = DatenuebertragungTestumgebung.abrufprotokoll("Neu");
		// Entries look like "status information". Both the protocol info and the licence error
		// have to be recorded under status 1021.
		assertTrue(protokoll.stream().anyMatch(e -> e.startsWith("1021 ") && e.contains("A-77 / 4711")), protokoll.toString());
		assertTrue(protokoll.stream().anyMatch(e -> e.startsWith("1021 ") && e.contains("licence")), protokoll.toString());
	}

	@Test
	void trefferlisteLeertDieTrefferUndEndetAnDerLizenzpruefung() throws Exception {
		// A stored hit shows the list is emptied even though the request fails afterwards.
		datastore.addHit(new Hit());
		Suchparameter suchparameter = new Suchparameter();
		suchparameter.setNachname("Muster");
		suchparameter.setGeburtsdatum("12.12.1975");
		DatenuebertragungStartenNachricht suche = nachricht(DUEFunktion.TREFFERLISTE_ANFORDERN, "Alt");
		suche.setSuchparameter(suchparameter);

		assertTrue(fehlertexte(DatenuebertragungTestumgebung.sendeUndWarte(suche)).contains("licence"));
		assertTrue(datastore.getAllHits().isEmpty());
	}

	@Test
	void nachrichtMitUnlesbarenKennwortdatenHaeltDieFolgendenNichtAuf() throws Exception {
		DatenuebertragungStartenNachricht kennwort = nachricht(DUEFunktion.LABORKENNWORT_AENDERN, "Neu");
		kennwort.setDatenString("kein JSON");
		kennwort.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, UUID.randomUUID().toString()));
		kennwort.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
		kennwort.setBenutzer("default");
		kennwort.sendeNachricht();

		DatenuebertragungStartenNachricht suche = nachricht(DUEFunktion.TREFFERLISTE_ANFORDERN, "Alt");
		suche.setSuchparameter(new Suchparameter());
		assertTrue(fehlertexte(DatenuebertragungTestumgebung.sendeUndWarte(suche)).contains("licence"));
	}

	@Test
	void trefferlisteSuchtAuchOhneGewaehltesGeburtsdatum() throws Exception {
		// im Bildschirm Trefferliste: "Geburtsdatum" angehakt, aber kein Datum gewählt, dann "Suchen"
		try {
			// startup throws IllegalStateException if another test class in this JVM already
			// started the FX runtime.
			Platform.startup(() -> {
			});
		} catch (IllegalStateException e) {
			// bereits gestartet
		}
		// Keeps the FX runtime alive after the stage is hidden.
		Platform.setImplicitExit(false);
		datastore.switchUser(datastore.getAllUsers().stream().filter(u -> "default".equals(u.getBenutzer())).findFirst().orElseThrow());
		datastore.waehleConfig("Alt");
		// die Antwort der Datenübertragung geht an den Absender der Oberfläche
		Field absender = GuiNachrichtenEmpfaenger.class.getDeclaredField("absender");
		absender.setAccessible(true);
		BlockingQueue<Nachricht> antworten = new LinkedBlockingQueue<>();
		NachrichtenEmpfaenger gui = new NachrichtenEmpfaenger((Kommunikationspartner) absender.get(null)) {
			@Override
			public void stelleNachrichtZu(Nachricht n) {
				if (n instanceof FehlerNachricht || n instanceof DatenuebertragungDurchgefuehrtNachricht) {
					antworten.add(n);
				}
			}
		};
		// JavaFX stages and nodes have to be created and used on the FX thread.
		Stage stage = imFxThread(Stage::new);
		try {
			imFxThread(() -> {
				ScreensController screens = new ScreensController();
				stage.setScene(new Scene(new Group(screens), 1200, 800));
				screens.setStage(stage);
				stage.show();
				screens.setScreen(IlabClientScreen.TREFFERLISTE);
				screens.applyCss();
				((CheckBox) screens.getScene().lookup("#chkGeburtsdatum")).fire();
				((Button) screens.getScene().lookup("#btnSuchen")).fire();
				return null;
			});
			// poll returns null after 90 s, which fehlertexte reports as a failed assertion.
			assertTrue(fehlertexte(antworten.poll(90, TimeUnit.SECONDS)).contains("licence"));
		} finally {
			// Unregistered in finally so the receiver does not keep taking messages for this
			// partner.
			Nachrichtenzentrale.getInstance().meldeEmpfaengerAb(gui);
			imFxThread(() -> {
				stage.hide();
				return null;
			});
		}
	}

	/**
	 * Runs the task on the FX thread and waits at most 60 s. A failure inside the task comes back
	 * as ExecutionException, and a timeout as TimeoutException.
	 */
	private static <T> T imFxThread(Callable<T> aufgabe) throws Exception {
		FutureTask<T> task = new FutureTask<>(aufgabe);
		Platform.runLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	@Test
	void updatesucheUndDatenupdatesEndenAnDerLizenzpruefung() throws Exception {
		assertTrue(fehlertexte(DatenuebertragungTestumgebung.sendeUndWarte(nachricht(DUEFunktion.UPDATESUCHE_MANUELL, null)))
				.contains("licence"));

		String datenupdatesFehler = fehlertexte(DatenuebertragungTestumgebung.sendeUndWarte(nachricht(DUEFunktion.DATENUPDATES_MANUELL, "Neu")));
		assertTrue(datenupdatesFehler.contains("licence"), datenupdatesFehler);
		// Even a manual search that fails has to leave a status in the stored data-update state.
		DatenupdatesJson datenupdates = Datenuebertragung
				.ermittleDatenupdatesAusJson(datastore.ladeAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES).getWert());
		assertNotNull(datenupdates.getLetzteSucheManuell().getStatus());
	}
}
