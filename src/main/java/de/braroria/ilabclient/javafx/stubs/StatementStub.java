/*
 * Answers two fixed JDBC queries against the ANWENDUNGSSTATUS table from an in-memory
 * ConnectionStub instead of a real database. executeQuery compares the SQL text with two constants
 * and passes the matching key to ladeAnwendungsstatus. That method reads the table rows through
 * the connection's DatenbankStub, keeps the rows whose SCHLUESSEL equals the key and wraps them
 * with ResultSetStub.fuerListe. Every other Statement method throws UnsupportedOperationException,
 * so a caller can only construct the statement and call executeQuery with one of the two strings.
 */
package de.braroria.ilabclient.javafx.stubs;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StatementStub implements Statement {

	/**
	 * The text is matched with equals, so the SQL must agree character for character, including
	 * the double space before WHERE and the upper case. A trailing semicolon or different spacing
	 * falls through to the exception.
	 */
	private static final String QUERY_SELECT_FROM_ANWENDUNGSSTATUS_DATENUPDATES = "SELECT * FROM ANWENDUNGSSTATUS  WHERE SCHLUESSEL='DATENUPDATES'";
	private static final String QUERY_SELECT_FROM_ANWENDUNGSSTATUS_ZERTIFIKATGUELTIGKEIT = "SELECT * FROM ANWENDUNGSSTATUS  WHERE SCHLUESSEL='ZERTIFIKATGUELTIGKEIT'";
	/**
	 * Source of all data; getDatenbank is called again on each query and nothing is cached in the
	 * statement.
	 */
	private final ConnectionStub con;

	/**
	 * The statement keeps no state beyond the connection, so one instance can serve any number of
	 * queries.
	 */
	StatementStub(ConnectionStub con) {
		this.con = con;
	}

	/**
	 * unwrap and isWrapperFor throw rather than return false, so code that probes for vendor
	 * interfaces stops here with an exception.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * For example, the DATENUPDATES string yields a result over the rows whose SCHLUESSEL is
	 * DATENUPDATES. Any other text, null included, ends in UnsupportedOperationException, which is
	 * unchecked and so is not covered by the SQLException clause.
	 */
	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		if (QUERY_SELECT_FROM_ANWENDUNGSSTATUS_DATENUPDATES.equals(sql)) {
			return ladeAnwendungsstatus("DATENUPDATES");
		}

		if (QUERY_SELECT_FROM_ANWENDUNGSSTATUS_ZERTIFIKATGUELTIGKEIT.equals(sql)) {
			return ladeAnwendungsstatus("ZERTIFIKATGUELTIGKEIT");
		}

		throw new UnsupportedOperationException("executeQuery nicht implementiert für SQL: " + sql);
	}

	private ResultSetStub ladeAnwendungsstatus(String schluessel) {
		// String.equals on the row value means rows without a SCHLUESSEL entry, or with a
		// non-String value there, never match. If nothing matches, fuerListe receives an empty
		// list.
		DatenbankStub datenbank = con.getDatenbank();
		List<Map<String, Object>> liste = datenbank.getDatenAlsListe("ANWENDUNGSSTATUS").stream()
				.filter(m -> schluessel.equals(m.get("SCHLUESSEL"))).collect(Collectors.toList());

		return ResultSetStub.fuerListe(liste);
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * close throws as well, so wrapping this statement in try-with-resources ends with
	 * UnsupportedOperationException after the block, even when the query succeeded.
	 */
	@Override
	public void close() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getMaxFieldSize() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setMaxFieldSize(int max) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getMaxRows() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setMaxRows(int max) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void cancel() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setCursorName(String name) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean execute(String sql) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getUpdateCount() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getFetchSize() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getResultSetConcurrency() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getResultSetType() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void addBatch(String sql) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void clearBatch() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int[] executeBatch() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * getConnection does not hand back con; code that needs the connection has to keep its own
	 * reference.
	 */
	@Override
	public Connection getConnection() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean getMoreResults(int current) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public ResultSet getGeneratedKeys() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean execute(String sql, String[] columnNames) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getResultSetHoldability() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * The statement has no open or closed flag, and asking for one throws like the remaining
	 * methods.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isPoolable() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void closeOnCompletion() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

}
