/*
 * Implements java.sql.Connection as an in-memory double that serves a fixed set of SQL strings
 * against table data held by a DatenbankStub. prepareStatement compares the SQL text exactly
 * against the constants declared below. It returns a PreparedStatementStub whose anonymous query
 * or update executor reads the bound parameters only when the statement is executed, then filters,
 * inserts into or removes from the rows that datenbank.getDaten returns for the named table. The
 * four INSERT branches all go through fuegeEin, which drives the ResultSetStub through its
 * insert-row cycle. createStatement hands this connection to a StatementStub, close and the
 * auto-commit and client-info methods only keep local state, and most other Connection methods
 * throw UnsupportedOperationException.
 */
package de.braroria.ilabclient.javafx.stubs;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances keep their state in plain fields with no synchronization, so one connection is meant
 * to be driven from one thread at a time.
 */
public class ConnectionStub implements Connection {
    /**
     * Starts true, the JDBC default; setAutoCommit only stores the value, and commit and rollback
     * ignore it.
     */
    private boolean autoCommit = true;
    /**
     * Replaced with a fresh empty Properties on close; getClientInfo hands out this same object,
     * so changes a caller makes to it show up here.
     */
    private Properties clientInfo = new Properties();
    /**
     * Set by close and read only by isClosed; none of the other methods here consult it, so
     * statements can still be prepared after close.
     */
    private boolean closed = false;
    /**
     * Each executor calls getDaten on this instance by table name; being final, it stays the same
     * for all statements prepared by this connection.
     */
    private final DatenbankStub datenbank;

    /**
     * The SQL constants are matched with String.equals in prepareStatement, so a caller's SQL must
     * be identical character for character, including spaces and case.
     */
    private static final String SQL_INSERT_INTO_ANWENDUNGSSTATUS = "INSERT INTO ANWENDUNGSSTATUS (SCHLUESSEL,ZEITPUNKT,WERT) VALUES (?,?,?)";
    private static final String SQL_UPDATE_ANWENDUNGSSTATUS = "UPDATE ANWENDUNGSSTATUS SET ZEITPUNKT=?, WERT=? WHERE SCHLUESSEL=?";
    /**
     * Has six placeholders: GUID at index 1, then SENDER through TYP at indexes 2 to 6; ZEITPUNKT
     * comes from CURRENT_TIMESTAMP and is not bound by the caller.
     */
    private static final String SQL_INSERT_INTO_NACHRICHTEN = "INSERT INTO NACHRICHTEN (GUID, ZEITPUNKT, SENDER, EMPFAENGER, NACHRICHT, STATUS, TYP) VALUES (?,CURRENT_TIMESTAMP,?,?,?,?,?)";
    /**
     * The two SELECT variants differ only in the number of placeholders per IN list, one or two;
     * the executor works out how many parameters to read by matching the IN groups in the SQL
     * text.
     */
    private static final String SQL_SELECT_FROM_UPDATE_VERSION_EINZELN = "SELECT * FROM UPDATE_VERSION WHERE BEREICH=? AND UNTERBEREICH IN (?) OR BEREICH=? AND UNTERBEREICH IN (?) ORDER BY BEREICH, UNTERBEREICH";
    private static final String SQL_SELECT_FROM_UPDATE_VERSION_MEHRERE = "SELECT * FROM UPDATE_VERSION WHERE BEREICH=? AND UNTERBEREICH IN (?,?) OR BEREICH=? AND UNTERBEREICH IN (?,?) ORDER BY BEREICH, UNTERBEREICH";
    /**
     * Deletes by the BEREICH and UNTERBEREICH pair, whereas the UPDATE_DATEN delete matches
     * BEREICH and ID.
     */
    private static final String SQL_DELETE_FROM_UPDATE_VERSION = "DELETE FROM UPDATE_VERSION WHERE BEREICH=? AND UNTERBEREICH=?";
    private static final String SQL_INSERT_INTO_UPDATE_VERSION = "INSERT INTO UPDATE_VERSION (BEREICH,UNTERBEREICH,VERSION) VALUES (?,?,?)";
    private static final String SQL_SELECT_FROM_UPDATE_DATEN_ID = "SELECT * FROM UPDATE_DATEN WHERE ID=?";
    private static final String SQL_SELECT_FROM_UPDATE_DATEN_BEREICH_UNTERBEREICH = "SELECT * FROM UPDATE_DATEN WHERE BEREICH=? AND UNTERBEREICH=?";
    private static final String SQL_DELETE_FROM_UPDATE_DATEN = "DELETE FROM UPDATE_DATEN WHERE BEREICH=? AND ID=?";
    private static final String SQL_INSERT_INTO_UPDATE_DATEN = "INSERT INTO UPDATE_DATEN (ID,BEREICH,UNTERBEREICH,PFAD,TYP,INHALT_TEXT,INHALT_BYTES,INHALT_MD5,INFO_JSON,INFO_JSON_MD5) VALUES (?,?,?,?,?,?,?,?,?,?)";

    /**
     * The name is resolved through DatenbankStub.getInstance once, and the resulting instance is
     * kept for the lifetime of the connection.
     */
    public ConnectionStub(String datenbank) {
        this.datenbank = DatenbankStub.getInstance(datenbank);
    }

    /**
     * Returns the DatenbankStub whose rows the executors read and change.
     */
    public DatenbankStub getDatenbank() {
        return datenbank;
    }

    /**
     * Like most unsupported members below, throws the unchecked UnsupportedOperationException
     * rather than SQLException, so a caller that only catches SQLException will see it propagate.
     */
    @Override
    public boolean isWrapperFor(Class<?> arg0) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void clearWarnings() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void close() throws SQLException {
        // Dropping the client info means getClientInfo(name) returns null afterwards; the table
        // data in datenbank is left untouched.
        clientInfo = new Properties();
        closed = true;
    }

    /**
     * A no-op; this class keeps no pending changes of its own, whatever the auto-commit setting.
     */
    @Override
    public void commit() throws SQLException {        
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Blob createBlob() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Clob createClob() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public NClob createNClob() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Statement createStatement() throws SQLException {
        // Passes this connection to the new StatementStub; the overloads taking result set type,
        // concurrency or holdability are not supported.
        return new StatementStub(this);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return autoCommit;
    }

    @Override
    public String getCatalog() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        // Returns the live Properties object, not a copy, so writes through it change this
        // connection's client info.
        return clientInfo;
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        // Yields null for an unknown name, as Properties.getProperty does.
        return clientInfo.getProperty(name);
    }

    @Override
    public int getHoldability() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public String getSchema() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public boolean isClosed() throws SQLException {
        return closed;
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    /**
     * Chooses a branch by exact SQL text; each branch creates a PreparedStatementStub and attaches
     * an anonymous UpdateExecutorStub or QueryExecutorStub that captures pstmt and sql. Parameters
     * are read from pstmt only inside executeUpdate or executeQuery, so they must be set between
     * prepare and execute, and executing again uses whatever values are bound at that moment.
     */
    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        if(SQL_INSERT_INTO_ANWENDUNGSSTATUS.equals(sql)) {
            PreparedStatementStub pstmt = new PreparedStatementStub();
            // Reads parameters 1 to 3 in column order and appends one row, returning 1; no check
            // for an existing SCHLUESSEL is made, so inserting the same key twice yields two rows.
            PreparedStatementStub.UpdateExecutorStub updateExecutor = new PreparedStatementStub.UpdateExecutorStub() {
                @Override
                public int executeUpdate() throws SQLException {
                    // Try-with-resources closes the table ResultSetStub once the work is done;
                    // each executor below follows the same pattern.
                    try(ResultSetStub rs = datenbank.getDaten("ANWENDUNGSSTATUS")) {
                        Map<String, Object> daten = new LinkedHashMap<>();
                        int index = 0;
                        // LinkedHashMap keeps insertion order, so fuegeEin writes SCHLUESSEL,
                        // ZEITPUNKT, WERT in that order; the runtime class of each bound object
                        // then decides which update method fuegeEin uses.
                        daten.put("SCHLUESSEL", pstmt.getObject(++index));
                        daten.put("ZEITPUNKT", pstmt.getObject(++index));
                        daten.put("WERT", pstmt.getObject(++index));
                        fuegeEin(rs, daten);
                    }
                    return 1;
                }
            };
            pstmt.setUpdateExecutor(updateExecutor);
            return pstmt;
        } else if(SQL_UPDATE_ANWENDUNGSSTATUS.equals(sql)) {
            // Walks every ANWENDUNGSSTATUS row and overwrites ZEITPUNKT and WERT where SCHLUESSEL
            // matches; the return value counts matching rows, so 0 means the key was not found.
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.UpdateExecutorStub updateExecutor = new PreparedStatementStub.UpdateExecutorStub() {
                @Override
                public int executeUpdate() throws SQLException {
                    int updates = 0;
                    try(ResultSetStub rs = datenbank.getDaten("ANWENDUNGSSTATUS")) {
                        int index = 0;
                        // Parameter order follows the SQL: index 1 is ZEITPUNKT, 2 is WERT, 3 is
                        // SCHLUESSEL. The cast requires a Timestamp or null at index 1; any other
                        // type throws ClassCastException.
                        Timestamp zeitpunkt = (Timestamp) pstmt.getObject(++index);
                        String wert = pstmt.getString(++index);
                        String schluessel = pstmt.getString(++index);
                        while(rs.next()) {
                            // Calling equals on the bound key means a null SCHLUESSEL parameter
                            // throws NullPointerException, while a row whose key is null simply
                            // does not match.
                            if(schluessel.equals(rs.getString("SCHLUESSEL"))) {
                                rs.updateTimestamp("ZEITPUNKT", zeitpunkt);
                                rs.updateString("WERT", wert);
                                updates++;
                            }
                        }
                    }
                    return updates;
                }
            };
            pstmt.setUpdateExecutor(updateExecutor);
            return pstmt;
        } else if(SQL_INSERT_INTO_NACHRICHTEN.equals(sql)) {
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.UpdateExecutorStub updateExecutor = new PreparedStatementStub.UpdateExecutorStub() {
                @Override
                public int executeUpdate() throws SQLException {
                    try(ResultSetStub rs = datenbank.getDaten("NACHRICHTEN")) {
                        Map<String, Object> daten = new LinkedHashMap<>();
                        int index = 0;
                        daten.put("GUID", pstmt.getObject(++index));
                        // CURRENT_TIMESTAMP is evaluated here as the moment executeUpdate runs, so
                        // it is not a bound parameter and the index counter does not advance for
                        // it.
                        daten.put("ZEITPUNKT", Timestamp.from(Instant.now()));
                        daten.put("SENDER", pstmt.getObject(++index));
                        daten.put("EMPFAENGER", pstmt.getObject(++index));
                        daten.put("NACHRICHT", pstmt.getObject(++index));
                        daten.put("STATUS", pstmt.getObject(++index));
                        daten.put("TYP", pstmt.getObject(++index));
                        fuegeEin(rs, daten);
                    }
                    return 1;
                }
            };
            pstmt.setUpdateExecutor(updateExecutor);
            return pstmt;
        } else if(SQL_SELECT_FROM_UPDATE_VERSION_EINZELN.equals(sql) ||
                  SQL_SELECT_FROM_UPDATE_VERSION_MEHRERE.equals(sql)) {
            // Both UPDATE_VERSION SELECT variants share one executor that filters and sorts the
            // rows in memory.
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.QueryExecutorStub queryExecutor = new PreparedStatementStub.QueryExecutorStub() {
                @Override
                public ResultSet executeQuery() throws SQLException {
                    try(ResultSetStub rs = datenbank.getDaten("UPDATE_VERSION")) {
                        // The regex captures the placeholder list inside each IN (...): for the
                        // MEHRERE variant, the captured group for each list is ?,? . The reluctant
                        // quantifier still reaches the closing parenthesis, because the pattern
                        // requires one right after the group.
                        Matcher m = Pattern.compile("IN \\((\\?(?:,\\?)*?)\\)").matcher(sql);
                        // Each find advances to the next IN list; two lists must be present, or
                        // executeQuery fails with IllegalArgumentException before any parameter is
                        // read.
                        if(!m.find()) {
                            throw new IllegalArgumentException("Pattern IN (?,...) matcht nicht für SQL: " + sql);
                        }
                        if(!m.find()) {
                            throw new IllegalArgumentException("Pattern IN (?,...) matcht nicht 2-mal für SQL: " + sql);
                        }
                        long anzahlGruppe1 = zaehleZeichen(m.group(1), '?');
                        long anzahlGruppe2 = zaehleZeichen(m.group(1), '?');
                        // Parameters are consumed in SQL order. For the MEHRERE variant: index 1
                        // is bereich1, 2 and 3 are unterbereiche1, 4 is bereich2, 5 and 6 are
                        // unterbereiche2; the EINZELN variant uses indexes 1 to 4 the same way.
                        int index = 0;
                        String bereich1 = pstmt.getString(++index);
                        List<String> unterbereiche1 = new ArrayList<>();
                        for(int i = 0; i < anzahlGruppe1; i++) {
                            unterbereiche1.add(pstmt.getString(++index));
                        }
                        String bereich2 = pstmt.getString(++index);
                        List<String> unterbereiche2 = new ArrayList<>();
                        for(int i = 0; i < anzahlGruppe2; i++) {
                            unterbereiche2.add(pstmt.getString(++index));
                        }
                        
                        List<Map<String, Object>> listeNeu = new ArrayList<>();
                        for(Map<String, Object> zeile : rs.getListe()) {
                            String bereichDb = (String) zeile.get("BEREICH");
                            String unterbereichDb = (String) zeile.get("UNTERBEREICH");
                            // A row is kept if it matches either BEREICH together with one of that
                            // group's UNTERBEREICH values, mirroring the OR of two AND terms in
                            // the SQL. A null bereich1 throws NullPointerException on the first
                            // row checked.
                            if((bereich1.equals(bereichDb) && unterbereiche1.contains(unterbereichDb)) ||
                               (bereich2.equals(bereichDb) && unterbereiche2.contains(unterbereichDb))) {
                                listeNeu.add(zeile);
                            }
                        }
                        // Reproduces ORDER BY BEREICH, UNTERBEREICH with natural String order:
                        // rows (B,a), (A,z), (A,b) come out as (A,b), (A,z), (B,a). compareTo
                        // throws NullPointerException if a compared UNTERBEREICH is null.
                        Collections.sort(listeNeu, (m1,m2) -> {
                            String wert1 = (String) m1.get("BEREICH");
                            String wert2 = (String) m2.get("BEREICH");
                            int vergleich = wert1.compareTo(wert2);
                            if(0 != vergleich) {
                                return vergleich;
                            }
                            wert1 = (String) m1.get("UNTERBEREICH");
                            wert2 = (String) m2.get("UNTERBEREICH");
                            return wert1.compareTo(wert2);
                        });
                        // The new ResultSetStub is built over the filtered list before the try
                        // block closes the table result set; listeNeu holds the same row maps that
                        // getListe returned.
                        return ResultSetStub.fuerListe(listeNeu);
                    }
                }
                
                // Counts occurrences of a character, so a captured group ?,? gives 2 as the number
                // of parameters to read.
                private long zaehleZeichen(String eingabe, char zeichen) {
                    return eingabe.chars().filter(ch -> zeichen == ch).count();
                }
            };
            pstmt.setQueryExecutor(queryExecutor);
            return pstmt;
        } else if(SQL_DELETE_FROM_UPDATE_VERSION.equals(sql)) {
            // Removes the UPDATE_VERSION rows that match both bound values and returns how many
            // matched; 0 when nothing matches.
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.UpdateExecutorStub updateExecutor = new PreparedStatementStub.UpdateExecutorStub() {
                @Override
                public int executeUpdate() throws SQLException {
                    try(ResultSetStub rs = datenbank.getDaten("UPDATE_VERSION")) {
                        int index = 0;
                        String bereich = pstmt.getString(++index);
                        String unterbereich = pstmt.getString(++index);
                        // Matches are collected first and removed after the loop, because removing
                        // from the list while the enhanced for loop iterates over it could throw
                        // ConcurrentModificationException.
                        List<Map<String, Object>> listeEntfernen = new ArrayList<>();
                        for(Map<String, Object> zeile : rs.getListe()) {
                            String bereichDb = (String) zeile.get("BEREICH");
                            String unterbereichDb = (String) zeile.get("UNTERBEREICH");
                            if(bereich.equals(bereichDb) && unterbereich.equals(unterbereichDb)) {
                                listeEntfernen.add(zeile);
                            }
                        }
                        int anzahl = listeEntfernen.size();
                        // removeAll compares through Map.equals, so it removes rows by content;
                        // any row equal in content to a match also matches the filter, so the
                        // count taken before equals the number removed.
                        rs.getListe().removeAll(listeEntfernen);
                        return anzahl;
                    }
                }
            };
            pstmt.setUpdateExecutor(updateExecutor);
            return pstmt;
        } else if(SQL_INSERT_INTO_UPDATE_VERSION.equals(sql)) {
            // Appends one UPDATE_VERSION row from parameters 1 to 3; no check for an existing
            // BEREICH and UNTERBEREICH pair is made, so inserting the same pair twice yields two
            // rows.
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.UpdateExecutorStub updateExecutor = new PreparedStatementStub.UpdateExecutorStub() {
                @Override
                public int executeUpdate() throws SQLException {
                    try(ResultSetStub rs = datenbank.getDaten("UPDATE_VERSION")) {
                        Map<String, Object> daten = new LinkedHashMap<>();
                        int index = 0;
                        // VERSION is passed on as bound; fuegeEin accepts only null, String,
                        // byte[], Timestamp and Integer, so a Long value throws
                        // UnsupportedOperationException.
                        daten.put("BEREICH", pstmt.getObject(++index));
                        daten.put("UNTERBEREICH", pstmt.getObject(++index));
                        daten.put("VERSION", pstmt.getObject(++index));
                        fuegeEin(rs, daten);
                    }
                    return 1;
                }
            };
            pstmt.setUpdateExecutor(updateExecutor);
            return pstmt;
        } else if(SQL_SELECT_FROM_UPDATE_DATEN_ID.equals(sql)) {
            // Returns the UPDATE_DATEN rows whose ID equals parameter 1, in table order; a null ID
            // throws NullPointerException on the first row checked, while an empty table gives an
            // empty result.
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.QueryExecutorStub queryExecutor = new PreparedStatementStub.QueryExecutorStub() {
                @Override
                public ResultSet executeQuery() throws SQLException {
                    try(ResultSetStub rs = datenbank.getDaten("UPDATE_DATEN")) {
                        int index = 0;
                        String id = pstmt.getString(++index);
                        List<Map<String, Object>> listeNeu = new ArrayList<>();
                        for(Map<String, Object> zeile : rs.getListe()) {
                            String idDb = (String) zeile.get("ID");
                            if(id.equals(idDb)) {
                                listeNeu.add(zeile);
                            }
                        }
                        return ResultSetStub.fuerListe(listeNeu);
                    }
                }
            };
            pstmt.setQueryExecutor(queryExecutor);
            return pstmt;
        } else if(SQL_SELECT_FROM_UPDATE_DATEN_BEREICH_UNTERBEREICH.equals(sql)) {
            // Filters like the ID query, but on BEREICH (parameter 1) and UNTERBEREICH (parameter
            // 2), keeping table order because this SQL has no ORDER BY.
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.QueryExecutorStub queryExecutor = new PreparedStatementStub.QueryExecutorStub() {
                @Override
                public ResultSet executeQuery() throws SQLException {
                    try(ResultSetStub rs = datenbank.getDaten("UPDATE_DATEN")) {
                        int index = 0;
                        String bereich = pstmt.getString(++index);
                        String unterbereich = pstmt.getString(++index);
                        List<Map<String, Object>> listeNeu = new ArrayList<>();
                        for(Map<String, Object> zeile : rs.getListe()) {
                            String bereichDb = (String) zeile.get("BEREICH");
                            String unterbereichDb = (String) zeile.get("UNTERBEREICH");
                            if(bereich.equals(bereichDb) && unterbereich.equals(unterbereichDb)) {
                                listeNeu.add(zeile);
                            }
                        }
                        return ResultSetStub.fuerListe(listeNeu);
                    }
                }
            };
            pstmt.setQueryExecutor(queryExecutor);
            return pstmt;
        } else if(SQL_DELETE_FROM_UPDATE_DATEN.equals(sql)) {
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.UpdateExecutorStub updateExecutor = new PreparedStatementStub.UpdateExecutorStub() {
                @Override
                public int executeUpdate() throws SQLException {
                    try(ResultSetStub rs = datenbank.getDaten("UPDATE_DATEN")) {
                        int index = 0;
                        // Parameter order is BEREICH, then ID, following the WHERE clause; removal
                        // uses the same collect-then-removeAll steps as the UPDATE_VERSION delete.
                        String bereich = pstmt.getString(++index);
                        String id = pstmt.getString(++index);
                        List<Map<String, Object>> listeEntfernen = new ArrayList<>();
                        for(Map<String, Object> zeile : rs.getListe()) {
                            String bereichDb = (String) zeile.get("BEREICH");
                            String idDb = (String) zeile.get("ID");
                            if(bereich.equals(bereichDb) && id.equals(idDb)) {
                                listeEntfernen.add(zeile);
                            }
                        }
                        int anzahl = listeEntfernen.size();
                        rs.getListe().removeAll(listeEntfernen);
                        return anzahl;
                    }
                }
            };
            pstmt.setUpdateExecutor(updateExecutor);
            return pstmt;
        } else if(SQL_INSERT_INTO_UPDATE_DATEN.equals(sql)) {
            // Ten parameters map in order to the ten columns of the INSERT; INHALT_BYTES must be
            // bound as byte[] or null to pass fuegeEin.
            PreparedStatementStub pstmt = new PreparedStatementStub();
            PreparedStatementStub.UpdateExecutorStub updateExecutor = new PreparedStatementStub.UpdateExecutorStub() {
                @Override
                public int executeUpdate() throws SQLException {
                    try(ResultSetStub rs = datenbank.getDaten("UPDATE_DATEN")) {
                        Map<String, Object> daten = new LinkedHashMap<>();
                        int index = 0;
                        daten.put("ID", pstmt.getObject(++index));
                        daten.put("BEREICH", pstmt.getObject(++index));
                        daten.put("UNTERBEREICH", pstmt.getObject(++index));
                        daten.put("PFAD", pstmt.getObject(++index));
                        daten.put("TYP", pstmt.getObject(++index));
                        daten.put("INHALT_TEXT", pstmt.getObject(++index));
                        daten.put("INHALT_BYTES", pstmt.getObject(++index));
                        daten.put("INHALT_MD5", pstmt.getObject(++index));
                        daten.put("INFO_JSON", pstmt.getObject(++index));
                        daten.put("INFO_JSON_MD5", pstmt.getObject(++index));
                        fuegeEin(rs, daten);
                    }
                    return 1;
                }
            };
            pstmt.setUpdateExecutor(updateExecutor);
            return pstmt;
        } else {
            // SQL text without an exact match, including a known statement written with different
            // whitespace, fails here at prepare time instead of at execute time.
            throw new UnsupportedOperationException("nicht implementiert für SQL: " + sql);
        }
    }

    /**
     * Appends one row to the table behind rs using the updatable ResultSet insert-row protocol;
     * each entry of daten becomes one column update, chosen by the value's runtime class and
     * applied in the map's iteration order.
     */
    private void fuegeEin(ResultSetStub rs, Map<String, Object> daten) throws SQLException {
        // Under JDBC rules, moveToInsertRow remembers the cursor position and moveToCurrentRow
        // returns to it, so the cursor ends up after the last row.
        rs.afterLast();
        rs.moveToInsertRow();
        for(Map.Entry<String, Object> entry : daten.entrySet()) {
            String spalte = entry.getKey();
            Object wert = entry.getValue();
            // A null value is written with updateNull, so a parameter bound as null becomes an
            // explicit null column.
            if(null == wert) {
                rs.updateNull(spalte);
            } else if(wert instanceof String) {
                rs.updateString(spalte, (String) wert);
            } else if(wert instanceof byte[]) {
                rs.updateBytes(spalte, (byte[]) wert);
            } else if(wert instanceof Timestamp) {
                rs.updateTimestamp(spalte, (Timestamp) wert);
            } else if(wert instanceof Integer) {
                // Integer is the only numeric type handled; Long, BigDecimal and others fall
                // through to the exception below.
                rs.updateInt(spalte, (int) wert);
            } else {
                // An unsupported value type aborts before insertRow, so no row is added for that
                // call.
                throw new UnsupportedOperationException("nicht implementiert für Klasse: " + wert.getClass().getName());
            }
        }
        // insertRow adds the filled insert row to the table.
        rs.insertRow();
        rs.moveToCurrentRow();
    }
    
    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void rollback() throws SQLException {
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Only stored for getAutoCommit; it changes neither commit nor rollback behaviour.
        this.autoCommit = autoCommit;
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        // Stores the given object itself; passing null makes a later setClientInfo(name, value) or
        // getClientInfo(name) throw NullPointerException.
        clientInfo = properties;
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        // Properties inherits Hashtable.put, which rejects a null name or value with
        // NullPointerException.
        clientInfo.put(name, value);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        throw new UnsupportedOperationException("nicht implementiert");
    }
    
}
