/*
 * Stand-in for GreenDroid's ImageProcessor: the type that MfeImageRequest accepts for a bitmap
 * processor. The app passes none and calls none of its members.
 */
package greendroid.image;

public interface ImageProcessor {
}
