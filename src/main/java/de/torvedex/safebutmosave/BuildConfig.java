package de.torvedex.safebutmosave;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
