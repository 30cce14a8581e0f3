package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): the node id under its long name, as zi.
public class LicenseNode extends zi {
}
