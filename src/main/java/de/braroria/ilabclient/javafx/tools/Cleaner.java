/*
 * Periodically deletes files, and optionally empty subfolders, that are older than a configured
 * age from the directories listed in EinstellungenCleaner. starteThread schedules a repeating job
 * on one shared scheduler thread. Each run walks every directory configuration and turns its day
 * count into minutes. cleanDirectory then recurses through the folders and hands each file to
 * testeLastModifiedUndLoesche, which compares the later of modification and creation time with now
 * minus that age.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenCleaner;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Cleaner {
	private static final Logger LOG = LogManager.getLogger();
	/**
	 * The first run comes 20 s after starteThread, then one every 20*60 = 1200 s, i.e. every 20
	 * minutes.
	 */
	private static long zeitBisThreadStartetInSekunden = 20;
	private static long zeitZwischenDurchlaefenInSekunden = 20 * 60;
	/**
	 * Minimum age in minutes when maxAgeDays is 0, so freshly written files are not removed at
	 * once.
	 */
	private static int defaultBeiMaxAgeDays0InMin = 20;

	private final EinstellungenCleaner einstellungenCleaner;

	/**
	 * Static, so every Cleaner and every starteThread call share this one thread, and their jobs
	 * run one after another.
	 */
	private static final ScheduledExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadScheduledExecutor();

	public Cleaner(EinstellungenCleaner einstellungenCleaner) {
		this.einstellungenCleaner = einstellungenCleaner;
	}

	public void starteThread() {
		EXECUTOR_SERVICE.scheduleAtFixedRate(() -> {
			try {
				LOG.debug("Starte Cleaner-job");
				starteCleanerRoutine();
				LOG.debug("Cleaner-job beendet");
			} catch (Throwable t) {
				if (Features.isDebug()) {
					LOG.error(t);
				} else {
					LOG.error(t.getMessage() + " " + String.valueOf(t.getCause()));
				}
			}
		}, zeitBisThreadStartetInSekunden, zeitZwischenDurchlaefenInSekunden, TimeUnit.SECONDS);
	}

	private void starteCleanerRoutine() {
		List<EinstellungenCleaner.DirectoryConfigurationsCleaner> configs = einstellungenCleaner.directoryConfigurations;

		for (EinstellungenCleaner.DirectoryConfigurationsCleaner config : configs) {
			int maxAgeMin = defaultBeiMaxAgeDays0InMin;
			// A null day count skips the whole configuration.
			if (null == config.maxAgeDays) {
				LOG.warn("maxAgeDays in cleanup ist nicht gesetzt");
				continue;
			} else if (!config.maxAgeDays.equals(0)) {
				// For example, 7 days gives 7*24*60 = 10080 minutes.
				maxAgeMin = config.maxAgeDays * 24 * 60;
			} else {
				LOG.info("Halte alle Dateien mindestens " + defaultBeiMaxAgeDays0InMin + " Min vor");
			}
			boolean includeSubdirectories = false;
			// A null includeSubdirectories leaves recursion off.
			if (null == config.includeSubdirectories) {
				LOG.info("includeSubdirectories in cleanup ist nicht gesetzt");
			} else {
				includeSubdirectories = config.includeSubdirectories;
			}
			for (String directory : config.directories) {
				cleanDirectory(directory.trim(), includeSubdirectories, maxAgeMin, true);
			}
		}
	}

	/**
	 * Files are listed before anything is deleted. A subfolder emptied in this pass is therefore
	 * only removed on a later run, and the configured base folder itself is never deleted.
	 */
	private void cleanDirectory(String directory, boolean includeSubdirectories, int maxAgeMin, boolean basisOrdner) {

		File folder = Paths.get(directory).toFile();
		// listFiles returns null when the path is not a readable directory, and such a base folder
		// is skipped.
		File[] files = folder.listFiles();

		if (!CommonHelpers.istNullOderLeer(files)) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (includeSubdirectories) {
						cleanDirectory(file.getAbsolutePath(), includeSubdirectories, maxAgeMin, false);
					}
				} else {
					testeLastModifiedUndLoesche(file, maxAgeMin);
				}
			}
		} else if (!basisOrdner) {
			// leere Unterordner werden wie Dateien behandelt
			testeLastModifiedUndLoesche(folder, maxAgeMin);
		}
	}

	private void testeLastModifiedUndLoesche(File file, int maxAgeMin) {
		Path pfad = file.toPath();
		BasicFileAttributes attr;
		try {
			attr = Files.readAttributes(pfad, BasicFileAttributes.class);
		} catch (IOException e) {
			LOG.debug(pfad + " behalten. Konnte Attribute nicht auslesen");
			return;
		}

		// Takes the later of modification and creation time, so a file copied in with an old
		// modification date still counts from its creation.
		long lastModified = attr.lastModifiedTime().compareTo(attr.creationTime()) >= 0
				? attr.lastModifiedTime().toMillis()
				: attr.creationTime().toMillis();

		LocalDateTime localDateTime = LocalDateTime.now();
		localDateTime = localDateTime.minusMinutes(maxAgeMin);
		// Cutoff in epoch milliseconds at whole-second precision. At 12:00 with maxAgeMin 20 it is
		// 11:40, so a file from 11:30 is deleted and one from 11:50 is kept.
		long maxAge = localDateTime.toEpochSecond(OffsetDateTime.now().getOffset()) * 1000;

		String zeitstempel = "";
		// The formatted time only appears in debug mode; otherwise the keep message shows empty
		// brackets.
		if (Features.isDebug()) {
			Timestamp ts = new Timestamp(lastModified);
			Date date = new Date(ts.getTime());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMAN);
			zeitstempel = simpleDateFormat.format(date);
		}

		// A time of exactly 0 counts as unknown, and the file is kept.
		if (lastModified != 0 && lastModified < maxAge) {
			file.delete();
			LOG.debug(pfad + " gelöscht");
		} else {
			LOG.debug(pfad + " behalten (" + zeitstempel + ")");
		}
	}
}
