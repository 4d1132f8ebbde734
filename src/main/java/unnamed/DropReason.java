package unnamed;

/** Why events were dropped; stored by ordinal in log_event_dropped.reason. */
public enum DropReason {
    MESSAGE_TOO_OLD
}
