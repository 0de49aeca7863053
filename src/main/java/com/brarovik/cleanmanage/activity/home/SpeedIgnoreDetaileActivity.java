/*
 * Lists the installed apps that are not system apps, lets the user tick them, and adds the ticked
 * package names to the comma-separated list under key_sp_speed_ignore. initData sets up the list
 * and starts a background scan. The scan fills appList off the main thread, and only when it
 * finishes does the adapter get the list and the submit view appear. Submitting merges the ticked
 * names with those saved before and closes the screen.
 */
package com.brarovik.cleanmanage.activity.home;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import com.brarovik.cleanmanage.base.BaseApplication;
import com.brarovik.cleanmanage.model.CleanIgnoreVo;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SpeedIgnoreDetaileActivity extends BaseActivity {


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
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private CleanIIgnoreAdapter adapter;
    /**
     * Filled by the scan on the io thread and passed to the adapter once the scan ends.
     */
    private List<CleanIgnoreVo> appList = new ArrayList<>(); // 安装的应用程序

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvBack.setText("添加到加速忽略名单");
        // The adapter has to exist before the scan starts, because the scan's completion hands its
        // results to it.
        initRecyclerView();
        loadInstalledApps();

    }

    private void initRecyclerView() {

        adapter = new CleanIIgnoreAdapter(new ArrayList<>());
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        // A tap on a row selects that app, or unselects it.
        adapter.setOnItemClickListener((a, view, position) -> {
            adapter.getItem(position).setSelect(!adapter.getItem(position).isSelect());
            // Only the tapped row is redrawn to show its new state.
            adapter.notifyItemChanged(position);
        });

    }

    private void loadInstalledApps() {
        // The loading state shown here is ended by closeLoading in onComplete, which onError also
        // reaches.
        startLoading();

        // The source emits no items, only completion, so onNext never runs and the real work is
        // filling appList. The scan runs on the io scheduler, and the observer callbacks run on
        // the main thread, where views may be touched.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                PackageManager pm = BaseApplication.getAppContext().getPackageManager();
                if (pm != null) {
                    List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNING_CERTIFICATES);
                    for (PackageInfo packageInfo : packages) {
                        //获取第三方应用程序包名 区分系统应用程序与第三方应用
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                            CleanIgnoreVo appInfo = new CleanIgnoreVo();
                            appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
                            appInfo.setPackageName(packageInfo.packageName);
                            // Every row starts unticked.
                            appInfo.setSelect(false);
                            // This lookup can throw NameNotFoundException if the app goes away
                            // during the scan, and that ends the scan through onError.
                            appInfo.setIcon(pm.getApplicationIcon(pm.getApplicationInfo(packageInfo.packageName, 0)));
                            appList.add(appInfo);
                        }
                    }
                }

                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {
                // A failed scan still ends the loading and offers the apps found before it.
                onComplete();
            }

            @Override
            public void onComplete() {
                closeLoading();
                adapter.setNewData(appList);
                // Submit is made visible only once the list is loaded.
                tvSubmit.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ignore_speed_detaile;
    }

    @Override
    public void onBaseClick(View v) {

        switch (v.getId()) {

            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_submit:
                // The chosen apps join the ones saved before, each package once.
                String saved = PreferenceUtils.getString("key_sp_speed_ignore");
                // The LinkedHashSet drops repeats and keeps the saved names ahead of new ones. For
                // example, saved "a,b" with b and c ticked gives "a,b,c".
                Set<String> ignored = new LinkedHashSet<>(Arrays.asList(TextUtils.split(saved, ",")));
                for (CleanIgnoreVo app : adapter.getData()) {
                    if (app.isSelect()) {
                        ignored.add(app.getPackageName());
                    }
                }
                // With nothing ticked, the same list is written back unchanged.
                PreferenceUtils.putString("key_sp_speed_ignore", TextUtils.join(",", ignored));
                // Finishing returns to the list screen, whose onResume reads the new value.
                finish();
                break;
        }

    }
}
