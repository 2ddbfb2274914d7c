/*
 * Shows the offline-service guide for one application. It reads the service type, application code
 * and visit ident from the launching intent and takes the display name from the cached explore
 * service list. When the continue button is tapped, it reopens the same application with those
 * same values.
 */
package com.syneren.model_explore.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syneren.librarybase.net.entity.home.ApplicationListEntity;
import com.syneren.librarybase.sqlite.litepal.explore.ExploreServerListLitePal;
import com.syneren.librarybase.util.AppLaunchHelper;
import com.syneren.model_explore.R;

import org.litepal.LitePal;

/**
 * 线下服务指南（AppLaunchHelper.openApplication 对 OFF_LINE 服务打开）：说明线下办理，「继续办理」再打开应用。
 * 名称取自探索的服务缓存。
 */
@Route(path = "/model_explore/GuideActivity")
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_guide);
        String serviceType = getIntent().getStringExtra("serviceType");
        String applicationCode = getIntent().getStringExtra("applicationCode");
        ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean visitIdent =
                (ApplicationListEntity.ListBeanX.ListBean.MobileVisitIdentBean) getIntent().getSerializableExtra("mobileVisitIdentBean");
        // findFirst gives null when no cached service has this code. The title is then empty and a
        // null name is passed on when opening.
        ExploreServerListLitePal service = LitePal.where("applicationCode=?", applicationCode).findFirst(ExploreServerListLitePal.class);
        String name = service == null ? null : service.getApplicationName();
        ((TextView) findViewById(R.id.og_name)).setText(name);
        // Back only finishes this screen and opens nothing.
        findViewById(R.id.og_back).setOnClickListener(v -> finish());
        // networkRuleType 传 null：不再判线下，直接按访问方式打开（不会再进本页）
        findViewById(R.id.og_open).setOnClickListener(v ->
                AppLaunchHelper.getInstance().openApplication(this, serviceType, applicationCode, name, visitIdent, null));
    }
}
