/*
 * Builds and runs a separate Java process for the XKM crypto module, either for decryption or for
 * generating a user key, and turns any nonzero outcome into an XkmAusnahme. A caller creates the
 * object with an Aufruftyp and then calls starteXKM with a key identifier. For decryption, the
 * mode name is first looked up in the XML mode file and replaced by a demo mode if it is absent.
 * The static helpers derive the public key file name from the configured login name, laboratory
 * and certificate file name.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.XkmFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.XkmAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Bildet die Aufrufe zum Kryptomodul und zur Schlüsselerzeugung ab.
 */
public class XKMAufruf
{
  /**
   * XKM-Aufruftypen.
   */
  public static enum Aufruftyp
  {
    /** Standard-Kryptomodul-Aufruf */
    ENTSCHLUESSELUNG,
    /** XKM-Benutzerschlüsselerzeugung */
    BENUTZERSCHLUESSEL_ERZEUGEN;
  }

  private static final Logger LOG = LogManager.getLogger();
  /**
   * Written with Windows separators and converted once at class load, so on Unix the ';' list
   * becomes ':' and '\' becomes '/'; the relative Bin entries resolve against the process working
   * directory set in starteXKM.
   */
  private static final String CLASSPATH_KRYPTOMODUL = "Bin\\xkm.jar;Bin\\gnu.jar;Bin\\bcprov-jdk14-133.jar;Bin\\commons-beanutils.jar;Bin\\commons-collections.jar;Bin\\commons-digester.jar;Bin\\commons-logging.jar;Bin\\itext.jar;Bin\\jasperreports.jar;Bin\\jakarta-poi.jar;Bin\\kbvzip.jar"
    .replace('\\', File.separatorChar).replace(';', File.pathSeparatorChar);
  private static final String CLASSPATH_SCHLUESSELERZEUGUNG = "Bin\\xkm.jar;Bin\\gnu.jar;Bin\\bcprov-jdk14-133.jar"
    .replace('\\', File.separatorChar).replace(';', File.pathSeparatorChar);
  private static final String CLASS_KRYPTOMODUL = "de.kbv.xkm.Main";
  private static final String CLASS_SCHLUESSELERZEUGUNG = "de.kbv.xkm.benutzerschluessel.XKMBenutzerschluessel";

  /**
   * Split on single spaces into separate JVM arguments, so each option here must be separated by
   * exactly one space.
   */
  private static final String ARGUMENTE_GEMEINSAM = "-Xmx300m -Dfile.encoding=8859_1";
  /**
   * Fixed in the constructor; decides the classpath, the main class and whether a mode or a key
   * argument is passed.
   */
  private final Aufruftyp aufruftyp;

  /**
   * Erstellt ein {@link XKMAufruf}-Objekt.
   * 
   * @param aufruftyp
   *          Auszuführungstyp
   */
  public XKMAufruf(final Aufruftyp aufruftyp)
  {
    this.aufruftyp = aufruftyp;
  }

  /**
   * Ruft das XKM auf.
   * 
   * @param schluesselkennung
   *          Kennung für die Schlüsseldateinamen üblicherweise {@code Laborkennung_Labornummer}.
   * @throws XkmAusnahme
   *           Bei Fehler durch das XKM.
   */
  public void starteXKM(final String schluesselkennung) throws XkmAusnahme
  {
    String xkmClassPath = "";
    String xkmClass = "";
    // Für die Kryptomodul-Aufrufe
    String arbeitsmodus = "";
    // Für die Schlüsselerzeugung
    String argument = "";

    // Example for the key identifier "L_42": decryption looks up the mode
    // "ilab_L_42_entschluesselung" and key generation passes "-bilab_L_42".
    switch (aufruftyp)
    {
      case ENTSCHLUESSELUNG:
        xkmClassPath = CLASSPATH_KRYPTOMODUL;
        xkmClass = CLASS_KRYPTOMODUL;
        arbeitsmodus = ermittleArbeitsmodus("ilab_" + schluesselkennung + "_entschluesselung");
        break;

      case BENUTZERSCHLUESSEL_ERZEUGEN:
        xkmClassPath = CLASSPATH_SCHLUESSELERZEUGUNG;
        xkmClass = CLASS_SCHLUESSELERZEUGUNG;
        argument = "-b" + "ilab_" + schluesselkennung;
        break;
      default:
        break;
    }
    final ProcessBuilder pb = new ProcessBuilder();
    // The XKM directory becomes the child's working directory, which the relative Bin classpath
    // entries depend on.
    pb.directory(new File(IlabClient.getInstance().getXKMPfad()));
    final List<String> argumente = new ArrayList<>();
    // The existence check resolves against the client's own working directory; if no java is found
    // there, the java binary of the running JVM's java.home is used.
    if (new File(".." + File.separator + "java" + File.separator + "bin" + File.separator + "java").exists())
    {
      argumente.add(".." + File.separator + "java" + File.separator + "bin" + File.separator + "java");
    }
    else
    {
      argumente.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    }
    argumente.addAll(Arrays.asList(ARGUMENTE_GEMEINSAM.split(" ")));
    argumente.add("-classpath");
    argumente.add(xkmClassPath);
    argumente.add(xkmClass);
    // Only decryption sets arbeitsmodus and only key generation sets argument, so for these two
    // types exactly one of them is appended.
    if (arbeitsmodus != null && !arbeitsmodus.isEmpty())
    {
      argumente.add("-m" + arbeitsmodus);
    }
    if (argument != null && !argument.isEmpty())
    {
      argumente.add(argument);
    }

    pb.command(argumente);
    // Merges stderr into stdout, so the single reader below sees every line and the child cannot
    // stall on an unread error stream.
    pb.redirectErrorStream(true);

    int returnCode;
    String zusatzmeldung = null;
    try
    {
      final Process p = pb.start();
      // The output is read while the process runs, so a full pipe buffer cannot block it.
      try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream())))
      {
        String zeile;
        // Ausgabe wird bis zum Ende des Prozesses gelesen.
        while ((zeile = br.readLine()) != null)
        {
          LOG.info("XKM-Ausgabe: " + zeile);
          // Fehlerausgabe der Schlüsselerzeugung als Zusatzmeldung übernehmen.
          if (Aufruftyp.BENUTZERSCHLUESSEL_ERZEUGEN == aufruftyp && zeile.startsWith("Fehler "))
          {
            // If several lines start with "Fehler ", the last one is kept; its presence, not the
            // exit code, later forces the result -2.
            zusatzmeldung = zeile;
            // Eigener Returncode, damit hier ein Fehler erzeugt wird.
            returnCode = -2;
          }
        }
      }
      // Called only after the output has reached end of stream; the exit code counts only when no
      // "Fehler " line was captured.
      final int exitCode = p.waitFor();
      returnCode = zusatzmeldung != null ? -2 : exitCode;
    }
    catch (IOException | InterruptedException e)
    {
      // Failures while starting the process, reading its output or waiting for it all end up here
      // and produce the code -1.
      if (Features.isDebug())
      {
        LOG.error(e, e);
      }
      else
      {
        LOG.error(e);
      }
      // Eigener Returncode für Fehler beim Aufruf.
      returnCode = -1;
    }
    final StringBuilder logmeldung = new StringBuilder("XKM");
    if (Aufruftyp.BENUTZERSCHLUESSEL_ERZEUGEN == aufruftyp)
    {
      logmeldung.append("-Schlüsselerzeugung");
    }
    logmeldung.append(" mit Returncode ").append(returnCode).append(" beendet");
    LOG.info(logmeldung.toString());
    // 0 means success; -1 is a launch or read failure, -2 a captured key-generation error line,
    // and any other value is the child's exit code. XkmFunktion builds the message text for all of
    // these.
    if (0 != returnCode)
    {
      final I18nMeldung meldung = XkmFunktion.erstelleXkmFehlermeldung(returnCode);
      // Attaches the captured "Fehler " line so the user sees the XKM's own error text alongside
      // the generic message.
      if (-2 == returnCode)
      {
        meldung.setZusatzmeldung(new I18nMeldung(zusatzmeldung));
      }
      throw new XkmAusnahme(meldung, returnCode);
    }
  }

  /**
   * Ermittelt den Arbeitsmodus aus der Datei {@link XkmFunktion#XKM_VERZEICHNIS_ARBEITSMODI }
   * 
   * @param sArbeitsmodus
   *          Name des Arbeitsmodus.
   * @return Der Name, wenn er gefunden wurde, sonst Defaultarbeitsmodus.
   */
  private String ermittleArbeitsmodus(final String sArbeitsmodus)
  {
    // The mode file is read as ISO-8859-1; any read or parse failure is logged, and the method
    // then falls back to the demo mode.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(Files.newInputStream(new File(XkmFunktion.XKM_VERZEICHNIS_ARBEITSMODI).toPath()),
      StandardCharsets.ISO_8859_1)))
    {
      // Loading of external general and parameter entities and of external DTDs is turned off, so
      // parsing uses only the content of the mode file.
      final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
      // Keine externen Entitäten laden
      docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      final DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
      final InputSource input = new InputSource(reader);
      input.setEncoding("ISO-8859-1");
      final Document doc = docBuilder.parse(input);
      // Searches a fixed depth of three levels: a top-level "arbeitsmodi" element, its mode
      // children, and their "name" children.
      final NodeList nl = doc.getChildNodes();

      for (int i = 0; i < nl.getLength(); i++)
      {
        final Node n = nl.item(i);
        if ("arbeitsmodi".equalsIgnoreCase(n.getNodeName()))
        {
          final NodeList nlArbeitsmodi = n.getChildNodes();
          for (int j = 0; j < nlArbeitsmodi.getLength(); j++)
          {
            final Node nArbeitsmodus = nlArbeitsmodi.item(j);
            final NodeList nlArgumente = nArbeitsmodus.getChildNodes();
            for (int k = 0; k < nlArgumente.getLength(); k++)
            {
              final Node nArgument = nlArgumente.item(k);
              if ("name".equalsIgnoreCase(nArgument.getNodeName()))
              {
                // The match ignores case, and the requested spelling is returned rather than the
                // spelling in the file.
                if (nArgument.getTextContent().equalsIgnoreCase(sArbeitsmodus))
                {
                  return sArbeitsmodus;
                }
              }
            }
          }
        }
      }
    }
    catch (ParserConfigurationException | SAXException | IOException e)
    {
      LOG.error(e);
    }
    // Reached both when no name matched and after an exception.
    LOG.info("Benutzerschlüssel für XKM nicht gefunden, verwende Demoschlüssel.");
    return "ilab_demo_einsender_entschluesselung";
  }

  /**
   * Erstellt den Dateinamen des Schlüssels.
   * 
   * @param config
   *          Konfiguration
   * @return Der Dateiname.
   */
  public static String erstelleDateinameSchluesselOeffentlich(final Config config)
  {
    // Example: laboratory "LAB" and user "user1" give the path XKM_VERZEICHNIS_SCHLUESSEL +
    // separator + "ilab_LAB_user1_oeffentlicher_Schluessel.key".
    return XkmFunktion.XKM_VERZEICHNIS_SCHLUESSEL + File.separator + "ilab_" + erstellePrefixSchluessel(config) + "_oeffentlicher_Schluessel.key";
  }

  /**
   * Erstellt den Prefix des Dateinamens für die Schlüssel.
   * 
   * @param config
   *          Konfiguration
   * @return Der Prefix.
   */
  public static String erstellePrefixSchluessel(final Config config)
  {
    // A null or blank user name falls back to the certificate file name without extension; the
    // laboratory is trimmed and appended before it with "_".
    String loginname = config.getEinstellungen().getAnmeldung().getBenutzername();
    if (loginname == null)
    {
      loginname = "";
    }
    loginname = loginname.trim();
    if (loginname.isEmpty())
    {
      loginname = ermittleDateinameZertifikatOhneEndung(config);
    }
    return config.getEinstellungen().getAnmeldung().getLabor().trim() + "_" + loginname;
  }

  /**
   * Ermittelt den Dateinamen des Zertifikats ohne Endung.
   * 
   * @param config
   *          Konfiguration
   * @return Der Dateiname.
   */
  public static String ermittleDateinameZertifikatOhneEndung(final Config config)
  {
    String dateinameOhneEndung = config.getEinstellungen().getAnmeldung().getZertifikat().getDateiname();
    if (dateinameOhneEndung == null)
    {
      dateinameOhneEndung = "";
    }
    else
    {
      dateinameOhneEndung = dateinameOhneEndung.trim();
      final int indexEndung = dateinameOhneEndung.lastIndexOf('.');
      // A dot at index 0 or 1 is not treated as the start of an extension, so ".key" and "a.p12"
      // stay unchanged, while "cert.p12" becomes "cert".
      if (indexEndung > 1)
      {
        dateinameOhneEndung = dateinameOhneEndung.substring(0, indexEndung);
      }
      // Applied after the extension is cut, so "/certs/lab.p12" becomes "/certs/lab" and then
      // "lab".
      dateinameOhneEndung = new File(dateinameOhneEndung).getName();
    }
    return dateinameOhneEndung;
  }
}
