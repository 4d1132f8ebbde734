/*
 * Three priority levels, whose ordinals follow declaration order starting with DEFAULT.
 */
package unnamed;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
