package c.c.a.a.n;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import b.b.c.h;

/**
 * Stand-in for Material's dialog builder under its short name: fills its parameters, then builds
 * a platform AlertDialog from them.
 */
public class b_2 {
    public final AlertController.b_2 a = new AlertController.b_2();
    private final Context context;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public b_2(Context context) {
        this.context = context;
    }

    /** Positive button. */
    public b_2 c(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /** Negative button. */
    public b_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Creates the dialog. */
    public h a() {
        // Unlike Material's builder, which makes a themed AppCompat dialog, this stub makes a
        // plain platform AlertDialog from only the parameters copied below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(a.d);
        builder.setMessage(a.f);
        if (a.l != null) {
            if (a.o) {
                builder.setSingleChoiceItems(a.l, a.p, a.n);
            } else {
                builder.setItems(a.l, a.n);
            }
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return new h(builder.create());
    }
}
