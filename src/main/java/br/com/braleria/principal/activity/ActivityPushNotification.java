/*
 * Shows a received notification: the title and body arrive as the intent extras
 * "messageBodyTitulo" and "messageBodyMSG". It also shows today's date and loads a banner ad.
 */
package br.com.braleria.principal.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import br.com.braleria.principal.R;
import br.com.braleria.principal.util.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Date;

public class ActivityPushNotification extends AppCompatActivity{

    private TextView messageBodyTitulo_;
    private TextView messageBodyMSG_;
    private TextView tvData;
    private String messageBodyTitulo;
    private String messageBodyMSG;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Notficação Saúde em dia");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        messageBodyTitulo_ = findViewById(R.id.messageBodyTitulo_);
        messageBodyMSG_ = findViewById(R.id.messageBodyMSG_);
        tvData = findViewById(R.id.tvData);
        // This is the date when the screen opens, not the time the notification was sent.
        tvData.setText(Util.formatarData(new Date()));

        Bundle extras = getIntent().getExtras();
        // Without extras both strings stay null, and setText(null) on a TextView shows empty text.
        if (extras != null) {
            messageBodyTitulo = extras.getString("messageBodyTitulo");
            messageBodyMSG = extras.getString("messageBodyMSG");
        }

        messageBodyTitulo_.setText(messageBodyTitulo);
        messageBodyMSG_.setText(messageBodyMSG);

        mAdView = findViewById(R.id.adView);
        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }
}
