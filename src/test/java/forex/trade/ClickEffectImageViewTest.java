/*
 * Robolectric tests that drive the research button on the launched main screen with synthetic
 * touches, using the static helpers in MainActivityTest. They check that a press puts a color
 * filter on the button's drawable and that releasing inside removes it and loads the button's page
 * into the web view. They also check that moving out, cancelling, turning touch off or removing
 * the image leaves no filter and loads no page.
 */
package forex.trade;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static forex.trade.MainActivityTest.loaded;
import static forex.trade.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickEffectImageViewTest {
    private Activity activity;
    private ClickEffectImageView button;

    @Before
    public void launch() throws Exception {
        // The button comes from the activity the launcher intent starts, so these tests exercise
        // the real layout rather than a view built by hand.
        activity = MainActivityTest.launch();
        button = activity.findViewById(R.id.research_btn);
    }

    @Test
    public void pressDarkensAndReleaseInsideClicks() {
        touch(button, ACTION_DOWN, 5, 5);
        assertNotNull(button.getDrawable().getColorFilter());
        // A 5 px move to (10, 5) stays inside the button, so the pressed filter must remain.
        touch(button, ACTION_MOVE, 10, 5);
        assertNotNull(button.getDrawable().getColorFilter());
        touch(button, ACTION_UP, 10, 5);
        assertNull(button.getDrawable().getColorFilter());
        // A release inside counts as a click, which must load the same page the research button
        // opens in MainActivityTest.
        assertEquals(MainActivityTest.page(9198, 16), loaded(activity));
    }

    @Test
    public void movingOutOrCancelClearsWithoutClick() {
        touch(button, ACTION_DOWN, 5, 5);
        // Moving 20 px past the right edge takes the pointer outside, and that alone must clear
        // the filter.
        touch(button, ACTION_MOVE, button.getWidth() + 20, 5);
        assertNull(button.getDrawable().getColorFilter());
        // This release ends the gesture that left the button, and the final null check shows that
        // neither it nor the cancelled gesture clicked.
        touch(button, ACTION_UP, 5, 5);

        touch(button, ACTION_DOWN, 5, 5);
        touch(button, ACTION_CANCEL, 5, 5);
        assertNull(button.getDrawable().getColorFilter());
        assertNull(loaded(activity));
    }

    @Test
    public void ignoresTouchesWhenNotTouchableOrWithoutImage() {
        button.setTouchable(false);
        assertFalse(touch(button, ACTION_DOWN, 5, 5));
        assertNull(button.getDrawable().getColorFilter());
        // The release closes the refused gesture before touch is turned back on.
        touch(button, ACTION_UP, 5, 5);

        button.setTouchable(true);
        button.setImageDrawable(null);
        // With no drawable, getDrawable() returns null, so only the refused DOWN and the missing
        // page load can be checked.
        assertFalse(touch(button, ACTION_DOWN, 5, 5));
        touch(button, ACTION_UP, 5, 5);
        assertNull(loaded(activity));
    }
}
