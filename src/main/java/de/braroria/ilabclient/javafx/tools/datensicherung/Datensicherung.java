/*
 * Backs up the two client databases, iLabDB and iLabClient, in that order. For each one it lists
 * the user tables, skips those in the exclusion map, and exports each remaining table into a
 * timestamped folder under the temp directory using Derby's SYSCS_EXPORT_TABLE procedure. The
 * folder is then handed to the archiving and encryption steps. A failed export or an SQL error
 * ends the backup with a DatensicherungAusnahme.
 */
package de.braroria.ilabclient.javafx.tools.datensicherung;

import de.braroria.ilabclient.javafx.Datastore;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Datensicherung {

	/*
	 * Liste der Datenbanken, welche gesichert werden müssen mit Liste der Tabellen,
	 * welche nicht automatisch gesichert werden.
	 */
	private final Map<String, List<String>> dbTableBlacklist;

	public Datensicherung() {
		dbTableBlacklist = new HashMap<>();
		// Every database name passed to exportiereTabellen needs an entry here, even an empty list
		// as for iLabClient, because the looked-up list is used without a null check.
		dbTableBlacklist.put("iLabDB", Arrays.asList("NACHRICHTEN"));
		dbTableBlacklist.put("iLabClient", Arrays.asList());
	}

	private void exportiereTabellen(Connection connection, String dbName, String verzeichnis)
			throws SQLException, DatensicherungAusnahme {
		if (!connection.getAutoCommit())
			connection.commit(); // Falls ein Update nicht committet ist
		
		DatabaseMetaData databaseMetaData = connection.getMetaData();
		List<String> tabellen = new ArrayList<>();
		// Null catalog, schema and name patterns match tables in all schemas. The 'TABLE' type
		// filter leaves out views and system tables.
		try (ResultSet resultSet = databaseMetaData.getTables(null, null, null, new String[] { "TABLE" })) {
			while (resultSet.next()) {
				String tabellenName = resultSet.getString("TABLE_NAME");
				if (!dbTableBlacklist.get(dbName).contains(tabellenName)) {
					tabellen.add(tabellenName);
				}
			}
		}
		
		// The null first argument selects the default schema. The two placeholders take the table
		// name and the target file, the null delimiters use the defaults, and the data is written
		// as UTF-8.
		String sqlExport = "CALL SYSCS_UTIL.SYSCS_EXPORT_TABLE (null,?,?,null,null,'UTF-8')";
		
		File verzeichnisBackupTemp =  new File(verzeichnis);
		verzeichnisBackupTemp.mkdirs();
		for (String tabelle : tabellen) {
			// Each table goes to '<folder>/<TABLE>.sql'. The first failed export aborts the loop,
			// and files already written stay in the folder.
			boolean ok = Datastore.fuehrePreparedStatementAus(connection, true, sqlExport, tabelle, verzeichnis + File.separator + tabelle + ".sql");
			if (!ok) {
				throw new DatensicherungAusnahme("Fehler beim Sichern der Daten aus " + dbName);
			}
		}
	}
	
	public void sichereDaten() throws DatensicherungAusnahme {
		final String timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
		final String backupName = "backupdb-" + timestamp;
		final String verzeichnisBackupTemp =  Datastore.ermittleTempverzeichnis().resolve(backupName).toString();

		for (String dbName : Arrays.asList("iLabDB", "iLabClient")) {			
			Connection connection = null;
			if ("iLabDB".equals(dbName)) {
				connection = Datastore.getILabDBConnection();
			} else if ("iLabClient".equals(dbName)) {
				connection = Datastore.getILabClientConnection();
			}
			
			// SQL errors are wrapped, so callers only handle DatensicherungAusnahme. Because
			// iLabDB is exported first, a failure in iLabClient leaves the iLabDB files already
			// written.
			try {
				exportiereTabellen(connection, dbName, verzeichnisBackupTemp);
			} catch (SQLException e) {
				throw new DatensicherungAusnahme("Datenbankfehler während der Datensicherung", e);
			}
		}
		
		// Both file names share the timestamped backup name: the archive ends in '.bin.tmp' and
		// the encrypted result in '.bin'.
		final String dateiBackupZip = backupName + ".bin.tmp";
		komprimiereBackup(dateiBackupZip, verzeichnisBackupTemp);
		final String dateiBackupVerschluesselt = backupName + ".bin";
		verschluesseleArchiv(dateiBackupVerschluesselt, dateiBackupZip);
	}

	private void komprimiereBackup(String dateiBackupZip, String verzeichnisBackupTemp) {
		throw new UnsupportedOperationException("noch nicht implementiert");
	}

	private void verschluesseleArchiv(String dateiBackupVerschluesselt, String dateiBackupZip) {
		throw new UnsupportedOperationException("noch nicht implementiert");
	}
}
