/*
 * Declares document parsing callbacks for element starts and ends, text, comments, whitespace,
 * processing instructions, meta, special sections, prefix mappings, entity evaluation and errors,
 * without xk's connection events.
 */
package GarvoVia;

public interface yj {
    void fireCharacters(String text);

    void fireComment(String text);

    void fireEndElement(String namespace, String element, String qName, boolean isEmpty);

    void fireEndPrefixMapping(String prefix);

    void fireError(int errorCode, String description);

    void fireEvalEntity(String entity, String[] value);

    void fireIgnorableWhitespace(String text);

    void fireMeta(String text);

    void firePI(String text);

    void fireSpecialSection(String sectionId, String text);

    void fireStartElement(String namespace, String element, String qName, boolean isEmpty);

    void fireStartPrefixMapping(String prefix, String uri);
}
