package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the deflater yg uses.
 */
class se extends kv {
}
