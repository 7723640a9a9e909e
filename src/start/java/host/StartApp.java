package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric from its launcher, doing the device's part only (see Device),
 * then prints the visible texts of the screen it reached and saves a PNG of it as target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dtest.redirect=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Device device = Device.start().pump(1500, 20000);
        System.out.println("== screen: " + device.top().getClass().getName());
        for (String t : device.texts()) System.out.println(t);
        device.screenshot("target/start.png");
        System.out.println("== saved target/start.png");
    }
}
