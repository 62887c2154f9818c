/*
 * Stand-in for ShowcaseView's GuideView DismissType (not served here): outside dismisses the guide
 * on a touch outside its box.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside
}
