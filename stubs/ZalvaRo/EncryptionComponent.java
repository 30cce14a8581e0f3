package ZalvaRo;

/**
 * Stand-in for the missing vendor engine: the component callbacks under the name TripleDES uses.
 */
public interface EncryptionComponent extends no {
}
