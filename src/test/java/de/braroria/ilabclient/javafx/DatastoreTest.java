/*
 * Exercises the Datastore singleton against databases created fresh in a JUnit temporary directory
 * for each test. setUp points Datastore at that directory and sets the feature mode before any
 * getInstance call. tearDown closes the databases and resets the re-encrypt-create flag so the
 * next test starts from nothing. Several tests write data, call closeDB and then getInstance again
 * to check what survives a restart: stored content, dropped temporary imports, or content
 * re-encrypted under a new key. erstelleBefund builds the minimal LDT report most of these tests
 * archive.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabclient.javafx.updates.DBUpdateListe;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Die Datenbanken werden je Test in einem temporären Arbeitsverzeichnis angelegt.
 */
class DatastoreTest {

	/**
	 * JUnit creates a new directory for each test and deletes it afterwards, so every getInstance
	 * in a test starts without existing databases.
	 */
	@TempDir
	Path arbeitsverzeichnis;

	@BeforeEach
	void setUp() {
		// The mode is set before Datastore is first touched, so database creation runs in this
		// mode.
		Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
		// arbeitsverzeichnis is a static field and must be reassigned before getInstance in every
		// test; the db folder with iLabDB and iLabClient is created beneath it.
		Datastore.arbeitsverzeichnis = arbeitsverzeichnis;
	}

	@AfterEach
	void tearDown() {
		// Closing lets the next getInstance open the store anew, in the next test's own directory.
		Datastore.closeDB();
		// Only the reencryptdbcreate test turns this flag on; resetting it keeps later tests from
		// recreating their database.
		Datastore.setDbNeuVerschluesselnErstellen(false);
	}

	@Test
	void ersterStartErstelltVerschluesselteDatenbankenInNeuesterVersion() throws Exception {
		// The first getInstance on an empty directory creates both databases and runs their update
		// steps.
		Datastore ds = Datastore.getInstance();

		// Compares the last schema version string recorded in each database with the expected
		// value.
		assertEquals("00000029", DBUpdateListe.holeLetzteSchemaVersion(Datastore.getILabDBConnection()));
		// Schema 11, danach Update-Schritt 12 (AGENT_DB_NUTZER)
		assertEquals("00000012", DBUpdateListe.holeLetzteSchemaVersion(Datastore.getILabClientConnection()));
		// The query on AGENT_DB_NUTZER is expected to return true, showing the table from the
		// update step exists.
		assertTrue(Datastore.fuehrePreparedStatementAus(Datastore.getILabClientConnection(), true, "SELECT COUNT(*) FROM AGENT_DB_NUTZER"));
		// A new store holds exactly the users default and ~demo, in this order.
		assertEquals(List.of("default", "~demo"), ds.getAllUsers().stream().map(User::getBenutzer).toList());
		assertTrue(Files.exists(arbeitsverzeichnis.resolve("db").resolve("iLabDB")));

		// Properties files are read as ISO-8859-1; dataEncryption=true shows the client database
		// was created encrypted.
		String serviceProperties = Files.readString(arbeitsverzeichnis.resolve("db").resolve("iLabClient").resolve("service.properties"),
				StandardCharsets.ISO_8859_1);
		assertTrue(serviceProperties.contains("dataEncryption=true"));
	}

	@Test
	void befundKonfigurationUndBenutzerBleibenNachNeustartErhalten() throws Exception {
		// Writes a config, a user, a report, an application state twice and an encrypted
		// credential, then restarts and reads each back.
		Datastore ds = Datastore.getInstance();
		Config config = new Config();
		config.setConfigname("praxis");
		ds.speichereConfig(config, null);
		User benutzer = new User();
		benutzer.setBenutzer("anna");
		benutzer.setName("Anna");
		benutzer.setParams("1111");
		benutzer.setPassword("geheim");
		ds.speichereBenutzer(benutzer, null);
		String guid = UUID.randomUUID().toString();
		ds.archiviereBefund(erstelleBefund(guid, "praxis", "Müller"));
		ds.speichereAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES, "{\"a\":1}");
		// A second write for the same key replaces the first, so only {"a":2} is read after the
		// restart.
		ds.speichereAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES, "{\"a\":2}");
		// The credential is encrypted with the number 7 and a key name; decryption below must pass
		// the same pair.
		byte[] credential = Datastore.verschluesseleCredential("privat", 7, "EINSENDERSCHLUESSEL_PRIVAT");

		// closeDB followed by getInstance acts as a program restart on the same directory.
		Datastore.closeDB();
		ds = Datastore.getInstance();

		assertEquals("praxis", ds.getUserConfigByName("default", "praxis").getConfigname());
		User gelesen = ds.getAllUsers().stream().filter(u -> "anna".equals(u.getBenutzer())).findFirst().orElseThrow();
		// The plain password is not read back, yet the hash checked next still contains "geheim".
		assertEquals("", gelesen.getPassword());
		// The hash input is "2", then user ID, name, user name, password and params, joined
		// without separators, e.g. "2" + id + "Annaannageheim1111".
		String daten = "2" + gelesen.getUserID() + "Anna" + "anna" + "geheim" + "1111";
		// The stored hash carries the algorithm prefix "SHA-256:" in front of the computed hash
		// string.
		assertEquals("SHA-256:" + VerschluesselungHelper.computeHashString(daten, VerschluesselungHelper.HashAlgorithmus.SHA_256), gelesen.getHash());
		Befundfilter filter = new Befundfilter();
		filter.setConfigNamen(new ArrayList<>(List.of("praxis")));
		// "mül" finds "Müller" although it differs in case and covers only the start of the name.
		filter.setNachname("mül");
		List<Befund> befunde = ds.ladeBefundliste(filter, -1);
		assertEquals(1, befunde.size());
		assertEquals("Müller", befunde.get(0).getNachname());
		// The LDT text stored by erstelleBefund is read back by GUID.
		assertEquals("LDT-Inhalt", ds.ladeBefundLdt(guid));
		assertEquals("{\"a\":2}", ds.ladeAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES).getWert());
		assertEquals("privat", new String(Datastore.entschluesseleCredential(credential, 7, "EINSENDERSCHLUESSEL_PRIVAT"), StandardCharsets.UTF_8));
	}

	@Test
	void entfernteBefundeFehlenInDerListeBisZurWiederherstellung() throws Exception {
		// Removal is kept as a status bit: a removed report leaves the normal list, shows up under
		// nurEntfernteBefunde and comes back on restoring.
		Datastore ds = Datastore.getInstance();
		String guid = UUID.randomUUID().toString();
		ds.archiviereBefund(erstelleBefund(guid, "praxis", "Meier"));
		// Status flags are combined with OR; adding STATUS_ENTFERNT to STATUS_NEU hides the report
		// from the normal list.
		ds.speichereBefundstatus(guid, Befund.STATUS_NEU | Befund.STATUS_ENTFERNT);
		Befundfilter filter = new Befundfilter();
		filter.setConfigNamen(new ArrayList<>(List.of("praxis")));

		assertTrue(ds.ladeBefundliste(filter, -1).isEmpty());
		// The same filter with nurEntfernteBefunde set lists only removed reports, here the one.
		filter.setNurEntfernteBefunde(true);
		assertEquals(1, ds.ladeBefundliste(filter, -1).size());

		// Restoring clears the removed bit: the status read afterwards equals STATUS_NEU alone.
		ds.stelleBefundWiederHer(guid);
		filter.setNurEntfernteBefunde(false);
		assertEquals(Befund.STATUS_NEU, ds.ladeBefundliste(filter, -1).get(0).getStatus());
	}

	@Test
	void temporaerImportierteBefundeSindNachDemNeustartGeloescht() throws Exception {
		// Reports imported temporarily are listed alongside archived ones until the restart, after
		// which only the archived one remains.
		Datastore ds = Datastore.getInstance();
		// Loads the laboratory definitions from the test data update before the config and the
		// import use them.
		DatenuebertragungTestumgebung.importiereDatenupdate(ds, arbeitsverzeichnis);
		Config config = new Config();
		config.setConfigname("praxis");
		config.getEinstellungen().getAnmeldung().setLabor("LABALT");
		ds.speichereConfig(config, null);
		ds.archiviereBefund(erstelleBefund(UUID.randomUUID().toString(), "praxis", "Meier"));
		// wie der Ordnerbeobachter für den temporären Import
		Path ldt = Paths.get(getClass().getResource("/datenuebertragung/zwei-befunde.ldt").toURI());
		// run() is called directly, so the import finishes on the test thread before the list is
		// counted.
		Datenuebertragung temporaererImport = new Datenuebertragung(DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER, ds.getUserConfigByName("default", "praxis"),
				"default", new Kommunikationspartner(Kommunikationspartner.Typ.VOID, null), false, null, null, true, null, null);
		temporaererImport.setImportDaten(ldt.getFileName().toString(), null, 0, Files.readAllBytes(ldt));
		temporaererImport.run();
		Befundfilter filter = new Befundfilter();
		filter.setConfigNamen(new ArrayList<>(List.of("praxis")));
		// One archived report plus the two reports from zwei-befunde.ldt gives 3.
		assertEquals(3, ds.ladeBefundliste(filter, -1).size());

		Datastore.closeDB();
		ds = Datastore.getInstance();

		// After the restart only the permanently archived Meier remains.
		assertEquals(List.of("Meier"), ds.ladeBefundliste(filter, -1).stream().map(Befund::getNachname).toList());
	}

	@Test
	void befundlisteMitMehrBefundenAlsDemMaximumHatEineProbezeile() throws Exception {
		Datastore ds = Datastore.getInstance();
		// Three reports, one more than the maximum set below, so something exists beyond the
		// limit.
		for (int i = 0; i < 3; i++) {
			ds.archiviereBefund(erstelleBefund(UUID.randomUUID().toString(), "praxis", "Meier"));
		}
		Befundfilter filter = new Befundfilter();
		filter.setConfigNamen(new ArrayList<>(List.of("praxis")));
		filter.setAnzahlErgebnisseMaximal(2);

		// Maximum 2: die dritte Zeile (Probezeile) zeigt dem Aufrufer, dass es mehr Befunde gibt
		assertEquals(3, ds.ladeBefundliste(filter, 2).size());
	}

	@Test
	void reencryptdbcreateUebernimmtDieDatenMitNeuemSchluessel() throws Exception {
		Datastore ds = Datastore.getInstance();
		String guid = UUID.randomUUID().toString();
		ds.archiviereBefund(erstelleBefund(guid, "praxis", "Meier"));
		// The current iLabDB key is read while the store is open, to compare it with the key after
		// re-encryption.
		char[] schluesselBisher = Datastore.getDatabaseKeyStore().ermittleVerschluesselungsparameter("iLabDB").getEncryptionKey();
		Datastore.closeDB();

		// wie IlabClient bei -reencryptdbcreate
		Datastore.setDbNeuVerschluesseln(true);
		Datastore.setDbNeuVerschluesselnErstellen(true);
		// This getInstance opens the store with both flags set and re-encrypts it while opening.
		ds = Datastore.getInstance();

		assertNotEquals(new String(schluesselBisher),
				new String(Datastore.getDatabaseKeyStore().ermittleVerschluesselungsparameter("iLabDB").getEncryptionKey()));
		assertEquals("LDT-Inhalt", ds.ladeBefundLdt(guid));
		// No iLabDB_old folder is left behind once re-encryption has finished.
		assertFalse(Files.exists(arbeitsverzeichnis.resolve("db").resolve("iLabDB_old")));
		// die neu erstellte Datenbank ist wieder verschlüsselt
		assertTrue(Files.readString(arbeitsverzeichnis.resolve("db").resolve("iLabDB").resolve("service.properties"), StandardCharsets.ISO_8859_1)
				.contains("dataEncryption=true"));
	}

	@Test
	void datenbankwerkzeugeUeberDieKommandozeile() throws Exception {
		Datastore ds = Datastore.getInstance();
		String guid = UUID.randomUUID().toString();
		ds.archiviereBefund(erstelleBefund(guid, "praxis", "Meier"));
		char[] schluesselBisher = Datastore.getDatabaseKeyStore().ermittleVerschluesselungsparameter("iLabDB").getEncryptionKey();
		Datastore.closeDB();
		// Marks the run as a unit test before main is called below.
		IlabClient.setGestartetDurchUnitTest(true);
		try {
			// -cleardb gibt es nur im Entwicklermodus; ohne gültigen Entwicklerschlüssel bleibt alles, wie es ist
			IlabClient.main(new String[] { "-development", "-cleardb" });
			assertEquals("LDT-Inhalt", Datastore.getInstance().ladeBefundLdt(guid));
			// The store is closed again so the next main call can open it for re-encryption.
			Datastore.closeDB();

			// -reencryptdb makes main re-encrypt the databases; the key comparison below checks
			// that iLabDB got a new one.
			IlabClient.main(new String[] { "-reencryptdb" });
			ds = Datastore.getInstance();
		} finally {
			// ohne Instanz beendet der Shutdown-Hook aus IlabClient.main die JVM nicht mit halt()
			Field instanz = IlabClient.class.getDeclaredField("instance");
			// setAccessible allows writing the field whatever its access modifier; set with a null
			// target works because the field is static.
			instanz.setAccessible(true);
			instanz.set(null, null);
		}
		assertNotEquals(new String(schluesselBisher),
				new String(Datastore.getDatabaseKeyStore().ermittleVerschluesselungsparameter("iLabDB").getEncryptionKey()));
		assertEquals("LDT-Inhalt", ds.ladeBefundLdt(guid));
	}

	/**
	 * Only GUID, config name and surname vary; status NEU and a non-temporary flag keep the report
	 * through restarts, and "LDT-Inhalt" is the text the tests read back.
	 */
	private static Befund erstelleBefund(String guid, String configname, String nachname) {
		Befund b = new Befund();
		b.setGuid(guid);
		b.setNachname(nachname);
		b.setVorname("Max");
		b.setConfigname(configname);
		b.setBenutzer("default");
		b.setLaborID("1234");
		b.setFormat(Befund.FORMAT_LDT);
		b.setLdt("LDT-Inhalt");
		b.setTemporaer(false);
		b.setStatus(Befund.STATUS_NEU);
		b.setEingangszeitpunkt(new Date());
		return b;
	}
}
