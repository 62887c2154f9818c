/*
 * Stand-in for ShowcaseView's GuideView Gravity (not served here): center centres the box on the
 * target horizontally.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
