/*
 * Stand-in for the progress button library's FabButton, which no registry here serves. It holds
 * only the members SplashScreen and its layout use: a solid button that shows the loading
 * progress as text. Clicks are View's own.
 */
package mbanje.kurt.fabbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FabButton extends TextView {

    private boolean progressShown;

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF1A237E);
        setTextColor(Color.WHITE);
    }

    /**
     * Turns the progress display on or off.
     */
    public void showProgress(boolean show) {
        progressShown = show;
        setText(show ? "0%" : "");
    }

    /**
     * @param percent progress from 0 to 100, shown on the button while the display is on
     */
    public void setProgress(float percent) {
        // This stub shows progress as percent text on a TextView, whereas the library's FabButton
        // draws it as a ring around the button.
        if (progressShown)
            setText(Math.round(percent) + "%");
    }
}
