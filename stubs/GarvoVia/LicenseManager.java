package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the licence check under its long name; refuses like zh.
public class LicenseManager extends zh {
}
