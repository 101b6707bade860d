/*
 * Edits a scene name: the caller's current name prefills the text field, and confirm returns the
 * trimmed text with result code 2565, which CreateSceneActivity reads as the name. Empty or
 * whitespace-only input shows an error and keeps the screen open.
 */
package com.rendazo.bear.activities.scene;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendazo.bear.R;
import com.rendazo.bear.activities.BaseActivity;
import com.rendazo.bear.toolbars.MyToolBar;
import com.rendazo.bear.utils.MyToastUtils;

public class UpdateSceneNameActivity extends BaseActivity {

    private static final int RESULT_CODE_NAME = 2565;
    @BindView(R.id.et_text) EditText mEtText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Trimming first means "  " counts as empty, and "  Den " returns "Den".
                String strName = mEtText.getText().toString().trim();
                if (TextUtils.isEmpty(strName)) {
                    MyToastUtils.error("输入的昵称不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("name",strName);
                // Sent under the extra key "name", the key CreateSceneActivity reads.
                setResult(RESULT_CODE_NAME,intent);
                finish();
                break;
        }
    }

    private void initView() {
        initData();
    }

    private void initData() {
        new MyToolBar(mContext,"修改名称",null);
        String name = getIntent().getStringExtra("name");
        // An absent or empty extra leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(name)) {
            mEtText.setText(name);
        }
    }
}
