/*
 * Holds an optional maximum video duration in seconds, with value equality, hashing and a string
 * form.
 */
package unnamed;

public final class VideoSelectionOptions {
    public final Long maxDurationSeconds;

    public VideoSelectionOptions(Long maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    /**
     * Only objects of exactly this class can match, and either duration may be null.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null || !that.getClass().equals(VideoSelectionOptions.class)) {
            return false;
        }
        if (this == that) {
            return true;
        }
        VideoSelectionOptions other = (VideoSelectionOptions) that;
        return ObjectUtils.deepEquals(this.maxDurationSeconds, other.maxDurationSeconds);
    }

    @Override
    public int hashCode() {
        // The class hash seeds the result, and the duration's hash is then folded in with factor
        // 31.
        return VideoSelectionOptions.class.hashCode() * 31 + ObjectUtils.deepHashCode(this.maxDurationSeconds);
    }

    @Override
    public String toString() {
        return "VideoSelectionOptions(maxDurationSeconds=" + this.maxDurationSeconds + ")";
    }
}
