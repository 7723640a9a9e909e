/*
 * Lets the user pick a game-coin top-up from three presets (100, 300 or 500 coins) or type a
 * custom amount, and shows the cost in yuan at 10 coins per yuan. On submit it opens
 * ControlCenter's payment dialog. mPrice and mProduct hold the current choice in coins. Whichever
 * fires last among the radio listener, the custom field's focus listener and its text watcher
 * overwrites them. Submitting needs the agreement checkbox and a nonzero multiple of 10 coins. The
 * back button broadcasts a member-info update before finishing.
 */
package com.cynoren.gameBox.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynoren.gameBox.R;
import com.cynoren.gameBox.controler.ControlCenter;
import com.cynoren.gameBox.service.MessageCode;
import com.cynoren.gameBox.ui.dialog.ChargeTipsDialog;
import com.cynoren.gameBox.utils.StatusBarUtils;
import com.hengyi.baseandroidcore.event.EventManager;
import com.hengyi.baseandroidcore.event.EventMessage;

public class ChargeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView back;
    private Button submit;
    private CheckBox checkBox;
    private EditText editOther;
    private RadioGroup mRadioGroup;
    private TextView chargeTips;
    /**
     * Amount in coins, not yuan. It starts at 100, and mProduct stays null until a preset or typed
     * amount sets it.
     */
    private float mPrice = 100;
    private String mProduct;
    private RelativeLayout rl_title;
    private RadioButton rb_100, rb_300, rb_500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_charge);
        back = findViewById(R.id.back);
        submit = findViewById(R.id.btn_submit);
        checkBox = findViewById(R.id.checkbox_xieyi);
        editOther = findViewById(R.id.edit_other_num);
        mRadioGroup = findViewById(R.id.radio_group);
        chargeTips = findViewById(R.id.txt_charge_tips);
        checkBox = findViewById(R.id.checkbox_xieyi);
        rl_title = findViewById(R.id.rl_title);
        rb_100 = findViewById(R.id.btn_0);
        rb_300 = findViewById(R.id.btn_1);
        rb_500 = findViewById(R.id.btn_2);
        mRadioGroup.setOnCheckedChangeListener(this);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Focusing the custom field clears the preset choice and sets the amount to 0, so submit
        // is refused until a number is typed. Losing focus only restores the field's background.
        editOther.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    Drawable background = ChargeActivity.this.getResources().getDrawable(R.drawable.shape_corner_main_theme_10);
                    editOther.setBackground(background);
                    // clearCheck calls onCheckedChanged with -1, which matches no case, so the
                    // reset to 0 below is not overwritten.
                    mRadioGroup.clearCheck();
                    mPrice = 0;
                    mProduct = "";
                    chargeTips.setText("1元=10游币，共需支付" + 0 + "元");
                } else {
                    Drawable background = ChargeActivity.this.getResources().getDrawable(R.drawable.selector_radiobutton_status);
                    editOther.setBackground(background);
                }
            }
        });
        editOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit clears the preset choice. An empty field returns early and keeps the
                // last parsed amount: typing "50" and then deleting both digits leaves mPrice at
                // 5.
                mRadioGroup.clearCheck();
                if (TextUtils.isEmpty(editOther.getText().toString())) {
                    return;
                }
                // The typed text is parsed as a float, and the tip shows mPrice / 10: typing 250
                // shows 25.0 yuan.
                mPrice = Float.parseFloat(editOther.getText().toString());
                // Because mPrice is a float, the product name includes the decimal, for example
                // "250.0点游币".
                mProduct = mPrice+"点游币";
                chargeTips.setText("1元=10游币，共需支付" + mPrice / 10 + "元");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.ll_agreement_chongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChargeActivity.this, GameWebViewActivity.class);
                // The agreement link opens entry index 3 of ControlCenter's agreement list in the
                // game web view.
                intent.putExtra("game_url", ControlCenter.getInstance().getXieyiList().get(3));
                startActivity(intent);
            }
        });

        // The title bar's height and top padding both grow by the status-bar height, so its
        // content sits below the colored status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏颜色并为标题栏留出状态栏高度
            StatusBarUtils.setStatusBarColor(this, 0xfbab32);
            ViewGroup.LayoutParams layoutParams = rl_title.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            layoutParams.height = layoutParams.height + statusBarHeight;
            rl_title.setPadding(rl_title.getPaddingLeft(), rl_title.getPaddingTop() + statusBarHeight, rl_title.getPaddingRight(), rl_title.getPaddingBottom());
            rl_title.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back sends MENBERINFO_UPDATE through EventManager and then finishes.
                EventMessage eventMessage = EventManager.getMessage();
                eventMessage.setCode(MessageCode.MENBERINFO_UPDATE);
                EventManager.sendMessage(eventMessage);
                finish();
                break;
            case R.id.btn_submit:
                // The agreement checkbox must be ticked first; otherwise only a toast is shown.
                if (checkBox.isChecked()) {
                    // The amount must be a nonzero whole number of yuan: 250 coins passes, while
                    // 255 (255 % 10 = 5) or 0 opens ChargeTipsDialog instead of the payment
                    // dialog.
                    if (mPrice % 10 != 0 || mPrice == 0) {
                        ChargeTipsDialog dialog = new ChargeTipsDialog(ChargeActivity.this);
                        dialog.show();
                        return;
                    }
                    //显示支付对话框
                    ControlCenter.getInstance().showPayDialog(this, (int) mPrice,mProduct);
                } else {
                    Toast.makeText(ChargeActivity.this, "请阅读并同意充值协议", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id_radio) {

        // Each preset sets the coin amount, the product name and the yuan tip. If the custom field
        // had focus, it is cleared, which only resets the field's background; the typed text
        // stays.
        switch (id_radio) {
            case R.id.btn_0:
                mPrice = 100;
                mProduct = "100点游币";
                chargeTips.setText("1元=10游币，共需支付" + 10 + "元");
                if (editOther.isFocused() && rb_100.isChecked()) {
                    editOther.clearFocus();
                }
                break;
            case R.id.btn_1:
                mPrice = 300;
                mProduct = "300点游币";
                chargeTips.setText("1元=10游币，共需支付" + 30 + "元");
                if (editOther.isFocused() && rb_300.isChecked()) {
                    editOther.clearFocus();
                }
                break;
            case R.id.btn_2:
                mPrice = 500;
                mProduct = "500点游币";
                chargeTips.setText("1元=10游币，共需支付" + 50 + "元");
                if (editOther.isFocused() && rb_500.isChecked()) {
                    editOther.clearFocus();
                }
                break;
        }
    }


}
