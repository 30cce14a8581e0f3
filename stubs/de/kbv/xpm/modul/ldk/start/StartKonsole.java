/*
 * Stand-in for the external KBV test module (XPM, LDT 3). The real program is not part of this
 * project. XPMAufruf starts it as "java -cp Bin/* de.kbv.xpm.modul.ldk.start.StartKonsole -c <konfig>
 * -p FehlerListe=<file> -p FehlerListe@Format=XML -f <ldt>" in the XPM directory; this stand-in
 * checks nothing and writes an error list with one note in the format the client reads.
 */
package de.kbv.xpm.modul.ldk.start;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StartKonsole {

    private StartKonsole() {
    }

    public static void main(String[] args) throws Exception {
        String errorListFile = null;
        String ldtFile = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if ("-p".equals(args[i]) && args[i + 1].startsWith("FehlerListe=")) {
                errorListFile = args[i + 1].substring("FehlerListe=".length());
            } else if ("-f".equals(args[i])) {
                ldtFile = args[i + 1];
            }
        }
        if (null == errorListFile || null == ldtFile) {
            System.out.println("Aufruf: -p FehlerListe=<Datei> -f <LDT-Datei>");
            System.exit(1);
        }
        boolean ldtFileExists = Files.isRegularFile(Paths.get(ldtFile));
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data><parameter>"
                + "<DATEI>" + ldtFile.replace("&", "&amp;").replace("<", "&lt;") + "</DATEI>"
                + "<ERGEBNIS>" + (ldtFileExists ? "keine Pr\u00fcfung" : "Abbruch") + "</ERGEBNIS>"
                + "<ERGEBNIS_TEXT>" + (ldtFileExists ? "Stand-in f\u00fcr das KBV-Pr\u00fcfmodul, der Inhalt wurde nicht gepr\u00fcft."
                        : "Datei nicht gefunden.") + "</ERGEBNIS_TEXT>"
                + "</parameter><record><GRUPPE>Info</GRUPPE><FEHLER_NR>0</FEHLER_NR>"
                + "<MELDUNG>Stand-in: keine Pr\u00fcfung durchgef\u00fchrt</MELDUNG></record></data>\n";
        Path output = Paths.get(errorListFile);
        if (null != output.toAbsolutePath().getParent()) {
            Files.createDirectories(output.toAbsolutePath().getParent());
        }
        Files.write(output, xml.getBytes(StandardCharsets.UTF_8));
        System.out.println("Stand-in XPM: " + output + " geschrieben");
    }
}
