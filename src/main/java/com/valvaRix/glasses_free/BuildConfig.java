package com.valvaRix.glasses_free;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
