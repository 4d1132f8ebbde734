package unnamed;

/** Payment mode of a pricing phase. */
public enum PaymentMode {
    FREE_TRIAL,
    SINGLE_PAYMENT,
    DISCOUNTED_RECURRING_PAYMENT
}
