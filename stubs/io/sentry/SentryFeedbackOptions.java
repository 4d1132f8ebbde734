// Stand-in for Sentry's feedback options: u labels the button once a screenshot is picked, v tells that one was too large.
package io.sentry;

public final class SentryFeedbackOptions {
    public CharSequence u = "Remove screenshot";
    public CharSequence v = "The screenshot is too large";
}
