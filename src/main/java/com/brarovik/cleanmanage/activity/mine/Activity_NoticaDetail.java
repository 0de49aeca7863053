/*
 * Shows one notice that start passes in as a Serializable extra under "NoticeBean". Its title
 * becomes the back-button label, and its content and formatted add time fill the body. Tapping the
 * title closes the screen.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.model.http.NoticeBean;
import com.brarovik.cleanmanage.utils.DateUtil;

import java.util.Date;

public class Activity_NoticaDetail extends BaseActivity {

    public static void start(Context context, NoticeBean.APIDATABean.ItemsBean bean) {
        Intent starter = new Intent(context, Activity_NoticaDetail.class);
        starter.putExtra("NoticeBean", bean);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notica_detail;
    }

    @Override
    protected void initView() {
        // The extra is read without a null check, so this screen has to be opened through start,
        // or with the same extra key, before the title can be read.
        NoticeBean.APIDATABean.ItemsBean noticeBean = (NoticeBean.APIDATABean.ItemsBean) getIntent().getSerializableExtra("NoticeBean");
        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setText(noticeBean.getTitle());
        tv_back.setOnClickListener(this);

        TextView tv_msg_content = findViewById(R.id.tv_msg_content);
        TextView tv_msg_time = findViewById(R.id.tv_msg_time);
        tv_msg_content.setText(noticeBean.getContent());
        // addTime goes through DateUtil.sToms before becoming a Date, then is formatted with DATE_TIME_FORMAT.
        tv_msg_time.setText(DateUtil.format(DateUtil.DATE_TIME_FORMAT, new Date(DateUtil.sToms(noticeBean.getAddTime()))));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBaseClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
