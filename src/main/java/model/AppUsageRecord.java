package model;

/**
 * Raw byte counts of one range: Wi-Fi, then the first and the second SIM.
 */
public final class AppUsageRecord {
    public String label;
    public long received;
    public long sent;
    public long simOneReceived;
    public long simOneSent;
    public long simTwoReceived;
    public long simTwoSent;
}
