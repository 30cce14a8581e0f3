/*
 * Declares parsing callbacks under short names with the same parameter shapes as yj's: an error, a
 * prefix mapping, two element callbacks, an entity value, a special section, and six single-string
 * events.
 */
package GarvoVia;

public interface yk {
    void a(int errorCode, String description);

    void a(String prefix, String uri);

    void a(String namespace, String element, String qName, boolean isEmpty);

    void b(String namespace, String element, String qName, boolean isEmpty);

    void a(String entity, String[] value);

    void a_(String sectionId, String text);

    void n(String text);

    void o(String prefix);

    void p(String text);

    void q(String text);

    void r(String text);

    void s(String text);
}
