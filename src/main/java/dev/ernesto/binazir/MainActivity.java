package dev.ernesto.binazir;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Launcher screen: a grid whose items open the song list, favourites, settings, contact and
 * biography screens.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        String[] onvanha = {"لیست آهنگ ها", "علاقه مندی ها", "تنظیمات", "تماس با ما", "بیوگرافی"};
        int[] aksha = {R.drawable.i1, R.drawable.i2, R.drawable.i3, R.drawable.i4, R.drawable.i5};
        // The item at each position opens the screen at the same index.
        final Class<?>[] safheha = {Lstcases.class, Lstfav.class, Settings.class, Contactus.class,
                Biography.class};
        GridView shabake = findViewById(R.id.shabake);
        shabake.setAdapter(new Customgridv(this, onvanha, aksha));
        shabake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                startActivity(new Intent(MainActivity.this, safheha[position]));
            }
        });
    }
}
