// Stand-in for the device's network-statistics system service ("netstats"), which Robolectric
// lacks. Registered with ShadowServiceManager, it makes getSystemService("netstats") return the
// real android.app.usage.NetworkStatsManager, which then answers from the records added here.
package stubs.netstats;

import android.content.Context;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkStatsServiceStandIn extends INetworkStatsService.Default {

    /** ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. */
    private static final int TYPE_MOBILE = 0;
    private static final int TYPE_WIFI = 1;
    /** NetworkStats.Bucket.STATE_FOREGROUND. */
    private static final int STATE_FOREGROUND = 2;

    private static final NetworkStatsServiceStandIn SERVICE = new NetworkStatsServiceStandIn();
    private static final List<Record> RECORDS = new CopyOnWriteArrayList<Record>();

    private static final class Record {
        final int networkType;
        final String subscriberId;
        final int uid;
        final int state;
        final long start;
        final long end;
        final long rxBytes;
        final long txBytes;

        Record(int networkType, String subscriberId, int uid, int state, long start, long end,
               long rxBytes, long txBytes) {
            this.networkType = networkType;
            this.subscriberId = subscriberId;
            this.uid = uid;
            this.state = state;
            this.start = start;
            this.end = end;
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
        }
    }

    private NetworkStatsServiceStandIn() {
    }

    /** Registers the service (again, harmlessly, on later calls) and clears all records. */
    public static void install() {
        RECORDS.clear();
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, SERVICE);
    }

    /**
     * Adds usage of one uid on one network over [start, end) in milliseconds.
     * networkType: ConnectivityManager.TYPE_MOBILE (0) or TYPE_WIFI (1); subscriberId: the SIM's
     * id, null for Wi-Fi; state: NetworkStats.Bucket.STATE_DEFAULT (1) or STATE_FOREGROUND (2).
     */
    public static void addRecord(int networkType, String subscriberId, int uid, int state,
                                 long start, long end, long rxBytes, long txBytes) {
        RECORDS.add(new Record(networkType, subscriberId, uid, state, start, end, rxBytes, txBytes));
    }

    @Override
    public INetworkStatsSession openSession() {
        // Sessions open without any permission check, unlike the platform service, which refuses
        // callers that lack access to network usage history.
        return new Session();
    }

    @Override
    public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
        return new Session();
    }

    private static boolean matches(Record r, NetworkTemplate template, long start, long end) {
        int rule = template.getMatchRule();
        if (rule == NetworkTemplate.MATCH_MOBILE) {
            if (r.networkType != TYPE_MOBILE) {
                return false;
            }
        } else if (rule == NetworkTemplate.MATCH_WIFI) {
            if (r.networkType != TYPE_WIFI) {
                return false;
            }
        } else {
            // Any other match rule, such as Ethernet, yields no usage here, while the platform
            // service can report traffic for those networks.
            return false;
        }
        Set<String> ids = template.getSubscriberIds();
        if (!ids.isEmpty() && (r.subscriberId == null || !ids.contains(r.subscriberId))) {
            return false;
        }
        // Half-open spans overlap; a zero-length record counts as an instant.
        long recordEnd = Math.max(r.end, r.start + 1);
        // A record that only partly overlaps the query adds all its bytes, whereas the platform
        // service splits a bucket's bytes in proportion to the overlapping time.
        return r.start < end && recordEnd > start;
    }

    private static NetworkStats.Entry entry(NetworkTemplate template, int uid, int set, long rx, long tx) {
        int metered = template.getMatchRule() == NetworkTemplate.MATCH_MOBILE
                ? NetworkStats.METERED_YES : NetworkStats.METERED_NO;
        // Packet and operation counts are always 0 and metered follows the template alone, whereas
        // the platform service reports counted packets and the metered state of each network.
        return new NetworkStats.Entry(NetworkStats.IFACE_ALL, uid, set, NetworkStats.TAG_NONE, metered,
                NetworkStats.ROAMING_NO, NetworkStats.DEFAULT_NETWORK_YES, rx, 0, tx, 0, 0);
    }

    /** One entry (UID_ALL, SET_ALL) summing all matching records. */
    private static NetworkStats deviceSummary(NetworkTemplate template, long start, long end) {
        long rx = 0;
        long tx = 0;
        for (Record r : RECORDS) {
            if (matches(r, template, start, end)) {
                rx += r.rxBytes;
                tx += r.txBytes;
            }
        }
        NetworkStats stats = new NetworkStats(SystemClock.elapsedRealtime(), 1);
        return stats.combineValues(entry(template, NetworkStats.UID_ALL, NetworkStats.SET_ALL, rx, tx));
    }

    /** One entry per (uid, state) of the matching records; combineValues merges equal keys. */
    private static NetworkStats uidSummary(NetworkTemplate template, long start, long end) {
        NetworkStats stats = new NetworkStats(SystemClock.elapsedRealtime(), RECORDS.size());
        for (Record r : RECORDS) {
            if (matches(r, template, start, end)) {
                int set = r.state == STATE_FOREGROUND ? NetworkStats.SET_FOREGROUND : NetworkStats.SET_DEFAULT;
                stats = stats.combineValues(entry(template, r.uid, set, r.rxBytes, r.txBytes));
            }
        }
        return stats;
    }

    private static final class Session extends INetworkStatsSession.Default {
        @Override
        public NetworkStats getDeviceSummaryForNetwork(NetworkTemplate template, long start, long end) {
            return deviceSummary(template, start, end);
        }

        @Override
        public NetworkStats getSummaryForNetwork(NetworkTemplate template, long start, long end) {
            return deviceSummary(template, start, end);
        }

        @Override
        public NetworkStats getSummaryForAllUid(NetworkTemplate template, long start, long end, boolean includeTags) {
            return uidSummary(template, start, end);
        }
    }
}
