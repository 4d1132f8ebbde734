package unnamed;

import kotlin.jvm.functions.Function1;

public final class PageControlPosition extends q40 {
    /**
     * Enum serializer registered under this serial name, with qi.BOTTOM as its default value.
     */
    public static final PageControlPosition BOTTOM = new PageControlPosition("com.revenuecat.purchases.paywalls.components.CarouselComponent.PageControl.Position", qi.BOTTOM, new EnumSerialName());

    public PageControlPosition(String serialName, Enum defaultValue, Function1 function1) {
        super(serialName, defaultValue, function1);
    }
}
