/*
 * Static wrappers that forward to newer platform calls on windows, editor info, accessibility
 * nodes, display cutouts, SDK extensions and icons, so callers can reach all of them through one
 * class. Each method makes a single call and adds no checks or version tests of its own, so a
 * caller must only use a method where the platform call it forwards to exists.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.ext.SdkExtensions;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

public abstract class ApiCompat {
    public static void disableFitSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /**
     * Ors an extra flag into the decor view's existing system UI visibility bits rather than
     * replacing them, so flags already set elsewhere stay in place, then stops the decor from
     * fitting system windows.
     */
    public static void enableEdgeToEdge(Window window) {
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(systemUiVisibility | 256);
        window.setDecorFitsSystemWindows(false);
    }

    public static void setInitialSurroundingSubText(EditorInfo editorInfo, CharSequence charSequence) {
        // Passes 0 as the initial selection offset within the given surrounding text.
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }

    public static CharSequence getStateDescription(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getStateDescription();
    }

    public static Insets getWaterfallInsets(DisplayCutout displayCutout) {
        return displayCutout.getWaterfallInsets();
    }

    public static void queryExtensionVersion(int i) {
        SdkExtensions.getExtensionVersion(i);
    }

    public static void setStateDescription(AccessibilityNodeInfo accessibilityNodeInfo, CharSequence charSequence) {
        accessibilityNodeInfo.setStateDescription(charSequence);
    }

    public static Icon createAdaptiveIconFromUri(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
