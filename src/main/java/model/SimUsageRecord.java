package model;

/**
 * A named time range, start and end in milliseconds since the epoch.
 */
public final class SimUsageRecord {
    public long startTime;
    public long endTime;
    public String label;
}
