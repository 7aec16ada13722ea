/*
 * Builds lists of per-track info objects for one track group, holding the shared inputs until a
 * list-building call arrives. createTracks reads provider and helper as TrackChooser and
 * ChooserParameters, and createSelectionTracks reads them as PlayerTrackSelector and
 * SelectionParameters. An instance therefore works only with the method matching the types it was
 * built with. Both methods loop over the group in the same way and return an immutable list.
 */
package player;

import com.google.common.collect.ImmutableList;

import media.MediaTrackGroup;
import selection.ChooserParameters;
import selection.ChooserTrackInfo;
import selection.SupportCheck;
import selection.TrackChooser;
import selection.TrackListFactory;
import source.SourceTrackGroup;

public final class TrackFactory implements TrackInfoFactory, TrackListFactory {
    public final Object provider;
    public final Object helper;
    public final boolean adaptive;
    /**
     * Looked up by the group position n in both methods, so it needs at least n+1 entries.
     */
    public final int[] indexes;

    public TrackFactory(final Object provider, final Object helper, final boolean adaptive, final int[] indexes) {
        this.provider = provider;
        this.helper = helper;
        this.adaptive = adaptive;
        this.indexes = indexes;
    }

    @Override
    public ImmutableList createTracks(final int n, final MediaTrackGroup group, final int[] array) {
        final TrackChooser chooser = (TrackChooser) this.provider;
        final ChooserParameters parameters = (ChooserParameters) this.helper;
        // One SupportCheck is shared by every track built in this call.
        final SupportCheck supportCheck = new SupportCheck(chooser, parameters);
        // For example, with indexes {4, 7} and n = 1, every track in the list receives 7.
        final int index = this.indexes[n];
        final ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < group.length; ++i) {
            // array[i] supplies each track's own value, so array must hold at least group.length
            // entries.
            builder.add(new ChooserTrackInfo(n, group, i, parameters, array[i], this.adaptive, supportCheck, index));
        }
        return builder.build();
    }

    @Override
    public ImmutableList createSelectionTracks(final int n, final SourceTrackGroup group, final int[] array) {
        final PlayerTrackSelector selector = (PlayerTrackSelector) this.provider;
        final SelectionParameters parameters = (SelectionParameters) this.helper;
        final com.google.android.exoplayer2.trackselection.b_2 check =
                new com.google.android.exoplayer2.trackselection.b_2(selector, 1);
        final int index = this.indexes[n];
        final ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < group.length; ++i) {
            builder.add(new PlayerTrackInfo(n, group, i, parameters, array[i], this.adaptive, check, index));
        }
        return builder.build();
    }
}
