/*
 * Stand-in for ShowcaseView's GuideListener (not served here): told which target's guide was
 * dismissed.
 */
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {

    void onDismiss(View view);
}
