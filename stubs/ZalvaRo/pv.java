package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the inflater ZalvaRo.yf hands to pz; it inflates nothing.
 */
public class pv {
}
