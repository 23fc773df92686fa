package pl.welmeto.magazyn;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

import com.getcapacitor.BridgeActivity;

import org.json.JSONObject;

/**
 * Punkt wejścia natywnej powłoki Android (Capacitor BridgeActivity).
 *
 * Utrzymuje ekran włączony i nasłuchuje zmian schowka systemowego: tekst
 * wyglądający na kod (skaner wpisujący kod do schowka) jest przekazywany do
 * strony jako zdarzenie {@code skan-sprzetowy}.
 */
public class MainActivity extends BridgeActivity {

    private static final int MAX_DLUGOSC_KODU = 64;

    /** Ten sam kod w tym oknie czasu traktowany jest jako dubel. */
    private static final long OKNO_DUBLA_MS = 400L;

    private ClipboardManager.OnPrimaryClipChangedListener nasluchSchowka;
    private ClipboardManager schowek;
    private String ostatniKod = null;
    private long ostatniCzas = 0L;

    /**
     * Utrzymuje ekran włączony przez cały czas życia aktywności.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // ----------------------------------------------------------------------
    // Schowek — nasłuch zmian podpinany w onResume, odpinany w onPause.
    // ----------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        if (schowek == null) {
            schowek = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        if (schowek == null) {
            return;
        }
        if (nasluchSchowka == null) {
            // The listener object is kept so onPause removes the same instance onResume added. A
            // new method reference would not match and could not be removed.
            nasluchSchowka = this::obsluzZmianeSchowka;
        }
        // This is added on every resume and removed on pause, so codes arrive only while the
        // activity is in the foreground.
        schowek.addPrimaryClipChangedListener(nasluchSchowka);
    }

    @Override
    public void onPause() {
        if (schowek != null) {
            if (nasluchSchowka != null) {
                schowek.removePrimaryClipChangedListener(nasluchSchowka);
            }
        }
        super.onPause();
    }

    /**
     * Odczytuje pierwszy element schowka i, jeśli wygląda na kod (4–64 znaki
     * z zakresu [A-Za-z0-9._-]) i nie jest dublem, przekazuje go do strony.
     */
    private void obsluzZmianeSchowka() {
        if (schowek != null && schowek.hasPrimaryClip()) {
            ClipData primaryClip = schowek.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() != 0) {
                CharSequence tekst = primaryClip.getItemAt(0).coerceToText(this);
                if (tekst == null) {
                    return;
                }
                // Trimming comes before the length check, so a trailing newline or spaces around
                // the code do not count.
                String kod = tekst.toString().trim();
                if (!kod.isEmpty() && kod.length() <= MAX_DLUGOSC_KODU) {
                    // Together with the check above, this accepts 4 to 64 characters, and the
                    // whole string must match.
                    if (!kod.matches("[A-Za-z0-9._-]{4,}")) {
                        return;
                    }
                    long teraz = SystemClock.uptimeMillis();
                    // uptimeMillis does not jump with wall-clock changes. The time is stored only
                    // for delivered codes, so if the same code arrives at 1000, 1300 and 1500 ms,
                    // only the first and third pass.
                    if (kod.equals(ostatniKod) && teraz - ostatniCzas < OKNO_DUBLA_MS) {
                        return;
                    }
                    ostatniKod = kod;
                    ostatniCzas = teraz;
                    wyslijDoStrony(kod);
                }
            }
        }
    }

    private void wyslijDoStrony(String kod) {
        if (getBridge() != null && getBridge().getWebView() != null) {
            // JSONObject.quote turns the code into a quoted, escaped string literal for the
            // script.
            String js = "window.dispatchEvent(new CustomEvent('skan-sprzetowy',{detail:" + JSONObject.quote(kod) + "}));";
            // WebView calls must be made on the UI thread.
            runOnUiThread(() -> getBridge().getWebView().evaluateJavascript(js, null));
        }
    }
}
