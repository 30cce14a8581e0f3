/*
 * Stands in for a JDBC PreparedStatement: bound parameter values are kept in a map keyed by
 * parameter index, and running the statement is handed to callbacks injected through
 * setQueryExecutor and setUpdateExecutor. A caller wires a callback, binds values with the setX
 * methods, then calls executeQuery, executeUpdate or execute. The public getters getObject,
 * getString and getArray let code holding this object read the bound values back. close empties
 * the map and drops both callbacks. Members whose body is a single throw raise
 * UnsupportedOperationException rather than SQLException.
 */
package de.braroria.ilabclient.javafx.stubs;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PreparedStatementStub implements PreparedStatement {
	/**
	 * Used by executeQuery and as the fallback in execute; null until setQueryExecutor is called
	 * and again after close.
	 */
	private QueryExecutorStub queryExecutor;
	/**
	 * Used by executeUpdate and checked first by execute, so setting it makes execute run an
	 * update even when a query callback is also set.
	 */
	private UpdateExecutorStub updateExecutor;

	/**
	 * Parameter index to bound value. There is no range check, so index 0 or a negative index is
	 * stored like any other, rebinding an index replaces the old value, and a null value is stored
	 * as a mapping to null.
	 */
	private final Map<Integer, Object> parameterMap = new HashMap<Integer, Object>();

	/**
	 * Can be called again at any time to swap the callback; the last one set wins.
	 */
	public void setQueryExecutor(QueryExecutorStub queryExecutor) {
		this.queryExecutor = queryExecutor;
	}

	public void setUpdateExecutor(UpdateExecutorStub updateExecutor) {
		this.updateExecutor = updateExecutor;
	}

	/**
	 * The SQL text is never stored here, so only the parameterless execute methods are backed.
	 */
	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * After this, a call to executeQuery or executeUpdate throws NullPointerException unless new
	 * callbacks are set first. isClosed is not backed, so there is no closed flag to check.
	 */
	@Override
	public void close() throws SQLException {
		this.parameterMap.clear();
		this.queryExecutor = null;
		this.updateExecutor = null;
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

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * Precondition: setQueryExecutor has supplied a callback; the ResultSet is returned exactly as
	 * that callback builds it.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		return this.queryExecutor.executeQuery();
	}

	/**
	 * Precondition: setUpdateExecutor has supplied a callback; its count is returned as is.
	 */
	@Override
	public int executeUpdate() throws SQLException {
		return this.updateExecutor.executeUpdate();
	}

	/**
	 * Binding SQL NULL this way fails. setObject(index, null) stores a null value instead, which
	 * getObject cannot tell apart from an index never bound, since both return null.
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * Primitive setters box their value and route through setObject, so getObject later returns
	 * the wrapper type; for example, setInt(1, 5) leaves an Integer 5 at key 1.
	 */
	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		this.setObject(parameterIndex, Boolean.valueOf(x));
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		this.setObject(parameterIndex, Byte.valueOf(x));
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
		this.setObject(parameterIndex, Short.valueOf(x));
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		this.setObject(parameterIndex, Integer.valueOf(x));
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		this.setObject(parameterIndex, Long.valueOf(x));
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		this.setObject(parameterIndex, Float.valueOf(x));
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		this.setObject(parameterIndex, Double.valueOf(x));
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		this.setObject(parameterIndex, x);
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		this.setObject(parameterIndex, x);
	}

	/**
	 * Not part of the interface. The cast throws ClassCastException when the index holds a
	 * non-String, for example after setInt on that index, and it returns null for an unbound
	 * index.
	 */
	public String getString(int parameterIndex) {
		return (String) this.getObject(parameterIndex);
	}

	/**
	 * The byte array is stored by reference, so changing it after binding changes what a later
	 * getObject returns.
	 */
	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		this.setObject(parameterIndex, x);
	}

	/**
	 * Date, time and timestamp values are kept as the same objects with no conversion between
	 * them; getObject returns them as the java.sql types that were bound.
	 */
	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		this.setObject(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
		this.setObject(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		this.setObject(parameterIndex, x);
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * Keeps both callbacks, unlike close, so the statement can be rebound and run again.
	 */
	@Override
	public void clearParameters() throws SQLException {
		this.parameterMap.clear();
	}

	/**
	 * The typed overloads of setObject are not backed; only the two-argument form stores values.
	 */
	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		// Every backed setter ends here, so this is the single place parameters are written.
		this.parameterMap.put(parameterIndex, x);
	}

	public Object getObject(int parameterIndex) {
		return this.parameterMap.get(parameterIndex);
	}

	/**
	 * Chooses by which callback is set, not by any SQL.
	 */
	@Override
	public boolean execute() throws SQLException {
		if (null != this.updateExecutor) {
			// Returns true only for a positive count: an update touching 0 rows yields false, and
			// one touching 3 rows yields true.
			return this.updateExecutor.executeUpdate() > 0;
		}
		if (null != this.queryExecutor) {
			// The ResultSet is discarded and true is returned; it cannot be fetched afterwards,
			// because getResultSet is not backed.
			this.queryExecutor.executeQuery();
			return true;
		}
		// Reached when neither callback is set, including after close.
		throw new UnsupportedOperationException("updateExecutor / queryExecutor nicht gesetzt");
	}

	@Override
	public void addBatch() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * setArray is backed while the other LOB and reference setters are not, so getArray can read
	 * the value back.
	 */
	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException {
		this.setObject(parameterIndex, x);
	}

	/**
	 * Same unchecked cast as getString; the Array returned is the same reference that was bound.
	 */
	public Array getArray(int parameterIndex) {
		return (Array) this.getObject(parameterIndex);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * The Calendar overloads are not backed. The two-argument setDate, setTime and setTimestamp
	 * store the value without any time-zone adjustment.
	 */
	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * setNString is not backed even though setString is, so text must go through setString.
	 */
	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * Callback that produces the ResultSet for executeQuery and for the query branch of execute.
	 * It takes no arguments, so any bound values it needs must be read from the statement through
	 * getObject and its typed getters.
	 */
	public interface QueryExecutorStub {
		public ResultSet executeQuery() throws SQLException;
	}

	/**
	 * Callback that produces the affected-row count for executeUpdate and, compared against zero,
	 * for execute.
	 */
	public interface UpdateExecutorStub {
		public int executeUpdate() throws SQLException;
	}
}
