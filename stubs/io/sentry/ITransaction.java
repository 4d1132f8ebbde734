// Stand-in for Sentry's ITransaction (a running performance transaction); scopes hold it.
package io.sentry;

public interface ITransaction {
}
