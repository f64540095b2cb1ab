/*
 * Base for canvas drawables that draw text in one of the bundled fonts. FontName maps each choice
 * to a font asset id. getDrawableFont looks that asset up in the drawable's assets and wraps its
 * typeface in a TextRenderer, which subclasses use to measure and draw text.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;

import app.sticker.Font;

import assets.AssetLookup;

import kotlin.jvm.internal.Intrinsics;

import ly.img.android.pesdk.backend.decoder.vector.CanvasDecoderDrawable;

import kotlin.jvm.internal.Reflection;

import app.text.font.TextRenderer;

public abstract class FontDrawable extends CanvasDecoderDrawable {
    public enum FontName {
        OpenSans("imgly_font_open_sans_bold"),
        NunitoBold("imgly_font_nunito_bold");

        public final String assetId;

        FontName(String assetId) {
            this.assetId = assetId;
        }
    }

    public final TextRenderer getDrawableFont(final FontName font) {
        Intrinsics.checkNotNullParameter(font, "font");
        // A null typeface fails the check below with an exception instead of reaching
        // TextRenderer.
        Typeface typeface = ((Font) AssetLookup.requireAsset(getAssets(), Reflection.getOrCreateKotlinClass(Font.class), font.assetId)).getTypeface();
        Intrinsics.checkNotNullExpressionValue(typeface, "assets.requireAssetById(\u2026:class, font.id).typeface");
        return new TextRenderer(typeface);
    }

    public FontDrawable(Context context) {
        super(context);
    }
}
