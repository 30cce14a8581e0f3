/*
 * Drives the main window's result list end to end. It first seeds data with no user interface: one
 * config and three records are saved directly through the Datastore. The database is then closed,
 * and the program is started with the normal interface. Every control change goes to the FX thread
 * through setze. Each expected effect is polled with warteBis, because filtering and saving happen
 * asynchronously. The test covers the name, date and "abnormal only" filters. It also sorts by
 * surname, marks the first row read through its context menu and checks the status bit in the
 * database. Finally it hides a column and waits until the saved view shows it as not visible.
 */
package de.braroria.ilabclient.javafx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.tools.Features;

import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.CleanupMode;
import org.junit.jupiter.api.io.TempDir;

/**
 * Die Befundliste des Hauptfensters filtern, sortieren, einen Befund auswählen und als gelesen markieren; die
 * Spalteneinstellungen werden gespeichert.
 */
class BefundlisteTest {

	/** The running program keeps its databases open until the JVM ends, so the folder is not removed. */
	@TempDir(cleanup = CleanupMode.NEVER)
	Path arbeitsverzeichnis;

	@Test
	void filternSortierenGelesenMarkierenUndSpalteneinstellungSpeichern() throws Exception {
		// Set first, before the Datastore is used in this test.
		Programmstart.setzeArbeitsverzeichnis(arbeitsverzeichnis);
		// Seeding runs without a user interface; the mode is switched back to normal before the
		// program starts.
		Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
		Datastore ds = Datastore.getInstance();
		Config config = new Config();
		// Befunde tragen den Namen ohne führendes '!'
		config.setConfigname("!praxis");
		config.setBenutzer("default");
		// The config must exist before the records, because the list later shows only records
		// whose config name matches it.
		ds.speichereConfig(config, null);
		Befund mueller = befund("Müller", "praxis", new Date());
		// Forty days old and flagged with "!", so this record drops out under "since today" and is
		// the only one left under "abnormal only".
		Befund meier = befund("Meier", "praxis", new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40)));
		meier.setGrenzwertindikator("!");
		ds.archiviereBefund(mueller);
		ds.archiviereBefund(meier);
		// Its config name "fremd" matches no saved config, so the list is expected to show two
		// rows, not three.
		ds.archiviereBefund(befund("Schulz", "fremd", new Date()));
		// Closed so the started program opens the database itself.
		Datastore.closeDB();
		Features.setModus(Features.Modus.NORMALE_OBERFLAECHE);

		Programmstart.starte();
		// The first wait allows up to 120 seconds because it includes program startup; the later
		// waits allow 30.
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() == 2, 120);
		// Markierung: "alle" (-1) ist gewählt
		assertEquals(-1, Programmstart.imFxThread(() -> ((ChoiceBox<?>) knoten("#cbMarkierung")).getValue()));

		// Text
		setze(() -> ((TextField) knoten("#tfNachname")).setText("mül"));
		// The lowercase fragment "mül" is expected to match one record, so the name filter is
		// expected to ignore case and match a prefix.
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() == 1, 30);
		setze(() -> ((TextField) knoten("#tfNachname")).setText(""));
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() == 2, 30);
		// Datum
		setze(() -> {
			@SuppressWarnings("unchecked")
			ChoiceBox<BefundeZeitfilter> seit = (ChoiceBox<BefundeZeitfilter>) knoten("#cbBefundeSeit");
			seit.getSelectionModel().select(new BefundeZeitfilter(BefundeZeitfilter.Typ.SEIT_AKTUELLEM_TAG));
		});
		// Only today's record remains, because the other one arrived 40 days ago.
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() == 1, 30);
		setze(() -> {
			@SuppressWarnings("unchecked")
			ChoiceBox<BefundeZeitfilter> seit = (ChoiceBox<BefundeZeitfilter>) knoten("#cbBefundeSeit");
			seit.getSelectionModel().select(new BefundeZeitfilter(BefundeZeitfilter.Typ.ALLE));
		});
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() == 2, 30);
		// Status: nur auffällige
		setze(() -> ((CheckBox) knoten("#chkAuffaellig")).fire());
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() == 1
				&& "Meier".equals(Programmstart.befundliste().getRoot().getChildren().get(0).getValue().getNachname()), 30);
		setze(() -> ((CheckBox) knoten("#chkAuffaellig")).fire());
		Programmstart.warteBis(() -> Programmstart.anzahlZeilen() == 2, 30);

		// sortieren nach Nachname, dann den ersten Befund auswählen und als gelesen markieren
		setze(() -> {
			TreeTableView<Befund> liste = Programmstart.befundliste();
			// Sorting by surname ascending puts the flagged record first, so index 0 selects it.
			liste.getSortOrder().setAll(spalte("tcNachname"));
			liste.getSelectionModel().clearAndSelect(0);
		});
		assertEquals("Meier", Programmstart.imFxThread(() -> Programmstart.befundliste().getSelectionModel().getSelectedItem().getValue().getNachname()));
		setze(() -> {
			// Only rows that are currently rendered exist as cells, so the target row must be
			// visible; with two rows it is.
			for (javafx.scene.Node zelle : Programmstart.befundliste().lookupAll(".tree-table-row-cell")) {
				TreeTableRow<?> zeile = (TreeTableRow<?>) zelle;
				if (zeile.getItem() instanceof Befund b && "Meier".equals(b.getNachname())) {
					// The first CheckMenuItem in the row's context menu is taken as the "read"
					// entry.
					for (MenuItem eintrag : zeile.getContextMenu().getItems()) {
						if (eintrag instanceof CheckMenuItem) {
							eintrag.fire();
							return;
						}
					}
				}
			}
			// Reached only when no rendered row for the record has a CheckMenuItem.
			throw new AssertionError("kein Eintrag \"gelesen\"");
		});
		// The status is read from the database, so this proves the mark was saved, not just shown.
		Programmstart.warteBis(() -> Befund.istStatusBitGesetzt(Befund.STATUS_GELESEN, ds().ermittleBefundstatus(meier.getGuid())), 30);
		// Only the clicked record changes; the other one keeps its new status.
		assertFalse(Befund.istStatusBitGesetzt(Befund.STATUS_GELESEN, ds().ermittleBefundstatus(mueller.getGuid())));

		// Spalte ausblenden: die Ansicht wird gespeichert
		setze(() -> spalte("tcVorname").setVisible(false));
		// The options are reloaded on every poll, because the view is saved asynchronously after
		// the column is hidden.
		Programmstart.warteBis(() -> {
			ds().ladeOptionen();
			return ds().getClient().getEinstellungen().getAnsicht().getSpalten().stream()
					.anyMatch(s -> "tcVorname".equals(s.getId()) && !s.isSichtbar());
		}, 30);
	}

	private static Datastore ds() {
		return Datastore.getInstance();
	}

	/**
	 * Looks up a node by CSS selector in the main window's scene.
	 */
	private static javafx.scene.Node knoten(String selektor) {
		return Programmstart.befundliste().getScene().lookup(selektor);
	}

	/**
	 * Finds a column by its id; a missing id fails the test.
	 */
	private static TreeTableColumn<Befund, ?> spalte(String id) {
		return Programmstart.befundliste().getColumns().stream().filter(s -> id.equals(s.getId())).findFirst().orElseThrow();
	}

	/**
	 * Wraps the action as a Callable that returns null, so it runs on the FX thread and the caller
	 * waits for it to finish.
	 */
	private static void setze(Runnable aktion) throws Exception {
		Programmstart.imFxThread(() -> {
			aktion.run();
			return null;
		});
	}

	/**
	 * The config name is passed without "!", matching the seeded config "!praxis" as the comment
	 * there describes; all records belong to user "default" and start as new and not temporary.
	 */
	private static Befund befund(String nachname, String configname, Date eingang) {
		Befund b = new Befund();
		b.setNachname(nachname);
		b.setVorname("Eva");
		b.setConfigname(configname);
		b.setBenutzer("default");
		b.setLaborID("1234");
		b.setFormat(Befund.FORMAT_LDT);
		b.setLdt("01380008220\n");
		b.setTemporaer(false);
		b.setStatus(Befund.STATUS_NEU);
		b.setEingangszeitpunkt(eingang);
		return b;
	}
}
