package de.braroria.ilabclient.common.tools;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.datenstrukturen.BetriebssystemArchitektur;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Klasse mit Helfer-Methoden, die verschiedene Betriebssystem-bezogene Operationen umsetzen.
 */
public final class BetriebssystemHelper {

    // Cache für die Windows-Architektur, damit wiederholtes Ermitteln vermieden wird.
    private static BetriebssystemArchitektur windowsArchitektur = null;

    /**
     * Privater Konstruktor, damit eine Instanziierung untersagt ist.
     */
    private BetriebssystemHelper() {
    }

    /**
     * Ermittelt den (von der Java Laufzeitumgebung erkannten) Typ des Betriebssystems, auf dem die Anwendung
     * ausgeführt wird.
     * @return Typ des Betriebssystems oder UNBEKANNT.
     */
    public static Betriebssystem ermittleBetriebssystem() {
        // Upper-casing with Locale.ROOT keeps the matches independent of the default locale (a
        // Turkish locale would map "i" to a dotted capital).
        String osName = System.getProperty("os.name").toUpperCase(Locale.ROOT);
        // "OS X" is checked first; the order only matters if an os.name could match more than one
        // test.
        if (osName.contains("OS X")) {
            return Betriebssystem.MAC;
        } else if (osName.startsWith("WIN")) {
            return Betriebssystem.WINDOWS;
        } else if (osName.contains("LINUX")) {
            return Betriebssystem.LINUX;
        }

        return Betriebssystem.UNBEKANNT;
    }

    /**
     * Alternative Möglichkeit, die Laufzeit-Architektur von Windows-Betriebssystemen zu ermitteln. Dazu werden die
     * Umgebungsvariablen des Prozessors über die Windows-Kommandozeile ausgelesen.
     * @return Architektur des Windows-Laufzeitsystems.
     */
    public static BetriebssystemArchitektur ermittleWindowsArchitektur() {
        // The cache is a plain static field with no synchronisation, so two threads may both run
        // the probe; each one writes an equal result.
        if (windowsArchitektur != null) {
            return windowsArchitektur;
        }

        BetriebssystemArchitektur architekturErmittelt = null;
        // A 32-bit JVM on 64-bit Windows reports PROCESSOR_ARCHITECTURE as x86, so
        // PROCESSOR_ARCHITEW6432 is echoed then to report the real OS architecture.
        ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/C",
                "IF %PROCESSOR_ARCHITECTURE% == x86 ( IF DEFINED PROCESSOR_ARCHITEW6432 echo %PROCESSOR_ARCHITEW6432% ) else ( echo %PROCESSOR_ARCHITECTURE% )"
        );

        try {
            Process process = processBuilder.start();
            // The timeout keeps a hanging cmd.exe from blocking the caller for longer than five
            // seconds.
            boolean beendet = process.waitFor(5, TimeUnit.SECONDS);

            // On a timeout or a non-zero exit, the result stays null and becomes UNBEKANNT further
            // down.
            if (beendet && process.exitValue() == 0) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    StringBuilder ausgabeBuilder = new StringBuilder();
                    String line;
                    while(null != (line = reader.readLine())) {
                        if (ausgabeBuilder.length() > 0) {
                            ausgabeBuilder.append('\n');
                        }
                        ausgabeBuilder.append(line);
                    }

                    // Ermittle, ob eine bekannte Prozessor-Architektur erkannt wurde.
                    String ausgabeUpper = ausgabeBuilder.toString().toUpperCase(Locale.ROOT);
                    // AMD64 is tested before X86 because each test is a substring match on the
                    // whole output.
                    if (ausgabeUpper.contains("AMD64")) {
                        architekturErmittelt = BetriebssystemArchitektur.AMD64;
                    } else if (ausgabeUpper.contains("IA64")) {
                        architekturErmittelt = BetriebssystemArchitektur.IA64;
                    } else if (ausgabeUpper.contains("X86")) {
                        architekturErmittelt = BetriebssystemArchitektur.X86;
                    }
                    else {
                        // Kann keine exakte Architektur bestimmt werden, wird von x86 ausgegangen.
                        architekturErmittelt = BetriebssystemArchitektur.X86;
                    }
                }
            }
        } catch (IOException | InterruptedException ignored) {
        }

        // Failures are cached too, so after one failed probe every later call returns UNBEKANNT
        // without trying again.
        if (architekturErmittelt == null) {
            architekturErmittelt = BetriebssystemArchitektur.UNBEKANNT;
        }

        // Die ermittelte Architektur in den Cache schreiben
        windowsArchitektur = architekturErmittelt;
        return windowsArchitektur;
    }
}
