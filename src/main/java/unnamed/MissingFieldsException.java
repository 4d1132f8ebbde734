package unnamed;

import java.util.List;

/**
 * Required elements of a serialized type were missing from the input.
 */
public class MissingFieldsException extends IllegalArgumentException {
    public final List<String> missingFields;

    public MissingFieldsException(List<String> missingFields, String serialName) {
        super("Fields " + missingFields + " are required for type with serial name '" + serialName + "', but they were missing");
        this.missingFields = missingFields;
    }
}
