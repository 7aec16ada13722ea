package ui.preference;

import androidx.preference.Preference;

/**
 * Preference summary provider.
 */
public interface SummaryProvider {
    /**
     * Provides the summary from the supplied preference.
     *
     * @param preference The specific preference implementation.
     * @return The CharSequence that contains the summary.
     */
    CharSequence getSummary(Preference preference);
}
