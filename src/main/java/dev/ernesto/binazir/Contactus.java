/*
 * Sends feedback by mail: tapping dokmeersal reads edtzamine as the subject and edtonvan as the
 * body, packs both into a mailto URI and starts an ACTION_SENDTO intent, while the menubag image
 * closes the screen.
 */
package dev.ernesto.binazir;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class Contactus extends Activity {
    Button btncontact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus);

        btncontact = findViewById(R.id.dokmeersal);

        btncontact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The fields are looked up on each tap, so the text current at that moment is
                // read.
                EditText edit = findViewById(R.id.edtzamine);
                EditText edit2 = findViewById(R.id.edtonvan);

                String zamine = edit.getText().toString();
                String payam = edit2.getText().toString();

                // Uri.encode escapes reserved characters so typed text stays inside its own
                // parameter; a subject of "a&b" becomes "a%26b".
                String uriText =
                        "mailto:contact@mail.example?" +
                                "&subject=" + Uri.encode(zamine) +
                                "&body=" + Uri.encode(payam);

                Uri uri = Uri.parse(uriText);

                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(uri);

                // When no app can handle mailto, ActivityNotFoundException is caught and the tap
                // does nothing.
                try {
                    startActivity(sendIntent);

                } catch (ActivityNotFoundException a) {
                }

            }
        });
        ImageView aghab = findViewById(R.id.menubag);
        aghab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
