/*
 * Stand-in for the external KBV crypto module (XKM). The real program is not part of this project.
 * XKMAufruf starts it as "java -classpath Bin/xkm.jar... de.kbv.xkm.Main -m<arbeitsmodus>" in the
 * XKM directory (option -xkmpfad). This stand-in decrypts nothing: it moves each
 * Verschluesselt/<name>.XKM unchanged to Entschluesselt/<name>, where XkmFunktion picks it up.
 */
package de.kbv.xkm;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path verschluesselt = Paths.get("Verschluesselt");
        Path entschluesselt = Paths.get("Entschluesselt");
        Files.createDirectories(entschluesselt);
        int anzahl = 0;
        try (DirectoryStream<Path> dateien = Files.newDirectoryStream(verschluesselt, "*.XKM")) {
            for (Path datei : dateien) {
                String name = datei.getFileName().toString();
                Files.copy(datei, entschluesselt.resolve(name.substring(0, name.length() - ".XKM".length())),
                        StandardCopyOption.REPLACE_EXISTING);
                anzahl++;
            }
        }
        System.out.println("Stand-in XKM: " + anzahl + " Datei(en) ohne Entschl\u00fcsselung \u00fcbernommen");
    }
}
