/*
 * Shows the package names saved under key_sp_speed_ignore as rows with app names and icons, and
 * opens SpeedIgnoreDetaileActivity to add more. initData creates an empty adapter once. onResume
 * rebuilds its rows from the preference each time the screen comes back and shows the empty-state
 * text when no rows remain.
 */
package com.brarovik.cleanmanage.activity.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.adapter.CleanIIgnoreAdapter;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.model.CleanIgnoreVo;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen for the speed-ignore list. It lists the saved apps and opens the detail screen where
 * apps are chosen.
 */
public class SpeedIgnoreActivity extends BaseActivity {


    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_clean_advertisement)
    ImageView ivCleanAdvertisement;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Created empty in initData and refilled by onResume.
     */
    private CleanIIgnoreAdapter adapter;

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The title text goes on the back view.
        tvBack.setText("加速忽略名单");
        adapter = new CleanIIgnoreAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time, so the apps just saved in the detail screen show on return.
        PackageManager pm = getPackageManager();
        List<CleanIgnoreVo> apps = new ArrayList<>();
        // The preference holds names joined by commas. For example, "com.a,com.b" splits into two
        // lookups, and an empty value splits into no names, which leaves the list empty.
        for (String packageName : TextUtils.split(PreferenceUtils.getString("key_sp_speed_ignore"), ",")) {
            try {
                // Flag 0 asks only for the basic ApplicationInfo, which is enough for the label
                // and the icon.
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                CleanIgnoreVo app = new CleanIgnoreVo();
                app.setAppName(info.loadLabel(pm).toString());
                app.setPackageName(packageName);
                app.setIcon(pm.getApplicationIcon(info));
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                // An app removed since it was saved is not listed.
            }
        }
        // setNewData replaces the whole row set, so rows from an earlier visit do not pile up.
        adapter.setNewData(apps);
        // The empty text shows when nothing is saved or when every saved app is gone.
        tvNoData.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ignore_speed;
    }

    @Override
    public void onBaseClick(View v) {

        // Clicks reach here from the two views given this listener in initView, and the view id
        // tells them apart.
        switch (v.getId()) {

            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_submit:
                // The detail screen saves and finishes, and then onResume here reloads the list.
                startActivity(new Intent(this, SpeedIgnoreDetaileActivity.class));
                break;
        }

    }

}
