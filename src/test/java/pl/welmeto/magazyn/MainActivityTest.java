/*
 * Robolectric tests that start MainActivity and check how a code copied to the clipboard reaches
 * the page. Each test copies text through skopiuj, which returns the last script the WebView
 * evaluated, and compares it with the CustomEvent script built by zdarzenie. The tests expect the
 * text to be trimmed, limited to 4–64 characters from an allowed set, skipped when repeated within
 * 400 ms, and not delivered while the activity is paused.
 */
package pl.welmeto.magazyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets a fresh activity taken through create, start and resume, so it begins in the
     * foreground.
     */
    private final ActivityController<MainActivity> sterownik =
        Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = sterownik.get();

    /** Start: launcher uruchamia MainActivity, która pokazuje SkanerWebView jako WebView mostu. */
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        assertTrue(activity.getBridge().getWebView() instanceof SkanerWebView);
        assertSame(activity.findViewById(R.id.webview), activity.getBridge().getWebView());
        assertTrue((activity.getWindow().getAttributes().flags
            & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void kodZeSchowkaTrafiaDoStronyPoPrzycieciu() {
        assertEquals("window.dispatchEvent(new CustomEvent('skan-sprzetowy',{detail:\"AB-12.x_9\"}));",
            skopiuj("  AB-12.x_9 \n"));
    }

    @Test
    public void tylkoKodyOd4Do64ZnakowZDozwolonegoZakresu() {
        // 64 characters is the longest accepted code. One character more, three characters, a '#'
        // or empty text must each yield null.
        String kod64 = "A".repeat(64);
        assertNull(skopiuj("AB1"));
        assertNull(skopiuj(kod64 + "B"));
        assertNull(skopiuj("AB#12"));
        assertNull(skopiuj(""));
        assertEquals(zdarzenie(kod64), skopiuj(kod64));
    }

    @Test
    public void dubelW400msOdOstatniegoPrzekazanegoJestPomijany() {
        assertEquals(zdarzenie("KOD1"), skopiuj("KOD1"));
        // Same code 300 ms after the last delivery is dropped. After another 100 ms, 400 ms in
        // total, it passes again, so a repeat at exactly 400 ms is accepted.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertNull(skopiuj("KOD1"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertEquals(zdarzenie("KOD1"), skopiuj("KOD1"));
    }

    @Test
    public void kodyTylkoGdyAktywnoscNaPierwszymPlanie() {
        // Pausing must block delivery, and resuming must restore it.
        sterownik.pause();
        assertNull(skopiuj("KOD1"));
        sterownik.resume();
        assertEquals(zdarzenie("KOD2"), skopiuj("KOD2"));
    }

    /** Kopiuje tekst do schowka i zwraca skrypt, który dotarł do strony, albo null. */
    private String skopiuj(String tekst) {
        WebView strona = activity.getBridge().getWebView();
        // Evaluating an empty script resets the shadow's last evaluated script to an empty string.
        // An empty result after the copy therefore means the clipboard change sent nothing to the
        // page.
        strona.evaluateJavascript("", null);
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("kod", tekst));
        String js = shadowOf(strona).getLastEvaluatedJavascript();
        return js.isEmpty() ? null : js;
    }

    private static String zdarzenie(String kod) {
        return "window.dispatchEvent(new CustomEvent('skan-sprzetowy',{detail:\"" + kod + "\"}));";
    }
}
