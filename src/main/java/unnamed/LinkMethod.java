package unnamed;

/**
 * How a link is opened.
 */
public enum LinkMethod {
    IN_APP_BROWSER,
    EXTERNAL_BROWSER,
    DEEP_LINK
}
