// Stand-in for Sentry's app-start data, which w3 hands on in its mode 7.
package io.sentry;

public final class d3 {
}
