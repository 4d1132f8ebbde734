package unnamed;

/** Payment mode of a pricing phase. */
public enum b11 {
    FREE_TRIAL,
    SINGLE_PAYMENT,
    DISCOUNTED_RECURRING_PAYMENT
}
