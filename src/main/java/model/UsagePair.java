package model;

/**
 * Bytes received and sent by one app, split into background and foreground traffic.
 */
public final class UsagePair {
    public long backgroundRx;
    public long foregroundRx;
    public long backgroundTx;
    public long foregroundTx;
}
