package unnamed;

/** An enum value written by its number. */
public class NumberedEnum {
    public final int number;

    public NumberedEnum(int number) {
        this.number = number;
    }
}
