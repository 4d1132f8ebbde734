package unnamed;

/**
 * The stack a component lays its content in. Nothing here reads its content, so it has no elements.
 */
public final class StackComponent {
}
