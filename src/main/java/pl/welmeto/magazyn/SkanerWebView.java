package pl.welmeto.magazyn;

/**
 * WebView Capacitora przekazujące do strony zdarzenia klawiatury typu
 * ACTION_MULTIPLE (cały tekst w jednym zdarzeniu) jako zdarzenie
 * {@code skan-sprzetowy}.
 */
public class SkanerWebView extends com.getcapacitor.CapacitorWebView {

    public SkanerWebView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        // ACTION_MULTIPLE niesie cały kod; pozostałe zdarzenia idą dalej bez zmian.
        if (event != null
            && event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE
            && event.getCharacters() != null) {
            wyslijDoStrony("skan-sprzetowy", event.getCharacters());
            // Returning true keeps the characters from also reaching the WebView's own key
            // handling.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Wysyła do strony {@code CustomEvent} o podanej nazwie z tekstem w
     * {@code detail}, wykonując skrypt na wątku widoku.
     */
    private void wyslijDoStrony(String evt, String text) {
        String js = "window.dispatchEvent(new CustomEvent('"
            + evt + "',{detail:"
            + org.json.JSONObject.quote(text) + "}));";
        // post queues the script on the view's UI thread, where WebView calls must run.
        post(() -> evaluateJavascript(js, null));
    }
}
