/*
 * A bare View subclass exposing an icon, a title and a count as public fields, with no drawing
 * code of its own.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class TitledIconView extends View {
    public Drawable icon;
    public CharSequence title;
    public int count;

    public TitledIconView(Context context) {
        super(context);
    }
}
