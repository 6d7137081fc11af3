package com.meldaro.kids.colors;

import android.content.res.AssetFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the raw sounds that the app hands to MediaPlayer, told apart by where each one starts in
 * the resource file. Create one before the screen under test starts.
 */
public final class PlayedSounds {

    private final List<DataSource> played = new ArrayList<>();

    public PlayedSounds() {
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    public boolean contains(int rawId) {
        return played.contains(source(rawId));
    }

    public boolean last(int rawId) {
        return !played.isEmpty() && played.get(played.size() - 1).equals(source(rawId));
    }

    public int count() {
        return played.size();
    }

    public void clear() {
        played.clear();
    }

    private static DataSource source(int rawId) {
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(rawId)) {
            return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
