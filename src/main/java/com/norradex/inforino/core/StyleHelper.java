/*
 * Static bridge from Core's ApplicationStyle and the app's resources to views. Backgrounds are
 * built as a colour layer with an optional image over it. Drawables are loaded mutable through the
 * current activity's theme and tinted per layer, while prices, icons, row colours and display
 * sizes are derived on demand. Every method reads the style and resources through
 * Core.getInstance() when called, so nothing is held here.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.norradex.inforino.core.api.dto.ApplicationStyle;

import java.util.Locale;

/**
 * Colours, backgrounds, drawables and sizes taken from the server's ApplicationStyle and the app's
 * resources.
 */
public class StyleHelper {

    /**
     * Alpha of the primary colour behind a highlighted (new or unread) row.
     */
    private static final int ROW_HIGHLIGHT_ALPHA = 0x33;

    private StyleHelper() {
    }

    private static ApplicationStyle getStyle() {
        return Core.getInstance().getApplicationStyle();
    }

    /**
     * The current activity when there is one (its theme may differ from the application's),
     * otherwise the application.
     */
    private static Context getThemedContext() {
        Context activity = Core.getInstance().getActivity();
        return activity != null ? activity : Core.getInstance();
    }

    /**
     * Gives {@code view} the body background of the style: the tiled body image over the body
     * colour, or the body colour alone when there is no image. The colour is opaque, so screens
     * added over others hide them.
     */
    public static void setBodyBackground(View view) {
        ApplicationStyle style = getStyle();
        // layered creates a new drawable per call, so each view owns its background.
        ViewCompat.setBackground(view, layered(style.getBodyBackgroundColor(), style.getBodyBackgroundDrawable()));
    }

    /**
     * Same as setBodyBackground with the header image and colour, for bars.
     */
    public static void setHeaderBackground(View view) {
        ApplicationStyle style = getStyle();
        ViewCompat.setBackground(view, layered(style.getHeaderBackgroundColor(), style.getHeaderBackgroundDrawable()));
    }

    /**
     * The style caches one image drawable; each view gets its own copy of it, since one drawable
     * cannot serve several views.
     */
    private static Drawable layered(int color, Drawable image) {
        if (image == null) {
            return new ColorDrawable(color);
        }
        // The constant state holds what drawables from one source share; newDrawable gives a fresh
        // instance with its own bounds and callback. Layers draw in array order, so the colour is
        // painted first and shows through transparent parts of the image.
        Drawable copy = image.getConstantState().newDrawable(Core.getInstance().getResources());
        return new LayerDrawable(new Drawable[]{new ColorDrawable(color), copy});
    }

    /**
     * A money amount with the style's currency, for example "250 руб.", with two decimals when the
     * style shows cents (written in the default locale).
     */
    public static String getFormattedPrice(float price) {
        return getFormattedPrice(price, true);
    }

    /**
     * @param withCurrency false leaves out the currency, as for bonus points
     */
    public static String getFormattedPrice(float price, boolean withCurrency) {
        ApplicationStyle style = getStyle();
        // isCentsShown chooses the pattern. With cents, 249.5 gives "249.50", or "249,50" where
        // the default locale uses a comma. Without cents it gives "250", since %.0f rounds half
        // up.
        String result = String.format(Locale.getDefault(), style.isCentsShown() ? "%.2f" : "%.0f", price);
        // A null or empty currency adds nothing, so no trailing space appears.
        if (withCurrency && !TextUtils.isEmpty(style.getCurrency())) {
            result = result + " " + style.getCurrency();
        }
        return result;
    }

    /**
     * @return the dimension resource in whole pixels
     */
    public static int getDimension(int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels and turns a non-zero size into at least one
        // pixel.
        return Core.getInstance().getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * @return the drawable resource id that the theme attribute {@code attrRes} points to in the
     * current theme, or 0 when the theme does not set it
     */
    public static int getThemedDrawable(int attrRes) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references through the theme to the final resource; the
        // activity's theme is used when there is one.
        getThemedContext().getTheme().resolveAttribute(attrRes, value, true);
        return value.resourceId;
    }

    /**
     * The built-in icon for the server's icon number: "ic_icon_N_white" for a dark colour scheme
     * when it exists, otherwise "ic_icon_N".
     *
     * @return the drawable resource id, or 0 when there is no such icon
     */
    public static int getThemedIcon(int iconId) {
        // Locale.ENGLISH keeps the digits ASCII in the resource name. Icon 7 looks for
        // "ic_icon_7_white" on a dark scheme, then for "ic_icon_7".
        String name = String.format(Locale.ENGLISH, "ic_icon_%d", iconId);
        if (getStyle().getColorScheme() == ApplicationStyle.Theme.Dark) {
            int white = getDrawableWithString(name + "_white");
            if (white != 0) {
                return white;
            }
        }
        return getDrawableWithString(name);
    }

    /**
     * @return the id of the drawable resource called {@code name}, or 0 when there is none
     */
    public static int getDrawableWithString(String name) {
        Context context = Core.getInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * @return a new mutable drawable, so callers may tint it without changing other users of the
     * resource
     */
    public static Drawable getDrawable(int drawableRes) {
        // mutate detaches this instance's state from the cache shared by other drawables of the
        // same resource, which the tinting methods rely on.
        return ContextCompat.getDrawable(getThemedContext(), drawableRes).mutate();
    }

    /**
     * The layer-list {@code drawableRes} with its layer {@code layerId} in the style's first
     * colour.
     */
    public static Drawable getPrimaryColorTintedDrawable(int drawableRes, int layerId) {
        return getTintedDrawable(drawableRes, layerId, getStyle().getColor1());
    }

    /**
     * The layer-list {@code drawableRes} with its layer {@code layerId} in the style's second
     * colour.
     */
    public static Drawable getSecondaryColorTintedDrawable(int drawableRes, int layerId) {
        return getTintedDrawable(drawableRes, layerId, getStyle().getColor2());
    }

    private static Drawable getTintedDrawable(int drawableRes, int layerId, int color) {
        // The cast requires drawableRes to be a layer-list, and layerId must name one of its
        // layers; otherwise this throws.
        LayerDrawable drawable = (LayerDrawable) getDrawable(drawableRes);
        // SRC_IN keeps the layer's shape from its alpha and paints it entirely in color; the other
        // layers keep their own colours.
        drawable.findDrawableByLayerId(layerId).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Text colour of the style's colour scheme: white on dark, black on light.
     */
    public static int getTextColor() {
        return getStyle().getTextColor();
    }

    /**
     * Background of a list row: a light shade of the first colour for a new or unread row,
     * transparent otherwise.
     */
    public static int getRowColor(boolean highlighted) {
        if (!highlighted) {
            return Color.TRANSPARENT;
        }
        int color = getStyle().getColor1();
        // ROW_HIGHLIGHT_ALPHA 0x33 is 51 of 255, about 20% opacity. A first colour of 0xFF2196F3
        // becomes 0x332196F3, whatever its own alpha was.
        return Color.argb(ROW_HIGHLIGHT_ALPHA, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * @return the width of the display in pixels
     */
    public static int getDisplayWidth() {
        return getDisplaySize().x;
    }

    /**
     * @return the size of the display in pixels
     */
    public static Point getDisplaySize() {
        // Reads the default display through Core's system service on every call, so a rotation
        // shows in the next result.
        WindowManager windowManager = (WindowManager) Core.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize gives the area available to the app, which can be smaller than the physical
        // screen when system bars take space.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
