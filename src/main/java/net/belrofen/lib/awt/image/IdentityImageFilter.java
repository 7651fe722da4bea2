package net.belrofen.lib.awt.image;

import java.awt.image.ImageFilter;

/**
 * A filter which does nothing.
 * Images are unchanged.
 *
 * @see      <a href="net.belrofen.lib.awt.image.AlphaImageFilter.html">AlphaImageFilter</a>
 */
public class IdentityImageFilter extends ImageFilter {
}
