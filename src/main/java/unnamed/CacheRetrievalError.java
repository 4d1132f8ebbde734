/*
 * Immutable pair of a code and a message, with value equality, hashing and a readable string form.
 */
package unnamed;

public final class CacheRetrievalError {
    public final String code;
    public final String message;

    public CacheRetrievalError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Matches only objects whose runtime class is exactly CacheRetrievalError, then compares code
     * and message. Either field may be null.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null || !that.getClass().equals(CacheRetrievalError.class)) {
            return false;
        }
        if (this == that) {
            return true;
        }
        CacheRetrievalError other = (CacheRetrievalError) that;
        if (!ObjectUtils.deepEquals(this.code, other.code)) {
            return false;
        }
        if (ObjectUtils.deepEquals(this.message, other.message)) {
            return true;
        }
        return false;
    }

    /**
     * Seeds with the class hash so the result also depends on the type, then folds in code and
     * message with factor 31.
     */
    @Override
    public int hashCode() {
        return (CacheRetrievalError.class.hashCode() * 31 + ObjectUtils.deepHashCode(this.code)) * 31 + ObjectUtils.deepHashCode(this.message);
    }

    @Override
    public String toString() {
        return "CacheRetrievalError(code=" + this.code + ", message=" + this.message + ")";
    }
}
