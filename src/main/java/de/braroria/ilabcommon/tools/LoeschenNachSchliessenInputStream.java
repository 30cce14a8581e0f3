/*
 * Opens the file for reading through the wrapped stream and deletes it when the stream is closed.
 */
package de.braroria.ilabcommon.tools;

import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Liest eine (temporäre) Datei und löscht sie beim Schließen des Streams.
 */
public class LoeschenNachSchliessenInputStream extends FilterInputStream {

	private final Path datei;

	public LoeschenNachSchliessenInputStream(Path datei) throws IOException {
		super(Files.newInputStream(datei));
		this.datei = datei;
	}

	@Override
	public void close() throws IOException {
		try {
			super.close();
		} finally {
			// This runs in finally, so the file is removed even when closing the stream fails; an
			// already missing file is not an error.
			Files.deleteIfExists(datei);
		}
	}
}
