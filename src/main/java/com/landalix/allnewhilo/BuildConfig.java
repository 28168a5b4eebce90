package com.landalix.allnewhilo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
