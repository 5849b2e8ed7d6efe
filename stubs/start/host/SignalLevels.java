/*
 * The start command's host (not part of the app): ShadowWifiManager gives every RSSI the same
 * signal level, where the phone computes it from the RSSI. This shadow runs the framework's own
 * WifiManager.calculateSignalLevel(rssi, numLevels) (StartApp's @Config; tests use it too). In
 * Java, as a Kotlin class can't declare a static method that hides ShadowWifiManager's.
 */
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.net.wifi.WifiManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(WifiManager.class)
public class SignalLevels extends ShadowWifiManager {
    @Implementation
    protected static int calculateSignalLevel(int rssi, int numLevels) {
        return reflector(Framework.class).calculateSignalLevel(rssi, numLevels);
    }

    @ForType(WifiManager.class)
    interface Framework {
        @Static @Direct
        int calculateSignalLevel(int rssi, int numLevels);
    }
}
