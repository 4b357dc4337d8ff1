/*
 * Checks MusicUtils.formatTime on second counts with a null context. 187 s is 3 min 7 s, giving
 * 3:07, and 7384 s is 2 h 3 min 4 s, giving 2:03:04; a negative count gives 0:00.
 */
package sg.bigo.talriria.iheima.musicplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The music screens' time text: m:ss below an hour, h:mm:ss from an hour on. */
public class MusicUtilsTest {

    @Test
    public void minutesAndSeconds() {
        assertEquals("0:00", MusicUtils.formatTime(null, 0));
        assertEquals("3:07", MusicUtils.formatTime(null, 187));
        assertEquals("59:59", MusicUtils.formatTime(null, 3599));
    }

    @Test
    public void hoursFromAnHourOn() {
        assertEquals("1:00:00", MusicUtils.formatTime(null, 3600));
        assertEquals("2:03:04", MusicUtils.formatTime(null, 7384));
    }

    @Test
    public void negativeShowsZero() {
        assertEquals("0:00", MusicUtils.formatTime(null, -5));
    }
}
