/*
 * Stand-in for Flutter's FlutterActivity, which the registries here do not serve: an Activity that
 * holds the engine's messenger.
 */
package unnamed;

import android.app.Activity;

public class BaseActivity extends Activity {
    /**
     * Unlike FlutterActivity, starts no engine.
     */
    public final MessageRouter messenger = new EngineRouter();
}
