package internal;

/**
 * Marks a value that has not been computed yet.
 */
public enum Sentinel {
    UNINITIALIZED
}
