package GarvoVia;

// Stand-in for the missing vendor engine (GarvoVia): only the members its callers use.
public interface wm {
}
