package unnamed;

/**
 * A sizing rule of the paywall model (FitConfig is one).
 */
public interface FitSpecification {
}
