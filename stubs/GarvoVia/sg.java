package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): base of the RuntimeLicense property editors.
public class sg extends java.beans.PropertyEditorSupport {
}
