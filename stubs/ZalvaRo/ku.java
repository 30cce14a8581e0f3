package ZalvaRo;

import java.beans.PropertyEditorSupport;

/**
 * Stand-in for the missing vendor engine: base of the RuntimeLicense property editors.
 */
public class ku extends PropertyEditorSupport {
}
