package unnamed;

/**
 * Base of the stateless singleton classes, which are told apart by reference.
 */
public abstract class SingletonBase {
}
