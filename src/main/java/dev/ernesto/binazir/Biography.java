/*
 * Shows the static biography layout with no data loading; tapping the backir image calls finish(),
 * so this screen closes and the previous one in the back stack returns.
 */
package dev.ernesto.binazir;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class Biography extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biography);
        ImageView aghab = findViewById(R.id.backir);
        aghab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
