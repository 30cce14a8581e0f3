/*
 * Builds an XPM directory tree for LDT 1014 with a jar of compiled test classes from de/kbv in its
 * Bin folder, runs XPMAufruf.starteXPM on a one-line LDT file, and parses the returned bytes as an
 * XPM1014Ergebnis. The tree is created at the fixed path XPM_GESAMTVERZEICHNIS and deleted
 * completely afterwards.
 */
package de.braroria.ilabclient.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.pruefmodul.XPM1014Ergebnis;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Das Prüfmodul wird als eigener Prozess im XPM-Verzeichnis gestartet (Klassenpfad Bin/*), hier mit dem Stand-in
 * unter stubs/; das Ergebnis wird aus der geschriebenen Fehlerliste gelesen.
 */
class XPMAufrufTest {

    @TempDir
    Path tmp;

    @Test
    void pruefmodulLdt1014LiefertFehlerliste() throws Exception {
        Path xpm = Paths.get(XPMAufruf.XPM_GESAMTVERZEICHNIS);
        // Because the finally block deletes the whole tree, the test is skipped when the directory
        // already exists rather than wiping it.
        assumeFalse(Files.exists(xpm), "vorhandenes XPM-Verzeichnis bleibt unberührt");
        Path bin = Files.createDirectories(xpm.resolve(XPMAufruf.XPMVERSION_VERZEICHNIS.get(XPMAufruf.XPMVersion.LDT1014))
                .resolve(XPMAufruf.XPM_1014_UNTERVERZEICHNIS).resolve("Bin"));
        try {
            packeStandIn(bin.resolve("xpm.jar"));
            Path ldt = tmp.resolve("auftrag.ldt");
            Files.write(ldt, "01380008218\r\n".getBytes());

            byte[] fehlerliste = new XPMAufruf().starteXPM(XPMAufruf.XPMVersion.LDT1014, ldt.toString());

            XPM1014Ergebnis ergebnis = Helpers.konvertiereXMLzuObjekt(fehlerliste, XPM1014Ergebnis.class);
            // The result must echo the path of the checked file and hold exactly one record.
            assertEquals(ldt.toString(), ergebnis.getParameter().getDATEI());
            assertEquals(1, ergebnis.getRecord().size());
        } finally {
            try (Stream<Path> pfade = Files.walk(xpm)) {
                // Reverse order puts children before their parents, so each directory is already
                // empty when it is deleted.
                pfade.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** Packt die übersetzten Stand-in-Klassen (de/kbv/**) in ein Jar. */
    private static void packeStandIn(Path jar) throws Exception {
        // The folder of the compiled test classes is found through the code source of one class in
        // it.
        Path klassen = Paths.get(de.kbv.pruefmodul.Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (JarOutputStream jos = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> dateien = Files.walk(klassen.resolve("de/kbv"))) {
            // Casting the method reference to Iterable allows a plain for loop, inside which
            // Files.copy may throw IOException, which a forEach lambda could not.
            for (Path datei : (Iterable<Path>) dateien.filter(Files::isRegularFile)::iterator) {
                // Jar entry names need '/' separators, so backslashes of Windows paths are
                // replaced.
                jos.putNextEntry(new JarEntry(klassen.relativize(datei).toString().replace('\\', '/')));
                Files.copy(datei, jos);
                jos.closeEntry();
            }
        }
    }
}
