/*
 * Declares a final subclass of BaseFileProvider that adds no members.
 */
package com.norsavo.kratos_app;

import unnamed.BaseFileProvider;

public final class KratosApkFileProvider extends BaseFileProvider {}
