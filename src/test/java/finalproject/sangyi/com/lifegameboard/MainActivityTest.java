/*
 * Runs MainActivity under Robolectric against a local BoardServer, which plain HTTP requests reach
 * because the JVM proxy properties point at its port. Setup starts the server before the activity
 * is built, and teardown stops it and clears the properties so later tests send nothing through a
 * dead proxy. The tests read the server's stored location to see which move each button tap sent.
 */
package finalproject.sangyi.com.lifegameboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;
import android.widget.Button;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import stubs.BoardServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BoardServer server;
    private MainActivity activity;

    @Before
    public void startOnStandInServer() throws IOException {
        // Port 0 lets the system pick a free port, and the port actually bound is read back from
        // the server's address below.
        server = new BoardServer(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.server.getAddress().getPort()));
        // Runs each NetworkTask at once, so a failing request fails the tap that sent it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built last, so anything the activity sends while starting already goes through the proxy
        // and the immediate executor.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopStandInServer() {
        server.server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void startsFullScreenWithButtonsOverLoopingBoardVideo() throws Exception {
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Checks every Button field by reflection, so a button added to the activity is covered
        // without changing this test.
        for (Field field : MainActivity.class.getDeclaredFields()) {
            if (field.getType() == Button.class) {
                assertTrue(field.getName(), ((Button) field.get(activity)).isShown());
            }
        }
        // Gives the shadow player a 60000 ms duration for the board video's address, so it knows
        // this source when the activity sets it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("http://board-host.example/video/game_board_6.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity.surfaceCreated(activity.surfaceView.getHolder());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
        activity.surfaceDestroyed(activity.surfaceView.getHolder());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void tapMovesPieceAndReturnsItToWaitAfterTheButtonsDelay() {
        activity.buttonUniv.performClick();
        assertEquals("univ", server.location);
        // At 5999 ms the piece is still at univ; one more millisecond reaches 6000 ms, when the
        // delayed return to wait is sent.
        ShadowLooper.idleMainLooper(5999, MILLISECONDS);
        assertEquals("univ", server.location);
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals("wait", server.location);
        activity.buttonPart.performClick();
        assertEquals("part", server.location);
        activity.buttonNotTooth.performClick();
        assertEquals("nottooth", server.location);
    }

    @Test
    public void tapWhileServerIsDownLeavesActivityRunning() {
        // With the server stopped the proxy is unreachable, so the request fails with an
        // IOException that the connection code turns into null.
        server.server.stop(0);
        activity.buttonUniv.performClick();
        // Runs past the 6000 ms delay so the delayed return request also meets the stopped server.
        ShadowLooper.idleMainLooper(6000, MILLISECONDS);
        assertFalse(activity.isFinishing());
    }
}
