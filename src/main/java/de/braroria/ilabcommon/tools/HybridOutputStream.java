package de.braroria.ilabcommon.tools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stellt einen OutputStream dar, der bis zur {@link HybridOutputStream#maxMem Maximalspeichergröße} den Stream in den
 * Speicher schreibt, ansonsten in eine temporäre Datei. Wurde eine temporäre Datei erzeugt, muss anschließend gelöscht
 * werden, außer sie soll über einen {@link LoeschenNachSchliessenInputStream} gelesen werden.
 */
public class HybridOutputStream extends OutputStream {

    private static final Logger LOGGER = LoggerFactory.getLogger(HybridOutputStream.class);

    /**
     * Fester Dateinamenspräfix, der jedem Präfix für temporäre Dateien und Verzeichnisse vorangestellt wird
     */
    public static final String PRAEFIX_FEST = "ilab_";

    /**
     * Maximale Puffergröße, ab der auf das Dateisystem ausgelagert wird.
     */
    private final int maxMem;

    /**
     * Provider, um bei fehlendem Pfad erst zur entscheidenen Zeit ein temporäres Verzeichnis zu erstellen.<br>
     * Damit kann das löschen des temporären Verzeichnisses außerhalb der
     * {@link HybridOutputStream hybriden OutputStreams} ausgeführt werden. Das erstellte Verzeichnis wird nach dem
     * schließen des Providers gelöscht.
     */
    private final TempverzeichnisProvider tempverzeichnisProvider;

    /**
     * Innerer OutputStream, welcher anfangs ein ByteArrayOutputStream ist, aber bei großen Daten durch einen
     * FileOutputStream in eine temp-Datei ersetzt wird
     */
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();

    /**
     * OutputStream, wird ab einer bestimmten Größe geöffnet, da bis dahin der ByteArrayOutputStream verwendet wird
     */
    private OutputStream tempDateiOutputStream = null;

    private Path tempDatei = null;

    /**
     * Counts every byte written, including bytes after the switch to a file, so it is the total
     * size and not just the memory size.
     */
    private int buffergroesseAktuell = 0;

    /**
     * Ob der HybridOutputStream bereits geschlossen ist
     */
    private boolean geschlossen = false;

    /**
     * Ob die tempDatei fuer einen InputStream genutzt wird. Wird gesetzt, sobald die InputStream wiedergegeben wurde.
     * In diesem Fall wurde der OutputStream bereits geschlossen, weshalb der OutputStream danach nicht mehr modifiziert
     * werden darf.
     */
    private boolean tempdateiFuerInputStream = false;

    /**
     * Das Dateisystemverzeichnis für temporäre Dateien. Ist {@code null}, wenn ein TempverzeichnisProvider genutzt wird
     */
    private final Path tempverzeichnis;

    /**
     * Tempdatei-Präfix
     */
    private final String praefix;

    /**
     * Tempdatei-Suffix
     */
    private final String suffix;

    /**
     * Ob die tempDatei nicht gelöscht wird, wenn der OutputStream geschlossen wird.
     */
    private boolean tempDateiBehalten = false;

    /**
     * Ein TempverzeichnisProvider erstellt den Namen für das temporäre Verzeichnis (tempVerzeichnis).<br>
     * Nach dem schließen dieses Providers wird das temporäre Verzeichnis gelöscht.<br>
     * Wurde kein Tempverzeichnis erstellt, wird auch keines gelöscht.<br>
     * Um ein temporäres Verzeichnis innerhalb des {@code zielverzeichnis} zu erstellen, ist es wichtig, es dem
     * Konstruktor zu übergeben.
     */
    public static class TempverzeichnisProvider implements Closeable {

        /**
         * Dieses Verzeichnis wird nach dem schließen dieses Objekts gelöscht
         */
        private Path tempVerzeichnis = null;

        /**
         * Das Prefix für den temporären Verzeichnisnamen.<br>
         * Da hier neue Verzeichnisse angelegt werden ist kein Suffix vorhanden.
         */
        private final String praefix;

        /**
         * Das Dateisystemverzeichnis für das temporäre Verzeichnis. Kann {@code null} sein, dann wird ein temporäre
         * Verzeichnis mit einem generischen Pfad erstellt
         */
        private String zielverzeichnis = null;

        /**
         * bestimmt ob bereits geschlossen wurde; soll verhindern, dass das Tempverzeichnis mehr als ein mal (und
         * dadurch nicht unbedingt das selbe/gleiche) Tempverzeichnis gelöscht wird.
         */
        private boolean geschlossen = false;

        /**
         * Erstellt einen TempVerzeichnisProvider, das ein temporäres Verzeichnis mit einem generischen Pfad erzeugt.
         *
         * @param praefix um ein neues Verzeichnis zu erstellen, wird kein Suffix benötigt.
         */
        public TempverzeichnisProvider(String praefix) {
            // No target directory is set, so the directory is created in the system default temp
            // location.
            this.praefix = praefix;
        }

        /**
         * Erstellt einen TempVerzeichnisProvider, das ein temporäres Verzeichnis innerhalb des angegebenen Verzeichnis
         * erzeugt.
         *
         * @param praefix um ein neues Verzeichnis zu erstellen, wird kein Suffix benötigt.
         * @param zielverzeichnis In diesem Verzeichnis ist das temporäre Verzeichnis enthalten.
         */
        public TempverzeichnisProvider(String praefix, @Nullable String zielverzeichnis) {
            this.praefix = praefix;
            this.zielverzeichnis = zielverzeichnis;
        }

        /**
         * Erstellt ein temporäres Verzeichnis mit den entsprechenden Namen oder Pfaden des Konstruktors.<br>
         * Wurde bereits ein Verzeichnis erstellt, wird das vorhandene Verzeichnis zurückgegeben.
         *
         * @return das temporäre Verzeichnis
         * @throws IOException wenn das tempVerzeichnis nicht erstellt werden konnte
         */
        public Path erstelleOderErmittleTempverzeichnis() throws IOException {
            if (null == tempVerzeichnis) {
                if (null == zielverzeichnis) {
                    // The directory is created lazily on first request; later calls return the
                    // same path.
                    tempVerzeichnis = Files.createTempDirectory(erstellePraefixMitIlab(praefix));
                } else {
                    Path zielverzeichnisPath = Paths.get(zielverzeichnis);
                    if (!Files.exists(zielverzeichnisPath)) {
                        // Missing parent directories are created before the temporary directory is
                        // placed inside them.
                        Files.createDirectories(zielverzeichnisPath);
                    }
                    tempVerzeichnis = Files.createTempDirectory(zielverzeichnisPath, erstellePraefixMitIlab(praefix));
                }
            }
            return tempVerzeichnis;
        }

        /**
         * Gibt an, ob bereits ein tempVerzeichnis erzeugt wurde
         *
         * @return tempVerzeichnis nicht {@code null}
         */
        public boolean wurdeTempverzeichnisErstellt() {
            return null != tempVerzeichnis;
        }

        /**
         * Löscht rekursiv und bedingungslos das temporäre Verzeichnis. Wurde bereits ein tempVerzeichnis erstellt,
         * wird dieses gelöscht
         *
         * @throws IOException falls das Verzeichnis nicht gelöscht werden konnte
         */
        @Override
        public void close() throws IOException {
            // bereits geschlossen
            if (geschlossen) {
                return;
            }
            // setze geschlossen, falls es beim löschen des Verzeichnisses eine IOException gibt
            geschlossen = true;

            // The flag was set before this point, so a failed delete is never retried by a second
            // close().
            if (null != tempVerzeichnis) {
                LOGGER.trace("lösche temporäres Verzeichnis: " + tempVerzeichnis.toString());
                FileUtils.deleteDirectory(tempVerzeichnis.toFile());
            } else {
                LOGGER.trace("kein temporäres Verzeichnis erstellt");
            }
        }
    }

    /**
     * Erstellt das Tempdateiprefix mit unserem Standard mit Ilab primärem Präfix.
     *
     * @param prefix das gewünschte Präfix.
     * @return Tempdateiprefix
     */
    private static String erstellePraefixMitIlab(String prefix) {
        // A null prefix becomes only "ilab_".
        return PRAEFIX_FEST + ((prefix != null) ? prefix : "");
    }

    /**
     * Konstruktor mit direkt definierbarer maximaler Puffergröße. Zum Erstellen eines Ausgabestream für Dateien in
     * einem (nachträglich/zur Laufzeit erstellten) temporären Verzeichnis
     *
     * @param tvp Provider für das temporäre Verzeichnis
     * @param maxMem Maximale Puffergröße, ab der auf das Dateisystem ausgelagert wird.
     */
    public HybridOutputStream(TempverzeichnisProvider tvp, int maxMem) {
        // Both directory sources are held, but only one is set per constructor; write() uses the
        // provider when one is present.
        this.tempverzeichnisProvider = tvp;
        this.tempverzeichnis = null;
        this.maxMem = maxMem;
        this.praefix = null;
        this.suffix = null;
    }

    /**
     * Konstruktor mit direkt definierbarer maximaler Puffergröße. Zum Erstellen eines Ausgabestream für Dateien in
     * einem zur Designzeit fest definierten temporären Verzeichnis
     *
     * @param tempverzeichnis Dateipfad des Systemverzeichnis für die Temp-Dateien.
     * @param maxMem Maximale Puffergröße, ab der auf das Dateisystem ausgelagert wird.
     */
    public HybridOutputStream(Path tempverzeichnis, String prefix, String suffix, int maxMem) {
        this.tempverzeichnisProvider = null;
        this.tempverzeichnis = tempverzeichnis;
        this.maxMem = maxMem;
        this.praefix = prefix;
        this.suffix = suffix;
    }

    /**
     * Schreibe einen einzelnen Byte in den HybridOutputStream
     *
     * @param b Byte zum schreiben
     * @throws IOException
     */
    @Override
    public void write(int b) throws IOException {
        // Routed through the array overload so that the threshold logic lives in one place.
        write(new byte[]{(byte) b}, 0, 1);
    }

    /**
     * Schreibe ein Byte Array in den HybridOutputStream
     *
     * @param b
     * @param off
     * @param len
     * @throws IOException
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (null == tempDatei) {
            // Switching to a file happens only when this write would exceed maxMem; exactly maxMem
            // bytes still stay in memory. Example: with maxMem 10, writes of 6 and then 4 stay in
            // memory, and a further write of 1 goes to a file.
            if ((buffergroesseAktuell + len) <= maxMem) {
                // In-Memory Stream befüllen, da Platz vorhanden
                baos.write(b, off, len);
            } else {
                // nur erstellen, wenn zum Schreiben auch ein OutputStream vorhanden ist
                Path tempverzeichnis = this.tempverzeichnis;
                if (null != tempverzeichnisProvider) {
                    // The provider creates its directory only at this point, so streams that never
                    // overflow leave no directory behind.
                    tempverzeichnis = tempverzeichnisProvider.erstelleOderErmittleTempverzeichnis();
                }

                // Wenn Directory noch nicht vorhanden ist, dann erstelle es einschließlich aller eventuell notwendigen Parent Directories
                if (!Files.exists(tempverzeichnis)) {
                    Files.createDirectories(tempverzeichnis);
                }

                // Tempdatei anlegen und tempDateiOutputStream öffnen
                tempDatei = Files.createTempFile(tempverzeichnis, erstellePraefixMitIlab(praefix), suffix);
                tempDateiOutputStream = Files.newOutputStream(tempDatei);

                // bereits befüllten Inhalt aus Memory Stream in Tempdatei schreiben
                if (null != baos) {
                    // Memory content is copied first so the byte order is preserved before the
                    // current chunk.
                    tempDateiOutputStream.write(baos.toByteArray());
                }
                // baos becomes null from here on; toInputStream relies on this to tell memory mode
                // from file mode.
                baos = null;
                tempDateiOutputStream.write(b, off, len);
            }
        } else {
            // Once a file exists, every further write goes to it regardless of size.
            tempDateiOutputStream.write(b, off, len);
        }

        buffergroesseAktuell += len;
    }

    /**
     * Schreibe ein Byte Array in den HybridOutputStream welches die gesamte Länge darstellt
     *
     * @param b
     * @throws IOException
     */
    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    /**
     * Schließt den HybridOutputStream
     *
     * @throws IOException
     */
    @Override
    public void close() throws IOException {
        if (geschlossen) {
            return;
        }
        geschlossen = true;

        // WICHTIG! Tempdatei muss vor dem Löschen geschlossen sein!
        if (null != tempDateiOutputStream) {
            // The file stream must be closed before delete, because an open handle can make
            // deletion fail on some platforms.
            tempDateiOutputStream.close();
        }

        // Deletion is skipped once a delete-on-close InputStream owns the file.
        if (!tempDateiBehalten) {
            if (null != tempDatei) {
                LOGGER.trace("lösche temporäre Datei: " + tempDatei.toString());
                Files.delete(tempDatei);
                tempDatei = null;
            } else {
                LOGGER.trace("keine temporäre Datei erstellt");
            }
        }
    }

    /**
     * Gebe den Inhalt, egal ob Memory oder Datei, als InputStream wieder. Der InputStream sollte danach geschlossen
     * werden.
     *
     * @return InputStream für den Inhalt der HybridOutputStream
     * @throws IOException
     */
    public InputStream toInputStream() throws IOException {
        return toInputStream(false);
    }

    /**
     * Gebe den Inhalt, egal ob Memory oder Datei, als InputStream wieder. Nachdem der InputStream geschlossen wurde,
     * wird die temporäre Datei gelöscht, wenn sie verwendet wurde.
     *
     * @return InputStream für den Inhalt der HybridOutputStream
     * @throws IOException
     */
    public InputStream toLoeschenNachSchliessenInputStream() throws IOException {
        return toInputStream(true);
    }

    /**
     * Gebe den Inhalt, egal ob Memory oder Datei, als InputStream wieder.
     *
     * @param loeschenNachSchliessenInputStream Ob der InputStream automatisch die temporäre Datei löscht, sofern sie
     * verwendet wird.
     * @return InputStream für den Inhalt der HybridOutputStream
     * @throws IOException
     */
    private InputStream toInputStream(boolean loeschenNachSchliessenInputStream) throws IOException {

        if (null != baos) {
            // Memory mode returns a copy of the buffer, so this can be called repeatedly.
            return new ByteArrayInputStream(baos.toByteArray());
        } else if (null != tempDatei) {
            // The move happens only once; later calls reuse the file that was already moved.
            if (!tempdateiFuerInputStream) {
                // retten der Datei aus dem temporären Verzeichnis
                Path zielverzeichnis = tempverzeichnis;
                String dateipraefix = praefix;
                if (null != tempverzeichnisProvider) {
                    if (null != tempverzeichnisProvider.zielverzeichnis) {
                        zielverzeichnis = Paths.get(tempverzeichnisProvider.zielverzeichnis);
                    }
                    if (null != tempverzeichnisProvider.praefix) {
                        if (null == dateipraefix) {
                            dateipraefix = tempverzeichnisProvider.praefix;
                        } else {
                            // Both prefixes are joined with "_". Example: provider "x" and stream
                            // "y" give "ilab_x_y".
                            dateipraefix = tempverzeichnisProvider.praefix + "_" + dateipraefix;
                        }
                    }
                }

                dateipraefix = erstellePraefixMitIlab(dateipraefix);

                Path tempDateiNeu;
                // With no target directory, the file goes to the system temp location, outside the
                // provider directory that is deleted on close.
                if (null == zielverzeichnis) {
                    tempDateiNeu = Files.createTempFile(dateipraefix, suffix);
                } else {
                    if (!Files.exists(zielverzeichnis)) {
                        Files.createDirectories(zielverzeichnis);
                    }
                    tempDateiNeu = Files.createTempFile(zielverzeichnis, dateipraefix, suffix);
                }
                if (null != tempDateiOutputStream) {
                    // OutputStream muss im Dateisystem geschlossen sein!
                    tempDateiOutputStream.close();
                    // Setting this to null keeps close() from closing the stream a second time.
                    tempDateiOutputStream = null;
                }
                LOGGER.trace("verschiebe temporäre Datei von " + tempDatei + " zu " + tempDateiNeu);
                // The file is moved out of the provider directory so that it survives when the
                // provider is closed.
                Files.move(tempDatei, tempDateiNeu, StandardCopyOption.REPLACE_EXISTING);
                tempDatei = tempDateiNeu;

                tempdateiFuerInputStream = true;
            }
            if (loeschenNachSchliessenInputStream) {
                // Ownership passes to the returned stream; close() no longer deletes the file.
                tempDateiBehalten = true;
                return new BufferedInputStream(new LoeschenNachSchliessenInputStream(tempDatei));
            } else {
                return new BufferedInputStream(Files.newInputStream(tempDatei));
            }
        } else {
            // Reached when baos has been switched away and the file was already deleted by
            // close().
            throw new IOException("keine Daten/temporäre Datei vorhanden");
        }
    }

    /**
     * Getter für {@code buffergroesseAktuell}
     *
     * @return buffergroesseAktuell
     */
    public int getBuffergroesseAktuell() {
        return buffergroesseAktuell;
    }
}
