/*
 * Wires ImageActivity's views and back button. The constructor looks up the image view and the
 * title by id, stores them in the activity's fields, and attaches a debouncing listener that
 * forwards back-button taps to onClick. unbind reverses both steps and works only once per
 * binding.
 */
package com.priveren.meeting.mymeet.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveren.meeting.R;

import me.panpf.sketch.SketchImageView;

public class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;

    private View view2131297040;

    public ImageActivity_ViewBinding(ImageActivity target) {
        // Uses the window's decor view as the root that is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public ImageActivity_ViewBinding(final ImageActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is of another type; the field name is given so
        // the message names the field.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'photoView'", SketchImageView.class);
        target.tittle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tittle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131297040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ImageActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
        target.tittle = null;

        // Dropping the listener means the view no longer reaches the activity through the
        // callback.
        view2131297040.setOnClickListener(null);
        view2131297040 = null;
    }
}
