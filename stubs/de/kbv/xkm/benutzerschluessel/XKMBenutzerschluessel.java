/*
 * Stand-in for the key generation of the external KBV crypto module (XKM). The real program is not
 * part of this project. Called with "-b<name>" in the XKM directory, it writes the two files that
 * XkmFunktion expects: System/keys/<name>_privater_Schluessel.NICHT_weitergeben.key and
 * Schluessel/<name>_oeffentlicher_Schluessel.key. Their content is a marker, not a usable key.
 */
package de.kbv.xkm.benutzerschluessel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class XKMBenutzerschluessel {

    private XKMBenutzerschluessel() {
    }

    public static void main(String[] args) throws Exception {
        String name = null;
        for (String argument : args) {
            if (argument.startsWith("-b")) {
                name = argument.substring(2);
            }
        }
        if (null == name || name.isEmpty()) {
            System.out.println("Fehler kein Schl\u00fcsselname (-b<name>) angegeben");
            return;
        }
        byte[] content = ("Stand-in XKM " + name).getBytes(StandardCharsets.UTF_8);
        Path privateKeyFile = Paths.get("System", "keys", name + "_privater_Schluessel.NICHT_weitergeben.key");
        Path publicKeyFile = Paths.get("Schluessel", name + "_oeffentlicher_Schluessel.key");
        Files.createDirectories(privateKeyFile.getParent());
        Files.createDirectories(publicKeyFile.getParent());
        Files.write(privateKeyFile, content);
        Files.write(publicKeyFile, content);
        System.out.println("Stand-in XKM: Schl\u00fcssel " + name + " geschrieben");
    }
}
