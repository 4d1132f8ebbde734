package unnamed;

import kotlin.jvm.functions.Function1;

public final class PageControlPosition extends EnumSerializer {
    /**
     * Enum serializer registered under this serial name, with PageControlPlacement.BOTTOM as its default value.
     */
    public static final PageControlPosition BOTTOM = new PageControlPosition("com.revenuecat.purchases.paywalls.components.CarouselComponent.PageControl.Position", PageControlPlacement.BOTTOM, new EnumSerialName());

    public PageControlPosition(String serialName, Enum defaultValue, Function1 function1) {
        super(serialName, defaultValue, function1);
    }
}
