/*
 * Marker interface with no methods, implemented by WebViewHelper.
 */
package webview;

public interface OnActivityResult {
}
