/*
 * Starts the full client against a temporary working directory after first giving the stored
 * default user a password. The test waits for the login dialog, enters the password on the FX
 * thread, and then waits for the Befund list in the main window. The dialog is found by scanning
 * all showing windows for a DialogPane that contains a password field.
 */
package de.braroria.ilabclient.javafx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.nio.file.Path;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.PasswordField;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

/**
 * Start ohne Argumente; der Standardbenutzer hat ein Kennwort, also erscheint die Anmeldung, danach das Hauptfenster
 * mit der Befundliste.
 */
class StartUndAnmeldungTest {

	/** The running program keeps its databases open until the JVM ends, so the folder is not removed. */
	@TempDir(cleanup = CleanupMode.NEVER)
	Path arbeitsverzeichnis;

	@Test
	void anmeldungMitKennwortOeffnetDasHauptfensterMitDerBefundliste() throws Exception {
		Programmstart.setzeArbeitsverzeichnis(arbeitsverzeichnis);
		// The directory must be set before the datastore is used, so the user is saved in the
		// temporary folder; without a UI the store can be edited directly.
		Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
		User original = Datastore.getInstance().getAllUsers().get(0);
		// Only a copy is changed; the original is passed to the save alongside it.
		User mitKennwort = (User) CommonHelpers.kopiereObjekt(original);
		mitKennwort.setPassword("geheim");
		Datastore.getInstance().speichereBenutzer(mitKennwort, original);
		// The database is closed so the real start can open it again; switching back to normal UI
		// lets the start show its windows.
		Datastore.closeDB();
		Features.setModus(Features.Modus.NORMALE_OBERFLAECHE);

		Programmstart.starte();
		Programmstart.warteBis(() -> null != anmeldedialog(), 120);
		Programmstart.imFxThread(() -> {
			DialogPane dialog = anmeldedialog();
			((PasswordField) dialog.lookup(".password-field")).setText("geheim");
			((Button) dialog.lookupButton(ButtonType.OK)).fire();
			return null;
		});

		// anzahlZeilen gives -1 until the list has a root and is enabled, so 0 means the list has
		// loaded and is empty.
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() == 0, 60);
		assertNotNull(Datastore.getUserStatic());
		assertEquals("default", Datastore.getUserStatic().getBenutzer());
	}

	private static DialogPane anmeldedialog() {
		// Only showing windows are checked; the method returns null until the dialog appears, and
		// warteBis keeps polling.
		for (Window fenster : Window.getWindows()) {
			if (fenster.isShowing() && fenster.getScene().getRoot() instanceof DialogPane dialog
					&& null != dialog.lookup(".password-field")) {
				return dialog;
			}
		}
		return null;
	}
}
