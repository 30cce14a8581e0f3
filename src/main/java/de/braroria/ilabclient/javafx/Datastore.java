/*
 * Acts as the client's data layer. A single, lazily built instance either opens the embedded Derby
 * databases iLabDB, iLabClient and, if its directory exists, iTech, or, on a slave, connects to
 * the master's Derby network server; it then loads client settings, users and fetch configurations
 * into memory. The connections, URLs, keystore, local settings and master/slave flags are static
 * and shared, so closeDB resets them and the next getInstance builds everything again. Instance
 * methods run SQL on the shared connections through fuehreUpdateAus and
 * fuehrePreparedStatementQueryAus, which bind parameters by their Java type. Several methods that
 * read reports or store messages are synchronized on the instance, so that a commit from another
 * thread does not invalidate the CLOB locators of a query that is still running.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.common.tools.FileHelper;
import de.braroria.ilabclient.common.tools.JsonHelper;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.DatenbankNeuverschluesselung.NeuVerschluesseln;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.AgentDbNutzerAngelegt;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenupdateDaten;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenupdateVersion;
import de.braroria.ilabclient.javafx.datenstrukturen.Hit;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Infodaten;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.Nachforderung;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.Anwendungsstatus;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.Datenbankausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DatastoreLaufzeitausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.DerbyKeyStoreAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientInfodatenInfoJson;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabClientLabordefinitionInfoJson;
import de.braroria.ilabclient.javafx.datenstrukturen.datenupdate.IlabDbInitStatusJson;
import de.braroria.ilabclient.javafx.datenstrukturen.dbitech.Lab;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Client;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokal;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ITechLabsSettings;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.IlabClientDatenUpdateVerarbeitung;
import de.braroria.ilabclient.javafx.nachrichten.BefundeAktualisierenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabclient.javafx.tools.keystore.AgentKeyStore;
import de.braroria.ilabclient.javafx.tools.keystore.DatabaseKeyStore;
import de.braroria.ilabclient.javafx.tools.keystore.DatabaseKeyStore.Verschluesselungsparameter;
import de.braroria.ilabclient.javafx.tools.keystore.KeyStorePasswortEingabe;
import de.braroria.ilabclient.javafx.updates.DBUpdate;
import de.braroria.ilabclient.javafx.updates.DBUpdateListe;
import de.braroria.ilabclient.javafx.updates.initial.DBInitialisierung;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.befunddarstellung.style.Style;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.HybridOutputStream;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateAnfrageDatenVorhanden;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.UpdateDatenKonstanten;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonAbhaengigkeit;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.InfoJsonZielsystemVersion;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.LayoutInfoJson;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten.info.RessourceInfoJson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import javax.crypto.spec.SecretKeySpec;

import org.apache.derby.drda.NetworkServerControl;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Datenschicht des Clients: die eingebetteten Derby-Datenbanken iLabDB (Befunde, Abrufe, Nachrichten,
 * Datenupdates) und iLabClient (Einstellungen, Benutzer, Konfigurationen), die lokalen Einstellungen und die
 * Kommandozeilenargumente.
 */
public class Datastore {

	private static final Logger LOG = LogManager.getLogger();

	//// Konstanten

	/** AES-Schlüssel der Datei mit dem initialen Stand der Datenupdates (ilabdb_init.dat). */
	public static final byte[] ILABDB_INIT_KEY = { 0x55, 0x32, 0x1f, 0x09, (byte) 0xEA, 0x0d, 0x3A, (byte) 0xe7, 0x70,
			(byte) 0xa1, 0x32, 0x4e, (byte) 0xde, 0x2B, (byte) 0xb4, 0x57, 0x2a, (byte) 0xe6, 0x69, (byte) 0xd5, 0x27,
			(byte) 0xf2, 0x50, 0x77, (byte) 0xa9, 0x3B, (byte) 0xdd, 0x17, 0x65, (byte) 0x9b, 0x14, 0x58 };

	/**
	 * These names are also the directory names under the database directory and the last part of
	 * each JDBC URL.
	 */
	public static final String DBNAME_ILABDB = "iLabDB";
	public static final String DBNAME_ILABCLIENT = "iLabClient";
	public static final String DBNAME_ITECH = "iTech";

	/**
	 * Each file name is resolved against the working directory.
	 */
	static final String DATEI_EINSTELLUNGEN_LOKAL = "einstellungen_lokal.json";
	static final String DATEI_DATABASE_KEYSTORE = "database_keystore.p12";
	static final String DATEI_AGENT_KEYSTORE = "agent_keystore.p12";
	static final String DATEI_ILABDB_INIT = "ilabdb_init.dat";
	private static final String VERZEICHNIS_TEMP = "temp";
	/**
	 * The master's Derby network server listens on this port, and slaves connect to the same port.
	 */
	private static final int DERBY_PORT = 1527;
	/** Neueste Schemaversion der iLabDB, die dieser Client kennt (letzter Schritt in DBUpdateListe). */
	private static final int SCHEMAVERSION_ILABDB = 29;
	/**
	 * This is the backup suffix pattern. Its fields run from year to millisecond with fixed
	 * widths, so comparing two suffixes as strings orders them by time.
	 */
	private static final String BACKUP_ZEITSTEMPEL = "yyyyMMdd-HHmmss-SSS";
	/**
	 * Stored in front of a computed hash in USERS.HASH: the algorithm's name followed by a colon,
	 * so the stored value names its own algorithm.
	 */
	private static final String HASH_PREFIX_SHA256 = VerschluesselungHelper.HashAlgorithmus.SHA_256.getAlgorithmus() + ":";
	/** LDT-Feldkennungen für die Inhaltssuche, je Eintrag der Auswahl in der Befundliste. */
	private static final Map<String, String> INHALT_FELDKENNUNG = Map.ofEntries(Map.entry("befundanzeige.choicebox.testident", "8410"),
			Map.entry("befundanzeige.choicebox.testbezeichnung", "8411"),
			Map.entry("befundanzeige.choicebox.anforderung", "8434"),
			Map.entry("befundanzeige.choicebox.gnr", "5001"),
			Map.entry("befundanzeige.choicebox.materialident", "8428"),
			Map.entry("befundanzeige.choicebox.materialbezeichnung", "8430"),
			Map.entry("befundanzeige.choicebox.materialspezifikation", "8431"),
			Map.entry("befundanzeige.choicebox.ergebnistext", "8480"),
			Map.entry("befundanzeige.choicebox.testbezogenehinweise", "8470"),
			Map.entry("befundanzeige.choicebox.normalwerttext", "8460"),
			Map.entry("befundanzeige.choicebox.auftragsbezogenehinweise", "8490"));

	//// Zustand (statisch)

	/** Arbeitsverzeichnis: das Startverzeichnis des Prozesses, absolut. */
	static Path arbeitsverzeichnis = Paths.get(FileHelper.ermittleArbeitsverzeichnis());
	/**
	 * Set only after initialisiere has finished, and under the class lock. It is volatile so that
	 * the unlocked first check in getInstance sees a fully built object.
	 */
	private static volatile Datastore instance;
	/**
	 * True from a successful getInstance until closeDB.
	 */
	private static volatile boolean valide = false;
	/**
	 * Optional receiver of startup status texts. While it is null, updateTaskMessage does nothing.
	 */
	private static DatastoreTask task;
	/**
	 * Once true, getInstance refuses to build a new instance, so a shutdown in progress cannot
	 * reopen the databases.
	 */
	private static volatile boolean beenden = false;
	/**
	 * Command line arguments by name. Every read and write locks the map itself.
	 */
	private static final Map<String, Object> ARGUMENTE = new HashMap<>();
	/**
	 * Local settings parsed lazily from the JSON file. closeDB drops them so they are read again.
	 */
	private static EinstellungenLokal einstellungenLokal;
	private static DatabaseKeyStore databaseKeyStore;
	/**
	 * dbNeuVerschluesseln forces a reencryption on the next embedded open, and
	 * dbNeuVerschluesselnManuell chooses an entered key instead of a generated one.
	 * dbNeuVerschluesselnErstellen is only stored and returned in this class.
	 */
	private static boolean dbNeuVerschluesseln = false;
	private static boolean dbNeuVerschluesselnManuell = false;
	private static boolean dbNeuVerschluesselnErstellen = false;
	/**
	 * Filled by ermittleEinstellungenMasterSlave. masterUrl is the host the master's server binds
	 * to, and the host a slave connects to.
	 */
	private static boolean masterSlaveAktiv = false;
	private static boolean master = false;
	private static String masterUrl = "";
	/**
	 * Non-null while this process runs the Derby network server as master.
	 */
	private static NetworkServerControl derbyServer;
	/**
	 * Password of the embedded host user, generated once per process. When it is non-null, closeDB
	 * knows the embedded engine was prepared in this process.
	 */
	private static char[] hostPasswort;
	/** Die zuletzt zu öffnende Datenbank: ihr Name steht in der Fehlermeldung, wenn der Start scheitert. */
	private static String dbNameBeimOeffnen = DBNAME_ILABDB;
	/**
	 * One shared connection per database. Every instance method uses them directly, so they must
	 * be open before any SQL runs.
	 */
	private static Connection ilabDbConnection;
	private static Connection ilabClientConnection;
	private static Connection itechConnection;
	/**
	 * The URL without key attributes and the login properties of each database, kept so
	 * schliesseDB can shut it down and new connections can be opened. On a slave these are the
	 * remote URLs.
	 */
	private static String dbIlabDbJdbcUrl;
	private static String dbIlabClientJdbcUrl;
	private static Properties dbIlabdbProperties = new Properties();
	private static Properties dbIlabclientProperties = new Properties();
	/**
	 * Zero point for the elapsed seconds printed by logZeit.
	 */
	private static final long ZEIT_START = System.currentTimeMillis();

	//// Zustand (Instanz)

	private Client client;
	/**
	 * In-memory copies of the iLabClient rows. The reload methods replace these lists instead of
	 * changing them in place.
	 */
	private User user;
	private List<User> users = new ArrayList<>();
	private List<Config> configs = new ArrayList<>();
	private Config selectedConfig;
	/**
	 * Only touched by the synchronized hit methods.
	 */
	private final List<Hit> hits = new ArrayList<>();
	/**
	 * Receives this instance so it can look up lab definitions through it.
	 */
	private final LabordefinitionVerwaltung labordefinitionVerwaltung = new LabordefinitionVerwaltung(this);
	/**
	 * Session credentials. When set, they override the proxy and firewall logins stored in the
	 * client settings.
	 */
	private String proxyUser;
	private String proxyPassword;
	private String firewallUser;
	private String firewallPassword;
	/**
	 * Read before each row in ladeBefundliste. It is volatile so that a stop request from another
	 * thread ends the loop.
	 */
	private volatile boolean ladeBefundlisteUnterbrechen = false;
	/**
	 * Database time of the newest message already reported. It stays null until the first check
	 * sets the baseline.
	 */
	private Timestamp nachrichtenGeprueftBis;
	/**
	 * Counted down once by the first message check. Threads in
	 * warteBisNachrichtenpruefungInitialisiert wait on it.
	 */
	private final CountDownLatch nachrichtenpruefungInitialisiert = new CountDownLatch(1);

	//// Instanz

	/**
	 * Liefert die Instanz; beim ersten Aufruf werden die Datenbanken geöffnet (bei Bedarf erstellt und
	 * aktualisiert) und die Einstellungen geladen.
	 */
	public static Datastore getInstance() {
		// Double-checked locking: the outer test avoids the lock once an instance exists, and the
		// inner test keeps two threads from initialising twice.
		if (null == instance) {
			synchronized (Datastore.class) {
				if (null == instance) {
					if (beenden) {
						throw new DatastoreLaufzeitausnahme("Die Anwendung wird beendet");
					}
					// The object is published only after initialisiere succeeds. If it throws,
					// instance stays null and a later call tries again.
					Datastore datastore = new Datastore();
					datastore.initialisiere();
					instance = datastore;
					valide = true;
					updateTaskMessage(I18nKey.DATASTORE_STATUS_FERTIG.getKey());
				}
			}
		}
		return instance;
	}

	/**
	 * The order matters: the master/slave flags decide between a remote connection and an embedded
	 * open, and the load steps need open connections.
	 */
	private void initialisiere() {
		updateTaskMessage(I18nKey.DATASTORE_STATUS_STARTE.getKey());
		ermittleEinstellungenMasterSlave();
		try {
			verbindeMitDatenbanken(false);
		} catch (SQLException e) {
			// dbNameBeimOeffnen holds the database whose open started last, so the message names
			// the one that failed.
			throw new DatastoreLaufzeitausnahme(erstelleFehlermeldungDBStarten(e, dbNameBeimOeffnen), e);
		}
		updateTaskMessage(I18nKey.DATASTORE_STATUS_LADE_EINSTELLUNGEN.getKey());
		// user is still null here, so loading the configurations picks the default among all of
		// them.
		ladeOptionen();
		ladeBenutzer();
		ladeAbrufkonfigurationen();
		// A receiver that already exists is kept, so building a new Datastore after closeDB does
		// not create a second one.
		if (null == DatastoreNachrichtenEmpfaenger.getInstance()) {
			new DatastoreNachrichtenEmpfaenger();
		}
		logZeit("Datastore initialisiert");
	}

	public static boolean istInitialisiert() {
		return null != instance;
	}

	public static boolean istValide() {
		return valide;
	}

	public static void setTask(DatastoreTask datastoreTask) {
		task = datastoreTask;
	}

	public static void updateTaskMessage(String meldung) {
		if (null != task) {
			task.updateMessage(meldung);
		}
	}

	public static void setBeenden(boolean wert) {
		beenden = wert;
	}

	/**
	 * Logs only in debug mode. For example, 2345 ms after start it logs "text (2.345 s)".
	 */
	public static void logZeit(String text) {
		if (Features.isDebug()) {
			LOG.info(String.format("%s (%.3f s)", text, (System.currentTimeMillis() - ZEIT_START) / 1000.0));
		}
	}

	//// Verzeichnisse

	public static Path ermittleArbeitsverzeichnis() {
		return arbeitsverzeichnis;
	}

	/**
	 * Löst einen Pfad gegen das Arbeitsverzeichnis auf; absolute Pfade bleiben unverändert.
	 */
	public static Path ermittleArbeitsverzeichnis(String pfad) {
		// A null or empty path gives the working directory itself. resolve returns an absolute
		// argument unchanged, and normalize removes ".." steps, so "db/../x" becomes the working
		// directory plus "x".
		if (CommonHelpers.istNullOderLeer(pfad)) {
			return arbeitsverzeichnis;
		}
		return arbeitsverzeichnis.resolve(pfad).normalize();
	}

	public static Path ermittleTempverzeichnis() {
		return arbeitsverzeichnis.resolve(VERZEICHNIS_TEMP);
	}

	public static Path ermittleDatenbankverzeichnis() {
		// Uses the configured path, or the default when none is set; a relative path is resolved
		// against the working directory. The first call loads the local settings.
		String pfad = getEinstellungenLokal().getDatabasePath();
		return ermittleArbeitsverzeichnis(CommonHelpers.istNullOderLeer(pfad) ? EinstellungenLokal.DATABASE_PATH_DEFAULT : pfad);
	}

	public static boolean isDatenbankenErstellenWennNichtVorhanden() {
		// Only a standalone client or the master may create missing databases; a slave never does.
		return !masterSlaveAktiv || master;
	}

	public static boolean isOhneItechDb() {
		// The iTech database is optional and is detected only by its directory existing.
		return !Files.isDirectory(ermittleDatenbankverzeichnis().resolve(DBNAME_ITECH));
	}

	//// Kommandozeilenargumente

	public static void setzeArgument(String name, Object wert) {
		synchronized (ARGUMENTE) {
			ARGUMENTE.put(name, wert);
		}
	}

	public static Object holeArgument(String name) {
		synchronized (ARGUMENTE) {
			return ARGUMENTE.get(name);
		}
	}

	public static String holeArgumentAlsString(String name, String standardwert) {
		Object wert = holeArgument(name);
		return null == wert ? standardwert : wert.toString();
	}

	//// Neuverschlüsselung

	public static void setDbNeuVerschluesseln(boolean wert) {
		dbNeuVerschluesseln = wert;
	}

	public static void setDbNeuVerschluesselnManuell(boolean wert) {
		dbNeuVerschluesselnManuell = wert;
	}

	public static void setDbNeuVerschluesselnErstellen(boolean wert) {
		dbNeuVerschluesselnErstellen = wert;
	}

	public static boolean isDbNeuVerschluesselnErstellen() {
		return dbNeuVerschluesselnErstellen;
	}

	//// Master/Slave

	/**
	 * Liest Master/Slave aus den lokalen Einstellungen; die Argumente -master/-slave haben Vorrang.
	 */
	public static void ermittleEinstellungenMasterSlave() {
		EinstellungenLokal el = getEinstellungenLokal();
		// The settings file is read first, then the arguments override it. A Boolean "master"
		// argument turns master/slave on whatever the file says. The address argument replaces the
		// URL only when it is not empty.
		masterSlaveAktiv = el.isMasterSlaveActive();
		master = el.isMaster();
		masterUrl = CommonHelpers.leerWennNull(el.getMasterURL());
		Object argumentMaster = holeArgument("master");
		if (argumentMaster instanceof Boolean) {
			masterSlaveAktiv = true;
			master = (Boolean) argumentMaster;
			String adresse = holeArgumentAlsString("adresseMaster", null);
			if (!CommonHelpers.istNullOderLeer(adresse)) {
				masterUrl = adresse;
			}
		}
	}

	public static boolean isMasterSlaveAktiv() {
		return masterSlaveAktiv;
	}

	public static boolean isMaster() {
		return master;
	}

	public static boolean isSlave() {
		// Also true when master/slave is off, so callers pair it with isMasterSlaveAktiv.
		return !master;
	}

	public static String getMasterUrl() {
		return masterUrl;
	}

	private static void starteDerbyServer() throws Exception {
		// Binds to all interfaces when no master URL is set; otherwise it binds to that host.
		InetAddress adresse = CommonHelpers.istNullOderLeer(masterUrl) ? InetAddress.getByName("0.0.0.0") : InetAddress.getByName(masterUrl);
		derbyServer = new NetworkServerControl(adresse, DERBY_PORT);
		derbyServer.start(new PrintWriter(System.out, true));
		// Pings up to 50 times at 100 ms intervals, about 5 s, until the server answers. The last
		// ping outside the loop lets its exception escape if the server never came up.
		for (int i = 0; i < 50; i++) {
			try {
				derbyServer.ping();
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		derbyServer.ping();
	}

	public static void beendeDerbyServer() {
		if (null != derbyServer) {
			// das Herunterfahren meldet sich ohne Benutzer an
			DerbyUserAuthenticator.erlaubeNullAuthentifizierung();
			// Null authentication, allowed just above for the credential-less shutdown, is revoked
			// in finally even when the shutdown throws.
			try {
				derbyServer.shutdown();
			} catch (Exception e) {
				LOG.error(e);
			} finally {
				DerbyUserAuthenticator.verbieteNullAuthentifizierung();
			}
			// Cleared even after a failed shutdown, so a later start in verbindeMitDatenbanken is
			// not skipped.
			derbyServer = null;
		}
	}

	/**
	 * Auf dem Master: der Datenbanknutzer der Slaves erhält ein neues Kennwort, bisherige Zugänge gelten nicht mehr.
	 */
	public void setzeMasterSlaveVerbindungenZurueck() throws SQLException {
		// The new credentials of the replaced slave user are written to the agent keystore.
		speichereAgentNutzer(DerbyUserAuthenticator.ersetzeDefaultNutzer());
	}

	/** Legt die Zugangsdaten der Slaves im Agent-Schlüsselspeicher des Arbeitsverzeichnisses ab. */
	private static void speichereAgentNutzer(AgentDbNutzerAngelegt nutzer) {
		try {
			// Keystore errors are turned into this class's runtime exception.
			AgentKeyStore agentKeyStore = erstelleAgentKeyStore();
			agentKeyStore.setzeDatenbankNutzerPasswort(nutzer.getBenutzername(), nutzer.getPasswort());
			agentKeyStore.speichereKeyStore();
		} catch (DerbyKeyStoreAusnahme e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	/**
	 * Auf einem Slave muss die Version des Masters (letzte Schemaversion der iLabDB) mit der eigenen übereinstimmen.
	 */
	public void ueberpruefeVersionMasterSlave() {
		// Nothing to compare when standalone or master.
		if (!masterSlaveAktiv || master) {
			return;
		}
		try {
			// Reads the master's latest schema version over the remote connection and compares it,
			// as a string, with the version of the newest step this client knows. Any difference
			// aborts.
			String versionMaster = DBUpdateListe.holeLetzteSchemaVersion(ilabDbConnection);
			String versionSlave = DBUpdate.getVersionFromInt(SCHEMAVERSION_ILABDB);
			if (versionMaster.compareTo(versionSlave) != 0) {
				throw new DatastoreLaufzeitausnahme("Master (" + versionMaster + ") und Slave (" + versionSlave + ") verwenden unterschiedliche Datenbankversionen");
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public static boolean pruefeObVerbindungZurDatenbankBesteht() {
		try {
			// isValid schließt über den Derby-Client (Slave) die Transaktion der gemeinsamen Verbindung ab und macht damit
			// die CLOB-Locatoren (LDT) einer gerade gelesenen Abfrage ungültig: daher unter der Sperre der lesenden Methoden
			synchronized (null == instance ? Datastore.class : instance) {
				// Uses a 5 s timeout. Before an instance exists it locks the class instead. A null
				// connection or any SQL error counts as not connected.
				return null != ilabDbConnection && ilabDbConnection.isValid(5);
			}
		} catch (SQLException e) {
			return false;
		}
	}

	public void warteBisNachrichtenpruefungInitialisiert() {
		try {
			// Blocks until the first message check has set its starting point. An interrupt ends
			// the wait early and sets the thread's interrupt flag again.
			nachrichtenpruefungInitialisiert.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	//// Lokale Einstellungen und Sicherungen

	public static synchronized EinstellungenLokal getEinstellungenLokal() {
		// Synchronized and cached, so the file is parsed once. A missing file gives default
		// settings, while a file that cannot be read throws.
		if (null == einstellungenLokal) {
			Path datei = arbeitsverzeichnis.resolve(DATEI_EINSTELLUNGEN_LOKAL);
			EinstellungenLokal el = null;
			if (Files.exists(datei)) {
				try {
					el = EinstellungenLokal.vonJson(new String(Files.readAllBytes(datei), StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new DatastoreLaufzeitausnahme("Fehler beim Lesen von " + datei, e);
				}
			}
			// If parsing yields null, the defaults are used as well.
			einstellungenLokal = null == el ? new EinstellungenLokal() : el;
		}
		return einstellungenLokal;
	}

	public static void speichereEinstellungenLokal(EinstellungenLokal einstellungen) {
		speichereEinstellungenLokal(einstellungen, false);
	}

	/**
	 * Schreibt die lokalen Einstellungen; mit {@code zusaetzlichesBackupFuerDb} wird eine Sicherung mit Zeitstempel
	 * im Datenbankverzeichnis angelegt, da die Datei das Kennwort des Datenbank-Schlüsselspeichers enthält.
	 */
	public static synchronized void speichereEinstellungenLokal(EinstellungenLokal einstellungen, boolean zusaetzlichesBackupFuerDb) {
		Path datei = arbeitsverzeichnis.resolve(DATEI_EINSTELLUNGEN_LOKAL);
		try {
			// The cache is swapped only after the write succeeded, so a failed write leaves the
			// old settings cached.
			Files.write(datei, einstellungen.zuJson().getBytes(StandardCharsets.UTF_8));
			einstellungenLokal = einstellungen;
			if (zusaetzlichesBackupFuerDb) {
				// The database directory is resolved from the settings that were just cached.
				Path dbVerzeichnis = ermittleDatenbankverzeichnis();
				Files.createDirectories(dbVerzeichnis);
				erstelleBackupMitZeitstempel(datei, dbVerzeichnis);
			}
		} catch (IOException e) {
			throw new DatastoreLaufzeitausnahme("Fehler beim Schreiben von " + datei, e);
		}
	}

	/**
	 * Kopiert {@code datei} als {@code <name>.<zeitstempel>.bak} in {@code zielverzeichnis} (oder das Verzeichnis der
	 * Datei).
	 */
	public static Path erstelleBackupMitZeitstempel(Path datei, Path zielverzeichnis) throws IOException {
		// A null target means the file's own directory. Files.copy without options throws if a
		// backup with the same millisecond stamp already exists.
		Path ziel = null == zielverzeichnis ? datei.toAbsolutePath().getParent() : zielverzeichnis;
		// Locale.ROOT keeps the digits plain. The stamp is eight, six and three digits joined by
		// hyphens.
		String zeitstempel = new SimpleDateFormat(BACKUP_ZEITSTEMPEL, Locale.ROOT).format(new Date());
		return Files.copy(datei, ziel.resolve(datei.getFileName() + "." + zeitstempel + ".bak"));
	}

	/**
	 * Liefert die neueste Sicherung von {@code datei} in deren Verzeichnis oder {@code null}.
	 */
	public static Path findeVorherigesBackupMitZeitstempel(Path datei) throws IOException {
		Path verzeichnis = datei.toAbsolutePath().getParent();
		// The file name is quoted, so dots in it match literally and only names of the exact
		// backup form count.
		Pattern muster = Pattern.compile(Pattern.quote(datei.getFileName().toString()) + "\\.\\d{8}-\\d{6}-\\d{3}\\.bak");
		Path neueste = null;
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(verzeichnis)) {
			for (Path p : ds) {
				String name = p.getFileName().toString();
				// The fixed-width fields make string order equal to time order, so the greatest
				// matching name is the newest.
				if (muster.matcher(name).matches() && (null == neueste || name.compareTo(neueste.getFileName().toString()) > 0)) {
					neueste = p;
				}
			}
		}
		return neueste;
	}

	//// Schlüssel und Verschlüsselung

	/**
	 * Erzeugt ein zufälliges Kennwort (32 Zeichen aus Buchstaben und Ziffern).
	 */
	public static char[] erstelleInternesPasswort() {
		// 62 possible characters give about 5.95 bits per position, so 32 positions give roughly
		// 190 bits.
		final String zeichen = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		SecureRandom zufall = new SecureRandom();
		char[] passwort = new char[32];
		for (int i = 0; i < passwort.length; i++) {
			// nextInt(62) picks each character uniformly.
			passwort[i] = zeichen.charAt(zufall.nextInt(zeichen.length()));
		}
		return passwort;
	}

	/**
	 * Erzeugt einen zufälligen Schlüssel mit {@code laengeBytes} Bytes als Hex-Zeichen.
	 */
	public static char[] erstelleHexKey(int laengeBytes) {
		byte[] bytes = new byte[laengeBytes];
		// Hex encoding gives two characters per byte, so 32 bytes become a 64-character key. The
		// byte buffer is handed to leereArray right after the conversion.
		new SecureRandom().nextBytes(bytes);
		char[] hex = Helpers.konvertiereInHexChars(bytes);
		Helpers.leereArray(bytes);
		return hex;
	}

	public static synchronized DatabaseKeyStore getDatabaseKeyStore() {
		// Built lazily with KeyStorePasswortEingabe.mitEingabe, whereas the agent keystore uses
		// ohneEingabe. closeDB drops the cached object.
		if (null == databaseKeyStore) {
			Path datei = arbeitsverzeichnis.resolve(DATEI_DATABASE_KEYSTORE);
			databaseKeyStore = new DatabaseKeyStore(datei, KeyStorePasswortEingabe.mitEingabe(datei.toString()));
		}
		return databaseKeyStore;
	}

	private static String erstelleJdbcUrl(String dbName) {
		// A plain embedded URL with no key attributes. This is the form stored for shutdowns, so
		// no key ends up in the URL fields.
		return "jdbc:derby:" + dbName;
	}

	public static String erstelleJdbcUrlMitSchluessel(String dbName) throws DerbyKeyStoreAusnahme {
		return erstelleJdbcUrlMitSchluessel(dbName, getDatabaseKeyStore().ermittleVerschluesselungsparameter(dbName));
	}

	public static String erstelleJdbcUrlMitSchluessel(String dbName, Verschluesselungsparameter parameter) {
		// The parameters add their key attributes to the plain URL.
		return parameter.erstelleJdbcUrl(erstelleJdbcUrl(dbName));
	}

	/**
	 * Verschlüsselt ein Zugangsdatum einer Konfiguration; der Schlüssel hängt vom Datenbankschlüssel der iLabClient,
	 * der Konfiguration und der Art des Zugangsdatums ab.
	 */
	public static byte[] verschluesseleCredential(String wert, int configId, String art) {
		// The password includes the config id and the kind, so each configuration and kind gets
		// its own password. A blob moved to another configuration no longer decrypts.
		return VerschluesselungHelper.verschluesseleBytes(wert.getBytes(StandardCharsets.UTF_8), erstelleCredentialKennwort(configId, art));
	}

	public static byte[] entschluesseleCredential(byte[] wert, int configId, String art) {
		return VerschluesselungHelper.entschluesseleBytes(wert, erstelleCredentialKennwort(configId, art));
	}

	private static String erstelleCredentialKennwort(int configId, String art) {
		try {
			Verschluesselungsparameter parameter = getDatabaseKeyStore().ermittleVerschluesselungsparameter(DBNAME_ILABCLIENT);
			// Uses the encryption key if one is set, otherwise the boot password. For example, key
			// K, config 7 and kind "proxy" give "K:7:proxy".
			char[] schluessel = CommonHelpers.istNullOderLeer(parameter.getEncryptionKey()) ? parameter.getBootPassword() : parameter.getEncryptionKey();
			return new String(schluessel) + ':' + configId + ':' + art;
		} catch (DerbyKeyStoreAusnahme e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	//// Verbindungen

	/**
	 * Öffnet die Datenbanken: auf dem Master oder ohne Master/Slave eingebettet (bei Bedarf erstellt, neu
	 * verschlüsselt und aktualisiert), auf dem Slave über den Derby-Client beim Master.
	 */
	public void verbindeMitDatenbanken(boolean nurWiederverbinden) throws SQLException {
		updateTaskMessage(I18nKey.DATASTORE_STATUS_VERBINDE_MIT_DATENBANK.getKey());
		// A slave only connects remotely; none of the create, update, reencrypt or import steps
		// below run there. Unless this is a reconnect, the first message check then sets its
		// baseline.
		if (masterSlaveAktiv && !master) {
			verbindeMitMaster();
			if (!nurWiederverbinden) {
				pruefeAufNeueNachrichten();
			}
			return;
		}
		bereiteEingebettetVor();
		// iLabClient is opened first, and the schema update below needs both connections.
		oeffneDb(DBNAME_ILABCLIENT);
		oeffneDb(DBNAME_ILABDB);
		if (!isOhneItechDb()) {
			oeffneDb(DBNAME_ITECH);
		}
		// Brings both schemas up to date before any data is read or changed.
		aktualisiereDBStrukturen(ilabClientConnection, DBNAME_ILABCLIENT, ilabDbConnection, DBNAME_ILABDB, false);
		// "löschen beim Programmende" beim nächsten Öffnen, so auch nach einem Absturz (der Slave kommt nicht hierher)
		entferneBefundeZumLoeschenBeimBeenden();
		// Reencrypts when forced, or when the "disabled" setting is explicitly false and some
		// database lacks its own key; null counts as disabled. Because && binds tighter than ||,
		// the force flag alone is enough.
		if (dbNeuVerschluesseln || !CommonHelpers.istNullOderTrue(getEinstellungenLokal().getDatabaseAutomaticReencryptionDisabled())
				&& pruefeObNeuverschluesselungNoetig()) {
			NeuVerschluesseln art = dbNeuVerschluesselnManuell ? NeuVerschluesseln.ENCRYPTIONKEY_EINGABE : NeuVerschluesseln.ENCRYPTIONKEY_GENERIERT;
			try {
				// Each database is checked on its own, so only the ones that need it are
				// rewritten.
				for (String dbName : new String[] { DBNAME_ILABCLIENT, DBNAME_ILABDB }) {
					if (DatenbankNeuverschluesselung.pruefeObNeuVerschluesseltWerdenSoll(dbName, art)) {
						DatenbankNeuverschluesselung.verschluesseleNeu(dbName, art);
					}
				}
			} catch (DerbyKeyStoreAusnahme e) {
				throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
			}
			// The force flag is cleared so that a reconnect does not reencrypt again.
			dbNeuVerschluesseln = false;
		}
		importiereIlabDbInitWennNoetig();
		// Only the master starts the server, and only once; a non-null derbyServer means it is
		// already running.
		if (masterSlaveAktiv && master && null == derbyServer) {
			try {
				DerbyUserAuthenticator.aktiviereAgentVerbindungen();
				// A default slave user is created only when the user store is empty, and its
				// credentials go to the agent keystore.
				DerbyUserAuthenticator.erstelleDefaultNutzerWennDbLeer().ifPresent(Datastore::speichereAgentNutzer);
				starteDerbyServer();
			} catch (Exception e) {
				throw new DatastoreLaufzeitausnahme("Fehler beim Starten des Datenbankservers: " + e.getMessage(), e);
			}
		}
	}

	/** Eine bestehende Datenbank ohne eigenen Schlüssel im Schlüsselspeicher wird neu verschlüsselt. */
	private static boolean pruefeObNeuverschluesselungNoetig() {
		try {
			// True if either main database has no encryption key of its own.
			return !getDatabaseKeyStore().pruefeObEncryptionKeyVorhanden(DBNAME_ILABCLIENT)
					|| !getDatabaseKeyStore().pruefeObEncryptionKeyVorhanden(DBNAME_ILABDB);
		} catch (DerbyKeyStoreAusnahme e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	private static AgentKeyStore erstelleAgentKeyStore() {
		Path datei = arbeitsverzeichnis.resolve(DATEI_AGENT_KEYSTORE);
		// The agent keystore is opened without a password prompt, unlike the database keystore.
		return new AgentKeyStore(datei, KeyStorePasswortEingabe.ohneEingabe(datei.toString()));
	}

	/**
	 * Setzt Datenbankverzeichnis und Benutzerprüfung für die eingebettete Derby-Engine; der Host meldet sich mit einem
	 * Kennwort an, das nur dieser Prozess kennt.
	 */
	private static void bereiteEingebettetVor() {
		// These system properties must be in place before the embedded engine boots, since Derby
		// reads them at boot. They are set again on every call.
		Path dbVerzeichnis = ermittleDatenbankverzeichnis().toAbsolutePath();
		try {
			Files.createDirectories(dbVerzeichnis);
		} catch (IOException e) {
			throw new DatastoreLaufzeitausnahme("Datenbankverzeichnis kann nicht angelegt werden: " + dbVerzeichnis, e);
		}
		System.setProperty("derby.system.home", dbVerzeichnis.toString());
		System.setProperty("derby.connection.requireAuthentication", "true");
		System.setProperty("derby.authentication.provider", DerbyUserAuthenticator.class.getName());
		// Generated only once per process and handed to the authenticator, so every later host
		// login uses the same value.
		if (null == hostPasswort) {
			hostPasswort = erstelleInternesPasswort();
			DerbyUserAuthenticator.setHostNutzerPasswort(hostPasswort);
		}
		ladeEmbeddedDriver();
	}

	private static void ladeEmbeddedDriver() {
		try {
			// Creating a driver instance registers it again, which Derby requires after closeDB
			// has shut the engine down.
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver").getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new DatastoreLaufzeitausnahme("Derby-Treiber nicht gefunden", e);
		}
	}

	private static Properties erstelleHostProperties() {
		// Login for embedded connections: the fixed host user name together with this process's
		// password.
		Properties properties = new Properties();
		properties.setProperty("user", DerbyUserAuthenticator.HOST_NUTZER_BENUTZERNAME);
		properties.setProperty("password", new String(hostPasswort));
		return properties;
	}

	private static void verbindeMitMaster() throws SQLException {
		Properties properties = new Properties();
		try {
			// If the agent credentials are missing or cannot be read, only a warning is logged and
			// the connection is tried without user and password.
			AgentKeyStore agentKeyStore = erstelleAgentKeyStore();
			String nutzer = agentKeyStore.ermittleDatenbankNutzer();
			char[] passwort = agentKeyStore.ermittleDatenbankPasswort();
			if (null != nutzer && null != passwort) {
				properties.setProperty("user", nutzer);
				properties.setProperty("password", new String(passwort));
			}
		} catch (DerbyKeyStoreAusnahme e) {
			LOG.warn("Zugangsdaten für den Master nicht gefunden: " + e.getMessage());
		}
		String prefix = "jdbc:derby://" + masterUrl + ":" + DERBY_PORT + "/";
		dbIlabDbJdbcUrl = prefix + DBNAME_ILABDB;
		dbIlabClientJdbcUrl = prefix + DBNAME_ILABCLIENT;
		// On a slave both databases share one Properties object.
		dbIlabdbProperties = properties;
		dbIlabclientProperties = properties;
		// Updated before each open, so a failure is reported under the right database name.
		dbNameBeimOeffnen = DBNAME_ILABDB;
		ilabDbConnection = DriverManager.getConnection(dbIlabDbJdbcUrl, properties);
		dbNameBeimOeffnen = DBNAME_ILABCLIENT;
		ilabClientConnection = DriverManager.getConnection(dbIlabClientJdbcUrl, properties);
		// Schema APP is set explicitly, because Derby's default schema is named after the login
		// user.
		ilabDbConnection.setSchema("APP");
		ilabClientConnection.setSchema("APP");
	}

	/**
	 * Öffnet eine eingebettete Datenbank mit ihrem Schlüssel aus dem Schlüsselspeicher; fehlt sie, wird sie (sofern
	 * erlaubt) verschlüsselt angelegt und aus dem Schema initialisiert.
	 */
	public static void oeffneDb(String dbName) throws SQLException {
		dbNameBeimOeffnen = dbName;
		Path verzeichnis = ermittleDatenbankverzeichnis().resolve(dbName);
		// A database counts as present only if its service.properties file exists. iTech is never
		// created, and neither is any database on a slave.
		if (!Files.exists(verzeichnis.resolve("service.properties"))) {
			if (DBNAME_ITECH.equals(dbName) || !isDatenbankenErstellenWennNichtVorhanden()) {
				throw new SQLException("Datenbank nicht vorhanden: " + verzeichnis);
			}
			erstelleUndOeffneDb(dbName);
			// A newly created database gets its schema right away and returns without the keyed
			// open below.
			initialisiereNeueDb(dbName);
			return;
		}
		// Repeated here because oeffneDb is public and may run outside verbindeMitDatenbanken.
		bereiteEingebettetVor();
		Properties properties = erstelleHostProperties();
		String url;
		try {
			url = erstelleJdbcUrlMitSchluessel(dbName);
		} catch (DerbyKeyStoreAusnahme e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
		Connection c = DriverManager.getConnection(url, properties);
		c.setSchema("APP");
		// The stored URL is the plain one without key attributes.
		setzeVerbindung(dbName, c, erstelleJdbcUrl(dbName), properties);
	}

	/**
	 * Legt eine leere Datenbank an: neuer Schlüssel in den Schlüsselspeicher, verschlüsselte Datenbank erstellen und
	 * öffnen.
	 */
	public static boolean erstelleUndOeffneDb(String dbName) {
		updateTaskMessage(I18nKey.DATASTORE_STATUS_ERSTELLE_DATENBANK.getKey());
		bereiteEingebettetVor();
		try {
			DatabaseKeyStore keyStore = getDatabaseKeyStore();
			Verschluesselungsparameter parameter = Verschluesselungsparameter.erstelleNeu(getEinstellungenLokal());
			// The key length comes from the chosen parameters; a length of 16 bytes, for example,
			// gives 32 hex characters.
			parameter.setEncryptionKey(erstelleHexKey(parameter.ermittleSchluessellaengeBytes()));
			// The new key is saved to the keystore file before the database is created, so the
			// database never exists without its key being stored.
			keyStore.setzeVerschluesselungsparameter(dbName, parameter);
			keyStore.speichereKeyStore();
			Properties properties = erstelleHostProperties();
			// create=true together with dataEncryption=true makes Derby create the database
			// encrypted with the given key.
			Connection c = DriverManager.getConnection(erstelleJdbcUrlMitSchluessel(dbName, parameter) + ";create=true;dataEncryption=true", properties);
			c.setSchema("APP");
			setzeVerbindung(dbName, c, erstelleJdbcUrl(dbName), properties);
			return true;
		} catch (SQLException | DerbyKeyStoreAusnahme | Verschluesselungsparameter.VerschluesselungsparameterAusnahme e) {
			throw new DatastoreLaufzeitausnahme(I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER_DATENBANK_ERSTELLEN.getMeldung(dbName), e);
		}
	}

	/**
	 * Spielt in eine neu angelegte Datenbank das Schema ein; die iLabClient erhält den Standardbenutzer (Kennwort "*",
	 * alle Rechte) und den Demobenutzer (Kennwort "*").
	 */
	private static void initialisiereNeueDb(String dbName) {
		// iTech is never created, so only the two main databases reach this point.
		Connection c = DBNAME_ILABDB.equals(dbName) ? ilabDbConnection : ilabClientConnection;
		if (!DBInitialisierung.initialisiereDatenbank(c, dbName)) {
			throw new DatastoreLaufzeitausnahme(I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER_DATENBANK_INITIALISIERUNG.getMeldung(dbName));
		}
		if (DBNAME_ILABCLIENT.equals(dbName)) {
			String sql = "INSERT INTO USERS (USERID, BENUTZER, NAME, PASSWORD, PARAMS, \"HASH\") VALUES (?,?,?,'',?,?)";
			// USERID 1 and 5 are fixed, so ermittleNaechsteId gives the next user id 6 as long as
			// no higher id exists.
			fuehreUpdateAus(c, sql, 1, "default", "Standardbenutzer", "111111111111111111",
					"SHA-256:2D8887E8453A9CDB9FA561281E9ADB8C3950CBFB10C2CE90142746EDADDD875D");
			fuehreUpdateAus(c, sql, 5, "~demo", "Demo", "000001111111101000", "6DB89C8DF1450DE17D46ED6635014BB5");
		}
	}

	private static void setzeVerbindung(String dbName, Connection c, String url, Properties properties) {
		// Any name other than the two main databases is treated as iTech, whose URL and properties
		// are not kept.
		switch (dbName) {
		case DBNAME_ILABDB:
			ilabDbConnection = c;
			dbIlabDbJdbcUrl = url;
			dbIlabdbProperties = properties;
			break;
		case DBNAME_ILABCLIENT:
			ilabClientConnection = c;
			dbIlabClientJdbcUrl = url;
			dbIlabclientProperties = properties;
			break;
		default:
			itechConnection = c;
			break;
		}
	}

	/**
	 * Fährt eine Datenbank herunter (Derby meldet das Herunterfahren immer mit einer SQLException).
	 */
	public static boolean schliesseDB(String dbName) {
		switch (dbName) {
		case DBNAME_ILABDB:
			return schliesseDB(ilabDbConnection, dbIlabDbJdbcUrl, dbIlabdbProperties);
		case DBNAME_ILABCLIENT:
			return schliesseDB(ilabClientConnection, dbIlabClientJdbcUrl, dbIlabclientProperties);
		default:
			// For iTech, the plain URL and a fresh host login are rebuilt, since none are stored.
			return schliesseDB(itechConnection, erstelleJdbcUrl(dbName), erstelleHostProperties());
		}
	}

	/**
	 * Closes the connection first, then asks Derby to shut the database down. A null URL or a
	 * remote URL stops after closing, because the engine belongs to the master.
	 */
	public static boolean schliesseDB(Connection connection, String jdbcUrl, Properties properties) {
		try {
			if (null != connection && !connection.isClosed()) {
				connection.close();
			}
		} catch (SQLException e) {
			LOG.error(e);
		}
		if (null == jdbcUrl || jdbcUrl.startsWith("jdbc:derby://")) {
			return true;
		}
		try {
			// Attributes such as keys are cut off before ";shutdown=true" is added.
			DriverManager.getConnection(entferneUrlAttribute(jdbcUrl) + ";shutdown=true", properties);
		} catch (SQLException e) {
			// 08006: Datenbank heruntergefahren
			return "08006".equals(e.getSQLState());
		}
		// Reaching this line means Derby did not report the shutdown, so the call reports failure.
		return false;
	}

	private static String entferneUrlAttribute(String jdbcUrl) {
		// For example, "jdbc:derby:iLabDB;create=true" becomes "jdbc:derby:iLabDB".
		int index = jdbcUrl.indexOf(';');
		return index < 0 ? jdbcUrl : jdbcUrl.substring(0, index);
	}

	/** Löscht das Verzeichnis einer (geschlossenen) Datenbank. */
	public static void loescheDB(String dbName) {
		// Resolves the folder the same way oeffneDb does.
		Helpers.loescheVerzeichnis(ermittleDatenbankverzeichnis().resolve(dbName).toString());
	}

	/**
	 * Schließt alle Verbindungen, stoppt den Datenbankserver und fährt die eingebettete Derby-Engine herunter; die
	 * nächste Instanz liest Einstellungen und Schlüsselspeicher neu.
	 */
	public static void closeDB() {
		// The network server stops first, so slaves do not keep using the databases during
		// shutdown.
		beendeDerbyServer();
		// Decided before anything is reset; a slave has no embedded engine to stop.
		boolean eingebettet = !masterSlaveAktiv || master;
		schliesseDB(DBNAME_ILABDB);
		schliesseDB(DBNAME_ILABCLIENT);
		if (null != itechConnection) {
			schliesseDB(DBNAME_ITECH);
		}
		ilabDbConnection = null;
		ilabClientConnection = null;
		itechConnection = null;
		// A non-null hostPasswort shows that the embedded engine was prepared here. The
		// engine-wide shutdown again needs null authentication for this single call.
		if (eingebettet && null != hostPasswort) {
			DerbyUserAuthenticator.erlaubeNullAuthentifizierung();
			try {
				DriverManager.getConnection("jdbc:derby:;shutdown=true");
			} catch (SQLException e) {
				// XJ015: Derby-Engine heruntergefahren
				if (!"XJ015".equals(e.getSQLState())) {
					LOG.error(e);
				}
			} finally {
				DerbyUserAuthenticator.verbieteNullAuthentifizierung();
			}
		}
		// The caches are dropped, so the next getInstance reads the local settings and the
		// keystore again, for example after the database path changed.
		instance = null;
		valide = false;
		einstellungenLokal = null;
		databaseKeyStore = null;
	}

	/**
	 * Spielt die noch fehlenden Update-Schritte ein; jeder Schritt schreibt am Ende seine Schemaversion.
	 */
	public static void aktualisiereDBStrukturen(Connection ilabClientCon, String ilabClientDbName, Connection ilabDbCon, String ilabDbDbName,
			boolean fuerKopie) throws SQLException {
		// The list holds only the steps newer than each database's stored version; fuerKopie is
		// passed through to it.
		DBUpdateListe liste = new DBUpdateListe(ilabClientCon, ilabClientDbName, ilabDbCon, ilabDbDbName, fuerKopie);
		for (DBUpdate update : liste.getDBUpdates()) {
			LOG.info("Datenbankupdate " + update.getDbName() + " " + update.getVersion());
			// A step counts only if it runs and also records its version. The loop stops at the
			// first failure, so later steps never run on a half-updated schema.
			if (!update.fuehreAus() || !update.aktualisiereSchemaVersion()) {
				throw new DatastoreLaufzeitausnahme("Datenbankupdate fehlgeschlagen: " + update.getDbName() + " " + update.getVersion());
			}
		}
	}

	public static Connection getILabDBConnection() {
		return ilabDbConnection;
	}

	public static Connection getILabClientConnection() {
		return ilabClientConnection;
	}

	public static Connection getITechConnection() {
		return itechConnection;
	}

	public static String getDbIlabDBJDBCUrl() {
		return dbIlabDbJdbcUrl;
	}

	public static String getDbIlabClientJDBCUrl() {
		return dbIlabClientJdbcUrl;
	}

	public static Properties getDbIlabdbProperties() {
		return dbIlabdbProperties;
	}

	public static Properties getDbIlabclientProperties() {
		return dbIlabclientProperties;
	}

	/** Neue, eigene Verbindung zur iLabClient (z. B. für die Benutzerprüfung von Derby). */
	public static Connection erstelleVerbindungIlabClient() throws SQLException {
		// Opens a separate connection on each call, which the caller must close. It uses the same
		// login properties as the main connection.
		Connection c = DriverManager.getConnection(erstelleUrlMitSchluesselOderRemote(DBNAME_ILABCLIENT), dbIlabclientProperties);
		c.setSchema("APP");
		return c;
	}

	/** Neue, eigene Verbindung zur iLabDB (für Transaktionen neben der gemeinsamen Verbindung). */
	public Connection erstelleNeueIlabDbConnection() throws SQLException {
		Connection c = DriverManager.getConnection(erstelleUrlMitSchluesselOderRemote(DBNAME_ILABDB), dbIlabdbProperties);
		c.setSchema("APP");
		return c;
	}

	private static String erstelleUrlMitSchluesselOderRemote(String dbName) {
		// A slave reuses the stored remote URLs. Otherwise the embedded URL must carry the key
		// from the keystore, which the stored URL lacks.
		if (masterSlaveAktiv && !master) {
			return DBNAME_ILABDB.equals(dbName) ? dbIlabDbJdbcUrl : dbIlabClientJdbcUrl;
		}
		try {
			return erstelleJdbcUrlMitSchluessel(dbName);
		} catch (DerbyKeyStoreAusnahme e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public static void protokolliereJdbcVerbindung(String dbName, String jdbcUrl, Properties properties) {
		// Masks the values of the three key attributes, ignoring case. For example,
		// ";bootPassword=abc;" is logged as ";bootPassword=***;".
		LOG.info("JDBC " + dbName + ": " + jdbcUrl.replaceAll("(?i)(encryptionKey|bootPassword|newEncryptionKey)=[^;]*", "$1=***")
				+ " Benutzer: " + (null == properties ? null : properties.getProperty("user")));
	}

	public static String erstelleFehlermeldungDBStarten(SQLException e, String dbName) {
		// The chained next exception, if there is one, is checked and reported as the cause.
		SQLException ursache = null == e.getNextException() ? e : e.getNextException();
		// XSDB6: die Datenbank ist bereits von einer anderen Instanz geöffnet
		if ("XSDB6".equals(ursache.getSQLState())) {
			return I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER_DATENBANK_ZUGRIFF_NAME.getMeldung(dbName);
		}
		return I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER_DATENBANK_START_NAME.getMeldung(dbName) + ": " + ursache.getMessage();
	}

	//// initialer Stand der Datenupdates (ilabdb_init.dat)

	/**
	 * Liest die verschlüsselte Datei mit dem initialen Stand der Datenupdates ein, wenn sie sich seit dem letzten
	 * Einlesen geändert hat oder -ilabdbinit angegeben ist. Fehlt sie im Arbeitsverzeichnis, gilt die mit dem Programm
	 * ausgelieferte (Ressource neben dieser Klasse, aus src/main/ilabdbinit erstellt).
	 */
	private void importiereIlabDbInitWennNoetig() {
		Path datei = arbeitsverzeichnis.resolve(DATEI_ILABDB_INIT);
		// A file in the working directory wins over the bundled resource. If there is neither,
		// nothing is imported.
		URL mitgeliefert = Files.exists(datei) ? null : Datastore.class.getResource(DATEI_ILABDB_INIT);
		if (!Files.exists(datei) && null == mitgeliefert) {
			return;
		}
		try {
			URLConnection quelle = (null != mitgeliefert ? mitgeliefert : datei.toUri().toURL()).openConnection();
			// Modification time, size and client version together form a fingerprint of the
			// source.
			IlabDbInitStatusJson status = new IlabDbInitStatusJson();
			status.setAenderungszeit(Instant.ofEpochMilli(quelle.getLastModified()));
			status.setDateigroesse(quelle.getContentLengthLong());
			status.setClientVersion(Manifestdaten.getInstance().getVersion());
			Anwendungsstatus bisher = ladeAnwendungsstatus(AnwendungsstatusSchluessel.ILABDBINIT);
			// The import is skipped when the fingerprint matches the stored status, unless the
			// ilabdbinit feature forces it.
			if (!Features.isIlabDbInit() && null != bisher && status.zuJson().equals(bisher.getWert())) {
				return;
			}
			Files.createDirectories(ermittleTempverzeichnis());
			try (HybridOutputStream hos = new HybridOutputStream(ermittleTempverzeichnis(), "ilabdbinit_", ".zip", 4194304)) {
				// Decrypted with AES and the built-in key while it is copied into the temporary
				// stream.
				try (InputStream eingabe = VerschluesselungHelper.erstelleCipherInputStream(quelle.getInputStream(),
						new SecretKeySpec(ILABDB_INIT_KEY, "AES"))) {
					eingabe.transferTo(hos);
				}
				new IlabClientDatenUpdateVerarbeitung(this).importiereInitial(hos);
			}
			// The status is saved only after a successful import, so a failed import is tried
			// again on the next start.
			speichereAnwendungsstatus(AnwendungsstatusSchluessel.ILABDBINIT, status.zuJson());
		} catch (Exception e) {
			// Any error is only logged, and startup continues without the data.
			LOG.error("Fehler beim Einlesen von " + (null != mitgeliefert ? mitgeliefert : datei), e);
		}
	}

	//// SQL-Hilfen

	/**
	 * Führt eine Anweisung mit Parametern aus; Fehler werden auf Wunsch protokolliert.
	 *
	 * @return {@code true} bei Erfolg
	 */
	public static boolean fuehrePreparedStatementAus(Connection c, boolean logError, String sql, Object... params) {
		// Never throws an SQLException; logError only decides whether the failure is logged.
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			setzeParameter(ps, params);
			ps.execute();
			return true;
		} catch (SQLException e) {
			if (logError) {
				LOG.error(sql, e);
			}
			return false;
		}
	}

	/**
	 * Führt eine Abfrage aus; das Statement wird mit dem ResultSet geschlossen.
	 */
	public static ResultSet fuehreQueryAus(Connection c, String sql) throws SQLException {
		return fuehrePreparedStatementQueryAus(c, sql);
	}

	public static ResultSet fuehrePreparedStatementQueryAus(Connection c, String sql, Object... params) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			setzeParameter(ps, params);
			// closeOnCompletion ties the statement to the result set: closing the ResultSet in
			// try-with-resources also closes the statement.
			ps.closeOnCompletion();
			return ps.executeQuery();
		} catch (SQLException e) {
			// If binding or executing fails, the statement is closed here before the exception is
			// rethrown, since no result set exists to close it.
			ps.close();
			throw e;
		}
	}

	private static void setzeParameter(PreparedStatement ps, Object... params) throws SQLException {
		// A null params array means no parameters. JDBC indexes start at 1, so params[0] binds the
		// first "?".
		for (int i = 0; null != params && i < params.length; i++) {
			Object p = params[i];
			// A plain java.util.Date becomes a Timestamp and keeps its time of day. java.sql.Date
			// and Timestamp fall through to setObject unchanged.
			if (p instanceof Date && !(p instanceof java.sql.Date) && !(p instanceof Timestamp)) {
				ps.setTimestamp(i + 1, new Timestamp(((Date) p).getTime()));
			} else if (p instanceof Instant) {
				ps.setTimestamp(i + 1, Timestamp.from((Instant) p));
			} else if (p instanceof byte[]) {
				ps.setBytes(i + 1, (byte[]) p);
			} else {
				ps.setObject(i + 1, p);
			}
		}
	}

	/**
	 * Returns the number of affected rows, which the update-or-insert methods test for 0. SQL
	 * errors become runtime exceptions that carry the statement text.
	 */
	private static int fuehreUpdateAus(Connection c, String sql, Object... params) {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			setzeParameter(ps, params);
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(sql + ": " + e.getMessage(), e);
		}
	}

	private static String platzhalter(int anzahl) {
		// For example, 3 gives "?,?,?".
		return String.join(",", Collections.nCopies(anzahl, "?"));
	}

	private static int ermittleNaechsteId(Connection c, String tabelle, String spalte) throws SQLException {
		try (ResultSet rs = fuehreQueryAus(c, "SELECT MAX(" + spalte + ") FROM " + tabelle)) {
			// MAX over an empty table is NULL, which getInt reads as 0, so the first id is 1.
			return rs.next() ? rs.getInt(1) + 1 : 1;
		}
	}

	//// Client-Einstellungen

	public Client getClient() {
		return client;
	}

	/**
	 * Lädt die Client-Einstellungen; ist noch keine vorhanden, wird die Voreinstellung gespeichert.
	 */
	public void ladeOptionen() {
		// Only the row with the lowest ID is used.
		try (ResultSet rs = fuehreQueryAus(ilabClientConnection, "SELECT ID, NAME, EINSTELLUNGEN FROM CLIENTS ORDER BY ID FETCH FIRST ROW ONLY")) {
			Client c = new Client();
			if (rs.next()) {
				c.setId(rs.getInt(1));
				c.setName(rs.getString(2));
				c.setEinstellungen(ClientEinstellungen.vonJson(rs.getString(3)));
			}
			// With no row, or settings that parse to null, defaults with ID 1 are created and
			// saved.
			if (null == c.getEinstellungen()) {
				c.setId(1);
				c.setEinstellungen(new ClientEinstellungen());
				speichereClient(c, null);
			}
			client = c;
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public void speichereClient(Client geaendert, Client original) {
		String json = geaendert.getEinstellungen().zuJson();
		// Updates by the original's ID. When no row matched, or there is no original, it inserts,
		// so a deleted row is recreated.
		if (null == original || 0 == fuehreUpdateAus(ilabClientConnection, "UPDATE CLIENTS SET NAME=?, EINSTELLUNGEN=? WHERE ID=?",
				geaendert.getName(), json, original.getId())) {
			fuehreUpdateAus(ilabClientConnection, "INSERT INTO CLIENTS (ID, NAME, EINSTELLUNGEN) VALUES (?,?,?)", geaendert.getId(), geaendert.getName(), json);
		}
		client = geaendert;
	}

	/** Setzt die Client-Einstellungen auf die Voreinstellung zurück. */
	public void setzeEinstellungenZurueck() {
		// With all rows gone, ladeOptionen writes fresh defaults.
		fuehreUpdateAus(ilabClientConnection, "DELETE FROM CLIENTS");
		ladeOptionen();
	}

	/** Entfernt die bei Installation und Betrieb abgelegten Informationen (Anwendungsstatus, verwendete Java-Verzeichnisse). */
	public void entferneInstallationsinformationen() {
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM ANWENDUNGSSTATUS");
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM JAVAVERZEICHNIS");
	}

	//// Benutzer

	public User getUser() {
		return user;
	}

	public static User getUserStatic() {
		return null == instance ? null : instance.user;
	}

	public void switchUser(User neuerBenutzer) {
		user = neuerBenutzer;
		// Selects the default configuration again for the new user.
		waehleConfig(null);
	}

	public List<User> getAllUsers() {
		return users;
	}

	public void ladeBenutzer() {
		List<User> liste = new ArrayList<>();
		try (ResultSet rs = fuehreQueryAus(ilabClientConnection, "SELECT * FROM USERS ORDER BY USERID")) {
			while (rs.next()) {
				liste.add(User.vonResultSet(rs));
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
		users = liste;
		if (null != user) {
			// The current user is replaced by the freshly read row with the same USERID. If that
			// row is gone, the old object stays.
			user = liste.stream().filter(u -> u.getUserID() == user.getUserID()).findFirst().orElse(user);
		}
	}

	/**
	 * Speichert einen Benutzer ({@code original == null}: neu). Ein eingegebenes Kennwort wird nur als Hash abgelegt.
	 */
	public void speichereBenutzer(User geaendert, User original) {
		try {
			if (null == original) {
				// A new user gets MAX(USERID)+1, written into the passed object.
				geaendert.setUserID(ermittleNaechsteId(ilabClientConnection, "USERS", "USERID"));
			}
			if (!CommonHelpers.istNullOderLeer(geaendert.getPassword())) {
				// The hash covers "2", the id, name, login, password and params in that order, so
				// changing any of them changes the hash. The plain password is then cleared and
				// PASSWORD is stored empty.
				String daten = "2" + geaendert.getUserID() + geaendert.getName() + geaendert.getBenutzer() + geaendert.getPassword() + geaendert.getParams();
				geaendert.setHash(HASH_PREFIX_SHA256 + VerschluesselungHelper.computeHashString(daten, VerschluesselungHelper.HashAlgorithmus.SHA_256));
				geaendert.setPassword("");
			}
			// The value order suits both statements, with USERID last for the insert's column list
			// and for the WHERE clause of the update.
			Object[] werte = { geaendert.getBenutzer(), geaendert.getName(), geaendert.getPassword(), geaendert.getParams(), geaendert.getHash(),
					geaendert.getUserID() };
			if (null == original) {
				fuehreUpdateAus(ilabClientConnection, "INSERT INTO USERS (BENUTZER, NAME, PASSWORD, PARAMS, HASH, USERID) VALUES (?,?,?,?,?,?)", werte);
			} else {
				fuehreUpdateAus(ilabClientConnection, "UPDATE USERS SET BENUTZER=?, NAME=?, PASSWORD=?, PARAMS=?, HASH=? WHERE USERID=?", werte);
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
		ladeBenutzer();
		// If the edited user is the one logged in, the in-memory user is replaced as well.
		if (null != user && user.getUserID() == geaendert.getUserID()) {
			user = geaendert;
		}
	}

	public void loescheBenutzer(User benutzer) {
		if (null == benutzer) {
			return;
		}
		fuehreUpdateAus(ilabClientConnection, "DELETE FROM USERS WHERE USERID=?", benutzer.getUserID());
		ladeBenutzer();
	}

	/** Entfernt alle Benutzer außer dem Standard- und dem Demobenutzer. */
	public void entferneZusaetzlicheBenutzer() {
		// Keeps exactly the logins "default" and "~demo".
		fuehreUpdateAus(ilabClientConnection, "DELETE FROM USERS WHERE BENUTZER NOT IN (?,?)", "default", "~demo");
		ladeBenutzer();
	}

	//// Konfigurationen und Labore

	public void ladeAbrufkonfigurationen() {
		List<Config> liste = new ArrayList<>();
		try (ResultSet rs = fuehreQueryAus(ilabClientConnection, "SELECT ID, BENUTZER, CONFIGNAME, GRUPPE, ANZEIGENAME, EINSTELLUNGEN, VORGABEN FROM CONFIGS ORDER BY CONFIGNAME")) {
			while (rs.next()) {
				Config c = new Config();
				c.setId(rs.getInt(1));
				c.setBenutzer(rs.getString(2));
				c.setConfigname(rs.getString(3));
				c.setGruppe(rs.getString(4));
				c.setAnzeigename(rs.getString(5));
				String einstellungen = rs.getString(6);
				// Empty or missing settings JSON becomes default settings rather than null.
				c.setEinstellungen(CommonHelpers.istNullOderLeer(einstellungen) ? new ConfigEinstellungen() : ConfigEinstellungen.vonJson(einstellungen));
				c.setVorgabenJson(rs.getString(7));
				liste.add(c);
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
		configs = liste;
		// ohne bisherige Auswahl die Standardkonfiguration wählen
		String name = null == selectedConfig ? null : selectedConfig.getConfigname();
		selectedConfig = null;
		waehleConfig(name);
	}

	public List<Config> getAllConfigs() {
		return configs;
	}

	/** Konfigurationen, die der Benutzer sehen darf: die eigenen und die des Standardbenutzers. */
	public List<Config> getAllConfigs(User benutzer) {
		List<Config> liste = new ArrayList<>();
		for (Config c : configs) {
			// A null user sees every configuration.
			if (null == benutzer || istConfigFuerBenutzer(c, benutzer.getBenutzer())) {
				liste.add(c);
			}
		}
		return liste;
	}

	private static boolean istConfigFuerBenutzer(Config c, String benutzer) {
		boolean demo = "~demo".equals(benutzer);
		// A demo user sees only "~demo" configurations, and any other user sees none of those. A
		// non-demo user sees those of "default" and his own; for example, user "u1" sees the
		// configurations of "default" and "u1".
		return demo == "~demo".equals(c.getBenutzer()) && (demo || "default".equals(c.getBenutzer()) || c.getBenutzer().equals(benutzer));
	}

	/**
	 * Gültige Konfigurationen: mit Labor und ohne Demo-Konfigurationen (außer {@code mitDemo}).
	 */
	public List<Config> getValidConfigs(boolean mitDemo, boolean mitUngueltigen) {
		List<Config> liste = new ArrayList<>();
		for (Config c : configs) {
			// A configuration counts as valid when its login settings name a lab.
			boolean gueltig = null != c.getEinstellungen() && null != c.getEinstellungen().getAnmeldung()
					&& !CommonHelpers.istNullOderLeer(c.getEinstellungen().getAnmeldung().getLabor());
			if ((mitDemo || !"~demo".equals(c.getBenutzer())) && (mitUngueltigen || gueltig)) {
				liste.add(c);
			}
		}
		return liste;
	}

	public Config getUserConfigByName(String configname) {
		return getUserConfigByName(null == user ? null : user.getBenutzer(), configname);
	}

	public Config getUserConfigByName(String benutzer, String configname) {
		for (Config c : configs) {
			// The first match in name order wins, and a null user skips the visibility check.
			if (c.getConfigname().equals(configname) && (null == benutzer || istConfigFuerBenutzer(c, benutzer))) {
				return c;
			}
		}
		return null;
	}

	public Config getSelectedConfig() {
		return selectedConfig;
	}

	/**
	 * Wählt eine Konfiguration; {@code null} wählt die Standardkonfiguration (Argument -konfiguration oder die erste).
	 */
	public void waehleConfig(String configname) {
		// A name that is not visible to the current user leaves no selection.
		selectedConfig = null == configname ? findeDefaultConfig(null) : getUserConfigByName(configname);
	}

	public Config findeDefaultConfig(String configname) {
		// An explicit name comes first, then the -konfiguration argument. If that configuration is
		// not visible, it falls back to the first one the current user may see, or null.
		String name = null != configname ? configname : holeArgumentAlsString("konfiguration", null);
		if (null != name) {
			Config c = getUserConfigByName(name);
			if (null != c) {
				return c;
			}
		}
		List<Config> liste = getAllConfigs(user);
		return liste.isEmpty() ? null : liste.get(0);
	}

	public Config ermittleStandardKonfiguration() {
		return findeDefaultConfig(null);
	}

	public String holeConfigName() {
		return null == selectedConfig ? "" : entferneErstesRufzeichen(selectedConfig.getConfigname());
	}

	public static String entferneErstesRufzeichen(String configname) {
		// For example, "!Lab" becomes "Lab", the form under which reports store their
		// configuration name.
		return CommonHelpers.beginntMit('!', configname) ? configname.substring(1) : configname;
	}

	public void speichereConfig(Config geaendert, Config original) {
		speichereConfigOhneNeuLaden(geaendert, original);
		ladeAbrufkonfigurationen();
	}

	private void speichereConfigOhneNeuLaden(Config geaendert, Config original) {
		// Null settings are stored as NULL.
		String einstellungen = null == geaendert.getEinstellungen() ? null : geaendert.getEinstellungen().zuJson();
		try {
			if (null == original) {
				// A new configuration gets MAX(ID)+1, written into the passed object.
				geaendert.setId(ermittleNaechsteId(ilabClientConnection, "CONFIGS", "ID"));
				fuehreUpdateAus(ilabClientConnection,
						"INSERT INTO CONFIGS (ID, BENUTZER, CONFIGNAME, GRUPPE, ANZEIGENAME, EINSTELLUNGEN, VORGABEN) VALUES (?,?,?,?,?,?,?)",
						geaendert.getId(), geaendert.getBenutzer(), geaendert.getConfigname(), geaendert.getGruppe(), geaendert.getAnzeigename(),
						einstellungen, geaendert.getVorgabenJson());
			} else {
				fuehreUpdateAus(ilabClientConnection,
						"UPDATE CONFIGS SET BENUTZER=?, CONFIGNAME=?, GRUPPE=?, ANZEIGENAME=?, EINSTELLUNGEN=?, VORGABEN=? WHERE ID=?",
						geaendert.getBenutzer(), geaendert.getConfigname(), geaendert.getGruppe(), geaendert.getAnzeigename(), einstellungen,
						geaendert.getVorgabenJson(), original.getId());
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	/**
	 * Speichert geänderte (Schlüssel) gegenüber originalen (Wert) Konfigurationen; ein Schlüssel {@code null} löscht
	 * das Original, ein Wert {@code null} legt neu an.
	 */
	public void speichereConfigs(List<Map.Entry<Config, Config>> geaendertOriginal) {
		// Each entry runs as its own statement, and the reload happens once at the end.
		for (Map.Entry<Config, Config> e : geaendertOriginal) {
			if (null == e.getKey()) {
				if (null != e.getValue()) {
					fuehreUpdateAus(ilabClientConnection, "DELETE FROM CONFIGS WHERE ID=?", e.getValue().getId());
				}
			} else {
				speichereConfigOhneNeuLaden(e.getKey(), e.getValue());
			}
		}
		ladeAbrufkonfigurationen();
	}

	public void speichereConfigVorgaben(String vorgabenJson, Config config) {
		fuehreUpdateAus(ilabClientConnection, "UPDATE CONFIGS SET VORGABEN=? WHERE ID=?", vorgabenJson, config.getId());
		ladeAbrufkonfigurationen();
	}

	public void entferneAlleKonfigurationen() {
		fuehreUpdateAus(ilabClientConnection, "DELETE FROM CONFIGS");
		// Deleting all rows leaves nothing to load; the selection is also cleared explicitly
		// afterwards.
		ladeAbrufkonfigurationen();
		selectedConfig = null;
	}

	/** Datenupdates setzen eine Konfiguration mit Labor voraus (keine Demo-Konfiguration). */
	public static boolean pruefeObDatenupdateMoeglich(Config config) {
		// Needs a non-demo configuration whose login settings name a lab.
		return null != config && !"~demo".equals(config.getBenutzer()) && null != config.getEinstellungen()
				&& null != config.getEinstellungen().getAnmeldung() && !CommonHelpers.istNullOderLeer(config.getEinstellungen().getAnmeldung().getLabor());
	}

	public List<Config> ermittleConfigsFuerUpdate() {
		List<Config> liste = new ArrayList<>();
		for (Config c : configs) {
			if (pruefeObDatenupdateMoeglich(c)) {
				liste.add(c);
			}
		}
		return liste;
	}

	/** Die für Software- und Datenupdates eingestellte Konfiguration, sonst die erste mögliche. */
	public Config ermittleConfigFuerUpdate() {
		List<Config> liste = ermittleConfigsFuerUpdate();
		ClientEinstellungen ce = client.getEinstellungen();
		for (Config c : liste) {
			// Both the configured name and the owner must match. If the settings give neither,
			// nothing matches and the first candidate is used.
			if (c.getConfigname().equals(ce.getUpdateConfigName()) && c.getBenutzer().equals(ce.getUpdateConfigBenutzer())) {
				return c;
			}
		}
		return liste.isEmpty() ? null : liste.get(0);
	}

	public List<String> ermittleLabIdsKonfiguriert() {
		// Distinct lab ids in configuration order, without duplicates.
		List<String> labIds = new ArrayList<>();
		for (Config c : configs) {
			if (null != c.getEinstellungen() && null != c.getEinstellungen().getAnmeldung()) {
				String labId = c.getEinstellungen().getAnmeldung().getLabor();
				if (!CommonHelpers.istNullOderLeer(labId) && !labIds.contains(labId)) {
					labIds.add(labId);
				}
			}
		}
		return labIds;
	}

	public Labordefinition getLabordefinition(String labId) {
		return labordefinitionVerwaltung.getLabordefinition(labId).orElse(null);
	}

	public Labordefinition getLabordefinitionOderDefault(String labId) {
		// An unknown lab gets a new definition built from the id alone.
		return labordefinitionVerwaltung.getLabordefinition(labId).orElseGet(() -> new Labordefinition(labId));
	}

	public Labordefinition ermittleLabordefinition(Config config) {
		return null == config ? null : getLabordefinition(config.getEinstellungen().getAnmeldung().getLabor());
	}

	public void leereLabordefinitionCache() {
		labordefinitionVerwaltung.leereCache();
	}

	//// Befunde

	/**
	 * Speichert einen Befund (neu oder ersetzt den mit gleicher GUID); ohne GUID erhält er eine neue.
	 */
	public void archiviereBefund(Befund b) {
		// A report without a GUID gets a random UUID, written into the passed object.
		if (CommonHelpers.istNullOderLeer(b.getGuid())) {
			b.setGuid(UUID.randomUUID().toString());
		}
		// Delete then insert replaces a report with the same GUID as a whole.
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM BEFUNDE WHERE GUID=?", b.getGuid());
		// 29 columns and 29 placeholders; the values must stay in column order. A missing arrival
		// time becomes now, a missing status becomes NEW, and missing dates become 0001-01-01.
		fuehreUpdateAus(ilabDbConnection, "INSERT INTO BEFUNDE (GUID, NACHNAME, VORNAME, GEBURTSDATUM, EINGANGSZEITPUNKT, ARCHIV_GUID, GRENZWERTINDIKATOR,"
				+ " ANFORDERUNGSID, AUFTRAGSNUMMERLABOR, BERICHTART, EINSENDER, LANR, LAB_ID, LDT, CONFIGNAME, BENUTZER, GUIDABRUF, TEMPORAER,"
				+ " DATEINAME, BEFUNDART, FORMAT, STATUS, ILABINFO, ABNAHMEDATUM, EINGANGSDATUMLABOR, BERICHTSDATUM, LOESCHEN, PAP, BENUTZERFELD)"
				+ " VALUES (" + platzhalter(29) + ")",
				b.getGuid(), b.getNachname(), b.getVorname(), datumOderLeer(b.getGeburtsdatum()),
				new Timestamp(null == b.getEingangszeitpunkt() ? System.currentTimeMillis() : b.getEingangszeitpunkt().getTime()), b.getArchivGUID(),
				b.getGrenzwertindikator(), b.getAnforderungsID(), b.getAuftragsnummerLabor(), b.getBerichtart(), b.getEinsender(), b.getLanr(),
				CommonHelpers.leerWennNull(b.getLaborID()), b.getLdt(), CommonHelpers.leerWennNull(b.getConfigname()),
				CommonHelpers.leerWennNull(b.getBenutzer()), b.getAbrufGUID(), null != b.getTemporaer() && b.getTemporaer(), b.getDateiname(),
				b.getBefundart(), b.getFormat(), null == b.getStatus() ? Befund.STATUS_NEU : b.getStatus(),
				null == b.getILabInfo() ? null : b.getILabInfo().zuJson(), datumOderLeer(b.getAbnahmedatum()), datumOderLeer(b.getEingangsdatumlabor()),
				datumOderLeer(b.getBerichtsdatum()), b.isLoeschen(), CommonHelpers.leerWennNull(b.getPap()), CommonHelpers.leerWennNull(b.getBenutzerfeld()));
	}

	/** Ein fehlendes Datum wird wie in den Update-Schritten als 01.01.0001 abgelegt. */
	private static java.sql.Date datumOderLeer(Date datum) {
		return null == datum ? java.sql.Date.valueOf("0001-01-01") : new java.sql.Date(datum.getTime());
	}

	public String ladeBefundLdt(String guid) {
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT LDT FROM BEFUNDE WHERE GUID=?", guid)) {
			// Null if no report has this GUID.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public Integer ermittleBefundstatus(String guid) {
		// Returns an Integer, so a missing report gives null rather than 0.
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT STATUS FROM BEFUNDE WHERE GUID=?", guid)) {
			return rs.next() ? rs.getInt(1) : null;
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public void speichereBefundstatus(String guid, Integer status) {
		fuehreUpdateAus(ilabDbConnection, "UPDATE BEFUNDE SET STATUS=? WHERE GUID=?", status, guid);
	}

	/** Nimmt einen als entfernt markierten Befund wieder in die Liste auf. */
	public void stelleBefundWiederHer(String guid) {
		// BitsEntfernen is a database function that takes the status and the bits to clear.
		fuehreUpdateAus(ilabDbConnection, "UPDATE BEFUNDE SET STATUS=BitsEntfernen(STATUS, ?) WHERE GUID=?", Befund.STATUS_ENTFERNT, guid);
	}

	/** Setzt den Status der Befunde aus einer Datei eines Abrufs. */
	public void aktualisiereBefundstatus(String guidAbruf, String dateiname, int status) {
		fuehreUpdateAus(ilabDbConnection, "UPDATE BEFUNDE SET STATUS=? WHERE GUIDABRUF=? AND DATEINAME=?", status, guidAbruf, dateiname);
	}

	/** Übernimmt die in der Befundliste geänderten Status und Namen. */
	public void aktualisiereBefund(BefundeAktualisierenNachricht nachricht) {
		for (BefundeAktualisierenNachricht.Befundaenderung aenderung : nachricht.getBefundaenderungen()) {
			// Each field is written only when a new value is present.
			if (null != aenderung.getStatusNeu()) {
				speichereBefundstatus(aenderung.getGuidBefund(), aenderung.getStatusNeu());
			}
			if (null != aenderung.getNachnameNeu()) {
				fuehreUpdateAus(ilabDbConnection, "UPDATE BEFUNDE SET NACHNAME=? WHERE GUID=?", aenderung.getNachnameNeu(), aenderung.getGuidBefund());
			}
			if (null != aenderung.getVornameNeu()) {
				fuehreUpdateAus(ilabDbConnection, "UPDATE BEFUNDE SET VORNAME=? WHERE GUID=?", aenderung.getVornameNeu(), aenderung.getGuidBefund());
			}
		}
		// The GUI is told after a delay, from a background thread.
		if (nachricht.isBefundlisteVeraendert()) {
			sendeNeueBefundeVorhandenNachrichtSpaeter();
		}
	}

	/** Entfernt die Befunde eines fehlgeschlagenen Abrufs. */
	public void entferneFehlerhafteBefunde(String guidAbruf) {
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM BEFUNDE WHERE GUIDABRUF=?", guidAbruf);
	}

	public void befundarchivLeeren() {
		// Requests go first, since they refer to reports through BEFUND_ID.
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM NACHFORDERUNGEN");
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM BEFUNDE");
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM CONFIGEINGANG");
	}

	public void unterbrecheLadeBefundliste() {
		ladeBefundlisteUnterbrechen = true;
	}

	/**
	 * Lädt die Befunde zum Filter, neueste zuerst; {@code anzahlMaximal <= 0} ohne Begrenzung. Hat der Filter ein
	 * Maximum, kommt eine Zeile mehr (Probezeile): so erkennt der Aufrufer, dass es mehr Befunde gibt.
	 */
	public synchronized List<Befund> ladeBefundliste(Befundfilter filter, int anzahlMaximal) throws SQLException {
		// The stop flag is reset at the start, so a stop request affects only a load that is
		// already running.
		ladeBefundlisteUnterbrechen = false;
		List<Object> parameter = new ArrayList<>();
		// Starting with 1=1 lets every condition be appended with " AND".
		StringBuilder where = new StringBuilder(" WHERE 1=1");
		// A copy is taken, since the names are rewritten below.
		List<String> namen = new ArrayList<>(null == filter.getConfigNamen() ? List.of() : filter.getConfigNamen());
		if (!filter.isOhneConfigFilter()) {
			// With no names given, the names of the filter's configurations are used instead.
			if (namen.isEmpty() && null != filter.getConfigs()) {
				filter.getConfigs().forEach(c -> namen.add(c.getConfigname()));
			}
			// Befunde tragen den Konfigurationsnamen ohne führendes '!'
			namen.replaceAll(Datastore::entferneErstesRufzeichen);
			// With a configuration filter but no names nothing can match, so an empty list is
			// returned without querying.
			if (namen.isEmpty()) {
				return new ArrayList<>();
			}
			where.append(" AND B.CONFIGNAME IN (").append(platzhalter(namen.size())).append(')');
			parameter.addAll(namen);
		}
		if (null != filter.getBefundGuids() && !filter.getBefundGuids().isEmpty()) {
			where.append(" AND B.GUID IN (").append(platzhalter(filter.getBefundGuids().size())).append(')');
			parameter.addAll(filter.getBefundGuids());
		}
		if (!filter.isAuchTemporaereBefunde()) {
			where.append(" AND B.TEMPORAER=FALSE");
		}
		if (!CommonHelpers.istNullOderLeer(filter.getGuidAbruf())) {
			where.append(" AND B.GUIDABRUF=?");
			parameter.add(filter.getGuidAbruf());
		}
		// Name and text searches use the upper-case U_ columns; see fuegeLikeHinzu.
		fuegeLikeHinzu(where, parameter, "B.U_NACHNAME", filter.getNachname());
		fuegeLikeHinzu(where, parameter, "B.U_VORNAME", filter.getVorname());
		fuegeLikeHinzu(where, parameter, "B.U_AUFTRAGSNUMMERLABOR", filter.getAuftrag());
		fuegeLikeHinzu(where, parameter, "B.U_ANFORDERUNGSID", filter.getAnforderungsID());
		fuegeLikeHinzu(where, parameter, "B.U_EINSENDER", filter.getEinsender());
		fuegeLikeHinzu(where, parameter, "B.U_BENUTZERFELD", filter.getBenutzerfeld());
		if (!CommonHelpers.istNullOderLeer(filter.getLanr())) {
			where.append(" AND B.LANR=?");
			parameter.add(filter.getLanr());
		}
		if (null != filter.getGeburtsdatum()) {
			where.append(" AND B.GEBURTSDATUM=?");
			// Only the date part of the birth date is compared.
			parameter.add(new java.sql.Date(filter.getGeburtsdatum().getTime()));
		}
		if (filter.isNurAuffaelligeBefunde()) {
			where.append(" AND B.GRENZWERTINDIKATOR IS NOT NULL AND B.GRENZWERTINDIKATOR<>''");
		}
		Suchparameter.Befundtyp befundtyp = filter.getBefundtyp();
		if (null != befundtyp && befundtyp.getWert() > 0) {
			// Type "SO" selects every report type other than FA, LG and MI, and any other short
			// name must match exactly. A value of 0 means no type filter.
			if ("SO".equals(befundtyp.getNameKurz())) {
				where.append(" AND B.BERICHTART NOT IN ('FA','LG','MI')");
			} else {
				where.append(" AND B.BERICHTART=?");
				parameter.add(befundtyp.getNameKurz());
			}
		}
		Suchparameter.Befundart befundart = filter.getBefundart();
		if (null != befundart && befundart.getWert() > 0) {
			where.append(" AND B.BEFUNDART=?");
			parameter.add(befundart.getNameKurz());
		}
		BefundeZeitfilter zeitfilter = filter.getZeitfilter();
		// The subquery takes the configuration names a second time, so the parameters stay in the
		// same order as their "?" markers.
		if (null != zeitfilter && BefundeZeitfilter.Typ.SEIT_LETZTEM_ABRUF == zeitfilter.getTyp() && null == zeitfilter.getDatumVon()) {
			// seit dem letzten Abruf: ab dem neuesten Eingang der Konfigurationen
			where.append(" AND B.EINGANGSZEITPUNKT>=(SELECT MAX(L.EINGANGSZEITPUNKT) FROM BEFUNDE L WHERE L.TEMPORAER=FALSE");
			if (!filter.isOhneConfigFilter()) {
				where.append(" AND L.CONFIGNAME IN (").append(platzhalter(namen.size())).append(')');
				parameter.addAll(namen);
			}
			where.append(')');
		}
		// Explicit bounds apply for every type except ALL. The start is inclusive and the end is
		// exclusive.
		if (null != zeitfilter && BefundeZeitfilter.Typ.ALLE != zeitfilter.getTyp()) {
			if (null != zeitfilter.getDatumVon()) {
				where.append(" AND B.EINGANGSZEITPUNKT>=?");
				parameter.add(new Timestamp(zeitfilter.getDatumVon().getTime()));
			}
			if (null != zeitfilter.getDatumBis()) {
				where.append(" AND B.EINGANGSZEITPUNKT<?");
				parameter.add(new Timestamp(zeitfilter.getDatumBis().getTime()));
			}
		}
		if (!CommonHelpers.istNullOderLeer(filter.getInhaltWert())) {
			String feld = INHALT_FELDKENNUNG.get(filter.getInhaltArt());
			String wert = Pattern.quote(filter.getInhaltWert());
			where.append(" AND RegexpFind(B.LDT, ?)");
			// With a known field, the regex looks for a line of three digits, the field code and
			// then the quoted value anywhere on that line. For example, field 8410 and "K+" give
			// (?im)^\d{3}8410.*\QK+\E. Unknown kinds search the whole text, ignoring case.
			parameter.add(null == feld ? "(?i)" + wert : "(?im)^\\d{3}" + feld + ".*" + wert);
		}
		// A marking of 0 means none of the eight category bits is set, and a positive value
		// requires that category's bit. Negative values skip this filter.
		if (filter.getMarkierung() == 0) {
			where.append(" AND BitUnd(B.STATUS, ?)=0");
			parameter.add(Befund.STATUS_KATEGORIE_1 | Befund.STATUS_KATEGORIE_2 | Befund.STATUS_KATEGORIE_3 | Befund.STATUS_KATEGORIE_4
					| Befund.STATUS_KATEGORIE_5 | Befund.STATUS_KATEGORIE_6 | Befund.STATUS_KATEGORIE_7 | Befund.STATUS_KATEGORIE_8);
		} else if (filter.getMarkierung() > 0) {
			where.append(" AND BitUnd(B.STATUS, ?)<>0");
			parameter.add(Befund.ermittleBitwertVonKategorie(filter.getMarkierung()));
		}
		where.append(filter.isNurEntfernteBefunde() ? " AND BitUnd(B.STATUS, ?)<>0" : " AND BitUnd(B.STATUS, ?)=0");
		// Removed reports are listed only when asked for; otherwise they are excluded.
		parameter.add(Befund.STATUS_ENTFERNT);
		// Keeps a report unless a newer, not removed report with the same request id, lab and
		// configuration exists. Reports without a request id always stay.
		if (filter.isNurAktuelleVersion()) {
			// nur der neueste Befund je Anforderung; Endbefunde und Nachforderungen auf Wunsch immer
			where.append(" AND (B.ANFORDERUNGSID IS NULL OR B.ANFORDERUNGSID='' OR NOT EXISTS (SELECT 1 FROM BEFUNDE N WHERE N.U_ANFORDERUNGSID=B.U_ANFORDERUNGSID AND N.ANFORDERUNGSID=B.ANFORDERUNGSID"
					+ " AND N.LAB_ID=B.LAB_ID AND N.CONFIGNAME=B.CONFIGNAME AND N.EINGANGSZEITPUNKT>B.EINGANGSZEITPUNKT AND BitUnd(N.STATUS, ?)=0)");
			parameter.add(Befund.STATUS_ENTFERNT);
			if (filter.isEndbefundeUndNachforderungenImmerAnzeigen()) {
				where.append(" OR B.BEFUNDART IN ('E','N')");
			}
			where.append(')');
		}
		// A positive argument overrides the filter's own limit.
		int anzahl = anzahlMaximal > 0 ? anzahlMaximal : filter.getAnzahlErgebnisseMaximal();
		String sql = "SELECT B.*, (SELECT COUNT(*) FROM NACHFORDERUNGEN NF WHERE NF.BEFUND_ID=B.GUID) AS ANZAHL_NACHFORDERUNGEN FROM BEFUNDE B" + where
				+ " ORDER BY B.EINGANGSZEITPUNKT DESC" + (anzahl > 0 ? " FETCH FIRST ? ROWS ONLY" : "");
		if (anzahl > 0) {
			// One extra row is fetched only when the filter itself sets a limit. With a filter
			// limit of 100, for example, 101 rows are fetched; an argument limit with no filter
			// limit fetches exactly that many.
			parameter.add(filter.getAnzahlErgebnisseMaximal() > 0 ? anzahl + 1 : anzahl);
		}
		List<Befund> befunde = new ArrayList<>();
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, sql, parameter.toArray())) {
			// The stop flag is checked before each row, so an interrupted load returns the rows
			// read so far.
			while (!ladeBefundlisteUnterbrechen && rs.next()) {
				befunde.add(Befund.vonResultSet(rs, filter.getLdtInhaltModus()));
			}
		}
		return befunde;
	}

	private static void fuegeLikeHinzu(StringBuilder where, List<Object> parameter, String spalte, String wert) {
		if (!CommonHelpers.istNullOderLeer(wert)) {
			where.append(" AND ").append(spalte).append(" LIKE ?");
			// Upper-cases with German rules, turns "*" into the SQL wildcard and appends "%". For
			// example, "mü*er" becomes "MÜ%ER%", which matches "MÜLLER".
			parameter.add(wert.toUpperCase(Locale.GERMAN).replace('*', '%') + '%');
		}
	}

	public List<Befund> holeBefundeAusAbruf(String guidAbruf, Befund.LdtInhaltModus modus) throws SQLException {
		// Returns every report of the fetch, temporary ones included, whatever its configuration.
		Befundfilter filter = new Befundfilter();
		filter.setGuidAbruf(guidAbruf);
		filter.setOhneConfigFilter(true);
		filter.setAuchTemporaereBefunde(true);
		filter.setLdtInhaltModus(modus);
		return ladeBefundliste(filter, -1);
	}

	/** Die Anforderung (Auftrag) zum Befund: Befundart VA mit gleicher Anforderungs-ID. */
	public synchronized Befund holeAnforderung(Befund befund, Befund.LdtInhaltModus modus) {
		// Returns the newest VA entry with the same request id and lab.
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection,
				"SELECT * FROM BEFUNDE WHERE BEFUNDART=? AND ANFORDERUNGSID=? AND LAB_ID=? ORDER BY EINGANGSZEITPUNKT DESC FETCH FIRST ROW ONLY",
				Befund.BEFUNDART_VAUFTRAG, befund.getAnforderungsID(), befund.getLaborID())) {
			return rs.next() ? Befund.vonResultSet(rs, modus) : null;
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public boolean pruefeObAnforderungVorhanden(Befund befund) {
		// A report without a request id, or a VA report itself, never counts as having one.
		return !CommonHelpers.istNullOderLeer(befund.getAnforderungsID()) && !Befund.BEFUNDART_VAUFTRAG.equals(befund.getBefundart())
				&& null != holeAnforderung(befund, Befund.LdtInhaltModus.NIE_AUSLESEN);
	}

	/**
	 * Kumulativansicht: die Befunde desselben Patienten und Auftrags seit dem letzten End- oder Vorbefund vor diesem Befund.
	 */
	public List<Befund> ermittleBefundeSeitEndOderVorbefundFuerKumulativansicht(Befund befund) throws SQLException {
		// The patient and order key shared by both queries. Names are compared in upper case, and
		// removed reports are ignored.
		String patient = "U_NACHNAME=? AND U_VORNAME=? AND GEBURTSDATUM=? AND LAB_ID=? AND AUFTRAGSNUMMERLABOR=? AND BitUnd(STATUS, ?)=0";
		Object[] patientWerte = { CommonHelpers.leerWennNull(befund.getNachname()).toUpperCase(Locale.GERMAN),
				CommonHelpers.leerWennNull(befund.getVorname()).toUpperCase(Locale.GERMAN), datumOderLeer(befund.getGeburtsdatum()), befund.getLaborID(),
				CommonHelpers.leerWennNull(befund.getAuftragsnummerLabor()), Befund.STATUS_ENTFERNT };
		Timestamp eingang = new Timestamp(befund.getEingangszeitpunkt().getTime());
		// If no earlier final or preliminary report exists, the range starts at epoch 0, so every
		// earlier report is included.
		Timestamp seit = new Timestamp(0);
		List<Object> werte = new ArrayList<>(List.of(patientWerte));
		werte.add(eingang);
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT MAX(EINGANGSZEITPUNKT) FROM BEFUNDE WHERE " + patient
				+ " AND EINGANGSZEITPUNKT<? AND BEFUNDART IN ('E','V')", werte.toArray())) {
			if (rs.next() && null != rs.getTimestamp(1)) {
				seit = rs.getTimestamp(1);
			}
		}
		werte = new ArrayList<>(List.of(patientWerte));
		// Both bounds are inclusive, so the last E or V report before this one and the current
		// report are both part of the result.
		werte.add(seit);
		werte.add(eingang);
		List<Befund> befunde = new ArrayList<>();
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT * FROM BEFUNDE WHERE " + patient
				+ " AND EINGANGSZEITPUNKT>=? AND EINGANGSZEITPUNKT<=? ORDER BY EINGANGSZEITPUNKT", werte.toArray())) {
			while (rs.next()) {
				befunde.add(Befund.vonResultSet(rs, Befund.LdtInhaltModus.SOFORT_AUSLESEN));
			}
		}
		return befunde;
	}

	/**
	 * Kumulativansicht: je Auftrag des Patienten der neueste Befund, höchstens {@code anzahlMax}, neueste zuerst.
	 */
	public List<Befund> ermittleNeuestenBefundJeAuftragFuerKumulativansicht(String nachname, String vorname, Date geburtsdatum, Integer anzahlMax)
			throws SQLException {
		Map<String, Befund> jeAuftrag = new LinkedHashMap<>();
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT * FROM BEFUNDE WHERE U_NACHNAME=? AND U_VORNAME=? AND GEBURTSDATUM=?"
				+ " AND TEMPORAER=FALSE AND BitUnd(STATUS, ?)=0 AND BEFUNDART<>? ORDER BY EINGANGSZEITPUNKT DESC",
				CommonHelpers.leerWennNull(nachname).toUpperCase(Locale.GERMAN), CommonHelpers.leerWennNull(vorname).toUpperCase(Locale.GERMAN),
				datumOderLeer(geburtsdatum), Befund.STATUS_ENTFERNT, Befund.BEFUNDART_VAUFTRAG)) {
			// Rows come newest first, so putIfAbsent keeps the newest report for each lab and
			// order number. Reading stops once anzahlMax orders have been collected.
			while (rs.next() && (null == anzahlMax || jeAuftrag.size() < anzahlMax)) {
				Befund b = Befund.vonResultSet(rs, Befund.LdtInhaltModus.SOFORT_AUSLESEN);
				// The key is the lab id and the order number joined by a newline, for example
				// "L1\nA42".
				jeAuftrag.putIfAbsent(b.getLaborID() + '\n' + b.getAuftragsnummerLabor(), b);
			}
		}
		return new ArrayList<>(jeAuftrag.values());
	}

	//// Abrufe und Abrufprotokoll

	public void speichereAbrufinformationen(Abrufprotokoll ap) {
		// Delete then insert replaces a fetch with the same GUID.
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM ABRUFE WHERE GUID=?", ap.getGuid());
		// A missing time becomes now, and a missing type is stored as -1.
		fuehreUpdateAus(ilabDbConnection, "INSERT INTO ABRUFE (GUID, CONFIGNAME, BENUTZER, ZEITPUNKT, ANZAHLBEFUNDE, ANZAHLDATEIEN, STATUS, TEMPORAER,"
				+ " AUTOMATISCH, IMPORTIERT, LOESCHEN, TYP) VALUES (" + platzhalter(12) + ")", ap.getGuid(), CommonHelpers.leerWennNull(ap.getConfigname()),
				CommonHelpers.leerWennNull(ap.getBenutzer()), null == ap.getZeitpunkt() ? new Timestamp(System.currentTimeMillis()) : ap.getZeitpunkt(),
				ap.getAnzahlBefunde(), ap.getAnzahlDateien(), ap.getStatus(), ap.isTemporaer(), ap.isAutomatisch(), ap.isImportiert(), ap.isLoeschen(),
				null == ap.getTyp() ? -1 : ap.getTyp().getTypInt());
	}

	public void protokolliereAbruf(String guidAbruf, String informationen) {
		fuehreUpdateAus(ilabDbConnection, "INSERT INTO ABRUFPROTOKOLL (ABRUF_GUID, ZEITPUNKT, INFORMATIONEN) VALUES (?,?,?)", CommonHelpers.leerWennNull(guidAbruf),
				new Timestamp(System.currentTimeMillis()), informationen);
	}

	public Abrufprotokoll holeAbruf(String guid) throws SQLException {
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT * FROM ABRUFE WHERE GUID=?", guid)) {
			return Abrufprotokoll.vonResultSet(rs);
		}
	}

	public Abrufprotokoll holeLetztenAutomatischenAbruf() {
		try (ResultSet rs = fuehreQueryAus(ilabDbConnection, "SELECT * FROM ABRUFE WHERE AUTOMATISCH=TRUE ORDER BY ZEITPUNKT DESC FETCH FIRST ROW ONLY")) {
			return Abrufprotokoll.vonResultSet(rs);
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	/** Entfernt temporäre Abrufe (Vorschau) samt ihren Befunden. */
	public void entferneTemporaerenAbruf() {
		// Reports first, then protocol lines, then the fetches. The protocol delete needs the
		// fetch rows to still exist for its subquery.
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM BEFUNDE WHERE TEMPORAER=TRUE");
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM ABRUFPROTOKOLL WHERE ABRUF_GUID IN (SELECT GUID FROM ABRUFE WHERE TEMPORAER=TRUE)");
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM ABRUFE WHERE TEMPORAER=TRUE");
	}

	/** Entfernt die beim Programmende zu löschenden Befunde (Demo, temporärer Import) samt Nachforderungen und Abrufen. */
	private void entferneBefundeZumLoeschenBeimBeenden() {
		// Requests are found through the reports that are about to be deleted, so they must go
		// first.
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM NACHFORDERUNGEN WHERE BEFUND_ID IN (SELECT GUID FROM BEFUNDE WHERE LOESCHEN=?)", true);
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM BEFUNDE WHERE LOESCHEN=?", true);
		entferneGuidWennKeineBefundeVorhanden();
	}

	/** Entfernt Abrufe ohne Befunde, die zum Löschen markiert sind. */
	public void entferneGuidWennKeineBefundeVorhanden() {
		// Protocol lines go before their fetch rows, because their subquery reads ABRUFE.
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM ABRUFPROTOKOLL WHERE ABRUF_GUID IN (SELECT A.GUID FROM ABRUFE A WHERE A.LOESCHEN=TRUE"
				+ " AND NOT EXISTS (SELECT 1 FROM BEFUNDE B WHERE B.GUIDABRUF=A.GUID))");
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM ABRUFE WHERE LOESCHEN=TRUE AND NOT EXISTS (SELECT 1 FROM BEFUNDE B WHERE B.GUIDABRUF=ABRUFE.GUID)");
	}

	public void entferneAbrufprotokolle() {
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM ABRUFPROTOKOLL");
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM ABRUFE");
	}

	//// Treffer (Trefferliste)

	public synchronized void addHit(Hit hit) {
		hits.add(hit);
	}

	public synchronized void clearHits() {
		hits.clear();
	}

	public synchronized List<Hit> getAllHits() {
		// Returns a copy, so callers can iterate while hits change.
		return new ArrayList<>(hits);
	}

	//// Nachrichten

	// Auf dem Slave laufen die Nachrichten in eigenen Threads über die gemeinsame Verbindung: synchronized wie
	// ladeBefundliste, sonst macht ihr Autocommit die CLOB-Locatoren (LDT) einer laufenden Abfrage ungültig.
	public synchronized void speichereNachricht(Nachricht n) {
		// The time comes from the database's CURRENT_TIMESTAMP, the same clock
		// pruefeAufNeueNachrichten compares against. The body is stored as UTF-8 bytes.
		fuehreUpdateAus(ilabDbConnection, "INSERT INTO NACHRICHTEN (GUID, ZEITPUNKT, SENDER, EMPFAENGER, NACHRICHT, STATUS, TYP) VALUES (?,CURRENT_TIMESTAMP,?,?,?,?,?)",
				n.getGuid(), JsonHelper.konvertiereObjektZuJson(n.getSender()), JsonHelper.konvertiereObjektZuJson(n.getEmpfaenger()),
				n.zuJson().getBytes(StandardCharsets.UTF_8), n.getStatus(), n.getNachrichtentyp().name());
	}

	public synchronized Nachricht holeNachricht(String guid) {
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT NACHRICHT, TYP FROM NACHRICHTEN WHERE GUID=?", guid)) {
			// Null if no message has this GUID. Any error, including a parse error, becomes a
			// runtime exception.
			return rs.next() ? Nachricht.vonJson(new String(rs.getBytes(1), StandardCharsets.UTF_8), rs.getString(2)) : null;
		} catch (Exception e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	/**
	 * Liefert die GUIDs der seit der letzten Prüfung gespeicherten Nachrichten (Slave); die erste Prüfung setzt nur den
	 * Ausgangspunkt.
	 */
	public synchronized List<String> pruefeAufNeueNachrichten() {
		List<String> guids = new ArrayList<>();
		try {
			// The first call reads the database's current time as the starting point, releases any
			// waiting threads and reports nothing.
			if (null == nachrichtenGeprueftBis) {
				try (ResultSet rs = fuehreQueryAus(ilabDbConnection, "SELECT CURRENT_TIMESTAMP FROM SYSIBM.SYSDUMMY1")) {
					rs.next();
					nachrichtenGeprueftBis = rs.getTimestamp(1);
				}
				nachrichtenpruefungInitialisiert.countDown();
				return guids;
			}
			// Only messages strictly after the last seen time are returned. The mark moves to each
			// row's time, so each message is reported once.
			try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT GUID, ZEITPUNKT FROM NACHRICHTEN WHERE ZEITPUNKT>? ORDER BY ZEITPUNKT",
					nachrichtenGeprueftBis)) {
				while (rs.next()) {
					guids.add(rs.getString(1));
					nachrichtenGeprueftBis = rs.getTimestamp(2);
				}
			}
		} catch (SQLException e) {
			LOG.error(e);
		}
		return guids;
	}

	public synchronized void entferneAlteNachrichten(int minuten) {
		// For example, 30 minutes removes messages older than 1,800,000 ms before now. The long
		// literal keeps the product from overflowing int.
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM NACHRICHTEN WHERE ZEITPUNKT<?", new Timestamp(System.currentTimeMillis() - minuten * 60_000L));
	}

	public void entferneAlleNachrichten() {
		fuehreUpdateAus(ilabDbConnection, "DELETE FROM NACHRICHTEN");
	}

	/** Benachrichtigt die Oberfläche(n) verzögert, dass sich die Befundliste geändert hat. */
	public void sendeNeueBefundeVorhandenNachrichtSpaeter() {
		// The one-second delay runs in a daemon thread, so it neither blocks the caller nor keeps
		// the process alive. An interrupt drops the message.
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			BefundeAktualisierenNachricht n = new BefundeAktualisierenNachricht();
			n.setBefundlisteVeraendert(true);
			n.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
			DatastoreNachrichtenEmpfaenger.sendeNachricht(n);
		}, "NeueBefundeVorhanden");
		t.setDaemon(true);
		t.start();
	}

	//// Anwendungsstatus, Nachforderungen, Java-Verzeichnisse

	public Anwendungsstatus ladeAnwendungsstatus(AnwendungsstatusSchluessel schluessel) {
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT SCHLUESSEL, ZEITPUNKT, WERT FROM ANWENDUNGSSTATUS WHERE SCHLUESSEL=?",
				schluessel.name())) {
			// Null if the key has no row.
			if (!rs.next()) {
				return null;
			}
			Anwendungsstatus status = new Anwendungsstatus();
			status.setSchluessel(rs.getString(1));
			status.setZeitpunkt(rs.getTimestamp(2).toInstant());
			status.setWert(rs.getString(3));
			return status;
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public void speichereAnwendungsstatus(AnwendungsstatusSchluessel schluessel, String wert) {
		Timestamp jetzt = new Timestamp(System.currentTimeMillis());
		// Updates first and inserts when no row matched.
		if (0 == fuehreUpdateAus(ilabDbConnection, "UPDATE ANWENDUNGSSTATUS SET ZEITPUNKT=?, WERT=? WHERE SCHLUESSEL=?", jetzt, wert, schluessel.name())) {
			fuehreUpdateAus(ilabDbConnection, "INSERT INTO ANWENDUNGSSTATUS (SCHLUESSEL,ZEITPUNKT,WERT) VALUES (?,?,?)", schluessel.name(), jetzt, wert);
		}
	}

	public void fuegeNachforderungEin(Nachforderung nachforderung) throws Datenbankausnahme {
		try (PreparedStatement ps = ilabDbConnection.prepareStatement("INSERT INTO NACHFORDERUNGEN (ID, BEFUND_ID, ZEITSTEMPEL, INHALT) VALUES (?,?,?,?)")) {
			// A missing time stamp becomes now.
			setzeParameter(ps, nachforderung.getId(), nachforderung.getBefundId(),
					null == nachforderung.getZeitstempel() ? Instant.now() : nachforderung.getZeitstempel(), nachforderung.getInhaltJson());
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new Datenbankausnahme(new I18nMeldung(I18nKey.FEHLER_DATENBANK_LADEN), e);
		}
	}

	public List<Nachforderung> ladeNachforderungen(String befundGuid) throws Datenbankausnahme {
		List<Nachforderung> liste = new ArrayList<>();
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection,
				"SELECT ID, BEFUND_ID, ZEITSTEMPEL, INHALT FROM NACHFORDERUNGEN WHERE BEFUND_ID=? ORDER BY ZEITSTEMPEL", befundGuid)) {
			while (rs.next()) {
				Nachforderung n = new Nachforderung();
				n.setId(rs.getString(1));
				n.setBefundId(rs.getString(2));
				n.setZeitstempel(rs.getTimestamp(3).toInstant());
				n.setInhaltJson(rs.getString(4));
				liste.add(n);
			}
		} catch (SQLException e) {
			throw new Datenbankausnahme(new I18nMeldung(I18nKey.FEHLER_DATENBANK_LADEN), e);
		}
		return liste;
	}

	public Timestamp ladeJavaVerzeichnisVerwendet(String verzeichnis) {
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT VERWENDET FROM JAVAVERZEICHNIS WHERE VERZEICHNIS=?", verzeichnis)) {
			return rs.next() ? rs.getTimestamp(1) : null;
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public void setzeJavaVerzeichnisVerwendet(String verzeichnis) {
		Timestamp jetzt = new Timestamp(System.currentTimeMillis());
		// Update-or-insert keyed by the directory path.
		if (0 == fuehreUpdateAus(ilabDbConnection, "UPDATE JAVAVERZEICHNIS SET VERWENDET=? WHERE VERZEICHNIS=?", jetzt, verzeichnis)) {
			fuehreUpdateAus(ilabDbConnection, "INSERT INTO JAVAVERZEICHNIS (VERZEICHNIS, VERWENDET) VALUES (?,?)", verzeichnis, jetzt);
		}
	}

	/** Java-Verzeichnisse, die in den letzten {@code tage} Tagen verwendet wurden. */
	public List<String> ermittleJavaVerzeichnisseVerwendet(int tage) {
		List<String> liste = new ArrayList<>();
		// For example, 7 days reach back 604,800,000 ms. The long literal keeps large day counts
		// from overflowing int.
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT VERZEICHNIS FROM JAVAVERZEICHNIS WHERE VERWENDET>=?",
				new Timestamp(System.currentTimeMillis() - tage * 86_400_000L))) {
			while (rs.next()) {
				liste.add(rs.getString(1));
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
		return liste;
	}

	/** Entfernt Einträge, die älter als {@code tage} Tage sind und deren Verzeichnis nicht mehr vorhanden ist. */
	public void bereinigeJavaVerzeichnisVerwendet(int tage, List<String> verzeichnisseVorhanden) {
		List<Object> werte = new ArrayList<>();
		werte.add(new Timestamp(System.currentTimeMillis() - tage * 86_400_000L));
		String sql = "DELETE FROM JAVAVERZEICHNIS WHERE VERWENDET<?";
		// With no existing directories given, every old entry is deleted; otherwise the
		// directories that still exist are kept.
		if (!verzeichnisseVorhanden.isEmpty()) {
			sql += " AND VERZEICHNIS NOT IN (" + platzhalter(verzeichnisseVorhanden.size()) + ")";
			werte.addAll(verzeichnisseVorhanden);
		}
		fuehreUpdateAus(ilabDbConnection, sql, werte.toArray());
	}

	//// Datenupdates, Layouts und Ressourcen

	public List<DatenupdateVersion> ermittleDatenupdateVersionen(Map<String, List<String>> bereichUnterbereiche) throws SQLException {
		List<DatenupdateVersion> liste = new ArrayList<>();
		for (Map.Entry<String, List<String>> e : bereichUnterbereiche.entrySet()) {
			// Areas without sub-areas are skipped, since "IN ()" is not valid SQL.
			if (e.getValue().isEmpty()) {
				continue;
			}
			List<Object> werte = new ArrayList<>();
			werte.add(e.getKey());
			werte.addAll(e.getValue());
			try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT BEREICH, UNTERBEREICH, VERSION FROM UPDATE_VERSION WHERE BEREICH=?"
					+ " AND UNTERBEREICH IN (" + platzhalter(e.getValue().size()) + ") ORDER BY BEREICH, UNTERBEREICH", werte.toArray())) {
				while (rs.next()) {
					DatenupdateVersion v = new DatenupdateVersion();
					v.setBereich(rs.getString(1));
					v.setUnterbereich(rs.getString(2));
					v.setVersion(rs.getString(3));
					liste.add(v);
				}
			}
		}
		return liste;
	}

	public List<UpdateAnfrageDatenVorhanden> ermittleVorhandeneUpdateDaten(Connection con, String bereich, String unterbereich) throws SQLException {
		List<UpdateAnfrageDatenVorhanden> liste = new ArrayList<>();
		try (ResultSet rs = fuehrePreparedStatementQueryAus(con, "SELECT ID, INHALT_MD5, INFO_JSON_MD5 FROM UPDATE_DATEN WHERE BEREICH=? AND UNTERBEREICH=?",
				bereich, unterbereich)) {
			while (rs.next()) {
				UpdateAnfrageDatenVorhanden d = new UpdateAnfrageDatenVorhanden();
				d.setId(rs.getString(1));
				d.setInhaltMd5(rs.getString(2));
				d.setMetaMd5(rs.getString(3));
				liste.add(d);
			}
		}
		return liste;
	}

	/**
	 * Schreibt ein Datum eines Datenupdates; bei unverändertem Inhalt bleibt der bisherige Inhalt erhalten.
	 */
	public void aktualisiereDatenupdateDaten(Connection con, DatenupdateDaten daten, boolean inhaltUnveraendert) throws SQLException {
		String id = daten.getId().toString();
		// If only the metadata changed, the stored content is kept. If no row matched, the code
		// falls through to a full rewrite.
		if (inhaltUnveraendert) {
			try (PreparedStatement ps = con.prepareStatement("UPDATE UPDATE_DATEN SET BEREICH=?, UNTERBEREICH=?, PFAD=?, TYP=?, INFO_JSON=?, INFO_JSON_MD5=? WHERE ID=?")) {
				setzeParameter(ps, daten.getBereich(), daten.getUnterbereich(), daten.getPfad(), daten.getTyp(), daten.getInfoJson(), daten.getInfoJsonMd5(), id);
				if (ps.executeUpdate() > 0) {
					return;
				}
			}
		}
		// Delete then insert replaces the row, content included.
		try (PreparedStatement ps = con.prepareStatement("DELETE FROM UPDATE_DATEN WHERE ID=?")) {
			ps.setString(1, id);
			ps.executeUpdate();
		}
		try (PreparedStatement ps = con.prepareStatement("INSERT INTO UPDATE_DATEN (ID,BEREICH,UNTERBEREICH,PFAD,TYP,INHALT_TEXT,INHALT_BYTES,INHALT_MD5,INFO_JSON,INFO_JSON_MD5)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?)")) {
			setzeParameter(ps, id, daten.getBereich(), daten.getUnterbereich(), daten.getPfad(), daten.getTyp(), daten.getInhaltText(), daten.getInhaltBytes(),
					daten.getInhaltMd5(), daten.getInfoJson(), daten.getInfoJsonMd5());
			ps.executeUpdate();
		}
	}

	public void aktualisiereDatenupdateVersion(Connection con, String bereich, String unterbereich, String version) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("DELETE FROM UPDATE_VERSION WHERE BEREICH=? AND UNTERBEREICH=?")) {
			setzeParameter(ps, bereich, unterbereich);
			ps.executeUpdate();
		}
		try (PreparedStatement ps = con.prepareStatement("INSERT INTO UPDATE_VERSION (BEREICH,UNTERBEREICH,VERSION) VALUES (?,?,?)")) {
			setzeParameter(ps, bereich, unterbereich, version);
			ps.executeUpdate();
		}
	}

	public void loescheDatenupdateDaten(Connection con) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("DELETE FROM UPDATE_DATEN")) {
			ps.executeUpdate();
		}
	}

	public void loescheDatenupdateDaten(Connection con, String bereich, List<UUID> ids) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("DELETE FROM UPDATE_DATEN WHERE BEREICH=? AND ID=?")) {
			// One prepared statement is reused for every id.
			for (UUID id : ids) {
				setzeParameter(ps, bereich, id.toString());
				ps.executeUpdate();
			}
		}
	}

	public void loescheDatenupdateVersion(Connection con) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("DELETE FROM UPDATE_VERSION")) {
			ps.executeUpdate();
		}
	}

	/**
	 * Prüft, ob ein Datum (Info-JSON) für diese Client-Version bestimmt ist: ohne Angabe für den Client ja, sonst muss
	 * die Version passen ({@code *} als Platzhalter).
	 */
	public static boolean pruefeObDatenupdateFuerAktuelleVersion(String infoJson) {
		LayoutInfoJson info = JsonHelper.konvertiereJsonZuObjekt(infoJson, LayoutInfoJson.class);
		// No info, or no target list, means the data applies to every version. A client entry
		// without versions applies as well.
		if (null == info || null == info.getZielsystemVersionen()) {
			return true;
		}
		String version = Manifestdaten.getInstance().getVersion();
		for (InfoJsonZielsystemVersion zv : info.getZielsystemVersionen()) {
			if (IlabDbInitialErstellung.ZIELSYSTEM_ILABCLIENT.equals(zv.getZielsystem())) {
				if (null == zv.getVersionen() || zv.getVersionen().isEmpty()) {
					return true;
				}
				for (String muster : zv.getVersionen()) {
					// Each "*" becomes ".*", and the rest matches literally. For example, "24.*"
					// matches "24.0.1" but not "124.0".
					if (null != version && Pattern.matches(Pattern.quote(muster).replace("*", "\\E.*\\Q"), version)) {
						return true;
					}
				}
				// If none of the client entry's versions matches, the data is excluded and later
				// entries are not checked.
				return false;
			}
		}
		// When the target list has no entry for this client, the data is not restricted.
		return true;
	}

	private List<String[]> ladeUpdateDaten(String bereich, String typ) throws SQLException {
		// Rows without info JSON, or not meant for this version, are left out. Each array holds
		// the id, path, info and text, in that order.
		List<String[]> liste = new ArrayList<>();
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT ID, PFAD, INFO_JSON, INHALT_TEXT FROM UPDATE_DATEN WHERE BEREICH=? AND TYP=?",
				bereich, typ)) {
			while (rs.next()) {
				String infoJson = rs.getString(3);
				if (null != infoJson && pruefeObDatenupdateFuerAktuelleVersion(infoJson)) {
					liste.add(new String[] { rs.getString(1), rs.getString(2), infoJson, rs.getString(4) });
				}
			}
		}
		return liste;
	}

	public void leseLayoutsEin(Map<String, LayoutInfoJson> layoutInfoMap, Map<String, String> layoutIdPfadMap, Map<String, RessourceInfoJson> ressourceInfoMap,
			Map<String, String> ressourceIdPfadMap) throws SQLException {
		for (String[] zeile : ladeUpdateDaten(UpdateDatenKonstanten.BEREICH_LAYOUT, UpdateDatenKonstanten.DATENTYP_LAYOUT)) {
			// The info maps are keyed by path, and the second map leads from id to path.
			layoutInfoMap.put(zeile[1], JsonHelper.konvertiereJsonZuObjekt(zeile[2], LayoutInfoJson.class));
			layoutIdPfadMap.put(zeile[0], zeile[1]);
		}
		for (String[] zeile : ladeUpdateDaten(UpdateDatenKonstanten.BEREICH_LAYOUT, UpdateDatenKonstanten.DATENTYP_RESSOURCE)) {
			ressourceInfoMap.put(zeile[1], JsonHelper.konvertiereJsonZuObjekt(zeile[2], RessourceInfoJson.class));
			ressourceIdPfadMap.put(zeile[0], zeile[1]);
		}
	}

	public Optional<String> ladeLayout(String id) throws SQLException {
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT INHALT_TEXT FROM UPDATE_DATEN WHERE ID=?", id)) {
			return rs.next() ? Optional.ofNullable(rs.getString(1)) : Optional.empty();
		}
	}

	public Optional<byte[]> ladeRessource(String id) throws SQLException {
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT INHALT_BYTES, INHALT_TEXT FROM UPDATE_DATEN WHERE ID=?", id)) {
			if (!rs.next()) {
				return Optional.empty();
			}
			byte[] bytes = rs.getBytes(1);
			String text = rs.getString(2);
			// Binary content is preferred, and text is turned into UTF-8 bytes only when no bytes
			// are stored. If neither is stored, the result is empty.
			return Optional.ofNullable(null != bytes || null == text ? bytes : text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public Optional<Infodaten> ladeInfodaten() throws SQLException {
		try (ResultSet rs = fuehrePreparedStatementQueryAus(ilabDbConnection, "SELECT INFO_JSON FROM UPDATE_DATEN WHERE ID=?", Infodaten.DATENUPDATE_ID)) {
			// Empty if the row is missing, has no info, or is not meant for this version.
			if (!rs.next() || null == rs.getString(1) || !pruefeObDatenupdateFuerAktuelleVersion(rs.getString(1))) {
				return Optional.empty();
			}
			IlabClientInfodatenInfoJson info = IlabClientInfodatenInfoJson.vonJson(rs.getString(1));
			Infodaten infodaten = Infodaten.fuerDefault();
			infodaten.setSupportTelefon(info.getSupportTelefon());
			infodaten.setEmail(info.getEmail());
			infodaten.setWeb(info.getWeb());
			if (null != info.getLogoHoehe()) {
				infodaten.setLogoHoehe(info.getLogoHoehe());
			}
			if (null != info.getAbhaengigkeiten()) {
				for (InfoJsonAbhaengigkeit a : info.getAbhaengigkeiten()) {
					// The logo resource is the dependency whose aliases contain the logo alias; if
					// several match, the last one wins.
					if (null != a.getAliase() && a.getAliase().contains(info.getLogoRessourceAlias())) {
						infodaten.setLogoRessourceId(a.getRessourceId().toString());
					}
				}
			}
			return Optional.of(infodaten);
		}
	}

	public List<Labordefinition> ladeLabordefinitionenAusDatenupdate() {
		List<Labordefinition> liste = new ArrayList<>();
		try {
			for (String[] zeile : ladeUpdateDaten(UpdateDatenKonstanten.BEREICH_ILC_DATEN, UpdateDatenKonstanten.DATENTYP_ILC_LABORDEFINITION)) {
				liste.add(new Labordefinition(IlabClientLabordefinitionInfoJson.vonJson(zeile[2])));
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
		return liste;
	}

	//// iTech-Datenbank (Altbestand)

	public Lab getLab(String labId) {
		// Returns null when there is no iTech database.
		if (null == itechConnection) {
			return null;
		}
		try (ResultSet rs = fuehrePreparedStatementQueryAus(itechConnection, "SELECT * FROM LABS WHERE LAB_ID=?", labId)) {
			return rs.next() ? Lab.vonResultSet(rs) : null;
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
	}

	public ITechLabsSettings getLabsSettings(String labId) {
		Lab lab = getLab(labId);
		return ITechLabsSettings.erstelleVonString(null == lab ? null : lab.getSettings());
	}

	public List<Labordefinition> ladeLabordefinitionenAusItechDb() {
		List<Labordefinition> liste = new ArrayList<>();
		if (null == itechConnection) {
			return liste;
		}
		try (ResultSet rs = fuehreQueryAus(itechConnection, "SELECT * FROM LABS")) {
			while (rs.next()) {
				liste.add(new Labordefinition(Lab.vonResultSet(rs), new ArrayList<>()));
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
		return liste;
	}

	/** Ein vom Laborserver vorgelegtes, sonst nicht angenommenes Zertifikat gilt, wenn die Labordefinition dessen Aussteller vertraut. */
	public boolean ueberpruefeZertifikatHerausgeber(String labId, String herausgeber) {
		Labordefinition lab = getLabordefinition(labId);
		if (null != lab && null != herausgeber) {
			for (IlabClientLabordefinitionInfoJson.Zertifikatausnahme ausnahme : lab.getZertifikatausnahmen()) {
				if (herausgeber.equals(ausnahme.getAussteller())) {
					// The first exception entry for this issuer decides, and only an explicit true
					// trusts it.
					return Boolean.TRUE.equals(ausnahme.getVertraut());
				}
			}
		}
		return false;
	}

	public List<String> findeXSLs(String sprache, boolean fuerPdf, LayoutverwaltungDaten daten) {
		return IlabClientLayoutverwaltung.getInstance().ermittleAlternativeLayouts(daten, sprache, fuerPdf, ermittleLabIdsKonfiguriert());
	}

	/*
	 * Layouts der iTech-Datenbank: deren Layouttabellen sind in diesem Client nicht beschrieben; ohne iTech-Datenbank
	 * gibt es keine Layouts.
	 */

	public Style holeXSLReaderFuerItechDb(String typ, String labId, String labSubid, String berichtart, String sprache, String auftragsnummer,
			String anforderungsId, String variante, Date berichtsdatum, Date abrufzeitpunkt, LayoutverwaltungDaten daten) {
		throw new DatastoreLaufzeitausnahme("Layouts der iTech-Datenbank sind nicht verfügbar");
	}

	public byte[] holeBytesAusRepositoryFuerItechDb(Integer id) {
		throw new DatastoreLaufzeitausnahme("Ressourcen der iTech-Datenbank sind nicht verfügbar");
	}

	public List<String> findeAlternativeXSLsFuerItechDb(String sprache, boolean fuerPdf, List<String> labIdsVerwendet, boolean defaultKumulativansicht) {
		return new ArrayList<>();
	}

	public List<String> findeAlleXSLsFuerItechDb(boolean fuerPdf) {
		return new ArrayList<>();
	}

	public boolean pruefeObPatientenlayoutsVerfuegbarFuerItechDb() {
		return false;
	}

	//// Export

	/**
	 * Filter für den automatischen Export der Befunde eines Abrufs.
	 */
	public static class Befundexportfilter {
		private boolean keineVorlaeufigenBefunde = false;
		private boolean nurAuffaelligeBefunde = false;

		public void setKeineVorlaeufigenBefunde(boolean keineVorlaeufigenBefunde) {
			this.keineVorlaeufigenBefunde = keineVorlaeufigenBefunde;
		}

		public void setNurAuffaelligeBefunde(boolean nurAuffaelligeBefunde) {
			this.nurAuffaelligeBefunde = nurAuffaelligeBefunde;
		}

		boolean laesstZu(Befund befund) {
			// Rejects preliminary reports (kind "V") when that is requested, and reports without a
			// limit indicator when only abnormal ones are wanted.
			return !(keineVorlaeufigenBefunde && "V".equals(befund.getBefundart()))
					&& !(nurAuffaelligeBefunde && CommonHelpers.istNullOderLeer(befund.getGrenzwertindikator()));
		}
	}

	private List<Befund> ermittleBefundeFuerExport(String guidAbruf, Befundexportfilter filter) throws SQLException {
		List<Befund> befunde = new ArrayList<>();
		// Starts from all reports of the fetch, temporary ones included.
		for (Befund b : holeBefundeAusAbruf(guidAbruf, Befund.LdtInhaltModus.EINMAL_NACHLADEN)) {
			if (filter.laesstZu(b)) {
				befunde.add(b);
			}
		}
		return befunde;
	}

	/**
	 * Exportiert die Befunde eines Abrufs in {@code exportPfad} (relativ zum Arbeitsverzeichnis) und markiert sie als
	 * exportiert.
	 */
	public void exportiereBefunde(String guidAbruf, String exportPfad, String sprache, String variante, boolean monochrom, Integer schriftgroesse,
			BefunddarstellungFactory.Ausgabeformat ausgabeformat, Befundexportfilter filter) {
		// The export path is resolved against the working directory here, whereas the temporary
		// variant uses it exactly as given.
		exportiere(guidAbruf, ermittleArbeitsverzeichnis(exportPfad).toString(), sprache, variante, monochrom, schriftgroesse, ausgabeformat, filter, true);
	}

	/** Wie {@link #exportiereBefunde}, aber ohne die Befunde als exportiert zu markieren (z. B. zum Drucken). */
	public void exportiereBefundeTemporaer(String guidAbruf, String exportPfad, String sprache, String variante, boolean monochrom, Integer schriftgroesse,
			BefunddarstellungFactory.Ausgabeformat ausgabeformat, Befundexportfilter filter) {
		exportiere(guidAbruf, exportPfad, sprache, variante, monochrom, schriftgroesse, ausgabeformat, filter, false);
	}

	private void exportiere(String guidAbruf, String exportPfad, String sprache, String variante, boolean monochrom, Integer schriftgroesse,
			BefunddarstellungFactory.Ausgabeformat ausgabeformat, Befundexportfilter filter, boolean markieren) {
		try {
			Files.createDirectories(Paths.get(exportPfad));
			LayoutverwaltungDaten daten = IlabClientLayoutverwaltung.getInstance().ermittleLayoutverwaltungDaten();
			for (Befund befund : ermittleBefundeFuerExport(guidAbruf, filter)) {
				File datei = Helpers.exportiereBefund(befund, sprache, variante, monochrom, schriftgroesse, false, exportPfad, ausgabeformat, daten);
				// Only reports whose file was written change status: NEW is cleared, EXPORTED is
				// set, and the result is saved.
				if (null != datei && markieren) {
					befund.entferneStatusBit(Befund.STATUS_NEU);
					befund.setzeStatusBit(Befund.STATUS_EXPORTIERT);
					speichereBefundstatus(befund.getGuid(), befund.getStatus());
				}
			}
		} catch (IOException | SQLException e) {
			throw new DatastoreLaufzeitausnahme("Fehler beim Export nach " + exportPfad + ": " + e.getMessage(), e);
		}
	}

	/** Lässt für die Befunde eines Abrufs die Labor-PDFs zum Export abrufen. */
	public void exportiereBefundeUeberLaborPdf(String guidAbruf, String exportPfad, Befundexportfilter filter, Datenuebertragung datenuebertragung)
			throws DatenuebertragungAusnahme {
		Map<String, Befund> berichtIdBefund = new LinkedHashMap<>();
		try {
			for (Befund b : ermittleBefundeFuerExport(guidAbruf, filter)) {
				if (null != b.getILabInfo() && !CommonHelpers.istNullOderLeer(b.getILabInfo().getBerichtId())) {
					// Keyed by the trimmed report id, so a duplicate keeps the last report.
					// LinkedHashMap keeps the fetch order.
					berichtIdBefund.put(b.getILabInfo().getBerichtId().trim(), b);
				}
			}
		} catch (SQLException e) {
			throw new DatastoreLaufzeitausnahme(e.getMessage(), e);
		}
		datenuebertragung.exportiereLaborPdf(berichtIdBefund);
	}

	//// Proxy und Firewall

	public void setzeProxyanmeldung(String benutzer, String kennwort) {
		proxyUser = benutzer;
		proxyPassword = kennwort;
	}

	public void setzeFirewallanmeldung(String benutzer, String kennwort) {
		firewallUser = benutzer;
		firewallPassword = kennwort;
	}

	public String ermittleProxyUser() {
		// A session value takes precedence, and null falls back to the client settings. An empty
		// string still counts as set.
		return null != proxyUser ? proxyUser : client.getEinstellungen().getProxyUser();
	}

	public String ermittleProxyPassword() {
		return null != proxyPassword ? proxyPassword : client.getEinstellungen().getProxyPassword();
	}

	public String ermittleFirewallUser() {
		return null != firewallUser ? firewallUser : client.getEinstellungen().getFirewallUser();
	}

	public String ermittleFirewallPassword() {
		return null != firewallPassword ? firewallPassword : client.getEinstellungen().getFirewallPassword();
	}

	/** Proxy aus den Optionen, sonst der des Systems. */
	public ProxySelector getProxySelector() {
		ClientEinstellungen ce = client.getEinstellungen();
		// Both server and port are required; otherwise the system's default selector is used.
		if (!CommonHelpers.istNullOderLeer(ce.getProxyServer()) && null != ce.getProxyPort()) {
			return ProxySelector.of(new InetSocketAddress(ce.getProxyServer(), ce.getProxyPort()));
		}
		return ProxySelector.getDefault();
	}
}
