// Stand-in for Flutter's FlutterEngine (the engine, Dart VM and renderer are not here): holds the messenger
// that the app's method channels are built on.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public final class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
