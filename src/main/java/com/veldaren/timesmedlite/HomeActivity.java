/*
 * Shows the signed-in doctor's home screen. It displays a name taken from the launching intent or
 * from stored preferences, four buttons that open the scheduled patients, timings, personal info
 * and support screens, and a list of tele patients loaded once through
 * ScheduledPatientActivity.fetchList into teleModelList. A local broadcast receiver writes into
 * tvHomeNotice. It is registered in onResume and unregistered in onPause, so notices arrive only
 * while this screen is in front.
 */
package com.veldaren.timesmedlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldaren.timesmedlite.adapters.TeleAdapter;
import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;
import com.veldaren.timesmedlite.model.SplModel;
import com.veldaren.timesmedlite.utils.AppCommons;
import com.veldaren.timesmedlite.utils.SharedPreference;
import com.veldaren.timesmedlite.utils.TeleGalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's screen after login: name, links to the other screens, the tele patients, and a
 * notice line for the messaging service's local broadcasts while it is shown.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, which runs before onResume registers the receiver, so onReceive never
     * sees it null.
     */
    private TextView tvHomeNotice;
    private List<SplModel> teleModelList = new ArrayList<>();
    private TeleAdapter teleAdapter;

    /**
     * Only two actions are registered, so any action other than INFO_UPDATE_FILTER is
     * INFO_AWAITING_CONFIRMATION. An update shows the intent's Type extra: Type "Video" gives "New
     * Video consultation".
     */
    private final BroadcastReceiver infoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tvHomeNotice.setText(MyFireBaseMessagingService.INFO_UPDATE_FILTER.equals(intent.getAction())
                    ? "New " + intent.getStringExtra("Type") + " consultation" : "Awaiting confirmation");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        SharedPreference preference = SharedPreference.getInstance();
        // Login passes the name; chat, quick reply and review come back without extras.
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tvHomeName)).setText(TextUtils.isEmpty(name) ? preference.getKey(this, "UserName") : name);
        // Read once here, then captured by the support button's lambda and used in the tele list
        // URL.
        String docId = preference.getKey(this, "DocId");
        tvHomeNotice = findViewById(R.id.tvHomeNotice);

        findViewById(R.id.btHomeScheduled).setOnClickListener(v -> startActivity(new Intent(this, ScheduledPatientActivity.class)));
        findViewById(R.id.btHomeTimings).setOnClickListener(v -> startActivity(new Intent(this, DocTimingActivity.class)));
        findViewById(R.id.btHomePersonal).setOnClickListener(v -> startActivity(new Intent(this, PersonalInfoActivity.class)));
        findViewById(R.id.btHomeSupport).setOnClickListener(v -> startActivity(new Intent(this, PostQueryActivity.class).putExtra("docId", docId)));

        RecyclerView rvHomeTele = findViewById(R.id.rvHomeTele);
        rvHomeTele.setLayoutManager(new LinearLayoutManager(this));
        teleAdapter = new TeleAdapter(this, teleModelList);
        // A tap on a row's image opens TeleGalleryActivity for that row's Key_id, passed as a
        // string.
        teleAdapter.setOnImageViewClickListener((model, position) -> startActivity(new Intent(this, TeleGalleryActivity.class)
                .putExtra("keyId", String.valueOf(model.getKey_id()))));
        rvHomeTele.setAdapter(teleAdapter);

        // When offline, fetchList toasts and returns without calling back, leaving the list empty.
        // Otherwise the rows are appended to the list TeleAdapter was built with, and the adapter
        // is told to redraw.
        ScheduledPatientActivity.fetchList(this, AppCommons.BASEURL + "TelePatientList?Doctor_id=" + docId, list -> {
            teleModelList.addAll(list);
            teleAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(MyFireBaseMessagingService.INFO_UPDATE_FILTER);
        filter.addAction(MyFireBaseMessagingService.INFO_AWAITING_CONFIRMATION);
        LocalBroadcastManager.getInstance(this).registerReceiver(infoReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, mirroring the registration in onResume, so the
        // receiver is not left registered while the screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(infoReceiver);
        super.onPause();
    }
}
