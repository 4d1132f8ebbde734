package unnamed;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * The serial name of an enum constant: its name in lower case (BOTTOM is "bottom").
 */
public final class EnumSerialName implements Function1<Enum, String> {
    @Override
    public String invoke(Enum value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}
