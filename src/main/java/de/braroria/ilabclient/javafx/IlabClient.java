package de.braroria.ilabclient.javafx;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.common.tools.VersionInfoHelper;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.datenuebertragung.DatenuebertragungNachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.datenuebertragung.XkmFunktion;
import de.braroria.ilabclient.javafx.dienst.Dienst;
import de.braroria.ilabclient.javafx.dienst.IPCResource;
import de.braroria.ilabclient.javafx.dienst.IPCServer;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.nachrichten.Nachrichtenzentrale;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.JavaBereinigung;
import de.braroria.ilabclient.javafx.tools.JvmHelper;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.WebviewMain;
import de.braroria.ilabclient.javafx.ui.dialoge.DialogApplication;
import de.braroria.ilabclient.javafx.ui.images.Images;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.AWTException;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.ThresholdFilter;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.core.util.Loader;

/**
 * Hauptklasse des ilabClient (Singleton).
 */
public final class IlabClient {

	/**
	 * Not final: customization replaces it, and option descriptions built afterwards still show
	 * the older value.
	 */
	private static String clientName = "ilabClient";

	/** Version der Datenübertragung */
	public static final String DUE_VERSION = "3.9.3";

	/** Version des ilabClient */
	private static String clientVersion = "3.9.3";

	/** Suffix für die Anzeige der ilabClient-Version */
	public static final String CLIENT_VERSION_SUFFIX = "-" + Manifestdaten.getInstance().getTimestamp();

	/** Zeitpunkt, zu dem die Anwendung gestartet wurde (Millisekunden) */
	private static long zeitpunktGestartet;

	/** Ob nur der LDT-Viewer als Anwendung gestartet werden soll */
	private static final boolean NUR_LDT_VIEWER = false;

	private static final Logger LOG = LogManager.getLogger();

	/** SHA-256-Prüfsumme der gültigen Konfigurationsdatei für Log4J */
	private static final String LOG4J_SHA256 = "36d601ca9440565564b44326e25fcf0da815447729a48de3196102b45a7d96cd";

	static {
		// Runs once when the class is initialized, before main. A failed check ends the process
		// with -1.
		pruefeLog4JKonfiguration();
	}

	/** Standardpfad für das Hochladen von Dateien (Verzeichnis, aus dem hochgeladen wird) */
	private static final String HOCHLADEN_PFAD_EINGANG_STANDARD = "hochladen" + File.separator + "eingang";
	/** Standardpfad für das Hochladen von Dateien (Verzeichnis als temporäre Ablage) */
	private static final String HOCHLADEN_PFAD_AUSGANG_STANDARD = "hochladen" + File.separator + "ausgang";
	/** Standardpfad für das Hochladen von Dateien (Verzeichnis als Ablage nach erfolgreichem Hochladen) */
	private static final String HOCHLADEN_PFAD_FERTIG_STANDARD = "hochladen" + File.separator + "fertig";
	/** Standardpfad für das Hochladen von Dateien (Verzeichnis als Ablage bei einer fehlgeschlagenen Übertragung) */
	private static final String HOCHLADEN_PFAD_FEHLER_STANDARD = "hochladen" + File.separator + "fehler";

	/**
	 * Defaults are relative paths. The -hochladenPfad options replace them.
	 */
	private String hochladenPfadEingang = HOCHLADEN_PFAD_EINGANG_STANDARD;
	private String hochladenPfadAusgang = HOCHLADEN_PFAD_AUSGANG_STANDARD;
	private String hochladenPfadFertig = HOCHLADEN_PFAD_FERTIG_STANDARD;
	private String hochladenPfadFehler = HOCHLADEN_PFAD_FEHLER_STANDARD;

	/** Dateiname für Versionsinformationen im JSON-Format */
	public static final String DATEI_VERSIONINFO_JSON = "version-info.json";

	/** Pfad auf das jeweilige XKM (siehe Kommandozeilenargument xkmpfad). */
	private String xkmPfad = "XKM";

	/** Intervall in Sekunden, in dem der Slave auf neue Nachrichten prüft */
	private static int slaveIntervallSekunden = 1;

	/** Intervall in Sekunden, in dem auf neue Befunde auf dem Laborserver geprüft wird */
	private static int vorschauIntervallSekunden = 600;

	/** Status des Ablaufdatums */
	public enum Ablaufdatum {

		/** Das Ablaufdatum ist nicht gesetzt oder noch nicht erreicht. */
		GUELTIG,

		/**
		 * Das Ablaufdatum ist überschritten, liegt aber noch nicht mehr als einen
		 * Monat zurück.
		 */
		WARNUNG,

		/** Das Ablaufdatum liegt mehr als einen Monat zurück. */
		FEHLER
	}

	/**
	 * Mögliche Aktionen, die von {@link #naechsteAktion} gespeichert werden können.
	 */
	public enum Aktion {

		/** Befunde abholen */
		ABHOLEN,

		/** Nach Befunden suchen */
		SUCHEN,

		/** Anwendung beenden */
		BEENDEN,

		/** Es ist keine Aktion ausgewählt */
		KEINE,

		/** Dateien hochladen */
		HOCHLADEN
	}

	/**
	 * Datenübertragung mit dem Thread, unter dem sie läuft.
	 */
	public static class DatenuebertragungMitThread {

		private Datenuebertragung due;
		private Thread thread;

		/**
		 * Erzeugt ein neues DatenuebertragungMitThread-Objekt.
		 *
		 * @param due Die Datenübertragung, die durchgeführt werden soll
		 * @param thread Thread, unter dem die Datenübertragung läuft
		 */
		public DatenuebertragungMitThread(Datenuebertragung due, Thread thread) {
			this.due = due;
			this.thread = thread;
		}

		public Datenuebertragung getDue() {
			return due;
		}

		public void setDue(Datenuebertragung due) {
			this.due = due;
		}

		public Thread getThread() {
			return thread;
		}

		public void setThread(Thread thread) {
			this.thread = thread;
		}
	}

	/**
	 * Ablauf der Datenübertragungen
	 */
	private final DatenuebertragungenAktuell datenuebertragungenAktuell = new DatenuebertragungenAktuell();

	/**
	 * Multithreading: Thread, der für den automatischen Vorschau-Abruf verwendet wird.
	 */
	private Thread automatischerVorschauAbrufThread;

	/**
	 * Multithreading: Thread, der für den automatischen Abruf verwendet wird.
	 */
	private Thread automatischerAbrufThread;

	/**
	 * Ablauf des automatischen Abrufs.
	 */
	private AutomatischerAbruf automatischerAbruf;

	/**
	 * Multithreading: Thread, der für die automatische Updatesuche verwendet wird.
	 */
	private Thread automatischeUpdatesucheThread;

	/**
	 * Ablauf der automatischen Updatesuche.
	 */
	private AutomatischeUpdatesuche automatischeUpdatesuche;

	/** Thread für automatische Datenupdates */
	private Thread automatischerDatenupdateThread;

	/** Thread für die Ausführung der Datenübertragungen */
	private Thread datenuebertragungenThread;

	/**
	 * Singleton-Instanz
	 */
	private static IlabClient instance = null;

	/**
	 * Server basierter Debug-Modus.
	 */
	private Integer serverDebug = null;

	/**
	 * Returncode beim Beenden
	 */
	private int returnCode = 0;

	/**
	 * Stays KEINE unless -aktion or setNaechsteAktion changes it.
	 */
	private Aktion naechsteAktion = Aktion.KEINE;

	/**
	 * Beobachter, das Dateisystemänderungen überwacht.
	 */
	private DateisystemBeobachterManager dateisystemBeobachterManager = null;

	/**
	 * Gestartete Argumente (global, damit später ermittelt werden kann, mit welchen
	 * Argumenten der ilabClient gestartet wurde)
	 */
	private static String[] args = new String[0];

	/** Ob der ilabClient durch einen Unit-Test gestartet wurde */
	private static boolean gestartetDurchUnitTest = false;

	/** Wird bei einem Unit-Test verwendet, um den return code außerhalb von System.exit() zu erhalten */
	private static int returnCodeFuerUnitTest = 0;

	/**
	 * Wenn optional ein Datum als String im Format <code>dd.MM.yyyy</code>
	 * angegeben wird, ist der <code>ilabClient</code> (beispielsweise zu
	 * Demonstrationszwecken) nur bis zu diesem Datum lauffähig.
	 */
	public static final String ABLAUFDATUM = null;

	/**
	 * Private; main creates the single instance, and getInstance returns null before that.
	 */
	private IlabClient() {
	}

	/**
	 * Liefert den Anwendungsnamen zurück.
	 *
	 * @return Anwendungsname
	 */
	public static String getClientName() {
		return clientName;
	}

	/**
	 * Liefert die Anwendungsversion zurück.
	 *
	 * @return Anwendungsversion
	 */
	public static String getClientVersion() {
		return clientVersion;
	}

	/**
	 * Liefert den Zeitpunkt zurück, zu dem die Anwendung gestartet wurde.
	 *
	 * @return Zeitpunkt in Millisekunden
	 */
	public static long getZeitpunktGestartet() {
		return zeitpunktGestartet;
	}

	public String getHochladenPfadEingang() {
		return hochladenPfadEingang;
	}

	public String getHochladenPfadAusgang() {
		return hochladenPfadAusgang;
	}

	public String getHochladenPfadFertig() {
		return hochladenPfadFertig;
	}

	public String getHochladenPfadFehler() {
		return hochladenPfadFehler;
	}

	/**
	 * Legt fest, ob der ilabClient durch einen Unit-Test gestartet wurde.
	 *
	 * @param gestartetDurchUnitTest Ob der ilabClient durch einen Unit-Test gestartet wurde
	 */
	public static void setGestartetDurchUnitTest(boolean gestartetDurchUnitTest) {
		IlabClient.gestartetDurchUnitTest = gestartetDurchUnitTest;
	}

	/**
	 * Liefert bei einem Unit-Test den Fehlercode, der ansonsten üblicherweise beim Aufruf von
	 * System.exit() zurückgegeben wird.
	 *
	 * @return Fehlercode
	 */
	public static int getFehlercodeFuerUnitTest() {
		return returnCodeFuerUnitTest;
	}

	/**
	 * Erstellt den Titel für den Anwendungsnamen.
	 *
	 * @return Titel
	 */
	public String erstelleTitel() {
		// The prefixes always come in the same order: support, develop, master, demo user; then
		// name, version and suffix.
		StringBuilder titelBuilder = new StringBuilder();
		// Supportmodus
		if (Features.isSupport()) {
			titelBuilder.append("[SUPPORTMODUS] ");
		}
		// Entwicklermodus
		if (Features.isDevelop()) {
			titelBuilder.append("[ENTWICKLERMODUS] ");
		}
		// Master
		if (Datastore.isMasterSlaveAktiv() && Datastore.isMaster()) {
			titelBuilder.append("[MASTER] ");
		}
		// Demobenutzer
		if (null != Datastore.getUserStatic() && "~demo".equalsIgnoreCase(Datastore.getUserStatic().getBenutzer())) {
			titelBuilder.append('[').append(I18nKey.ANWENDUNG_MODUS_DEMO_BENUTZER.getMeldung()).append("] ");
		}
		// Anwendung und Version
		titelBuilder.append(clientName).append(' ').append(clientVersion).append(CLIENT_VERSION_SUFFIX);
		// Ablaufdatum
		if (ABLAUFDATUM != null) {
			titelBuilder.append(" (Demoversion, lauffähig bis ").append(ABLAUFDATUM).append(')');
		}
		return titelBuilder.toString();
	}

	/**
	 * Prüft, ob nur die mitgelieferte Log4J-Konfiguration verwendet wird, und beendet
	 * die Anwendung andernfalls.
	 */
	private static void pruefeLog4JKonfiguration() {
		// The properties are cleared before the classpath files are checked, so a configuration
		// named through a system property is not looked up afterwards.
		pruefeLog4JKonfigurationsparameter();
		// Checks 2 prefixes times 6 suffixes, 12 names in all. Only log4j2.xml has to exist and
		// match the hash; the other 11 must not be found on the classpath.
		List<String> prefixe = Arrays.asList("log4j2", "log4j2-test");
		List<String> suffixe = Arrays.asList(".properties", ".yaml", ".yml", ".json", ".jsn", ".xml");
		for (String prefix : prefixe) {
			for (String suffix : suffixe) {
				String dateiname = prefix + suffix;
				String sha256 = null;
				if ("log4j2.xml".equals(dateiname)) { // geschützt
					sha256 = LOG4J_SHA256;
				}
				pruefeLog4JKonfigurationsdatei(dateiname, sha256);
			}
		}
	}

	/**
	 * Parameter -Dlog4j.configurationFactory und -Dlog4j.configurationFile sollten nicht
	 * verwendet werden.
	 */
	private static void pruefeLog4JKonfigurationsparameter() {
		List<String> systemeigenschaften = Arrays.asList("log4j.configurationFactory", "log4j2.configurationFactory",
				"log4j.configurationFile", "log4j2.configurationFile", "log4j.configuration",
				"log4j1.compatibility", "authorizationProvider");
		for (String systemeigenschaft : systemeigenschaften) {
			if (null != System.getProperty(systemeigenschaft)) {
				// After this, System.getProperty returns null for the removed key.
				System.clearProperty(systemeigenschaft);
			}
		}
	}

	/**
	 * Es darf an der eigenen Konfigurationsdatei keine Änderung vorgenommen werden.
	 *
	 * @param dateiname Name der Datei im Classpath
	 * @param sha256Erwartet erwarteter Hashwert (oder {@code null}, wenn die Datei nicht
	 *            existieren darf)
	 */
	private static void pruefeLog4JKonfigurationsdatei(String dateiname, String sha256Erwartet) {
		ClassLoader myClassLoader = Thread.currentThread().getContextClassLoader();
		URL url = Loader.getResource(dateiname, myClassLoader);
		boolean fehler = false;
		// Failure cases are: a hash is expected but the file is missing; the content does not
		// match or cannot be read; or no hash is expected but the file is present.
		if (null != sha256Erwartet) {
			if (null == url) {
				fehler = true;
			} else {
				try {
					URLConnection urlConnection = url.openConnection();
					try (InputStream is = urlConnection.getInputStream()) {
						MessageDigest md = MessageDigest.getInstance("SHA-256");
						byte[] sha256 = md.digest(IOUtils.toByteArray(is));
						String sha256Hex = CommonHelpers.konvertiereZuHex(sha256, false);
						// equals is case-sensitive, so the hex string must match the lowercase
						// constant character for character.
						if (!sha256Erwartet.equals(sha256Hex)) {
							fehler = true;
						}
					}
				} catch (Exception e) {
					fehler = true;
				}
			}
		} else if (null != url) {
			// Die Konfigurationsdatei darf nicht existieren.
			fehler = true;
		}
		if (fehler) {
			beendeMitLog4JFehler();
		}
	}

	private static void beendeMitLog4JFehler() {
		System.err.println("benutzerdefinierte Logging-Konfiguration wird nicht unterstützt");
		System.exit(-1);
	}

	private void werteParameterAus(String... args) {
		/* Einstellen des globalen Exception-Handlers */
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				LOG.catching(e);
			}
		});

		// Im Dienstmodus soll keine Oberfläche angezeigt werden.
		if (Features.laeuftLokalAlsDienst()) {
			Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
		}

		// Definitionen von Parametern
		CommandLineParser parser = new DefaultParser();
		Options options = new Options();
		Option optionDialog = new Option("dialog", true,
				"legt den Aufrufmodus fest: -1=ohne Oberfläche, 1=mit Oberfläche (default), 2=minimiert starten"); // kein
																													// required=true
		Option optionDienst = new Option("dienst", true,
				"legt die Aktion für den Aufruf als Dienst fest (mögliche Werte: installieren, entfernen, starten, stoppen)");
		Option optionDienstParameter = new Option("dienstparameter", true,
				"legt die Parameter für die Installation als Dienst fest (z.B. \"-master\"); um mehrere Parameter anzugeben müssen diese durch das Zeichen '#' getrennt werden");
		Option optionDienstName = new Option("dienstname", true,
				"legt den Namen für die Installation als Dienst fest, der Name darf keine Leerzeichen enthalten");
		Option optionKeinArchiv = new Option("keinarchiv", false,
				"legt fest, ob die Archivfunktion deaktiviert werden soll");
		Option optionKeinProtokoll = new Option("keinprotokoll", false,
				"legt fest, ob die Protokollfunktion deaktiviert werden soll");
		Option optionKeineKompatibilitaetswarnung = new Option("keinekompatibilitaetswarnung", false,
				"legt fest, ob die Kompatibilitätswarnung beim Start deaktiviert werden soll");
		Option optionKonfiguration = new Option("konfiguration", true,
				"legt den Namen der zu verwendenden Abrufkonfiguration fest");
		Option optionLabUrlFest = new Option("laburl", true,
				"setzt eine feste URL für die Kommunikation mit Laborservern");
		Option optionLabPrefixFest = new Option("labprefix", true,
				"setzt einen festen Prefix für die Kommunikation mit Laborservern");
		Option optionLabServerVersionFest = new Option("labserverversion", true,
				"setzt eine feste Serverversion für die Kommunikation mit Laborservern");
		Option optionKeineZertifikatsueberpruefung = new Option("keinezertifikatsueberpruefung", false,
				"schaltet die Zertifikatsüberprüfung beim Kontakt mit dem Server aus");
		Option optionServerDebug = new Option("serverdebug", true,
				"schaltet den Debugmodus zur Fehlersuche auf dem Server ein (mögliche Werte: 0=kein Debug, 1=erweiterte Protokollierung)");
		Option optionDebug = new Option("debug", false, "schaltet den Debugmodus zur Fehlersuche ein");
		Option optionDump = new Option("dump", false, "schaltet den Dumpmodus zur Fehlersuche ein");
		Option optionHelp = new Option("help", false, "zeigt diese Hilfe zu den Argumenten an");
		Option optionBenutzer = new Option("benutzer", true,
				"legt den Benutzernamen fest, der bei der Benutzeranmeldung verwendet werden soll");
		Option optionEinsender = new Option("einsender", true,
				"legt das Einsenderkürzel für die Filterung in der Befundansicht fest");
		Option optionLANR = new Option("lanr", true, "legt die LANR für die Filterung in der Befundansicht fest");
		Option optionXKMPFad = new Option("xkmpfad", true,
				"legt den Pfad der zu verwendenden XKM-Installation fest (default=XKM)");
		Option optionAktion = new Option("aktion", true, "legt die Aktion fest, mit welcher " + clientName
				+ " gestartet werden soll (mögliche Werte: abholen, suchen, hochladen)");
		Option optionHochladenPfadEingang = new Option("hochladenPfadEingang", true,
				"legt fest, aus welchem Ordner hochgeladen werden soll (bei aktion=hochladen)");
		Option optionHochladenPfadAusgang = new Option("hochladenPfadAusgang", true,
				"legt fest, in welchen Ordner hochzuladende Dateien während dem Upload zwischengespeichert werden sollen (bei aktion=hochladen)");
		Option optionHochladenPfadFertig = new Option("hochladenPfadFertig", true,
				"legt fest, in welchen Ordner erfolgreich hochgeladene Dateien abgelegt werden sollen (bei aktion=hochladen)");
		Option optionHochladenPfadFehler = new Option("hochladenPfadFehler", true,
				"legt fest, in welchen Ordner hochzuladende Dateien abgelegt werden sollen, wenn das Hochladen fehlgeschlagen ist (bei aktion=hochladen)");
		Option optionMaster = new Option("master", true,
				"legt fest, ob der Client als Master gestartet werden soll um den Zugriff auf die Datenbanken für andere Clients über das Netzwerk zu ermöglichen, "
						+ "das optionale Argument gibt an, auf welcher Adresse/IP der Datenbankserver Verbindungen entgegennehmen soll");
		// -master may be given with or without a value. Without one, getOptionValue returns null
		// and null is stored as adresseMaster.
		optionMaster.setOptionalArg(true); // optionales Argument
		Option optionSlave = new Option("slave", true,
				"der Client wird im Slave-Modus gestartet, das Argument legt die Adresse (IP) vom Master fest");
		Option optionWebview = new Option("webview", true, "startet die Webview für eine gegebene URL");
		Option optionReencryptDb = new Option("reencryptdb", false,
				"führt eine Neuverschlüsselung der Datenbanken durch");
		Option optionReencryptDbCreate = new Option("reencryptdbcreate", false,
				"führt eine Neuverschlüsselung der Datenbanken durch, wobei die Datenbanken neu erstellt werden (vorhandene Daten werden übernommen)");
		// Optionen, die als Hidden-Optionen angeboten werden sollten
		Option optionDevClearDb = new Option("cleardb", false, "setzt die Datenbanken auf den Auslieferungszustand zurück");
		Option optionDevClearIlabDb = new Option("clearilabdb", false,
				"setzt nur die Datenbank iLabDB auf den Auslieferungszustand zurück");
		Option optionDevReencryptDbCustom = new Option("reencryptdbcustom", false,
				"führt eine Neuverschlüsselung der Datenbanken durch, hier muss das zu verwendende Passwort pro Datenbank manuell eingegeben werden");
		Option optionDevSupport = new Option("support", false, "aktiviert den Supportmodus");
		Option optionDevNoCache = new Option("nocache", false,
				"deaktiviert den Cache, sinnvoll zum Testen von Befundlayouts");
		Option optionDevLayoutpath = new Option("layoutpath", true,
				"verwendet den angegebenen Pfad für Layouts (Layouts aus der DB werden dann nicht verwendet)");
		Option optionDevTrace = new Option("trace", false, "setzt das Log-Level auf TRACE");
		Option optionDevCustomization = new Option("customization", true,
				"setzt die Customized-Variante auf den angegebenen Wert");
		Option optionDevCreateIlabDbInit = new Option("createilabdbinit", true,
				"erstellt die Datei mit dem initialen Stand der Datenupdates von ilabDB (Parameter: labIds|verzeichnisEinlesen|dateinameAusgabe)");
		Option optionDevFopDebug = new Option("fopdebug", false, "setzt den Log-Level für FOP auf DEBUG");
		Option optionLdtViewer = new Option("ldtviewer", false, "startet den LDT-Viewer");
		Option optionSlaveIntervall = new Option("slaveintervall", true,
				"legt fest, in welchen Abständen (Zeit in Sekunden >0) der Slave auf neue Nachrichten prüfen soll");
		Option optionVorschauIntervall = new Option("vorschauintervall", true,
				"legt fest, in welchen Abständen (Zeit in Sekunden >600) auf neue Befunde auf dem Laborserver geprüft werden soll");
		Option optionDemo = new Option("demo", false, "nur für Demonstrationszwecke");
		Option optionTablet = new Option("tablet", false, "aktiviert den Tablet-Modus");
		Option optionSprache = new Option("sprache", true, "setzt die Sprache, zur Zeit unterstützt: de, en, nl");
		Option optionPruefeNachUpdate = new Option("ueberpruefungnachupdate", false,
				"führt die Überprüfung nach der Installation eines Updates durch, gibt 0 zurück, wenn erfolgreich, ansonsten einen Wert != 0");
		Option optionConnectionResetRetryCount = new Option("connectionresetretrycount", true,
				"bei einem gescheiterten Verbindungsaufbau wird n-mal versucht, dieselbe Anfrage wieder zu verschicken (Standardwert=0)");
		Option optionIlabDbInit = new Option("ilabdbinit", false,
				"setzt die Datenupdates in der Datenbank ilabDB zurück");
		options.addOption(optionDialog);
		options.addOption(optionDienst);
		options.addOption(optionDienstParameter);
		options.addOption(optionDienstName);
		options.addOption(optionKeinArchiv);
		options.addOption(optionKeinProtokoll);
		options.addOption(optionKeineKompatibilitaetswarnung);
		options.addOption(optionKonfiguration);
		options.addOption(optionLabUrlFest);
		options.addOption(optionLabPrefixFest);
		options.addOption(optionLabServerVersionFest);
		options.addOption(optionMaster);
		options.addOption(optionSlave);
		options.addOption(optionWebview);
		options.addOption(optionReencryptDb);
		options.addOption(optionReencryptDbCreate);
		options.addOption(optionKeineZertifikatsueberpruefung);
		options.addOption(optionServerDebug);
		options.addOption(optionDebug);
		options.addOption(optionDump);
		options.addOption(optionBenutzer);
		options.addOption(optionEinsender);
		options.addOption(optionLANR);
		options.addOption(optionHelp);
		options.addOption(optionXKMPFad);
		options.addOption(optionAktion);
		options.addOption(optionHochladenPfadEingang);
		options.addOption(optionHochladenPfadAusgang);
		options.addOption(optionHochladenPfadFertig);
		options.addOption(optionHochladenPfadFehler);
		options.addOption(optionLdtViewer);
		options.addOption(optionSlaveIntervall);
		options.addOption(optionVorschauIntervall);
		options.addOption(optionDemo);
		options.addOption(optionTablet);
		options.addOption(optionSprache);
		options.addOption(optionPruefeNachUpdate);
		options.addOption(optionConnectionResetRetryCount);
		options.addOption(optionIlabDbInit);

		// Entwicklungsmodus-Schlüssel überprüfen und ggf. Schlüssel entfernen
		Features.initialisiereDurchAdminKey(); // Admin (zusätzlich zum normalen Client)
		String[] argsVerwenden = args; // Argumente, die verwendet werden
		// -development counts only as the very first argument. It is stripped before parsing
		// because it is not a registered option. The development options are registered only if
		// the dev key check turns develop mode on; otherwise they are unknown tokens.
		if (args.length > 0 && "-development".equals(args[0])) {
			Features.initialisiereDurchDevKey();
			if (Features.isDevelop()) {
				// -development ist nicht in der Liste
				options.addOption(optionDevClearDb);
				options.addOption(optionDevClearIlabDb);
				options.addOption(optionDevReencryptDbCustom);
				options.addOption(optionDevSupport);
				options.addOption(optionDevNoCache);
				options.addOption(optionDevLayoutpath);
				options.addOption(optionDevTrace);
				options.addOption(optionDevCustomization);
				options.addOption(optionDevCreateIlabDbInit);
				options.addOption(optionDevFopDebug);
			}
			// Drops the first element, for example {"-development", "-debug"} becomes {"-debug"}.
			argsVerwenden = new String[args.length - 1];
			System.arraycopy(args, 1, argsVerwenden, 0, args.length - 1);
		}
		try {
			// Parameter auswerten
			CommandLine line = parser.parse(options, argsVerwenden, true);
			// Sprache zu Beginn einstellen, damit auf jeden Fall alles in der richtigen
			// Sprache angezeigt wird, bzw. falls Ausnahmen auftreten, zumindest die
			// Standardausgaben in der richtigen Sprache
			if (line.hasOption(optionSprache.getOpt())) {
				String sprache = line.getOptionValue(optionSprache.getOpt());
				if (sprache != null) {
					Locale.setDefault(new Locale(sprache));
				}
			}
			// "ilabDB init"-Modus
			if (line.hasOption(optionIlabDbInit.getOpt())) {
				Features.setIlabDbInit(true);
			}
			if (line.hasOption(optionConnectionResetRetryCount.getOpt())) {
				String sConnectionResetRetry = line.getOptionValue(optionConnectionResetRetryCount.getOpt());
				if (sConnectionResetRetry != null) {
					try {
						// A non-numeric value is logged and the previous retry count stays.
						Features.setConnectionResetRetryCount(Integer.parseInt(sConnectionResetRetry));
					} catch (NumberFormatException e) {
						LOG.error(e);
					}
				}
			}
			if (line.hasOption(optionDialog.getOpt())) {
				int modus = Integer.parseInt(line.getOptionValue(optionDialog.getOpt()));
				// Values other than -1, 1 and 2 leave the mode unchanged.
				switch (modus) {
				case -1:
					Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
					break;
				case 1:
					Features.setModus(Features.Modus.NORMALE_OBERFLAECHE);
					break;
				case 2:
					Features.setModus(Features.Modus.MINIMIERTE_OBERFLAECHE);
					break;
				default:
					break;
				}
			}
			// Customized
			if (Features.isDevelop() && line.hasOption(optionDevCustomization.getOpt())) {
				Features.setDevCustomizationAktiv(true);
				CustomizationHelper.setCustomization(line.getOptionValue(optionDevCustomization.getOpt()));
				setzeNameVersionFuerCustomization();
			}
			// ilabdb_init.dat-Erstellungsmodus
			if (Features.isDevelop() && line.hasOption(optionDevCreateIlabDbInit.getOpt())) {
				try {
					String parameter = line.getOptionValue(optionDevCreateIlabDbInit.getOpt());
					// The separator is a literal pipe; it is escaped because split takes a regex.
					// Trailing empty parts are dropped, so "a|b|" gives 2 parts and is rejected.
					String[] parameterGetrennt = parameter.split("\\|");
					if (parameterGetrennt.length != 3) {
						throw new IllegalArgumentException(optionDevCreateIlabDbInit.getOpt()
								+ " erwartet Parameter in folgendem Format: labIds|verzeichnisEinlesen|dateinameAusgabe");
					}
					String labIds = parameterGetrennt[0];
					String verzeichnisEinlesen = parameterGetrennt[1];
					String dateinameAusgabe = parameterGetrennt[2];
					IlabDbInitialErstellung ilabDbInitialErstellung = new IlabDbInitialErstellung();
					ilabDbInitialErstellung.erstelleIlabDbInit(labIds, verzeichnisEinlesen, dateinameAusgabe);
				}
				catch (Exception e) {
					LOG.error("Fehler beim Erstellen von ilabdb_init.dat", e);
					returnCode = -5;// NOSONAR
				}
				// Ends the process whether creation succeeded or not: 0 on success, -5 on failure.
				beendeIlabClient(returnCode);
			}
			// Muss nach ilabdb_init.dat-Erstellungsmodus stehen
			if (line.hasOption(optionPruefeNachUpdate.getOpt())) {
				try {
					// Initializing Datastore is the check. Any exception during it gives -3.
					Datastore.getInstance();
				} catch (Exception e) {
					LOG.error("Überprüfung nach Update-Installation lieferte Fehler.");
					returnCode = -3; // NOSONAR
				}
				// Under a unit test, the code is kept for getFehlercodeFuerUnitTest and the method
				// returns instead of exiting.
				if (gestartetDurchUnitTest) {
					returnCodeFuerUnitTest = returnCode; // NOSONAR
					return;
				} else {
					beendeIlabClient(returnCode);
				}
			}
			Path versionInfoDatei = Datastore.ermittleArbeitsverzeichnis().resolve(DATEI_VERSIONINFO_JSON);
			if (Files.exists(versionInfoDatei)) {
				// Während einer laufenden Update-Installation nicht starten
				try {
					JsonObject root = JsonParser.parseString(Helpers.fileReadAllText(versionInfoDatei.toString())).getAsJsonObject();
					JsonElement updateStatusElement = root.get("updateStatus");
					String updateStatus = null;
					if (updateStatusElement != null) {
						updateStatus = updateStatusElement.getAsString();
					}
					// A fixed locale keeps the upper-casing independent of the default locale,
					// which -sprache may already have changed. Any status starting with
					// INSTALLATION_ blocks startup with -4.
					if (null != updateStatus && updateStatus.toUpperCase(Locale.GERMAN).startsWith("INSTALLATION_")) {
						String meldung = I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER_UPDATE_GESTARTET.getMeldung(clientName);
						LOG.error(meldung);
						if (Features.getModus() != Features.Modus.KEINE_OBERFLAECHE) {
							DialogApplication.zeigeFehlermeldungUndBeende(meldung, 5);
						}
						returnCode = -4; // NOSONAR
						beendeIlabClient(returnCode);
					}
				} catch (Exception e) {
					LOG.error(e);
				}
			} else {
				try {
					// Created only when absent, so a status written into an existing file is never
					// overwritten here.
					VersionInfoHelper.erstelleVersionInfoJson(versionInfoDatei);
				} catch (IOException e) {
					LOG.error("Fehler beim Erstellen der Datei " + versionInfoDatei.toString());
				}
			}
			// Hinweis: der nachfolgende Code geht davon aus, dass kein Update gestartet wird.
			if (line.hasOption(optionWebview.getOpt())) {
				String websiteURL = line.getOptionValue(optionWebview.getOpt());
				WebviewMain.start(websiteURL);
				// The webview run ends the process with 0 as soon as WebviewMain.start returns.
				beendeIlabClient(0);
			}
			if (line.hasOption(optionServerDebug.getOpt())) {
				serverDebug = Integer.valueOf(line.getOptionValue(optionServerDebug.getOpt()));
			}
			if (line.hasOption(optionKeineZertifikatsueberpruefung.getOpt())) {
				Features.setKeineZertifikatsueberpruefung(true);
			}
			String dienstParameter = null;
			if (line.hasOption(optionDienstParameter.getOpt())) {
				dienstParameter = line.getOptionValue(optionDienstParameter.getOpt());
			}
			String dienstName = null;
			if (line.hasOption(optionDienstName.getOpt())) {
				dienstName = line.getOptionValue(optionDienstName.getOpt());
			}
			if (line.hasOption(optionDienst.getOpt())) {
				String dienstAktion = line.getOptionValue(optionDienst.getOpt());
				// der Shutdown-Hook beendet mit returnCode
				returnCode = Dienst.starteAktion(dienstAktion, dienstParameter, dienstName); // NOSONAR
				beendeIlabClient(returnCode);
			}
			if (line.hasOption(optionMaster.getOpt())) {
				Datastore.setzeArgument("master", true);
				Datastore.setzeArgument("adresseMaster", line.getOptionValue(optionMaster.getOpt()));
			}
			// Processed after -master, so the slave setting wins if both options are given.
			if (line.hasOption(optionSlave.getOpt())) {
				Datastore.setzeArgument("master", false);
				Datastore.setzeArgument("adresseMaster", line.getOptionValue(optionSlave.getOpt()));
			}
			// Konfiguriere Log4J nach den Optionen -master und -slave, damit es direkt die
			// Master-Logdatei anlegt.
			konfiguriereLogging(line.hasOption(optionDevFopDebug));
			if (line.hasOption(optionKeinArchiv.getOpt())) {
				Features.setArchiv(false);
			}
			if (line.hasOption(optionKeinProtokoll.getOpt())) {
				Features.setProtokoll(false);
			}
			if (line.hasOption(optionKeineKompatibilitaetswarnung.getOpt())) {
				Features.setKeineKompatibilitaetswarnung(true);
			}
			if (line.hasOption(optionBenutzer.getOpt())) {
				Datastore.setzeArgument("benutzer", line.getOptionValue(optionBenutzer.getOpt()));
			}
			if (line.hasOption(optionEinsender.getOpt())) {
				Datastore.setzeArgument("einsender", line.getOptionValue(optionEinsender.getOpt()));
			}
			if (line.hasOption(optionLANR.getOpt())) {
				Datastore.setzeArgument("lanr", line.getOptionValue(optionLANR.getOpt()));
			}
			if (line.hasOption(optionKonfiguration.getOpt())) {
				Datastore.setzeArgument("konfiguration", line.getOptionValue(optionKonfiguration.getOpt()));
			}
			if (line.hasOption(optionLabUrlFest.getOpt())) {
				Features.setLabUrlFest(trimWennNichtNull(line.getOptionValue(optionLabUrlFest.getOpt())));
			}
			if (line.hasOption(optionLabPrefixFest.getOpt())) {
				Features.setLabPrefixFest(trimWennNichtNull(line.getOptionValue(optionLabPrefixFest.getOpt())));
			}
			if (line.hasOption(optionLabServerVersionFest.getOpt())) {
				Features.setLabServerVersionFest(trimWennNichtNull(line.getOptionValue(optionLabServerVersionFest.getOpt())));
			}
			if (Features.isDevelop() && line.hasOption(optionDevClearDb.getOpt())) {
				// Development reset: the clearing calls run in this order, the database is closed,
				// and the process ends with 0.
				Datastore.getInstance().befundarchivLeeren();
				Datastore.getInstance().entferneAlleKonfigurationen();
				Datastore.getInstance().entferneZusaetzlicheBenutzer();
				Datastore.getInstance().entferneAbrufprotokolle();
				Datastore.getInstance().entferneAlleNachrichten();
				Datastore.getInstance().setzeEinstellungenZurueck();
				Datastore.getInstance().entferneInstallationsinformationen();
				Datastore.closeDB();
				beendeIlabClient(0);
			}
			if (Features.isDevelop() && line.hasOption(optionDevClearIlabDb.getOpt())) {
				Datastore.getInstance().befundarchivLeeren();
				Datastore.getInstance().entferneAbrufprotokolle();
				Datastore.getInstance().entferneAlleNachrichten();
				Datastore.closeDB();
				beendeIlabClient(0);
			}
			if (Features.isDevelop() && line.hasOption(optionDevReencryptDbCustom.getOpt())) {
				Datastore.setDbNeuVerschluesseln(true);
				Datastore.setDbNeuVerschluesselnManuell(true);
			}
			if (Features.isDevelop() && line.hasOption(optionDevSupport.getOpt())) {
				Features.aktiviereSupportmodus();
			}
			if (Features.isDevelop() && line.hasOption(optionDevNoCache.getOpt())) {
				Features.setCacheAktiv(false);
			}
			if (Features.isDevelop() && line.hasOption(optionDevLayoutpath.getOpt())) {
				Features.setDevLayoutpfad(line.getOptionValue(optionDevLayoutpath.getOpt()));
			}
			if (Features.isDevelop() && line.hasOption(optionDevTrace.getOpt())) {
				LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
				Configuration config = ctx.getConfiguration();
				// Raises only the root logger config. updateLoggers is needed for the change to
				// reach existing loggers.
				config.getLoggerConfig(LogManager.ROOT_LOGGER_NAME).setLevel(Level.TRACE);
				ctx.updateLoggers();
				LOG.trace("LogLevel auf TRACE gesetzt");
			}
			if (NUR_LDT_VIEWER || line.hasOption(optionLdtViewer.getOpt())) {
				Features.setModus(Features.Modus.LDTVIEWER);
			}
			if (line.hasOption(optionReencryptDb.getOpt())) {
				Datastore.setDbNeuVerschluesseln(true);
			}
			if (line.hasOption(optionReencryptDbCreate.getOpt())) {
				Datastore.setDbNeuVerschluesseln(true);
				Datastore.setDbNeuVerschluesselnErstellen(true);
			}
			if (line.hasOption(optionHochladenPfadEingang.getOpt())) {
				hochladenPfadEingang = line.getOptionValue(optionHochladenPfadEingang.getOpt());
			}
			if (line.hasOption(optionHochladenPfadAusgang.getOpt())) {
				hochladenPfadAusgang = line.getOptionValue(optionHochladenPfadAusgang.getOpt());
			}
			if (line.hasOption(optionHochladenPfadFertig.getOpt())) {
				hochladenPfadFertig = line.getOptionValue(optionHochladenPfadFertig.getOpt());
			}
			if (line.hasOption(optionHochladenPfadFehler.getOpt())) {
				hochladenPfadFehler = line.getOptionValue(optionHochladenPfadFehler.getOpt());
			}
			if (line.hasOption(optionXKMPFad.getOpt())) {
				xkmPfad = line.getOptionValue(optionXKMPFad.getOpt());
			}
			if (line.hasOption(optionDebug.getOpt())) {
				Features.setDebug(true);
			}
			if (line.hasOption(optionDump.getOpt())) {
				Features.setDump(true);
			}
			if (line.hasOption(optionAktion.getOpt())) {
				// The value is matched case-insensitively; unknown values are ignored. "service"
				// switches to the other-service mode without a GUI and does not set
				// naechsteAktion.
				switch (line.getOptionValue(optionAktion.getOpt()).toLowerCase(Locale.GERMAN)) {
				case "abholen":
					naechsteAktion = Aktion.ABHOLEN;
					break;
				case "hochladen":
					naechsteAktion = Aktion.HOCHLADEN;
					break;
				case "suchen":
					naechsteAktion = Aktion.SUCHEN;
					Features.setNurSuchen(true);
					break;
				case "service":
					Features.setDienstmodus(Features.Dienstmodus.SONSTIGER_DIENST);
					Features.setModus(Features.Modus.KEINE_OBERFLAECHE);
					break;
				default:
					break;
				}
			}
			//-slaveintervall
			if (line.hasOption(optionSlaveIntervall.getOpt())) {
				String slaveIntervallString = line.getOptionValue(optionSlaveIntervall.getOpt());
				// -1 marks an unparsable value, so non-numbers fall into the range check below.
				int slaveIntervall = -1;
				try {
					slaveIntervall = Integer.parseInt(slaveIntervallString);
				}
				catch (NumberFormatException e) {
				}
				// Values below 1 keep the default of 1 second and only produce a warning.
				if (slaveIntervall < 1) {
					String fehlermeldung = "ungültiger Wert für -slaveintervall angegeben: " + slaveIntervallString;
					schreibeFehlerAufConsole(fehlermeldung);
					LOG.warn(fehlermeldung);
				} else {
					slaveIntervallSekunden = slaveIntervall;
				}
			}
			//-vorschauintervall
			if (line.hasOption(optionVorschauIntervall.getOpt())) {
				String vorschauIntervallString = line.getOptionValue(optionVorschauIntervall.getOpt());
				int min = 600;
				if (Features.isDevelop()) {
					min = 1;
				}
				int vorschauIntervall = -1;
				try {
					vorschauIntervall = Integer.parseInt(vorschauIntervallString);
				}
				catch (NumberFormatException e) {
				}
				// Non-numeric input and values below 1 keep the previous interval of 600 seconds.
				if (vorschauIntervall < 1) {
					String fehlermeldung = "ungültiger Wert für -vorschauintervall angegeben: " + vorschauIntervallString;
					schreibeFehlerAufConsole(fehlermeldung);
					LOG.warn(fehlermeldung);
				} else {
					// Valid values are raised to the minimum: 120 becomes 600, 900 stays 900. In
					// develop mode the minimum is 1, so 120 stays 120.
					vorschauIntervall = Math.max(min, vorschauIntervall);
					vorschauIntervallSekunden = vorschauIntervall;
				}
			}
			if (line.hasOption(optionDemo.getOpt())) {
				Features.setDemo(true);
			}
			if (line.hasOption(optionTablet.getOpt())) {
				Features.setTablet(true);
			}
			// Help is handled last, after the earlier exits (webview, service action, development
			// resets) have had their chance. It ends with 0.
			if (line.hasOption(optionHelp.getOpt())) {
				HelpFormatter formatter = new HelpFormatter();
				formatter.printHelp(String.format("java -jar %s [Optionen]", CustomizationHelper.ermittleJarDateiname()),
						options);
				beendeIlabClient(0);
			}
		} catch (ParseException e1) {
			String text = "Fehler beim Auswerten der Parameter";
			schreibeFehlerAufConsole(text + ": " + e1.toString());
			// The stack trace is logged only if debug mode is already on; otherwise only the
			// message is logged.
			if (Features.isDebug()) {
				LOG.error(text, e1);
			} else {
				LOG.error(text + ": " + e1.getMessage());
			}
			beendeIlabClient(0);
		}
	}

	/**
	 * Konfiguriere Log4J per Code.
	 * @param fopDebug
	 */
	private void konfiguriereLogging(boolean fopDebug) {
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		Configuration config = ctx.getConfiguration();
		konfiguriereLoggingInDatei(config);
		konfiguriereLoggingFuerFop(config, fopDebug);
		// updateLoggers makes the Logger instances that already exist pick up the added appenders
		// and logger levels.
		ctx.updateLoggers();
	}

	/**
	 * File-Appender für ilabClient anlegen
	 * @param config
	 */
	private void konfiguriereLoggingInDatei(Configuration config) {
		// Ermittle, ob die Anwendung als Master oder Slave gestartet werden soll.
		Datastore.ermittleEinstellungenMasterSlave();
		Path arbeitsverzeichnis = Datastore.ermittleArbeitsverzeichnis();
		// Only a master under active master/slave writes to ilabmasterlog.txt. A slave or a
		// standalone client uses ilablog.txt.
		boolean master = Datastore.isMasterSlaveAktiv() && Datastore.isMaster();
		fuegeAppenderHinzu(config, arbeitsverzeichnis, master, false);
		// Zusätzliche Logdatei nur für Fehler
		fuegeAppenderHinzu(config, arbeitsverzeichnis, master, true);
	}

	/**
	 * Log-Level für FOP bzw. FOP-relevante Bibliotheken setzen ({@code Level.ERROR},
	 * bei fopDebug {@code Level.DEBUG})
	 * @param config
	 * @param fopDebug
	 */
	private void konfiguriereLoggingFuerFop(Configuration config, boolean fopDebug) {
		Level level = fopDebug ? Level.DEBUG : Level.ERROR;
		for (String loggerName : Arrays.asList("FOP", "org.apache.fop", "org.apache.xmlgraphics", "org.apache.fontbox",
				"org.apache.pdfbox")) {
			LoggerConfig loggerConfig = LoggerConfig.newBuilder().withConfig(config).withLoggerName(loggerName)
					.withLevel(level).build();
			// FOP loggt mit Unterlevel, z. B. "org.apache.fop.render".
			config.addLogger(loggerConfig.getName(), loggerConfig);
		}
	}

	private void fuegeAppenderHinzu(Configuration config, Path arbeitsverzeichnis, boolean master, boolean error) {
		// The file name depends only on master or not; error and non-error appenders write to the
		// same name. The error flag chooses the appender name, the pattern (with :%L line number)
		// and the level.
		String dateiname = master ? "ilabmasterlog.txt" : "ilablog.txt";
		String defaultPattern = "%d{dd.MM.yyyy HH:mm:ss.SSS} [%t] %-5level %logger{36} - %msg%n";
		String errorPattern = "%d{dd.MM.yyyy HH:mm:ss.SSS} [%t] %-5level %logger{36}:%L - %msg%n";
		String pattern = error ? errorPattern : defaultPattern;
		String name;
		if (master) {
			if (error) {
				name = "FileMasterError";
			} else {
				name = "FileMaster";
			}
		} else {
			if (error) {
				name = "FileError";
			} else {
				name = "File";
			}
		}
		FileAppender.Builder<?> appenderBuilder = FileAppender.newBuilder().setName(name)
				.withFileName(arbeitsverzeichnis.resolve(dateiname).toString())
				.setLayout(PatternLayout.newBuilder().withPattern(pattern).build());
		if (!error) {
			// Keine Nachrichten ab Fehler-Level loggen, diese landen in der Fehler-Logdatei
			appenderBuilder.setFilter(
					ThresholdFilter.createFilter(Level.ERROR, Filter.Result.DENY, Filter.Result.NEUTRAL));
		}
		Appender appender = appenderBuilder.build();
		config.addAppender(appender);
		// Started before it is attached to the root logger, so it is ready when the first event
		// arrives.
		appender.start();
		// The error appender is referenced with level ERROR. null means no per-reference level, so
		// the root logger's level applies.
		Level level = error ? Level.ERROR : null;
		// null, um Root-Log-Level zu verwenden
		config.getRootLogger().addAppender(appender, level, null);
	}

	/**
	 * Trimmt die Eingabe, wenn diese nicht {@code null} ist.
	 *
	 * @param eingabe Eingabe
	 *
	 * @return Getrimmte Eingabe bzw. {@code null}, wenn die Eingabe bereits {@code null}
	 *         war.
	 */
	private String trimWennNichtNull(String eingabe) {
		if (null == eingabe) {
			return null;
		}
		return eingabe.trim();
	}

	/**
	 * Führt die Anwendung aus. Wird erst nach
	 * {@link #werteParameterAus(String...)} aufgerufen, damit die Parameter zuerst
	 * ausgewertet werden.
	 *
	 * @return StatusCode
	 */
	private int start() {
		String oberflaeche = "";
		switch (Features.getModus()) {
		case KEINE_OBERFLAECHE:
			oberflaeche = " ohne Oberfläche";
			break;
		case MINIMIERTE_OBERFLAECHE:
			oberflaeche = " minimiert";
			break;
		case LDTVIEWER:
			oberflaeche = " als LDT-Viewer";
			break;
		default:
			oberflaeche = "";
			break;
		}
		String masterSlave = "";
		if (Datastore.isMasterSlaveAktiv()) {
			if (Datastore.isMaster()) {
				masterSlave = " als Master";
			} else {
				masterSlave = " als Slave";
			}
		}
		String dienst = "";
		if (Features.laeuftLokalAlsDienst()) {
			dienst = " als Dienst";
		}
		LOG.info(erstelleTitel() + " wird" + oberflaeche + masterSlave + dienst + " gestartet");
		// Empfänger für Datenübertragungs-Nachrichten starten (nicht auf dem Slave).
		DatenuebertragungNachrichtenEmpfaenger datenuebertragungNachrichtenEmpfaenger = null;
		// The same as "not a slave": the data-transfer message receiver runs on a master or
		// without master/slave.
		if ((Datastore.isMasterSlaveAktiv() && Datastore.isMaster()) || !Datastore.isMasterSlaveAktiv()) {
			// Kein Empfänger für den LDT-Viewer
			if (Features.getModus() != Features.Modus.LDTVIEWER) {
				datenuebertragungNachrichtenEmpfaenger = new DatenuebertragungNachrichtenEmpfaenger();
				datenuebertragungNachrichtenEmpfaenger.starteNachrichtenBearbeiter();
			}
		}
		// Created in every mode but started only in the GUI branches. A Thread can be started only
		// once.
		Thread mainThread = new Thread(() -> Main.start(), "GuiMain");
		if (Features.getModus() == Features.Modus.MINIMIERTE_OBERFLAECHE) {
			// In minimized mode, a tray icon is added only in develop mode when a system tray
			// exists. The GUI starts only when the icon or its menu entry is used.
			if (SystemTray.isSupported() && Features.isDevelop()) {
				// Icon im Tray anzeigen
				SystemTray tray = SystemTray.getSystemTray();
				try (InputStream is = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream(Images.PACKAGE_PFAD + "/itechsysicons/client16.png")) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[16384];
					int len;
					while (-1 != (len = is.read(buffer, 0, buffer.length))) {
						baos.write(buffer, 0, len);
					}
					baos.flush();
					Image image = Toolkit.getDefaultToolkit().createImage(baos.toByteArray());
					ActionListener listener = new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// A null Main instance means the GUI has not been started yet. Later
							// clicks only show the existing window, so the GUI thread is not
							// started twice.
							if (Main.getInstance() == null) {
								mainThread.start();
								registriereDateisystemBeobachter(true);
								starteDateisystemBeobachter(true);
							} else {
								Main.getInstance().show();
							}
						}
					};
					PopupMenu popup = new PopupMenu();

					MenuItem defaultItem = new MenuItem(clientName + " starten");
					defaultItem.addActionListener(listener);
					popup.add(defaultItem);

					MenuItem beendenItem = new MenuItem("Beenden");
					beendenItem.addActionListener(e -> beendeIlabClient(0));
					popup.add(beendenItem);

					TrayIcon trayIcon = new TrayIcon(image, clientName, popup);
					trayIcon.setImageAutoSize(true);
					trayIcon.addActionListener(listener);

					try {
						tray.add(trayIcon);
					} catch (AWTException awtAusnahme) {
						LOG.error(awtAusnahme);
					}
				} catch (IOException ioAusnahme) {
					LOG.error(ioAusnahme);
				}
			}
		} else if (Features.getModus() == Features.Modus.LDTVIEWER) {
			// The LDT viewer starts neither data transfers nor file watchers. The method blocks
			// until the GUI thread ends.
			mainThread.start();
			try {
				mainThread.join();
			} catch (InterruptedException e1) {
				LOG.error(e1);
			}
		} else if (Features.getModus() != Features.Modus.KEINE_OBERFLAECHE) {
			// Normal GUI: background work starts next to the GUI. The method returns only after
			// the GUI thread has ended.
			mainThread.start();
			starteDatenuebertragungenThread();
			registriereDateisystemBeobachter(true);
			starteDateisystemBeobachter(true);
			try {
				mainThread.join();
			} catch (InterruptedException e1) {
				LOG.error(e1);
			}
		} else {
			try {
				if (Features.Dienstmodus.KEIN_DIENST == Features.getDienstmodus()) {
					Datastore.getInstance();
					starteDatenuebertragungenThread();
					// Pending data updates are finished before the single fetch or upload.
					AutomatischesDatenupdate.fuehreDatenupdateAusWennErforderlichUndWarte();
					if (naechsteAktion == Aktion.HOCHLADEN) {
						registriereDateisystemBeobachter(DateisystemBeobachterManager.DateisystemBeobachterTyp.HOCHLADEN_ILAB,
								false);
						starteDateisystemBeobachter(false);
					} else {
						holeBefundeAb(false);
					}
				} else if (Features.Dienstmodus.WINDOWS_DIENST == Features.getDienstmodus()) {
					Datastore.getInstance();
					starteDatenuebertragungenThread();
					IPCServer ipcServer = new IPCServer(); // Server im IPC-Modus starten
					IPCResource.setStatus("läuft");
					LOG.info("Dienst läuft.");
					registriereDateisystemBeobachter(true);
					starteDateisystemBeobachter(true);
					starteAutomatischenAbrufThread();
					starteAutomatischenVorschauAbrufThread();
					starteAutomatischenDatenupdateThread();
					starteAutomatischenUpdatesucheThread();
					// Polls once per second, so a stop request is noticed within about 1 s.
					while (!Dienst.isSollBeendetWerden()) {
						// Auf normalem Weg durch System.exit() beenden
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							LOG.error(e1);
						}
					}
					ipcServer.stopServer();
					if (datenuebertragungNachrichtenEmpfaenger != null) {
						datenuebertragungNachrichtenEmpfaenger.stoppeNachrichtenBearbeiter();
					}
					beendeIlabClient(0);
				} else if (Features.Dienstmodus.SONSTIGER_DIENST == Features.getDienstmodus()) {
					Datastore.getInstance();
					LOG.info("initialisiert");
					starteDatenuebertragungenThread();
					registriereDateisystemBeobachter(true);
					starteDateisystemBeobachter(true);
					starteAutomatischenAbrufThread();
					starteAutomatischenVorschauAbrufThread();
					starteAutomatischenDatenupdateThread();
					starteAutomatischenUpdatesucheThread();
					try {
						// Sleeps until the thread is interrupted. The finally block then exits.
						while (true) {
							Thread.sleep(200);
						}
					} catch (InterruptedException e1) {
						LOG.info("interrupted");
					}
				}
			} catch (Exception e1) {
				if (Features.isDebug()) {
					LOG.error("unbehandelte Ausnahme", e1);
				} else {
					LOG.error("unbehandelte Ausnahme: " + e1);
				}
				// Only replaces a 0. A code already set, for example -2 from a failed login, is
				// kept.
				if (0 == returnCode) {
					// Im Fall des Fehlercode 0 evtl. abweichenden Fehlercode setzen.
					returnCode = -1; // NOSONAR
				}
			} finally {
				// Always exits through System.exit(0), but the shutdown hook halts with
				// returnCode. A -1 from the catch above or a -2 from holeBefundeAb therefore still
				// reaches the operating system.
				beendeIlabClient(0);
			}
		}
		// Only reached in the GUI, LDT viewer and minimized modes. The headless branch always
		// exits in its finally block.
		if (datenuebertragungNachrichtenEmpfaenger != null) {
			datenuebertragungNachrichtenEmpfaenger.stoppeNachrichtenBearbeiter();
		}
		return returnCode;
	}

	/**
	 * Registriere Ordner-Dateisystembeobachter. Vor {@link #starteDateisystemBeobachter(boolean)}
	 * aufrufen.
	 *
	 * @param starteNachrichtenempfaenger Ob der Nachrichtenempfaenger gestartet werden soll
	 */
	private void registriereDateisystemBeobachter(boolean starteNachrichtenempfaenger) {
		// Slaves never watch the file system.
		if (Datastore.isMasterSlaveAktiv() && !Datastore.isMaster()) {
			return;
		}
		synchronized (IlabClient.class) {
			try {
				// The manager is created once. starteNachrichtenempfaenger only counts on that
				// first call; later calls reuse the manager with its original flag.
				if (dateisystemBeobachterManager == null) {
					dateisystemBeobachterManager = new DateisystemBeobachterManager(
							Datastore.getEinstellungenLokal().getWatchers(), starteNachrichtenempfaenger);
				}
				dateisystemBeobachterManager.registriereDateisystemBeobachter();// NOSONAR
			} catch (IOException e) {
				LOG.error(e);
			}
		}
	}

	/**
	 * Registriere Ordner-Dateisystembeobachter. Vor {@link #starteDateisystemBeobachter(boolean)}
	 * aufrufen.
	 *
	 * @param typ Typ des Dateisystembeobachters
	 *
	 * @param starteNachrichtenempfaenger Ob der Nachrichtenempfaenger gestartet werden soll
	 */
	private void registriereDateisystemBeobachter(DateisystemBeobachterManager.DateisystemBeobachterTyp typ,
			boolean starteNachrichtenempfaenger) {
		if (Datastore.isMasterSlaveAktiv() && !Datastore.isMaster()) {
			return;
		}
		synchronized (IlabClient.class) {
			try {
				if (dateisystemBeobachterManager == null) {
					dateisystemBeobachterManager = new DateisystemBeobachterManager(
							Datastore.getEinstellungenLokal().getWatchers(), starteNachrichtenempfaenger);
				}
				dateisystemBeobachterManager.registriereDateisystemBeobachter(typ);// NOSONAR
			} catch (IOException e) {
				LOG.error(e);
			}
		}
	}

	/**
	 * Der Rückgabewert darf nicht verändert werden. Ob der Dateisystembeobachter
	 * registriert wurde, muss vor dem Aufruf mit
	 * {@link #registriereDateisystemBeobachter(boolean)} sichergestellt werden.
	 *
	 * @return Dateisystembeobachter oder {@code null}
	 */
	public DateisystemBeobachterManager getDateisystemBeobachterManager() {
		return dateisystemBeobachterManager;
	}

	/**
	 * Starte Ordner-Dateisystembeobachter. Nach {@link #registriereDateisystemBeobachter(boolean)}
	 * aufrufen.
	 *
	 * @param alsThread Ob der Dateisystemwächter als Thread gestartet werden soll
	 */
	private void starteDateisystemBeobachter(boolean alsThread) {
		synchronized (IlabClient.class) {
			// Does nothing when registration was skipped on a slave or failed with an IOException.
			if (dateisystemBeobachterManager != null) {
				dateisystemBeobachterManager.starteDateisystemBeobachter(alsThread);
			}
		}
	}

	/**
	 * Not synchronized itself. beendeIlabClient calls it while holding the class lock.
	 */
	private void stoppeDateisystemBeobachter() {
		if (dateisystemBeobachterManager != null) {
			dateisystemBeobachterManager.beendeDateisystemBeobachter(true);
		}
	}

	/**
	 * Startet die Datenübertragungen.
	 */
	public void starteDatenuebertragungenThread() {
		// The starter methods share one rule: never on a slave, and a new thread only if none
		// exists or the previous one has finished. The class lock prevents two concurrent starts.
		if (Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) {
			return;
		}
		synchronized (IlabClient.class) {
			if (datenuebertragungenThread == null || !datenuebertragungenThread.isAlive()) {
				datenuebertragungenThread = new Thread(datenuebertragungenAktuell, "Datenuebertragungen");
				datenuebertragungenThread.start();
			}
		}
	}

	/**
	 * Startet den Thread für den automatischen Vorschau-Abruf.
	 */
	public void starteAutomatischenVorschauAbrufThread() {
		if (Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) {
			return;
		}
		synchronized (IlabClient.class) {
			if (automatischerVorschauAbrufThread == null || !automatischerVorschauAbrufThread.isAlive()) {
				AutomatischerVorschauAbruf automatischerVorschauAbruf = AutomatischerVorschauAbruf.getInstance();
				automatischerVorschauAbrufThread = new Thread(automatischerVorschauAbruf, "AutomatischerVorschauAbruf");
				automatischerVorschauAbrufThread.start();
			}
		}
	}

	public void stoppeAutomatischenVorschauAbrufThread() {
		// Only interrupts; it does not wait for the thread to end.
		if (automatischerVorschauAbrufThread != null) {
			automatischerVorschauAbrufThread.interrupt();
		}
	}

	/**
	 * Startet den Thread für den automatischen Abruf.
	 */
	public void starteAutomatischenAbrufThread() {
		if (Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) {
			return;
		}
		synchronized (IlabClient.class) {
			if (automatischerAbrufThread == null || !automatischerAbrufThread.isAlive()) {
				automatischerAbruf = AutomatischerAbruf.getInstance();
				automatischerAbrufThread = new Thread(automatischerAbruf, "AutomatischerAbruf");
				automatischerAbrufThread.start();
			}
		}
	}

	/**
	 * Startet den Thread für die automatische Prüfung auf Updates.
	 */
	public void starteAutomatischenUpdatesucheThread() {
		if (Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) {
			return;
		}
		synchronized (IlabClient.class) {
			if (automatischeUpdatesucheThread == null || !automatischeUpdatesucheThread.isAlive()) {
				automatischeUpdatesuche = AutomatischeUpdatesuche.getInstance();
				automatischeUpdatesucheThread = new Thread(automatischeUpdatesuche, "AutomatischeUpdatesuche");
				automatischeUpdatesucheThread.start();
			}
		}
	}

	/**
	 * Startet den Thread für die automatische Prüfung auf Datenupdates.
	 */
	public void starteAutomatischenDatenupdateThread() {
		if (Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) {
			return;
		}
		synchronized (IlabClient.class) {
			if (automatischerDatenupdateThread == null || !automatischerDatenupdateThread.isAlive()) {
				AutomatischesDatenupdate datenupdate = new AutomatischesDatenupdate();
				automatischerDatenupdateThread = new Thread(datenupdate, "AutomatischeDatenupdates");
				automatischerDatenupdateThread.start();
			}
		}
	}

	/**
	 * Überprüft, ob der AutomatischerAbrufthread gestartet und noch nicht beendet
	 * ist.
	 *
	 * @return Zeigt, ob der AutomatischerAbrufthread gestartet und noch nicht
	 *         beendet ist.
	 */
	public boolean istAutomatischerAbrufthreadAktiv() {
		return automatischerAbrufThread != null && automatischerAbrufThread.isAlive();
	}

	/**
	 * Prüft, ob der Thread für den automatischen Abruf läuft und ein automatischer
	 * Abruf geplant ist.
	 *
	 * @return Zeigt, ob ein automatischer Abruf geplant ist.
	 */
	public boolean istAutomatischerAbrufGeplant() {
		// automatischerAbruf is assigned together with the thread, so it is set whenever the
		// thread is alive.
		return istAutomatischerAbrufthreadAktiv() && automatischerAbruf.istAutomatischerAbrufGeplant();
	}

	public void stoppeAutomatischenAbrufThread() {
		if (automatischerAbrufThread != null) {
			automatischerAbrufThread.interrupt();
		}
	}

	public void stoppeAutomatischenUpdatesucheThread() {
		if (automatischeUpdatesucheThread != null) {
			automatischeUpdatesucheThread.interrupt();
		}
	}

	public void stoppeAutomatischenDatenupdateThread() {
		if (automatischerDatenupdateThread != null) {
			automatischerDatenupdateThread.interrupt();
		}
	}

	/**
	 * Führt eine Datenübertragung zum Holen von Befunden aus und wartet auf das
	 * Ergebnis.
	 *
	 * @param automatisch Ob die Standardkonfiguration statt der ausgewählten
	 *            Konfiguration verwendet werden soll
	 */
	public void holeBefundeAb(boolean automatisch) {
		String benutzer = (String) Datastore.holeArgument("benutzer");
		// Without -benutzer, or with an empty value, the user "default" is used.
		if (CommonHelpers.istNullOderLeer(benutzer)) {
			benutzer = "default";
		}
		// Succeeds only if the stored hash was computed with the password "*". A user with a
		// different password, or with no hash, ends the fetch with -2.
		if (!pruefeBenutzeranmeldung(benutzer, "*")) {
			LOG.error(MessageFormat.format(
					"Fehler bei der Benutzeranmeldung. Der Benutzer {0} hat ein Kennwort gesetzt, ein Abruf ohne Oberfläche ist daher nicht möglich.",
					benutzer));
			returnCode = -2; // NOSONAR
			return;
		}
		Config config;
		if (automatisch) {
			config = Datastore.getInstance().findeDefaultConfig(null);
		} else {
			config = Datastore.getInstance().getSelectedConfig();
		}
		Lock warteAufAntwortLock = new ReentrantLock();
		Condition antwortErhalten = warteAufAntwortLock.newCondition();
		// A one-element array, because the anonymous receiver can only capture effectively final
		// variables.
		final boolean[] antwortEingegangen = new boolean[1];
		Kommunikationspartner kommunikationspartner = new Kommunikationspartner(Kommunikationspartner.Typ.GUI,
				UUID.randomUUID().toString());
		// Registered before the request is sent, so the reply cannot arrive without a receiver.
		new NachrichtenEmpfaenger(kommunikationspartner) {
			@Override
			public void stelleNachrichtZu(Nachricht n) {
				if (n instanceof FehlerNachricht) {
					FehlerNachricht fn = (FehlerNachricht) n;
					LOG.error(fn.getMeldung().erstelleString());
					returnCode = -1; // NOSONAR
				} else if (n instanceof DatenuebertragungDurchgefuehrtNachricht) {
					DatenuebertragungDurchgefuehrtNachricht dn = (DatenuebertragungDurchgefuehrtNachricht) n;
					DatenuebertragungErgebnis datenuebertragungErgebnis = dn.getDueErgebnis();
					if (datenuebertragungErgebnis.ermittleAbrufstatus() == DatenuebertragungErgebnis.Abrufstatus.OK) {
						if (datenuebertragungErgebnis.getStatusmeldung() != null) {
							Datenuebertragung.getLog().info(datenuebertragungErgebnis.getStatusmeldung().erstelleString());
						}
					}
					int maximalerFehlercode = datenuebertragungErgebnis.ermittleMaximalenFehlercode();
					// Error codes below 1000 count as success: 999 gives 0, 1003 stays 1003.
					returnCode = maximalerFehlercode < 1000 ? 0 : maximalerFehlercode; // NOSONAR
				} else {
					// Other message types are ignored and do not wake the waiting thread.
					return;
				}
				warteAufAntwortLock.lock();
				antwortEingegangen[0] = true;
				antwortErhalten.signalAll();
				warteAufAntwortLock.unlock();
			}
		};
		DatenuebertragungStartenNachricht nachricht = new DatenuebertragungStartenNachricht();
		nachricht.setSender(kommunikationspartner);
		nachricht.setDueFunktion(DUEFunktion.BEFUNDE_ABHOLEN);
		nachricht.setBenutzer(benutzer);
		nachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
		nachricht.setConfig(config.getConfigname());
		nachricht.setFehlerLoggen(true);
		try {
			nachricht.sendeNachricht();
		} catch (NachrichtAusnahme e) {
			LOG.error(e);
			returnCode = -1; // NOSONAR
			return;
		}
		warteAufAntwortLock.lock();
		try {
			// The flag is checked before every await. A reply that arrived before the lock was
			// taken, or a spurious wakeup, therefore cannot make the wait end or hang wrongly.
			while (!antwortEingegangen[0]) {
				antwortErhalten.await();
			}
		} catch (InterruptedException e) {
			LOG.error(e);
			returnCode = -1; // NOSONAR
			return;
		}
		warteAufAntwortLock.unlock();
	}

	/**
	 * Prüft, ob das Ablaufdatum bereits erreicht ist.
	 *
	 * @return {@link Ablaufdatum#FEHLER}, wenn das Ablaufdatum mehr als einen
	 *         Monat zurückliegt, {@link Ablaufdatum#WARNUNG}, wenn das Ablaufdatum
	 *         bereits überschritten ist, sonst {@link Ablaufdatum#GUELTIG}.
	 */
	public static Ablaufdatum pruefeAblaufdatum() {
		// No expiry date, null or empty, means always valid.
		if (null == ABLAUFDATUM || ABLAUFDATUM.length() == 0) {
			return Ablaufdatum.GUELTIG;
		}
		LocalDate jetzt = LocalDate.now();
		LocalDate bis = ermittleAblaufdatumWarnung();
		// isAfter is strict, so the expiry day itself is still GUELTIG. It becomes FEHLER only
		// after the day one month later.
		if (jetzt.isAfter(bis)) {
			if (jetzt.isAfter(ermittleAblaufdatumFehler(bis))) {
				return Ablaufdatum.FEHLER;
			} else {
				return Ablaufdatum.WARNUNG;
			}
		} else {
			return Ablaufdatum.GUELTIG;
		}
	}

	/**
	 * Ermittelt von {@link #ABLAUFDATUM} das Datum, für das eine Warnungsausgabe
	 * stattfinden soll (spätestes Datum, welches noch keine Warnungsausgabe
	 * vornimmt).
	 *
	 * @return Ablaufdatum, für das eine Warnungsausgabe stattfinden soll
	 */
	public static LocalDate ermittleAblaufdatumWarnung() {
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd.MM.yyyy");
		// Requires ABLAUFDATUM to be non-null and in dd.MM.yyyy; anything else makes
		// LocalDate.parse throw.
		return LocalDate.parse(ABLAUFDATUM, dtf);
	}

	/**
	 * Ermittelt von {@link #ABLAUFDATUM} das Datum, für das eine Fehlerausgabe
	 * stattfinden soll (spätestes Datum, welches noch keine Fehlerausgabe
	 * vornimmt).
	 *
	 * @param ablaufdatumWarnung {@link #ermittleAblaufdatumWarnung()}
	 *
	 * @return Ablaufdatum, für das eine Fehlerausgabe stattfinden soll
	 */
	public static LocalDate ermittleAblaufdatumFehler(LocalDate ablaufdatumWarnung) {
		// plusMonths keeps the day of month, or uses the last day of the next month if that month
		// is shorter.
		return ablaufdatumWarnung.plusMonths(1);
	}

	/**
	 * Beendet die Anwendung, hält aber garantiert nach dem Timeout. Durch das
	 * Aufrufen von {@link Runtime#halt(int)} wird der Statuscode in jedem Fall
	 * zurückgegeben.
	 *
	 * @param statuscode Statuscode
	 * @param timeoutMillis Zeit in Millisekunden bis zum Aufruf von {@link Runtime#halt(int)}
	 */
	private static void beendeMitStatusrueckgabe(int statuscode, long timeoutMillis) {
		try {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Runtime.getRuntime().halt(statuscode);
				}
			}, timeoutMillis);
			// Calling System.exit from a shutdown hook blocks once shutdown is already under way.
			// The timer therefore halts the process after timeoutMillis, and halt makes statuscode
			// the exit status that is finally reported.
			System.exit(statuscode);
		} catch (Throwable ignored) {
			// Selbst bei kritischen Fehlern muss halt() aufgerufen werden,
			// damit "statuscode" korrekt zurückgegeben wird.
		} finally {
			// Reached only if System.exit throws. It still forces termination with the same
			// status.
			Runtime.getRuntime().halt(statuscode);
		}
	}

	/**
	 * Erzeugt eine IlabClient-Instanz und startet das Programm.
	 *
	 * @param args Kommandozeilenargumente
	 */
	public static void main(String[] args) {
		IlabClient.args = args;
		// Fehlermeldung beim Start durch zu alte JVM
		if (JvmHelper.JAVA_MAJOR_VERSION < 8) {
			String meldung = "Es wird ein Java-Runtime-Environment (JRE) ab Version 8 benötigt.";
			schreibeFehlerAufConsole(meldung);
			LOG.error(meldung);
			if (Features.Dienstmodus.KEIN_DIENST == Features.getDienstmodus() && pruefeObOberflaecheVorhanden()) {
				// Wenn keine JavaFX-Klassen vorhanden sind, muss die Ausgabe über
				// Swing erfolgen.
				if (pruefeObJavafxVorhanden()) {
					DialogApplication.zeigeFehlermeldungUndBeende(meldung, 0);
				} else {
					JOptionPane.showMessageDialog(null, meldung, "Fehler beim Starten", JOptionPane.ERROR_MESSAGE);
				}
			}
			beendeIlabClient(-1);
		}
		// Fehlermeldung beim Start durch fehlende JavaFX-Klassen
		if (pruefeObOberflaecheBenoetigt(args) && !pruefeObJavafxVorhanden()) {
			String meldung = "Es wurden keine JavaFX-Bibliotheken gefunden.";
			schreibeFehlerAufConsole(meldung);
			LOG.error(meldung);
			JOptionPane.showMessageDialog(null, meldung, "Fehler beim Starten", JOptionPane.ERROR_MESSAGE);
		}
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				if (null != instance) {
					int status = instance.beendeIlabClient();
					// The status comes from returnCode after cleanup. Halting with it gives up to
					// 500 ms for System.exit before the timer calls halt.
					beendeMitStatusrueckgabe(status, 500);
				}
			}
		});
		zeitpunktGestartet = System.currentTimeMillis();
		// The customization is determined before parsing, because option descriptions such as the
		// one for -aktion concatenate clientName when they are built.
		CustomizationHelper.ermittleCustomization();
		setzeNameVersionFuerCustomization();
		// The instance is assigned before the parameters are evaluated. Exits triggered during
		// parsing (help, service action, webview, update check) therefore go through the shutdown
		// hook with cleanup and returnCode.
		instance = new IlabClient();
		instance.werteParameterAus(args);
		if (gestartetDurchUnitTest) {
			// Ab dieser Stelle soll beim Unit-Test keine weitere Aktion mehr stattfinden.
			return;
		}
		// Das System.exit sorgt dafür, dass wirklich alle Threads heruntergefahren
		// werden und somit der Prozess endet.
		int fehlercode = instance.start();
		// Exits only for a non-zero code. With 0, main returns and the JVM ends once its
		// non-daemon threads have finished.
		if (fehlercode != 0) {
			System.exit(fehlercode);
		}
	}

	/**
	 * Gibt die Fehlermeldung auf System.err aus.
	 *
	 * @param meldung Fehlermeldung
	 */
	private static void schreibeFehlerAufConsole(String meldung) {
		System.err.println(meldung);
	}

	/**
	 * Prüft, ob eine grafische Oberfläche vorhanden ist.
	 *
	 * @return Zeigt, ob eine grafische Oberfläche vorhanden ist.
	 */
	private static boolean pruefeObOberflaecheVorhanden() {
		// False when headless or when no screen device is reported.
		return !GraphicsEnvironment.isHeadless()
				&& GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length > 0;
	}

	/**
	 * Prüft, ob JavaFX-Klassen vorhanden sind.
	 *
	 * @return Zeigt, ob JavaFX-Klassen vorhanden sind.
	 */
	private static boolean pruefeObJavafxVorhanden() {
		try {
			Class.forName("javafx.application.Application");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Prüft, ob beim Start des ilabClient eine grafische Oberfläche benötigt wird.
	 *
	 * @param args Startparameter
	 *
	 * @return Zeigt, ob beim Start des ilabClient eine grafische Oberfläche benötigt
	 *         wird.
	 */
	private static boolean pruefeObOberflaecheBenoetigt(String... args) {
		// The loop stops one before the end so that args[i + 1] exists. Only the separate tokens
		// "-dialog" "-1" count; "-dialog=-1" is not recognized.
		for (int i = 0; i < args.length - 1; i++) {
			if ("-dialog".equals(args[i]) && "-1".equals(args[i + 1])) {
				return false;
			}
		}
		return Features.Dienstmodus.KEIN_DIENST == Features.getDienstmodus();
	}

	/**
	 * Setzt Anwendungsname und Version auf die Werte der aktuellen Customization.
	 */
	private static void setzeNameVersionFuerCustomization() {
		clientName = CustomizationHelper.getCustomization().getAnwendungsname();
		clientVersion = CustomizationHelper.getCustomization().getAnwendungsversion();
	}

	/**
	 * Erstellt eine neue Datenübertragung zum Hochladen einer Datei.
	 *
	 * @param bytes Inhalt der hochzuladenden Datei
	 * @param config Konfiguration, die für die Datenübertragung benutzt werden soll
	 *
	 * @return Erstellte Datenübertragung
	 */
	public Datenuebertragung erstelleDatenuebertragungDateiHochladen(byte[] bytes,
			Config config) {
		// The VOID partner is used because an upload needs no recipient for a reply.
		Kommunikationspartner kommunikationspartner = new Kommunikationspartner(Kommunikationspartner.Typ.VOID, null);
		// Rueckfrage? wird hier nicht benoetigt
		Datenuebertragung due = erstelleDatenuebertragung(DUEFunktion.DATEI_HOCHLADEN, config, null,
				kommunikationspartner, false, null, null, true, null, I18n.getLocale().getLanguage());
		if (due != null) {
			due.setDateiHochladenBytes(bytes);
		}
		return due;
	}

	/**
	 * Erstellt eine neue Datenübertragung.
	 *
	 * @param dueFunktion DUE-Funktion, die ausgeführt werden soll (z. B.
	 *            {@link DUEFunktion#BEFUNDE_ABHOLEN})
	 * @param config Konfiguration, die für die zu übertragenden Datensätze benutzt
	 *            werden soll
	 * @param benutzer Benutzername, unter dem der Abruf stattfinden soll
	 * @param kommunikationspartner Kommunikationspartner (üblicherweise der sendende Thread)
	 * @param rueckfrageMoeglich Ob eine Rückfrage stattfinden darf
	 * @param confignameGruppe Konfigname der Gruppenkonfiguration oder {@code null},
	 *            wenn keine Gruppe verwendet werden soll
	 * @param benutzerConfigsMap Map von Konfignamen auf eine Liste mit Benutzernamen
	 * @param fehlerLoggen Ob Ausnahmen geloggt werden sollen
	 * @param protokollInfo Informationen, die zusätzlich in das Protokoll geschrieben
	 *            werden sollen
	 * @param sprache Sprache der Datenuebertragung
	 *
	 * @return Erstellte Datenübertragung
	 */
	public Datenuebertragung erstelleDatenuebertragung(DUEFunktion dueFunktion, Config config, String benutzer,
			Kommunikationspartner kommunikationspartner, boolean rueckfrageMoeglich, String confignameGruppe,
			Map<String, List<String>> benutzerConfigsMap, boolean fehlerLoggen, String protokollInfo, String sprache) {
		// Created under the class lock shared with the thread starters and shutdown.
		Datenuebertragung datenuebertragung;
		synchronized (IlabClient.class) {
			datenuebertragung = new Datenuebertragung(dueFunktion, config, benutzer, kommunikationspartner,
					rueckfrageMoeglich, confignameGruppe, benutzerConfigsMap, fehlerLoggen, protokollInfo, sprache);
		}
		return datenuebertragung;
	}

	public DatenuebertragungenAktuell getDatenuebertragungenAktuell() {
		return datenuebertragungenAktuell;
	}

	/**
	 * Prüft, ob aktuell eine Datenübertragung aktiv ist.
	 *
	 * @return Zeigt, ob aktuell Datenübertragungen laufen.
	 */
	public boolean istDatenuebertragungAktiv() {
		synchronized (IlabClient.class) {
			return datenuebertragungenAktuell.istDatenuebertragungAktiv();
		}
	}

	public Logger getLogger() {
		return LOG;
	}

	public static IlabClient getInstance() {
		return instance;
	}

	/**
	 * Überprüft mit der übergebenen Kombination von Benutzername und Passwort, ob
	 * der Benutzer sich in der Lokalen Datenbank anmelden darf. Falls ja, wird der
	 * Benutzer gesetzt.
	 *
	 * @param benutzername Benutzername
	 * @param passwort Kennwort
	 *
	 * @return Zeigt an, ob die Prüfung der Benutzer-/Passwortkombination
	 *         erfolgreich war.
	 */
	public boolean pruefeBenutzeranmeldung(String benutzername, String passwort) {
		List<User> benutzerliste = Datastore.getInstance().getAllUsers();
		User benutzerGefunden = null;
		// Benutzername prüfen
		for (User benutzer : benutzerliste) {
			// The name match is exact and case-sensitive, and the first match wins.
			if (benutzer.getBenutzer().equals(benutzername)) {
				benutzerGefunden = benutzer;
				break;
			}
		}
		if (benutzerGefunden != null) {
			StringBuilder datenBuilder = new StringBuilder();
			// The hash input is '2' followed by user ID, name, user name, password and params,
			// joined without separators.
			datenBuilder.append('2').append(benutzerGefunden.getUserID()).append(benutzerGefunden.getName())
					.append(benutzerGefunden.getBenutzer()).append(passwort).append(benutzerGefunden.getParams());
			String hash = benutzerGefunden.getHash();
			if (null != hash) {
				VerschluesselungHelper.HashAlgorithmus hashAlgorithmus = VerschluesselungHelper.HashAlgorithmus.MD5;
				// A prefix of the SHA-256 algorithm name plus ':' selects SHA-256 and is cut off.
				// Otherwise the whole stored value is compared as an MD5 hash.
				if (hash.startsWith(VerschluesselungHelper.HashAlgorithmus.SHA_256.getAlgorithmus() + ":")) {
					hashAlgorithmus = VerschluesselungHelper.HashAlgorithmus.SHA_256;
					hash = hash.substring(hash.indexOf(':') + 1);
				}
				// Passwort prüfen
				if (hash.equals(VerschluesselungHelper.computeHashString(datenBuilder.toString(), hashAlgorithmus))) {
					// A successful check also switches the current user as a side effect.
					Datastore.getInstance().switchUser(benutzerGefunden);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Setzt das Benutzerpasswort auf das neue.
	 * Hinweis: es muss eine ausreichend starke Prüfung der Passwortstärke vorher
	 * erfolgen!
	 *
	 * @param neuesKennwort Neues Kennwort
	 */
	public void benutzerKennwortAendern(char[] neuesKennwort) {
		User benutzerOriginal = Datastore.getInstance().getUser();
		// A missing current user or a null password leaves everything unchanged.
		if (null == benutzerOriginal || null == neuesKennwort) {
			return;
		}
		User benutzerGeaendert = (User) CommonHelpers.kopiereObjekt(benutzerOriginal);
		benutzerGeaendert.setPassword(new String(neuesKennwort));
		Datastore.getInstance().speichereBenutzer(benutzerGeaendert, benutzerOriginal);
	}

	/**
	 * Liefert den Pfad auf das jeweilige XKM (siehe Kommandozeilenargument
	 * {@code xkmpfad}).
	 *
	 * @return Pfad auf das jeweilige XKM, standardmäßig {@code XKM}.
	 */
	public String getXKMPfad() {
		return xkmPfad;
	}

	/**
	 * @return Nächste Aktion
	 */
	public Aktion getNaechsteAktion() {
		return naechsteAktion;
	}

	/**
	 * @param aktion Nächste Aktion
	 */
	public void setNaechsteAktion(Aktion aktion) {
		this.naechsteAktion = aktion;
	}

	/**
	 * @return Server basierter Debug-Modus.
	 */
	public Integer getServerDebug() {
		return serverDebug;
	}

	/**
	 * Prüft, ob ein eingeschränkter Zugriff existiert (Datei restrictedaccess.txt im
	 * Schlüsselverzeichnis des XKM).
	 *
	 * @return Ob ein eingeschränkter Zugriff existiert.
	 */
	public static boolean bestehtEingeschraenkterZugriff() {
		return new File(
				XkmFunktion.XKM_VERZEICHNIS_SYSTEM + File.separator + "keys" + File.separator + "restrictedaccess.txt")
						.exists();
	}

	/**
	 * Beendet den ilabClient nach noch laufenden Datenübertragungen.
	 *
	 * @return Returncode
	 */
	public int beendeIlabClient() {
		synchronized (IlabClient.class) {
			// Running transfers are waited for first. Background threads are then only
			// interrupted, not joined, before the database is closed.
			datenuebertragungenAktuell.beendeNachLaufenderUebertragungUndWarte();
			if (Nachrichtenzentrale.istInstanzVorhanden()) {
				Nachrichtenzentrale.getInstance().beendeThread();
			}
			stoppeAutomatischenUpdatesucheThread();
			stoppeAutomatischenDatenupdateThread();
			stoppeAutomatischenAbrufThread();
			stoppeAutomatischenVorschauAbrufThread();
			stoppeDateisystemBeobachter();
			// Bereinigung
			// temporäres Verzeichnis für Schriftarten
			File tempverzeichnisFonts = new File(IlabClientLayoutverwaltung.VERZEICHNIS_TEMP_FONTS);
			if (tempverzeichnisFonts.exists()) {
				try {
					FileUtils.deleteDirectory(tempverzeichnisFonts);
				} catch (IOException e) {
					LOG.error("Fehler beim Löschen des temporären Verzeichnis " + tempverzeichnisFonts.getName(), e);
				}
			}
			// temporäres Verzeichnis
			Path tempverzeichnis = Datastore.ermittleTempverzeichnis();
			if (Files.exists(tempverzeichnis)) {
				// Only direct entries are deleted. A non-empty subdirectory fails delete, and
				// deleteOnExit also removes only empty directories.
				for (File f : tempverzeichnis.toFile().listFiles()) {
					if (!f.delete()) {
						f.deleteOnExit();
					}
				}
			}
			// Datei "Tempfile.txt" im aktuellen Verzeichnis
			File tempdatei = new File("Tempfile.txt");
			if (tempdatei.exists()) {
				if (!tempdatei.delete()) {
					tempdatei.deleteOnExit();
				}
			}
			Datastore.setBeenden(true);
			Datastore.closeDB();
			String fehlerCode = "";
			if (this.returnCode != 0) {
				fehlerCode = " mit Fehlercode " + this.returnCode;
			}
			LOG.info(clientName + " beendet" + fehlerCode);
			// The shutdown hook uses this value as the final process status.
			return returnCode;
		}
	}

	public static int getSlaveIntervallSekunden() {
		return slaveIntervallSekunden;
	}

	public static int getVorschauIntervallSekunden() {
		return vorschauIntervallSekunden;
	}

	/**
	 * Plain System.exit. Once instance exists, the shutdown hook halts with instance.returnCode,
	 * so that field decides the exit status, not this argument. The argument only counts while
	 * instance is still null, for example during the JVM check in main.
	 */
	public static void beendeIlabClient(int fehlercode) {
		System.exit(fehlercode);
	}

	/**
	 * Ermittelt die Kommandozeilenargumente, mit denen die Anwendung gestartet
	 * wurde.
	 *
	 * @param escaped Ob innerhalb der Rückgabe Anführungszeichen maskiert und
	 *            Argumente mit Leerzeichen oder Tabulatoren in Anführungszeichen
	 *            gesetzt werden sollen.
	 *
	 * @return Kommandozeilenargumente, mit denen der ilabClient gestartet wurde.
	 */
	public static List<String> ermittleStartparameter(boolean escaped) {
		List<String> startparameter = new ArrayList<>();
		for (String arg : args) {
			if (escaped) {
				// Example: a "b" becomes "a \"b\"", including the outer quotes, because it
				// contains a space. Without escaping, the raw strings are returned, including a
				// leading -development.
				arg = arg.replace("\"", "\\\"");
				if (arg.contains(" ") || arg.contains("\t")) {
					arg = "\"" + arg + "\"";
				}
			}
			startparameter.add(arg);
		}
		return startparameter;
	}

	/**
	 * Liefert die Variante der Anwendung.
	 *
	 * @return Variante der Anwendung
	 */
	public static String ermittleVariante() {
		String variante = "client";
		// Precedence is search, then fetch, then master. getInstance must not be null here.
		if (getInstance().getNaechsteAktion() == Aktion.SUCHEN) {
			variante = "suche";
		} else if (getInstance().getNaechsteAktion() == Aktion.ABHOLEN) {
			variante = "download";
		} else if (Datastore.isMasterSlaveAktiv() && Datastore.isMaster()) {
			variante = "master";
		}
		return variante;
	}

	/**
	 * Startet den Bereinigungsthread.
	 */
	public static void starteBereinigung() {
		// The first run is synchronous and only cleans up dump files. The daemon thread then runs
		// every hour and does not keep the JVM alive.
		fuehreBereinigungDurch(false);
		Thread bereinigungThread = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(1000 * 60 * 60);
					fuehreBereinigungDurch(true);
				}
			} catch (InterruptedException e) {
				// Thread beenden
			}
		}, "Bereinigung");
		bereinigungThread.setDaemon(true);
		bereinigungThread.start();
	}

	/**
	 * Führt die Bereinigung durch.
	 *
	 * @param alsThread ob die Bereinigung als Thread durchgeführt wird
	 */
	private static void fuehreBereinigungDurch(boolean alsThread) {
		if (Features.isDebug()) {
			LOG.trace("Bereinigung gestartet");
		}
		bereinigeMdmp();
		if (alsThread) {
			try {
				// Each threaded run waits another minute, so the first Java directory cleanup
				// comes about 61 minutes after the start (3,600,000 ms plus 60,000 ms).
				Thread.sleep(1000 * 60);
				// Java directories are cleaned only with an initialized, valid database without
				// master/slave, or on a master.
				if ((Datastore.istInitialisiert() && Datastore.istValide() && !Datastore.isMasterSlaveAktiv())
						|| Datastore.isMaster()) {
					JavaBereinigung javaBereinigung = JavaBereinigung.getInstance();
					// verwendetes Java-Verzeichnis aktualisieren
					javaBereinigung.aktualisiereVerwendetesVerzeichnis();
					// Java-Verzeichnisse suchen
					List<String> javaverzeichnisseVorhanden = javaBereinigung.findeJavaverzeichnisse();
					// Java-Verzeichnisse bereinigen
					javaBereinigung.bereinigeJavaVerzeichnisse(javaverzeichnisseVorhanden);
					// nur noch tatsächlich vorhandene Verzeichnisse eintragen
					javaBereinigung.entferneAlteEintraegeInDb(javaverzeichnisseVorhanden);
				}
			} catch (Exception e) {
				LOG.error("Fehler bei der Bereinigung der Java-Verzeichnisse", e);
			}
		}
		if (Features.isDebug()) {
			LOG.trace("Bereinigung beendet");
		}
	}

	/**
	 * Löscht alle "mdmp"-Dateien, die älter sind als 7 Tage im aktuellen Verzeichnis.
	 */
	private static void bereinigeMdmp() {
		if (Betriebssystem.WINDOWS != BetriebssystemHelper.ermittleBetriebssystem()) {
			// Bereinigung nur unter Windows
			return;
		}
		// Looks only in the working directory, not recursively. Files exactly 7 days old are kept,
		// and files that cannot be read or deleted are skipped silently.
		try (Stream<Path> stream = Files.list(Paths.get(""))) {  // Find mdmp file in current dir
            stream.filter(file -> file.getFileName().toString().endsWith(".mdmp") &&
                                    !Files.isDirectory(file)) // only  files
                    .filter(file -> {
						try {
							return Files.readAttributes(file, BasicFileAttributes.class).lastModifiedTime().toInstant()
									.isBefore(Instant.now().minus(7, ChronoUnit.DAYS));
						} catch (IOException e) {
							return false;
						}
					}) // last modify date > 7days
                    .forEach(file -> {  // remove file
						try {
							Files.delete(file);
						} catch (IOException e) {
						}
					});
        } catch (IOException ioAusnahme) {
        	return;
        }
	}
}
