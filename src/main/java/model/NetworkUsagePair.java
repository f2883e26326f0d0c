package model;

/**
 * Bytes received and sent over one network in one range.
 */
public final class NetworkUsagePair {
    public long received;
    public long sent;
}
