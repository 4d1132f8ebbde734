// Stand-in for Sentry's shake callback: a() runs when the device is shaken.
package io.sentry;

public interface d4 {
    void a();
}
