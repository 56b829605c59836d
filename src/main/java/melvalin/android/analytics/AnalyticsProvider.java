/*
 * Records analytics events by logging each event name, with its data map, at info level through
 * Timber; nothing else is done with them.
 */
package melvalin.android.analytics;

import java.util.Map;

import timber.log.Timber;

/**
 * No analytics service is named, so each event is written with its data to the log.
 */
public class AnalyticsProvider {

    public void trackEvent(String event, Map<String, Object> data) {
        Timber.i("Analytics event %s: %s", event, data);
    }
}
