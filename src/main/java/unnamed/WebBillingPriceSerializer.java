package unnamed;

public final class WebBillingPriceSerializer implements nf0 {
    public static final WebBillingPriceSerializer INSTANCE;
    private static final zr1 descriptor;

    @Override
    public final Object a(jx decoder) {
        decoder.getClass();
        zr1 desc = descriptor;
        eq input = decoder.d(desc);
        // Fields the input never supplies stay 0 and null; seenFields records which ones were
        // read.
        long amountMicros = 0;
        boolean reading = true;
        String currency = null;
        int seenFields = 0;
        // Fields may arrive in any order. Bit 1 marks amount and bit 2 marks currency, so 3 means
        // both were read.
        while (reading) {
            int m = input.m(desc);
            if (m == -1) {
                reading = false;
            } else if (m != 0) {
                if (m != 1) {
                    // An unknown index returns null without calling input.b.
                    Logger.b(m);
                    return null;
                }
                currency = input.q(desc, 1);
                seenFields |= 2;
            } else {
                amountMicros = input.C(desc, 0);
                seenFields |= 1;
            }
        }
        input.b(desc);
        return new ve2(amountMicros, currency, seenFields);
    }

    @Override
    public final rq0[] b() {
        return new rq0[]{bv0.a, sy1.a};
    }

    @Override
    public final rq0[] c() {
        return p02.i;
    }

    @Override
    public final void d(n30 encoder, Object obj) {
        ve2 price = (ve2) obj;
        price.getClass();
        zr1 desc = descriptor;
        fq output = encoder.d(desc);
        output.p(desc, 0, price.a);
        output.u(desc, 1, price.b);
        output.b(desc);
    }

    @Override
    public final zr1 e() {
        return descriptor;
    }

    static {
        WebBillingPriceSerializer webBillingPriceSerializer = new WebBillingPriceSerializer();
        INSTANCE = webBillingPriceSerializer;
        // The order of the l calls fixes indices 0 and 1, which a and d rely on.
        aa1 classDescriptor = new aa1("com.revenuecat.purchases.common.networking.WebBillingPrice", webBillingPriceSerializer, 2);
        classDescriptor.l("amount_micros", false);
        classDescriptor.l("currency", false);
        descriptor = classDescriptor;
    }
}
