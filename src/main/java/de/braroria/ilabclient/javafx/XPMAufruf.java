/*
 * Runs an external checker as a separate Java process on one LDT file and returns the XML protocol
 * file it writes. starteXPM picks the classpath, main class and arguments for the chosen
 * XPMVersion. It rejects a Java 8 runtime for the newer LDT3 versions, then finds the working
 * directory through ermittleVerzeichnis and the static version-to-directory map. It then deletes
 * any old protocol, starts the child JVM, collects its console output and waits for it. The run
 * counts as successful only if the protocol file exists afterwards; its bytes are then returned.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.tools.helpers.Helpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XPMAufruf {

    /**
     * Declaration order matters: the Java 11 check compares constants with compareTo, so new LDT3
     * versions must be added in ascending order, and each one also needs a case in starteXPM and
     * an entry in erstelleMapXpmVersionZuVerzeichnis.
     */
    public enum XPMVersion {
        LDT3_0_7,
        LDT3_1_1,
        LDT3_1_2,
        LDT3_1_3,
        LDT3_2_1,
        LDT3_2_2,
        LDT3_2_3,
        LDT3_2_4,
        LDT3_2_5,
        LDT3_2_6,
        LDT3_2_7,
        LDT3_2_8,
        LDT3_2_9,
        LDT3_2_10,
        LDT3_2_11,
        LDT3_2_12,
        LDT3_2_13,
        LDT3_2_14,
        LDT3_2_15,
        LDT3_2_16,
        LDT3_2_17,
        LDT3_2_18,
        LDT3_2_19,

        /**
         * Its name does not start with "LDT3", so the Java 11 check skips it even though its
         * ordinal is greater than LDT3_2_5.
         */
        LDT1014;
    }

    /**
     * Filled during class initialisation; a version without an entry makes ermittleVerzeichnis
     * throw IllegalArgumentException.
     */
    public static final Map<XPMVersion, String> XPMVERSION_VERZEICHNIS = erstelleMapXpmVersionZuVerzeichnis();

    public static final String XPM_GESAMTVERZEICHNIS = "XPM";

    public static final String XPM_3_UNTERVERZEICHNIS = "XPM-LDK.praxis";

    /**
     * Relative to the version's XPM directory: it is put into the argument string and later
     * resolved against that same directory to read the result back.
     */
    public static final String XPM_3_AUSGABE_STANDARD = "Listen" + File.separator + "Protokoll.xml";

    public static final String XPM_1014_UNTERVERZEICHNIS = "XPM_LDT";

    public static final String XPM_1014_AUSGABE_STANDARD = "Listen" + File.separator + "Protokoll.xml";

    /**
     * Relative, so it resolves against the working directory that starteXPM sets to the XPM
     * directory; the wildcard takes in every jar under Bin.
     */
    private static final String CLASSPATH_XPM3 = "Bin/*";
    private static final String CLASS_XPM3 = "de.kbv.xpm.modul.ldk.start.StartKonsole";

    private static final String CLASSPATH_XPM1014 = "Bin/*";
    private static final String CLASS_XPM1014 = "de.kbv.pruefmodul.Main";

    private static final String JVM_ARGUMENTE_XPM3 = "-Dfile.encoding=8859_15";
    /**
     * The template is later split on single spaces, so after %AUSGABEDATEI% is replaced no token
     * may contain a space, or it breaks into several arguments.
     */
    private static final String ARGUMENTE_XPM3 = "-c Konfig" + File.separator
            + "konfig.xml -p FehlerListe=%AUSGABEDATEI% -p FehlerListe@Format=XML";

    private static final String JVM_ARGUMENTE_XPM1014 = "-Dfile.encoding=8859_15";
    private static final String ARGUMENTE_XPM1014 = "-c Konfig" + File.separator
            + "konfig.xml -p FehlerListe=%AUSGABEDATEI% -p FehlerListe@Format=XML";

    /**
     * The LDT path is passed unchanged after -f, and the child runs in the XPM directory, so a
     * relative sLdtDatei resolves there and not against this process's working directory.
     */
    public byte[] starteXPM(final XPMVersion xpmVersion, final String sLdtDatei) throws IlabClientAusnahme {

        String classpath = "";
        String clazz = "";
        String jvmArgumente = "";
        String argumente = "";
        String ausgabedatei = "";

        // Both branches differ only in which constants they read, and those constants currently
        // hold the same values.
        switch (xpmVersion) {
        case LDT3_0_7:
        case LDT3_1_1:
        case LDT3_1_2:
        case LDT3_1_3:
        case LDT3_2_1:
        case LDT3_2_2:
        case LDT3_2_3:
        case LDT3_2_4:
        case LDT3_2_5:
        case LDT3_2_6:
        case LDT3_2_7:
        case LDT3_2_8:
        case LDT3_2_9:
        case LDT3_2_10:
        case LDT3_2_11:
        case LDT3_2_12:
        case LDT3_2_13:
        case LDT3_2_14:
        case LDT3_2_15:
        case LDT3_2_16:
        case LDT3_2_17:
        case LDT3_2_18:
        case LDT3_2_19:
            classpath = CLASSPATH_XPM3;
            clazz = CLASS_XPM3;
            jvmArgumente = JVM_ARGUMENTE_XPM3;
            ausgabedatei = XPM_3_AUSGABE_STANDARD;
            argumente = ARGUMENTE_XPM3.replace("%AUSGABEDATEI%", ausgabedatei);
            break;

        case LDT1014:
            classpath = CLASSPATH_XPM1014;
            clazz = CLASS_XPM1014;
            jvmArgumente = JVM_ARGUMENTE_XPM1014;
            ausgabedatei = XPM_1014_AUSGABE_STANDARD;
            argumente = ARGUMENTE_XPM1014.replace("%AUSGABEDATEI%", ausgabedatei);
            break;

        // Reachable only if a constant is added to XPMVersion without a case here.
        default:
            throw new IlabClientAusnahme("XPM-Version nicht unterstützt: " + xpmVersion);
        }

        // Example: LDT3_2_4 is ordered before LDT3_2_5 and passes; LDT3_2_10 is ordered after it
        // and is checked, so a runtime reporting "1.8.0_292" is rejected while "11.0.2" passes.
        if (xpmVersion.name().startsWith("LDT3")
                && xpmVersion.compareTo(XPMVersion.LDT3_2_5) >= 0) {
            final String jreVersion = System.getProperty("java.version");
            if (null != jreVersion && jreVersion.startsWith("1.8.")) {
                throw new IlabClientAusnahme("Die Prüfung von LDT ab Version 3.2.5 benötigt eine Java Runtime ab Version 11.");
            }
        }

        // May be a fallback path that was never checked, so its existence is tested here.
        final Path xpmVerzeichnis = ermittleVerzeichnis(xpmVersion);
        if (!Files.exists(xpmVerzeichnis)) {
            throw new IlabClientAusnahme("XPM-Verzeichnis nicht gefunden: " + xpmVerzeichnis.toString());
        }


        final ProcessBuilder pb = new ProcessBuilder();

        // Needed so that the relative classpath, Konfig/konfig.xml and the Listen output path all
        // resolve inside the XPM directory.
        pb.directory(xpmVerzeichnis.toFile());


        final List<String> argumentliste = new ArrayList<>();
        // The test is made against this process's working directory; if there is no bundled
        // runtime there, the java executable of the running JVM from java.home is used.
        if (new File(".." + File.separator + "java" + File.separator + "bin" + File.separator + "java").exists()) {
            argumentliste.add(".." + File.separator + "java" + File.separator + "bin" + File.separator
                    + "java");
        } else {
            argumentliste.add(
                    System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        }
        argumentliste.addAll(Arrays.asList(jvmArgumente.split(" ")));
        argumentliste.add("-cp");
        // Passed without a shell, so the started JVM itself expands the wildcard Bin/*.
        argumentliste.add(classpath);
        argumentliste.add(clazz);
        // The template becomes tokens such as "-c", "Konfig/konfig.xml", "-p",
        // "FehlerListe=Listen/Protokoll.xml", "-p", "FehlerListe@Format=XML".
        argumentliste.addAll(Arrays.asList(argumente.split(" ")));
        argumentliste.add("-f");
        // Added as a single element, so spaces in the LDT path survive.
        argumentliste.add(sLdtDatei);
        pb.command(argumentliste);

        // With the error stream merged into standard output, all messages come through
        // getInputStream in their original order, and a full error pipe cannot block the child
        // while only one stream is read.
        pb.redirectErrorStream(true);

        final StringBuilder sbMeldungen = new StringBuilder();

        final Path pAusgabedatei = xpmVerzeichnis.resolve(ausgabedatei);

        try {
            // Deleting first makes sure that a protocol found after the run was written by this
            // run, because the existence test below is the only success check.
            Files.deleteIfExists(pAusgabedatei);

            final Process p = pb.start();

            try (final BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    final BufferedReader brErr = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                String line;

                // Reads until the child closes its output, which also drains the pipe so that the
                // child is not blocked before it exits.
                while ((line = br.readLine()) != null) {
                    sbMeldungen.append(line).append("\r\n");
                }

                while ((line = brErr.readLine()) != null) {
                    final String sErrorMeldung = "[ERROR] " + line;
                    sbMeldungen.append(sErrorMeldung).append("\r\n");
                }
            } catch (final IOException e) {
                throw new IlabClientAusnahme("Fehler beim Lesen der Ausgabe", e);
            }

            // The exit code is not examined; success is judged only by the protocol file.
            p.waitFor();

        } catch (final IOException | InterruptedException e) {
            throw new IlabClientAusnahme("Fehler beim XPM-Aufruf: " + e.getMessage(), e);
        }

        if (!Files.exists(pAusgabedatei)) {
            // The collected console text becomes the exception message, so the user sees the
            // checker's own explanation.
            throw new IlabClientAusnahme(sbMeldungen.toString());
        }

        return Helpers.fileReadAllBytes(xpmVerzeichnis.resolve(ausgabedatei).toString());
    }

    /**
     * Example for LDT3_2_5: if "XPM" is a directory, the result is
     * XPM/XPM-LDT3.2.5/XPM-LDK.praxis, otherwise ./XPM-LDT3.2.5/XPM-LDK.praxis. If that path does
     * not exist either, plain XPM-LDK.praxis relative to the working directory is returned
     * unchecked, and starteXPM then tests it.
     */
    public static Path ermittleVerzeichnis(final XPMVersion xpmVersion) {
        final String verzeichnisname = XPMVERSION_VERZEICHNIS.get(xpmVersion);

        if (null == verzeichnisname) {
            throw new IllegalArgumentException("XPM-Version nicht unterstützt: " + xpmVersion);
        }

        // Relative to the current working directory of this process.
        Path verzeichnis = Paths.get(XPM_GESAMTVERZEICHNIS);
        if (!Files.isDirectory(verzeichnis)) {
            verzeichnis = Paths.get(".");
        }
        verzeichnis = verzeichnis.resolve(verzeichnisname);

        if (XPMVersion.LDT1014 == xpmVersion) {
            verzeichnis = verzeichnis.resolve(XPM_1014_UNTERVERZEICHNIS);
        } else {
            verzeichnis = verzeichnis.resolve(XPM_3_UNTERVERZEICHNIS);
        }
        // All LDT3 versions share this last fallback, so a lone XPM-LDK.praxis directory is used
        // for whichever LDT3 version is requested.
        if (!Files.exists(verzeichnis)) {
            if (XPMVersion.LDT1014 == xpmVersion) {
                verzeichnis = Paths.get(XPM_1014_UNTERVERZEICHNIS);
            } else {
                verzeichnis = Paths.get(XPM_3_UNTERVERZEICHNIS);
            }
        }

        return verzeichnis;
    }

    /**
     * Holds one entry per enum constant, each naming that version's directory inside the XPM base
     * directory.
     */
    private static Map<XPMVersion, String> erstelleMapXpmVersionZuVerzeichnis() {
        final Map<XPMVersion, String> m = new HashMap<>();
        m.put(XPMVersion.LDT1014, "XPM-LDT1014.01");
        m.put(XPMVersion.LDT3_0_7, "XPM-LDT3.0.7");
        m.put(XPMVersion.LDT3_1_1, "XPM-LDT3.1.1");
        m.put(XPMVersion.LDT3_1_2, "XPM-LDT3.1.2");
        m.put(XPMVersion.LDT3_1_3, "XPM-LDT3.1.3");
        m.put(XPMVersion.LDT3_2_1, "XPM-LDT3.2.1");
        m.put(XPMVersion.LDT3_2_2, "XPM-LDT3.2.2");
        m.put(XPMVersion.LDT3_2_3, "XPM-LDT3.2.3");
        m.put(XPMVersion.LDT3_2_4, "XPM-LDT3.2.4");
        m.put(XPMVersion.LDT3_2_5, "XPM-LDT3.2.5");
        m.put(XPMVersion.LDT3_2_6, "XPM-LDT3.2.6");
        m.put(XPMVersion.LDT3_2_7, "XPM-LDT3.2.7");
        m.put(XPMVersion.LDT3_2_8, "XPM-LDT3.2.8");
        m.put(XPMVersion.LDT3_2_9, "XPM-LDT3.2.9");
        m.put(XPMVersion.LDT3_2_10, "XPM-LDT3.2.10");
        m.put(XPMVersion.LDT3_2_11, "XPM-LDT3.2.11");
        m.put(XPMVersion.LDT3_2_12, "XPM-LDT3.2.12");
        m.put(XPMVersion.LDT3_2_13, "XPM-LDT3.2.13");
        m.put(XPMVersion.LDT3_2_14, "XPM-LDT3.2.14");
        m.put(XPMVersion.LDT3_2_15, "XPM-LDT3.2.15");
        m.put(XPMVersion.LDT3_2_16, "XPM-LDT3.2.16");
        m.put(XPMVersion.LDT3_2_17, "XPM-LDT3.2.17");
        m.put(XPMVersion.LDT3_2_18, "XPM-LDT3.2.18");
        m.put(XPMVersion.LDT3_2_19, "XPM-LDT3.2.19");
        return m;
    }
}
