/*
 * Lists rows from Sqdatabase.gettblghalb() with striped backgrounds and opens Matn with the tapped
 * row's id. baze() runs before the read and the database is closed once the adapter holds
 * favor_lst, which item clicks then index by position. Unlike Lstcases, rows get no enter
 * animation. Adivery interstitial and large banner ads are requested in onCreate.
 */
package dev.ernesto.binazir;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.util.HashMap;
import java.util.List;

public class Lstfav extends Activity {
    /**
     * Rows from gettblghalb(); list position i is entry i here, and each map's "name" fills the
     * row text and "id" goes to Matn.
     */
    private List<HashMap<String, Object>> favor_lst;
    private Sqdatabase sqdb;
    private ListView favlst;
    public int andaze;
    public int faza;
    boolean lighter;
    private SharedPreferences shapre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lstfav);


        favlst = findViewById(R.id.lstghalb);
        sqdb = new Sqdatabase(getBaseContext());
        sqdb.baze();
        favor_lst = sqdb.gettblghalb();

        String[] from = new String[]{"name"};
        int[] to = new int[]{R.id.txtlst};
        SimpleAdapter adb;

        adb = new SimpleAdapter(getBaseContext(), favor_lst, R.layout.itemlst, from, to) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {


                View view = super.getView(position, convertView, parent);

                // Reads "lighter?" from "Settings" on every bind; true or absent keeps the screen
                // on while this window shows.
                shapre = getApplicationContext().getSharedPreferences("Settings", MODE_PRIVATE);

                lighter = shapre.getBoolean("lighter?", true);
                if (lighter) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // Even positions get lstone and odd ones lsttwo; both branches set it, so a
                // recycled row never keeps the other stripe.
                if (position % 2 == 0) {
                    view.setBackgroundResource(R.drawable.lstone);
                } else {
                    view.setBackgroundResource(R.drawable.lsttwo);
                }
                return view;
            }
        };
        favlst.setAdapter(adb);

        // Closed after favor_lst is read; the adapter and click handler use that list only.
        sqdb.close();

        // The interstitial is shown immediately when it loads.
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


        favlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // A non-null Notifservice.pakhsh triggers stopService before Matn opens.
                if (Notifservice.pakhsh != null) {

                    Intent in = new Intent(getApplicationContext(), Notifservice.class);
                    stopService(in);

                }

                Intent i = new Intent(getBaseContext(), Matn.class);

                String my_id = favor_lst.get(position).get("id").toString();

                i.putExtra("id", my_id);
                startActivity(i);

            }


        });
        // The banner is attached to adbanneri only once its view loads.
        final RelativeLayout adContainer = findViewById(R.id.adbanneri);
        AdiveryBannerCallback callback2 = new AdiveryBannerCallback() {
            @Override
            public void onAdLoaded(View view) {
                adContainer.addView(view);
            }
        };

        Adivery.requestBannerAd(
                Lstfav.this,
                "YOUR_ADIVERY_BANNER_PLACEMENT_ID",
                BannerType.LARGE_BANNER,
                callback2);

        ImageView back = findViewById(R.id.menubacc);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
