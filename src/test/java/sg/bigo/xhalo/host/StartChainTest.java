package sg.bigo.xhalo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new install started as the start command starts it: MyApplication boots, the splash shows, and
 * with no account stored the next screen is the sign-in screen with its controls.
 */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChainTest {
    @Test
    public void newInstallReachesSignIn() throws Exception {
        List<ProgramHost.Screen> screens = ProgramHost.run();
        assertTrue("screens reached: " + screens.size(), screens.size() >= 2);
        assertEquals("sg.bigo.xhalo.iheima.startup.SplashActivity", screens.get(0).activity.getClass().getName());
        ProgramHost.Screen signIn = screens.get(1);
        assertEquals("sg.bigo.xhalo.iheima.login.LoginActivity", signIn.activity.getClass().getName());
        assertTrue(signIn.texts.toString(), signIn.texts.contains("Log in"));
        assertTrue(signIn.texts.toString(), signIn.texts.contains("Sign up"));
    }
}
