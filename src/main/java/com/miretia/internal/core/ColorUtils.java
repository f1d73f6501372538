/*
 * Static helpers for colours packed as 32-bit ARGB ints, with alpha in the top byte and blue in
 * the bottom byte. They look up java.awt.Color constants by name, pack and unpack channels, and
 * convert a linear intensity to an sRGB byte. The lightness adjustment unpacks the channels and
 * scales each to [0,1]. It then converts RGB to HSL, moves lightness toward black or white,
 * converts back, rounds to bytes and repacks with the original alpha. There is no shared state.
 */
package com.miretia.internal.core;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Optional;

public final class ColorUtils {
	
	private ColorUtils() {
        //nothing, don't create instances
    }
	
	/**
	 * Returns the first declared Color field whose name matches ignoring case; a null name matches
	 * nothing, and any reflection or cast failure is swallowed and yields empty.
	 */
	public static Optional<Color> zzaInternal(String name) {
        Class<?> c = Color.class;
        try {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(name)) {
                   return Optional.of((Color)f.get(null));
                }
            }
        } catch (Exception e) {}
        return Optional.empty();
    }
	
	public static int zzaInternal(Color color) {
        int argb;
        argb = color.getRGB();

        argb |= (color.getAlpha() << 24);

        return argb;
	}
	
	public static int zzaInternal(int r, int g, int b) {
        return zzaInternal(255, r, g, b);
    }
	
	public static int zzaInternal(int a, int r, int g, int b) {
        // Each channel is masked to 8 bits first, so out-of-range input wraps instead of spilling
        // into a neighbour, e.g. r=300 becomes 44.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

	private static int alpha(int argb) {
        // The mask is needed because >> sign-extends: 0xFF000000 >> 24 is -1, and masking gives
        // 255.
        return (argb >> 24) & 0xFF;
    }

	public static int zzaInternal(int argb) {
        return (argb >> 16) & 0xFF;
    }

	public static int zzbInternal(int argb) {
        return (argb >> 8) & 0xFF;
    }

	public static int zzcInternal(int argb) {
        return argb & 0xFF;
    }
	
	//-1.0 is full black, 0.0 is original color, 1.0 is full white.
	public static int zzaInternal(int argb, double coeff) {
        // Zero skips the HSL round trip, which could otherwise shift channels through rounding.
        if (coeff == 0)
            return argb;

        int red = zzaInternal(argb);
        int green = zzbInternal(argb);
        int blue = zzcInternal(argb);
        int alpha = alpha(argb);

        // Clamp coeff to [-1.0, 1.0].
        coeff = Math.max(-1.0, Math.min(1.0, coeff));

        // Use local variables to extract values from parameters and generate return values.
        zzal<Integer> __ref_red = new zzal<Integer>(red);
        zzal<Integer> __ref_green = new zzal<Integer>(green);
        zzal<Integer> __ref_blue = new zzal<Integer>(blue);

        // Lighten or darken.
        ColorUtils.applyLightness(__ref_red, __ref_green, __ref_blue, coeff);

        red = __ref_red.zzaInternal();
        green = __ref_green.zzaInternal();
        blue = __ref_blue.zzaInternal();

        return zzaInternal(alpha, red, green, blue);
    }

	// Converts to HSL, scales the lightness toward black or white and converts back to RGB.
	private static void applyLightness(zzal<Integer> red, zzal<Integer> green, zzal<Integer> blue, double lightness) {
        double h, s, l;

        zzal<Double> tempH = new zzal<Double>();
        zzal<Double> tempL = new zzal<Double>();
        zzal<Double> tempS = new zzal<Double>();
        
        ColorUtils.rgbToHsl(ColorUtils.toUnit(red.zzaInternal()), ColorUtils.toUnit(green.zzaInternal()), ColorUtils.toUnit(blue.zzaInternal()), tempH, tempL, tempS);
        
        s = tempS.zzaInternal();
        l = tempL.zzaInternal();
        h = tempH.zzaInternal();

        if (lightness < 0) {
            // Darkening scales lightness toward 0, e.g. coeff -0.5 turns l=0.6 into 0.3.
            l *= 1.0 + lightness;
        } else {
            // Lightening interpolates toward 1, e.g. coeff 0.5 turns l=0.6 into 0.5*0.6+0.5=0.8.
            l = (1.0 - lightness) * l + lightness;
        }

        zzal<Double> tempR = new zzal<Double>();
        zzal<Double> tempG = new zzal<Double>();
        zzal<Double> tempB = new zzal<Double>();
        
        // Arguments go in h, l, s order, matching hslToRgb's parameters rather than the name HSL.
        ColorUtils.hslToRgb(h, l, s, tempR, tempG, tempB);
        
        red.zzaInternal(ColorUtils.toByte(tempR.zzaInternal()));
        green.zzaInternal(ColorUtils.toByte(tempG.zzaInternal()));
        blue.zzaInternal(ColorUtils.toByte(tempB.zzaInternal()));
    }

	private static void hslToRgb(double h, double l, double s, zzal<Double> red, zzal<Double> green, zzal<Double> blue) {
        // Hue in [0,1) becomes a sextant index in [0,6), which picks the branch below.
        h *= 6.0;
        double c = s * (1.0 - Math.abs(2.0 * l - 1.0));
        double x = c * (1.0 - Math.abs(h % 2.0 - 1.0));
        double m = l - (c / 2.0);

        red.zzaInternal(0.0);
        green.zzaInternal(0.0);
        blue.zzaInternal(0.0);

        if (h < 1) {
            red.zzaInternal(c);
            green.zzaInternal(x);
            blue.zzaInternal(0.0);
        } else if (h < 2) {
            red.zzaInternal(x);
            green.zzaInternal(c);
            blue.zzaInternal(0.0);
        } else if (h < 3) {
            red.zzaInternal(0.0);
            green.zzaInternal(c);
            blue.zzaInternal(x);
        } else if (h < 4) {
            red.zzaInternal(0.0);
            green.zzaInternal(x);
            blue.zzaInternal(c);
        } else if (h < 5) {
            red.zzaInternal(x);
            green.zzaInternal(0.0);
            blue.zzaInternal(c);
        } else {
            red.zzaInternal(c);
            green.zzaInternal(0.0);
            blue.zzaInternal(x);
        }

        // Adding m lifts all three channels so that their average of max and min equals the
        // requested lightness.
        red.zzaInternal(red.zzaInternal() + m);
        green.zzaInternal(green.zzaInternal() + m);
        blue.zzaInternal(blue.zzaInternal() + m);
    }

	private static void rgbToHsl(double r, double g, double b, zzal<Double> h, zzal<Double> l, zzal<Double> s) {
        double min, max, delta, sum;

        max = min = r;
        if (g > max) max = g;
        if (b > max) max = b;
        if (g < min) min = g;
        if (b < min) min = b;

        delta = max - min;
        sum = max + min;

        // Grey input has delta 0, so hue is fixed at 0 to avoid dividing by zero.
        if (r == g && g == b) {
            h.zzaInternal(0.0);
        } else if (r == max) {
            h.zzaInternal((g - b) / delta);
        } else if (g == max) {
            h.zzaInternal(2.0 + (b - r) / delta);
        } else {
            h.zzaInternal(4.0 + (r - g) / delta);
        }

        // Hue is divided by 6 into [0,1), and negative values from the red branch wrap by adding
        // 1.
        h.zzaInternal(h.zzaInternal() / 6.0);
        if (h.zzaInternal() < 0.0)
            h.zzaInternal(h.zzaInternal() + 1.0);

        l.zzaInternal(sum / 2.0);

        // At pure black or white the saturation denominator is 0, so saturation is forced to 0.
        if (l.zzaInternal() == 0.0 || l.zzaInternal() == 1.0) {
            s.zzaInternal(0.0);
        } else {
            s.zzaInternal(delta / (1.0 - Math.abs(sum - 1.0)));
        }
    }

	public static int linearToSrgbByte(double intensity) {
        // The negated test also sends NaN to 0.
        if (!(intensity > 0))
            return 0;
        // Applies the sRGB transfer curve; for example, 0.5 gives
        // 255*(1.055*0.5^(1/2.4)-0.055)+0.5 ≈ 188.
        if (intensity <= 0.0031308)
            return (int)(255 * intensity * 12.92 + 0.5d);
        if (intensity < 1)
            return (int)(255 * (1.055 * Math.pow(intensity, 1.0 / 2.4) - 0.055) + 0.5d);
        return 255;
	}

	public static int toByte(double value) {
        // The range check runs only when assertions are enabled; otherwise out-of-range values
        // pass through unclamped.
        assert value >= 0.0 && value <= 1.0;
        // Rounds to the nearest byte, e.g. 0.5 gives 127.5+0.5, which truncates to 128.
        return (int)(255.0 * value + 0.5);
	}

	public static double toUnit(int value) {
        assert value >= 0 && value <= 255;
        return (double)value / 255.0;
    }
}
