package model;

/**
 * The same amounts as AppUsageRecord, formatted for display, with a total per network.
 */
public final class DetailedDualSimUsageItem {
    public String label;
    public String received;
    public String sent;
    public String total;
    public String simOneReceived;
    public String simOneSent;
    public String simOneTotal;
    public String simTwoReceived;
    public String simTwoSent;
    public String simTwoTotal;
}
