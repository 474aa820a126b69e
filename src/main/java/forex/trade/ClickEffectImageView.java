/*
 * Image view that tints its drawable while pressed and fires a click only if the finger lifts
 * without having left the view's bounds. A press records the bounds and resets the out-of-bounds
 * flag, a move that leaves the bounds clears the tint and sets the flag, and release or cancel
 * clears the tint.
 */
package forex.trade;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ClickEffectImageView extends ImageView
{
    /**
     * The view's bounds in parent coordinates, captured on each press and tested by move events.
     */
    private Rect rect;
    /**
     * Set once a move leaves the bounds and kept until the next press, so that gesture cannot
     * click.
     */
    boolean m_bOutOf = false;
    boolean bTouch = true;

    public ClickEffectImageView(Context context)
    {
        super(context);
    }

    public ClickEffectImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setSoundEffectsEnabled(false);
    }

    public void setTouchable(boolean bEnable)
    {
        bTouch = bEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean bAction = false;

        // When touch is disabled or no drawable is set, false is returned and the superclass
        // handler never runs, so the gesture is not consumed here.
        if ( bTouch )
        {
            if ( this.getDrawable() != null )
            {
                switch ( event.getAction() )
                {
                    case MotionEvent.ACTION_DOWN:
                        // darken the image while pressed
                        getDrawable().setColorFilter(0x30000000, PorterDuff.Mode.SRC_ATOP);
                        this.invalidate();
                        rect = new Rect(getLeft(),getTop(),getRight(),getBottom());
                        m_bOutOf = false;
                        // Returning true on press is what makes the later events of the gesture
                        // reach this view.
                        bAction = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        getDrawable().clearColorFilter();
                        this.invalidate();
                        if ( !m_bOutOf )
                            performClick();
                        bAction = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        getDrawable().clearColorFilter();
                        this.invalidate();
                        bAction = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if ( !m_bOutOf )
                        {
                            // Event coordinates are view-local, so left and top are added to match
                            // the parent-space rect; a touch at x=10 in a view with left=100 tests
                            // 110.
                            if(!rect.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY()) )
                            {
                                getDrawable().clearColorFilter();
                                this.invalidate();
                                m_bOutOf = true;
                            }
                            bAction = true;
                        }
                        break;
                }
            }
        }
        return bAction;
    }
}
