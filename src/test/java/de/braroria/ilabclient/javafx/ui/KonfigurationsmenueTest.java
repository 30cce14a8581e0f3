/*
 * Opens the Options, User Management and Configuration screens through a real ScreensController in
 * its own Stage, as the main menu does. A subclass of the controller records a switch back to the
 * main screen in zurueckZu instead of performing it. A message receiver collects
 * EinstellungenGeaendertNachricht instances into a queue. Together these let each test tell
 * whether a save went through, which is signalled by a main-screen request and a change message,
 * or was refused, which leaves zurueckZu null and shows a dialog. Every UI step runs on the FX
 * thread through aufFx, while dialogs opened with runLater are found by polling. Each test gets
 * its own working directory. tearDown closes the database, so the next test's setUp opens it in
 * that test's directory.
 */
package de.braroria.ilabclient.javafx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.nachrichten.EinstellungenGeaendertNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.nachrichten.Nachrichtenzentrale;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.ui.dialoge.KennwortAendernDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import jfxtras.scene.control.CalendarTimeTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Die Bildschirme Optionen, Benutzerverwaltung und Konfiguration, geöffnet wie aus dem Menü des
 * Hauptfensters über den ScreensController; der Wechsel zurück ins Hauptfenster wird nur vermerkt.
 */
class KonfigurationsmenueTest {

	/**
	 * A new directory per test; setUp points the Datastore at it, so every test starts with its
	 * own database.
	 */
	@TempDir
	Path arbeitsverzeichnis;

	private ScreensController screens;
	/**
	 * Set only when a screen asks to return to the main screen; null means the screen stayed open,
	 * as the refused-save tests expect.
	 */
	private IlabClientScreen zurueckZu;
	/** Die vom Datastore nach dem Einlesen an die Oberfläche weitergeleiteten Änderungsmeldungen. */
	private final BlockingQueue<Nachricht> geaendert = new LinkedBlockingQueue<>();
	/**
	 * Unregistered in tearDown, so receivers from earlier tests do not pile up.
	 */
	private NachrichtenEmpfaenger gui;

	/**
	 * Platform.startup throws IllegalStateException when the toolkit is already running, for
	 * example after another test class in the same JVM. Implicit exit is turned off so that
	 * closing a test window does not shut the toolkit down. IlabClient is created through its
	 * non-public constructor and stored in its static "instance" field, but only when no instance
	 * exists yet.
	 */
	@BeforeAll
	static void starteJavaFx() throws Exception {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException e) {
			// bereits gestartet
		}
		Platform.setImplicitExit(false);
		if (null == IlabClient.getInstance()) {
			Constructor<IlabClient> konstruktor = IlabClient.class.getDeclaredConstructor();
			konstruktor.setAccessible(true);
			Field instanz = IlabClient.class.getDeclaredField("instance");
			instanz.setAccessible(true);
			instanz.set(null, konstruktor.newInstance());
		}
	}

	@BeforeEach
	void setUp() throws Exception {
		Features.setModus(Features.Modus.NORMALE_OBERFLAECHE);
		// Written through reflection into the static field before getInstance, so the database is
		// created inside this test's temp directory.
		Field verzeichnis = Datastore.class.getDeclaredField("arbeitsverzeichnis");
		verzeichnis.setAccessible(true);
		verzeichnis.set(null, arbeitsverzeichnis);
		Datastore ds = Datastore.getInstance();
		// Keeps only settings-changed messages; the tests wait on the queue with a 60-second
		// timeout.
		gui = new NachrichtenEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, UUID.randomUUID().toString())) {
			@Override
			public void stelleNachrichtZu(Nachricht n) {
				if (n instanceof EinstellungenGeaendertNachricht) {
					geaendert.add(n);
				}
			}
		};
		// Signs in the built-in user "default"; the test fails here if that user is missing.
		ds.switchUser(ds.getAllUsers().stream().filter(u -> "default".equals(u.getBenutzer())).findFirst().orElseThrow());
		// Controller and Stage are built on the FX thread, where JavaFX requires windows to be
		// created.
		screens = aufFx(() -> {
			ScreensController sc = new ScreensController() {
				@Override
				public void setScreen(IlabClientScreen screen) {
					// A main-screen request is only recorded; every other screen switch is passed
					// on.
					if (IlabClientScreen.MAIN_SCREEN == screen) {
						zurueckZu = screen;
					} else {
						super.setScreen(screen);
					}
				}
			};
			Stage stage = new Stage();
			stage.setScene(new Scene(new Group(sc), 1200, 800));
			sc.setStage(stage);
			stage.show();
			return sc;
		});
	}

	/**
	 * Unregisters the receiver, stops both fetch threads of the shared IlabClient, hides the
	 * window and closes the database. Without this cleanup, the next test would reuse state from
	 * this one.
	 */
	@AfterEach
	void tearDown() throws Exception {
		Nachrichtenzentrale.getInstance().meldeEmpfaengerAb(gui);
		IlabClient.getInstance().stoppeAutomatischenAbrufThread();
		IlabClient.getInstance().stoppeAutomatischenVorschauAbrufThread();
		aufFx(() -> {
			screens.getScene().getWindow().hide();
			return null;
		});
		Datastore.closeDB();
	}

	@Test
	void optionenWerdenGespeichertUndBeimNaechstenOeffnenGelesen() throws Exception {
		aufFx(() -> {
			screens.setScreen(IlabClientScreen.OPTIONEN);
			((TextInputControl) node("#tfDialogCountdown")).setText("20");
			((CheckBox) node("#chkAbrufzeitenAktiv")).fire();
			((Button) node("#btnAbrufzeitenIntervallHinzufuegen")).fire();
			// The first CalendarTimeTextField in grid column 1 is taken as the start time of the
			// interval just added; setting it to 8:15 is expected to be stored as "08:15".
			CalendarTimeTextField von = (CalendarTimeTextField) ((GridPane) node("#gpAbrufzeiten")).getChildren().stream()
					.filter(n -> n instanceof CalendarTimeTextField && Integer.valueOf(1).equals(GridPane.getColumnIndex(n))).findFirst().orElseThrow();
			Calendar uhrzeit = Calendar.getInstance();
			uhrzeit.set(Calendar.HOUR_OF_DAY, 8);
			uhrzeit.set(Calendar.MINUTE, 15);
			von.setCalendar(uhrzeit);
			((Button) node("#btnOK")).fire();
			return null;
		});
		// The OK handler ran on the FX thread inside aufFx, so the main-screen request is already
		// recorded when aufFx returns.
		assertEquals(IlabClientScreen.MAIN_SCREEN, zurueckZu);
		assertNotNull(geaendert.poll(60, TimeUnit.SECONDS));

		// Reloaded from the database, so the assertions check the stored values, not the values in
		// memory.
		Datastore.getInstance().ladeOptionen();
		ClientEinstellungen gelesen = Datastore.getInstance().getClient().getEinstellungen();
		assertEquals(20, gelesen.getCountdown());
		assertEquals("08:15", gelesen.getAutostart().get(0).getZeitVon());

		// Opening the screen again must read the saved countdown back into the field.
		String angezeigt = aufFx(() -> {
			screens.setScreen(IlabClientScreen.OPTIONEN);
			return ((TextInputControl) node("#tfDialogCountdown")).getText();
		});
		assertEquals("20", angezeigt);
	}

	@Test
	void neuerBenutzerBrauchtEindeutigenNamenUndGleicheKennwortwiederholung() throws Exception {
		aufFx(() -> {
			screens.setScreen(IlabClientScreen.BENUTZERVERWALTUNG);
			((Button) node("#btnNeu")).fire();
			((TextInputControl) node("#tfName")).setText("Anna Muster");
			((TextInputControl) node("#tfBenutzer")).setText("default");
			((TextInputControl) node("#pfKennwort")).setText("geheim1");
			((TextInputControl) node("#pfWiederholung")).setText("geheim1");
			return null;
		});
		// "default" already exists, so saving is blocked even though both passwords match.
		assertTrue(node("#btnSpeichern").isDisabled(), "Benutzername bereits vergeben");

		aufFx(() -> {
			((TextInputControl) node("#tfBenutzer")).setText("anna");
			((TextInputControl) node("#pfWiederholung")).setText("geheim");
			return null;
		});
		// A unique name but a repeat that differs from the password also keeps saving blocked.
		assertTrue(node("#btnSpeichern").isDisabled(), "Wiederholung weicht ab");

		aufFx(() -> {
			((TextInputControl) node("#pfWiederholung")).setText("geheim1");
			((Button) node("#btnSpeichern")).fire();
			return null;
		});

		assertNotNull(geaendert.poll(60, TimeUnit.SECONDS));

		// Reloaded from storage, so the new user must have been persisted.
		Datastore.getInstance().ladeBenutzer();
		User anna = Datastore.getInstance().getAllUsers().stream().filter(u -> "anna".equals(u.getBenutzer())).findFirst().orElseThrow();
		assertEquals("Anna Muster", anna.getName());
		// The expected params string for a newly created user.
		assertEquals("110001111110101000", anna.getParams());
		// Login succeeds only with the password that was saved.
		assertFalse(IlabClient.getInstance().pruefeBenutzeranmeldung("anna", "geheim"));
		assertTrue(IlabClient.getInstance().pruefeBenutzeranmeldung("anna", "geheim1"));
	}

	@Test
	void optionenMitLeeremCountdownWerdenNichtGespeichert() throws Exception {
		// Read before the edit, so the value can be compared after the refused save.
		int countdownVorher = Datastore.getInstance().getClient().getEinstellungen().getCountdown();
		aufFx(() -> {
			screens.setScreen(IlabClientScreen.OPTIONEN);
			((TextInputControl) node("#tfDialogCountdown")).setText("");
			((Button) node("#btnOK")).fire();
			return null;
		});

		// An empty countdown must raise an error dialog; the dialog is then closed so it does not
		// block later tests.
		DialogPane fehler = warteAufDialog();
		aufFx(() -> {
			fehler.getScene().getWindow().hide();
			return null;
		});
		// The screen must stay open after the refused save, and the stored countdown must be
		// unchanged.
		assertNull(zurueckZu);
		Datastore.getInstance().ladeOptionen();
		assertEquals(countdownVorher, Datastore.getInstance().getClient().getEinstellungen().getCountdown());
	}

	@Test
	@SuppressWarnings("unchecked")
	void konfigurationMitVergebenemNamenWirdNichtGespeichert() throws Exception {
		KonfigurationController konfiguration = aufFx(() -> {
			screens.setScreen(IlabClientScreen.KONFIGURATION);
			((Button) node("#btnBearbeiten")).fire();
			((Button) node("#btnNeu")).fire();
			((Button) node("#btnNeu")).fire();
			// Both new rows get the same name, lab and user name, which makes them duplicates.
			for (Config config : ((TableView<Config>) node("#tvKonfiguration")).getItems()) {
				config.setConfigname("praxis");
				config.getEinstellungen().getAnmeldung().setLabor("1234");
				config.getEinstellungen().getAnmeldung().setBenutzername("anna");
			}
			return (KonfigurationController) screens.getScreen(IlabClientScreen.KONFIGURATION);
		});
		// Posted without waiting for it to return; the error dialog is then found by polling.
		Platform.runLater(() -> konfiguration.btnOKGeklickt(null));

		DialogPane fehler = warteAufDialog();
		// The dialog text is read from the node with id txtText and must name the duplicate
		// config.
		String meldung = ((Text) fehler.getContent().lookup("#txtText")).getText();
		aufFx(() -> {
			fehler.getScene().getWindow().hide();
			return null;
		});

		assertTrue(meldung.contains("praxis"), meldung);
		assertNull(zurueckZu);
		// Neither duplicate row was saved.
		assertTrue(Datastore.getInstance().getAllConfigs().isEmpty());
	}

	@Test
	void strengesKennwortBrauchtZifferSonderzeichenGrossUndKleinbuchstaben() throws Exception {
		// wie Menü Benutzer > Kennwort ändern bei der Option "Kennwörter streng"; der Benutzer default hat kein Kennwort
		Platform.runLater(() -> new KennwortAendernDialog("Kennwort ändern", true, true, true, screens.getScene().getWindow()));
		// The dialog is opened with runLater, so the test polls for it rather than waiting on the
		// call.
		DialogPane dialog = warteAufDialog();
		// The dialog is expected to contain exactly two password fields: the new password and its
		// repetition.
		List<PasswordField> felder = aufFx(() -> dialog.lookupAll(".password-field").stream().map(n -> (PasswordField) n).toList());
		assertEquals(2, felder.size());

		// OK stays disabled for a password without an uppercase letter, and for one without a
		// special character; with digit, special character, upper- and lowercase it is enabled.
		assertTrue(pruefeKennwort(dialog, felder, "geheim12"));
		assertTrue(pruefeKennwort(dialog, felder, "Geheim12"));
		assertFalse(pruefeKennwort(dialog, felder, "Geheim12!"));
		aufFx(() -> {
			dialog.getScene().getWindow().hide();
			return null;
		});
	}

	/** Trägt das Kennwort zweimal ein und liefert, ob OK gesperrt bleibt. */
	private static boolean pruefeKennwort(DialogPane dialog, List<PasswordField> felder, String kennwort) throws Exception {
		// Both fields get the same text, so only the strength rule can keep OK disabled.
		return aufFx(() -> {
			felder.forEach(f -> f.setText(kennwort));
			return dialog.lookupButton(ButtonType.OK).isDisabled();
		});
	}

	/**
	 * Checks every 200 ms, for up to 30 seconds, for any window whose scene root is a DialogPane;
	 * each check runs on the FX thread. The first one found is returned; if none appears, the test
	 * fails.
	 */
	private static DialogPane warteAufDialog() throws Exception {
		DialogPane dialog = null;
		long ende = System.currentTimeMillis() + 30_000;
		while (null == dialog && System.currentTimeMillis() < ende) {
			Thread.sleep(200);
			dialog = aufFx(() -> Window.getWindows().stream().map(w -> w.getScene().getRoot()).filter(r -> r instanceof DialogPane)
					.map(r -> (DialogPane) r).findFirst().orElse(null));
		}
		assertNotNull(dialog);
		return dialog;
	}

	/**
	 * applyCss brings pending styles and skins up to date, so nodes added by the preceding actions
	 * can be found by the lookup.
	 */
	private Node node(String selektor) {
		screens.applyCss();
		return screens.getScene().lookup(selektor);
	}

	/**
	 * Runs the task on the FX thread and waits up to 60 seconds. An exception thrown inside the
	 * task reaches the test as an ExecutionException; a stalled FX thread causes a
	 * TimeoutException.
	 */
	private static <T> T aufFx(Callable<T> aufgabe) throws Exception {
		FutureTask<T> task = new FutureTask<>(aufgabe);
		Platform.runLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}
}
