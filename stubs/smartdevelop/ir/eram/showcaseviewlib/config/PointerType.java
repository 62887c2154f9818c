/*
 * Stand-in for ShowcaseView's GuideView PointerType (not served here): arrow draws a line from the
 * box to the target.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum PointerType {
    arrow
}
