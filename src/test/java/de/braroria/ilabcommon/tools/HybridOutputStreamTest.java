package de.braroria.ilabcommon.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ausgelagerte Daten werden über einen {@link LoeschenNachSchliessenInputStream} gelesen und danach gelöscht.
 */
class HybridOutputStreamTest {

	/**
	 * Files.list keeps the directory open until its stream is closed, hence the
	 * try-with-resources.
	 */
	private static long anzahlDateien(Path verzeichnis) throws Exception {
		try (Stream<Path> dateien = Files.list(verzeichnis)) {
			return dateien.count();
		}
	}

	@Test
	void tempDateiWirdNachDemLesenGeloescht(@TempDir Path verzeichnis) throws Exception {
		byte[] daten = "0123456789abcdef".getBytes();
		HybridOutputStream hos = new HybridOutputStream(verzeichnis, "test", ".tmp", 8);
		// 16 bytes against the 8 passed to the constructor; the count below shows they went to
		// exactly one file in verzeichnis.
		hos.write(daten);

		try (InputStream is = hos.toLoeschenNachSchliessenInputStream()) {
			// der Stream übernimmt die Datei, das Schließen des HybridOutputStream löscht sie nicht mehr
			hos.close();
			assertEquals(1, anzahlDateien(verzeichnis));
			assertArrayEquals(daten, is.readAllBytes());
		}
		// Closing the input stream deletes the file, so the directory is empty again.
		assertEquals(0, anzahlDateien(verzeichnis));
	}
}
