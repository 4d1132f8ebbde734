package unnamed;

/**
 * Token classes of the JSON characters below '~': 0 other, 1 quotation mark, 2 escape, 3
 * whitespace, 4 comma, 5 colon, 6/7 object start/end, 8/9 array start/end, 127 invalid (control
 * characters).
 */
public final class CharTables {
    public static final byte[] tokenClasses = new byte[126];

    static {
        for (int c = 0; c < 0x20; c++) {
            tokenClasses[c] = 127;
        }
        tokenClasses['\t'] = 3;
        tokenClasses['\n'] = 3;
        tokenClasses['\r'] = 3;
        tokenClasses[' '] = 3;
        tokenClasses['"'] = 1;
        tokenClasses['\\'] = 2;
        tokenClasses[','] = 4;
        tokenClasses[':'] = 5;
        tokenClasses['{'] = 6;
        tokenClasses['}'] = 7;
        tokenClasses['['] = 8;
        tokenClasses[']'] = 9;
    }

    private CharTables() {
    }
}
