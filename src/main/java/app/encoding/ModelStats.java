package app.encoding;

/**
 * The statistics of one model event kind, as ModelStatsEncoder writes them. Every field starts as
 * null until it is assigned.
 */
public final class ModelStats {
    public Object logEventKey;
    public Long eventCount;
    public Object inferenceDurationStats;
}
