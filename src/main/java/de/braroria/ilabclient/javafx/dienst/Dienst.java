package de.braroria.ilabclient.javafx.dienst;

import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.tools.Features;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dient der Installation, dem Starten, dem Stoppen und dem Entfernen des ILAB-Clients als Windows-Dienst.
 */
public final class Dienst {
    private static final Logger          LOG                  = LogManager.getLogger();

    private static final String          PRUNSRV_PFAD         = "procrun";
    public static final String          PRUNSRV_ZIEL = "prunsrv.exe";

    private static final String          DIENST_BESCHREIBUNG = "Befunddatentransfer zwischen Labor und Einsender";

    /**
     * Written by stop() and read through isSollBeendetWerden(), possibly from different threads;
     * volatile makes the write visible without locking.
     */
    private static volatile boolean      sollBeendetWerden   = false;

    private Dienst() {
    }

    /**
     * Spaces are removed because the name goes into a single space-joined command line, where a
     * space would split the argument; "Mein Client" becomes "MeinClient". If the name is null, the
     * client name is used.
     */
    private static String erstelleDienstName(String dienstName) {
        if (null == dienstName) {
            return IlabClient.getClientName().replace(" ", "");
        }
        return dienstName.replace(" ", "");
    }

    /**
     * os.arch describes the running JVM, not Windows itself. So a 32-bit JVM on 64-bit Windows
     * gets procrun\prunsrv.exe, and an amd64 JVM gets procrun\prunsrvamd64.exe.
     */
    private static String ermittlePfadDateinamePrunsrvQuelle() {
        String suffix = "";
        if (System.getProperty("os.arch").contains("amd64")) {
            suffix = "amd64";
        }
        return PRUNSRV_PFAD + File.separator + "prunsrv" + suffix + ".exe";
    }

    /**
     * All paths rely on the process having been started from the client directory.
     */
    private static String erstelleIlabClientPfad() {
        return System.getProperty("user.dir");
    }

    private static String erstellePrunSrvPfad() {
        return erstelleIlabClientPfad() + File.separator + PRUNSRV_ZIEL;
    }

    /**
     * Installiert den ILAB-Client als Windows-Dienst. Hierzu wird ein Windows-Dienst über procrun installiert.
     *
     * @param dienstParameter Parameter, die der Dienst übergeben bekommt
     * @param dienstName      Name des Dienstes, der installiert werden soll
     * @return Rückgabewert des Befehls, der den Dienst installiert
     */
    public static int installiereDienst(final String dienstParameter, final String dienstName) {
        // A null parameter leaves out --StartParams entirely. Example: "a;b" becomes "a';'b".
        String dienstParameterEscaped = null;
        if (dienstParameter != null) {
            // Semikolon muss in StartParams escaped werden
            dienstParameterEscaped = dienstParameter.replace(";", "';'");
        }

        final String sPfadDateinamePrunsrvQuelle = ermittlePfadDateinamePrunsrvQuelle();

        try {
            // The binary is copied under the fixed name prunsrv.exe so that removing, starting and
            // stopping find it without checking the architecture. An existing copy is overwritten.
            // If copying fails, nothing is executed and -1 is returned.
            Files.copy(new File(sPfadDateinamePrunsrvQuelle).toPath(), new File(erstellePrunSrvPfad()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);

            // The display name keeps its spaces; only the service name has them removed.
            final String dienstAnzeigeName = (dienstName == null) ? IlabClient.getClientName() : dienstName;

            final List<String> aufruf = new ArrayList<>();
            // The path is quoted because it may contain spaces.
            aufruf.add("\"" + erstellePrunSrvPfad() + "\"");
            aufruf.add("//IS//" + erstelleDienstName(dienstName));
            aufruf.add("--DisplayName=\"" + dienstAnzeigeName + "\"");
            aufruf.add("--Description=\"" + DIENST_BESCHREIBUNG + "\"");
            aufruf.add("--Install=\"" + erstellePrunSrvPfad() + "\"");
            aufruf.add("--Jvm=" + ermittleParameterJvm());
            // Crashdump verhindern
            aufruf.add("++JvmOptions=-XX:-CreateMinidumpOnCrash");
            aufruf.add("--StartMode=jvm");
            aufruf.add("--StopMode=jvm");
            // procrun loads this class in its own JVM and calls the static start/stop methods
            // below.
            aufruf.add("--StartClass=" + Dienst.class.getName());
            aufruf.add("--StopClass=" + Dienst.class.getName());
            aufruf.add("--StartMethod=start");
            aufruf.add("--StopMethod=stop");
            aufruf.add("--Startup=auto");
            if (dienstParameterEscaped != null) {
                aufruf.add("--StartParams=" + dienstParameterEscaped);
            }
            aufruf.add("--Classpath=\"" + erstelleIlabClientPfad() + File.separator + CustomizationHelper.ermittleJarDateiname()
                    + "\"");
            for (String s : aufruf) {
                LOG.info(s);
            }

            return fuehreAus(aufruf);
        } catch (final IOException e) {
            LOG.error(e);
            return -1;
        }
    }

    /**
     * Prefers the server VM, then the client VM. If neither jvm.dll exists, "auto" leaves the
     * choice to procrun.
     */
    private static String ermittleParameterJvm() {
        final String javaHome = System.getProperty("java.home");
        if (javaHome != null) {
            String jvmDll = javaHome + File.separator + "bin" + File.separator + "server" + File.separator + "jvm.dll";
            if (new File(jvmDll).exists()) {
                return "\"" + jvmDll + "\"";
            }
            jvmDll = javaHome + File.separator + "bin" + File.separator + "client" + File.separator + "jvm.dll";
            if (new File(jvmDll).exists()) {
                return "\"" + jvmDll + "\"";
            }
        }
        return "auto";
    }

    /**
     * Entfernt den ILAB-Client als Windows-Dienst.
     *
     * @param dienstName Name des Dienstes
     * @return Rückgabewert des Befehls, der den Dienst löscht
     */
    public static int loescheDienst(final String dienstName) {
        final List<String> aufruf = new ArrayList<>();
        aufruf.add("\"" + erstellePrunSrvPfad() + "\"");
        aufruf.add("//DS//" + erstelleDienstName(dienstName));
        return fuehreAus(aufruf);
    }

    public static int stoppeDienst(final String dienstName) {
        final List<String> aufruf = new ArrayList<>();
        aufruf.add("\"" + erstellePrunSrvPfad() + "\"");
        aufruf.add("//SS//" + erstelleDienstName(dienstName));
        return fuehreAus(aufruf);
    }

    /**
     * Startet den ILAB-Client als Windows-Dienst.
     *
     * @param dienstName Name des Dienstes
     * @return Rückgabewert des Befehls, der den Dienst startet
     */
    public static int starteDienst(final String dienstName) {
        final List<String> aufruf = new ArrayList<>();
        aufruf.add("\"" + erstellePrunSrvPfad() + "\"");
        aufruf.add("//ES//" + erstelleDienstName(dienstName));
        return fuehreAus(aufruf);
    }

    /**
     * cmd removes the first and last quote when the string starts with one. The extra outer pair
     * lets the quoted exe path survive. Example: "\"C:\x\prunsrv.exe\" //SS//Name\"".
     */
    private static int fuehreAus(final List<String> aufruf) {
        // Aufruf über cmd /c, alle Parameter als eine in Anführungszeichen eingeschlossene Zeichenfolge
        final List<String> aufrufAusfuehren = new ArrayList<>();
        aufrufAusfuehren.add("cmd");
        aufrufAusfuehren.add("/c");

        final StringBuilder parameterBuilder = new StringBuilder();
        parameterBuilder.append('\"');
        for (final String parameter : aufruf) {
            if (parameterBuilder.length() > 1) { // 1 bedeutet, wir haben nur StartAnführungszeichen bisher
                parameterBuilder.append(' ');
            }
            parameterBuilder.append(parameter);
        }
        parameterBuilder.append('\"');
        aufrufAusfuehren.add(parameterBuilder.toString());

        final ProcessBuilder pb = new ProcessBuilder();
        pb.directory(new File(erstelleIlabClientPfad()));
        pb.command(aufrufAusfuehren);
        // Merges stderr into stdout so a single reader captures all of prunsrv's output.
        pb.redirectErrorStream(true);
        if (Features.isDevelop()) {
            final StringBuilder aufrufBuilder = new StringBuilder();
            for (final String s : aufrufAusfuehren) {
                if (aufrufBuilder.length() > 0) {
                    aufrufBuilder.append(' ');
                }
                aufrufBuilder.append(s);
            }
            LOG.info("Aufruf: " + aufrufBuilder.toString());
        }
        // This stays 0 if the process cannot be started, its output cannot be read or the wait is interrupted.
        int retCode = 0;
        try {
            final Process p = pb.start();

            try (final BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = br.readLine()) != null) {
                    LOG.info("prunsrv-Ausgabe: " + line);
                }
            }
            retCode = p.waitFor();
        } catch (IOException | InterruptedException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
        return retCode;
    }

    /**
     * Wird vom Dienst gestartet.
     *
     * @param args Parameter
     */
    static void start(String... args) {
        // The service mode must be set before main so that the client starts in service mode.
        IPCResource.setStatus("wird gestartet");
        Features.setDienstmodus(Features.Dienstmodus.WINDOWS_DIENST);
        IlabClient.main(args);
    }

    /**
     * Wird vom Dienst beim Beenden aufgerufen.
     *
     * @param args Parameter
     */
    static void stop(String... args) {
        // Only sets the flag and does not wait. The client itself has to poll
        // isSollBeendetWerden() and exit.
        LOG.info("Beendigung angefordert");
        IPCResource.setStatus("wird beendet");
        sollBeendetWerden = true;
    }

    /**
     * @return {@code true} falls sich die Anwendung beenden soll oder {@code false} anderenfalls
     */
    public static boolean isSollBeendetWerden() {
        return sollBeendetWerden;
    }

    /**
     * @param dienstAktion    Aktion, muss eine von "installieren", "entfernen", "starten" oder "stoppen" sein
     * @param dienstParameter Parameter, die der Dienst erhalten soll,
     * @param dienstName      Name des Dienstes
     * @return Rückgabewert des ausführenden Befehls
     */
    public static int starteAktion(String dienstAktion, String dienstParameter, String dienstName) {
        // dienstAktion must not be null, because a switch on a null String throws
        // NullPointerException. An unknown action returns -1, the same value as a failed
        // installation.
        switch (dienstAktion) {
            case "installieren":
                return installiereDienst(dienstParameter, dienstName);
            case "entfernen":
                return loescheDienst(dienstName);
            case "starten":
                return starteDienst(dienstName);
            case "stoppen":
                return stoppeDienst(dienstName);
            default:
                System.err.println("ungültige Aktion angegeben: " + dienstAktion);
                return -1;
        }
    }
}
