/*
 * Shows rows from Sqdatabase.gettblcase() as a striped, animated list and opens Matn for the
 * tapped row. onCreate calls baze() before reading and closes the database once the adapter holds
 * ketab_lst, which clicks then index by position. Each bound row slides in from the scroll
 * direction, tracked through lastPosition, and the list also runs a staggered layout animation.
 * Adivery interstitial and banner ads are requested alongside.
 */
package dev.ernesto.binazir;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryBannerCallback;
import com.adivery.sdk.AdiveryInterstitialCallback;
import com.adivery.sdk.AdiveryLoadedAd;
import com.adivery.sdk.BannerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Lstcases extends Activity {

    /**
     * Rows from gettblcase(); list position i is entry i because the adapter adds no headers, and
     * each map's "name" fills the row text and "id" goes to Matn.
     */
    private List<HashMap<String, Object>> ketab_lst;
    private Sqdatabase sqdb;

    private ListView contentlst;
    ArrayList<Boolean> Items_neshan = new ArrayList<Boolean>();

    int rotbe;

    public int faza;
    boolean lighter;
    private SharedPreferences shapre;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lstcases);


        contentlst = findViewById(R.id.lstlist);

        sqdb = new Sqdatabase(getBaseContext());
        sqdb.baze();
        ketab_lst = sqdb.gettblcase();

        String[] from = new String[]{"name"};
        int[] to = new int[]{R.id.txtlst};
        SimpleAdapter adb;

        adb = new SimpleAdapter(getBaseContext(), ketab_lst, R.layout.itemlst, from, to) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {


                View view = super.getView(position, convertView, parent);

                // Direction comes from the previous bound position: with lastPosition at -1, row 0
                // uses upfrombottom, and binding 5 then 4 while scrolling back gives downfromtop
                // for 4.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                        (position > lastPosition) ? R.anim.upfrombottom : R.anim.downfromtop);
                view.startAnimation(animation);
                lastPosition = position;

                // Re-reads "Settings" on every bind; when "lighter?" is true or unset the window
                // keeps the screen on while this activity shows.
                shapre = getApplicationContext().getSharedPreferences("Settings", MODE_PRIVATE);

                lighter = shapre.getBoolean("lighter?", true);
                if (lighter) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // Rows 0, 2, 4 get lstone and rows 1, 3, 5 get lsttwo; both branches set a
                // background, so a recycled row never keeps the other stripe.
                if (position % 2 == 0) {
                    view.setBackgroundResource(R.drawable.lstone);
                } else {
                    view.setBackgroundResource(R.drawable.lsttwo);
                }
                return view;
            }
        };
        contentlst.setAdapter(adb);

        // The adapter and click handler read ketab_lst, which was returned before this close.
        sqdb.close();

        // Each child fades in from transparent while sliding down from one own height above, both
        // lasting 100 ms and sharing the set's interpolator.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);

        // Each child starts half the set's duration after the previous one. With the 100 ms fade
        // and slide that is 50 ms apart.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);

        contentlst.setLayoutAnimation(controller);

        // Shows the interstitial as soon as it loads, with no further condition.
        AdiveryInterstitialCallback callback = new AdiveryInterstitialCallback() {
            @Override
            public void onAdLoaded(AdiveryLoadedAd ad) {
                ad.show();
            }
        };

        Adivery.requestInterstitialAd(
                this,
                "YOUR_ADIVERY_INTERSTITIAL_PLACEMENT_ID",
                callback);


        contentlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // A non-null Notifservice.pakhsh makes the row tap stop Notifservice before Matn
                // opens.
                if (Notifservice.pakhsh != null) {

                    Intent in = new Intent(getApplicationContext(), Notifservice.class);
                    stopService(in);

                }

                Intent i = new Intent(getBaseContext(), Matn.class);

                // The row's id goes as a String extra under "id", whatever type the map stored.
                String my_id = ketab_lst.get(position).get("id").toString();

                i.putExtra("id", my_id);
                startActivity(i);

            }


        });
        // The banner view is added to adbanneri only once Adivery reports it loaded.
        final RelativeLayout adContainer = findViewById(R.id.adbanneri);
        AdiveryBannerCallback callback2 = new AdiveryBannerCallback() {
            @Override
            public void onAdLoaded(View view) {
                adContainer.addView(view);
            }
        };

        Adivery.requestBannerAd(
                Lstcases.this,
                "YOUR_ADIVERY_BANNER_PLACEMENT_ID",
                BannerType.LARGE_BANNER,
                callback2);
        ImageView aghab = findViewById(R.id.menuback);
        aghab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Shared with the adapter's getView; -1 means no row has been bound yet, so the first bind
     * always counts as moving down.
     */
    private int lastPosition = -1;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

}
