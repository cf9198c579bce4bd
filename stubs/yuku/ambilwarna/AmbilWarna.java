/*
 * Stand-in under the name that Settings calls: the served ambilwarna package names its colour
 * picker AmbilWarnaDialog. This hands on to it and passes its answers on with itself.
 */
package yuku.ambilwarna;

import android.content.Context;

public class AmbilWarna {

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarna dialog);

        void onOk(AmbilWarna dialog, int color);
    }

    private final AmbilWarnaDialog dialog;

    public AmbilWarna(Context context, int color, boolean supportsAlpha,
                      final OnAmbilWarnaListener listener) {
        dialog = new AmbilWarnaDialog(context, color, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog d) {
                        listener.onCancel(AmbilWarna.this);
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog d, int color) {
                        listener.onOk(AmbilWarna.this, color);
                    }
                });
    }

    public void show() {
        dialog.show();
    }
}
