/*
 * Checks that muting all music in an AudioCenter also covers music created afterwards: the player
 * behind it starts at volume zero on both channels.
 */
package com.calvera.engine.engine.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telbevia.game.deadlyracing.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioCenterTest {
    @Test
    public void musicCreatedAfterMuteAllPlaysMuted() {
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every data source reports a 1000 ms duration with no prepare delay, so the shadow player
        // accepts the resource.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects each created player's shadow; index 0 is the one behind the music.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioCenter center = new AudioCenter();
        center.muteALlMusic();

        Music music = center.createMusic(RuntimeEnvironment.getApplication(), R.raw.bg2);
        music.play();

        assertTrue(center.isMusicMute());
        assertEquals(0f, players.get(0).getLeftVolume(), 0);
        assertEquals(0f, players.get(0).getRightVolume(), 0);
        center.releaseAll();
    }
}
