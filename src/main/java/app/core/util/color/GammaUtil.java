package app.core.util.color;

/**
 * Gamma curve shared by the card and path renderers.
 */
public final class GammaUtil {

	/**
	 * value ^ gamma * scale + offset: with gamma 1 / 2.2, scale 255 and offset .5, a linear 0..1
	 * channel becomes a rounded sRGB-like byte once cast to int.
	 */
	public static double encode(double value, double gamma, double scale, double offset) {
		return Math.pow(value, gamma) * scale + offset;
	}
}
