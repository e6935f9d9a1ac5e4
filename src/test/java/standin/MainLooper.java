package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Lets the main thread run, in small steps of its clock, while other threads answer.
 */
public class MainLooper {
    /** True once the condition holds; gives up after about six seconds. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(30);
            // Runs main-thread tasks due in the next 50 ms of Robolectric's clock; the sleep above
            // gives other threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.call();
    }
}
