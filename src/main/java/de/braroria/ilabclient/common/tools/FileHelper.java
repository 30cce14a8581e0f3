package de.braroria.ilabclient.common.tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Klasse mit Dateibezogenen Helfer-Methoden.
 */
public final class FileHelper {

    /**
     * Privater Konstruktor, damit eine Instanziierung untersagt ist.
     */
    private FileHelper() {
    }

    /**
     * Schreibt Text in eine Datei. Existiert die Zieldatei nicht, wird sie erstellt. Existiert sie hingegen, wird
     * der alte Inhalt gelöscht. Leerzeichen werden nicht getrimmt und verbleiben so im String.
     * @param datei Ziel für den Text.
     * @param text Text, der in die Datei geschrieben wird.
     * @throws IOException Wenn die Datei nicht geschrieben werden konnte.
     */
    public static void schreibeText(final File datei, String text) throws IOException {
        // CREATE together with TRUNCATE_EXISTING overwrites an existing file. Without
        // TRUNCATE_EXISTING, a shorter text would leave old bytes at the end. The writer uses
        // UTF-8.
        try (BufferedWriter bw = Files.newBufferedWriter(
                datei.toPath(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
            bw.write(text);
        }
    }

    /**
     * Ermittelt das aktuelle Arbeitsverzeichnis der laufenden Java-Anwendung als absoluten Pfad.
     * @return absoluter Pfad des Arbeitsverzeichnisses.
     */
    public static String ermittleArbeitsverzeichnis() {
        // getAbsolutePath keeps the trailing ".", for example "C:\app\." or "/opt/app/.".
        String arbeitsverzeichnis = new File(".").getAbsolutePath();

        // Beschneide den Pfad am Ende um zwei Zeichen, damit das abschließende Trennzeichen und der "." entfernt werden.
        return arbeitsverzeichnis.substring(0, arbeitsverzeichnis.length()-2);
    }

    /**
     * Ermittelt das dem Arbeitsverzeichnis übergeordnete Verzeichnis.
     * @return Das übergeordnete Verzeichnis des Arbeitsverzeichnisses.
     */
    public static String ermittleArbeitsUeberverzeichnis() {
        // For "/opt/app" this returns "/opt". If the path has no separator, lastIndexOf gives -1
        // and substring throws.
        String arbeitsverzeichnis = ermittleArbeitsverzeichnis();

        // Extrahiere den übergeordneten Pfad vom Arbeitsverzeichnis. Wir gehen davon aus, dass das
        // Arbeitsverzeichnis nicht Root (\) ist und somit nicht der gesamte Pfad gekürzt wird.
        return arbeitsverzeichnis.substring(0, arbeitsverzeichnis.lastIndexOf(File.separator));
    }
}
