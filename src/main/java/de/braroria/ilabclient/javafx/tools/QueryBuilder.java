/*
 * Assembles INSERT, UPDATE, DELETE and SELECT statements as plain SQL text from values gathered
 * through chained calls, then runs them on the given JDBC connection, either singly or as a batch.
 * The setter calls fill two maps, one for assigned fields and one for search conditions, along
 * with sort, limit and offset settings. Each value is turned into its SQL literal form when it is
 * stored. The execute and batch methods set the statement type and then call erstelleQueryString,
 * which reads all of this state. Nothing is reset after a statement is built, so one builder can
 * emit several statements that share values set earlier.
 */
package de.braroria.ilabclient.javafx.tools;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class QueryBuilder {
    
    private final static Logger LOG = LogManager.getLogger();

    /**
     * Marker put in front of a stored value to flag it as a LIKE pattern; erstelleSuchausdruck
     * strips it again and writes LIKE instead of =.
     */
    private static final String PRAEFIX_LIKE = "##^LIKE^##";

    
    private enum QueryTyp {

        INSERT, UPDATE, DELETE, SELECT
    }
    
    /**
     * Holds text that goes into the statement verbatim, with no quotes and no escaping, so it can
     * stand for an expression rather than a string literal.
     */
    public static class SqlWert {
        
        private String wert;

        public SqlWert(String wert) {
            this.wert = wert;
        }

        public String getWert() {
            return wert;
        }

        public void setWert(String wert) {
            this.wert = wert;
        }
        
    }

    /**
     * Marks a search value to be compared with LIKE; its quotes are doubled like those of ordinary
     * strings, and the surrounding quotes are added when the condition is built.
     */
    public static class LikeSuchausdruck {
        
        private String wert;

        public LikeSuchausdruck(String wert) {
            this.wert = wert;
        }

        public String getWert() {
            return wert;
        }

        public void setWert(String wert) {
            this.wert = wert;
        }
        
    }

    private final Connection connection;
    /**
     * Set only by the execute and batch methods; erstelleQueryString switches on it, and a switch
     * on a null enum throws NullPointerException.
     */
    private QueryTyp typ;
    private String tabellenname;
    boolean istBatchQuery = false;
    private List<String> batchQueries = null;

    /**
     * Maps a field name to its ready-to-insert SQL literal for INSERT columns/values and UPDATE
     * SET. Setting a field again replaces its value, and HashMap iteration decides the column
     * order.
     */
    private final Map<String, String> setzeFeldWertMap = new HashMap<>();

    /**
     * Maps a field name to its literal for the WHERE conditions of UPDATE, DELETE and SELECT,
     * joined with AND.
     */
    private final Map<String, String> sucheFeldWertMap = new HashMap<>();

    /**
     * A list rather than a map, so the order of the calls, which is ORDER BY precedence, is kept.
     */
    private final List<Map.Entry<String, String>> sortierenSpalteTyp = new ArrayList<>();
    /**
     * Null means no clause; only SELECT reads limit and offset.
     */
    private Integer limit = null;
    private Integer offset = null;

    private QueryBuilder(Connection c) {
        this.connection = c;
    }

    public static QueryBuilder erstelleQuery(Connection c) {
        return new QueryBuilder(c);
    }

    public QueryBuilder mitTabelle(String tabellenname) {
        this.tabellenname = tabellenname;
        return this;
    }

    public QueryBuilder sortiereAufsteigend(String spalte) {
        sortierenSpalteTyp.add(new AbstractMap.SimpleEntry<>(spalte, "ASC"));
        return this;
    }

    public QueryBuilder sortiereAbsteigend(String spalte) {
        sortierenSpalteTyp.add(new AbstractMap.SimpleEntry<>(spalte, "DESC"));
        return this;
    }

    /**
     * Written as FETCH NEXT n ROWS ONLY, and only for SELECT.
     */
    public QueryBuilder setzeLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder setzeOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public QueryBuilder setzeFeldAufWert(String feld, Object wert) {
        setzeFeldWertInMap(setzeFeldWertMap, feld, wert);
        
        return this;
    }

    /**
     * Converts wert to SQL literal text and stores it under feld, so building the query later is
     * plain concatenation. Strings and dates are quoted, while numbers and booleans are not. For
     * example, "O'Brien" becomes 'O''Brien', 42 becomes 42 and Boolean.TRUE becomes true. A null
     * wert is stored as null, and StringBuilder later appends it as the text null.
     */
    private void setzeFeldWertInMap(Map<String, String> map, String feld, Object wert) {
        String wertString = null;
        boolean hochkomma = false;
        if (wert instanceof String) {
            // Hochkommas verdoppeln, damit der Wert das SQL-Literal nicht beenden kann
            wertString = ((String) wert).replace("'", "''");
            hochkomma = true;
        } else if (wert instanceof Date) {
            // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.f…, which is quoted below.
            wertString = new Timestamp(((Date) wert).getTime()).toString();
            hochkomma = true;
        } else if (wert instanceof Integer) {
            wertString = Integer.toString((Integer) wert);
        } else if (wert instanceof Double) {
            wertString = Double.toString((Double) wert);
        } else if (wert instanceof Boolean) {
            wertString = Boolean.toString((Boolean) wert);
        } else if (wert instanceof SqlWert) {
            // Taken as is: no quotes, no escaping.
            wertString = ((SqlWert) wert).getWert();
        } else if (wert instanceof LikeSuchausdruck) {
            String likeWert = ((LikeSuchausdruck) wert).getWert();
            // Stored unquoted behind the marker, because erstelleSuchausdruck adds the quotes. A
            // null pattern becomes the marker followed by the text null.
            wertString = PRAEFIX_LIKE + (likeWert == null ? null : likeWert.replace("'", "''"));
        } else if (wert instanceof byte[]
                && Features.isDevelop()
                && Features.isDebug()) {
            // Logs only in develop and debug mode; in either mode a byte array reaches the
            // toString() fallback below.
            LOG.warn("byte[] nicht unterstützt in setzeFeldWertInMap()");
        }

        // Fallback for every type not handled above, such as Long, which leaves the value
        // unquoted.
        if (wertString == null && wert != null) {
            wertString = wert.toString();
        }
        if (hochkomma && wertString != null) {
            wertString = "'" + wertString + "'";
        }

        map.put(feld, wertString);
    }

    public QueryBuilder sucheFeldMitWert(String feld, Object wert) {
        setzeFeldWertInMap(sucheFeldWertMap, feld, wert);
        return this;
    }

    /**
     * Renders the statement for the current typ from the collected state, so typ must be set
     * first. For example, SELECT on table T with condition name='A', ascending sort on id and
     * limit 10 gives SELECT * FROM T  WHERE name='A' ORDER BY id ASC FETCH NEXT 10 ROWS ONLY; the
     * double space comes from the trailing space after the table name.
     */
    public String erstelleQueryString() {
        StringBuilder queryBuilder = new StringBuilder();

        switch (typ) {
            case INSERT:
                queryBuilder.append("INSERT INTO ");
                break;
            case UPDATE:
                queryBuilder.append("UPDATE ");
                break;
            case DELETE:
                queryBuilder.append("DELETE FROM ");
                break;
            case SELECT:
                queryBuilder.append("SELECT * FROM ");
                break;
        }
        queryBuilder.append(tabellenname).append(' ');

        boolean erstesFeld = true;

        if (QueryTyp.INSERT == typ) {
            // Values are gathered separately and appended after the column list in the same pass
            // over the map, so each column stays aligned with its value, e.g. (a,b) VALUES
            // ('x',1).
            StringBuilder sbValues = new StringBuilder();
            queryBuilder.append('(');
            for (Map.Entry<String, String> entry : setzeFeldWertMap.entrySet()) {
                String feld = entry.getKey();
                String wert = entry.getValue();
                if (!erstesFeld) {
                    queryBuilder.append(',');
                } else {
                    erstesFeld = false;
                }
                queryBuilder.append(feld);
                // Checks the length instead of erstesFeld, because the column part of this same
                // iteration has already cleared that flag.
                if (sbValues.length() > 0) {
                    sbValues.append(',');
                }
                sbValues.append(wert);
            }
            queryBuilder.append(") VALUES (").append(sbValues.toString()).append(')');
        } else if (QueryTyp.UPDATE == typ) {
            queryBuilder.append("SET ");

            for (Map.Entry<String, String> entry : setzeFeldWertMap.entrySet()) {
                String feld = entry.getKey();
                String wert = entry.getValue();
                if (!erstesFeld) {
                    queryBuilder.append(',');
                } else {
                    erstesFeld = false;
                }
                queryBuilder.append(feld);
                queryBuilder.append('=').append(wert);
            }
            queryBuilder.append(" WHERE ");
            // Reset so that the first condition gets no AND in front of it.
            erstesFeld = true;
            for (Map.Entry<String, String> entry : sucheFeldWertMap.entrySet()) {
                String sFeld = entry.getKey();
                String sWert = entry.getValue();
                if (!erstesFeld) {
                    queryBuilder.append(" AND ");
                } else {
                    erstesFeld = false;
                }
                queryBuilder.append(erstelleSuchausdruck(sFeld, sWert));
            }
        } else if (QueryTyp.DELETE == typ) {
            // DELETE without conditions renders no WHERE clause at all.
            if (!sucheFeldWertMap.isEmpty()) {
                queryBuilder.append(" WHERE ");
                for (Map.Entry<String, String> entry : sucheFeldWertMap.entrySet()) {
                    String feld = entry.getKey();
                    String wert = entry.getValue();
                    if (!erstesFeld) {
                        queryBuilder.append(" AND ");
                    } else {
                        erstesFeld = false;
                    }
                    queryBuilder.append(erstelleSuchausdruck(feld, wert));
                }
            }
        } else if (QueryTyp.SELECT == typ) {
            for (Map.Entry<String, String> entry : sucheFeldWertMap.entrySet()) {
                String feld = entry.getKey();
                String wert = entry.getValue();
                if (!erstesFeld) {
                    queryBuilder.append(" AND ");
                } else {
                    // WHERE is written together with the first condition, so an empty condition
                    // map yields no WHERE clause.
                    queryBuilder.append(" WHERE ");
                    erstesFeld = false;
                }
                queryBuilder.append(erstelleSuchausdruck(feld, wert));
            }
            // Reused for ORDER BY: the first entry writes the keyword, and later entries are
            // preceded by a comma.
            erstesFeld = true;
            for (Map.Entry<String, String> entry : sortierenSpalteTyp) {
                String spalte = entry.getKey();
                String sortiertyp = entry.getValue();
                if (!erstesFeld) {
                    queryBuilder.append(", ");
                } else {
                    queryBuilder.append(" ORDER BY ");
                    erstesFeld = false;
                }
                queryBuilder.append(spalte).append(' ').append(sortiertyp);
            }
            // In this standard SQL paging syntax OFFSET comes before FETCH, so the order of these
            // two blocks matters.
            if (offset != null) {
                queryBuilder.append(" OFFSET ").append(offset).append(" ROWS");
            }
            if (limit != null) {
                queryBuilder.append(" FETCH NEXT ").append(limit).append(" ROWS ONLY");
            }
        }

        // Logs the statement in develop and debug mode, cut at the first line break with ...
        // appended; the returned text is not affected.
        if (Features.isDevelop()
                && Features.isDebug()) {
            String query = queryBuilder.toString();
            if (query.contains("\n")) {
                int index = query.indexOf('\n');
                if (index > 0) {
                    query = query.substring(0, index - 1) + "...";
                }
            }
            LOG.info(query);
        }

        return queryBuilder.toString();
    }

    /**
     * Builds one condition. A value carrying the marker gives feld LIKE 'pattern' once the marker
     * is removed; for example, marker plus Ab% gives name LIKE 'Ab%'. Any other value gives
     * feld=literal, e.g. id=5.
     */
    private String erstelleSuchausdruck(String feld, String wert) {
        if (null != wert && wert.startsWith(PRAEFIX_LIKE)) {
            return String.format("%s LIKE '%s'", feld,
                    wert.substring(PRAEFIX_LIKE.length()));
        }
        return String.format("%s=%s", feld, wert);
    }

    public boolean fuehreInsertQueryAus() {
        return fuehreQueryAus(QueryTyp.INSERT);
    }

    public boolean fuehreUpdateQueryAus() {
        return fuehreQueryAus(QueryTyp.UPDATE);
    }

    public boolean fuehreDeleteQueryAus() {
        return fuehreQueryAus(QueryTyp.DELETE);
    }

    /**
     * Adds the current state as an INSERT statement to the batch and returns the builder for
     * further changes.
     */
    public QueryBuilder fuegeInsertBatchHinzu() {
        fuegeBatchHinzu(QueryTyp.INSERT);
        return this;
    }

    public QueryBuilder fuegeUpdateBatchHinzu() {
        fuegeBatchHinzu(QueryTyp.UPDATE);
        return this;
    }

    public QueryBuilder fuegeDeleteBatchHinzu() {
        fuegeBatchHinzu(QueryTyp.DELETE);
        return this;
    }

    /**
     * Renders the statement right away, so later changes do not alter statements already added.
     * The maps are not cleared, so values set for an earlier statement stay in later ones unless
     * the same field is set again.
     */
    private void fuegeBatchHinzu(QueryTyp type) {
        this.typ = type;
        if (null == batchQueries) {
            batchQueries = new ArrayList<>();
        }
        batchQueries.add(erstelleQueryString());
    }

    /**
     * Runs one statement on a fresh Statement that try-with-resources closes. Statement.execute
     * returns false for an update count, so for non-SELECT types the result is forced to true. The
     * return value thus means the statement ran without SQLException; such an exception is logged
     * and turned into false.
     */
    private boolean fuehreQueryAus(QueryTyp type) {
        this.typ = type;

        boolean ok;
        try (Statement stmt = this.connection.createStatement();) {
            ok = stmt.execute(this.erstelleQueryString());
            if (type != QueryTyp.SELECT) {
                // Ohne Ausnahme ausgeführte Nicht-SELECT-Queries gelten als erfolgreich
                ok = true;
            }
        } catch (SQLException e) {
            LOG.error(e);
            ok = false;
        }
        return ok;
    }

    /**
     * The Statement is not closed here; closeOnCompletion closes it once the returned ResultSet is
     * closed, so the caller has to close the ResultSet. SQLException propagates instead of being
     * logged.
     */
    public ResultSet fuehreSelectQueryAus() throws SQLException {
        this.typ = QueryTyp.SELECT;
        Statement stmt = this.connection.createStatement();
        stmt.closeOnCompletion();
        return stmt.executeQuery(this.erstelleQueryString());
    }

    /**
     * batchQueries stays null until the first statement is added.
     */
    public boolean istBatchLeer() {
        return null == batchQueries || batchQueries.isEmpty();
    }

    /**
     * Sends every collected statement in one batch and returns the driver's update counts in the
     * order they were added, or null after a logged SQLException. At least one statement must have
     * been added first, since batchQueries is null before that. The list is kept after execution.
     */
    public int[] fuehreBatchAus() {
        int[] betroffeneZeilen = null;
        try (Statement stmt = this.connection.createStatement();) {
            for (String sBatchQuery : batchQueries) {
                stmt.addBatch(sBatchQuery);
            }
            betroffeneZeilen = stmt.executeBatch();

        } catch (SQLException e) {
            LOG.error(e);
        }
        return betroffeneZeilen;
    }

}
