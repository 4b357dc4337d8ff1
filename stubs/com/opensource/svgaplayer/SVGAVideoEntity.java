/* Stands in for the SVGA animation player (com.opensource.svgaplayer): a parsed animation. The stand-in
 * decodes no SVGA data, so an entity only carries the name it came from. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final String source;

    public SVGAVideoEntity(String source) {
        this.source = source;
    }
}
