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
        Path encryptedFolder = Paths.get("Verschluesselt");
        Path decryptedFolder = Paths.get("Entschluesselt");
        Files.createDirectories(decryptedFolder);
        int count = 0;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(encryptedFolder, "*.XKM")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                Files.copy(file, decryptedFolder.resolve(name.substring(0, name.length() - ".XKM".length())),
                        StandardCopyOption.REPLACE_EXISTING);
                count++;
            }
        }
        System.out.println("Stand-in XKM: " + count + " Datei(en) ohne Entschl\u00fcsselung \u00fcbernommen");
    }
}
