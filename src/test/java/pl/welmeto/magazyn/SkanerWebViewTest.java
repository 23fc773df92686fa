/*
 * Robolectric tests of the bridge's web view. A key event carrying characters, built with the
 * string constructor that gives ACTION_MULTIPLE, must be consumed and forwarded as a
 * skan-sprzetowy event with its quote escaped. An ordinary key press must evaluate no script.
 */
package pl.welmeto.magazyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkanerWebViewTest {

    private final WebView strona =
        Robolectric.buildActivity(MainActivity.class).setup().get().getBridge().getWebView();

    @Test
    public void znakiZActionMultipleTrafiajaDoStronyJakoSkan() {
        assertTrue(strona.dispatchKeyEvent(new KeyEvent(0L, "AB\"12", 0, 0)));
        // The main looper is idled so that any posted work runs before the evaluated script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.dispatchEvent(new CustomEvent('skan-sprzetowy',{detail:\"AB\\\"12\"}));",
            shadowOf(strona).getLastEvaluatedJavascript());
    }

    @Test
    public void zwyklyKlawiszNieJestSkanem() {
        strona.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(strona).getLastEvaluatedJavascript());
    }
}
