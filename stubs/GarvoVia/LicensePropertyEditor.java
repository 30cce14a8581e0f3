package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the RuntimeLicense property editor under its long name.
public class LicensePropertyEditor extends sg {
}
