/*
 * Failure reasons for checking a signed response, with UNKNOWN as the catch-all; ENTRIES wraps
 * values() in an ArrayEntryList.
 */
package unnamed;

public enum SignatureVerificationError {
    MISSING_SIGNATURE,
    MISSING_REQUEST_TIME,
    MISSING_SIGNED_PAYLOAD,
    INVALID_SIGNATURE_FORMAT,
    INVALID_INTERMEDIATE_KEY_SIGNATURE,
    INVALID_INTERMEDIATE_KEY,
    INVALID_RESPONSE_PAYLOAD,
    INTERMEDIATE_KEY_EXPIRED,
    PAYLOAD_SIGNATURE_MISMATCH,
    UNKNOWN;

    private static final EntryList ENTRIES = new ArrayEntryList(values());
}
