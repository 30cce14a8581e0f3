/*
 * Serves as an in-memory java.sql.ResultSet built on a list of maps, where each map is one row
 * keyed by column label. next() moves a cursor through liste and points daten at the current row's
 * map. The label-based getters read from that map and the label-based updaters write into it.
 * moveToInsertRow() gives daten a fresh map, update calls fill it, and insertRow() adds it to
 * liste at the cursor position. Index-based access, metadata and most other operations throw
 * UnsupportedOperationException.
 */
package de.braroria.ilabclient.javafx.stubs;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements every ResultSet method, so it can be passed wherever JDBC code expects a ResultSet.
 * Only the methods whose body is more than a single throw take part in the row model.
 */
public class ResultSetStub implements ResultSet {

	/**
	 * Holds the row the cursor points at, or the pending insert row after moveToInsertRow(). After
	 * next() this is the very map object held in liste, not a copy, so update calls write straight
	 * into liste. It is null after next() runs past the last row and after beforeFirst(). It is an
	 * empty map on a fresh or closed stub.
	 */
	private Map<String, Object> daten = new LinkedHashMap<>();
	private boolean isOnInsertRow = false;
	/**
	 * Holds the index into liste of the current row, where -1 means before the first row. next()
	 * increments it before reading, so the first call moves it to 0.
	 */
	private int cursor = -1;

	/**
	 * Holds the rows in cursor order. The list object itself never changes, only its contents, so
	 * the reference returned by getListe() stays valid for the stub's whole life, including across
	 * close().
	 */
	private final List<Map<String, Object>> liste = new ArrayList<Map<String, Object>>();

	/**
	 * Builds a stub whose cursor sits before the first row, so the caller must call next() before
	 * reading a value. An empty list gives a stub whose first next() returns false.
	 */
	public static ResultSetStub fuerListe(List<Map<String, Object>> liste) {
		final ResultSetStub rs = new ResultSetStub();
		// addAll copies the element references, which are the row maps themselves, not their
		// contents. Later update calls on a current row therefore change the caller's own maps.
		// Adding or removing rows in the caller's list afterwards does not affect the stub.
		rs.getListe().addAll(liste);
		return rs;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Throws the unchecked UnsupportedOperationException rather than SQLException, so code
		// that only catches SQLException will not catch it. The same holds for every method here
		// whose body is a single throw.
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean next() throws SQLException {
		// Advancing first and checking afterwards moves a cursor at -1 to 0 for the first row.
		// With two rows, successive calls give cursor 0 (true), 1 (true), 2 (false), 3 (false).
		// The cursor keeps climbing on each further call, and next() keeps returning false.
		cursor++;
		if (cursor < liste.size()) {
			daten = liste.get(cursor);
		} else {
			// Past the end there is no row, so the label getters have nothing to read. Callers
			// must only read values while the last call to next() returned true.
			daten = null;
		}
		return cursor < liste.size();
	}

	@Override
	public void close() throws SQLException {
		// Resets the cursor state but keeps every row in liste, so a later next() starts again at
		// index 0 and reads the same rows. Until then, the fresh empty map makes getObject return
		// null for any label.
		daten = new LinkedHashMap<>();
		isOnInsertRow = false;
		cursor = -1;
	}

	/**
	 * Returns the live list, not a copy. Rows added or removed through it are seen by the next
	 * call to next(), and insertRow() changes what holders of this reference see.
	 */
	public List<Map<String, Object>> getListe() {
		return liste;
	}

	@Override
	public boolean wasNull() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		// Every index-based getter throws. The rows are maps keyed by label with no column
		// numbering, so values can only be read through the String overloads that go through
		// getObject(String).
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Deprecated
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Deprecated
	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		// Casts whatever is stored under the label. A missing label or a stored null gives null. A
		// value of another type, such as the Integer stored by updateInt, throws
		// ClassCastException.
		return (String) getObject(columnLabel);
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		// No int getter by label exists, although updateInt stores values. Read such a column with
		// getObject and cast to Integer, since updateInt stores the boxed value.
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Deprecated
	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		// Returns the stored array itself, so changing the returned bytes changes the value held
		// in the row. A missing label gives null.
		return (byte[]) getObject(columnLabel);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		// Works only for values stored as Timestamp, for example by updateTimestamp or in the maps
		// passed to fuerListe. A java.sql.Date stored under the label throws ClassCastException.
		return (Timestamp) getObject(columnLabel);
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Deprecated
	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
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
	public String getCursorName() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// No metadata is available, so the stub cannot report column names. The caller must
		// already know them or read the keys from the maps returned by getListe().
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		// Every supported label getter uses this single lookup. For the LinkedHashMap rows this
		// class creates, keys match by String.equals, so case matters: a value stored as "ID" is
		// not found under "id". In that case null is returned, the same result as for a column
		// holding null.
		return daten.get(columnLabel);
	}

	@Override
	public int findColumn(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * Position checks throw, so callers must track the position from the return value of next().
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isFirst() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isLast() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void beforeFirst() throws SQLException {
		// daten becomes null rather than an empty map, so next() must be called before any getter
		// or update.
		cursor = -1;
		daten = null;
	}

	@Override
	public void afterLast() throws SQLException {
		// Putting the cursor at size makes the next call to next() move it to size + 1 and return
		// false. With three rows, the cursor becomes 3 here and then 4.
		cursor = liste.size();
	}

	@Override
	public boolean first() throws SQLException {
		// Only forward movement by next() and the jumps beforeFirst() and afterLast() are
		// supported. first, last, absolute, relative and previous all throw.
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean last() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getRow() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean absolute(int row) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean relative(int rows) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean previous() throws SQLException {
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
	public int getType() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getConcurrency() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	/**
	 * As with the getters, every index-based update throws. Use the label overloads, which write
	 * into daten.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		// Stores an explicit null. getObject then returns null, the same as for a label never
		// stored, but the key now exists in the map and keeps its place in the column order.
		daten.put(columnLabel, null);
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		// Boxes the int to Integer before storing it. It can be read back only through getObject,
		// because getInt(String) throws and getString(String) would fail the cast.
		daten.put(columnLabel, x);
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		// Writes into whatever map daten holds. After moveToInsertRow() that is the pending insert
		// row. Otherwise it is the current row's map inside liste, which changes at once without
		// updateRow(), and updateRow() throws here anyway.
		daten.put(columnLabel, x);
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		// Stores the array reference without copying it, so later changes to the caller's array
		// show up in the row.
		daten.put(columnLabel, x);
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		// Pairs with getTimestamp(String), which casts the stored value back to Timestamp.
		daten.put(columnLabel, x);
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		// Stores any object as given, with no type conversion. The typed label getters cast it
		// later and throw ClassCastException on a mismatch, so a String stored here reads back
		// through getString but not through getTimestamp.
		daten.put(columnLabel, x);
	}

	@Override
	public void insertRow() throws SQLException {
		// Inserts at the cursor index, not at the end. Rows from that index onward shift up by
		// one. Before the first row (cursor -1) the row is inserted at index 0. Example: with rows
		// [A, B] and the cursor at 1, the result is [A, N, B]. The cursor still holds 1, which now
		// points at N, so the next call to next() reads B again at index 2.
		liste.add(Math.max(cursor, 0), daten);
		// The inserted map now lives in liste, so daten gets a fresh map. Without this step, later
		// update calls would also change the row just inserted. Getters called after insertRow()
		// therefore read an empty row until moveToCurrentRow() or next() is called.
		daten = new LinkedHashMap<>();
	}

	@Override
	public void updateRow() throws SQLException {
		// Edits to the current row need no separate commit, because update calls already write
		// into that row's map in liste.
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		// Set here and set back to false by moveToCurrentRow() and close().
		isOnInsertRow = true;
		// Each insert row starts as a fresh empty map, so columns not set by update calls are
		// absent and read back as null. Calling this again discards any values set so far.
		daten = new LinkedHashMap<>();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		isOnInsertRow = false;
		// Reloads the row at the cursor from liste, dropping an insert row that was never passed
		// to insertRow(). Before the first row there is no row to reload, so an empty map is used.
		daten = cursor >= 0 ? liste.get(cursor) : new LinkedHashMap<String, Object>();
	}

	@Override
	public Statement getStatement() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		// Returns the stored java.sql.Array object itself, such as one stored by
		// updateArray(String, Array). No Array is built from values of other types.
		return (Array) getObject(columnLabel);
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		// Pairs with getArray(String). The Array is stored as given, so its contents are whatever
		// the caller's Array implementation returns.
		daten.put(columnLabel, x);
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public boolean isClosed() throws SQLException {
		// The closed state cannot be queried. close() only rewinds the stub as described there,
		// and the stub stays usable afterwards.
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException {
		// The N variants are separate methods and throw. Use updateString(String, String) for text
		// columns.
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		// Text columns must be read with getString(String), because this N variant throws.
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new UnsupportedOperationException("nicht implementiert");
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		// The typed getObject overload throws as well. Read with getObject(String) and cast, or
		// use a supported typed label getter such as getString or getTimestamp.
		throw new UnsupportedOperationException("nicht implementiert");
	}
}
